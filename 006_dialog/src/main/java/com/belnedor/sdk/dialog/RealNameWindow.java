/*
 * Shows a centered popup that asks the user for a name and an ID card number, sends them to the
 * server and reports the outcome through OnAccountManagerListener. The constructor creates the
 * input and button views, and then show() builds the layout once and opens the window. The submit
 * button runs verify(), which checks the input and posts a request with this object as the
 * callback. onSuccess and onError clear the busy flag and loading indicator, and turn the server
 * reply into a message code. The Handler turns that code into a toast and, on success, closes the
 * window and reports 1.
 */
package com.belnedor.sdk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.register.CornerButtonView;
import com.belnedor.sdk.center.ResourceUtils;
import com.belnedor.sdk.listener.OnAccountManagerListener;
import com.belnedor.sdk.listener.DialogListener;
import com.belnedor.sdk.util.SdkRequests;
import com.belnedor.sdk.util.DisplayUtil;
import com.belnedor.sdk.util.IdCardUtil;
import com.belnedor.sdk.util.LoadingUtil;
import com.belnedor.sdk.util.CallbackHolder;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证
 */
@SuppressLint("HandlerLeak")
public class RealNameWindow implements CallbackHolder.ResultCallback{
    /**
     * Used for context, resources, toasts and the finishing check in show(); the popup is built
     * from this activity.
     */
    private Activity activity;
    private PopupWindow popupWindow;// 容器
    /**
     * Design size in unscaled units; showPopup multiplies both by density, so at density 1.5 the
     * window is 1122 by 990 pixels.
     */
    private int width = 748 , height = 660;
    /**
     * Screen scale factor applied to every size and margin in the layout, so the design units stay
     * in proportion on any screen.
     */
    private float density;

    /**
     * Name field; verify reads it again, so it must stay the same instance that is placed in the
     * layout.
     */
    private EditText clearInput;
    /**
     * ID card field, read by the submit button and passed to IdCardUtil for validation.
     */
    private EditText clearInput2;
    /**
     * Small clear buttons inside each field; their text watchers show them only while the matching
     * field has text.
     */
    private Button clearName;
    private Button clearName2;
    private Button realNameButton;

    /**
     * Set when a request is sent and cleared in onSuccess or onError for action 33, so taps while
     * waiting send nothing.
     */
    private boolean isBusy;

    private GMcenter gmCenter;
    private OnAccountManagerListener listener;
    /**
     * The views are created here, before show(), because buildContentView only configures and
     * wires existing instances; constructing the object opens the popup right away.
     */
    public RealNameWindow(Activity activity, OnAccountManagerListener listener) {
        this.activity = activity;
        gmCenter =GMcenter.getInstance(activity);
        this.listener = listener;

        density = DisplayUtil.getScreenScale(activity);

        clearInput = new EditText(activity);
        clearInput2 = new EditText(activity);

        clearName = new Button(activity);
        clearName2 = new Button(activity);

        realNameButton = new Button(activity);


        show();
    }

    private void show() {
        // Opens nothing if the activity is already finishing.
        if (activity instanceof Activity && !activity.isFinishing()) {
            // A new TextView serves as the parent view passed to showAtLocation; the position
            // comes only from Gravity.CENTER with zero offsets.
            TextView parent = new TextView(activity);
            showPopup(parent);
        }
    }

    private void showPopup(TextView parent) {
        // The content is built only on the first call, so the listeners and views wired in
        // buildContentView are attached once.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(buildContentView(), (int)(width * density), (int)(height * density));
        }
        // Focusable lets the EditTexts take input and raise the keyboard, and ADJUST_RESIZE lets
        // the window resize around it; touches outside do not close the window.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(ResourceUtils.getIdentifier2(activity, "style", "game_sdk_MyAnim"));
        popupWindow.update();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    // 生成内容容器
    private View buildContentView() {

        // The close and back callbacks depend on the server config: when getIsOpenShiming() is 2,
        // they post message 6, which only shows a toast and keeps the window open.
        CornerButtonView f = new CornerButtonView(activity, density, false, true, true, new DialogListener() {

            @Override
            public void onClose() {
                if (gmCenter.getConfigInfo().getIsOpenShiming() == 2) {
                    handler.sendMessage(handler.obtainMessage(6));
                } else {
                    // Closing when the check is not required dismisses the window and reports 2,
                    // the same code the logout button reports; back dismisses without reporting.
                    popupWindow.dismiss();
                    listener.OnSettingComplete(2);
                }
            }

            @Override
            public void onBack() {
                if (gmCenter.getConfigInfo().getIsOpenShiming() == 2) {
                    handler.sendMessage(handler.obtainMessage(6));
                } else {
                    popupWindow.dismiss();
                }
            }
        });

        // The frame is 660 units tall, matching the popup height; the title row sits 48 units from
        // the top and the form column 144 units from the top.
        RelativeLayout.LayoutParams frameLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(660 * density));
        f.setLayoutParams(frameLayoutParams);

