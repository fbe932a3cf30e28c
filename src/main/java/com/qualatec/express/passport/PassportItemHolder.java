/*
 * Caches the views of one passport row so PassportListAdapter can reuse them through the row's tag
 * instead of looking them up again.
 */
package com.qualatec.express.passport;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class PassportItemHolder {
    final PassportListAdapter adapter;
    ImageView logoView;
    TextView sendCode1View;
    TextView sendCode2View;
    TextView recipients1View;
    TextView recipients2View;
    View codeItemView;

    PassportItemHolder(PassportListAdapter adapter) {
        this.adapter = adapter;
    }
}
