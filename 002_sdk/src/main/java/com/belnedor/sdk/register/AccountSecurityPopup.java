/*
 * Shows an account-safety popup over the given Activity and, after a verification code is sent,
 * swaps it for a password-reset form. The constructor builds the warning view and shows it at
 * once. That view's buttons open phone-binding and real-name dialogs and update the config flags
 * held by GMcenter. Code and reset requests go through SdkRequests with this object as the
 * ResultCallback, and onSuccess turns each reply into a numbered message for messageHandler, which
 * shows toasts and rebuilds or closes the popup. Per-type boolean flags block a second request
 * until the first one's reply or error arrives, and lastCodeSentTime keeps code requests at least
 * 60 seconds apart.
 */
package com.belnedor.sdk.register;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceIds;
import com.belnedor.sdk.listener.DialogListener;
import com.belnedor.sdk.listener.ResultListener;
import com.belnedor.sdk.util.CallbackHolder;
import com.belnedor.sdk.util.DisplayUtil;
import com.belnedor.sdk.util.IdCardUtil;
import com.belnedor.sdk.util.SdkRequests;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;

import org.json.JSONObject;

/**
 * Receives SdkRequests replies in onSuccess and onError, keyed by request type: 10 for a
 * verification code, 11 for a password reset and 12 for an account lookup.
 */
public class AccountSecurityPopup implements CallbackHolder.ResultCallback {
	private Activity activity;

	private GMcenter center;

	/**
	 * The input widgets are created once in the constructor and reused by the view builders, so
	 * whatever is typed stays in the same EditText when the popup is rebuilt.
	 */
	private EditText codeInput;

	private EditText phoneInput;

	private EditText accountInput;

	private EditText contactInput;

	private EditText newPasswordInput;

	private EditText confirmPasswordInput;

	private EditText spareInput;

	private EditText extraInput;

	private EditText reserveInput;

	private Button codeButton;

	private Button resendButton;
	/**
	 * Recreated on each buildResetView call and started from the resend button's click handler.
	 */
	private ResendTimer timer;
	/**
	 * Whole seconds since the epoch of the last accepted code request; -1 means no request is
	 * pending the cooldown, which lets the next one go through at once.
	 */
	private long lastCodeSentTime = -1L;

	private Button saveButton;

	/**
	 * Multiplier from DisplayUtil applied to every design-unit size in this class, e.g. 48 units
	 * at scale 0.5 become 24 px.
	 */
	private float screenScale;
	/**
	 * Content handed to the next PopupWindow that displayPopup creates; replace it only after
	 * popupWindow has been set to null, or the old window keeps showing the old content.
	 */
	private View dialogView;
	private PopupWindow popupWindow;
	private CheckBox noRemindCheckBox;
	private TextView currentAccountView;
	/**
	 * Set on the first successful code reply so the reset view is built only once; a second build
	 * would add the same widget instances to new parents while they still belong to the first view
	 * tree.
	 */
	private boolean resultShown = false;
	/**
	 * In-flight guards for request types 10, 11 and 12, cleared by the matching case in onSuccess
	 * or onError.
	 */
	private boolean codeRequesting;
	private boolean resetRequesting;
	private boolean lookupRequesting;

	/**
	 * Design units, scaled by screenScale in displayPopup; popupHeight is chosen in the
	 * constructor.
	 */
	private int popupWidth = 748;
	private int popupHeight = 660;

	/**
	 * Counts down on the main looper and shows the remaining seconds on codeButton, keeping it
	 * unclickable until the count ends.
	 */
	class ResendTimer extends CountDownTimer {

