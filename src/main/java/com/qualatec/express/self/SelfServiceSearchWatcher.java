/*
 * Debounces edits to the search field: each change cancels any pending 99999 message on its own
 * SelfServiceSearchHandler and posts a new one, so the search runs once typing pauses.
 */
package com.qualatec.express.self;

import android.os.Handler;
import android.text.Editable;

import com.qualatec.express.tools.SimpleTextWatcher;

class SelfServiceSearchWatcher extends SimpleTextWatcher {

    final SelfServicePointActivity activity;

    private Handler handler;

    SelfServiceSearchWatcher(SelfServicePointActivity activity) {
        this.activity = activity;

        handler = new SelfServiceSearchHandler(this);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // debounce: search only after typing has paused
        handler.removeMessages(99999);
        // Typing a, b and c 100 ms apart posts three messages, but only the last survives; it
        // fires 500 ms after c.
        handler.sendEmptyMessageDelayed(99999, 500);
    }
}
