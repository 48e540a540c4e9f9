/*
 * Collects device, network, SIM and app details for a statistics module, stores values in
 * SharedPreferences, gates logging, XOR-encodes upload strings, hands records to a write handler
 * and reads JSON fields with defaults. getUserId ties several helpers together: it checks a static
 * cache, then the "statistics_shared" preferences file, and only then builds an ID from getIMEI,
 * getWLANMACAddress and getUniquePsuedoID before persisting it. getProvidersName sets the shared
 * static cardType as a side effect, so callers should read cardType only after calling it. Most
 * lookups catch their own exceptions and return "", null, "error!" or a caller default.
 */
package cn.norrovia.statistics;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ULStatisticsTool {

	public static final String TAG = "NORROVIA:";
	/**
	 * Memory cache for getUserId; it stays empty until the first call loads or generates the ID.
	 */
	private static String userId;
	public static int CardType_NO = 0;
	public static int CardType_YD = 1;
	public static int CardType_LT = 2;
	public static int CardType_DX = 3;
	/**
	 * Stays -1 until getProvidersName runs, which then sets one of the CardType_ values above.
	 */
	public static int cardType = -1;

	/**
	 * 获取签名信息，每个签名返回一个
	 */
	protected static List<String> getSingInfo(Context context, String algorithm) {
		// Holds one entry per signing signature, in the order the package manager returns them; an
		// unrecognised algorithm yields "error!" for each signature.
		List<String> list = new ArrayList<>();
		try {
			Signature[] signatures = getSignatures(context);
			for (Signature sig : signatures) {
				String md5 = "error!";
				if (MD5.equals(algorithm)) {
					md5 = getSignatureString(sig, MD5);
				} else if (SHA1.equals(algorithm)) {
					md5 = getSignatureString(sig, SHA1);
				} else if (SHA256.equals(algorithm)) {
					md5 = getSignatureString(sig, SHA256);
				}
				list.add(md5);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return list;
	}

	private static Signature[] getSignatures(Context context) {
		Signature[] signatures = null;
		try {
			// Returns null if the app's own package is not found, and the caller then relies on
			// its catch block.
			signatures = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES).signatures;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return signatures;
	}

	private static String getSignatureString(Signature sig, String hashType) {
		byte[] hexBytes = sig.toByteArray();
		String fingerprint = "error!";
		try {
			MessageDigest digest = MessageDigest.getInstance(hashType);
			if (digest != null) {
				byte[] digestBytes = digest.digest(hexBytes);
				StringBuilder sb = new StringBuilder();
				for (byte digestByte : digestBytes) {
					// OR-ing with 0x100 forces three hex digits, so substring(1, 3) keeps a
					// zero-padded pair: byte 0x0A becomes 0x10A, then "10a", then "0a".
					sb.append(Integer.toHexString((digestByte & 0xFF) | 0x100).substring(1, 3));
				}
				fingerprint = sb.toString();
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return fingerprint;
	}
	
	/**
	 * 判断网络情况
	 * 
	 * @return false：表示手机没有连接网络，为true：表示手机已经连接网络
	 */
	protected static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (ni != null) {
				// Both checks must pass; a network that reports connected but is in another state
				// counts as unavailable.
				if (ni.isConnected() && ni.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	protected static String getSdkVersion() {
		// The constant SDK_VERSION is the fallback whenever the class or method cannot be found or
		// invoked reflectively.
		String sdkVersion = SDK_VERSION;
		Class<?> classType = null;
		try {
			classType = Class.forName("cn.norrovia.base.ULConfig");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return sdkVersion;
		}
		Method getSdkVersionMethod;
		try {
			getSdkVersionMethod = classType.getMethod("getSdkVersion");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			return sdkVersion;
		}
		try {
			sdkVersion = (String) getSdkVersionMethod.invoke(classType);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return sdkVersion;
	}

	/**
	 * 获取用户IMSI
	 */
	protected static String getIMSI(Context context) {
		// Without READ_PHONE_STATE this returns "" before touching TelephonyManager, as do the
		// other telephony getters below.
		if (context.checkPermission(Manifest.permission.READ_PHONE_STATE, android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
			return "";
		}

		String imsi = "";
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if ((manager == null) || (manager.getSubscriberId() == null)) {
				return "";
			}
			imsi = manager.getSubscriberId();
		} catch (Exception e) {
			imsi = "";
		}
		return imsi;
	}

	/**
	 * 获取sim卡信息
	 */
	protected static String getSimSerialNumber(Context context) {
		if (context.checkPermission(Manifest.permission.READ_PHONE_STATE, android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
			return "";
		}
		String simSerialNumber = "";
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if ((manager == null) || (manager.getSimSerialNumber() == null)) {
				return "";
			}
			simSerialNumber = manager.getSimSerialNumber();
		} catch (Exception e) {
			simSerialNumber = "";
		}
		return simSerialNumber;
	}

	/**
	 * 功能描述: 得到当前应用程序的名字
	 */
	protected synchronized static String getAppName(Context context) {
		String appName = null;
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageinfo;
			packageinfo = packageManager.getPackageInfo(context.getPackageName(), 0);

			// A non-zero labelRes means the label is a string resource; otherwise the literal
			// label is used, and String.valueOf turns a null label into "null".
			int labelRid = packageinfo.applicationInfo.labelRes;

			appName = labelRid != 0 ? context.getResources().getString(labelRid) : String.valueOf(packageinfo.applicationInfo.nonLocalizedLabel);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return appName;
	}

	/**
	 * 功能描述: 获取运营商名字
	 */
	protected static String getProvidersName(Context context) {
		// The permission-denied path returns "没卡" but leaves cardType unchanged, unlike the
		// empty-IMSI path below, which sets CardType_NO.
		if (context.checkPermission(Manifest.permission.READ_PHONE_STATE, android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
			return "没卡";
		}
		TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String ProvidersName = null;
		String IMSI;
		try {
			IMSI = getIMSI(context);
		} catch (Exception e) {
			e.printStackTrace();
			IMSI = "";
		}
		// The IMSI prefix decides the carrier name and cardType together; any unmatched non-empty
		// IMSI is treated as CardType_YD.
		if (IMSI != null && !IMSI.isEmpty()) {
			// 根据IMSI前缀判断是移动，联通或者是电信服务商
			if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007") || IMSI.startsWith("46020")) {
				// 中国移动
				cardType = CardType_YD;
				ProvidersName = "中国移动";
			} else if (IMSI.startsWith("46001") || IMSI.startsWith("46006") || IMSI.startsWith("46009")) {
				// 中国联通
				cardType = CardType_LT;
				ProvidersName = "中国联通";
			} else if (IMSI.startsWith("46003") || IMSI.startsWith("46011") || IMSI.startsWith("46005") || IMSI.startsWith("204")) {
				// 中国电信
				cardType = CardType_DX;
				ProvidersName = "中国电信";
			} else {
				// 默认移动
				cardType = CardType_YD;
				ProvidersName = "未知运营商(默认移动)";
			}
		} else {
			cardType = CardType_NO;
			ProvidersName = "没卡";
		}
		return ProvidersName;
	}

	/**
	 * 根据Android版本来返回不同的imei如26+版本的IMEI，ANDROID ID
	 */
	protected static String getIMEI(Context context) {
		// The permission check runs first, so on Android Q and later a missing permission yields
		// "" even though the Android ID branch itself needs no phone permission.
		if (context.checkPermission(Manifest.permission.READ_PHONE_STATE, android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
			return "";
		}

		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Branches by API level: Q and above return the Android ID, O through P use getImei,
			// and older releases use getDeviceId.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
				return getAndroidId(context);
			} else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
				return telephonyManager.getImei();
			} else {
				return telephonyManager.getDeviceId();
			}
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 功能描述: 获取wifimac地址
	 *
	 * @return String
	 */
	protected static String getWLANMACAddress() {
		StringBuffer sb = new StringBuffer();
		try {
			// eth1 is tried before wlan0; if neither interface exists the result is "".
			NetworkInterface NI = NetworkInterface.getByName("eth1");
			if (NI == null) {
				NI = NetworkInterface.getByName("wlan0");
			}
			if (NI == null) {
				return "";
			}
			byte[] macArray = NI.getHardwareAddress();
			if (macArray == null) {
				return "";
			}
			for (byte b : macArray)
				sb.append(String.format("%02X:", b));
			if (sb.length() > 0)
				sb.deleteCharAt(sb.length() - 1);
		} catch (SocketException e) {
			e.printStackTrace();
			return "";
		}
		return sb.toString();
	}

	/** Get Android ID */
	protected static String getAndroidId(Context context) {
		String androidID = "";
		try {
			androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}catch (Exception e1){}
		return androidID;
	}

	/**
	 * The string is "35" followed by seven digits, each a Build field's length mod 10; a MODEL of
	 * length 12, for example, contributes "2".
	 */
	private static String getUniquePsuedoID() {
		// ID built from device information only
		String m_szDevIDShort = "35"
				+ Build.BOARD.length() % 10
				+ Build.BRAND.length() % 10
				+ Build.CPU_ABI.length() % 10
				+ Build.DEVICE.length() % 10
				+ Build.MANUFACTURER.length() % 10
				+ Build.MODEL.length() % 10
				+ Build.PRODUCT.length() % 10;
		String serial = null;
		try {
			// Read reflectively; if the field is missing or null, the catch replaces it with the
			// literal "serial" before the UUID is built.
			serial = android.os.Build.class.getField("SERIAL").get(null).toString();

			// The two String hash codes become the UUID's high and low 64-bit halves, so the same
			// device fields and serial always give the same UUID.
			return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
		} catch (Exception exception) {
			// Fallback value when the serial is unavailable
			serial = "serial";
		}

		return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
	}

	private static String getCombinedUserId(Context context) {
		// Builds "<imei>_<mac>_<pseudoId>", with the MAC's colons removed; an empty IMEI or MAC
		// still leaves its "_" separator.
		StringBuilder uId = new StringBuilder();
		try {
			uId.append(getIMEI(context) + "_");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			uId.append(getWLANMACAddress().replace(":", "") + "_");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// When IMEI and MAC are both empty the text is only underscores, so a random dashless UUID
		// is added; an ID built this way will not be reproduced if preferences are cleared.
		if (uId.toString().replace("_", "").length() <= 0) {
			uId.append(UUID.randomUUID().toString().replace("-", ""));
			uId.append("_");
		}
		try {
			uId.append(getUniquePsuedoID());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uId.toString();
	}

	protected static String getUserId(Context context) {
		// Lookup order is memory cache, then stored preferences, then a fresh combined ID, which
		// is written back so later runs reuse it.
		if (TextUtils.isEmpty(userId)) {
			userId = getSharedString(context, "statistics_shared", "userId", null);
		}
		if (TextUtils.isEmpty(userId)) {
			userId = getCombinedUserId(context);
			putSharedString(context, "statistics_shared", "userId", userId);
		}
		return userId;
	}

	/**
	 * Each preference helper opens the named private file; apply() updates memory at once and
	 * writes to disk in the background, so a following get sees the new value.
	 */
	protected static void putSharedBoolean(Context context, String preferencesName, String key, boolean value) {
		SharedPreferences prefs = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.apply();
	}

	protected static boolean getSharedBoolean(Context context, String preferencesName, String key, boolean value) {
		SharedPreferences prefs = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		return prefs.getBoolean(key, value);
	}

	protected static void putSharedInt(Context context, String preferencesName, String key, int value) {
		//存入SP数据
		SharedPreferences prefs = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.apply();
	}

	protected static int getSharedInt(Context context, String preferencesName, String key, int value) {
		SharedPreferences prefs = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		return prefs.getInt(key, value);
	}

	protected static void putSharedString(Context context, String preferencesName, String key, String value) {
		SharedPreferences prefs = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.apply();
	}

	protected static String getSharedString(Context context, String preferencesName, String key, String defValue) {
		SharedPreferences prefs = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		return prefs.getString(key, defValue);
	}

	protected static void putSharedLong(Context context, String preferencesName, String key, long value) {
		//存入SP数据
		SharedPreferences prefs = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(key, value);
		editor.apply();
	}

	protected static long getSharedLong(Context context, String preferencesName, String key, long value) {
		SharedPreferences prefs = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		return prefs.getLong(key, value);
	}

	protected static void putSharedFloat(Context context, String preferencesName, String key, float value) {
		//存入SP数据
		SharedPreferences prefs = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putFloat(key, value);
		editor.apply();
	}

	protected static float getSharedFloat(Context context, String preferencesName, String key, float value) {
		SharedPreferences prefs = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		return prefs.getFloat(key, value);
	}

	protected static void putSharedStringSet(Context context, String preferencesName, String key, Set<String> values) {
		SharedPreferences prefs = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putStringSet(key, values);
		editor.apply();
	}

	/**
	 * When the key is missing, the passed-in defValues is returned as is.
	 */
	protected static Set<String> getSharedStringSet(Context context, String preferencesName, String key, Set<String> defValues) {
		SharedPreferences prefs = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		return prefs.getStringSet(key, defValues);
	}

	protected static void removeSharedPreferences(Context context, String preferencesName, String key) {
		SharedPreferences prefs = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(key);
		editor.apply();
	}

	protected static void clearSharedPreferences(Context context, String preferencesName) {
		SharedPreferences prefs = context.getSharedPreferences(preferencesName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		editor.apply();
	}

	protected static boolean containsSharedPreferences(Context context, String preferencesName, String key) {
		SharedPreferences prefs = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		return prefs.contains(key);
	}

	protected static Map<String,?> getAllSharedPreferences(Context context, String preferencesName) {
		SharedPreferences prefs = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		return prefs.getAll();
	}

	/**
	 * Off by default; all four log helpers below return early until setLogOpen(true) is called.
	 */
	private static boolean isLogOpen;

	protected static void setLogOpen(boolean isLogOpen) {
		ULStatisticsTool.isLogOpen = isLogOpen;
	}

	protected static void logi(String msg) {
		if (!isLogOpen) {
			return;
		}
		Log.i(TAG, msg);
	}

	protected static void logi(String pre, String msg) {
		if (!isLogOpen) {
			return;
		}
		// The prefix is appended to the shared tag, so pre "net" gives the tag "NORROVIA:net".
		Log.i(TAG + pre, msg);
	}

	protected static void loge(String msg) {
		if (!isLogOpen) {
			return;
		}
		Log.e(TAG, msg);
	}

	protected static void loge(String pre, String msg) {
		if (!isLogOpen) {
			return;
		}
		Log.e(TAG + pre, msg);
	}

	protected static byte[] encryptUpDataStr(String str) {
		byte[] srcData = str.getBytes(Charset.forName("utf-8"));
		// The key depends only on the UTF-8 byte length: 130 bytes give key 3, while 127 or 254
		// bytes give 0, which is replaced by 127.
		byte xorKey = (byte) (srcData.length % 127);
		if (xorKey == 0) {
			xorKey = 127;
		}
		byte[] newData = new byte[srcData.length];
		// Every byte is XOR-ed with the same key, so running this again on the output, which has
		// the same length, restores the original bytes.
		for (int i = 0; i < srcData.length; i++) {
			byte ch = srcData[i];
			ch ^= xorKey;
			newData[i] = ch;
		}
		return newData;
	}

	protected static void saveOnLineTimeBySP(Context context, String onLineTime, String gameStartTime) {
		// Both values go to the "saveOnLineTime" file as two separate apply() calls.
		putSharedString(context, "saveOnLineTime", "gameStartTime",
				gameStartTime);
		putSharedString(context, "saveOnLineTime", "onLineTime",
				onLineTime);
	}

	/**
	 * 写入数据库操作
	 */
	protected static void saveDataToDB(String[] PostDataArray) {
		logi("saveDataToDB");
		// 消息类
		Message msg = Message.obtain();
		// 消息内的数据
		Bundle data = new Bundle();
		// The receiving handler must read the array under "postDataArray" and recognise what code
		// 1.
		data.putStringArray("postDataArray",
				PostDataArray);
		msg.setData(data);
		// 消息类型
		msg.what = 1;
		// 写入线程的handler
		ULStatisticsService.writeHandler.sendMessage(msg);
	}

	public static boolean asBoolean(JsonValue jsonValue, boolean defaultValue) {
		// A string value is parsed with Boolean.parseBoolean, which gives true only for "true" in
		// any case, so "yes" yields false rather than the default.
		if (jsonValue != null && jsonValue.isBoolean()) defaultValue = jsonValue.asBoolean();
		else if(jsonValue != null && jsonValue.isString()){
			try {
				defaultValue = Boolean.parseBoolean(jsonValue.asString());
			}catch (Exception e){}
		}
		return defaultValue;
	}

	/** 从json中获取数据 true、false */
	public static boolean GetJsonValBoolean(JsonObject jsonObject, String name, boolean defaultValue) {
		if(jsonObject == null) return defaultValue;
		return asBoolean(jsonObject.get(name), defaultValue);
	}

	/** 从json中获取数据 字符串 */
	public static String GetJsonVal(JsonObject jsonObject, String name, String defaultValue) {
		try {
			// A missing key makes get return null, and a non-string value makes asString throw;
			// both cases fall through to defaultValue.
			return jsonObject.get(name).asString();
		}catch (Exception e){}
		return defaultValue;
	}

	/** 从json中获取数据 int */
	public static int GetJsonValInt(JsonObject jsonObject, String name, int defaultValue) {
		try {
			// The first try handles string values such as "42"; the second parses the JSON text of
			// a number, so 42 works, while 4.5 or a missing key returns defaultValue.
			return Integer.parseInt(jsonObject.get(name).asString());
		}catch (Exception e){}
		try {
			return Integer.parseInt(jsonObject.get(name).toString());
		}catch (Exception e){}
		return defaultValue;
	}


	public static final String SDK_VERSION = "1.0.1";

	public static final String MD5 = "MD5";
	public static final String SHA1 = "SHA1";
	public static final String SHA256 = "SHA256";

}
