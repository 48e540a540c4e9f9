/*
 * Holds the current user's profile as one process-wide mutable object, reached through
 * getInstance, which returns the instance held by the nested UserInfoHolder. Identity and session
 * enter through update, while updateFromJson refreshes real-name status, visitor flag, age and
 * display fields from a JSON response. toMap and toJson export the profile without sessionId.
 */
package com.meta.android.sdk.realname.game.mix.api;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class UserInfo {

    public static UserInfo getInstance() {
        return UserInfoHolder.get();
    }

    public static class UserInfoHolder {
        public static final UserInfo INSTANCE = new UserInfo();

        public static UserInfo get() {
            return INSTANCE;
        }
    }

    // 用户基础信息
    public String uid = "";
    /**
     * Starts empty; only update sets it.
     */
    public String sessionId = "";
    public String nickName = "";
    public String avatar = "";
    public boolean isRealName = false;
    public boolean isVisitor = true;
    public int age = 0;

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("nickName", nickName);
        map.put("avatar", avatar);
        map.put("isRealName", isRealName);
        map.put("isVisitor", isVisitor);
        map.put("age", age);
        return map;
    }

    /**
     * uid and sessionId are always overwritten, even with null or empty values, but an empty
     * nickname or avatar keeps the previous one.
     */
    public void update(String uid, String sessionId, String nickname, String avatar) {
        this.uid = uid;
        this.sessionId = sessionId;
        if(!TextUtils.isEmpty(nickname)){
            this.nickName = nickname;
        }
        if(!TextUtils.isEmpty(avatar)){
            this.avatar = avatar;
        }
    }

    /**
     * Missing keys fall back to defaults, so an empty object makes the user a non-real-name
     * visitor of age 0 with empty nickname and avatar.
     */
    public void updateFromJson(JSONObject data) {
        boolean realName = data.optBoolean("realname", false);
        boolean isVisitor = data.optBoolean("visitor", true);
        int age = data.optInt("age", 0);
        data.optString("metaNumber","");
        String nickname = data.optString("nickname","");
        String avatar = data.optString("avatar","");

        isRealName = realName;
        this.isVisitor = isVisitor;
        this.age = age;
        this.nickName = nickname;
        this.avatar = avatar;
    }

    public JSONObject toJson() {
        // Built from toMap, so it has the same keys and also leaves out sessionId.
        return new JSONObject(toMap());
    }

}
