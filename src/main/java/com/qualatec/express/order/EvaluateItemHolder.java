/*
 * Plain holder pairing an EvaluateItemAdapter reference with a rating TextView field.
 */
package com.qualatec.express.order;

import android.widget.TextView;

class EvaluateItemHolder 
{
	final EvaluateItemAdapter adapter;
	TextView ratingText;
	
	EvaluateItemHolder(EvaluateItemAdapter adapter) {
		this.adapter = adapter;
	}
}
