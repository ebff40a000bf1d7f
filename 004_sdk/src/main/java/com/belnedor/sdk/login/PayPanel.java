/*
 * Shows one SDK web page (more apps, pay log, gift packs, account, community, Sina or QQ login, or
 * payment) in a full-width dialog that wraps a WebView under a title bar. The constructors copy
 * the page parameters and the stored session id, build the view tree once, set the title and then
 * call showPage, which opens the dialog and loads the URL from buildUrl. The web and chrome
 * clients, click listeners, payment tasks and PayMessageHandler all receive this panel and call
 * back into its package-private methods. Those methods save login results to the "abc"
 * preferences, start payment SDKs or background tasks, and dismiss the dialog.
 */
package com.belnedor.sdk.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.shengpay.smc.sdk.common.enums.Stage;
import com.shengpay.smc.sdk.pay.SMCPaymentClient;
import com.shengpay.smc.sdk.vo.OrderInfo;
import com.belnedor.sdk.HeePayActivity;
import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceUtil;
import com.belnedor.sdk.util.DisplayUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance drives one dialog; every helper below works on the same dialog, webView and
 * progress views that the constructor creates.
 */
public class PayPanel {

	
	Context context;//页面的上下文
	GMcenter gmCenter;//初始化类
	private String sessionId;//用户sessionid
	
	private Dialog dialog = null;//弹出框
	private final String pageNotFoundMessage = "Page not found !";
	
	private PopupWindow popupWindow = null;//用于下拉菜单的弹出框
	private PopupWindow.OnDismissListener dismissListener;//弹出框消失监听器
	private String pageType;//页面类型
	private String productName;//支付的产品类型
	private int isUse;//是否支付额度的类型
	private float money;//支付的价钱
	String cpOrderId;//cp的订单ID
	private String serverId;
	private String charId;
	private String callbackInfo;
	
	private TextView titleView;//标题
	private ImageView backIcon;//返回图标
	private Button gameButton;//游戏按钮
	private WebView webView;//网页显示控件
	private float density;//屏幕密度
	private int screenWidth;//屏幕宽度
	private int screenHeight;//屏幕高度
	private ProgressBar loadingSpinner;//加载框中间转圈控件
	private ProgressBar progressBar;//加载进度显示条
	private String pendingUrl = "";
	
	private View contentView = null;
	
	/**
	 * Results from other threads reach the panel through this handler; sendResult and the payment
	 * methods post to it, and PayMessageHandler holds a reference back to this panel.
	 */
	protected Handler handler = new PayMessageHandler(this);
	
	/**
	 * 用于界面传递参数
	 * */
	protected void sendResult(int what, String obj, String obj2) {
		// Packs both strings into a two-element list in the order obj, obj2, so the receiving
		// handler can read them by index; null values are stored as null.
		Message msg = handler.obtainMessage();
		msg.what = what;
		List<Object> list = new ArrayList<Object>();
		list.add(obj);
		list.add(obj2);
		msg.obj = list;
		handler.sendMessage(msg);
	}
	
	
	public PayPanel(Context context, String pageType, PopupWindow.OnDismissListener dismissListener) {
		super();
		this.context = context;
		gmCenter = GMcenter.getInstance(context);
		
		// Mode 0 is Context.MODE_PRIVATE; sessionId stays null until onSinaLogin or onQqLogin has
		// stored one, and buildUrl then appends it as the text "null".
		SharedPreferences sp = context.getSharedPreferences("abc", 0);
		sessionId = sp.getString("sessionid", null);
		
		this.dismissListener = dismissListener;
		
		this.pageType = pageType;

		titleView = new TextView(context);
		backIcon = new ImageView(context);
		gameButton = new Button(context);
		
		DisplayUtils.getInstance();
		density = DisplayUtils.getDensity(context);
		DisplayUtils.getInstance();
		screenWidth = DisplayUtils.getScreenWidth(context);
		DisplayUtils.getInstance();
		screenHeight = DisplayUtils.getScreenHeight(context);
		
		webView = new WebView(context);
		loadingSpinner = new ProgressBar(context);
		progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);

		// The layout must be built before updateTitle and showPage, because both use views that
		// buildLayout sizes and attaches.
		contentView = buildLayout();

