/*
 * Runs real-name verification against a remote service, keeping configuration, identity and
 * in-flight flags in static fields shared by every caller. init must succeed first: it stores the
 * Activity, app and business ids, loads or creates a persistent user id, creates a session id, and
 * may change the host and the third-party flag. check may first route through checkAppInfo once,
 * then posts name and id number; query asks for the current status, and report posts online or
 * offline events. Each request turns a JSON reply into a Result handed to the caller's CallBack,
 * and lasting values go to one "officialAuth" store through IdCheckShareInfo.
 */
package cn.norrovia.idcheck;

import android.app.Activity;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import cn.norrovia.idcheck.tools.IdCheckEncryptUtils;
import cn.norrovia.idcheck.tools.IdCheckHttp;
import cn.norrovia.idcheck.tools.IdCheckLog;
import cn.norrovia.idcheck.tools.IdCheckShareInfo;
import cn.norrovia.idcheck.tools.IdCheckTool;
import cn.norrovia.idcheck.widget.ULToast;

import com.eclipsesource.json.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 实名认证服务本地SDK
 */
public class ULOfficialAuthentication {
    private static final String TAG = ULOfficialAuthentication.class.getSimpleName();
    /**
     * Used as the context for every persistence helper, for toasts and for the package name, so
     * those calls depend on init having set it.
     */
    private static Activity mActivity;
    private static boolean init;
    /**
     * Persisted under "userId" and reused across launches; sent with check, query and report, and
     * used as "di" in report when no pi is stored.
     */
    private static String USER_ID;
    /**
     * Regenerated on every successful init and sent only by report as "si".
     */
    private static String SESSION_ID;
    /**
     * Set just before a request is sent and cleared on every outcome (network failure, any
     * response, or an exception thrown by doPost), so a second call made while one is pending is
     * refused.
     */
    private static boolean isOnChecking;
    private static boolean isOnCheckingAppInfo;
    /**
     * Time of the last attempt that passed the interval test; it is updated before the in-flight
     * test, so a refused duplicate call still restarts the window.
     */
    private static long lastCheckTime;
    private static long lastCheckAppInfoTime;

    /**
     * Milliseconds. With a last attempt at 1000, a call at 3500 gives 2500 < 3000 and is refused,
     * while a call at 4000 gives 3000 and proceeds.
     */
    private static final int REQUEST_INTERVAL = 3000;
    private static final String API_CHECK = "/userregister";
    private static final String API_QUERY = "/registerquery";
    private static final String API_APP_INFO_CHECK = "/appinfocheck";
    private static final String API_REPORT = "/postdata";

    /**
     * Sent as the "bt" parameter of report.
     */
    public static final int ACTION_OFFLINE = 0;
    public static final int ACTION_ONLINE = 1;

    /**
     * Compared with the server's integer "code"; FAILED is also the fallback when "code" is absent
     * or cannot be read as an int.
     */
    public static final int FAILED = 0;
    public static final int SUCCESS = 1;
    public static final int IN_AUTH = 2;

    /**
     * Server "msg" values that getMessage turns into user-facing text; any other value maps to the
     * service-unavailable message.
     */
    public static final String CODE_AUTH_FAILED = "authentication failed";
    public static final String CODE_BUS_AUTH_CODE_ALREADY_IN_USE = "BUS AUTH CODE ALREADY IN USE";
    public static final String CODE_BUS_AUTH_CODE_NO_AUTH_RECODE = "BUS AUTH CODE NO AUTH RECODE";
    public static final String CODE_BUS_AUTH_IDNUM_ILLEGAL = "BUS AUTH IDNUM ILLEGAL";

    public static final String DEFAULT_HOST = "https://idcheck.example";
    /**
     * Endpoint paths are appended directly, so a host value is used as given, without adding or
     * removing a slash.
     */
    private static String HOST = DEFAULT_HOST;
    private static String APP_ID;
    private static String BIZ_ID;

