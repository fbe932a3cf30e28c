/*
 * Recolors a given label as the remark text changes. Non-empty text gives color app_font_1 and
 * empty text gives app_font_2. The label is passed in apart from the watched field, so it can be
 * any TextView.
 */
package com.qualatec.express.self;

import android.text.Editable;
import android.widget.TextView;

import com.qualatec.express.R;
import com.qualatec.express.tools.SimpleTextWatcher;

class SelfRemarkTextWatcher extends SimpleTextWatcher {
    final SelfRemarkActivity activity;
    private final TextView textView;

    SelfRemarkTextWatcher(SelfRemarkActivity activity, TextView view) {
        this.activity = activity;
        textView = view;
    }

    @Override
    public void afterTextChanged(Editable arg0) {
        if (arg0.length() > 0) {
            textView.setTextColor(activity.getResources().getColor(
                    R.color.app_font_1));
        } else {
            textView.setTextColor(activity.getResources().getColor(
                    R.color.app_font_2));
        }
    }
}
