/*
 * Announces a real-name status change by broadcasting an intent whose action is the
 * ContextProvider action prefix plus "_META_REAL_NAME_UPDATE"; nothing is sent when no context is
 * available.
 */
package com.meta.android.sdk.realname.game.mix.util;

import android.content.Intent;

import com.meta.android.sdk.realname.game.mix.context.ContextProvider;

public class RealNameBroadcast {

    public static void sendRealNameUpdate() {
        Logger.info(new Object[]{"notify real name"});
        String action = ContextProvider.getActionPrefix() + "_META_REAL_NAME_UPDATE";
        if (ContextProvider.getContext() != null) {
            ContextProvider.getContext().sendBroadcast(new Intent(action));
        }
    }
}
