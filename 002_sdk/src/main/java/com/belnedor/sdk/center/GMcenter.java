/*
 * Connects a host game to remote account, payment and room services through one shared instance.
 * Building it reads the app id, the channel and a debug flag, binds a result service, and starts a
 * background thread that fetches the cashier state and then requests login parameters. Replies
 * arrive in onSuccess and onError keyed by an integer request type (3 login, 23 login parameters,
 * 5 links, 35 create room, 36 join room, 38 room users, 39 game cost). Those handlers fill the
 * static configInfo and post codes to mHandle, which calls the listeners and shows toasts on the
 * thread whose Looper was current when the instance was built. Login state lives in the "abc"
 * SharedPreferences under sessionid, u, p and logintype. Create and join calls need isLogin to
 * have been set by the handler's success case, and several calls overwrite configInfo's app id
 * with the game id they are given.
 */
package com.belnedor.sdk.center;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.belnedor.sdk.AlipayPayActivity;
import com.belnedor.sdk.ScanQRCodeActivity;
import com.belnedor.sdk.register.AccountSecurityPopup;
import com.belnedor.sdk.register.FloatView;
import com.belnedor.sdk.register.LoginPopup;
import com.belnedor.sdk.register.PayWebDialog;
import com.belnedor.sdk.data.ConfigInfo;
import com.belnedor.sdk.data.SessionStore;
import com.belnedor.sdk.data.RoleInfo;
import com.belnedor.sdk.listener.CreateRoomCostListener;
import com.belnedor.sdk.listener.CreateRoomListener;
import com.belnedor.sdk.listener.ExitGameListener;
import com.belnedor.sdk.listener.ExitSDKListener;
import com.belnedor.sdk.listener.InitListener;
import com.belnedor.sdk.listener.JoinRoomCostListener;
import com.belnedor.sdk.listener.JoinRoomListener;
import com.belnedor.sdk.listener.JoinRoomUserList;
import com.belnedor.sdk.listener.LoginListener;
import com.belnedor.sdk.listener.LogoutListener;
import com.belnedor.sdk.listener.NoticeGameListener;
import com.belnedor.sdk.listener.PayListener;
import com.belnedor.sdk.listener.ScanQrCodeListener;
import com.belnedor.sdk.listener.SubmitGameResultListener;
import com.belnedor.sdk.ui.FinalResultDialog;
import com.belnedor.sdk.ui.GameWayDialog;
import com.belnedor.sdk.ui.QrCodeDialog;
import com.belnedor.sdk.ui.RoomDialog;
import com.belnedor.sdk.util.ApiClient;
import com.belnedor.sdk.toast.CustomToast;
import com.belnedor.sdk.util.CallbackHolder;
import com.belnedor.sdk.util.CryptoUtil;
import com.belnedor.sdk.util.LoadingUtil;
import com.belnedor.sdk.util.GameResultService;
import com.belnedor.sdk.util.JsonUtils;
import com.belnedor.sdk.util.LoadingDialogHelper;
import com.belnedor.sdk.util.StringUtil;
import com.belnedor.sdk.util.HttpUtil;
import com.belnedor.sdk.util.SdkRequests;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.UpdateChecker;
import com.belnedor.sdk.util.Utils;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ResultCallback so that SdkRequests and ApiClient can hand their replies to onSuccess
 * and onError, with the first argument naming the request type.
 */
public final class GMcenter implements CallbackHolder.ResultCallback {


	/**
	 * The single shared instance, assigned only by getInstance; the static accessors and getCenter
	 * rely on it having been created.
	 */
	static GMcenter mCenter;
	/**
	 * Context from construction, used for preferences, service binding and most requests, even
	 * after mActivity is swapped by onCreate.
	 */
	static Context mContext;
	Activity mActivity;
	private Context mCurrentContext;

	private FloatView mFloatView;
	/**
	 * Set to 1 by handler case 1 and to 0 by logout; createRoom and joinRoom refuse to run while
	 * it is 0.
	 */
	private int isLogin;
	private String username = null;
	String username1 = null;
	String password;
	/**
	 * Stops checkLogin from posting a second session login; it stays true until the type-3 reply
	 * or error clears it.
	 */
	private boolean isDoLogin;
	LoginListener loginListener;
	private LogoutListener logoutListener;
	InitListener initListener;
	private ExitGameListener exitGameListener;
	/**
	 * Cleared by the constructor and handler case 4, set by case 5 once the login parameters have
	 * been parsed.
	 */
	public static boolean isInitSuccess = false;
	private boolean isCustomLoginInterface = false;
	private boolean isShowGameWayDialog = false;
	private String roomId;
	private String qrCodeExtraInfo = "";
	private String qrCodeContent = "";
	private CreateRoomListener mCreateRoomListener;
	private JoinRoomListener mJoinRoomListener;
	private ScanQrCodeListener mScanQrCodeListener;
	private ExitSDKListener mExitSDKListener;
	private SubmitGameResultListener mSubmitGameResultListener;
	private CreateRoomCostListener mCreateRoomCostListener;
	private JoinRoomCostListener mJoinRoomCostListener;
	private NoticeGameListener mNoticeGameListener;
	private JoinRoomUserList mJoinRoomUserListListener;
	GameResultService mGameResultService;
	/**
	 * Tells the type-39 reply whether to report to the create-room or the join-room listeners; set
	 * just before each cost request.
	 */
	private boolean isCreateRoom = true;//true为创建 false为加入
	/**
	 * Single-thread scheduler that polls the room's user list; replaced by getJoinRoomUserList and
	 * shut down by noticeSdkStartGame and exitGame.
	 */
	private ScheduledThreadPoolExecutor getRoomUserExecutor;
	/**
	 * Static pay listener read by the pay dialog's dismiss callback and by getPayListener;
	 * setPayListeners writes this same static field through the instance.
	 */
	static PayListener payListeners;
	private PayListener payListener;
	RoleInfo proleInfo;
	String loginType;
	/**
	 * Created in the constructor, filled by the type-23 reply, and its app id is rewritten by
	 * setGameId and the room and cost calls.
	 */
	static ConfigInfo configInfo;
	private String moreappUrl;
	private String bbsUrl;
	private String paylogUrl;
	/**
	 * Value loaded from the "notips" preference; null means nothing is stored, and otherwise the
	 * security popup after login is skipped only when it equals "1".
	 */
	String ISNOTIPS;
	/**
	 * 1 after any getInstance call, reset to 0 by onDestroy, exitSDK, exitGame and SystemExit.
	 */
	public static int isinit = 0;
	/**
	 * Makes the update check run once per instance, and only once an Activity is available.
	 */
	private int ischeck = 0;
	private int uid;
	/**
	 * Splash dialog, created on the first showSplash and reused by later calls and by closeSplash.
	 */
	Dialog dialog = null;
	private LinearLayout linear;

	private ImageView splashView;
	private int isconnectionservice = 0;

	private GMcenter() {
	};

