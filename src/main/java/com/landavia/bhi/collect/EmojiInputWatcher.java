/*
 * Rejects inserted emoji in a ContainsEmojiEditText by restoring the text saved before the change.
 * It shares the cursor position, the saved text and the resetText flag with that edit text.
 */
package com.landavia.bhi.collect;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.Toast;

class EmojiInputWatcher implements TextWatcher {
	final ContainsEmojiEditText editText;

	EmojiInputWatcher(ContainsEmojiEditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		if (!editText.resetText) {
			// 记录改变前光标位置
			editText.cursorPos = editText.getSelectionEnd();
			editText.inputAfterText = s.toString();
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (!editText.resetText) {
			// The inserted run is read from the cursor saved before the change: typing two
			// characters at cursor 3 into "abc" gives "abcXY", and s[3,5] is checked.
			if (count >= 2 && editText.cursorPos + count <= s.length()) { // 表情符号的字符长度最小为2
				CharSequence input = s.subSequence(editText.cursorPos,
						editText.cursorPos + count);
				if (ContainsEmojiEditText.containsEmoji(input.toString())) {
					editText.resetText = true;
					Toast.makeText(editText.mContext, "请不要包含特殊字符或表情",
							Toast.LENGTH_SHORT).show();
					// setText fires this watcher again. With resetText set, that nested pass skips
					// saving, and its else branch clears the flag; afterwards the cursor is moved
					// to the end.
					editText.setText(editText.inputAfterText);
					CharSequence text = editText.getText();
					if (text instanceof Spannable) {
						Spannable spanText = (Spannable) text;
						Selection.setSelection(spanText, text.length());
					}
				}
			}
		} else {
			editText.resetText = false;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
