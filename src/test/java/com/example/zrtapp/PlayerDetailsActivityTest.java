/*
 * Opens PlayerDetailsActivity with a userid and works_id and checks what it shows and does: an
 * unknown work, photos and video, praise, follow, comment, whisper, paid votes and sharing. open
 * waits until the user name text is set, which marks the details as loaded. Tests that need a
 * logged-in viewer write uid, name and flag into prefs first; requests are checked through sent
 * and toasts through ShadowToast.
 */
package com.example.zrtapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alipay.sdk.app.PayTask;
import com.example.zrtapp.person.MyxuanPiaoActivity;
import com.sylelix.app.activity.MainActivity;
import com.sylelix.app.activity.PlayVideoActivity;
import com.sylelix.app.browserphoto.ViewPagerActivity;
import com.sylelix.bean.XuanXiuInfo;
import com.sylelix.view.PointSlideView;
import com.umeng.socialize.ShareAction;

import backend.BackEnd;

public class PlayerDetailsActivityTest extends AppTestBase {

	/**
	 * Returns only after tv_username has text, so callers can read fields that are filled from the
	 * details without waiting again; the first test, whose work the server does not know, builds
	 * its screen directly instead.
	 */
	private static PlayerDetailsActivity open(String userid, String worksId) {
		Intent intent = new Intent().putExtra("userid", userid).putExtra("works_id", worksId);
		PlayerDetailsActivity activity = Robolectric.buildActivity(PlayerDetailsActivity.class, intent).setup().get();
		TextView name = (TextView) activity.findViewById(R.id.tv_username);
		waitFor(() -> name.getText().length() > 0);
		return activity;
	}

	@Test
	public void aWorkTheServerDoesNotKnowSaysSoAndShareWaitsForTheDetails() {
		Intent intent = new Intent().putExtra("userid", "2").putExtra("works_id", "999");
		PlayerDetailsActivity activity = Robolectric.buildActivity(PlayerDetailsActivity.class, intent).setup().get();
		// Works id 999 has no details, so the failure toast is the sign that loading has ended.
		waitFor(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
		activity.findViewById(R.id.share_tv).performClick();
		waitFor(() -> true);
		// Share with no details loaded starts nothing.
		assertNull(nextStarted());
	}

	@Test
	public void showsTheContestantWithPhotosAndVideo() {
		PlayerDetailsActivity activity = open("2", "203");
		View root = activity.getWindow().getDecorView();
		assertTrue(shows(root, "阿杰"));
		assertTrue(shows(root, "角色：动作片·侠客"));
		assertTrue(shows(root, "一段武打戏。"));

		activity.findViewById(R.id.activity_xuanxiuxiangqing_rb2).performClick();
		PointSlideView photos = (PointSlideView) activity.findViewById(R.id.point_slide_view);
		assertEquals(View.VISIBLE, photos.getVisibility());
		photos.itemClick(0);
		Intent started = nextStarted();
		assertEquals(ViewPagerActivity.class.getName(), started.getComponent().getClassName());
		// The viewer gets full URLs in its photos list.
		assertEquals("http://203.0.113.10/mb/upload/xx2.png", started.getStringArrayListExtra("photos").get(0));
		Robolectric.buildActivity(ViewPagerActivity.class, started).setup();

		activity.findViewById(R.id.activity_xuanxiuxiangqing_rb1).performClick();
		activity.findViewById(R.id.iv_fullscreen).performClick();
		started = nextStarted();
		assertEquals("http://203.0.113.10/mb/upload/work203.mp4", started.getStringExtra("videopath"));
		PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class, started).setup().get();
		assertEquals(View.GONE, player.findViewById(R.id.iv_play).getVisibility());
	}

