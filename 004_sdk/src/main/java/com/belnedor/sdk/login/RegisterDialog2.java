/*
 * Builds and shows a popup registration form with phone, code and password fields, then drives two
 * background requests from it. requestCode checks the phone number and a 60-second cooldown kept
 * in lastCodeTime before starting a SendCodeRequest thread; register checks all three fields and
 * starts a RegisterRequest thread. Both threads report back through postMessage or handleResponse,
 * which queue Message objects on a RegisterHandler2 so results are acted on in that handler's
 * thread. The watchers, listeners and request classes read and write the package-private fields
 * directly, so those fields are state shared across the package.
 */
package com.belnedor.sdk.login;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnedor.sdk.ui.PopWindowLayout;
import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceUtil;
import com.belnedor.sdk.data.ConfigInfo;
import com.belnedor.sdk.device.AppInfo;
import com.belnedor.sdk.util.DisplayUtils;
import com.belnedor.sdk.util.IdCardUtil;
import com.belnedor.sdk.listener.LoginListener;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Constructing an instance is enough to show it, because the constructor ends by calling show2.
 */
public class RegisterDialog2 {

	/**
	 * Obtained from GMcenter.getInstance; RegisterDialogCallback2 calls checkLogin on it when the
	 * user goes back to login.
	 */
	GMcenter center;
	/**
	 * Created only on the first showPopup call; dismissed by the callback on back or close and by
	 * the handler after a successful registration.
	 */
	PopupWindow popup;
	/**
	 * Passed on to the LoginPopup that opens after a successful registration.
	 */
	LoginListener loginListener;
	private Button registerButton;
	EditText passwordInput;
	EditText phoneInput;
	private EditText extraInput;
	EditText codeInput;
	private Button codeButton;
	private Button closeButton;
	Context context;
	private ArrayList items = new ArrayList();
	/**
	 * Display density from DisplayUtils; every size below is a design value multiplied by it, for
	 * example 610 * 2.0 gives a popup 1220 pixels wide.
	 */
	private float density;
	/**
	 * Popup size in design units, scaled by density in showPopup.
	 */
	private int dialogWidth = 610;
	private int dialogHeight = 550;
	/**
	 * Supplies the coop and app ids for the request payload and is handed to LoginPopup on
	 * success.
	 */
	ConfigInfo gameInfo;

	/**
	 * Whole seconds since the epoch of the last accepted code request; -1 lets the next
	 * requestCode go through at once. SendCodeRequest and PhoneWatcher put it back to -1.
	 */
	long lastCodeTime = -1;

	/**
	 * Set true by RegisterHandler2 once the server reports that the code was sent.
	 */
	boolean codeSent = false;

	private AppInfo helper = new AppInfo();

	/**
	 * The views are created here, before show2, because createView styles these same instances and
	 * the watchers and listeners reach them through the dialog's fields.
	 */
	public RegisterDialog2(Context context, LoginListener loginListener,
			ConfigInfo gameInfo) {
		this.context = context;
		this.gameInfo = gameInfo;
		center = GMcenter.getInstance(context);
		this.loginListener = loginListener;
		density = DisplayUtils.getInstance().getDensity(context);

		phoneInput = new EditText(context);
		codeInput = new EditText(context);
		codeButton = new Button(context);
		closeButton = new Button(context);
		passwordInput = new EditText(context);
		extraInput = new EditText(context);
		registerButton = new Button(context);

		// Display happens during construction, so callers need make no further call.
		show2();
	}

	/**
	 * Supplies a new TextView as the anchor view for showPopup.
	 */
	private void show2() {
		TextView temp = new TextView(context);
		showPopup(temp);
	}

