/*
 * Connects a Cocos2d-x JavaScript game to native Android services: several ad formats, real-name
 * checks, WeChat login and sharing, device details and lifecycle forwarding. Script code calls the
 * public static methods, which reach the app through the static activity set in onCreate. They hop
 * to the UI thread to drive ad views and SDK calls, and send results back by posting evalString
 * calls to the GL thread, with jsStringLiteral escaping the event text. The expected order is
 * onCreate, then initAppConfig to fill the AppConfig IDs and start analytics, then initDYGame to
 * create the ad objects whose IDs are non-empty.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.meta.android.mpg.cm.MetaAdApi;
import com.meta.android.mpg.cm.api.IAdCallback;
import com.meta.android.sdk.realname.game.MetaRealNameSdk;
import com.meta.android.sdk.realname.game.callback.RealNameAuthResultCallback;
import com.meta.android.sdk.realname.game.callback.UserInfoCallback;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.umeng.commonsdk.utils.UMUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.ad.MBannerView;
import org.cocos2dx.javascript.ad.MInterstitialView;
import org.cocos2dx.javascript.ad.MRewardVideo;
import org.cocos2dx.javascript.ad.mFullVideoad;
import org.cocos2dx.javascript.config.TTAdManagerHolder;
import org.cocos2dx.javascript.util.UserData;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs as the engine's activity. A second instance that is not the task root returns early from
 * onCreate, so the statics stay bound to the first root instance.
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Holds ANDROID_ID once onCreate has run and is empty before that. It is returned by
     * getIdentifierForIdentifier and sent as androidId in getNotifyInfo.
     */
    public static String strIdentifier = "";
	/**
	 * Set only by a task-root onCreate. The static bridge methods use it for context and thread
	 * hops, so they need onCreate to have run first.
	 */
	public static AppActivity activity = null;
	/**
	 * Stays null unless initGame saw a non-empty AFullVideoID; createfullAd and showfullAd check
	 * for this and do nothing while it is null.
	 */
	public static mFullVideoad mFullVideoadview =null;

	/**
	 * Created in initGame only when ARewardedVideoID is non-empty; showVideoAd checks that same ID
	 * before it touches this field.
	 */
	public static MRewardVideo msdkRewardVideo =null;//全屏广播激励视频
    /**
     * Created by initGame only when ABannerID is non-empty. The banner methods dereference it
     * directly, so they should only be called after that.
     */
    public static MBannerView msdkBannerView =null;
    /**
     * Constructed by initGame only when AInterstitialID is non-empty. createInsertAd and
     * showInsertAd use it without a null check.
     */
    public static MInterstitialView msdkInterstitialView=null;
	/**
	 * Created by registerToWX. weiXinLogin and both share methods call it directly, so
	 * registerToWX must have succeeded first.
	 */
	public static IWXAPI wxApi;
	//上次点击退出游。
	private long exitTime = 0;
	//退出游戏状态
	private boolean exitState = true;
	/**
	 * Kept so onDestroy can unregister the same receiver that registerToWX registered.
	 */
	private BroadcastReceiver wxReceiver;

	/**
	 * Filled in asynchronously by the UMConfigure.getOaid callback in initGame; getNotifyInfo
	 * sends whatever value is present, possibly still empty.
	 */
	public static String oaid = "";
	public  static void initAdTow(){
		// Uses AppConfig.AppId, which initAppConfig assigns, so this only sees the configured ID
		// if it is called after that.
		MetaRealNameSdk.init(activity, AppConfig.AppId, MetaRealNameSdk.TYPE_REAL_NAME_ONLY, null);
	}
	public  static void registerJuliang(){
	}
	public  static void initLeishou(){
	}

	public  static void initLeishouAuthen(){
	}
	public  static void initYsdk(){
		// YSDKDemoApi.initYsdk is posted to the UI thread, so script callers on the GL thread can
		// trigger it.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				YSDKDemoApi.initYsdk();
			}
		});
	}
	public static void  tryShowRealWindow(){
		// Asks the real-name SDK for the user record. Only an explicit isRealName of false opens
		// the verification dialog; a failed fetch is just logged.
		MetaRealNameSdk.fetchUserInfo(new UserInfoCallback() {
			@Override
			public void onSuccess(String value) {
				Log.i("AD_TAG","fetchUserInfo error="+value);
				try {
					JSONObject person = new JSONObject(value);
					// getBoolean throws when the key is missing or not a boolean, so a malformed
					// record goes to the catch below and no dialog opens.
					Boolean isReal = person.getBoolean("isRealName");
					if(!isReal){
						showRealWindow();
					}
				}
				catch (JSONException e) {
					Log.e("AD_TAG","用户数据 异常错误："+e.getMessage());
				}
			}
			@Override
			public void onFail(int code, String msg) {
				Log.e("AD_TAG","fetchUserInfo error="+msg);
			}
		});
	}
	/** Show realName Window */
	private static void showRealWindow() {
		// The dialog's outcome, true or false, is relayed to script through
		// listenerShowRealWindowResult.
		MetaRealNameSdk.realNameAuth(AppActivity.activity, MetaRealNameSdk.TYPE_REAL_NAME_ONLY, new RealNameAuthResultCallback() {
			@Override
			public void onRealNameAuthResult(boolean result) {
				Log.d("AD_TAG", "realNameAuth result=" + result);
				listenerShowRealWindowResult(result);
			}
		});
	}
	private static void listenerShowRealWindowResult(final Boolean isSuccess) {
		AppActivity.activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				// The Boolean is turned into text and quoted, so script receives the string "true"
				// or "false", not a boolean. It comes from a primitive, so it is never null.
				Cocos2dxJavascriptJavaBridge.evalString("TwoSDK.listenerShowRealWindowResult(\""+String.valueOf(isSuccess)+"\");");
			}
		});
	}

	public static String jsStringLiteral(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '\\': sb.append("\\\\"); break;
				case '"': sb.append("\\\""); break;
				case '\'': sb.append("\\'"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				default:
					if (c < 0x20 || c == 0x2028 || c == 0x2029) {
						sb.append(String.format("\\u%04x", (int) c));
					} else {
						sb.append(c);
					}
			}
		}
		return sb.toString();
	}

	/**
	 * Posted through runOnGLThread so the script runs on the engine's thread instead of the ad
	 * SDK's callback thread.
	 */
	static void listenerAdTwoVideo(final String event){
		AppActivity.activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString("TwoSDK.listenerAdTwoVideo(\""+ jsStringLiteral(event) + "\");");
			}
		});
	}

	private static void listenerAdTwoInterstitial(final String event){
		AppActivity.activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString("TwoSDK.listenerAdTwoInterstitial(\""+ jsStringLiteral(event) + "\");");
			}
		});
	}

	/**
	 * showid must be a decimal integer string. Anything else, such as "", is logged and no ad is
	 * requested.
	 */
	public static void playAdVideoTwo(final String showid){
		try {
			MetaAdApi.get().showVideoAd(Integer.parseInt(showid), new AdTwoVideoCallback());
		} catch (NumberFormatException e) {
			Log.e("AD_TAG","没有找到233 视频id "+showid);
		}
	}

	public static void playAdInterstitialAdTwo(){
		// Each of the four callbacks sends one fixed event name (show, showFailed, click, close)
		// to script; the failure code and message only reach the log.
		MetaAdApi.get().showInterstitialAd(-1, new IAdCallback() {
			@Override
			public void onAdShow() {
				Log.d("AD_TAG","onAdShow");
				listenerAdTwoInterstitial("show");
			}

			@Override
			public void onAdShowFailed(int ec, String em) {
				Log.d("AD_TAG","onAdShowFailed： "+ec+"||"+em);
				listenerAdTwoInterstitial("showFailed");
			}

			@Override
			public void onAdClick() {
				Log.d("AD_TAG","onAdClick");
				listenerAdTwoInterstitial("click");
			}

			@Override
			public void onAdClose() {
				Log.d("AD_TAG","onAdClose");
				listenerAdTwoInterstitial("close");
			}
		});
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returning here skips the static assignments, SDK init and WeChat registration. A
		// relaunch that creates a non-root copy therefore does not rebind activity or register a
		// second receiver.
		if (!isTaskRoot()) {
			// 如果当前Activity不是Task中的Root Activity
			// 则不执行下面的初始化逻辑
			return;
		}
		activity=this;
		SDKWrapper.getInstance().init(this);
		// ANDROID_ID is read once here and cached for the identifier and device-info getters.
		strIdentifier = android.provider.Settings.Secure.getString(getContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		Log.i("AD_TAG","唯一码：" + strIdentifier);

		// Keeps the display awake while the activity is in front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		registerToWX();
	}

	public void addSplashView(final View view){
		// Adds to the engine's frame layout, so it must run on the UI thread.
		mFrameLayout.addView(view);
	}

    /**
     * Convenience overload that sends an empty info string.
     */
    public static void listenerMSDK_Video(String name){
		listenerMSDK_Video(name,"");
	}
	//视频广播的回调
    public static void listenerMSDK_Video(final String name,final String info){
		// Logs the raw values; only the copy sent to script is escaped.
		Log.e("AD_TAG","FMMSKD.listenerVideoAd(\""+ name + "\",\""+ info +"\");");
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("FMMSKD.listenerVideoAd(\""+ jsStringLiteral(name) + "\",\""+ jsStringLiteral(info) +"\");");
            }
        });
    }
	public static void showVideoAd(final String jsonInfo) {
		AppActivity.activity.runOnUiThread(new Runnable() {
			public void run() {
				// The ID check also guards msdkRewardVideo, which initGame creates only under this
				// same condition.
				if (AppConfig.ARewardedVideoID.length() > 0){
					String userId = "";
					String extra ="";
					JSONObject jsonObject = null;
					try {
						// userId and extra are optional and default to "". For example,
						// {"userId":"u1"} results in showView("u1", ""). Malformed JSON is logged
						// and nothing is shown.
						jsonObject = new JSONObject(jsonInfo);
						if (jsonObject.has("userId")) {
							userId = jsonObject.getString("userId");
						}
						if (jsonObject.has("extra")) {
							extra = jsonObject.getString("extra");
						}
						msdkRewardVideo.showView(userId,extra);
					} catch (JSONException e) {
						Log.e("AD_TAG","showCSJ_extraVideo 异常错误："+e.getMessage());
					}
				}
			}
		});
	}


	public static void listenerMSDK_fullAd(String name){
		listenerMSDK_fullAd(name,"");
	}

	public static void listenerMSDK_fullAd(final String name,final String info){
		activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString("FMMSKD.listenerfullAd(\""+ jsStringLiteral(name) + "\",\""+ jsStringLiteral(info) +"\");");
			}
		});
	}


	public static void createfullAd(String jsonInfo) {
		if (mFullVideoadview != null){
			try {
				// JSON is parsed on the caller's thread. Both userid and audioshow are required,
				// so a missing key throws before anything is posted and no ad loads.
				JSONObject msg = new JSONObject(jsonInfo);
				Log.i("AD_TAG",jsonInfo);
				final String userid = msg.getString("userid");
				final boolean audioshow = msg.getBoolean("audioshow");
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mFullVideoadview.loadAd(userid,audioshow);
					}
				});
			}
			catch (JSONException e) {
				Log.e("AD_TAG","createInsertAd 异常错误："+e.getMessage());
			}
		}
	}
	public static void showfullAd() {
		if (mFullVideoadview != null){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mFullVideoadview.showView();
				}
			});


		}
	}

	public static void listenerMSDK_InsertAd(String name){
		listenerMSDK_InsertAd(name,"");
	}
	public static void listenerMSDK_InsertAd(final String name,final String info){
		activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString("FMMSKD.listenerInsertAd(\"" + jsStringLiteral(name) + "\",\"" + jsStringLiteral(info) + "\");");
			}
		});
	}

	public static void createInsertAd(final String jsonInfo) {
		try {
			// autoShow is required; without it the JSONException is logged and no load is posted.
			JSONObject msg = new JSONObject(jsonInfo);
			Log.d("AD_TAG",jsonInfo);
			final boolean autoShow = msg.getBoolean("autoShow");
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					msdkInterstitialView.loadView(autoShow);
				}
			});
		}
		catch (JSONException e) {
			Log.e("AD_TAG","createInsertAd 异常错误："+e.getMessage());
		}
	}
	public static void showInsertAd() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				msdkInterstitialView.showView();
			}
		});
	}
	public static void listenerMSDK_Banner(String name) {listenerMSDK_Banner(name,"");}
	//广播的回调
	public static void listenerMSDK_Banner(final String name, final String info) {
		Log.d("AD_TAG","FMMSKD.listenerBannerAd(\""+ name + "\",\""+ info +"\");");
		activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString("FMMSKD.listenerBannerAd(\""+ jsStringLiteral(name) + "\",\""+ jsStringLiteral(info) +"\");");
			}
		});
	}

	public static void createBanner(final String jsonInfo) {
		try {
			Log.d("AD_TAG",jsonInfo);
			JSONObject msg = new JSONObject(jsonInfo);
			// All four keys are required. The doubles are narrowed to float before being handed to
			// loadView on the UI thread.
			final float left =(float) msg.getDouble("left");
			final float top =(float)msg.getDouble("top");
			final float width = (float)msg.getDouble("width");
			final boolean autoShow = msg.getBoolean("autoShow");
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					msdkBannerView.loadView(left,top,width,autoShow);
				}
			});
		}
		catch (JSONException e) {
			Log.e("AD_TAG","createBanner 异常错误："+e.getMessage());
	}
		}

	public static void showBanner(final String positionJson) {
		//{"x": 1234,"y": 1234,}
		final float y;
		final float x;
		// The finals can only be assigned once, so the parsed values go into temporaries first. An
		// empty string sends -999 for both. A partial parse keeps -999 for any value not yet read:
		// {"x":10} gives x=10 and y=-999, because getDouble("y") throws after x is stored.
		if(positionJson.length()>0){
			float ty =-999;
			float tx = -999;
			try {
				JSONObject msg = new JSONObject(positionJson);
				 tx =(float) msg.getDouble("x");
				 ty =(float)msg.getDouble("y");
			}
			catch (JSONException e) {
				Log.e("AD_TAG","showBanner 异常错误："+e.getMessage());
			}
			y = ty;
			x= tx;
		}else{
			y = -999;
			x= -999;
		}

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				msdkBannerView.showView(x,y);
			}
		});

	}


	public static void hideBanner() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				msdkBannerView.hideView();
			}
		});
	}

	/**
	 * The auto show and hide calls are posted to the UI thread like the other banner calls, since
	 * they change views.
	 */
	public static void showAutoBanner() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				msdkBannerView.showAuto();
			}
		});
	}

	public static void hideAutoBanner() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				msdkBannerView.hideAuto();
			}
		});
	}
	public void registerToWX() {
		if(AppConfig.wxAppId == ""){
			Log.e("AD_TAG","没有微信ID");
			return;
		}
		// Creates the API handle and registers the app right away. The receiver below registers it
		// again whenever WeChat broadcasts its refresh action.
		wxApi = WXAPIFactory.createWXAPI(activity,  AppConfig.wxAppId, true);
		//将应用注册到微信
		wxApi.registerApp(AppConfig.wxAppId);//建议动态监听微信启动广播进行注册到微信
		Log.i("AD_TAG", "注册微信");
		// The receiver is stored in wxReceiver so onDestroy can unregister it.
		activity.registerReceiver(wxReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// 将该app注册到微信
				wxApi.registerApp(AppConfig.wxAppId);
			}
		}, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
	}

	public static void weiXinLogin(String state) {
		// ReqState is 0 for a login, while the share methods set it to 1. It is set before the
		// install check, so it changes even if no request goes out.
		ReqState = 0;
		if (!wxApi.isWXAppInstalled()) {
			showToast("请安装微信");
			return;
		}
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";//应用授权作用域，如获取用户个人信息则填写snsapi_userinfo
		//用于保持请求和回调的状态，授权请求后原样带回给第三方。该参数建议填写成一串比较短且不规则的无意义随机字符串来区分不同的回调用户
		req.state = state;
		wxApi.sendReq(req);
		Log.i("AD_TAG","发送登录请求" + req.state);
	}

	//分享图片到微信
	public static void weixinShareContentImg(String shareInfo){
		// When WeChat is missing, a toast is shown on the UI thread and nothing is sent.
		if (!wxApi.isWXAppInstalled()) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, "请先安装微信", Toast.LENGTH_SHORT).show();
				}
			});
			return;
		}

		try {
			JSONObject msg = new JSONObject(shareInfo);
			// All six keys must be present even though this path only uses type and shareImg. A
			// missing key throws, is logged, and nothing is shared.
			int shareType= msg.getInt("type");
			String shareTitle = msg.getString("title");
			String shareContent = msg.getString("content");
			String shareLink = msg.getString("url");
			String shareImgURL = msg.getString("imgUrl");
			final String shareImg = msg.getString("shareImg");

			ReqState = 1;
			Log.e("AD_TAG", "weixinShareContentImg 具体的图片："+shareImg);

			// When the image file is missing, the same JSON is passed to weixinShareContent, so a
			// webpage share is sent instead.
			if ( 	!new File(shareImg).exists()){
				weixinShareContent(shareInfo);
				Log.e("AD_TAG", "分享没有找到对应的图片");
				return;
			}
			Bitmap bmp = BitmapFactory.decodeFile(shareImg);

			//初始化一个WXImageObject对象
			WXImageObject imageObj = new WXImageObject();
			//设置文件的路径
			imageObj.imagePath = shareImg;
			WXMediaMessage msgimg = new WXMediaMessage();
			msgimg.mediaObject = imageObj;

			// The full image is decoded, scaled to a 150x150 thumbnail and then recycled; the file
			// path itself carries the full image.
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
			bmp.recycle();
			msgimg.thumbData = UIUtils.bmpToByteArray(compressBitmap(thumbBmp),true);

			final SendMessageToWX.Req reqimg=  new SendMessageToWX.Req();
			reqimg.transaction = buildTransaction("img");
			reqimg.message= msgimg;
			// type 0 sends to a chat session and 1 to the timeline. Any other value leaves scene
			// at the request's default.
			if(shareType ==0){
				reqimg.scene = SendMessageToWX.Req.WXSceneSession;
			} else if (shareType==1){
				reqimg.scene = SendMessageToWX.Req.WXSceneTimeline;
			}
			//向微信发送请求
			wxApi.sendReq(reqimg);

		}
		catch (JSONException e) {
			Log.e("AD_TAG","weixinShareContentImg 异常错误："+e.getMessage());
		}
	}


	public static void copystr(String info) {
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// Replaces the system clipboard's primary clip with info as plain text.
		ClipData clip = ClipData.newPlainText("Label", info);
		clipboard.setPrimaryClip(clip);
	}

	public static void openWeixin() {
		// Launches through the weixin URI scheme; startActivity throws ActivityNotFoundException
		// when no installed app handles it.
		Uri uri = Uri.parse("weixin://");
		Intent intent  =new Intent(Intent.ACTION_VIEW,uri);
		activity.startActivity(intent);
	}

	public static String isDeviceRoot() {
		// The checks short-circuit, so the first one that detects root skips the rest. The result
		// is the text root or an empty string, which getNotifyInfo sends as is.
		boolean root = UIUtils.checkRootByBuildTags() || UIUtils.checkRootBySuFile() || UIUtils.checkRootByWhichSu();
			if(root){
				return "root";
			}else{
				return "";
			}
	}


	public static void installApk(String path) {
		Intent i_install = new Intent(Intent.ACTION_VIEW);
		File file = new File(path);
		Log.e("AD_TAG", "安装路径==" + path);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
			Uri apkUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".TTFileProvider", file);
			i_install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i_install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			i_install.setDataAndType(apkUri, "application/vnd.android.package-archive");
		} else {
			i_install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i_install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		}

		activity.startActivity(i_install);
	}

	//保存图片到相册
	public static void saveImageToGallery(String path,  String title) {
		// When write permission is missing, checkInstallPermission starts a request and this
		// returns. The caller has to try again once the user has granted it.
		if (checkInstallPermission() == false) {
			Log.e("AD_TAG", "没有权限，正在处理");
			return;
		}
		//创建文件
		File originalPic = new File(path);
		//原图不存在直接返回
		if (originalPic.exists() == false) {
			Log.e("系统存的图片地址", " 原图不存在");
			return;
		}

		try {
			// insertImage adds the file to MediaStore, and the scan broadcast that follows asks
			// the media scanner to index the original path too.
			MediaStore.Images.Media.insertImage(AppActivity.activity.getApplication().getContentResolver(), path, title, "分享图片");
			Uri localUri = Uri.fromFile(originalPic);
			Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
			AppActivity.activity.getApplication().sendBroadcast(localIntent);
			Log.e("系统存的图片地址", " 成功");

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.e("系统存的图片地址", " 异常");
		}
	}

	//分享网页和文字
		public static void weixinShareContent(String shareInfo){
		if (!wxApi.isWXAppInstalled()) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, "请先安装微信", Toast.LENGTH_SHORT).show();
				}
			});
			return;
		}

		try {
			JSONObject msg = new JSONObject(shareInfo);
			int shareType= msg.getInt("type");
			String shareTitle = msg.getString("title");
			String shareContent = msg.getString("content");
			String shareLink = msg.getString("url");
			String shareImgURL = msg.getString("imgUrl");

			ReqState = 1;
			//初始化一个WXWebpageObject对象
			WXWebpageObject linkObject = new WXWebpageObject();
			//填写静态链接地址
			linkObject.webpageUrl = shareLink;
			//用WXWebpageObject对象初始化一个WXMediaMessage对象
			WXMediaMessage msg_share = new WXMediaMessage(linkObject);
			//填写标题
			msg_share.title = shareTitle;
			//填写描述
			msg_share.description = shareContent;
			//填写缩略图
			Bitmap bitmap =returnBitMap(shareImgURL);
			if (bitmap != null) {
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
				bitmap.recycle();
				msg_share.thumbData = UIUtils.bmpToByteArray(compressBitmap(thumbBmp),true);
			}

			final SendMessageToWX.Req req=  new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message= msg_share;

			if(shareType ==0){
				req.scene = SendMessageToWX.Req.WXSceneSession;
			} else if (shareType==1){
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			}
			wxApi.sendReq(req);

		}
		catch (JSONException e) {
			Log.e("AD_TAG","weixinShareContent 异常错误："+e.getMessage());
		}
	}

	//压缩Bitmap
	public static Bitmap compressBitmapPng(Bitmap bitmap) {
		// Same size-capping loop as compressBitmap, but it encodes as PNG.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		int options = 90;
		// The byte limit is 196*1024 = 200704.
		int max = 196 *1024;
		while(baos.toByteArray().length>max && options >= 0){
			baos.reset();// 清空baos
			bitmap.compress(Bitmap.CompressFormat.PNG,options,baos);//经过这一步，里面的字节也已经变化了。
			options-=10;
		}
		return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
	}
	//压缩Bitmap
	public static Bitmap compressBitmap(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Encodes at quality 100, then while the output is over 196 KB re-encodes at 90, 80 and so
		// on down to 0. It stops at the first result under the limit or after the quality-0
		// attempt. The result is decoded back into a Bitmap, which the callers encode to bytes
		// again.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 90;
		int max = 196 *1024;
		while(baos.toByteArray().length>max && options >= 0){
			baos.reset();// 清空baos
			bitmap.compress(Bitmap.CompressFormat.JPEG,options,baos);//经过这一步，里面的字节也已经变化了。
			options-=10;
		}
		return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
	}


	private static String buildTransaction(final String type) {
		// Builds a transaction ID from the type and the current epoch milliseconds, such as img
		// followed by the millis. A null type gives just the millis.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	/**
	 * Set to 0 by weiXinLogin and to 1 by the share methods just before they send.
	 */
	public static int ReqState = 0;

	//网络获取图片转bitmap，耗时，建议异步进行。

	public static Bitmap returnBitMap(String url) {
		Log.i("returnBitMap", "url=" + url);
		URL myFileUrl = null;
		Bitmap bitmap=null;//初始化一个null的bitmap对象

		try {
			myFileUrl = new URL(url);//解析url
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return bitmap;
		}

		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();//打开连接
			conn.setDoInput(true);//设置该连接输入可读
			conn.connect();//连接

			InputStream is = conn.getInputStream();//获取输入流，该流包含要获取资源的内容
			bitmap = BitmapFactory.decodeStream(is);//把该流转化为bitmap
			is.close();//关闭输入流
		} catch (IOException e) {
			e.printStackTrace();

		}
		return bitmap;//返回获取返回的bitmap对象
	}



	/**
	 * Sends the WeChat result text to FMAppTopOn.listenerWxLogin on the GL thread, escaped for a
	 * JS string.
	 */
	public static void listener_weiXin(final String code) {
		activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString("FMAppTopOn.listenerWxLogin(\""+ jsStringLiteral(code) + "\");");
			}
		});
	}
	//TOAST
	public static void showToast(final String msg) {
		// Posted to the UI thread, so it can be called from any thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}


	/**
	 * 获取用户唯一标识（系统API android_id）。
	 */
	public static String getIdentifierForIdentifier() {
		// Returns the cached ANDROID_ID, or "" if onCreate has not run.
		return  strIdentifier;
	}
	public static String getScreenSize() {
		// Formats the screen as width and height in dp, joined by a colon, for example 360:640.
		return String.valueOf(UIUtils.getScreenWidthDp()) + ":" + String.valueOf(UIUtils.getScreenHeightDp());
	}


	/**
	 * 获取sd卡目录路径
	 */
	public static String getSDPath() {

		// The result of the permission check is only logged; the path is still built and returned
		// either way.
		if (checkInstallPermission() == false) {
			Log.e("AD_TAG", "sdk没有权限，正在获取");
		}

		String path = "";
		String state = Environment.getExternalStorageState();
		// With external storage mounted the result is the storage root plus /packageName/, with a
		// trailing slash. Otherwise it is the engine's writable path.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File sdCardDir = Environment.getExternalStorageDirectory();//获取根目录
			path = sdCardDir + "/" + AppActivity.activity.getApplicationInfo().packageName + "/";

		} else {
			path = Cocos2dxHelper.getWritablePath();

		}

		return path;

	}

	//检查是否有权限
	public static boolean checkInstallPermission() {


		List<String> mPermissionList = new ArrayList<>();
		String[] permissions = new String[]{
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,};

		//逐个判断你要的权限是否已经通过  权限是否打开
		if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			mPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}

		//如果没有授予权限就请求
		if (mPermissionList.size() != 0) {
			ActivityCompat.requestPermissions(activity, permissions, 1);
			return false;
		} else {
			return true;
		}

	}

	/**
	 * 获取小游戏的内部名字
	 *
	 * @description 获取小游戏的内部名字
	 */
	public static String getAppName() {
		try {
			PackageManager pm = activity.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(activity.getPackageName(), 0);
			ApplicationInfo ai = pi.applicationInfo;
			// labelRes is 0 when the manifest label is a literal string rather than a resource.
			// getString then throws, and the catch returns "".
			return activity.getResources().getString(ai.labelRes);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 获取小游戏的内部版本
	 *
	 * @description 获取小游戏的内部版本
	 */
	public static String getVersionName() {
		try {
			PackageManager pm = activity.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(activity.getPackageName(), 0);
			// The catch turns a lookup failure into "".
			return pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}


	public static String getNotifyInfo(){

		Map map = new HashMap();
		map.put("idfa", "");
		// idfa is always empty and platform is always 1. Each value that might be null is replaced
		// with "" so the JSON carries strings.
		map.put("platform", 1);
		String GameName=getAppName();
		if(GameName ==""){
			GameName = "名字未获取到";
		}

		map.put("game_name", GameName);
		map.put("androidId", strIdentifier==null?"":strIdentifier);
		String imei = DeviceConfig.getImei(activity);
		map.put("imei",imei==null?"":imei);

		String ip = DeviceConfig.getIPAddress(activity);
		map.put("ip", ip==null?"":ip);
		String mac = DeviceConfig.getMac(activity);
		map.put("mac",
				mac==null?"":mac);
		// oaid can still be empty here if the asynchronous OAID callback has not arrived yet.
		if(oaid ==null){
			oaid="";
		}
		map.put("oaid", oaid);
		String tempVendor = UMUtils.getSubOSName(activity);
		if(tempVendor ==null)
		{
			tempVendor ="";
		}
		map.put("vendor",tempVendor);
		map.put("root",isDeviceRoot());
		// The map is a HashMap, so the key order in the JSON text is not fixed.
		JSONObject json = new JSONObject(map);
		Log.i("信息获取",json.toString());
		return  json.toString();
	}
	 //启动函数，初始化广告信息
	public static void initAppConfig(final String jsonInfo) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.e("AD_TAG",jsonInfo);
				try {
					// Keys are read in order. If one is missing, it throws, so that field and all
					// later ones keep their old values while the earlier ones keep the new ones.
					// The initialization below runs either way.
					JSONObject msg = new JSONObject(jsonInfo);

					AppConfig.AppId = msg.getString("AppId");
					AppConfig.AppName = msg.getString("AppName");

					AppConfig.AFullVideoID = msg.getString("FullVideo");
					AppConfig.ABannerID = msg.getString("Banner");
					AppConfig.AInterstitialID = msg.getString("Inters");
					AppConfig.ARewardedVideoID = msg.getString("Video");
					AppConfig.ASplashID = msg.getString("Splash");
					AppConfig.ASplash_CSJ_Code_ID = msg.getString("SplashCode");
					AppConfig.UMInitId = msg.getString("Umeng");

					Log.e("AD_TAG","initAppConfig  正常初始化：");

				}
				catch (JSONException e) {
					Log.e("AD_TAG","initAppConfig  异常错误："+e.getMessage());
				}
				//广告初始化//都要初始化。
				UserData.saveUserInfo(AppActivity.activity.getSharedPreferences(UserData.DATA_SAVE_INFO, Context.MODE_PRIVATE));//系统初始化,先初始化用户信息。
				TTAdManagerHolder.init(activity);

				//友盟的初始化
				if (AppConfig.UMInitId.length() > 0){
					UMConfigure.init(activity, AppConfig.UMInitId, "App Store", UMConfigure.DEVICE_TYPE_PHONE, null);
					UMConfigure.setLogEnabled(true);
					UMConfigure.setEncryptEnabled(true);
					UMConfigure.setProcessEvent(true);//支持多进
					MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
				}else{
					Log.e("AD_TAG","友盟id未配置");
				}
			}
		});
	}

    //游戏第一打开界面 游戏中所有功能（接口和监听）的初始化
	public static void initDYGame(){
		// This and initAppConfig both post to the UI thread queue. Calling this second from the
		// same thread means initGame reads the IDs only after they have been assigned.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.initGame();

                //第一SDK初始化Start
                activity.initLeishou();
                //第一SDK初始化End
			}
		});
    }

    private void initGame(){
        //屏幕旋转判断 当前屏幕的 旋转方向。
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            AppConfig.VERTICAL = false;
        }else {
            AppConfig.VERTICAL = true;
        }

        UIUtils.getScreenSize(activity);

		// The OAID arrives through a callback and is stored in the static oaid field for
		// getNotifyInfo.
		UMConfigure.getOaid(activity,new OnGetOaidListener() {
			@Override
			public void onGetOaid(String id) {
				Log.i("AD_TAG", "oaid:" + id);
				oaid = id;
			}
		});


       //广播的相关初始化
        if (AppConfig.ARewardedVideoID.length() > 0){
            //视频广播
            msdkRewardVideo = new MRewardVideo();
            msdkRewardVideo.init();
        }
        if (AppConfig.ABannerID.length() > 0){
            msdkBannerView = new  MBannerView();
            msdkBannerView.createView();
        }
        if (AppConfig.AInterstitialID.length() > 0){
            msdkInterstitialView = new  MInterstitialView();
        }

        if (AppConfig.AFullVideoID.length() > 0){
            mFullVideoadview = new mFullVideoad();
            mFullVideoadview.init();
        }
    }

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Asks for an RGB565 surface with no alpha, a 16-bit depth buffer and an 8-bit stencil
		// buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);
		return glSurfaceView;
	}

	//此行代码可写在该方法覆写得函数最开始地方
	@Override
	protected void onResume() {
		super.onResume();
		SDKWrapper.getInstance().onResume();
		if (AppConfig.UMInitId.length() > 0){
			MobclickAgent.onResume(this);
		}
	}

	//此行代码可写在该方法覆写得函数最开始地方
	@Override
	protected void onPause() {
		super.onPause();
		SDKWrapper.getInstance().onPause();
		if (AppConfig.UMInitId.length() > 0){
			MobclickAgent.onPause(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver exists only if registerToWX ran, so a non-root instance or a missing WeChat
		// ID leaves this null and it is skipped.
		if (wxReceiver != null) {
			unregisterReceiver(wxReceiver);
		}
		// Only the task-root instance shuts SDKWrapper down, matching the early return in
		// onCreate.
		if(!isTaskRoot()) {
			// 如果当前Activity不是Task中的Root Activity
			// 则不执行下面的关闭SDK的逻辑
			return;
		}
		SDKWrapper.getInstance().onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SDKWrapper.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SDKWrapper.getInstance().onRestart();

	}

	@Override
	protected void onStop() {
		super.onStop();
		SDKWrapper.getInstance().onStop();
	}

	@Override
	public void onBackPressed() {
		SDKWrapper.getInstance().onBackPressed();
		super.onBackPressed();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Two back presses within 2000 ms end the game. For example, with exitTime at 0, a
			// press at 10000 shows the toast and stores 10000. A press at 11500 (1500 ms later)
			// ends the game, while a press at 13000 would show the toast again.
			if((System.currentTimeMillis()- exitTime) > 2000){
				showToast("再按一次退出游戏");
				exitTime = System.currentTimeMillis();
			} else {
				//退出游戏
				if(exitState){
					// exitState lets cc.game.end run at most once, even if back is pressed again
					// quickly.
					exitState = false;
					AppActivity.activity.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							Cocos2dxJavascriptJavaBridge.evalString("cc.game.end();");
						}
					});
				}

			}
			// Returning true consumes the back key here, so the superclass key handling never sees
			// it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
        // For configuration changes, state restore, state save and start, SDKWrapper is called
        // before super; the other lifecycle methods call super first.
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
	    SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		SDKWrapper.getInstance().onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		SDKWrapper.getInstance().onStart();
		super.onStart();
	}

}
