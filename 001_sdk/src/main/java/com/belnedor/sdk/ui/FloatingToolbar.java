/*
 * Draggable floating button held in a system window through WindowManager, with a menu strip (an
 * ActionBarView inside container) that opens beside it. Touch events drive it: a press enlarges
 * the logo, a drag past a threshold moves the window under the finger, and release snaps it to the
 * nearer screen edge, rebuilds the menu for that side and starts a repeating timer task.
 * layoutParams and docked are the shared state, and every position change is written to
 * layoutParams and then applied with updateViewLayout. Remote config arriving in onSuccess fills
 * the shared ConfigInfo and picks the logo icon.
 */
package com.belnedor.sdk.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belnedor.sdk.center.ActionBarView;
import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceUtils;
import com.belnedor.sdk.data.ConfigInfo;
import com.belnedor.sdk.listener.OnFloatListener;
import com.belnedor.sdk.util.DisplayUtils;
import com.belnedor.sdk.util.HttpCallback;
import com.belnedor.sdk.util.Utils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * @ClassName FloatingToolbar
 * @Description 悬浮按钮<br>
 */
public class FloatingToolbar extends LinearLayout implements OnTouchListener, HttpCallback {

    /**
     * The what code that hide() sends to handler; destroy() removes any copy of it that is still
     * queued.
     */
    private final int MSG_HIDE = 100;
    private final int MSG_RESET = 101;
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    Context context;
    /**
     * True when the button is snapped to the right edge (x set to screenWidth); rotation handling
     * and updateLayout read it to keep the button and menu on that side.
     */
    boolean docked;
    boolean hidePending;
    /**
     * Set from the letternum config value; 1 selects the game_sdk_toolbaricon_logo drawable, and
     * any other value selects game_sdk_toolbaricon.
     */
    int letterNum = 0;
    ImageView logo;
    LinearLayout container;
    /**
     * Raw screen coordinates of the last ACTION_DOWN; they are the origin for the drag threshold
     * and are reset to 0 on release.
     */
    private float downX;
    private float downY;
    private int screenWidth;
    private int screenHeight;
    /**
     * Set when a move passes the drag threshold, and cleared on each press.
     */
    private boolean moved;
    private ActionBarView menu;
    private Timer timer;
    private TimerTask hideTask;
    private FrameLayout frame;
    private boolean visible = true;

    /**
     * Receives MSG_HIDE from hide() and message 200 after onSuccess has applied the config.
     */
    final Handler handler = new ArrowHandler(this);

    private static ConfigInfo config;
    private OnFloatListener listener;
    private static FloatingToolbar instance;

    /**
     * Lazily builds the single toolbar with double-checked locking on the class. Any exception
     * during construction clears the instance and calls GMcenter.SystemExit(), so the caller gets
     * the cleared value back.
     */
    public static FloatingToolbar getInstance(Context context) {
        try {
            if (instance == null) {
                synchronized (FloatingToolbar.class) {
                    if (instance == null) {
                        instance = new FloatingToolbar(context, ToolBarWebPopWindowFloat.getInstance(context));
                    }
                }
            }
        } catch (Exception e) {
            instance = null;
            GMcenter.SystemExit();
        }
        return instance;
    }

    private FloatingToolbar(Context context, OnFloatListener listener) {
        super(context);
    }

