/*
 * Asks the real-name API holder for the rewards switch of the given game id and forwards the
 * result unchanged to the callback; a null callback still sends the query, but its result is
 * dropped.
 */
package com.meta.android.sdk.realname.game;

import com.meta.android.sdk.realname.game.callback.RealNameRewardsToggleCallback;
import com.meta.android.sdk.realname.game.mix.api.RealNameApiHolder;

/**
 * 用于查询“是否有收益”的开关工具类。
 */
public class RewardsToggle {
    /**
     * 检查是否有收益的开关并返回结果回调。
     *
     * @param callback 查询结果回调
     */
    public static void checkRealNameRewardsToggle(String gameId, RealNameRewardsToggleCallback callback) {
        RealNameApiHolder.getInstance().querySwitch(gameId, (isOpen, code, message) -> {
            if (callback != null) {
                callback.onRealNameRewardsToggleResult(isOpen, code, message);
            }
        });
    }

}
