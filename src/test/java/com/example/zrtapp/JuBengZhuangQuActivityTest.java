/*
 * Tests the script zone screen and provides helpers that other tests share. The first test opens
 * the zone from the mass-election fragment. It checks that the type=1 list and the type=2 list
 * each show only their own script, and that a row opens its detail carrying the script bean. The
 * second test checks that publishing asks an unverified user to verify first and lets a verified
 * one straight through. requested searches the back end's request log, and row finds a list child
 * by the text it shows.
 */
package com.example.zrtapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.sylelix.app.fragment.MassElectionFragment;
import com.sylelix.bean.JubenBean;

public class JuBengZhuangQuActivityTest extends AppTestBase {

	@Test
	public void zhuanquShowsBothScriptListsAndARowOpensItsDetail() {
		// A uid and name in prefs stand for a logged-in user 1.
		prefs().edit().putString("uid", "1").putString("name", "13800000001").commit();
		massElection().findViewById(R.id.zhuanqu).performClick();
		Intent started = nextStarted();
		assertEquals(JuBengZhuangQuActivity.class.getName(), started.getComponent().getClassName());

		JuBengZhuangQuActivity activity = Robolectric.buildActivity(JuBengZhuangQuActivity.class, started).setup().get();
		// The two lists are looked up only once both exist, so the casts below never see null.
		waitFor(() -> activity.findViewById(R.id.canxuanjuben_ll) != null && activity.findViewById(R.id.zhanshijuben_ll) != null);
		ViewGroup canxuan = (ViewGroup) activity.findViewById(R.id.canxuanjuben_ll);
		ViewGroup zhanshi = (ViewGroup) activity.findViewById(R.id.zhanshijuben_ll);
		waitFor(() -> shows(canxuan, "追光者") && shows(zhanshi, "城南旧事"));
		// Each title must appear in one list only, which shows that the two requests fill separate
		// lists.
		assertTrue(!shows(canxuan, "城南旧事") && !shows(zhanshi, "追光者"));
		assertTrue(requested("Api/Script/scriptList {type=1}") && requested("Api/Script/scriptList {type=2}"));

		row(canxuan, "追光者").findViewById(R.id.jubenitem_rl).performClick();
		Intent detail = nextStarted();
		assertEquals(JubenDetailActivity.class.getName(), detail.getComponent().getClassName());
		JubenBean bean = (JubenBean) detail.getSerializableExtra("data");
		// The bean must carry script id 1 and owner 2 from the seed.
		assertEquals("1", bean.getId());
		assertEquals("2", bean.getUser_id());
	}

	@Test
	public void fabuAsksForRealNameVerificationFirst() {
		// A flag of "0" is the unverified state; the same screen is reused further down with flag
		// "1".
		prefs().edit().putString("uid", "2").putString("flag", "0").commit();
		JuBengZhuangQuActivity activity = Robolectric.buildActivity(JuBengZhuangQuActivity.class).setup().get();
		activity.findViewById(R.id.juben_fabu).performClick();
		android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		assertEquals(com.example.zrtapp.person.MyShimingRenzhengActivity.class.getName(), nextStarted().getComponent().getClassName());

		// Changing only the pref, without rebuilding the screen, is enough for the next click to
		// take the verified path.
		prefs().edit().putString("flag", "1").commit();
		activity.findViewById(R.id.juben_fabu).performClick();
		assertEquals(ShangchuanJubenActivity.class.getName(), nextStarted().getComponent().getClassName());
		// The verified path must start the upload screen without showing any toast.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}

	/** The 演员海选 tab's fragment, shown in a plain activity (the logged-in MainActivity also builds the person tab). */
	public static View massElection() {
		// A bare Activity hosts the fragment, so none of MainActivity's other tabs are built.
		// commitNow attaches the fragment synchronously, so getView is set on return.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		MassElectionFragment fragment = new MassElectionFragment();
		host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		return fragment.getView();
	}

	/** Whether the back end got a request whose line ("METHOD path {params}") holds every part. */
	public static boolean requested(String... parts) {
		for (String r : backend.BackEnd.requests()) {
			// For each logged line, all starts true and is ANDed with every part, and the first
			// line holding them all returns true. With no parts any line matches; with an empty
			// log the result is false.
			boolean all = true;
			for (String part : parts) {
				all &= r.contains(part);
			}
			if (all) {
				return true;
			}
		}
		return false;
	}

	/** The row of the list that shows the text. */
	static View row(ViewGroup list, String text) {
		// Only direct children of the list are candidates; the first one whose view shows the text
		// is returned.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (shows(list.getChildAt(i), text)) {
				return list.getChildAt(i);
			}
		}
		// Fails the test instead of returning null, so callers can chain findViewById on the
		// result.
		throw new AssertionError("no row " + text);
	}
}