	/**
	 * Codes handled: 1 login success (posted by getSessionId), -1 bad credentials, -2 network
	 * failure from the type-3 reply, 4 init failure and 5 init success from type-23 handling, and
	 * -4, which reports success without the greeting or the isLogin update.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandle = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			Utils.E("mHandle " + msg.what);
			switch (msg.what) {
			case -4:
				if (loginListener != null) {
					loginListener.loginSuccessed("1");
				}
				break;
			// 登录成功
			case 1:
				// With no stored notips value, && binds tighter than ||, so cashier state 0 alone
				// shows the popup. Example: cashier 1, isShiming 0, isOpenShiming 2 shows it; the
				// same with isOpenShiming 1 does not.
				if (ISNOTIPS == null) {// 本地不存在

					boolean cashierOff = configInfo.getCashierState() == 0;
					boolean unbound = configInfo.getIsShiming() == 0;

					if (cashierOff || unbound && configInfo.getIsOpenShiming() > 1) {
						try {
							// Failures while building the popup are swallowed so that the greeting
							// and listener call below still run.
							AccountSecurityPopup pp = new AccountSecurityPopup(
									mActivity);
						} catch (Exception e) {
						}
					}
				} else {// 本地存在
					if (!ISNOTIPS.equals("1")) {
						AccountSecurityPopup pp = null;
						try {
							pp = new AccountSecurityPopup(mActivity);
						} catch (Exception e) {
						}
					}
				}
				// Greets the user with the username that getSessionId read back from preferences
				// into msg.obj.
				CustomToast.getInstance(mContext).showMessage(
						"欢迎回来" + "," + "\r\n" + msg.obj.toString());

				if (loginListener != null) {
					loginListener.loginSuccessed("1");
				}
				// isLogin flips only after the listener call, so code run inside loginSuccessed
				// still sees the earlier value.
				setIsLogin(1);
				break;
			case -2:
				ToastUtil.show(mContext, "网络连接失败");
				break;
			case -1:
				if (loginListener != null) {
					loginListener.loginSuccessed("-1");
				}
				ToastUtil.show(mContext, "账号或密码有误");

				// With the session id gone, the next checkLogin opens the login popup instead of
				// replaying a stored session.
				clearSessionId();
				break;
			case 4:
				isInitSuccess = false;
				if (initListener != null) {
					initListener.initSuccessed("4");
				}

				break;
			case 5:
				// Last case, so leaving out break here does not fall through into anything.
				isInitSuccess = true;
				if (initListener != null) {
					initListener.initSuccessed("1");
				}

			}
		};
	};
	private boolean isRunning = false;

	/**
	 * Clears mActivity as well, but only when a floating view existed; onCreate reassigns the
	 * activity afterwards.
	 */
	private void destroyFlowView() {
		Utils.E("destroyFlowView");
		if (mFloatView != null) {
			mFloatView.destroy();
			mFloatView = null;
			mActivity = null;

		}
	}

	/**
	 * The view is built from getActivity, which may be null; any failure is logged and mFloatView
	 * stays null.
	 */
	private void startFlowView() {
		Utils.E("startFlowView");
		if (mFloatView == null) {
			try {
				mFloatView = FloatView.getInstance(getActivity());
			} catch (Exception e) {
				Utils.E("startFlowView " + e.toString());
			}
		}
	}

	/**
	 * Returns mActivity, which may be null; the null case is only logged.
	 */
	public Activity getActivity() {
		Utils.E("getActivity");
		if (mActivity == null) {
			Utils.E("getActivity mActivity null");
		}
		return mActivity != null ? mActivity : null;
	}

	public Context getContext() {
		Utils.E("getContext");
		return mCurrentContext != null ? mCurrentContext : null;
	}

	/**
	 * Returns whatever getInstance stored and never creates an instance; before getInstance it
	 * returns null, and the context argument is not used.
	 */
	public static GMcenter getCenter(Context context) {
		Utils.E("getCenter");
		if (mCenter == null) {
			synchronized (GMcenter.class) {
				if (mCenter == null) {
				}
			}
		}
		return mCenter;
	}

	/**
	 * Creates the instance on the first call only; later calls reuse it and ignore their context,
	 * but each call sets isinit back to 1.
	 */
	public static GMcenter getInstance(Context context) {
		Utils.E("getInstance");
		if (mCenter == null) {
			synchronized (GMcenter.class) {
				if (mCenter == null) {
					mCenter = new GMcenter(context);
				}
			}
		}
		isinit = 1;
		return mCenter;
	}

