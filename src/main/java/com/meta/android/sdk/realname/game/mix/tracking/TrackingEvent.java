/*
 * Pairs an event's name, a snake_case key, with a readable label; both fields are public and can
 * be reassigned after construction.
 */
package com.meta.android.sdk.realname.game.mix.tracking;

public class TrackingEvent {

    public String name;

    public String label;

    public TrackingEvent(String name, String label) {
        this.name = name;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }
}
