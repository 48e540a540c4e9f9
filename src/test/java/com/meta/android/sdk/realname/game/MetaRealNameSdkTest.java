package com.meta.android.sdk.realname.game;

import static com.meta.android.sdk.realname.game.RealNameTesting.await;
import static com.meta.android.sdk.realname.game.RealNameTesting.collector;
import static com.meta.android.sdk.realname.game.RealNameTesting.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.meta.android.internal.sdk.realname.data.login.MetaAppLoginInvoker;
import com.meta.android.internal.sdk.realname.ui.RealNameActivity;
import com.meta.android.sdk.realname.game.callback.UserInfoCallback;
import com.meta.android.sdk.realname.game.mix.lifecycle.ActivityTracker;
import com.meta.android.sdk.realname.game.mix.report.TrackingManager;
import com.meta.android.sdk.realname.game.mix.util.ResourceHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MetaRealNameSdkTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        RealNameTesting.freshPlayer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        MetaRealNameSdk.destroy();
    }

    private String init(Context context, String appKey) throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        MetaRealNameSdk.init(context, appKey, MetaRealNameSdk.TYPE_REAL_NAME_ONLY, result::set);
        await(() -> result.get() != null);
        return result.get();
    }

    private static String[] fetch() throws Exception {
        AtomicReference<String[]> result = new AtomicReference<>();
        MetaRealNameSdk.fetchUserInfo(new UserInfoCallback() {
            public void onSuccess(String info) {
                result.set(new String[]{info});
            }

            public void onFail(int code, String msg) {
                result.set(new String[]{null, String.valueOf(code), msg});
            }
        });
        await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void initOutsideHostUsesLocalPlayer() throws Exception {
        JSONObject info = new JSONObject(init(app, "game-key"));
        assertFalse(info.getString("uid").isEmpty());
        assertFalse(info.getBoolean("isRealName"));
        assertNotNull(fetch()[0]);
    }

    private Context host() {
        return new ContextWrapper(app) {
            @Override
            public File getCacheDir() {
                return new File("/data/data/com.meta.box/virtual/data/user/0/org.cocos2dx.javascript/cache");
            }
        };
    }

    @Test
    public void initInsideHostRunsControlUserRequestAndForcedScreen() throws Exception {
        server.forceRealName = true;
        AtomicReference<String> result = new AtomicReference<>();
        MetaRealNameSdk.init(host(), "game-key", MetaRealNameSdk.TYPE_REAL_NAME_REWARD, result::set);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra(RealNameActivity.EXTRA_FORCE_AUTH, false));
        RealNameActivity activity = Robolectric.buildActivity(RealNameActivity.class, intent).setup().get();
        assertEquals(View.GONE, activity.findViewById(ResourceHelper.getId(activity, "ivCloseReal")).getVisibility());
        TextView title = activity.findViewById(ResourceHelper.getId(activity, "tvTitleReal"));
        assertEquals("完成233乐园实名认证领取奖励", title.getText().toString());
        ((TextView) activity.findViewById(ResourceHelper.getId(activity, "et_name"))).setText("张三");
        ((TextView) activity.findViewById(ResourceHelper.getId(activity, "et_card_no"))).setText("11010519491231002X");
        activity.findViewById(ResourceHelper.getId(activity, "tv_submit_verify")).performClick();
        await(() -> activity.authSuccessDialog != null);
        activity.findViewById(ResourceHelper.getId(activity, "btn_positive")).performClick();
        JSONObject info = new JSONObject(result.get());
        assertTrue(info.getString("uid").startsWith("meta_"));
        assertTrue(info.getBoolean("isRealName"));
        assertFalse(info.getBoolean("isVisitor"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void initInsideHostAnswersWhenTheHostLoginFails() throws Exception {
        MetaAppLoginInvoker.loggedOut = true;
        assertFalse(new JSONObject(init(host(), "game-key")).getBoolean("isRealName"));
        assertNotNull(fetch());
    }

    @Test
    public void fetchUserInfoReadsServerAndReportsErrorAnswer() throws Exception {
        init(app, "game-key");
        JSONObject info = new JSONObject(fetch()[0]);
        assertTrue(info.getBoolean("isVisitor"));
        assertEquals(0, info.getInt("age"));
        MetaRealNameSdk.destroy();
        init(app, "");
        String[] failed = fetch();
        assertEquals("401", failed[1]);
        assertTrue(failed[2].contains("appKey"));
    }

    @Test
    public void rewardsToggleAnswersTheGameSwitch() throws Exception {
        init(app, "game-key");
        server.rewardSwitches.put("乐园 game", false);
        AtomicReference<Boolean> off = new AtomicReference<>();
        AtomicReference<Boolean> on = new AtomicReference<>();
        RewardsToggle.checkRealNameRewardsToggle("乐园 game", (value, code, msg) -> off.set(value));
        RewardsToggle.checkRealNameRewardsToggle("game-on", (value, code, msg) -> on.set(value));
        await(() -> off.get() != null && on.get() != null);
        assertFalse(off.get());
        assertTrue(on.get());
    }

    @Test
    public void destroyReleasesAndInitWorksAgain() throws Exception {
        init(app, "game-key");
        MetaRealNameSdk.destroy();
        try {
            MetaRealNameSdk.fetchUserInfo(null);
            fail();
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().contains("init()"));
        }
        init(app, "game-key");
        assertNotNull(fetch()[0]);
    }

    @Test
    public void activityTrackerReportsBackgroundOnTheMainThread() {
        AtomicReference<Thread> background = new AtomicReference<>();
        ActivityTracker.getInstance().attach(app);
        ActivityTracker.getInstance().addListener(new ActivityTracker.LifecycleListener() {
            public void onForeground() {
            }

            public void onBackground() {
                background.set(Thread.currentThread());
            }
        });
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        assertEquals(Looper.getMainLooper().getThread(), background.get());
    }

    @Test
    public void eventsReachCollectorAndFailedPostsGoToTrackingManager() throws Exception {
        init(app, "game-key");
        fetch();
        await(() -> collector.kinds().contains("event_sdk_realname_auth_user_state"));
        assertTrue(collector.events.stream().anyMatch(log -> "game-key".equals(log.getString("appkey", ""))
                && log.getInt("visitor", -1) == 1));
        String url = System.getProperty("meta.realname.track");
        int failed = TrackingManager.getInstance().failedEvents.size();
        System.setProperty("meta.realname.track", "http://127.0.0.1:1/in_purchase/intermodal");
        try {
            fetch();
            await(() -> TrackingManager.getInstance().failedEvents.size() > failed);
        } finally {
            System.setProperty("meta.realname.track", url);
        }
        assertTrue(TrackingManager.getInstance().failedEvents.get(failed).getData().contains("event_sdk_realname_auth_user_state"));
    }
}
