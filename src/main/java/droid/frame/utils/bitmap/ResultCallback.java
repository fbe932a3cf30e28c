/*
 * Routes a request's result: a non-null result goes to the required onSuccess, and a null one goes
 * to onEmpty, which does nothing unless overridden.
 */
package droid.frame.utils.bitmap;

public abstract class ResultCallback {
	
	public void dispatch(Object result, ImageRequest request){
		if(result != null){
			onSuccess(result);
		}else{
			onEmpty(request);
		}
	}

	/**
	 * 拉取请求到空数据。
	 */
	public void onEmpty(ImageRequest request){
	};

	/**
	 * 在请求完成任务，成功返回数据时回调
	 * @param result 返回的数据
	 */
	public abstract void onSuccess(Object result);
}
