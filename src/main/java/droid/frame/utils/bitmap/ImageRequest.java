/*
 * Request value shared by the loader and its tasks, built in one of two modes: a url with a result
 * callback (mode 1), or a parameter map with a request code (mode 0). Its equality decides which
 * submits count as duplicates, and its params carry boolean flags.
 */
package droid.frame.utils.bitmap;

import java.util.Map;

public class ImageRequest {

	private int requestCode;
	private String url;

	private ResultProvider provider;
	private Map<String, Object> params;
	private int state;
	private ResultCallback callback;
	private int width;
	private int height;
	private int mode;

	public ImageRequest(String url, ResultCallback callback) {
		this.url = url;
		// 1: image request loaded from a url
		this.mode = 1;
		this.callback = callback;
	}

	public ImageRequest(Map<String, Object> params, int requestCode) {
		this.params = params;
		// 0: data request identified by its request code
		this.mode = 0;
		this.requestCode = requestCode;
	}

	public boolean hasFlag(String name) {
		if (null != params) {
			// Only an actual Boolean.TRUE counts, so a missing key or the string "true" gives
			// false.
			return Boolean.TRUE.equals(params.get(name));
		} else {
			return false;
		}
	}

	public int getState() {
		return this.state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public int getMode() {
		return mode;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public ResultProvider getProvider() {
		return provider;
	}

	public ResultCallback getCallback() {
		return callback;
	}

	@Override
	public int hashCode() {
		int result = 0;
		if (url == null) {
		} else {
			result = url.hashCode();
		}
		// Equal requests share a url, so hashing the url alone agrees with equals; a null url
		// hashes to 31.
		result += 31;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		ImageRequest other = (ImageRequest) obj;
		if (url == null) {
			if (other.url != null) {
				return false;
			}
		} else if (!url.equals(other.url)) {
			return false;
		}
		// The request code is compared only when this request is mode 0. Url requests leave it at
		// 0, so two url requests with the same url are equal.
		if (mode == 0) {
			if (requestCode != other.requestCode) {
				return false;
			}
		}
		return true;
	}

}
