package com.meta.android.sdk.realname.game;

import static org.junit.Assert.assertTrue;

import com.meta.android.internal.sdk.realname.data.login.MetaAppLoginInvoker;
import com.meta.android.sdk.realname.game.mix.api.UserInfo;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import standin.AnalyticsCollector;
import standin.RealNameServer;

public final class RealNameTesting {

    public static RealNameServer server;
    public static AnalyticsCollector collector;

    /** Starts the stand-in servers (once) and gives each test a fresh player on them. */
    public static void freshPlayer() throws Exception {
        server = RealNameServer.start();
        collector = AnalyticsCollector.start();
        synchronized (server) {
            server.users.clear();
            server.boundPhones.clear();
            server.forceRealName = false;
        }
        MetaAppLoginInvoker.loggedOut = false;
        UserInfo user = UserInfo.getInstance();
        user.sessionId = "";
        user.isRealName = false;
        user.isVisitor = true;
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }
}
