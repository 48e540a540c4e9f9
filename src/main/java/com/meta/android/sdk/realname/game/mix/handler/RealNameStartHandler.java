package com.meta.android.sdk.realname.game.mix.handler;

import com.meta.android.internal.sdk.realname.ui.RealNameActivity;
import com.meta.android.sdk.realname.game.mix.chain.ChainNode;
import com.meta.android.sdk.realname.game.mix.context.ContextProvider;

public class RealNameStartHandler implements ChainNode {
    @Override
    public void setNext(StateHolder holder) {
        boolean isForce = holder.getState().isForceAuth();
        RealNameActivity.start(ContextProvider.getContext(), isForce, holder.getState().getFromSource());
    }

    @Override
    public void execute() {
    }
}
