/*
 * Builds and sends the HTTP requests behind the real-name API. Each call attaches a common header
 * set read from UserInfo, EnvironmentUtil and ContextProvider at the moment the request is built,
 * so it reflects the session current at that time. POST bodies are JSON strings made with
 * org.json, while the switch query passes a plain map. Responses go straight to the caller's
 * JsonResponseHandler through HttpRequest.
 */
package com.meta.android.sdk.realname.game.mix.api;

import com.meta.android.sdk.realname.game.mix.context.ContextProvider;
import com.meta.android.sdk.realname.game.mix.http.HttpMethod;
import com.meta.android.sdk.realname.game.mix.http.HttpRequest;
import com.meta.android.sdk.realname.game.mix.http.ResponseHandler;
import com.meta.android.sdk.realname.game.mix.runtime.EnvironmentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RealNameRequests {

    /**
     * A new map is built on every call, so a request made before login carries whatever sessionId
     * and uid UserInfo holds at that point.
     */
    public final Map<String,String> buildCommonHeaders() {
        HashMap<String,String> headers = new HashMap<>();
        headers.put("sessionId", UserInfo.getInstance().sessionId);
        headers.put("uuid", UserInfo.getInstance().uid);
        headers.put("selfPackageName", EnvironmentUtil.getChannelPackage());
        headers.put("gamePackageName", ContextProvider.getGamePackageName());
        // The version code is sent as a decimal string, since header values are strings.
        headers.put("appVersionCode", String.valueOf(EnvironmentUtil.getVersionCode()));
        headers.put("appKey", ContextProvider.getAppKey());
        return headers;
    }

    /**
     * Posts the coordinates together with a "keys" array naming one setting, so the body reads
     * {"latitude":..,"longitude":..,"keys":["biz_game_sm_sdk_lock"]}.
     */
    public void uploadLocation(double lat, double lng, ResponseHandler.JsonResponseHandler callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("latitude", lat);
            body.put("longitude", lng);
            JSONArray keys = new JSONArray();
            keys.put("biz_game_sm_sdk_lock");
            body.put("keys", keys);
        } catch (JSONException e) {
            // A JSONException is only printed, so the request still goes out with whatever fields
            // were added before it.
            e.printStackTrace();
        }

        // Uses setRawBody with the serialized JSON; the other POST calls here follow the same
        // pattern.
        HttpRequest.HttpRequestBuilder httpRequestBuilder = new HttpRequest.HttpRequestBuilder(HttpMethod.POST, ApiUrls.commonMatchUrl);
        httpRequestBuilder.setHeaders(buildCommonHeaders())
                .setRawBody(body.toString())
                .setCallback(callback)
                .execute();
    }

    public void queryUserInfo(ResponseHandler.JsonResponseHandler callback) {

        // No body is sent; the user is identified only by the sessionId and uuid headers.
        HttpRequest.HttpRequestBuilder httpRequest = new HttpRequest.HttpRequestBuilder(HttpMethod.GET, ApiUrls.myInfoUrl);
        httpRequest.setHeaders(buildCommonHeaders())
                .setCallback(callback)
                .execute();
    }

    public void querySwitch(String gameId, ResponseHandler.JsonResponseHandler callback) {
        // The map is handed to setBody, unlike the POST calls that pass a raw JSON string, so
        // HttpRequest decides how it is encoded for a GET.
        HashMap<String,String> body = new HashMap<>();
        body.put("gameId", gameId);

        HttpRequest.HttpRequestBuilder httpRequest = new HttpRequest.HttpRequestBuilder(HttpMethod.GET, ApiUrls.switchQueryUrl);
        httpRequest.setHeaders(buildCommonHeaders())
                .setBody(body)
                .setCallback(callback)
                .execute();
    }

    //绑定手机号码
    public void bindPhone(String phoneNumber,String phoneCode,ResponseHandler.JsonResponseHandler callback){
        // The body carries the number together with the code the user received from sendSmsCode.
        JSONObject body = new JSONObject();
        try {
            body.put("phoneNumber", phoneNumber);
            body.put("phoneCode", phoneCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequest.HttpRequestBuilder httpRequestBuilder = new HttpRequest.HttpRequestBuilder(HttpMethod.POST, ApiUrls.bindPhoneUrl);
        httpRequestBuilder.setHeaders(buildCommonHeaders())
                .setRawBody(body.toString())
                .setCallback(callback)
                .execute();
    }


    /**
     * Only the phone number is posted; the server's reply reaches the caller unchanged.
     */
    public void sendSmsCode(String phoneNumber,ResponseHandler.JsonResponseHandler callback){
        JSONObject body = new JSONObject();
        try {
            body.put("phoneNumber", phoneNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequest.HttpRequestBuilder httpRequestBuilder = new HttpRequest.HttpRequestBuilder(HttpMethod.POST, ApiUrls.sendSmsUrl);
        httpRequestBuilder.setHeaders(buildCommonHeaders())
                .setRawBody(body.toString())
                .setCallback(callback)
                .execute();
    }

    /**
     * Both values are sent as given, with no trimming or format check on this side.
     */
    public void authRealName(String realName,String cardNo,ResponseHandler.JsonResponseHandler callback){
        JSONObject body = new JSONObject();
        try {
            body.put("realName", realName);
            body.put("cardNo", cardNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequest.HttpRequestBuilder httpRequestBuilder = new HttpRequest.HttpRequestBuilder(HttpMethod.POST, ApiUrls.realNameAuthUrl);
        httpRequestBuilder.setHeaders(buildCommonHeaders())
                .setRawBody(body.toString())
                .setCallback(callback)
                .execute();
    }
}
