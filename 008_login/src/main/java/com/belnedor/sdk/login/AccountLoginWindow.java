/*
 * Builds and shows a popup account-and-password login form. The form also offers a dropdown of
 * accounts remembered on the device, password-recovery and registration links, and optional
 * third-party login icons. The constructor loads saved usernames from PrefsStore into
 * savedAccounts, binds them to the list, optionally prefills the last user's credentials, and
 * posts a DeferredRunnable. Clicks go to small listener classes that keep a reference to this
 * window and use its package-visible members. Request code 3 results arrive in onSuccess/onError,
 * and a successful response is stored and then handed to LoginResultHandler as a Message, so the
 * login is completed on the handler's thread.
 */
package com.belnedor.sdk.login;

import com.belnedor.sdk.register.StringListAdapter;

import com.belnedor.sdk.register.CornerButtonView;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceUtils;
import com.belnedor.sdk.data.PrefsStore;
import com.belnedor.sdk.data.ConfigInfo;
import com.belnedor.sdk.listener.LoginListener;
import com.belnedor.sdk.listener.DialogListener;
import com.belnedor.sdk.util.CallbackHolder;
import com.belnedor.sdk.util.LoadingDialog;
import com.belnedor.sdk.util.DisplayUtil;
import com.belnedor.sdk.util.CryptoUtil;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountLoginWindow implements DialogListener, CallbackHolder.ResultCallback {
	Activity activity;
	PopupWindow popupWindow;
	EditText accountEdit;
	EditText passwordEdit;
	LinearLayout accountListLayout;
	LoginListener loginListener;
	private WebView webView;
	private String gameId;
	private String appKey;
	private float scale;
	private ListView accountListView;
	/**
	 * Shorthand for a match-parent size, used for full-width layout params throughout
	 * buildLoginView.
	 */
	private final int fillSize = FrameLayout.LayoutParams.FILL_PARENT;
	private  RelativeLayout.LayoutParams loginParams;
	private RelativeLayout.LayoutParams accountListParams;
	
	private LinearLayout headerLayout;
	private LinearLayout footerLayout;
	/**
	 * Position i in this list matches the preference keys "username_i" and "password_i", so list
	 * order must follow the stored index order.
	 */
	ArrayList<String> savedAccounts;
	private ProgressBar progressBar;
	private boolean rememberAccount;
	private ProgressBar loadingBar;
	/**
	 * Cleared whenever a request-code-3 result or error arrives; it is only ever reset to false in
	 * this class.
	 */
	boolean requesting;
	ConfigInfo loginConfig;
	/**
	 * Design-space size of the popup in pixels; it is multiplied by scale, so a scale of 1.5 gives
	 * a 1122 x 870 window.
	 */
	private int designWidth = 748;
	private int designHeight = 580;

	public AccountLoginWindow(Activity context, Boolean aBoolean, String appKey, String gameId,
                              LoginListener loginListener, ConfigInfo loginConfig) {
		this.appKey = appKey;
		this.gameId = gameId;
		this.activity = context;
		// When true, the account and password fields are prefilled below with the last stored user
		// id and password.
		rememberAccount = aBoolean;
		accountEdit = new EditText(context);
		passwordEdit = new EditText(context);
		accountListView = new ListView(context);
		accountListLayout = new LinearLayout(context);
		headerLayout = new LinearLayout(context);
		footerLayout = new LinearLayout(context);
		this.loginListener = loginListener;
		this.loginConfig = loginConfig;
		webView = new WebView(context);
		progressBar = new ProgressBar(context);
		loadingBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);

		scale = DisplayUtil.getScreenScale(context);
		popupWindow = null;
		// Reads the stored count and then each "username_i" in ascending order, so list position
		// equals preference index.
		savedAccounts = new ArrayList<String>();
		int savedAccountSize = PrefsStore.getUserCount(
				activity);
		String username;
		for (int i = 0; i < savedAccountSize; i++) {
			username = PrefsStore.getString(
					activity,
					"username_" + i);
			savedAccounts.add(username);
		}
		// Runs before the popup exists, so the list already has its adapter when buildLoginView
		// adds it to the layout.
		setupAccountAdapter();
		// Both branches schedule the same deferred step; the only difference is whether the fields
		// are prefilled.
		if (aBoolean) {
			scheduleInit();
			accountEdit.setText(PrefsStore
					.getUserId(activity));
			passwordEdit.setText(PrefsStore
					.getPassword(activity));
			// Puts the caret after the prefilled account name rather than at the start.
			accountEdit.setSelection(accountEdit.getText().length());
		} else {
			scheduleInit();
		}
	}

	private void scheduleInit() {
		// new Handler() binds to the calling thread's looper, so the runnable runs only after this
		// constructor and the current message finish.
		new Handler().post(new DeferredRunnable(this));
	}

	/*
	 * 显示登录框
	 */
	void showPopWindow(Context mContext) {
		// An existing window is dismissed but kept; because popupWindow is not reset here, a later
		// call reuses the same window and views instead of rebuilding them.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}

		if (popupWindow == null) {
			// The content view and its size are both derived from the design dimensions times
			// scale.
			popupWindow = new PopupWindow(buildLoginView(),
					(int) (scale * designWidth),
					(int) (scale * designHeight));
		}
		// 可以聚焦
		popupWindow.setFocusable(true);
		// 空白处不可点击
		popupWindow.setOutsideTouchable(false);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setAnimationStyle(ResourceUtils.getIdentifier2(activity, "style",
                "game_sdk_PopupAnimation"));
		popupWindow.update();
		TextView anchor=new TextView(activity);
		Utils.E("createPopWindow"+"  "+activity.toString());
		// Centered with zero offsets, using a new TextView as the parent view argument.
		popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}

	/**
	 * 构造loginView
	 */
	private View buildLoginView() {
		RelativeLayout layout = new RelativeLayout(activity);
		layout.setLayoutParams(new RelativeLayout.LayoutParams((int) (designWidth*scale), (int) (designHeight*scale)));
		// Receives this window, which implements DialogListener, along with scale and three flags.
		CornerButtonView sl = new CornerButtonView(activity, scale, false, false, true, this);
		loginParams = new RelativeLayout.LayoutParams(fillSize, (int) (580 * scale));
		sl.setLayoutParams(loginParams);

		// 登录标题
		RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(
				fillSize, FrameLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout layout15 = new LinearLayout(activity);
		layout15.setLayoutParams(l);
		layout15.setOrientation(LinearLayout.HORIZONTAL);
		// The margin is set after setLayoutParams, but it still applies because the same params
		// object is shared.
		l.topMargin = (int) (48 * scale);
		layout15.setGravity(Gravity.CENTER_HORIZONTAL);
		TextView textView2 = new TextView(activity);
		textView2.setTextColor(Color.WHITE);
		textView2.setText("账号登录");
		TextPaint paint = textView2.getPaint();
		paint.setFakeBoldText(true);
		textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48 * scale);

		layout15.addView(textView2);
		// 输入框

		RelativeLayout.LayoutParams l1 =new RelativeLayout.LayoutParams(
				fillSize, FrameLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout inputLayout = new LinearLayout(activity);
		inputLayout.setLayoutParams(l1);
		inputLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Puts the input block 144 design pixels from the top, below the title placed at 48.
		l1.topMargin = (int) (144 * scale);
		inputLayout.setGravity(Gravity.CENTER);

		// 账号输入
		LinearLayout.LayoutParams l2 = new  LinearLayout.LayoutParams((int) (660*scale),
				(int) (72*scale));

		LinearLayout inputTextLayout = new LinearLayout(activity);
		inputTextLayout.setLayoutParams(l2);
		inputTextLayout.setOrientation(LinearLayout.HORIZONTAL);

		Drawable drawablebg = activity.getResources().getDrawable(ResourceUtils.getIdentifier2(activity, "drawable","game_sdk_inputbox"));
		Utils.setBackground(inputTextLayout,drawablebg);
		inputTextLayout.setGravity(Gravity.CENTER);

		LinearLayout.LayoutParams l3 = new LinearLayout.LayoutParams(
				(int) (33 * scale), (int) (30 * scale));
		l3.leftMargin = (int) (8 * scale);
		l3.gravity = Gravity.CENTER_VERTICAL;

		// The account field is 600 wide, leaving room for the 60-wide dropdown button inside the
		// 660-wide row (600 + 60 = 660).
		LinearLayout.LayoutParams l4 = new  LinearLayout.LayoutParams((int) (600*scale),
				(int) (72*scale));
		l4.bottomMargin = 0;
		l4.topMargin = (int) (0 * scale);
		l4.gravity = Gravity.CENTER;

		accountEdit.setPadding((int) (24 * scale), 0, 0, 0);
		accountEdit.setLayoutParams(l4);
		accountEdit.setHint("账号/手机号");
		accountEdit.setHintTextColor(Color.GRAY);
		accountEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * scale);
		accountEdit.setTextColor(activity.getResources().getColor(ResourceUtils.getIdentifier2(activity, "color","game_sdk_black")));
		accountEdit.setSingleLine(true);
		Utils.setBackground(accountEdit);
		accountEdit.setGravity(Gravity.CENTER_VERTICAL);
		inputTextLayout.addView(accountEdit);

		// 密码输入
		LinearLayout.LayoutParams l5 = new  LinearLayout.LayoutParams((int) (660*scale),
				(int) (72*scale));

		LinearLayout inputTextLayout2 = new LinearLayout(activity);
		l5.topMargin = (int) (36 * scale);
		inputTextLayout2.setLayoutParams(l5);
		inputTextLayout2.setOrientation(LinearLayout.HORIZONTAL);

		Utils.setBackground(inputTextLayout2,drawablebg);
		inputTextLayout2.setGravity(Gravity.CENTER_VERTICAL);

		LinearLayout.LayoutParams l6 = new  LinearLayout.LayoutParams((int) (660*scale),
				(int) (72*scale));
		l6.bottomMargin = 0;
		l6.topMargin = (int) (0 * scale);
		l6.gravity = Gravity.CENTER;

		passwordEdit.setPadding((int) (24 * scale), 0, 0, 0);
		passwordEdit.setLayoutParams(l6);
		passwordEdit.setHint("密码");
		passwordEdit.setHintTextColor(Color.GRAY);
		passwordEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * scale);
		passwordEdit.setTextColor(activity.getResources().getColor(ResourceUtils.getIdentifier2(activity, "color","game_sdk_black")));
		passwordEdit.setSingleLine(true);

		Utils.setBackground(passwordEdit,drawablebg);
		passwordEdit.setGravity(Gravity.CENTER_VERTICAL);
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// Password edits are reported to InputWatcher, which is given this window.
		passwordEdit.addTextChangedListener(new InputWatcher(this));
		inputTextLayout2.addView(passwordEdit);

		//账号列表按钮
		LinearLayout.LayoutParams l8 = new  LinearLayout.LayoutParams((int) (60 * scale),
				(int) (72 * scale));
		l8.gravity = Gravity.CENTER_VERTICAL;
		Button orderBtn =new Button(activity);
		orderBtn.setTextColor(Color.GREEN);
		orderBtn.setLayoutParams(l8);
		// Added after accountEdit, so the button sits at the right end of the account row.
		inputTextLayout.addView(orderBtn);
		orderBtn.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_accountlist"));
		orderBtn.setOnClickListener(new ToggleVisibilityListener(this));

		// 登录
		LinearLayout.LayoutParams l60 = new  LinearLayout.LayoutParams((int) (660*scale),
				(int) (72*scale));

		LinearLayout inputTextLayout3 = new LinearLayout(activity);

		l60.topMargin = (int) (36 * scale);
		inputTextLayout3.setLayoutParams(l60);
		inputTextLayout3.setOrientation(LinearLayout.HORIZONTAL);
		inputTextLayout3.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_login"));
		inputTextLayout3.setGravity(Gravity.CENTER_VERTICAL);

		LinearLayout.LayoutParams l40 = new  LinearLayout.LayoutParams((int) (660*scale),
				(int) (72*scale));
		l40.bottomMargin = 0;
		l40.topMargin = (int) (0 * scale);
		l40.gravity = Gravity.CENTER;
		Button button = new Button(activity);
		button.setLayoutParams(l40);
		button.setText("登录");
		button.setTextColor(Color.WHITE);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * scale);
		button.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_inputbox2"));
		button.setSingleLine(true);
		button.setGravity(Gravity.CENTER);
		button.setPadding(0, 0, 0, 0);
		TextPaint paint2 = button.getPaint();
		paint2.setFakeBoldText(true);

		inputTextLayout3.addView(button);

		/*
		 * 第一行
		 */
		LinearLayout.LayoutParams l9 = new  LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		l9.gravity = Gravity.CENTER_HORIZONTAL;

		LinearLayout layout2 = new LinearLayout(activity);
		layout2.setLayoutParams(l9);
		layout2.setOrientation(LinearLayout.VERTICAL);
		layout2.addView(inputTextLayout);
		layout2.addView(inputTextLayout2);

		layout2.addView(inputTextLayout3);

		LinearLayout.LayoutParams l10 = new  LinearLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		l10.topMargin = (int) (56 * scale);

		/*
		 * 第二行
		 */
		LinearLayout layout3 = new LinearLayout(activity);
		layout3.setLayoutParams(l10);
		layout3.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams l12 = new  LinearLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, (int) (60 * scale));
		l12.bottomMargin = 0;
		l12.topMargin = (int) (0 * scale);
		l12.gravity = Gravity.CENTER;

		//忘记密码

		TextView textView4 = new TextView(activity);
		textView4.setLayoutParams(l12);
		textView4.setText("忘记密码？");
		paint = textView4.getPaint();
		paint.setFakeBoldText(true);
		textView4.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);
		textView4.setTextColor(Color.rgb(0x05, 0x75, 0xfb));
		textView4.setPadding(0, 0, 0, 0);

		layout3.addView(textView4);

		textView4.setOnClickListener(new DismissClickListener(this));

		// The third-party icons are built only when the global config reports ThirdStatus 1. Of
		// the three icons built, only the first two are added to the row.
		if (GMcenter.getConfigInfo().getThirdStatus()==1) {
			LinearLayout.LayoutParams l16 = new  LinearLayout.LayoutParams(
					(int) (50 * scale), (int) (50 * scale));
			l16.bottomMargin = (int) (0 * scale);
			l16.topMargin = (int) (0 * scale);
			l16.leftMargin = (int) (30 * scale);
			l16.gravity = Gravity.CENTER;
			// qq登录

			ImageView imageView = new ImageView(activity);
			imageView.setLayoutParams(l16);
			imageView.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_qq"));
			imageView.setOnClickListener(new QqLoginClickListener2(this));
			// 新浪微博登录

			ImageView imageView3 = new ImageView(activity);
			imageView3.setLayoutParams(l16);
			imageView3.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_sina"));
			imageView3.setOnClickListener(new SinaLoginClickListener2(this));
			// 微信登录

			ImageView imageView5 = new ImageView(activity);
			imageView5.setLayoutParams(l16);
			imageView5.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_weixin"));
			imageView5.setOnClickListener(new WeixinLoginClickListener(this));

			layout3.addView(imageView);
			layout3.addView(imageView3);
		}

		//一键注册

		TextView textView5 = new TextView(activity);
		textView5.setLayoutParams(l12);
		textView5.setText("一键注册");
		paint = textView5.getPaint();
		paint.setFakeBoldText(true);
		textView5.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);
		textView5.setTextColor(Color.rgb(0x05, 0x75, 0xfb));
		// The left padding depends on whether the icon row is present: 40 design pixels when it
		// is, 240 when it is not.
		if (GMcenter.getConfigInfo().getThirdStatus()==1) {
			textView5.setPadding((int) (40 * scale), 0, 0, 0);
		}else {
			textView5.setPadding((int) (240 * scale), 0, 0, 0);
		}
		// The one-click register link is added only when OneRegister is 1, though its click
		// listener is attached either way.
		if(loginConfig.getOneRegister() ==1){
			layout3.addView(textView5);
		}

		textView5.setOnClickListener(new RegisterClickListener5(this));
		//立即注册	

		LinearLayout.LayoutParams l17 = new  LinearLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, (int) (60 * scale));
		l17.bottomMargin = 0;
		l17.topMargin = (int) (0 * scale);
		TextView textView6 = new TextView(activity);
		textView6.setLayoutParams(l17);
		textView6.setText("立即注册");
		paint = textView6.getPaint();
		paint.setFakeBoldText(true);
		textView6.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);
		textView6.setTextColor(Color.rgb(0x05, 0x75, 0xfb));
		textView6.setPadding((int) (36 * scale), 0, 0, 0);

		layout3.addView(textView6);
		textView6.setOnClickListener(new RegisterClickListener4(this));

		LinearLayout.LayoutParams l11 = new  LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout layout4 = new LinearLayout(activity);
		layout4.setLayoutParams(l11);
		layout4.setOrientation(LinearLayout.VERTICAL);


		layout4.addView(layout2);
		layout4.addView(layout3);

		inputLayout.addView(layout4);
		sl.addView(layout15);
		sl.addView(inputLayout);

		button.setOnClickListener(new LoginClickListener2(this));

		// Kept in a field so showAccountList can move the dropdown by changing its margins.
		accountListParams = new RelativeLayout.LayoutParams((int) (600 * scale),
				FrameLayout.LayoutParams.WRAP_CONTENT);
		accountListLayout.setLayoutParams(accountListParams);
		accountListLayout.setOrientation(LinearLayout.HORIZONTAL);
		accountListLayout.setGravity(Gravity.CENTER);
		accountListLayout.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_downwindow"));
		// The dropdown starts hidden and only becomes visible through showAccountList.
		accountListLayout.setVisibility(View.GONE);

		LinearLayout.LayoutParams paramsone = new LinearLayout.LayoutParams(fillSize,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		paramsone.leftMargin = (int) (15 * scale);
		accountListView.setLayoutParams(paramsone);
		accountListView.setCacheColorHint(Color.TRANSPARENT);
		accountListLayout.addView(accountListView);

		accountListView.setOnItemClickListener(new AccountItemClickListener2(this));

		// accountListLayout is added last, so within the RelativeLayout it is drawn above the form
		// it overlaps.
		layout.addView(sl);
		layout.addView(footerLayout);
		layout.addView(accountListLayout);
		// Touches on the form body go to OutsideTouchListener2, which is given this window.
		sl.setOnTouchListener(new OutsideTouchListener2(this));

		return layout;
	}

	/*
	 * 设置账号列表适配器
	 */
	private void setupAccountAdapter() {
		// With no saved accounts, no adapter is set and the dropdown stays empty. In the code here
		// this is called only from the constructor, so accounts saved later do not appear until a
		// new window is built.
		if (savedAccounts != null && savedAccounts.size() > 0) {
			StringListAdapter adapter = new StringListAdapter(
					activity, 26 * scale, savedAccounts);
			accountListView.setAdapter(adapter);
		}
	}

	/*
	 * 填充账号
	 */
	void fillAccount(String accountname) {
		accountEdit.setText(accountname);
		accountEdit.setSelection(accountname.length());
		// When no saved name matches, index stays 0 and "password_0" is loaded. With duplicate
		// names, the last match wins; for example, a name stored at positions 1 and 3 loads
		// "password_3".
		int index = 0;
		if (accountname != "") {
			for (int i = 0; i < savedAccounts.size(); i++)
				if (savedAccounts.get(i).equals(accountname))
					index = i;
		}
		String password = PrefsStore.getString(
				activity, "password_" + index);
		passwordEdit.setText(password);
		hideAccountList();
	}

	/**
	 * The field initializer runs before the constructor body, so the handler is bound to the
	 * looper of the thread that constructs the window.
	 */
	Handler handler = new LoginResultHandler(this);

	/**
	 * 处理登录用户信息
	 */
	private void handleLoginResponse(String result) {

		JSONObject jsonObject;
		// Every field defaults to 0 or null, and a missing key stops parsing at that key. So a
		// reply with code 1 but no "ischeck" still counts as success, with sid set and the check
		// flag, real-name flag and uid left at 0.
		int code = 0, isCheak = 0, shiMing = 0, uid = 0;
		String sid = null;
		try {
			jsonObject = new JSONObject(result);
			code = jsonObject.getInt("code");
			sid = jsonObject.getString("sessionid");
			isCheak = jsonObject.getInt("ischeck");
			shiMing = jsonObject.getInt("isshiming");
			uid = jsonObject.getInt("uid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Only code 1 stores the session and the flags and notifies the handler; any other code is
		// just logged.
		if (code == 1) {
			PrefsStore.saveSessionId(activity, sid);
			GMcenter.getInstance(activity)
			.setUid(uid);
			GMcenter.getConfigInfo()
			.setIsCheck(isCheak);
			GMcenter.getConfigInfo().setIsShiming(shiMing);
			Message msg = new Message();
			msg.what = code;
			// The stored user id is attached, but LoginResultHandler's success case reads the text
			// fields instead of this object.
			msg.obj = PrefsStore.getUserId(activity);
			handler.sendMessage(msg);
		} else {
			Utils.E("first Login Error");
		}
	}

	/**
	 * 隐藏已保存的账号列表
	 */
	final void hideAccountList() {
		if (accountListLayout.getVisibility() == View.VISIBLE) {
			accountListLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示已保存的账号列表
	 */
	final void showAccountList() {
		final int[] location = new int[2];
		accountEdit.getLocationInWindow(location);
		Utils.E("showAccountList" + location.toString());
		// Window coordinates of the account field, moved to just under it with an 8-design-pixel
		// overlap. For example, y 300, height 108 and scale 1.5 give a top of 300 + 108 - 12 =
		// 396.
		location[1] += accountEdit.getHeight() - (int) (8 * scale);

		accountListParams.leftMargin = location[0];
		accountListParams.topMargin = location[1];
		accountListLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClose() {
		//关闭界面
		GMcenter.getInstance(activity).getLoginListener().logcancelSuccessed("1");
		popupWindow.dismiss();
	}

	@Override
	public void onBack() {

	}

	@Override
	public void onSuccess(int requestCode, Object parseJSON) {
		// Only request code 3 is handled; any other code is ignored.
		switch (requestCode) {
		case 3:
			requesting = false;
			LoadingDialog.dismiss();
			if (parseJSON != null && parseJSON.toString().length() > 0) {
				JSONObject jsonObject;
				int code = 0;
				try {
					// The plain network-failure text is checked before decoding, so that reply
					// shows a toast instead of being parsed as JSON.
					if(parseJSON.toString().equals("网络连接失败")){
						ToastUtil.show(this.activity, "网络连接失败");
						return;
					}
					// Utils.jsonDecoder turns the raw reply into the JSON text that is checked
					// here and parsed again in handleLoginResponse.
					String message =Utils.jsonDecoder(parseJSON.toString());
					jsonObject = new JSONObject(message);
					code = jsonObject.getInt("code");
					// On code 1, handleLoginResponse stores the session and queues the success
					// message. Any other code queues what = -1, which reports failure.
					if (code == 1) {
						handleLoginResponse(message);
						GMcenter.getInstance(activity).showFloatingView();
					} else {
						//错误
						Message msg = new Message();
						msg.what = -1;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	public void dismissWindow() {
		popupWindow.dismiss();
	}

	@Override
	public void onError(int requestCode, int arg) {
		// On error, only the in-flight flag and the loading dialog are reset; no listener is
		// called.
		switch (requestCode) {
		case 3:
			requesting = false;
			LoadingDialog.dismiss();

			break;
		}
	}

	/**
	 * 启动该游戏对应的统一支付sdk（如果已安装就启动；如果未安装，就安装）
	 */
	final void launchPaySdk(String payFrom) {
		LoadingDialog.dismiss();
		// If the pay app is installed, its MainActivity is started for a result. Otherwise the
		// bundled package is copied to the app's files directory and the system installer is
		// opened.
		if (Utils.isInstallApp(activity,
                "com.cy.sdk.pay")) {
			ComponentName componentName = new ComponentName(
                    "com.cy.sdk.pay",
                    "com.cy.sdk.pay.MainActivity");
			Intent intent = new Intent();
			intent.setComponent(componentName);
			// 将sign传过去
			intent.putExtra(
					"sign",
					CryptoUtil.encrypt("YOUR_SIGN_KEY".getBytes()));
			intent.putExtra("way", payFrom);
			// Request code 1000 comes back to the host activity's onActivityResult, not to this
			// class.
			activity.startActivityForResult(intent,
					1000);
			// A loading dialog stays up while the pay activity runs; it is dismissed at the start
			// of the next call.
			LoadingDialog.showLoading(activity,
					"");

		} else {
			// 安装
			FileOutputStream out = null;
			try {
				// Read from the classpath path "/assets/MediatorSDK.apk" through the activity's
				// class.
				InputStream in = activity.getClass()
						.getResourceAsStream(
								"/assets/MediatorSDK.apk");
				out = activity.openFileOutput(
						"MediatorSDK.apk",
						Context.MODE_WORLD_READABLE);
				// Copies the stream in 1 KB chunks until read returns -1.
				byte[] buffer = new byte[1024];
				int read = 0;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
				out.flush();
				in.close();
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The path matches where openFileOutput wrote the file. The install intent is started
			// whether or not the copy above succeeded.
			File file = new File(activity.getFilesDir()
					.getPath()
					+ "/" + "MediatorSDK.apk");
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			activity.startActivity(intent);
		}
		// The login popup is closed in both branches.
		popupWindow.dismiss();
	}
}
