package com.qualatec.express;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
