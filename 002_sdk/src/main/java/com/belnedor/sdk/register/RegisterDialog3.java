/*
 * Builds a centered registration popup with username, password and confirmation fields, and shows
 * it as soon as the object is constructed. A click on the button validates the trimmed fields and,
 * when no request is pending, sends an encoded "reg" payload through SdkRequests with this object
 * as the callback. The reply arrives in onSuccess or onError for action 16, and both clear the
 * pending flag. onSuccess decodes the body, and handleResponse turns its code into a handler
 * message. On success the handler closes the popup, saves the credentials and opens a LoginPopup
 * with them.
 */
package com.belnedor.sdk.register;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceIds;
import com.belnedor.sdk.data.ConfigInfo;
import com.belnedor.sdk.device.ReportState;
import com.belnedor.sdk.listener.DialogListener;
import com.belnedor.sdk.listener.LoginListener;
import com.belnedor.sdk.util.DisplayUtil;
import com.belnedor.sdk.util.IdCardUtil;
import com.belnedor.sdk.util.SdkRequests;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;
import com.belnedor.sdk.util.CallbackHolder.ResultCallback;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：弹出注册对话框
 */
@SuppressLint({"HandlerLeak","DefaultLocale"})
public class RegisterDialog3 implements ResultCallback {
	// Base width and height in unscaled units; showPopup multiplies them by density, so a density
	// of 1.5 gives a 1122 by 870 pixel window.
	private int popupWidth = 748;
	private int popupHeight = 580;
	private float density;
	private PopupWindow popupWindow;

	private EditText usernameInput;
	private EditText passwordInput;
	private EditText confirmInput;
	private Button registerButton;
	
	// Set once a registration request is sent and cleared by either callback for action 16, so
	// repeated clicks while waiting send nothing.
	private boolean requesting;
	private LoginListener loginListener;
	private ConfigInfo gameData;
	private ArrayList<String> tokens = new ArrayList<String>();
	private ReportState requestBuilder = new ReportState();
	private Activity activity;
	private GMcenter gameCenter;
	
	// Created with the default constructor, so it is bound to the looper of the thread that builds
	// the dialog; the popup, preference and LoginPopup work therefore runs there whatever thread
	// delivers the network result.
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ToastUtil.show(activity, "注册成功");
				popupWindow.dismiss();

				// Saves the trimmed username and password under keys "u" and "p" in private
				// preferences; commit writes synchronously before the login popup opens.
				SharedPreferences sp=activity.getSharedPreferences("abc", Activity.MODE_PRIVATE);  
				Editor editor=sp.edit();  
				editor.putString("u", usernameInput.getText().toString().trim());  
				editor.putString("p", passwordInput.getText().toString().trim());  
				editor.commit(); 				
				
