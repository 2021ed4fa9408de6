/*
 * Runs one viewer (uid "1") through a film page, opened with the film id and the owner id as the
 * hot-video grid opens it. The steps share one PalyActivity: it loads the author and title, plays,
 * refuses an empty comment and then posts one, sends a tip whose order is refused, shares to the
 * first platform on the share board, and starts a private talk with the owner. Each request the
 * app makes is checked through OriginalityAndArtActivityTest.sent(...) > 0.
 */
package com.example.zrtapp.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.example.zrtapp.AppTestBase;
import com.example.zrtapp.OriginalityAndArtActivityTest;
import com.example.zrtapp.R;
import com.example.zrtapp.SiLiaoJiemian;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class PalyActivityTest extends AppTestBase {

	@Test
	public void showsAFilmTakesACommentATipAShareAndACooperation() {
		// 小美 (1) watches 阿杰's (2) film 山城故事 (2), opened as the hot-video list opens it
		prefs().edit().putString("uid", "1").putString("name", "13800000001").commit();
		// "id" is the film and "userid" is its owner; both are "2" here, while the viewer is "1".
		Intent intent = new Intent().putExtra("id", "2").putExtra("userid", "2");
		PalyActivity activity = Robolectric.buildActivity(PalyActivity.class, intent).setup().get();
		waitFor(() -> shows(activity.findViewById(R.id.tv_video_author), "阿杰"));
		assertTrue(shows(activity.findViewById(R.id.tv_video_name), "阿杰拍的微电影"));
		activity.findViewById(R.id.iv_play).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.iv_play).getVisibility());

		// comment: text required; the comment goes to the owner and shows in the list
		activity.findViewById(R.id.tv_release).performClick();
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		// nanoTime makes the text unique, so a comment left by an earlier run cannot satisfy the
		// wait below.
		String text = "拍得真好" + System.nanoTime();
		((EditText) activity.findViewById(R.id.et_comment)).setText(text);
		activity.findViewById(R.id.tv_release).performClick();
		ListView comments = (ListView) activity.findViewById(R.id.listView1);
		// The new comment is expected as the adapter's last row.
		waitFor(() -> comments.getAdapter() != null
				&& shows(comments.getAdapter().getView(comments.getAdapter().getCount() - 1, null, comments), text));
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		// The count label must equal the number of rows after the new comment.
		assertTrue(shows(activity.findViewById(R.id.tv_comment), "评论(" + comments.getAdapter().getCount() + ")"));
		assertTrue(OriginalityAndArtActivityTest.sent("Api/HotVideo/inInfomation {userid=1, join_id=2, content=" + text + ", works_id=2}") > 0);

		// tip: an order for the owner, which the billing service leaves unpaid
		activity.findViewById(R.id.tv_reward).performClick();
		Dialog pay = ShadowDialog.getLatestDialog();
		((EditText) pay.findViewById(R.id.pay_et)).setText("5");
		pay.findViewById(R.id.pay).performClick();
		waitFor(() -> "打赏失败".equals(ShadowToast.getTextOfLatestToast()));
		// The tip of 5 is sent with buyuserid as the viewer (1), userid as the owner (2) and id as
		// the film (2).
		assertTrue(OriginalityAndArtActivityTest.sent("Api/HotVideo/paid {price=5, buyuserid=1, userid=2, id=2}") > 0);

		// share to a platform picked on the share board
		activity.findViewById(R.id.right_tv).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		waitFor(() -> "WEIXIN 分享成功啦".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.last.platform);
		assertEquals("山城故事", ShareAction.last.title);
		assertEquals("http://www.server.example/mb/video_dail_my.php?id=2", ShareAction.last.targetUrl);

		// 合作: a talk with the owner
		activity.findViewById(R.id.tv_hezuo).performClick();
		Intent started = nextStarted();
		assertEquals(SiLiaoJiemian.class.getName(), started.getComponent().getClassName());
		// to_user_id is the film's owner and from_user_id is the viewer from the preferences.
		assertEquals("2", started.getStringExtra("to_user_id"));
		assertEquals("1", started.getStringExtra("from_user_id"));
	}
}
