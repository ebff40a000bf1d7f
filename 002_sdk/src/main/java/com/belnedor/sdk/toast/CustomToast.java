/*
 * Shows short text messages as a styled toast near the top of the screen. One shared instance is
 * built on the first getInstance call, and later calls return it whatever context they pass. The
 * constructor reads the display scale, then initViews builds two blue, centered TextViews that
 * share one background drawable looked up by name. showMessage uses only messageView and replaces
 * text that is empty or contains "java" with SERVER ERROR.
 */
package com.belnedor.sdk.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.belnedor.sdk.center.ResourceIds;
import com.belnedor.sdk.util.DisplayUtil2;
import com.belnedor.sdk.util.StringUtil;

public class CustomToast extends Toast {

	private Context context;
	private TextView messageView;
	private TextView iconView;
	private float density;

	/**
	 * Lives for the whole process and holds the context from the first getInstance call.
	 */
	private static CustomToast instance = null;

	private CustomToast(Context context) {
		super(context);
		this.context = context;
		// density must be set before initViews, which scales the font size and padding by it.
		density = DisplayUtil2.getScale(context);
		initViews();
	}

	public static CustomToast getInstance(Context context) {
		if (instance == null) {
			instance = new CustomToast(context);
		}
		return instance;
	}

	// 对显示的组件的样式进行设置。
	@SuppressWarnings("deprecation")
	private void initViews() {
		// Example: a scale of 2.0 gives 60-pixel text and 160-pixel left padding on iconView.
		int fontsize=(int) (30*density);
		iconView = new TextView(context);
		iconView.setTextColor(Color.parseColor("#047fef"));
		iconView.setGravity(Gravity.CENTER);
		iconView.setSingleLine();
		iconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize);
		iconView.setPadding((int)(80 * density), (int)(8 * density), (int)(30 * density), (int)(8 *density));
		Drawable drawable =  context.getResources().getDrawable(ResourceIds.getIdByName(context,"drawable","game_sdk_toastbackground"));
		iconView.setBackground(drawable);
		messageView = new TextView(context);
		messageView.setTextColor(Color.parseColor("#047fef"));
		messageView.setGravity(Gravity.CENTER);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize);
		messageView.setPadding((int)(50 * density), (int)(8 *density), (int)(30 * density), (int)(8 *density));
		messageView.setBackground(drawable);
	}

	private String message(String text) {
		// matches needs the whole string to fit the pattern, so .*java.* catches "java" anywhere,
		// as in a message like java.io.IOException.
		if (StringUtil.isEmpty(text)||text.matches(".*java.*")) {
			text="SERVER ERROR";
		}
		return text;
	}

	public void showMessage(String text) {
		try {
			setView(messageView);
			messageView.setText("  " + message(text));
			// Places the toast at the top edge with a 30-pixel vertical offset.
			setGravity(Gravity.TOP, 0, 30);
			setDuration(LENGTH_SHORT);
			// Any failure while showing is swallowed, so callers get no error.
			show();
		} catch (Exception e) {
		}
	}

}