	/**
	 * The service is bound before the metadata is read. The channel comes from the APK's entries,
	 * the app id from the 31YOU_APPID meta-data, and getCashier then starts the asynchronous setup
	 * that ends in handler code 4 or 5.
	 */
	private GMcenter(Context context) {
		Utils.E("GMcenter");
		isInitSuccess = false;
		mContext = context;
		mCurrentContext = context;
		startService();

		if (context instanceof Activity)
			mActivity = (Activity) context;

		ApplicationInfo appInfo;
		try {
			appInfo = mContext.getPackageManager().getApplicationInfo(
					mContext.getPackageName(), PackageManager.GET_META_DATA);
			String coopId = getChannel(mContext);
			// An APK without a channel entry falls back to channel "1".
			if (coopId.equals("")) {
				coopId = "1";
			}
			int coopIdL = Utils.checkCoopId(coopId);

			int appIdL = Utils.checkInt(appInfo.metaData.get("31YOU_APPID"));

			// Debug logging turns on only when the debug_type meta-data is exactly 1.
			Utils.sDebug = Utils.checkInt(appInfo.metaData.get("debug_type")) == 1;
			configInfo = new ConfigInfo("", appIdL, coopIdL);
			getCashier();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The same connection object must be passed to bindService and to unbindService in exitSDK.
	 */
	private final ServiceConnection mGameResultServiceConnection = new GameResultServiceConnection(this);

	private void startService() {
		Utils.E("startService");
		// Binds only while no result service is held.
		if (mGameResultService == null) {
			try {
				Intent intent = new Intent(mContext, GameResultService.class);
				mContext.bindService(intent, mGameResultServiceConnection, Context.BIND_AUTO_CREATE);
			} catch (Exception e) {
				Utils.E("startGameResultService " + e.toString());
			}
		}
	}

	/**
	 * Runs on a new thread: it posts the device JSON (token, time in ms, app id as pk) to the
	 * state endpoint, then requests login parameters. Because the cashier state is set first, it
	 * is known by the time the type-23 reply posts message 5.
	 */
	private void getCashier() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = "";
				String bodyContent = "";

				long currentTime = System.currentTimeMillis();
				String token = getToken(currentTime);
				String time = currentTime + "";
				String pk = getConfigInfo().getAppId() + "";

				bodyContent = String
						.format("{\"device\":{\"osType\":1,\"token\":\"%s\",\"time\":%s,\"pk\":\"%s\"}}",
								token, time, pk);
				String url = "http://cash.sdk-vendor.example:5601/api/System/get_sdk_state";
				result = HttpUtil.post(url, bodyContent);

				// Any reply without the exact text "state":1 leaves the cashier state at 0.
				if (result.contains("\"state\":1")) {
					configInfo.setCashierState(1);
				} else {
					configInfo.setCashierState(0);
				}

				// 启动时请求登录参数（回调类型 23）
				SdkRequests.getLoginKeyWithParams(mContext,
						GMcenter.this,
						"",
						URLEncoder.encode(Utils.toEncode(Utils.getJsonInfo(
								"getloginkey", mContext, "", "", configInfo))));

			}
		}).start();
	}

	/**
	 * The token is the MD5 of "0_<2*now>_1". For example, now = 1000 gives the input "0_2000_1".
	 */
	private String getToken(long nowtime) {

		final long time = nowtime * (1 + 1) + 0;
		String nowtimeStr = "0" + "";
		String timeStr = time + "";

		String unionMd5 = String.format("%s_%s_%s", nowtimeStr, timeStr, 1
				+ "");

		String md5String = md5String(unionMd5);
		return md5String;
	}

	/**
	 * Lowercase hex MD5 of the string's bytes in the platform default charset; empty input or any
	 * exception yields "".
	 */
	private String md5String(String str) {
		if (TextUtils.isEmpty(str))
			return "";
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
			byte[] bytes = md5.digest(str.getBytes());
			String result = "";
			for (byte b : bytes) {
				String temp = Integer.toHexString(b & 0xff);
				// Pads single-digit bytes so each byte becomes two characters; for example 0x0a
				// gives "a", which becomes "0a".
				if (temp.length() == 1) {
					temp = "0" + temp;
				}
				result += temp;
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * destroyFlowView must come first because it clears mActivity; passing null then leaves
	 * mActivity null whenever a floating view existed.
	 */
	public void onCreate(Activity activity) {
		destroyFlowView();
		Utils.E("onCreate");
		if (activity != null) {
			mActivity = activity;
		}
		startFlowView();
		if (ischeck == 0) {
			if (mActivity != null) {
				UpdateChecker uc = new UpdateChecker(mActivity);
				uc.checkUpdate(configInfo.getAppId(), configInfo.getCoopId());
				ischeck = 1;
			}
		}

	}

	/**
	 * Only request code 1000, the third-party login result, is handled; other codes are ignored.
	 */
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		switch (requestCode) {
			case 1000:
				LoadingUtil.dismissLoading();
				thirdPartyLogin(requestCode, resultCode, data);
				break;
			default: break;
		}
	}

	/**
	 * On success it stores a session derived from the third-party uid, then always calls
	 * checkLogin. The uid must have at least 12 characters, because the saved username and
	 * per-user key use its first 12.
	 */
	private void thirdPartyLogin(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			String action = data.getStringExtra("action");
			String uidString = data.getStringExtra("uid");
			if ("onComplete".equals(action) && !StringUtil.isEmpty(uidString)) {
				if (action.equals("onComplete")) {
					setLoginType("4");
					setUsername("wx_" + uidString);
					// The stored password is the first 12 characters of the uid digest, and the
					// session id is the full digest.
					SessionStore.savePassword(mActivity, CryptoUtil.digest(uidString.getBytes()).substring(0, 12));
					SessionStore.saveSessionId(mActivity, CryptoUtil.digest(uidString.getBytes()));
					SessionStore.saveUsername(mActivity, "wx_" + uidString.substring(0, 12));
					SessionStore.saveLoginType(mActivity, "4");
					SessionStore.putValue(mActivity, "wx_" + uidString.substring(0, 12) + "_" + "logintype", "4");
					SessionStore.saveThirdPartId(mActivity, uidString);
				}
			}
		}
		// Runs even after a cancelled or failed result, so a stored session is replayed or the
		// login popup opens.
		checkLogin();
	}

	public boolean isRunning() {
		return isRunning;
	}

	/**
	 * Resets isinit and tears down the floating view and the pay dialog bound to the current
	 * activity.
	 */
	public void onDestroy() {
		Utils.E("onDestroy");
		isinit = 0;
		destroyFlowView();
		if (PayWebDialog.getInstance(mActivity) != null)
			PayWebDialog.getInstance(mActivity).destroy();
	}

	/**
	 * Loads the saved credentials and the notips flag and clears the current username. The popup
	 * gets the loginListener argument directly; that argument is not saved in the field.
	 */
	public void login(Activity activity, LoginListener loginListener) {
		Utils.E("login:" + configInfo.getCloseLogin());
		if (configInfo.getCloseLogin() == 1) {
			Utils.E("login CLOSE");
			ToastUtil.show(mActivity, "抱歉,您当前版本不支持登录，请安装最新版或联系客服");
		} else {
			Utils.E("login OPEN");
			SharedPreferences sp = activity.getSharedPreferences("abc",
					Context.MODE_PRIVATE);
			username1 = sp.getString("u", null);
			password = sp.getString("p", null);

			SharedPreferences sps = activity.getSharedPreferences("notips",
					Context.MODE_PRIVATE);
			String localconfig = sps.getString("notips", null);
			setISNOTIPS(localconfig);
			setUsername(null);

			if (!isCustomLoginInterface) {
				new LoginPopup(activity, true, username1, password, loginListener,
						configInfo);
			}
		}

	}

	public String getSdkVersion() {
		return "4.1";
	}

	/**
	 * Opens the payment activity with a fixed 0.01 test amount and product name plus the
	 * configured app and channel ids.
	 */
	public void pay(Context context) {
		Intent payintent = new Intent();
		final float fee = 0.01f;
		final String productname = "TestProduct";
		payintent.putExtra("rmb", fee);
		payintent.putExtra("productname", productname);
		payintent.putExtra("appid", configInfo.getAppId());
		payintent.putExtra("coopid", configInfo.getCoopId());
		payintent.setClass(context, AlipayPayActivity.class);
		context.startActivity(payintent);
	}

	public void pay(Context context, float fee, String name) {
		Intent payintent = new Intent();

		payintent.putExtra("rmb", fee);
		payintent.putExtra("productname", name);
		payintent.putExtra("appid", configInfo.getAppId());
		payintent.putExtra("coopid", configInfo.getCoopId());
		payintent.setClass(context, AlipayPayActivity.class);
		context.startActivity(payintent);
	}

	/**
	 * Does nothing when payLock is 1, shows a toast when closePay is 1, and otherwise opens the
	 * web pay dialog. Dismissing the dialog calls payGoBack on the static listener, which holds
	 * whichever listener was passed most recently.
	 */
	public void pay(Context context, float fee, String name, String roleid,
			String rolename, String servicename, String serverid,
			PayListener payListener) {
		Utils.E("PAY: " + configInfo.getClosePay());
		Utils.E("configInfo: " + configInfo.toString());
		if (configInfo.getPayLock() == 1) {
			return;
		}
		if (configInfo.getClosePay() == 1) {
			Utils.E("PAY CLOSE");
			ToastUtil.show(mActivity, "抱歉,您当前版本不支持充值，请安装最新版或联系客服");
		} else {
			Utils.E("PAY OPEN");
			GMcenter.payListeners = payListener;
			Utils.E("PAY NEW");
			PayWebDialog.getInstance(mActivity).showPayWithListener("pay", 1,
					fee, name, roleid, rolename, servicename, serverid,
					new PopupWindow.OnDismissListener() {

						@Override
						public void onDismiss() {
							payListeners.payGoBack();
						}
					});
		}

	}

	/**
	 * Runs the one-time update check, then either replays the stored session (reply type 3) or
	 * opens the login popup. Logintype picks the payload: "2" sina, "3" qq, "4" wx with the
	 * third-party id, and anything else, including the default "1", a plain login.
	 */
	public void checkLogin() {
		Utils.E("checkLogin");
		if (ischeck == 0) {
			if (mActivity != null) {
				UpdateChecker uc = new UpdateChecker(mActivity);
				uc.checkUpdate(configInfo.getAppId(), configInfo.getCoopId());
				ischeck = 1;
			}
		}
		if (configInfo.getCloseLogin() == 1) {
			Utils.E("checkLogin CLOSE");
			ToastUtil.show(mActivity, "抱歉,您当前版本不支持登录，请安装最新版或联系客服");
		} else {

			Utils.E("checkLogin OPEN");
			SharedPreferences sp = mContext.getSharedPreferences("abc",
					Context.MODE_PRIVATE);
			String sessionId = sp.getString("sessionid", null);

			setLoginType(sp.getString("logintype", null));
			Utils.E(sp.getString("logintype", "0"));
			username1 = sp.getString("u", null);
			password = sp.getString("p", null);
			SharedPreferences sps = mContext.getSharedPreferences("notips",
					Context.MODE_PRIVATE);
			String localconfig = sps.getString("notips", null);
			setISNOTIPS(localconfig);
			if (loginType == null) {
				setLoginType("1");
			}
			String loginData;
			if (loginType.equals("2")) {
				loginData = URLEncoder.encode(Utils.toEncode(Utils.getJsonInfo(
						"sinalogin", mContext, username1, password, configInfo)));
			} else if (loginType.equals("3")) {
				loginData = URLEncoder.encode(Utils.toEncode(Utils.getJsonInfo(
						"qqlogin", mContext, username1, password, configInfo)));
			} else if (loginType.equals("4")) {
				loginData = URLEncoder.encode(Utils.toEncode(Utils.getJsonInfo(
						"wxlogin", mContext, username1, password, configInfo, SessionStore.getThirdPartId(mContext))));
			} else {

				loginData = URLEncoder.encode(Utils.toEncode(Utils.getJsonInfo(
						"login", mContext, username1, password, configInfo)));

			}
			// With a stored session, only one request goes out until the type-3 reply or error
			// clears isDoLogin.
			if (sessionId != null) {
				if (!isDoLogin) {
					SdkRequests.postParams(mContext, this, loginData);
					isDoLogin = true;
				}
			} else {
				// Without a session it prefers mActivity, then the construction context if that is
				// an Activity; with neither, nothing is shown.
				if (mActivity != null) {
					login(mActivity, loginListener);
				} else if (mCurrentContext instanceof Activity) {
					login((Activity) mCurrentContext, loginListener);
				}
			}
		}
	}

	/**
	 * code starts at 567, so unparsable JSON or a missing key takes the -1 path. On code 1 it
	 * saves sessionid and u, copies the generic logintype (default "1") to a per-user key, and
	 * posts code 1. For example, username "u1" gets key "u1_logintype".
	 */
	void getSessionId(String data) {
		int code = 567;
		String sessionId = null;
		String username = null;
		int uids = 0;
		JSONObject jressult = null;
		try {
			jressult = new JSONObject(data);
			code = Utils.checkInt(jressult.get("code"));
			uids = Utils.checkInt(jressult.get("uid"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		if (code == 1) {
			try {
				if (jressult == null) {
					jressult = new JSONObject(data);
				}
				sessionId = Utils.checkEmpty(jressult.get("sessionid"));
				username = Utils.checkEmpty(jressult.get("username"));
				configInfo.setIsCheck(Utils.checkInt(jressult.get("ischeck")));
				configInfo.setIsShiming(Utils.checkInt(jressult.get("isshiming")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			SharedPreferences sp = mContext.getSharedPreferences("abc",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			edit.putString("sessionid", sessionId);
			edit.putString("u", username);
			edit.putString(username + "_" + "logintype",
					sp.getString("logintype", "1"));
			Utils.E(username + "_" + "logintype");
			Utils.E(sp.getString("logintype", "1"));
			edit.commit();
			setUsername(username);
			setUid(uids);

			android.os.Message msg = new android.os.Message();
			msg.what = code;
			// Reads the username back from preferences for the handler's greeting.
			msg.obj = sp.getString("u", null);
			mHandle.sendMessage(msg);
		} else {
			android.os.Message msg = new android.os.Message();
			msg.what = -1;
			mHandle.sendMessage(msg);
		}
	}

	/**
	 * Returns the stored session id, or the literal "abc" when none is stored.
	 */
	public String getSid() {
		Utils.E("getSid");
		String sid = "";
		SharedPreferences sp = mContext.getSharedPreferences("abc",
				Context.MODE_PRIVATE);
		try {
			sid = sp.getString("sessionid", "abc");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sid;
	}

	public void setLoginListener(LoginListener loginListener) {
		this.loginListener = loginListener;
	}

	public LoginListener getLoginListener() {
		return loginListener;
	}

	/**
	 * Drops the session locally before telling the server, using the stored username or the text
	 * "null". The result goes to loginListener.logoutSuccessed ("1" or "-1"), not to
	 * logoutListener.
	 */
	public void logout() {
		Utils.E("logout");
		try {
			SharedPreferences sp = mContext.getSharedPreferences("abc",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			edit.remove("sessionid");
			edit.commit();
			logoutServer(sp.getString("u", "null"));
			setIsLogin(0);
			setUsername(null);
			if (loginListener != null) {
				loginListener.logoutSuccessed("1");
			}
		} catch (Exception e) {
			if (loginListener != null) {
				loginListener.logoutSuccessed("-1");
			}
		}

	}

	/** Logs out without reopening the login window (004's pay panel, on a page's op=logout). */
	public void logout1() {
		// Removing logintype means a later checkLogin falls back to type "1"; mode 0 is
		// MODE_PRIVATE, the same file the other methods use.
		mContext.getSharedPreferences("abc", 0).edit().remove("logintype").commit();
		logout();
	}

	/**
	 * Used by handler case -1; unlike logout it leaves username and isLogin as they are.
	 */
	final void clearSessionId() {
		SharedPreferences sp = mContext.getSharedPreferences("abc",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.remove("sessionid");
		edit.commit();

	}

	public LogoutListener getLogoutListener() {
		return logoutListener;
	}

	public void setLogoutListener(LogoutListener logoutListener) {
		this.logoutListener = logoutListener;
	}

	public int getIsLogin() {
		return isLogin;
	}

	public void setIsLogin(int isLogin) {
		this.isLogin = isLogin;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {

		this.username = username;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	/**
	 * Sends the logout request with this object as its callback.
	 */
	public void logoutServer(String userName) {
		// 开始请求
		SdkRequests.logout(mContext, this, userName);
	}

	/**
	 * The reply arrives as type 5, which fills the bbs, more-app and pay-log links.
	 */
	public void getbarUrl() {
		SdkRequests.getBarUrl(mContext, this, configInfo.getAppId() + "");
	}

	/**
	 * Builds the role record with the current app id and sends it with the session id from getSid,
	 * which may be the "abc" fallback.
	 */
	public void submitRoleInfo(String serviceId, String serviceName,
			String roleId, String roleName, String roleLevel, String roleCTime) {
		Utils.E("submitRoleInfo");
		proleInfo = new RoleInfo();
		proleInfo.setAppId(configInfo.getAppId());
		proleInfo.setServerId(serviceId);
		proleInfo.setServerName(serviceName);
		proleInfo.setRoleName(roleName);
		proleInfo.setRoleLevel(roleLevel);
		proleInfo.setRoleId(roleId);
		proleInfo.setRoleCreateTime(roleCTime);
		SdkRequests.submitRoleInfo(mContext, this, proleInfo, getSid());
	}

	public String getMoreappUrl() {
		return moreappUrl;
	}

	public void setMoreappUrl(String moreappUrl) {
		this.moreappUrl = moreappUrl;
	}

	public String getBbsUrl() {
		return bbsUrl;
	}

	public void setBbsUrl(String bbsUrl) {
		this.bbsUrl = bbsUrl;
	}

	public String getPaylogUrl() {
		return paylogUrl;
	}

	public void setPaylogUrl(String paylogUrl) {
		this.paylogUrl = paylogUrl;
	}

	public static ConfigInfo getConfigInfo() {
		return configInfo;
	}

	public static PayListener getPayListener() {
		return payListeners;
	}

	/**
	 * Writes the static field, so the value is shared with getPayListener and the pay dismiss
	 * callback.
	 */
	public void setPayListeners(PayListener payListeners) {
		this.payListeners = payListeners;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	/**
	 * Scans the installed APK for the first entry whose name contains "yyjiachannel" and returns
	 * the text after its first underscore. For example, "META-INF/yyjiachannel_12" gives "12", and
	 * "x_a_b" gives "a_b". No match, or no underscore, yields "".
	 */
	public static String getChannel(Context context) {

		String onlineChannelName = context.getApplicationInfo().sourceDir;
		String providerChanneName = "";

		ZipFile zipfile = null;
		try {

			zipfile = new ZipFile(onlineChannelName);

			Enumeration e = zipfile.entries();
			while (e.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) e.nextElement();
				String name = entry.getName();
				int index = name.indexOf("yyjiachannel");
				if (index != -1) {
					providerChanneName = name;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		String[] string = providerChanneName.split("_");
		if (string == null || string.length < 2) {
			return "";
		}
		return providerChanneName.substring(string[0].length() + 1);
	}

	public InitListener getInitListener() {
		return initListener;
	}

	public void setInitListener(InitListener initListener) {
		this.initListener = initListener;
	}

	public ExitGameListener getExitGameListener() {
		return exitGameListener;
	}

	public void setExitGameListener(ExitGameListener exitGameListener) {
		this.exitGameListener = exitGameListener;
	}

	public String getISNOTIPS() {
		return ISNOTIPS;
	}

	public void setISNOTIPS(String ISNOTIPS) {
		this.ISNOTIPS = ISNOTIPS;
	}

	/**
	 * Dispatches each reply by request type; types not listed are ignored.
	 */
	@Override
	public void onSuccess(int type, Object result) {
		switch (type) {
		// 登录
		case 3:
			try {
				// Cleared before the checks so that checkLogin can post again even when the reply
				// is empty.
				isDoLogin = false;
				if (result == null || result.toString().length() <= 0) {
					return;
				} else {
					// The network-failure text goes to handler code -2; anything else is decoded
					// and passed to getSessionId.
					if (result.toString().equals("网络连接失败")) {
						Message msg = new Message();
						msg.what = -2;
						mHandle.sendMessage(msg);
					} else {
						getSessionId(Utils.jsonDecoder(result.toString()));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// 登录参数
		case 23:
			// An empty reply returns without posting 4 or 5, so the init listener is not called.
			if (result == null || result.toString().length() <= 0) {
				return;
			} else {
				if (result != null && result.toString().length() > 0) {

					try {
						// JSONObject.get throws on a missing key, so the catch below runs and only
						// the fields set before that key keep the server's values.
						JSONObject jressult = new JSONObject(result.toString());
						configInfo.setBbs(Utils.checkInt(jressult.get("bbs")));
						configInfo.setKefu(Utils.checkEmpty(jressult.get("kefu")));
						configInfo.setOneRegister((Utils
								.checkInt(jressult.get("oneregister"))));
						configInfo.setPhoneRegister(Utils.checkInt(jressult
								.get("phoneregister")));
						configInfo.setManage(Utils.checkInt(jressult.get("manage")));
						configInfo.setMoreApp(Utils.checkInt(jressult.get("moreapp")));
						configInfo.setPack(Utils.checkInt(jressult.get("pack")));
						configInfo.setPaylog(Utils.checkInt(jressult.get("paylog")));
						configInfo.setQqAppId(Utils.checkEmpty(jressult.get("qq_appid")));
						configInfo.setQqAppSecret(Utils.checkEmpty(jressult
								.get("qq_appsecret")));
						configInfo.setSinaAppId(Utils.checkEmpty(jressult
								.get("sina_appid")));
						configInfo.setSinaAppSecret(Utils.checkEmpty(jressult
								.get("sina_appsecret")));
						configInfo
								.setThirdStatus(Utils.checkInt(jressult.get("thirdstatus")));
						configInfo.setQqLogin(Utils.checkInt(jressult.get("qqlogin")));
						configInfo.setWeiboLogin(Utils.checkInt(jressult.get("weibologin")));
						configInfo.setWeixinLogin(Utils.checkInt(jressult.get("weixinlogin")));
						configInfo
								.setCloseLogin(Utils.checkInt(jressult.get("closelogin")));
						configInfo.setClosePay(Utils.checkInt(jressult.get("closepay")));
						configInfo.setCloseReg(Utils.checkInt(jressult.get("closereg")));

						configInfo.setIsShiming(Utils.checkInt(jressult.get("isshiming")));
						configInfo.setIsOpenShiming(Utils.checkInt(jressult
								.get("isopenshiming")));
						configInfo.setNoticeUrl(jressult.optString("noticeurl"));

						android.os.Message msg = new android.os.Message();
						msg.what = 5;
						mHandle.sendMessage(msg);
					} catch (Exception e) {
						Utils.E("  ACTION_GET_LOGIN_KEY_PARAM  "
								+ e.toString());
						e.printStackTrace();
						// Fallback defaults switch on four features, then handler code 4 marks
						// init as failed.
						configInfo.setOneRegister(1);
						configInfo.setPhoneRegister(1);
						configInfo.setManage(1);
						configInfo.setPaylog(1);
						mHandle.sendEmptyMessage(4);
					}
				}
			}
			break;
		// 论坛等链接
		case 5:
			// Links are taken only when the reply's code is 1.
			if (result != null && result.toString().length() > 0) {
				try {
					JSONObject j = new JSONObject(result.toString());
					if (Utils.checkInt(j.get("code")) == 1) {
						setBbsUrl(Utils.checkEmpty(j.get("bbsUrl")));
						setMoreappUrl(Utils.checkEmpty(j.get("moreappUrl")));
						setPaylogUrl(Utils.checkEmpty(j.get("paylogUrl")));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			break;
		// The loading indicator closes even when no listener is set. getGameId() == 1 counts as
		// success: getName() is passed on and searched for roomid, and getUrl() is the failure
		// text. The local configInfo hides the static field, which is why GMcenter.getConfigInfo()
		// is used for the app id.
		case 35: // 创建房间
			LoadingDialogHelper.dismissLoading();
			if(mCreateRoomListener == null){
				return;
			}
			if (result != null && !StringUtil.isEmpty(result.toString())) {
				com.belnedor.sdk.model.ConfigInfo configInfo = Utils.parseHttpResult(result.toString());
				if(configInfo.getGameId() == 1){
					mCreateRoomListener.onSuccess(GMcenter.getConfigInfo().getAppId(), configInfo.getName());
					String roomId = JsonUtils.getJsonString(configInfo.getName(), "roomid");
					// Storing the room id lets submitGameResult use it, and polling of the user
					// list starts at once.
					mCenter.setRoomId(roomId);
					getJoinRoomUserList();
				}else{
					mCreateRoomListener.onFailure(GMcenter.getConfigInfo().getAppId(),configInfo.getUrl());
				}
			}else{
				mCreateRoomListener.onFailure(GMcenter.getConfigInfo().getAppId(),ResourceUtils.getStringResource(mActivity,"game_sdk_err_server_return_data"));
			}
			break;
		// Same result handling as create, but success also tells the notice listener that the game
		// can start.
		case 36: // 加入房间
			LoadingDialogHelper.dismissLoading();
			if(mJoinRoomListener == null){
				return;
			}
			if (result != null && !StringUtil.isEmpty(result.toString())) {
				com.belnedor.sdk.model.ConfigInfo configInfo = Utils.parseHttpResult(result.toString());
				if(configInfo.getGameId() == 1){
					mJoinRoomListener.onSuccess(GMcenter.getConfigInfo().getAppId(), configInfo.getName());
					if (mNoticeGameListener != null) {
						mNoticeGameListener.startGame(GMcenter.getConfigInfo().getAppId());
					}
				}else{
					mJoinRoomListener.onFailure(GMcenter.getConfigInfo().getAppId(),configInfo.getUrl());
				}
			}else{
				mJoinRoomListener.onFailure(GMcenter.getConfigInfo().getAppId(),ResourceUtils.getStringResource(mActivity,"game_sdk_err_server_return_data"));
			}
			break;
		// Forwards the raw reply only when its status is "1"; other statuses and parse errors are
		// dropped.
		case 38: // 房间用户列表
			if(mJoinRoomUserListListener == null){
				return;
			}
			if (result != null && !StringUtil.isEmpty(result.toString())) {
				JSONObject roomListJsonObj = null;
				try {
					roomListJsonObj = new JSONObject(result.toString());
					if("1".equals(roomListJsonObj.getString("status"))){
						mJoinRoomUserListListener.result(GMcenter.getConfigInfo().getAppId(),result.toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		// On status "1" the play amount is stored in configInfo. With no room listener for the
		// current mode, a RoomDialog opens (0 create, 1 join) and nothing else runs; otherwise the
		// matching cost listener is told. For example, isCreateRoom true with mCreateRoomListener
		// null opens RoomDialog(0).
		case 39: // 获取游戏费用
			if(result != null && !StringUtil.isEmpty(result.toString())) {
				JSONObject object = null;
				try {
					object = new JSONObject(result.toString());
					String status = object.getString("status");
					String msg = object.getString("msg");
					if("1".equals(status)){
						String content = object.getString("content");
						JSONObject js = new JSONObject(content);
						String playAmount = js.getString("playamount");
						configInfo.setPlayAmount(playAmount);
						// 0 创建房间 1 加入房间
						if(mCreateRoomListener == null && isCreateRoom){
							new RoomDialog(0).showDialog(mActivity);
							return;
						}
						if(mJoinRoomListener == null && !isCreateRoom){
							new RoomDialog(1).showDialog(mActivity);
							return;
						}
						if(mCreateRoomCostListener != null && isCreateRoom){
							mCreateRoomCostListener.onSuccess(GMcenter.getConfigInfo().getAppId(),playAmount);
						}
						if(mJoinRoomCostListener != null && !isCreateRoom){
							mJoinRoomCostListener.onSuccess(GMcenter.getConfigInfo().getAppId(),playAmount);
						}
					}else{
						// Failure replies follow the same order, with a toast of the server's msg
						// instead of the dialog.
						if(mCreateRoomListener == null && isCreateRoom){
							ToastUtil.show(mActivity,msg);
							return;
						}
						if(mJoinRoomListener == null && !isCreateRoom){
							ToastUtil.show(mActivity,msg);
							return;
						}
						if(mCreateRoomCostListener != null && isCreateRoom){
							mCreateRoomCostListener.onFailure(GMcenter.getConfigInfo().getAppId(),msg);
						}
						if(mJoinRoomCostListener != null && !isCreateRoom){
							mJoinRoomCostListener.onFailure(GMcenter.getConfigInfo().getAppId(),msg);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Unparsable replies, and empty replies below, use the same order with the
					// resource's error text.
					if(mCreateRoomListener == null && isCreateRoom){
						ToastUtil.show(mActivity,ResourceUtils.getStringResource(mContext,"game_sdk_err_server_return_data"));
						return;
					}
					if(mJoinRoomListener == null && !isCreateRoom){
						ToastUtil.show(mActivity,ResourceUtils.getStringResource(mContext,"game_sdk_err_server_return_data"));
						return;
					}
					if(mCreateRoomCostListener != null && isCreateRoom){
						mCreateRoomCostListener.onFailure(GMcenter.getConfigInfo().getAppId(),ResourceUtils.getStringResource(mContext,"game_sdk_err_server_return_data"));
					}
					if(mJoinRoomCostListener != null && !isCreateRoom){
						mJoinRoomCostListener.onFailure(GMcenter.getConfigInfo().getAppId(),ResourceUtils.getStringResource(mContext,"game_sdk_err_server_return_data"));
					}
				}
			}else{
				if(mCreateRoomListener == null && isCreateRoom){
					ToastUtil.show(mActivity,ResourceUtils.getStringResource(mContext,"game_sdk_err_server_return_data"));
					return;
				}
				if(mJoinRoomListener == null && !isCreateRoom){
					ToastUtil.show(mActivity,ResourceUtils.getStringResource(mContext,"game_sdk_err_server_return_data"));
					return;
				}
				if(mCreateRoomCostListener != null && isCreateRoom){
					mCreateRoomCostListener.onFailure(GMcenter.getConfigInfo().getAppId(),ResourceUtils.getStringResource(mContext,"game_sdk_err_server_return_data"));
				}
				if(mJoinRoomCostListener != null && !isCreateRoom){
					mJoinRoomCostListener.onFailure(GMcenter.getConfigInfo().getAppId(),ResourceUtils.getStringResource(mContext,"game_sdk_err_server_return_data"));
				}
			}
			break;

		}
	}

	/**
	 * Type 3 only clears the login guard; type 23 applies the same fallbacks as a bad type-23
	 * reply; types 5 and 38 are ignored.
	 */
	@Override
	public void onError(int type, int err) {
		Utils.E("onError  " + type + "  " + err);
		switch (type) {
		// 登录
		case 3:
			isDoLogin = false;
			break;
		// 登录参数
		case 23:
			configInfo.setOneRegister(1);
			configInfo.setPhoneRegister(1);
			configInfo.setManage(1);
			configInfo.setPaylog(1);
			mHandle.sendEmptyMessage(4);
			break;
		case 35: // 创建房间
			if (mCreateRoomListener != null) {
				mCreateRoomListener.onFailure(GMcenter.getConfigInfo().getAppId(),"网络不通,请检查你的网络！");
			}
			LoadingDialogHelper.dismissLoading();
			break;
		case 36: // 加入房间
			if (mJoinRoomListener != null) {
				mJoinRoomListener.onFailure(GMcenter.getConfigInfo().getAppId(),"网络不通,请检查你的网络！");
			}
			LoadingDialogHelper.dismissLoading();
			break;
		case 39: // 获取游戏费用
			LoadingDialogHelper.dismissLoading();
			ToastUtil.show(mActivity,ResourceUtils.getStringResource(mActivity,"game_sdk_err_net_time_out"));
			break;

		}

	}

	/**
	 * Sets the flag read by isShowGameWayDialog before the dialog opens; exitGame clears it.
	 */
	public void selectGameWay() {
		isShowGameWayDialog = true;
		new GameWayDialog().showDialog(mActivity);
	}

	public void noticeSdkGameOver(){
	}

	public boolean isShowGameWayDialog(){
		return isShowGameWayDialog;
	}

	public void setCreateRoomListener(CreateRoomListener createRoomListener) {
		this.mCreateRoomListener = createRoomListener;
	}

	public CreateRoomListener getCreateRoomListener() {
		return mCreateRoomListener;
	}

	public void setJoinRoomListener(JoinRoomListener joinRoomListener) {
		this.mJoinRoomListener = joinRoomListener;
	}

	public JoinRoomListener getJoinRoomListener() {
		return mJoinRoomListener;
	}

	public void setScanQrCodeListener(ScanQrCodeListener scanQrCodeListener) {
		this.mScanQrCodeListener = scanQrCodeListener;
	}

	public ScanQrCodeListener getScanQrCodeListener(){
		return mScanQrCodeListener;
	}

	public void setExitSDKListener(ExitSDKListener exitSDKListener) {
		this.mExitSDKListener = exitSDKListener;
	}

	public ExitSDKListener getExitSDKListener(){
		return mExitSDKListener;
	}

	public void setSubmitGameResultListener(SubmitGameResultListener listener){
		this.mSubmitGameResultListener = listener;
	}

	public SubmitGameResultListener getSubmitGameResultListener(){
		return mSubmitGameResultListener;
	}

	public void setCreateRoomCostListener(CreateRoomCostListener listener){
		this.mCreateRoomCostListener = listener;
	}

	public void setJoinRoomCostListener (JoinRoomCostListener listener){
		this.mJoinRoomCostListener = listener;
	}

	public void setNoticeGameListener(NoticeGameListener listener){
		this.mNoticeGameListener = listener;
	}

	public NoticeGameListener getNoticeGameListener(){
		return mNoticeGameListener;
	}

	public void setJoinRoomUserListListener(JoinRoomUserList listener){
		this.mJoinRoomUserListListener = listener;
	}

	public JoinRoomUserList getJoinRoomUserListener(){
		return mJoinRoomUserListListener;
	}

	/**
	 * Opens the scanner only when the camera can be used, otherwise shows the permission text.
	 */
	public void scanQrCode(Activity activity) {
		if(Utils.isCameraCanUse())
			activity.startActivity(new Intent(activity, ScanQRCodeActivity.class));
		else{
			ToastUtil.show(mActivity,ResourceUtils.getStringResource(activity,"game_sdk_permission_camera"));
		}
	}

	/**
	 * Does nothing while the result service is not held; otherwise it starts polling with the room
	 * id set by create or join.
	 */
	public void submitGameResult(int score,boolean isFinish){
		Utils.E("GameResultService = "+mGameResultService);
		if(mGameResultService != null){
			mGameResultService.startPolling(mActivity,getRoomId(),score+"",isFinish);
		}
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	/**
	 * Stops polling of the user list; the executor is kept, so a later getJoinRoomUserList shuts
	 * it down again before replacing it.
	 */
	public void noticeSdkStartGame(){
		if(getRoomUserExecutor != null){
			getRoomUserExecutor.shutdown();
		}
	}

	/**
	 * Sends a plain login for the given credentials without touching preferences or isDoLogin.
	 * Empty or null fields and a closed login only show a toast.
	 */
	public void login(String name, String password) {
		if (configInfo.getCloseLogin() == 1) {
			ToastUtil
					.show(mActivity,
							"抱歉,您当前版本不支持登录，请安装最新版或联系客服");
			return;
		}
		if(name == null || name.equals("") || password == null || password.equals("")){
			ToastUtil.show(mActivity,"账号密码不能为空");
			return;
		}
		String str = "";
		str = URLEncoder
				.encode(Utils.toEncode(Utils.getJsonInfo(
						"login", mActivity, name, password, configInfo)));
		ApiClient.sendParams(mActivity, this, str);
	}

	/**
	 * Replaces any earlier poller with a single-thread one that runs RoomJoinTask at once and then
	 * every 10000 ms.
	 */
	public void getJoinRoomUserList(){
		if (getRoomUserExecutor != null) {
			getRoomUserExecutor.shutdown();
		}
		getRoomUserExecutor = new ScheduledThreadPoolExecutor(1);
		getRoomUserExecutor.scheduleAtFixedRate(new RoomJoinTask(this), 0,
				10000, TimeUnit.MILLISECONDS);
	}

	/**
	 * destroyFlowView runs first, so the floating view is gone even if unbinding fails.
	 * unbindService throws when the connection is not bound, which reports onFailure.
	 */
	public void exitSDK() {
		Utils.E("exitSDK");
		try{
			destroyFlowView();
			mContext.unbindService(mGameResultServiceConnection);
			isinit = 0;
			if (mExitSDKListener != null) {
				mExitSDKListener.onSuccess();
			}
		}catch (Exception e){
			Utils.E("exitSDK:"+e.toString());
			if (mExitSDKListener != null) {
				mExitSDKListener.onFailure();
			}
		}
	}

	public void setGameId(int gameId){
		configInfo.setAppId(gameId);
	}

	public int getGameId(){
		return configInfo.getAppId();
	}

	/**
	 * The mode must be set before the request because the type-39 reply reads it.
	 */
	public void getCreateRoomCost(Context context,int gameName){
		isCreateRoom = true;
		getGameCost(context, gameName);
	}

	public void getJoinRoomCost(Context context,int gameName){
		isCreateRoom = false;
		getGameCost(context, gameName);
	}


	/**
	 * Overwrites the configured app id with the given game id before asking for its cost.
	 */
	private void getGameCost(Context context,int gameId){
		configInfo.setAppId(gameId);
		ApiClient.getPlayAmount(context, this, gameId+"");
	}

	/**
	 * isCreateRoom is read only when the type-39 reply arrives.
	 */
	public void showPayPriceDialog(int gameId,boolean isCreate){
		configInfo.setAppId(gameId);
		ApiClient.getPlayAmount(mContext, this, gameId+"");
		isCreateRoom = isCreate;
	}

	/**
	 * "over" shows the winner's name and reward, "fail" shows an empty result, and any other
	 * status shows nothing.
	 */
	public void showFinalGameResultDailog(String data){
		String roomStatus = JsonUtils.getJsonString(data, "roomstatus");
		if("over".equals(roomStatus)){
			String money = JsonUtils.getJsonString(data, "winnerreward");
			String serverName = JsonUtils.getJsonString(data, "username");
			new FinalResultDialog(serverName,money).showDialog(mActivity);
		}else if("fail".equals(roomStatus)){
			new FinalResultDialog("","").showDialog(mActivity);
		}
	}

	/**
	 * Needs isLogin to be non-zero; sets the app id and shows loading until the type-35 reply or
	 * error closes it.
	 */
	public void createRoom(Context context , int gameId){
		if(isLogin == 0){
			ToastUtil.show(mActivity,ResourceUtils.getStringResource(mActivity,"game_sdk_win_please_login"));
			return;
		}
		LoadingDialogHelper.showLoading(context, "");
		configInfo.setAppId(gameId);
		ApiClient.createRoom(context, this, configInfo);
	}

	/**
	 * Rejects a room whose game id differs from the configured app id. The room id is stored
	 * before the request so that later result submission can use it.
	 */
	public void joinRoom(Context context ,int gameId, String roomId){
		if(isLogin == 0){
			ToastUtil.show(mActivity,ResourceUtils.getStringResource(mActivity,"game_sdk_win_please_login"));
			return;
		}
		if(GMcenter.getConfigInfo().getAppId() != gameId){
			ToastUtil.show(mActivity,ResourceUtils.getStringResource(mActivity,"game_sdk_err_scan_game_id"));
			return;
		}
		setRoomId(roomId);
		LoadingDialogHelper.showLoading(context, "");
		ApiClient.joinRoom(context, this, roomId);
	}

	/**
	 * Needs mActivity, since the dialog uses its fragment manager.
	 */
	public void showQrCode(){
		new QrCodeDialog().showDialog(mActivity.getFragmentManager());
	}

	public void setCustomLoginInterface(boolean isCustom){
		this.isCustomLoginInterface = isCustom;
	}

	public boolean isCustomLoginInterface(){
		return isCustomLoginInterface;
	}

	public void setQrCodeExtraInfo(String extra){
		qrCodeExtraInfo = extra;
	}

	public String getQrCodeExtraInfo(){
		return qrCodeExtraInfo;
	}

	public void setQrCodeContent(String content){
		qrCodeContent = content;
	}

	public String getQrCodeContent(){
		return qrCodeContent;
	}

	/**
	 * Each call builds a full-screen image layout, but only the first call creates the dialog and
	 * attaches it. The window type depends on the API level: 26+ TYPE_APPLICATION, 19 to 25
	 * TYPE_TOAST, and older versions TYPE_PHONE.
	 */
	public void showSplash() {
		int w = LinearLayout.LayoutParams.MATCH_PARENT;
		int h = LinearLayout.LayoutParams.MATCH_PARENT;
		splashView = new ImageView(mContext);
		LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(w, h);
		splashView.setLayoutParams(ps);
		splashView.setBackgroundResource(ResourceIds.getIdByName(mContext,
				"drawable", "belnedor_splash"));
		splashView.setVisibility(View.VISIBLE);

		linear = new LinearLayout(mContext);
		LinearLayout.LayoutParams pl = new LinearLayout.LayoutParams(w, h);
		linear.setLayoutParams(pl);
		linear.addView(splashView);
		if (dialog == null) {
			dialog = new Dialog(
					mContext,
					ResourceIds.getIdByName(mContext, "style",
							"game_sdk_plugin_splash"));
			dialog.setContentView(linear);
			dialog.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			dialog.getWindow().setGravity(Gravity.TOP);
			if (Build.VERSION.SDK_INT >= 26) {
				dialog.getWindow().setType(
						WindowManager.LayoutParams.TYPE_APPLICATION);
			} else if (Build.VERSION.SDK_INT >= 19) {
				dialog.getWindow().setType(
						WindowManager.LayoutParams.TYPE_TOAST);
			} else {
				dialog.getWindow().setType(
						WindowManager.LayoutParams.TYPE_PHONE);
			}
		}

		if (dialog.getWindow() != null) {
			dialog.show();
		}

	}

	/**
	 * Dismisses the splash after 1000 ms from a Timer thread; each call creates a new Timer.
	 */
	public void closeSplash() {
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				if (dialog != null && dialog.getWindow() != null) {
					dialog.dismiss();
				}
			}
		};

		Timer timer = new Timer();
		timer.schedule(task, 1000);
	}

	/**
	 * isRunning is set even when no floating view exists.
	 */
	public void showFloatingView() {
		isRunning = true;
		if (mFloatView != null) {
			mFloatView.showIfReady();
			mFloatView.reveal();
		}
	}

	public void hideFloatingView() {
		isRunning = false;
		if (mFloatView != null) {
			mFloatView.hide();
		}
	}

	/**
	 * Resets isinit and ends the process with status 0.
	 */
	public static void SystemExit() {

		Utils.E("SystemExit");
		try {
			isinit = 0;
			System.exit(0);
		} catch (Exception e) {

		}
	}

	/**
	 * Clears the room listeners and QR state and stops polling, but keeps the login, exit and
	 * notice listeners. mFloatView keeps its destroyed reference, so startFlowView makes no new
	 * view until onCreate's destroyFlowView clears it.
	 */
	public void exitGame() {

		Utils.E("exitGame");
		mCreateRoomListener = null;
		mJoinRoomListener = null;
		mScanQrCodeListener = null;
		mSubmitGameResultListener = null;
		mCreateRoomCostListener = null;
		mJoinRoomCostListener = null;
		mJoinRoomUserListListener = null;
		qrCodeExtraInfo = "";
		qrCodeContent = "";
		isShowGameWayDialog = false;
		if (getRoomUserExecutor != null) {
			getRoomUserExecutor.shutdown();
		}
		try {
			if (mFloatView != null) {
				mFloatView.destroy();
			}
			isinit = 0;
		} catch (Exception e) {
			Utils.E("exitGame:" + e.toString());

		}
	}
}
