/*
 * Exposes an app id and an app secret as public static string constants.
 */
package com.brabenia.ssk.common;

public class WxConfig {

    public static final String APP_ID = "wx6c1e2b8f35ad0497";
    public static final String appSecret = "5d868992c0760f444659e2e14eaf5a2c";
}
