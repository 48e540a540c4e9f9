/*
 * Static helpers that read typed values out of minimal-json values and objects, falling back to a
 * caller-supplied default when a value is absent, of another type or unparseable, plus a check for
 * a connected active network. The int and long readers also parse strings holding digits, while
 * the array, object and boolean readers accept only the exact JSON type.
 */
package cn.norrovia.idcheck.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

public class IdCheckTool {

    /**
     * A number goes through asInt, and a string such as "42" parses to 42, while "4x" logs the
     * exception and keeps defValue. Java null, booleans, arrays and objects return defValue.
     */
    public static int asInt(JsonValue json, int defValue) {
        int value = defValue;
        if (json != null) {
            if (json.isNumber()) {
                value = json.asInt();
            } else if (json.isString()) {
                try {
                    value = Integer.parseInt(json.asString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }

    /**
     * A non-string value is rendered as JSON text: the number 5 gives "5", a JSON null gives
     * "null" and an object gives its serialized form. Only Java null returns defValue.
     */
    public static String asString(JsonValue json, String defValue) {
        String value = defValue;
        if (json != null) {
            if (json.isString()) {
                value = json.asString();
            } else {
                value = json.toString();
            }
        }
        return value;
    }

    public static JsonArray asArray(JsonValue json, JsonArray defValue) {
        return json == null || !json.isArray() ? defValue : json.asArray();
    }

    public static JsonObject asObject(JsonValue json, JsonObject defValue) {
        return json == null || !json.isObject() ? defValue : json.asObject();
    }

    public static boolean asBoolean(JsonValue json, boolean defValue) {
        return json == null || !json.isBoolean() ? defValue : json.asBoolean();
    }

    /**
     * 取json的某一个值的int数值
     *
     * @param json 原始json
     * @param key  key
     * @return 取得的值
     */
    public static int GetJsonValInt(JsonObject json, String key, int defValue) {
        int value = defValue;
        try {
            // A string value such as "7" parses here. A number value makes asString throw, and so
            // do a missing key or null json, and each of these drops to the second attempt.
            value = Integer.parseInt(json.get(key).asString());
        } catch (Exception e) {
            try {
                // The second attempt parses the JSON text instead: the number 7 serializes to "7"
                // and parses, while the string "x" serializes with quotes and fails, leaving
                // defValue.
                value = Integer.parseInt(json.get(key).toString());
            } catch (Exception e1) {

            }
        }
        return value;
    }

    /**
     * A null object, null key, missing key, boolean value or unparseable string all yield def
     * without logging. The string "123" parses to 123.
     */
    public static long GetJsonValLong(JsonObject obj, String key, long def) {
        long result = def;
        if (obj != null && key != null) {
            JsonValue value = obj.get(key);
            if (value == null) {
                return result;
            }
            if (value.isNumber()) {
                result = value.asLong();
            } else if (value.isString()) {
                try {
                    result = Long.parseLong(value.asString());
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                // Both the connected flag and the CONNECTED state must hold. A missing service or
                // no active network returns false.
                if (activeNetworkInfo.isConnected() && (activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED)) {
                    return true;
                }
            }
        }
        return false;
    }

}