    public static final String OK = "OK";
    public static final String ERROR_MSG_ON_CHECKING = "正在实名认证中...请勿重复调起";
    public static final String ERROR_MSG_IN_AUTH = "认证中";
    public static final String ERROR_MSG_FAILED = "实名认证失败,请检查姓名及身份证号是否填写正确";
    public static final String ERROR_MSG_CHECK_IF_NAME_MATCH_WITH_ID_NUM = "检查姓名与身份证号是否匹配";
    public static final String ERROR_MSG_AUTH_IDNUM_ILLEGAL = "身份证号格式校验失败";
    public static final String ERROR_MSG_SESSION_INVALID = "会话无效，请尝试重启应用后再试";
    public static final String ERROR_MSG_SUCCESS = "实名认证成功";
    public static final String ERROR_MSG_SERVICE_NOT_AVAILABLE = "当前认证服务不可用，请稍后再试";
    public static final String ERROR_MSG_REQUEST_TOO_FREQUENTLY = "请求太过频繁，请求稍后再试";
    public static final String ERROR_MSG_PARAM_INVALID = "所用参数无效，拒绝访问";
    /**
     * While true, check first confirms the app and business ids through checkAppInfo until the
     * persisted validated flag is set; init can override it with "isThird".
     */
    private static boolean isThird = true;

    /**
     * 初始化（必须调用）
     *
     * @param activity 用于参数校对的Activity
     * @param appId    游戏ID
     * @param bizId    游戏登记ID
     * @param data     初始化附加参数
     */
    protected static void init(Activity activity, String appId, String bizId, JsonObject data, ULIdCheckInitListener initListener) {
        // Both guard branches return before any static field changes, so a rejected init leaves
        // the earlier state and init flag untouched.
        if (activity == null) {
            IdCheckLog.e(TAG, "init:Activity cannot be null");
            if (initListener != null) {
                initListener.onFail("Activity cannot be null");
            }
            return;
        }
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(bizId)) {
            IdCheckLog.e(TAG, "init:any official authentication params cannot be null or empty");
            if (initListener != null) {
                initListener.onFail("any official authentication params cannot be null or empty");
            }
            return;
        }
        // Must be set before getUserId, which reads the store through this Activity.
        mActivity = activity;
        APP_ID = appId;
        BIZ_ID = bizId;

        USER_ID = getUserId();
        String androidId = "";
        // Only a first run, or a store without "userId", reaches here; later runs reuse the saved
        // id, so it stays the same across launches.
        if (TextUtils.isEmpty(USER_ID)) {
            androidId = Settings.Secure.getString(mActivity.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            IdCheckLog.i(TAG, "androidId:" + androidId);
            if (TextUtils.isEmpty(androidId)) {
                // An empty Android ID falls back to a random UUID, which is then hashed and saved
                // like any other id.
                androidId = UUID.randomUUID().toString();
            }
            USER_ID = IdCheckEncryptUtils.md5(androidId);
            setUserId(USER_ID);
        }
        IdCheckLog.i(TAG, "USER_ID:" + USER_ID);
        // When the user id came from the store, androidId is still empty here, so the session id
        // is the MD5 of the current millisecond timestamp alone.
        SESSION_ID = IdCheckEncryptUtils.md5(androidId + System.currentTimeMillis());
        IdCheckLog.i(TAG, "SESSION_ID:" + SESSION_ID);
        if (data != null) {
            // Missing keys keep the defaults: isThird becomes true and host keeps the current HOST
            // value.
            isThird = IdCheckTool.asBoolean(data.get("isThird"),true);
            String host = IdCheckTool.asString(data.get("host"), HOST);
            if (!TextUtils.isEmpty(host) && (host.startsWith("http://") || host.startsWith("https://"))) {
                setHost(host);
            }
        }
        // Set only after every field above is filled; the request methods merely log when it is
        // false and then carry on.
        init = true;
        if (initListener != null) {
            initListener.onSuccess();
        }
    }

    public static boolean isInit() {
        return init;
    }

    /**
     * 设置实名认证接口地址
     *
     * @param host 服务器地址 http://*******.com
     */
    private static void setHost(String host) {
        HOST = host;
    }

