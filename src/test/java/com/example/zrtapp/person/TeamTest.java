/*
 * Covers teams in two tests. The first creates a team through MashangZutuanActivity, checking the
 * refusals for a missing name and a ten-digit phone, and reads the new team number from the
 * "VipNo" preference. A second user then joins that team through TuanduiCansaiActivity and reaches
 * the success screen. The second test builds a team and a member directly through the team service
 * with team(). It then opens 我组的团 and 我加入的团 from a hosted MyXuanXiuFragment via fragment() and
 * waitForStart(), checks the member tiles and where they lead, and shows that a user without a
 * team is sent to create one.
 */
package com.example.zrtapp.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.example.zrtapp.AppTestBase;
import com.example.zrtapp.NewUser;
import com.example.zrtapp.QitaActivity;
import com.example.zrtapp.R;
import com.sylelix.fragment.MyXuanXiuFragment;
import com.sylelix.utils.Httputil;

/** Create a team, join one by its number, and see my team and the team I joined from 我的选秀. */
public class TeamTest extends AppTestBase {

	@Test
	public void createsATeamAndAnotherUserJoinsIt() throws Exception {
		NewUser.logIn("团长");
		MashangZutuanActivity create = Robolectric.buildActivity(MashangZutuanActivity.class).setup().get();
		((EditText) create.findViewById(R.id.mashangzutuan_username_et)).setText("张三");
		((EditText) create.findViewById(R.id.mashangzutuan_tel_et)).setText("13812345678");
		create.findViewById(R.id.mashangzutuan_queding).performClick();
		waitFor(() -> true);
		// The name is still empty while the phone is valid, so the name is checked first.
		assertEquals("请输入正确的团名!", ShadowToast.getTextOfLatestToast());
		((EditText) create.findViewById(R.id.mashangzutuan_tuanNum_et)).setText("星光团");
		((EditText) create.findViewById(R.id.mashangzutuan_tel_et)).setText("1381234567");
		create.findViewById(R.id.mashangzutuan_queding).performClick();
		waitFor(() -> true);
		assertEquals("请输入正确的手机号码!", ShadowToast.getTextOfLatestToast());
		((EditText) create.findViewById(R.id.mashangzutuan_tel_et)).setText("13812345678");
		create.findViewById(R.id.mashangzutuan_queding).performClick();
		waitFor(create::isFinishing);
		// The new team's number is stored under "VipNo". The same value must appear in the toast,
		// and it is what the second user types to join.
		String tuanhao = prefs().getString("VipNo", "");
		assertTrue(tuanhao.length() > 4);
		assertEquals("恭喜，您创建的团号为：" + tuanhao, ShadowToast.getTextOfLatestToast());

		// Element 0 of the array logIn returns is the uid, which is passed on as the "uid" extra.
		String member = NewUser.logIn("团员")[0];
		TuanduiCansaiActivity join = Robolectric.buildActivity(TuanduiCansaiActivity.class,
				new Intent().putExtra("uid", member)).setup().get();
		EditText number = (EditText) join.findViewById(R.id.tuanduicansai_et);
		// A number that names no team is refused with a toast.
		number.setText("999");
		join.findViewById(R.id.tuanduicansai_jiaru_bt).performClick();
		waitFor(() -> "请输入正确的团号".equals(ShadowToast.getTextOfLatestToast()));
		number.setText(tuanhao);
		join.findViewById(R.id.tuanduicansai_jiaru_bt).performClick();
		waitFor(join::isFinishing);
		// Joining stores the team number under "channel".
		assertEquals(tuanhao, prefs().getString("channel", ""));
		Intent joined = nextStarted();
		RutuanChenggongActivity done = Robolectric.buildActivity(RutuanChenggongActivity.class, joined).setup().get();
		assertTrue(shows(done.findViewById(R.id.tuanduicansai_gongxi_tv), "恭喜您成为" + tuanhao + "团团成员"));
		// a member may still lead a team of his own
		done.findViewById(R.id.tuanduicansai_mashangzutuan_bt).performClick();
		waitFor(() -> {
			Intent next = nextStarted();
			return next != null && next.getComponent().getClassName().equals(MashangZutuanActivity.class.getName());
		});
	}