        RelativeLayout.LayoutParams linearLayoutParams0 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout ll = new LinearLayout(activity);
        ll.setLayoutParams(linearLayoutParams0);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        linearLayoutParams0.topMargin = (int)(48 * density);
        ll.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView t0 = new TextView(activity);
        t0.setTextColor(Color.WHITE);
        t0.setText(ResourceUtils.getStringResource(activity, "game_sdk_win_account_shiming"));
        t0.getPaint().setFakeBoldText(true);
        t0.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48 * density);
        ll.addView(t0);

        RelativeLayout.LayoutParams scrollViewLayoutParams1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout l = new LinearLayout(activity);
        l.setLayoutParams(scrollViewLayoutParams1);
        l.setOrientation(LinearLayout.VERTICAL);
        scrollViewLayoutParams1.topMargin = (int)(144 * density);
        l.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams((int)(660 * density),LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.setMargins(0, 0, 0, (int)(20 * density));

        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setLayoutParams(linearLayoutParams);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams((int)(660 * density),LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView realnameText = new TextView(activity);
        realnameText.setLayoutParams(linearLayoutParams1);
        realnameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24 * density);
        realnameText.setGravity(Gravity.CENTER_HORIZONTAL);
        realnameText.setText(ResourceUtils.getStringResource(activity, "game_sdk_win_account_shiming_tips"));
        realnameText.setTextColor(Color.WHITE);

        linearLayout.addView(realnameText);
        l.addView(linearLayout);

        // Both field rows are 660 by 72 units, the width shared by every row of the form.
        LinearLayout.LayoutParams layoutParamInput = new LinearLayout.LayoutParams((int)(660 * density),(int)(72 * density));

        RelativeLayout relativeLayout1 = new RelativeLayout(activity);
        relativeLayout1.setLayoutParams(layoutParamInput);

        RelativeLayout relativeLayout2 = new RelativeLayout(activity);
        relativeLayout2.setLayoutParams(layoutParamInput);

        LinearLayout.LayoutParams layoutParamInput1 = new LinearLayout.LayoutParams((int)(660 * density),(int)(72 * density));
        layoutParamInput1.topMargin  = (int)(36 * density);

        clearInput.setTop((int)(20 * density));
        clearInput.setHint(ResourceUtils.getStringResource(activity, "game_sdk_win_account_inpname"));
        clearInput.setLayoutParams(layoutParamInput1);
        clearInput.setSingleLine(true);
        clearInput.setGravity(Gravity.CENTER_VERTICAL);
        clearInput.setPadding((int)(24 * density), 0, 0, 0);
        clearInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * density);
        clearInput.setTextColor(activity.getResources().getColor(ResourceUtils.getIdentifier2(activity, "color", "game_sdk_black")));
        clearInput.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_inputbox"));

        clearInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Restores the hint when the text becomes empty; the non-empty branch does
                // nothing.
                if (s.length() > 0) {
                } else {
                    clearInput.setHint(ResourceUtils.getStringResource(activity, "game_sdk_win_account_inpname"));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Toggling the clear button after each change keeps it visible only while there is
                // something to clear.
                if (s.length() > 0) {
                    clearName.setVisibility(View.VISIBLE);
                } else {
                    clearName.setVisibility(View.GONE);
                }
            }
        });
        clearInput.setSelection(clearInput.getText().length());

        RelativeLayout.LayoutParams layoutParamInput2 = new RelativeLayout.LayoutParams((int)(30 * density),(int)(30 * density));
        // The 30-unit button is placed 610 units from the left and 15 units from the top of the
        // 660 by 72 row, so it spans 610 to 640 and sits vertically centred inside the field.
        layoutParamInput2.setMargins((int)(610 * density), (int)(15 * density), 0, 0);
        clearName.setLayoutParams(layoutParamInput2);
        clearName.setVisibility(View.GONE);
        clearName.setSingleLine(true);
        clearName.setPadding((int)(10 * density), (int)(10 * density), (int)(10 * density), (int)(10 * density));
        clearName.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        clearName.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_clear"));

        clearName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Clearing the text fires afterTextChanged, which hides this button again.
                clearInput.setText("");
                clearInput.setHint(ResourceUtils.getStringResource(activity, "game_sdk_win_account_inpname"));
            }
        });

        relativeLayout1.addView(clearInput);
        relativeLayout1.addView(clearName);

        l.addView(relativeLayout1);

        LinearLayout.LayoutParams linearLayoutParamsRealname = new LinearLayout.LayoutParams((int)(660 * density),LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView realnameTip = new TextView(activity);
        realnameTip.setLayoutParams(linearLayoutParamsRealname);
        realnameTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * density);
        // Red tip lines under each field start empty; nothing in this class sets their text later.
        realnameTip.setText("");
        realnameTip.setTextColor(Color.rgb(200, 0, 0));
        l.addView(realnameTip);

        LinearLayout.LayoutParams layoutParamInput_ = new LinearLayout.LayoutParams((int)(660 * density),(int)(72 * density));
        layoutParamInput_.topMargin = (int)(36 * density);

        clearInput2.setHint(ResourceUtils.getStringResource(activity, "game_sdk_win_account_inpsfz"));
        clearInput2.setText("");
        clearInput2.setLayoutParams(layoutParamInput_);
        clearInput2.setSingleLine(true);
        clearInput2.setGravity(Gravity.CENTER_VERTICAL);
        clearInput2.setPadding((int)(24*density), 0, 0, 0);
        clearInput2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * density);
        clearInput2.setTextColor(activity.getResources().getColor(ResourceUtils.getIdentifier2(activity, "color", "game_sdk_black")));
        clearInput2.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_inputbox"));

        clearInput2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same visibility rule as the name field, applied to the ID field's clear button.
                if (s.length() > 0) {
                    clearName2.setVisibility(View.VISIBLE);
                } else {
                    clearName2.setVisibility(View.GONE);
                }
            }
        });

        RelativeLayout.LayoutParams layoutParamInput2_ = new RelativeLayout.LayoutParams((int)(30 * density),(int)(30 * density));
        layoutParamInput2_.setMargins((int)(610 * density), (int)(15 * density), 0, 0);
        clearName2.setLayoutParams(layoutParamInput2_);
        clearName2.setVisibility(View.GONE);
        clearName2.setSingleLine(true);
        clearName2.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        clearName2.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_clear"));

        clearName2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                clearInput2.setText("");
                clearInput2.setHint(ResourceUtils.getStringResource(activity, "game_sdk_win_account_inpsfz"));
            }
        });

        relativeLayout2.addView(clearInput2);
        relativeLayout2.addView(clearName2);

        l.addView(relativeLayout2);

        LinearLayout.LayoutParams linearLayoutParamsRealname2 = new LinearLayout.LayoutParams((int)(660 * density),LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView realnameTip2 = new TextView(activity);
        realnameTip2.setLayoutParams(linearLayoutParamsRealname2);
        realnameTip2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * density);
        realnameTip2.setText("");
        realnameTip2.setTextColor(Color.rgb(200, 0, 0));
        l.addView(realnameTip2);

        LinearLayout.LayoutParams layoutParamrealNameButton = new LinearLayout.LayoutParams((int)(660 * density),(int)(72 * density));

        layoutParamrealNameButton.topMargin = (int)(10 * density);
        realNameButton.setLayoutParams(layoutParamrealNameButton);
        realNameButton.setGravity(Gravity.CENTER);
        realNameButton.setPadding(0, 0, 0, 0);
        realNameButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * density);
        realNameButton.setTextColor(Color.WHITE);
        realNameButton.setText(ResourceUtils.getStringResource(activity, "game_sdk_win_account_shiming"));
        realNameButton.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_inputbox2"));
        realNameButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Both values are trimmed before checking, so input made only of spaces counts as
                // empty.
                verify(clearInput.getText().toString().trim(), clearInput2.getText().toString().trim());
            }
        });

        l.addView(realNameButton);

        LinearLayout.LayoutParams layoutParamInput1_1 = new LinearLayout.LayoutParams((int)(660 * density),(int)(72 * density));
        layoutParamInput1_1.topMargin = (int)(30 * density);

        Button returnMainButton = new Button(activity);
        returnMainButton.setLayoutParams(layoutParamInput1_1);
        returnMainButton.setGravity(Gravity.CENTER);
        returnMainButton.setPadding(0, 0, 0, 0);
        returnMainButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * density);
        returnMainButton.setTextColor(Color.WHITE);
        returnMainButton.setText(ResourceUtils.getStringResource(activity, "game_sdk_win_manage_zhuxiao"));
        returnMainButton.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_inputbox2"));
        returnMainButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Logs out, asks GMcenter to check the login state again, closes the window and
                // reports 2 to the listener.
                gmCenter.logout();
                gmCenter.checkLogin();
                popupWindow.dismiss();
                listener.OnSettingComplete(2);
            }
        });

        l.addView(returnMainButton);

        f.addView(ll);
        f.addView(l);
        return f;
    }

    /**
     * Checks the ID number first, then the name read again from clearInput, and shows a separate
     * toast for each failure. When both pass and no request is pending, it builds the JSON with
     * Utils.getJsonInfoByShiming, shows the loading indicator and sends the encoded data with this
     * object as the callback. isBusy is set only after the send call returns.
     */
    private void verify(String trim, String trim2) {

        if (!IdCardUtil.isValidIdCard(trim2)) {
            ToastUtil.show(activity, ResourceUtils.getStringResource(activity, "game_sdk_win_account_sfzinfo"));
        } else if (clearInput.getText().toString().trim() != null && !clearInput.getText().toString().trim().equals("")) {
            if (!isBusy) {
                String dataContentf = Utils.getJsonInfoByShiming("shiming", activity, clearInput.getText().toString().trim(), clearInput2.getText().toString().trim(), gmCenter.getConfigInfo());
                LoadingUtil.showLoading(activity, "");
                SdkRequests.sendParams33(activity, this, URLEncoder.encode(Utils.toEncode(dataContentf)));
                isBusy = true;
            }
        } else {
            ToastUtil.show(activity, ResourceUtils.getStringResource(activity, "game_sdk_win_account_realname"));
        }


    }
    /**
     * Built with the no-argument Handler, so it runs on the Looper of the thread that creates this
     * object; callbacks post here instead of touching views directly. Codes 0 and 200 mean failure
     * and success, 4 and 5 mean bad name and bad ID, and 6 means verification is required.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ToastUtil.show(activity, ResourceUtils.getStringResource(activity, "game_sdk_win_shiming_error"));
                    break;
                case 200:
                    ToastUtil.show(activity, ResourceUtils.getStringResource(activity, "game_sdk_win_shiming_success"));
                    // Only code 200 closes the window, and it reports 1 to the listener.
                    popupWindow.dismiss();
                    listener.OnSettingComplete(1);
                    break;
                case 4:
                    ToastUtil.show(activity, ResourceUtils.getStringResource(activity, "game_sdk_win_account_realname"));
                    break;
                case 5:
                    ToastUtil.show(activity, ResourceUtils.getStringResource(activity, "game_sdk_win_account_sfzinfo"));
                    break;
                case 6:
                    ToastUtil.show(activity, ResourceUtils.getStringResource(activity, "game_sdk_win_needshiming"));
                    break;

                default:
                    break;
            }
        };
    };
    // 解析实名制返回数据
    private void parseisshiming(String json) {
        // Reads the integer "code" field from the server reply and maps it to a handler code.
        JSONObject object = null;
        // If the JSON cannot be parsed or has no integer "code", result stays 0 and the user sees
        // the generic failure toast.
        int result = 0;
        try {
            object = new JSONObject(json);
            result = object.getInt("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 1 maps to success (200); 0, 2 and 3 all map to the generic failure (0); 4 and 5 pass
        // through to the name and ID toasts. Any other code posts nothing, so the user sees no
        // message.
        switch (result) {
            case 0:
                handler.sendMessage(handler.obtainMessage(0));
                break;
            case 1:
                handler.sendMessage(handler.obtainMessage(200));
                break;
            case 2:
                handler.sendMessage(handler.obtainMessage(0));
                break;
            case 3:
                handler.sendMessage(handler.obtainMessage(0));
                break;
            case 4:
                handler.sendMessage(handler.obtainMessage(4));
                break;
            case 5:
                handler.sendMessage(handler.obtainMessage(5));
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(int action, Object json) {
        Utils.E("ACTION_SHIMING  " + action +  "  obj  " + json);
        switch (action) {
            case 33:
                // Clears the busy flag and the loading indicator before parsing, so a failed parse
                // still lets the user try again.
                isBusy =false;
                LoadingUtil.dismissLoading();
                // A null or empty reply counts as failure; any exception thrown while parsing also
                // posts code 0.
                if (json != null && json.toString().length() > 0) {
                    try {
                        parseisshiming(json.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendMessage(handler.obtainMessage(0));
                    }
                } else {
                    handler.sendMessage(handler.obtainMessage(0));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int action, int errorCode) {
        Utils.E("ACTION_SHIMING  " + action +  "  statusCode  " + errorCode);
        switch (action) {
            case 33:
                isBusy =false;
                LoadingUtil.dismissLoading();
                handler.sendMessage(handler.obtainMessage(0));
                break;
            default:
                break;
        }
    }
}
