package org.cocos2dx.javascript;

public class AppConfig {
    //穿山甲GroMore应用id和名字，由initAppConfig设置
    public static String AppId = "";
    public static String AppName = "";
    //开屏
    public static String ASplashID = "";
    public static String ASplash_CSJ_Code_ID = "";
    //广告位id
    public static String AFullVideoID = "";
    public static String ABannerID = "";
    public static String AInterstitialID = "";
    public static String ARewardedVideoID = "";
    //友盟
    public static String UMInitId = "";
    //微信开放平台的应用id：填上游戏自己的
    public static String wxAppId = "wx0000000000000000";
    //是否竖屏
    public static boolean VERTICAL = true;
    //banner参考尺寸
    public static int ABannerWidth = 600;
    public static int ABannerHeight = 150;
    //插屏尺寸
    public static int AInsertWidth = 600;
    public static int AInsertHeight = 600;
}
