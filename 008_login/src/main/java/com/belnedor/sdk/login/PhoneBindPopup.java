/*
 * Builds and shows a centred popup form that binds a phone number to the current account. The user
 * picks a dialing code from a drop-down list, types a phone number, asks for a verification code,
 * and then submits the code and the number. The constructor creates the shared field widgets,
 * loads the area name and code lists from ConfigInfo, and shows the popup at once when the context
 * is an Activity that is not finishing. The buttons call sendVerifyCode and submitBind, which
 * start SdkRequests calls with this object as the ResultCallback. onSuccess and onError clear the
 * in-flight flags, dismiss the LoadingDialog and turn each reply into a message code and text that
 * postResult hands to PhoneBindHandler.
 */
package com.belnedor.sdk.login;

import com.belnedor.sdk.register.TextSpinnerAdapter;

import com.belnedor.sdk.register.CornerButtonView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceUtils;
import com.belnedor.sdk.data.ConfigInfo;
import com.belnedor.sdk.listener.OnAccountManagerListener;
import com.belnedor.sdk.util.CallbackHolder;
import com.belnedor.sdk.util.LoadingDialog;
import com.belnedor.sdk.util.SdkRequests;
import com.belnedor.sdk.util.DisplayUtil;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;
import com.belnedor.sdk.util.IdCardUtil;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 
 * 绑定手机号
 * 
 */
public class PhoneBindPopup implements CallbackHolder.ResultCallback {
	/**
	 * Used to create every view and toast; the popup is shown only when this is an Activity.
	 */
	Context context;
	/**
	 * Created lazily in showPopupWindow and reused if that method runs again; it stays null when
	 * showInActivity skips showing.
	 */
	PopupWindow popupWindow;
	EditText phoneEdit;
	EditText verifyCodeEdit;
	OnAccountManagerListener accountManagerListener;
	private Button submitButton;
	private TextView currentAccountView;
	/**
	 * Time in whole seconds since the epoch when the last code request was let through. -1 means
	 * no request yet, or the timer was reset after a failed reply, so the next tap is sent at
	 * once.
	 */
	long lastCodeSentTime=-1;
	/**
	 * True from the moment a bind request is started until onSuccess or onError handles request
	 * code 7. While it is true, further submit taps are ignored.
	 */
	private boolean submitting;
	/**
	 * Receives the results posted by postResult. The codes used here are 2001 (bind succeeded),
	 * 2002 (code sent), 2003 (code request failed) and 3001 (bind failed or number already bound).
	 */
	protected Handler handler = new PhoneBindHandler(this);
	
