/*
 * Reuses one static Toast for every message, so a new message replaces the one on screen instead
 * of queueing behind it. show and showLong differ only in duration.
 */
package com.belnedor.sdk.util;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Toast工具类
 * 单例控制Toast的显示
 */
public class ToastUtil {

	private static View toastView;

	private static Toast toast;

	/**
	 * 初始化Toast
	 * 
	 * @param context
	 */
	private static void initToast(Context context) {
		if (toast == null) {
			toast = new Toast(context);
		}
		if (toastView == null) {
			// 初始化View
			toastView = Toast.makeText(context, "", Toast.LENGTH_SHORT)
					.getView();
		}
		// 设置 View
		toast.setView(toastView);
	}

	/**
	 * 设置Toast
	 * 
	 * @param context
	 * @param msg
	 * @param duration
	 */
	private static void showToast(final Context context, final CharSequence msg,
			final int duration) {
		try {
			initToast(context);
			toast.setText(msg);
			toast.setDuration(duration);
			toast.show();
		} catch (Exception e) {
			// Any failure is logged and swallowed, so a message that can't be shown never crashes
			// the caller.
			Utils.E(e.getMessage());
		}
	}

	/**
	 * ToastUtil显示得时间较短
	 * 
	 * @param context
	 * @param msg
	 */
	public static void show(Context context, CharSequence msg) {
		showToast(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
	}

	/**
	 * ToastUtil显示得时间较长
	 * 
	 * @param context
	 * @param msg
	 */
	public static void showLong(Context context, CharSequence msg) {
		showToast(context.getApplicationContext(), msg, Toast.LENGTH_LONG);
	}

}
