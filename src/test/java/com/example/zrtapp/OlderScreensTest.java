/*
 * Starts each listed activity with userid and works_id "1" and checks that none is finishing after
 * setup, then hosts ShowFragment and MineFragment in a bare activity under a stored user and
 * checks that each gets a view. A second test follows LoginActivity's two links to WebActivity
 * with their URLs, counts SymevanTest3Activity's article list, and answers WActivity's file
 * chooser with a result that must reach the web page's callback.
 */
package com.example.zrtapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;

import com.sylelix.app.fragment.MineFragment;
import com.sylelix.app.fragment.ShowFragment;
import com.sylelix.danmu.BarrageActivity;
import com.sylelix.leexiao.adapter.MySongShangRecordActivity;
import com.sylelix.utils.Contants;

import symevan.SymevanTest2Activity;
import symevan.SymevanTest3Activity;
import symevan.SymevanTest4Activity;
import symevan.SymevanTestActivity;

/** The screens nothing in the app starts, and the older copies of live screens, open when started. */
public class OlderScreensTest extends AppTestBase {

	@Test
	public void eachOpens() {
		// Every screen gets the same intent, so a screen that reads either extra has a value; a
		// screen added to this array gets them too.
		Class<?>[] screens = { SymevanTestActivity.class, SymevanTest2Activity.class, SymevanTest3Activity.class,
				SymevanTest4Activity.class, DialogActivity.class, TextWebViewActivity.class, WActivity.class,
				LoginActivity.class, BarrageActivity.class, MySongShangRecordActivity.class, JingjirenActivity.class,
				XuanXiuListActivity.class, ChuangBaoActivity.class, XuanXiuXiangQingActivity.class,
				OriginalityVideoActivity.class };
		for (Class<?> type : screens) {
			// The cast is unchecked because the array holds Class<?>, so each entry must be an
			// Activity subclass.
			@SuppressWarnings("unchecked")
			Intent intent = new Intent().setClassName("com.example.zrtapp", type.getName()).putExtra("userid", "1")
					.putExtra("works_id", "1");
			Activity screen = Robolectric.buildActivity((Class<Activity>) type, intent).setup().get();
			waitFor(() -> true);
			// The class name is the assertion message, so a failure names the screen that closed
			// itself.
			assertFalse(type.getName(), screen.isFinishing());
		}
		prefs().edit().putString("uid", "1").putString("name", "小美").commit();
		for (Fragment fragment : new Fragment[] { new ShowFragment(), new MineFragment() }) {
			Activity host = Robolectric.buildActivity(Activity.class).setup().get();
			// commitNow attaches the fragment at once, so isAdded and getView can be checked
			// without waiting for a pending transaction.
			host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
			waitFor(() -> true);
			assertTrue(fragment.getClass().getName(), fragment.isAdded() && fragment.getView() != null);
		}
	}

	@Test
	public void theirPagesAndListsShow() {
		// login's links open their web pages
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.missPassword).performClick();
		Intent page = nextStarted();
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(Contants.forgetUrl, page.getStringExtra("URL"));
		login.findViewById(R.id.register).performClick();
		assertEquals(Contants.regUrl, nextStarted().getStringExtra("URL"));

		// the article list lists its ten articles
		SymevanTest3Activity articles = Robolectric.buildActivity(SymevanTest3Activity.class).setup().get();
		assertEquals(10, ((ListView) articles.findViewById(R.id.articleList_listview)).getCount());

		// a file input on the web page gets the file picked
		WActivity web = Robolectric.buildActivity(WActivity.class).setup().get();
		WebView view = (WebView) web.findViewById(R.id.web);
		// A one-slot array lets the lambda keep the Uri[] that the chooser callback receives,
		// since a lambda can only capture effectively final locals.
		Uri[][] got = new Uri[1][];
		shadowOf(view).getWebChromeClient().onShowFileChooser(view, files -> got[0] = files, null);
		// The chrome client answers the file input by starting a chooser for a result; that
		// request is read back here and answered with the picked Uri.
		Intent asked = shadowOf(web).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, asked.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(web).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(picked, got[0][0]);
	}
}
