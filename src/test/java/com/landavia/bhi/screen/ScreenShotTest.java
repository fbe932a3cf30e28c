/*
 * Drives the screenshot-to-address flow end to end under Robolectric. A blank PNG is written to
 * the cache directory, and the smear screen is opened on it. A drag gesture is dispatched, and
 * completing the screen starts the result screen. The OCR reply is injected through OcrClient
 * instead of coming from the image. The test then checks that a partial address is refused with a
 * toast, while a full one closes the result screen and fills the address fields of the parcel edit
 * screen started at the beginning.
 */
package com.landavia.bhi.screen;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.landavia.bhi.OlderScreensBase;
import com.landavia.bhi.receiver.ParcelEditActivity;
import com.qualatec.express.R;
import com.qualatec.express.model.ReceiverBean;
import com.qualatec.express.tools.OcrClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class ScreenShotTest extends OlderScreensBase {

	/**
	 * Builds a single-pointer event with both down time and event time set to the current uptime
	 * and metaState 0, then dispatches it straight to the view so its own touch handling runs.
	 */
	private static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/**
	 * A toast with a custom view is read through its toast_content TextView; otherwise the plain
	 * text ShadowToast recorded is returned.
	 */
	private static String toast() {
		View v = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
		return v == null ? ShadowToast.getTextOfLatestToast() : ((TextView) v.findViewById(R.id.toast_content)).getText().toString();
	}

	@Test
	public void smearedAddressIsRecognisedAndItsReceiverParsedIntoTheParcel() throws Exception {
		login("13900000041");
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
		FileOutputStream out = new FileOutputStream(file);
		// The image content does not matter, because the recognised text is injected further down.
		Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		ReceiverBean parcel = new ReceiverBean();
		parcel.setName("李雷");
		parcel.setPhone("13600000004");
		final ParcelEditActivity edit = start(ParcelEditActivity.class, new Intent().putExtra("item", parcel));

		ScreenShotActivity shot = start(ScreenShotActivity.class, new Intent().putExtra("file", file.getPath()));
		View smear = shot.findViewById(R.id.screen_shot);
		// Down at (20,40), move to (150,60), then up at the same point makes one drag stroke
		// across the shot view before completion is pressed.
		touch(smear, MotionEvent.ACTION_DOWN, 20, 40);
		touch(smear, MotionEvent.ACTION_MOVE, 150, 60);
		touch(smear, MotionEvent.ACTION_UP, 150, 60);
		shot.findViewById(R.id.screen_complete).performClick();
		// Robolectric only records the start request from the complete button, so the result
		// screen is started here from that intent.
		final ScreenShotResultActivity result = start(ScreenShotResultActivity.class, nextStarted());
		assertNotNull(OcrClient.getPendingPicture());
		// This text has no district, so the first confirm below must be refused with the toast.
		OcrClient.recognized("上海市 13600000004");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return text(result, R.id.screen_ocr_result).startsWith("上海市");
			}
		});
		result.findViewById(R.id.title_right).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "请选取包含省、市、区的完整地址".equals(toast());
			}
		});

		((EditText) result.findViewById(R.id.screen_ocr_result)).setText("上海市浦东新区世纪大道100号 13600000004");
		// With province, district and street in the text, confirming now closes the result screen
		// and hands the parsed receiver to the edit screen.
		result.findViewById(R.id.title_right).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return result.isFinishing() && text(edit, R.id.receiver_address_detail).length() > 0;
			}
		});
		// The address splits into a province, city and district line plus the street detail.
		assertEquals("上海 上海市 浦东新区", text(edit, R.id.receiver_address));
		assertEquals("世纪大道100号", text(edit, R.id.receiver_address_detail));
	}
}
