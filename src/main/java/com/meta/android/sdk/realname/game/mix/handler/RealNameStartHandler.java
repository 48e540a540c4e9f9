/*
 * Chain node that opens the real-name activity with the context from ContextProvider, plus the
 * force-auth flag and source taken from the chain state.
 */
package com.meta.android.sdk.realname.game.mix.handler;

import com.meta.android.internal.sdk.realname.ui.RealNameActivity;
import com.meta.android.sdk.realname.game.mix.chain.ChainNode;
import com.meta.android.sdk.realname.game.mix.context.ContextProvider;

public class RealNameStartHandler implements ChainNode {
    @Override
    public void execute(StateHolder holder) {
        RealNameActivity.start(ContextProvider.getContext(), holder.getState().isForceAuth(), holder.getState().getFromSource());
    }

    @Override
    public void release() {
    }
}
