/*
 * Serves as the single entry point a game calls for account, payment, splash and floating-view
 * services. getInstance builds one shared instance whose constructor binds FloatViewService, reads
 * the app id and channel, and requests server configuration through AccountRequest. AccountRequest
 * answers through onSuccess or onError, which parse JSON into the static configInfo and post
 * result codes to mHandle. checkLogin either replays a stored session as a login request or opens
 * the login dialog, and the reply flows through onSuccess to getSessionId, which saves the session
 * and signals mHandle. The lifecycle hooks, pay overloads, splash dialog and floating view all
 * read this same configInfo and session state, so getInstance must run before any of them.
 */
package com.belnedor.sdk.center;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belnedor.sdk.PayActivity;
import com.belnedor.sdk.data.RoleInfo;
import com.belnedor.sdk.data.SessionStore;
import com.belnedor.sdk.data.UserInfo;
import com.belnedor.sdk.listener.InitListener;
import com.belnedor.sdk.listener.LoginListener;
import com.belnedor.sdk.listener.LogoutListener;
import com.belnedor.sdk.listener.PayListener;
import com.belnedor.sdk.ui.LoginDialogFragment;
import com.belnedor.sdk.ui.PayDialog;
import com.belnedor.sdk.ui.WebDialog;
import com.belnedor.sdk.util.AccountRequest;
import com.belnedor.sdk.util.AppVerifier;
import com.belnedor.sdk.util.CryptoUtil;
import com.belnedor.sdk.util.FloatViewService;
import com.belnedor.sdk.util.LoadingUtil;
import com.belnedor.sdk.util.ResponseCallback;
import com.belnedor.sdk.util.StringUtil;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Timer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ResponseCallback so every AccountRequest call made with this instance reports back to
 * onSuccess or onError with an action code.
 */
public final class GMcenter implements ResponseCallback {

    /**
     * Shared instance, created only by getInstance; getCenter reads it without ever creating one.
     */
    private static GMcenter mCenter;
    /**
     * Application context taken in the constructor and used for service binding, network requests
     * and the splash dialog; being static, it outlives any one activity.
     */
    static Context mContext;
    /**
     * Last non-null activity passed to onCreate; SessionStore access, toasts and PayDialog go
     * through it, so calls made before onCreate see null.
     */
    Activity mActivity;
    /**
     * The context first given to getInstance; checkLogin casts it to Activity when mActivity is
     * still null.
     */
    private Context mCurrentContext;

    /**
     * Set to 1 as soon as bindService is called, not when the connection completes, which is why
     * showFloatingView also requires mFloatViewService to be non-null.
     */
    private int isconnectionservice = 0;
    /**
     * Time of the last checkLogin; both checkLogin and the full pay overload ignore calls that
     * arrive within 500 ms of it.
     */
    private long clickTime = 0;
	/**
	 * 1 after any getInstance call, reset to 0 by onDestroy, exitGame and SystemExit.
	 */
	public static int isinit = 0;
	
    /**
     * Once onCreate or checkLogin sets this to 1, AppVerifier is not run again for this instance.
     */
    private int ischeck = 0;

    private int isLogin;
    private int uid;
    private String username = null;
    private String username1 = null;
    private String password;
    private String loginType;
    private String moreappUrl;
    private String bbsUrl;
    private String paylogUrl;
    private RoleInfo proleInfo;
    
    /**
     * Server and manifest configuration shared through getConfigInfo; created in the constructor
     * and overwritten field by field by the reply handled under action 23.
     */
    static UserInfo configInfo;
    private WebDialog payWayDialog;
    private ImageView splashView;

    LoginListener loginListener;
    private LogoutListener logoutListener;
    static PayListener payListeners;
    private PayListener payListener;
    InitListener initListener;
    /**
     * Results of the login and config requests are reported by posting a what-code here;
     * MessageHandler is given this instance.
     */
    private Handler mHandle = new MessageHandler(this);
    /**
     * The same object is passed to bindService and unbindService, so it must stay constant for the
     * unbind to match.
     */
    private final ServiceConnection mServiceConnection = new FloatServiceConnection(this);
    FloatViewService mFloatViewService;
    /**
     * True while a session login request is outstanding, so checkLogin sends at most one; cleared
     * when action 3 succeeds or fails.
     */
    private boolean isDoLogin;
    private LinearLayout linear;

