/*
 * Static text-file helpers used for the loader's JSON cache: read a whole file, overwrite a file,
 * close quietly, and create a file together with its parent directories. I/O failures are printed
 * rather than thrown, so callers get an empty or partial result instead of an exception.
 */
package droid.frame.utils.misc2;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class FileUtil {

	private static String charset = "UTF-8";

	public static String readFile(String url) {
		StringBuilder sb = new StringBuilder();
		String str = null;
		BufferedReader reader = null;
		try {
			File file = new File(url);
			// A missing file reads as an empty string, the same as an empty file.
			if (!file.exists()) {
				return "";
			}

			// No charset is given, so the platform default decodes the bytes. Lines are joined
			// without separators, so "a\nb" comes back as "ab".
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
			while ((str = reader.readLine()) != null) {
				sb.append(str);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return sb.toString();
	}

	public static void writeFile(String url, String content) {
		File file = null;
		BufferedOutputStream bos = null;
		try {
			file = new File(url);

			if (!file.exists()) {
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}
				file.createNewFile();
			}

			// append is false, so any earlier content is replaced; content must be non-null.
			bos = new BufferedOutputStream(new FileOutputStream(file, false));
			bos.write(content.getBytes());
			bos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * Closes a stream or connection body if there is one; a failure to close is only logged.
	 */
	public static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static File openFile(String url) {
		File file = new File(url);
		try {
			String path = decodePath(url);
			if (!file.exists()) {
				if (file.isDirectory()) {
					file.mkdirs();
				} else {
					// The parent is cut from the decoded path at the last slash: "dir/x.txt" gives
					// "dir" and "x.txt" gives ".".
					int separatorIndex = path.lastIndexOf("/");
					String p = separatorIndex < 0 ? "." : path.substring(0, separatorIndex);

					File parent = new File(p);
					if (!parent.exists()) {
						parent.mkdirs();
					}
					file.createNewFile();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return file;
	}

	private static String decodePath(final String path) {
		String decodedpath = path;
		try {
			// URLDecoder turns %XX escapes and '+' into characters; if the charset is unsupported,
			// the path is returned unchanged.
			decodedpath = URLDecoder.decode(path, charset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return decodedpath;
	}
}
