/*
 * Publishes an exchange item through the whole flow: the home screen's publish dialog, the publish
 * form, two gallery pictures, and the submit. It then checks the requests the back end received.
 * Last, it finds the item in the person centre's exchange fragment and on the exchange list's
 * goods page. The title carries a nanoTime suffix, so the lookups match only this run's item even
 * though back-end data outlives tests.
 */
package com.example.zrtapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.example.zrtapp.person.MyWebActivity;
import com.sylelix.app.activity.ExchangeListActivity;
import com.sylelix.app.activity.MainActivity;
import com.sylelix.fragment.MyZihuahuanwuFragment;

public class FaBuZiHuaHuanWuActivityTest extends AppTestBase {

	@Test
	public void publishedItemShowsInMyExchangesAndInTheExchangeList() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		prefs().edit().putString("uid", "4").putString("flag", "1").commit();// logged in while the app runs
		main.findViewById(R.id.dialog_ib).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.fabu).performClick();
		Intent started = nextStarted();
		assertEquals(FaBuZiHuaHuanWuActivity.class.getName(), started.getComponent().getClassName());

		FaBuZiHuaHuanWuActivity fabu = Robolectric.buildActivity(FaBuZiHuaHuanWuActivity.class, started).setup().get();
		String title = "旧相机" + System.nanoTime();
		((EditText) fabu.findViewById(R.id.fabuzihua_biaoti)).setText(title);
		((EditText) fabu.findViewById(R.id.fabuzihua_miaoshu)).setText("一台老式胶片相机");
		((EditText) fabu.findViewById(R.id.fabuzihua_shuoming)).setText("换一幅小楷");
		// Picks the 其他 category, which the request check below expects to arrive as ptype=2.
		fabu.findViewById(R.id.fabuzihuahuanwu_qita).performClick();
		// The first picture travels with the item's own request as pic; the second goes up
		// separately to upload_chuangbao.php, as the asserts below show.
		GalleryPick.pick(fabu, fabu.findViewById(R.id.zihuahuanwu_fabua), GalleryPick.newPicture("camera1"));
		GalleryPick.pick(fabu, fabu.findViewById(R.id.zihuahuanwu_fabua), GalleryPick.newPicture("camera2"));
		fabu.findViewById(R.id.fabuzihuahuanwu_queren).performClick();
		// The form finishes itself only after the server accepts the upload, so this waits out the
		// network reply.
		waitFor(fabu::isFinishing);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		List<String> sent = backend.BackEnd.requests();
		// The request carrying the unique title is the item's own upload; get() fails the test if
		// none was sent.
		String first = sent.stream().filter(r -> r.contains(title)).findFirst().get();
		assertTrue(first, first.startsWith("POST /mb/upload_exchang.php") && first.contains("userid=4") && first.contains("ptype=2")
				&& first.contains("change_claim=换一幅小楷") && first.contains("pic=<file camera1.png"));
		assertTrue(sent.stream().anyMatch(r -> r.startsWith("POST /mb/upload_chuangbao.php") && r.contains("camera2.png")));

		// my exchanges, as the person centre hosts them (args uid)
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// Hosted in a bare activity with a uid argument, the way the person centre supplies it.
		MyZihuahuanwuFragment mine = new MyZihuahuanwuFragment();
		Bundle args = new Bundle();
		args.putString("uid", "4");
		mine.setArguments(args);
		// commitNow attaches the fragment synchronously, so getView() is ready on the next line.
		host.getFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
		ViewGroup tiles = (ViewGroup) mine.getView().findViewById(R.id.fragment_myzihuahuanwu_gridlayout);
		waitFor(() -> shows(tiles, title));
		// The newest item is the last tile, so this run's item should sit at the end.
		View tile = tiles.getChildAt(tiles.getChildCount() - 1);
		assertTrue(shows(tile, "一台老式胶片相机"));
		tile.findViewById(R.id.myzihuahuanwuItemlayout).performClick();
		started = nextStarted();
		assertEquals(MyWebActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getStringExtra("url").contains("ExchangeProduct/detail?id="));
		// The fragment's own publish button should lead back to the same form.
		mine.getView().findViewById(R.id.zihuahuawu_fabu).performClick();
		assertEquals(FaBuZiHuaHuanWuActivity.class.getName(), nextStarted().getComponent().getClassName());

		// the exchange list's 物品 page
		ExchangeListActivity list = Robolectric.buildActivity(ExchangeListActivity.class).setup().get();
		// FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so
		// position 1 is the 物品 page.
		GridView goods = (GridView) list.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":1")
				.getView().findViewById(R.id.exchangepaint_gv);
		waitFor(() -> goods.getAdapter() != null);
		// The last adapter item is the newest, and its toString must include this run's title.
		assertTrue(goods.getAdapter().getItem(goods.getAdapter().getCount() - 1).toString().contains(title));
	}
}
