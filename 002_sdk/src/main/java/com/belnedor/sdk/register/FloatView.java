/*
 * Floating toolbar icon added straight to the Activity's window. It snaps to the nearer side edge
 * after a drag, toggles a menu on tap, and shrinks to a narrow edge tab after an idle delay.
 * getInstance builds one shared instance; init requests remote settings through SdkRequests with
 * this view as callback. onSuccess copies those settings into the shared ConfigInfo and posts
 * message 200, whose handler sets hasConfig and calls show. show attaches the view but leaves it
 * hidden until reveal. Collapse runs through a TimerTask that posts MSG_COLLAPSE to the handler;
 * onRightEdge and letterNum pick the icon image.
 */
package com.belnedor.sdk.register;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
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

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceIds;
import com.belnedor.sdk.center.ToolbarView;
import com.belnedor.sdk.data.ConfigInfo;
import com.belnedor.sdk.listener.ActionBarlistener;
import com.belnedor.sdk.listener.OnFloatListener;
import com.belnedor.sdk.util.CallbackHolder;
import com.belnedor.sdk.util.DisplayUtil;
import com.belnedor.sdk.util.SdkRequests;
import com.belnedor.sdk.util.Utils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/*
 * FloatView
 * 本类实现悬浮窗的基本功能,在横竖屏切换时进行位置动态调整。
 * 点击悬浮窗展开效果,点击菜单项时进行相关操作。
 * 悬浮窗出现后,自动贴边并在3秒后收起。
 */
