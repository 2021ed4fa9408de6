package com.example.zrtapp;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

/** Picks a picture the way a user does: the screen's add button, 从相册选择 in AddPictureDialog, the gallery's answer. */
public final class GalleryPick {

	private GalleryPick() {
	}

	/** A new picture file on the device. */
	public static File newPicture(String name) {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return f;
	}

	/** Clicks add, chooses the gallery in the dialog and answers the screen's request with picture. */
	public static void pick(Activity activity, View add, File picture) {
		add.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.selectgallery).performClick();
		shadowOf(activity).receiveResult(latestAsked(activity), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
	}

	/** The activity last started for a result (the record, newest first, is shared by all activities), or null; empties the record. */
	public static Intent latestAsked(Activity activity) {
		IntentForResult newest = shadowOf(activity).getNextStartedActivityForResult();
		while (shadowOf(activity).getNextStartedActivityForResult() != null) {
		}
		return newest == null ? null : newest.intent;
	}
}
