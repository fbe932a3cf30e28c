/*
 * Runs the code login against the stub server. The phone is typed, a code is requested and read
 * back from the server's account routes, the terms box is ticked and the code is typed; the login
 * screen then finishes with the user in AppState. The opened and toast helpers read Robolectric's
 * started-intent queue and its latest toast, and the tests poll them with await. The gate test
 * hands the login result back to the main screen by hand to check that the item that needed a
 * login opens afterwards.
 */
package com.landavia.bhi.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.landavia.bhi.collectpoint.ServicePointListActivity;
import com.qualatec.express.AppTestBase;
import com.qualatec.express.MainActivity;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppState;
import com.qualatec.express.parcel.ParcelMainActivity2;
import com.qualatec.stub.Store;
import com.qualatec.stub.routes.AccountRoutes;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen, its codes and the login gate. */
public class LoginTest extends AppTestBase {

	/** The next started activity of this class, passing over others (the guide, the upgrade); null if none. */
	static Intent opened(Class<?> cls) {
		// Intents without a component are passed over, and the helper returns null instead of
		// throwing, leaving the check to the caller.
		for (Intent i = nextStarted(); i != null; i = nextStarted()) {
			if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
				return i;
			}
		}
		return null;
	}

	/** The text of the latest toast, or null. */
	static String toast() {
		// Reads the toast_content view inside the toast's custom view.
		return ShadowToast.getLatestToast() == null ? null
				: ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_content)).getText()
						.toString();
	}

	/** Types the phone, asks for a code, ticks the terms and types the code the server sent. */
	static void logIn(LoginActivity login, String phone) {
		((EditText) login.findViewById(R.id.login_mobile_edit)).setText(phone);
		login.findViewById(R.id.login_get_code).performClick();
		// Waits until the server has issued a code for this phone before the code is typed.
		await(() -> AccountRoutes.lastCode(server, phone) != null);
		((CheckBox) login.findViewById(R.id.login_read_checkbox)).setChecked(true);
		((EditText) login.findViewById(R.id.login_code_edit)).setText(AccountRoutes.lastCode(server, phone));
		// Typing the code with the box ticked is enough for the screen to finish, without any
		// button press.
		await(login::isFinishing);
	}

	@Test
	public void logInFromTheDrawerWithTheCodeTheServerSent() {
		String phone = "13800000011";
		// The config is cleared so the wait below can only pass once the main screen has loaded it
		// again.
		AppState.setConfig(null);
		MainActivity main = start(MainActivity.class, null);
		await(() -> AppState.getConfig() != null);
		main.findViewById(R.id.menu_user_name).performClick();
		LoginActivity login = start(LoginActivity.class, opened(LoginActivity.class));
		EditText phoneEdit = (EditText) login.findViewById(R.id.login_mobile_edit);
		TextView getCode = (TextView) login.findViewById(R.id.login_get_code);

		// Seven digits are too few, so the button stays disabled. performClick still runs its
		// listener, which lets the screen's own number check produce the toast.
		phoneEdit.setText("1380000");
		assertFalse(getCode.isEnabled());
		getCode.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("手机号输入有误", toast());

		phoneEdit.setText(phone);
		assertTrue(getCode.isEnabled());
		getCode.performClick();
		// The button disables itself once the code request goes out.
		await(() -> !getCode.isEnabled());
		String code = AccountRoutes.lastCode(server, phone);
		assertNotNull(code);
		// One second of fake time moves the countdown from 60 to 59.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("59秒后重新发送", getCode.getText().toString());
		// Sixty more seconds run the countdown out, which re-enables the button with the resend
		// label.
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		assertEquals("再次发送", getCode.getText().toString());
		assertTrue(getCode.isEnabled());

		((CheckBox) login.findViewById(R.id.login_read_checkbox)).setChecked(true);
		EditText codeEdit = (EditText) login.findViewById(R.id.login_code_edit);
		// Chooses whichever of two codes differs from the real one, so the typed code is always
		// wrong.
		codeEdit.setText(code.equals("1111") ? "2222" : "1111");
		await(() -> "验证码错误".equals(toast()));
		assertFalse(login.isFinishing());
		// A wrong code keeps the screen open and sets no user.
		assertNull(AppState.getUser());

		// The config is cleared again, so the final wait shows that it is loaded anew after login.
		AppState.setConfig(null);
		codeEdit.setText(code);
		await(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		Map<String, Object> user = server.store().find("users", "phone", phone);
		// The user in AppState matches the server's users row for this phone.
		assertEquals(Store.num(user.get("id")), AppState.getUserId());
		assertEquals(user.get("alias"), AppState.getUser().getAlias());
		await(() -> AppState.getConfig() != null);
	}

	@Test
	public void voiceCodeAsksTheServerForACall() {
		String phone = "13800000012";
		LoginActivity login = start(LoginActivity.class, null);
		((EditText) login.findViewById(R.id.login_mobile_edit)).setText(phone);
		// The voice option asks the server to deliver the code by phone call, and a code is still
		// recorded for the phone.
		login.findViewById(R.id.login_audio_info).performClick();
		await(() -> "验证码将通过电话语音方式发送，请留意接听来电".equals(toast()));
		assertNotNull(AccountRoutes.lastCode(server, phone));
	}

	@Test
	public void gatedItemOpensLoginFirstAndTheItemAfterLogin() {
		MainActivity main = start(MainActivity.class, null);
		// With no user logged in, home item 1 opens the login gate instead of its own screen.
		main.findViewById(R.id.home_item_1).performClick();
		Intent gate = opened(LoginActivity.class);
		assertNotNull(gate);
		LoginActivity login = start(LoginActivity.class, gate);
		logIn(login, "13800000013");
		// Handing the login result to the main screen makes it open the gated item.
		shadowOf(main).receiveResult(gate, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		assertNotNull(opened(ParcelMainActivity2.class));

		// Now that the user is logged in, home item 2 opens the service-point list right away.
		main.findViewById(R.id.home_item_2).performClick();
		assertNotNull(opened(ServicePointListActivity.class));
	}
}
