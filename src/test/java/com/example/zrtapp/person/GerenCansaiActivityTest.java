/*
 * Covers a solo contest entry started from the home screen's dialog: choose a role, add gallery
 * photos, record a video that is compressed with ffmpeg and uploaded, then confirm. The entry must
 * then show in the contestant search and in MyShowActivity. A second test walks each refusal on an
 * empty or partial entry and checks that no entry request went out for that user. NewUser.logIn
 * gives each test a new user, whose id is user[0] and whose searched name is user[1]. Requests are
 * checked with sent, which reads the back end's request log from the newest end.
 */
package com.example.zrtapp.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import backend.BackEnd;

import com.example.zrtapp.AppTestBase;
import com.example.zrtapp.NewUser;
import com.example.zrtapp.R;
import com.sylelix.app.activity.MainActivity;
import com.sylelix.app.activity.MyShowActivity;
import com.sylelix.bean.XuanXiuInfo;

public class GerenCansaiActivityTest extends AppTestBase {

	@Test
	public void entersWithRolePhotosAndVideoThenShowsInTheListAndMyShow() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		String[] user = NewUser.logIn("个人");
		main.findViewById(R.id.dialog_ib).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cansai).performClick();
		// one list holds every start, for a result or not: read them all as starts for a result
		GerenCansaiActivity a = Robolectric.buildActivity(GerenCansaiActivity.class,
				shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		ShadowActivity sa = shadowOf(a);

		chooseRole(a);
		// 歌手 is the role chooseRole picks, now shown on the entry form.
		assertTrue(shows(a.findViewById(R.id.gerencansai_name), "歌手"));

		// three photos from the gallery, the second one removed again
		for (int i = 0; i < 3; i++) {
			// Each photo gets its own file name, so the three picks are separate files.
			addPhoto(a, "p" + i);
		}
		// The scroll view's first child is the strip with one view per photo. Tapping index 1 and
		// confirming removal leaves 3 - 1 = 2.
		ViewGroup strip = (ViewGroup) ((ViewGroup) a.findViewById(R.id.id_horizontalScrollView)).getChildAt(0);
		strip.getChildAt(1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogshowimageremove_bt).performClick();
		assertEquals(2, strip.getChildCount());

		// a video from the camera: compressed with ffmpeg, then uploaded
		((EditText) a.findViewById(R.id.videotitle_et)).setText("我的歌");
		a.findViewById(R.id.gerencansai_tianjiashiping).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.selectgallery).performClick();
		IntentForResult record = sa.getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, record.intent.getAction());
		File video = video();
		// The shadow retriever only returns frames registered with it, so one 8x8 frame at time 1
		// is added for this path.
		ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		sa.receiveResult(record.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
		// The trailing comma keeps uid=12 from matching uid=123. String.valueOf turns a missing
		// request into the text null, which fails the check. The dialog must also be closed before
		// the wait ends.
		waitFor(() -> String.valueOf(sent("/mb/upload10.php")).contains("uid=" + user[0] + ",")
				&& !ShadowDialog.getLatestDialog().isShowing());
		// The video upload must carry the same jsid=21 that the entry request carries below.
		assertTrue(sent("/mb/upload10.php").contains("jsid=21"));

		a.findViewById(R.id.gerencansai_queding).performClick();
		waitFor(a::isFinishing);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		String first = sent("/mb/upload_game.php");
		// count=2 matches the two photos left after the removal.
		assertTrue(first, first.contains("uid=" + user[0] + ",") && first.contains("jsid=21") && first.contains("count=2"));
		// Keeps what follows filename= up to the next comma or closing brace, e.g. {uid=5,
		// filename=a.mp4, count=2} gives a.mp4.
		String filename = first.replaceAll(".*filename=([^,}]*).*", "$1");
		// The upload_chuangbao request must name that same file.
		assertTrue(sent("/mb/upload_chuangbao.php").contains("filename=" + filename));

		// the contestant list (searched by name in 演员海选) and my show have the entry
		main.findViewById(R.id.show_rl).performClick();
		// the box searches on an edit of text that was not empty
		((EditText) main.findViewById(R.id.search)).setText(user[1].substring(0, 2));
		((EditText) main.findViewById(R.id.search)).setText(user[1]);
		// The search must leave one row, and its username must be the new user's name.
		ListView contestants = (ListView) main.findViewById(R.id.listView);
		waitFor(() -> contestants.getAdapter() != null && contestants.getAdapter().getCount() == 1
				&& user[1].equals(((XuanXiuInfo) contestants.getAdapter().getItem(0)).getUsername()));
		MyShowActivity show = Robolectric.buildActivity(MyShowActivity.class,
				new Intent().putExtra("userid", user[0])).setup().get();
		// The video title 我的歌 must appear among the user's works.
		waitFor(() -> shows(show.findViewById(R.id.gv_qita), "我的歌"));
	}

	@Test
	public void refusesAnEntryWithoutRolePhotoOrVideo() throws Exception {
		// Because the user is new, any entry request carrying this uid could only come from this
		// test.
		String uid = NewUser.logIn("缺项")[0];
		GerenCansaiActivity a = Robolectric.buildActivity(GerenCansaiActivity.class).setup().get();
		// With nothing set, the confirm button complains about photos first, and trying to add a
		// photo before a role is refused.
		a.findViewById(R.id.gerencansai_queding).performClick();
		assertEquals("未添加照片", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.gerencansai_tianjiatupian).performClick();
		assertEquals("请先选择角色", ShadowToast.getTextOfLatestToast());
		chooseRole(a);
		// With a role but no video title, adding a video is refused before any camera opens.
		a.findViewById(R.id.gerencansai_tianjiashiping).performClick();
		assertEquals("视频名称不能为空", ShadowToast.getTextOfLatestToast());
		addPhoto(a, "only");
		a.findViewById(R.id.gerencansai_queding).performClick();
		assertEquals("未上传视频", ShadowToast.getTextOfLatestToast());
		waitFor(() -> true);
		String last = sent("/mb/upload_game.php");
		// Passes when no entry request was logged at all, or the last one belongs to another user.
		assertTrue(last == null || !last.contains("uid=" + uid + ","));
	}

	/** 选择角色: the groups, then the roles of each group, in XuanzeJueseActivity; picks 歌手. */
	private static void chooseRole(GerenCansaiActivity a) {
		// Clicks 选择角色, builds XuanzeJueseActivity from the started intent, clicks a role there,
		// and hands its result code and intent back to the entry screen.
		ShadowActivity sa = shadowOf(a);
		a.findViewById(R.id.gerencansai_xuanzejuese).performClick();
		// peek leaves the start in the queue, so the next line can take it.
		waitFor(() -> sa.peekNextStartedActivityForResult() != null);
		IntentForResult roles = sa.getNextStartedActivityForResult();
		XuanzeJueseActivity x = Robolectric.buildActivity(XuanzeJueseActivity.class, roles.intent).setup().get();
		ExpandableListView list = x.getExpandableListView();
		list.expandGroup(1);
		list.performItemClick(null, 2, 0);// group 0, group 1, its first role
		sa.receiveResult(roles.intent, shadowOf(x).getResultCode(), shadowOf(x).getResultIntent());
	}

	/** 添加图片 → 从相册选择, answered with a new picture file. */
	private static void addPhoto(GerenCansaiActivity a, String name) throws Exception {
		// Opens the add dialog, takes the gallery option, and checks that it asked for
		// ACTION_GET_CONTENT. It then answers with a file URI to an 8x8 PNG written in the cache
		// dir; reusing a name overwrites the earlier file.
		a.findViewById(R.id.gerencansai_tianjiatupian).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.selectgallery).performClick();
		IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
	}

	/** A one-second video made by ffmpeg, as a camera would record one. */
	public static File video() throws Exception {
		// Always writes cache/video.mp4, with -y overwriting any earlier one. ffmpeg's output goes
		// to video.mp4.log beside it. One second at rate 10 gives ten 64x64 frames.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "video.mp4");
		Process p = new ProcessBuilder("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=duration=1:size=64x64:rate=10",
				"-pix_fmt", "yuv420p", f.getPath()).redirectErrorStream(true).redirectOutput(new File(f.getPath() + ".log")).start();
		assertEquals(0, p.waitFor());
		return f;
	}

	/** The last request to path that reached the back end, or null. */
	static String sent(String path) {
		// Scans backwards so the newest match wins. The space after the path stops
		// /mb/upload10.php from matching a longer path with the same start. The POST prefix limits
		// matches to POST requests.
		List<String> all = BackEnd.requests();
		for (int i = all.size() - 1; i >= 0; i--) {
			if (all.get(i).startsWith("POST " + path + " ")) {
				return all.get(i);
			}
		}
		return null;
	}
}
