package com.example.zrtapp.person;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;

import com.example.zrtapp.AppTestBase;
import com.example.zrtapp.R;

public class MyGuanzhuActivityTest extends AppTestBase {

	@Test
	public void listsThePeopleAndShopsTheUserFollows() {
		Intent intent = new Intent().putExtra("uid", "3");
		Activity activity = Robolectric.buildActivity(MyGuanzhuActivity.class, intent).setup().get();
		waitFor(() -> shows(activity.findViewById(R.id.myguanzhu_root_ll2), "小美的画坊"));
		assertTrue(shows(activity.findViewById(R.id.myguanzhu_root_ll), "小美"));
		assertTrue(shows(activity.findViewById(R.id.myguanzhu_root_ll), "星辰"));
		assertTrue(shows(activity.findViewById(R.id.myguanzhu_root_ll2), "2016-06-01 10:00:00"));
	}
}
