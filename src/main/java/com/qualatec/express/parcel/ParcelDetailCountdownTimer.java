/*
 * CountDownTimer that hands each tick's remaining milliseconds to
 * ParcelDetailActivity.paytimeCountdown for the countdown view. When time runs out, it passes an
 * explicit 0 so the view ends at zero.
 */
package com.qualatec.express.parcel;

import android.os.CountDownTimer;

class ParcelDetailCountdownTimer extends CountDownTimer {
	final ParcelDetailActivity activity;

	ParcelDetailCountdownTimer(ParcelDetailActivity activity,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.paytimeCountdown(activity.mCountDownView, millisUntilFinished);

	}

	@Override
	public void onFinish() {
		activity.paytimeCountdown(activity.mCountDownView, 0);
	}
}
