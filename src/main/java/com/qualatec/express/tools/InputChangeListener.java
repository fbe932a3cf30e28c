package com.qualatec.express.tools;

import android.widget.EditText;

/**
 * Called by LengthInputFilter with its field on each non-empty insert.
 */
public interface InputChangeListener {
	void onInputChanged(EditText editText);
}
