/*
 * Keeps one ResultCallback in a public static field that starts null and that any code can
 * replace.
 */
package com.meta.android.sdk.realname.game.mix.callback;

public class PendingCallbackHolder {
    public static ResultCallback pendingCallback = null;
}
