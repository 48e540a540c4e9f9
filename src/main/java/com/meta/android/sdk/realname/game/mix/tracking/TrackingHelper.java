/*
 * Static entry points that report each flow step to a single shared Tracker. Each method picks its
 * constant from TrackingEvents, builds a fresh extra map if the event carries data, and goes
 * through trackEvent to tracker.track. initTracker forwards a Context to the same tracker.
 */
package com.meta.android.sdk.realname.game.mix.tracking;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class TrackingHelper {

    /**
     * Public, static and non-final, so assigning another Tracker here redirects every later call;
     * it starts as a TrackerImpl instance.
     */
    public static Tracker tracker = new TrackerImpl();

    public static void trackVisitor() {
        track(TrackingEvents.visitor);
    }

    public static void trackControl() {
        track(TrackingEvents.control);
    }

    public static void trackVisitorBindSkip() {
        track(TrackingEvents.visitorBindSkip);
    }

    public static void trackLoginFail() {
        track(TrackingEvents.loginFail);
    }

    public static void trackDialogClose() {
        track(TrackingEvents.dialogClose);
    }

    public static void trackVisitorBindSuccess() {
        track(TrackingEvents.visitorBindSuccess);
    }

    public static void trackLogin() {
        track(TrackingEvents.login);
    }

    public static void trackDialogShow() {
        track(TrackingEvents.dialogShow);
    }

    public static void trackIdCardClick() {
        track(TrackingEvents.idCardClick);
    }

    public static void trackDialogSubmit() {
        track(TrackingEvents.dialogSubmit);
    }

    public static void trackDialogSuccess() {
        track(TrackingEvents.dialogSuccess);
    }

    public static void trackVisitorBindCode() {
        track(TrackingEvents.visitorBindCode);
    }

    public static void trackVisitorBindSubmit() {
        track(TrackingEvents.visitorBindSubmit);
    }

    public static void trackVisitorBindFail(String errorMsg) {
        // A new map is built on each call, so no extra data is shared between events.
        Map<String, Object> extra = new HashMap<>();
        extra.put("reason", errorMsg);
        trackEvent(TrackingEvents.visitorBindFail, extra);
    }

    public static void trackLoginSuccess() {
        track(TrackingEvents.loginSuccess);
    }

    public static void trackVisitorBindShow() {
        track(TrackingEvents.visitorBindShow);
    }

    public static void trackControlFail(int reasonCode, String reason) {
        Map<String, Object> extra = new HashMap<>();
        // Keys are lowercase with no separator ("reasoncode"), unlike "is_force_real_name" in
        // trackControlSuccess; the backend sees them exactly as written.
        extra.put("reasoncode", reasonCode);
        extra.put("reason", reason);
        trackEvent(TrackingEvents.controlFail, extra);
    }


    public static void trackControlSuccess(int isHit, boolean is_force_real_name) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("ishit", isHit);
        extra.put("is_force_real_name", is_force_real_name);
        trackEvent(TrackingEvents.controlSuccess, extra);
    }

    /**
     * Only forwards the context; it does no setup of its own.
     */
    public static void initTracker(Context context) {
        tracker.initialize(context);
    }


    /**
     * 用户状态: 是否是游客及年龄
     *
     * @param isVisitor 是否游客
     * @param age       年龄
     */
    public static void trackUserState(boolean isVisitor, int age) {
        Map<String, Object> extra = new HashMap<>();
        // The boolean is sent as an int, so isVisitor true gives visitor=1 and false gives
        // visitor=0.
        extra.put("visitor", isVisitor ? 1 : 0);
        extra.put("age", age);
        trackEvent(TrackingEvents.userState, extra);

    }


    public static void trackDialogFail(String errorMsg) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("reason", errorMsg);
        trackEvent(TrackingEvents.dialogFail, extra);
    }

    public static void track(TrackingEvent trackingEvent) {
        // Collections.emptyMap is immutable, so a tracker that tries to add to the extra map of a
        // no-data event would get UnsupportedOperationException.
        trackEvent(trackingEvent, Collections.<String, Object>emptyMap());
    }

    /**
     * Every method above ends up here, so this is the single place that calls the tracker.
     */
    public static void trackEvent(TrackingEvent trackingEvent, Map<String, Object> extra) {
        tracker.track(trackingEvent, extra);
    }
}
