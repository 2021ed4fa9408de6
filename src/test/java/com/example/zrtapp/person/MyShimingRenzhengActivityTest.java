/*
 * Drives the real-name check end to end with Robolectric. A logged-in user reaches the check
 * screen either from the person centre or, when not yet verified, from the 参赛 button in the entry
 * dialog. The user picks three photos through the gallery, fills the name, ID number and account,
 * and submits. The first test then reads the stored record from the in-process backend, compares
 * each field and each uploaded file byte for byte, and confirms that 参赛 now opens
 * GerenCansaiActivity. The second test checks the refusals in order and that the "flag" preference
 * stays "0".
 */
package com.example.zrtapp.person;

import static com.example.zrtapp.RegisteredActivityTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.example.zrtapp.AppTestBase;
import com.example.zrtapp.NewUser;
import com.example.zrtapp.R;
import com.sylelix.app.activity.MainActivity;

public class MyShimingRenzhengActivityTest extends AppTestBase {

	@Test
	public void theCheckSendsTheFormAndThreePhotosFromThePersonCentre() throws Exception {
		// u is kept because its uid is the key for the backend lookup after submitting.
		NewUser u = new NewUser().logIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.person_rl).performClick();
		waitFor(() -> main.findViewById(R.id.fragment_myzhuye_shimingrenzheng) != null);
		main.findViewById(R.id.fragment_myzhuye_shimingrenzheng).performClick();
		waitFor(() -> true);
		Intent intent = nextStarted();
		assertEquals(MyShimingRenzhengActivity.class.getName(), intent.getComponent().getClassName());

		MyShimingRenzhengActivity check = Robolectric.buildActivity(MyShimingRenzhengActivity.class, intent).setup().get();
		File[] photos = new File[3];
		// rows, shown and the types array further down are parallel by index: the photo picked on
		// row i must appear in shown[i] and be stored under types[i].
		int[] rows = { R.id.shimingrenz_shenfenzheng_tv, R.id.shimingrenz_shangchuanshouchi_tv, R.id.shimingrenz_shenfenzheng_tv1 };
		int[] shown = { R.id.shimingrenz_xianshishenfengzhenf_iv, R.id.shimingrenz_xianshishouchi_iv, R.id.shimingrenz_xianshishenfengzhenf_iv1 };
		for (int i = 0; i < 3; i++) {
			check.findViewById(rows[i]).performClick();
			// The row's click opens a chooser dialog, and selectgallery starts the gallery for a
			// result; the next line captures that request so the result can be routed back to it.
			ShadowDialog.getLatestDialog().findViewById(R.id.selectgallery).performClick();
			ShadowActivity.IntentForResult gallery = shadowOf(check).getNextStartedActivityForResult();
			photos[i] = File.createTempFile("id" + i, ".png");
			// The width 8 + i gives each PNG different bytes (8x8, 9x8, 10x8), so a photo stored
			// under the wrong key fails the byte comparison below.
			ImageIO.write(new BufferedImage(8 + i, 8, BufferedImage.TYPE_INT_RGB), "png", photos[i]);
			shadowOf(check).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photos[i])));
			assertNotNull(((ImageView) check.findViewById(shown[i])).getDrawable());
		}
		type(check, R.id.shimingrenz_name, "张三");
		// The field with id shimingrenz_phone carries the ID number, which is read back below as
		// "idcard"; the account field is read back as "banknum".
		type(check, R.id.shimingrenz_phone, "11010519491231002X");
		type(check, R.id.shimingrenz_zhifubao, "zhangsan@alipay.example");
		check.findViewById(R.id.shimingrenzheng_queding).performClick();
		// The wait is on "backimg", the key of the third photo, so the record is read only once
		// the last upload has been stored.
		waitFor(() -> {
			Map<String, String> c = backend.BackEnd.realNameCheck(u.uid);
			return c != null && c.containsKey("backimg");
		});
		waitFor(check::isFinishing);
		assertEquals("恭喜您，提交成功！", ShadowToast.getTextOfLatestToast());
		// A stored "flag" of "1" is what lets 参赛 go straight through further down instead of
		// asking for the check.
		assertEquals("1", prefs().getString("flag", ""));

		Map<String, String> c = backend.BackEnd.realNameCheck(u.uid);
		assertEquals("张三", c.get("name"));
		assertEquals("11010519491231002X", c.get("idcard"));
		assertEquals("zhangsan@alipay.example", c.get("banknum"));
		String[] types = { "Idcardimg", "bodyimg", "backimg" };
		for (int i = 0; i < 3; i++) {
			assertArrayEquals(Files.readAllBytes(photos[i].toPath()), backend.BackEnd.file(c.get(types[i])));
		}

		// now verified: a screen behind PersonStateUtil opens
		main.findViewById(R.id.dialog_ib).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cansai).performClick();
		assertEquals(GerenCansaiActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void unverifiedUsersAreSentHereAndBadInputIsRefused() throws Exception {
		new NewUser().logIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With a fresh user who is not verified, 参赛 shows a confirm dialog instead of starting a
		// screen, and its positive button leads to the check.
		main.findViewById(R.id.dialog_ib).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cansai).performClick();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(shows(ask.getWindow().getDecorView(), "您还未进行实名认证，请先进行实名认证。"));
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		Intent intent = nextStarted();
		assertEquals(MyShimingRenzhengActivity.class.getName(), intent.getComponent().getClassName());

		MyShimingRenzhengActivity check = Robolectric.buildActivity(MyShimingRenzhengActivity.class, intent).setup().get();
		// Only the ID field is filled, yet its format error comes first, so the ID check runs
		// before the empty-name check. The next steps show that the name is checked before the
		// account.
		type(check, R.id.shimingrenz_phone, "12345");
		check.findViewById(R.id.shimingrenzheng_queding).performClick();
		assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
		type(check, R.id.shimingrenz_phone, "110105194912310021");
		check.findViewById(R.id.shimingrenzheng_queding).performClick();
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		type(check, R.id.shimingrenz_name, "李四");
		check.findViewById(R.id.shimingrenzheng_queding).performClick();
		assertEquals("支付宝账号不能为空", ShadowToast.getTextOfLatestToast());
		// No submission passed, so "flag" keeps "0".
		assertEquals("0", prefs().getString("flag", ""));
	}
}