		if (dialog != null) {
			dialog.dismiss();
		}
		updateTitle();
		showPage();
	}
	
	/**构造函数（支付）*/
	public PayPanel(Context context, String pageType, int isUse,float money, String productName, String serverId, String charId, String cpOrderId, String callbackInfo, PopupWindow.OnDismissListener dismissListener) {
		super();
		this.context = context;
		gmCenter = GMcenter.getInstance(context);
		
		// Reads the same preferences file and key that the login callbacks write, so a payment
		// panel uses the latest stored session.
		SharedPreferences sp = context.getSharedPreferences("abc", 0);
		sessionId = sp.getString("sessionid", null);
		
		this.dismissListener = dismissListener;
		//页面类型
		this.pageType = pageType;
		//支付参数
		this.productName = productName;
		// isUse, money and the four order strings are read only by buildUrl for the "pay" page.
		this.isUse = isUse;
		this.money = money;
		this.serverId = serverId;
		this.charId = charId;
		this.callbackInfo = callbackInfo;
		this.cpOrderId = cpOrderId;
		
		titleView = new TextView(context);
		backIcon = new ImageView(context);
		gameButton = new Button(context);
		
		DisplayUtils.getInstance();
		density = DisplayUtils.getDensity(context);
		DisplayUtils.getInstance();
		screenWidth = DisplayUtils.getScreenWidth(context);
		DisplayUtils.getInstance();
		screenHeight = DisplayUtils.getScreenHeight(context);
		
		webView = new WebView(context);
		loadingSpinner = new ProgressBar(context);
		progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);

		contentView = buildLayout();

		if (dialog != null) {
			dialog.dismiss();
		}
		updateTitle();
		showPage();
	}
	
	/** 
	 *  显示界面
	 *  */
	private void showPage() {
		
		// Any exception while opening the dialog or loading is shown as a short toast (0 is
		// Toast.LENGTH_SHORT) instead of being thrown to the caller.
		try {
			if (dialog != null) {
				dialog.dismiss();
			}
		
			TextView titleView = new TextView(context);
			showDialog(titleView);
			// Loads only after the dialog is shown, so the WebView is already attached when the
			// first page-load callbacks arrive.
			this.webView.loadUrl(buildUrl());
		} catch (Exception e) {
			Toast.makeText(context, "show error:" + e.toString(),0).show();
		}
	}
	// 更多应用链接   ?ac=moreapp
	// 支付订单链接   ?ac=paylog
	// 礼包列表界面   ?ac=pack
	// 账号管理界面   ?ac=manage
	// 游戏社区界面   ?ac=bbs
	// 支付界面      ?ac=pay
	
	/**
	 * 根据参数处理打开界面操作
	 * */
	private String buildUrl() {
		// Each known pageType adds its own query. An unknown type returns this base address
		// without a query, and a null pageType throws NullPointerException on equals.
		String url = "http://api.gamesdk.example//sdkapi.php";
		if (this.pageType.equals("moreapp")) {
			url += "?ac=moreapp";
			url += "&sessionid=" + this.sessionId;
			url += "&appid=" + GMcenter.getConfigInfo().getAppId();
			url += "&sdkversion=" + "3.3";
			
		}else if(this.pageType.equals("payorder"))
		{
			url += "?ac=paylog";
			url += "&sessionid=" + this.sessionId;
			url += "&appid=" + GMcenter.getConfigInfo().getAppId();
			url += "&sdkversion=" + "3.3";
		}
		else if(this.pageType.equals("pack"))
		{
			url += "?ac=pack";
			url+="&sessionid=" + this.sessionId;
			url += "&appid=" + GMcenter.getConfigInfo().getAppId();
			url += "&sdkversion=" + "3.3";
		}
		else if(this.pageType.equals("manage"))
		{
			url += "?ac=manage";
			url += "&sessionid=" + this.sessionId;
			url += "&appid=" + GMcenter.getConfigInfo().getAppId();
			url += "&sdkversion=" + "3.3";
		}
		else if(this.pageType.equals("bbs"))
		{
			url += "?ac=bbs";
			url += "&sessionid=" + this.sessionId;
			url += "&appid=" + GMcenter.getConfigInfo().getAppId();
			url += "&sdkversion=" + "3.3";
		}
		else if(this.pageType.equals("sinalogin"))
		{
			// The Sina and QQ login types replace the whole URL with the provider's authorize
			// page, whose redirect returns to the SDK endpoint. Only the QQ redirect is encoded,
			// because it carries its own query.
			url = "https://api.weibo.com/oauth2/authorize?client_id="+GMcenter.getConfigInfo().getSinaAppId()+"&response_type=code&redirect_uri="+"http://api.gamesdk.example//sdkapi.php";
		}
		else if(this.pageType.equals("qqlogin"))
		{
			url = "https://graph.qq.com/oauth2.0/authorize?client_id="+GMcenter.getConfigInfo().getQqAppId()+"&response_type=code&redirect_uri="+URLEncoder.encode("http://api.gamesdk.example//sdkapi.php?ac=qqlogin")+"&state=1";
		}
		else if(this.pageType.equals("pay"))
		{
			url += "?ac=pay";
			url += "&sessionid=" + this.sessionId;
			url += "&appid=" + GMcenter.getConfigInfo().getAppId();
			url += "&isuse=" + this.isUse;
			// money is appended as Java prints a float, so 6f becomes "money=6.0".
			url += "&money=" + this.money;
			// The free-text order fields are URL-encoded, so productName "gold pack" becomes
			// "productname=gold+pack". sessionId and appid are appended raw.
			url += "&productname=" + encodeParam(this.productName);
			url += "&charId=" + encodeParam(this.charId);
			url += "&serverId=" + encodeParam(this.serverId);
			url += "&callbackInfo=" + encodeParam(this.callbackInfo);
			url += "&cporderid=" + encodeParam(this.cpOrderId); 
			url += "&sdkversion=" + "3.3";
		}
		return url;
	}

	private static String encodeParam(Object value) {
		// String.valueOf turns null into the text "null" before encoding. The one-argument
		// URLEncoder.encode uses the platform default charset.
		return URLEncoder.encode(String.valueOf(value));
	}

	/** 
	 *  显示dialog
	 *  */
	private void showDialog(TextView titleView) {
		// A new Dialog is created on every call and keeps contentView, the single view tree built
		// by the constructor.
		dialog = new Dialog(context, ResourceUtil.getIdByName(context, "style", "game_sdk_processDialog"));
		dialog.setContentView(contentView);
		dialog.show();
		
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE); 
		Display display = windowManager.getDefaultDisplay(); 
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); 
		// Width is set after show() to the full display width, for example 1080 px on a 1080-wide
		// screen, so the dialog spans the screen instead of using the style's default width.
		lp.width = (int)(display.getWidth()); //设置宽度 
		dialog.getWindow().setAttributes(lp); 
	}

	/** 
	 *  界面标题的处理
	 *  */
	private void updateTitle() {	
		// Titles follow the same pageType strings as buildUrl; an unknown type leaves the title
		// empty.
		if (this.pageType.equals("moreapp")) {
			titleView.setText("更多游戏");
		}else if(this.pageType.equals("payorder"))
		{
			titleView.setText("充值查询");
		}
		else if(this.pageType.equals("bbs"))
		{
			titleView.setText("游戏社区");
		}
		else if(this.pageType.equals("pack"))
		{
			titleView.setText("游戏礼包");
		}
		else if(this.pageType.equals("manage"))
		{
			titleView.setText("账户中心");
		}
		else if(this.pageType.equals("sinalogin"))
		{
			titleView.setText("微博登录");
		}
		else if(this.pageType.equals("qqlogin"))
		{
			titleView.setText("QQ登录");
		}
		else if(this.pageType.equals("pay"))
		{
			titleView.setText("充值");
		}
		
	}
	/** 
	 *  布局
	 *  */
	private View buildLayout() {
		// RelativeLayout Param
		RelativeLayout contentLayout;
		// Sizes below are dp values multiplied by density. At density 3, the 100 dp title bar is
		// 300 px tall.
		contentLayout = new RelativeLayout(context);
		contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		
		//1.标题Layout
			LinearLayout.LayoutParams titleBarParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, (int) (100 * density));
			LinearLayout titleBar = new LinearLayout(context);
		
			titleBar.setBackgroundColor(Color.parseColor("#0086ff"));
		
			titleBar.setLayoutParams(titleBarParams);
			titleBar.setOrientation(LinearLayout.HORIZONTAL);
			titleBar.setGravity(Gravity.LEFT);
			
		//2.返回按钮Layout
			LinearLayout.LayoutParams backLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
			LinearLayout backLayout = new LinearLayout(context);
			backLayout.setLayoutParams(backLayoutParams);
			
		//3.返回图标
			LinearLayout.LayoutParams backIconParams = new LinearLayout.LayoutParams(
					(int) (24*density), (int) (35*density));
			int right = (int) (20*density);
			backIconParams.topMargin = right;
			backIconParams.leftMargin = (int) (40*density);
			backIconParams.bottomMargin = right;
			backIconParams.rightMargin = right;
			
			backIcon.setLayoutParams(backIconParams);
			backIcon.setBackgroundResource(ResourceUtil.getIdByName(context, "drawable", "game_sdk_bt_back"));
			
		//赋予功能
			backLayout.setOnClickListener(new CancelClickListener(this));
			backLayout.addView(backIcon);

		//4.游戏按钮
			LinearLayout.LayoutParams gameButtonParams = new LinearLayout.LayoutParams(
				(int) (75 * density), (int) (32 * density));
			gameButtonParams.bottomMargin = (int) (20 * density);
			gameButton.setLayoutParams(gameButtonParams);
			gameButton.setTextColor(Color.parseColor("#0086ff"));
			gameButton.setText("");
			gameButton.setBackgroundResource(ResourceUtil.getIdByName(context, "drawable", "game_sdk_hdyx"));
			gameButton.setGravity(Gravity.CENTER);
			gameButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18 * density);
			// setRight places the view's right edge directly; the next layout pass can move it
			// again.
			gameButton.setRight((int) (10 * density));
			gameButton.getPaint().setFakeBoldText(false);
			
		//赋予功能
			gameButton.setOnClickListener(new RetryClickListener(this));

		//5.文字
			// CHECKSTYLE:OFF
			LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
					(int) (screenWidth - 200*density), LinearLayout.LayoutParams.WRAP_CONTENT);
			// CHECKSTYLE:ON
			titleView.setLayoutParams(textLayoutParams);
			titleView.setTextColor(Color.WHITE);
			titleView.setPadding(0, (int) (15 * density), 0, 0);
			titleView.setGravity(Gravity.CENTER_HORIZONTAL);
			titleView.getPaint().setFakeBoldText(true);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * density);

		//添加到界面图层
			//返回图标
			titleBar.addView(backLayout);
			//标题
			titleBar.addView(titleView);
			//游戏
			titleBar.addView(gameButton);
			
	
		//6.加载界面
			// CHECKSTYLE:OFF
			RelativeLayout.LayoutParams progressViewParams = new RelativeLayout.LayoutParams(
				(int) (100 * density), (int) (100 * density));
			// CHECKSTYLE:ON
			loadingSpinner.setLayoutParams(progressViewParams);
			// Centers the 100 dp spinner. With width 1080, height 1920 and density 3: left =
			// (1080-300)/2 = 390 and top = 240 + (1920-540)/2 = 930.
			int leftMargin = (screenWidth - (int) (100 * density)) / 2;
			int topMargin = (int) (80 * density)
					+ (screenHeight - (int) (180 * density)) / 2;
			
			progressViewParams.leftMargin = leftMargin;
			progressViewParams.topMargin = topMargin;

			RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, (int) (10 * density));
			progressBar.setLayoutParams(progressBarParams);
			// The thin progress bar sits 65 dp down, inside the title bar area and over the web
			// content.
			progressBarParams.topMargin = (int) (65 * density);
			
		// 7.web页面的Layout
			RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);		
			LinearLayout secondRelativeLayout = new LinearLayout(context);
			secondRelativeLayout.setLayoutParams(webViewParams);
			// The web area starts 80 dp from the top, and its height below is the screen height
			// minus those 80 dp.
			webViewParams.topMargin = (int) (80 * density);
			secondRelativeLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		//加载页面
		LinearLayout.LayoutParams webViewLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, screenHeight
							- (int) (80 * density));
	        
			webView.setLayoutParams(webViewLayoutParams);
			// Pages rely on JavaScript and DOM storage. Local file access is off.
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);	
			webView.getSettings().setDomStorageEnabled(true);
			webView.getSettings().setAllowFileAccess(false);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setBuiltInZoomControls(false);  
			webView.getSettings().setSupportZoom(true);  
			// The long-press blocker is installed for every page except the gift-pack page, which
			// keeps the WebView's default long-press behaviour.
			if(!this.pageType.equals("pack"))
			{
				webView.setOnLongClickListener(new BlockLongClickListener(this));
			}
			webView.setWebViewClient(new LoginWebViewClient(this));
			webView.setWebChromeClient(new LoginChromeClient(this));
			
			
			secondRelativeLayout.addView(webView);
				
				
		contentLayout.addView(titleBar);
		contentLayout.addView(secondRelativeLayout);
		// The spinner and progress bar are added last, so the RelativeLayout draws them above the
		// title bar and web content.
		contentLayout.addView(loadingSpinner);
		contentLayout.addView(progressBar);

		return contentLayout;
	}
	
	/**新浪登录**/
	void onSinaLogin(String uid,String sinasessionid)
	{
		// A null uid does nothing: no preferences are written and the dialog stays open.
		if(uid != null){
        	
        	//将用户session保存
        	gmCenter.setLoginType("2");
        	gmCenter.setUsername("s_" + uid);
        	SharedPreferences sp = context.getSharedPreferences("abc", 0);
    		SharedPreferences.Editor editor = sp.edit();
    		// The provider session is stored under both "p" and "sessionid", so later panels read
    		// it in their constructor. commit() writes synchronously before checkLogin runs.
    		editor.putString("p", sinasessionid);
    		editor.putString("sessionid", sinasessionid);
    		editor.putString("u", "sina_" + uid);
    		editor.putString("logintype", "2");
    		editor.commit(); 
        	
        	if(dialog != null){
        		dialog.dismiss();
        	}
        	gmCenter.checkLogin();
        }
	}
	
	/**QQ登录**/
	final void onQqLogin(String uid,String qqsessionid)
	{
		if(uid != null){
        	
        	//将用户session保存
        	gmCenter.setLoginType("3");
        	gmCenter.setUsername("qq_" + uid);
        	SharedPreferences sp = context.getSharedPreferences("abc", 0);
    		SharedPreferences.Editor editor = sp.edit();
    		
    		editor.putString("p", qqsessionid);
    		editor.putString("sessionid", qqsessionid);
    		// uid.substring(0, 12) needs a uid of at least 12 characters, or it throws
    		// StringIndexOutOfBoundsException. The username given to gmCenter above keeps the full
    		// uid.
    		editor.putString("u", "qq_" + uid.substring(0, 12));
    		editor.putString("logintype", "3");
    		editor.commit(); 
        	
        	if(dialog != null){
        		dialog.dismiss();
        	}
        	gmCenter.checkLogin();
        }
	}
	
	/**支付结果**/
	final void onPaySuccess(final String status, String orderid) {
		// The game's listener is told first, with the raw status, before the dialog closes and the
		// toast appears. A null status reaches the listener and then throws NullPointerException
		// on equals.
		GMcenter.getPayListener().paySuccessed(status, orderid);
		if (dialog != null)
			dialog.dismiss();
		
		// Only status "1" counts as success; any other value shows the failure toast.
		if(status.equals("1"))
		{
			Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
		}
		((Activity)context).finish();
	}
	
	/**盛付通充值**/
	final void startSmcPay(String jsondata)
	{
		
		new OrderInfo().setSignFromClient(false);
		try {
			JSONObject json = new JSONObject(jsondata);
			ShengpayPaymentCallback callback = new ShengpayPaymentCallback(this);
			// jsondata must be a JSON object. A parse failure posts what 8002 to the handler
			// instead of starting the payment.
			SMCPaymentClient.performPay((Activity) context, callback, json,Stage.PROD);
		} catch (JSONException e) {
			Message msg = new Message();
        	msg.what = 8002;
        	handler.sendMessage(msg);
		}
		// The dialog closes whether or not the payment started.
		if (dialog != null){
			dialog.dismiss();
		}
	}
	/**盛付通快捷支付**/
	final void startShengpayQuickPay(String url)
	{
		String newUrl = url.replace("http://quickpay_shengpay:", "");
		String hurl = "http://api.gamesdk.example//sdkapi.php?ac=pay_order&" + newUrl;
		QuickPayShengpayTask task = new QuickPayShengpayTask(this, hurl);
		// The task runs on a new thread, so this returns at once and the dialog stays open;
		// results come back later through the task.
		new Thread(task).start();
	}
	
	
	/**支付宝充值**/
	void startPayRequest(String paymessage) {
		// Unlike the quick-pay methods, this one closes the dialog right after starting the task,
		// without waiting for its result.
		AlipayPayTask task = new AlipayPayTask(this,paymessage);
		new Thread(task).start();
		if (dialog != null){
			dialog.dismiss();
		}
	}
	/**支付宝快捷支付**/
	final void startAlipayQuickPay(String url)
	{
		// The same prefix stripping as the Shengpay quick pay, using the "quickpay_alipay:"
		// marker.
		String newUrl = url.replace("http://quickpay_alipay:", "");
		String hurl = "http://api.gamesdk.example//sdkapi.php?ac=pay_order&" + newUrl;
		QuickPayAlipayTask task = new QuickPayAlipayTask(this, hurl);
		new Thread(task).start();
	}
	/**18智付，微信快捷支付**/
	final void start18zfwxQuickPay(String url)
	{
		// The query is rebuilt from the "quickpay_18zfwx:" marker and fetched on a background
		// thread by UrlFetchTask.
		String newUrl = url.replace("http://quickpay_18zfwx:", "");
		String hurl = "http://api.gamesdk.example//sdkapi.php?ac=pay_order&" + newUrl;
		UrlFetchTask task = new UrlFetchTask(this, hurl);
		new Thread(task).start();
	}
	
	/**汇付宝微信充值**/
	final void startHeepayWxPay(String url)
	{
		// The query is rebuilt from the "quickpay_heepaywx:" marker and sent on a background
		// thread by UrlRequestTask.
		String newUrl = url.replace("http://quickpay_heepaywx:", "");
		String hurl = "http://api.gamesdk.example//sdkapi.php?ac=pay_order&" + newUrl;
		UrlRequestTask task = new UrlRequestTask(this, hurl);
		new Thread(task).start();
		
	}
	
	
	/**汇付宝充值***/
	final void startHeePayActivity(String jsondata)
	{
		try {
			JSONObject heepay = new JSONObject(jsondata);
			Intent intent = new Intent(context,HeePayActivity.class);
			
			// A token_id of "error" is treated like unparseable data: both post what 8002 instead
			// of opening HeePayActivity. getString throws JSONException if any of the five keys is
			// missing.
			if(!heepay.getString("token_id").equals("error"))
			{
        		intent.putExtra("token_id", heepay.getString("token_id"));
        		intent.putExtra("agent_id", heepay.getString("agent_id"));
        		intent.putExtra("billno", heepay.getString("billno"));
        		intent.putExtra("paytype", heepay.getString("paytype"));
        		intent.putExtra("cporderid", heepay.getString("cporderid"));
            	context.startActivity(intent);
        	}
        	else{
        		Message msg = new Message();
				msg.what = 8002;
				handler.sendMessage(msg);
        	}
		} catch (JSONException e) {
			Message msg = new Message();
			msg.what = 8002;
			handler.sendMessage(msg);
		}

		// The dialog closes on every path, whether the activity started or the error message was
		// posted.
		if (dialog != null){
			dialog.dismiss();
		}
	}
	
