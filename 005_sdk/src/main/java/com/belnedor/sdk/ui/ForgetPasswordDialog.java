/*
 * A dialog fragment for password recovery. The user enters an email or phone number, which is
 * checked for format and limited to one send every 60 s, and a check-code request goes out through
 * AccountRequest with tag 10. Replies reach onSuccess or onError, which clear the in-flight flag
 * and loading indicator for their tag. onSuccess then turns each reply into a what code and
 * message that postResult hands to ForgetPasswordHandler, which shows toasts and opens the reset
 * screen after a successful send.
 */
package com.belnedor.sdk.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.belnedor.sdk.util.StringUtil;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;
import com.belnedor.sdk.util.IdCardUtil;
import com.belnedor.sdk.widget.ClearEditText;

import java.net.URLEncoder;

import org.json.JSONObject;

public class ForgetPasswordDialog extends DialogFragment implements CallbackHolder.ResultCallback {
	Activity activity;
	GMcenter center;
	/**
	 * Carries result codes 2001–4002 from onSuccess to ForgetPasswordHandler, which turns them
	 * into toasts and navigation.
	 */
	protected Handler handler = new ForgetPasswordHandler(this);
	/**
	 * Sizes in dp; onResume converts them with dip2px, e.g. 350 dp at density 2 gives 700 px.
	 */
	private int dialogWidth = 350;
	private int dialogHeight = 270;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();

