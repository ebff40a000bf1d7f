/*
 * Shows a dialog fragment where a user picks a country area, requests an SMS code for a phone
 * number and registers with phone, password and code. Click listeners call sendCode and
 * doRegister, which send encoded JSON through AccountRequest with this object as callback;
 * onSuccess and onError come back with code 10 for the code request and 15 for registration.
 * Results become messages on the RegisterHandler3 handler, which shows toasts, applies an area
 * pick or opens the login dialog on success. The codeRequesting and registering flags block a
 * second request until its callback clears them, and lastCodeTime enforces the gap between code
 * requests.
 */
package com.belnedor.sdk.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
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

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneRegisterDialog extends DialogFragment implements CallbackHolder.ResultCallback {
    Activity activity;
    LoginListener loginListener;
    GMcenter gmCenter;
    ConfigInfo accountData;
    EditText phoneEdit;
    EditText codeEdit;
    EditText passwordEdit;
    private ImageView backView;
    private ImageView dismissView;
    private ImageView areaArrowView;
    private TextView titleView;
    private TextView areaView;
    private Button sendCodeButton;
    private Button registerButton;
    ListView areaListView;
    /**
     * Parallel lists from ConfigInfo: index i of areaNames is the label shown and index i of
     * areaCodes is the code sent with requests.
     */
    private ArrayList areaNames;
    private ArrayList areaCodes;
    /**
     * Set after a request is sent and cleared by the matching onSuccess or onError branch, so a
     * tap while a request is in flight is ignored.
     */
    private boolean codeRequesting;
    private boolean registering;
    private String areaCode = "";
    /**
     * Seconds since the epoch of the last accepted code request; -1 means none, which lets the
     * next request through at once.
     */
    private long lastCodeTime = -1;
    /**
     * Dialog size in dp, converted to pixels in onResume.
     */
    private int dialogWidth = 350;
    private int dialogHeight = 270;
    /**
     * Handler bound to the looper of the thread that constructs this fragment; toasts and view
     * changes triggered by callbacks go through it.
     */
    Handler handler = new RegisterHandler3(this);

    /**
     * Area lists are read once here; initAreaList later attaches no adapter if the names are null
     * or empty.
     */
    public PhoneRegisterDialog(LoginListener loginListener, ConfigInfo accountData) {
        this.loginListener = loginListener;
        this.accountData = accountData;
        this.areaNames = ConfigInfo.getAreaNames();
        this.areaCodes = ConfigInfo.getAreaCodes();
    }

    /**
     * activity must be set before bindViews, because every view id is resolved by name against it;
     * the title bar is removed and the named animation style applied to the window.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View view = inflater.inflate(ResourceUtils.getLayoutId(activity, "game_sdk_dialog_tel_register"), null);
        bindViews(view);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().getAttributes().windowAnimations = ResourceUtils.getStyleId(activity, "game_sdk_MyAnim");
        return view;
    }

    /**
     * The area list is set up here because it needs areaListView, which bindViews filled during
     * onCreateView.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.gmCenter = GMcenter.getInstance(activity);
        initAreaList();
    }

    /**
     * Reapplied on each resume: not cancelable, so back and outside taps do not close it; dp size
     * converted to pixels; transparent background; dimming flag set with amount 0, so nothing
     * behind is darkened.
     */
    public void onResume() {
        super.onResume();
        getDialog().setCancelable(false);
        getDialog().getWindow().setLayout(Utils.dip2px(activity, dialogWidth), Utils.dip2px(activity, dialogHeight));
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.0F;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
    }

    /**
     * Resolves each view by resource name at runtime, sets texts and hints, and wires the five
     * listeners; areaCode starts empty so registration requires a pick from the list.
     */
    private void bindViews(View view) {
        backView = (ImageView) view.findViewById(ResourceUtils.getId(activity, "iv_back"));
        dismissView = (ImageView) view.findViewById(ResourceUtils.getId(activity, "iv_dismiss"));
        areaArrowView = (ImageView) view.findViewById(ResourceUtils.getId(activity, "iv_area_list"));
        titleView = (TextView) view.findViewById(ResourceUtils.getId(activity, "tv_title"));
        areaView = (TextView) view.findViewById(ResourceUtils.getId(activity, "tv_area"));
        phoneEdit = (EditText) view.findViewById(ResourceUtils.getId(activity, ""));
        codeEdit = (EditText) view.findViewById(ResourceUtils.getId(activity, "et_identifying_code"));
        passwordEdit = (EditText) view.findViewById(ResourceUtils.getId(activity, "et_password"));
        sendCodeButton = (Button) view.findViewById(ResourceUtils.getId(activity, "btn_send_code"));
        registerButton = (Button) view.findViewById(ResourceUtils.getId(activity, "btn_register"));
        areaListView = (ListView) view.findViewById(ResourceUtils.getId(activity, "lv_area_list"));
        titleView.setText("");
        phoneEdit.setHint("请输入手机号");
        codeEdit.setHint("");
        passwordEdit.setHint("");
        areaCode = "";
        areaView.setText("");
        sendCodeButton.setText("");
        registerButton.setText("");
        backView.setOnClickListener(new BackClickListener(this));
        areaArrowView.setOnClickListener(new AreaToggleClickListener(this));
        sendCodeButton.setOnClickListener(new SendCodeClickListener3(this));
        registerButton.setOnClickListener(new RegisterClickListener3(this));
        phoneEdit.setOnKeyListener(new EnterKeyListener(this));
    }

    /**
     * Validates the trimmed number, then applies the time gap. Example: a request at 1000 s stores
     * 1000; a tap at 1045 gives 45 < 60 and is refused; a tap at 1060 gives 60 and is sent.
     */
    final void sendCode() {
        if (!IdCardUtil.isPhoneNumber(phoneEdit.getText().toString().trim())) {
            ToastUtil.show(activity, "手机号码有误");
        } else {
            // a new code may be requested at most once every 60 seconds
            long now = System.currentTimeMillis() / 1000L;
            // -1 marks no earlier request, or a failed send reset by onSuccess, so the request
            // goes through immediately.
            if (lastCodeTime == -1L) {
                lastCodeTime = now;
                requestCode();
            } else if (System.currentTimeMillis() / 1000L - lastCodeTime < 60L) {
                ToastUtil.show(activity, "请在60秒后重新发送");
            } else {
                lastCodeTime = now;
                requestCode();
            }
        }
    }

    /**
     * Guarded by codeRequesting so a double tap sends one request. The untrimmed phone text is
     * passed for both phone arguments with type "3" and the chosen area code; the JSON is encoded
     * by Utils and then URL-encoded.
     */
    private void requestCode() {
        if (!codeRequesting) {
            LoadingUtil.showLoading(activity, "");
            String info = Utils.toEncode(Utils.getCheckCodeJsonInfo("checkcode", activity, phoneEdit.getText().toString(), phoneEdit.getText().toString(), "3", this.areaCode));
            info = URLEncoder.encode(info);
            AccountRequest.sendParams10(activity, this, info);
            codeRequesting = true;
        }

    }

    /**
     * Wraps a code and text in a handler message so the toast runs on the handler's thread; the
     * network callback uses it with 2001 and 2002.
     */
    protected void postMessage(int code, String message) {
        Message msg = handler.obtainMessage();
        msg.what = code;
        msg.obj = message;
        handler.sendMessage(msg);
    }

    /**
     * Checks run in order and stop at the first failure: phone format, password rule, code length
     * of at least 6, then a chosen area. The checks use the trimmed arguments, while the request
     * body is built from the untrimmed field text.
     */
    final void doRegister(String phone, String password, String code) {
        if (!IdCardUtil.isPhoneNumber(phone)) {
            ToastUtil.show(activity, "手机号码有误");
        } else if (!IdCardUtil.isValidPassword(password)) {
            ToastUtil.show(activity, "密码长度为6-20位,不含非法字符");
        } else if (code.length() < 6) {
            ToastUtil.show(activity, "验证码不能为空或少于6位数");
        } else if (areaCode != null && !areaCode.equals("")) {
            if (!registering) {
                LoadingUtil.showLoading(activity, "");
                String info = Utils.toEncode(Utils.getPhoneJsonInfo("reg_phone", activity, phoneEdit.getText().toString(), passwordEdit.getText().toString(), codeEdit.getText().toString(), this.areaCode, accountData));
                info = URLEncoder.encode(info);
                AccountRequest.sendParams15(activity, this, info);
                registering = true;
            }
        } else {
            ToastUtil.show(activity, "请选择手机号码所在国家");
        }

    }

    /**
     * Maps the reply's code to a handler message: 1 becomes 0 (success), -1 and -3 become 1
     * (number already bound), and -1111 and -1112 pass through. A parse failure leaves the
     * sentinel 233, which matches no case, so nothing is shown.
     */
    private void handleRegisterResponse(String retData) {
        int code = 233;
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(retData);
            code = jsonObject.getInt("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The message carries no obj; the handler's String cast accepts null.
        Message msg = new Message();
        switch (code) {
            case -3:
                msg.what = 1;
                this.handler.sendMessage(msg);
                return;
            case -1:
                msg.what = 1;
                this.handler.sendMessage(msg);
                return;
            case 1:
                msg.what = 0;
                this.handler.sendMessage(msg);
                return;
            case -1111:
                msg.what = -1111;
                this.handler.sendMessage(msg);
                break;
            case -1112:
                msg.what = -1112;
                this.handler.sendMessage(msg);
        }

    }

    /**
     * Both branches first clear their in-flight flag and dismiss the loading indicator, so the
     * user can retry even when the body is empty or cannot be parsed.
     */
    public void onSuccess(int code, Object obj) {
        JSONObject jsonObject;
        switch (code) {
            case 10:
                this.codeRequesting = false;
                LoadingUtil.dismissLoading();
                if (obj != null && obj.toString().length() > 0) {
                    try {
                        // The raw body is decoded by Utils before JSON parsing; a null result
                        // counts as a failed send.
                        String retData = Utils.jsonDecoder(obj.toString());
                        if (retData != null) {
                            jsonObject = new JSONObject(retData);
                            int retCode = jsonObject.getInt("code");
                            // Only code 1 keeps lastCodeTime, so the wait applies only after a
                            // successful send; every other outcome resets it to -1.
                            if (retCode == 1) {
                                postMessage(2001, "验证码已发送到" + phoneEdit.getText().toString());
                            } else if (retCode == -1) {
                                this.lastCodeTime = -1L;
                                postMessage(2002, "该手机号码已经绑定其他账号");
                            } else if (retCode == -2) {
                                this.lastCodeTime = -1L;
                                postMessage(2002, "该手机号码已经绑定其他账号");
                            } else if (retCode == -3) {
                                this.lastCodeTime = -1L;
                                postMessage(2002, "");
                            } else {
                                this.lastCodeTime = -1L;
                                postMessage(2002, "验证码发送失败");
                            }
                        } else {
                            this.lastCodeTime = -1L;
                            postMessage(2002, "验证码发送失败");
                        }
                    } catch (Exception e) {
                        this.lastCodeTime = -1L;
                        e.printStackTrace();
                    }
                }
                break;
            // Registration replies are decoded and handed to handleRegisterResponse; exceptions
            // are only logged and the dialog stays open.
            case 15:
                this.registering = false;
                LoadingUtil.dismissLoading();
                if (obj != null && obj.toString().length() > 0) {
                    try {
                        String retData = Utils.jsonDecoder(obj.toString());
                        handleRegisterResponse(retData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
        }

    }

    /**
     * Network errors only clear the flag and the loading indicator: no toast is shown, and
     * lastCodeTime keeps its value, so after a failed code request the user still waits the full
     * 60 seconds.
     */
    public void onError(int code, int errorCode) {
        switch (code) {
            case 10:
                this.codeRequesting = false;
                LoadingUtil.dismissLoading();
                break;
            case 15:
                this.registering = false;
                LoadingUtil.dismissLoading();
        }

    }

    final void showAreaList() {
        areaListView.setVisibility(View.VISIBLE);
    }

    /**
     * Only a visible list is changed; a hidden or gone list is left as it is.
     */
    final void hideAreaList() {
        if (areaListView.getVisibility() == View.VISIBLE) {
            areaListView.setVisibility(View.GONE);
        }

    }

    /**
     * position is the string from AreaItemClickListener, parsed into the same index for both
     * lists; a non-number throws NumberFormatException and an index past either list throws
     * IndexOutOfBoundsException. Sets the label and the areaCode that doRegister requires, then
     * closes the list.
     */
    final void selectArea(String position) {
        areaView.setText((CharSequence) areaNames.get(Integer.parseInt(position)));
        areaCode = (String) areaCodes.get(Integer.parseInt(position));
        hideAreaList();
    }

    /**
     * With no names the list gets neither adapter nor click listener, so no area can be chosen and
     * doRegister keeps asking for a country.
     */
    private void initAreaList() {
        if (areaNames != null && areaNames.size() > 0) {
            areaListView.setAdapter(new DropdownAdapter(activity, areaNames));
            areaListView.setOnItemClickListener(new AreaItemClickListener(this));
        }

    }

    /**
     * commitAllowingStateLoss lets the dialog be added even after the activity saved its state,
     * though such a transaction can be lost on restore; the tag is this object's toString().
     */
    public void show(FragmentManager fragmentManager) {
        fragmentManager.beginTransaction().add(this, toString()).commitAllowingStateLoss();
    }

    public void close() {
        dismiss();
    }
}
