package com.qualatec.express.self;

import android.support.v4.view.dd;

/**
 * Every callback has an empty body, so this listener has no effect.
 */
class SelfBoxPageListener implements dd {
    final SelfBoxPictrueActivity activity;
    
    SelfBoxPageListener(SelfBoxPictrueActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void a(int value) {
    }
    
    @Override
    public void a(int position, float positionOffset,
            int positionOffsetPixels) {
    }
    
    @Override
    public void b(int value) {
    }
}
