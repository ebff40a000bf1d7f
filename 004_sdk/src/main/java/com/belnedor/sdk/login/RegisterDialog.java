/*
 * Builds the registration form and shows it as a centered popup as soon as the object is
 * constructed. The register button's listener calls submitRegister, which checks the account and
 * password and then starts RegisterTask on a new thread. That task posts the request and calls
 * handleResponse, which turns the server code into a Message for RegisterHandler. Helper classes
 * in this package read and change this object's package-private fields directly: the three
 * EditTexts, popupWindow, context, gameInfo, gmCenter and loginListener. Every size is a design
 * value multiplied by the screen density, so the layout scales with the device.
 */
package com.belnedor.sdk.login;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnedor.sdk.ui.PopWindowLayout;
import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceUtil;
import com.belnedor.sdk.device.AppInfo;
import com.belnedor.sdk.util.DisplayUtils;
import com.belnedor.sdk.util.IdCardUtil;
import com.belnedor.sdk.listener.LoginListener;
import com.belnedor.sdk.data.ConfigInfo;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterDialog {

	Context context;
	/**
	 * Kept for RegisterHandler, which passes it to LoginPopup after a successful registration.
	 */
	LoginListener loginListener;
	/**
	 * Caller-supplied config; RegisterTask sends it and RegisterHandler forwards it to LoginPopup,
	 * while submitRegister reads its coop and app ids.
	 */
	ConfigInfo gameInfo;
	/**
	 * Created once in showPopup; RegisterDialogCallback dismisses it, and so does RegisterHandler
	 * on success.
	 */
	PopupWindow popupWindow;
	private Button clearUsernameButton;
	private Button clearPasswordButton;
	private Button registerButton;
	/**
	 * Created in the constructor before the layout is built, so the listeners, RegisterTask and
	 * RegisterHandler can read them; their text is the only copy of what the user entered.
	 */
	EditText usernameInput;
	EditText passwordInput;
	EditText confirmInput;

	private ArrayList entries = new ArrayList();
	GMcenter gmCenter;
	private AppInfo appInfo = new AppInfo();
	/**
	 * Field initialisers run before the constructor body, so this Handler binds to the looper of
	 * the thread that constructs the dialog; that must be the UI thread, because handleMessage
	 * shows toasts and dismisses the popup.
	 */
	private Handler handler = new RegisterHandler(this);
	/**
	 * Multiplies every design size below, e.g. at density 2.0 the popup is 610*2 by 550*2, i.e.
	 * 1220 by 1100 pixels.
	 */
	private float density;
	private int dialogWidth = 610;
	private int dialogHeight = 550;

	/**
	 * The widgets exist before show() runs because buildContentView configures these instances
	 * instead of making its own; constructing the dialog displays it immediately.
	 */
	public RegisterDialog(final Context context, LoginListener listener, ConfigInfo accountInfo) {
		this.context = context;
		this.gameInfo = accountInfo;
		this.gmCenter = GMcenter.getInstance(context);
		this.loginListener = listener;
		density = DisplayUtils.getInstance().getDensity(context);
		usernameInput = new EditText(context);
		passwordInput = new EditText(context);
		confirmInput = new EditText(context);
		clearUsernameButton = new Button(context);
		clearPasswordButton = new Button(context);
		registerButton = new Button(context);
		show();
	}

	private void show() {
		showPopup(new TextView(context));
	}

	private void showPopup(TextView anchor) {
		// The null check keeps a single PopupWindow and content view per dialog; a second call
		// would reuse them and only redo the settings below.
		if (popupWindow == null)
			popupWindow = new PopupWindow(buildContentView(), (int) (density * dialogWidth), (int) (density * dialogHeight));
		// Focusable so the EditTexts can receive keyboard input; touches outside the popup do not
		// dismiss it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		// Asks the window to resize rather than stay covered when the soft keyboard appears.
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setAnimationStyle(ResourceUtil.getIdByName(context, "style", "game_sdk_MyAnim"));
		popupWindow.update();
		popupWindow.setOnDismissListener(new DismissListener4(this));
		// Gravity.CENTER with zero offsets places the popup in the middle of the screen.
		popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}

	private View buildContentView() {
		// PopWindowLayout receives a RegisterDialogCallback, so its cancel and login actions close
		// this popup.
		PopWindowLayout layout = new PopWindowLayout(context, density, false, true, false, new RegisterDialogCallback(this));
		layout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) (427.0F * density)));
		RelativeLayout.LayoutParams headParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout head = new LinearLayout(context);
		head.setLayoutParams(headParams);
		head.setOrientation(LinearLayout.HORIZONTAL);
		// Setting the margin after setLayoutParams still takes effect because the same params
		// object is changed before the first layout pass.
		headParams.topMargin = (int) (40.0F * density);
		head.setGravity(Gravity.CENTER_HORIZONTAL);
		TextView titleView = new TextView(context);
		titleView.setTextColor(Color.WHITE);
		titleView.setText("\u4e00\u952e\u6ce8\u518c");
		titleView.getPaint().setFakeBoldText(true);
		// Sizes are given in raw pixels scaled by density, so text scales with the layout and not
		// with the user's font-size setting.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35.0F * density);
		head.addView(titleView);
		RelativeLayout.LayoutParams inputLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout input = new LinearLayout(context);
		input.setLayoutParams(inputLayoutParams);
		input.setOrientation(LinearLayout.VERTICAL);
		// The input column starts 100 units down, below the title row placed 40 units down.
		inputLayoutParams.topMargin = (int) (100.0F * density);
		input.setGravity(Gravity.CENTER_HORIZONTAL);

		// This red, empty TextView reserves a line above the username box; its text is a local and
		// is never set again.
		LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams((int) (506.0F * density), LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView usernameHint = new TextView(context);
		usernameHint.setLayoutParams(hintParams);
		usernameHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22.0F * density);
		usernameHint.setText("");
		usernameHint.setTextColor(Color.rgb(200, 0, 0));
		input.addView(usernameHint);
		RelativeLayout.LayoutParams relaParams = null;

		RelativeLayout usernameRela = new RelativeLayout(context);
		// Both rows share this one params object, so changing it resizes the username and password
		// rows together; each 80-unit row holds a 60-unit field.
		LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams((int) (506.0F * density), (int) (80.0F * density));
		usernameRela.setLayoutParams(inputParams);
		RelativeLayout passwordRela = new RelativeLayout(context);
		passwordRela.setLayoutParams(inputParams);

		LinearLayout.LayoutParams usernameInputParams = new LinearLayout.LayoutParams((int) (506.0F * density), (int) (60.0F * density));
		// default account name: current time followed by one random digit
		Long tsLong = System.currentTimeMillis();
		// Math.random()*10 lies in [0,10), so the cast gives one digit from 0 to 9; e.g. millis
		// 1234567890123 with random 0.42 yields "12345678901234", which is 14 characters.
		String ts = (new StringBuilder(String.valueOf(tsLong))).append((int) (Math.random() * 10)).toString();
		usernameInput.setText(ts);
		usernameInput.setLayoutParams(usernameInputParams);
		usernameInput.setMinLines(1);
		usernameInput.setGravity(Gravity.CENTER_VERTICAL);
		usernameInput.setPadding((int) (10.0F * density), 0, 0, 0);
		usernameInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26.0F * density);
		usernameInput.setTextColor(Color.BLACK);
		usernameInput.setBackgroundResource(ResourceUtil.getIdByName(context, "drawable", "game_sdk_inputbox"));
		// UsernameWatcher reapplies the username hint whenever this field is emptied.
		usernameInput.addTextChangedListener(new UsernameWatcher(this));

		relaParams = new RelativeLayout.LayoutParams((int) (30.0F * density), (int) (30.0F * density));
		// The 30-unit clear icon starts 456 units into the 506-unit row, so it ends 20 units
		// before the right edge, and it sits 10 units down inside the 60-unit field.
		relaParams.setMargins((int) (456.0F * density), (int) (10.0F * density), 0, 0);

		clearUsernameButton.setLayoutParams(relaParams);
		clearUsernameButton.setMinLines(1);
		// Gravity value 5 is Gravity.RIGHT.
		clearUsernameButton.setGravity(5);
		clearUsernameButton.setBackgroundResource(ResourceUtil.getIdByName(context, "drawable", "game_sdk_clearicon"));
		clearUsernameButton.setOnClickListener(new UsernameClearListener(this));

		// The field is added first, so the clear button added next draws on top of it.
		usernameRela.addView(usernameInput);
		usernameRela.addView(clearUsernameButton);
		input.addView(usernameRela);
		LinearLayout.LayoutParams passwordHintParams = new LinearLayout.LayoutParams((int) (506.0F * density), LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView passwordHint = new TextView(context);
		passwordHint.setLayoutParams(passwordHintParams);
		passwordHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22.0F * density);
		passwordHint.setText("");
		passwordHint.setTextColor(Color.rgb(200, 0, 0));
		input.addView(passwordHint);

		LinearLayout.LayoutParams passwordInputParams = new LinearLayout.LayoutParams((int) (506.0F * density), (int) (60.0F * density));
		passwordInputParams.topMargin = (int) (5.0F * density);
		passwordInput.setHint("\u8bf7\u8f93\u5165\u5bc6\u7801");
		passwordInput.setText("");
		passwordInput.setLayoutParams(passwordInputParams);
		passwordInput.setMinLines(1);
		passwordInput.setGravity(Gravity.CENTER_VERTICAL);
		passwordInput.setPadding((int) (10.0F * density), 0, 0, 0);
		passwordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26.0F * density);
		passwordInput.setTextColor(Color.BLACK);
		passwordInput.setBackgroundResource(ResourceUtil.getIdByName(context, "drawable", "game_sdk_inputbox"));
		passwordInput.addTextChangedListener(new PasswordWatcher(this));

		relaParams = new RelativeLayout.LayoutParams((int) (30.0F * density), (int) (30.0F * density));
		relaParams.setMargins((int) (456.0F * density), (int) (10.0F * density), 0, 0);

		clearPasswordButton.setLayoutParams(relaParams);
		clearPasswordButton.setMinLines(1);
		clearPasswordButton.setGravity(5);
		clearPasswordButton.setBackgroundResource(ResourceUtil.getIdByName(context, "drawable", "game_sdk_clearicon"));
		clearPasswordButton.setOnClickListener(new PasswordClearListener(this));

		passwordRela.addView(passwordInput);
		passwordRela.addView(clearPasswordButton);
		input.addView(passwordRela);
		LinearLayout.LayoutParams confirmHintParams = new LinearLayout.LayoutParams((int) (506.0F * density), LinearLayout.LayoutParams.WRAP_CONTENT);

		// Another empty red TextView, matching the two hint lines, that spaces the register button
		// below the password row.
		TextView space2 = new TextView(context);
		space2.setLayoutParams(confirmHintParams);
		space2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22.0F * density);
		space2.setText("");
		space2.setTextColor(Color.rgb(200, 0, 0));
		input.addView(space2);

		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams((int) (513.0F * density), (int) (65.0F * density));
		buttonParams.topMargin = (int) (10.0F * density);
		registerButton.setLayoutParams(buttonParams);
		// Gravity value 17 is Gravity.CENTER.
		registerButton.setGravity(17);

		registerButton.setPadding(0, 0, 0, 0);
		registerButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30.0F * density);
		registerButton.setTextColor(Color.WHITE);
		registerButton.setText("\u6ce8\u518c");

		registerButton.setBackgroundResource(ResourceUtil.getIdByName(context, "drawable", "game_sdk_inputbox2"));
		registerButton.setOnClickListener(new RegisterClickListener(this));
		input.addView(registerButton);
		layout.addView(head);
		layout.addView(input);
		return layout;
	}

	/**
	 * Called on the UI thread by RegisterClickListener. The account is checked before the
	 * password, so only the first failing rule is shown as a toast and nothing is sent. Each
	 * accepted click starts its own thread, so repeated clicks send parallel requests.
	 */
	final void submitRegister(String username, String password, String confirm){
		if (!IdCardUtil.isValidAccount(username)) {
			DisplayUtils.getInstance().showToast(context, "\u8d26\u53f7\u4e3a6-20\u4f4d\u4e2d/\u82f1\u6587\uff0c\u6570\u5b57");
			return;
		} else if (!IdCardUtil.isValidPassword(password)) {
			DisplayUtils.getInstance().showToast(context, "\u5bc6\u7801\u957f\u5ea6\u4e0d\u80fd\u4f4e\u4e8e6\u4f4d");
			return;
		}
		JSONObject userInfo = new JSONObject();
		try {
			userInfo.put("username", usernameInput.getText().toString());
			userInfo.put("registType", "1");
			userInfo.put("password", passwordInput.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject mobileInfo = new JSONObject();
		try {
			mobileInfo.put("model", Build.MODEL);
			DisplayMetrics b = new DisplayMetrics();
			b = context.getApplicationContext().getResources().getDisplayMetrics();
			ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			Locale lc = context.getApplicationContext().getResources().getConfiguration().locale;
			String language = lc.getLanguage();
			mobileInfo.put("height", b.heightPixels);
			mobileInfo.put("cellId", "0");
			mobileInfo.put("smsCenter", "0");
			mobileInfo.put("width", b.widthPixels);
			try {
				mobileInfo.put("imei", ((TelephonyManager)context.getSystemService("phone")).getDeviceId());
			} catch (SecurityException e) {
				e.printStackTrace();
			}
			mobileInfo.put("cpu", Build.CPU_ABI);
			mobileInfo.put("language", language);
			try {
				mobileInfo.put("imsi", ((TelephonyManager)context.getSystemService("phone")).getSubscriberId());
			} catch (SecurityException e) {
				e.printStackTrace();
			}
			if (info != null){
				mobileInfo.put("apn", info.getType());
			}
			mobileInfo.put("country", ((TelephonyManager)context.getSystemService("phone")).getSimCountryIso().toUpperCase());
			mobileInfo.put("osversion", new StringBuilder(String.valueOf(Build.MODEL)).append(";").append(Build.VERSION.SDK).append(";").append(Build.VERSION.RELEASE).toString());
			try {
				mobileInfo.put("phone", ((TelephonyManager)context.getSystemService("phone")).getLine1Number());
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject clientInfo = new JSONObject();
		try {
			clientInfo.put("subCoopId", new StringBuilder(String.valueOf(gameInfo.getCoopId())).toString());
			clientInfo.put("editionId", "3.8.2");
			clientInfo.put("platformId", "1");
			clientInfo.put("productId", new StringBuilder(String.valueOf(gameInfo.getAppId())).toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject gameInfo = new JSONObject();
		try {
			gameInfo.put("coopid", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject reg = new JSONObject();
		try {
			reg.put("ac", "reg");
			reg.put("time", Long.toString(System.currentTimeMillis()));
			reg.put("userInfo", userInfo);
			reg.put("mobileInfo", mobileInfo);
			reg.put("clientInfo", clientInfo);
			reg.put("gameInfo", gameInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// RegisterTask reads the EditText contents itself rather than these arguments, so it sends
		// the field text without trimming.
		RegisterTask task = new RegisterTask(this);
		new Thread(task).start();
	}

	/**
	 * Runs on RegisterTask's background thread, so it does no UI work and hands the result to the
	 * handler as a Message.
	 */
	void handleResponse(String response) {
		Object obj = null;
		// 233 stays when the body cannot be parsed or has no "code"; it matches no case, so
		// nothing happens. If "code" is present but "sessionid" is missing, getString throws after
		// resultCode is already set, so the switch still acts on the server value.
		int resultCode = 233;
		try {
			JSONObject jsonObj = new JSONObject(response.toString());
			resultCode = jsonObj.getInt("code");
			String sessionid = jsonObj.getString("sessionid");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// -3: user name already taken, 1: registered
		switch (resultCode) {

			case -3: {
				Message msg = new Message();
				// what 1 makes RegisterHandler show the name-taken toast, and what 0 in the next
				// case runs its success path.
				msg.what = 1;
				handler.sendMessage(msg);
				break;
			}
			case 1: {
				Message msg = new Message();
				msg.what = 0;
				handler.sendMessage(msg);
				break;
			}
			default:
				break;
		}
	}
}