    /**
     * 横竖切换
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Screen size is re-read because rotation swaps width and height. A docked button is
        // pushed to the new right edge, e.g. rotating to landscape on a 1080x2340 screen sets x to
        // 2340. An undocked one keeps its x and y, and both orientations apply the same rule.
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;

        int x = layoutParams.x;
        int y = layoutParams.y;
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:  //横竖切换
                if (docked) {
                    layoutParams.x = screenWidth;
                    layoutParams.y = y;
                } else {
                    layoutParams.x = x;
                    layoutParams.y = y;
                }
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                if (docked) {
                    layoutParams.x = screenWidth;
                    layoutParams.y = y;
                } else {
                    layoutParams.x = x;
                    layoutParams.y = y;
                }
                break;
        }

        windowManager.updateViewLayout(this, layoutParams);
    }

    /**
     * Always returns false, so the touch is never consumed and other handlers on the view, such as
     * a click listener, still see the event. Every event first cancels the pending auto-hide task,
     * and release schedules a new one.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        cancelAutoHide();

        int newX = (int) event.getRawX();
        int newY = (int) event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press starts a fresh gesture: the drag flag is cleared and the press point
                // becomes the threshold origin.
                moved = false;
                visible = false;
                Utils.E("ACTION_DOWN");
                downX = event.getRawX();
                downY = event.getRawY();
                // The logo grows to 120x120 dp on press. setLogoSize replaces its layout params,
                // which drops the gravity that updateLayout sets again on release.
                int widthh = 120;
                int height = 120;
                setLogoSize(widthh, height);
                if (letterNum == 1) {
                    logo.setImageResource(ResourceUtils.getIdentifier2(context, "drawable", "game_sdk_toolbaricon_logo"));
                } else {
                    logo.setImageResource(ResourceUtils.getIdentifier2(context, "drawable", "game_sdk_toolbaricon"));
                }
                windowManager.updateViewLayout(this, layoutParams);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Utils.E("ACTION_CANCEL");
                // Release snaps to the nearer edge by comparing x with half the screen width: on a
                // 1080 px screen, x = 600 goes to 1080 and docks right, while x = 539 goes to 0.
                if (layoutParams.x >= screenWidth / 2) {
                    layoutParams.x = screenWidth;
                    docked = true;
                } else if (layoutParams.x < screenWidth / 2) {
                    docked = false;
                    layoutParams.x = 0;
                }
                if (letterNum == 1) {
                    logo.setImageResource(ResourceUtils.getIdentifier2(context, "drawable", "game_sdk_toolbaricon_logo"));
                } else {
                    logo.setImageResource(ResourceUtils.getIdentifier2(context, "drawable", "game_sdk_toolbaricon"));
                }

                // The menu is rebuilt for the chosen side before the window update, so the new
                // layout is applied together with the new position.
                updateLayout(docked);
                scheduleAutoHide();
                windowManager.updateViewLayout(this, layoutParams);
                // With the origin cleared, a later MOVE without a DOWN measures its distance from
                // (0,0).
                downX = 0;
                downY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                Utils.E("ACTION_MOVE");
                float moveX = event.getRawX();
                float moveY = event.getRawY();
                // A drag starts only once the finger moves more than 50 px horizontally or 20 px
                // vertically from the press point, so small jitter during a tap does not move the
                // window.
                if (Math.abs(downX - moveX) > 50 || Math.abs(downY - moveY) > 20) {
                    Utils.E("ACTION_MOVE2");
                    moved = true;
                    // The window is centred under the finger by subtracting half the logo's
                    // measured size: rawX 500 with a 120 px wide logo gives x = 440. The menu
                    // container stays hidden while dragging.
                    layoutParams.x = (int) moveX - logo.getMeasuredWidth() / 2;
                    layoutParams.y = (int) moveY - logo.getMeasuredHeight() / 2;
                    windowManager.updateViewLayout(this, layoutParams);
                    container.setVisibility(View.GONE);
                    visible = true;
                    return false;
                }
                break;
        }

        return false;
    }

    /**
     * Cancels and forgets the pending TimerTask. A cancelled TimerTask can't be scheduled again,
     * so scheduleAutoHide always creates a new one.
     */
    private void cancelAutoHide() {
        if (hideTask != null) {
            hideTask.cancel();
            hideTask = null;
        }
    }

