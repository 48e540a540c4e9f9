/*
 * Builds endpoint URLs by appending fixed paths to a base read from the system property
 * meta.realname.api, or to a built-in default.
 */
package com.meta.android.sdk.realname.game.mix.api;

public final class ApiUrls {

    /**
     * Plain concatenation, so the base must end with a slash or it fuses with the path.
     */
    public static String buildUrl(String path) {
        return System.getProperty("meta.realname.api", "https://api.realname.example/") + path;
    }

    /**
     * Computed once at class initialization, so the property must be set before ApiUrls is first
     * used.
     */
    public static final String switchQueryUrl = buildUrl("realname/sdk/v1/game/switch/query");
    public static final String myInfoUrl = buildUrl("realname/sdk/v1/user/myinfo/query");
    public static final String realNameAuthUrl = buildUrl("realname/sdk/v1/realname/auth");
    public static final String bindPhoneUrl = buildUrl("realname/sdk/v1/phone/bind");
    public static final String sendSmsUrl = buildUrl("realname/sdk/v1/sms/phone/send");
    public static final String commonMatchUrl = buildUrl("control/v2/common/match");
}
