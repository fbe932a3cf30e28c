package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for WeChat's request base: the caller's transaction id.
 */
public abstract class BaseReq {
	public String transaction;
}
