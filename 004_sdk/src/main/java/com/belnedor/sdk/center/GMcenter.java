/*
 * Runs the game SDK's account, payment and toolbar entry point as one shared instance held in a
 * static field. The instance is built through getInstance or getInstance1. Either reads the
 * channel from the APK's entries and the app id and debug flag from manifest meta-data, builds the
 * shared AccountInfo, and starts a background key request. Later calls read configInfo and the
 * static context. Session id, username and password sit in the "abc" preferences file: checkLogin,
 * getSessionId, logout and getSid read or write it. Network work runs in task threads, and results
 * reach callers through mHandle messages.
 */
package com.belnedor.sdk.center;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.belnedor.sdk.PayActivity;
import com.belnedor.sdk.data.AccountInfo;
import com.belnedor.sdk.data.UpdateInfo;
import com.belnedor.sdk.util.JsonUtil;
import com.belnedor.sdk.util.SessionChecker;
import com.belnedor.sdk.util.ToolBarPlacer;
import com.belnedor.sdk.login.LoginPopup;
import com.belnedor.sdk.listener.InitListener;
import com.belnedor.sdk.listener.LoginListener;
import com.belnedor.sdk.listener.LogoutListener;
import com.belnedor.sdk.listener.PayListener;
import com.belnedor.sdk.request.NameValuePair;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接入入口类
 */
public final class GMcenter {
	/**
	 * Shared instance; getInstance creates it only while it is null, and getInstance1 may replace
	 * it.
	 */
	static GMcenter mCenter;
	LoginListener loginListener;//登陆监听
	InitListener initListener;//初始化监听
	/**
	 * Only setIsLogin writes this; logout and logout1 reset it to 0.
	 */
	private int isLogin;//是否登陆
	private int uid;//用户id
	private String username;//用户名
	/**
	 * Static, so the most recently set listener is shared by every instance and read statically
	 * through getPayListener.
	 */
	private static PayListener payListener;//支付监听
	private LogoutListener logoutListener;//注销监听
	private String bbsUrl;//bbs链接
	private String moreappUrl;//更多游戏链接
	private String paylogUrl;//充值记录链接
	/**
	 * Guards checkLogin so the SessionChecker runs only on its first call per instance.
	 */
	private int ischeck = 0;
	/**
	 * Cached copy of the stored username ("u"), refreshed by login and checkLogin before they open
	 * the popup.
	 */
	String username1 = null;
	String loginType;//登陆类型
	String password;//密码
	private  ToolBarPlacer flToolBarPlace;
	String ISNOTIPS;

	/**
	 * Static and set during instance construction; pay, checkLogin and submitRoleInfo dereference
	 * it, so one of the getInstance methods must run first.
	 */
	static AccountInfo configInfo;//用户配置信息
	/**
	 * Static, so the constructor's assignment is seen by every instance and by the static helpers.
	 */
	static Context context;
	/**
	 * Filled by submitRoleInfo just before its task thread starts.
	 */
	UpdateInfo proleInfo;
	
