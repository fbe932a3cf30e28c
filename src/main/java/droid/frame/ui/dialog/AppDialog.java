/*
 * Dialog on the app_dialog layout with a title, a separator line, content and two buttons. Each
 * setter makes its part visible, so parts never set keep the visibility the layout gives them. A
 * button set without a listener cancels the dialog when tapped.
 */
package droid.frame.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qualatec.express.R;

/**
 * 提示对话框：标题、内容、取消和确认按钮。<br>
 * 未设置的部分不显示。
 */
public class AppDialog extends Dialog {

	private TextView mTitle;
	private View mLine;
	private TextView mContent;
	private Button mCancelButton;
	private Button mOkButton;

	public AppDialog(Context context) {
		// Setting the content view in the constructor lets the fields be found at once, so every
		// setter works before show.
		super(context, R.style.app_dialog_theme);
		setContentView(R.layout.app_dialog);
		mTitle = (TextView) findViewById(R.id.app_dialog_title);
		mLine = findViewById(R.id.app_dialog_line1);
		mContent = (TextView) findViewById(R.id.app_dialog_content);
		mCancelButton = (Button) findViewById(R.id.app_dialog_cancel);
		mOkButton = (Button) findViewById(R.id.app_dialog_ok);
	}

	/**
	 * 设置标题，标题下的分隔线随之显示
	 */
	@Override
	public void setTitle(CharSequence title) {
		mTitle.setText(title);
		mTitle.setVisibility(View.VISIBLE);
		// The line appears only together with a title, so a dialog with content alone has no
		// separator.
		mLine.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置内容
	 */
	public void setContent(String content) {
		mContent.setText(content);
		mContent.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置确认按钮
	 * 
	 * @param onClick
	 *            点击处理，为<code>null</code>时执行默认取消操作
	 */
	public void setConfirmClickListener(String label, View.OnClickListener onClick) {
		setButton(mOkButton, label, onClick);
	}

	/**
	 * 设置取消按钮
	 * 
	 * @param onClick
	 *            点击处理，为<code>null</code>时执行默认取消操作
	 */
	public void setCancelClickListener(String label, View.OnClickListener onClick) {
		setButton(mCancelButton, label, onClick);
	}

	/**
	 * Shared by both buttons; calling it again replaces the label and the listener.
	 */
	private void setButton(Button button, String label, View.OnClickListener onClick) {
		button.setText(label);
		button.setVisibility(View.VISIBLE);
		if (onClick == null) {
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// cancel, unlike dismiss, also runs an OnCancelListener if one is set.
					cancel();
				}
			});
		} else {
			// A supplied listener does not close the dialog by itself; it has to call dismiss or
			// cancel.
			button.setOnClickListener(onClick);
		}
	}
}
