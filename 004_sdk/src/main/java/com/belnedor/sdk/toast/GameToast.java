/*
 * Shows short text messages in a styled toast that is built once and reused. getInstance creates
 * the single object on first use, and the constructor reads the screen scale and builds two text
 * views sized from it. showMessage puts the icon view in place, cleans the text and shows it at
 * the top of the screen. The context, views and density are fixed by the first call, so contexts
 * passed later have no effect.
 */
package com.belnedor.sdk.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.TextView;
import android.widget.Toast;

import com.belnedor.sdk.center.ResourceUtil;
import com.belnedor.sdk.util.DisplayUtil;
import com.belnedor.sdk.util.StringUtil;

public class GameToast extends Toast {
    private Context context;
    private TextView textView;
    private static GameToast instance = null;
    private TextView iconTextView;
    private float density;

    private GameToast(Context context) {
        super(context);
        this.context = context;
        this.density = DisplayUtil.getScreenScale(context);
        initViews();
    }

    /**
     * Later calls return the same object whatever context they pass.
     */
    public static GameToast getInstance(Context context) {
        if (instance == null) {
            instance = new GameToast(context);
        }
        return instance;
    }

    private void initViews() {
        // All sizes scale with density; at a scale of 2.0 the text is 60 px, the icon 60 by 60 px
        // and the icon view's left padding 100 px.
        int textSize = (int) (30.0F * this.density);
        this.textView = new TextView(this.context);
        this.textView.setTextColor(Color.parseColor("#047fef"));
        // Gravity 16 is Gravity.CENTER_VERTICAL.
        this.textView.setGravity(16);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is already in pixels and is not scaled
        // again as sp.
        this.textView.setTextSize(0, textSize);
        this.textView.setPadding((int) (80.0F * this.density), (int) (8.0F * this.density), (int) (30.0F * this.density), (int) (8.0F * this.density));
        Drawable background = this.context.getResources().getDrawable(ResourceUtil.getIdByName(this.context, "drawable", "game_sdk_toastbackground"));
        this.textView.setBackgroundDrawable(background);

        this.iconTextView = new TextView(this.context);
        Drawable drawable = this.context.getResources().getDrawable(ResourceUtil.getIdByName(this.context, "drawable", "game_sdk_showicon"));
        // Bounds must be set before setCompoundDrawables, which draws the drawable at its bounds;
        // without them it would have zero size.
        drawable.setBounds(0, 0, (int) (30.0F * this.density), (int) (30.0F * this.density));
        this.iconTextView.setCompoundDrawables(drawable, null, null, null);
        this.iconTextView.setTextColor(Color.parseColor("#047fef"));
        this.iconTextView.setGravity(16);
        this.iconTextView.setTextSize(0, textSize);
        this.iconTextView.setPadding((int) (50.0F * this.density), (int) (8.0F * this.density), (int) (30.0F * this.density), (int) (8.0F * this.density));
        // Both views share one Drawable instance as their background.
        this.iconTextView.setBackgroundDrawable(background);
    }

    // Empty messages and raw Java error text are shown as a generic server error.
    private String filterMessage(String message) {
        // matches needs the whole string to fit, and . does not cross line breaks, so
        // java.io.IOException becomes SERVER ERROR, but a message whose "java" follows a newline
        // keeps its text.
        if ((StringUtil.isEmpty(message)) || (message.matches(".*java.*"))) {
            message = "SERVER ERROR";
        }
        return message;
    }

    public void showMessage(String message) {
        try {
            setView(this.iconTextView);
            // The two leading spaces keep the text off the icon drawn at its left.
            this.iconTextView.setText("  " + filterMessage(message));
            // Gravity 49 is TOP (48) plus CENTER_HORIZONTAL (1): the toast is centred across the
            // top, 30 px down.
            setGravity(49, 0, 30);
            // Duration 1 is Toast.LENGTH_LONG.
            setDuration(1);
            // Any exception here is caught and dropped, so a caller never learns that the toast
            // failed to show.
            show();
        } catch (Exception e) {
        }
    }
}