	@Test
	public void likeAndFollowAreKeptAndTheListHearsOfThem() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.show_rl).performClick();
		ListView list = (ListView) main.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 4);
		// Item 2's praise count is read first, so the reload after the praise can be checked
		// against it plus one.
		int zhan = ((XuanXiuInfo) list.getAdapter().getItem(2)).getZhan();
		// The viewer becomes user 4 only after MainActivity is built, and the praise below is made
		// as this user.
		prefs().edit().putString("uid", "4").putString("name", "星辰").putString("flag", "1").commit();

		PlayerDetailsActivity activity = open("3", "204");
		activity.findViewById(R.id.iv_praise).performClick();
		waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		// the broadcast reloads the contestant list with the new count
		waitFor(() -> ((XuanXiuInfo) list.getAdapter().getItem(2)).getZhan() == zhan + 1);
		assertTrue(shows(list.getAdapter().getView(2, null, list), String.valueOf(zhan + 1)));
		activity.findViewById(R.id.iv_praise).performClick();
		// A second praise by the same user is refused and not counted again.
		waitFor(() -> "您已经点过赞了".equals(ShadowToast.getTextOfLatestToast()));

		activity.findViewById(R.id.iv_attention).performClick();
		waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		// The request names follower 4, followed contestant 3 and Attention=1; the next click
		// turns the follow off.
		assertTrue(sent("XxPerson/Attention", "userid=4", "xx_userid=3", "Attention=1"));
		activity.findViewById(R.id.iv_attention).performClick();
		waitFor(() -> "已取消关注".equals(ShadowToast.getTextOfLatestToast()));

		activity.findViewById(R.id.iv_comment).performClick();
		Intent started = nextStarted();
		assertEquals(CommentActivity.class.getName(), started.getComponent().getClassName());
		// CommentActivity gets the contestant as id and the work as works_id, while SiLiaoJiemian
		// below gets the contestant as to_user_id.
		assertEquals("3", started.getStringExtra("id"));
		assertEquals("204", started.getStringExtra("works_id"));
		activity.findViewById(R.id.iv_whisper).performClick();
		started = nextStarted();
		assertEquals(SiLiaoJiemian.class.getName(), started.getComponent().getClassName());
		assertEquals("3", started.getStringExtra("to_user_id"));
	}

	@Test
	public void aVoteCountsOnlyWhenPaid() {
		prefs().edit().putString("uid", "2").putString("name", "阿杰").putString("flag", "1").commit();
		PlayerDetailsActivity activity = open("4", "205");
		TextView face = (TextView) activity.findViewById(R.id.tv_facescore);
		// The score shown before voting; both later checks compare against it.
		int before = Integer.parseInt(face.getText().toString());

		activity.findViewById(R.id.btn_facescore).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText amount = (EditText) dialog.findViewById(R.id.pay_et);
		dialog.findViewById(R.id.pay).performClick();
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
		amount.setText("0");
		dialog.findViewById(R.id.pay).performClick();
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
		// An empty amount and an amount of 0 get the same toast, and the dialog stays open.
		assertTrue(dialog.isShowing());

		// unpaid (the billing stand-in's default): the vote is not counted
		dialog.findViewById(R.id.pay2_rb).performClick();
		// Choosing pay2_rb fills in an amount of 5.
		assertEquals("5", amount.getText().toString());
		dialog.findViewById(R.id.pay).performClick();
		waitFor(() -> "投票失败".equals(ShadowToast.getTextOfLatestToast()));
		// The paid request is still sent when the vote fails: price 5, buyer 2, contestant 4, type
		// 2.
		assertTrue(sent("XxPerson/paid", "price=5", "buyuserid=2", "userid=4", "type=2"));
		// A freshly opened screen reads the score again, and it is unchanged.
		assertEquals(String.valueOf(before), ((TextView) open("4", "205").findViewById(R.id.tv_facescore)).getText().toString());

		PayTask.setPaid(true);
		// The finally block resets PayTask even if the vote fails, so later tests never inherit
		// the paid setting.
		try {
			activity.findViewById(R.id.btn_facescore).performClick();
			dialog = ShadowDialog.getLatestDialog();
			((EditText) dialog.findViewById(R.id.pay_et)).setText("3");
			dialog.findViewById(R.id.pay).performClick();
			waitFor(() -> "投票成功".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			PayTask.setPaid(false);
		}
		// A paid vote of 3 raises the score by 3; for example a score of 10 becomes 13.
		assertEquals(String.valueOf(before + 3), ((TextView) open("4", "205").findViewById(R.id.tv_facescore)).getText().toString());
		// and the contestant's 我的选票 lists it
		Activity votes = Robolectric.buildActivity(MyxuanPiaoActivity.class, new Intent().putExtra("uid", "4")).setup().get();
		waitFor(() -> shows(votes.findViewById(R.id.myxuanpiao_ll), "献了3诺"));
	}

	@Test
	public void sharesWhatTheServerServes() {
		PlayerDetailsActivity activity = open("1", "201");
		activity.findViewById(R.id.share_tv).performClick();
		// The share board is the AlertDialog shown once the share details have arrived.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(board).clickOnItem(0);
		waitFor(() -> "WEIXIN 分享成功啦".equals(ShadowToast.getTextOfLatestToast()));
		// ShareAction.last holds the share built last, so its title, target URL and image can be
		// read back.
		assertEquals("快来为101号选手小美投票", ShareAction.last.title);
		assertEquals("http://www.app-host.example/mb/share.php?id=201", ShareAction.last.targetUrl);
		assertEquals("http://203.0.113.10/mb/upload/xx1.png", ShareAction.last.media.url);
	}

}
