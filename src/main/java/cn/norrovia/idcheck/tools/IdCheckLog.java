/*
 * Wraps Android info and error logging, prefixing each tag with PRE_TAG and dropping every message
 * unless ULIdCheckManager.isDebug() returns true.
 */
package cn.norrovia.idcheck.tools;

import android.util.Log;

import cn.norrovia.idcheck.ULIdCheckManager;

public class IdCheckLog {
	public final static String PRE_TAG = "ULIdCheck:";
	public static void i(String tag, String msg) {
		if (!ULIdCheckManager.isDebug())
			return;
		Log.i(PRE_TAG+tag, msg);
	}

	public static void e(String tag, String msg) {
		if (!ULIdCheckManager.isDebug())
			return;
		Log.e(PRE_TAG+tag, msg);
	}
}
