/*
 * Coordinates a game SDK through one shared instance: getInstance builds it once, binding
 * GameResultService, taking the game id and debug flag from manifest metadata and a channel from
 * APK entry names, and requesting a login key. Each ApiClient call passes this object as its
 * HttpCallback, so onSuccess and onError switch on request type to update the static RoomInfo, the
 * login state or a registered listener, and post login and config outcomes to mHandle. Hosts
 * supply an Activity via onCreate before UI calls, log in, then create or join rooms; a successful
 * create starts a ten-second user-list poll that noticeSdkStartGame, exitGame or onDestroy stops.
 */
package com.belnedor.sdk.center;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.belnedor.sdk.ScanQRCodeActivity;
import com.belnedor.sdk.model.ConfigInfo;
import com.belnedor.sdk.data.PrefsStore;
import com.belnedor.sdk.data.RoomInfo;
import com.belnedor.sdk.data.ServerInfo;
import com.belnedor.sdk.ui.FinalResultDialog;
import com.belnedor.sdk.ui.GameWayDialog;
import com.belnedor.sdk.ui.GameWebDialog;
import com.belnedor.sdk.ui.LoginDialog;
import com.belnedor.sdk.ui.QrCodeDialog;
import com.belnedor.sdk.ui.RoomDialog;
import com.belnedor.sdk.listener.CreateRoomCostListener;
import com.belnedor.sdk.listener.CreateRoomListener;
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
import com.belnedor.sdk.util.ApiClient;
import com.belnedor.sdk.util.FloatViewService;
import com.belnedor.sdk.util.GameResultService;
import com.belnedor.sdk.util.HttpCallback;
import com.belnedor.sdk.util.JsonUtils;
import com.belnedor.sdk.util.LoadingDialogHelper;
import com.belnedor.sdk.util.StringUtil;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.UpdateChecker;
import com.belnedor.sdk.util.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public final class GMcenter implements HttpCallback {

    /**
     * Holds the stored not-tips preference, refreshed from PrefsStore each time login or
     * checkLogin runs; only its getter reads it in this class.
     */
    String ISNOTIPS;

    /**
     * Single shared instance, set in getInstance and cleared in onDestroy, so the next getInstance
     * call after a destroy builds and binds a fresh one.
     */
    private static GMcenter mCenter;

    /**
     * The constructor resets this to false, and nothing in this class sets it back to true.
     */
    public static boolean isInitSuccess = false;

    private FloatViewService mFloatViewService;

    Dialog dialog = null;

    private LinearLayout linear;

    private ImageView splashView;

    private LogoutListener logoutListener;

    private int isconnectionservice = 0;

    /**
     * Receives the outcomes posted from the HTTP callbacks: what 1 carries the stored user id
     * after a good login, -1 a rejected login, -2 a network-failure reply, 5 a loaded config and 4
     * a config fallback.
     */
    private Handler mHandle = new CenterMessageHandler(this);

    /**
     * Every getInstance call sets this to 1; onDestroy, exitSDK and SystemExit set it back to 0.
     */
    public static int isinit = 0;

    /**
     * When true, login only loads the stored credentials and shows no LoginDialog, leaving the
     * login UI to the host.
     */
    private boolean isCustomLoginInterface = false;

    private boolean isConnectGameResultService = false;

    /**
     * Set by selectGameWay and cleared by exitGame; read through isShowGameWayDialog.
     */
    private boolean isShowGameWayDialog  = false;

    private String username = null;//用于显示的账号名称

    private String username1 = null;//用于登录请求的用户ID

    /**
     * Stored password loaded next to username1 and fed into the checkLogin request body.
     */
    private String password;

    /**
     * Decides which login action checkLogin builds: "2" and "3" pick the two third-party actions,
     * anything else the plain login; null is turned into "1" first.
     */
    private String loginType;

    /**
     * Set from the uid of a successful login reply; a failed reply leaves the previous value in
     * place.
     */
    private int uid;

    private String bbsUrl;

    private String moreappUrl;

    private String paylogUrl;

    /**
     * Current room id: stored by joinRoom before its request and from a successful create reply,
     * then read by submitGameResult.
     */
    private String roomId;

    /**
     * Host-set QR data; exitGame resets this and qrCodeContent to empty strings.
     */
    private String qrCodeExtraInfo = "";

    private String qrCodeContent = "";

    /**
     * Application context taken in the constructor; ApiClient calls and the service binding use it
     * so they do not depend on a single Activity.
     */
    static Context mContext;

    /*
    0:未登录
    1:已登录
     */
    private int isLogin;

    private ServerInfo proleInfo;//上报角色信息

    /**
     * Shared across the SDK through getConfigInfo; its status field holds the current game id (see
     * setGameId), and the config and cost replies overwrite its switches and version.
     */
    static RoomInfo configInfo;//游戏信息

    InitListener initListener;

    /**
     * Notified of logout results; login(Activity, LoginListener) hands its own listener to the
     * dialog instead of storing it here.
     */
    LoginListener loginListener;

    private CreateRoomListener mCreateRoomListener;

    private JoinRoomListener mJoinRoomListener;

    private ScanQrCodeListener mScanQrCodeListener;

    private ExitSDKListener mExitSDKListener;

    private SubmitGameResultListener mSubmitGameResultListener;

    private CreateRoomCostListener mCreateRoomCostListener;

    private JoinRoomCostListener mJoinRoomCostListener;

    private NoticeGameListener mNoticeGameListener;

    private JoinRoomUserList mJoinRoomUserListListener;

    /**
     * Most recent non-null Activity given to onCreate; dialogs, toasts and PrefsStore access in
     * this class use it, so it must be set before those paths run.
     */
    Activity mActivity;

    /**
     * The context first passed to the constructor, possibly an Activity; checkLogin falls back to
     * it when mActivity is null.
     */
    private Context mCurrentContext;

    /**
     * submitGameResult does nothing while this is null, and startService only binds while it is
     * null.
     */
    GameResultService mGameResultService;

    private int ischeck = 0;//是否检测升级 0没检测 1 已检测

    /**
     * Static and exposed through getPayListener; each pay call replaces it.
     */
    static PayListener payListeners;

    /**
     * Keeps checkLogin from sending the stored-session login twice; cleared in case 3 of onSuccess
     * and onError.
     */
    private boolean isDoLogin;

    /**
     * Read when the cost reply (case 39) arrives to choose between the create-side and join-side
     * listeners and dialogs.
     */
    private boolean isCreateRoom = true;//true为创建 false为加入

    /**
     * Single-thread scheduler for the room user-list poll; replaced by getJoinRoomUserList and
     * shut down by noticeSdkStartGame, exitGame and onDestroy.
     */
    private ScheduledThreadPoolExecutor getRoomUserExecutor;

    private GMcenter() {
        super();
    }

    /**
     * Runs once per singleton life; the request at the end reports back through onSuccess or
     * onError because this instance is passed as the callback.
     */
    private GMcenter(Context context) {
        Utils.E("GMcenter");
        isInitSuccess = false;
        // The application context serves long-lived work, while mCurrentContext keeps the caller's
        // own context as a UI fallback.
        mContext = context.getApplicationContext();
        mCurrentContext = context;
        // Binding here works because field initializers, including mGameResultServiceConnection
        // declared below, run before the constructor body.
        startService();
        try {
            ApplicationInfo info = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(),
                            PackageManager.GET_META_DATA);
            String channel = getChannel(mContext);
            // Example: an APK without a marker entry makes getChannel return "", so the channel
            // becomes "1" before the coop-id lookup.
            if (channel == "") {
                channel = "1";
            }
            int coopid = Utils.checkCoopId(channel);
            // The game id comes from the TOKYOGAME_APPID metadata and is stored as the RoomInfo
            // status that getGameId later returns.
            int gameid = Utils.checkInt(info.metaData.get("TOKYOGAME_APPID"));
            // A debug_type metadata value of 1 turns Utils.sDebug on; any other value turns it
            // off.
            Utils.sDebug = (Utils.checkInt(info.metaData.get("debug_type")) == 1);
            configInfo = new RoomInfo("", gameid, coopid);
            // Builds a getloginkey JSON with empty user and password, transforms it with
            // Utils.toEncode, URL-encodes the result and sends it.
            ApiClient.getLoginKeyWithParams(mContext, this, "", URLEncoder
                    .encode(Utils.toEncode(Utils.getJsonInfo("getloginkey",
                            mContext, "", "", configInfo))));
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The same connection object is handed to bindService and to both unbindService calls, which
     * is why it is one final field.
     */
    private final ServiceConnection mGameResultServiceConnection = new GameResultServiceConnection(this);

    /**
     * Binds with BIND_AUTO_CREATE, so the service is created on demand and lives while bound; if
     * bindService throws, the error is only logged and the connected flag stays false.
     */
    private void startService() {
        Utils.E("startService");
        if(mGameResultService == null){
            try {
                Intent intent = new Intent(mContext, GameResultService.class);
                mContext.bindService(intent, mGameResultServiceConnection, Context.BIND_AUTO_CREATE);
                isConnectGameResultService = true;
            }catch (Exception e){
                Utils.E("startGameResultService "+e.toString());
            }
        }
    }


    /**
     * Records the host Activity and runs the update check on the first call that has an Activity;
     * the ischeck flag is shared with checkLogin, so the check runs at most once per instance.
     */
    public void onCreate(Activity activity) {
        Utils.E("onCreate");
        // A null argument keeps any Activity set earlier.
        if (activity != null) {
            mActivity = activity;
        }

        if (ischeck == 0 && mActivity != null) {
            UpdateChecker updateChecker = new UpdateChecker(mActivity);
            try {
                updateChecker.checkUpdate(configInfo.getStatus(), configInfo.getCoopId());
            } catch (IOException e) {
                e.printStackTrace();
            }
            ischeck = 1;
        }
    }


    /**
     * Tears down polling and the service binding; if unbindService throws, the swallowed exception
     * also skips mCenter = null, so the old instance stays in place.
     */
    public void onDestroy() {
        Utils.E("onDestroy");
        isinit = 0;
        if (getRoomUserExecutor != null) {
            getRoomUserExecutor.shutdown();
        }
        try {
            mContext.unbindService(mGameResultServiceConnection);
            mCenter = null;
        } catch (Exception e) {
        }
    }

    /**
     * Double-checked creation under the class lock; the context matters only on the first call,
     * and every call marks isinit as 1.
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
     * Returns the current instance or null; unlike getInstance it never creates one.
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

    public Activity getActivity() {
        Utils.E("getActivity");
        return mActivity != null ? mActivity : null;
    }

    public Context getContext() {
        Utils.E("getContext");
        return mCurrentContext != null ? mCurrentContext : null;
    }

    /**
     * Shows the built-in login dialog after preloading stored credentials, unless the server
     * config has login closed (closeLogin 1), which shows a toast and stops. The listener argument
     * goes to the dialog and is not stored in loginListener.
     */
    public void login(Activity activity, LoginListener loginListener) {
        Utils.E("login:" + configInfo.getCloseLogin());
        if (configInfo.getCloseLogin() == 1) {
            Utils.E("login CLOSE");
            ToastUtil
                    .showToast(mActivity,
                            "抱歉,您当前版本不支持登录，请安装最新版或联系客服");
            return;
        } else {
            Utils.E("login OPEN");
        }

        // Falls back to the Activity from onCreate when none is passed.
        Activity act = activity != null ? activity : mActivity;
        username1 = PrefsStore.getUserId(act);
        password = PrefsStore.getPassword(act);

        setISNOTIPS(PrefsStore.getNotTips(act));

        // Clears the displayed name so no account shows until a new login succeeds.
        setUsername(null);
        if (!isCustomLoginInterface) {
            new LoginDialog(true, loginListener, configInfo).showDialog(act);
        }
    }


    /**
     * Marks the game-way dialog as shown before displaying it on mActivity; exitGame clears the
     * mark.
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

    public String getSdkVersion() {
        return "3.0";
    }

    /**
     * A closePay of 1 blocks with a toast; otherwise the listener is stored statically for
     * getPayListener, and the shared GameWebDialog opens its pay page with the price and order
     * details, with a PayDismissListener that receives this instance.
     */
    public void pay(Context context, float price, String serverName, String roleName,
                    String moneyName, String callbackUrl, String cbInfo, PayListener paylisten) {
        Utils.E("PAY: " + configInfo.getClosePay());
        Utils.E("configInfo: " + configInfo.toString());
        if (configInfo.getClosePay() == 1) {
            Utils.E("PAY CLOSE");
            ToastUtil
                    .showToast(mActivity,
                            "抱歉,您当前版本不支持充值，请安装最新版或联系客服");
            return;
        } else {
            Utils.E("PAY OPEN");
        }
        payListeners = paylisten;
        Utils.E("PAY NEW");
        final GameWebDialog myDialog = GameWebDialog.getInstance(mActivity);
        myDialog.showPage("pay", 1, price, serverName, roleName,
                moneyName, callbackUrl, cbInfo, new PayDismissListener(this));
    }

    public static RoomInfo getConfigInfo() {
        return configInfo;
    }

    public static PayListener getPayListener() {
        return payListeners;
    }

    public void setPayListeners(PayListener payListeners) {
        GMcenter.payListeners = payListeners;
    }


    /**
     * Auto-login: with a stored session id it re-sends the login request built from the stored
     * credentials, otherwise it falls back to the login dialog. It also runs the one-time update
     * check, sharing the ischeck flag with onCreate.
     */
    public void checkLogin() {
        Utils.E("checkLogin");

        if (ischeck == 0 && mActivity != null) {
            UpdateChecker updateChecker = new UpdateChecker(mActivity);
            try {
                updateChecker.checkUpdate(configInfo.getStatus(), configInfo.getCoopId());
            } catch (IOException e) {
                e.printStackTrace();
            }
            ischeck = 1;
        }

        if (configInfo.getCloseLogin() == 1) {
            Utils.E("checkLogin CLOSE");
            ToastUtil
                    .showToast(mActivity,
                            "抱歉,您当前版本不支持登录，请安装最新版或联系客服");
            return;
        } else {
            Utils.E("checkLogin OPEN");
        }
        Utils.E("checkLogin OPEN");
        String loginkey = PrefsStore.getSessionId(mActivity);
        String param = "";
        setLoginType(PrefsStore.getLoginType(mActivity));
        Utils.E("LoginType = " + PrefsStore.getLoginType(mActivity));

        username1 = PrefsStore.getUserId(mActivity);

        password = PrefsStore.getPassword(mActivity);

        setISNOTIPS(PrefsStore.getNotTips(mActivity));

        // No stored type is treated as "1", the plain login, so the equals checks below never see
        // null.
        if (loginType == null) {
            setLoginType("1");
        }

        // Example: stored type "3" with the stored user id and password builds the qqlogin JSON,
        // encodes it with Utils.toEncode and URL-encodes the result.
        if (loginType.equals("2")) {
            param = URLEncoder
                    .encode(Utils.toEncode(Utils.getJsonInfo(
                            "sinalogin", mContext, username1, password, configInfo)));
        } else if (loginType.equals("3")) {
            param = URLEncoder
                    .encode(Utils.toEncode(Utils.getJsonInfo(
                            "qqlogin", mContext, username1, password,configInfo)));
        } else {
            param = URLEncoder.encode(Utils.toEncode(Utils.getJsonInfo("login",
                    mContext, username1, password, configInfo)));
        }

        // A stored session id means the user logged in before, so the request is sent without UI;
        // isDoLogin blocks a second send until a reply or error clears it.
        if (!StringUtil.isEmpty(loginkey)) {
            if (!isDoLogin) {
                ApiClient.sendParams(mContext, this, param);
                isDoLogin = true;
            }
        } else {
            // Without a session the dialog needs an Activity: mActivity first, then the
            // constructor's context if that was an Activity; with neither, nothing happens.
            if (mActivity != null) {
                login(mActivity, loginListener);
            }else if (mCurrentContext instanceof Activity) {
                login((Activity)mCurrentContext, loginListener);
            }
        }
    }

    /**
     * Parses a decoded login reply, saves the session on success and posts the outcome to mHandle;
     * code starts at 567, so a reply that cannot be parsed counts as a failure.
     */
    private void getSessionId(String arg0) {
        int code = 567;
        String username = null;
        String sessionId = null;
        int uid = 0;

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(arg0);
            // code is read before uid, so a reply with code 1 but no uid keeps code 1 and leaves
            // uid at 0.
            code = Utils.checkInt(jsonObject.get("code"));
            uid = Utils.checkInt(jsonObject.get("uid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (code == 1) {
            try {
                if (jsonObject == null) {
                    jsonObject = new JSONObject(arg0);
                }
                sessionId = Utils.checkEmpty((jsonObject.get("sessionid")));
                username = Utils.checkEmpty((jsonObject.get("username")));
                configInfo.setIsCheck(Utils.checkInt(jsonObject.get("ischeck")));
                configInfo.setIsShiming(Utils.checkInt(jsonObject.get("isshiming")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The user id saved here is the reply's username, and the same stored value is posted
            // as message.obj below.
            PrefsStore.saveSessionId(mActivity, sessionId);
            PrefsStore.saveUserId(mActivity, username);
            // Copies the current login type under a per-user key, e.g. user player1 gets the key
            // player1_logintype.
            PrefsStore.saveEntry(mActivity, username + "_" + "logintype",
                    PrefsStore.getLoginType(mActivity));
            Utils.E(username + "_" + "logintype");
            Utils.E("LoginType = " + PrefsStore.getLoginType(mActivity));
            setUsername(username);
            setUid(uid);
            // what is set to code, which is 1 on this path; a failed reply posts -1 with no
            // object.
            Message message = new Message();
            message.what = code;
            message.obj = PrefsStore.getUserId(mActivity);
            mHandle.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = -1;
            mHandle.sendMessage(message);
        }

    }

    /**
     * URL-encodes the stored session id as UTF-8 for use as a request parameter; the empty default
     * is returned only if the encoding step throws.
     */
    public String getSid() {
        Utils.E("getSid");
        String str = "";
        try {
            str = URLEncoder.encode(PrefsStore.getSessionId(mActivity),
                    "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public LoginListener getLoginListener() {
        return loginListener;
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
     * Clears the local session before telling the server, then resets the login flag and name and
     * reports "1"; any exception along the way reports "-1" instead.
     */
    public void logout() {
        Utils.E("logout");
        try {
            PrefsStore.clearSessionId(mActivity);
            logoutServer(PrefsStore.getUserId(mActivity));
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



    /**
     * Drops the stored session without the rest of logout's steps.
     */
    final void clearSessionId() {
        PrefsStore.clearSessionId(mActivity);
    }

    public LogoutListener getLogoutListener() {
        return logoutListener;
    }

    public void setLogoutListener(LogoutListener listener) {
        this.logoutListener = listener;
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

    public void setLoginType(String logintype) {
        this.loginType = logintype;
    }

    /**
     * Sends the logout for the given user id, with this instance as the callback.
     */
    public void logoutServer(String Uid) {
        ApiClient.logout(mContext, this, Uid);
    }

    /**
     * Asks the server for the link set, passing the game id (the RoomInfo status) as a string.
     */
    public void getbarUrl() {
        ApiClient.getBarUrl(mContext, this,
                configInfo.getStatus() + "");
    }

    /**
     * Builds a ServerInfo from the current game id and the given role details, then reports it
     * together with the URL-encoded session id from getSid.
     */
    public void submitRoleInfo(String userId,
                               String serveId, String varargsServerName, String roleName, String career,
                               String level) {
        Utils.E("submitRoleInfo");
        proleInfo = new ServerInfo();
        proleInfo.setGameId(configInfo.getStatus());
        proleInfo.setUserId(userId);
        proleInfo.setServerId(serveId);
        proleInfo.setServerName(varargsServerName);
        proleInfo.setCareer(career);
        proleInfo.setRoleName(roleName);
        proleInfo.setLevel(level);
        ApiClient.reportRoleInfo(mContext, this, proleInfo, getSid());

    }

    /**
     * Opens the QR scanner only if Utils.isCameraCanUse reports the camera usable; otherwise shows
     * the camera-permission string from resources.
     */
    public void scanQrCode(Activity activity) {
        if(Utils.isCameraCanUse())
            activity.startActivity(new Intent(activity, ScanQRCodeActivity.class));
        else{
            ToastUtil.show(mActivity,ResourceUtils.getStringResource(activity,"game_sdk_permission_camera"));
        }
    }

    /**
     * Forwards the score as text with the current room id; while mGameResultService is null the
     * result is dropped.
     */
    public void submitGameResult(int score,boolean isFinish){
        Utils.E("GameResultService = "+mGameResultService);
        if(mGameResultService != null){
            mGameResultService.submitResult(mActivity,getRoomId(),score+"",isFinish);
        }
    }

    public String getMoreappUrl() {
        return moreappUrl;
    }

    public void setMoreappUrl(String string) {
        this.moreappUrl = string;
    }

    public String getBbsUrl() {
        return bbsUrl;
    }

    public void setBbsUrl(String string) {
        this.bbsUrl = string;
    }

    public String getPaylogUrl() {
        return paylogUrl;
    }

    public void setPaylogUrl(String paylogUrl) {
        this.paylogUrl = paylogUrl;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Finds the first APK entry whose name contains yyjiachannel and returns everything after its
     * first underscore. Example: a/yyjiachannel_12_x splits into three parts, so the result is
     * 12_x. No matching entry, an unreadable APK or nothing after the underscore gives "".
     */
    public static String getChannel(Context context) {
        String channel = "";
        ApplicationInfo ai = context.getApplicationInfo();
        String sourceDir = ai.sourceDir;
        ZipFile zf = null;
        try {
            zf = new ZipFile(sourceDir);
            Enumeration<?> entries = zf.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.indexOf("yyjiachannel") != -1) {
                    channel = entryName;
                    break;

                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zf != null) {
                try {
                    zf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String[] chanel = channel.split("_");
        String strTmp = "";
        if (chanel != null && chanel.length >= 2) {
            strTmp = channel.substring(chanel[0].length() + 1);
        }
        return strTmp;
    }

    public InitListener getInitListener() {
        return initListener;
    }

    public void setInitListener(InitListener listener) {
        this.initListener = listener;
    }

    public String getISNOTIPS() {
        return ISNOTIPS;
    }

    public void setISNOTIPS(String iSNOTIPS) {
        ISNOTIPS = iSNOTIPS;
    }

    /**
     * Dispatches replies by request type and ignores types not listed; cases that find their
     * listener missing return straight out of the method.
     */
    @Override
    public void onSuccess(int requestType, Object result) {
        switch (requestType) {
            case 5: // 获取论坛等链接

                // Only a reply with code 1 updates the three link fields; a parse error leaves
                // them as they were.
                if (result != null && result.toString().length() > 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.toString());
                        int code = Utils.checkInt(jsonObject.get("code"));
                        if (code == 1) {
                            setBbsUrl(Utils.checkEmpty((jsonObject.get("bbsUrl"))));
                            setMoreappUrl(Utils.checkEmpty((jsonObject.get("moreappUrl"))));
                            setPaylogUrl(Utils.checkEmpty((jsonObject.get("paylogUrl"))));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
            case 3: // 登录
                // Cleared first so checkLogin can send again whatever the reply holds.
                isDoLogin = false;
                if (result != null && result.toString().length() > 0) {
                    try {
                        // A reply equal to the network-failure text is posted as what -2 instead
                        // of being parsed; anything else is decoded by Utils.jsonDecoder and
                        // passed to getSessionId.
                        if (result.toString().equals("网络连接失败")) {
                            Message message = new Message();
                            message.what = -2;
                            mHandle.sendMessage(message);
                        } else {
                            getSessionId(Utils.jsonDecoder(result.toString()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;

            case 23: // 获取游戏配置
                if (result != null && result.toString().length() > 0) {
                    try {

                        // Copies the game switches into the shared RoomInfo and posts what 5.
                        // JSONObject.get throws on a missing key, so one absent field jumps to the
                        // catch, keeping the fields set before it.
                        JSONObject jsonObject = new JSONObject(result.toString());
                        configInfo.setBbs(Utils.checkInt(jsonObject.get("bbs")));
                        configInfo.setKefu(Utils.checkEmpty((jsonObject.get("kefu"))));
                        configInfo.setOneRegister(Utils.checkInt(jsonObject.get("oneregister")));
                        configInfo.setPhoneRegister(Utils.checkInt(jsonObject.get("phoneregister")));
                        configInfo.setManage(Utils.checkInt(jsonObject.get("manage")));
                        configInfo.setMoreApp(Utils.checkInt(jsonObject.get("moreapp")));
                        configInfo.setPack(Utils.checkInt(jsonObject.get("pack")));
                        configInfo.setPayLog(Utils.checkInt(jsonObject.get("paylog")));
                        configInfo.setQqAppId(Utils.checkEmpty((jsonObject.get("qq_appid"))));
                        configInfo.setQqAppSecret(Utils.checkEmpty((jsonObject.get("qq_appsecret"))));
                        configInfo.setSinaAppId(Utils.checkEmpty((jsonObject.get("sina_appid"))));
                        configInfo.setSinaAppSecret(Utils.checkEmpty((jsonObject.get("sina_appsecret"))));
                        configInfo.setThirdStatus(Utils.checkInt(jsonObject.get("thirdstatus")));
                        configInfo.setCloseLogin(Utils.checkInt(jsonObject.get("closelogin")));// 关闭登录状态
                        // 1关闭
                        configInfo.setClosePay(Utils.checkInt(jsonObject.get("closepay")));// 关闭充值功能
                        // 1关闭
                        configInfo.setCloseReg(Utils.checkInt(jsonObject.get("closereg")));// 关闭游戏注册功能
                        // 1关闭
                        configInfo.setIsShiming(Utils.checkInt(jsonObject.get("isshiming")));// 用户是否已经实名
                        // 0没有
                        configInfo.setIsOpenShiming(Utils.checkInt(jsonObject.get("isopenshiming")));// 用户是否开启实名制
                        // 0没有
                        Message message = new Message();
                        message.what = 5;
                        mHandle.sendMessage(message);
                    } catch (Exception e) {
                        Utils.E("  ACTION_GET_LOGIN_KEY_PARAM  "+e.toString());
                        e.printStackTrace();
                        // Fallback: the one-click register, phone register, manage and pay-log
                        // switches are forced to 1, the same values onError uses for this request,
                        // and what 4 is posted.
                        configInfo.setOneRegister(1);
                        configInfo.setPhoneRegister(1);
                        configInfo.setManage(1);
                        configInfo.setPayLog(1);
                        mHandle.sendEmptyMessage(4);
                    }

                }

                break;
            case 35: // 创建房间
                // The spinner shown by createRoom is dismissed before the listener check, so it
                // closes even when no listener is set.
                LoadingDialogHelper.dismissLoading();
                if(mCreateRoomListener == null){
                    return;
                }
                if (result != null && !StringUtil.isEmpty(result.toString())) {
                    // This local ConfigInfo shadows the static field: a game-id value of 1 marks
                    // success, its name holds the reply payload and its url the failure message.
                    ConfigInfo configInfo = Utils.parseHttpResult(result.toString());
                    if(configInfo.getGameId() == 1){
                        mCreateRoomListener.onSuccess(GMcenter.getConfigInfo().getStatus(), configInfo.getName());
                        // The room id is read from the payload JSON and stored on the singleton,
                        // then the user-list poll starts for that room.
                        String roomId = JsonUtils.getJsonString(configInfo.getName(), "roomid");
                        mCenter.setRoomId(roomId);
                        getJoinRoomUserList();
                    }else{
                        mCreateRoomListener.onFailure(GMcenter.getConfigInfo().getStatus(),configInfo.getUrl());
                    }
                }else{
                    mCreateRoomListener.onFailure(GMcenter.getConfigInfo().getStatus(),ResourceUtils.getStringResource(mActivity,"game_sdk_err_server_return_data"));
                }
                break;
            case 36: // 加入房间
                LoadingDialogHelper.dismissLoading();
                if(mJoinRoomListener == null){
                    return;
                }
                if (result != null && !StringUtil.isEmpty(result.toString())) {
                    // Same parsed shape as the create case; joinRoom already stored the room id, a
                    // success also tells the notice listener to start the game if one is set, and
                    // no poll starts here.
                    ConfigInfo configInfo = Utils.parseHttpResult(result.toString());
                    if(configInfo.getGameId() == 1){
                        mJoinRoomListener.onSuccess(GMcenter.getConfigInfo().getStatus(), configInfo.getName());
                        if (mNoticeGameListener != null) {
                            mNoticeGameListener.startGame(GMcenter.getConfigInfo().getStatus());
                        }
                    }else{
                        mJoinRoomListener.onFailure(GMcenter.getConfigInfo().getStatus(),configInfo.getUrl());
                    }
                }else{
                    mJoinRoomListener.onFailure(GMcenter.getConfigInfo().getStatus(),ResourceUtils.getStringResource(mActivity,"game_sdk_err_server_return_data"));
                }
                break;
            case 38: // 房间用户列表
                // Fed by the poll: only replies with status "1" reach the listener; other replies
                // and parse errors are dropped, and no spinner is involved.
                if(mJoinRoomUserListListener == null){
                    return;
                }
                if (result != null && !StringUtil.isEmpty(result.toString())) {
                    JSONObject roomListJsonObj = null;
                    try {
                        roomListJsonObj = new JSONObject(result.toString());
                        if("1".equals(roomListJsonObj.getString("status"))){
                            mJoinRoomUserListListener.result(GMcenter.getConfigInfo().getStatus(),result.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 39: // 获取游戏费用
                if(result != null && !StringUtil.isEmpty(result.toString())) {
                    JSONObject object = null;
                    try {
                        // msg is read before status is checked, so a reply without msg goes to the
                        // catch even when status is "1".
                        object = new JSONObject(result.toString());
                        String status = object.getString("status");
                        String msg = object.getString("msg");
                        if("1".equals(status)){
                            String content = object.getString("content");
                            JSONObject js = new JSONObject(content);
                            String playAmount = js.getString("playamount");
                            // The play amount is kept in the shared RoomInfo's version field.
                            configInfo.setVersion(playAmount);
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
                                mCreateRoomCostListener.onSuccess(GMcenter.getConfigInfo().getStatus(),playAmount);
                            }
                            if(mJoinRoomCostListener != null && !isCreateRoom){
                                mJoinRoomCostListener.onSuccess(GMcenter.getConfigInfo().getStatus(),playAmount);
                            }
                        }else{
                            // Failure follows the same precedence: a toast with the server message
                            // when the room listener for the current mode is missing, else the
                            // matching cost listener's onFailure.
                            if(mCreateRoomListener == null && isCreateRoom){
                                ToastUtil.show(mActivity,msg);
                                return;
                            }
                            if(mJoinRoomListener == null && !isCreateRoom){
                                ToastUtil.show(mActivity,msg);
                                return;
                            }
                            if(mCreateRoomCostListener != null && isCreateRoom){
                                mCreateRoomCostListener.onFailure(GMcenter.getConfigInfo().getStatus(),msg);
                            }
                            if(mJoinRoomCostListener != null && !isCreateRoom){
                                mJoinRoomCostListener.onFailure(GMcenter.getConfigInfo().getStatus(),msg);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed reply uses the same routing with the generic server-data
                        // error string.
                        if(mCreateRoomListener == null && isCreateRoom){
                            ToastUtil.show(mActivity,ResourceUtils.getStringResource(mContext,"game_sdk_err_server_return_data"));
                            return;
                        }
                        if(mJoinRoomListener == null && !isCreateRoom){
                            ToastUtil.show(mActivity,ResourceUtils.getStringResource(mContext,"game_sdk_err_server_return_data"));
                            return;
                        }
                        if(mCreateRoomCostListener != null && isCreateRoom){
                            mCreateRoomCostListener.onFailure(GMcenter.getConfigInfo().getStatus(),ResourceUtils.getStringResource(mContext,"game_sdk_err_server_return_data"));
                        }
                        if(mJoinRoomCostListener != null && !isCreateRoom){
                            mJoinRoomCostListener.onFailure(GMcenter.getConfigInfo().getStatus(),ResourceUtils.getStringResource(mContext,"game_sdk_err_server_return_data"));
                        }
                    }
                }else{
                    // An empty or null reply is handled like a malformed one.
                    if(mCreateRoomListener == null && isCreateRoom){
                        ToastUtil.show(mActivity,ResourceUtils.getStringResource(mContext,"game_sdk_err_server_return_data"));
                        return;
                    }
                    if(mJoinRoomListener == null && !isCreateRoom){
                        ToastUtil.show(mActivity,ResourceUtils.getStringResource(mContext,"game_sdk_err_server_return_data"));
                        return;
                    }
                    if(mCreateRoomCostListener != null && isCreateRoom){
                        mCreateRoomCostListener.onFailure(GMcenter.getConfigInfo().getStatus(),ResourceUtils.getStringResource(mContext,"game_sdk_err_server_return_data"));
                    }
                    if(mJoinRoomCostListener != null && !isCreateRoom){
                        mJoinRoomCostListener.onFailure(GMcenter.getConfigInfo().getStatus(),ResourceUtils.getStringResource(mContext,"game_sdk_err_server_return_data"));
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Handles network-level failures by request type; types not listed, and the error code itself,
     * are only logged.
     */
    @Override
    public void onError(int requestType, int code) {
        Utils.E("onError  " + requestType + "  " + code);
        switch (requestType) {
            case 3: // 登录
                // Cleared so checkLogin may send the login again.
                isDoLogin = false;
                break;
            case 23: // 获取游戏配置
                // Same fallback switches and what 4 message as a config reply that fails to parse.
                configInfo.setOneRegister(1);
                configInfo.setPhoneRegister(1);
                configInfo.setManage(1);
                configInfo.setPayLog(1);
                mHandle.sendEmptyMessage(4);
                break;
            case 35: // 创建房间
                if (mCreateRoomListener != null) {
                    // Both room requests report the same fixed network-failure message and then
                    // close the spinner.
                    mCreateRoomListener.onFailure(GMcenter.getConfigInfo().getStatus(),"网络不通,请检查你的网络！");
                }
                LoadingDialogHelper.dismissLoading();
                break;
            case 36: // 加入房间
                if (mJoinRoomListener != null) {
                    mJoinRoomListener.onFailure(GMcenter.getConfigInfo().getStatus(),"网络不通,请检查你的网络！");
                }
                LoadingDialogHelper.dismissLoading();
                break;
            case 39: // 获取游戏费用
                // Network failure of a cost request calls no cost listener; only a timeout toast
                // is shown.
                LoadingDialogHelper.dismissLoading();
                ToastUtil.show(mActivity,ResourceUtils.getStringResource(mActivity,"game_sdk_err_net_time_out"));
                break;
            default:
                break;
        }
    }

    /**
     * Stops the user-list poll once the game starts; shutdown lets a running poll finish but
     * prevents further periodic runs.
     */
    public void noticeSdkStartGame(){
        if(getRoomUserExecutor != null){
            getRoomUserExecutor.shutdown();
        }
    }

    /**
     * Direct login from host-supplied credentials: checks closeLogin and empty fields, then sends
     * the plain login action. Unlike checkLogin it neither sets nor checks isDoLogin.
     */
    public void login(String name, String password) {
        if (configInfo.getCloseLogin() == 1) {
            ToastUtil
                    .showToast(mActivity,
                            "抱歉,您当前版本不支持登录，请安装最新版或联系客服");
            return;
        }
        // Null and empty strings are rejected alike; whitespace-only values pass.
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
     * Replaces any earlier poller so only one runs; RoomJoinTask runs at once and then every 10000
     * ms (10 s) on a single thread until shut down.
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
     * Builds a full-screen splash from the belnedor_splash drawable inside a LinearLayout and
     * shows it in a dialog styled game_sdk_plugin_splash; the dialog is created once and reused by
     * later calls.
     */
    public void showSplash() {
        splashView = new ImageView(mContext);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        splashView.setLayoutParams(params);
        splashView
                .setBackgroundResource(ResourceUtils.getIdentifier2(mContext,
                        "drawable", "belnedor_splash"));
        splashView.setVisibility(View.VISIBLE);

        linear = new LinearLayout(mContext);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        linear.setLayoutParams(layoutParams);
        linear.addView(splashView);
        if (dialog == null) {
            dialog = new Dialog(mContext, ResourceUtils.getIdentifier2(mContext,
                    "style", "game_sdk_plugin_splash"));
            dialog.setContentView(linear);
            dialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.getWindow().setGravity(Gravity.TOP);
            // Window type by API level: 26 and up use an application window, 19 to 25 a toast
            // window, older levels a phone window.
            if (Build.VERSION.SDK_INT >= 26) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
            } else if (Build.VERSION.SDK_INT >= 19) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
            } else {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
            }
        }
        if (dialog.getWindow() != null) {
            dialog.show();
        }
    }

    /**
     * Runs DialogDismissTask once, 1000 ms later, on a new Timer thread, so the splash stays about
     * one more second.
     */
    public void closeSplash() {
        TimerTask timerTask = new DialogDismissTask(this);
        Timer timer = new Timer();
        timer.schedule(timerTask, 1000);
    }

    /**
     * Resets isinit, then ends the whole process with exit code 0.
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
     * Stops the float view if one is held, unbinds the game-result service, resets the flags and
     * reports success; any exception, such as unbindService on a connection already unbound by
     * onDestroy, skips the rest and reports failure.
     */
    public void exitSDK() {
        Utils.E("exitSDK");
        try{
            if (mFloatViewService != null){
                mFloatViewService.stopFloatView();
                mFloatViewService.stopSelf();
                mFloatViewService = null;
                isconnectionservice = 0;
            }else{
                isconnectionservice = 0;
            }
            mContext.unbindService(mGameResultServiceConnection);
            isConnectGameResultService = false;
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

    /**
     * The game id lives in the RoomInfo status field, where room, cost and role calls read it.
     */
    public void setGameId(int gameId){
        configInfo.setStatus(gameId);
    }

    public int getGameId(){
        return configInfo.getStatus();
    }

    /**
     * Sets the create mode that case 39 of onSuccess reads, then requests the price.
     */
    public void getCreateRoomCost(Context context,int gameName){
        isCreateRoom = true;
        getGameCost(context, gameName);
    }

    /**
     * Sets the join mode that case 39 of onSuccess reads, then requests the price.
     */
    public void getJoinRoomCost(Context context,int gameName){
        isCreateRoom = false;
        getGameCost(context, gameName);
    }


    /**
     * Also overwrites the current game id, so later joinRoom checks compare against this game.
     */
    private void getGameCost(Context context,int gameId){
        configInfo.setStatus(gameId);
        ApiClient.getPlayAmount(context, this, gameId+"");
    }

    /**
     * Same request as getGameCost but with an explicit mode; here the mode flag is set after the
     * request is issued.
     */
    public void showPayPriceDialog(int gameId,boolean isCreate){
        configInfo.setStatus(gameId);
        ApiClient.getPlayAmount(mContext, this, gameId+"");
        isCreateRoom = isCreate;
    }

    /**
     * Shows the end-of-game dialog: roomstatus "over" passes the winner name and reward, "fail"
     * shows empty fields, and any other status shows nothing.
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
     * Requires isLogin to be non-zero, which only setIsLogin changes here; shows a spinner that
     * case 35 of onSuccess or onError dismisses, and sends the whole RoomInfo after setting its
     * game id.
     */
    public void createRoom(Context context , int gameId){
        if(isLogin == 0){
            ToastUtil.show(mActivity,ResourceUtils.getStringResource(mActivity,"game_sdk_win_please_login"));
            return;
        }
        LoadingDialogHelper.showLoading(context, "");
        configInfo.setStatus(gameId);
        ApiClient.createRoom(context, this, configInfo);
    }

    public void joinRoom(Context context ,int gameId, String roomId){
        if(isLogin == 0){
            ToastUtil.show(mActivity,ResourceUtils.getStringResource(mActivity,"game_sdk_win_please_login"));
            return;
        }
        // A room for a different game is refused. Example: configured game 3 and scanned game 7
        // give the wrong-game toast and no request.
        if(GMcenter.getConfigInfo().getStatus() != gameId){
            ToastUtil.show(mActivity,ResourceUtils.getStringResource(mActivity,"game_sdk_err_scan_game_id"));
            return;
        }
        // Stored before sending, so submitGameResult uses this room even before the reply arrives.
        setRoomId(roomId);
        LoadingDialogHelper.showLoading(context, "");
        ApiClient.joinRoom(context, this, roomId);
    }

    /**
     * Needs mActivity, set through onCreate, for its FragmentManager.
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
     * Leaves the room flow: stops polling and clears the room, scan, result, cost and user-list
     * listeners plus the QR data. The login, logout, pay, exit, notice and init listeners, the
     * login state and roomId are kept.
     */
    public void exitGame(){
        if (getRoomUserExecutor != null) {
            getRoomUserExecutor.shutdown();
        }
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
    }
}
