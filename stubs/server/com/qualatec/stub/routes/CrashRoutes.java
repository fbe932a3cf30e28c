package com.qualatec.stub.routes;

import com.qualatec.stub.Store;
import com.qualatec.stub.StubServer;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the crash report upload ({@code jam/crash/uploadCrash}): keeps the multipart part
 * {@code file} in table {@code crashes} ({@code name, report}) and answers with text that ends
 * with the file name, as the app checks.
 */
public final class CrashRoutes {

	private static final Pattern NAME = Pattern.compile("fileName=\"([^\"]*)\"");

	private CrashRoutes() {
	}

	public static void register(StubServer s) {
		s.route("jam/crash/uploadCrash", req -> {
			String body = new String(req.body(), StandardCharsets.ISO_8859_1);
			String boundary = body.substring(0, body.indexOf("\r\n"));
			Matcher name = NAME.matcher(body);
			if (!name.find()) {
				return "no file";
			}
			int start = body.indexOf("\r\n\r\n", name.end()) + 4;
			int end = body.indexOf("\r\n" + boundary + "--", start);
			String report = new String(body.substring(start, end).getBytes(StandardCharsets.ISO_8859_1),
					StandardCharsets.UTF_8);
			s.store().insert("crashes", Store.row("name", name.group(1), "report", report));
			return "saved " + name.group(1);
		});
	}
}
