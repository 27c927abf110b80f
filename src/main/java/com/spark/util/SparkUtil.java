package com.spark.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class SparkUtil {

	/**
	 * 服务器地址, ends in "/". The system property "wotiaoshi.baseUrl" points it at another
	 * server.
	 */
	public static String getWebBaseUrl() {
		return System.getProperty("wotiaoshi.baseUrl", "http://www.wotiaoshi.com/");
	}

	/**
	 * 当前版本号 (manifest versionCode), 0 when it can't be read.
	 */
	public static int getAppVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 关键字单个字符的宽度(dip): one character of a hot keyword at the default text size.
	 */
	public static float getCharWidth() {
		return 14;
	}

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifi != null && wifi.isConnected();
	}
}
