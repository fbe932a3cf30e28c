/*
 * Extends BaseActivity2 with title helpers that forward to getAppTitle(), a back button created in
 * findViewById, a toast posted to the UI thread, and goods-image loading through AppHelper.
 */
package com.qualatec.express;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.qualatec.express.logic.AppHelper;
import com.qualatec.express.model.ReceiverBean;

import droid.frame.activity.title.TitleButton;

/**
 * 旧版页面基类: setCommonTitle / setTitle(TitleButton...) 形式的标题
 */
public class BaseActivity extends BaseActivity2 {

	ProgressBar mProgressBar;
	/** 返回按钮 */
	protected TitleButton mBackTitle;

	@Override
	protected void findViewById() {
		super.findViewById();
		mBackTitle = getAppTitle().createBackButton();
	}

	@Override
	public void showToast(String msg) {
		// Posting through runOnUiThread lets callers on any thread show a toast.
		runOnUiThread(new ShowToastTask(this, msg));
	}

	public void setCommonTitle(String title) {
		getAppTitle().setTitle(title);
	}

	public void setCommonTitle(String title, TitleButton right) {
		getAppTitle().setTitle(title, right);
	}

	/**
	 * 依次设置左、中、右按钮
	 */
	public void setTitle(TitleButton... buttons) {
		getAppTitle().setButtons(buttons);
	}

	/**
	 * @param index
	 *            0左 1中 2右
	 */
	public void setTitleVisibility(int index, int visibility) {
		// index must be 0, 1 or 2; any other value throws ArrayIndexOutOfBoundsException.
		View[] views = { getAppTitle().getLeftButton(), getAppTitle().getCenterButton(),
				getAppTitle().getRightButton() };
		views[index].setVisibility(visibility);
	}

	public void loadImage(ReceiverBean receiver, ImageView imageView) {
		// Only the bean's goods image field is used.
		AppHelper.getInstance().loadImage(receiver.getGoodsImage(), imageView);
	}
}