				// Reads the fields again rather than using the submitted values; the popup has
				// been dismissed but its EditText objects still hold the text.
				new LoginPopup(activity,true,usernameInput.getText().toString().trim(),passwordInput.getText().toString().trim(),loginListener,gameData);
				break;
			case 1:
				ToastUtil.show(activity, "用户名已经存在");
				break;
			default:
				break;
			}
		}
	};

	// The input views and button must exist before show runs, because buildView styles these same
	// instances and the click handler reads them later.
	public RegisterDialog3(Activity activity, LoginListener loginListener, ConfigInfo gameData) {
		this.activity = activity;
		this.gameData = gameData;
		gameCenter = GMcenter.getInstance(this.activity);
		this.loginListener = loginListener;
		this.density = DisplayUtil.getScreenScale(this.activity);
		usernameInput = new EditText(this.activity);
		passwordInput = new EditText(this.activity);
		confirmInput = new EditText(this.activity);
		registerButton = new Button(this.activity);
		this.show();
	}

	private void show() {
		// Skips showing when the activity is finishing; the object is still constructed, but no
		// window is created.
		if ((activity instanceof Activity) && (!activity.isFinishing())) {
			TextView tv = new TextView(activity);
			this.showPopup(tv);
		}
	}

	private void showPopup(TextView anchor) {
		// The window and its content are built only once, so calling showPopup again reuses the
		// same view tree.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(buildView(),
					(int) (this.density * this.popupWidth),
					(int) (this.density * this.popupHeight));
		}
		// Focusable is required for the EditTexts to take focus and raise the soft keyboard, and
		// ADJUST_RESIZE lets the window shrink around it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setAnimationStyle(ResourceIds.getIdByName(activity,"style", "game_sdk_MyAnim"));
		popupWindow.update();
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		// Centered on screen with zero offset; the anchor only supplies the view argument that
		// showAtLocation requires.
		popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}

	// The returned CornerButtonView holds two children: a title row at 48 units from the top and a
	// column of fields at 144 units. Its close and back callbacks both dismiss the popup.
	private View buildView() {
		CornerButtonView cornerButtonView = new CornerButtonView(activity,
				this.density, true, true, false, new DialogListener() {

					@Override
					public void onClose() {
						popupWindow.dismiss();
					}

					// Back also calls gameCenter.checkLogin after dismissing, so control returns
					// to the login flow instead of simply closing.
					@Override
					public void onBack() {
						popupWindow.dismiss();
						gameCenter.checkLogin();
					}

				});
		// Fixed 580 units high, matching popupHeight, so the content fills the window.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (580 * this.density));
		cornerButtonView.setLayoutParams(params);

		RelativeLayout.LayoutParams params_t = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout ll_title = new LinearLayout(activity);
		ll_title.setLayoutParams(params_t);
		ll_title.setOrientation(LinearLayout.HORIZONTAL);
		// The margin is set after setLayoutParams, but it still applies because the view keeps a
		// reference to this same params object.
		params_t.topMargin = (int) (48 * this.density);
		ll_title.setGravity(Gravity.CENTER_HORIZONTAL);

		TextView tv_head = new TextView(activity);
		tv_head.setTextColor(Color.WHITE);
		tv_head.setText("立即注册");
		tv_head.getPaint().setFakeBoldText(true);
		tv_head.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48 * this.density);
		ll_title.addView(tv_head);
		
		RelativeLayout.LayoutParams params66 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout ll_table = new LinearLayout(activity);
		ll_table.setLayoutParams(params66);
		ll_table.setOrientation(LinearLayout.VERTICAL);
		params66.topMargin = (int) (144 * this.density);
		ll_table.setGravity(Gravity.CENTER_HORIZONTAL);

		LinearLayout.LayoutParams paramsa = new LinearLayout.LayoutParams(
				(int) (660 * this.density), LayoutParams.WRAP_CONTENT);
		TextView error_prompt = new TextView(activity);
		error_prompt.setLayoutParams(paramsa);
		error_prompt.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24 * this.density);
		error_prompt.setText("");
		error_prompt.setTextColor(Color.rgb(200, 0, 0));
		LinearLayout.LayoutParams paramsr = new LinearLayout.LayoutParams(
				(int) (660 * this.density), (int) (72 * this.density));

		usernameInput.setHint("请输入用户名");
		usernameInput.setLayoutParams(paramsr);
		usernameInput.setSingleLine(true);
		usernameInput.setGravity(Gravity.CENTER_VERTICAL);
		usernameInput.setPadding((int) (24 * this.density), 0, 0, 0);
		usernameInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * this.density);
		usernameInput.setTextColor(activity.getResources().getColor(ResourceIds.getIdByName(activity,"color", "game_sdk_black")));
		usernameInput.setBackgroundResource(ResourceIds.getIdByName(activity,"drawable", "game_sdk_inputbox"));
		ll_table.addView(usernameInput);

		
		LinearLayout.LayoutParams paramsa2 = new LinearLayout.LayoutParams(
				(int) (660 * this.density), LayoutParams.WRAP_CONTENT);
		TextView error_prompt2 = new TextView(activity);
		error_prompt2.setLayoutParams(paramsa2);
		error_prompt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36* this.density);
		error_prompt2.setText("");
		error_prompt2.setTextColor(Color.rgb(200, 0, 0));
		ll_table.addView(error_prompt2);
		
		
		LinearLayout.LayoutParams paramsr1 = new LinearLayout.LayoutParams(
				(int) (660 * this.density), (int) (72 * this.density));
		// The password and confirmation fields share this params object, so both get the 5-unit
		// top margin and the 660 by 72 size.
		paramsr1.topMargin = (int) (5 * this.density);

		passwordInput.setHint("请输入密码");
		passwordInput.setLayoutParams(paramsr1);
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordInput.setSingleLine(true);
		passwordInput.setGravity(Gravity.CENTER_VERTICAL);
		passwordInput.setPadding((int) (24 * this.density), 0, 0, 0);
		passwordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * this.density);
		passwordInput.setTextColor(activity.getResources().getColor(ResourceIds.getIdByName(activity,"color", "game_sdk_black")));
		passwordInput.setBackgroundResource(ResourceIds.getIdByName(activity,"drawable", "game_sdk_inputbox"));
		ll_table.addView(passwordInput);
		confirmInput.setHint("请确认密码");
		confirmInput.setLayoutParams(paramsr1);
		confirmInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		confirmInput.setSingleLine(true);
		confirmInput.setGravity(Gravity.CENTER_VERTICAL);
		confirmInput.setPadding((int) (24 * this.density), 0, 0, 0);
		confirmInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * this.density);
		confirmInput.setTextColor(activity.getResources().getColor(ResourceIds.getIdByName(activity,"color", "game_sdk_black")));
		confirmInput.setBackgroundResource(ResourceIds.getIdByName(activity,"drawable", "game_sdk_inputbox"));
		ll_table.addView(confirmInput);

		LinearLayout.LayoutParams paramsa3 = new LinearLayout.LayoutParams(
				(int) (660 * this.density), LayoutParams.WRAP_CONTENT);
		TextView error_prompt3 = new TextView(activity);
		error_prompt3.setLayoutParams(paramsa3);
		error_prompt3.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22* this.density);
		error_prompt3.setText("");
		error_prompt3.setTextColor(Color.rgb(200, 0, 0));
		ll_table.addView(error_prompt3);

		LinearLayout.LayoutParams leftBtnParams = new LinearLayout.LayoutParams(
				(int) (660 * this.density), (int) (72 * this.density));
		leftBtnParams.topMargin = (int) (10 * this.density);

		registerButton.setLayoutParams(leftBtnParams);
		registerButton.setGravity(Gravity.CENTER);
		registerButton.setPadding(0, 0, 0, 0);
		registerButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36* this.density);
		registerButton.setTextColor(Color.WHITE);
		registerButton.setText("注册");
		registerButton.setBackgroundResource(ResourceIds.getIdByName(activity,"drawable", "game_sdk_inputbox2"));
		// Submits the trimmed text of all three fields on each click; submitRegistration decides
		// whether a request is actually sent.
		registerButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				submitRegistration(usernameInput.getText().toString().trim(),
									passwordInput.getText().toString().trim(), 
									confirmInput.getText().toString().trim());

			}
		});
		ll_table.addView(registerButton);

		cornerButtonView.addView(ll_title);
		cornerButtonView.addView(ll_table);

		return cornerButtonView;
	}

	// Checks run in order and only the first failure shows a toast: account format, then password
	// format, then whether pwd2 matches exactly. A request goes out only if all pass and none is
	// already pending.
	private void submitRegistration(String username, String password,String pwd2) {
		if (!IdCardUtil.isValidAccount(username)) {
			ToastUtil.show(activity, "账号为6-20位中/英文+数字,不能是纯数字");
		} else if (!IdCardUtil.isValidPassword(password)) {
			ToastUtil.show(activity, "密码长度为6-20位,不含非法字符");
		} 
		else if (!(password.equals(pwd2))) 
		{
			ToastUtil.show(activity, "输入的两次密码不一致");
		}
		else if (!requesting) {
			
			// The payload is built for action "reg" from the account, password and game config,
			// then transformed by Utils.toEncode and URL-encoded.
			SdkRequests.sendParams16(activity, this, URLEncoder.encode(Utils.toEncode(Utils.getJsonInfo("reg",activity,username,
					password,gameData))));
			
			// The flag is set after the call returns, which only blocks later clicks; the result
			// is handled in onSuccess or onError.
			requesting = true;
		}
	}

	private void handleResponse(String response) {
		// 233 matches neither case below, so when the body cannot be parsed or has no "code" the
		// switch does nothing and no message is sent.
		int code = 233;
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(response);
			code = jsonObject.getInt("code");
			// The value is discarded, so this line only requires the field to exist. If it is
			// absent the JSONException is caught after code was already read, so the switch still
			// uses that code.
			jsonObject.getString("sessionid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Code 1 leads to the success path and -3 to the "username already exists" toast; any
		// other code produces no feedback.
		switch (code) {
		case 1:
			Message msg0 = new Message();
			msg0.what = 0;
			handler.sendMessage(msg0);
			break;
		case -3: 
			Message msg1 = new Message();
			msg1.what = 1;
			handler.sendMessage(msg1);
			break;
		}
	}

	@Override
	public void onSuccess(int action, Object result) {
		String res = "";
		switch (action) {
		case 16:
			requesting = false;
			// A null or empty result skips decoding, so the user sees nothing but can submit
			// again.
			if (result != null && result.toString().length() > 0) {
				res = result.toString();
				try {
					res = Utils.jsonDecoder(res);
					handleResponse(res);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	@Override
	public void onError(int action, int index) {
		switch (action) {
		case 16:
			requesting = false;
			break;
		}
	}
}
