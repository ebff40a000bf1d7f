/*
 * Static helpers that read the platform API level and the screen size in pixels, and derive a
 * scale factor from the shorter screen side.
 */
package com.belnedor.sdk.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * 根据屏幕大小来设置比例的类
 */
public class DisplayUtil {

	/**
	 * 获得sdk版本
	 * 
	 * @param context
	 * @return
	 */
	public static int getSdkVersion(Context context) {
		// Fallback returned only if the parse below throws; Build.VERSION.SDK_INT is already an
		// int.
		int sdkVersion = 19;
		try {
			sdkVersion = Integer.parseInt(Build.VERSION.SDK_INT + "");
		} catch (Exception e) {
		}
		return sdkVersion;
	}
	
	/**
	 * 获得默认缩放比例
	 * 
	 * @param context
	 * @return
	 */
	public static float getScreenScale(Context context) {
		float screenScale;
		int width = getScreenWidth(context);
		int heigth = getScreenHeight(context);

		// Scale is the shorter side over 640, so orientation does not matter: 1080x1920 and
		// 1920x1080 both give 1080 / 640 = 1.6875.
		if (width < heigth) {
			screenScale = (float) width / 640;
		} else {
			screenScale = (float) heigth / 640;
		}
		return screenScale;
	}

	/**
	 * 获得屏幕宽度
	 * 
	 * @param context
	 * @return
	 */
	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getApplicationContext().getResources().getDisplayMetrics();

		int screenWidth = dm.widthPixels;
		return screenWidth;
	}

	/**
	 * 获得屏幕高度
	 * 
	 * @param context
	 * @return
	 */
	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getApplicationContext().getResources().getDisplayMetrics();

		int screenHeiht = dm.heightPixels;
		return screenHeiht;
	}

}
