/*
 * Shows a popup window for one-step account registration, prefilled with a generated username, and
 * submits it to the server. Creating the object builds and shows the popup at once: buildView()
 * assembles the widgets, the register button runs submitRegister(), and the request reports back
 * through onSuccess/onError with action 14. handleResult() turns the server's "code" into a
 * message for the Handler. On success the Handler saves the credentials in SharedPreferences and
 * opens a LoginPopup with them. The requesting flag is shared across these steps so that only one
 * registration request is in flight at a time.
 */
package com.belnedor.sdk.register;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceIds;
import com.belnedor.sdk.data.ConfigInfo;
import com.belnedor.sdk.listener.DialogListener;
import com.belnedor.sdk.listener.LoginListener;
import com.belnedor.sdk.util.CallbackHolder;
import com.belnedor.sdk.util.DisplayUtil;
import com.belnedor.sdk.util.IdCardUtil;
import com.belnedor.sdk.util.LoadingDialog;
import com.belnedor.sdk.util.SdkRequests;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Popup for quick registration with a generated username and a password.
 */
@SuppressLint("HandlerLeak")
public class RegisterDialog implements CallbackHolder.ResultCallback {

	/**
	 * Base sizes that are multiplied by scale. With scale 1.5 the popup is 1122 by 870 pixels.
	 */
	private int dialogWidth = 748;
	private int dialogHeight = 580;
	/**
	 * Created lazily by the first showPopup() call and reused after that; the close, back and
	 * success paths dismiss it.
	 */
	private PopupWindow popupWindow;
	private float scale;
	private Activity activity;
	private EditText usernameInput;
	private EditText passwordInput;
	private EditText confirmInput;
	private Button clearUsernameButton;
	private Button clearPasswordButton;
	private Button registerButton;
	private LoginListener loginListener;
	/**
	 * Set true when a request is sent and cleared by onSuccess/onError for action 14, so repeated
	 * taps do not send a second request while one is pending.
	 */
	private boolean requesting;
	private GMcenter center;

	/**
	 * Passed unchanged to Utils.getJsonInfo for the request body and to LoginPopup after a
	 * successful registration.
	 */
	private ConfigInfo data;


	/**
	 * The widgets are created before show() because buildView() configures and attaches them.
	 * Constructing the object is what displays the dialog.
	 */
	public RegisterDialog(Activity activity, LoginListener listener,
			ConfigInfo data) {
		this.activity = activity;
		this.data = data;
		center = GMcenter.getInstance(activity);
		this.loginListener = listener;
		this.scale = DisplayUtil.getScreenScale(activity);
		this.usernameInput = new EditText(this.activity);
		this.passwordInput = new EditText(this.activity);
		this.confirmInput = new EditText(this.activity);
		this.clearUsernameButton = new Button(this.activity);
		this.clearPasswordButton = new Button(this.activity);
		this.registerButton = new Button(this.activity);
		show();
	}

	private void show() {
		// Does nothing when the activity is already finishing, so no popup is attached to a
		// closing window.
		if (this.activity instanceof Activity && !this.activity.isFinishing()) {
			TextView view = new TextView(this.activity);
			// The new TextView is used only as the view handed to showAtLocation.
			showPopup(view);
		}
	}

