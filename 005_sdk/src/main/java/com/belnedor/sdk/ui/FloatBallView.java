/*
 * Shows a draggable floating ball as an application panel over the host activity's window, with a
 * side menu next to it, and keeps one instance per process through getInstance. The constructor
 * sets the listener, then initialize reads the screen size and attachToWindow inflates the layout,
 * adds the view to the WindowManager and immediately calls hideFloat, so the ball starts hidden
 * until showFloat runs. A drag moves the window with the finger; on release it snaps to the nearer
 * screen edge, saves its position and icon name in SessionStore, rebuilds the menu for that side
 * and restarts the auto-hide timer. showFloat and hideFloat change visibility, notify the listener
 * and post a refresh message to the handler. onSuccess fills ConfigInfo and the unread count from
 * a JSON reply, then sends message 200 to the same handler.
 */
package com.belnedor.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belnedor.sdk.center.ActionBarView;
import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.dialog.ToolBarWebPopWindow;
import com.belnedor.sdk.center.ResourceUtils;
import com.belnedor.sdk.data.SessionStore;
import com.belnedor.sdk.data.ConfigInfo;
import com.belnedor.sdk.listener.OnFloatListener;
import com.belnedor.sdk.util.DisplayUtil;
import com.belnedor.sdk.util.CallbackHolder;
import com.belnedor.sdk.util.Utils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class FloatBallView extends LinearLayout implements View.OnTouchListener, CallbackHolder.ResultCallback {
	/**
	 * Set false on touch down and true once a drag starts; this file never reads it.
	 */
	private boolean menuEnabled = true;
	LinearLayout menuLayout;
	ImageView iconView;
	private FrameLayout floatFrame;
	private View contentView;
	Context context;
	/**
	 * Set by scheduleAutoHide just before it checks the flag, so the schedule call there always
	 * runs.
	 */
	boolean hideTimerActive;
	private float downRawX;
	private float downRawY;

	private int screenWidth;
	private int screenHeight;
	private Timer hideTimer;
	private TimerTask hideTask;
	WindowManager.LayoutParams layoutParams;
	WindowManager windowManager;

	/**
	 * Reset on every touch down and set once a move passes the drag threshold, so it tells whether
	 * the last gesture was a drag.
	 */
	boolean dragged;
	private ActionBarView menuView;
	/**
	 * Filled from the "letternum" field of the config reply; only the value 1 selects the logo
	 * icon, and any other count selects the plain icon.
	 */
	int unreadLetterCount = 0;
	/**
	 * True when the ball is snapped to the right edge; recomputed on release and in showFloat by
	 * comparing x with half the screen width.
	 */
	boolean onRightEdge;
	/**
	 * The what code posted to the handler on every hide and show.
	 */
	private final int MSG_REFRESH_VIEW = 100;
	private final int MSG_RESERVED = 101;
	private static ConfigInfo configInfo;

	/**
	 * Sizes are multiplied by DisplayUtil.getScreenScale, e.g. 120 at a scale of 2.0 gives 240 px.
	 * Nothing happens while iconView is still null, before the layout is inflated.
	 */
	final void setIconSize(int width, int height) {
		if (iconView != null) {
			iconView.setLayoutParams(new FrameLayout.LayoutParams((int) (DisplayUtil.getScreenScale(context) * width), (int) (DisplayUtil.getScreenScale(context) * height)));
		}
	}

	private OnFloatListener showListener;
	private static FloatBallView instance;
	private static GMcenter center;
	private boolean attached = false;

	/**
	 * If construction throws, the singleton is cleared and GMcenter.SystemExit is called.
	 * Otherwise the first Activity passed in is the one used for every later call.
	 */
	public static FloatBallView getInstance(Activity act) {
		try {
			if (instance == null) {
				synchronized (FloatBallView.class) {
					if (instance == null) {
						instance = new FloatBallView(act, ToolBarWebPopWindow.getInstance(act));
					}
				}
			}
		} catch (Exception e) {
			instance = null;
			GMcenter.SystemExit();
		}
		return instance;
	}

	/**
	 * showListener must be assigned before initialize, because attachToWindow ends in hideFloat,
	 * and hideFloat calls the listener.
	 */
	private FloatBallView(Activity act, OnFloatListener listener) {
		super(act);
		center = GMcenter.getCenter(act);
		showListener = listener;
		initialize(act);
	}

	/**
	 * The window is not focusable, so key input stays with the activity. With top-left gravity, x
	 * and y are pixel offsets from the top-left corner, and the ball starts at the left edge,
	 * halfway down the screen.
	 */
	protected void attachToWindow() {
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		screenHeight = windowManager.getDefaultDisplay().getHeight();
		layoutParams.x = 0;
		layoutParams.y = screenHeight / 2;

		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		View contentView = inflateView(context);
		// A view can have only one parent, so any existing parent is detached first; otherwise
		// addView throws IllegalStateException.
		Utils.removeParentView(contentView);
		this.addView(contentView);

		Utils.removeParentView(this);

		// If adding the window fails, attached stays false and the error is only printed.
		try {
			windowManager.addView(this, layoutParams);
			attached = true;
		} catch (Exception e) {
			System.out.println("--->e = " + e.getMessage());
		}

		// The timer must exist before any auto-hide is scheduled. hideFloat then leaves the ball
		// hidden until showFloat.
		hideTimer = new Timer();
		hideFloat();
	}

	/**
	 * Screen width and height are cached in pixels; onTouch and showFloat use half the width to
	 * choose the edge.
	 */
	private void initialize(Activity act) {
		this.context = act;
		configInfo = GMcenter.getConfigInfo();
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		if (!attached) {
			attachToWindow();
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		int tmpLeft = layoutParams.x;
		int tmpTop = layoutParams.y;
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_PORTRAIT:// 竖屏
			if (onRightEdge) {
				layoutParams.x = screenWidth;
				layoutParams.y = tmpTop;
			} else {
				layoutParams.x = tmpLeft;
				layoutParams.y = tmpTop;
			}
			break;
		case Configuration.ORIENTATION_LANDSCAPE:// 横屏
			if (onRightEdge) {
				layoutParams.x = screenWidth;
				layoutParams.y = tmpTop;
			} else {
				layoutParams.x = tmpLeft;
				layoutParams.y = tmpTop;
			}
			break;
		}
		windowManager.updateViewLayout(this, layoutParams);
	}

	@SuppressWarnings("deprecation")
	private View inflateView(Context context) {
		contentView = LayoutInflater.from(context).inflate(ResourceUtils.getIdentifier2(context, "layout", "game_sdk_float_view"), null);

		floatFrame = (FrameLayout) contentView.findViewById(ResourceUtils.getIdentifier2(context, "id", "game_sdk_float_view"));
		menuLayout = (LinearLayout) contentView.findViewById(ResourceUtils.getIdentifier2(context, "id", "game_sdk_menu"));
		iconView = (ImageView) contentView.findViewById(ResourceUtils.getIdentifier2(context, "id", "game_sdk_float_view_icon_imageView"));

		iconView.setLayoutParams(new FrameLayout.LayoutParams((int) (120 * DisplayUtil.getScreenScale(context)), (int) (120 * DisplayUtil.getScreenScale(context))));

		floatFrame.setOnClickListener(new ToolBarClickListener(this));
		menuView = new ActionBarView(context, new ActionBarChangeListener2(this), onRightEdge);
		Utils.removeParentView(menuView);

		floatFrame.setOnTouchListener(this);

		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		contentView.measure(w, h);

		return contentView;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// Any touch cancels the pending auto-hide; release schedules it again.
		cancelHideTimer();
		int rawX = (int) motionEvent.getRawX();
		int rawY = (int) motionEvent.getRawY();

		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			dragged = false;
			menuEnabled = false;
			Utils.E("ACTION_DOWN");
			downRawX = motionEvent.getRawX();
			downRawY = motionEvent.getRawY();
			// Restores the full 120-unit icon size and the icon matching the unread count as soon
			// as the finger goes down.
			setIconSize(120, 120);
			if (unreadLetterCount == 1) {
				iconView.setImageResource(ResourceUtils.getIdentifier2(context, "drawable", "game_sdk_toolbaricon_logo"));
			} else {
				iconView.setImageResource(ResourceUtils.getIdentifier2(context, "drawable", "game_sdk_toolbaricon"));
			}
			windowManager.updateViewLayout(this, layoutParams);

			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			Utils.E("ACTION_CANCEL");

			// Example: with screenWidth 1080, a release at x=600 is at least 540, so x becomes
			// 1080 and the ball sits on the right; a release at x=300 snaps to 0.
			if (layoutParams.x >= screenWidth / 2) {
				layoutParams.x = screenWidth;
				onRightEdge = true;
			} else if (layoutParams.x < screenWidth / 2) {
				onRightEdge = false;
				layoutParams.x = 0;
			}

			if (unreadLetterCount == 1) {
				iconView.setImageResource(ResourceUtils.getIdentifier2(context, "drawable", "game_sdk_toolbaricon_logo"));
				SessionStore.saveFloatViewBgResName(context, "game_sdk_toolbaricon_logo");
			} else {
				iconView.setImageResource(ResourceUtils.getIdentifier2(context, "drawable", "game_sdk_toolbaricon"));
				SessionStore.saveFloatViewBgResName(context, "game_sdk_toolbaricon");
			}

			// 记录位置
			SessionStore.saveFloatViewPosition(context, layoutParams.x, layoutParams.y);

			// The menu is rebuilt before the layout update, so it opens toward the screen interior
			// on the new side.
			updateMenuSide(onRightEdge);
			scheduleAutoHide();
			windowManager.updateViewLayout(this, layoutParams);

			// Down coordinates are cleared so the next gesture starts from a fresh ACTION_DOWN.
			downRawY = 0;
			downRawX = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			Utils.E("ACTION_MOVE");
			float upRawX = motionEvent.getRawX();
			float upRawY = motionEvent.getRawY();
			// 水平移动大于50像素或者垂直移动大于20像素，就认为是一个拖动事件，否则可能是误操作
			if (Math.abs(downRawX - upRawX) > 50 || Math.abs(downRawY - upRawY) > 20) {
				Utils.E("ACTION_MOVE2");
				dragged = true;

				// Centres the icon under the finger: a raw x of 400 with a measured width of 240
				// gives x=160.
				layoutParams.x = (int) upRawX - iconView.getMeasuredWidth() / 2;
				layoutParams.y = (int) upRawY - iconView.getMeasuredHeight() / 2;
				windowManager.updateViewLayout(this, layoutParams);

				menuLayout.setVisibility(View.GONE);
				menuEnabled = true;
				// Returning false leaves the event unconsumed, so the frame's own touch handling
				// and its click listener still receive it.
				return false;
			}
			break;

		}
		return false;
	}

	/**
	 * Only the task is cancelled; the Timer thread stays alive so the next schedule can reuse it.
	 */
	private void cancelHideTimer() {
		if (hideTask != null) {
			hideTask.cancel();
			hideTask = null;
		}
	}

	public void removeFromWindow() {
		try {
			windowManager.removeView(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hideFloat() {
		showListener.onFloatHidden();
		this.setVisibility(View.GONE);
		Message msg = handler.obtainMessage();
		msg.what = MSG_REFRESH_VIEW;
		handler.sendMessage(msg);

		cancelHideTimer();
	}

	/**
	 * Does nothing if the ball is already visible. Otherwise it restores the saved position, if
	 * one exists, recomputes the edge from it and restarts the auto-hide cycle.
	 */
	public void showFloat() {
		if (this.getVisibility() != View.VISIBLE) {
			this.setVisibility(View.VISIBLE);
			showListener.onFloatShown();

			int[] position = SessionStore.getFloatViewPosition(context);
			if (position != null) {
				layoutParams.x = position[0];
				layoutParams.y = position[1];
			}

			if (layoutParams.x >= screenWidth / 2) {
				onRightEdge = true;
			} else if (layoutParams.x < screenWidth / 2) {
				onRightEdge = false;
			}

			Message msg = handler.obtainMessage();
			msg.what = MSG_REFRESH_VIEW;
			handler.sendMessage(msg);

			cancelHideTimer();
			scheduleAutoHide();
		}
	}

	/**
	 * Replaces the ActionBarView with a new one built for the current side. A margin of 120 scaled
	 * units goes on the icon's side so the menu does not cover the icon. Both branches read the
	 * field onRightEdge or the parameter, which callers pass as the same value.
	 */
	private void updateMenuSide(boolean onRightEdge) {
		menuLayout.removeView(menuView);
		menuView.removeAllViews();
		menuView = new ActionBarView(context, new ActionBarChangeListenerAlt(this), this.onRightEdge);

		if (this.onRightEdge) {
			FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (120 * DisplayUtil.getScreenScale(context)));
			layout.rightMargin = (int) (120 * DisplayUtil.getScreenScale(context));
			menuLayout.setLayoutParams(layout);
		} else {
			menuLayout.setLeft((int) (120 * DisplayUtil.getScreenScale(context)));
		}
		menuLayout.addView(menuView);

		// This local shadows the window-params field; it holds the child FrameLayout params of the
		// icon and the frame.
		FrameLayout.LayoutParams layoutParams;

		if (onRightEdge) {
			layoutParams = (FrameLayout.LayoutParams) iconView.getLayoutParams();
			layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
			iconView.setLayoutParams(layoutParams);
			layoutParams = (FrameLayout.LayoutParams) floatFrame.getLayoutParams();
			layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
			floatFrame.setLayoutParams(layoutParams);
			// The cast works because addView without params gives menuView the default
			// LinearLayout params of menuLayout.
			LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) menuView.getLayoutParams();
			layoutParams2.rightMargin = (int) (120 * DisplayUtil.getScreenScale(context));
			menuView.setLayoutParams(layoutParams2);
			FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (120 * DisplayUtil.getScreenScale(context)));
			layout.rightMargin = (int) (120 * DisplayUtil.getScreenScale(context));
			menuLayout.setLayoutParams(layout);
		} else {

			layoutParams = (FrameLayout.LayoutParams) iconView.getLayoutParams();
			layoutParams.setMargins(0, 0, 0, 0);
			layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
			iconView.setLayoutParams(layoutParams);
			layoutParams = (FrameLayout.LayoutParams) floatFrame.getLayoutParams();
			layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
			floatFrame.setLayoutParams(layoutParams);
			LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) menuView.getLayoutParams();
			layoutParams2.leftMargin = (int) (120 * DisplayUtil.getScreenScale(context));
			menuView.setLayoutParams(layoutParams2);
			FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (120 * DisplayUtil.getScreenScale(context)));
			layout.leftMargin = (int) (120 * DisplayUtil.getScreenScale(context));
			menuLayout.setLayoutParams(layout);
		}
	}

	/**
	 * A TimerTask cannot be scheduled twice, so any old task is cancelled and a new
	 * ToolBarTimerTask is made each time. It first runs 3 s later and then every 10 s.
	 */
	private void scheduleAutoHide() {
		hideTimerActive = true;

		if (hideTask != null) {
			try {
				hideTask.cancel();
				hideTask = null;
			} catch (Exception e) {
				// do nothing
			}
		}
		hideTask = new ToolBarTimerTask(this);
		if (hideTimerActive) {
			// 三秒之后开始执行，之后每10秒执行一次
			hideTimer.schedule(hideTask, 3000, 10000);
		}
	}

	/**
	 * Hides the ball, removes it from the window and stops the timer thread. The singleton is
	 * cleared only if it still points at this view, so a newer instance is not dropped.
	 */
	public void release() {
		hideFloat();
		removeFromWindow();
		cancelHideTimer();

		if (hideTimer != null) {
			hideTimer.cancel();
			hideTimer = null;
		}

		try {
			handler.removeMessages(1);
		} catch (Exception e) {
			Utils.E("destory" + e.toString());
		}
		floatFrame = null;
		synchronized (FloatBallView.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}

	/**
	 * A field initializer, so it exists before the constructor body runs hideFloat. It receives
	 * MSG_REFRESH_VIEW and the 200 message sent after the config is parsed.
	 */
	final Handler handler = new ToolBarHandler(this);

	// 回调接口
	@Override
	public void onSuccess(int callTag, Object obj) {
		switch (callTag) {
		case 0:
			if (obj != null && obj.toString().length() > 0) {
				try {
					String result = obj.toString();
					JSONObject json = new JSONObject(result.toString());

					unreadLetterCount = Utils.checkInt(json.get("letternum"));
					configInfo.setThirdStatus(Utils.checkInt(json.get("thirdstatus")));
					configInfo.setQqLogin(Utils.checkInt(json.get("qqlogin")));
					configInfo.setWeiboLogin(Utils.checkInt(json.get("weibologin")));
					configInfo.setWeixinLogin(Utils.checkInt(json.get("weixinlogin")));
					configInfo.setBbs(Utils.checkInt(json.get("bbs")));
					configInfo.setMoreApp(Utils.checkInt(json.get("moreapp")));
					configInfo.setManage(Utils.checkInt(json.get("manage")));
					configInfo.setPaylog(Utils.checkInt(json.get("paylog")));
					configInfo.setPack(Utils.checkInt(json.get("pack")));

					configInfo.setQqAppId(Utils.checkEmpty(json.get("qq_appid")));
					configInfo.setQqAppSecret(Utils.checkEmpty(json.get("qq_appsecret")));
					configInfo.setSinaAppId(Utils.checkEmpty(json.get("sina_appid")));
					configInfo.setSinaAppSecret(Utils.checkEmpty(json.get("sina_appsecret")));

					// 控制开关
					configInfo.setCloseLogin(Utils.checkInt(json.get("closelogin")));
					configInfo.setClosePay(Utils.checkInt(json.get("closepay")));
					configInfo.setCloseReg(Utils.checkInt(json.get("closereg")));
					configInfo.setIsShiming(Utils.checkInt(json.get("isshiming")));
					configInfo.setIsOpenShiming(Utils.checkInt(json.get("isopenshiming")));

					handler.sendEmptyMessage(200);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			;
			break;
		}
	}

	@Override
	public void onError(int callTag, int msgCode) {
		switch (callTag) {

		}
	}

	/**
	 * True only after WindowManager.addView has succeeded.
	 */
	public boolean isAttached() {
		return attached;
	}

	/**
	 * Clears the singleton and builds a new one through getInstance, which attaches a new ball to
	 * the window of act.
	 */
	public FloatBallView reinitialize(Activity act) {
		instance = null;
		return instance = getInstance(act);
	}

}
