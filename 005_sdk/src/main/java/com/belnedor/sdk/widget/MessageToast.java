/*
 * Shows short text messages in a styled Toast shared through one static instance. The constructor
 * reads the screen scale and builds the text views once; showMessage then sets the message view,
 * filters the text and shows it near the top.
 */
package com.belnedor.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.belnedor.sdk.center.ResourceUtils;
import com.belnedor.sdk.util.DisplayUtil;
import com.belnedor.sdk.util.StringUtil;

public class MessageToast extends Toast {

	/**
	 * Created on the first getInstance call; the Context passed then is kept and later contexts
	 * are ignored.
	 */
	private static MessageToast instance = null;

	private Context context = null;

	private TextView messageView;

	private float density;
	private TextView iconTextView;

	private MessageToast(Context context) {
		super(context);
		this.context = context;
		density = DisplayUtil.getScreenScale(context);
		initViews();
	}

	public static MessageToast getInstance(Context context) {
		if (instance == null) {
			instance = new MessageToast(context);
		}
		return instance;
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		// Sizes are screen-scale multiples in pixels; at scale 2.0 text is 60 px and the message
		// view's left padding 100 px.
		int textSize = (int) (30 * density);

		iconTextView = new TextView(context);
		iconTextView.setTextColor(Color.parseColor("#047fef"));
		iconTextView.setGravity(Gravity.CENTER);
		iconTextView.setSingleLine();
		iconTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		iconTextView.setPadding((int) (80 * density), (int) (8 * density), (int) (30 * density), (int) (8 * density));
		// One Drawable object is set as background on both text views.
		Drawable bg = context.getResources().getDrawable(ResourceUtils.getIdentifier2(context, "drawable", "game_sdk_toastbackground"));
		iconTextView.setBackground(bg);

		messageView = new TextView(context);
		messageView.setTextColor(Color.parseColor("#047fef"));
		messageView.setGravity(Gravity.CENTER);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		messageView.setPadding((int) (50 * density), (int) (8 * density), (int) (30 * density), (int) (8 * density));
		messageView.setBackground(bg);
	}

	private String filterMessage(String message) {
		// Empty text, or text containing "java", becomes "SERVER ERROR". String.matches needs the
		// whole string to match and "." skips line breaks, so multi-line text is never replaced.
		if (StringUtil.isEmpty(message) || message.matches(".*java.*")) {
			message = "SERVER ERROR";
		}
		return message;
	}

	public void showMessage( String message) {
		try {

			setView(messageView);
			messageView.setText("  " + filterMessage(message));
			setGravity(Gravity.TOP, 0, 30);
			setDuration(Toast.LENGTH_SHORT);
			// Any exception while showing is caught and dropped, so a failure shows nothing.
			this.show();
		} catch (Exception e) {
		}
	}

}
