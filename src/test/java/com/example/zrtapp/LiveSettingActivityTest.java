/*
 * Tests going live. ZhiBoActivity's button checks login and real-name status. LiveSettingActivity
 * collects a title, a category from a two-level list and acceptance of the rules. The push screen
 * PublishDemo4X264 then opens the camera, streams to the room's publish URL and reports start and
 * stop to the back end. Cameras are registered with ShadowCamera, and the preview surface's
 * callbacks are fired by hand. Private fields are read through ReflectionHelpers to check the
 * streaming options and the loaded subcategories. The second test covers the refusals and a
 * category without subcategories.
 */
package com.example.zrtapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.selvalio.live.UEasyStreaming;

import upload.PublishDemo4X264;

public class LiveSettingActivityTest extends AppTestBase {

	@Test
	public void goesLiveAndStreamsFromThePushScreen() {
		// Prefs describe a logged-in, verified user 2 with chat credentials.
		prefs().edit().putString("uid", "2").putString("name", "阿杰").putString("accid", "2")
				.putString("token", "t2").putString("flag", "1").commit();
		ZhiBoActivity zhibo = Robolectric.buildActivity(ZhiBoActivity.class).setup().get();
		zhibo.findViewById(R.id.zhibo_ib).performClick();
		// The array lets the lambda keep the started intent; it is reused for the second start.
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = nextStarted()) != null);
		assertEquals(LiveSettingActivity.class.getName(), started[0].getComponent().getClassName());

		// settings: title, a second-level category, the rules box
		LiveSettingActivity setting = Robolectric.buildActivity(LiveSettingActivity.class, started[0]).setup().get();
		((EditText) setting.findViewById(R.id.livetitle_et)).setText("阿杰的吉他");
		setting.findViewById(R.id.type_rl).performClick();
		ExpandableListView types = (ExpandableListView) setting.findViewById(R.id.type_el);
		ExpandableListAdapter adapter = types.getExpandableListAdapter();
		waitFor(() -> adapter.getGroupCount() == 3);// the children of 演员 and 文艺 are in
		// Group 1 has to be expanded before its child has a flat position. The packed position of
		// group 1, child 2 is turned into the flat index that performItemClick expects.
		types.expandGroup(1);
		types.performItemClick(adapter.getChildView(1, 2, false, null, types),
				types.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 2)), 0);// 文艺 / 乐器
		assertEquals("乐器", ((TextView) setting.findViewById(R.id.type_tv)).getText().toString());
		setting.findViewById(R.id.guize_tv).performClick();
		// The rules panel must show on click; the close button then hides it before the box is
		// ticked.
		assertEquals(View.VISIBLE, setting.findViewById(R.id.guize_rl).getVisibility());
		setting.findViewById(R.id.guizeclose_ib).performClick();
		((CheckBox) setting.findViewById(R.id.guize_cb)).setChecked(true);
		setting.findViewById(R.id.startlive_bt).performClick();
		waitFor(() -> (started[0] = nextStarted()) != null);
		assertEquals(PublishDemo4X264.class.getName(), started[0].getComponent().getClassName());
		// The room number arrives as a string extra, and the stream URLs and the start and stop
		// requests below all carry it.
		assertEquals("10002", started[0].getStringExtra("room_num"));
		assertTrue(setting.isFinishing());

		// push screen: the camera preview comes up, streaming starts and the room is on the air
		addCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
		addCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
		ActivityController<PublishDemo4X264> push = Robolectric.buildActivity(PublishDemo4X264.class, started[0]).setup();
		// The camera preview is the container's first child.
		SurfaceView preview = (SurfaceView) ((ViewGroup) push.get().findViewById(R.id.container)).getChildAt(0);
		SurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		// surfaceCreated is fired on every registered callback, as a real surface would do; the
		// wait below expects streaming to start only after this.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// The streaming object is private, so it is read by field name.
		UEasyStreaming streaming = ReflectionHelpers.getField(push.get(), "mEasyStreaming");
		waitFor(streaming::isRecording);
		// what is pushed is what viewers play (play.VideoActivity: rtmp://stream.example/live/<room_num>)
		com.selvalio.live.internal.AVOptions options = ReflectionHelpers.getField(streaming, "options");
		// The output URL is the publish base followed by the room number; the tcUrl is that base
		// alone.
		assertEquals("rtmp://publish.example/live/10002", options.outputUrl);
		assertEquals("rtmp://publish.example/live", options.rtmpTcUrl);
		waitFor(() -> sent("/Live/Live/startLive", "room_num=10002"));
		// A freshly built list screen must show the new room's title.
		ZhiBoActivity list = Robolectric.buildActivity(ZhiBoActivity.class).setup().get();
		waitFor(() -> shows(list.getWindow().getDecorView(), "阿杰的吉他"));

		// switch from the front camera to the back one, then close: the room goes off the air
		assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
		ZhiBoActivityTest.find(push.get().getWindow().getDecorView(), "切换摄像头").performClick();
		assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());
		ZhiBoActivityTest.find(push.get().getWindow().getDecorView(), "关闭").performClick();
		assertTrue(push.get().isFinishing());
		// isFinishing only marks the activity, so the controller is taken through pause, stop and
		// destroy; stopLive is expected after that.
		push.pause().stop().destroy();
		waitFor(() -> sent("/Live/Live/stopLive", "room_num=10002"));
	}

	@Test
	public void goingLiveNeedsLoginRealNameAndATitle() {
		// No uid is in prefs, so the user counts as logged out.
		ZhiBoActivity zhibo = Robolectric.buildActivity(ZhiBoActivity.class).setup().get();
		zhibo.findViewById(R.id.zhibo_ib).performClick();
		assertEquals("您还未登录，请登录", ShadowToast.getTextOfLatestToast());
		assertEquals(PersonalcenterActivity.class.getName(), nextStarted().getComponent().getClassName());

		prefs().edit().putString("uid", "3").putString("flag", "0").commit();
		zhibo = Robolectric.buildActivity(ZhiBoActivity.class).setup().get();
		zhibo.findViewById(R.id.zhibo_ib).performClick();
		assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您还未进行实名认证"));
		// The verification dialog must stop the start, so no activity is started.
		assertEquals(null, nextStarted());

		// The categories come as JSON in the "type" extra. An empty data array gives no
		// categories, and the empty title is refused.
		Intent types = new Intent().putExtra("type", "{\"code\":1,\"data\":[]}");
		LiveSettingActivity setting = Robolectric.buildActivity(LiveSettingActivity.class, types).setup().get();
		setting.findViewById(R.id.startlive_bt).performClick();
		assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());

		// after a category without subcategories (表演 has none), the next one's still load
		types = new Intent().putExtra("type", "{\"code\":1,\"data\":[{\"id\":\"13\",\"pname\":\"表演\"},{\"id\":\"2\",\"pname\":\"文艺\"}]}");
		LiveSettingActivity two = Robolectric.buildActivity(LiveSettingActivity.class, types).setup().get();
		waitFor(() -> ((java.util.List<?>) ReflectionHelpers.getField(two, "childs")).size() == 2);// both groups' children came
		two.findViewById(R.id.type_rl).performClick();
		ExpandableListAdapter adapter = ((ExpandableListView) two.findViewById(R.id.type_el)).getExpandableListAdapter();
		// Group 0 (表演) must have 0 children and group 1 (文艺) must have 4, so the empty group did
		// not stop the next group's load.
		assertEquals(2, adapter.getGroupCount());
		assertEquals(0, adapter.getChildrenCount(0));
		assertEquals(4, adapter.getChildrenCount(1));
	}

	/**
	 * Each camera is registered under an id equal to its facing constant, so getLastOpenedCameraId
	 * can be compared with the facing values above.
	 */
	private static void addCamera(int facing) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = facing;
		ShadowCamera.addCameraInfo(facing, info);
	}

}
