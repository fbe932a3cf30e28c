/*
 * Runnable that fetches one request by POST or GET and stores a non-empty reply in the loader's
 * cache, or on failure with the cache flag reads the last cached reply. It then drops the request
 * from the queue and hands the data to the loader for dispatch.
 */
package droid.frame.utils.bitmap;

/**
 * 数据请求: 访问服务器, 缓存结果, 再把结果分发给各页面
 */
class NetworkTask implements Runnable {

	private final ImageLoader loader;
	private final ImageRequest request;

	NetworkTask(ImageLoader loader, ImageRequest request) {
		this.loader = loader;
		this.request = request;
	}

	@Override
	public void run() {
		HttpClient client = new HttpClient();
		Object res = request.hasFlag("post") ? client.post(request.getUrl(), request.getParams()) : client.get(request
				.getUrl());
		// 超时等失败时为Integer或"", 有缓存标记时改用上次的缓存
		String data = res instanceof String ? (String) res : "";
		if (data.length() == 0 && request.hasFlag("cache")) {
			data = loader.readCache(request.getRequestCode());
		} else if (data.length() > 0) {
			loader.writeCache(request.getRequestCode(), data);
		}
		// The request leaves the queue before dispatch, even when data is empty.
		ImageLoader.queuedRequests.remove(request);
		// data is empty when both the request and the cache gave nothing.
		loader.dispatchResult(request, data);
	}
}
