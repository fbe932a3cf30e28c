/*
 * Holds an ImageView and a TextView slot together with the LocationAdapter that created the
 * holder.
 */
package com.landavia.bhi.loc;

import android.widget.ImageView;
import android.widget.TextView;

class LocationItemHolder {
    final LocationAdapter adapter;
    ImageView icon;
    TextView title;

    LocationItemHolder(LocationAdapter adapter) {
        this.adapter = adapter;
    }
}
