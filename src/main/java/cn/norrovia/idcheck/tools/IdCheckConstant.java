/*
 * Declares a single public static final string constant named TAG.
 */
package cn.norrovia.idcheck.tools;

public class IdCheckConstant {
	public final static String TAG = "";
}
