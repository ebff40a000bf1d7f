/*
 * Shows a dialog without a title bar where the user enters a verification code and a new password
 * twice for the given account. It sends the code and reset requests through AccountRequest, with
 * itself as the callback. Taps reach it through the four listener classes, which call
 * sendVerifyCode, submit or closeDialog. Replies arrive in onSuccess or onError. Each reply clears
 * the matching in-flight flag and the loading indicator, and a parsed outcome is posted as a
 * message code to ResetResultHandler. The code button is throttled twice: by lastCodeTime in
 * sendVerifyCode and by the SendCodeCountDownTimer, which makes the button unclickable while it
 * ticks.
 */
package com.belnedor.sdk.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceUtils;
import com.belnedor.sdk.util.AccountRequest;
import com.belnedor.sdk.util.LoadingUtil;
import com.belnedor.sdk.util.CallbackHolder;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;
import com.belnedor.sdk.util.IdCardUtil;
import com.belnedor.sdk.widget.ClearEditText;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Dialog that resets the password of one account using a verification code; it is also the
 * CallbackHolder.ResultCallback for the code, reset and account-lookup requests, told apart by status 10, 11
 * and 12.
 */
public class ResetPasswordFragment extends DialogFragment implements
		CallbackHolder.ResultCallback {
	private String account;
	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that creates the fragment, and postResult messages are handled there.
	 */
	protected Handler handler = new ResetResultHandler(this);
	private ClearEditText codeInput;
	private ClearEditText passwordInput;
	private ClearEditText repeatPasswordInput;
    GMcenter gmCenter;
    Button regainCodeButton;

	public ResetPasswordFragment() {
	}

	/**
	 * The account is fixed for the life of the dialog, and kept in its arguments when the
	 * activity is recreated; every request and message uses it.
	 */
	public ResetPasswordFragment(String account) {
		this.account = account;
		Bundle arguments = new Bundle();
		arguments.putString("account", account);
		setArguments(arguments);
	}

	/**
	 * codeRequesting and resetRequesting are set when their request goes out; all three flags are
	 * cleared in onSuccess and onError for status 10, 11 and 12, so a repeat tap cannot send a
	 * duplicate meanwhile.
	 */
	private boolean resetRequesting;
	private boolean codeRequesting;
	private boolean accountRequesting;
	private TextView accountText;
	/**
	 * Epoch seconds of the last counted code request, or -1 when none counts, which lets the next
	 * tap send at once.
	 */
	private long lastCodeTime = -1l;
	SendCodeCountDownTimer countDownTimer;
	/**
	 * Dialog size in dp, converted to pixels by Utils.dip2px in onResume.
	 */
	private int dialogWidth = 350;
	private int dialogHeigh = 335;
	Activity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.activity = getActivity();
		account = getArguments().getString("account");
		View view = inflater.inflate(
				ResourceUtils.getLayoutId(activity, "game_sdk_dialog_reset_password"), null);
		initViews(view);
		// Asking for no title must happen before the dialog gets its content, which DialogFragment
		// sets after onCreateView returns.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().getAttributes().windowAnimations = ResourceUtils
				.getStyleId(activity, "game_sdk_MyAnim");
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Back presses and outside taps do not dismiss the dialog; it closes through closeDialog,
		// as called by the icons and ResetResultHandler.
		getDialog().setCancelable(false);
		getDialog().getWindow()
				.setLayout(Utils.dip2px(activity, dialogWidth),Utils.dip2px(activity, dialogHeigh));
		getDialog().getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		// A dim amount of 0 with FLAG_DIM_BEHIND keeps the flag set but leaves the content behind
		// undimmed.
		layoutParams.dimAmount = 0.0f;
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(layoutParams);
	}

	@Override
	public void onActivityCreated(Bundle args) {
		super.onActivityCreated(args);
		// gmCenter is set only here, after onCreateView; the close listeners and
		// ResetResultHandler dereference it.
		gmCenter = GMcenter.getInstance(activity);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (countDownTimer != null) {
			countDownTimer.onFinish();
		}
	}

	private void initViews(View view) {
		ImageView backView = (ImageView) view.findViewById(ResourceUtils.getId(activity, "iv_back"));
		ImageView closeImageView = (ImageView) view.findViewById(ResourceUtils.getId(activity, "iv_dismiss"));
		TextView title = (TextView) view.findViewById(ResourceUtils.getId(activity,
				"tv_title"));
		accountText = (TextView) view.findViewById(ResourceUtils.getId(activity,
				"tv_account"));
		codeInput = (ClearEditText)view.findViewById(ResourceUtils.getId(activity,
				"et_identifying_code"));
		passwordInput = (ClearEditText)view.findViewById(ResourceUtils.getId(activity, "et_password"));
		repeatPasswordInput = (ClearEditText) view.findViewById(ResourceUtils.getId(activity,
				"et_repeat_password"));
		Button submit = (Button) view.findViewById(ResourceUtils.getId(activity,
				"btn_save"));
		 regainCodeButton = (Button) view.findViewById(ResourceUtils.getId(activity, "btn_regain_code"));
		title.setText("重置密码");
		accountText.setTextColor(Color.parseColor("#047fef"));
		accountText.setText("当前账号:" + account);
		codeInput.setHint("请输入验证码");
		passwordInput.setHint("请输入新密码");
		repeatPasswordInput.setHint("确认新密码");
		submit.setText("保存");
		regainCodeButton.setText("重新获取验证码");
		// Runs 60 000 ms with a tick every 1 000 ms; it is created here but only started by a tap
		// on the code button.
		countDownTimer = new SendCodeCountDownTimer(this,
				1 * 60 * 1000, 1000);
		// The back icon closes the dialog and calls checkLogin, while the close icon closes it and
		// reports a cancel to the login listener.
		backView.setOnClickListener(new CloseClickListener2(this));
		closeImageView.setOnClickListener(new CancelClickListener2(this));
		submit.setOnClickListener(new SubmitClickListener2(this));
		regainCodeButton.setOnClickListener(new SendCodeClickListener2(this));
	}

	/**
	 * Validates the account, then throttles by wall-clock seconds. For example, a tap at second
	 * 1000 sends and stores 1000. A tap at 1030 gives 30 < 60 and only shows a toast. A tap at
	 * 1060 gives 60, which is not below 60, so it sends and stores 1060.
	 */
	final void sendVerifyCode() {
		if (!IdCardUtil.isValidEmailOrPhone(account)) {
			
			ToastUtil.show(activity, "手机号码或者邮箱地址有误");
		} else {
			long newCodeTime = System.currentTimeMillis() / 1000;
			if (lastCodeTime == -1l) {
				lastCodeTime = newCodeTime;
				requestVerifyCode();
			} else if ((System.currentTimeMillis() / 1000) - lastCodeTime < 60) {
				ToastUtil.show(activity, "请在60秒后重新发送");
			} else {
				lastCodeTime = newCodeTime;
				requestVerifyCode();
			}
		}
	}

	private void requestVerifyCode() {
		if (!codeRequesting) {
			LoadingUtil.showLoading(activity, "加载中...");
			// The checkcode JSON for the account goes through Utils.toEncode and then URL
			// encoding; the reply comes back as status 10.
			AccountRequest
					.sendParams10(activity, this, URLEncoder.encode(Utils
							.toEncode(Utils.getCheckCodeJsonInfo(
									"checkcode",
									activity,
									account,
									"", "", ""))));
			codeRequesting = true;
		}
	}

	/**
	 * Checks in order: a non-empty code, the IdCardUtil password rule, then that both entries are
	 * equal. The first failure shows its toast and stops. All inputs are trimmed.
	 */
	final void submit() {
		String password = passwordInput.getText().toString().trim();
			String repeat = repeatPasswordInput.getText().toString().trim();
			String code = codeInput.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {

			ToastUtil.show(activity, "验证码不能为空");
		} else if (!IdCardUtil.isValidPassword(password)) {
			
			ToastUtil.show(activity, "密码长度为6-20位,不含非法字符");
		} else if (!password.equals(repeat)) {
			
			ToastUtil.show(activity, "输入的两次密码不一致");
		} else {
			requestReset();
		}

	}

	/**
	 * Reads the trimmed fields again instead of taking them from submit; the reply comes back as
	 * status 11.
	 */
	private void requestReset() {
		LoadingUtil.showLoading(activity, "");
		if (!resetRequesting) {
			AccountRequest.requestResetPassword(activity, this, codeInput.getText().toString()
					.trim(), account, passwordInput.getText().toString().trim(),
					repeatPasswordInput.getText().toString().trim());
			resetRequesting = true;
		}
	}

	@Override
	public void onSuccess(int status, Object result) {
		switch (status) {
		case 10:// 生成验证码返回
			codeRequesting = false;
			LoadingUtil.dismissLoading();
			if (result != null && result.toString().length() > 0) {
				try {
					String resultStr = Utils.jsonDecoder(result.toString());
					if (resultStr != null) {
						JSONObject jsonObject = new JSONObject(resultStr);
						int resultCode = jsonObject.getInt("code");
						if (resultCode == 1) {
							postResult(2001, "验证码已发送到" + account);
						} else {
							// On failure the throttle is cleared so the user can ask again at
							// once; an "@" in the account picks the email wording rather than the
							// phone wording.
							lastCodeTime = -1l;
							if (account.indexOf("@") != -1) {
								postResult(2002, "该密保邮箱不存在");
							} else {
								postResult(2002, "该密保手机不存在");
							}
						}
					} else {
						lastCodeTime = -1l;
						postResult(2002, "验证码发送失败");
					}
				} catch (Exception e) {
					// A parse error also clears the throttle but posts nothing, so no toast
					// appears.
					lastCodeTime = -1l;
					e.printStackTrace();
				}

			}
			break;
		case 11:// 重置密码返回
			resetRequesting = false;
			LoadingUtil.dismissLoading();
			if (result != null && result.toString().length() > 0) {
				try {
					String resultStr = Utils.jsonDecoder(result.toString());
					if (resultStr != null) {
						JSONObject jsonObject = new JSONObject(resultStr);
						int resultCode = jsonObject.getInt("code");
						// On success, 3001 makes ResetResultHandler close the dialog and call
						// checkLogin; 3002 only shows a toast.
						if (resultCode == 1) {
							postResult(3001, "密码已重置");
						} else {
							postResult(3002, "密码重置失败");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 12:// 找回用户名返回
			accountRequesting = false;
			LoadingUtil.dismissLoading();
			if (result != null && result.toString().length() > 0) {
				try {
					String resultStr = Utils.jsonDecoder(result.toString());
					if (resultStr != null) {
						JSONObject jsonObject = new JSONObject(resultStr);
						int resultCode = jsonObject.getInt("code");
						if (resultCode == 1) {
							postResult(4001, "用户名已发送到您的" + account);
						} else {
							postResult(4002, "找回账号失败");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	@Override
	public void onError(int status, int erroCode) {
		switch (status) {
		case 10:// 生成验证码
			codeRequesting = false;
			LoadingUtil.dismissLoading();
			break;
		case 11:// 重置密码返回
			LoadingUtil.dismissLoading();
			resetRequesting = false;
			break;
		case 12:// 找回用户名返回
			LoadingUtil.dismissLoading();
			accountRequesting = false;
			break;
		}
	}

	/**
	 * Hands the code and text to handler, so the toasts and the closing of the dialog run on its
	 * looper.
	 */
	protected void postResult(int what, String message) {
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = message;
		handler.sendMessage(msg);
	}

	public void showDialog(FragmentManager fragmentManager) {
		// Tagged with this instance's toString(); commitAllowingStateLoss does not throw once the
		// activity state has been saved, though the add can then be lost.
		fragmentManager.beginTransaction().add(this, toString())
				.commitAllowingStateLoss();
	}

	public void closeDialog() {
		dismiss();
	}
}
