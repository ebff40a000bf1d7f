/*
 * Builds and shows a popup for registering by phone number, with a region code picker, a phone
 * field, a verification code field with a send button, a password field and a register button.
 * Listener classes call back into requestCode, register, showCountryList and selectCountry.
 * requestCode and register send requests through SdkRequests with this object as the callback, and
 * onSuccess and onError route request ids 10 and 15 back here. Outcomes reach the UI as handler
 * messages. Two flags keep one request of each kind in flight, and lastSendTime enforces a
 * 60-second gap between code sends.
 */
package com.belnedor.sdk.login;

import com.belnedor.sdk.register.TextSpinnerAdapter;

import com.belnedor.sdk.register.CornerButtonView;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceUtils;
import com.belnedor.sdk.data.ConfigInfo;
import com.belnedor.sdk.listener.LoginListener;
import com.belnedor.sdk.util.CallbackHolder;
import com.belnedor.sdk.util.LoadingDialog;
import com.belnedor.sdk.util.SdkRequests;
import com.belnedor.sdk.util.DisplayUtil;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.IdCardUtil;
import com.belnedor.sdk.util.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ResultCallback so SdkRequests can report back by request id: 10 is the code send and
 * 15 is the registration.
 */
public class PhoneRegisterPopup implements CallbackHolder.ResultCallback{

	Activity activity;
	PopupWindow popupWindow;
	LoginListener listener;
	GMcenter gmCenter;
	EditText phoneInput;//手机号码
	/**
	 * Hidden field holding the dialing code that is sent with both requests; it starts at 86 and
	 * otherwise changes only through selectCountry.
	 */
	private EditText countryCodeInput;//国家区号
	/**
	 * Visible field showing the selected region name; its text is paired by index with
	 * countryCodeInput's text.
	 */
	private EditText areaCodeInput;//国家地区名称
	/**
	 * Parallel to countryCodes: the same index gives a region name and its dialing code.
	 */
	private ArrayList<String> countryNames;//国家地区名称
	private ArrayList<String> countryCodes;//国家区号集合
	private ListView countryListView;
	EditText codeInput;//验证码
	private Button codeButton;//发送验证码
	private Button registerButton;//注册
	/**
	 * Package-private so ClearPasswordListener can empty it directly.
	 */
	EditText passwordInput;//注册密码
	private Button tempButton;
	LinearLayout countryListLayout;//国家地区列表
	private RelativeLayout.LayoutParams countryListParams;
	private EditText extraInput;
	ConfigInfo userData;
	//上次发送验证码请求的时间，单位是秒
	private long lastSendTime = -1;
	/**
	 * Screen scale from DisplayUtil; every pixel size in the layout is a design value multiplied
	 * by it.
	 */
	private float scale;
	
	//手机注册框的长宽
	private int popupWidth = 374*2;
	/**
	 * Design size of the popup, scaled in showPopup; with scale 0.5 the window is 374 by 290
	 * pixels.
	 */
	private int popupHeight = 290*2;
	/**
	 * True while a code-send request (id 10) is in flight; it is set after the request is issued
	 * and cleared in onSuccess or onError.
	 */
	private boolean codeRequesting;
	/**
	 * True while a registration request (id 15) is in flight; it is cleared in onSuccess or
	 * onError.
	 */
	private boolean registerRequesting;
	
	/**
	 * Every widget is created before show() because buildLayout only configures and arranges these
	 * fields. The country lists must be loaded before setupCountryAdapter reads them. Constructing
	 * the object is enough to display the popup.
	 */
	public PhoneRegisterPopup(Activity activity, LoginListener listener, ConfigInfo userData){
		this.activity = activity;
		this.userData = userData;
		this.gmCenter=GMcenter.getInstance(activity);
		this.listener = listener;
		scale = DisplayUtil.getScreenScale(this.activity);
		phoneInput = new EditText(activity);
		areaCodeInput = new EditText(activity);
		countryCodeInput= new EditText(activity);
		countryNames=new ArrayList<String>();
		countryCodes=new ArrayList<String>();
		countryListView=new ListView(activity);
		codeInput = new EditText(activity);
		codeButton = new Button(activity);
		tempButton = new Button(activity);
		passwordInput = new EditText(activity);
		extraInput = new EditText(activity);
		registerButton = new Button(activity);
		countryListLayout=new LinearLayout(activity);
		// Replaces the empty lists created above with the region data from ConfigInfo.
		countryNames = ConfigInfo.getAreaNames();
		countryCodes= ConfigInfo.getAreaCodes();
		setupCountryAdapter();
		show();
	}

