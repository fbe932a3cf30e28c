/*
 * Holds the WeChat Pay app ID, merchant ID and API key constants.
 */
package net.sourceforge.gallarel;

/****
 *微信支付配置类
 */

public class WXConfig {
    public static final String APP_ID = "YOUR_WX_APP_ID";
    public static final String MCH_ID = "YOUR_WX_MCH_ID";
    public static final String API_KEY = "YOUR_WX_API_KEY";
}