    /**
     * Built once by showSplash and reused on later calls.
     */
    Dialog dialog = null;// 启动闪屏
    
    /**
     * No-tips flag copied from SessionStore by login and checkLogin.
     */
    String ISNOTIPS;

    private GMcenter() {
    }

	/**
     * Open float view service
     */
    private void startService() {
        Utils.E("startService");
        // Binding is skipped once the service is connected; BIND_AUTO_CREATE starts the service if
        // needed, and any exception is only logged, leaving isconnectionservice at 0.
        if (mFloatViewService == null) {
            Intent intent = null;
            try {
                intent = new Intent(mContext, FloatViewService.class);
                mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
                isconnectionservice = 1;
            } catch (Exception e) {
                Utils.E("startService " + e.toString());
            }
        }
    }

    public Activity getActivity() {
        Utils.E("getActivity");
        // mActivity is null until onCreate has received an activity.
        if (mActivity != null) {
            return mActivity;
        }
        return null;
    }
    
    public Context getContext(){
    	Utils.E("getContext");
    	if (mCurrentContext != null) {
            return mCurrentContext;
        }
        return null;
    }

    /**
     * Get a instance
     *
     * @return GMcenter
     */
    public static GMcenter getCenter(Context context) {
        // Unlike getInstance this never constructs, so it returns null until getInstance has run;
        // the context argument is not used.
        Utils.E("getCenter");
        if (null == mCenter) {
            synchronized (GMcenter.class) {
                if (null == mCenter) {
                }
            }
        }

        return mCenter;
    }

    /**
     * Get a instance
     *
     * @return GMcenter
     */
    public static GMcenter getInstance(Context context) {
        // Double-checked creation under the class lock; the context matters only on the first
        // call, and later calls return the existing instance while still setting isinit to 1.
        Utils.E("getInstance");
        if (null == mCenter) {
            synchronized (GMcenter.class) {
                if (null == mCenter) {
                    mCenter = new GMcenter(context);
                }
            }
        }
        isinit = 1;
        return mCenter;
    }

