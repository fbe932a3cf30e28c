/*
 * Writes province, city and district into the region field with single spaces between them, e.g.
 * "A B C", and the street address into the detail field. Because it changes views, it has to run
 * on the UI thread.
 */
package com.landavia.bhi.receiver;

import com.qualatec.express.model.ReceiverBean;

/**
 * 截图识别出的省市区和地址写入编辑框
 */
class RegionTextTask implements Runnable {
	final ParcelEditActivity activity;
	private final ReceiverBean region;

	RegionTextTask(ParcelEditActivity activity, ReceiverBean region) {
		this.activity = activity;
		this.region = region;
	}

	@Override
	public void run() {
		activity.mAddressEdit.setText(region.getProvince() + " " + region.getCity() + " " + region.getDistrict());
		activity.mAddressDetailEdit.setText(region.getAddress());
	}
}
