/*
 * Rejects emoji in an EditText: both constructors attach an EmojiInputWatcher bound to this view,
 * and the static containsEmoji is the character test.
 */
package com.landavia.bhi.collect;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 不允许输入表情符号的输入框
 */
public class ContainsEmojiEditText extends EditText {
	/** 输入表情前的光标位置 */
	int cursorPos;
	/** 输入表情前输入框中的文字 */
	String inputAfterText;
	/** 是否重置了输入框中的文字 */
	boolean resetText;
	Context mContext;

	public ContainsEmojiEditText(Context context) {
		super(context);
		this.mContext = context;
		addTextChangedListener(new EmojiInputWatcher(this));
	}

	public ContainsEmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		addTextChangedListener(new EmojiInputWatcher(this));
	}

	/**
	 * 是否含有表情符号: 代理对(如U+1F600)及杂项符号区的字符
	 */
	static boolean containsEmoji(String source) {
		// Scans UTF-16 chars, not code points: U+1F600 is stored as two surrogate chars, so the
		// check returns true at index 0. A symbol in the 0x2600 to 0x27BF block also returns true.
		// An empty string returns false, and null throws NullPointerException.
		for (int i = 0; i < source.length(); i++) {
			char c = source.charAt(i);
			if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF)) {
				return true;
			}
		}
		return false;
	}
}
