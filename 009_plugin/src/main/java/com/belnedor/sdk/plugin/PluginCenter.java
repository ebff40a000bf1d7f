/*
 * Connects a game to a channel SDK object, mGMcenter, and to a plugin server, using one shared
 * PluginCenter instance. init reads the app's manifest meta-data into configInfo and calls
 * initSdk. initSdk registers listeners on mGMcenter that turn each status string into a message
 * code for mHandle, and mHandle then calls the listener the game supplied. A payment runs in
 * steps: pay checks the amount and throttles calls, SaveOrderInfo records the order on the plugin
 * server through Volley, and only a matching reply leads pay_channel to call mGMcenter.pay. Role
 * calls go both to mGMcenter and to the plugin server. Boolean fields record which entry points
 * have run; submitDebugInfo posts them when the player confirms exit, and destoryPlugin then
 * clears the instance.
 */
package com.belnedor.sdk.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.listener.InitListener;
import com.belnedor.sdk.listener.LoginListener;
import com.belnedor.sdk.listener.PayListener;
import com.belnedor.sdk.plugin.data.PConfigInfo;
import com.belnedor.sdk.plugin.data.POrderInfo;
import com.belnedor.sdk.plugin.data.PRoleInfo;
import com.belnedor.sdk.plugin.listen.GameExitListener;
import com.belnedor.sdk.plugin.listen.LastServerListener;
import com.belnedor.sdk.plugin.listen.PInitListener;
import com.belnedor.sdk.plugin.listen.PLoginListener;
import com.belnedor.sdk.plugin.listen.PPayListener;
import com.belnedor.sdk.plugin.listen.ServerListListener;
import com.belnedor.sdk.dialog.ExitDialog;
import com.belnedor.sdk.plugin.util.MResource;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.VersionChecker;
import com.belnedor.sdk.util.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Game-facing entry point; construct it only through getInstance, then set the listeners, then
 * call init before any call that reads configInfo.
 */
public final class PluginCenter implements PCenter{

	/**
	 * Static, so it outlives destoryPlugin, which resets only pCenter; a later getInstance reuses
	 * this object instead of creating a new one.
	 */
	private static GMcenter mGMcenter;
	/**
	 * Taken from the first getInstance call only; it is used for the request queue, resource
	 * lookups and toasts, and as the fallback in getCurrentActivity.
	 */
	private Context mContext;
	/**
	 * Set by onCreate, or by onResume when still null; getCurrentActivity prefers it over
	 * mContext.
	 */
	private Activity mActivity;
	private static PluginCenter pCenter = null;
	private PInitListener pInitListener;
	private PLoginListener ploginListener;
	private PPayListener ppayListener;
	private PConfigInfo configInfo;
	/**
	 * One object reused by every role call: each call overwrites its fields and then posts that
	 * same object to the server.
	 */
	private PRoleInfo proleInfo = new PRoleInfo();
	/**
	 * The current order, replaced on each pay call that passes the checks; SaveOrderInfo's
	 * parameters and reply check and pay_channel all read it.
	 */
	private POrderInfo mOrderInfo;
	private String nickname;
	private String cuid;
	/**
	 * The uid as the channel returns it; getUid adds the channel prefix.
	 */
	private String uid;

	private String sid;
	private String username;
	private RequestQueue mQueue;
	/**
	 * Time of the last accepted order in milliseconds. It starts at 0, so the first pay call
	 * always passes the 3-second check.
	 */
	private long currentTime;
	private GameExitListener gameExitListener;
	private ServerListListener ServerListListener;
	private LastServerListener LastServerListener;
	private Dialog dialog = null;
	private LinearLayout viewContainer;
	private ImageView splashView;
	/**
	 * Replaced in init by the manifest value; the splash is shown only when that value is 1.
	 */
	private int SHOW_SPLASH = 1;

