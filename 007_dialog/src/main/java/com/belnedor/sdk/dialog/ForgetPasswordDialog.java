/*
 * Collects an email or phone number, asks the server to send a verification code to it, and on
 * success hands over to ResetPasswordDialog. requestCode checks the input and applies a 60-second
 * resend limit, then sendCheckCode starts the request and shows a loading dialog. The result comes
 * back through onSuccess or onError. onSuccess parses the JSON and posts a code and text through
 * postResultMessage, and messageHandler then shows a toast and moves to the next dialog. The
 * onSuccess cases for reset and account lookup post the codes that messageHandler answers by
 * closing the dialog and calling GMcenter.checkLogin.
 */
package com.belnedor.sdk.dialog;

import android.annotation.SuppressLint;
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
import com.belnedor.sdk.util.CallbackHolder;
import com.belnedor.sdk.util.SdkRequests;
import com.belnedor.sdk.util.IdCardUtil;
import com.belnedor.sdk.util.LoadingDialog;
import com.belnedor.sdk.util.StringUtil;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;
import com.belnedor.sdk.widget.ClearEditText;

import java.net.URLEncoder;

import org.json.JSONObject;

public class ForgetPasswordDialog extends DialogFragment implements CallbackHolder.ResultCallback{
    /**
     * Width and height in dp, turned into pixels with Utils.dip2px in onResume.
     */
    private int dialogWidth = 350;
    private int dialogHeight = 270;
    /**
     * The last send time in epoch seconds. A value of -1 means no send yet, or the last send
     * failed, so the next send is not throttled.
     */
    private long lastSendTime = -1;
    private GMcenter gmCenter;
    private Activity activity;
    private ClearEditText emailField;
    /**
     * Stops a second ResetPasswordDialog from opening if a success message is handled more than
     * once.
     */
    private boolean nextStepShown = false;
    /**
     * True while a code request is running. sendCheckCode checks it to avoid sending twice, and
     * both callbacks clear it.
     */
    private boolean codeRequesting;
    private boolean resetPending;
    private boolean findAccountPending;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View view = inflater.inflate(ResourceUtils.getLayoutId(activity, "game_sdk_dialog_forget_password"), null);
        initViews(view);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set before the window is shown, so the open animation uses this style.
        getDialog().getWindow().getAttributes().windowAnimations = ResourceUtils.getStyleId(activity, "game_sdk_MyAnim");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        // Not cancelable, so back and outside taps do nothing. The dialog only closes through its
        // back or exit icons or through a success.
        getDialog().setCancelable(false);
        getDialog().getWindow().setLayout(Utils.dip2px(activity, dialogWidth), Utils.dip2px(activity, dialogHeight));
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        // With dimAmount 0, FLAG_DIM_BEHIND stays set but nothing behind the dialog is visibly
        // darkened.
        params.dimAmount = 0.F;// 设置黑暗度
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // gmCenter is only set here, and messageHandler uses it in cases 3001 and 4001.
        gmCenter = GMcenter.getInstance(activity);
    }

    private void initViews(View view) {
        ImageView btnBack = view.findViewById(ResourceUtils.getId(activity, "iv_back")); // 返回 按钮
        ImageView btnExit = view.findViewById(ResourceUtils.getId(activity, "iv_dismiss")); // 退出按钮
        TextView tv_title = view.findViewById(ResourceUtils.getId(activity, "tv_title")); // 标题
        emailField = view.findViewById(ResourceUtils.getId(activity, "et_bind_address")); // 输入邮箱/手机号
        Button go_next = view.findViewById(ResourceUtils.getId(activity, "btn_next")); // 下一步按钮
        TextView tv_kefu = view.findViewById(ResourceUtils.getId(activity, "tv_customer_service")); // 在线客服
        // The customer-service line gets the configured contact only when the config has one;
        // otherwise the layout text stays.
        if (!StringUtil.isEmpty(GMcenter.getConfigInfo().getKefu())) {
            tv_kefu.setText(ResourceUtils.getStringResource(activity, "game_sdk_win_account_kefutext") + " " + GMcenter.getConfigInfo().getKefu());
        }
        // 返回 监听器
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
                // Going back closes this dialog and opens a new LoginDialog with GMcenter's login
                // listener and config.
                new LoginDialog(true, GMcenter.getInstance(activity).getLoginListener(), GMcenter.getConfigInfo()).show(activity.getFragmentManager());
            }
        });
        // 退出按钮
        btnExit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeDialog();
                activity.finish();
            }
        });
        go_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCode();
            }
        });
    }


    @SuppressLint("HandlerLeak")
    protected Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The obj is always the String given to postResultMessage.
            final String text = (String) msg.obj;
            switch (msg.what) {
                case 2001:
                    ToastUtil.show(activity, text);
                    if (!nextStepShown) {
                        nextStepShown = true;
                        // Closed before the next dialog opens, and the trimmed input is passed on
                        // as the account.
                        closeDialog();
                        new ResetPasswordDialog(emailField.getText().toString().trim()).show(activity.getFragmentManager());
                    }
                    break;
                case 2002:
                    ToastUtil.show(activity, text);
                    break;
                case 3001:
                    ToastUtil.show(activity, text);
                    closeDialog();
                    // After a success, checkLogin runs on the center that onActivityCreated
                    // fetched.
                    gmCenter.checkLogin();
                    break;
                case 3002:
                    ToastUtil.show(activity, text);
                    break;
                case 4001:
                    ToastUtil.show(activity, text);
                    closeDialog();
                    gmCenter.checkLogin();
                    break;
                case 4002:
                    ToastUtil.show(activity, text);
                    break;
            }
        }
    };


    private void requestCode() {
        String info = emailField.getText().toString().trim();
        // The input is checked before the throttle, so bad input does not start the 60-second
        // wait.
        boolean wellForm = IdCardUtil.isValidEmailOrPhone(info);
        if (!wellForm) {
            ToastUtil.show(activity, ResourceUtils.getStringResource(activity, "game_sdk_win_account_mailerr"));
            return;
        }
        long currentTime = System.currentTimeMillis() / 1000;
        if (lastSendTime == -1) {
            lastSendTime = currentTime;
            sendCheckCode();
        } else {
            // Example: a send at 1000 s and a retry at 1045 s gives 45 < 60, so a wait toast
            // shows. A retry at 1060 s gives 60, which is not below 60, so the code is sent again.
            if ((System.currentTimeMillis() / 1000) - lastSendTime < 60) {
                ToastUtil.show(activity, ResourceUtils.getStringResource(activity, "game_sdk_win_account_waitsend"));
                return;
            } else {
                lastSendTime = currentTime;
                sendCheckCode();
            }
        }
    }

    private void sendCheckCode() {
        if (codeRequesting) return;
        LoadingDialog.showLoading(activity, ResourceUtils.getStringResource(activity, "game_sdk_data_loading"));
        // The request body is made from the untrimmed input, encoded with Utils.toEncode, then
        // URL-encoded. The result comes back through this object's ResultCallback methods.
        SdkRequests.sendParams10(activity, this, URLEncoder.encode(Utils.toEncode(Utils.getCheckCodeJsonInfo("checkcode",
                activity, emailField.getText().toString(), "", "", ""))));
        codeRequesting = true;
    }


    protected void postResultMessage(int what, String s) {
        Message msg = messageHandler.obtainMessage();
        msg.what = what;
        msg.obj = s;
        // Handing the result to messageHandler means toasts and dialog changes run on the
        // handler's thread instead of the callback's thread.
        messageHandler.sendMessage(msg);
    }

    public void showDialog(FragmentManager fm) {
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, but then the transaction may be lost if the activity is restored.
        fm.beginTransaction().add(this, toString()).commitAllowingStateLoss();
    }

    public void closeDialog() {
            this.dismiss();
    }

    @Override
    public void onSuccess(int requestCode, Object data) {
        switch (requestCode) {
            case 0x0A:// 请求验证码回调
                // The flag and the loading dialog are cleared before parsing, so a parse error
                // still leaves the button usable.
                codeRequesting = false;
                LoadingDialog.dismiss();
                // Empty data posts nothing and keeps lastSendTime, so the 60-second wait still
                // applies.
                if (data != null && data.toString().length() > 0) {
                    try {
                        String response = Utils.jsonDecoder(data.toString());
                        if (response != null) {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            // Handler在主线程中执行
                            if (code == 1) {
                                // 0x7D1 is 2001, so messageHandler shows the toast and opens
                                // ResetPasswordDialog.
                                postResultMessage(0x7D1,
                                        ResourceUtils.getStringResource(activity, "game_sdk_win_account_sendsuc")
                                                + emailField.getText().toString());
                            } else {
                                // A failure clears the send time, so the user can retry at once
                                // instead of waiting 60 seconds.
                                lastSendTime = -1;
                                // An "@" in the input picks the email-not-bound message; anything
                                // else gets the phone message. Both use 0x7D2, which is 2002 and
                                // only shows a toast.
                                if (emailField.getText().toString().indexOf("@") != -1) {
                                    postResultMessage(0x7D2,
                                            ResourceUtils.getStringResource(activity, "game_sdk_win_account_emailnobind"));
                                } else {
                                    postResultMessage(0x7D2,
                                            ResourceUtils.getStringResource(activity, "game_sdk_win_account_phonenobind"));
                                }
                            }
                        } else {
                            lastSendTime = -1;
                            postResultMessage(0x7D2, ResourceUtils.getStringResource(activity, "game_sdk_win_account_senderr"));
                        }
                    } catch (Exception e) {
                        // A parse exception also clears the throttle, but no message is shown.
                        lastSendTime = -1;
                        e.printStackTrace();
                    }
                }
                break;
            case 0x0B:// 重置密码回调
                resetPending = false;
                LoadingDialog.dismiss();
                if (data != null && data.toString().length() > 0) {
                    try {
                        String response = Utils.jsonDecoder(data.toString());
                        if (response != null) {
                            JSONObject jsonObject = new JSONObject(response);
                            // Handler在主线程中执行
                            if (jsonObject.getInt("code") == 1) {
                                // 0xBB9 is 3001, which closes the dialog and calls checkLogin;
                                // 0xBBA is 3002, which only shows a toast.
                                postResultMessage(0xBB9, ResourceUtils.getStringResource(activity, "game_sdk_win_pass_resetsuc"));
                            } else {
                                postResultMessage(0xBBA, ResourceUtils.getStringResource(activity, "game_sdk_win_pass_reseterr"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 0x0C:
                findAccountPending = false;
                LoadingDialog.dismiss();
                if (data != null && data.toString().length() > 0) {
                    try {
                        String response = Utils.jsonDecoder(data.toString());
                        // Unlike the code request, a null decoded response here posts no message.
                        if (response != null) {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("code") == 1) {
                                // 0xFA1 is 4001, which closes the dialog and calls checkLogin;
                                // 0xFA2 is 4002, which only shows a toast.
                                postResultMessage(0xFA1,
                                        ResourceUtils.getStringResource(activity, "game_sdk_win_pass_findaccountsuc")
                                                + emailField.getText().toString().trim());
                            } else {
                                postResultMessage(0xFA2,
                                        ResourceUtils.getStringResource(activity, "game_sdk_win_pass_findaccounterr"));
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
    public void onError(int requestCode, int error) {
        // Errors only clear the pending flag and the loading dialog. No toast is shown, and
        // lastSendTime is kept, so a failed code request still blocks a resend for 60 seconds.
        switch (requestCode) {
            case 0x0A:
                codeRequesting = false;
                LoadingDialog.dismiss();
                break;
            case 0x0B:
                LoadingDialog.dismiss();
                resetPending = false;
                break;
            case 0x0C:
                LoadingDialog.dismiss();
                findAccountPending = false;
                break;
        }
    }
}
