/*
 * Shows a password reset dialog for one account: the user asks for a verification code, types it
 * with a new password twice, and saves. Each request goes through SdkRequests with this dialog as
 * the callback. Replies come back to onSuccess or onError under task ids 10, 11 and 12, which
 * clear that task's pending flag and hide the loading indicator. Parsed results are posted as
 * message codes to a Handler, which shows toasts and, on success, closes the dialog and calls
 * checkLogin. The account must come from the arguments bundle, because onCreateView reads it from
 * there.
 */
package com.belnedor.sdk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import com.belnedor.sdk.util.SdkRequests;
import com.belnedor.sdk.util.IdCardUtil;
import com.belnedor.sdk.util.CallbackHolder;
import com.belnedor.sdk.util.LoadingUtil;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;
import com.belnedor.sdk.widget.ClearEditText;

import java.net.URLEncoder;

import org.json.JSONObject;

public class ResetPasswordDialog extends DialogFragment implements CallbackHolder.ResultCallback{

    private Activity activity;
    /**
     * Size in dp, converted to pixels in onResume.
     */
    private int dialogWidth = 350;
    private int dialogHeight = 335;
    private GMcenter gmCenter;

    private TextView accountText;
    private ClearEditText codeInput, passwordInput, repeatPasswordInput;
    private Button regainCodeButton;
    private ResendCodeTimer resendTimer;
    /**
     * Time of the last accepted code request, in whole seconds since the epoch; -1 means no
     * request counts toward the cooldown, so the next click sends at once.
     */
    private long lastSendTime = -1;
    private String account;

    /**
     * In-flight guards for tasks 10, 11 and 12. Each is set when a request is issued and cleared
     * in onSuccess or onError for its task id, so a second click cannot start a parallel request.
     */
    private boolean codeSending;
    private boolean resetPending;
    private boolean findPending;

    public ResetPasswordDialog() {
    }

