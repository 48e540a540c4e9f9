/*
 * Supplies the CallbackList used to notify foreground and background listeners.
 */
package com.meta.android.sdk.realname.game.mix.lifecycle;

public interface CallbackProvider
{

    CallbackList getCallbacks();
}
