/*
 * Walks the drawer's account and app items against the stub server, with helpers that read toasts,
 * start requests, served pages and installer intents. Screens opened by a tap are started by hand
 * from the recorded intent through opened, which skips unrelated starts such as the guide or the
 * upgrade. The tests cover name editing, feedback, the help and terms pages, both logout paths and
 * the update check with its download. Rows added to versions are removed in finally, because the
 * stub server's store is shared across tests.
 */
package com.qualatec.express.menu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.landavia.bhi.login.LoginActivity;
import com.qualatec.express.AppTestBase;
import com.qualatec.express.MainActivity;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppCache;
import com.qualatec.express.logic.AppState;
import com.qualatec.express.model.CheckUpdateModel;
import com.qualatec.express.model.UserBean;
import com.qualatec.express.upgrade.UpgradeActivity;
import com.qualatec.stub.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's account items, settings, feedback, web pages, about and upgrade. */
public class MenuTest extends AppTestBase {

	/** The next started activity of this class, passing over others (the guide, the upgrade); null if none. */
	static Intent opened(Class<?> cls) {
		// Each intent passed over is consumed from the queue, so a later call cannot find it.
		for (Intent i = nextStarted(); i != null; i = nextStarted()) {
			if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
				return i;
			}
		}
		return null;
	}

	/** The text of the latest toast (a plain one, or the app's own view), or null. */
	static String toast() {
		// A toast without its own view falls back to the plain text ShadowToast recorded.
		if (ShadowToast.getLatestToast() == null || ShadowToast.getLatestToast().getView() == null) {
			return ShadowToast.getTextOfLatestToast();
		}
		return text(ShadowToast.getLatestToast().getView(), R.id.toast_content);
	}

	static String text(android.view.View root, int id) {
		return ((android.widget.TextView) root.findViewById(id)).getText().toString();
	}

	/** The body the stub server gives for a URL, or null when it has none. */
	static byte[] fetch(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Any status other than 200 gives null, which a test can use to tell a missing file from
		// an empty one.
		if (c.getResponseCode() != 200) {
			return null;
		}
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Copies the body in 4096-byte chunks until read returns -1.
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** The installer intent the app asked for, if any (it may come from a download thread). */
	static Intent installer() {
		// The intent is only peeked, not consumed, so this can be polled repeatedly. Only an
		// ACTION_VIEW request counts as an installer.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		return i != null && Intent.ACTION_VIEW.equals(i.getAction()) ? i : null;
	}

	@Test
	public void drawerShowsTheProfileAndTheEditedName() {
		UserBean user = login("13800000021");
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.title_left_image).performClick();
		assertEquals(user.getName(), text(main, R.id.menu_user_name));
		assertEquals("13800000021", text(main, R.id.menu_user_mobile));
		assertEquals(user.getName(), text(start(SettingActivity.class, null), R.id.setting_username));

		main.findViewById(R.id.menu_personal_layout).performClick();
		PersonalCenterActivity center = start(PersonalCenterActivity.class, opened(PersonalCenterActivity.class));
		assertEquals(user.getName(), text(center, R.id.personal_nickname));
		center.findViewById(R.id.personal_nickname).performClick();
		Intent editIntent = opened(EditNameActivity.class);
		EditNameActivity edit = start(EditNameActivity.class, editIntent);
		// An empty name is refused with a toast, and the edit screen stays open.
		edit.findViewById(R.id.edit_name_ok_button).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("请填写您的姓名", toast());
		assertFalse(edit.isFinishing());

		((EditText) edit.findViewById(R.id.edit_name_edittext)).setText("李雷");
		edit.findViewById(R.id.edit_name_ok_button).performClick();
		await(edit::isFinishing);
		assertEquals("李雷", server.store().user(user.getId()).get("name"));
		// Robolectric does not route the result back by itself, so the edit screen's result code
		// and intent are delivered to the center screen by hand.
		shadowOf(center).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertEquals("李雷", text(center, R.id.personal_nickname));
		main.findViewById(R.id.title_left_image).performClick();
		assertEquals("李雷", text(main, R.id.menu_user_name));
		assertEquals("李雷", text(start(SettingActivity.class, null), R.id.setting_username));
	}

	@Test
	public void feedbackIsSentAndAnEmptyOneIsRefused() {
		UserBean user = login("13800000022");
		MainActivity main = start(MainActivity.class, null);
		// Feedback is opened from the drawer item; the first send with no text must be refused.
		main.findViewById(R.id.menu_feedback_layout).performClick();
		FaqActivity faq = start(FaqActivity.class, opened(FaqActivity.class));
		faq.findViewById(R.id.faq_send_button).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("请填写您的意见", toast());

		((EditText) faq.findViewById(R.id.faq_content_edit)).setText("快递员很准时");
		faq.findViewById(R.id.faq_send_button).performClick();
		await(faq::isFinishing);
		// Exactly one opinion row for this user shows that the refused send stored nothing.
		assertEquals(1, server.store().where("opinions", "userId", user.getId()).size());
		assertEquals("快递员很准时", server.store().find("opinions", "userId", user.getId()).get("content"));
	}

	@Test
	public void helpAndTermsPagesOpenFromTheDrawerAndTheLoginScreen() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.menu_help_layout).performClick();
		Intent help = opened(WebViewActivity.class);
		LoginActivity login = start(LoginActivity.class, null);
		login.findViewById(R.id.login_read_tv).performClick();
		Intent terms = opened(WebViewActivity.class);
		// Both pages are checked the same way: the title extra appears in the title bar, and the
		// URL the WebView loaded is served with that title as its h1.
		for (Intent page : new Intent[] { help, terms }) {
			String title = page.getStringExtra("title");
			WebViewActivity web = start(WebViewActivity.class, page);
			assertEquals(title, text(web, R.id.title_middle_text));
			String url = shadowOf((WebView) web.findViewById(R.id.webview_page)).getLastLoadedUrl();
			assertTrue(new String(fetch(url), "UTF-8").contains("<h1>" + title + "</h1>"));
		}
		assertEquals("使用帮助", help.getStringExtra("title"));
		assertEquals("用户使用条款", terms.getStringExtra("title"));
	}

	@Test
	public void settingsLogOutAndTheGateAppliesAgain() {
		login("13800000023");
		AppCache.setOrder(null);
		SettingActivity settings = start(SettingActivity.class, null);
		settings.findViewById(R.id.setting_quit_button).performClick();
		assertTrue(settings.isFinishing());
		assertNull(AppState.getUser());
		assertFalse(AppCache.isLogin());

		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.title_left_image).performClick();
		assertEquals("点击登录", text(main, R.id.menu_user_name));
		// After logout the coupon item is gated behind login and requests LoginActivity instead.
		main.findViewById(R.id.menu_coupon_layout).performClick();
		assertNotNull(opened(LoginActivity.class));
	}

	@Test
	public void drawerLogoutClearsTheUserAndOpensLogin() {
		login("13800000024");
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.menu_exit_login).performClick();
		// In this dialog the button with the cancel id is the one that logs out, as the assertions
		// after it show.
		ShadowDialog.getLatestDialog().findViewById(R.id.app_dialog_cancel).performClick();
		assertFalse(AppState.isLoggedIn());
		assertNotNull(opened(LoginActivity.class));
		assertEquals("点击登录", text(main, R.id.menu_user_name));
	}

	@Test
	public void aboutChecksForUpdatesAndTheUpgradeDownloadsAndInstalls() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.menu_about_layout).performClick();
		AboutActivity about = start(AboutActivity.class, opened(AboutActivity.class));
		ListView rows = (ListView) about.findViewById(R.id.about_listview);
		// Position 3 in the about list runs the update check; with no newer version it only shows
		// the up-to-date toast.
		rows.performItemClick(null, 3, 3);
		await(() -> "当前版本已经是最新版本".equals(toast()));
		assertNull(opened(UpgradeActivity.class));

		Map<String, Object> newer = Store.row("versionCode", 99, "file", "express-99.apk", "description", "新版");
		server.store().table("versions").add(newer);
		try {
			rows.performItemClick(null, 3, 3);
			// The start request is peeked so that opened can still consume it on the next line.
			await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
			UpgradeActivity upgrade = start(UpgradeActivity.class, opened(UpgradeActivity.class));
			assertEquals("新版", text(upgrade, R.id.upgrade_content));
			upgrade.findViewById(R.id.upgrade_sure).performClick();
			ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
			assertTrue(progress.isShowing());
			await(() -> installer() != null);
			Intent install = installer();
			assertEquals("application/vnd.android.package-archive", install.getType());
			byte[] served = fetch(server.baseUrl() + "static/apk/express-99.apk");
			// The file the installer points at must match the served APK byte for byte.
			assertArrayEquals(served, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
			// The final progress and the dismissal are posted to the main looper, so it is idled
			// before they are checked.
			ShadowLooper.idleMainLooper();
			assertEquals(100, progress.getProgress());
			assertFalse(progress.isShowing());
		} finally {
			server.store().table("versions").remove(newer);
		}
	}

	@Test
	public void aFailedDownloadOpensNoInstaller() throws Exception {
		CheckUpdateModel model = new CheckUpdateModel();
		model.setIsNeedUpdate(1);
		// The URL names a file the stub server does not hold, so the download fails.
		model.setDownloadUrl(server.baseUrl() + "static/apk/none.apk");
		UpgradeActivity upgrade = start(UpgradeActivity.class, new Intent().putExtra("item", model));
		upgrade.findViewById(R.id.upgrade_sure).performClick();
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		await(() -> !progress.isShowing());
		// After the dialog closes, the test polls 20 times about 10 ms apart so that an installer
		// request sent late from the download thread would still be caught.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
			assertNull(installer());
		}
	}
}
