/*
 * Checks that the intro shows only 选秀介绍 with the toggle reading 展开, that one click adds the 参赛须知
 * part and turns the toggle to 收起, and that a second click returns to the short form.
 */
package com.example.zrtapp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.view.View;

/** 选秀介绍: the short text, 展开 to the full one, 收起 back. */
public class XuanXiuJieshaoActivityTest extends AppTestBase {

	@Test
	public void expandsAndCollapsesTheIntroduction() {
		XuanXiuJieshaoActivity a = Robolectric.buildActivity(XuanXiuJieshaoActivity.class).setup().get();
		View text = a.findViewById(R.id.wendan);
		View toggle = a.findViewById(R.id.zhankai);
		assertTrue(shows(text, "选秀介绍") && !shows(text, "参赛须知") && shows(toggle, "展开"));
		toggle.performClick();
		assertTrue(shows(text, "选秀介绍") && shows(text, "参赛须知") && shows(toggle, "收起"));
		toggle.performClick();
		assertFalse(shows(text, "参赛须知"));
		assertTrue(shows(toggle, "展开"));
	}
}
