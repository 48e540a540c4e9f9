/*
 * Copies four splash-ad settings from AppConfig's static fields into a caller-supplied
 * SharedPreferences and later restores them. saveUserInfo writes them under fixed keys, and
 * readSaveData reads the same keys back into AppConfig.
 */
package org.cocos2dx.javascript.util;

import android.content.SharedPreferences;
import android.util.Log;

import org.cocos2dx.javascript.AppConfig;

public class UserData {
    public static String DATA_SAVE_INFO="RYSplashData";

    /**
     * Null AppConfig values are stored as they are; the four key names must match those read in
     * readSaveData.
     */
    public static void saveUserInfo(SharedPreferences spInfo) {//将用户信息保存到文件中
        //步骤1：创建一个SharedPreferences.Editor接口对象
        SharedPreferences.Editor editor = spInfo.edit();
        //步骤2：将获取过来的值放入文件
        editor.putString("m_AppId", AppConfig.AppId);
        editor.putString("m_AppName", AppConfig.AppName);
        editor.putString("m_SplashID", AppConfig.ASplashID);
        editor.putString("m_Splash_Code", AppConfig.ASplash_CSJ_Code_ID);
        //步骤3：提交
        editor.commit();
        Log.i("AD_TAG","保存用户信息成功");
    }
    /**
     * A missing key reads as the empty-string default.
     */
    public static void readSaveData(SharedPreferences spInfo){
        String appid=spInfo.getString("m_AppId","");
        String appName=spInfo.getString("m_AppName","");
        String splashid=spInfo.getString("m_SplashID","");
        String CSJ_splash=spInfo.getString("m_Splash_Code","");
        Log.d("AD_TAG",
                "读取本地记录 开屏配置 "+
                        "AppId:[" +appid+"]"+
                        ",AppName:[" +appName+"]"+
                        ",ASplashID:[" +splashid+"]"+
                        ",ASplash_CSJ_Code_ID:[" +CSJ_splash+"]");
        // Empty means missing or saved empty. In either case, AppConfig keeps its current value,
        // so settings that were never saved keep their defaults.
        if(!"".equals(appid)){
            AppConfig.AppId=appid;
        }
        if(!"".equals(appName)){
            AppConfig.AppName=appName;
        }
        if(!"".equals(splashid)){
            AppConfig.ASplashID=splashid;
        }
        if(!"".equals(CSJ_splash)){
            AppConfig.ASplash_CSJ_Code_ID=CSJ_splash;
        }
    }
}
