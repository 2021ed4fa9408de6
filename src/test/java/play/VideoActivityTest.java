package play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.example.zrtapp.AppTestBase;
import com.example.zrtapp.R;
import com.example.zrtapp.ZhiBoActivity;
import com.selvalio.player.widget.v2.UVideoView;
import com.sylelix.bean.PlayerDetail;

public class VideoActivityTest extends AppTestBase {

	@Test
	public void watchesARoomChatsFollowsAndSendsAGift() {
		prefs().edit().putString("uid", "4").putString("name", "星辰").putString("accid", "4")
				.putString("token", "t4").commit();
		ZhiBoActivity zhibo = Robolectric.buildActivity(ZhiBoActivity.class).setup().get();
		VideoActivity room = openRoom(zhibo, "10001");
		View root = room.getWindow().getDecorView();
		assertEquals("rtmp://stream.example/live/10001", ((UVideoView) room.findViewById(R.id.videoview)).getVideoPath());
		assertEquals("小美", ((TextView) room.findViewById(R.id.nickname_tv)).getText().toString());

		// chat: an empty message is refused; a sent one shows in the room's list
		room.findViewById(R.id.tip_ib).performClick();
		room.findViewById(R.id.send_bt).performClick();
		assertEquals("消息不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) room.findViewById(R.id.msg_et)).setText("晚上好");
		room.findViewById(R.id.send_bt).performClick();
		waitFor(() -> shows(root, "星辰:晚上好"));
		drain();// the IM service does not hand the sender's own line back: it shows once
		android.widget.ListAdapter lines = ((android.widget.ListView) room.findViewById(R.id.msg_list)).getAdapter();
		assertEquals(1, java.util.stream.IntStream.range(0, lines.getCount()).filter(i -> "星辰:晚上好".equals(lines.getItem(i))).count());

		// follow: the host's follow state is kept by the back end, so the room opened again shows it
		CheckBox follow = (CheckBox) room.findViewById(R.id.attention_cb);
		boolean before = follow.isChecked();
		follow.performClick();
		waitFor(() -> sent("/Live/Live/attention", "userid=4", "zb_userid=1"));
		VideoActivity again = openRoom(zhibo, "10001");
		assertNotEquals(before, ((CheckBox) again.findViewById(R.id.attention_cb)).isChecked());

		// gift: no amount is refused; an amount makes an order, which the billing stand-in leaves unpaid
		again.findViewById(R.id.gift_ib).performClick();
		Dialog pay = ShadowDialog.getLatestDialog();
		pay.findViewById(R.id.pay).performClick();
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
		((EditText) pay.findViewById(R.id.pay_et)).setText("5");
		pay.findViewById(R.id.pay).performClick();
		assertFalse(pay.isShowing());
		waitFor(() -> "送礼物失败".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(sent("/Live/Live/paid", "price=5", "buyuserid=4", "userid=1"));
	}


	/** Taps the room in the 正在直播 grid and opens the player the app starts for it. */
	private static VideoActivity openRoom(ZhiBoActivity zhibo, String roomNum) {
		ViewPager pager = (ViewPager) zhibo.findViewById(R.id.vp);
		waitFor(() -> ((ViewGroup) pager.getChildAt(0)).findViewById(R.id.gv_yy) != null
				&& ((GridView) ((ViewGroup) pager.getChildAt(0)).findViewById(R.id.gv_yy)).getCount() > 0);
		GridView grid = (GridView) ((ViewGroup) pager.getChildAt(0)).findViewById(R.id.gv_yy);
		for (int i = 0; i < grid.getCount(); i++) {
			if (((PlayerDetail) grid.getItemAtPosition(i)).getRoom_num().equals(roomNum)) {
				grid.performItemClick(null, i, i);
			}
		}
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = nextStarted()) != null);
		assertEquals(VideoActivity.class.getName(), started[0].getComponent().getClassName());
		return Robolectric.buildActivity(VideoActivity.class, started[0]).setup().get();
	}
}
