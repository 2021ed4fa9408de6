/*
 * Robolectric tests that click through the settings screen, the profile editor and the feedback
 * screen, and check the toasts, started intents, saved preferences and requests recorded by
 * BackEnd. Robolectric only records the activities a click starts, so each test builds the next
 * screen by hand from the recorded intent. Results from the gallery, EditActivity and others are
 * likewise passed back by hand with receiveResult. The helper sent reads the request log from its
 * newest entry, so each assertion sees the most recent call to a path.
 */
package com.sylelix.app.activity;

import static com.example.zrtapp.RegisteredActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zrtapp.AppTestBase;
import com.example.zrtapp.NewUser;
import com.example.zrtapp.R;

public class SettingActivityTest extends AppTestBase {

	@Test
	public void theSettingButtonNeedsALoginAndLeadsToInfoAboutAndFeedback() {
		// With no uid stored, tapping settings is refused with a toast, and nextStarted returns
		// null because nothing was launched.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.person_rl).performClick();
		main.findViewById(R.id.setting_ib).performClick();
		assertEquals("您还未登录，请登录", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());

		// A fresh MainActivity is built after uid and name are stored, and the same two clicks now
		// start SettingActivity.
		prefs().edit().putString("uid", "1").putString("name", "小美").commit();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.person_rl).performClick();
		main.findViewById(R.id.setting_ib).performClick();
		Intent intent = nextStarted();
		assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
		// The recorded intent is used to build the real SettingActivity, whose three rows are then
		// tapped in turn.
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
		setting.findViewById(R.id.personinfo_rl).performClick();
		assertEquals(MyInfo.class.getName(), nextStarted().getComponent().getClassName());
		setting.findViewById(R.id.feedback_rl).performClick();
		assertEquals(FeedBack.class.getName(), nextStarted().getComponent().getClassName());
		setting.findViewById(R.id.aboutus_rl).performClick();
		intent = nextStarted();
		assertEquals(AboutUs.class.getName(), intent.getComponent().getClassName());
		AboutUs about = Robolectric.buildActivity(AboutUs.class, intent).setup().get();
		assertTrue(shows(about.findViewById(R.id.versionname_tv), "版本号：1.0"));
	}

	@Test
	public void theProfileChangesAvatarNicknameAndSex() throws Exception {
		// u supplies the nickname and uid that the displayed text and the sent requests are
		// compared with.
		NewUser u = new NewUser().logIn();
		MyInfo info = Robolectric.buildActivity(MyInfo.class).setup().get();
		TextView nickname = (TextView) info.findViewById(R.id.nickname_tv);
		TextView gender = (TextView) info.findViewById(R.id.gender_tv);
		assertEquals(u.nickname, nickname.getText().toString());
		// The expected room number is whatever room_num preference is stored; the "?" default only
		// shows up when none is.
		assertEquals(prefs().getString("room_num", "?"), ((TextView) info.findViewById(R.id.liveid_tv)).getText().toString());

		// avatar: gallery picture, posted to http://203.0.113.10/mb/upload1.php, which reaches the stand-in
		info.findViewById(R.id.personicon_iv).performClick();
		// Tapping the avatar opens a picker dialog; getLatestDialog returns the one just shown.
		Dialog pick = ShadowDialog.getLatestDialog();
		pick.findViewById(R.id.selectgallery).performClick();
		ShadowActivity.IntentForResult gallery = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		// An 8x8 RGB PNG is written to a temp file and returned as the gallery result, because the
		// gallery never runs under Robolectric.
		File png = File.createTempFile("head", ".png");
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		// The upload runs asynchronously, so the test waits for the success toast before it reads
		// the log.
		waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(sent("POST /mb/upload1.php").contains("userid=" + u.uid));
		// The log renders a file part as its name and byte size, so the expected text is built
		// from the temp file itself.
		assertTrue(sent("POST /mb/upload1.php").contains("pic=<file " + png.getName() + ", " + png.length() + " bytes>"));

		// nickname: EditActivity, then changeInfo on a named host
		info.findViewById(R.id.nickname_rl).performClick();
		ShadowActivity.IntentForResult edit = shadowOf(info).getNextStartedActivityForResult();
		EditActivity editor = Robolectric.buildActivity(EditActivity.class, edit.intent).setup().get();
		assertTrue(shows(editor.findViewById(R.id.title_tv), "修改昵称"));
		// Saving with the field still empty is refused with a toast.
		editor.findViewById(R.id.save_tv).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		type(editor, R.id.edit_et, u.nickname + "改");
		editor.findViewById(R.id.save_tv).performClick();
		assertTrue(editor.isFinishing());
		// Finishing the editor does not deliver its result to MyInfo here, so its result code and
		// intent are passed on by hand.
		shadowOf(info).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		waitFor(() -> nickname.getText().toString().equals(u.nickname + "改"));
		assertEquals(u.nickname + "改", prefs().getString("name", ""));
		assertTrue(sent("POST /phone/web/index.php/Api/Recover/changeInfo").contains("nickname=" + u.nickname + "改"));

		// sex: SelectDialog, then changSex
		info.findViewById(R.id.gender_rl).performClick();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
		// The sex dialog offers exactly two entries.
		assertEquals(2, list.getAdapter().getCount());
		// populateItems creates the list's child views; without it getChildAt(1) would be null.
		shadowOf(list).populateItems();
		// Position 1 is expected to show 男, store it as sex, and send sex=2.
		list.performItemClick(list.getChildAt(1), 1, 1);
		waitFor(() -> gender.getText().toString().equals("男"));
		assertEquals("男", prefs().getString("sex", ""));
		assertTrue(sent("POST /phone/web/index.php/Api/Recover/changSex").contains("sex=2"));
	}

	@Test
	public void feedbackIsSentAndEmptyTextRefused() {
		prefs().edit().putString("uid", "2").commit();
		FeedBack feedback = Robolectric.buildActivity(FeedBack.class).setup().get();
		feedback.findViewById(R.id.feedback_submit).performClick();
		assertEquals("请输入您的建议再提交", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.feedback_content_et, "希望多一些剧本");
		feedback.findViewById(R.id.feedback_submit).performClick();
		// Submitting is asynchronous, and the screen finishing marks the point at which the
		// request is done.
		waitFor(feedback::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(sent("POST /phone/web/index.php/Api/Recover/feedBack").contains("content=希望多一些剧本"));
	}

	/** The last request to the back end that starts with the method and path. */
	static String sent(String methodAndPath) {
		// Entries start with method and path; this scans from the end so a repeated call to the
		// same path yields its latest request.
		List<String> all = backend.BackEnd.requests();
		for (int i = all.size() - 1; i >= 0; i--) {
			// The trailing space means a prefix such as /mb/upload1.php cannot match a longer path
			// that starts with it.
			if (all.get(i).startsWith(methodAndPath + " ")) {
				return all.get(i);
			}
		}
		// An empty string makes a following contains() assertion fail rather than throw a
		// NullPointerException.
		return "";
	}
}
