/*
 * Checks logging out from MainActivity's person tab. It stores a logged-in user in the shared
 * preferences, taps the log-out view, and then requires three things: the preferences are emptied,
 * the activity finishes, and the restarted MainActivity shows the login button on its person tab.
 */
package com.sylelix.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;

import com.example.zrtapp.AppTestBase;
import com.example.zrtapp.R;
import com.sylelix.app.activity.MainActivity;

public class MyZhuyeFragmentTest extends AppTestBase {

	@Test
	public void logOutClearsTheUserAndReopensTheAppLoggedOut() {
		// uid, name and flag are the values stored here to start logged in. After log-out, every
		// key must be gone, not only these three.
		prefs().edit().putString("uid", "1").putString("name", "小美").putString("flag", "1").commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.person_rl).performClick();
		// The log-out view is only found after the person tab's content is shown, so the click
		// waits for it.
		waitFor(() -> main.findViewById(R.id.fragment_myzhuye_tuichudenglu) != null);
		main.findViewById(R.id.fragment_myzhuye_tuichudenglu).performClick();

		assertTrue(prefs().getAll().isEmpty());
		assertTrue(main.isFinishing());
		Intent intent = nextStarted();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// The new activity is built from the exact Intent the log-out started, so whatever that
		// Intent carries is what the logged-out start sees.
		MainActivity again = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		again.findViewById(R.id.person_rl).performClick();
		waitFor(() -> true);
		assertNotNull(again.findViewById(R.id.person_login_bt));
		assertTrue(again.findViewById(R.id.person_login_bt).isShown());
	}
}
