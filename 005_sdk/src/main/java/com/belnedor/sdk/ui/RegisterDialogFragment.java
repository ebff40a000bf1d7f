/*
 * A dialog fragment that creates an account. It prefills a generated user name, checks the name
 * and password with IdCardUtil, and sends a "reg" request as action 14. Replies arrive through
 * onSuccess and onError, which clear submitting, hide the loading indicator and send the handler a
 * message. The message is 200 for success, 400 for server code -3 and 0 for failure. The
 * submitting flag blocks a second request until a reply or error arrives.
 */
package com.belnedor.sdk.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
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
import com.belnedor.sdk.data.ConfigInfo;
import com.belnedor.sdk.listener.LoginListener;
import com.belnedor.sdk.util.AccountRequest;
import com.belnedor.sdk.util.LoadingUtil;
import com.belnedor.sdk.util.CallbackHolder;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;
import com.belnedor.sdk.util.IdCardUtil;
import com.belnedor.sdk.widget.ClearEditText;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterDialogFragment extends DialogFragment implements CallbackHolder.ResultCallback {

	/**
	 * Set when a register request is sent and cleared only when action 14 replies or fails.
	 */
	private boolean submitting;
	GMcenter center;
	LoginListener loginListener;
	private TextView titleView, noticeView;
	private ImageView backButton;
	private Button registerButton;
	ClearEditText userNameInput, passwordInput;
	/**
	 * Passed to Utils.getJsonInfo with every register request.
	 */
	ConfigInfo accountData;
	Activity activity;
	private int dialogWidth = 350;
	private int dialogHeight = 270;

	public RegisterDialogFragment(LoginListener listener, ConfigInfo data) {
		this.loginListener = listener;
		this.accountData = data;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The activity is captured first, because initViews resolves every resource through it.
		activity = getActivity();
		View view = inflater.inflate(ResourceUtils.getLayoutId(activity,
				"game_sdk_dialog_one_register"), null);
		initViews(view);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams wl = getDialog().getWindow().getAttributes();
		wl.windowAnimations = ResourceUtils.getStyleId(activity,
				"game_sdk_MyAnim");

		return view;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		// The center is needed by the back button's checkLogin call, so it must be set before that
		// button is used.
		center = GMcenter.getInstance(activity);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Because the dialog is not cancelable, the back arrow is its only shown way to close.
		getDialog().setCancelable(false);
		getDialog().getWindow().setLayout(Utils.dip2px(activity, dialogWidth),
				Utils.dip2px(activity, dialogHeight));
		getDialog().getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		Window window = getDialog().getWindow();

		WindowManager.LayoutParams wl = window.getAttributes();
		wl.dimAmount = 0.0f;
		wl.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(wl);

	}

	private void initViews(View view) {
		backButton = (ImageView) view.findViewById(ResourceUtils.getId(
				activity, "iv_back"));
		titleView = (TextView) view.findViewById(ResourceUtils.getId(
				activity, "tv_title"));
		noticeView = (TextView) view.findViewById(ResourceUtils.getId(
				activity, "tv_notice"));
		userNameInput = (ClearEditText) view.findViewById(ResourceUtils.getId(activity, "et_user_name"));
		passwordInput = (ClearEditText) view.findViewById(ResourceUtils.getId(activity, "et_password"));
		registerButton = (Button) view.findViewById(ResourceUtils.getId(
				activity, "btn_register"));
		
		titleView.setText("");
		noticeView
				.setText("\u7cfb\u7edf\u5df2\u7ecf\u81ea\u52a8\u5206\u914d\u4e86\u5e10\u53f7\uff0c\u4e3a\u4e86\u65b9\u4fbf\u8bb0\u5fc6\uff0c\u53ef\u81ea\u884c\u8bbe\u7f6e\u3002");
		userNameInput. setHint("\u8bf7\u8f93\u5165\u7528\u6237\u540d");
		// 默认用户名：时间戳第 8 位起的部分加一个随机数
		String nanotime = System.currentTimeMillis() + "";
		double ram = Math.random() * 100;
		// For example, a millisecond count of 1234567890123 gives "90123" from index 8 on. A
		// random part of 42 then makes "9012342". With 13-digit counts the name is six or seven
		// characters.
		String strT = "" + nanotime.substring(8, nanotime.length()) + (int) ram;
		userNameInput. setText(strT);
		userNameInput. setSelection(userNameInput.getText().length());//将光标移至文字末尾

		passwordInput. setHint("");
		registerButton.setText("");

		backButton.setOnClickListener(new RegisterCloseClickListener(this));
		registerButton.setOnClickListener(new RegisterSubmitClickListener(this));
	}

	/**
	 * The account is checked first, then the password, then the in-flight flag. The loading
	 * indicator appears before the request is sent.
	 */
	final void register(String account, String password, String againpsw) {
		if (!IdCardUtil.isValidAccount(account)) {
			ToastUtil.show(activity, "\u8d26\u53f7\u4e3a6-20\u4f4d\u4e2d/\u82f1\u6587+\u6570\u5b57,\u4e0d\u80fd\u662f\u7eaf\u6570\u5b57");
		} else if (!IdCardUtil.isValidPassword(password)) {
			ToastUtil.show(activity, "\u5bc6\u7801\u957f\u5ea6\u4e3a6-20\u4f4d,\u4e0d\u542b\u975e\u6cd5\u5b57\u7b26");
		} else if (!submitting) {
			String jsonInfo = Utils.getJsonInfo("reg", activity,
					account, password, accountData);
			LoadingUtil.showLoading(activity, "");
			AccountRequest.sendParams14(activity, this,
					URLEncoder.encode(Utils.toEncode(jsonInfo)));
			submitting = true;
		}
	}
	
	/**
	 * Created at construction, so it binds to the looper of the constructing thread.
	 */
	private Handler handler = new RegisterHandler(this);

	/**
	 * A parse failure leaves itype at 0, so the failure message 0 is sent. Codes other than 1, -3
	 * and 0 send no message.
	 */
	private void handleRegisterResponse(String sbbody) {
		int itype = 0;
		try {
			JSONObject jsonObject = new JSONObject(sbbody);
			itype = jsonObject.getInt("code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		switch (itype) {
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

	public void onSuccess(int action, Object obj) {
		Utils.E("ACTION_REGISTER_ONE  " + action + "  obj  " + obj);
		switch (action) {
		case 14:
			submitting = false;
			LoadingUtil.dismissLoading();

			// An empty reply is treated as a failure (message 0).
			if (obj == null || obj.toString().length() <= 0) {
				handler.sendMessage(handler.obtainMessage(0));
				break;
			}
			try {
				String sbbody = Utils.jsonDecoder(obj.toString());
				Utils.E("ACTION_REGISTER_ONE  " + sbbody);
				handleRegisterResponse(sbbody);
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendMessage(handler.obtainMessage(0));
			}
			break;
		}
	}

	/**
	 * A network error on action 14 clears the flag and reports failure 0.
	 */
	public void onError(int action, int statuscode) {
		Utils.E("ACTION_REGISTER_ONE  " + action + "  statusCode  " + statuscode);
		switch (action) {
		case 14:
			submitting = false;
			LoadingUtil.dismissLoading();
			handler.sendMessage(handler.obtainMessage(0));
			break;
		}
	}

	/**
	 * 显示框的方法
	 */
	public void showIn(FragmentManager manager) {
		// The fragment is tagged with its own toString. commitAllowingStateLoss lets it show after
		// state is saved, but the transaction is lost if that state is restored.
		manager.beginTransaction().add(this, this.toString())
				.commitAllowingStateLoss();
	}

	public void closeDialog() {
		dismiss();
	}

}
