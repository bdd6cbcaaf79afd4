package com.evnenor.phone.customer.manager;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.telrivio.library.utils.ToastUtils;

/**
 * A user is logged in when a userId is stored.
 */
public class LoginCheck {

	public static boolean isLogining(SharedPreferences sp) {
		return !TextUtils.isEmpty(sp.getString("userId", ""));
	}

	/**
	 * The same check; when it fails the user is told to log in.
	 */
	public static boolean isLogining(SharedPreferences sp, Activity activity) {
		boolean login = isLogining(sp);
		if (!login) {
			ToastUtils.showShort(activity, "请先登录");
		}
		return login;
	}
}
