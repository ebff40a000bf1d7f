/*
 * Shows a phone-number registration form in a centered PopupWindow over the given Activity, and
 * sends the user's input to the server through SdkRequests. The constructor creates the shared
 * widgets, fills the country list and shows the popup; the popup's content is built only once. A
 * code-request button and a register button each send one request, and a boolean flag blocks a
 * second send while the first is pending. Network replies arrive in onSuccess or onError under
 * request code 10 (verification code) or 15 (registration) and are turned into handler messages,
 * so toasts, dismissal and the follow-up LoginPopup run on the handler's thread. The country
 * dropdown is a sibling overlay whose position is computed from the country field's location each
 * time it opens.
 */
package com.belnedor.sdk.register;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceIds;
import com.belnedor.sdk.data.ConfigInfo;
import com.belnedor.sdk.listener.DialogListener;
import com.belnedor.sdk.listener.LoginListener;
import com.belnedor.sdk.util.CallbackHolder;
import com.belnedor.sdk.util.DisplayUtil;
import com.belnedor.sdk.util.IdCardUtil;
import com.belnedor.sdk.util.LoadingDialog;
import com.belnedor.sdk.util.SdkRequests;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives callbacks from SdkRequests under the request codes 10 and 15, which both the send
 * methods and the onSuccess/onError switches use.
 */
