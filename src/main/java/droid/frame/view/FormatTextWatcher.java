/*
 * Runs TextHelper.insertSpaces after each edit, choosing its two position arguments by the type
 * given at construction.
 */
package droid.frame.view;

import android.text.Editable;
import android.text.TextWatcher;

import droid.frame.utils.misc2.TextHelper;

/**
 * 格式化输入的 {@link TextWatcher}，插入分隔空格的方式同 {@link FormatEditText}
 */
public class FormatTextWatcher implements TextWatcher {

	private int type;

	/**
	 * @param type
	 *            -1:不格式化；1、2:在不同位置插入分隔符号
	 */
	public FormatTextWatcher(int type) {
		this.type = type;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * insertSpaces 只在文字变化时替换，替换引起的再次回调不再改动
	 */
	public void afterTextChanged(Editable s) {
		// Type 1 passes 3 and 6, and type 2 passes 3 and 7; any other type, including -1, leaves
		// the text as typed.
		if (type == 1) {
			TextHelper.insertSpaces(s, 3, 6);
		} else if (type == 2) {
			TextHelper.insertSpaces(s, 3, 7);
		}
	}
}
