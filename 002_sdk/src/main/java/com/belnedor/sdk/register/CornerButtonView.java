/*
 * Draws a fixed-size panel background with a back button in the top-left corner and a close button
 * in the top-right corner. Whenever a button's pressed state changes, the whole background bitmap
 * is painted again. The constructor calls init, which stores the flags and listener and renders
 * the first background. onTouchEvent splits each event into its action and pointer index and
 * passes the touch point to handleTouch. handleTouch marks a button pressed when a press lands in
 * its corner zone; on release it clears the flag, repaints, and calls the DialogListener's onBack
 * or onClose.
 */
package com.belnedor.sdk.register;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.belnedor.sdk.center.ResourceIds;
import com.belnedor.sdk.listener.DialogListener;

import java.io.InputStream;

/**
 * 处理后退，关闭的圆角类
 *
 */
public class CornerButtonView extends RelativeLayout implements View.OnTouchListener {
    /**
     * Canvas width in pixels for the rendered background; the close icon is also placed against
     * this right edge.
     */
    private int width = 748;
    /**
     * Canvas height in pixels; init lowers it to 550 when hasClose is true, before the first
     * render.
     */
    private int height = 580;
    private Context context;
    /**
     * The pressed flags make createBackground pick the "_click" drawables, and on release they
     * decide whether onBack or onClose fires.
     */
    private boolean backPressed = false;
    private boolean closePressed = false;
    private boolean showBack = true;
    private boolean showClose = true;
    private DialogListener listener;
    /**
     * Only scales the touch zones in handleTouch (100*scale and 510*scale); the drawn bitmap uses
     * raw pixel sizes.
     */
    private float scale;

    public CornerButtonView(Context context, float scale,boolean hasClose, boolean showBack, boolean showClose,
            DialogListener dl) {
        super(context);

        init(context, scale, hasClose, showBack, showClose,dl);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init(Context context, float scale, boolean hasClose, boolean showBack, boolean showClose,
            DialogListener dl) {
        this.context = context;
        listener = dl;
        this.scale = scale;
        this.showBack = showBack;
        this.showClose = showClose;
        this.setOnTouchListener(this);

        // The height must change before createBackground runs, because that call sizes the bitmap
        // from this field.
        if (hasClose) {
            height = 550;
        }
        // createBackground does not read its string argument.
        setBackgroundDrawable(createBackground(""));
    }

    /**
     * Builds a width×height ARGB bitmap and stretches game_sdk_background over it. It then draws
     * each visible button at fixed offsets, picking the normal or "_click" image from the pressed
     * flag. It runs at init and again on every press and release, so each state change decodes the
     * resources again.
     */
    private Drawable createBackground(String xiankuan) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = null;
        paint = new Paint();

        InputStream dialogBorderInput = context.getResources()
                .openRawResource(ResourceIds.getIdByName(context, "drawable", "game_sdk_background"));
        BitmapDrawable bgDrawable = new BitmapDrawable(dialogBorderInput);

        // scaleBitmap scales each axis on its own, so the aspect ratio is not kept: a 374×290
        // source comes out exactly 748×580.
        Bitmap bs = scaleBitmap(context, bgDrawable.getBitmap(), width, height);
        if (bs != null) {
            canvas.drawBitmap(bs, 0.0f, 0.0f, paint);
        }

        if (showBack) {
            if (!backPressed) {
                // 返回按钮
                InputStream backInput = context.getResources()
                        .openRawResource(ResourceIds.getIdByName(context, "drawable", "game_sdk_back"));
                BitmapDrawable backDrawable = new BitmapDrawable(backInput);
                Bitmap bitmapback = backDrawable.getBitmap();
                if (bitmapback != null) {
                    // The back icon is anchored 20 px from the left and 15 px from the top of the
                    // canvas.
                    canvas.drawBitmap(bitmapback, 20f, 15, paint);
                }
            } else {
                // 返回按钮
                InputStream backInput = context.getResources()
                        .openRawResource(ResourceIds.getIdByName(context, "drawable", "game_sdk_back_click"));
                BitmapDrawable backDrawable = new BitmapDrawable(backInput);
                Bitmap bitmapback = backDrawable.getBitmap();
                if (bitmapback != null) {
                    canvas.drawBitmap(bitmapback, 20f, 15, paint);
                }
            }
        }

        if (showClose) {
            if (!closePressed) {
                // 关闭按钮
                InputStream closeInput = context.getResources()
                        .openRawResource(ResourceIds.getIdByName(context, "drawable", "game_sdk_close"));
                BitmapDrawable closeDrawable = new BitmapDrawable(closeInput);
                Bitmap bitmapclose = closeDrawable.getBitmap();

                if (bitmapclose != null) {
                    // The close icon's right edge sits 15 px inside the canvas: a 48 px wide icon
                    // on a 748 px canvas is drawn at x = 748 − 48 − 15 = 685.
                    canvas.drawBitmap(bitmapclose, width - bitmapclose.getWidth() - 15, 15, paint);
                }
            } else {
                // 关闭按钮
                InputStream closeInput = context.getResources()
                        .openRawResource(ResourceIds.getIdByName(context, "drawable", "game_sdk_close_click"));
                BitmapDrawable closeDrawable = new BitmapDrawable(closeInput);
                Bitmap bitmapclose = closeDrawable.getBitmap();

                if (bitmapclose != null) {
                    canvas.drawBitmap(bitmapclose, width - bitmapclose.getWidth() - 15, 15, paint);
                }
            }
        }
        BitmapDrawable result = null;
        if (bitmap != null) {
            result = new BitmapDrawable(bitmap);
        }
        return result;
    }

