/*
 * Row holder for ParcelReceiveAdapter that keeps only a reference to that adapter.
 */
package com.qualatec.express.parcel;

class ParcelReceiveViewHolder {
	final ParcelReceiveAdapter adapter;

	ParcelReceiveViewHolder(ParcelReceiveAdapter adapter) {
		this.adapter = adapter;
	}
}
