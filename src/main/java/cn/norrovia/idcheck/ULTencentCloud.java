/*
 * Singleton client for a cloud ID-card verification action. init stores the secret id and key.
 * checkRealName builds the request parameter map, signs it with getParamSign, posts it through
 * IdCheckHttp and reports back through ApiRequestCallback. init must succeed first, or the
 * callback gets onError immediately. Parsed results reach onResult with the server's Result number
 * and Description; a server Error object reaches onError with its Code and Message; transport or
 * parse failures reach onResult with NETWORK_EXCEPTION. The getMessage overloads turn these codes
 * into the user-facing texts.
 */
package cn.norrovia.idcheck;

import android.text.TextUtils;
import android.util.Base64;

import cn.norrovia.idcheck.tools.IdCheckHttp;
import cn.norrovia.idcheck.tools.IdCheckLog;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public class ULTencentCloud {

    private static final String TAG = "ULTencentCloud";

    /**
     * onError carries the string code and message from a server Error object, or an empty code
     * when init was not done; onResult carries a numeric result.
     */
    public interface ApiRequestCallback {
        void onError(String errorCode, String errorMsg);

        void onResult(int result, String description);
    }

    /**
     * Numeric results compared against onResult values and mapped to text by getMessage(int);
     * NETWORK_EXCEPTION is produced locally rather than parsed from a response.
     */
    public static final int NAME_AND_IDENTITY_NUMBER_NOT_MATCH = -1;
    public static final int SUCCESS = 0;
    public static final int INVALID_IDENTITY_NUMBER = -2;
    public static final int INVALID_NAME = -3;
    public static final int NETWORK_EXCEPTION = 1000;
    public static final int SERVER_EXCEPTION = -4;
    public static final int IDENTITY_RECORD_NOT_EXIST = -5;

    // 公共参数
    public static final String REGION = "ap-chengdu";

    // api参数
    private static final String ACTION_ID_CARD_VERIFICATION = "IdCardVerification";
    private static final String ACTION_ID_CARD_VERIFICATION_VERSION = "2018-03-01";

    // 固定api参数
    private static final String PROTOCOL = "https://";
    private static final String HOST = "faceid.tencentcloudapi.com";
    private static final String GET = "GET";
    private static final String POST = "POST";
    private static final String ADDRESS = "/";
    /**
     * Algorithm name passed both to SecretKeySpec and Mac.getInstance in getParamSign.
     */
    private static final String HMAC_SHA1_ALGORITHM = "HmacSHA1";

    // secret_id和secret_key
    private String secretId;
    /**
     * The secret key is only used to compute the signature and is never put into the request
     * parameters; secretId is sent as a parameter.
     */
    private String secretKey;

    /**
     * Set only by a successful init and checked before every request.
     */
    private boolean init = false;

    /**
     * Eagerly created single instance shared by all callers.
     */
    private static ULTencentCloud instance = new ULTencentCloud();

    public static ULTencentCloud getInstance() {
        return instance;
    }

    public void init(String secretId, String secretKey, ULIdCheckInitListener listener) {
        // Builds one message naming every blank credential; for example, both blank gives
        // "secretId and secretKey cannot be null or empty". On failure it returns before storing
        // anything, so earlier credentials and the init flag are left as they were.
        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(secretId)) {
            sb.append("secretId");
        }
        if (TextUtils.isEmpty(secretKey)) {
            if (sb.length() > 0) {
                sb.append(" and ");
            }
            sb.append("secretKey");
        }
        if (sb.length() > 0) {
            sb.append(" cannot be null or empty");
            IdCheckLog.e(TAG, "init:" + sb.toString());
            if (listener != null) {
                listener.onFail(sb.toString());
            }
            return;
        }
        this.secretId = secretId;
        this.secretKey = secretKey;
        init = true;
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public boolean isInit() {
        return init;
    }

    public void checkRealName(String idName, String idNumber, final ApiRequestCallback callback) {
        if (!init) {
            IdCheckLog.e(TAG, "call init first");
            // The callback is used without a null check, so callers must always pass one.
            callback.onError("", "call init first");
            return;
        }
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("Action", ACTION_ID_CARD_VERIFICATION);
        requestParams.put("IdCard", idNumber);
        requestParams.put("Name", idName);
        requestParams.put("Region", REGION);
        // The timestamp is in seconds; the nonce is a random non-negative int below
        // Integer.MAX_VALUE.
        requestParams.put("Timestamp", (System.currentTimeMillis() / 1000) + "");
        requestParams.put("Nonce", new Random().nextInt(Integer.MAX_VALUE) + "");
        requestParams.put("Version", ACTION_ID_CARD_VERIFICATION_VERSION);
        requestParams.put("SecretId", secretId);
        // The signature is computed over every other parameter before Signature itself is added,
        // so it is not part of its own input.
        String signature = getParamSign(requestParams, secretKey);
        IdCheckLog.i(TAG, "signature:" + signature);
        requestParams.put("Signature", signature);
        // The endpoint can be overridden by the system property idcheck.tencent.url; the default
        // is built from the same HOST and ADDRESS that getParamSign signs.
        IdCheckHttp.doPost(System.getProperty("idcheck.tencent.url", PROTOCOL + HOST + ADDRESS), requestParams, new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                // Transport failures go to onResult with NETWORK_EXCEPTION, not to onError.
                callback.onResult(NETWORK_EXCEPTION, e.getMessage());
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                String result = response.body().string();
                try {
                    JsonObject json = JsonObject.readFrom(result);
                    IdCheckLog.i(TAG, json.toString());
                    JsonObject responseJson = json.get("Response").asObject();
                    JsonValue error = responseJson.get("Error");
                    if (null == error) {
                        // Result arrives as a JSON string and is parsed to int; a non-numeric
                        // value throws and is handled by the catch below.
                        int verificationResult = Integer.parseInt(responseJson.get("Result").asString());
                        String description = responseJson.get("Description").asString();
                        callback.onResult(verificationResult, description);
                    } else {
                        JsonObject errorJson = error.asObject();
                        String code = errorJson.get("Code").asString();
                        String message = errorJson.get("Message").asString();
                        callback.onError(code, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any malformed body, missing field or wrong JSON type is reported as
                    // NETWORK_EXCEPTION with the exception message.
                    callback.onResult(NETWORK_EXCEPTION, e.getMessage());
                }
            }
        });
    }

    public static String getParamSign(Map<String, String> requestParams, String secretKey) {
        // 按参数名排序后拼接签名原文
        List<Map.Entry<String, String>> params = new ArrayList<>(requestParams.entrySet());
        // Keys are ordered with String.compareTo, which is case-sensitive and ordinal; for
        // example, "IdCard" sorts before "Name", which sorts before "Nonce".
        Collections.sort(params, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> p1, Map.Entry<String, String> p2) {
                return (p1.getKey().compareTo(p2.getKey()));
            }
        });
        IdCheckLog.i(TAG, params.toString());
        // The signed text is POST+HOST+ADDRESS+"?" followed by key=value pairs joined with '&',
        // with values left unencoded. For example, {B=2, A=1} gives POST + HOST + "/?A=1&B=2".
        String paramStr = POST + HOST + ADDRESS + "?";
        for (int i = 0; i < params.size(); i++) {
            Map.Entry<String, String> entry = params.get(i);
            paramStr += entry.getKey() + "=";
            paramStr += entry.getValue();
            if (i != params.size() - 1) {
                paramStr += "&";
            }
        }

        try {
            // HMAC-SHA1 is keyed with the UTF-8 bytes of the secret key, and the digest is
            // Base64-encoded with NO_WRAP so no newline is appended.
            SecretKeySpec signingKey = new SecretKeySpec(secretKey.getBytes("UTF-8"), HMAC_SHA1_ALGORITHM);
            Mac mac = Mac.getInstance(HMAC_SHA1_ALGORITHM);
            mac.init(signingKey);
            byte[] rawHmac = mac.doFinal(paramStr.getBytes());
            return Base64.encodeToString(rawHmac, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        // Reached only when a crypto or encoding exception was caught, in which case an empty
        // signature is returned.
        return "";
    }

    /**
     * Server error code for an expired signature; getMessage(String) turns it into a hint to check
     * the device clock.
     */
    private static final String ERROR_CODE_SIGNATURE_EXPIRED = "AuthFailure.SignatureExpire";
    private static final String ERROR_MSG_NETWORK_EXCEPTION = "网络异常，请检查网络设置";
    private static final String ERROR_MSG_NAME_AND_IDENTITY_NUMBER_NOT_MATCH = "姓名和身份证号不匹配";
    private static final String ERROR_MSG_INVALID_IDENTITY_NUMBER = "身份证号无效";
    private static final String ERROR_MSG_INVALID_NAME = "姓名格式错误";
    private static final String ERROR_MSG_IDENTITY_RECORD_NOT_EXIST = "证件库中无此身份证记录";
    private static final String ERROR_MSG_SERVER_EXCEPTION = "证件库服务异常";
    private static final String ERROR_MSG_TIME_NOT_SYNC_STANDARD_TIME = "请检查本地时间是否和标准时间同步。";

    public static String getMessage(String errorCode) {
        // Only the expired-signature code has a text; every other code gives "". A null code
        // throws NullPointerException, because a switch on a String dereferences it.
        switch (errorCode) {
            case ERROR_CODE_SIGNATURE_EXPIRED:
                return ERROR_MSG_TIME_NOT_SYNC_STANDARD_TIME;
            default:
                return "";
        }
    }

    public static String getMessage(int errorCode) {
        // SUCCESS and any unlisted code give an empty string.
        switch (errorCode) {
            case NETWORK_EXCEPTION:
                return ERROR_MSG_NETWORK_EXCEPTION;
            case INVALID_IDENTITY_NUMBER:
                return ERROR_MSG_INVALID_IDENTITY_NUMBER;
            case INVALID_NAME:
                return ERROR_MSG_INVALID_NAME;
            case NAME_AND_IDENTITY_NUMBER_NOT_MATCH:
                return ERROR_MSG_NAME_AND_IDENTITY_NUMBER_NOT_MATCH;
            case IDENTITY_RECORD_NOT_EXIST:
                return ERROR_MSG_IDENTITY_RECORD_NOT_EXIST;
            case SERVER_EXCEPTION:
                return ERROR_MSG_SERVER_EXCEPTION;
            default:
                return "";
        }
    }
}