		View v = inflater.inflate(ResourceUtils.getLayoutId(activity, "game_sdk_dialog_forget_password"), null);
		bindViews(v);
		
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 去掉Dialog的标题，需要在setContentView()之前
		getDialog().getWindow().getAttributes().windowAnimations = ResourceUtils.getStyleId(activity, "game_sdk_MyAnim"); // 设置窗口的动画

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The dialog is not cancelable, so back and outside touches do nothing and only the two
		// image buttons close it. The background is transparent, and with dimAmount 0 the dim flag
		// leaves the activity undimmed.
		getDialog().setCancelable(false);
		getDialog().getWindow().setLayout(Utils.dip2px(activity, dialogWidth), Utils.dip2px(activity, dialogHeight));
		getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.dimAmount = 0.0f;
        wl.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wl);

	}

	@Override
	public void onActivityCreated(Bundle arg0) {
		super.onActivityCreated(arg0);
		// center stays null until this point; the back listener and the handler both use it.
		center = GMcenter.getInstance(activity);
	}

	ClearEditText accountInput;

	private void bindViews(View v) {
		ImageView back = (ImageView) v.findViewById(ResourceUtils.getId(activity, "iv_back"));
		ImageView dismiss = (ImageView) v.findViewById(ResourceUtils.getId(activity, "iv_dismiss"));
		TextView tv_title = (TextView) v.findViewById(ResourceUtils.getId(activity, "tv_title"));
		// Read later by onSuccess and the handler, so it must be bound before any request is sent.
		accountInput = (ClearEditText) v.findViewById(ResourceUtils.getId(activity, "et_bind_address"));
		Button btn_next = (Button) v.findViewById(ResourceUtils.getId(activity, "btn_next"));
		TextView tv_customer_service = (TextView) v.findViewById(ResourceUtils.getId(activity, "tv_customer_service"));
		
		tv_title.setText("找回密码");
		accountInput.setHint("请输入邮箱或手机号");
		btn_next.setText("获取验证码");
		
		// The customer-service line is filled only when the config has a non-empty value.
		if(!StringUtil.isEmpty(GMcenter.getConfigInfo().getKefu())){
			tv_customer_service.setText("联系客服: " + GMcenter.getConfigInfo().getKefu());
		}
		
		back.setOnClickListener(new ForgetBackClickListener(this));
		dismiss.setOnClickListener(new ForgetDismissClickListener(this));
		btn_next.setOnClickListener(new ForgetSendCodeClickListener(this));
	}

	/**
	 * Times are in seconds. Example: a first send at 1000 stores 1000, a click at 1030 gives 30 <
	 * 60 and only shows a toast, and a click at 1061 sends again. Failed replies reset
	 * lastSendTime to -1 so the user can retry at once.
	 */
	final void onSendCodeClick() {
		if (!IdCardUtil.isValidEmailOrPhone(accountInput.getText().toString().trim())) {
			ToastUtil.show(activity, "手机号码或者邮箱地址有误");
		} else {
			long current = System.currentTimeMillis() / 1000;
			// 第一次发送
			if (lastSendTime == -1){
				lastSendTime = current;
				sendCodeRequest();
			} else {
				// 60秒之内不允许重复发送
				if ((System.currentTimeMillis() / 1000 - lastSendTime) < 60) {
					ToastUtil.show(activity, "请在60秒后重新发送");
				} else {
					lastSendTime = current;
					sendCodeRequest();
				}
			}
		}
	}
	/**
	 * codeSending blocks overlapping requests until a tag 10 reply or error clears it. The payload
	 * is built as JSON, passed through Utils.toEncode, then URL-encoded.
	 */
	private void sendCodeRequest() {
		if (!codeSending) {
			LoadingUtil.showLoading(activity, "加载中...");
			AccountRequest.sendParams10(activity, this, URLEncoder.encode(Utils.toEncode(Utils.getCheckCodeJsonInfo("checkcode", activity, accountInput.getText().toString(), "", "", ""))));
			codeSending = true;
		}
	}
	protected void postResult(int what, String obj) {
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	// 显示dialog
	public void showDialog(FragmentManager fragmentManager) {
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(ForgetPasswordDialog.this, this.toString()).commitAllowingStateLoss();
	}

	public void closeDialog() {
		this.dismiss();
	}
	/**
	 * -1 means no send since the last failure, so the 60 s wait is skipped.
	 */
	private long lastSendTime = -1;
	/**
	 * Makes sure the reset screen opens only once, even if several success messages arrive.
	 */
	boolean hasNavigated = false;
	private boolean codeSending, usernameSending, resetting;
	@Override
	public void onSuccess(int callTag, Object obj) {
		switch (callTag) {
		case 10:
			codeSending = false;
			LoadingUtil.dismissLoading();
			if (obj != null && obj.toString().length() > 0) {
				try {
					String result = obj.toString();
					String s = Utils.jsonDecoder(result.toString());
					if (s != null) {
						JSONObject json = new JSONObject(s);
						if (json.getInt("code") == 1) {
							postResult(2001, "验证码已发送到" +  accountInput.getText().toString());
						} else {
							lastSendTime = -1;
							
							// An "@" in the input picks the email message; anything else is
							// treated as a phone number.
							if(accountInput.getText().toString().indexOf("@") != -1){
								postResult(2002, "该密保邮箱不存在");
							} else {
								postResult(2002, "该密保手机不存在");
							}
						}
					} else {
						lastSendTime = -1;
						postResult(2002, "验证码发送失败");
					}
				} catch (Exception e) {
					lastSendTime = -1;
					e.printStackTrace();
				}
			}
			
			break;
		case 11:
			resetting = false;
			LoadingUtil.dismissLoading();
			if (obj != null && obj.toString().length() > 0) {
				try {
					String result = obj.toString();
					String s = Utils.jsonDecoder(result.toString());
					if (s != null) {
						JSONObject json = new JSONObject(s);
						if (json.getInt("code") == 1) {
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
		case 12:
			usernameSending = false;
			LoadingUtil.dismissLoading();
			if (obj != null && obj.toString().length() > 0) {
				try {
					String result = obj.toString();
					String s = Utils.jsonDecoder(result.toString());
					if (s != null) {
						JSONObject json = new JSONObject(s);
						if (json.getInt("code") == 1) {
							postResult(4001, "用户名已发送到您的" + accountInput.getText().toString().trim());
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
	public void onError(int callTag, int errorCode) {
		switch (callTag) {
		case 10:
			codeSending = false;
			LoadingUtil.dismissLoading();
			break;
		case 11:
			LoadingUtil.dismissLoading();
			resetting = false;
			break;
		case 12:
			LoadingUtil.dismissLoading();
			usernameSending = false;
			break;
		}
	}
}
