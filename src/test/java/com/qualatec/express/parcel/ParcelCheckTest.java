/*
 * Tests scanning a station QR code from the home screen and dropping parcels at that station.
 * scanStation opens MainActivity, waits for the config, and picks the second item of the scan
 * popup. It then starts the scanner, hands it the QR text through CaptureActivity.decode and runs
 * the main looper so the decoded text is handled. A known code leads to ParcelCheckActivity with
 * the station id; an unknown one leads to a dialog with the server's message.
 */
package com.qualatec.express.parcel;

import android.content.Intent;
import android.widget.TextView;

import com.qualatec.express.AppTestBase;
import com.qualatec.express.MainActivity;
import com.qualatec.express.R;
import com.qualatec.express.app.AppCaptureActivity;
import com.qualatec.express.logic.AppState;
import com.qualatec.express.model.UserBean;
import com.qualatec.stub.Store;
import com.zbar.client.CaptureActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import static com.qualatec.express.self.SelfTest.awaitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ParcelCheckTest extends AppTestBase {

	/** From the home's scan popup, the station scanner with a QR text handed in. */
	private AppCaptureActivity scanStation(String qr) {
		MainActivity main = start(MainActivity.class, null);
		// The scan popup is used only once the config reply has arrived.
		await(() -> AppState.getConfig() != null);
		main.findViewById(R.id.title_right_image2).performClick();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.home_scan_item2).performClick();
		AppCaptureActivity scanner = start(AppCaptureActivity.class, awaitStarted(AppCaptureActivity.class));
		// decode must report that the text was taken, so a lost hand-off fails here.
		assertTrue(CaptureActivity.decode(qr));
		// Runs the main-thread work posted by the decode, which looks up the station and starts
		// the next screen.
		ShadowLooper.idleMainLooper();
		return scanner;
	}

	private Map<String, Object> parcel(UserBean user, String receiver) {
		// bagCode ends in the receiver name's length, which keeps the three codes apart: "Li Lei"
		// gives 200000006, "Wang Wu" 200000007 and "Han Meimei" 2000000010.
		return server.store().insert("parcels", Store.row("userId", user.getId(), "parcelType", 3, "parcelStatus", 3,
				"bagCode", "20000000" + receiver.length(), "receiverName", receiver, "receiverPhone", "13500000005",
				"category", "文件"));
	}

	@Test
	public void twoTickedParcelsAreDroppedAtTheScannedStation() {
		UserBean user = login("13800000031");
		Map<String, Object> first = parcel(user, "Li Lei");
		Map<String, Object> second = parcel(user, "Han Meimei");
		Map<String, Object> third = parcel(user, "Wang Wu");
		scanStation("http://qr.example/station/QM0001");
		Intent asked = awaitStarted(ParcelCheckActivity.class);
		// The QR text ending in QM0001 resolves to station id "1".
		assertEquals("1", asked.getStringExtra("id"));
		ParcelCheckActivity check = start(ParcelCheckActivity.class, asked);
		await(() -> check.mAdapter.getItems().size() == 3);
		// All three listed parcels start ticked.
		assertEquals("已选择3个包裹", ((TextView) check.findViewById(R.id.parcel_check_count)).getText().toString());
		// Tapping row 1 unticks the second parcel, so the count drops to 2.
		check.mListView.performItemClick(null, 1, 0);
		assertEquals("已选择2个包裹", ((TextView) check.findViewById(R.id.parcel_check_count)).getText().toString());
		check.mSubmit.performClick();
		// Submitting asks for confirmation in a dialog, which is confirmed here.
		ShadowDialog.getLatestDialog().findViewById(R.id.app_dialog_ok).performClick();
		// The dropped parcels leave the list, so only the unticked parcel remains.
		await(() -> check.mAdapter.getItems().size() == 1);
		assertEquals("Han Meimei", check.mAdapter.getItems().get(0).getReceiverName());
		assertEquals(5, first.get("parcelStatus"));
		assertEquals(5, third.get("parcelStatus"));
		assertEquals("1", String.valueOf(third.get("stationId")));
		// The unticked parcel keeps status 3, while the dropped ones get status 5 and station 1.
		assertEquals(3, second.get("parcelStatus"));
	}

	@Test
	public void aQrTextForNoStationShowsTheServersMessage() {
		login("13800000032");
		// No station matches this code, so the server's message appears in the app dialog.
		scanStation("http://qr.example/station/NONE");
		await(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals("未找到该驿站", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.app_dialog_content))
				.getText().toString());
	}
}