	private PluginCenter() {
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the instance.
	 * getInstance must therefore first run on a Looper thread, and every listener call below runs
	 * on that thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Network and channel callbacks only post codes here, so the game's listeners are
			// called on the handler thread and never directly from a callback.
			switch (msg.what) {

			case 55: { // INIT 成功
				Utils.E("  INIT_SUCCESS  ");
				closeSplash();
				// pInitListener must be set through setpInitListener before init's result arrives,
				// or this dereference throws.
				pInitListener.initSuccessed("1");
				break;
			}
			case 4020: { // INIT 失败
				Utils.E("  INIT_FAILURE  ");
				closeSplash();
				pInitListener.initSuccessed("-1");
				break;
			}
			case 1: { // LOGIN 成功
				Utils.E("  LOGIN_SUCCESS  ");
				// Every login code calls ploginListener, so setLoginListener must run before
				// checkLogin or logout.
				ploginListener.loginSuccessed("1");
				break;
			}
			case 3100: {
				Utils.E("  LOGCANCEL_SUCCESS  ");
				ploginListener.loginCancel("1");
				break;
			}
			case 3101: {
				Utils.E("  LOGCANCEL_FAILURE  ");
				ploginListener.loginCancel("-1");
				break;
			}
			case -2: { // LOGIN 失败
				Utils.E("  LOGIN_FAILURE  ");
				ploginListener.loginSuccessed("-1");
				break;
			}
			case 11: { // LOGOUT 成功
				Utils.E("  LOGOUT_SUCCESS  ");
				ploginListener.logoutSuccessed("1");
				break;
			}

			case -1: { // LOGOUT 失败
				Utils.E("  LOGOUT_FAILURE  ");
				ploginListener.logoutSuccessed("-1");
				break;
			}
			case 3000: { // PAY 成功 
				ppayListener.paySuccessed("1", "支付成功");
				break;
			}

			case 3001: { // PAY 失败
				// Passes on the failure text that pay_channel or pay put into msg.obj.
				ppayListener.paySuccessed("-1", Utils.checkEmpty(msg.obj));
				break;
			}
			case 3002: { // PAY 支付取消
				ppayListener.payGoBack();
				break;
			}
			case 3003: { // PAY 未知
				ppayListener.paySuccessed("2", "订单已经提交，支付结果未知");
				break;
			}
			case 4011: { // 角色提交成功
				Utils.E("  SAVE_ROLE_SUCCESS  ");
				submitRoleInfo_channel();
				break;
			}

			case 4010: { // 角色提交失败
				Utils.E("  SAVE_ROLE_FAILURE  ");
				break;
			}

			case 4001: { // 订单提交失败
				Utils.E("  SAVE_ORDER_FAILURE  ");
				ppayListener.paySuccessed("-1", "生成订单失败");
				break;
			}

			case 4000: { // 订单提交成功
				Utils.E("  SAVE_ORDER_SUCCESS  ");
				// Runs only after the plugin server has accepted the order and SaveOrderInfo has
				// stored the server's orderid.
				pay_channel();
				break;
			}
			case 5020: { // 服务器列表获取成功

				// The server-list body goes to the game unparsed; setServerListListener must have
				// been called first.
				getServerListListener().onSuccess(Utils.checkEmpty(msg.obj));
				break;
			}
			case 5021: { // 服务器列表获取失败
				getServerListListener().onFailure();
				break;
			}
			case 6851: { // 最近服务器获取成功

				// Like the server-list case, this needs setLastServerListener to have been called
				// first.
				getLastServerListener().OnSuccess(Utils.checkEmpty(msg.obj));
				break;
			}
			case 6852: { // 最近服务器获取失败
				getLastServerListener().onFailure();
				break;
			}
			default: {
				break;
			}
			}

		}

	};

	/**
	 * Static flags, set by the static hooks at the end of the class and by getInstance; they
	 * survive the reset in destoryPlugin.
	 */
	private static boolean getInstance = false;

	private static boolean onAppConfigurationChanged = false;
	private static boolean onAppCreate = false;
	private static boolean onAppAttachBaseContext = false;
	private static boolean onAppLowMemory = false;
	private static boolean onAppTerminate = false;
	private static boolean onAppTrimMemory = false;
	private static boolean onAppRegisterActivityLifecycleCallbacks = false;
	private static boolean onAppRegisterComponentCallbacks = false;
	private static boolean onAppRegisterOnProvideAssistDataListener = false;
	private static boolean onAppUnregisterActivityLifecycleCallbacks = false;
	private static boolean onAppUnregisterComponentCallbacks = false;
	private static boolean onAppUnregisterOnProvideAssistDataListener = false;
	/**
	 * Instance flags: each is set true when its method runs and is never cleared again, except
	 * getPermission; all of them are reported by submitDebugInfo.
	 */
	private boolean init = false;
	private boolean showtoolbar = false;
	private boolean disstoolbar = false;
	private boolean checkLogin = false;
	private boolean logout = false;
	private boolean setLastServerListener = false;
	private boolean setServerListListener = false;
	private boolean getLastServer = false;
	private boolean getServerList = false;
	private boolean GameExit = false;
	private boolean getSid = false;
	private boolean onCreate = false;
	private boolean onNewIntent = false;
	private boolean onResume = false;
	private boolean onPause = false;
	private boolean onStop = false;
	private boolean onStart = false;
	private boolean onRestart = false;
	private boolean onDestroy = false;
	private boolean onSaveInstanceState = false;
	private boolean onConfigurationChanged = false;
	private boolean onActivityResult = false;
	private boolean submitRoleInfo = false;
	private boolean enterGame = false;
	private boolean createRoleInfo = false;
	private boolean roleUpgrade = false;
	private boolean pay = false;
	private boolean setpInitListener = false;
	private boolean setLoginListener = false;
	private boolean showSplash = false;
	private boolean closeSplash = false;
	/**
	 * Also marks a pending permission request: checkPermission sets it and onActivityResult clears
	 * it after checking the result.
	 */
	private boolean getPermission = false;
	private boolean setApplication = false;
	/**
	 * On a new instance mQueue is null, so the queue is created here; every plugin-server request
	 * below goes through it.
	 */
	private PluginCenter(Context context) {
		mContext = context;
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(mContext);
		}
	}

	/**
	 * Uses double-checked creation. The context takes effect only on the first call, and later
	 * calls return the existing instance unchanged.
	 */
	public  static PluginCenter getInstance(Context mContext) {
		getInstance = true;

		if (pCenter == null) {
			synchronized (PluginCenter.class) {
				if (pCenter == null) {
					pCenter = new PluginCenter(mContext);
				}
			}
		}
		// mGMcenter is created here when absent, so it can exist before init or onCreate runs.
		if (mGMcenter == null && mContext != null) {
			mGMcenter = GMcenter.getInstance(mContext);
		}
		return pCenter;
	}
	public void setDebug(boolean debug) {
		Utils.sDebug=debug; 
	}

	/**
	 * The result arrives later through InitListener as code 55 or 4020. The only failure reported
	 * directly from here is a missing package entry.
	 */
	public void init() {
		init = true;
		try {
			ApplicationInfo appInfo;
			appInfo = mContext.getPackageManager()
					.getApplicationInfo(mContext.getPackageName(),
							PackageManager.GET_META_DATA);
			// Needed only for the device ids read further down.
			TelephonyManager tm = (TelephonyManager) mContext
					.getSystemService(Activity.TELEPHONY_SERVICE);
			SHOW_SPLASH = Utils.checkInt(appInfo.metaData.get("_SHOWSPLASH"));
			// Shows the splash before the ids are read; the finally block below schedules its
			// dismissal whatever the outcome.
			if (pCenter!=null&&SHOW_SPLASH==1) {
				pCenter.showSplash();
			}
			int APPID = Utils.checkInt(appInfo.metaData
					.get("BELNEDOR_PLUGIN_APPID")); 						// 分配的游戏id
			int CHANNELID = Utils.checkInt(appInfo.metaData
					.get("BELNEDOR_PLUGIN_CHANNELID"));					// 渠道id
			int COOPID = Utils.checkInt(appInfo.metaData
					.get("BELNEDOR_PLUGIN_COOPID"));					// 合作id
			String API_DOMAIN = Utils.checkEmpty(appInfo.metaData
					.get("BELNEDOR_PLUGIN_API_DOMAIN"));				// 接口域名
			String PM_ORIENTION = Utils.checkEmpty(appInfo.metaData
					.get("BELNEDOR_PLUGIN_ORIENTION"));				// 游戏横竖屏信息
			// Reads device ids from TelephonyManager. Devices that refuse them to the app (the
			// phone-state permission, Android 10 and later) leave them null.
			String IMEI = null;
			String IMSI = null;
			try {
				IMEI = tm.getDeviceId();							// 获取IMEI
				IMSI = tm.getSubscriberId();						// 获取IMSI
			} catch (SecurityException e) {
				Utils.E("device ids refused " + e);
			}
			// The model has its spaces turned into underscores, e.g. "Pixel 7" becomes "Pixel_7".
			// VERSION1 is the SDK level as text, e.g. 33 becomes "33".
			String MODEL = android.os.Build.MODEL;
			String VERSION1 = (android.os.Build.VERSION.SDK_INT + "");
			String GAMESERVER_URL = "";
			configInfo = new PConfigInfo(GAMESERVER_URL, APPID, COOPID,
					CHANNELID, IMEI, IMSI, MODEL.replace(" ", "_"), VERSION1,
					API_DOMAIN);
			Utils.E("appid " + APPID + " cid " + CHANNELID + " coopid "
					+ COOPID + " domain " + API_DOMAIN + " PM_ORIENTION "
					+ PM_ORIENTION);
			// The listeners are registered only now, after configInfo exists, because the login
			// handler goes on to getUid, which reads configInfo.
			initSdk();

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// A missing package entry counts as init failure, so the game still receives
			// initSuccessed("-1").
			mHandle.sendMessage(mHandle.obtainMessage(4020));

		}finally{
			if (pCenter!=null) {
				// closeSplash only schedules a dismissal one second later, so the splash stays
				// briefly after init returns.
				pCenter.closeSplash();
			}
		}

	}

	/**
	 * Called by init and by every onCreate. Each call runs mGMcenter.onCreate again and replaces
	 * the three listeners, so they are registered only after one of these two has run.
	 */
	private void initSdk(){
		if (mGMcenter == null) {
			mGMcenter = GMcenter.getInstance(mContext);
		}
		mGMcenter.onCreate(getCurrentActivity());
		mGMcenter.setInitListener(new InitListener() {
			@Override
			public void initSuccessed(String status) {
				Utils.E(" initSuccessed  status " + status);
				// Only "1" counts as success; any other status also clears the stored sid.
				if (status.equals("1")) {
					mHandle.sendMessage(mHandle.obtainMessage(55));
				} else {
					setSid("");
					mHandle.sendMessage(mHandle.obtainMessage(4020));
				}
			}
		});

		mGMcenter.setLoginListener(new LoginListener() {

			@Override
			public void logoutSuccessed(String status) {
				Utils.E(" logoutSuccessed  status " + status);

				if (status.equals("1")) {
					mHandle.sendEmptyMessage(11);
				} else {
					mHandle.sendEmptyMessage(-1);
				}
			} 

			@Override
			public void loginSuccessed(String status) {

				Utils.E(" loginSuccessed  status " + status);

				// On success the channel uid is stored both as cuid and as uid; getUid later adds
				// the channel prefix to uid only.
				if (status.equals("1")) {
					setCuid(mGMcenter.getUid() + "");
					setUid(mGMcenter.getUid() + "");
					setUsername(mGMcenter.getUsername());
					Utils.E(" loginSuccessed  uid  " + mGMcenter.getUid() + "  username  "
							+ mGMcenter.getUsername());
					setSid(mGMcenter.getSid());
					// The floating toolbar is shown before the game hears of the login.
					showtoolbar();
					mHandle.sendEmptyMessage(1);

				} else {
					mHandle.sendEmptyMessage(-2);

				}

			}

			@Override
			public void logcancelSuccessed(String status) {
				Utils.E(" logcancelSuccessed  status " + status);
				if (status.equals("1")) {
					mHandle.sendEmptyMessage(3100);
				} else {
					mHandle.sendEmptyMessage(3101);
				}
			}
		});

	}

	/**
	 * Requests the permission only when VersionChecker reports it missing; the outcome is read in
	 * onActivityResult, which the getPermission flag makes it do.
	 */
	public void checkPermission(){
		getPermission = true;
		if (VersionChecker.checkPermission(mContext)) {
			Utils.E("checkPermission = "+"granted");
		}else{
			Utils.E("checkPermission = "+"denied");
			VersionChecker.requestPermission(getCurrentActivity());
		}
	}
	@Override
	public void showtoolbar() {
		showtoolbar = true;
		if (mGMcenter!=null) {
			mGMcenter.showFloatingView();
			Utils.E(" mGMcenter showtoolbar ");
		}else{
			Utils.E(" mGMcenter == null ");
		}
	}
	@Override
	public void disstoolbar() {
		disstoolbar = true;
		if (mGMcenter!=null) {
			mGMcenter.hideFloatingView();
		}else{
			Utils.E(" mGMcenter == null ");
		}
	}


	/**
	 * Second payment step. It rounds the amount to cents, e.g. 9.996 gives Math.round(999.6) =
	 * 1000, so 10.0. An amount like 0.004 rounds to 0 and is rejected as an invalid amount.
	 */
	private void pay_channel() {
		Utils.E(" money  " + mOrderInfo.getMoney() + "  realMoney"+ Math.round(mOrderInfo.getMoney() * 100) / 100f);
		float realMoney = Math.round(mOrderInfo.getMoney() * 100) / 100f;
		Utils.E(" pay_channel  realMoney  " + realMoney);
		if (realMoney > 0) {
			String proName = mOrderInfo.getProductname();
			String serId = mOrderInfo.getServerId();
			String charId = mOrderInfo.getCharId();
			// This is the orderid the plugin server returned in SaveOrderInfo, not the game's
			// cporderid; an empty one is rejected before the channel is called.
			String cpId = mOrderInfo.getOrderid();
			String ext = mOrderInfo.getExtinfo();

			if (cpId != null && cpId.length() > 0) {

				if (mGMcenter != null) {
					Utils.E(" pay_channel  proName  " + proName + "  serId "+ serId + "  charId  " + charId + "  cpId  " + cpId+ "  ext  " + ext);

					// The channel receives the unrounded amount from mOrderInfo; the rounded value
					// is used only for the check above.
					mGMcenter.pay(getCurrentActivity(), mOrderInfo.getMoney(), proName, serId,
							charId, cpId, ext, new PayListener() {


						@Override
						public void paySuccessed(String status, String msg) {
							// Channel statuses map as follows: "1" to success, "2" to result
							// unknown, and any other value to failure carrying the channel's
							// message.
							if (status.equals("1")) {
								mHandle.sendMessage(mHandle.obtainMessage(3000, msg));
							} else if (status.equals("2")) {
								mHandle.sendMessage(mHandle.obtainMessage(3003, msg));
							} else {
								mHandle.sendMessage(mHandle.obtainMessage(3001, msg));
							}

						}

						@Override
						public void payGoBack() {
							mHandle.sendEmptyMessage(3002);
						}

					});

				} else {
					// This branch posts no message, so the game's pay listener receives no result
					// for this order.
					Utils.E(" mGMcenter == null ");
				}

			} else {
				mHandle.sendMessage(mHandle.obtainMessage(3001, "CP订单号不合法"));
			}
		} else {
			mHandle.sendMessage(mHandle.obtainMessage(3001, "支付金额不合法"));
		}
	}
	@Override
	public void checkLogin() {
		checkLogin = true;
		if (mGMcenter!=null) {
			mGMcenter.checkLogin();
		}else{
			Utils.E(" mGMcenter == null ");
		}
	}
	@Override
	public void logout() {
		logout = true;
		if (mGMcenter!=null) {
			mGMcenter.logout();
		}else{
			Utils.E(" mGMcenter == null ");
		}
	}
	/**
	 * Stored only; it is used when the getLastServer reply arrives.
	 */
	public void setLastServerListener(final LastServerListener lastServerListener) {
		setLastServerListener = true;
		this.LastServerListener = lastServerListener;
	}
	public void setServerListListener(final ServerListListener serverListListener) {
		setServerListListener = true;
		this.ServerListListener = serverListListener;
	}
	private LastServerListener getLastServerListener() {
		return LastServerListener;
	}
	private ServerListListener getServerListListener() {
		return ServerListListener;
	}

	/**
	 * Posts appid, channelid and the prefixed uid. The reply body goes unparsed to the last-server
	 * listener through code 6851, and any Volley error gives 6852.
	 */
	public void getLastServer() {
		getLastServer = true;
		StringRequest stringRequest = new StringRequest(
				Method.POST, 
				PConfigInfo.getLastServerUrl(), 
				new Response.Listener<String>() {

					@Override
					public void onResponse(String result) {
						Utils.E("getLastServer = "+result);
						Message message = Message.obtain();
						message.obj = result;
						message.what = 6851;
						mHandle.sendMessage(message);

					}
				}, 
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError volleyError) {
						mHandle.sendEmptyMessage(6852);
						Utils.E("getLastServer  error  "
								+ volleyError.getLocalizedMessage());
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				HashMap<String, String> mParameter = new HashMap<String, String>();

				mParameter.put("appid", configInfo.getAPPID() + "");
				mParameter.put("channelid", configInfo.getCHANNELID() + "");
				mParameter.put("uid", Utils.checkEmpty(getUid()));
				return mParameter;

			}

		};

		mQueue.add(stringRequest);

	}

	/**
	 * Same request shape as getLastServer, sent to the server-list URL, with codes 5020 and 5021.
	 */
	public void getServerList() {
		getServerList = true;
		StringRequest stringRequest = new StringRequest(
				Method.POST, 
				PConfigInfo.getServerListUrl(), 
				new Response.Listener<String>() {

					@Override
					public void onResponse(String result) {
						Utils.E("getServerList = "+result);
						Message message = Message.obtain();
						message.obj = result;
						message.what = 5020;
						mHandle.sendMessage(message);

					}
				}, 
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError volleyError) {
						mHandle.sendEmptyMessage(5021);
						Utils.E("getServerList  error  "
								+ volleyError.getLocalizedMessage());
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				HashMap<String, String> mParameter = new HashMap<String, String>();
				mParameter.put("appid", configInfo.getAPPID() + "");
				mParameter.put("channelid", configInfo.getCHANNELID() + "");
				mParameter.put("uid", Utils.checkEmpty(getUid()));
				return mParameter;

			}

		};

		mQueue.add(stringRequest);

	}

	private void saveLastServer(final String serverId) {
		StringRequest stringRequest = new StringRequest(Method.POST,
				PConfigInfo.getSaveServerUrl(),
				new Response.Listener<String>() {

			@Override
			public void onResponse(String result) {

				Utils.E("saveLastServer  success  ");


			}
		},
		new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError volleyError) {

				Utils.E("saveLastServer  error  "
						+ volleyError.getLocalizedMessage());
			}
		}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				HashMap<String, String> mParameter = new HashMap<String, String>();

				mParameter.put("appid", Utils.checkEmpty(configInfo.getAPPID()
						+ ""));
				mParameter.put("channelid", configInfo.getCHANNELID() + "");
				mParameter.put("uid", Utils.checkEmpty(getUid()));
				mParameter.put("serverId", Utils.checkEmpty(serverId));
				return mParameter;

			}

		};

		mQueue.add(stringRequest);
	}


	/**
	 * A null listener means no dialog and no action. Confirm runs submitDebugInfo, whose
	 * completion ends in destoryPlugin and GAMEEXIT_SUCCESS; cancel reports GAMEEXIT_FAILURE at
	 * once.
	 */
	@Override
	public void GameExit(GameExitListener gameExitListeners) {
		GameExit = true;
		this.gameExitListener = gameExitListeners;
		if (gameExitListener!=null) {
			final ExitDialog.Builder builder = new ExitDialog.Builder(
					getCurrentActivity());
			builder.setTitle("温馨提示");
			builder.setMessage("退出游戏");
			builder.setPositiveButton("确定",
					new android.content.DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface mDialog, int which) {

					// mDialog is dismissed right away, while the debug request and the teardown
					// finish later on their own.
					submitDebugInfo();

					mDialog.dismiss();
				}
			});

			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,
						int which) {

					gameExitListener.exitSuccessed("GAMEEXIT_FAILURE");

					dialog.dismiss();
				}
			});
			ExitDialog dialog = builder.create();
			// Closing the dialog by touching outside calls neither button, so the listener
			// receives nothing in that case.
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}
	}

	/**
	 * Runs after the exit report has been sent, whether it succeeded or failed. It drops the
	 * views, the context and the activity, stops the queue and resets the shared instance, so
	 * callers must call getInstance again before using the plugin.
	 */
	private void destoryPlugin() {
		if (splashView!=null) {
			splashView = null;
		}
		if (dialog!=null) {
			dialog = null;
		}

		if (mActivity!=null) {
			mActivity = null;
		}

		if (mContext!=null) {
			mContext = null;
		}
		if (viewContainer!=null) {
			viewContainer = null;
		}
		if (mQueue!=null) {
			mQueue.stop();
			mQueue = null;

		} 

		if (gameExitListener!=null) {
			// Set only by GameExit; this is the success half of its exit result.
			gameExitListener.exitSuccessed("GAMEEXIT_SUCCESS");
		}
		if (pCenter!=null) {
			Utils.E("pCenter  start  ");

			// After this, getInstance builds a new instance with a new queue, while the static
			// mGMcenter and the static flags remain.
			pCenter = null;
			Utils.E("pCenter  end  ");

		}

	}

	@Override
	public String getSid() {
		// Fields in order: sid, channel id, IMEI, IMSI, model, SDK level, then the fixed "1.0",
		// seven values joined by the separator.
		getSid = true;
		// 会话与设备信息以 "@@@" 拼接
		return new StringBuffer().append(Utils.checkEmpty(sid)).append("@@@")
				.append(Utils.checkEmpty(configInfo.getCHANNELID()))
				.append("@@@").append(Utils.checkEmpty(configInfo.getIMEI()))
				.append("@@@").append(Utils.checkEmpty(configInfo.getIMSI()))
				.append("@@@").append(Utils.checkEmpty(configInfo.getMODEL()))
				.append("@@@").append(Utils.checkEmpty(configInfo.getVERSION()))
				.append("@@@").append(Utils.checkEmpty("1.0")).toString();
	}

	/**
	 * Prefers the activity from the lifecycle calls, then the first context if it is an Activity,
	 * and otherwise returns null, which the dialog, splash and pay calls then receive.
	 */
	private Activity getCurrentActivity() {
		if (mActivity!=null&&mActivity instanceof Activity) {
			Utils.E("getCurrentActivity  " + mActivity.toString());
			return mActivity;
		}else if( mContext != null && mContext instanceof Activity){
			Utils.E("getCurrentActivity  " + mContext.toString());
			return (Activity) mContext;

		}else {
			Utils.E("getCurrentActivity  error ");
			return null;
		}

	}
	private ApplicationInfo getAppInfo(final Context mContext){

		try {
			ApplicationInfo appInfo= mContext
					.getPackageManager().getApplicationInfo(mContext.getPackageName(),PackageManager.GET_META_DATA);
			return appInfo;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;

	}
	/**
	 * Stores the activity and calls initSdk again, so the channel's onCreate and the listener
	 * registration run for this activity too.
	 */
	@Override
	public void onCreate(Activity activity) {
		onCreate = true;
		
		if (activity!=null) {
			mActivity = activity; 
			if (!setApplication) {
				setApplication = true;
			}
		}
		initSdk();
	}

	@Override
	public void onNewIntent(Intent intent) {
		onNewIntent = true;
	}

	/**
	 * Keeps the first activity stored; a later activity replaces it only if mActivity is still
	 * null.
	 */
	@Override
	public void onResume(Activity activity) {
		onResume = true;
		showtoolbar();
		if (mActivity==null&&activity!=null) {
			mActivity = activity;
		}
	}

	@Override
	public void onPause(Activity activity) {
		onPause = true;
		disstoolbar();

	}

	@Override
	public void onStop(Activity activity) {
		onStop = true;
	}

	@Override
	public void onStart(Activity activity) {
		onStart = true;
	}

	@Override
	public void onRestart(Activity activity) {
		onRestart = true;
	}

	/**
	 * Ends the channel session through exitGame; the plugin's own state is kept until
	 * destoryPlugin.
	 */
	@Override
	public void onDestroy(Activity activity) {
		onDestroy = true;
		if (mGMcenter != null) {
			mGMcenter.exitGame();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		onSaveInstanceState = true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		onConfigurationChanged = true;

	}

	/**
	 * Forwards the result to the channel first, then handles a permission request only if
	 * checkPermission started one.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		onActivityResult = true;
		if (mGMcenter != null) {
			mGMcenter.onActivityResult(getCurrentActivity(), requestCode, resultCode, data);
		}
		if (getPermission) {
			if (VersionChecker.isGranted(mContext, requestCode)) {
				Utils.E(" Permission Alert Success");
			}else{

				Utils.E(" not has setting permission");
			}
			getPermission = false;
		}

	}

	@Override
	public void submitRoleInfo(String serverId, String serverName,
			String roleId, String roleName, String roleLevel, String roleCTime) {
		submitRoleInfo = true;
		saveRoleInfo(serverId, serverName, roleId, roleName, roleLevel, roleCTime);	
		if (mGMcenter != null) {
			mGMcenter.submitRoleInfo(serverId, serverName, roleId, roleName, roleLevel, roleCTime);
			Utils.E(" mGMcenter.submitRoleInfo    serverId  " + serverId + "  serverName  "
					+ serverName + "  roleId  " + roleId + "  roleName  " + roleName
					+ "  roleLevel  " + roleLevel + "  roleCTime  " + roleCTime);

		}
		// The role is sent to the channel with the new values and to the plugin server from
		// proleInfo, which saveRoleInfo with six strings has just filled.
		saveRoleInfo(proleInfo);
	}

	@Override
	public void enterGame(String serverId, String serverName, String roleId,
			String roleName, String roleLevel) {

		enterGame = true;
		// The creation time is the current time, read separately for proleInfo and for the
		// channel, so the two values can differ by a few milliseconds.
		saveRoleInfo(serverId, serverName, roleId, roleName, roleLevel, System.currentTimeMillis() + "");
		if (mGMcenter != null) {
			mGMcenter.submitRoleInfo(serverId, serverName, roleId, roleName, roleLevel, System.currentTimeMillis() + "");
			Utils.E(" mGMcenter.enterGame    serverId  " + serverId + "  serverName  "
					+ serverName + "  roleId  " + roleId + "  roleName  " + roleName
					+ "  roleLevel  " + roleLevel + "  roleCTime  " + System.currentTimeMillis());

		}
		saveRoleInfo(proleInfo);

	}

	@Override
	public void createRoleInfo(String serverId, String serverName,
			String roleId, String roleName, String roleCTime) {
		createRoleInfo = true;
		// A newly created role is always sent with level "1".
		saveRoleInfo(serverId, serverName, roleId, roleName, "1", roleCTime);	
		if (mGMcenter != null) {
			mGMcenter.submitRoleInfo(serverId, serverName, roleId, roleName, "1", roleCTime);
			Utils.E(" mGMcenter.createRoleInfo    serverId  " + serverId + "  serverName  "
					+ serverName + "  roleId  " + roleId + "  roleName  " + roleName
					+ "  roleLevel  " + "1" + "  roleCTime  " + roleCTime);

		}
		saveRoleInfo(proleInfo);
	}

	@Override
	public void roleUpgrade(String serverId, String serverName, String roleId,
			String roleName, String roleLevel) {

		roleUpgrade = true;
		// Same flow as enterGame: proleInfo is filled first, then the channel is told, then the
		// plugin server receives proleInfo.
		saveRoleInfo(serverId, serverName, roleId, roleName, roleLevel, System.currentTimeMillis() + "");	
		if (mGMcenter != null) {
			mGMcenter.submitRoleInfo(serverId, serverName, roleId, roleName, roleLevel, System.currentTimeMillis() + "");
			Utils.E(" mGMcenter.submitRoleInfo    serverId  " + serverId + "  serverName  "
					+ serverName + "  roleId  " + roleId + "  roleName  " + roleName
					+ "  roleLevel  " + roleLevel + "  roleCTime  " + System.currentTimeMillis());

		}
		saveRoleInfo(proleInfo);
	}

	@Override
	public void pay(Context mContext, String changeRate, String productId, float rmb,
			String productname, String serverId, String charId, String cporderid,
			String callbackInfo, PPayListener payListener) {
		pay = true;

		// The listener is stored before any check, so the rejections below report to this call's
		// listener.
		this.ppayListener = payListener;
		float realMoney = Math.round(rmb * 100) / 100f;
		Utils.E(" pay  realMoney  " + realMoney);
		if (realMoney > 0) {
			Utils.E(" now " + System.currentTimeMillis() + "  old   "+ currentTime + "   "
					+ (System.currentTimeMillis() - currentTime));

			// Throttle: an accepted order blocks the next one for 3 seconds. For example, a call
			// made 1200 ms after the last accepted order shows a toast and sends code 3002, so the
			// game receives payGoBack.
			if (((System.currentTimeMillis()) - currentTime) < 3 * 1000) {
				ToastUtil.showLong(mContext,"您下单过于频繁,请稍后重试.");
				
				mHandle.sendEmptyMessage(3002);
				return;
			}
			// The order is built from the unrounded rmb, so the money sent and compared with the
			// server is the original float, not realMoney. A throttled call leaves the pending order.
			mOrderInfo = saveOrderInfoLocal(changeRate,productId,rmb,productname,serverId,charId,cporderid,callbackInfo,configInfo);
			SaveOrderInfo();
			// The throttle time is updated only for orders that are sent, so rejected calls do not
			// extend the wait.
			currentTime = System.currentTimeMillis();
		} else {
			// Zero, negative, or amounts that round to 0.00 fail at once without any network
			// request.
			mHandle.sendMessage(mHandle.obtainMessage(3001, "支付金额不合法"));
		}

	}




	private PInitListener getpInitListener() {
		return pInitListener;
	}
	private PLoginListener getLoginListener() {
		return ploginListener;
	}
	public void setpInitListener(PInitListener pInitListener) {
		setpInitListener = true;
		this.pInitListener = pInitListener;
	}
	public void setLoginListener(PLoginListener loginListener) {
		setLoginListener = true;
		ploginListener = loginListener;
	}
	@Override
	public String getUsername() {
		return username;
	}
	@Override
	public String getUid() {
		// 渠道前缀（100 + 渠道id）拼接用户id
		return (100 + configInfo.getCHANNELID()) + uid;
	}
	public String getNickname() {
		return nickname;
	}
	@Override
	public String getCuid() {
		return cuid;
	}


	private void setNickname(String nickname) {
		this.nickname = nickname;
	}
	private void setUid(String uid) {
		this.uid = uid;
	}



	private void setSid(String sid) {
		this.sid = sid;
	}
	private void setUsername(String username) {
		this.username = username;
	}
	private void setCuid(String cuid) {
		this.cuid = cuid;
	}
	/**
	 * Creates new views on each call, but the dialog is created only once, so later calls show the
	 * first content view again.
	 */
	@Override
	public void showSplash() {
		showSplash = true;
		splashView = new ImageView(getCurrentActivity());
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		splashView.setLayoutParams(imageParams); 
		splashView.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "belnedor_splash"));   
		splashView.setVisibility(View.VISIBLE); 


		viewContainer = new LinearLayout(getCurrentActivity());
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		viewContainer.setLayoutParams(lParams);
		viewContainer.addView(splashView);


		if (dialog == null) {
			// The theme and the drawable are looked up by name through MResource, so the app must
			// ship resources with these names.
			dialog = new Dialog(getCurrentActivity(),MResource.getIdByName(mContext, "style",
					"game_sdk_plugin_splash"));
			dialog.setContentView(viewContainer);
		}
		if (dialog.getWindow()!=null) {

			dialog.show();
			// The window attributes are changed after show so the dialog fills the screen from the
			// top.
			WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
			layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
			layoutParams.gravity = Gravity.TOP;
			dialog.getWindow().setAttributes(layoutParams);

		}

	} 
	@Override
	public void closeSplash() {
		closeSplash = true;
		// Each call starts a new Timer that closes the splash after 1000 ms, so one init can
		// schedule two dismissals; the null checks let the later one do nothing.
		TimerTask task = new TimerTask() {  

			@Override  
			public void run() {
				if (dialog!=null&&dialog.getWindow()!=null) {
					dialog.dismiss();
				}
			}    

		};  
		Timer timer = new Timer();  
		timer.schedule(task, 1 * 1000);
	}

	/**
	 * Keeps the role in proleInfo, with the player's ids and the app's ids.
	 */
	private void saveRoleInfo(String serverId, String serverName, String roleId, String roleName,
			String roleLevel, String roleCTime) {
		proleInfo.setServerid(serverId);
		proleInfo.setServername(serverName);
		proleInfo.setRoleid(roleId);
		proleInfo.setRolename(roleName);
		proleInfo.setRolelevel(roleLevel);
		proleInfo.setRolectime(roleCTime);
		// Both ids are read at call time, so a role sent before login holds the prefixed uid built
		// from a null uid.
		proleInfo.setUid(getUid());
		proleInfo.setCuid(getCuid());
		proleInfo.setAppid(configInfo.getAPPID());
		proleInfo.setChannelid(configInfo.getCHANNELID());
	}

	/**
	 * Posts the role and maps the reply: a JSON "status" of "ok" gives code 4011; any other
	 * status, unparsable body or network error gives 4010.
	 */
	private void saveRoleInfo(final PRoleInfo roleInfo) {
		StringRequest stringRequest = new StringRequest(Method.POST,
				PConfigInfo.getRoleUrl(), new Response.Listener<String>() {

			@Override
			public void onResponse(String result) {
				try {
					JSONObject object = new JSONObject(result);
					String status = object.getString("status");
					if (status.equals("ok")) {

						mHandle.sendMessage(mHandle.obtainMessage(4011));
					} else {

						mHandle.sendMessage(mHandle.obtainMessage(4010));
					}

				} catch (Exception e) {
					mHandle.sendMessage(mHandle.obtainMessage(4010));
					Utils.E("submitRoleInfo error  " + e.toString());
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError volleyError) {
				mHandle.sendMessage(mHandle.obtainMessage(4010));
				Utils.E("submitRoleInfo error  "
						+ volleyError.getLocalizedMessage());
			}
		}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				HashMap<String, String> mParameter = new HashMap<String, String>();

				mParameter.put("ac", "roleinfo");				
				mParameter.put("appid", roleInfo.getServerid());
				mParameter.put("serverId", roleInfo.getServerid());
				mParameter.put("servername", roleInfo.getServername());
				mParameter.put("roleid", roleInfo.getRoleid());
				mParameter.put("cuid", roleInfo.getCuid());
				mParameter.put("rolename", roleInfo.getRolename());
				mParameter.put("rolelevel", roleInfo.getRolelevel());
				mParameter.put("rolectime", roleInfo.getRolectime());
				mParameter.put("uid",  roleInfo.getUid());

				mParameter.put("appid", roleInfo.getAppid() + "");
				mParameter.put("channelid", roleInfo.getChannelid() + "");

				return mParameter;
			}

		};

		mQueue.add(stringRequest);
	}
	/**
	 * Builds the order from the raw amount; gold is changeRate read as a number times rmb, e.g.
	 * "10" and 6.0 give 60.0.
	 */
	private POrderInfo saveOrderInfoLocal(String changeRate,String productId,float rmb,String productname,String serverId,String charId,String cporderid,String callbackInfo,PConfigInfo configInfo){

		POrderInfo orderInfo = new POrderInfo();
		orderInfo.setChangeRate(changeRate);
		orderInfo.setCharId(charId);
		orderInfo.setChannelid(configInfo.getCHANNELID());
		orderInfo.setAppid(configInfo.getAPPID());
		orderInfo.setMoney(rmb);
		orderInfo.setProductId(productId);
		orderInfo.setProductname(productname);
		orderInfo.setServerId(serverId);
		orderInfo.setUid(getUid());
		orderInfo.setExtinfo(callbackInfo);
		orderInfo.setCporderid(cporderid);
		orderInfo.setGold(Utils.checkFloat(changeRate)*rmb);
		orderInfo.setCuid(getCuid());
		return orderInfo; 
	}
	/**
	 * First payment step. The reply must have status "ok" and a money string equal to the float's
	 * text; for example 6.0f prints as "6.0", so a reply of "6" is refused with code 4001.
	 */
	private void SaveOrderInfo() {

		StringRequest stringRequest = new StringRequest(Method.POST,
				PConfigInfo.getOrderUrl(), new Response.Listener<String>() {

			@Override
			public void onResponse(String result) {
				Utils.E(" SaveOrderInfo  result  " + result);
				try {
					JSONObject object = new JSONObject(result);
					String status = object.getString("status");
					String money00 = object.getString("money");
					if (status != null && status.length() > 0&& status.equals("ok")
							&& (money00 != null && money00.length() > 0&& money00
									.equals(mOrderInfo.getMoney() + ""))) {
						// Stores the server's orderid, which pay_channel then requires before
						// calling the channel.
						mOrderInfo.setOrderid(object.getString("orderid"));
						mHandle.sendEmptyMessage(4000);
					} else {

						mHandle.sendEmptyMessage(4001);
					}

				} catch (Exception e) {

					// Missing "status", "money" or "orderid" keys throw here and also count as
					// order failure.
					mHandle.sendEmptyMessage(4001);
					Utils.E("saveOrderInfo  error  " + e.toString());
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError volleyError) {

				mHandle.sendEmptyMessage(4001);
				Utils.E("saveOrderInfo  error  "
						+ volleyError.getLocalizedMessage());
			}
		}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				HashMap<String, String> mParameter = new HashMap<String, String>();

				mParameter.put("ac", "orderinfo");
				mParameter.put("uid", Utils.checkEmpty(mOrderInfo.getUid()));
				mParameter.put("cuid", Utils.checkEmpty(mOrderInfo.getCuid()));
				mParameter.put("money", Utils.checkEmpty(mOrderInfo.getMoney()));
				mParameter.put("productId",Utils.checkEmpty(mOrderInfo.getProductId()));
				mParameter.put("productName",Utils.checkEmpty(mOrderInfo.getProductname()));
				mParameter.put("appid", Utils.checkEmpty(mOrderInfo.getAppid()));
				mParameter.put("channelid", Utils.checkEmpty(mOrderInfo.getChannelid()));
				mParameter.put("extinfo", Utils.checkEmpty(mOrderInfo.getExtinfo()));
				mParameter.put("charId", Utils.checkEmpty(mOrderInfo.getCharId()));
				mParameter.put("serverId", Utils.checkEmpty(mOrderInfo.getServerId()));
				mParameter.put("gold", Utils.checkEmpty(mOrderInfo.getGold()));
				mParameter.put("cporderid", Utils.checkEmpty(mOrderInfo.getCporderid()));
				return mParameter;
			}

		};

		mQueue.add(stringRequest);

	}

	/**
	 * Ends the channel session, then posts the appid, the channel id and every call flag; either
	 * outcome of the request ends in destoryPlugin.
	 */
	public void submitDebugInfo() {

		Utils.E("  mGMcenter   "+mGMcenter);
		if (mGMcenter != null) {
			Utils.E("submitDebugInfo mGMcenter.exitGame() ");

			mGMcenter.exitGame();
		}

		StringRequest stringRequest = new StringRequest(Method.POST,
				PConfigInfo.getOrderUrl(), new Response.Listener<String>() {

			@Override
			public void onResponse(String result) {
				Utils.E(" submitDebugInfo  result  " + result);
				destoryPlugin();

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Utils.E("submitDebugInfo  error  "
						+ volleyError.getLocalizedMessage());
				destoryPlugin();
			} 
		}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				HashMap<String, String> mParameter = new HashMap<String, String>();
				mParameter.put("ac", "debug");
				mParameter.put("appid",Utils.checkEmpty(configInfo.getAPPID()));
				mParameter.put("cid",Utils.checkEmpty(configInfo.getCHANNELID()));
				mParameter.put("getInstance",getInstance+"");
				mParameter.put("onAppConfigurationChanged",onAppConfigurationChanged+"");
				mParameter.put("onAppCreate",onAppCreate+"");
				mParameter.put("onAppAttachBaseContext",onAppAttachBaseContext+"");
				mParameter.put("onAppLowMemory",onAppLowMemory+"");
				mParameter.put("onAppTerminate",onAppTerminate+"");
				mParameter.put("onAppTrimMemory",onAppTrimMemory+"");
				mParameter.put("onAppRegisterActivityLifecycleCallbacks",onAppRegisterActivityLifecycleCallbacks+"");
				mParameter.put("onAppRegisterComponentCallbacks",onAppRegisterComponentCallbacks+"");
				mParameter.put("onAppRegisterOnProvideAssistDataListener",onAppRegisterOnProvideAssistDataListener+"");
				mParameter.put("onAppUnregisterActivityLifecycleCallbacks",onAppUnregisterActivityLifecycleCallbacks+"");
				mParameter.put("onAppUnregisterComponentCallbacks",onAppUnregisterComponentCallbacks+"");
				mParameter.put("onAppUnregisterOnProvideAssistDataListener",onAppUnregisterOnProvideAssistDataListener+"");
				mParameter.put("init",init+"");
				mParameter.put("showtoolbar",showtoolbar+"");
				mParameter.put("disstoolbar",disstoolbar+"");
				mParameter.put("checkLogin",checkLogin+"");
				mParameter.put("logout",logout+"");
				mParameter.put("setGetLastServerListener",setLastServerListener+"");
				mParameter.put("setGetServerListListener",setServerListListener+"");
				mParameter.put("getLastServer",getLastServer+"");
				mParameter.put("getServerList",getServerList+"");
				mParameter.put("GameExit",GameExit+"");
				mParameter.put("getSid",getSid+"");
				mParameter.put("onCreate",onCreate+"");
				mParameter.put("onNewIntent",onNewIntent+"");
				mParameter.put("onResume",onResume+"");
				mParameter.put("onPause",onPause+"");
				mParameter.put("onStop",onStop+"");
				mParameter.put("onStart",onStart+"");
				mParameter.put("onRestart",onRestart+"");
				mParameter.put("onDestroy",onDestroy+"");
				mParameter.put("onSaveInstanceState",onSaveInstanceState+"");
				mParameter.put("onConfigurationChanged",onConfigurationChanged+"");
				mParameter.put("onActivityResult",onActivityResult+"");
				mParameter.put("submitRoleInfo",submitRoleInfo+"");
				mParameter.put("onActivityResult",onActivityResult+"");
				mParameter.put("enterGame",enterGame+"");
				mParameter.put("createRoleInfo",createRoleInfo+"");
				mParameter.put("roleUpgrade",roleUpgrade+"");
				mParameter.put("pay",pay+"");
				mParameter.put("setpInitListener",setpInitListener+"");
				mParameter.put("setLoginListener",setLoginListener+"");
				mParameter.put("showSplash",showSplash+"");
				mParameter.put("closeSplash",closeSplash+"");


				return mParameter;
			} 
		};

		mQueue.add(stringRequest);

	}


	private void submitRoleInfo_channel() {

	}
	/**
	 * These static hooks only record that the application event reached the plugin;
	 * submitDebugInfo reports the flags on exit.
	 */
	public static void onAppConfigurationChanged(Configuration newConfig) {
		onAppConfigurationChanged = true;
	}
	public static void onAppCreate() {
		onAppCreate = true;
	}
	public static void onAppAttachBaseContext(Application app,Context base){
		onAppAttachBaseContext = true;
	}
	public static void onAppLowMemory() {
		onAppLowMemory = true;
	}
	public static void onAppTerminate(){
		onAppTerminate = true; 
	}
	@SuppressLint("NewApi")
	public static void onAppTrimMemory(int level){
		onAppTrimMemory = true;
	}
	@SuppressLint("NewApi")
	public static void onAppRegisterActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback){
		onAppRegisterActivityLifecycleCallbacks = true;
	}
	@SuppressLint("NewApi")
	public static void onAppRegisterComponentCallbacks(ComponentCallbacks callback){
		onAppRegisterComponentCallbacks = true;
	}
	@SuppressLint("NewApi")
	public static void onAppRegisterOnProvideAssistDataListener(Application.OnProvideAssistDataListener callback){
		onAppRegisterOnProvideAssistDataListener = true;
	}
	@SuppressLint("NewApi")
	public static void onAppUnregisterActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback){
		onAppUnregisterActivityLifecycleCallbacks = true;	
	}
	@SuppressLint("NewApi")
	public static void onAppUnregisterComponentCallbacks(ComponentCallbacks callback){
		onAppUnregisterComponentCallbacks = true;
	}
	@SuppressLint("NewApi")
	public static void onAppUnregisterOnProvideAssistDataListener(Application.OnProvideAssistDataListener callback){
		onAppUnregisterOnProvideAssistDataListener = true;
	}

}