public class FloatView extends LinearLayout
		implements View.OnTouchListener, CallbackHolder.ResultCallback {

	/**
	 * Obtained in init and used for every attach, layout update and removal.
	 */
	private WindowManager windowManager;
	/**
	 * Created in show; onConfigurationChanged and the touch handling use it, so they expect show
	 * to have run.
	 */
	private WindowManager.LayoutParams layoutParams;

	/**
	 * Screen size in pixels; the edge snap compares x with screenWidth/2.
	 */
	private int screenWidth;
	private int screenHeight;

	/**
	 * Returned by getInstance and cleared by destroy, so the next getInstance builds a fresh view.
	 */
	private static FloatView instance;

	/**
	 * Set by scheduleCollapse and consumed by the MSG_COLLAPSE handler; a collapse message that
	 * arrives while this is false changes nothing.
	 */
	private boolean collapsePending;
	private TimerTask collapseTask;
	/**
	 * Created in show and cancelled in destroy; scheduleCollapse schedules nothing while it is
	 * null.
	 */
	private Timer timer;
	// 是否闲置
	private boolean idle = true;
	// 是否贴右边沿
	private boolean onRightEdge;
	// 是否拖动
	private boolean dragging;

	private View contentView;

	private Context context;
	private LinearLayout menuLayout;
	private FrameLayout imageContainer;
	private ImageView logoView;
	private ToolbarView menuBar;
	private float downX, downY;
	/**
	 * Shared with the center's ConfigInfo; onSuccess writes the server flags into it.
	 */
	private static ConfigInfo configInfo;
	private OnFloatListener listener;
	/**
	 * Value of "letternum" from the server. When it is 1, the "_logo" and "_letter" icon variants
	 * are used; a toolbar changeBar with flag 1 resets it to 0.
	 */
	private int letterNum = 0;
	private static GMcenter center;

	/**
	 * Message code for a collapse; code 200 (config loaded) is used as a literal in the handler
	 * and in onSuccess.
	 */
	private final int MSG_COLLAPSE = 100;
	private final int MSG_EXPAND = 101;
	/**
	 * Set only when message 200 is handled, so showIfReady does nothing until the settings request
	 * has succeeded.
	 */
	private boolean hasConfig = false;

	/**
	 * Builds the instance at most once under the class lock, with ToolbarWebPopup's instance as
	 * the float listener. Any exception clears the instance and calls GMcenter.SystemExit, and
	 * null is returned.
	 */
	public static FloatView getInstance(Context context) {
		try {
			Utils.E("FloatView getInstance");
			if (instance == null) {
				synchronized (FloatView.class) {
					if (instance == null) {
						instance = new FloatView(context,
								ToolbarWebPopup.getInstance(context));
					}
				}
			}
		} catch (Exception e) {
			Utils.E(e.getMessage());
			FloatView.instance = null;
			GMcenter.SystemExit();
		}
		return FloatView.instance;
	}

	private FloatView(Context context, OnFloatListener listener) {
		super(context);

		// The center must be set before init, which reads the uid and ConfigInfo from it.
		FloatView.center = GMcenter.getCenter(context);

		this.listener = listener;
		init(context);
	}

	public void showIfReady() {
		if (this.hasConfig) {
			this.show();
		}
	}

	@SuppressLint("NewApi")
	protected void show() {
		// Returns early if the view is already attached, if the context is missing or not an
		// Activity, or if the center is not running.
		if (getParent() != null || context == null
				|| !(context instanceof Activity)
				|| !GMcenter.getCenter(context).isRunning()) {
			return;
		}

		layoutParams = new WindowManager.LayoutParams();
		layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;// 应用面板类型
		layoutParams.format = 1;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;// 不能抢占聚焦点
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		// The window starts at the left edge, halfway down: on a 1920 px tall display, y = 960.
		screenHeight = windowManager.getDefaultDisplay().getHeight();
		layoutParams.x = 0;
		layoutParams.y = screenHeight / 2;
		layoutParams.width = LayoutParams.WRAP_CONTENT;
		layoutParams.height = LayoutParams.WRAP_CONTENT;

		View mView = createContentView(context);
		Utils.removeParentView(mView);// 避免重复的addview
		addView(mView);
		Utils.removeParentView(this);
		windowManager.addView(this, layoutParams); // 显示myFloatView图像
		// The timer exists only from here on, so any scheduleCollapse call before show schedules
		// nothing.
		timer = new Timer();
		// The view is attached but left GONE; reveal makes it visible.
		this.hide();
	}

	@SuppressLint("NewApi")
	private void init(Context context) {
		// Passes the uid, appId and coopId as strings to getLoginKey with this view as callback;
		// the reply arrives in onSuccess with method 0.
		String appKey = FloatView.center.getUid() + "";
		String packageId = FloatView.center.getConfigInfo().getAppId() + "";
		String loginTime = FloatView.center.getConfigInfo().getCoopId() + "";
		SdkRequests.getLoginKey(context, this, appKey, packageId, loginTime);
		this.context = context;
		FloatView.configInfo = FloatView.center.getConfigInfo();
		this.windowManager = (WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE);
		// Initial screen size; onConfigurationChanged refreshes it.
		DisplayMetrics dm = new DisplayMetrics();
		this.windowManager.getDefaultDisplay().getMetrics(dm);
		this.screenWidth = dm.widthPixels;
		this.screenHeight = dm.heightPixels;
	}

	@SuppressLint("NewApi")
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		DisplayMetrics dm = new DisplayMetrics();
		this.windowManager.getDefaultDisplay().getMetrics(dm);
		this.screenWidth = dm.widthPixels;
		this.screenHeight = dm.heightPixels;
		int orix = this.layoutParams.x;
		int oriy = this.layoutParams.y;
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_PORTRAIT:

			if (this.onRightEdge) {
				this.layoutParams.x = this.screenWidth;
				this.layoutParams.y = oriy;
			} else {
				this.layoutParams.x = orix;
				this.layoutParams.y = oriy;
			}
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			if (this.onRightEdge) {
				this.layoutParams.x = this.screenWidth;
				this.layoutParams.y = oriy;
			} else {
				this.layoutParams.x = orix;
				this.layoutParams.y = oriy;
			}
			break;
		}
		this.windowManager.updateViewLayout(this, layoutParams);
	}

	/**
	 * Inflates the float layout and finds the container, menu and logo views. The logo is sized
	 * 120×scale square, so a scale of 1.5 gives 180 px.
	 */
	private View createContentView(Context context) {

		contentView = LayoutInflater.from(context).inflate(
				ResourceIds.getIdByName(context, "layout",
						"game_sdk_float_view"),
				null);

		imageContainer = (FrameLayout) contentView
				.findViewById(ResourceIds.getIdByName(context,
						"id", "game_sdk_float_view"));
		menuLayout = (LinearLayout) contentView
				.findViewById(ResourceIds.getIdByName(context,
						"id", "game_sdk_menu"));

		logoView = (ImageView) contentView
				.findViewById(ResourceIds.getIdByName(
						context, "id",
						"game_sdk_float_view_icon_imageView"));

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				(int) (120 * DisplayUtil.getScreenScale(this.context)),
				(int) (120 * DisplayUtil.getScreenScale(this.context)));
		logoView.setLayoutParams(params);

		// A tap toggles the menu unless the same gesture was treated as a drag by onTouch.
		imageContainer.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.E("mImageView  onClick mDraging  " + dragging);

				if (!dragging) {
					if (menuLayout.getVisibility() == View.GONE) {
						menuLayout.setVisibility(View.VISIBLE);
					} else {
						menuLayout.setVisibility(View.GONE);
					}
				}
			}
		});

		// Built with the current side but not added here; placeAtEdge replaces it and adds it to
		// menuLayout.
		menuBar = new ToolbarView(this.context, new ActionBarlistener() {

			@Override
			public void changeBar(int actionFlag) {
				Utils.E(" changeBar " + actionFlag);
				if (actionFlag == 1) {
					letterNum = 0;
				}
				menuLayout.setVisibility(View.GONE);
			}
		}, onRightEdge);

		Utils.removeParentView(this.menuBar);

		imageContainer.setOnTouchListener(this);
		// Measuring here fills in logoView's measured size, which ACTION_MOVE uses to centre the
		// icon under the finger.
		contentView.measure(MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED));
		return contentView;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		cancelCollapse();
		int newX = (int) event.getRawX();
		int newY = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			dragging = false;
			idle = false;

			Utils.E("ACTION_DOWN");

			this.downX = event.getRawX();
			this.downY = event.getRawY();
			setIconSize(120, 120);
			if (letterNum == 1) {
				logoView.setImageResource(ResourceIds.getIdByName(
						context, "drawable",
						"game_sdk_toolbaricon_logo"));
			} else {
				logoView.setImageResource(ResourceIds.getIdByName(
						context, "drawable",
						"game_sdk_toolbaricon"));
			}
			this.windowManager.updateViewLayout(this, layoutParams);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:

			Utils.E("ACTION_CANCEL");
			// Snap rule with screenWidth 1080: x = 600 (≥ 540) goes to 1080 on the right edge,
			// while x = 300 goes to 0.
			if (this.layoutParams.x >= this.screenWidth / 2) {
				this.layoutParams.x = this.screenWidth;
				this.onRightEdge = true;
			} else if (this.layoutParams.x < this.screenWidth / 2) {
				this.onRightEdge = false;
				this.layoutParams.x = 0;
			}

			if (letterNum == 1) {
				this.logoView.setImageResource(ResourceIds.getIdByName(
						this.context, "drawable",
						"game_sdk_toolbaricon_logo"));
			} else {
				this.logoView.setImageResource(ResourceIds.getIdByName(
						this.context, "drawable",
						"game_sdk_toolbaricon"));
			}
			// Rebuilds the menu for the chosen side, then starts the 3 s countdown to collapse.
			placeAtEdge(this.onRightEdge);
			scheduleCollapse();
			this.windowManager.updateViewLayout(this, layoutParams);
			downY = 0;
			downX = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			Utils.E("ACTION_MOVE");
			float tx = event.getRawX();
			float ty = event.getRawY();

			// A drag starts once the finger moves more than 50 px horizontally or more than 20 px
			// vertically. Down at (100,500) then a move to (130,530) counts as a drag because dy
			// is 30; the icon is then centred under the finger.
			if ((Math.abs(this.downX - tx) > 50) || Math.abs(this.downY - ty) > 20) {
				Utils.E("ACTION_MOVE2");
				dragging = true;
				layoutParams.x = (int) tx - logoView.getMeasuredWidth() / 2;
				layoutParams.y = (int) ty - logoView.getMeasuredHeight() / 2;
				windowManager.updateViewLayout(this, layoutParams);
				menuLayout.setVisibility(View.GONE);
				idle = true;
				return false;
			}
			break;
		default:
			break;
		}
		return false;
	}

	private void cancelCollapse() {
		if (collapseTask != null) {
			collapseTask.cancel();
			collapseTask = null;
		}
	}

	/**
	 * Detaches only when attached; a failed removal is ignored.
	 */
	private void removeFromWindow() {
		try {
			if (getParent() != null)
				windowManager.removeViewImmediate(this);
		} catch (Exception e) {
			// 忽略移除失败
		}
	}

	/**
	 * Notifies the listener and hides the view. It then posts MSG_COLLAPSE so a pending collapse
	 * still resets the icon, and cancels the timer task.
	 */
	public void hide() {
		this.listener.onFloatHidden();
		this.setVisibility(View.GONE);
		Message msg = handler.obtainMessage();
		msg.what = MSG_COLLAPSE;
		handler.sendMessage(msg);
		cancelCollapse();
	}

	public void reveal() {
		// Acts only when hidden and after createContentView has run, since logoView is set there.
		if (getVisibility() != View.VISIBLE && logoView != null) {
			setVisibility(View.VISIBLE);
			listener.onFloatShown();
			setIconSize(120, 120);
			if (letterNum == 1) {
				logoView.setImageResource(ResourceIds.getIdByName(
						context, "drawable",
						"game_sdk_toolbaricon_logo"));
			} else {
				logoView.setImageResource(ResourceIds.getIdByName(
						context, "drawable",
						"game_sdk_toolbaricon"));
			}
			this.windowManager.updateViewLayout(this, layoutParams);
			menuLayout.setVisibility(View.GONE);
			scheduleCollapse();
		}
	}

	/**
	 * ToolbarView takes its side at construction, so the menu bar is rebuilt for the current
	 * onRightEdge. Gravity and margins are then set so the menu sits beside the 120×scale icon on
	 * that side. The only caller passes onRightEdge, so both side checks agree.
	 */
	private void placeAtEdge(boolean right) {

		this.menuLayout.removeView(this.menuBar);
		this.menuBar.removeAllViews();

		this.menuBar = new ToolbarView(this.context, new ActionBarlistener() {

			@Override
			public void changeBar(int actionFlag) {
				Utils.E(" changeBar " + actionFlag);
				if (actionFlag == 1) {
					letterNum = 0;
				}
				menuLayout.setVisibility(View.GONE);
			}
		}, onRightEdge);

		if (this.onRightEdge) {

			FrameLayout.LayoutParams menu = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					(int) (120 * DisplayUtil.getScreenScale(this.context)));
			menu.rightMargin = (int) (120 * DisplayUtil.getScreenScale(this.context));
			this.menuLayout.setLayoutParams(menu);
		} else {
			menuLayout.setLeft((int) (120 * DisplayUtil.getScreenScale(this.context)));
		}
		this.menuLayout.addView(this.menuBar);
		if (right) {

			FrameLayout.LayoutParams im = (FrameLayout.LayoutParams) this.logoView
					.getLayoutParams();
			im.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
			this.logoView.setLayoutParams(im);

			FrameLayout.LayoutParams ima = (FrameLayout.LayoutParams) this.imageContainer
					.getLayoutParams();
			ima.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
			this.imageContainer.setLayoutParams(ima);

			// addView above gives menuBar LinearLayout params, and this cast relies on that.
			LinearLayout.LayoutParams im1 = (LinearLayout.LayoutParams) this.menuBar
					.getLayoutParams();
			// 设置距右侧边距，避免与logoView重合
			im1.rightMargin = (int) (120 * DisplayUtil.getScreenScale(this.context));
			this.menuBar.setLayoutParams(im1);

			FrameLayout.LayoutParams menu = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					(int) (120 * DisplayUtil.getScreenScale(this.context)));
			menu.rightMargin = (int) (120 * DisplayUtil.getScreenScale(this.context));
			this.menuLayout.setLayoutParams(menu);
		} else {

			FrameLayout.LayoutParams im = (FrameLayout.LayoutParams) this.logoView
					.getLayoutParams();
			im.setMargins(0, 0, 0, 0);
			im.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
			this.logoView.setLayoutParams(im);

			FrameLayout.LayoutParams ima = (FrameLayout.LayoutParams) this.imageContainer
					.getLayoutParams();
			ima.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
			this.imageContainer.setLayoutParams(ima);

			LinearLayout.LayoutParams im1 = (LinearLayout.LayoutParams) this.menuBar
					.getLayoutParams();
			// 设置距左侧边距，避免与logoView重合
			im1.leftMargin = (int) (DisplayUtil.getScreenScale(this.context) * 120);
			this.menuBar.setLayoutParams(im1);

			FrameLayout.LayoutParams menu = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					(int) (DisplayUtil.getScreenScale(this.context) * 120));
			menu.leftMargin = (int) (DisplayUtil.getScreenScale(this.context) * 120);
			this.menuLayout.setLayoutParams(menu);
		}

	}

	/**
	 * Marks a collapse as pending and replaces any old task. The new task posts MSG_COLLAPSE after
	 * 3000 ms and then every 10 s, but the handler collapses only once per pending flag, so the
	 * repeats do nothing until the next schedule.
	 */
	private void scheduleCollapse() {
		collapsePending = true;

		if (collapseTask != null) {
			try {
				collapseTask.cancel();
				collapseTask = null;
			} catch (Exception e) {
				// 忽略取消失败
			}
		}
		collapseTask = new TimerTask() {

			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				msg.what = MSG_COLLAPSE;
				handler.sendMessage(msg);
			}
		};
		if (this.collapsePending && timer != null) {
			timer.schedule(collapseTask, 3000, 10 * 1000);
		}
	}

	@SuppressLint("HandlerLeak")
	final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_COLLAPSE:
				if (collapsePending) {
					collapsePending = false;
					// The collapsed tab uses half the width, 60×120 scaled (90×180 px at scale
					// 1.5). The image follows the side and the letterNum variant.
					setIconSize(60, 120);
					if (onRightEdge) {
						if (letterNum == 1) {
							logoView.setImageResource(ResourceIds
									.getIdByName(
											context,
											"drawable",
											"game_sdk_toolbaricon_iconright_letter"));
						} else {
							logoView.setImageResource(ResourceIds
									.getIdByName(
											context,
											"drawable",
											"game_sdk_toolbaricon_iconright"));
						}
					} else {
						if (letterNum == 1) {
							logoView.setImageResource(ResourceIds
									.getIdByName(
											context,
											"drawable",
											"game_sdk_toolbaricon_iconleft_letter"));
						} else {
							logoView.setImageResource(ResourceIds
									.getIdByName(
											context,
											"drawable",
											"game_sdk_toolbaricon_iconleft"));
						}
					}

					windowManager.updateViewLayout(FloatView.this,
							layoutParams);
					menuLayout.setVisibility(View.GONE);
				}
				break;
			case 200:
				// 配置已加载，显示悬浮窗
				hasConfig = true;
				show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Hides, detaches and stops the timer, then clears the singleton. Removing MSG_COLLAPSE at the
	 * end also drops the message that hide just posted.
	 */
	public void destroy() {
		this.hide();
		removeFromWindow();
		cancelCollapse();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		instance = null;
		try {
			this.handler.removeMessages(MSG_COLLAPSE);
		} catch (Exception e) {
			Utils.E("destory" + e.toString());
		}
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case 0:
			if (obj != null) {
				if (obj.toString().length() > 0) {
					try {
						JSONObject json = new JSONObject(obj.toString());
						this.letterNum = Utils.checkInt(json.get("letternum"));// 是否显示字样
						configInfo.setThirdStatus(Utils.checkInt(json.get("thirdstatus")));// 是否显示第三方登录
						configInfo.setBbs(Utils.checkInt(json.get("bbs")));// 是否显示论坛
						configInfo.setMoreApp(Utils.checkInt(json.get("moreapp")));// 是否显示更多应用
						configInfo.setManage(Utils.checkInt(json.get("manage")));// 是否显示账号管理
						configInfo.setPaylog(Utils.checkInt(json.get("paylog")));// 是否显示充值记录
						configInfo.setPack(Utils.checkInt(json.get("pack")));// 是否显示礼包功能
						configInfo.setQqAppId(Utils.checkEmpty(json.get("qq_appid")));// qq分享appid
						configInfo.setQqAppSecret(Utils.checkEmpty(json.get("qq_appsecret")));// qq分享appsecret
						configInfo.setSinaAppId(Utils.checkEmpty(json.get("sina_appid")));// 新浪分享appid
						configInfo.setSinaAppSecret(Utils.checkEmpty(json.get("sina_appsecret")));// 新浪分享appsecret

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

			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int method, int code) {
		switch (method) {
		default:
			break;
		}
	}

	/**
	 * Replaces the logo's params with new FrameLayout params sized width and height times the
	 * screen scale.
	 */
	private void setIconSize(int width, int height) {
		if (logoView != null) {
			logoView.setLayoutParams(new FrameLayout.LayoutParams(
					(int) (width * DisplayUtil.getScreenScale(this.context)),
					(int) (height * DisplayUtil.getScreenScale(this.context))));
		}
	}
}
