/*
 * Login dialog that can prefill the last saved account and lists earlier accounts stored as
 * username_i entries. It sends a login request built from the typed account, password and config.
 * The reply arrives in onSuccess, is decoded, and on success updates the session and config
 * through handleLoginResponse. Results go as messages to LoginHandler, which saves the
 * credentials, notifies the LoginListener and closes the dialog. The same handler also receives
 * account picks from AccountClickListener. loggingIn stops a second request while one is
 * outstanding.
 */
package com.belnedor.sdk.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceUtils;
import com.belnedor.sdk.data.PrefsStore;
import com.belnedor.sdk.data.ConfigInfo;
import com.belnedor.sdk.listener.LoginListener;
import com.belnedor.sdk.util.ApiClient;
import com.belnedor.sdk.util.HttpCallback;
import com.belnedor.sdk.util.LoadingDialogHelper;
import com.belnedor.sdk.util.StringUtil;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  * 登录界面Dialog
 *
 */
public class LoginDialog extends DialogFragment implements View.OnClickListener,
        HttpCallback {

    /**
     * 账号
     */
    EditText accountInput;
    /**
     * 密码
     */
    EditText passwordInput;
    /**
     * 登录按钮
     */
    private Button loginButton;
    /**
     * 输入框位置的列表历史账号的图标
     */
    private ImageView spinnerIcon;
    /**
     * 显示用户名的列表
     */
    private ListView accountList;
    /**
     * 关闭对话框的图标
     */
    private ImageView dismissIcon;
    /**
     * 是否预先填入上次登录的账号和密码
     */
    private boolean autoFill;
    /**
     * True from sending a login request until onSuccess or onError for type 3 clears it; while
     * true, login() sends nothing.
     */
    private boolean loggingIn;

    /**
     * Caller's config; login() reads its closeLogin switch and passes it into the request JSON.
     */
    private ConfigInfo userInfo;

    /**
     * 处理登录结果和账号选择的Handler
     */
    Handler handler = new LoginHandler(this);

    public LoginDialog() {
        super();
    }

    /**
     * autoFill chooses whether saved credentials are prefilled; the listener later receives "1" or
     * "-1" from LoginHandler.
     */
    public LoginDialog(Boolean autoFill, LoginListener listener, ConfigInfo userInfo) {
        super();
        this.autoFill = autoFill;
        this.loginListener = listener;
        this.userInfo = userInfo;
    }

    LoginListener loginListener;
    Activity activity;
    /**
     * Message code that LoginHandler treats as a failed login.
     */
    private final int failCode = -1;
    /**
     * Saved usernames in index order; each index is also the suffix of that account's password_i
     * setting, which selectAccount and LoginHandler rely on.
     */
    ArrayList accounts;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		View view = inflater.inflate(ResourceUtils.getLayoutId(activity,
				"game_sdk_dialog_login"), null);
		bindViews(view);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().getAttributes().windowAnimations = ResourceUtils.getStyleId(activity, "game_sdk_MyAnim");
		return view;
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Prefill uses the last saved user id and password and moves the cursor to the end of the
        // account text.
        if (autoFill) {
            accountInput.setText(PrefsStore.getUserId(activity));
            passwordInput.setText(PrefsStore.getPassword(activity));
            accountInput.setSelection(accountInput.getText().length());

        }
        // Reads username_0 up to username_{count-1}; a count of 3 gives username_0, username_1 and
        // username_2, and a count of 0 leaves the list empty.
        int count = PrefsStore.getUserCount(activity);
        accounts = new ArrayList();
        for (int i = 0; i < count; i++) {
            String username = PrefsStore.getString(activity, "username_" + (i));
            accounts.add(username);
		}
        setupAccountList();
    }

	@Override
	public void onResume() {
		super.onResume();
		// 设置dialog是否可以退出
		getDialog().setCancelable(false);
		getDialog().getWindow().setLayout(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		getDialog().getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.dimAmount = 0f;
		lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(lp);
	}

	private void bindViews(View view) {
		// 注册并获取相应的控件
		dismissIcon = (ImageView) view.findViewById(ResourceUtils.getId(
				activity, "iv_dismiss"));
		spinnerIcon = (ImageView) view.findViewById(ResourceUtils.getId(
				activity, "iv_spinner"));
		accountInput = (EditText) view.findViewById(ResourceUtils.getId(
				activity, "et_account"));
		passwordInput = (EditText) view.findViewById(ResourceUtils.getId(
				activity, "et_password"));
		loginButton = (Button) view.findViewById(ResourceUtils.getId(activity,
				"btn_login"));
		accountList = (ListView) view.findViewById(ResourceUtils.getId(
				activity, "lv_account_list"));
        // 为控件注册监听器
        dismissIcon.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        spinnerIcon.setOnClickListener(this);
	}

    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == ResourceUtils.getId(activity, "iv_dismiss")) {
            this.dismissDialog();
        } else if (viewId == ResourceUtils.getId(activity, "btn_login")) {
            this.login();
        } else if (viewId == ResourceUtils.getId(activity, "iv_spinner")) {
            // 0 is View.VISIBLE, so the spinner icon toggles the list between shown and hidden.
            if (accountList.getVisibility() == 0) {
                this.hideAccountList();
            } else {
                this.showAccountList();
            }
        }
    }

    /**
     * 初始化历史账号列表的源
     */
    @SuppressWarnings("unchecked")
	private void setupAccountList() {
        // With no saved accounts the list gets no adapter and no item listener.
        if ((this.accounts != null) && (this.accounts.size() > 0)) {
            accountList.setAdapter(new RoomUserAdapter(activity, accounts));
            accountList
                    .setOnItemClickListener(new AccountClickListener(this));
        }
    }

    public void login() {
		// A closeLogin value of 1 blocks every attempt before the input is even checked.
		if (this.userInfo.getCloseLogin() == 1) {
			ToastUtil.show(activity, ResourceUtils.getStringResource(
					activity, "game_sdk_win_account_closelogin"));
			return;
		}
		String account = accountInput.getText().toString();
		String password = passwordInput.getText().toString();


		//检查账号密码 简单过滤
		if ((account == null) || (account.equals(""))
				|| (password == null) || (password.equals(""))) {
			ToastUtil.show(activity, ResourceUtils.getStringResource(
					activity, "game_sdk_win_account_loginerrorinfo"));
			return;
		}

		// Guards against a second request while one is in flight; only the type 3 callbacks reset
		// the flag.
		if (!loggingIn) {
			String Params = "";
			//从参数中获取登录方式
			String loginType = PrefsStore.getEntry(activity,
					accountInput.getText().toString() + "_"
							+ "logintype");
			// The login type is stored per account under "<account>_logintype" and defaults to
			// "1"; "2" and "3" pick the sinalogin and qqlogin actions, anything else plain login.
			if (StringUtil.isEmpty(loginType)) {
				loginType = "1";
			}
			if (loginType.equals("2")) {
				// Each branch builds JSON with Utils.getJsonInfo, encodes it with Utils.toEncode,
				// then URL-encodes the result for sending.
				Params = URLEncoder.encode(Utils.toEncode(Utils.getJsonInfo(
						"sinalogin", activity, accountInput.getText()
								.toString(), passwordInput.getText().toString(), userInfo)));
			} else if (loginType.equals("3")) {
				Params = URLEncoder.encode(Utils.toEncode(Utils.getJsonInfo(
						"qqlogin", activity, accountInput.getText().toString(),
						passwordInput.getText().toString(), userInfo)));
			} else {
				Params = URLEncoder.encode(Utils.toEncode(Utils.getJsonInfo(
						"login", activity, accountInput.getText().toString(),
						passwordInput.getText().toString(), userInfo)));
			}

			LoadingDialogHelper.showLoading(activity, "");
			ApiClient.sendParams(activity, this, Params);
			loggingIn = true;
		}
	}
    
	/**
	 * Fills the account, finds the name's index in accounts and loads password_<index>; picking
	 * the entry at index 2 loads password_2. A name not in the list falls back to index 0, and a
	 * repeated name resolves to its last index.
	 */
	void selectAccount(String fromway) {
		accountInput.setText(fromway);
		accountInput.setSelection(fromway.length());
		int i = 0;
		if (fromway != "") {
			for (int j = 0; j < this.accounts.size(); j++) {
				String temp = (String) this.accounts.get(j);
				if (temp.equals(fromway)) {
					i = j;
				}
			}
		}
		String temp = PrefsStore
				.getSetting(activity, "password_" + i);
		passwordInput.setText(temp);
		hideAccountList();
	}

    private void showAccountList() {
        accountList.setVisibility(0);
    }

    private void hideAccountList() {
        // Only a visible list is switched to GONE (8).
        if (accountList.getVisibility() == 0)
            accountList.setVisibility(8);
    }

    /**
     * 第一次登录的时候处理登录返回的json对象
     */
    private void handleLoginResponse(String jsonObject) {
        // A missing key throws and stops parsing there, so later fields keep their zero or null
        // defaults; code is read first, so a missing code stays 0 and nothing is saved.
        int code = 0;
        String sessionId = null;
        int ischeck = 0;
        int isshiming = 0;
        int uid=0;
        try {
            JSONObject json = new JSONObject(jsonObject);
            code = json.getInt("code");
            sessionId = json.getString("sessionid");
            ischeck = json.getInt("ischeck");
            isshiming = json.getInt("isshiming");
            uid=json.getInt("uid");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Only code 1 stores the session id, uid and the ischeck and isshiming flags, then posts
        // message 1 with the saved user id.
        if (code == 1) {
            PrefsStore.saveSessionId(activity, sessionId);
            GMcenter.getInstance(activity).setUid(uid);
            GMcenter.getConfigInfo().setIsCheck(ischeck);
            GMcenter.getConfigInfo().setIsShiming(isshiming);
            Message msg = new Message();
            msg.what = code;
            msg.obj = PrefsStore.getUserId(activity);
            handler.sendMessage(msg);
        } else {
            Utils.E("first Login Error");
        }
    }

    /**
     * 取消显示Dialog
     */
    public void dismissDialog() {
        this.dismiss();
    }

    /**
     * 显示Dialog
     */
    public void showDialog(Activity activity) {
        // Nothing is shown when SDK init has not succeeded.
        if (GMcenter.isInitSuccess) {
            this.show(activity.getFragmentManager(), this.toString());
        }

    }

    /**
     * 登录的回调
     */
    @Override
    public void onSuccess(int type, Object result) {
        switch (type) {
            // Type 3 is the login request sent by login(); any other type is ignored.
            case 3: {
                Utils.E("check login");
                // The flag and loading indicator are cleared before parsing, so every reply, good
                // or bad, allows a new attempt.
                loggingIn = false;
                LoadingDialogHelper.dismissLoading();
                if (result == null || result.toString().length() <= 0) {
                    ToastUtil
                            .show(
                                    activity,
                                    ResourceUtils
                                            .getStringResource(
                                                    activity,
                                                    "game_sdk_err_server_return_data"));
                    return;
                }
                String jsonResult = null;
                JSONObject root = null;
                try {
                    // The raw reply is decoded with Utils.jsonDecoder first, and the same decoded
                    // text is parsed again inside handleLoginResponse.
                    jsonResult = Utils.jsonDecoder(result.toString());
                    root = new JSONObject(jsonResult);
                    int code = root.getInt("code");
                    if (code == 1) {
                        this.handleLoginResponse(jsonResult);
                        this.handler.sendEmptyMessage(1);
                    } else {
                        // Any code other than 1 becomes failCode, which LoginHandler reports as a
                        // failed login.
                        Message msg = new Message();
                        msg.what = failCode;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    // Decoding or parsing errors show the bad-data toast only; the listener is not
                    // told in this case.
                    e.printStackTrace();
                    ToastUtil
                            .show(
                                    activity,
                                    ResourceUtils
                                            .getStringResource(
                                                    activity,
                                                    "game_sdk_err_server_return_data"));
                }
                break;
            }
            default:
                break;
        }

    }

    /**
     * 登录回调失败的回调
     */
    @Override
    public void onError(int type, int errorCode) {
        switch (type) {
            case 3: {
                // Network errors also clear loggingIn so the user can retry.
                loggingIn = false;
                LoadingDialogHelper.dismissLoading();
                ToastUtil.show(
                        activity,
                        ResourceUtils.getStringResource(activity,
                                "game_sdk_err_net_time_out"));
                break;
            }
            default:
                break;
        }
    }
}