	@Test
	public void myXuanXiuOpensMyTeamAndTheTeamIJoined() throws Exception {
		// Element 0 of each logIn result is the uid, and element 1 is the text the team tiles show
		// for that user.
		String[] member = NewUser.logIn("成员");
		String[] leader = NewUser.logIn("队长");
		// Type "1" with tuan_num creates a team for the leader and answers its number. Type "2"
		// with tuan makes the member join it, and the answer must be that same number.
		String tuanhao = team("1", leader[0], "tuan_num", "追梦团");
		assertEquals(tuanhao, team("2", member[0], "tuan", tuanhao));

		MyXuanXiuFragment mine = fragment(leader[0]);
		mine.getView().findViewById(R.id.fragment_myxuanxiu_wozudetuan).performClick();
		Intent my = waitForStart(WoZuDeTuanActivity.class);
		assertEquals(tuanhao, my.getStringExtra("tuanhao"));
		WoZuDeTuanActivity team = Robolectric.buildActivity(WoZuDeTuanActivity.class, my).setup().get();
		ViewGroup tiles = (ViewGroup) team.findViewById(R.id.wozudetuan_gl);
		// There are two tiles, the leader first and then the member, matching 总人数：2.
		waitFor(() -> tiles.getChildCount() == 2);
		assertTrue(shows(team.findViewById(R.id.wozudetuan_tuanhao), "团号：" + tuanhao));
		assertTrue(shows(team.findViewById(R.id.wozudetuan_zongrenshu), "总人数：2"));
		assertTrue(shows(tiles.getChildAt(0), leader[1]) && shows(tiles.getChildAt(1), member[1]));
		// A member tile opens that member's page and passes the member's uid as "userid".
		tiles.getChildAt(1).findViewById(R.id.tuanyuan_layout).performClick();
		Intent qita = nextStarted();
		assertEquals(QitaActivity.class.getName(), qita.getComponent().getClassName());
		assertEquals(member[0], qita.getStringExtra("userid"));

		MyXuanXiuFragment his = fragment(member[0]);
		his.getView().findViewById(R.id.fragment_myxuanxiu_wojiarudetuan).performClick();
		Intent in = waitForStart(JiantuanActivity.class);
		JiantuanActivity joined = Robolectric.buildActivity(JiantuanActivity.class, in).setup().get();
		ViewGroup members = (ViewGroup) joined.findViewById(R.id.jiaru_gl);
		waitFor(() -> members.getChildCount() == 2);
		assertTrue(shows(joined.findViewById(R.id.jiantuan_tv), tuanhao));
		assertTrue(shows(members, member[1]));
		// 马上组团 on the joined team's page leads to creating one's own
		clickText(joined.getWindow().getDecorView(), "马上组团");
		// The creation screen gets the same uid the joined-team screen was opened with.
		assertEquals(in.getStringExtra("uid"), waitForStart(MashangZutuanActivity.class).getStringExtra("uid"));

		// no team yet: 我组的团 leads to creating one
		String[] other = NewUser.logIn("新人");
		// other has never built a team, so 我组的团 starts the creation screen with a toast instead of
		// opening a team page.
		fragment(other[0]).getView().findViewById(R.id.fragment_myxuanxiu_wozudetuan).performClick();
		waitForStart(MashangZutuanActivity.class);
		assertEquals("您还没有建团哦。", ShadowToast.getTextOfLatestToast());
	}

	/** xx_tuantuan.php with type and one more field; returns the team number answered. */
	private static String team(String type, String uid, String key, String value) throws Exception {
		// Posts type, uid and the one extra field as form parameters. The reply is parsed as JSON
		// and its "data" string is returned; this throws if the reply is not JSON or has no
		// "data".
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("type", type);
		p.put("uid", uid);
		p.put(key, value);
		return new JSONObject(Httputil.doPost("http://www.app.example/mobile_api/xx_tuantuan.php", p)).getString("data");
	}

	/** 我的选秀 of user uid, as the person centre shows it. */
	private static MyXuanXiuFragment fragment(String uid) {
		// Each call makes a new blank host Activity, so fragments for different users never share
		// a host. commitNow attaches the fragment before returning, so getView works at once.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		MyXuanXiuFragment f = new MyXuanXiuFragment();
		Bundle args = new Bundle();
		args.putString("uid", uid);
		f.setArguments(args);
		host.getFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		return f;
	}

	private static Intent waitForStart(Class<?> screen) {
		// A one-element array lets the lambda keep the intent it saw. Polling continues until
		// nextStarted returns one, and then its target is checked.
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = nextStarted()) != null);
		assertEquals(screen.getName(), started[0].getComponent().getClassName());
		return started[0];
	}
}
