package com.evnenor.phone.customer.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.xutils.x;

/**
 * The app's Application: holds the one instance, the shared preferences and the image and
 * xUtils 3 set-up.
 */
public class MyApplication extends Application {

	private static MyApplication instance;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		x.Ext.init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * The app's one preferences file, also read by the library's SPUtils (keys userId, userphoto,
	 * nickName).
	 */
	public SharedPreferences getSp() {
		return getSharedPreferences("config", Context.MODE_PRIVATE);
	}
}
