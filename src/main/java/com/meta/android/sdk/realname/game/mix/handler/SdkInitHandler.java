/*
 * Stores the context and app key in ContextProvider at construction. execute passes the current
 * state back to the holder when EnvironmentUtil reports running inside the data directory;
 * otherwise it bypasses the real flow by giving UserInfo a device-derived uid and reporting
 * success straight to the pending callback. release clears ContextProvider.
 */
package com.meta.android.sdk.realname.game.mix.handler;

import android.content.Context;

import com.meta.android.sdk.realname.game.mix.api.UserInfo;
import com.meta.android.sdk.realname.game.mix.callback.PendingCallbackHolder;
import com.meta.android.sdk.realname.game.mix.chain.ChainNode;
import com.meta.android.sdk.realname.game.mix.context.ContextProvider;
import com.meta.android.sdk.realname.game.mix.runtime.EnvironmentUtil;
import com.meta.android.sdk.realname.game.mix.util.DeviceInfo;
import com.meta.android.sdk.realname.game.mix.util.Logger;

public class SdkInitHandler implements ChainNode {

    public SdkInitHandler(Context context, String appKey) {
        ContextProvider.init(context, appKey);
    }

    @Override
    public void execute(StateHolder holder) {
        Logger.log("SdkInitHandler is executed");
        if (EnvironmentUtil.isInsideDataDir()) {
            Logger.log("SdkInitHandler is inside go next");
            holder.setState(holder.getState());
        } else {
            Logger.log("SdkInitHandler fakeUserInfo");
            useFakeUserInfo();
        }
    }

    @Override
    public void release() {
        ContextProvider.clear();
    }

    /**
     * Expects a pending callback to have been stored before execute reaches this branch.
     */
    public final void useFakeUserInfo() {
        UserInfo.getInstance().uid = DeviceInfo.getOnlyId(ContextProvider.getContext());
        PendingCallbackHolder.pendingCallback.onSuccess();
    }
}
