/*
 * Rejects text inserted into an EditText once the field already holds maxLength characters, and
 * tells the optional InputChangeListener each time. An empty source, as in a deletion, returns an
 * empty string.
 */
package com.qualatec.express.tools;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

public class LengthInputFilter implements InputFilter {

	private int maxLength;
	private EditText editText;
	private InputChangeListener listener;


	public LengthInputFilter setListener(InputChangeListener listener) {
		this.listener = listener;
		return this;
	}

	public LengthInputFilter(EditText editText, int max) {
		this.editText = editText;
		maxLength = max;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {

		CharSequence result = source;

		if (source == null || source.length() == 0) {
			result = "";
		} else {
			// Only the current length is checked: with max 11 and 10 characters present, a
			// 5-character paste passes whole.
			if (editText.length() >= maxLength) {
				// The listener hears of an insert rejected for the length.
				if(listener != null){
					this.listener.onInputChanged(this.editText);
				}
				result = "";
			}
		}

		return result;
	}
}
