package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.banner.TTAdBannerListener;
import com.meta.android.mpg.cm.MetaAdApi;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityAdsTest {
    private static final String CONFIG = "{'AppId':'5001121','AppName':'demo','FullVideo':'947000001','Banner':'947000002',"
            + "'Inters':'947000003','Video':'%s','Splash':'s1','SplashCode':'c1','Umeng':''}";
    private static final List<String> js = Cocos2dxJavascriptJavaBridge.evaluated;
    private AppActivity app;

    @Before
    public void launch() {
        app = AppActivityTest.launch();
    }

    private void game(String videoId) {
        AppActivity.initAppConfig(String.format(CONFIG, videoId));
        AppActivity.initDYGame();
        run();
    }

    private static List<String> run() {
        ShadowLooper.idleMainLooper();
        List<String> out = new ArrayList<>(js);
        js.clear();
        return out;
    }

    private static List<String> calls(String listener, String... events) {
        List<String> out = new ArrayList<>();
        for (String e : events) {
            String[] nameInfo = (e + "|").split("\\|", -1);
            out.add(listener + "(\"" + nameInfo[0] + "\",\"" + nameInfo[1].replace("'", "\\'") + "\");");
        }
        return out;
    }

    private static String shown(String id) {
        return "show|{'adId':'" + id + "','ecpm':'0','platformId':1}";
    }

    @Test
    @Config(qualifiers = "land")
    public void rewardedVideoPlaysInTheScreensOrientationAndRewardsWithoutANetworkName() {
        game("947000004");
        AppActivity.showVideoAd("{'extra':'e1'}");
        assertEquals(calls("FMMSKD.listenerVideoAd", "loadSuccess", shown("947000004"), "click", "finish", "reward", "close",
                "loadSuccess"), run());
        AdSlot slot = ReflectionHelpers.getField(ReflectionHelpers.getField(AppActivity.msdkRewardVideo, "mttRewardAd"), "slot");
        assertEquals(2, slot.getOrientation());
    }

    @Test
    public void rewardedVideoCachedForOneUserIsLoadedAgainForTheNext() {
        game("947000004");
        AppActivity.showVideoAd("{'userId':'u1','extra':'e1'}");
        run();
        AppActivity.showVideoAd("{'userId':'u2','extra':'e2'}");
        AdSlot slot = ReflectionHelpers.getField(ReflectionHelpers.getField(AppActivity.msdkRewardVideo, "mttRewardAd"), "slot");
        assertEquals("u2", slot.getUserID());
        assertEquals(calls("FMMSKD.listenerVideoAd", "loadSuccess", shown("947000004"), "click", "finish", "reward", "close",
                "loadSuccess"), run());
    }

    @Test
    public void rewardedVideoWithoutIdDoesNothingAndAnUnknownIdReportsLoadFail() {
        game("");
        AppActivity.showVideoAd("{'userId':'u1'}");
        assertEquals(0, run().size());
        game("v1");
        AppActivity.showVideoAd("{'userId':'u1'}");
        assertEquals(calls("FMMSKD.listenerVideoAd", "loadFail|{'code':'40007','message':'unknown ad unit id v1'}"), run());
    }

    @Test
    public void bannerLoadsIntoTheOverlayWhereAskedAndShowsAndHides() {
        game("947000004");
        AppActivity.createBanner("{'left':10,'top':20,'width':300,'autoShow':false}");
        assertEquals(calls("FMMSKD.listenerBannerAd", "loadSuccess|{'adId':'947000002','ecpm':'0','platformId':1}"), run());
        ViewGroup overlay = (ViewGroup) app.getGLSurfaceView().getParent();
        ViewGroup container = (ViewGroup) overlay.getChildAt(1);
        View banner = container.getChildAt(0);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(UIUtils.dip2px(app, 10), banner.getX(), 0);
        assertEquals(75, banner.getLayoutParams().height);
        AppActivity.showBanner("{'x':30,'y':40}");
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(calls("FMMSKD.listenerBannerAd", "show"), run());
        assertEquals(UIUtils.dip2px(app, 40), banner.getY(), 0);
        banner.performClick();
        assertEquals(calls("FMMSKD.listenerBannerAd", "click"), run());
        AppActivity.hideBanner();
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void bannerPlacedOrClosedWhileLoading() {
        game("947000004");
        AppActivity.createBanner("{'left':10,'top':20,'width':300,'autoShow':true}");
        AppActivity.showBanner("{'x':30,'y':40}");
        assertEquals(calls("FMMSKD.listenerBannerAd", "loadSuccess|{'adId':'947000002','ecpm':'0','platformId':1}", "show"), run());
        View banner = ((ViewGroup) ((ViewGroup) app.getGLSurfaceView().getParent()).getChildAt(1)).getChildAt(0);
        assertEquals(UIUtils.dip2px(app, 40), banner.getY(), 0);
        AppActivity.createBanner("{'left':10,'top':20,'width':300,'autoShow':true}");
        // the shown banner's close button, tapped as the new one loads
        ((TTAdBannerListener) ReflectionHelpers.getField(AppActivity.msdkBannerView, "ttAdBannerListener")).onAdClosed();
        assertEquals(calls("FMMSKD.listenerBannerAd", "close"), run());
    }

    @Test
    public void interstitialLoadsThenShows() {
        game("947000004");
        AppActivity.createInsertAd("{'autoShow':false}");
        assertEquals(calls("FMMSKD.listenerInsertAd", "loadSuccess"), run());
        AppActivity.showInsertAd();
        assertEquals(calls("FMMSKD.listenerInsertAd", shown("947000003"), "click", "close"), run());
    }

    @Test
    public void fullScreenVideoLoadsThenShows() {
        game("947000004");
        AppActivity.createfullAd("{'userid':'u1','audioshow':true}");
        assertEquals(calls("FMMSKD.listenerfullAd", "loadSuccess"), run());
        AppActivity.showfullAd();
        assertEquals(calls("FMMSKD.listenerfullAd", shown("947000001"), "click", "finish", "close"), run());
    }

    @Test
    public void ads233ReportShowAndCloseOrTheFailedShowToUnexportedReceivers() {
        AppActivity.playAdInterstitialAdTwo();
        assertEquals(Arrays.asList("TwoSDK.listenerAdTwoInterstitial(\"show\");", "TwoSDK.listenerAdTwoInterstitial(\"close\");"), run());
        AppActivity.playAdVideoTwo("1");
        assertEquals(Arrays.asList("TwoSDK.listenerAdTwoVideo(\"show\");", "TwoSDK.listenerAdTwoVideo(\"onAdReward\");",
                "TwoSDK.listenerAdTwoVideo(\"close\");"), run());
        MetaAdApi.noAd = "no fill";
        AppActivity.playAdInterstitialAdTwo();
        AppActivity.playAdVideoTwo("1");
        assertEquals(Arrays.asList("TwoSDK.listenerAdTwoInterstitial(\"showFailed\");", "TwoSDK.listenerAdTwoVideo(\"showFailed\");"), run());
        List<Integer> flags = new ArrayList<>();
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (receiver.intentFilter.getAction(0).contains(".mpg.")) {
                flags.add(receiver.flags);
            }
        }
        assertEquals(Arrays.asList(Context.RECEIVER_NOT_EXPORTED, Context.RECEIVER_NOT_EXPORTED), flags);
    }
}
