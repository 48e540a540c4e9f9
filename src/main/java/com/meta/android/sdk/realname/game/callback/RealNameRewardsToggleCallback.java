package com.meta.android.sdk.realname.game.callback;

/**
 * 实名收益开关查询回调。
 */
public interface RealNameRewardsToggleCallback {
    /**
     * 开关查询结果回调。
     *
     * @param success 是否请求成功
     * @param code    结果码
     * @param msg     提示信息
     */
    void onRealNameRewardsToggleResult(boolean success, int code, String msg);
}
