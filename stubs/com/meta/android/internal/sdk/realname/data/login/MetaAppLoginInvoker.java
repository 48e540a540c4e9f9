// Stand-in for the 233乐园 (MetaApp) host's login bridge: the account the player is logged in with in the host app
// that runs the game.
package com.meta.android.internal.sdk.realname.data.login;

import android.content.Context;

import com.meta.android.sdk.realname.game.mix.context.ContextProvider;
import com.meta.android.sdk.realname.game.mix.util.DeviceInfo;
import com.meta.android.sdk.realname.game.mix.verify.VerifyCallback;

import java.util.UUID;

/**
 * Here the host account is this device's id, with a new session id for each login;
 * the arguments go in the order that RealNameApiImpl reads them (uid, sessionId, nickName, avatar).
 */
public class MetaAppLoginInvoker {
    // the host has no logged-in account; only a test sets it
    public static boolean loggedOut;

    public static void login(VerifyCallback callback) {
        Context context = ContextProvider.getContext();
        if (context == null || loggedOut) {
            callback.onError(-1, "宿主未登录");
            return;
        }
        callback.onBindRequest("meta_" + DeviceInfo.getOnlyId(context), UUID.randomUUID().toString(), "233玩家", "");
    }
}
