/*
 * Produces device identifiers through fallbacks: getOnlyId prefers the Android ID and otherwise
 * uses getDeviceUniqueId, which hashes build-property lengths with the hardware serial into a
 * UUID, falling back to an installation id when the serial cannot be read. getImei returns the
 * telephony device id only when READ_PHONE_STATE is granted. Each lookup catches Throwable and
 * returns null or a fallback rather than throwing.
 */
package com.meta.android.sdk.realname.game.mix.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

public final class DeviceInfo {

    public static String getEmpty() {
        return "";
    }

    public static String getAndroidId(Context context) {
        try {
            String androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            Logger.debug(new Object[]{"getAndroidId", androidId});
            // 9774d56d682e549c is a known shared value, not a unique id
            if(TextUtils.isEmpty(androidId) || "9774d56d682e549c".equals(androidId)) {
                // Null rather than the raw value, so getOnlyId moves on to the next source.
                return null;
            }

            return androidId;
        } catch (Throwable e) {
            Logger.debug(new Object[]{"getAndroidId", e});
            return null;
        }
    }

    @SuppressLint("MissingPermission")
    public static String getImei(Context cxt) {
        String deviceId = null;

        try {
            if(cxt.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            TelephonyManager tm = (TelephonyManager) cxt.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();

            Logger.debug(new Object[]{"getImei", deviceId});
            return deviceId;
        } catch (Throwable e) {
            Logger.debug(new Object[]{"getImei", e});
            // Null if getDeviceId itself threw.
            return deviceId;
        }
    }

    /**
     * 生成唯一的UUID
     */
    public static String getDeviceUniqueId(Context context) {
        try {
            String serial = null;
            // Concatenates "35" with the last digit of each of thirteen Build field lengths,
            // giving 15 characters; for example, a MODEL of length 12 adds "2". A null field
            // throws into the outer catch.
            String UUID16 = "35"
                    + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
                    + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10
                    + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10
                    + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10
                    + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10
                    + Build.TAGS.length() % 10
                    + Build.TYPE.length() % 10 + Build.USER.length() % 10;
            try {
                // Read reflectively; a missing field or a null value throws into the inner catch,
                // which uses the installation id in its place.
                serial = android.os.Build.class.getField("SERIAL").get(null)
                        .toString();
                // The UUID16 string's hashCode gives the high 64 bits and the serial's hashCode
                // gives the low 64, so equal inputs always give the same UUID.
                String uniqueId = new UUID(UUID16.hashCode(), serial.hashCode())
                        .toString();
                Logger.debug(new Object[]{"getUniqueId", uniqueId});
                return uniqueId;
            } catch (Throwable e) {
                Logger.debug(new Object[]{"getUniqueId", e});

                serial = InstallationId.getInstallationId(context);

                String uniqueId = new UUID(UUID16.hashCode(), serial.hashCode()).toString();

                Logger.debug(new Object[]{"getUniqueId", uniqueId});
                return uniqueId;
            }
        } catch (Throwable e) {
            Logger.debug(new Object[]{"getUniqueId", e});
            // Returns the installation id unformatted, since the UUID could not be built.
            String installationId = InstallationId.getInstallationId(context);
            Logger.debug(new Object[]{"getUniqueId", installationId});
            return installationId;
        }
    }

    public static String getOnlyId(Context context) {
        if(context == null) {
            return null;
        }

        String androidId = getAndroidId(context);

        if (!TextUtils.isEmpty(androidId)) {
            Logger.debug(new Object[]{"getOnlyId", androidId});
            return androidId;
        }
        String deviceUniqueId = getDeviceUniqueId(context);
        Logger.debug(new Object[]{"getOnlyId", deviceUniqueId});
        return deviceUniqueId;
    }
}
