/*
 * Shows a one-key registration dialog fragment that pre-fills a generated username, asks for a
 * password and sends the register request. bindViews wires the inflated layout, and onResume sizes
 * and styles the window. The register button leads to submitRegister, which shows a loading
 * indicator and sends request 14. onSuccess and onError for request 14 clear the pending state and
 * turn the outcome into Handler messages: 200 for success, 400 for an existing account and 0 for
 * any failure. On success the credentials are stored and a LoginDialog opens.
 */
package com.belnedor.sdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import com.belnedor.sdk.data.PrefsStore;
import com.belnedor.sdk.data.ConfigInfo;
import com.belnedor.sdk.listener.LoginListener;
import com.belnedor.sdk.util.SdkRequests;
import com.belnedor.sdk.util.IdCardUtil;
import com.belnedor.sdk.util.LoadingUtil;
import com.belnedor.sdk.util.CallbackHolder;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;
import com.belnedor.sdk.widget.ClearEditText;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterDialog extends DialogFragment implements CallbackHolder.ResultCallback{

	private Activity activity;

	private TextView titleView;
	private ImageView backButton;
	private ClearEditText usernameInput;
	private ClearEditText passwordInput;
	private Button registerButton;
	private TextView noticeView;

	private int dialogWidth = 350;
	private int dialogHeight = 270;
	/**
	 * True while request 14 is pending; both onSuccess and onError clear it.
	 */
	private boolean requesting;
	private ConfigInfo userInfo;
	private GMcenter center;
	private LoginListener loginListener;

	/**
	 * The framework recreates fragments through the public no-argument constructor; an instance
	 * made that way has no listener or config info.
	 */
	public RegisterDialog(){
	}

	public RegisterDialog(LoginListener loginListener, ConfigInfo info){
		this.loginListener = loginListener;
		this.userInfo = info;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		this.activity = getActivity();
		View view = inflater.inflate(ResourceUtils.getLayoutId(activity, "game_sdk_dialog_one_register"),
				null);
		bindViews(view);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().getAttributes().windowAnimations = ResourceUtils.getStyleId(activity, "game_sdk_MyAnim");

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		center = GMcenter.getInstance(activity);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Not cancelable, so back presses and outside touches keep it open; the window is sized to
		// 350 by 270 dp through Utils.dip2px, with a transparent background and zero dim.
		getDialog().setCancelable(false);
		getDialog()
				.getWindow()
				.setLayout(Utils.dip2px(activity, dialogWidth),
						Utils.dip2px(activity, dialogHeight));
		getDialog().getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		
		Window w = getDialog().getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.dimAmount = 0f;
		lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		w.setAttributes(lp);
	}


	private void bindViews(View view) {
		backButton = (ImageView) view
				.findViewById(ResourceUtils.getId(activity, "iv_back"));
		titleView = (TextView) view.findViewById(ResourceUtils.getId(activity, "tv_title"));
		noticeView = (TextView) view.findViewById(ResourceUtils.getId(activity, "tv_notice"));
		usernameInput = (ClearEditText) view.findViewById(ResourceUtils.getId(activity, "et_user_name"));
		passwordInput = (ClearEditText) view.findViewById(ResourceUtils.getId(activity, "et_password"));
		registerButton = (Button) view.findViewById(ResourceUtils.getId(activity, "btn_register"));

		titleView.setText(ResourceUtils.getStringResource(activity, "game_sdk_win_login_oneregister"));
		noticeView.setText(ResourceUtils.getStringResource(activity, "game_sdk_win_account_oneregister_tips"));
		usernameInput.setHint(ResourceUtils.getStringResource(activity, "game_sdk_win_account_inpuser"));
		// suggested user name: "GM" + tail of the current time + a random number below 100
		String time = System.currentTimeMillis()+"";
		double random = Math.random()*100;
		// substring(8) keeps the digits after the eighth. For example, a time string of
		// 1234567890123 gives 90123, and a random value of 42.7 adds 42, so the field reads
		// GM9012342.
		usernameInput.setText("GM"+time.substring(8, time.length())+(int)random);
		// Moves the cursor to the end of the suggested name so typing appends to it.
		usernameInput.setSelection(usernameInput.getText().length());
		passwordInput.setHint(ResourceUtils.getStringResource(activity, "game_sdk_win_account_inppass"));
		registerButton.setText(ResourceUtils.getStringResource(activity, "game_sdk_win_register_register"));

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back dismisses first and then calls center.checkLogin; center is set in
				// onActivityCreated, which runs before the view can receive clicks.
				dismissDialog();
				center.checkLogin();
			}
		});

		registerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// There is only one password field, so its trimmed text is passed as both the
				// password and the confirmation.
				submitRegister(usernameInput.getText().toString().trim(),passwordInput.getText().toString().trim(),passwordInput.getText().toString().trim());
			}
		});
	}

	/**
	 * The username is checked before the password, and only the first failure gets a toast. With
	 * both valid and nothing pending, it shows the loading indicator and sends the encoded "reg"
	 * JSON as request 14; clicks while a request is pending do nothing.
	 */
	private void submitRegister(String name,String password,String toPassword){
		if(!IdCardUtil.isValidUsername(name)){
			ToastUtil.show(activity, ResourceUtils.getStringResource(activity, "game_sdk_win_account_accinfo"));
		}else if(!IdCardUtil.isValidPassword(password)){
			ToastUtil.show(activity, ResourceUtils.getStringResource(activity, "game_sdk_win_account_passinfo"));
		}else if(!requesting) {
			String postStr = Utils.getJsonInfo("reg", activity, name,
					password, userInfo);
			LoadingUtil.showLoading(activity,"");
			SdkRequests.sendParams14(activity, this, URLEncoder.encode(Utils.toEncode(postStr)));
			requesting = true;
		}
	}

	private void handleRegisterResponse(String msg) {
		// code starts at 0, so unparsable JSON or a missing code is treated like code 0 and shows
		// the register error. Example: {"code":-3} posts 400 and {"code":1} posts 200; codes other
		// than -3, 0 and 1 post nothing.
		int code = 0;
		try {
			JSONObject json = new JSONObject(msg);
			code = json.getInt("code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		switch (code) {
			case -3:
				// obtainMessage takes a pooled Message that is already targeted at this handler.
				handler.sendMessage(handler.obtainMessage(400));
				break;
			case 0:
				handler.sendMessage(handler.obtainMessage(0));
				break;
			case 1:
				handler.sendMessage(handler.obtainMessage(200));
				break;
		}
	}

	@Override
	public void onSuccess(int reqcode, Object obj) {
		Utils.E("ACTION_REGISTER_ONE  "+reqcode+"  obj  "+obj);
		switch (reqcode) {

			// one-key registration request
			case 14:
				// The pending flag and loading indicator are cleared before decoding, so every
				// outcome re-enables the button; an empty body or a decode exception falls back to
				// message 0.
				requesting = false;
				LoadingUtil.dismissLoading();
				if (obj != null && obj.toString().length() > 0) {
					try {
						String s = Utils.jsonDecoder(obj.toString());
						Utils.E ( "ACTION_REGISTER_ONE  " + s );
						handleRegisterResponse(s);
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
	public void onError(int reqcode, int errorcode) {
		Utils.E("ACTION_REGISTER_ONE  "+reqcode+"  statusCode  "+errorcode);
		switch (reqcode) {
			case 14:
				requesting = false;
				LoadingUtil.dismissLoading();
				// Any transport error for request 14 is reported with the generic error toast
				// through message 0.
				handler.sendMessage(handler.obtainMessage(0));
				break;
		}
	}

	/**
	 * Bound to the looper of the thread that creates the fragment, so the toasts and dialog
	 * changes run on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 200:
					ToastUtil.show(activity,
							ResourceUtils.getStringResource(activity, "game_sdk_win_register_success"));
					// The credentials are read from the fields when the answer arrives and saved
					// before the LoginDialog opens.
					dismissDialog();
					PrefsStore.saveUserId(activity, usernameInput.getText().toString().trim());
					PrefsStore.savePassword(activity, passwordInput.getText().toString().trim());
					new LoginDialog(true, loginListener, userInfo).show(activity.getFragmentManager());
					break;
				case 0:
					ToastUtil.show(activity,
							ResourceUtils.getStringResource(activity, "game_sdk_win_register_error"));
					break;
				case 400:
					ToastUtil.show(activity,
							ResourceUtils.getStringResource(activity, "game_sdk_win_register_accountexist"));
					break;
			}
		}
	};

	public void showInManager(FragmentManager manager){
		// commitAllowingStateLoss lets the add go through even after the activity has saved its
		// state, at the cost that the transaction can be lost if the activity is restored.
		manager.beginTransaction()
				.add(this, toString()).commitAllowingStateLoss();
	}

    public void dismissDialog(){
        dismiss();
    }
}
