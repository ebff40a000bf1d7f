/*
 * Draws a popup frame as a single bitmap background and turns taps on its top corner icons into
 * back and close callbacks. createBackground composes the scaled background and the back and close
 * icons, choosing pressed or normal artwork from two flags. onTouchEvent passes each press or
 * release to handleTouch, which sets or clears those flags, redraws the whole background, and on
 * release calls the DialogListener.
 */
package com.belnedor.sdk.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.RelativeLayout;

import com.belnedor.sdk.center.ResourceUtils;
import com.belnedor.sdk.listener.DialogListener;

import java.io.InputStream;

public class PopWindowLayout extends RelativeLayout implements OnTouchListener {

    private Context context;
    private DialogListener listener;

    /**
     * Set by a press in the icon's hit area and cleared on release; createBackground reads them to
     * pick the pressed artwork.
     */
    private boolean pressedBack = false;
    private boolean pressedClose = false;

    private boolean backEnabled = true;
    private boolean closeEnabled = true;

    /**
     * Canvas size in bitmap pixels; full-screen mode lowers height to 550, and the close icon's x
     * position is derived from width.
     */
    private int width = 748;
    private int height = 580;
    private float scale;

    public PopWindowLayout(Context context, float scale, boolean FullScreen, boolean backEnabled, boolean closeEnabled, DialogListener listener) {
        super(context);
        setup(context, scale, FullScreen, backEnabled, closeEnabled, listener);
    }

    private void setup(Context context, float scale, boolean FullScreen, boolean backEnabled, boolean closeEnabled, DialogListener listener) {
        this.context = context;
        this.listener = listener;
        this.scale = scale;
        this.backEnabled = backEnabled;
        this.closeEnabled = closeEnabled;

        this.setOnTouchListener(this);
        if (FullScreen == true) {
            this.height = 550;
        }

        // Runs last because drawing reads the context, width, height and both enabled flags set
        // above.
        this.setBackgroundDrawable(createBackground(""));
    }

    /**
     * Rebuilt on every press and release. Layers draw in order, so icons cover the background;
     * back sits at (20,15) and close is right-aligned, e.g. a 60 px wide icon on the 748 px canvas
     * lands at x = 748 - 60 - 15 = 673.
     */
    private Drawable createBackground(String backgroundImage) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();

        Resources resources = context.getResources();
        InputStream inputStream = null;
        inputStream = resources.openRawResource(ResourceUtils.getIdentifier2(context, "drawable", "game_sdk_background"));
        BitmapDrawable bitmapDrawable = new BitmapDrawable(inputStream);
        // 绘制背景
        Bitmap bg = bitmapDrawable.getBitmap();
        // A null bitmap comes back null from scaleBitmap and its draw is skipped.
        bg = scaleBitmap(context, bg, width, height);
        if (bg != null) canvas.drawBitmap(bg, 0, 0, paint);

        // 绘制返回图标
        if (backEnabled) {
            if (pressedBack == false) {
                inputStream = resources.openRawResource(ResourceUtils.getIdentifier2(context, "drawable", "game_sdk_back"));
                bitmapDrawable = new BitmapDrawable(inputStream);
                Bitmap btmBack = bitmapDrawable.getBitmap();
                if (btmBack != null) canvas.drawBitmap(btmBack, 20, 15, paint);
            } else {
                inputStream = resources.openRawResource(ResourceUtils.getIdentifier2(context, "drawable", "game_sdk_back_click"));
                bitmapDrawable = new BitmapDrawable(inputStream);
                Bitmap btmBack = bitmapDrawable.getBitmap();
                if (btmBack != null) canvas.drawBitmap(btmBack, 20, 15, paint);
            }
        }