    /**
     * 检查参数有效性
     *
     * @param appId    app id
     * @param bizId    业务分配id
     * @param name     实名认证时玩家姓名
     * @param idNumber 实名认证时玩家身份证号码
     * @param callBack 回调接口
     */
    private static void checkAppInfo(String appId, String bizId, String name, String idNumber, CallBack callBack) {
        // Only logs; the method goes on with whatever static state exists.
        if (!init) {
            IdCheckLog.e(TAG, "call init() first");
        }
        long currentTimeMillis = System.currentTimeMillis();
        // A refused call shows a toast and returns without invoking callBack, so the caller gets
        // no Result for it.
        if (currentTimeMillis - lastCheckAppInfoTime < REQUEST_INTERVAL) {
            ULToast.showTop(mActivity, ERROR_MSG_REQUEST_TOO_FREQUENTLY, Toast.LENGTH_SHORT);
            return;
        }
        lastCheckAppInfoTime = currentTimeMillis;
        if (isOnCheckingAppInfo) {
            IdCheckLog.e(TAG, "正在检查参数有效性中...请勿重复调起");
            ULToast.showTop(mActivity, ERROR_MSG_ON_CHECKING, Toast.LENGTH_SHORT);
            return;
        }
        isOnCheckingAppInfo = true;
        IdCheckLog.i(TAG, "检查参数有效性...");
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("bizId", bizId);
        // The package name lets the server match the ids against the app making the call.
        params.put("pkg", mActivity.getPackageName());
        final String url = HOST + API_APP_INFO_CHECK;
        IdCheckLog.i(TAG, "url:" + url);
        try {
            IdCheckHttp.doPost(url, params, new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    isOnCheckingAppInfo = false;
                    IdCheckLog.e(TAG, String.format("onFailure:访问出错:url:%s,Exception:%s", url, e.getMessage()));
                    Result result = new Result();
                    result.setCode(FAILED);
                    result.setMsg(ERROR_MSG_SERVICE_NOT_AVAILABLE);
                    if (callBack != null) {
                        callBack.onResult(result);
                    }
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    isOnCheckingAppInfo = false;
                    // The body stream is read once here and then reused for logging and parsing.
                    String body = response.body().string();
                    IdCheckLog.i(TAG, "onResponse:" + body);
                    Result result = new Result();
                    JsonObject json;
                    try {
                        json = JsonObject.readFrom(body);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        IdCheckLog.e(TAG, "服务器返回格式错误:" + body);
                        result.setCode(FAILED);
                        result.setMsg(ERROR_MSG_SERVICE_NOT_AVAILABLE);
                        if (callBack != null) {
                            callBack.onResult(result);
                        }
                        return;
                    }
                    // Result code is the server's own value, so a non-success reply may carry any
                    // int, not only FAILED.
                    int code = IdCheckTool.asInt(json.get("code"), FAILED);
                    result.setCode(code);
                    // Persisting the flag makes later check calls skip this step, even after a
                    // restart. check is then re-entered with the same callBack; its own interval
                    // and in-flight state are separate from this method's, so it proceeds normally
                    // and that Result is the one the caller receives.
                    if (code == SUCCESS) {
                        setValidated(true);
                        check(name, idNumber, callBack);
                    } else {
                        IdCheckLog.e(TAG, "所用参数无效，拒绝访问");
                        // Any non-success code reports the service-unavailable message instead of
                        // the server's text.
                        result.setMsg(ERROR_MSG_SERVICE_NOT_AVAILABLE);
                        if (callBack != null) {
                            callBack.onResult(result);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            isOnCheckingAppInfo = false;
            IdCheckLog.e(TAG, String.format("访问出错:url:%s", url));
            Result result = new Result();
            result.setCode(FAILED);
            result.setMsg(ERROR_MSG_SERVICE_NOT_AVAILABLE);
            if (callBack != null) {
                callBack.onResult(result);
            }
        }
    }

    /**
     * 进行实名认证
     *
     * @param name     实名认证时玩家姓名
     * @param idNumber 实名认证时玩家身份证号码
     * @param callBack 回调接口
     */
    public static void check(String name, String idNumber, CallBack callBack) {
        if (!init) {
            IdCheckLog.e(TAG, "call init() first");
        }
        // Delegates and returns. The name, id number and callBack are carried along so that a
        // successful validation resumes this same check.
        if (isThird && !isValidated()) {
            checkAppInfo(APP_ID, BIZ_ID, name, idNumber, callBack);
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // The interval is tested before the in-flight flag, matching checkAppInfo.
        if (currentTimeMillis - lastCheckTime < REQUEST_INTERVAL) {
            ULToast.showTop(mActivity, ERROR_MSG_REQUEST_TOO_FREQUENTLY, Toast.LENGTH_SHORT);
            return;
        }
        lastCheckTime = currentTimeMillis;
        if (isOnChecking) {
            IdCheckLog.e(TAG, "正在实名认证中...请勿重复调起");
            ULToast.showTop(mActivity, ERROR_MSG_ON_CHECKING, Toast.LENGTH_SHORT);
            return;
        }
        isOnChecking = true;
        IdCheckLog.i(TAG, "实名认证中...");
        Map<String, String> params = new HashMap<>();
        params.put("appId", APP_ID);
        params.put("bizId", BIZ_ID);
        params.put("userId", USER_ID);
        params.put("userName", name);
        // Name and id number are sent as given, with no local format checking; format errors come
        // back as server messages.
        params.put("idNumber", idNumber);
        final String url = HOST + API_CHECK;
        IdCheckLog.i(TAG, "url:" + url);
        try {
            IdCheckHttp.doPost(url, params, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    isOnChecking = false;
                    IdCheckLog.e(TAG, String.format("check:onFailure:访问出错:url:%s,Exception:%s", url, e.getMessage()));
                    Result result = new Result();
                    result.setCode(FAILED);
                    result.setMsg(ERROR_MSG_SERVICE_NOT_AVAILABLE);
                    if (callBack != null) {
                        callBack.onResult(result);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    isOnChecking = false;
                    String body = response.body().string();
                    IdCheckLog.i(TAG, "check:onResponse:" + body);
                    Result result = new Result();
                    JsonObject json;
                    try {
                        json = JsonObject.readFrom(body);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        IdCheckLog.e(TAG, "check:onResponse:onFailure服务器返回格式错误");
                        result.setCode(FAILED);
                        result.setMsg(ERROR_MSG_SERVICE_NOT_AVAILABLE);
                        if (callBack != null) {
                            callBack.onResult(result);
                        }
                        return;
                    }
                    int code = IdCheckTool.asInt(json.get("code"), FAILED);
                    String msg = IdCheckTool.asString(json.get("msg"), "");
                    result.setCode(code);
                    // Clears the in-auth flag for this id number first, so only an IN_AUTH reply
                    // leaves it set to true.
                    saveInAuth(idNumber, false);
                    if (code == IN_AUTH) {
                        // Code 2 means the server is still processing; the flag stored next lets
                        // callers later test isInAuth for this id number.
                        result.setMsg(ERROR_MSG_IN_AUTH);
                        saveInAuth(idNumber, true);
                    } else if (code == SUCCESS) {
                        result.setMsg(ERROR_MSG_SUCCESS);
                        // An absent "pi" yields "", which is still saved and overwrites any
                        // earlier value.
                        String pi = IdCheckTool.asString(json.get("pi"), "");
                        savePi(pi);
                        saveInAuth(idNumber, false);
                        result.setPi(pi);
                        // The online report starts only after pi is saved, so report sends "pi"
                        // rather than "di". Its outcome is only logged and does not affect the
                        // Result given to the caller.
                        report(ACTION_ONLINE, new CallBack() {
                            @Override
                            public void onResult(Result result) {
                                IdCheckLog.i(TAG, "report:数据上报结果:" + result);
                            }
                        });
                    } else {
                        // For example, msg "BUS AUTH IDNUM ILLEGAL" with code 0 gives the
                        // id-number format message; an unknown msg gives the service-unavailable
                        // text.
                        result.setMsg(getMessage(msg));
                    }
                    if (callBack != null) {
                        callBack.onResult(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            isOnChecking = false;
            IdCheckLog.e(TAG, String.format("访问出错:url:%s", url));
            Result result = new Result();
            result.setCode(FAILED);
            result.setMsg(ERROR_MSG_SERVICE_NOT_AVAILABLE);
            if (callBack != null) {
                callBack.onResult(result);
            }
        }
    }

    /**
     * 进行实名认证状态查询
     *
     * @param idNumber 实名认证时玩家身份证号码
     * @param callBack 回调接口
     */
    public static void query(String idNumber, CallBack callBack) {
        // Unlike check, query has no interval or in-flight guard, so repeated calls each send a
        // request.
        if (!init) {
            IdCheckLog.e(TAG, "call init() first");
        }
        IdCheckLog.i(TAG, "查询实名状态...");
        Map<String, String> params = new HashMap<>();
        params.put("appId", APP_ID);
        params.put("bizId", BIZ_ID);
        // The id number is not sent; the server looks up by user id, and idNumber only keys the
        // local in-auth flag updated below.
        params.put("userId", USER_ID);

        final String url = HOST + API_QUERY;
        try {
            IdCheckHttp.doPost(url, params, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    IdCheckLog.e(TAG, String.format("query:onFailure:访问出错:url:%s,Exception:%s", url, e.getMessage()));
                    Result result = new Result();
                    result.setCode(FAILED);
                    result.setMsg(ERROR_MSG_SERVICE_NOT_AVAILABLE);
                    if (callBack != null) {
                        callBack.onResult(result);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String body = response.body().string();
                    IdCheckLog.i(TAG, body);
                    Result result = new Result();
                    JsonObject json;
                    try {
                        json = JsonObject.readFrom(body);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        IdCheckLog.i(TAG, "query:onResponse:服务器返回格式错误");
                        result.setCode(FAILED);
                        result.setMsg(ERROR_MSG_SERVICE_NOT_AVAILABLE);
                        if (callBack != null) {
                            callBack.onResult(result);
                        }
                        return;
                    }
                    int code = IdCheckTool.asInt(json.get("code"), FAILED);
                    String msg = IdCheckTool.asString(json.get("msg"), "");
                    result.setCode(code);
                    // Same flag handling as check: cleared first, then set only for IN_AUTH.
                    saveInAuth(idNumber, false);
                    if (code == IN_AUTH) {
                        result.setMsg(ERROR_MSG_IN_AUTH);
                        saveInAuth(idNumber, true);
                    } else if (code == SUCCESS) {
                        saveInAuth(idNumber, false);
                        result.setMsg(ERROR_MSG_SUCCESS);
                        String pi = IdCheckTool.asString(json.get("pi"), "");
                        // A successful query also refreshes the stored pi, which later reports
                        // use.
                        savePi(pi);
                        result.setPi(pi);
                    } else {
                        result.setMsg(getMessage(msg));
                        saveInAuth(idNumber, false);
                    }
                    if (callBack != null) {
                        callBack.onResult(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            IdCheckLog.i(TAG, String.format("query:访问出错:url:%s", url));
            Result result = new Result();
            result.setCode(FAILED);
            result.setMsg(ERROR_MSG_SERVICE_NOT_AVAILABLE);
            if (callBack != null) {
                callBack.onResult(result);
            }
        }
    }

    /**
     * 上报数据接口
     *
     * @param action   动作 0 下线 1 上线
     * @param callBack 回调接口
     */
    public static void report(int action, CallBack callBack) {
        // Only logs; the request is still built with whatever ids are stored.
        if (!init) {
            IdCheckLog.e(TAG, "call init() first");
        }
        IdCheckLog.i(TAG, "实名认证上报用户数据:" + action);
        Map<String, String> params = new HashMap<>();
        params.put("appId", APP_ID);
        params.put("bizId", BIZ_ID);
        params.put("userId", USER_ID);
        params.put("si", SESSION_ID);
        params.put("bt", String.valueOf(action));
        // getPi returns "" when nothing was saved. In that case the user id goes out as "di";
        // otherwise the saved value goes out as "pi", never both.
        String pi = getPi();
        if (pi == null || pi.equals("")) {
            params.put("di", USER_ID);
        } else {
            params.put("pi", pi);
        }

        final String url = HOST + API_REPORT;
        try {
            IdCheckHttp.doPost(url, params, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    IdCheckLog.e(TAG, String.format("report:onFailure:访问出错:url:%s,Exception:%s", url, e.getMessage()));
                    Result result = new Result();
                    result.setCode(FAILED);
                    result.setMsg(ERROR_MSG_SERVICE_NOT_AVAILABLE);
                    if (callBack != null) {
                        callBack.onResult(result);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String body = response.body().string();
                    IdCheckLog.i(TAG, "report:onResponse:" + body);
                    Result result = new Result();
                    JsonObject json;
                    try {
                        json = JsonObject.readFrom(body);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        IdCheckLog.e(TAG, "report:onResponse:服务器返回格式错误");
                        result.setCode(FAILED);
                        result.setMsg(ERROR_MSG_SERVICE_NOT_AVAILABLE);
                        if (callBack != null) {
                            callBack.onResult(result);
                        }
                        return;
                    }
                    int code = IdCheckTool.asInt(json.get("code"), FAILED);
                    String msg = IdCheckTool.asString(json.get("msg"), "");
                    // On success the server's own msg is passed through; otherwise it is mapped to
                    // user-facing text.
                    if (code != SUCCESS) {
                        msg = getMessage(msg);
                    }
                    result.setCode(code);
                    result.setMsg(msg);
                    if (callBack != null) {
                        callBack.onResult(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            IdCheckLog.e(TAG, String.format("report:访问出错:url:%s", url));
            Result result = new Result();
            result.setCode(FAILED);
            result.setMsg(ERROR_MSG_SERVICE_NOT_AVAILABLE);
            if (callBack != null) {
                callBack.onResult(result);
            }
        }
    }

    public static String getMessage(String msg) {
        // A String switch throws NullPointerException on null. Callers in this class pass asString
        // results with an empty default, and "" falls to the default branch.
        switch (msg) {
            case CODE_AUTH_FAILED:
                return ERROR_MSG_FAILED;
            case CODE_BUS_AUTH_IDNUM_ILLEGAL:
                return ERROR_MSG_AUTH_IDNUM_ILLEGAL;
            case CODE_BUS_AUTH_CODE_NO_AUTH_RECODE:
                return ERROR_MSG_CHECK_IF_NAME_MATCH_WITH_ID_NUM;
            case CODE_BUS_AUTH_CODE_ALREADY_IN_USE:
                return ERROR_MSG_SESSION_INVALID;
            default:
                return ERROR_MSG_SERVICE_NOT_AVAILABLE;
        }
    }

    /**
     * Holds one outcome: code is FAILED, SUCCESS, IN_AUTH or any other server int, msg is
     * user-facing text, and pi is set only on a successful check or query.
     */
    public static class Result {
        private int code;
        private String msg;
        private String pi;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getPi() {
            return pi;
        }

        public void setPi(String pi) {
            this.pi = pi;
        }

        @Override
        public String toString() {
            // HashMap order is unspecified, so the key order in this text can vary.
            Map<String, String> value = new HashMap<>();
            value.put("code", String.valueOf(code));
            value.put("msg", msg);
            value.put("pi", pi);
            return value.toString();
        }
    }

    /**
     * Each request method calls onResult at most once per call, and not at all when a call is
     * refused by the interval or in-flight checks.
     */
    public interface CallBack {
        void onResult(Result result);
    }

    /**
     * Kept under key "pi" in the "officialAuth" store; each save replaces the previous value.
     */
    public static void savePi(String pi) {
        IdCheckShareInfo.getInstance().putString(mActivity, "officialAuth", "pi", pi);
    }

    public static String getPi() {
        return IdCheckShareInfo.getInstance().getString(mActivity, "officialAuth", "pi", "");
    }

    /**
     * The key joins the id number with "_inAuth", so each id number has its own flag; a null id
     * number becomes the text "null" in the key.
     */
    public static void saveInAuth(String idNumber, boolean isInAuth) {
        IdCheckShareInfo.getInstance().putBoolean(mActivity, "officialAuth", idNumber + "_inAuth", isInAuth);
    }

    public static boolean isInAuth(String idNumber) {
        return IdCheckShareInfo.getInstance().getBoolean(mActivity, "officialAuth", idNumber + "_inAuth", false);
    }

    /**
     * Returns "" when nothing is stored, which makes init generate and save a new id.
     */
    private static String getUserId() {
        return IdCheckShareInfo.getInstance().getString(mActivity, "officialAuth", "userId", "");
    }

    private static void setUserId(String userId) {
        IdCheckShareInfo.getInstance().putString(mActivity, "officialAuth", "userId", userId);
    }

    /**
     * Defaults to false until checkAppInfo succeeds. Nothing in this class sets it back to false,
     * so validation is done at most once per install while the store is kept.
     */
    private static boolean isValidated() {
        return IdCheckShareInfo.getInstance().getBoolean(mActivity, "officialAuth", "isValidated", false);
    }

    private static void setValidated(boolean bool) {
        IdCheckShareInfo.getInstance().putBoolean(mActivity, "officialAuth", "isValidated", bool);
    }
}