/**汇付宝支付宝快捷支付**/
	final void startHeepayZfbPay(String url)
	{
		// The query is rebuilt from the "quickpay_heepayzfb:" marker; the dialog stays open while
		// the task runs.
		String newUrl = url.replace("http://quickpay_heepayzfb:", "");
		String hurl = "http://api.gamesdk.example//sdkapi.php?ac=pay_order&" + newUrl;
		QuickPayHeepayZfbTask task = new QuickPayHeepayZfbTask(this, hurl);
		new Thread(task).start();
	}
	
	/**返回事件**/
	final void goBack() {
		// Back first walks the WebView history and closes the dialog only when there is no page to
		// return to.
		if (webView.canGoBack()) {
			webView.goBack();
		} else if (dialog != null) {
			dialog.dismiss();
		}
	}

	/** 关闭对话框 **/
	final void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	
	final void showProgress() {
		loadingSpinner.setVisibility(View.VISIBLE);
		// The maximum is reset to 100 on each show, so setProgress expects a value from 0 to 100.
		progressBar.setMax(100);
		progressBar.setVisibility(View.VISIBLE);
	}

	void setProgress(int progress) {
		progressBar.setProgress(progress);
	}

	final void hideProgress() {
		// GONE also frees the spinner's space, not just hides it.
		loadingSpinner.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
	}

	
	// 用系统自带浏览器打开链接
	void openInBrowser(Context context, String url) {
		Intent intent = new Intent();
		// Uses the context passed in, not the panel's field, to start the standard ACTION_VIEW
		// intent. Which app opens the URL is up to the system.
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		context.startActivity(intent);
	}


}
