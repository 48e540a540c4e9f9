package com.meta.android.sdk.realname.game.mix.rEEraalar;

public interface CallbackProvider
{

    CallbackList getCallbacks();
}
