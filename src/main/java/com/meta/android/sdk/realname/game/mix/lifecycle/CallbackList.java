/*
 * Keeps ForegroundListener instances in a lazily created list and notifies each in insertion
 * order. A listener added twice is notified twice.
 */
package com.meta.android.sdk.realname.game.mix.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class CallbackList
{
    public List<ForegroundListener> listeners;

    public void notifyBackground()
    {
        if (null != listeners)
        {
            // The size is read once, so a listener added during notification is skipped in this
            // pass.
            int size = listeners.size();
            for (int i = 0; i < size; i++)
            {
                listeners.get(i).onBackground();
            }
        }
    }

    public void add(ForegroundListener foregroundListener)
    {
        if (null == listeners)
        {
            listeners = new ArrayList<>();
        }
        listeners.add(foregroundListener);
    }

    public void notifyForeground()
    {
        if (null != listeners)
        {
            int size = listeners.size();
            for (int i = 0; i < size; i++)
            {
                listeners.get(i).onForeground();
            }
        }
    }
}