	private GMcenter(Context application) {
        Utils.E("GMcenter");
        ApplicationInfo ai;
        // The static field keeps the application context rather than an activity, while
        // mCurrentContext keeps the caller's own context.
        mContext = application.getApplicationContext();
        mCurrentContext = application;

        // Binding begins before configuration is read, so the floating view can be shown once the
        // connection arrives.
        startService();
        
        try {
            ai = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
                    PackageManager.GET_META_DATA);
          	// The channel string from getChannel is turned into the coop id, with "1" used when no
          	// channel entry was found.
          	String gameIdStr = getChannel(mContext);
          	if(gameIdStr == ""){
          		gameIdStr = "1";
          	}
          	int coopId = Utils.checkCoopId(gameIdStr);
          	// The app id and the debug switch come from the manifest meta-data; debug logging is
          	// on only when debug_type equals 1.
          	int appId = Utils.checkInt(ai.metaData.get("5288WAN_APPID"));
            Utils.sDebug = Utils.checkInt(ai.metaData.get("debug_type")) == 1;
            // configInfo starts with an empty string plus the two ids, which getKind and getFlags
            // return for the pay extras and role info elsewhere.
            configInfo = new UserInfo("", appId, coopId);
            // The reply to this login-key request is handled in onSuccess or onError under action
            // 23, which fills in the rest of configInfo.
            AccountRequest.getLoginKey(mContext, this, "", URLEncoder.encode(Utils.toEncode(Utils.getJsonInfo("getloginkey", mContext, "", "", configInfo))));
  
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
	
  /**
   * Records the activity and runs AppVerifier once with the app and coop ids; a null activity
   * keeps the previous one, and an IOException from verify is printed but ischeck is still set, so
   * it is not retried.
   */
  public void onCreate(Activity activity) {
		Utils.E("onCreate");
		if (activity != null) {
			mActivity = activity;
		}
		if (ischeck == 0 && mActivity != null) {
			AppVerifier cc = new AppVerifier(mActivity);
			try {
				cc.verify(configInfo.getKind(),configInfo.getFlags());
			} catch (IOException e) {
				e.printStackTrace();
			}
			ischeck = 1;
		}
	}

	/**
	 * No work is done for these lifecycle events.
	 */
	public void onResume(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onStart(Activity activity) {
	}

	public void onRestart(Activity activity) {
	}

	/**
	 * Removes the floating view from this activity and clears isinit but leaves the service bound;
	 * exitGame does the unbinding.
	 */
	public void onDestroy(Activity activity) {
		Utils.E("onDestroy");
		if (mFloatViewService != null) {
			mFloatViewService.remove(activity);
		}
		isinit = 0;
	}
	
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		// Only request code 1000 is handled: the loading indicator is dismissed and the result
		// goes to thirdPartyLogin, while other codes are ignored.
		switch (requestCode) {
			case 1000:
				LoadingUtil.dismiss();
				thirdPartyLogin(requestCode, resultCode, data);
				break;
			default: break;
		}
	}
	public void showNotips(Activity activity){
		Handler handler = new Handler();
		// ShowTipsTask runs 400 ms later on a Handler tied to the calling thread's looper.
		handler.postDelayed(new ShowTipsTask(this, activity), 400);
	}
	
	public int checkPermission(String permission, int appId, int coopId) {
		// Both permission methods ignore their arguments; this one always returns 0 and
		// isCheckPermission always returns false.
		return 0;
	}

	public boolean isCheckPermission(String permission, int appId, int coopId) {
		return false;
	}

	/**
	 * When the server's closelogin value, stored as rank, is 1, only a toast is shown. Otherwise
	 * the stored credentials and no-tips flag are loaded, the in-memory username is cleared, and
	 * LoginDialogFragment opens with configInfo.
	 */
	public void login(Activity activity, LoginListener listener) {
        Utils.E("login:" + configInfo.getRank());
        if (configInfo.getRank() == 1) {
            Utils.E("login CLOSE");
            ToastUtil.show(mActivity, "抱歉,您当前版本不支持登录，请安装最新版或联系客服");
            return;
        } else {
            Utils.E("login OPEN");
			username1 = SessionStore.getUsername(activity);
			password = SessionStore.getPassword(activity);
			setISNOTIPS(SessionStore.getNoTips(activity));
			setUsername(null);
            LoginDialogFragment loginDialog = new LoginDialogFragment(true, listener, configInfo);
            loginDialog.show(activity.getFragmentManager());
        }
	}
	
	public String getSdkVersion() {
		return "5.0";
	}

    /**
     * Launches PayActivity with a fixed 0.01 amount and product name plus the app and coop ids;
     * neither the debounce nor the closepay check applies here.
     */
    public void pay(Context context) {
        Intent i = new Intent();
        i.putExtra("rmb", 0.01f);
        i.putExtra("productname", "TestProduct");
        i.putExtra("appid", configInfo.getKind());
        i.putExtra("coopid", configInfo.getFlags());
        i.setClass(context, PayActivity.class);
        context.startActivity(i);
    }

	/**
	 * Same as the fixed-amount overload, but with the caller's amount and product name.
	 */
	public void pay(Context context, float payAmount, String prodName) {
        Intent i = new Intent();
        i.putExtra("rmb", payAmount);
        i.putExtra("productname", prodName);
        i.putExtra("appid", configInfo.getKind());
        i.putExtra("coopid", configInfo.getFlags());
        i.setClass(context, PayActivity.class);
        context.startActivity(i);
	}	
	
	/**
	 * Returns early within 500 ms of the last checkLogin; for example, checkLogin at 1000 ms and
	 * pay at 1300 ms gives 300 < 500. pay itself never updates clickTime. When closepay, stored as
	 * score, is 1, a toast is shown; otherwise the listener goes into the static payListeners for
	 * getPayListener and PayDialog opens.
	 */
	public void pay(Context context, float payAmount, String prodName, String serverId, String roleId,
			String cpOrderNo, String bizParams, String ext, PayListener moduleLoginListener) {
        Utils.E("PAY: " + configInfo.getScore());
        Utils.E("configInfo: " + configInfo.toString());
      
        if (System.currentTimeMillis() - clickTime < 500) {
            return;
        }
        if (configInfo.getScore() == 1) {
            Utils.E("PAY CLOSE");
            ToastUtil.show(mActivity, "抱歉,您当前版本不支持充值，请安装最新版或联系客服");
            return;
        } else {
            Utils.E("PAY OPEN");
            payListeners = moduleLoginListener;
            Utils.E("PAY NEW");
            PayDialog.getInstance(mActivity).show("pay",  1,  payAmount, prodName, serverId, roleId, cpOrderNo, bizParams, new PayDismissListener(this));
        }
	}

	/**
	 * Resumes a session: debounced at 500 ms, runs AppVerifier if onCreate did not, then either
	 * replays the stored credentials as a login request or opens the login dialog.
	 */
	public void checkLogin() {
        Utils.E("checkLogin");
        if (System.currentTimeMillis() - clickTime < 500) {
            return;
        }
        clickTime = System.currentTimeMillis();
        
        if (ischeck == 0 && mActivity != null) {
			AppVerifier cc = new AppVerifier(mActivity);
			try {
				cc.verify(configInfo.getKind(),configInfo.getFlags());
			} catch (IOException e) {
				e.printStackTrace();
			}
			ischeck = 1;
		}

        if (configInfo.getRank() == 1) {
            Utils.E("checkLogin CLOSE");
            ToastUtil.show(mActivity, "抱歉,您当前版本不支持登录，请安装最新版或联系客服");
        } else {
            Utils.E("checkLogin OPEN");
            String sessionid = SessionStore.getSessionId(mActivity);
            setLoginType(SessionStore.getLoginType(mActivity));

            Utils.E("LoginType = " + SessionStore.getLoginType(mActivity));
            username1 = SessionStore.getUsername(mActivity);
            password = SessionStore.getPassword(mActivity);
            setISNOTIPS(SessionStore.getNoTips(mActivity));

            // A missing login type defaults to "1", which takes the plain "login" branch below.
            if (StringUtil.isEmpty(loginType)) {
                setLoginType("1");
            }

            // Types "2", "3" and "4" select the sinalogin, qqlogin and wxlogin requests, and the
            // wx request also carries the stored third-party id; each JSON is passed through
            // Utils.toEncode and then URL-encoded.
            String param = "";
            if (loginType.equals("2")) {
                param = URLEncoder.encode(Utils.toEncode(Utils.getJsonInfo("sinalogin", mContext, username1, password, configInfo)));
            } else if (loginType.equals("3")) {
                param = URLEncoder.encode(Utils.toEncode(Utils.getJsonInfo("qqlogin", mContext, username1, password, configInfo)));
            } else if (loginType.equals("4")) {
                param = URLEncoder.encode(Utils.toEncode(Utils.getJsonInfo("wxlogin", mContext, username1, password, configInfo, SessionStore.getThirdPartId(mContext))));
            } else {
                param = URLEncoder.encode(Utils.toEncode(Utils.getJsonInfo("login", mContext, username1, password, configInfo)));
            }

            // With a stored session the request is sent only if none is in flight; without one the
            // login dialog is shown on mActivity or, before onCreate, on the original context cast
            // to Activity.
            if (!StringUtil.isEmpty(sessionid)) {
                if (!isDoLogin) {
                    AccountRequest.login(mContext, this, param);
                    isDoLogin = true;
                }
            } else if (mActivity != null) {
                login(mActivity, loginListener);
            } else {
                login((Activity)mCurrentContext, loginListener);
            }
        }
	}
	
	/**
	 * Parses the decoded login reply. code starts at 567, so a reply that fails to parse takes the
	 * error branch and posts -1, and uid stays 0 if it cannot be read.
	 */
	private void getSessionId(String data) {
        String sessionId = null;
        String sessionid;
        String username = null;
        int code = 567;
        int uid = 0;
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(data);
            code = Utils.checkInt(jsonObject.get("code"));
            uid = Utils.checkInt(jsonObject.get("uid"));
        } catch (JSONException e) {
            e.printStackTrace();
            Utils.E("getSessionId object Error = " + e.getMessage());
        }

        if (code == 1) {
            try {
                if (jsonObject == null) {
                    jsonObject = new JSONObject(data);
                }
                sessionid = Utils.checkEmpty(jsonObject.get("sessionid"));
                sessionId = sessionid;
                username = Utils.checkEmpty(jsonObject.get("username"));
                // The reply's ischeck and isshiming values update configInfo's status and code
                // fields.
                configInfo.setStatus(Utils.checkInt(jsonObject.get("ischeck")));
                configInfo.setCode(Utils.checkInt(jsonObject.get("isshiming")));// 是否实名制
            } catch (JSONException e) {
                e.printStackTrace();
                Utils.E("sessionId Error = " + e.getMessage());
            }
            
            // If a lookup above throws, sessionId and username are still null when they are saved
            // here.
            SessionStore.saveSessionId(mActivity, sessionId);
            SessionStore.saveUsername(mActivity, username);
            // The current login type is also stored under "<username>_logintype", for example
            // "user1_logintype".
            SessionStore.putValue(mActivity, username + "_" + "logintype", SessionStore.getLoginType(mActivity));
            Utils.E(username + "_" + "logintype");
            Utils.E("LoginType = " + SessionStore.getLoginType(mActivity));
            setUsername(username);
            setUid(uid);

            // Success is posted with what equal to code, which is 1 here, and the stored username
            // as obj.
            Message m = new Message();
            m.what = code;
            m.obj = SessionStore.getUsername(mActivity);
            mHandle.sendMessage(m);
        } else {
            Utils.E("LOGIN_ERROR");
            Message m = new Message();
            m.what = -1;
            mHandle.sendMessage(m);
        }
    }
	
