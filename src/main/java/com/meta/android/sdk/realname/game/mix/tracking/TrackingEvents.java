/*
 * Lists every analytics event as a shared TrackingEvent constant, grouped by flow: the real-name
 * verification dialog, the visitor phone-binding screen, the login call and the control call.
 * Every name starts with event_sdk_realname_, and TrackingHelper sends these constants rather than
 * building events itself. The references are final but the objects' fields are not, so editing a
 * constant's name or label changes it for every later send.
 */
package com.meta.android.sdk.realname.game.mix.tracking;

public final class TrackingEvents {

    // 实名认证弹窗相关埋点
    public static final TrackingEvent dialogShow = new TrackingEvent(
            "event_sdk_realname_auth_dialog_show", "示例实名_实名认证弹窗显示");
    /**
     * The dialog events below, from submit to idCardClick, are sent with an empty extra map,
     * except dialogFail.
     */
    public static final TrackingEvent dialogSubmit = new TrackingEvent(
            "event_sdk_realname_auth_dialog_submit", "示例实名_提交认证");
    public static final TrackingEvent dialogSuccess = new TrackingEvent(
            "event_sdk_realname_auth_dialog_success", "示例实名_实名认证成功");
    /**
     * Sent by trackDialogFail with a single "reason" extra holding the error message.
     */
    public static final TrackingEvent dialogFail = new TrackingEvent(
            "event_sdk_realname_auth_dialog_fail", "示例实名_实名认证失败");
    public static final TrackingEvent dialogClose = new TrackingEvent(
            "event_sdk_realname_auth_dialog_close", "示例实名_关闭");
    public static final TrackingEvent idCardClick = new TrackingEvent(
            "event_sdk_realname_auth_dialog_idcard_click", "示例实名_认证弹窗_身份证_点击");

    // 游客绑定手机号弹窗相关埋点
    public static final TrackingEvent visitor = new TrackingEvent(
            "event_sdk_realname_auth_visitor", "");
    /**
     * The visitor-binding events below carry no extras, except visitorBindFail.
     */
    public static final TrackingEvent visitorBindShow = new TrackingEvent(
            "event_sdk_realname_auth_visitor_bind_show", "示例实名_游客手机绑定界面_显示");
    public static final TrackingEvent visitorBindCode = new TrackingEvent(
            "event_sdk_realname_auth_visitor_bind_phone_code", "示例实名_游客手机绑定_获取验证码");
    public static final TrackingEvent visitorBindSubmit = new TrackingEvent(
            "event_sdk_realname_auth_visitor_bind_phone_submit", "示例实名_游客手机绑定Acme账号提交");
    public static final TrackingEvent visitorBindSuccess = new TrackingEvent(
            "event_sdk_realname_auth_visitor_bind_success", "示例实名_游客绑手机定Acme账号成功");
    /**
     * Sent by trackVisitorBindFail with a "reason" extra.
     */
    public static final TrackingEvent visitorBindFail = new TrackingEvent(
            "event_sdk_realname_auth_visitor_bind_fail", "示例实名_游客手机绑定Acme账号失败");
    public static final TrackingEvent visitorBindSkip = new TrackingEvent(
            "event_sdk_realname_auth_visitor_bind_skip", "示例实名_游客手机绑定Acme跳过");

    // 登录接口返回执行埋点
    public static final TrackingEvent login = new TrackingEvent(
            "event_sdk_realname_auth_login", "示例实名_登录接口调用");
    /**
     * Sent by trackLoginFail with no extras, so the cause of the failure is not recorded.
     */
    public static final TrackingEvent loginFail = new TrackingEvent(
            "event_sdk_realname_auth_login_fail", "示例实名_登录接口调用失败");
    public static final TrackingEvent loginSuccess = new TrackingEvent(
            "event_sdk_realname_auth_login_success", "示例实名_登录接口调用成功");
    /**
     * Sent by trackUserState with "visitor" as 1 or 0 and "age" as passed in.
     */
    public static final TrackingEvent userState = new TrackingEvent(
            "event_sdk_realname_auth_user_state", "示例实名_玩家状态");

    // 控制中枢调用埋点
    public static final TrackingEvent control = new TrackingEvent(
            "event_sdk_realname_control", "示例实名_控制中枢调用");
    /**
     * Sent by trackControlSuccess with "ishit", an int, and "is_force_real_name", a boolean.
     */
    public static final TrackingEvent controlSuccess = new TrackingEvent(
            "event_sdk_realname_control_success", "示例实名_控制中枢调用成功");
    /**
     * Sent by trackControlFail with an int "reasoncode" and a string "reason".
     */
    public static final TrackingEvent controlFail = new TrackingEvent(
            "event_sdk_realname_control_fail", "示例实名_控制中枢调用失败");
}