	private void show(){
		// Returns without showing when the activity is finishing, so no popup is opened over a
		// closing screen.
		if (this.activity.isFinishing()) {
			return;
		}
		// A fresh TextView serves only as the anchor argument; with Gravity.CENTER and zero
		// offsets the popup is centred.
		showPopup(new TextView(this.activity));
	}

	/**
	 * Field initializers run before the constructor body, so the handler exists even though it is
	 * declared after the constructor. Request outcomes reach the UI as messages on this handler.
	 */
	Handler handler = new RegisterHandler3(this);
	
	private void showPopup(TextView tv){
		// The layout is built once; later calls reuse the same window and only reapply its
		// settings.
		if (popupWindow == null) {
			View layout = buildLayout();
			// For example, scale 1.5 gives a window of 1122 by 870 pixels.
			popupWindow = new PopupWindow(layout,(int)(popupWidth * scale),(int)(popupHeight * scale));
		}
		// Focusable so the EditTexts can take keyboard input; ADJUST_RESIZE lets the window resize
		// when the soft keyboard opens.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setAnimationStyle(ResourceUtils.getIdentifier2(activity, "style", "game_sdk_MyAnim"));
		popupWindow.update();
		
		popupWindow.setOnDismissListener(new DismissListener3(this));
		//窗口的显示位置
		popupWindow.showAtLocation(tv, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * Builds the view tree: a CornerButtonView holds the title row and the form column, and sits
	 * in a RelativeLayout together with the country list overlay. The overlay is added last so it
	 * draws above the form, and showCountryList moves it by changing its margins. Sizes are design
	 * values times scale; for example, 36*2*scale is 72 pixels at scale 1.
	 */
	private View buildLayout() {
		CornerButtonView rl = new CornerButtonView(activity, scale, true, true, false, new CloseListener(this));
		rl.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)(popupHeight * scale)));

		
		// 标题栏
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	    LinearLayout topll = new LinearLayout(activity);
	    topll.setLayoutParams(titleParams);
	    topll.setOrientation(LinearLayout.HORIZONTAL);
	    // The title row sits 48 design units below the top of the panel.
	    titleParams.topMargin=(int)(48*scale);
	    topll.setGravity(Gravity.CENTER_HORIZONTAL);
	    
