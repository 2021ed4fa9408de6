package com.sylelix.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;

import com.example.zrtapp.AppTestBase;
import com.example.zrtapp.R;
import com.example.zrtapp.person.CaiyixuanxiuActivity;
import com.example.zrtapp.person.GerenCansaiActivity;
import com.example.zrtapp.person.MashangZutuanActivity;
import com.example.zrtapp.person.TuanduiCansaiActivity;
import com.sylelix.app.activity.MainActivity;

/** The 参赛 dialog of 演员海选: its four ways to enter, the team ones gated by the user's state. */
public class CansaiDialogTest extends AppTestBase {

	@Test
	public void eachChoiceOpensItsScreenAndTeamChoicesAreGated() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		prefs().edit().putString("uid", "2").putString("flag", "1").putString("game", "0").commit();
		main.findViewById(R.id.show_rl).performClick();
		waitFor(() -> true);

		int[] choices = { R.id.caiyixuanxiu, R.id.gerencansai, R.id.tuanticansai, R.id.woyaozutuan };
		Class<?>[] screens = { CaiyixuanxiuActivity.class, GerenCansaiActivity.class, TuanduiCansaiActivity.class,
				MashangZutuanActivity.class };
		for (int i = 0; i < choices.length; i++) {
			Dialog dialog = choose(main, choices[i]);
			assertFalse(dialog.isShowing());
			assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
		}

		// 才艺选秀 leads on to the individual entry
		CaiyixuanxiuActivity caiyi = Robolectric.buildActivity(CaiyixuanxiuActivity.class).setup().get();
		caiyi.findViewById(R.id.gerencansai).performClick();
		assertEquals(GerenCansaiActivity.class.getName(), nextStarted().getComponent().getClassName());

		// entered alone: no team to join; leading a team: no second one
		prefs().edit().putString("game", "1").commit();
		choose(main, R.id.tuanticansai);
		assertNull(nextStarted());
		assertEquals("您已入团或个人参赛，不能再次参团", ShadowToast.getTextOfLatestToast());
		prefs().edit().putString("VipNo", "100001").commit();
		choose(main, R.id.woyaozutuan);
		assertNull(nextStarted());
		assertEquals("您已组团，不能再次组团", ShadowToast.getTextOfLatestToast());
	}

	/** Taps 参赛 in 演员海选 and the choice in the dialog that opens; returns the dialog. */
	private static Dialog choose(MainActivity main, int choice) {
		main.findViewById(R.id.cansai).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(shows(dialog.getWindow().getDecorView(), "团队参赛"));
		dialog.findViewById(choice).performClick();
		return dialog;
	}
}
