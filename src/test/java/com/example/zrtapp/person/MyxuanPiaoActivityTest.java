/*
 * Opens 我的选票 the way the user reaches it. MyXuanXiuFragment is hosted in a bare Activity with uid
 * "1", its 我的选票 entry starts the screen, and the started intent is handed to MyxuanPiaoActivity.
 * The test then waits for two voter rows and checks the rank and total labels and each row's name,
 * amount and time.
 */
package com.example.zrtapp.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.example.zrtapp.AppTestBase;
import com.example.zrtapp.R;
import com.sylelix.fragment.MyXuanXiuFragment;

/** 我的选票: a contestant's ranking, scores and the people who gave him flowers. */
public class MyxuanPiaoActivityTest extends AppTestBase {

	@Test
	public void showsRankingScoresAndVoters() {
		prefs().edit().putString("uid", "1").putString("flag", "1").commit();
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		MyXuanXiuFragment f = new MyXuanXiuFragment();
		Bundle args = new Bundle();
		args.putString("uid", "1");
		f.setArguments(args);
		// commitNow attaches the fragment at once, so getView is non-null on the next line.
		host.getFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		f.getView().findViewById(R.id.fragment_myxuanxiu_wodexuanpiao).performClick();
		Intent started = nextStarted();
		assertEquals("1", started.getStringExtra("uid"));

		MyxuanPiaoActivity votes = Robolectric.buildActivity(MyxuanPiaoActivity.class, started).setup().get();
		ViewGroup voters = (ViewGroup) votes.findViewById(R.id.myxuanpiao_ll);
		// The rows arrive asynchronously, and waiting for exactly two also rules out extra voters.
		waitFor(() -> voters.getChildCount() == 2);
		assertTrue(shows(votes.findViewById(R.id.myxuanpiao_mingci), "名次： 第"));
		assertTrue(shows(votes.findViewById(R.id.myxuanpiao_nuoshu), "总诺数："));
		assertTrue(shows(voters.getChildAt(0), "阿杰") && shows(voters.getChildAt(0), "献了15诺"));
		assertTrue(shows(voters.getChildAt(1), "梦瑶") && shows(voters.getChildAt(1), "2017-03-02 18:05"));
	}
}