	/**
	 * Takes a Message from the handler's pool, so its target is already this handler, fills in the
	 * result code and text, and queues it on the handler.
	 */
	protected void postResult(int what, String obj) {
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	/**
	 * Supplied by the caller and invoked from the popup's own dismiss callback without a null
	 * check, so it must not be null.
	 */
	private OnDismissListener dismissListener;

	private GMcenter gmCenter;
	private EditText countryNameEdit;
	private EditText countryCodeEdit;
	/**
	 * Parallel lists from ConfigInfo: the entry at index i in countryNames belongs with the entry
	 * at index i in countryCodes, and selectCountry relies on that pairing.
	 */
	private ArrayList countryNames;
	private ArrayList countryCodes;
	private ListView countryListView;
	private RelativeLayout.LayoutParams countryListParams;
	LinearLayout countryListLayout;
	/**
	 * Screen scale factor that turns every design size into pixels. For example, at density 1.5
	 * the 748 by 580 popup becomes 1122 by 870 pixels.
	 */
	private float density;
	private int popupWidth=748;
	private int popupHeight=580;

	public PhoneBindPopup(Context _context, OnAccountManagerListener accountListener,
			OnDismissListener dismiss) {
		context = _context;
		gmCenter = GMcenter.getInstance(context);
		dismissListener = dismiss;
		accountManagerListener = accountListener;
		density=DisplayUtil.getScreenScale(context);
        // The widgets read by the click handlers are created here, before buildContentView styles
        // and places them, so the layout and the handlers work on the same instances.
        currentAccountView = new TextView(context);
        phoneEdit = new EditText(context);
        verifyCodeEdit = new EditText(context);
        submitButton = new Button(context);
        // The account name is read once, at construction, and is not refreshed while the popup is
        // open.
        currentAccountView.setText(gmCenter.getUsername());
        countryNameEdit = new EditText(context);
        countryCodeEdit = new EditText(context);
        countryNames = new ArrayList();
        countryCodes = new ArrayList();
        countryListView = new ListView(context);
        countryListLayout = new LinearLayout(context);
         
        countryNames= ConfigInfo.getAreaNames();
		countryCodes=ConfigInfo.getAreaCodes();
		// Must run after the area lists are assigned, because it builds the adapter from
		// countryNames.
		initCountryList();
		
		// The popup shows itself, so the caller only needs to construct the object.
		showInActivity();
		
	}

	/**
	 * Shows nothing when the context is not an Activity or the Activity is finishing.
	 */
	private void showInActivity() {
		if (context instanceof Activity) {
			if (!((Activity) context).isFinishing()) {
				// A new TextView serves as the parent argument; with Gravity.CENTER and zero
				// offsets the popup sits in the centre of the screen.
				TextView parent = new TextView(context);
				showPopupWindow(parent);
			}
		}
	}

	private void showPopupWindow(TextView parent) {
		if(popupWindow == null){
			// Size is the design width and height times density; for example, density 2 gives 1496
			// by 1160 pixels.
			popupWindow = new PopupWindow(buildContentView(), (int)(density*popupWidth), (int)(density*popupHeight));
		}

		// Focusable so that the EditText fields inside the popup can receive keyboard input.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		/** 弹出软键盘时，调整整个界面 */
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		popupWindow.update();
		// Forwards the popup's dismissal to the caller's listener.
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				dismissListener.onDismiss();
				
			}
		});

		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	/**
	 * Returns rootLayout, a RelativeLayout that holds the header-and-form panel and, above it, the
	 * country drop-down. Because both sit in the same RelativeLayout, the drop-down can overlay
	 * the form at the position showCountryList sets.
	 */
	private View buildContentView() {
		// The size-change callback passed to CornerButtonView does nothing.
		CornerButtonView contentRootLayout=new CornerButtonView(context,density,true,true,true,new OnSizeChanged() {	
			@Override
			public void onSizeChanged(int w, int h) {
				
			}
		});
		// The panel height of 580 design units matches popupHeight, so the panel fills the popup
		// vertically.
		contentRootLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, (int)(580 * density)));
		
		RelativeLayout.LayoutParams headLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
		LinearLayout headLayout=new LinearLayout(context);
		headLayout.setLayoutParams(headLayoutParams);
		headLayout.setOrientation(LinearLayout.HORIZONTAL);
		headLayoutParams.topMargin = (int)(48*density);
		headLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		
		TextView settingText = new TextView(context);
		settingText.setTextColor(0xFFFFFFFF);
		settingText.setText("账号安全设置");
		settingText.getPaint().setFakeBoldText(true);
		settingText.setTextSize(0, 48 * density);
		headLayout.addView(settingText);

		RelativeLayout rootLayout = new RelativeLayout(context);
		rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
		
		RelativeLayout.LayoutParams formLayoutParams = new RelativeLayout.LayoutParams(-1,-2);
		LinearLayout formLayout = new LinearLayout(context);
		formLayout.setLayoutParams(formLayoutParams);
		formLayout.setOrientation(LinearLayout.VERTICAL);
		// The form starts 144 design units down, below the header, which is placed 48 units from
		// the top.
		formLayoutParams.topMargin = (int)(144 * density);
		formLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		// 当前账号
		LinearLayout.LayoutParams currentAccountLayoutParams = new LinearLayout.LayoutParams((int)(660*density),-2);
		LinearLayout currentAccountLayout = new LinearLayout(context);
		currentAccountLayout.setLayoutParams(currentAccountLayoutParams);
		currentAccountLayout.setOrientation(LinearLayout.HORIZONTAL);
		currentAccountLayout.setGravity(Gravity.CENTER_VERTICAL);

		TextView currentAccountTagView = new TextView(context);
		currentAccountTagView.setTextColor(Color.parseColor("#047fef"));
		currentAccountTagView.setText("当前账号:");
		currentAccountTagView.setTextSize(0, 30.0F * density);

		currentAccountView.setTextSize(0,30.0F * density);
		currentAccountView.setTextColor(Color.parseColor("#047fef"));

		currentAccountLayout.addView(currentAccountTagView);
		currentAccountLayout.addView(currentAccountView);

		formLayout.addView(currentAccountLayout);

		LinearLayout.LayoutParams phoneLayoutParams = new LinearLayout.LayoutParams((int)(660*density),(int)(72*density));
		phoneLayoutParams.topMargin=(int)(30*density);
		LinearLayout phoneLayout = new LinearLayout(context);
		phoneLayout.setLayoutParams(phoneLayoutParams);
		phoneLayout.setOrientation(LinearLayout.HORIZONTAL);
		phoneLayout.setGravity(Gravity.TOP);
		phoneLayout.setPadding(0, 0, 0, 0);

		LinearLayout countryLayout = new LinearLayout(context);
		countryLayout.setLayoutParams(new LinearLayout.LayoutParams((int)(196*density), (int)(72*density)));
		countryLayout.setOrientation(LinearLayout.HORIZONTAL);
		countryLayout.setBackgroundResource(ResourceUtils.getIdentifier2(context, "drawable", "game_sdk_inputbox"));

    	 // These layout params are shared by both the visible name field and the hidden code
    	 // field.
    	 LinearLayout.LayoutParams combox_editText=new LinearLayout.LayoutParams((int)(126*density),(int)(72*density));
         combox_editText.bottomMargin=0;
         combox_editText.topMargin=0;
         combox_editText.gravity=Gravity.CENTER_VERTICAL ;

        countryNameEdit.setLayoutParams(combox_editText);
        countryNameEdit.setHint("选择区号");
        countryNameEdit.setTextSize(0,  36 * density);
        countryNameEdit.setTextColor(context.getResources().getColor(ResourceUtils.getIdentifier2(context, "color", "game_sdk_black")));
        countryNameEdit.setSingleLine(true);
        countryNameEdit.setSingleLine(true);
        countryNameEdit.setPadding(0, 0, 0, 0);
        countryNameEdit.setBackground(new BitmapDrawable());
        countryNameEdit.setGravity(Gravity.CENTER);
        // Disabled so that the user cannot type an area name; only selectCountry changes it.
        countryNameEdit.setEnabled(false);
        countryNameEdit.setBackgroundResource(ResourceUtils.getIdentifier2(context, "drawable", "game_sdk_inputbox"));
        
        countryCodeEdit.setLayoutParams(combox_editText);
        // The hidden field holds the dialing code sent with both requests. The default pair set
        // below applies until the user picks from the list.
        countryCodeEdit.setVisibility(View.GONE);
        countryNameEdit.setText("大陆");
        countryCodeEdit.setText("86");
        countryLayout.addView(countryCodeEdit);
        countryLayout.addView(countryNameEdit);
        phoneLayout.addView(countryLayout);
       
      // This button opens the country drop-down.
      final LinearLayout.LayoutParams pauseButton_lp =new LinearLayout.LayoutParams((int)(72* density), (int)(72* density));
      pauseButton_lp.gravity=Gravity.CENTER_VERTICAL ;
      pauseButton_lp.setMargins(0, 0, (int)(16* density), 0);
      Button pauseButton =new Button(context);
      pauseButton.setTextColor(Color.GREEN);
      pauseButton.setLayoutParams(pauseButton_lp);
      phoneLayout.addView(pauseButton);
   
      pauseButton.setBackgroundResource(ResourceUtils.getIdentifier2(context, "drawable", "game_sdk_countrylist"));
      
      pauseButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes the soft keyboard opened from the phone field before the list is shown.
				InputMethodManager inputMethodManager=(InputMethodManager)phoneEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
				showCountryList();
			}
		});

         // createClearButton returns the button hidden; the TextWatcher below shows it only while
         // the phone field has text.
         final Button phoneDelImg = createClearButton(createIconParams(30, 30), new OnClickListener() {
					@Override
					public void onClick(View v) {
						phoneEdit.setText("");
					}
				});

		LinearLayout.LayoutParams phoneEditLayoutParams = new LinearLayout.LayoutParams((int) (448 * density), (int) (72 * density));
		LinearLayout.LayoutParams phoneEditParams = new LinearLayout.LayoutParams((int) (448 * density), (int) (72 * density));
		LinearLayout phoneEditLayout = new LinearLayout(context);
		phoneEditLayout.setLayoutParams(phoneEditLayoutParams);
		phoneEditLayout.setBackgroundResource(ResourceUtils.getIdentifier2(context, "drawable", "game_sdk_inputbox_short"));
    	 phoneEdit.setHint("请输入手机号");
			phoneEdit.setLayoutParams(phoneEditParams);
			phoneEdit.setSingleLine(true);
			phoneEdit.setGravity(Gravity.CENTER_VERTICAL);
			phoneEdit.setPadding((int)(24*density), 0, 0, 0);
			phoneEdit.setTextSize(0, 36 * density);
			phoneEdit.setTextColor(context.getResources().getColor(ResourceUtils.getIdentifier2(context, "color", "game_sdk_black")));
			phoneEdit.setBackgroundResource(ResourceUtils.getIdentifier2(context, "drawable",
					"game_sdk_inputbox"));
			
			phoneEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					if (!TextUtils.isEmpty(s))
						phoneDelImg.setVisibility(View.VISIBLE);
					else
						phoneDelImg.setVisibility(View.GONE);
				}
			});
		
		phoneEditLayout.addView(phoneEdit);
		phoneEditLayout.addView(phoneDelImg);
		phoneLayout.addView(phoneEditLayout);

		LinearLayout.LayoutParams verifyCodeLayoutParams = new LinearLayout.LayoutParams((int)(660*density),(int)(72*density));
		LinearLayout verifyCodeLayout = new LinearLayout(context);
		verifyCodeLayoutParams.topMargin=(int)(36*density);
		verifyCodeLayout.setLayoutParams(verifyCodeLayoutParams);
		verifyCodeLayout.setOrientation(LinearLayout.HORIZONTAL);
		verifyCodeLayout.setPadding(0, 0, 0, 0);
		verifyCodeLayout.setGravity(Gravity.CENTER);
		
		LinearLayout.LayoutParams verifyCodeEditLayoutParams=Utils.generateParam(412, 72,density);
		verifyCodeEditLayoutParams.gravity=Gravity.CENTER;
		LinearLayout.LayoutParams verifyCodeEditParam=Utils.generateParam(412, 72,density);
		LinearLayout.LayoutParams verifyCodeDeleteParam=Utils.generateParam(30, 30,density);
		verifyCodeDeleteParam.gravity=Gravity.CENTER_VERTICAL ;
		final LinearLayout verifyCodeEditLayout = new LinearLayout(context);
		verifyCodeEditLayout.setLayoutParams(verifyCodeEditLayoutParams);
		verifyCodeEditLayout.setBackgroundResource(ResourceUtils.getIdentifier2(context,
				"drawable", "game_sdk_inputbox"));
		verifyCodeEditLayout.setOrientation(LinearLayout.HORIZONTAL);
			
		// The TextWatcher below shows this button only while the code field has text.
		final Button verifyCodeDelete = Utils.generateButton(context, verifyCodeDeleteParam,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						verifyCodeEdit.setText("");
					}
				});
		
		verifyCodeEdit.setHint("请输入验证码");
		verifyCodeEdit.setLayoutParams(verifyCodeEditParam);
		verifyCodeEdit.setSingleLine(true);
		
		verifyCodeEdit.setGravity(Gravity.CENTER_VERTICAL);
		verifyCodeEdit.setPadding((int)(24*density), 0, 0, 0);
		verifyCodeEdit.setTextSize(0, 36 * density);
		verifyCodeEdit.setTextColor(context.getResources().getColor(ResourceUtils.getIdentifier2(context, "color", "game_sdk_black")));
		verifyCodeEdit.setBackgroundResource(ResourceUtils.getIdentifier2(context,
				"drawable", "game_sdk_inputbox"));

		verifyCodeEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(s))
					verifyCodeDelete.setVisibility(View.VISIBLE);
				else
					verifyCodeDelete.setVisibility(View.GONE);
			}

		});
		verifyCodeEditLayout.addView(verifyCodeEdit);
		verifyCodeEditLayout.addView(verifyCodeDelete);// 验证码后的删除按钮
		verifyCodeLayout.addView(verifyCodeEditLayout);
		
		LinearLayout.LayoutParams verifyCodeButtonParams = new LinearLayout.LayoutParams(
				(int)(232 * density), (int)(72 * density)); // 获取验证码按钮layout
		verifyCodeButtonParams.gravity=Gravity.CENTER;
		verifyCodeButtonParams.leftMargin = (int)(16 * density);
		LinearLayout verifyCodeButtonLayout = new LinearLayout(context);
		verifyCodeButtonLayout.setLayoutParams(verifyCodeButtonParams);
		verifyCodeButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
		verifyCodeButtonLayout.setGravity(Gravity.CENTER);// 按钮居中
		LinearLayout.LayoutParams verifyCodeParam = new LinearLayout.LayoutParams(
				(int)(232 * density), (int)(72 * density));// 获取验证码按钮
		
		final Button verifyCodeButton = new Button(context);
		verifyCodeButton.setLayoutParams(verifyCodeParam);
		verifyCodeButton.setText("获取验证码");
		verifyCodeButton.setTextColor(0xffffffff);
		verifyCodeButton.setPadding(0, 0, 0, 0);
		verifyCodeButton.getPaint().setFakeBoldText(true);
		verifyCodeButton.setTextSize(0, 36 * density);
		verifyCodeButton.setBackgroundResource(ResourceUtils.getIdentifier2(context,
				"drawable", "game_sdk_inputbox2"));
		// sendVerifyCode validates the number and allows at most one request every 60 seconds.
		verifyCodeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sendVerifyCode();
			}
		});
		verifyCodeButtonLayout.addView(verifyCodeButton);

		verifyCodeLayout.addView(verifyCodeButtonLayout);

		LinearLayout.LayoutParams inputLayoutParams = new LinearLayout.LayoutParams((int)(660 * density), -2);
		LinearLayout inputLayout = new LinearLayout(context);
		inputLayoutParams.gravity = Gravity.CENTER;
		inputLayout.setLayoutParams(inputLayoutParams);
		inputLayout.setOrientation(LinearLayout.VERTICAL);
		inputLayout.addView(phoneLayout);
		inputLayout.addView(verifyCodeLayout);
		formLayout.addView(inputLayout);
		
		LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(
				(int)(660 * density),(int)(72 * density));
		submitParams.topMargin=(int)(36 * density);
		submitButton.setLayoutParams(submitParams);
		submitButton.setGravity(Gravity.CENTER);
		submitButton.setPadding(0, 0, 0, 0);
		submitButton.setTextSize(0, 36 * density);
		submitButton.setTextColor(
				context.getResources().getColorStateList(
						ResourceUtils.getIdentifier2(context, "drawable", "game_sdk_white_base")));

		submitButton.setText("完成验证");
		submitButton.setBackgroundResource(ResourceUtils.getIdentifier2(context,"drawable", "game_sdk_inputbox2"));
		
		submitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				submitBind();
			}
		});
		

		formLayout.addView(submitButton);

		LinearLayout.LayoutParams currentAccountLayoutParams2 = new LinearLayout.LayoutParams((int)(660 * density), -2);
		currentAccountLayoutParams2.topMargin=(int)(26 * density);
		LinearLayout currentAccountLayout2 = new LinearLayout(context);
		currentAccountLayout2.setLayoutParams(currentAccountLayoutParams2);
		currentAccountLayout2.setOrientation(LinearLayout.HORIZONTAL);
		currentAccountLayout2.setGravity(Gravity.CENTER);

		TextView currentAccountView2 = new TextView(context);
		currentAccountView2.setTextColor(Color.parseColor("#047fef"));
		currentAccountView2.setText("输入的手机号用于找回密码！");
		currentAccountView2.setTextSize(0, 30.0F * density);

		currentAccountLayout2.addView(currentAccountView2);

		formLayout.addView(currentAccountLayout2);

		// Same width as the country selector. The margins are filled in by showCountryList each
		// time the list opens.
		countryListParams=new RelativeLayout.LayoutParams((int)(196* density), -2);
        countryListLayout.setLayoutParams(countryListParams);
        countryListLayout.setOrientation(LinearLayout.HORIZONTAL);
        countryListLayout.setGravity(Gravity.CENTER);
        countryListLayout.setBackgroundResource(ResourceUtils.getIdentifier2(context, "drawable", "game_sdk_downwindow"));
        countryListLayout.setVisibility(View.GONE);
        
        LinearLayout.LayoutParams countryListViewParams = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        countryListViewParams.leftMargin=(int)(15 * density);
        countryListView.setLayoutParams(countryListViewParams);
        // A transparent cache color hint keeps the list from painting a solid colour behind its
        // rows while scrolling.
        countryListView.setCacheColorHint(0);
        
        countryListLayout.addView(countryListView);
        
        countryListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The row position is passed as a String and parsed back to an index in
				// selectCountry.
				selectCountry(position+"");
			}
		});

		contentRootLayout.addView(headLayout);
		contentRootLayout.addView(formLayout);
		rootLayout.addView(contentRootLayout);
		// Added after contentRootLayout so that it draws above the form.
		rootLayout.addView(countryListLayout);
		
		// 拦截弹出所有事件
		contentRootLayout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the panel closes the drop-down, and returning true consumes the
				// event.
				hideCountryList();
				return true;
			}
		});
		return rootLayout;	
	}

	/**
	 * Checks that the trimmed code is not empty, then checks the raw length of the phone text, so
	 * only a completely empty phone field is rejected here. After that it starts the bind request
	 * with the trimmed code, trimmed phone and dialing code.
	 */
	final void submitBind() {
		if (TextUtils.isEmpty((verifyCodeEdit.getText().toString().trim()))) {
			ToastUtil
					.show(context, "验证码不能为空");
			return;
		}
		if (phoneEdit.getText().length() <=0) {
			ToastUtil.show(context, "邮箱或手机号不能为空");
			return;
		}
		// Guards against double taps: while a bind is pending, taps do nothing until the reply
		// clears submitting.
		if (!submitting) {
			SdkRequests.bindAccount(context,
					PhoneBindPopup.this, gmCenter,
					verifyCodeEdit.getText().toString().trim(), phoneEdit
							.getText().toString().trim(),countryCodeEdit
							.getText().toString().trim());
			
			submitting = true;
		}
	}

	/**
	 * Rejects numbers that IdCardUtil.isPhoneNumber refuses, then spaces requests at least 60
	 * whole seconds apart. Example: last request at 1000 and a tap at 1045 gives a delta of 45, so
	 * only a toast is shown; a tap at 1060 gives 60, so the request is sent and lastCodeSentTime
	 * becomes 1060.
	 */
	final void sendVerifyCode() {
			if (!IdCardUtil.isPhoneNumber(phoneEdit.getText().toString()
					.trim())) {
				ToastUtil.show(context, "手机有误" );
				return;
			}else{
				long nowTime=System.currentTimeMillis()/1000;
				// The first request is always sent; it only records the time.
				if(lastCodeSentTime==-1){
					lastCodeSentTime=nowTime;
					requestVerifyCode();					
				}else{
					long deltaTime=System.currentTimeMillis()/1000-lastCodeSentTime;
					if(deltaTime<60){						
						ToastUtil.show(context, "请在60秒后重新发送" );
					}else{
						// The time is recorded before the reply arrives. onSuccess resets it to -1
						// when the number is already bound or the reply cannot be parsed.
						lastCodeSentTime=nowTime;
						requestVerifyCode();
					}
				}			
		
			}
		
	}
	
	/**
	 * True while a code request is in flight. It is cleared by onSuccess with request code 10 or
	 * by onError with request code 8.
	 */
	private boolean sendingCode;
	
	/**
	 * Builds the request JSON with Utils.getCheckCodeJsonInfo from the untrimmed phone text, the
	 * session id, "2" and the dialing code. It then passes the JSON through Utils.toEncode,
	 * URL-encodes it and sends it with sendParams10. The sendingCode flag blocks overlapping
	 * requests.
	 */
	private void requestVerifyCode(){		
			if (!sendingCode) {
				String checkCodeUrl = "checkcode";
				String result=Utils.getCheckCodeJsonInfo(checkCodeUrl, context ,phoneEdit.getText().toString(), gmCenter.getSid(),"2",countryCodeEdit.getText().toString());
				String urlResult=Utils.toEncode(result);
				String encode = URLEncoder.encode(urlResult);
				SdkRequests.sendParams10(context, PhoneBindPopup.this, encode);
				sendingCode = true;
		}
	}
	
	/**
	 * The returned button starts hidden (GONE) and runs clickListener when tapped.
	 */
	public Button createClearButton(LinearLayout.LayoutParams params, View.OnClickListener clickListener) {
		Button clear = new Button(context);
		clear.setBackgroundResource(ResourceUtils.getIdentifier2(this.context, "drawable", "game_sdk_clear"));
		clear.setLayoutParams(params);
		
		clear.setVisibility(View.GONE);
		clear.setOnClickListener(clickListener);
		return clear;
	}

	/**
	 * Width and height are scaled by density, while the 10-pixel side margins are not.
	 */
	public LinearLayout.LayoutParams createIconParams(int width, int height) {
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
				(int)(width * this.density), (int)(height * this.density));
		iconParams.bottomMargin = (0);
		iconParams.topMargin = (0);
		iconParams.rightMargin = (10);
		iconParams.leftMargin = (10);
		iconParams.gravity = 21;
		return iconParams;
	}
	
	/**
	 * Request code 10 carries the reply to a code request and 7 the reply to a bind request; any
	 * other code is ignored. Both branches clear their in-flight flag first, so the user can retry
	 * whatever the outcome.
	 */
	@Override
	public void onSuccess(int httpCode, Object msg) {
		switch (httpCode) {
		case 10:
			sendingCode = false;
			LoadingDialog.dismiss();
			// A null or empty reply counts as a failed code request.
			if (msg!=null&&msg.toString().length() > 0) {
				try {
				String dataObject = Utils.jsonDecoder(msg.toString());
				if(dataObject!=null){
					JSONObject jsonObj=new JSONObject(dataObject);
					int codeState=jsonObj.getInt("code");				
					// A server code of 1 means the code was sent. -1 means the number is bound
					// elsewhere, and the timer is reset so another number can be tried at once.
					// Any other value is a failure.
					if (codeState==1) {
						postResult(2002,  "验证码已发送到"
								+ phoneEdit.getText().toString());
					} else {
						if(codeState==-1){
							lastCodeSentTime=-1;
							postResult(3001, "该手机号码已经绑定其他账号");
						}else
						{
							postResult(2003,  "验证码发送失败");
						}
					}
				}else
				{
					postResult(2003,  "验证码发送失败");					
				}
				} catch (Exception e) {
					lastCodeSentTime=-1;
					e.printStackTrace();
					postResult(2003,  "验证码发送失败");
				}
			} else {
				postResult(2003,  "验证码发送失败");
			}
			break;
			case 7:
				submitting = false;
				LoadingDialog.dismiss();
				if (msg!=null&&msg.toString().length() > 0) {
					try {
					String dataObject = Utils.jsonDecoder(msg.toString());
					if(dataObject!=null){
						JSONObject jsonObj=new JSONObject(dataObject);
						int bindStatus=jsonObj.getInt("code");	
					// A code of 1 is success, -2 means the number is bound to another account, and
					// anything else is a generic failure.
					if(bindStatus==1){
							postResult(2001,  "成功绑定"
									+ phoneEdit.getText().toString().trim());
							// Marks the configuration as checked, so other code reading ConfigInfo
							// can see that the account now has a bound phone.
							GMcenter.getConfigInfo().setIsCheck(1);
						} else {
							if(bindStatus==-2){								
								postResult(3001,  "该手机号码已经绑定其他账号");
							}else
							{
								postResult(3001,  "绑定失败");
							}
						}
					}
					
				} catch (Exception e) {
					lastCodeSentTime=-1;
					e.printStackTrace();
					postResult(3001,  "绑定失败");
				}
			}
					else {
						postResult(3001,  "绑定失败");
					}
			break;
		}
		
	}

	/**
	 * Error replies for code requests arrive under request code 8, while bind errors use 7, the
	 * same code as bind successes. Other codes are ignored.
	 */
	@Override
	public void onError(int httpCode, int msg) {
		switch (httpCode) {
		case 8:
			sendingCode = false;
			LoadingDialog.dismiss();
			postResult(2003, "验证码发送失败");				
			break;
			case 7:
				submitting = false;
				LoadingDialog.dismiss();
				postResult(3001,  "绑定失败");
			break;
		}
	}
	
	/**
	 * Places the drop-down just under the country field, overlapping it by 8 design units.
	 * Example: the field is at window position (40, 300) and is 108 pixels high at density 1.5, so
	 * the list's left margin is 40 and its top margin is 300 + 108 - 12 = 396.
	 */
	final  void showCountryList() {
		int[] location=new int[2];
		countryNameEdit.getLocationInWindow(location);
		location[1]=location[1]+countryNameEdit.getHeight()-(int)(8*density);
		countryListParams.leftMargin=location[0];
		countryListParams.topMargin=location[1];
		
		countryListLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Hides the drop-down only if it is showing, so repeated touches on the panel do nothing
	 * extra.
	 */
	final  void hideCountryList() {
	    if (this.countryListLayout.getVisibility() == View.VISIBLE)
	      this.countryListLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Parses the position string back to an index and copies the matching name and dialing code
	 * from the parallel lists into the two fields.
	 */
	private void selectCountry(String id){
		countryNameEdit.setText((CharSequence) countryNames.get(Integer.parseInt(id)));
		countryCodeEdit.setText((CharSequence) countryCodes.get(Integer.parseInt(id)));
		hideCountryList();
	}
	
    /**
     * Attaches an adapter only when the area name list is non-empty; otherwise the drop-down list
     * has no rows.
     */
    private void initCountryList() {
        String defaultName = "";
        if ((countryNames != null) && (countryNames.size() > 0)) {
        	TextSpinnerAdapter adapter=new TextSpinnerAdapter(
                    context, 36 * density, countryNames);
          
        	countryListView.setAdapter(adapter);
      }
    }
    
	
}
