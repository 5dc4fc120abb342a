package com.valbeto.ttclub.config;

/**
 * App ids registered with outside services.
 */
public class AppConfig {

    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
}