	/**
	 * Builds the popup on the first call only; later calls reuse the same view tree and reapply
	 * the window settings before showing it.
	 */
	private void showPopup(TextView anchor) {
		if (popup == null) {
			popup = new PopupWindow(createView(), (int) (dialogWidth * density),
					(int) (dialogHeight * density));
		}
		// Focusable so the EditTexts can take keyboard input; outside touches are not made to
		// close it.
		popup.setFocusable(true);
		popup.setOutsideTouchable(false);
		// Resize mode lets the soft keyboard shrink the popup rather than cover the fields.
		popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// The animation style is looked up by resource name at run time through ResourceUtil.
		popup.setAnimationStyle(ResourceUtil.getIdByName(context,
				"style", "game_sdk_MyAnim"));
		popup.update();
		popup.setOnDismissListener(new DismissListener2(this));
		// Both gravity flags centre the popup, and the 0,0 offsets are taken from that centre.
		popup.showAtLocation(anchor, Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Assembles the tree: a title row and a body of nested LinearLayouts inside a PopWindowLayout,
	 * wrapped in a full-size RelativeLayout that is returned. In the body, a left column stacks
	 * the phone and code boxes, a right column holds a square code button, and the password field
	 * and register button sit below both.
	 */
	private View createView() {
		// The PopWindowLayout gets a RegisterDialogCallback2, which turns its back and close
		// actions into dismissing the popup.
		PopWindowLayout r = new PopWindowLayout(context, density, true, true, false,
				new RegisterDialogCallback2(this));

		RelativeLayout.LayoutParams ov = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		r.setLayoutParams(ov);

		RelativeLayout.LayoutParams w0 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout logo;
		logo = new LinearLayout(context);
		logo.setLayoutParams(w0);
		logo.setOrientation(LinearLayout.HORIZONTAL);
		// The margin is set on w0 after setLayoutParams; this works because the view keeps this
		// same params object and reads it at layout time.
		w0.topMargin = (int) (40 * density);
		logo.setGravity(Gravity.CENTER_HORIZONTAL);

		TextView v0 = new TextView(context);
		v0.setTextColor(Color.WHITE);
		v0.setText("立即注册");
		v0.getPaint().setFakeBoldText(true);
		v0.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * density);
		logo.addView(v0);

		RelativeLayout.LayoutParams w1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout bodyLayout2 = new LinearLayout(context);
		bodyLayout2.setLayoutParams(w1);
		bodyLayout2.setOrientation(LinearLayout.VERTICAL);
		w1.topMargin = (int) (100 * density);
		bodyLayout2.setGravity(Gravity.CENTER_HORIZONTAL);
		LayoutParams warnLp = new LayoutParams((int) (506 * density),
				LayoutParams.WRAP_CONTENT);
		TextView warnText = new TextView(context);
		warnText.setLayoutParams(warnLp);
		warnText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22 * density);
		warnText.setText("");
		warnText.setTextColor(Color.rgb(200, 0, 0));
		bodyLayout2.addView(warnText);

		LinearLayout ll2 = new LinearLayout(context);

		RelativeLayout ll1 = new RelativeLayout(context);
		ll1.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		RelativeLayout.LayoutParams insideLayoutParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout bodyLayout = new LinearLayout(context);
		bodyLayout.setLayoutParams(insideLayoutParam);
		bodyLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The body starts 150 design units down, below the title row at 40.
		insideLayoutParam.topMargin = (int) (150 * density);
		bodyLayout.setGravity(Gravity.CENTER);
		// Framed row for the phone field: 372 by 66 units with the input-box drawable as its
		// border.
		LayoutParams smallLayoutParam = new LayoutParams((int) (372 * density),
				(int) (66 * density));
		LinearLayout smallLayout = new LinearLayout(context);
		smallLayout.setLayoutParams(smallLayoutParam);
		smallLayout.setOrientation(LinearLayout.HORIZONTAL);
		smallLayout.setBackgroundResource(ResourceUtil.getIdByName(context,
				"drawable", "game_sdk_inputbox"));
		smallLayout.setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams imageLayoutParam = new LayoutParams((int) (33 * density),
				(int) (30 * density));
		imageLayoutParam.leftMargin = (int) (8 * density);
		imageLayoutParam.gravity = Gravity.CENTER_VERTICAL;
		// Shared by phoneInput and codeInput; at 78 units it is taller than the 66-unit boxes
		// holding them.
		LayoutParams inputLayoutParam = new LayoutParams((int) (372 * density),
				(int) (78 * density));
		inputLayoutParam.bottomMargin = 0;
		inputLayoutParam.topMargin = 0;

		// 输入框的参数
		inputLayoutParam.gravity = Gravity.CENTER_VERTICAL;
		phoneInput.setLayoutParams(inputLayoutParam);
		phoneInput.setHint("请输入手机号码");
		phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * density);
		phoneInput.setTextColor(Color.BLACK);
		phoneInput.setMinLines(1);
		phoneInput.setPadding((int) (10 * density), 0, 0, 0);
		// An empty BitmapDrawable replaces the EditText's default background, so only the
		// surrounding box is drawn.
		phoneInput.setBackgroundDrawable(new BitmapDrawable());
		phoneInput.setGravity(Gravity.CENTER_VERTICAL);
		// This PhoneWatcher is added to codeInput, so it watches the code field: emptying it sets
		// the phone hint and every edit resets lastCodeTime.
		codeInput.addTextChangedListener(new PhoneWatcher(this));
		smallLayout.addView(phoneInput);

