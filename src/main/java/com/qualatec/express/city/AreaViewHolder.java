/*
 * Caches the name TextView of one city_item row so AreaAdapter avoids repeated lookups.
 */
package com.qualatec.express.city;

import android.widget.TextView;

class AreaViewHolder {
	final AreaAdapter adapter;
	TextView nameView;
	AreaViewHolder(AreaAdapter adapter){
		this.adapter = adapter;
	}
}
