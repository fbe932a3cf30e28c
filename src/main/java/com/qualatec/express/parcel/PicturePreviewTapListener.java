package com.qualatec.express.parcel;

import android.view.View;

import uk.co.senab.photoview.f;

/**
 * Finishes the preview activity whenever a is called, ignoring the view and the coordinates.
 */
class PicturePreviewTapListener implements f {

	final LargePicturePreviewActivity activity;
	
	PicturePreviewTapListener(LargePicturePreviewActivity activity) {
		this.activity = activity;
	}
	@Override
	public void a(View view, float x, float y) {
		activity.finish();
	}
}
