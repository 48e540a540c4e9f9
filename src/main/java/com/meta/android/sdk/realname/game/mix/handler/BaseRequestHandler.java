package com.meta.android.sdk.realname.game.mix.handler;

import com.meta.android.sdk.realname.game.mix.callback.PendingCallbackHolder;
import com.meta.android.sdk.realname.game.mix.callback.ResultCallback;
import com.meta.android.sdk.realname.game.mix.chain.ChainNode;

public abstract class BaseRequestHandler implements ChainNode {

    public void notifyFailure(int errCode, String message) {
        ResultCallback l = PendingCallbackHolder.pendingCallback;
        if (l != null) {
            l.onFailure(errCode, message);
            PendingCallbackHolder.pendingCallback = null;
        }
    }

    public void notifySuccess() {
        ResultCallback l = PendingCallbackHolder.pendingCallback;
        if (l != null) {
            l.onSuccess();
            PendingCallbackHolder.pendingCallback = null;
        }
    }
}
