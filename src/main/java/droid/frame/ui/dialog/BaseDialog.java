/*
 * Dialog that only applies base_dialog_theme; its content comes from setContentView by the caller
 * or a subclass.
 */
package droid.frame.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.qualatec.express.R;

/**
 * 对话框基类：无标题、透明背景，内容由子类或调用方通过 setContentView 设置
 */
public class BaseDialog extends Dialog {

	public BaseDialog(Context context) {
		super(context, R.style.base_dialog_theme);
	}

	/**
	 * 直接调用 {@link Dialog#show()}
	 */
	public void superShow() {
		// Lets a subclass that overrides show still reach the plain Dialog.show.
		super.show();
	}
}
