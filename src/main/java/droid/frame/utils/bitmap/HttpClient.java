/*
 * Small HTTP helpers over HttpURLConnection that return the response body as one string. post
 * sends the params as a form body built by buildQuery, get reads a URL with an optional timeout,
 * and the static upload sends one file as a multipart body. post and get return Object because a
 * socket timeout yields an Integer (-2 from post, 408 from get) instead of text, while other
 * failures yield an empty string. Callers must therefore check the type of the result.
 */
package droid.frame.utils.bitmap;

import droid.frame.utils.misc.Logger;
import droid.frame.utils.misc2.FileUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Android Http Client POST GET
 */
public class HttpClient {

	/**
	 * Used to encode the post body and to decode responses in post and get; upload uses a literal
	 * UTF-8 instead.
	 */
	private String charset = "UTF-8";

	public Object post(String path, Map<String, Object> params) {
		HttpURLConnection conn = null;
		DataOutputStream out = null;
		BufferedReader reader = null;
		try {
			URL uri = new URL(path);
			// 获得连接
			conn = (HttpURLConnection) uri.openConnection();
			// 设置超时时间为10000ms
			conn.setConnectTimeout(10 * 1000);
			// The 10 second limits apply to both connecting and each read. A read that exceeds
			// them lands in the SocketTimeoutException branch.
			conn.setReadTimeout(10 * 1000);
			// 打开可写，可读权限
			conn.setDoInput(true);// 表示从服务器获取数据
			conn.setDoOutput(true);// 表示向服务器写数据

			conn.setUseCaches(false);

			// 设置请求属性
			conn.setRequestMethod("POST");
			// The body is sent as a form: values are URL-encoded, keys are sent as they are.
			String data = buildQuery(params);

			out = new DataOutputStream(conn.getOutputStream());
			out.write(data.getBytes(charset));
			// The body must be fully written before getInputStream, which sends the request and
			// waits for the response.
			out.close();

			// 读取响应
			reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), charset));
			StringBuilder content = new StringBuilder();
			String line;
			// readLine drops line breaks, so a response of "a\nb" comes back as "ab".
			while((line=reader.readLine())!=null){
				content.append(line);
			}
			reader.close();
			return content.toString();
		} catch (SocketTimeoutException e) {
			// Boxed as an Integer, which is how the caller tells a timeout apart from a String
			// body.
			return -2;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing again here also covers the paths where an exception skipped the explicit
			// close calls.
			FileUtil.closeQuietly(out);
			FileUtil.closeQuietly(reader);
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Reached only after a non-timeout exception.
		return "";
	}

	private static final String NEW_LINE_STR = "\r\n";
	private static final String CONTENT_TYPE = "multipart/form-data";
	/**
	 * The boundary must match the one in the Content-Type header below and must not occur inside
	 * the file bytes.
	 */
	private static final String BOUNDARY = "*****";
	private static final String PREFIX = "--";

	public static String upload(String path,File uploadFile){
		Logger.info("app:http",path + " " + uploadFile.getAbsolutePath());
		String fileName = uploadFile.getName();
		StringBuffer response = new StringBuffer();
		HttpURLConnection con = null;
		DataOutputStream ds = null;
		FileInputStream fStream = null;
		InputStream is = null;
		try {
			URL url = new URL(path);
			con = (HttpURLConnection) url.openConnection();// 打开URL连接
			con.setDoInput(true); // 打开输入流，以便从服务器获取响应
			con.setDoOutput(true); // 打开输出流，以便向服务器提交数据
			con.setUseCaches(false);// 不使用缓存

			con.setRequestMethod("POST");
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
			ds = new DataOutputStream(con.getOutputStream());
			// The body is laid out as: the line "--*****", a Content-Disposition line, an empty
			// line, the file bytes, a CRLF, and finally "--*****--".
			ds.writeBytes(PREFIX + BOUNDARY + NEW_LINE_STR);
			/* 输出文件参数 */
			ds.write(("Content-Disposition: form-data; " +
					"name=\"file\";fileName=\""
					+ fileName + "\"" + NEW_LINE_STR).getBytes("UTF-8"));
			// This empty line ends the part headers; the part sends no Content-Type of its own.
			ds.writeBytes(NEW_LINE_STR);

			fStream = new FileInputStream(uploadFile);
			/* 设置每次写入1024bytes */
			int bufferSize = 1024;
			byte[] buffer = new byte[bufferSize];

			int length;
			/* 从文件读取数据至缓冲区 */
			while ((length = fStream.read(buffer)) != -1) {

				/* 将资料写入DataOutputStream中 */
				ds.write(buffer, 0, length);
			}

			/* 写入结束分隔符 */
			ds.writeBytes(NEW_LINE_STR);
			// The trailing "--" marks the last part of the multipart body.
			ds.writeBytes(PREFIX + BOUNDARY + PREFIX + NEW_LINE_STR);

			/* close streams */
			ds.flush();
			fStream.close();
			ds.close();
			is = con.getInputStream();// 获取服务器端响应
			InputStreamReader isr = new InputStreamReader(is, "UTF-8");
			int ch;
			// Reads one character at a time, decoding the response bytes as UTF-8.
			while ((ch = isr.read()) != -1) {
				response.append((char) ch);
			}
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			FileUtil.closeQuietly(fStream);
			FileUtil.closeQuietly(ds);
			FileUtil.closeQuietly(is);
			if (con != null) {
				con.disconnect();
			}
		}
		// On failure this logs and returns whatever was read so far, often an empty string.
		Logger.info("app:http",response.toString());
		return response.toString();
	}

	public Object get(String path,Integer ...timeout) {
		try {
			// A null or blank path returns "" without opening a connection.
			if(path == null){
				return "";
			}
			if(path.trim().equals("")){
				return "";
			}
			URL uri = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(false);
			conn.setUseCaches(false);

			// Only the first value is used, for both connect and read; with none given, the
			// connection keeps its default timeouts.
			if (timeout != null && timeout.length > 0 && timeout[0] != null) {
				conn.setConnectTimeout(timeout[0]);
				conn.setReadTimeout(timeout[0]);
			}
			conn.setRequestMethod("GET");
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), charset));
			StringBuilder content = new StringBuilder();
			String line;
			while((line=reader.readLine())!=null){
				content.append(line);
			}
			reader.close();
			return content.toString();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			// Returns the Integer 408, which is the same number as the HTTP Request Timeout
			// status.
			return 408;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 构建post数据.
	 *
	 * @param parameters
	 * @return
	 */
	public static String buildQuery(Map<String, Object> parameters) throws UnsupportedEncodingException{
		if(parameters!=null){
			StringBuilder builder = new StringBuilder();
			// Yields "a=1&b=x%26y&" for {a=1, b=x&y}, with a trailing "&"; a null value becomes "null",
			// and the order follows keySet.
			for (String key : parameters.keySet()) {
				String value = URLEncoder.encode(""+parameters.get(key), "UTF-8");
				builder.append(key);
				builder.append("=");
				builder.append(value);
				builder.append("&");
			}
			return builder.toString();
		}else{
			// A null map yields an empty body.
			return "";
		}
	}
}
