package org.cocos2dx.javascript;

import static com.meta.android.sdk.realname.game.RealNameTesting.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meta.android.internal.sdk.realname.ui.RealNameActivity;
import com.meta.android.sdk.realname.game.MetaRealNameSdk;
import com.meta.android.sdk.realname.game.RealNameTesting;
import com.meta.android.sdk.realname.game.mix.util.ResourceHelper;
import com.ss.union.game.sdk.v.core.updateVTips.fragment.VAppNotSupportTipsFragment;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

import org.cocos2dx.javascript.wxapi.WXEntryActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppActivitySdkTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final List<String> js = Cocos2dxJavascriptJavaBridge.evaluated;
    private AppActivity app;

    @Before
    public void launch() {
        app = AppActivityTest.launch();
    }

    private RealNameActivity realNameScreen() throws Exception {
        await(() -> shadowOf(context).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(RealNameActivity.class, shadowOf(context).getNextStartedActivity()).setup().get();
    }

    private static View view(RealNameActivity screen, String id) {
        return screen.findViewById(ResourceHelper.getId(screen, id));
    }

    @Test
    public void realNamePromptFor233UserInsideTheHost() throws Exception {
        RealNameTesting.freshPlayer();
        File hostCache = new File(context.getFilesDir(), "com.meta.box/virtual/data/user/0/org.cocos2dx.javascript/cache");
        hostCache.mkdirs();
        ReflectionHelpers.setField(app.getBaseContext(), "mCacheDir", hostCache);
        AppActivity.initAppConfig("{'AppId':'5001121','AppName':'demo','FullVideo':'','Banner':'','Inters':'','Video':'',"
                + "'Splash':'','SplashCode':'','Umeng':''}");
        ShadowLooper.idleMainLooper();
        try {
            AppActivity.initAdTow();
            view(realNameScreen(), "ivCloseReal").performClick();
            AppActivity.tryShowRealWindow();
            RealNameActivity screen = realNameScreen();
            assertNull(screen.bindPhoneDialog);
            assertEquals(View.VISIBLE, view(screen, "rl_real_name_dialog_view").getVisibility());
            view(screen, "ivCloseReal").performClick();
            assertEquals("[TwoSDK.listenerShowRealWindowResult(\"false\");]", js.toString());

            AppActivity.tryShowRealWindow();
            RealNameActivity second = realNameScreen();
            ((TextView) view(second, "et_name")).setText("张三");
            ((TextView) view(second, "et_card_no")).setText("11010519491231002X");
            view(second, "tv_submit_verify").performClick();
            await(() -> second.authSuccessDialog != null);
            view(second, "btn_positive").performClick();
            assertEquals("TwoSDK.listenerShowRealWindowResult(\"true\");", js.get(1));

            int fetched = ShadowLog.getLogsForTag("AD_TAG").size();
            AppActivity.tryShowRealWindow();
            await(() -> ShadowLog.getLogsForTag("AD_TAG").size() > fetched);
            assertNull(shadowOf(context).peekNextStartedActivity());
            assertEquals(2, js.size());
        } finally {
            MetaRealNameSdk.destroy();
        }
    }

    private static AlertDialog lastDialog(String title) {
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, shadowOf(dialog).getTitle());
        return dialog;
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void ysdkGuestLoginAccountChoiceAndAntiAddiction() {
        AppActivity.initYsdk();
        AlertDialog tip = lastDialog("健康游戏提示");
        assertEquals("您当前为游客模式，游客体验时长剩余60分钟", shadowOf(tip).getMessage());
        assertEquals("[FMMSKD.listenerInitYsdkFinish();]", js.toString());
        press(tip, DialogInterface.BUTTON_POSITIVE);

        YSDKApi.wakeup(ePlatform.QQ, "qq-4001");
        press(lastDialog("异账号提示"), DialogInterface.BUTTON_POSITIVE);
        assertEquals("选择使用本地账号", ShadowToast.getTextOfLatestToast());

        ShadowLooper.idleMainLooper(60, TimeUnit.MINUTES);
        AlertDialog out = lastDialog("健康游戏提示");
        assertEquals("游客体验时长已用完，无法继续游戏", shadowOf(out).getMessage());
        press(out, DialogInterface.BUTTON_POSITIVE);

        YSDKApi.wakeup(ePlatform.QQ, "qq-4001");
        AlertDialog expired = lastDialog("提示");
        assertEquals("登录失效,请重新登录", shadowOf(expired).getMessage());
        assertEquals("退出游戏", expired.getButton(DialogInterface.BUTTON_NEUTRAL).getText());
        press(expired, DialogInterface.BUTTON_POSITIVE);
        AlertDialog noTimeLeft = lastDialog("健康游戏提示");
        assertEquals("游客体验时长已用完，无法继续游戏", shadowOf(noTimeLeft).getMessage());
        press(noTimeLeft, DialogInterface.BUTTON_POSITIVE);
        assertEquals("[FMMSKD.listenerInitYsdkFinish();, cc.game.end();, FMMSKD.listenerInitYsdkFinish();, cc.game.end();]", js.toString());
    }

    @Test
    public void weChatWithoutTheAppAndItsLoginAnswer() {
        AppActivity.weiXinLogin("s1");
        ShadowLooper.idleMainLooper();
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
        String share = "{'type':0,'title':'t','content':'c','url':'https://game.example/','imgUrl':'https://game.example/i.png','shareImg':'/none.png'}";
        AppActivity.weixinShareContent(share);
        AppActivity.weixinShareContentImg(share);
        ShadowLooper.idleMainLooper();
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        AppActivity.openWeixin();
        assertEquals("weixin://", shadowOf(app).getNextStartedActivity().getDataString());

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "0a1Wx-code";
        resp.state = "s1";
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = context.getPackageName();
        args.content = "weixin://sendresp?appid=" + AppConfig.wxAppId;
        args.bundle = answer;
        MMessageActV2.send(context, args);
        Intent fromWeChat = shadowOf(context).getNextStartedActivity();
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).create().get().isFinishing());
        assertEquals("[FMAppTopOn.listenerWxLogin(\"0a1Wx-code\");]", js.toString());
    }

    @Test
    public void weChatWebpageShareGoesOnWithoutAThumbnail() {
        List<BaseReq> sent = new ArrayList<>();
        AppActivity.wxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (api, method, args) -> method.getName().equals("sendReq") ? sent.add((BaseReq) args[0]) : method.getName().equals("isWXAppInstalled"));
        String share = "{'type':1,'title':'t','content':'c','url':'https://game.example/','imgUrl':'%s'}";
        AppActivity.weixinShareContent(String.format(share, "http://127.0.0.1:1/i.png"));
        AppActivity.weixinShareContent(String.format(share, ""));
        assertEquals(2, sent.size());
        WXMediaMessage message = ((SendMessageToWX.Req) sent.get(1)).message;
        assertEquals("https://game.example/", ((WXWebpageObject) message.mediaObject).webpageUrl);
        assertNull(message.thumbData);
    }

    private View tipsButton(String id) {
        VAppNotSupportTipsFragment.show();
        ShadowLooper.idleMainLooper();
        DialogFragment tips = (DialogFragment) app.getFragmentManager().findFragmentByTag("VAppNotSupportTipsFragment");
        return tips.getDialog().findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName()));
    }

    @Test
    public void appNotSupportedTipsExitOrUpdate() {
        System.setProperty("buyout.webUrl", "https://buyout.example/game/5001121");
        tipsButton("v_fragment_vapp_not_support_tips_update").performClick();
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://buyout.example/game/5001121", browser.getDataString());
        tipsButton("v_fragment_vapp_not_support_tips_exit").performClick();
        assertTrue(app.isFinishing());
        assertEquals("[mmy_sdk_upgradepopup {upgradepopup_click=confirm}, mmy_sdk_upgradepopup {upgradepopup_click=cancel}]",
                ShadowLog.getLogsForTag("PageStater").stream().map(l -> l.msg).toList().toString());
    }
}
