/*
 * Base fragment that is listed in its activity's FragmentRegistry from onAttach until onDetach and
 * handles messages as a Handler.Callback. onCreateView calls the findViewById hook, in which the
 * subclass calls setContentView or setView, and then returns that view. isResume is true only
 * between onResume and onPause.
 */
package droid.frame.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类: 注册到FragmentRegistry以接收消息, onCreateView中调用findViewById()初始化界面
 */
public abstract class FrameBaseFragment extends Fragment implements Handler.Callback {

	private View contentView;
	private LayoutInflater inflater;
	private ViewGroup container;
	/** 是否处于onResume与onPause之间 */
	protected boolean isResume;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		FragmentRegistry.getInstance(activity).register(this);
	}

	@Override
	public void onDetach() {
		// Unregisters before super.onDetach, while getActivity still returns the activity whose
		// key finds the same registry.
		FragmentRegistry.getInstance(getActivity()).unregister(this);
		super.onDetach();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		this.container = container;
		findViewById();
		// Null when the hook set no view, which leaves the fragment without UI.
		return contentView;
	}

	/**
	 * 初始化界面
	 */
	protected void findViewById() {
	}

	protected void setContentView(int layoutRes) {
		// Outside onCreateView it falls back to the activity's inflater, and container is then
		// null, so the root's layout params are not applied.
		LayoutInflater li = inflater != null ? inflater : LayoutInflater.from(getActivity());
		contentView = li.inflate(layoutRes, container, false);
	}

	protected void setView(View view) {
		contentView = view;
	}

	public View findViewById(int id) {
		// Returns null before a view is set instead of throwing.
		return contentView == null ? null : contentView.findViewById(id);
	}

	/**
	 * 界面视图; onCreateView返回之前为setContentView/setView设置的视图
	 */
	@Override
	public View getView() {
		// Until onCreateView returns, super.getView is null, so the stored content view is
		// returned instead.
		return super.getView() != null ? super.getView() : contentView;
	}

	public Activity getActivityContext() {
		return getActivity();
	}

	public Object getArgument(String key) {
		return getArguments() == null ? null : getArguments().get(key);
	}

	/**
	 * 是否由Fragment自己处理返回键
	 */
	public boolean isToBackStack() {
		// false means the fragment does not take the back key itself; subclasses return true to
		// handle it.
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		isResume = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		isResume = false;
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
}
