/*
 * Splits a payment result string on ';' and keeps the text between "={" and the last '}' of the
 * resultStatus item, e.g. "resultStatus={9000};memo={}" gives "9000"; null or empty input leaves
 * it null.
 */
package com.qualatec.express.alipay;

import android.text.TextUtils;

/**
 * 支付宝支付结果: 解析 resultStatus={…};memo={…};result={…}
 */
public class PayResult {
	private String resultStatus;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String item : rawResult.split(";")) {
			if (item.startsWith("resultStatus")) {
				resultStatus = item.substring(item.indexOf("={") + 2, item.lastIndexOf("}"));
			}
		}
	}

	/**
	 * 9000 成功, 8000 确认中, 6001 取消, 其他失败
	 */
	public String getResultStatus() {
		return resultStatus;
	}
}