   /**
    * Returns the stored session id URL-encoded as UTF-8, or an empty string if encoding fails.
    */
   public String getSid() {
        Utils.E("getSid");
        String str = "";
        try {
            str = URLEncoder.encode(SessionStore.getSessionId(mActivity), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Utils.E("getSid Error =" + e.getMessage());
        }
        return str;
    }
	   
	public void setLoginListener(LoginListener mLoginListener) {
		loginListener = mLoginListener;
	}
	 
	public LoginListener getLoginListener() {
		return loginListener;
	}

	/**
     * SDK logout
     */
	public void logout() {
        // Clears the local session, asks the server to log out the stored username, resets login
        // state and reports "1"; any exception along the way reports "-1" instead.
        Utils.E("logout");
        try {
            SessionStore.clearSessionId(mActivity);/* 删除session */
            logoutServer(SessionStore.getUsername(mActivity));/* 服务器上解绑 */
            setIsLogin(0);
            setUsername(null);
            loginListener.logoutSuccessed("1");
        } catch (Exception e) {
        	loginListener.logoutSuccessed("-1");
        }
	}

	final void clearSessionId() {
		SessionStore.clearSessionId(mActivity);
	}

	public LogoutListener getLogoutListener() {
		return logoutListener;
	}

	public void setLogoutListener(LogoutListener mLogoutListener) {
		logoutListener = mLogoutListener;
	}

	public int getIsLogin() {
		return isLogin;
	}
	
	public void setIsLogin(int islogin) {
		isLogin = islogin;
	}
	
	public String getUsername() {
		return username;
	}

	public void setUsername(String playerName) {
		username = playerName;
	}
	
	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String str) {
		loginType = str;
	}

