package com.qualatec.express.tools;

import android.widget.EditText;

/**
 * Called by LengthInputFilter with its field when an insert goes over its length.
 */
public interface InputChangeListener {
	void onInputChanged(EditText editText);
}
