/*
 * Shows the release notes of an update model passed in the launching intent and offers two
 * buttons. Close calls ActivityManager2.finishAll when the update is forced (value 2) and finishes
 * only this screen otherwise. Confirm converts the model to UpgradeInfo and starts the download.
 */
package com.qualatec.express.upgrade;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.qualatec.express.BaseActivity2;
import com.qualatec.express.R;
import com.qualatec.express.model.CheckUpdateModel;

import droid.frame.activity.ActivityManager2;
import droid.frame.utils.misc2.TextHelper;

public class UpgradeActivity extends BaseActivity2 implements View.OnClickListener {

	private CheckUpdateModel item;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		item = (CheckUpdateModel) getIntent().getSerializableExtra("item");

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.upgrade);

		super.findViewById();

		TextView txt = (TextView) findViewById(R.id.upgrade_content);
		// Descriptions are rendered as HTML; a missing or empty one leaves the text view as laid
		// out.
		if (item != null && !TextHelper.isEmpty((Object) item.getDescription())) {
			txt.setText(Html.fromHtml(item.getDescription()));
		}

		findViewById(R.id.upgrade_close).setOnClickListener(this);
		findViewById(R.id.upgrade_sure).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.upgrade_close:
			// 如果强制更新，那么关闭所有页面
			if (item.getIsNeedUpdate() == 2) {
				ActivityManager2.finishAll();
			} else {
				finish();
			}

			break;

		case R.id.upgrade_sure:
			UpgradeInfo info = cast(item);
			// No listener is passed, so DownloadTask never calls back, even for forced updates.
			new ApkUpdater().startDownload(getContext(), info, null);
			break;
		}
	}

	private UpgradeInfo cast(CheckUpdateModel item) {
		UpgradeInfo info = new UpgradeInfo();
		info.setDownloadUrl(item.getDownloadUrl());
		info.setDescription(item.getDescription());
		// Only the value 2 maps to a forced update; any other value becomes false.
		info.setNeedUpdate(item.getIsNeedUpdate() == 2);
		return info;
	}

}