		public ResendTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			codeButton.setText("重新验证");
			codeButton.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			codeButton.setClickable(false);// 防止重复点击
			// Integer division floors the value, e.g. 59400 ms left shows as "59秒".
			codeButton.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	// 在主线程提示请求结果并更新弹窗
	@SuppressLint("HandlerLeak") protected Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			String message2 = (String) message.obj;
			// 2001/2002 answer a code request, 3001/3002 a reset and 4001/4002 an account lookup;
			// the x001 codes are successes that change the popup, the x002 codes only toast.
			switch (message.what) {
				// Only the first success swaps to the reset form; later successful sends just show
				// the toast.
				case 2001: {
					ToastUtil.show(activity, message2);
					if (!resultShown) {
						resultShown = true;
						rebuildPopup();
					}
					break;
				}
				case 2002: {
					ToastUtil.show(activity, message2);
					break;
				}
				// On a successful reset the popup is closed and dropped, then GMcenter.checkLogin
				// runs; a later showPopup would build a new window.
				case 3001: {
					ToastUtil.show(activity, message2);
					if (popupWindow != null) {
						if (popupWindow.isShowing()) {
							popupWindow.dismiss();
						}
						popupWindow = null;
					}
					center.checkLogin();
					break;
				}
				case 3002: {
					ToastUtil.show(activity, message2);
					break;
				}
				// Handled the same way as a successful reset.
				case 4001: {
					ToastUtil.show(activity, message2);
					if (popupWindow != null) {
						if (popupWindow.isShowing()) {
							popupWindow.dismiss();
						}
						popupWindow = null;
					}
					center.checkLogin();
					break;
				}
				// Also posted by the warning view's close handler when real-name verification is
				// mandatory.
				case 4002: {
					ToastUtil.show(activity, message2);
					break;
				}
			}
		}
	};

	/**
	 * Drops the current window before replacing dialogView, because displayPopup only creates a
	 * PopupWindow when the field is null.
	 */
	private void rebuildPopup() {
		// Clears the cooldown so the first code request from the new form is not refused.
		lastCodeSentTime = -1;
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			popupWindow = null;
		}
		// Runs before buildResetView, which adds currentAccountView to its account row.
		currentAccountView.setText(accountInput.getText().toString().trim());
		dialogView = buildResetView();
		showPopup();
	}

	/**
	 * Builds the reset form inside a CornerButtonView: a title, the current-account row, three
	 * inputs and the save and resend buttons, all sized in design units times screenScale. It
	 * reuses the widgets created in the constructor and attaches new listeners to them.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public View buildResetView() {
		// Close only hides the popup; back hides it and returns to the login check through
		// GMcenter.
		CornerButtonView cornerView = new CornerButtonView(activity, screenScale, true, true, true, new DialogListener() {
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
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and the size unit 0 passed to setTextSize
		// below is pixels.
		cornerView.setLayoutParams(new RelativeLayout.LayoutParams(-1, (int) (660.0F * screenScale)));
		RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
		LinearLayout titleLayout = new LinearLayout(activity);
		titleLayout.setLayoutParams(titleLayoutParams);
		titleLayout.setOrientation(0);
		titleLayoutParams.topMargin = (int) (48.0F * screenScale);
		titleLayout.setGravity(1);
		TextView titleView = new TextView(activity);
		titleView.setTextColor(-1);
		titleView.setText("重置密码");
		titleView.getPaint().setFakeBoldText(true);
		titleView.setTextSize(0, 48.0F * screenScale);
		titleLayout.addView(titleView);
		RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
		LinearLayout contentLayout = new LinearLayout(activity);
		contentLayout.setLayoutParams(contentLayoutParams);
		contentLayout.setOrientation(1);
		contentLayoutParams.topMargin = (int) (144.0F * screenScale);
		contentLayout.setGravity(1);
		LinearLayout.LayoutParams accountLayoutParams = new LinearLayout.LayoutParams((int) (660.0F * screenScale), -2);
		LinearLayout accountLayout = new LinearLayout(activity);
		accountLayout.setLayoutParams(accountLayoutParams);
		accountLayout.setOrientation(0);
		accountLayout.setGravity(16);
		TextView accountLabel = new TextView(activity);
		accountLabel.setTextColor(Color.parseColor("#047fef"));
		accountLabel.setText("当前账号:");
		accountLabel.setTextSize(0, 30.0F * screenScale);
		currentAccountView.setTextSize(0, 30.0F * screenScale);
		currentAccountView.setTextColor(Color.parseColor("#047fef"));
		accountLayout.addView(accountLabel);
		accountLayout.addView(currentAccountView);
		contentLayout.addView(accountLayout);
		// One LayoutParams object is shared by all three inputs, so changing it changes every one
		// of them.
		LinearLayout.LayoutParams inputLayoutParams = new LinearLayout.LayoutParams((int) (660.0F * screenScale), (int) (72.0F * screenScale));
		inputLayoutParams.topMargin = (int) (10.0F * screenScale);
		codeInput.setHint("请输入验证码");
		codeInput.setLayoutParams(inputLayoutParams);
		// 81 is text input with the visible-password variation, which turns off suggestions but
		// shows the characters.
		codeInput.setInputType(81);
		codeInput.setSingleLine(true);
		codeInput.setBackground(new BitmapDrawable());
		codeInput.setGravity(16);
		codeInput.setPadding((int) (10.0F * screenScale), 0, 0, 0);
		codeInput.setTextSize(0, 26.0F * screenScale);
		codeInput.setTextColor(Color.rgb(0, 0, 0));
		codeInput.setBackgroundResource(ResourceIds.getIdByName(activity, "drawable", "game_sdk_inputbox"));
		contentLayout.addView(codeInput);
		newPasswordInput.setHint("请输入新密码");
		newPasswordInput.setLayoutParams(inputLayoutParams);
		// 129 is text input with the password variation, so the characters are masked.
		newPasswordInput.setInputType(129);
		newPasswordInput.setSingleLine(true);
		newPasswordInput.setBackground(new BitmapDrawable());
		newPasswordInput.setGravity(16);
		newPasswordInput.setPadding((int) (10.0F * screenScale), 0, 0, 0);
		newPasswordInput.setTextSize(0, 26.0F * screenScale);
		newPasswordInput.setTextColor(Color.rgb(0, 0, 0));
		newPasswordInput.setBackgroundResource(ResourceIds.getIdByName(activity, "drawable", "game_sdk_inputbox"));
		contentLayout.addView(newPasswordInput);
		confirmPasswordInput.setHint("确认新密码");
		confirmPasswordInput.setLayoutParams(inputLayoutParams);
		confirmPasswordInput.setInputType(129);
		confirmPasswordInput.setSingleLine(true);
		confirmPasswordInput.setBackground(new BitmapDrawable());
		confirmPasswordInput.setGravity(16);
		confirmPasswordInput.setPadding((int) (10.0F * screenScale), 0, 0, 0);
		confirmPasswordInput.setTextSize(0, 26.0F * screenScale);
		confirmPasswordInput.setTextColor(Color.rgb(0, 0, 0));
		confirmPasswordInput.setBackgroundResource(ResourceIds.getIdByName(activity, "drawable", "game_sdk_inputbox"));
		contentLayout.addView(confirmPasswordInput);
		LinearLayout.LayoutParams saveButtonLayoutParams = new LinearLayout.LayoutParams((int) (513.0F * screenScale), (int) (65.0F * screenScale));
		saveButtonLayoutParams.topMargin = (int) (15.0F * screenScale);
		saveButton.setLayoutParams(saveButtonLayoutParams);
		saveButton.setGravity(17);
		saveButton.setPadding(0, 0, 0, 0);
		saveButton.setTextSize(0, 30.0F * screenScale);
		saveButton.setTextColor(-1);
		saveButton.setText("保存");
		saveButton.setBackgroundResource(ResourceIds.getIdByName(activity, "drawable", "game_sdk_inputbox2"));
		// Swaps to the pressed image on down and back on up. Returning false leaves the event to
		// the button, so the click listener still fires.
		saveButton.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					view.setBackgroundResource(ResourceIds.getIdByName(activity, "drawable", "game_sdk_inputbox2_click"));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					view.setBackgroundResource(ResourceIds.getIdByName(activity, "drawable", "game_sdk_inputbox2"));
				}
				return false;
			}
		});
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				validateResetInput();
			}
		});
		// Reuses the save button's LayoutParams, giving both buttons the same size and top margin.
		resendButton.setLayoutParams(saveButtonLayoutParams);
		resendButton.setGravity(17);
		resendButton.setPadding(0, 0, 0, 0);
		resendButton.setTextSize(0, 30.0F * screenScale);
		resendButton.setTextColor(-1);
		resendButton.setText("重新获取验证码");
		resendButton.setBackgroundResource(ResourceIds.getIdByName(activity, "drawable", "game_sdk_inputbox2"));
		resendButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					view.setBackgroundResource(ResourceIds.getIdByName(activity, "drawable", "game_sdk_inputbox2_click"));
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					view.setBackgroundResource(ResourceIds.getIdByName(activity, "drawable", "game_sdk_inputbox2"));
				}
				return false;
			}
		});
		// 60000 ms in steps of 1000 ms, so the button counts down from 59 to 0 over 60 seconds.
		timer = new ResendTimer(60000, 1000);
		resendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The timer starts after every click, whether or not requestCodeWithCooldown sent
				// a request or refused one.
				requestCodeWithCooldown();
				timer.start();
			}
		});
		contentLayout.addView(saveButton);
		contentLayout.addView(resendButton);
		cornerView.addView(titleLayout);
		cornerView.addView(contentLayout);
		return cornerView;
	}

	// 同一手机号60秒内只允许发送一次验证码
	private void requestCodeWithCooldown() {
		// Checks the trimmed phone text before the cooldown, so an invalid number never touches
		// lastCodeSentTime.
		if (!IdCardUtil.isPhoneNumber(phoneInput.getText().toString().trim())) {
			ToastUtil.show(activity, "手机有误");
		} else {
			// Despite the name, this is whole seconds since the epoch and is compared with
			// lastCodeSentTime, which uses the same unit.
			long elapsedSeconds = System.currentTimeMillis() / 1000;
			if (lastCodeSentTime == -1L) {
				lastCodeSentTime = elapsedSeconds;
				sendVerifyCode();
			} else if ((System.currentTimeMillis() / 1000 - lastCodeSentTime) < 60L) {
				ToastUtil.show(activity, "请在60秒后重新发送");
			} else {
				lastCodeSentTime = elapsedSeconds;
				sendVerifyCode();
			}
		}
	}

	private void sendVerifyCode() {
		// Sends the phone and account text untrimmed with two empty extra arguments; the flag is
		// cleared only when a type-10 reply or error comes back.
		if (!codeRequesting) {
			SdkRequests.checkCode(activity, this, phoneInput.getText().toString(),
					accountInput.getText().toString(), "", "");
			codeRequesting = true;
		}
	}

	/**
	 * Checks run in order and stop at the first failure: code not empty, then IdCardUtil's
	 * password rule on the trimmed new password, then an exact match with the trimmed
	 * confirmation.
	 */
	private void validateResetInput() {
		String newPassword = newPasswordInput.getText().toString().trim();
		String confirmPassword = confirmPasswordInput.getText().toString().trim();
		if (TextUtils.isEmpty(codeInput.getText().toString().trim())) {
			ToastUtil.show(activity, "验证码不能为空");
		} else if (!IdCardUtil.isValidPassword(newPassword)) {
			ToastUtil.show(activity, "账号为6-20位中/英文+数字,不能是纯数字");
		} else if (!newPassword.equals(confirmPassword)) {
			ToastUtil.show(activity, "输入的两次密码不一致");
		} else {
			submitPasswordReset();
		}
	}

	private void submitPasswordReset() {
		// A second tap while a reset is in flight does nothing until case 11 of onSuccess or
		// onError clears the flag.
		if (!resetRequesting) {
			SdkRequests.resetPassword(activity, this, codeInput.getText().toString().trim(),
					phoneInput.getText().toString().trim(),
					newPasswordInput.getText().toString().trim(),
					confirmPasswordInput.getText().toString().trim());
			resetRequesting = true;
		}
	}

	/**
	 * Queues the message on messageHandler, so toasts and popup changes run on the handler's
	 * looper whichever thread called this.
	 */
	protected void postMessage(int what, String obj) {
		Message message = messageHandler.obtainMessage();
		message.what = what;
		message.obj = obj;
		messageHandler.sendMessage(message);
	}

	/**
	 * Must run on a thread with a Looper, normally the main thread, because messageHandler is
	 * created with the no-argument Handler constructor during field initialization. It creates
	 * every reused widget first, picks the window height, then builds and shows the warning view.
	 */
	public AccountSecurityPopup(Activity activity) {
		this.activity = activity;
		this.screenScale = DisplayUtil.getScreenScale(this.activity);
		this.center = GMcenter.getInstance(this.activity);
		this.accountInput = new EditText(this.activity);
		this.accountInput.setText("");
		this.spareInput = new EditText(this.activity);
		this.spareInput.setText("");
		this.extraInput = new EditText(this.activity);
		this.extraInput.setText("");
		this.reserveInput = new EditText(this.activity);
		this.reserveInput.setText("");
		this.phoneInput = new EditText(this.activity);
		this.codeInput = new EditText(this.activity);
		this.newPasswordInput = new EditText(this.activity);
		this.confirmPasswordInput = new EditText(this.activity);
		this.currentAccountView = new TextView(this.activity);
		this.saveButton = new Button(this.activity);
		this.codeButton = new Button(this.activity);
		this.resendButton = new Button(this.activity);
		this.noRemindCheckBox = new CheckBox(this.activity);
		// When the phone is unbound, real name is missing and verification is switched on, both
		// warning sections appear and the window is 660 units tall; otherwise it is 580 units,
		// e.g. 748x580 px at scale 1.0.
		if (this.center.getConfigInfo().getIsCheck() == 0 && this.center.getConfigInfo().getIsShiming() == 0 && this.center.getConfigInfo().getIsOpenShiming() > 1) {
			this.popupHeight = 660;
		} else {
			this.popupHeight = 580;
		}
		this.dialogView = buildSafetyWarningView();
		showPopup();
	}

	private void showPopup() {
		// Nothing is shown for a finishing Activity, and any exception from showing is swallowed,
		// leaving no popup and no error.
		if (!activity.isFinishing()) {
			TextView textView = new TextView(this.activity);
			try {
				displayPopup(textView);
			} catch (Exception ignored) {
			}
		}
	}

	private void displayPopup(TextView textView) {
		if (this.popupWindow == null) {
			// Width and height are fixed when the window is created; later calls reuse the window
			// and only reapply the settings below.
			this.popupWindow = new PopupWindow(this.dialogView, (int) ((float) this.popupWidth * this.screenScale), (int) ((float) this.popupHeight * this.screenScale));
		}
		this.popupWindow.setFocusable(true);
		this.popupWindow.setOutsideTouchable(false);
		// 16 is SOFT_INPUT_ADJUST_RESIZE, so the keyboard resizes the window rather than covering
		// it.
		this.popupWindow.setSoftInputMode(16);
		this.popupWindow.setAnimationStyle(ResourceIds.getIdByName(this.activity, "style", "game_sdk_MyAnim"));
		this.popupWindow.update();
		try {
			// The anchor is a new TextView that is not attached to any window; gravity 17 centers
			// the popup with no offset.
			this.popupWindow.showAtLocation(textView, 17, 0, 0);
		} catch (Exception ignored) {
		}
	}

	/**
	 * Builds the safety reminder: the phone-binding text and button when isCheck is 0, the
	 * real-name text and button when isShiming is 0 and isOpenShiming is above 1, and a "do not
	 * remind" checkbox in every case.
	 */
	@SuppressLint({"NewApi"})
	private View buildSafetyWarningView() {
		RelativeLayout rootLayout = new RelativeLayout(activity);
		rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
		int layoutHeight = 0;
		CornerButtonView cornerView = new CornerButtonView(this.activity, this.screenScale, false, false, true, new DialogListener() {
			@Override
			public void onClose() {
				// With isOpenShiming at 2 and no real name yet, close is refused and only a toast
				// is shown; the popup stays open.
				if (center.getConfigInfo().getIsOpenShiming() == 2 && center.getConfigInfo().getIsShiming() == 0) {
					postMessage(4002, "根据文化部规避,必须实名认证才能进入游戏,请先实名认证");
				} else {
					// Stores "notips" = "1" in the private "notips" preferences only when the box
					// is checked; commit writes it synchronously before the popup closes.
					if (noRemindCheckBox.isChecked()) {
						SharedPreferences sharedPreferences = activity.getSharedPreferences("notips", 0);
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putString("notips", "1");
						editor.commit();
					}
					popupWindow.dismiss();
				}
			}

			@Override
			public void onBack() {
				// Back always closes and returns to the login check, even while real-name
				// verification is mandatory.
				popupWindow.dismiss();
				center.checkLogin();
			}
		});
		if (this.center.getConfigInfo().getIsCheck() == 0 && this.center.getConfigInfo().getIsShiming() == 0 && this.center.getConfigInfo().getIsOpenShiming() > 1) {
			layoutHeight = (int) (660.0F * this.screenScale);
		} else {
			layoutHeight = (int) (660.0F * this.screenScale);
		}
		RelativeLayout.LayoutParams cornerLayoutParams = new RelativeLayout.LayoutParams(-1, layoutHeight);
		cornerView.setLayoutParams(cornerLayoutParams);
		cornerLayoutParams.topMargin = (int) (48.0F * this.screenScale);
		RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
		LinearLayout titleLayout = new LinearLayout(this.activity);
		titleLayout.setLayoutParams(titleLayoutParams);
		titleLayout.setOrientation(0);
		titleLayoutParams.topMargin = (int) (48.0F * this.screenScale);
		titleLayout.setGravity(1);
		TextView titleView = new TextView(this.activity);
		titleView.setTextColor(-1);
		titleView.setText("安全提醒");
		titleView.getPaint().setFakeBoldText(true);
		titleView.setTextSize(0, 48.0F * this.screenScale);
		titleLayout.addView(titleView);
		RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
		LinearLayout contentLayout = new LinearLayout(this.activity);
		contentLayout.setLayoutParams(contentLayoutParams);
		contentLayout.setOrientation(1);
		// The content starts higher (144 units against 180) when both warning sections are
		// present, which matches the taller window chosen in the constructor.
		if (this.center.getConfigInfo().getIsCheck() == 0 && this.center.getConfigInfo().getIsShiming() == 0 && this.center.getConfigInfo().getIsOpenShiming() > 1) {
			contentLayoutParams.topMargin = (int) (144.0F * this.screenScale);
		} else {
			contentLayoutParams.topMargin = (int) (180.0F * this.screenScale);
		}
		contentLayout.setGravity(1);
		TextView warningView1 = new TextView(this.activity);
		warningView1.setTextColor(-1);
		warningView1.setText("您的账号安全等级低。避免游戏账号和装备\n被盗,建议您把游戏账号绑定您的手机号码");
		warningView1.setTop((int) (56.0F * this.screenScale));
		warningView1.setGravity(1);
		warningView1.setTextSize(0, 30.0F * this.screenScale);
		// Each section's text and button are added under the same condition, so a section is shown
		// or hidden as a unit.
		if (this.center.getConfigInfo().getIsCheck() == 0) {
			contentLayout.addView(warningView1);
		}
		TextView warningView2 = new TextView(this.activity);
		warningView2.setTextColor(-1);
		warningView2.setText("\n根据文化部的规定，用户必须进行实名认证\n，方可充值以及保存游戏进度");
		warningView2.setTop((int) (56.0F * this.screenScale));
		warningView2.setGravity(1);
		warningView2.setTextSize(0, 30.0F * this.screenScale);
		if (this.center.getConfigInfo().getIsShiming() == 0 && this.center.getConfigInfo().getIsOpenShiming() > 1) {
			contentLayout.addView(warningView2);
		}
		LinearLayout.LayoutParams bindButtonLayoutParams = new LinearLayout.LayoutParams((int) (660.0F * this.screenScale), (int) (72.0F * this.screenScale));
		bindButtonLayoutParams.topMargin = (int) (36.0F * this.screenScale);
		Button bindButton = new Button(this.activity);
		bindButton.setLayoutParams(bindButtonLayoutParams);
		bindButton.setPadding(0, 0, 0, 0);
		bindButton.setGravity(17);
		bindButton.setTextSize(0, 36.0F * this.screenScale);
		bindButton.setBackgroundResource(ResourceIds.getIdByName(this.activity, "drawable", "game_sdk_inputbox2"));
		bindButton.setTextColor(-1);
		bindButton.getPaint().setFakeBoldText(true);
		bindButton.setText("去绑定手机号");
		bindButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A result of 1 marks the phone as bound in the shared config, which later checks
				// here and elsewhere read.
				new PhoneBindDialog(activity, new ResultListener() {
					@Override
					public void onResult(int i) {
						if (i == 1) {
							center.getConfigInfo().setIsCheck(1);
						}
						// Keeps the warning open only while real-name verification is still
						// required and missing, so that button stays reachable.
						if (center.getConfigInfo().getIsOpenShiming() <= 1 || center.getConfigInfo().getIsShiming() != 0) {
							popupWindow.dismiss();
						}
					}
				}, new PopupWindow.OnDismissListener() {
					// Also closes this popup whenever the binding dialog reports a dismiss,
					// whatever the result.
					@Override
					public void onDismiss() {
						popupWindow.dismiss();
					}
				});
			}
		});
		if (this.center.getConfigInfo().getIsCheck() == 0) {
			contentLayout.addView(bindButton);
		}
		LinearLayout.LayoutParams realNameButtonLayoutParams = new LinearLayout.LayoutParams((int) (660.0F * this.screenScale), (int) (72.0F * this.screenScale));
		realNameButtonLayoutParams.topMargin = (int) (36.0F * this.screenScale);
		Button realNameButton = new Button(this.activity);
		realNameButton.setLayoutParams(realNameButtonLayoutParams);
		realNameButton.setPadding(0, 0, 0, 0);
		realNameButton.setGravity(17);
		realNameButton.setTextSize(0, 36.0F * this.screenScale);
		realNameButton.setBackgroundResource(ResourceIds.getIdByName(this.activity, "drawable", "game_sdk_inputbox2"));
		realNameButton.setTextColor(-1);
		realNameButton.getPaint().setFakeBoldText(true);
		realNameButton.setText("实名认证");
		realNameButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new RealNameDialog(activity, new ResultListener() {
					@Override
					public void onResult(int i) {
						// After a successful real-name check the popup stays only if the phone is
						// still unbound; any other result closes it.
						if (i == 1) {
							center.getConfigInfo().setIsShiming(1);
							if (center.getConfigInfo().getIsCheck() != 0) {
								popupWindow.dismiss();
							}
						} else {
							popupWindow.dismiss();
						}
					}
				});
			}
		});
		if (this.center.getConfigInfo().getIsShiming() == 0 && this.center.getConfigInfo().getIsOpenShiming() > 1) {
			contentLayout.addView(realNameButton);
		}
		RelativeLayout.LayoutParams reminderLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
		reminderLayoutParams.rightMargin = (int) (24.0F * this.screenScale);
		LinearLayout reminderLayout = new LinearLayout(this.activity);
		reminderLayout.setLayoutParams(reminderLayoutParams);
		reminderLayout.setOrientation(0);
		reminderLayout.setGravity(16);
		LinearLayout.LayoutParams checkboxLayoutParams = new LinearLayout.LayoutParams((int) (50.0F * this.screenScale), (int) (50.0F * this.screenScale));
		checkboxLayoutParams.leftMargin = (int) (500.0F * this.screenScale);
		checkboxLayoutParams.topMargin = (int) (10.0F * this.screenScale);
		this.noRemindCheckBox.setLayoutParams(checkboxLayoutParams);
		this.noRemindCheckBox.setPadding(0, 0, 0, 0);
		this.noRemindCheckBox.setGravity(16);
		// An empty drawable replaces the default box so the background image alone shows the
		// state.
		this.noRemindCheckBox.setButtonDrawable(new BitmapDrawable());
		this.noRemindCheckBox.setBackgroundResource(ResourceIds.getIdByName(this.activity, "drawable", "game_sdk_unpaychecked"));
		this.noRemindCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The check state has already toggled when onClick runs, so the background follows
				// the new state.
				if (noRemindCheckBox.isChecked()) {
					noRemindCheckBox.setBackgroundResource(ResourceIds.getIdByName(activity, "drawable", "game_sdk_paychecked"));
				} else {
					noRemindCheckBox.setBackgroundResource(ResourceIds.getIdByName(activity, "drawable", "game_sdk_unpaychecked"));
				}
			}
		});
		reminderLayout.addView(this.noRemindCheckBox);
		TextView reminderText = new TextView(this.activity);
		LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(-2, -2);
		textLayoutParams.topMargin = (int) (10.0F * this.screenScale);
		reminderText.setLayoutParams(textLayoutParams);
		reminderText.setText("不再提醒");
		reminderText.setGravity(16);
		reminderText.setSingleLine(true);
		reminderText.setTextSize(0, 30.0F * this.screenScale);
		reminderText.setTextColor(activity.getResources().getColorStateList(ResourceIds.getIdByName(activity, "drawable", "game_sdk_base_white")));
		reminderText.setGravity(3);
		reminderLayout.addView(reminderText);
		contentLayout.addView(reminderLayout);
		cornerView.addView(titleLayout);
		cornerView.addView(contentLayout);
		rootLayout.addView(cornerView);
		return rootLayout;
	}


	/**
	 * Each case clears its in-flight flag first, so a later request is allowed whatever the reply
	 * holds; an empty or null response does nothing else.
	 */
	@Override
	public void onSuccess(int requestType, Object response) {
		switch (requestType) {
			case 10:
				codeRequesting = false;
				if (response != null && response.toString().length() > 0) {
					try {
						// Utils.jsonDecoder turns the raw response into JSON text; a null result
						// counts as a failure for codes but is ignored for resets and lookups.
						String obj = Utils.jsonDecoder(response.toString());
						if (obj != null) {
							JSONObject jSONObject = new JSONObject(obj);
							if (jSONObject.getInt("code") == 1) {
								postMessage(2001, "验证码已发送到" + phoneInput.getText().toString());
							} else {
								// A failed code request clears the cooldown so the user can retry
								// at once instead of waiting 60 seconds.
								lastCodeSentTime = -1;
								postMessage(2002, "验证码发送失败");
							}
						} else {
							lastCodeSentTime = -1;
							postMessage(2002, "验证码发送失败");
						}
					} catch (Exception e) {
						// A reply that cannot be parsed also clears the cooldown but posts no
						// message, so the user sees no toast.
						lastCodeSentTime = -1;
						e.printStackTrace();
					}
				}
				break;
			case 11:
				// A reset reply with code 1 closes the popup through message 3001; any other code
				// only toasts through 3002.
				resetRequesting = false;
				if (response != null && response.toString().length() > 0) {
					try {
						String jsonMessage = Utils.jsonDecoder(response.toString());
						if (jsonMessage != null) {
							JSONObject obj = new JSONObject(jsonMessage);
							if (obj.getInt("code") == 1) {
								postMessage(3001, "密码已重置");
							} else {
								postMessage(3002, "密码重置失败");
							}
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
				break;
			case 12:
				// Lookup replies follow the same pattern through messages 4001 and 4002.
				lookupRequesting = false;
				if (response != null && response.toString().length() > 0) {
					try {
						String jsonMessage = Utils.jsonDecoder(response.toString());
						if (jsonMessage != null) {
							JSONObject obj = new JSONObject(jsonMessage);
							if (obj.getInt("code") == 1) {
								postMessage(4001, "用户名已发送到您的" + contactInput.getText().toString().trim());
							} else {
								postMessage(4002, "找回账号失败");
							}
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
				break;
		}
	}

	/**
	 * Errors only clear the matching in-flight flag: no toast is shown, and lastCodeSentTime is
	 * left as it is, so the 60-second cooldown still holds after a failed code request.
	 */
	@Override
	public void onError(int requestType, int statusCode) {
		switch (requestType) {
			case 10:
				codeRequesting = false;
				break;
			case 11:
				resetRequesting = false;
				break;
			case 12:
				lookupRequesting = false;
				break;
		}
	}
}
