/*
 * Thin static wrappers over android.util.Log for info, warning and error-with-throwable messages.
 */
package org.lorvanix.CoreLib.Common;

import android.util.Log;

public class CyDebug {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}
}