    /**
     * Exceptions from removeView, such as when the view is not attached, are only printed, so this
     * can run more than once.
     */
    private void removeFromWindow() {
        try {
            windowManager.removeView(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Notifies the listener, hides the view and queues MSG_HIDE for the handler before cancelling
     * the auto-hide task; the window stays attached until removeFromWindow.
     */
    public void hide() {
        listener.onFloatHidden();
        setVisibility(View.GONE);
        Message msg = handler.obtainMessage();
        msg.what = MSG_HIDE;
        handler.sendMessage(msg);
        cancelAutoHide();
    }

    /**
     * Replaces the menu with a new ActionBarView built for the current docked side and mirrors the
     * layout. When right is true, the logo and frame align right and the menu and container get a
     * 120 dp right margin; otherwise everything aligns left with left margins. Callers pass
     * docked, so both checks agree.
     */
    private void updateLayout(boolean right) {
        container.removeView(menu);
        menu.removeAllViews();
        menu = new ActionBarView(context, new ActionBarChangeListener(this), docked);
        // 120 dp in pixels, e.g. 360 px at density 3: the space kept for the logo beside the menu.
        int size_120 = (int) (120 * DisplayUtils.getDensity(context));
        if (docked) {
            FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, size_120);
            linearParams.rightMargin = size_120;
            container.setLayoutParams(linearParams);
        } else {
            container.setLeft(size_120);
        }

        // Adding the menu first gives it the LinearLayout params generated by container, which the
        // casts below rely on.
        container.addView(menu);
        if (right) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) logo.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            logo.setLayoutParams(layoutParams);
            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) frame.getLayoutParams();
            layoutParams1.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            frame.setLayoutParams(layoutParams1);
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) menu.getLayoutParams();
            layoutParams2.rightMargin = size_120;
            menu.setLayoutParams(layoutParams2);
            FrameLayout.LayoutParams linearParams2 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, size_120);
            linearParams2.rightMargin = size_120;
            container.setLayoutParams(linearParams2);
        } else {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) logo.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            logo.setLayoutParams(layoutParams);
            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) frame.getLayoutParams();
            layoutParams1.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            frame.setLayoutParams(layoutParams1);
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) menu.getLayoutParams();
            layoutParams2.leftMargin = size_120;
            menu.setLayoutParams(layoutParams2);
            FrameLayout.LayoutParams linearParams2 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, size_120);
            linearParams2.leftMargin = size_120;
            container.setLayoutParams(linearParams2);
        }
    }

    /**
     * Replaces any pending task with a fresh ArrowTimerTask, because a Timer rejects a task that
     * was already scheduled or cancelled. The task first runs 3 s after release and then every 10
     * s until cancelled.
     */
    private void scheduleAutoHide() {
        hidePending = true;
        if (hideTask != null) {
            try {
                hideTask.cancel();
                hideTask = null;
            } catch (Exception e) {
            }

        }
        hideTask = new ArrowTimerTask(this);

        if (hidePending) {
            timer.schedule(hideTask, 3 * 1000, 10 * 1000);
        }
    }

    /**
     * Tears down in order: hide and notify, detach the window, stop the task, then cancel the
     * timer. A cancelled timer discards all its tasks and can't be reused, hence the null.
     * Removing MSG_HIDE last also drops the message hide() has just queued if the handler has not
     * run it yet.
     */
    public void destroy() {
        hide();
        removeFromWindow();
        cancelAutoHide();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        try {
            handler.removeMessages(MSG_HIDE);
        } catch (Exception e) {
            Utils.E("destory" + e.toString());
            return;
        }
    }

    /**
     * Only request id 0 is handled. Each key is read with json.get, which throws if the key is
     * absent; the catch then stops at that key, leaving earlier config fields updated and skipping
     * message 200. Null or empty data changes nothing.
     */
    @Override
    public void onSuccess(int id, Object data) {
        switch (id) {
            case 0:
                if (data != null && data.toString().length() > 0) {
                    try {
                        JSONObject json = new JSONObject(data.toString());
                        letterNum = Utils.checkInt(json.get("letternum"));
                        config.setThirdStatus(Utils.checkInt(json.get("thirdstatus")));
                        config.setBbs(Utils.checkInt(json.get("bbs")));
                        config.setMoreApp(Utils.checkInt(json.get("moreapp"))); //		推荐
                        config.setManage(Utils.checkInt(json.get("manage"))); //		客服
                        config.setPaylog(Utils.checkInt(json.get("paylog"))); //近期消费
                        config.setPack(Utils.checkInt(json.get("pack"))); //			游戏礼包
                        config.setQqAppId(Utils.checkEmpty(json.get("qq_appid"))); //qq appid
                        config.setQqAppSecret(Utils.checkEmpty(json.get("qq_appsecret"))); //qq appsecret
                        config.setSinaAppId(Utils.checkEmpty(json.get("sina_appid"))); //sina key
                        config.setSinaAppSecret(Utils.checkEmpty(json.get("sina_appsecret"))); //sina app secret
                        config.setCloseLogin(Utils.checkInt(json.get("closelogin")));
                        config.setClosePay(Utils.checkInt(json.get("closepay"))); //隐藏充值
                        config.setCloseReg(Utils.checkInt(json.get("closereg"))); //隐藏注册
                        config.setIsShiming(Utils.checkInt(json.get("isshiming"))); // 实名
                        config.setIsOpenShiming(Utils.checkInt(json.get("isopenshiming")));
                        handler.sendEmptyMessage(200);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Errors are ignored for every request id, so the previous config and icon stay in place.
     */
    @Override
    public void onError(int id, int error) {
        switch (id) {
            default:
                break;
        }
    }

    /**
     * Converts the dp size to pixels with truncation, e.g. 120 dp at density 2.75 gives 330 px.
     * Does nothing before the logo exists.
     */
    final void setLogoSize(int width, int height) {
        if (logo != null) {
            logo.setLayoutParams(
                    new FrameLayout.LayoutParams((int) (width * DisplayUtils.getDensity(context)), (int) (height * DisplayUtils.getDensity(context))));
        }
    }
}
