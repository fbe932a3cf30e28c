package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for Baidu's map SDK start-up: plain. The stand-ins need no key or engine, so there is
 * nothing to set up.
 */
public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
