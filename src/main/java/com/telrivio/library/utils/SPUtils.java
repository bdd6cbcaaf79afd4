package com.telrivio.library.utils;

import android.content.Context;

/** Reads the app's one preferences file, "config". */
public class SPUtils {

	public static String getSharePreStr(Context context, String key) {
		return context.getSharedPreferences("config", Context.MODE_PRIVATE).getString(key, "");
	}
}
