/*
 * Tracking on/off query whose isEnabled returns true in every case, with no state or setting
 * consulted.
 */
package com.meta.android.sdk.realname.game.mix.tracking;

public final class TrackingSwitch {

    public static boolean isEnabled() {
        return true;
    }
}
