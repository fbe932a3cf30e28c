package com.qualatec.express.tools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Starts the system gallery (request 1002) and the system crop screen (request 1001); the
 * results come back to the activity's onActivityResult.
 */
public class ImagePicker {

	private static ImagePicker instance;

	public static ImagePicker getInstance() {
		if (instance == null) {
			instance = new ImagePicker();
		}
		return instance;
	}

	/**
	 * Picks one image from the gallery; the result's data is its uri.
	 */
	public void openGallery(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, 1002);
	}

	/**
	 * Crops the image at srcUri and writes the JPEG to destUri (a file uri).
	 */
	public void cropImage(Activity activity, String srcUri, String destUri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.parse(srcUri), "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(destUri));
		intent.putExtra("outputFormat", "JPEG");
		activity.startActivityForResult(intent, 1001);
	}
}