    /**
     * Stores the account in the arguments bundle as well as the field, so a copy rebuilt through
     * the empty constructor still finds it in onCreateView.
     */
    public ResetPasswordDialog(String account) {
        this.account = account;
        Bundle arguments = new Bundle();
        arguments.putString("account", account);
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        activity = getActivity();
        // Reads the account from the arguments rather than the field; with the empty constructor
        // and no arguments, getArguments() returns null here.
        account = getArguments().getString("account");
        View view = inflater.inflate(ResourceUtils.getLayoutId(activity,"game_sdk_dialog_reset_password"), null);
        bindViews(view);
        // The title feature has to be requested before the dialog window shows its content, so it
        // is done here and not in onResume.
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getDialog().getWindow().getAttributes().windowAnimations = ResourceUtils.getStyleId(activity,"game_sdk_MyAnim");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getDialog().setCancelable(false);
        // Window size is applied in onResume because the dialog window is laid out by then; for
        // example, 350 x 335 dp at a density of 2 becomes 700 x 670 px.
        getDialog().getWindow().setLayout(Utils.dip2px(activity, dialogWidth), Utils.dip2px(activity, dialogHeight));
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // A dim amount of 0 with FLAG_DIM_BEHIND set leaves the content behind the dialog
        // undarkened.
        lp.dimAmount = 0;
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(lp);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // gmCenter is set after onCreateView has bound the click listeners; those listeners use it
        // only when clicked, which happens after this call.
        this.gmCenter = GMcenter.getInstance(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (resendTimer != null){
            // Calls onFinish directly, which restores the resend button's label and makes it
            // clickable.
            resendTimer.onFinish();
        }
    }

    private void bindViews(View view) {
        ImageView back = (ImageView) view.findViewById(ResourceUtils.getId(activity,"iv_back"));
        ImageView dismiss = (ImageView) view.findViewById(ResourceUtils.getId(activity,"iv_dismiss"));
        TextView titleText = (TextView) view.findViewById(ResourceUtils.getId(activity,"tv_title"));
        accountText = (TextView)view.findViewById(ResourceUtils.getId(activity,"tv_account"));
        codeInput = (ClearEditText) view.findViewById(ResourceUtils.getId(activity,"et_identifying_code"));
        passwordInput = (ClearEditText) view.findViewById(ResourceUtils.getId(activity,"et_password"));
        repeatPasswordInput = (ClearEditText) view.findViewById(ResourceUtils.getId(activity,"et_repeat_password"));
        Button save = (Button) view.findViewById(ResourceUtils.getId(activity,"btn_save"));
        regainCodeButton = (Button)view.findViewById(ResourceUtils.getId(activity,"btn_regain_code"));

        titleText.setText(ResourceUtils.getStringResource(activity,"game_sdk_win_pass_reset"));
        accountText.setTextColor(Color.parseColor("#047fef"));
        accountText.setText(ResourceUtils.getStringResource(activity,"game_sdk_win_account_curacc")+account);
        codeInput.setHint(ResourceUtils.getStringResource(activity,"game_sdk_win_account_inpcode"));
        passwordInput.setHint(ResourceUtils.getStringResource(activity,"game_sdk_win_pass_inpnewpass"));
        repeatPasswordInput.setHint(ResourceUtils.getStringResource(activity,"game_sdk_win_pass_inpsurenewpass"));
        save.setText(ResourceUtils.getStringResource(activity,"game_sdk_win_pass_save"));
        regainCodeButton.setText(ResourceUtils.getStringResource(activity,"game_sdk_win_pass_resendcode"));
        // A 60 s countdown with 1 s ticks, matching the 60 s cooldown that sendCode enforces.
        resendTimer = new ResendCodeTimer(60 * 1000, 1000);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes this dialog and returns to the login check flow.
                dismissDialog();
                gmCenter.checkLogin();
            }
        });

        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                // The close icon reports a login cancel with code "1" to the login listener.
                gmCenter.getLoginListener().logcancelSuccessed("1");
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInput();
            }
        });

        regainCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is tried first and the countdown then starts on each click; while it
                // ticks, onTick keeps the button unclickable.
                sendCode();
                resendTimer.start();
            }
        });
    }

    private void sendCode() {
        // Checks the account format before any request; an invalid account only shows an error
        // toast.
        if (IdCardUtil.isValidAccount(account)){
            long currentTime = System.currentTimeMillis() / 1000;
            if (lastSendTime == -1) {
                lastSendTime = currentTime;
                requestCode();
            } else {
                // Example: a send at 1000 s stores 1000. A click at 1030 gives a delta of 30,
                // which is under 60, so only the wait toast shows. A click at 1060 gives 60 and
                // sends again.
                long deltaTime = System.currentTimeMillis() / 1000 - lastSendTime;
                if (deltaTime < 60) {
                    ToastUtil.show(activity, ResourceUtils.getStringResource(activity,"game_sdk_win_account_waitsend"));
                } else {
                    lastSendTime = currentTime;
                    requestCode();
                }
            }
        }else{
            ToastUtil.show(activity, ResourceUtils.getStringResource(activity,"game_sdk_win_account_mailerr"));
        }
    }

    private void requestCode() {
        // Skips the request while a code request is still in flight; onSuccess or onError for task
        // 10 clears the flag.
        if (!codeSending){
            LoadingUtil.showLoading(activity, ResourceUtils.getStringResource(activity, "game_sdk_data_loading"));
            // The JSON payload from Utils is encoded by Utils.toEncode and then URL-encoded for
            // transport.
            SdkRequests.sendParams10(activity, this,
                    URLEncoder.encode(Utils.toEncode(Utils.getCheckCodeJsonInfo("checkcode",activity,account,"","",""))));
            codeSending = true;
        }
    }

    /**
     * Validates trimmed inputs in order: code not empty, password accepted by IdCardUtil, repeat
     * equal to password. The first failure shows its toast and stops.
     */
    private void checkInput() {
        String password = passwordInput.getText().toString().trim();
        String repeatPassword = repeatPasswordInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();

        if (TextUtils.isEmpty(code)){
            ToastUtil.show(activity, ResourceUtils.getStringResource(activity,"game_sdk_win_account_codenull"));
            return ;
        }
        if (!IdCardUtil.isValidPassword(password)){
            ToastUtil.show(activity, ResourceUtils.getStringResource(activity,"game_sdk_win_account_passinfo"));
            return ;
        }
        if (!password.equals(repeatPassword)){
            ToastUtil.show(activity, ResourceUtils.getStringResource(activity,"game_sdk_win_account_passsureinfo"));
            return ;
        }
        resetPassword();
    }

    private void resetPassword() {
        LoadingUtil.showLoading(activity, "");
        if (!resetPending) {
            // Sends the trimmed code, account, password and repeat, read again from the inputs.
            // The reply comes back under task id 11.
            SdkRequests.resetPassword(activity, this,
                    codeInput.getText().toString().trim(), account,
                    passwordInput.getText().toString().trim(),
                    repeatPasswordInput.getText().toString().trim());
            resetPending = true;
        }
    }

    /**
     * 发送验证码倒计时
     */
    class ResendCodeTimer extends CountDownTimer {
        public ResendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            regainCodeButton.setText(ResourceUtils.getStringResource(activity,"game_sdk_win_pass_recheck"));
            regainCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            regainCodeButton.setClickable(false);
            regainCodeButton.setText((millisUntilFinished / 1000) + ResourceUtils.getStringResource(activity,"game_sdk_time_second"));
        }
    }


    /**
     * Hands a result code and text to the handler, so the toasts and dismissal run in
     * handleMessage and not in the callback.
     */
    protected void postMessage(int what, String param) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = param;
        handler.sendMessage(msg);
    }
    @Override
    public void onSuccess(int taskId, Object result) {

        // The taskId selects which request this reply belongs to: 10 is the code send, 11 the
        // password reset, 12 the account lookup.
        switch (taskId) {
            case 10: // send check code
                // The flag and the loading indicator are cleared before parsing, so a parse
                // failure still allows a new request.
                codeSending = false;
                LoadingUtil.dismissLoading();
                if (result != null && result.toString().length() > 0) {
                    try {
                        // The raw reply is decoded by Utils.jsonDecoder; a null result is treated
                        // as a send error.
                        String resultStr = Utils.jsonDecoder(result.toString());

                        if (resultStr != null) {
                            JSONObject resultObj = new JSONObject(resultStr);
                            // A "code" of 1 means the code was sent; any other value counts as not
                            // bound.
                            if (resultObj.getInt("code") ==1) {
                                postMessage(2001, ResourceUtils.getStringResource(activity,"game_sdk_win_account_sendsuc") + account);
                            } else {
                                // Resetting the cooldown lets the user request again at once after
                                // a refused send.
                                lastSendTime = -1;
                                // An account containing "@" gets the email-not-bound message; any
                                // other account gets the phone message.
                                if (account.indexOf("@") != -1) {
                                    postMessage(2002, ResourceUtils.getStringResource(activity,"game_sdk_win_account_emailnobind"));
                                } else {
                                    postMessage(2002, ResourceUtils.getStringResource(activity,"game_sdk_win_account_phonenobind"));
                                }
                            }
                        } else {
                            lastSendTime = -1;
                            postMessage(2002, ResourceUtils.getStringResource(activity,"game_sdk_win_account_senderr"));
                        }
                    } catch (Exception e) {
                        // A malformed reply also clears the cooldown but shows no toast.
                        lastSendTime = -1;
                        e.printStackTrace();
                    }
                }
                break;
            case 11: // reset password
                resetPending = false;
                LoadingUtil.dismissLoading();
                if (result != null && result.toString().length() > 0) {
                    try {
                        String resultStr = Utils.jsonDecoder(result.toString());
                        if (resultStr != null) {
                            JSONObject resultObj = new JSONObject(resultStr);
                            // A "code" of 1 posts 3001, which closes the dialog; any other value
                            // posts 3002, which only shows a toast.
                            if (resultObj.getInt("code")==1) {
                                postMessage(3001, ResourceUtils.getStringResource(activity,"game_sdk_win_pass_resetsuc"));
                            } else {
                                postMessage(3002, ResourceUtils.getStringResource(activity,"game_sdk_win_pass_reseterr"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 12: // find account
                findPending = false;
                LoadingUtil.dismissLoading();
                if (result != null && result.toString().length() > 0) {
                    try {
                        String resultStr = Utils.jsonDecoder(result.toString());
                        if (resultStr != null) {
                            JSONObject resultObj = new JSONObject(resultStr);
                            // A "code" of 1 posts 4001 with the account appended; any other value
                            // posts 4002.
                            if (resultObj.getInt("code") ==1) {//存在
                                postMessage(4001, ResourceUtils.getStringResource(activity,"game_sdk_win_pass_findaccountsuc") + account);
                            } else {//不存在
                                postMessage(4002, ResourceUtils.getStringResource(activity,"game_sdk_win_pass_findaccounterr"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int taskId, int error) {
        // Failures only clear the matching pending flag and the loading indicator, with no toast.
        // For task 10, lastSendTime is kept, so the 60 s cooldown still applies.
        switch(taskId) {
            case 10:
                codeSending = false;
                LoadingUtil.dismissLoading();
                break;
            case 11:
                LoadingUtil.dismissLoading();
                resetPending = false;
                break;
            case 12:
                LoadingUtil.dismissLoading();
                findPending = false;
                break;
            default:
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String response = (String) msg.obj;
            switch (msg.what) {
                // 2002, 3002 and 4002 only show the text. 3001 and 4001 also close the dialog and
                // go back to the login check.
                case 2002:
                    ToastUtil.show(activity, response);
                    break;
                case 3001:
                    ToastUtil.show(activity, response);
                    dismissDialog();
                    gmCenter.checkLogin();
                    break;
                case 3002:
                    ToastUtil.show(activity, response);
                    break;
                case 4001:
                    ToastUtil.show(activity, response);
                    dismissDialog();
                    gmCenter.checkLogin();
                    break;
                case 4002:
                    ToastUtil.show(activity, response);
                    break;
                default:
                    break;
            }
        }
    };

    public void show(FragmentManager manager) {
        // The dialog is added with its toString() as the tag. commitAllowingStateLoss lets the
        // transaction commit even after the activity has saved its state.
        manager.beginTransaction().add(this, this.toString()).commitAllowingStateLoss();
    }

    public void dismissDialog() {
        dismiss();
    }
}
