package droid.frame.core;

/**
 * 对于应用中可能发生的一些事件的抽象，可以单独处理一个事件
 *
 */
public abstract class FrameEvent {

	/**
	 * 执行事件，默认为空实现
	 */
	public void trigger() {
	}

	/**
	 * 派送事件，默认为空实现
	 */
	public void dispatch(Object... arg0) {

	}
}
