/*
 * Analytics backend contract: initialize receives an Android Context, and track receives an event
 * plus a map of extra fields.
 */
package com.meta.android.sdk.realname.game.mix.tracking;

import android.content.Context;

import java.util.Map;

public interface Tracker {

    void initialize(Context context);

    void track(TrackingEvent event, Map<String, Object> extra);
}
