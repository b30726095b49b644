/*
 * Writes info-level log lines only when AppConfig.debugMode is on and the message is not null.
 */
package com.ralvalix.jkezt.utils;

import android.util.Log;

import com.ralvalix.jkezt.configure.AppConfig;

public abstract class AppLog {
	
	public static void log(String tag, String msg) {
		if (AppConfig.debugMode && msg != null) {
			Log.i(tag, msg);
		}
	}
	
}
