/*
 * Holds the banner image view together with the adapter that created it.
 */
package com.qualatec.express.home;

import android.widget.ImageView;

class BannerViewHolder
{
	final BannerImageAdapter adapter;
	BannerViewHolder(BannerImageAdapter adapter)
	{
		this.adapter = adapter;
	}
	ImageView image;
}
