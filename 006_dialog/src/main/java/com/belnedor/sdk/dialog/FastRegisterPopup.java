/*
 * Builds and shows a fixed-size registration popup with username, password and confirm-password
 * fields, then drives the register request. The constructor creates the input views and
 * immediately shows the popup, and buildContent lays them out inside a CornerButtonView frame
 * whose close and back callbacks dismiss it. A click on the register button runs submitRegister,
 * which validates the input and sends one request at a time, guarded by the requesting flag. The
 * request layer answers through onSuccess or onError with action 16. A parsed response code
 * becomes a Handler message, and the Handler either shows a toast or, on success, stores the
 * credentials and opens a LoginDialog.
 */
package com.belnedor.sdk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.register.CornerButtonView;
import com.belnedor.sdk.center.ResourceUtils;
import com.belnedor.sdk.data.PrefsStore;
import com.belnedor.sdk.data.ConfigInfo;
import com.belnedor.sdk.listener.LoginListener;
import com.belnedor.sdk.listener.DialogListener;
import com.belnedor.sdk.net.model.RequestState;
import com.belnedor.sdk.util.SdkRequests;
import com.belnedor.sdk.util.DisplayUtil;
import com.belnedor.sdk.util.IdCardUtil;
import com.belnedor.sdk.util.CallbackHolder;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CallbackHolder.ResultCallback so the request started in submitRegister reports back
 * through onSuccess and onError; the popup is already showing when the constructor returns, so
 * callers only need to construct it.
 */
@SuppressLint({ "HandlerLeak", "DefaultLocale" })
public class FastRegisterPopup implements CallbackHolder.ResultCallback{
	
	private Activity activity;
	private PopupWindow popup;
	// Scale factor from DisplayUtil.getScreenScale; every size in the layout is a design value
	// multiplied by it.
	private float density;
	// Design-unit size of the popup, converted to pixels once in showPopup; at a density of 1.5
	// this gives 1122 by 870 px. The height matches the 580 used for the content frame.
	private int popupWidth = 748;
	private int popupHeight = 580;
	private EditText usernameInput;
	private EditText passwordInput;
	private EditText confirmPasswordInput;
	private Button registerButton;
	// True while a register request is in flight; it is set after sending and cleared by either
	// callback for action 16, so repeated clicks send nothing until the answer arrives.
	private boolean requesting;
	private ConfigInfo userInfo;
	private GMcenter center;
	private ArrayList<String> accounts = new ArrayList<String>();
	private RequestState requestState = new RequestState();
	private LoginListener listener;
	@SuppressWarnings("deprecation")
	public FastRegisterPopup(final Activity activity,LoginListener listener,ConfigInfo userInfo2) {
		this.activity = activity;
		this.userInfo = userInfo2;
		center = GMcenter.getInstance(this.activity);
		this.listener = listener;
		density = DisplayUtil.getScreenScale(this.activity);
		this.usernameInput = new EditText(this.activity); 
		this.passwordInput = new EditText(this.activity); 
		this.confirmPasswordInput = new EditText(this.activity); 
		this.registerButton = new Button(this.activity); 
		
		showIfActive();
	}

	// instanceof is false for a null reference, so a null or finishing activity gets no popup and
	// popup stays null.
	private void showIfActive() {
		if (activity instanceof Activity
				&& !activity.isFinishing()) {
			
			// A new TextView serves only as the parent argument of showAtLocation; it is never
			// added to a layout.
			TextView anchor = new TextView(activity);
			
			showPopup(anchor);
		}
	}