    public void logoutServer(String user) {
        // The reply comes back through onSuccess or onError, since this instance is the callback.
        AccountRequest.logout(mContext, this, user);
    }

	public void getbarUrl() {
		AccountRequest.getBarUrl(mContext, this, String.valueOf(configInfo.getKind()));
	}
	/**
	 * Builds a new RoleInfo on each call with the app id from configInfo and sends it with the
	 * current URL-encoded session id from getSid.
	 */
	public void submitRoleInfo(String serverId, String serverName, String roleId, String roleName, String grade, String vip) {
        Utils.E("submitRoleInfo");
        proleInfo = new RoleInfo();
        proleInfo.setAppId(configInfo.getKind());
        proleInfo.setServerId(serverId);
        proleInfo.setServerName(serverName);
		proleInfo.setRoleId(roleId);
        proleInfo.setGrade(grade);
        proleInfo.setRoleName(roleName);
        proleInfo.setVip(vip);
        AccountRequest.submitRoleInfo(mContext, this, proleInfo, getSid());
    }
	public String getMoreappUrl() {
		return moreappUrl;
	}

	public void setMoreappUrl(String url) {
		moreappUrl = url;
	}

	public String getBbsUrl() {
		return bbsUrl;
	}

	public void setBbsUrl(String url) {
		bbsUrl = url;
	}
	