        // 绘制关闭图标
        if (closeEnabled) {
            if (pressedClose == false) {
                inputStream = resources.openRawResource(ResourceUtils.getIdentifier2(context, "drawable", "game_sdk_close"));
                bitmapDrawable = new BitmapDrawable(inputStream);
                Bitmap btmClose = bitmapDrawable.getBitmap();
                if (btmClose != null) canvas.drawBitmap(btmClose, width - btmClose.getWidth() - 15, 15, paint);
            } else {
                inputStream = resources.openRawResource(ResourceUtils.getIdentifier2(context, "drawable", "game_sdk_close_click"));
                bitmapDrawable = new BitmapDrawable(inputStream);
                Bitmap btmClose = bitmapDrawable.getBitmap();
                if (btmClose != null) canvas.drawBitmap(btmClose, width - btmClose.getWidth() - 15, 15, paint);
            }
        }

        BitmapDrawable d = null;
        if (bitmap != null) {
            d = new BitmapDrawable(bitmap);
        }
        return d;
    }

    /**
     * Scales each axis on its own, so aspect ratio is not kept: a 374x290 source for 748x580 gives
     * factors 2.0 and 2.0, while a 748x290 source gives 1.0 and 2.0.
     */
    private static Bitmap scaleBitmap(Context context, Bitmap bitmap, int newWidth, int newHeight) {
        Bitmap newBitmap = null;
        if (null != bitmap) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float wScale = (float) newWidth / (float) width;
            float hScale = (float) newHeight / (float) height;
            Matrix matrix = new Matrix();
            matrix.postScale(wScale, hScale);
            newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }
        return newBitmap;
    }

    @Override
    public boolean onTouch(View view, MotionEvent me) {
        // Returning false leaves the event for onTouchEvent.
        return false;
    }

    public boolean onTouchEvent(MotionEvent event) {

        // Masking gives the action type; the pointer-index bits say which pointer a POINTER_DOWN
        // or POINTER_UP refers to.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
        int pointerCount = event.getPointerCount();

        for (int index = 0; index < pointerCount; index++) {
            // Only the pointer named by the action is handled; ACTION_MOVE passes this test for
            // every pointer but has no case below, so moves change nothing.
            if (event.getAction() == MotionEvent.ACTION_MOVE || index == pointerIndex) {
                int pointerId = event.getPointerId(index);
                int x = (int) event.getX(index);
                int y = (int) event.getY(index);
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_POINTER_DOWN:
                        handleTouch(x, y, true);
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_POINTER_UP:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_OUTSIDE:
                        handleTouch(x, y, false);
                        break;
                }
            }
        }

        // Consuming every event, including the first down, keeps the rest of the gesture coming to
        // this view.
        return true;
    }

    /**
     * A press with x ≤ 100·scale and y ≤ 100·scale marks back, x ≥ 510·scale and y ≤ 100·scale
     * marks close; at scale 1.5 that is x ≤ 150 or x ≥ 765 with y ≤ 150. A release does not check
     * position, so lifting anywhere, or a cancel, fires the callback of whichever icon is pressed.
     */
    private void handleTouch(float x, float y, boolean isDown) {
        if (isDown) {
            if (backEnabled) {
                if (x <= 100 * scale && y <= 100 * scale) { // 返回图标
                    pressedBack = true;
                    this.setBackgroundDrawable(createBackground(""));
                }
            }
            if (closeEnabled) {
                if (x >= 510 * scale && y <= 100 * scale) { // 关闭图标
                    pressedClose = true;
                    this.setBackgroundDrawable(createBackground(""));
                }
            }

        } else {
            if (backEnabled) {
                if (pressedBack == true) {
                    pressedBack = false;
                    this.setBackgroundDrawable(createBackground(""));
                    // The flag is cleared and the icon redrawn before onBack runs.
                    listener.onBack();

                }
            }
            if (closeEnabled) {
                if (pressedClose == true) {
                    pressedClose = false;
                    this.setBackgroundDrawable(createBackground(""));
                    listener.onClose();
                }
            }
        }
    }


}
