/*
 * Collects a new account and password. The register button checks account, password and
 * confirmation locally, shows a loading dialog and sends an encoded "reg" payload through
 * SdkRequests, with this fragment as the callback. onSuccess for request code 0x10 decodes the
 * reply, handleRegisterResult maps its code to a handler message, and the handler either saves the
 * credentials and switches to a LoginDialog or reports an existing account. The back icon also
 * switches to LoginDialog; both switches store loginflag "1" before dismissing.
 */
package com.belnedor.sdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceUtils;
import com.belnedor.sdk.data.PrefsStore;
import com.belnedor.sdk.util.CallbackHolder;
import com.belnedor.sdk.util.SdkRequests;
import com.belnedor.sdk.util.IdCardUtil;
import com.belnedor.sdk.util.LoadingDialog;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;
import com.belnedor.sdk.widget.ClearEditText;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册弹窗
 */
public class RegisterDialog2 extends DialogFragment implements View.OnClickListener, CallbackHolder.ResultCallback {
    /**
     * Sizes in dp, applied to the window in onResume through Utils.dip2px.
     */
    private int dialogWidth = 350;
    private int dialogHeight = 300;
    /**
     * Set in onCreateView and used by every later callback for resources, toasts and prefs.
     */
    private Activity activity;
    private ClearEditText accountField, passwordField, repeatPasswordField;
    private Button registerButton;
    private ImageView ivBack;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View view = inflater.inflate(ResourceUtils.getLayoutId(activity,"game_sdk_dialog_common_register"), null);
        initViews(view);
        // DialogFragment sets the dialog's content after onCreateView returns, so the title
        // feature is requested early enough here.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        // Not cancelable: back presses and outside touches do nothing, so only the back icon or a
        // successful register closes it.
        getDialog().setCancelable(false);
        getDialog().getWindow().setLayout(Utils.dip2px(activity, dialogWidth), Utils.dip2px(activity, dialogHeight));
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.F;// 设置黑暗度
        // With dimAmount 0, FLAG_DIM_BEHIND leaves the screen behind undimmed.
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
    }

    private void initViews(View view) {
        ivBack = view.findViewById(ResourceUtils.getId(activity,"iv_back"));
        accountField = view.findViewById(ResourceUtils.getId(activity,"et_account"));
        passwordField = view.findViewById(ResourceUtils.getId(activity,"et_password"));
        repeatPasswordField = view.findViewById(ResourceUtils.getId(activity,"et_repeat_password"));
        registerButton = view.findViewById(ResourceUtils.getId(activity,"btn_register"));

        ivBack.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are looked up by name at runtime through ResourceUtils, so the clicked id is
        // compared against a fresh lookup.
        if (id == ResourceUtils.getId(activity,"iv_back")) {
            // The LoginDialog is shown through this fragment's manager before this dialog is
            // dismissed.
            new LoginDialog(true, GMcenter.getInstance(activity).getLoginListener(), GMcenter.getConfigInfo()).show(getFragmentManager());
            PrefsStore.saveString(activity, "loginflag", "1");
            closeDialog();
        } else if (id == ResourceUtils.getId(activity,"btn_register")) {
            Editable account = accountField.getText();
            Editable password = passwordField.getText();
            Editable repeatPassword = repeatPasswordField.getText();
            doRegister(account.toString().trim(), password.toString().trim(), repeatPassword.toString().trim());
        }
    }

    /**
     * Created without a Looper argument, so it binds to the thread that constructs the fragment.
     * handleRegisterResult posts here, so toasts, saves and dialog changes run on that thread.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://注册成功
                    ToastUtil.show(activity, ResourceUtils.getStringResource(activity,"game_sdk_win_register_success"));
                    // Credentials are saved before the LoginDialog opens, and closeDialog runs
                    // last.
                    PrefsStore.saveUserId(activity, accountField.getText().toString());
                    PrefsStore.savePassword(activity, passwordField.getText().toString());
                    new LoginDialog(true, GMcenter.getInstance(activity).getLoginListener(), GMcenter.getConfigInfo()).show(activity.getFragmentManager());
                    PrefsStore.saveString(activity, "loginflag", "1");
                    closeDialog();
                    break;
                case 1:
                    ToastUtil.show(activity, ResourceUtils.getStringResource(activity,"game_sdk_win_register_accountexist"));
                    break;
            }
        }
    };

    /**
     * Checks run in order, and the first failure shows its toast and returns before any loading
     * dialog or request. An invalid account stops at the first toast even if the passwords also
     * differ.
     */
    private void doRegister(String account, String password, String repeatPassword) {
        boolean wellForm = IdCardUtil.isValidAccount(account);
        if (!wellForm) {
            ToastUtil.show(activity, ResourceUtils.getStringResource(activity,"game_sdk_win_account_accinfo"));
            return;
        }
        wellForm = IdCardUtil.isValidPassword(password);
        if (!wellForm) {
            ToastUtil.show(activity, ResourceUtils.getStringResource(activity,"game_sdk_win_account_passinfo"));
            return;
        }
        if (!password.equals(repeatPassword)) {
            ToastUtil.show(activity, ResourceUtils.getStringResource(activity,"game_sdk_win_account_passsureinfo"));
            return;
        }
        // Shown before the request; onSuccess and onError both dismiss it under 0x10. The payload
        // is built by getJsonInfo with "reg", passed through toEncode, then through the
        // one-argument URLEncoder.encode.
        LoadingDialog.showLoading(activity, "");
        SdkRequests.sendParams16(activity, this, URLEncoder.encode(Utils.toEncode((Utils.getJsonInfo("reg", activity,
                account, password, GMcenter.getConfigInfo())))));
    }

    private void handleRegisterResult(String response) {
        // 233 matches no case below, so a reply whose code cannot be read is dropped silently.
        // Because code is read before sessionid, {"code":-3} without a sessionid still keeps -3
        // and reaches case -3.
        int code = 233;
        String sid = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            code = jsonObject.getInt("code");
            sid = jsonObject.getString("sessionid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only 1 and -3 are acted on: 1 sends message 0 (success), -3 sends message 1 (account
        // exists), and anything else does nothing.
        switch (code) {
            case 1:
                Message msg = new Message();
                msg.what = 0;
                messageHandler.sendMessage(msg);
                break;
            case-3:
                Message msg2 = new Message();
                msg2.what = 1;
                messageHandler.sendMessage(msg2);
                break;
        }
    }


    @Override
    public void onSuccess(int requestCode, Object data) {
        switch (requestCode) {
            case 0x10:// 注册回调
                LoadingDialog.dismiss();
                // A null or empty reply only dismisses the loading dialog; decoding and parsing
                // errors are printed and nothing else happens.
                if (data != null && data.toString().length() > 0) {
                    try {
                        String response = Utils.jsonDecoder(data.toString());
                        handleRegisterResult(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onError(int requestCode, int error) {
        switch (requestCode) {
            case 0x10:
                LoadingDialog.dismiss();
                break;
        }
    }

    public void closeDialog() {
        dismiss();
    }

    public void showDialog(Activity activity) {
        // Uses the activity's fragment manager, with this instance's toString as the tag.
        show(activity.getFragmentManager(), this.toString());
    }

}
