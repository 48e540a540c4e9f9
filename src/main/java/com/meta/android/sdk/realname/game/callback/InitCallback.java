/*
 * Callback contract through which an initialization outcome is reported as a string code.
 */
package com.meta.android.sdk.realname.game.callback;

public interface InitCallback {
    /**
     * 初始化结果反馈
     */
    public void onInitResult(String code);
}
