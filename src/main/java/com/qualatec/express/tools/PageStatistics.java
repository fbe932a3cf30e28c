/*
 * Wraps Umeng MobclickAgent calls for page timing. pageStart marks the named page started and the
 * context resumed; pageEnd marks it ended and the context paused, so each start needs a matching
 * end.
 */
package com.qualatec.express.tools;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 页面使用时长统计
 * 
 * 在页面构建时调用此类的pageStart方法，在页面销毁时调用此类的pageEnd方法
 * 
 */
@Deprecated
public class PageStatistics {

    public static void pageStart(String pageName, Context context) {
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(context);
    }

    public static void pageEnd(String pageName, Context context) {
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(context);
    }
}
