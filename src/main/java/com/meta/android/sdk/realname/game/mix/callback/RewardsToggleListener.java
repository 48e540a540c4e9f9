/*
 * Receives whether the rewards toggle is open, with a result code and message.
 */
package com.meta.android.sdk.realname.game.mix.callback;

public interface RewardsToggleListener {
    void onRealNameRewardsToggleResult(boolean isOpen,int code,String msg);
}
