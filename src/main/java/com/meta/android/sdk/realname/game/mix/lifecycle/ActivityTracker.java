/*
 * Counts activity starts and resumes through the application's lifecycle callbacks and tells each
 * LifecycleListener when the app moves to the foreground or background. Foreground fires on the
 * first start while the app is marked background. Background fires once no activity is started and
 * firstResume is true. After the last pause that happens through delayedCheck, posted on the main
 * looper 700 ms later, so a quick switch between activities produces no background event.
 */
package com.meta.android.sdk.realname.game.mix.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meta.android.sdk.realname.game.mix.util.Logger;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 在sdk内部跟踪Activity的生命周期，并通知监听器应用在前台和后台之间的切换。
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks
{

    /**
     * INSTANCE, with its main-looper Handler, is created on the first getInstance call.
     */
    public static class Holder
    {
        public static final ActivityTracker INSTANCE = new ActivityTracker();

        public static ActivityTracker getInstance()
        {
            return INSTANCE;
        }
    }

    public static ActivityTracker getInstance()
    {
        return Holder.getInstance();
    }

    public int startedCount  = 0;
    public int resumedCount  = 0;
    public boolean firstResume  = true;
    public boolean inBackground = true;
    /**
     * The copy-on-write set drops duplicate listeners, and dispatch iterates a snapshot even if
     * listeners are added meanwhile.
     */
    public final Set<LifecycleListener> listeners = new CopyOnWriteArraySet<>();

    public Runnable       delayedCheck = new Runnable()
    {
        @Override
        public void run()
        {
            // If nothing resumed during the 700 ms wait, firstResume becomes true so
            // dispatchBackground can fire.
            resetFirstResume();
            dispatchBackground();
        }
    };
    public Application    application;
    public Handler        handler;

    public final void resetFirstResume()
    {
        if (resumedCount == 0)
        {
            firstResume = true;
        }
    }

    public ActivityTracker()
    {
        handler = new Handler(Looper.getMainLooper());
    }

    public void attach(Application application)
    {
        this.application = application;

        if (null != application)
        {
            // Removing first keeps repeated attach calls on the same application from registering
            // this tracker twice.
            application.unregisterActivityLifecycleCallbacks(this);
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    /**
     * 注册监听器
     *
     * @param listener 回调监听
     */
    public void addListener(LifecycleListener listener)
    {
        listeners.add(listener);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle)
    {
        Logger.d("-onActivityCreated-", activity);
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity)
    {
        Logger.d("-onActivityDestroyed-", activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity)
    {
        Logger.d("-onActivityPaused-", activity);
        if (startedCount == 0)
        {
            inBackground = false;
        }

        // A pause with no resumed activity recorded clears firstResume, so a later stop does not
        // report background by itself.
        if (resumedCount == 0)
        {
            firstResume = false;
        }
        resumedCount = Math.max(resumedCount - 1, 0);
        if (resumedCount == 0)
        {
            // Trace for one activity: the pause posts this check, the stop then finds firstResume
            // false and stays silent, and 700 ms later the check reports background.
            handler.postDelayed(delayedCheck, 700);
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity)
    {
        Logger.d("-onActivityResumed-", activity);
        // On the first resume after launch this only clears firstResume. Later, a resume within
        // the 700 ms window cancels the pending check, e.g. when moving from one activity to the
        // next.
        if (++resumedCount == 1)
        {
            if (firstResume)
            {
                firstResume = false;
            }
            else
            {
                handler.removeCallbacks(delayedCheck);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle)
    {
        // Non-op
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity)
    {
        Logger.d("-onActivityStarted-", activity);
        // Only the step from zero to one started activity, while marked background, notifies
        // onForeground; inBackground starts as true, so the first start counts.
        if (++startedCount == 1 && inBackground)
        {
            for (LifecycleListener listener : listeners)
            {
                listener.onForeground();
            }
            inBackground = false;
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity)
    {
        Logger.d("-onActivityStopped-", activity);
        startedCount = Math.max(startedCount - 1, 0);
        dispatchBackground();
    }

    public final void dispatchBackground()
    {
        if (startedCount == 0 && firstResume)
        {
            for (LifecycleListener listener : listeners)
            {
                listener.onBackground();
            }
            inBackground = true;
        }
    }

    public interface LifecycleListener
    {

        void onForeground();

        void onBackground();
    }
}
