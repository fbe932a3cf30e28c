package com.qualatec.stub.routes;

import com.qualatec.stub.Replies;
import com.qualatec.stub.Store;
import com.qualatec.stub.StubServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app server's account and app pages: the login codes ({@code sendVerificationCode} 1001,
 * {@code sendSoundVerificationCode} 2001, {@code confirmVerifyCode} 1002), {@code updateUserName} (1122),
 * {@code opinion} (1124), {@code checkUpdate} (1056), the web pages by title ({@code static/html/page.html})
 * and the upgrade download ({@code static/apk/<file>}).
 * Rows: {@code codes} ({@code phone, code, time}: one live code a phone, spent by a login), {@code users},
 * {@code opinions} ({@code userId, content}), {@code pages} ({@code title}) and {@code versions}.
 * A code reaches its user the way a text message or a voice call would: a {@code [stub]} log line, and
 * {@link #lastCode} for tests.
 */
public final class AccountRoutes {

	/** A code is stale this long after it was sent. */
	static final long CODE_LIFE = 10 * 60 * 1000L;

	private static final Random RANDOM = new Random();

	private AccountRoutes() {
	}

	public static void register(StubServer s) {
		s.route("sendVerificationCode", req -> {
			String phone = req.param("phone");
			if (!validPhone(phone)) {
				return Replies.fail("手机号码格式不正确");
			}
			System.out.println("[stub] SMS to " + phone + ": verification code " + newCode(s, phone));
			return Replies.ok(null);
		});
		s.route("sendSoundVerificationCode", req -> {
			String phone = req.param("phone");
			if (!validPhone(phone)) {
				return Replies.fail("手机号码格式不正确");
			}
			Map<String, Object> row = liveCode(s, phone);
			String code = row == null ? newCode(s, phone) : (String) row.get("code");
			System.out.println("[stub] voice call to " + phone + ": verification code " + code);
			return Replies.ok(null);
		});
		s.route("confirmVerifyCode", req -> {
			String phone = req.param("phone");
			Map<String, Object> row = s.store().find("codes", "phone", phone);
			if (row == null || !Store.same(row.get("code"), req.param("verifyCode"))) {
				return Replies.fail("验证码错误");
			}
			if (liveCode(s, phone) == null) {
				return Replies.fail("验证码已失效，请重新获取");
			}
			s.store().table("codes").remove(row);
			Map<String, Object> user = s.store().find("users", "phone", phone);
			if (user == null) {
				user = s.store().createUser(phone);
			}
			return Replies.ok(Store.pick(user, "id", "name", "phone", "alias"));
		});
		s.route("updateUserName", req -> {
			Map<String, Object> user = s.store().user(req.intParam("id"));
			String name = req.param("name");
			if (user == null) {
				return Replies.fail("用户不存在");
			}
			if (name == null || name.trim().isEmpty()) {
				return Replies.fail("昵称不能为空");
			}
			user.put("name", name);
			return Replies.ok(Store.pick(user, "id", "name", "phone", "alias"));
		});
		s.route("opinion", req -> {
			int userId = req.intParam("userId");
			String content = req.param("content");
			if (s.store().user(userId) == null) {
				return Replies.fail("用户不存在");
			}
			if (content == null || content.trim().isEmpty()) {
				return Replies.fail("意见内容不能为空");
			}
			s.store().insert("opinions", Store.row("userId", userId, "content", content));
			return Replies.ok(null);
		});
		s.route("checkUpdate", req -> Replies.ok(IndexRoutes.release(s, req.intParam("version"))));
		s.route("static/html/page.html", req -> page(s, req.param("title")));
		s.route("static/apk/", req -> apk(s, req.path().substring("static/apk/".length())));
	}

	/** The code last sent to the phone and not yet spent, or null: what the user reads off the message. */
	public static String lastCode(StubServer s, String phone) {
		synchronized (s.store()) {
			Map<String, Object> row = s.store().find("codes", "phone", phone);
			return row == null ? null : (String) row.get("code");
		}
	}

	private static boolean validPhone(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}

	/** A new 4-digit code for the phone; it replaces the phone's earlier one. */
	private static String newCode(StubServer s, String phone) {
		s.store().table("codes").remove(s.store().find("codes", "phone", phone));
		String code = String.format("%04d", RANDOM.nextInt(10000));
		s.store().table("codes").add(Store.row("phone", phone, "code", code, "time", System.currentTimeMillis()));
		return code;
	}

	/** The phone's code row while it is not stale, else null. */
	private static Map<String, Object> liveCode(StubServer s, String phone) {
		Map<String, Object> row = s.store().find("codes", "phone", phone);
		return row != null && System.currentTimeMillis() - Store.num(row.get("time")) < CODE_LIFE ? row : null;
	}

	/** The page of a title the {@code pages} table holds (the title comes URL-encoded), else null. */
	private static String page(StubServer s, String encoded) throws IOException {
		String title = encoded == null ? null : URLDecoder.decode(encoded, "UTF-8");
		if (s.store().find("pages", "title", title) == null) {
			return null;
		}
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
				+ "</h1></body></html>";
	}

	/** The package file a {@code versions} row names: an archive holding that version's release note. */
	private static byte[] apk(StubServer s, String file) throws IOException {
		Map<String, Object> version = s.store().find("versions", "file", file);
		if (version == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(out);
		ZipEntry entry = new ZipEntry("release.txt");
		entry.setTime(315532800000L);
		zip.putNextEntry(entry);
		zip.write(("versionCode=" + version.get("versionCode") + "\ndescription=" + version.get("description") + "\n")
				.getBytes(StandardCharsets.UTF_8));
		zip.close();
		return out.toByteArray();
	}
}