@SuppressLint("HandlerLeak") public class RegisterDialog2 implements CallbackHolder.ResultCallback {
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the dialog; every UI change that comes from a network reply is routed through here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Null for the messages built in handleRegisterResult, which carry no obj; only the
            // two CALLBACK_ cases below read it.
            String error = (String) msg.obj;
            switch (msg.what) {
            case PHONE_BOUND_OTHER:
                ToastUtil.show(activity, "该手机号码已经绑定其他账号");
                break;
            case CODE_ERROR:   //验证码有误
                ToastUtil.show(activity, "验证码有误");
                break;
            // Dismisses the popup first, then saves the phone and password the user typed under
            // keys "u" and "p" in the "abc" preferences, and opens LoginPopup with the same values
            // so the new account signs in without retyping.
            case REGISTER_SUCCESS: {
                ToastUtil.show(activity, "注册成功");
                popupWindow.dismiss();
                SharedPreferences.Editor editor = activity.getSharedPreferences("abc", Activity.MODE_PRIVATE).edit();
                editor.putString("u", phoneEdit.getText().toString());
                editor.putString("p", passwordEdit.getText().toString());
                // commit() writes synchronously, so the values are stored before LoginPopup is
                // created.
                editor.commit();
                new LoginPopup(activity, true, phoneEdit.getText().toString(),
                        passwordEdit.getText().toString(), loginListener, accountData);
                break;
            }
            case PHONE_REGISTERED:   //手机号已经注册
                ToastUtil.show(activity, "手机号码已经绑定账号,请直接使用手机号码登录");
                break;
            // msg.obj is the list position as a string, posted by the list's item click listener;
            // selectCountry parses it back to an int.
            case CALLBACK_XIEYI:
                selectCountry(msg.obj.toString());
                break;
            case CALLBACK_YANZHENGMA:
                ToastUtil.show(activity, error);
                break;
            case CALLBACK_ERROR_MSG:
                ToastUtil.show(activity, error);
                break;

            default:
                break;
            }
        }
    };
    private Activity activity;

    private LoginListener loginListener;
    private ConfigInfo accountData;

    /**
     * The two negative values equal the server codes they stand for, so handleRegisterResult maps
     * -1112 and -1111 to the same numbers; the other constants are local message ids only.
     */
    private static final int PHONE_BOUND_OTHER = -1112;

    private static final int CODE_ERROR = -1111;

    /**
     * Server code 1 (success) is posted as 0, and server codes -1 and -3 are both posted as 1.
     */
    private static final int REGISTER_SUCCESS = 0;

    private static final int PHONE_REGISTERED = 1;

    /**
     * Both this id and CALLBACK_ERROR_MSG just toast the string in msg.obj.
     */
    private static final int CALLBACK_YANZHENGMA = 2001;

    private static final int CALLBACK_ERROR_MSG = 2002;

    private static final int CALLBACK_XIEYI = 2018;

    private GMcenter manager;

    /**
     * All widgets must exist before initList() and show(), because buildLayout() wires listeners
     * and layout params onto these same instances.
     */
    public RegisterDialog2(Activity activity, LoginListener listener, ConfigInfo data) {
        this.activity = activity;
        this.accountData = data;
        manager = GMcenter.getInstance(activity);
        loginListener = listener;
        // Scale factor applied to every design size in this class; with a density of 1.5 the popup
        // becomes 748*1.5 = 1122 by 580*1.5 = 870 pixels.
        this.density = DisplayUtil.getScreenScale(this.activity);

        phoneEdit = new EditText(activity);
        countryEdit = new EditText(activity);
        areacodeEdit = new EditText(activity);
        nations = new ArrayList<String>();
        phone_code = new ArrayList<String>();
        xieyiListView = new ListView(activity);
        codeEdit = new EditText(activity);
        codeButton = new Button(activity);
        spareButton = new Button(activity);
        passwordEdit = new EditText(activity);
        spareEdit = new EditText(activity);
        registerButton = new Button(activity);
        xieyiLayout = new LinearLayout(activity);

        // nations and phone_code are read by index together in selectCountry, so both lists must
        // have the same length and order.
        nations = ConfigInfo.getAreaNames();
        phone_code = ConfigInfo.getAreaCodes();
        initList();
        // Runs last so the popup is built only after the list adapter is set.
        show();
    }

    private Button       registerButton, spareButton, codeButton;
    /**
     * areacodeEdit is hidden and holds the dialing code sent to the server, while countryEdit
     * shows the matching country name.
     */
    private EditText     passwordEdit, phoneEdit, codeEdit, spareEdit, countryEdit, areacodeEdit;
    private LinearLayout xieyiLayout;
    private ArrayList<String> nations, phone_code;
    private ListView xieyiListView;
    /**
     * Kept as a field so showListView can change its margins each time the dropdown opens.
     */
    private RelativeLayout.LayoutParams xieyiParams;

    private void show() {
        // Skips showing when the Activity is finishing, so no popup is created in that case.
        if (!activity.isFinishing() == true) {
            // A bare TextView is used only as the view passed to showAtLocation.
            TextView t = new TextView(activity);
            // 跳转到逻辑显示的地方
            showPopup(t);
        }
    }

    private PopupWindow popupWindow;

    private float density;

    /**
     * Called once, lazily from showPopup; dialogWidth, dialogHeight and density size the window
     * the same way as the container in buildLayout.
     */
    private void initDialog() {

        popupWindow = new PopupWindow(buildLayout(), (int) (dialogWidth * density),
                (int) (dialogHeight * density));
        // Focusable is needed so the EditTexts can take focus and keyboard input inside the popup.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // ADJUST_RESIZE lets the popup resize when the soft keyboard opens instead of being
        // covered by it.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(ResourceIds.getIdByName(activity, "style", "game_sdk_MyAnim"));
        popupWindow.update();
        popupWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
            }

        });
    }

    /**
     * Builds the window on the first call only; later calls show the same instance with its
     * current field values.
     */
    private void showPopup(TextView tv) {
        if (popupWindow == null) {
            initDialog();
        }
        popupWindow.showAtLocation(tv, Gravity.CENTER, 0, 0);
    }

    /**
     * Stacks the main card and the dropdown in one RelativeLayout, so the dropdown, added second,
     * draws on top of the form at the margins showListView sets.
     */
    private View buildLayout() {
        CornerButtonView layout = createMainLayout();
        LinearLayout titleLayout = createTitleLayout();

        RelativeLayout container = new RelativeLayout(activity);
        RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams((int) (dialogWidth * density),
                (int) (dialogHeight * density));
        container.setLayoutParams(ll);

        LinearLayout contentLayout = createContentLayout();

        layout.addView(titleLayout); // 添加标题头；
        layout.addView(contentLayout); // 添加主介机布局；
        container.addView(layout);
        container.addView(xieyiLayout);
        // A press that reaches the main layout closes an open dropdown; returning false leaves the
        // event unconsumed.
        layout.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (view != phoneEdit) {
                        hideListView();
                    }
                }

                return false;
            }
        });
        return container;
    }

    private static final int dialogWidth  = 748;
    private static final int dialogHeight = 580;
    /**
     * Second of the last successful code send, or -1 when no wait applies; onSuccess resets it to
     * -1 when sending fails, so the user can retry at once.
     */
    private long             lastCodeTime = -1;

    /**
     * Starts hidden; each field's TextWatcher shows it once the field has text and hides it when
     * the text is empty.
     */
    public Button createClearButton(LayoutParams lp, OnClickListener l) {
        Button clearButton = new Button(activity);
        clearButton.setBackgroundResource(ResourceIds.getIdByName(activity, "drawable", "game_sdk_clear"));
        clearButton.setLayoutParams(lp);
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(l);
        return clearButton;
    }

    /**
     * Enforces a 60-second gap between code requests: with a first send at second 1000, a tap at
     * 1030 gives cross 30 and only toasts, while a tap at 1065 gives cross 65, stores 1065 and
     * sends again.
     */
    private void requestCode() {
        if (!IdCardUtil.isPhoneNumber(phoneEdit.getText().toString().trim())) {
            ToastUtil.show(activity, "手机号码有误");
        } else {
            long systemTime = System.currentTimeMillis();
            long time = systemTime / 1000;
            // -1 means no earlier send counts (first request, or the last one failed), so the
            // request goes out without a wait check.
            if (lastCodeTime == -1) {
                lastCodeTime = time;
                sendCodeRequest(); // 发送验证码
            } else {
                // 0-当前时间；1-上次发送时间；2-60;
                long cross = System.currentTimeMillis() / 1000 - lastCodeTime;
                if (cross < 60) {
                    ToastUtil.show(activity, "请在60秒后重新发送");//等待时间：60秒；
                } else {
                    // 大于 60秒；
                    lastCodeTime = time;
                    sendCodeRequest();
                }
            }
        }
    }

    /**
     * onSending blocks a second request until onSuccess or onError clears it under request code
     * 10.
     */
    private void sendCodeRequest() {
        if (onSending) {
            return;
        }
        LoadingDialog.showLoading(activity, "");
        // The payload holds the action name, the phone number in two arguments, the literal "3"
        // and the hidden area code; it is encoded by Utils.toEncode and then URL-encoded before
        // sending.
        String result = Utils.getCheckCodeJsonInfo("checkcode", activity,
                phoneEdit.getText().toString(), phoneEdit.getText().toString(), "3", areacodeEdit.getText().toString());
        result = URLEncoder.encode(Utils.toEncode(result));

        SdkRequests.sendParams10(activity, this, result);
        // Set after the send call, so if sendParams10 throws the flag stays false and the next tap
        // can retry.
        onSending = true;
    }

    /**
     * obtainMessage takes a Message from the shared pool already targeted at this handler.
     */
    protected void postMessage(int i, String message) {
        android.os.Message msg = handler.obtainMessage();
        msg.what = i;
        msg.obj = message;
        handler.sendMessage(msg);
    }

    /**
     * onSending guards the code request (10), onSending2 the registration request (15).
     */
    private boolean onSending;
    private boolean onSending2;

    /**
     * Checks run in order and the first failure shows a toast and stops: phone format, password
     * rules, code of at least 6 characters (so an empty code also fails), then the area code.
     */
    private void register(String phone, String pwd, String code) {
        if (!IdCardUtil.isPhoneNumber(phone)) {
            ToastUtil.show(activity, "手机号码有误");
        } else if (!IdCardUtil.isValidPassword(pwd)) {
            ToastUtil.show(activity, "密码长度为6-20位,不含非法字符");
        } else if (code.length() < 6) {
            ToastUtil.show(activity, "验证码不能为空或少于6位数");
        } else if (areacodeEdit.getText().toString() == null || areacodeEdit.getText().toString() == "") {
            ToastUtil.show(activity, "请选择手机号码所在国家");
        } else {
            // Returns with no toast while an earlier registration request is still pending.
            if (onSending2) {
                return;
            }
            LoadingDialog.showLoading(activity, "");
            // The request fields are read again from the EditTexts, together with accountData, and
            // go through the same two-step encoding as the code request.
            String result = Utils.getPhoneJsonInfo(
                    "reg_phone", activity,
                    phoneEdit.getText().toString(), passwordEdit.getText()
                            .toString(), codeEdit.getText().toString(), areacodeEdit.getText().toString(),
                    accountData);
            result = URLEncoder.encode(Utils.toEncode(result));

            SdkRequests.sendParams15(activity, this, result);
            onSending2 = true;
        }
    }

    /**
     * Maps the decoded registration reply to a handler message; a reply whose code matches no case
     * posts nothing.
     */
    private void handleRegisterResult(String json) {
        // 未解析到返回码时不匹配任何分支
        int code = 233;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // code is assigned before the sessionid lookup, so a reply without sessionid still
            // keeps the parsed code even though the catch block runs.
            code = jsonObject.getInt("code");
            jsonObject.getString("sessionid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A fresh Message with no obj; the handler cases reached from here do not read obj.
        android.os.Message msg = new android.os.Message();
        switch (code) {
            case -1112:
                msg.what = PHONE_BOUND_OTHER;
                handler.sendMessage(msg);
                break;
            case -1111:
                msg.what = CODE_ERROR;
                handler.sendMessage(msg);
                break;
            case -3:
                msg.what = PHONE_REGISTERED;
                handler.sendMessage(msg);
                break;
            // -1 and -3 both lead to the same "already registered" toast.
            case -1:
                msg.what = PHONE_REGISTERED;
                handler.sendMessage(msg);
                break;
            case 1:
                msg.what = REGISTER_SUCCESS;
                handler.sendMessage(msg);
                break;

            default:

                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object object) {
        switch (requestCode) {
        case 10: //发送验证码;
            onSending = false;
            LoadingDialog.dismiss();
            if (object != null && object.toString().length() > 0) {
                try {
                    // Utils.jsonDecoder turns the raw reply into JSON text; a null result is
                    // treated as a failed send.
                    String result = Utils.jsonDecoder(object.toString());
                    if (result != null) {
                        JSONObject jsonObject = new JSONObject(result);
                        int returnCode = jsonObject.getInt("code");
                        // Only code 1 keeps lastCodeTime, so the 60-second wait applies only after
                        // a code was actually sent.
                        if (returnCode == 1) {
                            postMessage(CALLBACK_YANZHENGMA, "验证码已发送到" + phoneEdit.getText().toString());
                        } else if (returnCode == -1) {
                            lastCodeTime = -1;
                            postMessage(CALLBACK_ERROR_MSG, "该手机号码已经绑定其他账号");
                        } else {
                            lastCodeTime = -1;
                            postMessage(CALLBACK_ERROR_MSG, "验证码发送失败");
                        }
                    } else {
                        lastCodeTime = -1;
                        postMessage(CALLBACK_ERROR_MSG, "验证码发送失败");
                    }
                } catch (Exception e) {
                    lastCodeTime = -1;
                    e.printStackTrace();
                }
            }
            break;
        // 注册  ;
        case 15:
            onSending2 = false;
            LoadingDialog.dismiss();
            if (object != null && object.toString().length() > 0) {
                try {
                    String result = Utils.jsonDecoder(object.toString());
                    // Exceptions from decoding are caught here; errors inside
                    // handleRegisterResult's parsing are already caught there.
                    handleRegisterResult(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        }
    }

    @Override
    public void onError(int requestCode, int errorCode) {
        switch (requestCode) {
        case 10:
            onSending = false;
            LoadingDialog.dismiss();
            break;
        case 15:
            onSending2 = false;
            LoadingDialog.dismiss();
            break;
        }
    }

    /**
     * Builds three rows under the title (country and phone, code and code button, password and
     * register button) and sets up the hidden dropdown; every size is a design value multiplied by
     * density.
     */
    private LinearLayout createContentLayout() {
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pushes the form below the title, which starts 48 design units from the top.
        contentParams.topMargin = (int) (144 * density);
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setLayoutParams(contentParams);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        LayoutParams pl2 = new LayoutParams((int) (660 * density), (int) (72 * density));
        LinearLayout phoneLayout = new LinearLayout(activity);
        phoneLayout.setLayoutParams(pl2);
        phoneLayout.setOrientation(LinearLayout.HORIZONTAL);
        phoneLayout.setGravity(Gravity.CENTER);

        LinearLayout phoneBoxLayout = new LinearLayout(activity);
        pl2 = new LayoutParams((int) (196 * density), (int) (72 * density));
        pl2.gravity = Gravity.CENTER;
        phoneBoxLayout.setLayoutParams(pl2);
        phoneBoxLayout.setOrientation(LinearLayout.HORIZONTAL);
        phoneBoxLayout.setGravity(Gravity.CENTER);
        phoneBoxLayout.setBackgroundResource(ResourceIds.getIdByName(activity, "drawable", "game_sdk_inputbox"));

        LayoutParams param = new LayoutParams((int) (126 * density), (int) (72 * density));
        param.bottomMargin = 0;
        param.topMargin = 0;
        param.gravity = Gravity.CENTER;
        countryEdit.setLayoutParams(param);
        countryEdit.setHint("选择区号");

        countryEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * density);
        countryEdit.setTextColor(activity.getResources().getColor(ResourceIds.getIdByName(activity, "color", "game_sdk_black")));
        countryEdit.setSingleLine(true);
        countryEdit.setPadding(0, 0, 0, 0);

        countryEdit.setBackground(new BitmapDrawable());
        countryEdit.setGravity(Gravity.CENTER);
        // The country field is display only; it changes only through selectCountry.
        countryEdit.setEnabled(false);
        countryEdit.setBackgroundResource(ResourceIds.getIdByName(activity, "drawable", "game_sdk_inputbox"));
        areacodeEdit.setLayoutParams(param);
        areacodeEdit.setVisibility(View.GONE);
        // Default selection before the user opens the list, so area code "86" is sent unless
        // another country is chosen.
        countryEdit.setText("大陆");
        areacodeEdit.setText("86");
        phoneBoxLayout.addView(areacodeEdit);
        phoneBoxLayout.addView(countryEdit);
        phoneLayout.addView(phoneBoxLayout);

        pl2 = new LayoutParams((int) (72 * density), (int) (72 * density));
        pl2.gravity = Gravity.CENTER_VERTICAL;

        Button button = new Button(activity);
        button.setTextColor(Color.GREEN);
        button.setLayoutParams(pl2);
        phoneLayout.addView(button);

        button.setBackgroundResource(ResourceIds.getIdByName(activity, "drawable", "game_sdk_countrylist"));

        // Toggles the dropdown; showListView recomputes its position each time it opens.
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (xieyiLayout.getVisibility() == View.VISIBLE) {
                    hideListView();

                } else {
                    showListView();
                }
            }
        });

        pl2 = new LayoutParams((int) (448 * density), (int) (72 * density));
        pl2.bottomMargin = 0;
        pl2.topMargin = 0;
        pl2.gravity = Gravity.CENTER_VERTICAL;

        // One LayoutParams object is shared by all three clear buttons; its 10-pixel side margins
        // are not scaled by density.
        LayoutParams pl3 = new LayoutParams((int) (30 * density), (int) (30 * density));
        pl3.bottomMargin = 0;
        pl3.topMargin = 0;
        pl3.rightMargin = 10;
        pl3.leftMargin = 10;
        pl3.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

        Button clearButton = createClearButton(pl3, new OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneEdit.setText("");
            }
        });

        LinearLayout childLayout = new LinearLayout(activity);
        LayoutParams childParams = new LayoutParams((int) (448 * density), (int) (72 * density));
        childParams.leftMargin = (int) (16 * density);
        childLayout.setLayoutParams(childParams);
        childLayout.setOrientation(LinearLayout.HORIZONTAL);
        childLayout.setBackgroundResource(ResourceIds.getIdByName(activity, "drawable", "game_sdk_inputbox"));

        phoneEdit.setBackgroundResource(ResourceIds.getIdByName(activity, "drawable", "game_sdk_inputbox"));
        phoneEdit.setLayoutParams(pl2);
        phoneEdit.setHint("请输入手机号");
        phoneEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * density);
        phoneEdit.setTextColor(activity.getResources().getColor(ResourceIds.getIdByName(activity, "color", "game_sdk_black")));
        phoneEdit.setSingleLine(true);

        phoneEdit.setPadding((int) (24 * density), 0, 0, 0);
        phoneEdit.setGravity(Gravity.CENTER_VERTICAL);

        // onTextChanged only restores the hint text; afterTextChanged switches the clear button
        // with the field's emptiness.
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() <= 0) {
                    phoneEdit.setHint("请输入手机号");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() <= 0) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        childLayout.addView(phoneEdit);
        childLayout.addView(clearButton);
        phoneLayout.addView(childLayout);

        pl2 = new LayoutParams((int) (660 * density), (int) (72 * density));
        LinearLayout codeLayout = new LinearLayout(activity);
        pl2.topMargin = (int) (36 * density);
        codeLayout.setLayoutParams(pl2);
        codeLayout.setOrientation(LinearLayout.HORIZONTAL);
        codeLayout.setPadding(0, 0, 0, 0);
        codeLayout.setGravity(Gravity.CENTER);

        LinearLayout childLayout2 = new LinearLayout(activity);
        // 412 + 16 left margin + 232 for the code button adds up to the 660-unit row width.
        pl2 = new LayoutParams((int) (412 * density), (int) (72 * density));
        pl2.gravity = Gravity.CENTER;
        childLayout2.setLayoutParams(pl2);
        childLayout2.setOrientation(LinearLayout.HORIZONTAL);
        childLayout2.setGravity(Gravity.CENTER);

        Button clearButton2 = createClearButton(pl3, new OnClickListener() {
            @Override
            public void onClick(View v) {
                codeEdit.setText("");
            }
        });

        pl2 = new LayoutParams((int) (412 * density), (int) (72 * density));
        pl2.bottomMargin = 0;
        pl2.topMargin = 0;
        pl2.gravity = Gravity.CENTER;
        codeEdit.setLayoutParams(pl2);
        codeEdit.setSingleLine(true);
        codeEdit.setHint("请输入验证码");
        codeEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * density);
        codeEdit.setTextColor(activity.getResources().getColor(ResourceIds.getIdByName(activity, "color", "game_sdk_black")));
        codeEdit.setPadding((int) (24 * density), 0, 0, 0);
        codeEdit.setSingleLine(true);
        codeEdit.setBackgroundResource(ResourceIds.getIdByName(activity, "drawable", "game_sdk_inputbox"));
        codeEdit.setGravity(Gravity.CENTER_VERTICAL);
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() <= 0) {
                    codeEdit.setHint("请输入验证码");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() <= 0) {
                    clearButton2.setVisibility(View.GONE);
                } else {
                    clearButton2.setVisibility(View.VISIBLE);
                }
            }
        });

        childLayout2.addView(codeEdit);
        codeLayout.addView(childLayout2);

        pl2 = new LayoutParams((int) (232 * density), (int) (72 * density));
        pl2.gravity = Gravity.CENTER;
        pl2.leftMargin = (int) (16 * density);
        LinearLayout pl3_layout = new LinearLayout(activity);
        pl3_layout.setLayoutParams(pl2);
        pl3_layout.setOrientation(LinearLayout.HORIZONTAL);
        pl3_layout.setGravity(Gravity.CENTER);

        pl2 = new LayoutParams((int) (232 * density), (int) (72 * density));

        codeButton.setLayoutParams(pl2);
        codeButton.setText("获取验证码");
        codeButton.setTextColor(Color.WHITE);
        codeButton.setPadding(0, 0, 0, 0);
        codeButton.getPaint().setFakeBoldText(true);
        codeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * density);
        codeButton.setBackgroundResource(ResourceIds.getIdByName(activity, "drawable", "game_sdk_inputbox2"));

        // The code button only starts requestCode, which does the phone check and the wait check.
        codeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode();
            }
        });
        pl3_layout.addView(codeButton);
        codeLayout.addView(pl3_layout);
        LinearLayout.LayoutParams xiefengLayout = new LinearLayout.LayoutParams((int) (660 * density),
                (int) (180 * density));
        LinearLayout shuxingLayout = new LinearLayout(activity);
        xiefengLayout.gravity = Gravity.CENTER;
        shuxingLayout.setLayoutParams(xiefengLayout);
        shuxingLayout.setOrientation(LinearLayout.VERTICAL);
        shuxingLayout.addView(phoneLayout);
        shuxingLayout.addView(codeLayout);

        pl2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LinearLayout shuxingLayout2 = new LinearLayout(activity);
        shuxingLayout2.setLayoutParams(pl2);
        shuxingLayout2.setOrientation(LinearLayout.VERTICAL);

        pl2 = new LayoutParams((int) (660 * density), (int) (72 * density));

        pl2.bottomMargin = 0;
        pl2.topMargin = (int) (36 * density);
        pl2.gravity = Gravity.CENTER_VERTICAL;

        LinearLayout phoneLayout2 = new LinearLayout(activity);
        phoneLayout2.setLayoutParams(pl2);
        phoneLayout2.setOrientation(LinearLayout.HORIZONTAL);
        phoneLayout2.setBackgroundResource(ResourceIds.getIdByName(activity, "drawable", "game_sdk_inputbox"));
        phoneLayout2.setGravity(Gravity.CENTER_VERTICAL);

        Button clearButton3 = createClearButton(pl3, new OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordEdit.setText("");
            }
        });

        pl2 = new LayoutParams((int) (660 * density), (int) (72 * density));
        pl2.gravity = Gravity.CENTER_VERTICAL;

        passwordEdit.setLayoutParams(pl2);
        passwordEdit.setHint("请输入密码");
        passwordEdit.setSingleLine(true);
        passwordEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * density);
        passwordEdit.setTextColor(activity.getResources().getColor(ResourceIds.getIdByName(activity, "color", "game_sdk_black")));
        passwordEdit.setPadding((int) (24 * density), 0, 0, 0);
        passwordEdit.setSingleLine(true);
        passwordEdit.setBackgroundResource(ResourceIds.getIdByName(activity, "drawable", "game_sdk_inputbox"));
        passwordEdit.setGravity(Gravity.CENTER_VERTICAL);
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() <= 0) {
                    passwordEdit.setHint("请输入密码");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() <= 0) {
                    clearButton3.setVisibility(View.GONE);
                } else {
                    clearButton3.setVisibility(View.VISIBLE);
                }
            }
        });

        pl2 = new LayoutParams((int) (660 * density), (int) (72 * density));
        pl2.topMargin = (int) (20 * density);

        registerButton.setLayoutParams(pl2);

        registerButton.setGravity(Gravity.CENTER);
        registerButton.setPadding(0, 0, 0, 0);
        registerButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * density);
        registerButton.setTextColor(Color.WHITE);
        registerButton.setText("注册");
        registerButton.setBackgroundResource(ResourceIds.getIdByName(activity, "drawable", "game_sdk_inputbox2"));
        // Passes trimmed text to register for validation.
        registerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //注册功能
                register(phoneEdit.getText().toString().trim(), passwordEdit.getText().toString().trim(), codeEdit.getText().toString().trim());

            }
        });
        phoneLayout2.addView(passwordEdit);
        phoneLayout2.addView(clearButton3);
        shuxingLayout2.addView(phoneLayout2);
        shuxingLayout2.addView(registerButton);
        LinearLayout.LayoutParams jubuLayout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        LinearLayout childLayout3 = new LinearLayout(activity);
        childLayout3.setLayoutParams(jubuLayout);
        childLayout3.setOrientation(LinearLayout.VERTICAL);
        childLayout3.addView(shuxingLayout);
        childLayout3.addView(shuxingLayout2);
        linearLayout.addView(childLayout3);
        // The dropdown is 160 units wide with content height; its margins are left at zero until
        // showListView sets them.
        xieyiParams = new RelativeLayout.LayoutParams((int) (160 * density), RelativeLayout.LayoutParams.WRAP_CONTENT);
        xieyiLayout.setLayoutParams(xieyiParams);
        xieyiLayout.setOrientation(LinearLayout.HORIZONTAL);
        xieyiLayout.setGravity(Gravity.CENTER);

        xieyiLayout.setBackgroundResource(ResourceIds.getIdByName(activity, "drawable", "game_sdk_downwindow"));
        xieyiLayout.setVisibility(View.GONE);
        LinearLayout.LayoutParams ListParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        ListParams.leftMargin = (int) (15 * density);
        xieyiListView.setLayoutParams(ListParams);
        xieyiListView.setCacheColorHint(00000000);
        xieyiLayout.addView(xieyiListView);

        // Posts the position instead of updating views here, so selection and closing run through
        // the handler like the other UI updates.
        xieyiListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 提示用户点击了第i项
                TextView textView = (TextView) view;
                textView.getText();
                android.os.Message msg = new android.os.Message();
                msg.what = CALLBACK_XIEYI;
                msg.obj = position + "";
                handler.sendMessage(msg);
            }
        });
        return linearLayout;
    }

    private CornerButtonView createMainLayout() {
        // The close action just dismisses; the back action dismisses and then calls
        // manager.checkLogin(), leaving the next screen to GMcenter.
        CornerButtonView mainLayout = new CornerButtonView(activity, density, true, true, false, new DialogListener() {

            @Override
            public void onClose() {
                popupWindow.dismiss();
            }

            @Override
            public void onBack() {
                popupWindow.dismiss();
                manager.checkLogin();
            }
        });
        // Same height as dialogHeight, so the card fills the popup.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (580 * density));
        mainLayout.setLayoutParams(param);

        return mainLayout;
    }

    private LinearLayout createTitleLayout() {
        LinearLayout titleLayout = new LinearLayout(activity);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleLayout.setLayoutParams(param);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The margin is set after setLayoutParams on the same object, so it still takes effect at
        // the next layout pass.
        param.topMargin = (int) (48 * density);
        titleLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView title = new TextView(activity);
        title.setTextColor(Color.WHITE);
        title.setText("立即注册");
        title.getPaint().setFakeBoldText(true);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48 * density);

        titleLayout.addView(title);
        return titleLayout;
    }

    /**
     * Places the dropdown just under the country field: with the field at y = 300, a height of 108
     * and a density of 1.5, topMargin = 300 + 108 - 12 = 396.
     */
    private void showListView() {
        int[] location = { 0, 0 };
        // Window coordinates match the container's origin, since the container fills the popup
        // window.
        countryEdit.getLocationInWindow(location);

        Utils.E("location" + location.toString() + "00" + location[0]);

        location[1] = location[1] + countryEdit.getHeight() - (int) (8 * density); // 减去按钮与列表之间的间隔;

        xieyiParams.leftMargin = location[0];
        xieyiParams.topMargin = location[1];

        // Changing visibility from GONE requests a layout, which applies the new margins.
        xieyiLayout.setVisibility(View.VISIBLE);
    }

    private void hideListView() {
        if (xieyiLayout.getVisibility() == View.VISIBLE) {
            xieyiLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Parses the position posted by the list click and reads the same index from both lists, so
     * position "2" sets the name from nations.get(2) and the code from phone_code.get(2).
     */
    private void selectCountry(String position) {
        countryEdit.setText(nations.get(Integer.parseInt(position)));
        areacodeEdit.setText(phone_code.get(Integer.parseInt(position)));
        hideListView();
    }

    /**
     * With no names, no adapter is set and the dropdown opens empty.
     */
    private void initList() {
        if (nations != null && nations.size() > 0) {
            xieyiListView.setAdapter(new TextSpinnerAdapter(activity, 36 * density, nations));
        }
    }

}
