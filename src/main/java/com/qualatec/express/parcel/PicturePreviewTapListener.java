package com.qualatec.express.parcel;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener;

/**
 * Finishes the preview activity whenever onPhotoTap is called, ignoring the view and the coordinates.
 */
class PicturePreviewTapListener implements OnPhotoTapListener {

	final LargePicturePreviewActivity activity;
	
	PicturePreviewTapListener(LargePicturePreviewActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onPhotoTap(View view, float x, float y) {
		activity.finish();
	}
}
