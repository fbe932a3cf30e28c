/*
 * Caches one province row's name TextView for CityAdapter's view recycling.
 */
package com.qualatec.express.city;

import android.widget.TextView;

class CityViewHolder {
	final CityAdapter adapter;
	TextView nameView;
	CityViewHolder(CityAdapter adapter){
		this.adapter = adapter;
	}
}