	private void showPopup(TextView tv) {
		if (this.popupWindow == null) {
			View view = buildView();
			this.popupWindow = new PopupWindow(view, (int) (this.scale * this.dialogWidth),
					(int) (this.scale * this.dialogHeight));
		}
		this.popupWindow.setFocusable(true);
		this.popupWindow.setOutsideTouchable(false);
		// 16 is SOFT_INPUT_ADJUST_RESIZE, so the window resizes when the keyboard opens instead of
		// being covered. Focusable is set so the inputs can receive the keyboard.
		this.popupWindow.setSoftInputMode(16);
		this.popupWindow.setAnimationStyle(ResourceIds.getIdByName(this.activity, "style", "game_sdk_MyAnim"));//设置动画
		this.popupWindow.update();
		this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			}

		});
		// 17 is Gravity.CENTER, which places the popup in the middle of the screen with no offset.
		this.popupWindow.showAtLocation(tv, 17, 0, 0);
	}

	private View buildView() {
		
		// The close callback only dismisses the popup. The back callback also hands control to
		// GMcenter.checkLogin().
		CornerButtonView view = new CornerButtonView(this.activity, this.scale,false, true,false,new DialogListener() {
			
			@Override
			public void onClose() {
				popupWindow.dismiss();
			}
			
			@Override
			public void onBack() {
				popupWindow.dismiss();
				center.checkLogin();
			}
		});
	
		// -1 is MATCH_PARENT. The height matches dialogHeight so the content fills the popup.
		view.setLayoutParams(new RelativeLayout.LayoutParams(-1, (int) (580 * this.scale)));
		RelativeLayout.LayoutParams layout1 = new RelativeLayout.LayoutParams(-1, -2);
		final LinearLayout ll_title_layout = new LinearLayout(activity);
		ll_title_layout.setLayoutParams(layout1);
		ll_title_layout.setOrientation(0);
		layout1.topMargin = (int) (48 * scale);
		ll_title_layout.setGravity(Gravity.CENTER_HORIZONTAL);
		TextView textView = new TextView(activity);
		textView.setTextColor(Color.WHITE);
		textView.setText("\u4e00\u952e\u6ce8\u518c");
		textView.getPaint().setFakeBoldText(true);//加黑加粗
		textView.setTextSize(0,48 * scale);
		ll_title_layout.addView(textView);
		RelativeLayout.LayoutParams layout2 = new RelativeLayout.LayoutParams(-1, -2);
		final LinearLayout ll_register_layout = new LinearLayout(activity);
		ll_register_layout.setLayoutParams(layout2);
		ll_register_layout.setOrientation(1);
		// The form starts 144 scaled units from the top, below the title, which is placed 48 units
		// down.
		layout2.topMargin = (int) (144 * scale);
		ll_register_layout.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams warnLayout = new LinearLayout.LayoutParams((int) (660 * scale), LinearLayout.LayoutParams.WRAP_CONTENT);
		warnLayout.setMargins(0, 0, 0, (int) (20 * scale));
		LinearLayout warnLayoutRoot = new LinearLayout(activity);
		warnLayoutRoot.setLayoutParams(warnLayout);
		warnLayoutRoot.setOrientation(LinearLayout.HORIZONTAL);
		warnLayoutRoot.setGravity(Gravity.CENTER_VERTICAL );
		LinearLayout.LayoutParams warnLp = new LinearLayout.LayoutParams((int) (660 * scale), ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView tv_warn = new TextView(activity);
		tv_warn.setLayoutParams(warnLp);
		tv_warn.setTextSize(0,24 * scale);
		tv_warn.setText("\u7cfb\u7edf\u5df2\u7ecf\u81ea\u52a8\u5206\u914d\u4e86\u5e10\u53f7\uff0c\u4e3a\u4e86\u65b9\u4fbf\u8bb0\u5fc6\uff0c\u53ef\u81ea\u884c\u8bbe\u7f6e\u3002");
		tv_warn.setTextColor(Color.WHITE);
		warnLayoutRoot.addView(tv_warn);
		ll_register_layout.addView(warnLayoutRoot);
		LinearLayout.LayoutParams usernameLayout = new LinearLayout.LayoutParams((int) (660 * scale), (int) (72 * scale));
		RelativeLayout usernameLayoutRoot = new RelativeLayout(activity);
		usernameLayoutRoot.setLayoutParams(usernameLayout);
		RelativeLayout passwordLayoutRoot = new RelativeLayout(activity);
		passwordLayoutRoot.setLayoutParams(usernameLayout);
		LinearLayout.LayoutParams editUsernameLp = new LinearLayout.LayoutParams(
				(int) (660 * scale), (int) (72 * scale));
		editUsernameLp.bottomMargin = 0;
		editUsernameLp.topMargin = 0;
		editUsernameLp.gravity = Gravity.CENTER;
		//获取注册用户名
		String currentTimeMillis = System.currentTimeMillis() + "";
		// Math.random() is below 1, so the truncated value is in 0..99.
		double random = Math.random() * 100;
		usernameInput.setTop((int)(20 * scale));
		// The name is "SY", then the millisecond clock from index 8 on, then the random number.
		// For the clock string "1234567890123" and random 42.7, this gives "SY" + "90123" + "42" =
		// "SY9012342". With a 13-digit clock the name is 8 or 9 characters long.
		usernameInput.setText("SY" + currentTimeMillis.substring(8, currentTimeMillis.length()) + (int)random);
		
		usernameInput.setLayoutParams(editUsernameLp);
		usernameInput.setSingleLine(true);
		usernameInput.setGravity(16);
		usernameInput.setPadding((int) (24 * scale), 0, 0, 0);
		usernameInput.setTextSize(0,36 * scale);
		usernameInput.setTextColor(activity.getResources().getColor(ResourceIds.getIdByName(activity,"color", "game_sdk_black")));
		
		usernameInput.setBackgroundResource(ResourceIds.getIdByName(activity,"drawable", "game_sdk_inputbox"));
		usernameInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// When the field is emptied, a hint replaces the text.
				if (0 < s.length()) {
				} else {
					usernameInput.setHint("\u8bf7\u8f93\u5165\u7528\u6237\u540d");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The clear button is shown only while there is text. This watcher fires only on
				// later edits, which is why the button's starting visibility is set separately
				// below.
				if(0 >= s.length()){
					clearUsernameButton.setVisibility(View.GONE);
				}else{
					clearUsernameButton.setVisibility(View.VISIBLE);
				}
			}
		});
		// Moves the cursor to the end of the generated name.
		usernameInput.setSelection(usernameInput.getText().length());
		RelativeLayout.LayoutParams lpergUsername = new RelativeLayout.LayoutParams(
				(int) (30 * scale), (int) (30 * scale));
		// The margins place the 30-unit clear icon at the right end of the 660 by 72 input,
		// overlaid on it inside the same RelativeLayout.
		lpergUsername.setMargins((int) (610 * scale),
				(int) (15 * scale), 0, 0);
		clearUsernameButton.setLayoutParams(lpergUsername);
		// Starts visible because the username is already filled in.
		clearUsernameButton.setVisibility(View.VISIBLE);
		clearUsernameButton.setSingleLine(true);
		clearUsernameButton.setPadding((int) (10 * scale),
				(int) (10 * scale), (int) (10 * scale), (int) (10 * scale));
		// 0x15 is Gravity.CENTER_VERTICAL combined with Gravity.RIGHT.
		clearUsernameButton.setGravity(0x15);
		clearUsernameButton.setBackgroundResource(ResourceIds
				.getIdByName(activity,"drawable", "game_sdk_clear"));
		clearUsernameButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text also hides this button through afterTextChanged.
				usernameInput.setText("");
				usernameInput.setHint("\u8bf7\u8f93\u5165\u7528\u6237\u540d");
			}
		});
		usernameLayoutRoot.addView(usernameInput);
		usernameLayoutRoot.addView(clearUsernameButton);
		ll_register_layout.addView(usernameLayoutRoot);
		LinearLayout.LayoutParams warnPwdLayout = new LinearLayout.LayoutParams((int) (660 * scale), LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView tv_pwd_warn = new TextView(activity);
		tv_pwd_warn.setLayoutParams(warnPwdLayout);
		tv_pwd_warn.setTextSize(0,36 * scale);
		tv_pwd_warn.setText("");
		tv_pwd_warn.setTextColor(Color.rgb(200, 0, 0));
		ll_register_layout.addView(tv_pwd_warn);
		LinearLayout.LayoutParams passwordLayout = new LinearLayout.LayoutParams(
				(int) (660 * scale), (int) (72 * scale));
		editUsernameLp.bottomMargin = 0;
		editUsernameLp.topMargin = 0;
		editUsernameLp.gravity = Gravity.CENTER;
		// The password starts empty and shows only a hint.
		passwordInput.setHint("\u8bf7\u8f93\u5165\u5bc6\u7801");
		passwordInput.setText("");
		passwordInput.setLayoutParams(passwordLayout);
		passwordInput.setSingleLine(true);
		passwordInput.setGravity(16);
		passwordInput.setPadding((int) (24 * scale), 0, 0, 0);
		passwordInput.setTextSize(0,36 * scale);
		passwordInput.setTextColor(activity.getResources().getColor(ResourceIds.getIdByName(activity,"color", "game_sdk_black")));
		passwordInput.setBackgroundResource(ResourceIds.getIdByName(activity,"drawable", "game_sdk_inputbox"));
		passwordInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(0 >= s.length()){
					clearPasswordButton.setVisibility(View.GONE);
				}else{
					clearPasswordButton.setVisibility(View.VISIBLE);
				}
			}
		});
		RelativeLayout.LayoutParams lpergPassword = new RelativeLayout.LayoutParams(
				(int) (30 * scale), (int) (30 * scale));
		lpergPassword.setMargins((int) (610 * scale),
				(int) (15 * scale), 0, 0);
		clearPasswordButton.setLayoutParams(lpergPassword);
		// Starts hidden because the password field is empty. It appears once the user types.
		clearPasswordButton.setVisibility(View.GONE);
		clearPasswordButton.setSingleLine(true);
		clearPasswordButton.setGravity(0x15);
		clearPasswordButton.setBackgroundResource(ResourceIds.getIdByName(activity,"drawable", "game_sdk_clear"));
		clearPasswordButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				passwordInput.setText("");
			}
		});
		passwordLayoutRoot.addView(passwordInput);
		passwordLayoutRoot.addView(clearPasswordButton);
		ll_register_layout.addView(passwordLayoutRoot);
		LinearLayout.LayoutParams warnPwdConfirmLayout = new LinearLayout.LayoutParams((int) (660 * scale), LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView tv_pwd_confirm_warn = new TextView(activity);
		tv_pwd_confirm_warn.setLayoutParams(warnPwdConfirmLayout);
		tv_pwd_confirm_warn.setTextSize(0,36 * scale);
		tv_pwd_confirm_warn.setText("");
		tv_pwd_confirm_warn.setTextColor(Color.rgb(200, 0, 0));
		ll_register_layout.addView(tv_pwd_confirm_warn);
		LinearLayout.LayoutParams btnLayout = new LinearLayout.LayoutParams( (int) (660 * scale), (int) (72 * scale) );
		btnLayout.topMargin = (int)(10 * scale);
		
		registerButton.setLayoutParams(btnLayout);
		registerButton.setGravity(17);
		registerButton.setPadding(0, 0,0 ,0);
		registerButton.setTextSize(0,36 * scale);
		registerButton.setTextColor(Color.WHITE);
		registerButton.setText("\u6ce8\u518c");
		registerButton.setBackgroundResource(ResourceIds
				.getIdByName(activity,"drawable", "game_sdk_inputbox2"));
		
		registerButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// All three values are trimmed, so leading or trailing spaces never reach
				// validation or the request.
				String  username = usernameInput.getText().toString().trim();
				String password = passwordInput.getText().toString().trim();
				String passwordAgain = confirmInput.getText().toString().trim();
				submitRegister(username,password,passwordAgain);
				
			}
		});
		ll_register_layout.addView(registerButton);
	
		view.addView(ll_title_layout);
		view.addView(ll_register_layout);
			return view;
	}

	

	/**
	 * Checks the username first and then the password. The first check that fails shows a message
	 * and returns before any loading dialog or request. The confirm argument is not read here.
	 */
	private void submitRegister(String username, String password, String confirm) {
		if (!IdCardUtil.isValidUsername(username)) {
			ToastUtil.show(activity,"\u8d26\u53f7\u4e3a6-20\u4f4d\u4e2d/\u82f1\u6587+\u6570\u5b57,\u4e0d\u80fd\u662f\u7eaf\u6570\u5b57");
			return;
		}
		if (!IdCardUtil.isValidPassword(password)) {
			ToastUtil.show(activity, "\u5bc6\u7801\u957f\u5ea6\u4e3a6-20\u4f4d,\u4e0d\u542b\u975e\u6cd5\u5b57\u7b26");
			return;
		}
		// If a request is already pending, a valid submit is silently ignored. The flag is set
		// only after sendParams14 returns.
		if (!requesting) {
			String json = Utils.getJsonInfo("reg", activity, username,
					password, data);
			LoadingDialog.showLoading(activity, "");
			SdkRequests.sendParams14(activity, this,
					URLEncoder.encode(Utils.toEncode(json)));
			this.requesting = true;
		}

	}

	private void handleResult(String json) {
		// Defaults to 0, so unparsable JSON or a missing "code" key shows the failure message.
		int code = 0;
		try {
			JSONObject object = new JSONObject(json);
			code = object.getInt("code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 1 maps to message 200 (success), -3 to 400, and 0 to the failure message. Any other code
		// posts nothing, so the loading dialog closes with no feedback.
		switch (code) {
		case 1:
			handler.sendMessage(handler.obtainMessage(200));
			break;
		case -3:
			handler.sendMessage(handler.obtainMessage(400));
			break;
		case 0:
			handler.sendMessage(handler.obtainMessage(0));
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(int action, Object obj) {
		Utils.E("ACTION_REGISTER_ONE  " + action + "  obj  "+ obj);
		switch (action) {
		case 14:
			requesting = false;
			LoadingDialog.dismiss();
			// A null or empty body is treated as a failure, and so is any exception while decoding
			// it with Utils.jsonDecoder.
			if (obj != null && obj.toString().length() > 0) {
				try {
					String json = Utils.jsonDecoder(obj.toString());
					Utils.E("ACTION_REGISTER_ONE  " + json);
					handleResult(json);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(0));
				}
			} else {
				handler.sendMessage(handler.obtainMessage(0));
			}
			break;
		}
	}

	@Override
	public void onError(int action, int statusCode) {
		Utils.E("ACTION_REGISTER_ONE  " + action + "  statusCode  " + statusCode);
		switch (action) {
		case 14:
			this.requesting = false;
			LoadingDialog.dismiss();
			handler.sendMessage(handler.obtainMessage(0));
			break;
		}
	}

	/**
	 * All toasts, dismissals and the follow-up popup go through this Handler. It uses the Looper
	 * of the thread that constructed the dialog, so the UI work runs there whatever thread the
	 * callbacks arrive on.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				ToastUtil.show(activity, "\u6ce8\u518c\u6210\u529f");
				// The popup is dismissed before the credentials are saved and the login popup
				// opens.
				popupWindow.dismiss();
				SharedPreferences sharedPreferences = activity
						.getSharedPreferences("abc", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				// The username and password are reread from the input fields at this point and
				// stored in the "abc" preferences under the keys "u" and "p". commit() writes them
				// synchronously before the LoginPopup is created.
				editor.putString("u", usernameInput
						.getText().toString().trim());
				editor.putString("p", passwordInput
						.getText().toString().trim());
				editor.commit();
				// The same trimmed credentials are passed to LoginPopup together with the original
				// listener and config, so that popup continues the flow.
				new LoginPopup(activity, true, usernameInput
						.getText().toString().trim(), passwordInput
						.getText().toString().trim(),loginListener,data);
				break;
			case 400:
				// Reached for server code -3. The popup stays open so the user can change the name
				// and submit again.
				ToastUtil.show(activity, "\u7528\u6237\u540d\u5df2\u7ecf\u5b58\u5728");
				break;
			case 0:
				ToastUtil.show(activity, "\u6ce8\u518c\u5931\u8d25");
				break;
			}

		};
	};
	
}
