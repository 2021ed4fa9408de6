/*
 * Sends a comment as a logged-in user and checks that it is appended to the comment list. Empty
 * input must be refused locally, and a sent comment must show its text and the sender's name.
 */
package com.example.zrtapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class CommentActivityTest extends AppTestBase {

	@Test
	public void sendsACommentThatShowsInTheList() {
		// The name stored here is what the new row must show, so the row's sender comes from the
		// saved login.
		prefs().edit().putString("uid", "2").putString("name", "阿杰").commit();
		Intent intent = new Intent().putExtra("id", "1").putExtra("works_id", "201");
		CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv)).getRefreshableView();
		waitFor(() -> list.getAdapter() != null);
		// The count is taken only after the first load, because the back end's comments persist
		// across tests and the list may not start empty.
		int before = list.getAdapter().getCount();

		// With the field still empty, the refusal toast appears at once, before any request is
		// sent.
		activity.findViewById(R.id.btn_send).performClick();
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

		// nanoTime makes the text unique, so an earlier run's comment can't satisfy the check.
		String text = "演得真好 " + System.nanoTime();
		EditText content = (EditText) activity.findViewById(R.id.et_content);
		content.setText(text);
		activity.findViewById(R.id.btn_send).performClick();
		waitFor(() -> list.getAdapter().getCount() == before + 1);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals("", content.getText().toString());
		ListAdapter rows = list.getAdapter();
		// The new comment is the last row, at index before, since the list grew by exactly one.
		assertTrue(shows(rows.getView(before, null, list), text));
		assertTrue(shows(rows.getView(before, null, list), "阿杰"));
	}
}
