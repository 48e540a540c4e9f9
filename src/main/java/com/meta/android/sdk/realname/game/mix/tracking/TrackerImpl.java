/*
 * Sends analytics events. track builds a map with the event name and label, merges in the caller's
 * extras, and adds common app, user and device fields. It wraps the result as {"log": {...}} JSON
 * and POSTs it with one retry, to the URL in the meta.realname.track system property or to a
 * default. Failures are logged and handed to TrackingManager.logError; successful responses are
 * only logged and their body is ignored.
 */
package com.meta.android.sdk.realname.game.mix.tracking;

import android.content.Context;
import android.os.Build;

import com.meta.android.sdk.realname.game.mix.runtime.EnvironmentUtil;
import com.meta.android.sdk.realname.game.mix.api.UserInfo;
import com.meta.android.sdk.realname.game.mix.util.DeviceInfo;
import com.meta.android.sdk.realname.game.mix.util.Logger;
import com.meta.android.sdk.realname.game.mix.util.StringUtils;
import com.meta.android.sdk.realname.game.mix.report.TrackingManager;
import com.meta.android.sdk.realname.game.mix.http.HttpMethod;
import com.meta.android.sdk.realname.game.mix.http.HttpRequest;
import com.meta.android.sdk.realname.game.mix.http.ResponseHandler;
import com.meta.android.sdk.realname.game.mix.context.ContextProvider;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class TrackerImpl implements Tracker {

    @Override
    public void initialize(Context context) {
        TrackingManager.getInstance().initialize(context);
    }

    @Override
    public void track(TrackingEvent trackingEvent, Map<String, Object> extra) {
        Map<String, Object> params = new LinkedHashMap<>();
        // Extras can overwrite kind or desc, and the common fields written afterwards overwrite
        // any extra with the same key. extra must not be null, because putAll rejects it.
        params.put("kind", trackingEvent.getName());
        params.put("desc", trackingEvent.getLabel());

        params.putAll(extra);

        fillCommonParams(params);
        // Capacity 1 because the wrapper holds only the "log" key.
        Map<String, Object> reportParams = new HashMap<>(1);
        reportParams.put("log", params);
        String jsonString = new JSONObject(reportParams).toString();
        Logger.log(jsonString);
        new HttpRequest.HttpRequestBuilder(HttpMethod.POST, System.getProperty("meta.realname.track", "https://cp-push.analytics.example/in_purchase/intermodal"))
                .setRetryCount(1)
                .setCallback(new ReportCallback(params) {
                    @Override
                    public void onFailure(int errno, String reason) {
                        // Here params is the inherited JSONObject field of ReportCallback, which
                        // shadows track's local map.
                        Logger.log("track  send event fail fail=" + params);
                        if (params != null) {
                            TrackingManager.getInstance().logError(params.toString());
                        }
                    }
                })
                .setRawBody(jsonString)
                .execute();


    }

    public static void fillCommonParams(Map<String, Object> params) {
        Context context = ContextProvider.getContext();
        // With no context, no common fields are added, and the event is still sent with only kind,
        // desc and the extras.
        if (context == null) {
            return;
        }

        // 基础信息
        params.put("uuid", UserInfo.getInstance().uid);
        params.put("appkey", ContextProvider.getAppKey());
        params.put("game_package", ContextProvider.getGamePackageName());
        params.put("selfpackagename", EnvironmentUtil.getChannelPackage());
        // onlyid and android_id both hold the Android ID; nullToEmpty turns a null into "".
        params.put("onlyid", StringUtils.nullToEmpty(DeviceInfo.getAndroidId(context)));
        params.put("android_id", StringUtils.nullToEmpty(DeviceInfo.getAndroidId(context)));
        params.put("appversioncode", EnvironmentUtil.getVersionCode());
        params.put("appversionname", EnvironmentUtil.getVersionNameSafe());
        params.put("local_timestamp", System.currentTimeMillis());
        // A fresh random UUID for each event, so two otherwise identical events stay distinct.
        params.put("kind_event_id", UUID.randomUUID().toString());

        // 设备基础信息
        params.put("imei", StringUtils.nullToEmpty(DeviceInfo.getImei(context)));
        params.put("oaid", StringUtils.nullToEmpty(DeviceInfo.getEmpty()));
        params.put("device_brand", StringUtils.nullToEmpty(Build.BRAND));
        params.put("device_product", StringUtils.nullToEmpty(Build.PRODUCT));
        params.put("device_model", StringUtils.nullToEmpty(Build.MODEL));
        params.put("device_sys_version", StringUtils.nullToEmpty(Build.VERSION.RELEASE));
    }

    /**
     * Base handler for report requests. parseResponse discards the body and returns null,
     * onSuccess only logs, and onFinish does nothing; subclasses must supply onFailure.
     */
    public abstract static class ReportCallback extends ResponseHandler {

        public JSONObject params;

        public ReportCallback(Map<String, Object> params) {
            // In track this runs after fillCommonParams, so the JSON includes the common fields.
            this.params = new JSONObject(params);
        }

        @Override
        public Object parseResponse(String response) {
            Logger.log("track onParseResponse");
            return null;
        }

        @Override
        public void onSuccess(Object data) {
            Logger.log("track onResponse");
        }

        @Override
        public void onFinish() {

        }

    }
}