    /**
     * Returns null for a null source. Otherwise it computes the factors newWidth/width and
     * newHeight/height and creates a filtered copy through a Matrix. The context parameter is not
     * read.
     */
    private static Bitmap scaleBitmap(Context context, Bitmap origin, int newWidth, int newHeight) {
        if (origin == null)
            return null;
        int height = origin.getHeight();
        int width = origin.getWidth();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        return newBM;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event to this view's onTouchEvent, which does the real
        // handling.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        // The high byte carries the pointer index for pointer down/up and the low byte the action:
        // action 0x0105 gives pointer 1 and ACTION_POINTER_DOWN (5).
        int iPointerIndex = (action & 0xFF00) >> 8;
        int iAction = (action & 0xff);
        int iCount = event.getPointerCount();

        for (int iIndex = 0; iIndex < iCount; iIndex++) {
            // During a move every pointer is visited; for other actions only the pointer that
            // changed is handled.
            if (event.getAction() == MotionEvent.ACTION_MOVE || iIndex == iPointerIndex) {
                int pointerId = event.getPointerId(iIndex);
                int x = (int) event.getX(iIndex);
                int y = (int) event.getY(iIndex);

                switch (iAction) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    handleTouch(x, y, true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_CANCEL:
                    handleTouch(x, y, false);
                    break;
                default:
                    break;
                }
            }
        }
        // Consuming every event keeps the later move and up events coming here, so a release is
        // seen after a press.
        return true;
    }

    /**
     * On a press, a point within 100*scale of both the left and top edges marks back; a point at x
     * ≥ 510*scale and within 100*scale of the top marks close. With scale 1.5 these zones are x,y
     * ≤ 150 and x ≥ 765, y ≤ 150. On a release, the callback fires for any button still marked
     * pressed, wherever the finger lifts.
     */
    private void handleTouch(float x, float y, boolean down) {
        if (down) {
            if (showBack && x <= 100 * scale && y <= 100 * scale) {
                backPressed = true;
                setBackgroundDrawable(createBackground(""));
            }
            if (showClose && x >= 510* scale && y <= 100 * scale) {
                closePressed = true;
                setBackgroundDrawable(createBackground(""));
            }
        } else {
            // The flag is cleared before the callback, so a second up event for the same press
            // does not fire onBack again.
            if (showBack && backPressed) {
                backPressed = false;
                setBackgroundDrawable(createBackground(""));
                // 返回
                listener.onBack();
            }
            if (showClose && closePressed) {
                closePressed = false;
                setBackgroundDrawable(createBackground(""));
                // 关闭
                listener.onClose();
            }
        }
    }

}
