package org.cocos2dx.javascript.ad;

import com.bytedance.msdk.api.TTVideoOption;

public class VideoOptionUtil {
    //广告视频静音播放
    public static TTVideoOption getTTVideoOption() {
        return new TTVideoOption.Builder().setMuted(true).build();
    }
}
