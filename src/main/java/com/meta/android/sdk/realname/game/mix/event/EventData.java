/*
 * Holds one recorded event as a numeric id, a string payload and a timestamp, with toString giving
 * a one-line dump of all three fields.
 */
package com.meta.android.sdk.realname.game.mix.event;

public class EventData {
    public long id;
    public String data;
    public long timeStamp;

    public EventData(long id, String data, long timeStamp) {
        this.id = id;
        this.data = data;
        this.timeStamp = timeStamp;
    }

    @Override
    public String toString() {
        // The printed prefix is "EventDataEntity", not the class name, so log searches must match
        // that text.
        return "EventDataEntity{" +
                "id=" + id +
                ", data='" + data + '\'' +
                ", timeStamp=" + timeStamp +
                '}';
    }

    public String getData() {
        return data;
    }

    public long getId() {
        return id;
    }

    /**
     * Sets only the payload; id and timeStamp keep their default of 0.
     */
    public EventData(String data) {
        this.data = data;
    }
}