		// 验证框加框.小长方形/////////////////////////////////////////////////////

		LinearLayout smallLayout2 = new LinearLayout(context);
		LayoutParams smallLayoutParam2 = new LayoutParams((int) (372 * density),
				(int) (66 * density));
		// 15 units of gap between the phone box and the code box.
		smallLayoutParam2.topMargin = (int) (15 * density);
		smallLayout2.setLayoutParams(smallLayoutParam2);
		smallLayout2.setOrientation(LinearLayout.HORIZONTAL);
		smallLayout2.setBackgroundResource(ResourceUtil.getIdByName(context,
				"drawable", "game_sdk_inputbox"));
		smallLayout2.setGravity(Gravity.CENTER_VERTICAL);
		// 验证框输入框///////////////////////////////////////////////////
		codeInput.setLayoutParams(inputLayoutParam);
		codeInput.setHint("请输入验证码");
		codeInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * density);
		codeInput.setTextColor(Color.BLACK);
		codeInput.setPadding((int) (10 * density), 0, 0, 0);
		codeInput.setMinLines(1);
		codeInput.setBackgroundResource(ResourceUtil.getIdByName(context,
				"drawable", "game_sdk_inputbox"));
		codeInput.setGravity(Gravity.CENTER_VERTICAL);
		// codeInput ends up with two watchers, this one and the PhoneWatcher added above.
		codeInput.addTextChangedListener(new CodeWatcher(this));
		smallLayout2.addView(codeInput);

		// 验证短框
		LayoutParams smallLayoutParam3 = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LinearLayout smallLayout3 = new LinearLayout(context);
		smallLayout3.setLayoutParams(smallLayoutParam3);
		smallLayout3.setOrientation(LinearLayout.VERTICAL);
		smallLayout3.addView(smallLayout);
		smallLayout3.addView(smallLayout2);
		// The right column is a 148-unit square, close to the height of the two stacked boxes and
		// their gap, 66 + 15 + 66 = 147.
		LayoutParams smallLayoutParam4 = new LayoutParams((int) (148 * density),
				(int) (148 * density));
		smallLayoutParam4.leftMargin = (int) (15 * density);

		LinearLayout smallLayout4 = new LinearLayout(context);
		smallLayout4.setLayoutParams(smallLayoutParam4);
		smallLayout4.setOrientation(LinearLayout.VERTICAL);

		// A fresh params object for the button keeps the 148-unit size without the column's left
		// margin.
		smallLayoutParam4 = new LayoutParams((int) (148 * density),
				(int) (148 * density));

		codeButton.setLayoutParams(smallLayoutParam4);
		codeButton.setText("获取验证码");
		codeButton.setTextColor(Color.WHITE);
		codeButton.getPaint().setFakeBoldText(true);
		codeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * density);
		codeButton.setBackgroundResource(ResourceUtil.getIdByName(context,
				"drawable", "game_sdk_button"));
		// A click reaches requestCode through CodeButtonListener.
		codeButton.setOnClickListener(new CodeButtonListener(this));
		smallLayout4.addView(codeButton);

		LayoutParams smallLayoutParam5 = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LinearLayout smallLayout5 = new LinearLayout(context);
		smallLayout5.setLayoutParams(smallLayoutParam5);
		smallLayout5.setOrientation(LinearLayout.HORIZONTAL);
		smallLayout5.addView(smallLayout3);
		smallLayout5.addView(smallLayout4);

		LayoutParams smallLayoutParam6 = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LinearLayout smallLayout6 = new LinearLayout(context);
		smallLayout6.setLayoutParams(smallLayoutParam6);
		smallLayout6.setOrientation(LinearLayout.VERTICAL);

		// 密码
		LayoutParams inputLayoutParam2 = new LayoutParams((int) (530 * density),
				(int) (78 * density));
		inputLayoutParam2.bottomMargin = 0;
		inputLayoutParam2.topMargin = (int) (15 * density);

		// 输入框的参数
		inputLayoutParam2.gravity = Gravity.CENTER_VERTICAL;
		passwordInput.setLayoutParams(inputLayoutParam2);
		passwordInput.setHint("请输入密码");
		passwordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * density);
		passwordInput.setTextColor(Color.BLACK);
		passwordInput.setPadding((int) (10 * density), 0, 0, 0);
		passwordInput.setMinLines(1);
		passwordInput.setBackgroundResource(ResourceUtil.getIdByName(context,
				"drawable", "game_sdk_inputbox"));
		passwordInput.setGravity(Gravity.CENTER_VERTICAL);
		passwordInput.addTextChangedListener(new PasswordWatcher2(this));
		smallLayoutParam6 = new LayoutParams((int) (530 * density),
				(int) (65 * density));
		smallLayoutParam6.topMargin = (int) (20 * density);
		registerButton.setLayoutParams(smallLayoutParam6);
		registerButton.setGravity(Gravity.CENTER);
		registerButton.setPadding(0, 0, 0, 0);
		registerButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * density);
		registerButton.setTextColor(Color.WHITE);
		registerButton.setText("注册");
		registerButton.setBackgroundResource(ResourceUtil.getIdByName(context,
				"drawable", "game_sdk_inputbox2"));
		// RegisterClickListener2 reads all three fields and calls register.
		registerButton.setOnClickListener(new RegisterClickListener2(this));
		smallLayout6.addView(passwordInput);
		smallLayout6.addView(registerButton);

		LayoutParams smallLayoutParam7 = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LinearLayout smallLayout7 = new LinearLayout(context);
		smallLayout7.setLayoutParams(smallLayoutParam7);
		smallLayout7.setOrientation(LinearLayout.VERTICAL);
		smallLayout7.addView(smallLayout5);
		smallLayout7.addView(smallLayout6);

		// The finished tree holds logo and bodyLayout in r, and r plus the empty ll2 in ll1.
		bodyLayout.addView(smallLayout7);
		r.addView(logo);
		r.addView(bodyLayout);

		ll1.addView(r);
		ll1.addView(ll2);
		return ll1;
	}

	// 发起请求的方法
	final void requestCode() {

		// A malformed number is rejected first, so it never starts the cooldown.
		if (!IdCardUtil.isPhoneNumber(phoneInput.getText()
				.toString().trim())) {
			Toast.makeText(context, "手机号码有误", Toast.LENGTH_SHORT).show();
		} else {
			// Times are whole seconds: with lastCodeTime 1000 and the clock at 1030 the gap is 30,
			// under 60, so only the toast shows; at 1060 the gap is 60 and a new request starts.
			long temp = System.currentTimeMillis() / 1000;

			// -1 means no request yet, or the last one failed, so no wait applies.
			if (lastCodeTime == -1) {
				// The stamp is set before the thread starts, so a second tap while the request
				// runs is already throttled; a failed request puts it back to -1.
				lastCodeTime = temp;
				startCodeRequest();
			} else {
				if ((System.currentTimeMillis() / 1000 - lastCodeTime) < 60) {
					Toast.makeText(context, "请在60秒后重新发送",
							Toast.LENGTH_SHORT).show();
				} else {
					lastCodeTime = temp;
					startCodeRequest();
				}
			}
		}
	}

	/**
	 * Each request runs on a new plain thread; its outcome comes back through postMessage.
	 */
	private void startCodeRequest() {
		SendCodeRequest task = new SendCodeRequest(this);
		Thread codeThread = new Thread(task);
		codeThread.start();
	}

	/**
	 * Built during field initialisation with Handler's no-argument constructor, so it is bound to
	 * the Looper of the thread that constructs the dialog; background threads use it to get
	 * results back there.
	 */
	private Handler handler = new RegisterHandler2(this);

	/**
	 * Used by SendCodeRequest with what 2001 or 2002 and the toast text in obj.
	 */
	protected void postMessage(int what, String name) {
		Message message = handler.obtainMessage();
		message.what = what;
		message.obj = name;
		handler.sendMessage(message);
	}

	/**
	 * Checks the trimmed inputs in order, phone, password, then code length, and shows only the
	 * first failure; the email parameter holds the code text.
	 */
	final void register(String username, String password, String email) {
		if (!IdCardUtil.isPhoneNumber(username)) {
			DisplayUtils.getInstance().showToast(context, "手机号码有误");
		} else if (!IdCardUtil.isValidPassword(password)) {
			DisplayUtils.getInstance().showToast(context, "密码长度不能低于6位");
		} else if (email.length() < 6) {
			DisplayUtils.getInstance().showToast(context, "验证码不能为空或少于6位数");
		} else {

			JSONObject userInfo = new JSONObject();
			try {
				userInfo.put("username", phoneInput.getText().toString());
				userInfo.put("registType", "1");
				userInfo.put("password", passwordInput.getText().toString());
				userInfo.put("code", codeInput.getText().toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			JSONObject mobileInfo = new JSONObject();

			try {
				mobileInfo.put("model", android.os.Build.MODEL);
				DisplayMetrics dm = new DisplayMetrics();
				dm = context.getApplicationContext().getResources()
						.getDisplayMetrics();
				Configuration conf = context.getApplicationContext()
						.getResources().getConfiguration();
				Locale locale = conf.locale;
				ConnectivityManager connectMgr = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo ni = connectMgr.getActiveNetworkInfo();
				String lang = locale.getLanguage();

				mobileInfo.put("height", dm.heightPixels);
				mobileInfo.put("cellId", "0");
				mobileInfo.put("smsCenter", "0");
				mobileInfo.put("width", dm.widthPixels);

				mobileInfo.put("imei", ((TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE))
						.getDeviceId());
				mobileInfo.put("cpu", android.os.Build.CPU_ABI);
				mobileInfo.put("language", lang);
				mobileInfo.put("imsi", ((TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE))
						.getSubscriberId());
				if (ni != null) {
					mobileInfo.put("apn", ni.getType());
				}
				mobileInfo.put("country", ((TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE))
						.getSimCountryIso().toUpperCase());
				mobileInfo.put("osversion", new StringBuilder(
						android.os.Build.MODEL).append(";")
						.append(android.os.Build.VERSION.SDK).append(";")
						.append(android.os.Build.VERSION.RELEASE).toString());
				mobileInfo.put("phone", ((TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE))
						.getLine1Number());
			} catch (JSONException | SecurityException e) {
				e.printStackTrace();
			}

			JSONObject clientInfo = new JSONObject();
			try {
				clientInfo.put("subCoopId", String.valueOf(gameInfo.getCoopId()));

				clientInfo.put("editionId", "3.8.2");
				clientInfo.put("platformId", "1");
				clientInfo.put("productId", String.valueOf(gameInfo.getAppId()));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			JSONObject gameInfo = new JSONObject();
			try {
				gameInfo.put("coopid", "1");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			JSONObject json = new JSONObject();
			try {
				json.put("ac", "reg_phone");
				json.put("time", Long.toString(System.currentTimeMillis()));
				json.put("userInfo", userInfo);
				json.put("mobileInfo", mobileInfo);
				json.put("clientInfo", clientInfo);
				json.put("gameInfo", gameInfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The request thread reads the fields itself through the dialog, so it sends their
			// text as it stands when the thread runs.
			RegisterRequest task = new RegisterRequest(this);
			Thread registerThread = new Thread(task);
			registerThread.start();

		}
	}

	/**
	 * Called on the RegisterRequest thread; turns the server code into a handler message: 1
	 * becomes 0 for success, -3 becomes 1 for a taken name, and -1111 and -1112 pass through
	 * unchanged.
	 */
	void handleResponse(String response) {
		// 233 matches no case, so a reply that fails to parse sends no message and the user sees
		// nothing.
		int code = 233;
		String sessionid = null;
		try {
			JSONObject object = new JSONObject(response);
			code = object.getInt("code");
			// code is read before sessionid, so a reply without sessionid still keeps its code.
			sessionid = object.getString("sessionid");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Message message;
		// Any other code, including the 233 default, sends nothing.
		switch (code) {
		case 1:// 注册成功
			// Each case builds a fresh Message; sendMessage queues it for the handler's thread.
			message = new Message();
			message.what = 0;
			handler.sendMessage(message);
			break;
		case -3:
			message = new Message();
			message.what = 1;
			handler.sendMessage(message);
			break;
		case -1111:// 验证码错
			message = new Message();
			message.what = -1111;
			handler.sendMessage(message);
			break;
		case -1112:
			message = new Message();
			message.what = -1112;
			handler.sendMessage(message);
			break;
		}
	}

}