	/**
	 * 单例,返回实例
     *@param context 上下文
	 */
	public static GMcenter getInstance(Context context){
		if(mCenter==null){
			mCenter = new GMcenter(context);
			try {
				ApplicationInfo applicationInfo = mCenter.context.getPackageManager().getApplicationInfo(mCenter.context.getPackageName(), PackageManager.GET_META_DATA);
				String channel = getChannel(mCenter.context);
				// getChannel returns an empty string when no usable channel entry exists; "1" is
				// then used so asInt gets a number.
				if(channel.equals("")) {
					channel = "1";
				}
				
				int coopid = JsonUtil.asInt(channel);
				int appid = JsonUtil.asInt(applicationInfo.metaData.get("250OU_APPID"));
				
				// Any debug_type value other than 1, including a missing one, turns debugging off.
				if(JsonUtil.asInt(applicationInfo.metaData.get("debug_type"))==1){
					JsonUtil.debug = true;
				}else{
					JsonUtil.debug = false;
				}
				
				String uid = "";
				TelephonyManager tm = (TelephonyManager)mCenter.context.getSystemService(Context.TELEPHONY_SERVICE);
				try {
	            // Any SecurityException from the telephony queries is printed and skipped, so
	            // construction goes on without phone permission.
	            tm.getDeviceId();
	            String imsi = tm.getSubscriberId();
				} catch (SecurityException e) {
					e.printStackTrace();
				}
	            String brand = Build.MODEL;
	            String firmware = String.valueOf(Build.VERSION.SDK_INT);
				// The uid passed in is always the empty string set above.
				configInfo = new AccountInfo(uid, appid, coopid);
				// Runs on its own thread, so getInstance returns before the key arrives.
				getLoginKey(new NameValuePair("ac", "getloginkey"), new NameValuePair("sdkversion", "3.3"));
				
				
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			
		}else{
			//实例已存在时沿用原实例
            if(mCenter.context.hashCode()==context.hashCode()){
            }
		}
		// When the instance already exists it is returned unchanged, whatever context is passed.
		return mCenter;
	}
	
/**
 * Unlike getInstance, this variant also manages the toolbar and rebuilds the instance when the
 * context changes. The getloginkey request is sent without the sdkversion pair.
 */
public static GMcenter getInstance1(Context context){
	if(mCenter==null){
		mCenter = new GMcenter(context);
		try {
			ApplicationInfo applicationInfo = mCenter.context.getPackageManager().getApplicationInfo(mCenter.context.getPackageName(), PackageManager.GET_META_DATA);
			String channel = getChannel(mCenter.context);
			if(channel.equals("")) {
				channel = "1";
			}
			
			int coopid = JsonUtil.asInt(channel);
			int appid = JsonUtil.asInt(applicationInfo.metaData.get("250OU_APPID"));
			
			if(JsonUtil.asInt(applicationInfo.metaData.get("debug_type"))==1){
				JsonUtil.debug = true;
			}else{
				JsonUtil.debug = false;
			}
			
			String uid = "";
			TelephonyManager tm = (TelephonyManager)mCenter.context.getSystemService(Context.TELEPHONY_SERVICE);
			try {
            tm.getDeviceId();
            String imsi = tm.getSubscriberId();
			} catch (SecurityException e) {
				e.printStackTrace();
			}
            String brand = Build.MODEL;
            String firmware = String.valueOf(Build.VERSION.SDK_INT);
			configInfo = new AccountInfo(uid, appid, coopid);
			getLoginKey(new NameValuePair("ac", "getloginkey"));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		mCenter.showtoolbar();
	}else{
		// The old toolbar is hidden first so a new one does not stack on top of it.
		mCenter.disstoolbar();
    // Contexts are compared by hashCode; an equal hash only re-shows the toolbar, with no new
    // request.
    if(mCenter.context.hashCode()==context.hashCode()){
    mCenter.showtoolbar();
    }else{
    	// A different context replaces the shared instance and repeats the full setup, including a
    	// fresh getloginkey request.
    	mCenter = new GMcenter(context);
	try {
		ApplicationInfo applicationInfo = mCenter.context.getPackageManager().getApplicationInfo(mCenter.context.getPackageName(), PackageManager.GET_META_DATA);
		String channel = getChannel(mCenter.context);
		if(channel.equals("")) {
			channel = "1";
		}
		int coopid = JsonUtil.asInt(channel);
		int appid = JsonUtil.asInt(applicationInfo.metaData.get("250OU_APPID"));
		
		if(JsonUtil.asInt(applicationInfo.metaData.get("debug_type"))==1){
			JsonUtil.debug = true;
		}else{
			JsonUtil.debug = false;
		}
		
		String uid = "";
		TelephonyManager tm = (TelephonyManager)mCenter.context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
        tm.getDeviceId();
        String imsi = tm.getSubscriberId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
        String brand = Build.MODEL;
        String firmware = String.valueOf(Build.VERSION.SDK_INT);
		configInfo = new AccountInfo(uid, appid, coopid);
		getLoginKey(new NameValuePair("ac", "getloginkey"));
		
		
	} catch (PackageManager.NameNotFoundException e) {
		e.printStackTrace();
	}
	mCenter.showtoolbar();
    }
	}
	return mCenter;
}

	/**
	 * 获取loginkey
	 * @param params
	 */
	private static void getLoginKey(final NameValuePair... params) {
		// The parameters go to a ConfigLoader that runs on a new thread; nothing is returned to
		// the caller.
		ConfigLoader mypost = new ConfigLoader(params);
		Thread thread = new Thread(mypost);
		thread.start();
		
	}

	/**
	 * Created with every instance; getUserInfo, getSessionId and related results post their status
	 * codes here.
	 */
	Handler mHandle = new LoginHandler(this);
/**
 * 得到用户信息
 * @param myString
 */
	private void getUserInfo( final String myString) {
		// The code starts at 567 so that, if parsing fails before it is read, no success path
		// runs.
		String username = null;
		int code = 567;
		String opentime;
		String servername;
		String servercode;
		String uid;
		String status;
		String timestamp;
		try {
			JSONObject jsonObject = new JSONObject(myString);
			code = JsonUtil.asInt(jsonObject.get("code"));
			// Any code but 1 is forwarded as the message's what value for the handler to
			// interpret.
			if (code != 1) {
				Message message = new Message();
				message.what = code;
				mHandle.sendMessage(message);
			} else {
				username = JsonUtil.asString(jsonObject.getJSONObject("userInfo").get("username"));
				uid=JsonUtil.asString(jsonObject.getJSONObject("userInfo").get("uid"));
				status=JsonUtil.asString(jsonObject.getJSONObject("userInfo").get("status"));
				timestamp=JsonUtil.asString(jsonObject.getJSONObject("userInfo").get("timestamp"));
				opentime=JsonUtil.asString(jsonObject.getJSONObject("serverInfo").get("opentime"));
				servername=JsonUtil.asString(jsonObject.getJSONObject("serverInfo").get("servername"));
				servercode=JsonUtil.asString(jsonObject.getJSONObject("serverInfo").get("servercode"));
				JsonUtil.asString(jsonObject.get("code"));
				Message message = new Message();
				// Success is reported as what = -4, not as the server's code.
				message.what = -4;
				mHandle.sendMessage(message);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


private GMcenter() {}

private GMcenter(Context context){
	// The context field is static, so it may already hold a previous instance's context; it is
	// replaced unless the hash codes match.
	if(this.context!=null){
	if(this.context.hashCode()!=context.hashCode()){
		this.context = context;
	}
	}else{
		this.context = context;
	}
}    

/**
 * 显示ToolBar
 */
public void showtoolbar(){
	// A new placer is made on every call, so showtoolbar without a prior disstoolbar leaves the
	// old one unhidden.
	flToolBarPlace = new ToolBarPlacer(context);
	flToolBarPlace.show();
}

/**
 * 移除ToolBar
 */
public void disstoolbar(){
	if(flToolBarPlace!=null){
		flToolBarPlace.hide();
	}
}

/**
 * 显示登陆窗口
 * @param context 上下文
 * @param loginListener 回调
 */
public void login(Context context, LoginListener loginListener) {
	// Loads saved credentials ("u" and "p") from "abc" so the popup can prefill them; both are
	// null on first use.
	SharedPreferences preferences = context.getSharedPreferences("abc", 0);
	username1 = preferences.getString("u", null);
	password = preferences.getString("p", null);
	SharedPreferences preferences1 = context.getSharedPreferences("notips", 0);
	String a= preferences1.getString("notips", null);
	setISNOTIPS(a);
	// Clearing the username while the login window is shown hides the login button.
	setUsername(null);//隐藏登陆按钮
	new LoginPopup(context,true, username1, password, loginListener, configInfo);
}


/**
 * 返回sdk版本号
 */
public String getSdkVersion() {
	return "3.3";
}

/**
 * 调起充值界面
 */
public void pay(Context context) {
	Intent intent = new Intent();
	// Fixed amount 0.01 and product name; the app and cooperation ids come from configInfo.
	intent.putExtra("rmb", 0.01f);
	intent.putExtra("productname", "TestProduct");
	intent.putExtra("APPID", configInfo.getType());
	intent.putExtra("COOPID", configInfo.getState());
	intent.setClass(context, PayActivity.class);
	context.startActivity(intent);
	
}

/**
 * 自定义支付金额及调起充值窗口
 * @param context
 * @param rmb 充值金额
 * @param productName 商品名称
 */
public void pay(Context context,float rmb,String productName) {
	Intent intent = new Intent();
	intent.putExtra("rmb", rmb);
	intent.putExtra("productname", productName);
	intent.putExtra("APPID", configInfo.getType());
	intent.putExtra("COOPID", configInfo.getState());
	intent.setClass(context, PayActivity.class);
	context.startActivity(intent);
	
}

/**
 * 自定义充值金额及充值窗口、回调
 * @param context 上下文
 * @param rmb 充值金额
 * @param productName 商品名称
 * @param serverId 服务器编号
 * @param chartId 角色编号
 * @param byInfo 自定义参数
 * @param PayListener 回调
 */
public void pay(Context context, float rmb, String productName,
		String serverId, String chartId, String cporderid, String byInfo,
		PayListener PayListener) {
	Intent intent = new Intent();
	intent.putExtra("rmb", rmb);
	intent.putExtra("productname", productName);
	intent.putExtra("serverId", serverId);
	intent.putExtra("charId", chartId);
	intent.putExtra("callbackInfo", byInfo);
	intent.putExtra("cporderid", cporderid);
	// The listener is stored before the activity starts, so PayActivity can fetch it through
	// getPayListener.
	setPayListener(PayListener);
	intent.putExtra("APPID", configInfo.getType());
	intent.putExtra("COOPID", configInfo.getState());
	intent.setClass(context, PayActivity.class);
	context.startActivity(intent);
}

/**
 * 初始化函数
 */
public void init() {
	// Runs on a new thread and returns at once; results arrive asynchronously.
	LoginKeyTask loginKeyTask = new LoginKeyTask(this);
	Thread thread = new Thread(loginKeyTask);
	thread.start();
} 

/**
 * 检测是否登陆
 */
public void checkLogin() {
	// The flag is set after the check even if it throws IOException, so a failed check is not
	// retried on this instance.
	if (ischeck == 0){
		SessionChecker sessionChecker = new SessionChecker(context);
		try {
			sessionChecker.check(configInfo.getType() ,configInfo.getState());
		} catch (IOException e) {
			e.printStackTrace();
		}
		ischeck = 1;
	}
			
	SharedPreferences preferences = context.getSharedPreferences("abc", 0);
	String getsession = preferences.getString("sessionid", null);
	loginType = preferences.getString("logintype", null);
	username1 = preferences.getString("u", null);
	password = preferences.getString("p", null);
	SharedPreferences preferences1 = context.getSharedPreferences("notips", 0);
	String a= preferences1.getString("notips", null);
	setISNOTIPS(a);
	// No saved login type defaults to "1".
	if(loginType==null){
		loginType="1";
	}
	// A saved session id starts a background LoginTask; without one the login popup opens at once.
	if(getsession!=null){
		LoginTask logintask = new LoginTask(this);
		Thread thread = new Thread(logintask);
		thread.start();
	}else{
		login(context, loginListener);
		
	}

}

/**
 * 获取sessionid
 */
final void getSessionId(final String myString) {
	int code = 567;
	String username = null;
	String sessionId = null;
	int uid=0;
	JSONObject localJSONObject = null;
	try {
		localJSONObject = new JSONObject(myString);
		code = JsonUtil.asInt(localJSONObject.get("code"));
		// If "uid" is missing the exception lands here, after code may already have been read.
		uid=JsonUtil.asInt(localJSONObject.get("uid"));
	} catch (JSONException e) {
		e.printStackTrace();
	}

	// Only code 1 counts as success. A failed parse leaves code at 567, which is reported to the
	// handler as -1.
	if (code == 1) {
		try {
			if (localJSONObject == null) {
				localJSONObject = new JSONObject(myString);
			}
			sessionId = JsonUtil.asString(localJSONObject.get("sessionid"));
			username = JsonUtil.asString(localJSONObject.get("username"));
			// This local shadows the field of the same name; the value goes into configInfo, not
			// into the checkLogin guard.
			int ischeck = JsonUtil.asInt(localJSONObject.get("ischeck"));
			configInfo.setLevel(ischeck);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SharedPreferences preferences = context.getSharedPreferences("abc", Context.MODE_PRIVATE);
		SharedPreferences.Editor localEditor = preferences.edit();
		localEditor.putString("sessionid", sessionId);
		localEditor.putString("u", username);
		// commit writes synchronously, so the read-back below sees the new username. For example,
		// a reply {"code":1,"uid":7,"username":"amy",...} sends what = 1 with obj "amy".
		localEditor.commit();
		setUsername(username);
		setUid(uid);
		Message message = new Message();
		message.what = code;
		message.obj = preferences.getString("u", null);
		mHandle.sendMessage(message);
	} else {
		Message message = new Message();
		message.what = -1;
		mHandle.sendMessage(message);
		return;
	}
}
/**
 * 获取sid
 * @return URL编码后的sessionid
 */
public String getSid() {
	String sid = "";
	SharedPreferences preferences = context.getSharedPreferences("abc", 0);
	// Falls back to "abc" when no session is saved. URL encoding turns, for example, "a b/c" into
	// "a+b%2Fc".
	String getsession = preferences.getString("sessionid", "abc");
	try {
		 sid = (URLEncoder.encode(getsession, "utf-8"));
	} catch (UnsupportedEncodingException e) {
		e.printStackTrace();
	}
	return sid;
}


/**
 * 设置登陆监听
 * @param LoginListener 监听
 */
public void setLoginListener(LoginListener loginListener) {
	this.loginListener = loginListener;
}

public LoginListener getLoginListener(){
	return loginListener;
}
/**
 * 登出并重新显示登陆窗口
 */
public void logout() {
	try{
		SharedPreferences preferences = context.getSharedPreferences("abc", 0);
		SharedPreferences.Editor localEditor = preferences.edit();
		// Only the session and login type are removed; the saved username and password stay for
		// prefilling the next login.
		localEditor.remove("sessionid");
		localEditor.remove("logintype");
		localEditor.commit();	
		// Sends the literal string "null" when no username is stored; the request runs on its own
		// thread.
		logoutServer(preferences.getString("u", "null"));
		setIsLogin(0);//移除登陆按钮
		setUsername(null);
		if (loginListener != null) {
			loginListener.logoutSuccessed("1");
		}
		login(context, loginListener);
	}catch(Exception e){
		if (loginListener != null) {
			loginListener.logoutSuccessed("-1");
		}
	}
	
}
/**
 * Same steps as logout without reopening the login window.
 */
public void logout1() {//以不跳出登陆页面的方法登出
	try{
		SharedPreferences preferences = context.getSharedPreferences("abc", 0);
		SharedPreferences.Editor localEditor = preferences.edit();
		localEditor.remove("sessionid");
		localEditor.remove("logintype");
		localEditor.commit();	
		logoutServer(preferences.getString("u", "null"));
		setIsLogin(0);//移除登陆按钮
		setUsername(null);
		if (loginListener != null) {
			loginListener.logoutSuccessed("1");
		}
	}catch(Exception e){
		if (loginListener != null) {
			loginListener.logoutSuccessed("-1");
		}
	}
}

public LogoutListener getLogoutListener() {
	return logoutListener;
}

public void setLogoutListener(LogoutListener LogoutListener) {
	this.logoutListener = LogoutListener;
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
 * Runs on a new thread, so logout returns before the server replies.
 */
public void logoutServer(String username){
	LogoutTask logoutTask = new LogoutTask(this,username);
	Thread thread = new Thread(logoutTask);
	thread.start();
}

/**
 * Fetches the toolbar links on a background thread; the URL setters below receive the results.
 */
public void getbarUrl(){
	BarUrlTask barTask = new BarUrlTask(this);
	Thread thread = new Thread(barTask);
	thread.start();
}

/**
 * Role fields are mapped onto UpdateInfo setters of other names: servername goes to title,
 * servercode to content, rolename to url, rolevip to version, rolegrade to packageName and
 * rolebalance to hash.
 */
public void submitRoleInfo(String servername,String servercode,String rolename, String rolegrade, String rolevip,String rolebalance) {
	proleInfo = new UpdateInfo();
	 proleInfo.setAppId(configInfo.getType());
	 proleInfo.setTitle(servername);
	 proleInfo.setContent(servercode);
	 proleInfo.setUrl(rolename);
	 proleInfo.setVersion(rolevip);
	 proleInfo.setPackageName(rolegrade);
	 proleInfo.setHash(rolebalance);
	// proleInfo is fully set before the thread starts, so the task sees complete values.
	RoleInfoTask roleinfoTask = new RoleInfoTask(this);
	Thread thread = new Thread(roleinfoTask);
	thread.start();
}

public String getMoreappUrl() {
	return moreappUrl;
}

public void setMoreappUrl(String moreapp_url) {
	this.moreappUrl = moreapp_url;
}

public String getBbsUrl() {
	return bbsUrl;
}

public void setBbsUrl(String bbs_url) {
	this.bbsUrl = bbs_url;
}

public String getPaylogUrl() {
	return paylogUrl;
}

public void setPaylogUrl(String paylog_url) {
	this.paylogUrl = paylog_url;
}

public static AccountInfo getConfigInfo(){
	return configInfo;
}


public static PayListener getPayListener(){
	return payListener;
}

public void setPayListener(PayListener payListener){
	// Writes the static field through the instance, so the new listener replaces the one seen by
	// all instances.
	this.payListener = payListener;
}

public int getUid() {
	return uid;
}

public void setUid(int uid) {
	this.uid = uid;
}

public static String getChannel(Context context) {  
	
	   String channel="";
	   // The installed APK path, opened below as a zip archive.
	   String sourceDir=context.getApplicationInfo().sourceDir;
	   
	   //读取apk中的渠道文件
		ZipFile apkZip = null;
		try {
			//读取apk文件生产zipfile
			apkZip = new ZipFile(sourceDir);
			
			/**
			 * 存入枚举对象
			 * 对zipfile进行迭代对比
			 */
			Enumeration<?> entries = apkZip.entries();
			// The first entry whose name contains the keyword wins, and any later matches are
			// ignored.
			while (entries.hasMoreElements()) {
				 ZipEntry entry = ((ZipEntry) entries.nextElement());
				 String name = entry.getName();
				 //读取关键字
				if (name.indexOf("yyjiachannel") != -1) {
					channel = name;
					break;
				}
			}
		} catch (IOException e) {
			// An unreadable APK leaves channel empty, which the caller then turns into "1".
			e.printStackTrace();
		} finally {
			if (apkZip != null) {
				try {
					apkZip.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	
		
		/**
		 * 对读取到的关键字进行转换
		 */
		String channels[] = channel.split("_");
		// The name must contain at least one underscore. "" splits into one part and gives "", and
		// trailing empty parts are dropped, so "x_" also gives "".
		if(channels==null||channels.length<2){
			channel = "";
		}else{
			// Keeps everything after the first underscore. For example, "META-INF/yyjiachannel_12"
			// splits into "META-INF/yyjiachannel" and "12", giving "12".
			channel = channel.substring(channels[0].length()+1);
		}
	return channel;
	   
	}

public InitListener getInitListener() {
	return initListener;
}

public void setInitListener(InitListener initListener) {
	this.initListener = initListener;
}

public String getISNOTIPS() {
	return ISNOTIPS;
}

/**
 * Set from the "notips" preferences file by login and checkLogin; null when nothing has been
 * saved.
 */
public void setISNOTIPS(String iSNOTIPS) {
	ISNOTIPS = iSNOTIPS;


}
}
