package com.meta.android.sdk.realname.game.callback;

/**
 * 实名收益开关查询回调。
 */
public interface RealNameRewardsToggleCallback {
    /**
     * 开关查询结果回调。
     *
     * @param isOpen  收益开关是否打开（请求失败时为 true）
     * @param code    结果码
     * @param msg     提示信息
     */
    void onRealNameRewardsToggleResult(boolean isOpen, int code, String msg);
}
