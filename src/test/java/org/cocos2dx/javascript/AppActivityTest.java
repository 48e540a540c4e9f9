package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.bytedance.msdk.api.TTMediationAdSdk;
import com.meta.android.mpg.cm.MetaAdApi;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private static final String CONFIG = "{'AppId':'5001121','AppName':'demo','FullVideo':'f1','Banner':'b1','Inters':'i1',"
            + "'Video':'v1','Splash':'s1','SplashCode':'c1','Umeng':'%s'}";
    private AppActivity app;
    private final Application context = RuntimeEnvironment.getApplication();

    // the app as Android starts it, without what earlier tests left in the shell's statics
    static AppActivity launch() {
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        AppActivity.msdkRewardVideo = null;
        AppActivity.msdkBannerView = null;
        AppActivity.msdkInterstitialView = null;
        AppActivity.mFullVideoadview = null;
        MetaAdApi.noAd = null;
        return Robolectric.buildActivity(AppActivity.class).create().start().resume().visible().get();
    }

    @Before
    public void setUp() {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        app = launch();
    }

    private ViewGroup frame() {
        return (ViewGroup) ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0);
    }

    private void config(String json) {
        AppActivity.initAppConfig(json);
        ShadowLooper.idleMainLooper();
    }

    private static boolean logged(String msg) {
        return ShadowLog.getLogsForTag("AD_TAG").stream().anyMatch(l -> l.msg.equals(msg));
    }

    @Test
    public void launchKeepsTheDeviceAndBackTwiceEndsTheGame() {
        assertSame(app, AppActivity.activity);
        assertSame(frame(), app.getGLSurfaceView().getParent());
        assertEquals("a1b2c3d4e5f60718", AppActivity.getIdentifierForIdentifier());
        assertTrue((app.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(app.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        ShadowLooper.idleMainLooper();
        assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
        assertTrue(Cocos2dxJavascriptJavaBridge.evaluated.isEmpty());
        app.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        app.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("[cc.game.end();]", Cocos2dxJavascriptJavaBridge.evaluated.toString());
    }

    @Test
    public void initAppConfigStoresTheIdsAndStartsTheSdks() {
        config(String.format(CONFIG, "um-key"));
        assertEquals("v1", AppConfig.ARewardedVideoID);
        assertEquals("um-key", AppConfig.UMInitId);
        SharedPreferences saved = context.getSharedPreferences("RYSplashData", Context.MODE_PRIVATE);
        assertEquals("5001121", saved.getString("m_AppId", ""));
        assertEquals("c1", saved.getString("m_Splash_Code", ""));
        assertTrue(TTMediationAdSdk.configLoadSuccess());
        assertFalse(logged("友盟id未配置"));

        config(String.format(CONFIG, "").replace("'Inters':'i1',", ""));
        assertTrue(logged("initAppConfig  异常错误：No value for Inters"));
        config(String.format(CONFIG, ""));
        assertTrue(logged("友盟id未配置"));
    }

    @Test
    public void initDYGameMakesTheAdObjectsForTheConfiguredIds() {
        config(String.format(CONFIG, "um-key").replace("'Inters':'i1'", "'Inters':''"));
        AppActivity.initDYGame();
        ShadowLooper.idleMainLooper();
        assertTrue(AppConfig.VERTICAL);
        assertEquals("320:470", AppActivity.getScreenSize());
        assertEquals(36, AppActivity.oaid.length());
        assertNotNull(AppActivity.msdkRewardVideo);
        assertNotNull(AppActivity.mFullVideoadview);
        assertNull(AppActivity.msdkInterstitialView);
        assertTrue(frame().getChildAt(1) instanceof RelativeLayout);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void deviceCalls() throws Exception {
        AppActivity.copystr("邀请码 X9");
        assertEquals("邀请码 X9", ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        ReflectionHelpers.setStaticField(Build.class, "TAGS", "release-keys");
        assertEquals("", AppActivity.isDeviceRoot());
        ReflectionHelpers.setStaticField(Build.class, "TAGS", "test-keys");
        assertEquals("root", AppActivity.isDeviceRoot());

        assertFalse(AppActivity.checkInstallPermission());
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(app).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(AppActivity.checkInstallPermission());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String sd = AppActivity.getSDPath();
        assertEquals(Environment.getExternalStorageDirectory() + "/org.cocos2dx.javascript/", sd);

        File apk = new File(sd, "game.apk");
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        AppActivity.installApk(apk.getPath());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("content://org.cocos2dx.javascript.TTFileProvider/external/org.cocos2dx.javascript/game.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());

        File png = new File(sd, "share.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppActivity.saveImageToGallery(png.getPath(), "分享");
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(context.getContentResolver()).getInsertStatements().get(0).getUri());
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(context).getBroadcastIntents().get(0).getAction());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals(context.getFilesDir().getAbsolutePath(), AppActivity.getSDPath());
        assertEquals("Security", AppActivity.getAppName());
        assertEquals("1.0", AppActivity.getVersionName());
        JSONObject info = new JSONObject(AppActivity.getNotifyInfo());
        assertEquals("Security", info.getString("game_name"));
        assertEquals("a1b2c3d4e5f60718", info.getString("androidId"));
        assertEquals("root", info.getString("root"));
        AppActivity.showToast("你好");
        ShadowLooper.idleMainLooper();
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
    }
}