	public String getPaylogUrl() {
		return paylogUrl;
	}

	public void setPaylogUrl(String url) {
		paylogUrl = url;
	}
	
	public static UserInfo getConfigInfo() {
		return configInfo;
	}
	
	/**
	 * Returns the listener stored by the full pay overload or by setPayListeners.
	 */
	public static PayListener getPayListener() {
		return payListeners;
	}

	public void setPayListeners(PayListener listener) {
        payListeners = listener;
	}
	
	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}
	
	/**
	 * Scans the installed APK's zip entries for the first name containing "yyjiachannel" and keeps
	 * what follows its first underscore; for example, entry "META-INF/yyjiachannel_abc" yields
	 * "abc". No match, an IOException or a name without an underscore gives an empty string, and
	 * the zip file is closed in every case.
	 */
	public static String getChannel(Context context) {
        String sourceDir = context.getApplicationInfo().sourceDir;
        String key = "yyjiachannel";
        String ret = "";
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.indexOf(key) != -1) {
                    ret = entryName;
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
        // The channel is the part of the entry name after the first '_'
        String[] split = ret.split("_");
        if (split != null) {
            if (split.length >= 2) {
                // Cutting at split[0].length()+1 keeps any later underscores, so "x_a_b" gives
                // "a_b" rather than just "a".
                ret = ret.substring(split[0].length() + 1);
            } else {
                ret = "";
            }
        }
        return ret;
    }
	
	public InitListener getInitListener() {
        return initListener;
    }
    public void setInitListener(InitListener initLis) {
        initListener = initLis;
    }
    
    public String getISNOTIPS() {
		return ISNOTIPS;
	}

	public void setISNOTIPS(String isnotips) {
		this.ISNOTIPS = isnotips;
	}

	/**
	 * Dispatches AccountRequest replies by action code; a null or empty result is ignored for
	 * every handled action.
	 */
	@Override
    public void onSuccess(int action, Object result) {
        switch (action) {
            // Copies the config reply into configInfo, including the closelogin, closepay and
            // closereg switches, then posts 5. JSONObject.get throws on any missing key, and the
            // catch falls back to mode, state, padding and margin of 1 and posts 4, the same path
            // as onError.
            case 23:
                if (result != null && result.toString().length() > 0) {
                    try {
                        JSONObject object = new JSONObject(result.toString());
                        configInfo.setRight(Utils.checkInt(object.get("bbs")));
                        configInfo.setLabel(Utils.checkEmpty(object.get("kefu")));
                        configInfo.setMode(Utils.checkInt(object.get("oneregister")));
                        configInfo.setState(Utils.checkInt(object.get("phoneregister")));
                        configInfo.setPadding(Utils.checkInt(object.get("manage")));
                        configInfo.setBottom(Utils.checkInt(object.get("moreapp")));
                        configInfo.setRadius(Utils.checkInt(object.get("pack")));
                        configInfo.setMargin(Utils.checkInt(object.get("paylog")));
                        configInfo.setDesc(Utils.checkEmpty(object.get("qq_appid")));
                        configInfo.setIcon(Utils.checkEmpty(object.get("qq_appsecret")));
                        configInfo.setUrl(Utils.checkEmpty(object.get("sina_appid")));
                        configInfo.setTitle(Utils.checkEmpty(object.get("sina_appsecret")));
                        configInfo.setWidth(Utils.checkInt(object.get("thirdstatus")));
                        configInfo.setHeight(Utils.checkInt(object.get("qqlogin")));
                        configInfo.setTop(Utils.checkInt(object.get("weibologin")));
                        configInfo.setLeft(Utils.checkInt(object.get("weixinlogin")));
                        configInfo.setRank(Utils.checkInt(object.get("closelogin")));
                        configInfo.setScore(Utils.checkInt(object.get("closepay")));
                        configInfo.setLevel(Utils.checkInt(object.get("closereg")));
                        configInfo.setCode(Utils.checkInt(object.get("isshiming")));// 是否实名制
                        configInfo.setFlagsEx(Utils.checkInt(object.get("isopenshiming")));
                        
                        Message m = new Message();
                        m.what = 5;
                        mHandle.sendMessage(m);
                    } catch (Exception e) {
                        Utils.E("  ACTION_GET_LOGIN_KEY_PARAM  " + e.toString());
                        e.printStackTrace();
                        configInfo.setMode(1);
                        configInfo.setState(1);
                        configInfo.setPadding(1);
                        configInfo.setMargin(1);
                        mHandle.sendEmptyMessage(4);
                    }
                }
                break;

            // The three URLs are stored only when the reply's code is 1; parse errors are printed
            // and leave the previous values in place.
            case 5:
                if (result != null && result.toString().length() > 0) {
                    try {
                        JSONObject object = new JSONObject(result.toString());
                        int code = Utils.checkInt(object.get("code"));
                        if (code == 1) {
                            setBbsUrl(Utils.checkEmpty(object.get("bbsUrl")));
                            setMoreappUrl(Utils.checkEmpty(object.get("moreappUrl")));
                            setPaylogUrl(Utils.checkEmpty(object.get("paylogUrl")));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // isDoLogin is cleared first so checkLogin can send again. The literal network-failure
            // text is posted as -2, and any other reply is decoded by Utils.jsonDecoder and handed
            // to getSessionId.
            case 3:
                isDoLogin = false;
                if (result != null && result.toString().length() > 0) {
                    try {
                        if (result.toString().equals("网络连接失败")) {
                            Message m = new Message();
                            m.what = -2;
                            mHandle.sendMessage(m);
                        } else {
                            String data = Utils.jsonDecoder(result.toString());
                            getSessionId(data);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.E("Login Result Failure = " + e.getMessage());
                    }
                }
                break;
        }
    }

    /**
     * A failure under action 23 applies the same fallback as a bad config reply and posts 4; a
     * failure under action 3 only clears isDoLogin so a later checkLogin can retry; other actions
     * are only logged.
     */
    @Override
    public void onError(int action, int erroCode) {
        Utils.E("onError  " + action + "  " + erroCode);
        switch (action) {
        case 23:
            configInfo.setMode(1);
            configInfo.setState(1);
            configInfo.setPadding(1);
            configInfo.setMargin(1);
            mHandle.sendEmptyMessage(4);
            break;
        case 3:
            isDoLogin = false;
            break;
        }
    }
	/**
	 * Shows a full-screen dialog holding the belnedor_splash drawable on the application context.
	 * The dialog is built only once, so later calls create a new splashView and linear but keep
	 * the first dialog's content.
	 */
	public void showSplash() {
		splashView = new ImageView(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		splashView.setLayoutParams(params);
		splashView.setBackgroundResource(ResourceUtils.getIdentifier2(mContext,"drawable","belnedor_splash"));
		splashView.setVisibility(View.VISIBLE);
		linear = new LinearLayout(mContext);
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		linear.setLayoutParams(linearParams);
		linear.addView(splashView);
		if (dialog == null) {
			dialog = new Dialog(mContext,ResourceUtils.getIdentifier2(mContext, "style", "game_sdk_plugin_splash"));
			dialog.setContentView(linear);
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			dialog.getWindow().setGravity(Gravity.TOP);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
			} else {
				dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
			}
		}
		if (dialog.getWindow() != null) {
			dialog.show();
		}
	}

	public void closeSplash() {
		// SplashCloseTask runs 1000 ms later on a new Timer's background thread.
		SplashCloseTask task = new SplashCloseTask(this);
		Timer timer = new Timer();
		timer.schedule(task, 1000);
	}
    /**
     * Show the floating view once the float view service is bound
     *
     * @param activity
     */
    public void showFloatingView(Activity activity) {
        Utils.E("showFloatingView");
        // isconnectionservice alone is not enough, because it is set before the service connection
        // arrives.
        if (isconnectionservice == 1 && mFloatViewService != null) {
            mFloatViewService.show(activity);
        }

    }

    public void hideFloatingView(Activity activity) {
        // Calls the service's resume with the activity; nothing happens while the service is not
        // connected.
        if (mFloatViewService != null) {
            mFloatViewService.resume(activity);
        }
    }
	public static void SystemExit() {
		// Clears isinit, then terminates the process with status 0.
		Utils.E("SystemExit");
		try {
			isinit = 0;
			System.exit(0);
		} catch (Exception e) {
			return;
		}
	}
    public void exitGame(Activity activity) {//release过程
        // Both branches unbind mServiceConnection and reset isconnectionservice, and a connected
        // service first has its view removed and is stopped. An exception, such as unbinding when
        // not bound, is logged and skips clearing isinit.
        Utils.E("exitGame");
        try {
            if (null != mFloatViewService) {
                Utils.E("exitGame222");
                mFloatViewService.remove(activity);
                mFloatViewService.stopSelf();
                mFloatViewService = null;
                mContext.unbindService(mServiceConnection);
                isconnectionservice = 0;
            } else {
                Utils.E("exitGame3333");
                mFloatViewService = null;
                mContext.unbindService(mServiceConnection);
                isconnectionservice = 0;
            }
			isinit = 0;
        } catch (Exception e) {
            Utils.E("exitGame:" + e.toString());
        }
    }
    private void thirdPartyLogin(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK intent with action onComplete and a non-empty uid is stored: login type
        // 4, username "wx_" plus the uid, the first 12 characters of CryptoUtil.digest of the uid
        // as password, and the full digest as session id. checkLogin then runs in every case,
        // subject to its usual checks.
        if (resultCode == Activity.RESULT_OK) {
            String action = data.getStringExtra("action");
            String uidString = data.getStringExtra("uid");
            if ("onComplete".equals(action) && !StringUtil.isEmpty(uidString)) {
                if (action.equals("onComplete")) {
                    setLoginType("4");
                    setUsername("wx_" + uidString);
					SessionStore.savePassword(mActivity, CryptoUtil.digest(uidString.getBytes()).substring(0, 12));
					SessionStore.saveSessionId(mActivity, CryptoUtil.digest(uidString.getBytes()));
					// The stored username and its logintype key use only the first 12 characters
					// of the uid, while the in-memory username keeps the full uid.
					SessionStore.saveUsername(mActivity, "wx_" + uidString.substring(0, 12));
                    SessionStore.saveLoginType(mActivity, "4");
                    SessionStore.putValue(mActivity, "wx_" + uidString.substring(0, 12) + "_" + "logintype", "4");
					SessionStore.saveThirdPartId(mActivity, uidString);
                }
            }
        }
        checkLogin();
    }
}