	    TextView tv = new TextView(activity);
	    tv.setTextColor(Color.WHITE);
  	    tv.setText("立即注册");
  	    tv.getPaint().setFakeBoldText(true);
  	    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale*48);
	    topll.addView(tv);
	    
	    // 输入框
  	    RelativeLayout contentRl = new RelativeLayout(activity);
  	    contentRl.setLayoutParams(new RelativeLayout.LayoutParams((int)(popupWidth * scale), (int)(popupHeight * scale)));

  	    
  	  	RelativeLayout.LayoutParams everLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
  	    LinearLayout ll = new LinearLayout(activity);
  	    // The form column starts 144 design units down, below the title.
  	    everLayoutParams.topMargin = (int)(72*2*scale);
  	    ll.setLayoutParams(everLayoutParams);
  	    ll.setOrientation(LinearLayout.HORIZONTAL);
  	    ll.setGravity(Gravity.CENTER);
  	    
  	    LinearLayout.LayoutParams edLayoutParams = new LinearLayout.LayoutParams((int)(330*2*scale), (int)(36*2*scale));
  	    LinearLayout contentll = new LinearLayout(activity);
	    contentll.setLayoutParams(edLayoutParams);
	    contentll.setOrientation(LinearLayout.HORIZONTAL);
	    contentll.setGravity(Gravity.CENTER);
	    
	    // The region box holds the hidden code field and the visible name field side by side.
	    LinearLayout countryContainer=new LinearLayout(activity);
	    LinearLayout.LayoutParams countryParams= new LinearLayout.LayoutParams((int)(98*2*scale),(int)(36*2*scale));
	    countryParams.gravity=Gravity.CENTER;
	    
	    countryContainer.setLayoutParams(countryParams);
	    countryContainer.setOrientation(LinearLayout.HORIZONTAL);
	    countryContainer.setGravity(Gravity.CENTER);
	    countryContainer.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_inputbox"));
	    

	    LinearLayout.LayoutParams areaCodeParams= new LinearLayout.LayoutParams((int)(63*2*scale),(int)(36*2*scale));
	    areaCodeParams.bottomMargin = 0;
	    areaCodeParams.topMargin = 0;
	    areaCodeParams.gravity = Gravity.CENTER;
	    
	    areaCodeInput.setLayoutParams(areaCodeParams);
	    areaCodeInput.setHint("选择区号");
	    areaCodeInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 36);
	    areaCodeInput.setTextColor(activity.getResources().getColor(ResourceUtils.getIdentifier2(activity, "color", "game_sdk_black")));
	    areaCodeInput.setSingleLine(true);
	    areaCodeInput.setPadding(0, 0, 0,0);
	    areaCodeInput.setBackground(new BitmapDrawable());
	    areaCodeInput.setGravity(Gravity.CENTER);
	    // Disabled so the region can change only through the list, which keeps the name and the
	    // code in step.
	    areaCodeInput.setEnabled(false);
	    // This background replaces the empty BitmapDrawable set above, since both calls set the
	    // same background.
	    areaCodeInput.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_inputbox"));
	    
	    // Shares areaCodeParams with areaCodeInput; because it is GONE it takes no space.
	    countryCodeInput.setLayoutParams(areaCodeParams);
	    countryCodeInput.setVisibility(View.GONE);
	    // Default selection is shown as mainland with dialing code 86, so a user who never opens
	    // the list still sends a code.
	    areaCodeInput.setText("大陆");
	    countryCodeInput.setText("86");

	    // 国家，地区整体
	    countryContainer.addView(countryCodeInput);
	    countryContainer.addView(areaCodeInput);
	    contentll.addView(countryContainer);//包含area和区号两个

	    
	    LinearLayout.LayoutParams listBtnParams=new LinearLayout.LayoutParams((int)(36*2*scale), (int)(36*2*scale));
	    listBtnParams.gravity= Gravity.CENTER_VERTICAL;
	    Button countryListBtn=new Button(activity);
	    countryListBtn.setTextColor(Color.GREEN);
	    countryListBtn.setLayoutParams(listBtnParams);
	    contentll.addView(countryListBtn);
	    countryListBtn.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_countrylist"));
	    countryListBtn.setOnClickListener(new CountryButtonListener(this));
	    
	    LinearLayout.LayoutParams numberParams = new LinearLayout.LayoutParams((int)(224*2*scale),(int)(36*2*scale));
	    numberParams.bottomMargin = 0;
	    numberParams.topMargin = 0;
	    numberParams.gravity = Gravity.CENTER_VERTICAL;
	    
	    // One params object is shared by all three clear buttons, so changing it changes the
	    // layout of every one of them.
	    LinearLayout.LayoutParams deleteBtnParams=new LinearLayout.LayoutParams((int)(15*2*scale), (int)(15*2*scale));
	    deleteBtnParams.bottomMargin = 0;
	    deleteBtnParams.topMargin = 0;
	    deleteBtnParams.rightMargin=10;
	    deleteBtnParams.leftMargin=10;
	    deleteBtnParams.gravity=Gravity.CENTER_VERTICAL | Gravity.RIGHT;
	    // createClearButton returns the button hidden; the same instance is given to
	    // PhoneTextWatcher so the watcher can act on it.
	    final Button phoneNumberButton = createClearButton(deleteBtnParams,new ClearPhoneListener(this));
	    LinearLayout phoneNumberBox=new LinearLayout(activity);
	    LinearLayout.LayoutParams phoneNumberBoxParams=new LinearLayout.LayoutParams((int)(224*2*scale), (int)(36*2*scale));
	    phoneNumberBoxParams.leftMargin=(int)(8*2*scale);
	    phoneNumberBox.setLayoutParams(phoneNumberBoxParams);
	    phoneNumberBox.setOrientation(LinearLayout.HORIZONTAL);
	    phoneNumberBox.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_inputbox"));
	    
	    phoneInput.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_inputbox"));
	    phoneInput.setLayoutParams(numberParams);
	    phoneInput.setHint("请输入手机号");
	    phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 36);
	    phoneInput.setTextColor(activity.getResources().getColor(ResourceUtils.getIdentifier2(activity, "color", "game_sdk_black")));
	    phoneInput.setSingleLine(true);
	    phoneInput.setPadding((int)(12*2*scale), 0, 0, 0);
	    phoneInput.setGravity(Gravity.CENTER_VERTICAL);

	    PhoneTextWatcher phoneTextWatcher=new PhoneTextWatcher(this,phoneNumberButton);
	    phoneInput.addTextChangedListener(phoneTextWatcher);
	    
	    // 手机号码
	    phoneNumberBox.addView(phoneInput);
	    phoneNumberBox.addView(phoneNumberButton);
	    contentll.addView(phoneNumberBox);
	    
	    LinearLayout.LayoutParams editTextLayoutParams = new LinearLayout.LayoutParams((int)(330*2*scale), (int)(36*2*scale));
	    LinearLayout editTextLayout = new LinearLayout(activity);
	    editTextLayoutParams.topMargin=(int)(18*2*scale);
	    editTextLayout.setLayoutParams(editTextLayoutParams);
	    editTextLayout.setOrientation(LinearLayout.HORIZONTAL);
	    editTextLayout.setPadding(0, 0, 0, 0);
	    editTextLayout.setGravity(Gravity.CENTER);
	    
	    LinearLayout codeLayout= new LinearLayout(activity);
	    LinearLayout.LayoutParams codeLayoutParams = new LinearLayout.LayoutParams((int)(206*2*scale), (int)(36*2*scale));
	    codeLayoutParams.gravity=Gravity.CENTER;
	    codeLayout.setLayoutParams(codeLayoutParams);
	    codeLayout.setOrientation(LinearLayout.HORIZONTAL);
	    codeLayout.setGravity(Gravity.CENTER);
	    
	    final Button clearCodeButton = createClearButton(deleteBtnParams,new ClearCodeListener(this));
	    
	    LinearLayout.LayoutParams codeInputParams = new LinearLayout.LayoutParams((int)(206*2*scale), (int)(36*2*scale));
	    codeInputParams.bottomMargin = 0;
	    codeInputParams.topMargin = 0;
	    codeInputParams.gravity = Gravity.CENTER;
	    
	    codeInput.setLayoutParams(codeInputParams);
	    codeInput.setSingleLine(true);
	    codeInput.setHint("请输入验证码");
	    codeInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36*scale);
	    codeInput.setTextColor(activity.getResources().getColor(ResourceUtils.getIdentifier2(activity, "color", "game_sdk_black")));
	    codeInput.setPadding((int)(12*2*scale),0,0,0);
	    codeInput.setSingleLine(true);
	    codeInput.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_inputbox"));
	    codeInput.setGravity(Gravity.CENTER_VERTICAL);
	    codeInput.addTextChangedListener(new CodeTextWatcher(this, clearCodeButton));
	    
	    
	    
	    LinearLayout.LayoutParams getCodeContainerParams = new LinearLayout.LayoutParams((int)(116*2*scale), (int)(36*2*scale));
	    getCodeContainerParams.gravity=Gravity.CENTER;
	    getCodeContainerParams.leftMargin=(int)(8*2*scale);
	    LinearLayout getCodeContainer = new LinearLayout(activity);
	    getCodeContainer.setLayoutParams(getCodeContainerParams);
	    getCodeContainer.setOrientation(LinearLayout.HORIZONTAL);
	    getCodeContainer.setGravity(Gravity.CENTER);
	    
	    LinearLayout.LayoutParams codeButtonParams = new LinearLayout.LayoutParams((int)(116*2*scale), (int)(36*2*scale));
	    
	    codeButton.setLayoutParams(codeButtonParams);
	    codeButton.setText("获取验证码");
	    codeButton.setTextColor(Color.WHITE);
	    codeButton.setPadding(0, 0, 0, 0);
	    codeButton.getPaint().setFakeBoldText(true);
	    codeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,36*scale);
	    codeButton.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_inputbox2"));
	    codeButton.setOnClickListener(new GetCodeListener(this));
	    
	    getCodeContainer.addView(codeButton);
	    
	    codeLayout.addView(codeInput);
	    
	    editTextLayout.addView(codeLayout);
	    editTextLayout.addView(getCodeContainer);
	    
	    // straightLayout stacks the region and phone row over the code row; straightLayout1 below
	    // it stacks the password row and the register button.
	    LinearLayout.LayoutParams straightParams = new LinearLayout.LayoutParams((int)(330*2*scale), (int)(90*2*scale));
	    LinearLayout straightLayout = new LinearLayout(activity);
	    straightParams.gravity=Gravity.CENTER;
	    straightLayout.setLayoutParams(straightParams);
	    straightLayout.setOrientation(LinearLayout.VERTICAL);
	    straightLayout.addView(contentll);
	    straightLayout.addView(editTextLayout);

	    LinearLayout.LayoutParams straightLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    LinearLayout straightLayout1 = new LinearLayout(activity);
	    straightLayout1.setLayoutParams(straightLayoutParams);
	    straightLayout1.setOrientation(LinearLayout.VERTICAL);
	    

	    
	    LinearLayout.LayoutParams passwordInputParams = new LinearLayout.LayoutParams((int)(330*2*scale), (int)(36*2*scale));
	    passwordInputParams.bottomMargin = 0;
	    passwordInputParams.topMargin = (int)(18*2*scale);
	    passwordInputParams.gravity=Gravity.CENTER_VERTICAL;
	    LinearLayout passwordLayout = new LinearLayout(activity);
	    passwordLayout.setLayoutParams(passwordInputParams);
	    passwordLayout.setOrientation(LinearLayout.HORIZONTAL);
	    passwordLayout.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_inputbox"));
	    passwordLayout.setGravity(Gravity.CENTER_VERTICAL);
	    
	    final Button clearPasswordButton = createClearButton(deleteBtnParams,new ClearPasswordListener(this));

	    
	    LinearLayout.LayoutParams passwordInputParams2 = new LinearLayout.LayoutParams((int)(330*2*scale), (int)(36*2*scale));
	    passwordInputParams2.gravity=Gravity.CENTER_VERTICAL;
	    passwordInput.setLayoutParams(passwordInputParams2);
	    passwordInput.setHint("请输入密码");
	    passwordInput.setSingleLine(true);
	    passwordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX,36*scale);
	    passwordInput.setTextColor(activity.getResources().getColor(ResourceUtils.getIdentifier2(activity, "color", "game_sdk_black")));
	    passwordInput.setPadding((int)(12*2*scale),0,0,0);
	    passwordInput.setSingleLine(true);
	    passwordInput.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_inputbox"));
	    passwordInput.setGravity(Gravity.CENTER_VERTICAL);
	    passwordInput.addTextChangedListener(new PasswordTextWatcher(this, clearPasswordButton));
	    
	    
	    LinearLayout.LayoutParams registerButtonParams = new LinearLayout.LayoutParams((int)(330*2*scale), (int)(36*2*scale));
	    registerButtonParams.topMargin=(int)(10*2*scale);
	    registerButton.setLayoutParams(registerButtonParams);
	    registerButton.setGravity(Gravity.CENTER);
	    registerButton.setPadding(0, 0, 0, 0);
	    registerButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,36*scale);
	    registerButton.setTextColor(Color.WHITE);
	    registerButton.setText("注册");
	    registerButton.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_inputbox2"));
	    registerButton.setOnClickListener(new RegisterClickListener3(this));

	    passwordLayout.addView(passwordInput);
	    passwordLayout.addView(clearPasswordButton);
	    
	    straightLayout1.addView(passwordLayout);
	    straightLayout1.addView(registerButton);
	    
	    LinearLayout.LayoutParams straightLayoutParams2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    LinearLayout outsideLayout = new LinearLayout(activity);
	    outsideLayout.setLayoutParams(straightLayoutParams2);
	    outsideLayout.setOrientation(LinearLayout.VERTICAL);
	    outsideLayout.addView(straightLayout);
	    outsideLayout.addView(straightLayout1);
	    
	    ll.addView(outsideLayout);
	    
	    /////////////////////////////////  国家地区列表//////////////////////////////
	    countryListParams=new RelativeLayout.LayoutParams((int)(80*2*scale), LayoutParams.WRAP_CONTENT);

	    // The list starts GONE and is positioned only when showCountryList sets its margins.
	    countryListLayout.setLayoutParams(countryListParams);
	    countryListLayout.setOrientation(LinearLayout.HORIZONTAL);
	    countryListLayout.setGravity(Gravity.CENTER);
	    countryListLayout.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_downwindow"));
	    countryListLayout.setVisibility(View.GONE);

	    LinearLayout.LayoutParams countryListViewParams=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	    countryListViewParams.leftMargin=(int)(15*scale);
	    countryListView.setLayoutParams(countryListViewParams);
	    // A transparent cache colour hint keeps the list from drawing a solid background while it
	    // scrolls over the window drawable.
	    countryListView.setCacheColorHint(0);
	    countryListLayout.addView(countryListView);
	    countryListView.setOnItemClickListener(new CountryItemListener(this));

	    ///////////////////////////////////////////
	    rl.addView(topll);
	    rl.addView(ll);
	    contentRl.addView(rl);
	    contentRl.addView(countryListLayout);

	    rl.setOnTouchListener(new TouchDismissListener(this));
	    // contentRl, not rl, becomes the window content, so the list overlay is a sibling of the
	    // panel and can be placed anywhere over it.
	    return contentRl;
	}
	
	/**
	 * 创建清除输入用的按钮，默认隐藏
	 */
	public Button createClearButton(LinearLayout.LayoutParams myParams,OnClickListener clickListener){
		Button clearButton=new Button(activity);
		clearButton.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_clear"));
		clearButton.setLayoutParams(myParams);
		// Starts GONE, so it takes no space in its row until it is made visible.
		clearButton.setVisibility(View.GONE);
		clearButton.setOnClickListener(clickListener);
		return clearButton;
	}

	

	/**
	 * Validates the phone number, then limits code sends to one per 60 seconds, measured in whole
	 * seconds. lastSendTime is -1 when no wait applies, and onSuccess resets it to -1 on any
	 * failure reply so the user can retry at once.
	 */
	final void requestCode(){
		if (!IdCardUtil.isPhoneNumber(phoneInput.getText().toString().trim())) {
			ToastUtil.show(activity, "手机号码有误");
			return;
		}
		long curTime = System.currentTimeMillis() /1000;
		if (lastSendTime == -1) {
			// The time is stored before the request, so the wait starts even while the request is
			// still pending.
			lastSendTime = curTime;
			sendCheckCode();
		} else {
			// Example: with 1000 stored, a click at 1059 gives 59 < 60 and is refused; a click at
			// 1060 passes and restarts the wait.
			if ((System.currentTimeMillis() / 1000) - lastSendTime < 60) {
				ToastUtil.show(activity, "请在60秒后重新发送");
				return;
			} else {
				lastSendTime = curTime;
				sendCheckCode();
			}
		}
	}

	
	/**
	 * 发送验证码请求
	 */
	private void sendCheckCode(){
		// Ignored while a code request is in flight; the flag is cleared by onSuccess or onError
		// for request id 10.
		if(!codeRequesting){
			LoadingDialog.showLoading(activity, "");
			// The JSON payload from getCheckCodeJsonInfo passes through Utils.toEncode and is then
			// URL-encoded; the phone text fills two of its arguments, followed by "3" and the
			// hidden country code.
			SdkRequests.sendParams10(activity, this, URLEncoder.encode(Utils.toEncode(Utils.getCheckCodeJsonInfo("checkcode", activity, phoneInput.getText().toString(), phoneInput.getText().toString(), "3", countryCodeInput.getText().toString() ))));
			codeRequesting=true;
		}
	}
	/**
	 * Wraps a type and text into a handler message; it is used for 2001 when the code was sent and
	 * 2002 for every failure text.
	 */
	protected void sendToHandler(int type, String message) {
		Message msg=handler.obtainMessage();
		msg.what=type;
		msg.obj=message;
		handler.sendMessage(msg);
	}
	
	/**
	 * Checks the arguments in order (phone format, password rule, a code of at least 6 characters)
	 * and stops at the first failure with a toast. The request itself is built from the current
	 * field texts and userData, and only one registration request is kept in flight.
	 */
	final void register(String account, String password3, String code) {
		if(!IdCardUtil.isPhoneNumber(account)){
			ToastUtil.show(activity, "手机号码有误");
			return;
		}
		if(!IdCardUtil.isValidPassword(password3)){
			ToastUtil.show(activity, "密码长度为6-20位,不含非法字符");
			return;
		}
		// A length under 6 also covers an empty code.
		if(code.length()<6){
			ToastUtil.show(activity, "验证码不能为空或少于6位数");
			return;
		}
		if(countryCodeInput.getText().toString()==null||countryCodeInput.getText().toString()==""){
			ToastUtil.show(activity, "请选择手机号码所在国家");
			return;
		}
		// The guard is cleared by onSuccess or onError for request id 15.
		if(!registerRequesting){
			LoadingDialog.showLoading(activity, "");
			SdkRequests.sendParams15(activity, this, URLEncoder.encode(Utils.toEncode(Utils.getPhoneJsonInfo("reg_phone", activity, phoneInput.getText().toString(), passwordInput.getText().toString(), codeInput.getText().toString(), countryCodeInput.getText().toString(), userData))));
			registerRequesting=true;
		}
	}
	
	// 将注册接口的返回码转换成界面消息
	private void handleRegisterResult(String msg) {
		Message tp = new Message();
		// 233 is the fallback when the reply cannot be parsed; it falls into the default branch
		// and sends nothing.
		int resultCode = 233;
		JSONObject finalObject=null;
		try {
			finalObject = new JSONObject(msg);
			// getInt runs before getString, so a reply that has a code but no sessionid keeps its
			// code, and the JSONException is only logged. Example: {"code":1} sets 1, the missing
			// sessionid throws, and the switch still posts what 0.
			resultCode = finalObject.getInt("code");
			finalObject.getString("sessionid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Maps server codes to handler what values: 1 becomes 0, -1 and -3 both become 1, and
		// -1111 and -1112 pass through unchanged; any other code posts nothing.
		switch (resultCode) {
		case -1112:
			tp.what = -1112;
			handler.sendMessage(tp);
			break;
		case -1111:
			tp.what = -1111;
			handler.sendMessage(tp);
			break;
		case -3:
			tp.what = 1;
			handler.sendMessage(tp);
			break;
		case -1:
			tp.what = 1;
			handler.sendMessage(tp);
			break;
		case 1:
			tp.what = 0;
			handler.sendMessage(tp);
			break;
		default:
			break;
		}
	}
	 
	 /**
	  * Handles both request ids. Each branch clears its in-flight flag and the loading dialog
	  * before reading the reply, so a null or empty reply still frees the guard but posts no
	  * message.
	  */
	 @Override
     public void onSuccess(int requestCode, Object result) {
         switch (requestCode) {
         case 10:
        	 codeRequesting=false;
        	 LoadingDialog.dismiss();
        	 if(result != null && result.toString().length() > 0) {
                  try {//1 验证码已发送 -1 / -2：手机号码已经绑定其他账号 -3 验证码有误
                      String jsonStr = Utils.jsonDecoder(result.toString());
                      // A null result from jsonDecoder is treated as a failed send.
                      if(jsonStr != null) {
                    	  JSONObject jsobj=new JSONObject(jsonStr);
                    	  int resultCode=jsobj.getInt("code");
                    	  if(resultCode==1){
                    		  // Code 1 posts 2001 with the phone number appended; every other
                    		  // outcome posts 2002 and clears lastSendTime, which lifts the
                    		  // 60-second wait.
                    		  sendToHandler(2001,"验证码已发送到"+phoneInput.getText().toString());
                    	  }else if(resultCode==-1){
                    		  lastSendTime=-1;
                    		  sendToHandler(2002, "该手机号码已经绑定其他账号");

                    	  }else if(resultCode==-2){
                    		  lastSendTime=-1;
                    		  sendToHandler(2002, "该手机号码已经绑定其他账号");

                    	  }else if(resultCode==-3){
                    		  lastSendTime=-1;
                    		  sendToHandler(2002, "验证码有误");
                    	  }else{
                    		  lastSendTime=-1;
                    		  sendToHandler(2002, "验证码发送失败");
                    	  }
                      } else {
	                      lastSendTime=-1;
	                      sendToHandler(2002, "验证码发送失败");
                      }
                  } catch(Exception ex) {
            	      // A parse error also lifts the wait but posts no message.
            	      lastSendTime=-1;
                      ex.printStackTrace();
                  }
              }
             break;
         case 15:
        	 registerRequesting=false;
        	 LoadingDialog.dismiss();
        	 if(result != null && result.toString().length() > 0) {
                 try {
                     String jsonStr = Utils.jsonDecoder(result.toString());
                     // The decoded text goes to handleRegisterResult, which posts the what value
                     // for the handler.
                     handleRegisterResult(jsonStr);
                 } catch(Exception ex) {
                     ex.printStackTrace();
                 }
             }
             break;
         default:
             break;
         }
     }
	/**
	 * A network failure for either request only frees its guard and closes the loading dialog. No
	 * message is posted and lastSendTime is kept, so a failed code send still counts toward the
	 * 60-second wait.
	 */
	@Override
	public void onError(int requestCode, int error) {
		 switch (requestCode) {
         case 10:
        	 codeRequesting=false;
        	 LoadingDialog.dismiss();
             break;
         case 15:
        	 registerRequesting=false;
        	 LoadingDialog.dismiss();
             break;
         default:
             break;
         }
	}
	
	/**
	 * 显示国家区号的列表
	 */
	final void showCountryList(){
		// Places the list just under the region field, using the field's window position as
		// margins inside contentRl, which fills the popup window. The list overlaps the field by 8
		// design units; for example, y 300, height 72 and scale 1 give topMargin 364.
		int location[]=new int[2];
		areaCodeInput.getLocationInWindow(location);
		Utils.E("location"+location.toString()+"00"+location[0]);
		location[1]=location[1]+areaCodeInput.getHeight()-(int)(8*scale);
		countryListParams.leftMargin=location[0];
		countryListParams.topMargin=location[1];
		// Changing visibility from GONE requests a layout pass, which applies the new margins.
		countryListLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 隐藏国家区号的列表
	 */
	final void hideCountryList(){
		// Hides the list only when it is visible, so repeated calls have no further effect.
		if(countryListLayout.getVisibility()==View.VISIBLE){
			countryListLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 选择区号之后的显示和背后的数据
	 */
	final void selectCountry(String selectCountryPosition){
		// The position arrives as text and indexes both lists, so names and codes must share order
		// and length. For example, "0" selects the first name and its code; a non-numeric value
		// throws NumberFormatException and an out-of-range one throws IndexOutOfBoundsException.
		areaCodeInput.setText(countryNames.get(Integer.parseInt(selectCountryPosition)));
		countryCodeInput.setText(countryCodes.get(Integer.parseInt(selectCountryPosition)));
		hideCountryList();
	}
	
	private void setupCountryAdapter(){
		String countryName="";
		// With no region names the list gets no adapter, so opening it shows nothing and the
		// default code 86 remains.
		if(countryNames!=null&&countryNames.size()>0){
			// A text size of 36*scale matches the input fields.
			TextSpinnerAdapter countryAdapter=new TextSpinnerAdapter(activity, 36*scale, countryNames);
			countryListView.setAdapter(countryAdapter);
		}
	}

}