	private void showPopup(TextView anchor) {

		// The PopupWindow and its content are built once; later calls reuse them and only reapply
		// the settings below.
		if (popup == null) {
			popup = new PopupWindow(
					buildContent(),
					(int) (density * popupWidth),
					(int) (density * popupHeight));
		}

		// Focusable so the EditText fields can take keyboard input; outside touches do not dismiss
		// it, and ADJUST_RESIZE lets the window shrink when the soft keyboard opens.
		popup.setFocusable(true);
		popup.setOutsideTouchable(false);
		popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		popup.setAnimationStyle(ResourceUtils.getIdentifier2(
				activity, "style", "game_sdk_MyAnim"));

		// Applies the flag changes to a popup that is already showing; for a fresh popup they take
		// effect at showAtLocation.
		popup.update();

		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});

		popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
		
	}
	
	private View buildContent() {
		
		// Close only dismisses the popup, while back also calls center.checkLogin after
		// dismissing.
		CornerButtonView popupFrame = new CornerButtonView(activity, density, true, true,
				false, new DialogListener() {
					
					@Override
					public void onClose() {
						popup.dismiss();
					}
					
					@Override
					public void onBack() {
						popup.dismiss();
						center.checkLogin();
					}
				});

		// The frame height is 580 scaled units, the same as popupHeight, so the content fills the
		// popup vertically.
		popupFrame.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				(int) (580 * density)));

		RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout titleLayout = new LinearLayout(
				activity);
		titleLayout.setLayoutParams(titleLayoutParams);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The title sits 48 scaled units from the top, for example 72 px at density 1.5.
		titleLayoutParams.topMargin = (int) (48 * density);
		titleLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		TextView tv = new TextView(activity);
		tv.setTextColor(Color.WHITE);
		tv.setText(ResourceUtils.getStringResource(activity, "game_sdk_win_login_fastregister"));
		tv.getPaint().setFakeBoldText(true);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48 * density);
		titleLayout.addView(tv);
		
		RelativeLayout.LayoutParams clearLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout clearLayout = new LinearLayout(
				activity);
		clearLayout.setLayoutParams(clearLayoutParams);
		clearLayout.setOrientation(LinearLayout.VERTICAL);
		// The form column starts 144 scaled units down, below the title, for example 216 px at
		// density 1.5.
		clearLayoutParams.topMargin = (int) (144 * density);
		clearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		
		LinearLayout.LayoutParams registerTipTextViewLayoutParams = new LinearLayout.LayoutParams((int) (660 * density),
				LinearLayout.LayoutParams.WRAP_CONTENT); 

		TextView registerTipsTxt = new TextView(activity);
		registerTipsTxt.setLayoutParams(registerTipTextViewLayoutParams);
		registerTipsTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24 * density);
		registerTipsTxt.setText("");
		registerTipsTxt.setTextColor(Color.rgb(200, 0, 0));
		
		LinearLayout.LayoutParams usernameLayoutParams = new LinearLayout.LayoutParams((int) (660 * density),
				(int) (72 * density)); 
		
		// The username, password and confirm fields share the same 660 by 72 unit box, 24-unit
		// left padding and 36-unit text, so they line up in the column.
		usernameInput.setHint(ResourceUtils.getStringResource(activity, "game_sdk_win_account_inpuser"));
		usernameInput.setLayoutParams(usernameLayoutParams);
		usernameInput.setSingleLine(true);
		usernameInput.setGravity(Gravity.CENTER_VERTICAL);
		usernameInput.setPadding((int) (24*density), 0, 0, 0);
		usernameInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * density);
		usernameInput.setTextColor(activity.getResources().getColor(ResourceUtils.getIdentifier2(activity, "color", "game_sdk_black")));
		usernameInput.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_inputbox"));
		clearLayout.addView(usernameInput);
		
		LinearLayout.LayoutParams registerTipsTextViewLayoutParams = new LinearLayout.LayoutParams((int) (660 * density),
				LinearLayout.LayoutParams.WRAP_CONTENT); 

		// Empty red text row placed between the username and password fields.
		TextView registerLightTipsTxt = new TextView(activity);
		registerLightTipsTxt.setLayoutParams(registerTipsTextViewLayoutParams);
		registerLightTipsTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * density);
		registerLightTipsTxt.setText("");
		registerLightTipsTxt.setTextColor(Color.rgb(200, 0, 0));
		
		clearLayout.addView(registerLightTipsTxt);
		
		// Both password fields share this params object, so the 5-unit top margin applies to each,
		// and a change here moves both.
		LinearLayout.LayoutParams passwordLayoutParams = new LinearLayout.LayoutParams((int) (660 * density),
				(int) (72 * density)); 
		passwordLayoutParams.topMargin = (int) (5 * density);
		passwordInput.setHint(ResourceUtils.getStringResource(activity, "game_sdk_win_account_inppass"));
		passwordInput.setLayoutParams(passwordLayoutParams);
		// The password variation masks typed characters; the confirm field below uses the same
		// input type.
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordInput.setSingleLine(true);
		passwordInput.setGravity(Gravity.CENTER_VERTICAL);
		passwordInput.setPadding((int) (24*density), 0, 0, 0);
		passwordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * density);
		passwordInput.setTextColor(activity.getResources().getColor(ResourceUtils.getIdentifier2(activity, "color", "game_sdk_black")));
		passwordInput.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_inputbox"));
		clearLayout.addView(passwordInput);
		
		confirmPasswordInput.setHint(ResourceUtils.getStringResource(activity, "game_sdk_win_account_inpsurepass"));
		confirmPasswordInput.setLayoutParams(passwordLayoutParams);
		confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		confirmPasswordInput.setSingleLine(true);
		confirmPasswordInput.setGravity(Gravity.CENTER_VERTICAL);
		confirmPasswordInput.setPadding((int) (24*density), 0, 0, 0);
		confirmPasswordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * density);
		confirmPasswordInput.setTextColor(activity.getResources().getColor(ResourceUtils.getIdentifier2(activity, "color", "game_sdk_black")));
		confirmPasswordInput.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_inputbox"));
		clearLayout.addView(confirmPasswordInput);
		
		LinearLayout.LayoutParams passwordTipsTextViewLayoutParams = new LinearLayout.LayoutParams((int) (660 * density),
				LinearLayout.LayoutParams.WRAP_CONTENT); 

		TextView passwordTipsTxt = new TextView(activity);
		passwordTipsTxt.setLayoutParams(passwordTipsTextViewLayoutParams);
		passwordTipsTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22 * density);
		passwordTipsTxt.setText("");
		passwordTipsTxt.setTextColor(Color.rgb(200, 0, 0));
		clearLayout.addView(passwordTipsTxt);
		
		LinearLayout.LayoutParams registerButtonLayoutParams = new LinearLayout.LayoutParams((int) (660 * density),
				(int) (72 * density));  
		registerButtonLayoutParams.topMargin = (int) (10 * density);
		registerButton.setLayoutParams(registerButtonLayoutParams);
		registerButton.setGravity(Gravity.CENTER);
		registerButton.setPadding(0,0,0,(int) (0));
		registerButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * density);
		registerButton.setTextColor(Color.WHITE);
		registerButton.setText(ResourceUtils.getStringResource(activity, "game_sdk_win_register_register"));
		registerButton.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_inputbox2"));
		registerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// All three values are trimmed before validation, so leading or trailing spaces
				// are never part of the submitted credentials.
				submitRegister(usernameInput.getText().toString().trim(),passwordInput.getText().toString().trim(),confirmPasswordInput.getText().toString().trim());
			}
		});

		// The order of the addView calls sets the vertical order of the form: username, message
		// row, password, confirm, password message row, then the button.
		clearLayout.addView(registerButton);
		
		popupFrame.addView(titleLayout);
		popupFrame.addView(clearLayout);
		
		return popupFrame;
	}
	
	// Checks run in order, and only the first failure shows a toast: the username rule, the
	// password rule, then an exact match of the confirmation. When all pass and no request is in
	// flight, the JSON from Utils.getJsonInfo with action "reg" goes through Utils.toEncode, is
	// URL-encoded and is sent as request 16. A click during a pending request does nothing.
	private void submitRegister(String name,String password,String toPassword){
		if(!IdCardUtil.isValidUsername(name)){
			ToastUtil.show(activity, ResourceUtils.getStringResource(activity, "game_sdk_win_account_accinfo"));
		}else if(!IdCardUtil.isValidPassword(password)){
			ToastUtil.show(activity, ResourceUtils.getStringResource(activity, "game_sdk_win_account_passinfo"));
		}else if(!password.equals(toPassword)){
			ToastUtil.show(activity, ResourceUtils.getStringResource(activity, "game_sdk_win_account_passsureinfo"));
		}else if(!requesting) {
			String postStr = Utils.getJsonInfo("reg", activity, name,
					password, userInfo);
			SdkRequests.sendParams16(activity, this, URLEncoder.encode(Utils.toEncode(postStr)));
			// Set after the send call; only onSuccess or onError for action 16 clear it.
			requesting = true;
		}
	}
	
	// code starts at a value that no case handles, so unparsable JSON or a missing code leaves the
	// method without effect. code is assigned before the sessionid lookup, so a response with a
	// code but no sessionid still reaches the switch. Example: {"code":-3} posts message 1
	// (account exists), {"code":1} posts message 0 (success), and any other code gives no
	// feedback.
	private void handleRegisterResponse(String msg) {
		int code = 233;
		try {
			JSONObject json = new JSONObject(msg);
			code = json.getInt("code");
			json.getString("sessionid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		switch (code) {
			case -3:
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
                break;
			case 1:
				Message message1 = new Message();
				message1.what = 0;
				handler.sendMessage(message1);
				break;
        }
	}
	
	// Created with the no-argument Handler constructor, so it is bound to the looper of the thread
	// that constructs this object, and the UI work below runs there.
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// On success it dismisses the popup, stores the trimmed username and password
					// as read from the fields now rather than as captured at submission, then
					// opens a LoginDialog on the activity's fragment manager.
					ToastUtil.show(activity, ResourceUtils.getStringResource(activity, "game_sdk_win_register_success"));
					popup.dismiss();
					PrefsStore.saveUserId(activity, usernameInput.getText().toString().trim());
					PrefsStore.savePassword(activity, passwordInput.getText().toString().trim());
					new LoginDialog(true,listener, userInfo).show(activity.getFragmentManager());
					break;
				case 1:
					ToastUtil.show(activity, ResourceUtils.getStringResource(activity, "game_sdk_win_register_accountexist"));
					break;
			}
		}
	};
	
	@Override
	public void onSuccess(int action, Object obj) {
		switch (action) {
		// fast registration request
		case 16:
			requesting = false;
			if(obj!=null && obj.toString().length()>0){
				try {
					handleRegisterResponse(Utils.jsonDecoder(obj.toString()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int action, int errorcode) {
		switch (action) {
		case 16:		
			requesting = false;
			break;
		default:
			break;
		}
	}


}
