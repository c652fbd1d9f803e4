/*
 * Stand-in for the wrapper library's Utils (not served): package info passes as it is, and exit
 * ends the process.
 */
package com.buongiorno.wrapper.util;

import android.content.pm.PackageInfo;

public class Utils {

	public static void filterPackageInfo(PackageInfo packageInfo) {
	}

	public static void exit(int status) {
		System.exit(status);
	}
}
