package com.meta.android.sdk.realname.game.mix.lifecycle;

/**
 * 宿主App应用从后台进入到前台的事件监听
 */
public interface ForegroundListener
{
    /**
     * 从后台切换到前台
     */
    void onForeground();

    /**
     * 从前台切换到后台
     */
    void onBackground();
}
