/*
 * When OCR finishes, closes the loading dialog and puts the recognised text into mOcrResult,
 * replacing whatever it held.
 */
package com.landavia.bhi.screen;

import com.qualatec.express.tools.OcrClient;

/**
 * 识别结果填入文字框, 供用户修改后解析
 */
class OcrResultCallback implements OcrClient.Callback {
	final ScreenShotResultActivity activity;

	OcrResultCallback(ScreenShotResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String text) {
		activity.cancelLoadingDialog();
		activity.mOcrResult.setText(text);
	}
}
