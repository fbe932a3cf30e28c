package com.qualatec.stub.routes;

import com.qualatec.stub.Store;
import com.qualatec.stub.StubServer;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for the crash report upload ({@code jam/crash/uploadCrash}): keeps the multipart part
 * {@code file} in table {@code crashes} ({@code name, report}) and answers with text that ends
 * with the file name, as the app checks.
 */
public final class CrashRoutes {

	private CrashRoutes() {
	}

	public static void register(StubServer s) {
		s.route("jam/crash/uploadCrash", req -> {
			Map<String, Object> file = req.file();
			if (file == null) {
				return "no file";
			}
			s.store().insert("crashes", Store.row("name", file.get("name"), "report",
					new String((byte[]) file.get("bytes"), StandardCharsets.UTF_8)));
			return "saved " + file.get("name");
		});
	}
}
