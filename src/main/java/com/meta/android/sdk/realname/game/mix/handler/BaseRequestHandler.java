/*
 * Base for chain nodes that end a request by reporting to the single callback held statically in
 * PendingCallbackHolder.
 */
package com.meta.android.sdk.realname.game.mix.handler;

import com.meta.android.sdk.realname.game.mix.callback.PendingCallbackHolder;
import com.meta.android.sdk.realname.game.mix.callback.ResultCallback;
import com.meta.android.sdk.realname.game.mix.chain.ChainNode;

public abstract class BaseRequestHandler implements ChainNode {

    public void notifyFailure(int errCode, String message) {
        ResultCallback callback = PendingCallbackHolder.pendingCallback;
        if (callback != null) {
            callback.onFailure(errCode, message);
            // Clearing after the call means each stored callback gets at most one result from
            // these methods; a later notify with nothing pending is ignored.
            PendingCallbackHolder.pendingCallback = null;
        }
    }

    public void notifySuccess() {
        ResultCallback callback = PendingCallbackHolder.pendingCallback;
        if (callback != null) {
            callback.onSuccess();
            PendingCallbackHolder.pendingCallback = null;
        }
    }
}
