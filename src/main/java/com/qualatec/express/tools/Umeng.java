/*
 * Thin static wrappers over the Umeng MobclickAgent analytics calls. The resume and pause helpers
 * pair page start and end with session resume and pause, and the event helpers log an event id
 * alone or with a map of string attributes. The constants are event ids for callers to pass in.
 */
package com.qualatec.express.tools;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class Umeng {

    public static final String order = "order";
    public static final String login = "login";
    public static final String paySuccess = "pay_success";

    /**
     * Pass the same pageName to onPause so the page start and end calls pair up.
     */
    public static void onResume(String pageName, Context context) {
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(context);
    }

    public static void onPause(String pageName, Context context) {
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(context);
    }

    public static void onEvent(Context context, String id) {
        MobclickAgent.onEvent(context, id);
    }

    public static void umengOnEvent(Context context, String eventTag, HashMap<String, String> map) {
        MobclickAgent.onEvent(context, eventTag, map);
    }
}
