/*
 * Adds the failure tip view and, when the layout has a pull-to-refresh view, a RefreshListener;
 * subclasses must supply onLoadComplete.
 */
package com.qualatec.express;

import android.widget.TextView;

import com.qualatec.express.logic.AppResult;

/**
 * 带加载/失败布局的页面: 失败时显示app_faild_layout和提示, 下拉刷新时重新加载
 */
public abstract class BaseActivityWithLoading extends BaseActivity2 {

	TextView mFaildTip;

	@Override
	protected void findViewById() {
		super.findViewById();
		mFaildTip = (TextView) findViewById(R.id.app_faild_tip);
		if (mSwipeLayout != null) {
			mSwipeLayout.setOnRefreshListener(new RefreshListener(this));
		}
	}

	/**
	 * 加载成功
	 */
	protected abstract void onLoadComplete(AppResult result);
}
