/*
 * Runs a password and account recovery dialog as a PopupWindow over the host Activity, switching
 * between three hand-built screens: find password, find account and reset password. Each screen is
 * built in code by a build method, stored in currentView and shown by showPopup; the refresh
 * methods dismiss the old popup, drop it, rebuild the view and show the new one. Input widgets are
 * created once in the constructor and reused by every screen, so text typed on one screen is still
 * readable on the next. Network replies arrive through the ResultCallback methods, which clear
 * per-request busy flags and post a message code and text to a Handler. A seconds-based
 * lastSendTime limits verification code sends to one per 60 seconds.
 */
package com.belnedor.sdk.login;

import com.belnedor.sdk.register.CornerButtonView;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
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
import com.belnedor.sdk.center.ResourceUtils;
import com.belnedor.sdk.util.CallbackHolder;
import com.belnedor.sdk.util.LoadingDialog;
import com.belnedor.sdk.util.SdkRequests;
import com.belnedor.sdk.util.DisplayUtil;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;
import com.belnedor.sdk.util.IdCardUtil;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Receives request results through onSuccess and onError, where request types 10, 11 and 12 pair
 * with the code, reset-password and find-account flows and their busy flags.
 */
public class SecondaryWindow implements CallbackHolder.ResultCallback {
    /**
     * Message codes posted to the handler: the 2xxx pair reports code sending, 3xxx password reset
     * and 4xxx account lookup, with success and failure told apart by the last digit.
     */
    private final static int SENDCODE_SUCESS = 2001;
    private final static int SENDCODE_FAILED = 2002;
    private final static int PASSWORD_SUCESS = 3001;
    private final static int PASSWORD_FAILED = 3002;
    private final static int FINDACCOUNT_SUCESS = 4001;
    private final static int FINDACCOUNT_FAILED = 4002;
    /**
     * Holds at most one popup; when it is null, the next showPopup builds a fresh popup around
     * whatever currentView holds at that moment.
     */
    PopupWindow popupWindow;
    ResendCountDownTimer countDownTimer;
    Activity activity;
    GMcenter gmCenter;
    EditText emailOrPhoneInput;
    Button sendCodeButton;
    private TextView accountText;
    private EditText tempInput;
    private EditText draftInput;
    private EditText draftInput2;
    private EditText accountInput;
    Button saveButton;
    Button resendButton;
    /**
     * The screen the next popup will display; each build method's result is stored here before
     * showIfActive runs.
     */
    private View currentView;
    private EditText codeInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    EditText findAccountInput;
    /**
     * Busy flags for the three requests: set when a request is sent, cleared in onSuccess or
     * onError for the matching request type, and checked first so a second tap cannot send a
     * duplicate.
     */
    private boolean codeSending;
    private boolean passwordSubmitting;
    private boolean accountSubmitting;
    /**
     * Design-size units for the popup; multiplied by scale, so with a scale of 0.5 the popup is
     * 374 by 360 pixels.
     */
    private int baseWidth = 748;
    private int baseHeight = 720;
    /**
     * Factor applied to every size, margin and text size in the layouts below.
     */
    private float scale;
    boolean countingDown = false;


    /**
     * long型变量，记录上一次发送请求的时间
     */
    long lastSendTime = -1;

    /**
     * Every result is routed through this handler; the callbacks only post a code and a text and
     * do not change views themselves.
     */
    protected Handler handler = new ResetHandler(this);

    /**
     * Wraps a message code and its display text in a Message from the handler's pool and queues
     * it, so the handler receives what = msgCode and obj = the string.
     */
    protected void postResult(int msgCode, String obj) {
        Message message = handler.obtainMessage();
        message.what = msgCode;
        message.obj = obj;
        handler.sendMessage(message);
    }

    /**
     * Creates every reusable input widget before any screen is built, because
     * buildFindPasswordView configures emailOrPhoneInput and sendCodeButton in place and later
     * screens read their text; the first screen is then shown at once.
     */
    public SecondaryWindow(Activity activity) {
        this.activity = activity;
        scale = DisplayUtil.getScreenScale(this.activity);
        gmCenter=GMcenter.getInstance(activity);
        accountInput = new EditText(this.activity);
        accountInput.setText("");
        draftInput = new EditText(this.activity);
        draftInput.setText("");
        draftInput2 = new EditText(this.activity);
        draftInput2.setText("");
        tempInput = new EditText(this.activity);
        tempInput.setText("");
        emailOrPhoneInput = new EditText(this.activity);
        sendCodeButton = new Button(this.activity);
        resendButton = new Button(this.activity);
        accountText = new TextView(this.activity);
        accountText.setText("");
        codeInput = new EditText(this.activity);
        codeInput.setText("");
        newPasswordInput = new EditText(this.activity);
        newPasswordInput.setText("");
        confirmPasswordInput = new EditText(this.activity);
        confirmPasswordInput.setText("");
        saveButton = new Button(this.activity);
        findAccountInput = new EditText(this.activity);
        // Must follow the widget creation above, since the builder sets layout params, hints and
        // listeners on those existing objects.
        currentView = buildFindPasswordView();
        showIfActive();
    }

    private void showIfActive() {
        // The instanceof test passes for any non-null activity; the finishing check stops a popup
        // from being shown over an Activity that is closing.
        if (activity instanceof Activity && !activity.isFinishing()) {
            showPopup(new TextView(activity));
        }
    }

    /**
     * 显示 PopupWindow
     */
    private void showPopup(TextView attachTo) {
        // A popup is only created when none exists, so switching screens depends on the refresh
        // methods setting popupWindow to null first; otherwise the old content view would stay.
        if (popupWindow == null) {
            // 创建
            popupWindow = new PopupWindow(currentView, (int) (scale * baseWidth), (int) (scale * baseHeight));
        }

        // 获取焦点，点击外部不消失
        popupWindow.setFocusable(true);
        // With focus on and outside touches off, the EditTexts can take keyboard input and a tap
        // outside the dialog does not close it.
        popupWindow.setOutsideTouchable(false);
        // 设置软件盘弹出模式
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // 动画
        popupWindow.setAnimationStyle(ResourceUtils.getIdentifier2(activity, "style", "game_sdk_MyAnim"));
        // Applies the focus, touch, soft-input and animation settings above to a popup that may
        // already exist.
        popupWindow.update();

        // Centers the popup on screen with no offset, anchored through the fresh TextView passed
        // in by showIfActive.
        popupWindow.showAtLocation(attachTo, Gravity.CENTER, 0, 0);
    }

    /**
     * Builds the find-password screen: a title, the email-or-phone field with the send-code button
     * under it, a forgot-username link and a support contact line, all inside a CornerButtonView
     * whose close listener is FindPasswordCloseListener.
     */
    private View buildFindPasswordView() {
        RelativeLayout layout = new RelativeLayout(activity);
        layout.setLayoutParams(new RelativeLayout.LayoutParams((int) (scale * baseWidth), (int) (scale * baseHeight)));
        CornerButtonView contentLayout = new CornerButtonView(activity, scale, false, true, true, new FindPasswordCloseListener(this));
        // The card is 580 units tall, and with the 48-unit top margin below it ends at 628 of the
        // 720-unit popup height.
        RelativeLayout.LayoutParams localLayoutParams7 = new RelativeLayout.LayoutParams(-1, (int) (580 * scale));
        contentLayout.setLayoutParams(localLayoutParams7);
        // The margin is set after setLayoutParams yet still takes effect, because the view keeps a
        // reference to this same params object and reads it at layout time.
        localLayoutParams7.topMargin = ((int) (48 * scale));

        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
        LinearLayout generateHeaderLayout = new LinearLayout(activity);
        generateHeaderLayout.setLayoutParams(localLayoutParams);
        generateHeaderLayout.setOrientation(LinearLayout.HORIZONTAL);
        localLayoutParams.topMargin = ((int) (48.0F * scale));
        generateHeaderLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView title = new TextView(activity);
        title.setTextColor(Color.WHITE);
        title.setText("找回密码");
        title.getPaint().setFakeBoldText(true);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48 * scale);
        generateHeaderLayout.addView(title);

        RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(-1, -2);
        LinearLayout layoutMiddle = new LinearLayout(activity);
        layoutMiddle.setLayoutParams(localLayoutParams2);
        layoutMiddle.setOrientation(LinearLayout.HORIZONTAL);
        // Pushes the middle block 180 units down so it sits below the 48-unit-high title area.
        localLayoutParams2.topMargin = ((int) (180.0F * scale));
        layoutMiddle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams localLayoutParams5 = Utils.generateParam(660, 72, scale);
        localLayoutParams5.bottomMargin = 0;
        localLayoutParams5.topMargin = 0;
        // Gravity 16 is Gravity.CENTER_VERTICAL; the same value is used for the input text below.
        localLayoutParams5.gravity = 16;

        LinearLayout layoutInput = new LinearLayout(activity);
        layoutInput.setLayoutParams(localLayoutParams5);

        LinearLayout layoutInput21 = new LinearLayout(activity);
        LinearLayout.LayoutParams localLayoutParams10 = Utils.generateParam(660, 72, scale);
        localLayoutParams10.topMargin = ((int) (15 * scale));
        layoutInput21.setLayoutParams(localLayoutParams10);
        layoutInput21.setOrientation(LinearLayout.HORIZONTAL);
        layoutInput21.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_inputbox"));
        layoutInput21.setGravity(Gravity.CENTER_VERTICAL);

        // 清除按钮
        Button clearButton = Utils.generateButton(activity, Utils.generateParam(30, 30, scale), new ClearEmailClickListener(this));

        // 输入框
        localLayoutParams10 = Utils.generateParam(660, 72, scale);
        // Reassigning localLayoutParams10 above does not affect layoutInput21, which keeps the
        // params object it was given earlier.
        emailOrPhoneInput.setLayoutParams(localLayoutParams10);
        emailOrPhoneInput.setHint("请输入邮箱或手机号");
        emailOrPhoneInput.setSingleLine(true);
        emailOrPhoneInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * scale);
        emailOrPhoneInput.setTextColor(activity.getResources().getColor(ResourceUtils.getIdentifier2(activity, "color", "game_sdk_black")));
        emailOrPhoneInput.setPadding( (int) (24.0F * scale), 0, 0, 0);
        emailOrPhoneInput.setSingleLine(true);
        emailOrPhoneInput.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_inputbox"));
        emailOrPhoneInput.setGravity(16);
        // The clear button is handed to the text watcher rather than placed in the layout here, so
        // whatever the watcher does with it depends on typed text.
        emailOrPhoneInput.addTextChangedListener(new EmailTextWatcher(this, clearButton));
        layoutInput.addView(emailOrPhoneInput);

        layoutInput21.addView(layoutInput);


        LinearLayout.LayoutParams localLayoutParams24 = new LinearLayout.LayoutParams(-2, -2);

        LinearLayout layoutInput22 = new LinearLayout(activity);
        layoutInput22.setLayoutParams(localLayoutParams24);
        layoutInput22.setOrientation(LinearLayout.VERTICAL);

        // 布局
        LinearLayout.LayoutParams getVerCodeLayoutParams = new LinearLayout.LayoutParams((int) (660 * scale), (int) (72 * scale));
        getVerCodeLayoutParams.topMargin = ((int) (36 * scale));
        LinearLayout layout1 = new LinearLayout(activity);
        layout1.setLayoutParams(getVerCodeLayoutParams);
        layout1.setOrientation(LinearLayout.VERTICAL);

        // 按钮
        LinearLayout.LayoutParams buttonLayoutParams12 = new LinearLayout.LayoutParams((int) (660 * scale), (int) (72 * scale));
        sendCodeButton.setLayoutParams(buttonLayoutParams12);
        sendCodeButton.setText("获取验证码");
        sendCodeButton.setTextColor(Color.WHITE);
        TextPaint sendButtonPaint = sendCodeButton.getPaint();
        sendCodeButton.setPadding( 0, 0, 0, 0);
        sendButtonPaint.setFakeBoldText(true);
        sendCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * scale);
        sendCodeButton.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_inputbox2"));
        // This button starts the code-request flow; the 60-second limit and input check live in
        // requestCode.
        sendCodeButton.setOnClickListener(new SendCodeClickListener2(this));
        layout1.addView(sendCodeButton);

        LinearLayout.LayoutParams parentLayoutParams = new LinearLayout.LayoutParams(-2, -2);

        LinearLayout parentLayout = new LinearLayout(activity);
        parentLayout.setLayoutParams(parentLayoutParams);
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        parentLayout.addView(layoutInput21);
        parentLayout.addView(layout1);

        localLayoutParams24 = new LinearLayout.LayoutParams(-1, (int) (40 * scale));
        localLayoutParams24.topMargin = ((int) (56 * scale));
        LinearLayout layout2 = new LinearLayout(activity);
        layout2.setLayoutParams(localLayoutParams24);
        layout2.setOrientation(LinearLayout.HORIZONTAL);

        localLayoutParams10 = new LinearLayout.LayoutParams((int) (160 * scale), (int) (40 * scale));
        TextView textView = new TextView(activity);
        textView.setLayoutParams(localLayoutParams10);
        textView.setText("忘记用户名");
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);
        textView.setTextColor(Color.rgb(5, 117, 251));
        textView.setPadding( 0, (int) (10 * scale), 0, 0);
        textView.setOnClickListener(new ForgetUsernameClickListener(this));
        // The "forgot username" link lives in layout2. parentLayout, layout2 and layout3 are added
        // to layout0 below.
        layout2.addView(textView);

        localLayoutParams24 = new LinearLayout.LayoutParams(-1, (int) (40 * scale));
        localLayoutParams24.topMargin = ((int) (56 * scale));
        LinearLayout layout3 = new LinearLayout(activity);
        layout3.setLayoutParams(localLayoutParams24);
        layout3.setOrientation(LinearLayout.HORIZONTAL);

        localLayoutParams5 = Utils.generateParam(660, 40, scale);
        localLayoutParams5.gravity = (Gravity.LEFT | Gravity.CENTER_VERTICAL);
        TextView textView2 = new TextView(activity);
        textView2.setLayoutParams(localLayoutParams5);
        // Reads the support contact from the global config each time the screen is built, so a
        // changed config shows up on the next rebuild.
        textView2.setText("联系客服: " + GMcenter.getConfigInfo().getKefu());
        textView2.getPaint().setFakeBoldText(true);
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);
        textView2.setTextColor(Color.rgb(5, 117, 251));
        textView2.setPadding( 0, (int) (5 * scale), 0, 0);

        layout3.addView(textView2);


        LinearLayout layout0 = new LinearLayout(activity);
        LinearLayout.LayoutParams layoutParams0 = new LinearLayout.LayoutParams(-2, -2);
        layout0.setLayoutParams(layoutParams0);
        layout0.setOrientation(LinearLayout.VERTICAL);

        layout0.addView(parentLayout);
        layout0.addView(layout2);
        layout0.addView(layout3);


        layoutMiddle.addView(layout0);//中间

        contentLayout.addView(generateHeaderLayout);
        contentLayout.addView(layoutMiddle);
        layout.addView(contentLayout);
        return layout;
    }

    /**
     * Switches to the find-account screen: clears the send limit, dismisses and drops the current
     * popup, then builds and shows the new view.
     */
    final void refreshFindAccountView() {
        // Resetting to -1 lets the next code request go out at once instead of waiting out the 60
        // seconds left from an earlier screen.
        this.lastSendTime = -1;
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            // Setting the popup to null is what makes showPopup create a new one around the new
            // currentView.
            popupWindow = null;
        }

        this.currentView = buildFindAccountView();
        showIfActive();
    }


    /**
     * Builds the find-account screen with one input, a find button, an appeal notice and the
     * support line, closed through FindAccountCloseListener.
     */
    private View buildFindAccountView() {
        RelativeLayout layout = new RelativeLayout(activity);
        // The outer size matches the popup size, so the CornerButtonView inside is positioned the same
        // way as on the find-password screen.
        layout.setLayoutParams(new LinearLayout.LayoutParams((int) (scale * baseWidth), (int) (scale * baseHeight)));
        CornerButtonView contentLayout = new CornerButtonView(activity, scale, false, true, true, new FindAccountCloseListener(this));
        RelativeLayout.LayoutParams localLayoutParams7 = new RelativeLayout.LayoutParams(-1, (int) (580 * scale));
        contentLayout.setLayoutParams(localLayoutParams7);
        localLayoutParams7.topMargin = ((int) (48 * scale));

        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
        LinearLayout generateHeaderLayout = new LinearLayout(activity);
        generateHeaderLayout.setLayoutParams(localLayoutParams);
        generateHeaderLayout.setOrientation(LinearLayout.HORIZONTAL);
        localLayoutParams.topMargin = ((int) (48.0F * scale));
        generateHeaderLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView title = new TextView(activity);
        title.setTextColor(Color.WHITE);
        title.setText("找回账号");
        title.getPaint().setFakeBoldText(true);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48 * scale);
        generateHeaderLayout.addView(title);//标题

        RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(-1, -2);
        LinearLayout layoutMiddle = new LinearLayout(activity);
        layoutMiddle.setLayoutParams(localLayoutParams2);
        layoutMiddle.setOrientation(LinearLayout.VERTICAL);
        // Starts the stacked middle column 144 units from the top, lower than the 48-unit title
        // margin plus the title height.
        localLayoutParams2.topMargin = ((int) (144.0F * scale));
        layoutMiddle.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout.LayoutParams inputLayoutParams = Utils.generateParam(660, 72, scale);

        LinearLayout.LayoutParams localLayoutParams9 = Utils.generateParam(660, 72, scale);

        LinearLayout.LayoutParams localLayoutParams6 = Utils.generateParam(30, 30, scale);


        LinearLayout layoutInput1 = new LinearLayout(activity);
        layoutInput1.setOrientation(LinearLayout.HORIZONTAL);
        layoutInput1.setLayoutParams(inputLayoutParams);

        Button clearButton = Utils.generateButton(activity, localLayoutParams6, new ClearAccountClickListener(this));

        findAccountInput.setTextColor(activity.getResources().getColor(ResourceUtils.getIdentifier2(activity, "color", "game_sdk_black")));
        findAccountInput.setSingleLine(true);
        findAccountInput.setLayoutParams(localLayoutParams9);
        findAccountInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * scale);
        findAccountInput.setPadding((int) (24.0F * scale), 0, 0, 0);
        findAccountInput.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_inputbox"));
        findAccountInput.setHint("请输入邮箱或手机号");
        // findAccountInput is separate from emailOrPhoneInput, so the account lookup reads its own
        // text and not the find-password field.
        findAccountInput.addTextChangedListener(new AccountTextWatcher(this, clearButton));
        layoutInput1.addView(findAccountInput);
        layoutMiddle.addView(layoutInput1);


        //找回按钮
        LinearLayout.LayoutParams resendLayoutParams = new LinearLayout.LayoutParams((int) (660 * scale), (int) (72 * scale));
        resendLayoutParams.topMargin = ((int) (36.0F * scale));
        Button findMeBtn = new Button(activity);
        findMeBtn.setLayoutParams(resendLayoutParams);
        findMeBtn.setPadding(0, 0, 0, 0);
        findMeBtn.setGravity(17);
        findMeBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * scale);
        findMeBtn.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_inputbox2"));
        findMeBtn.setTextColor(Color.WHITE);
        findMeBtn.getPaint().setFakeBoldText(true);
        findMeBtn.setText("找回账号");
        // Tapping here leads to submitFindAccount, which checks the input and sends the lookup
        // request.
        findMeBtn.setOnClickListener(new FindAccountClickListener(this));
        layoutMiddle.addView(findMeBtn);//找回按钮

        LinearLayout.LayoutParams localLayoutParams10 = new LinearLayout.LayoutParams((int) (660 * scale), (int) (50 * scale));
        localLayoutParams10.topMargin = ((int) (5 * scale));
        LinearLayout layoutError = new LinearLayout(activity);
        layoutError.setLayoutParams(localLayoutParams10);
        layoutError.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams localLayoutParams12 = new LinearLayout.LayoutParams((int) (660 * scale), (int) (50 * scale));
        TextView textView = new TextView(activity);
        textView.setLayoutParams(localLayoutParams12);
        textView.setText("如您忘记密保邮箱及密保手机,请联系客服进行申诉");
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);
        textView.setTextColor(Color.rgb(5, 117, 251));
        textView.setPadding(0, (int) (10 * scale), 0, 0);

        layoutError.addView(textView);
        layoutMiddle.addView(layoutError);

        LinearLayout.LayoutParams localLayoutParams23 = new LinearLayout.LayoutParams((int) (660 * scale), (int) (72 * scale));
        LinearLayout layoutKefu = new LinearLayout(activity);
        layoutKefu.setLayoutParams(localLayoutParams23);
        layoutKefu.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams localLayoutParams24 = new LinearLayout.LayoutParams((int) (660 * scale), (int) (72 * scale));
        TextView textView2 = new TextView(activity);
        textView2.setLayoutParams(localLayoutParams24);
        textView2.setText("联系客服: " + GMcenter.getConfigInfo().getKefu());
        textView2.getPaint().setFakeBoldText(true);
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);
        textView2.setTextColor(Color.rgb(5, 117, 251));
        textView2.setPadding(0, (int) (5 * scale), 0, 0);

        textView2.setGravity(Gravity.CENTER);

        layoutKefu.addView(textView2);
        layoutMiddle.addView(layoutKefu);

        contentLayout.addView(generateHeaderLayout);
        contentLayout.addView(layoutMiddle);
        layout.addView(contentLayout);
        return layout;
    }


    /**
     * Switches to the reset-password screen in the same dismiss, drop, rebuild and show order as
     * refreshFindAccountView, after copying account text into the label.
     */
    final void refreshResetView() {
        this.lastSendTime = -1;
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = null;
        }

        // Copies the trimmed text of accountInput into accountText before the build, since the
        // reset view shows accountText next to the current-account label.
        accountText.setText(accountInput.getText().toString().trim());
        this.currentView = buildResetPasswordView();
        showIfActive();
    }


    /**
     * Builds the reset screen: a current-account line, code, new password and confirm fields, then
     * save and resend buttons; returns the CornerButtonView itself, closed through
     * ResetCloseListener.
     */
    public View buildResetPasswordView() {
        // The flags passed to CornerButtonView here differ from those on the other two screens, and
        // the full 720-unit height is used with no top offset.
        CornerButtonView contentLayout = new CornerButtonView(activity, scale, true, true, false, new ResetCloseListener(this));
        // The card takes the whole 720-unit popup height, unlike the 580-unit cards of the other
        // screens.
        contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, (int) (720 * scale)));
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
        LinearLayout layoutTitle = new LinearLayout(activity);
        layoutTitle.setLayoutParams(localLayoutParams);
        layoutTitle.setOrientation(LinearLayout.HORIZONTAL);
        localLayoutParams.topMargin = ((int) (48.0F * scale));
        layoutTitle.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView title = new TextView(activity);
        title.setTextColor(Color.WHITE);
        title.setText("重置密码");
        title.getPaint().setFakeBoldText(true);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48 * scale);
        layoutTitle.addView(title);
        //标题 ----------------------------------------------------------------
        RelativeLayout.LayoutParams middleLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
        LinearLayout layoutMiddle = new LinearLayout(activity);
        layoutMiddle.setLayoutParams(middleLayoutParams);
        layoutMiddle.setOrientation(LinearLayout.VERTICAL);
        middleLayoutParams.topMargin = ((int) (120.0F * scale));
        layoutMiddle.setGravity(Gravity.CENTER_HORIZONTAL);


        LinearLayout.LayoutParams inputLayoutParams = new LinearLayout.LayoutParams((int) (660 * scale), -2);
        LinearLayout layoutInput1 = new LinearLayout(activity);
        layoutInput1.setLayoutParams(inputLayoutParams);
        layoutInput1.setOrientation(LinearLayout.HORIZONTAL);
        layoutInput1.setGravity(Gravity.CENTER_VERTICAL);

        TextView textView = new TextView(activity);
        textView.setTextColor(Color.parseColor("#047fef"));
        // The label's text is fixed when the view is built from emailOrPhoneInput, so editing that
        // field later does not update it until the screen is rebuilt.
        textView.setText("当前账号:" + emailOrPhoneInput.getText().toString());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);
        accountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);
        accountText.setTextColor(Color.parseColor("#047fef"));
        layoutInput1.addView(textView);
        layoutInput1.addView(accountText);
        layoutMiddle.addView(layoutInput1);

        //输入框 ----------------------------------------------------------------
        LinearLayout.LayoutParams layoutParams15 = new LinearLayout.LayoutParams((int) (660 * scale), (int) (72 * scale));
        layoutParams15.topMargin = ((int) (36.0F * scale));

        codeInput.setHint("请输入验证码");
        codeInput.setLayoutParams(layoutParams15);
        codeInput.setInputType(81);
        codeInput.setSingleLine(true);
        Utils.setBackground(codeInput);
        codeInput.setGravity(16);
        codeInput.setPadding((int) (24.0F * scale), 0, 0, 0);
        codeInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * scale);
        codeInput.setTextColor(Color.rgb(0, 0, 0));
        codeInput.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_inputbox"));
        layoutMiddle.addView(codeInput);

        newPasswordInput.setHint("请输入新密码");
        // One params object, 660 by 72 units with a 36-unit top margin, is shared by all three
        // inputs, so a change to it changes the spacing of each.
        newPasswordInput.setLayoutParams(layoutParams15);
        newPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        newPasswordInput.setSingleLine(true);
        Utils.setBackground(newPasswordInput);
        newPasswordInput.setGravity(16);
        newPasswordInput.setPadding((int) (24.0F * scale), 0, 0, 0);
        newPasswordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * scale);
        newPasswordInput.setTextColor(Color.rgb(0, 0, 0));
        newPasswordInput.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_inputbox"));
        layoutMiddle.addView(newPasswordInput);

        confirmPasswordInput.setHint("确认新密码");
        confirmPasswordInput.setLayoutParams(layoutParams15);
        confirmPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        confirmPasswordInput.setSingleLine(true);
        Utils.setBackground(confirmPasswordInput);
        confirmPasswordInput.setGravity(16);
        confirmPasswordInput.setPadding((int) (24.0F * scale), 0, 0, 0);
        confirmPasswordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * scale);
        confirmPasswordInput.setTextColor(Color.rgb(0, 0, 0));
        confirmPasswordInput.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_inputbox"));
        layoutMiddle.addView(confirmPasswordInput);

        //保存按钮 ----------------------------------------------------------------
        LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams((int) (660 * scale), (int) (72 * scale));
        layoutParams6.topMargin = ((int) (36.0F * scale));
        // saveButton and resendButton share layoutParams6, so both get the same size and top
        // margin.
        saveButton.setLayoutParams(layoutParams6);
        saveButton.setGravity(17);
        saveButton.setPadding(0, 0, 0, 0);
        saveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * scale);
        saveButton.setTextColor(Color.WHITE);
        saveButton.setText("保存");
        saveButton.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_inputbox2"));
        // Both a touch listener and a click listener are set; the click listener handles the save
        // action, which runs submitNewPassword.
        saveButton.setOnTouchListener(new SaveTouchListener(this));
        saveButton.setOnClickListener(new SaveClickListener(this));

        //重新获取验证码 ----------------------------------------------------------------
        resendButton.setLayoutParams(layoutParams6);
        resendButton.setGravity(17);
        resendButton.setPadding(0, 0, 0, 0);
        resendButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * scale);
        resendButton.setTextColor(Color.WHITE);
        resendButton.setText("重新获取验证码");
        resendButton.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_inputbox2"));
        resendButton.setOnTouchListener(new ResendTouchListener(this));

        // A new 60-second timer with one-second ticks is made on each build, matching the
        // 60-second wait enforced in requestCode.
        countDownTimer = new ResendCountDownTimer(this, 60 * 1000L, 1000L);

        resendButton.setOnClickListener(new ResendClickListener(this));


        layoutMiddle.addView(saveButton);
        layoutMiddle.addView(resendButton);

        contentLayout.addView(layoutTitle);
        contentLayout.addView(layoutMiddle);
        return contentLayout;
    }


    /**
     * Sends a code only when the email-or-phone text passes IdCardUtil.isValidAccount and no send
     * happened in the last 60 seconds. Example: a send at second 1000 sets lastSendTime to 1000; a
     * tap at 1030 gives 30, which is under 60, so a toast is shown; a tap at 1065 gives 65, so the
     * code is sent and lastSendTime becomes 1065.
     */
    final void requestCode() {
        if (!IdCardUtil.isValidAccount(this.emailOrPhoneInput.getText().toString().trim())) {
            ToastUtil.show(activity, "手机有误");
        } else {
            // Times are whole seconds since the epoch, so lastSendTime and the 60-second limit
            // share that unit.
            long current = System.currentTimeMillis() / 1000;
            // -1 marks that no send is counted, either at the start or after a failure or screen
            // change reset it.
            if (lastSendTime == -1) {
                lastSendTime = current;
                sendVerifyCode();
            } else if (((System.currentTimeMillis() / 1000) - lastSendTime) < 60) {
                ToastUtil.show(activity, "请在60秒后重新发送");
            } else {
                lastSendTime = current;
                sendVerifyCode();
            }

        }
    }

    /**
     * Shows a loading dialog, sends the check-code request and a second request carrying the same
     * details as encoded JSON, then marks a send in flight; the flag is cleared by the type-10
     * branches of onSuccess and onError.
     */
    private void sendVerifyCode() {
        if (!codeSending) {
            LoadingDialog.showLoading(activity, "加载中...");
            SdkRequests.checkCode(activity, this, emailOrPhoneInput.getText().toString(), "", "", "");
            String jsonInfo = Utils.getCheckCodeJsonInfo("checkcode", activity, emailOrPhoneInput.getText().toString(), "", "", "");
            String encoded = Utils.toEncode(jsonInfo);
            // The encoded string is URL-encoded before it is passed to sendParams10.
            encoded = URLEncoder.encode(encoded);
            SdkRequests.sendParams10(activity,this,encoded);
            // Set after both requests are issued, so a tap while they are pending skips everything
            // above.
            this.codeSending = true;
        }
    }


    /**
     * Validates in a fixed order and shows only the first failure: empty code, then a password
     * rejected by IdCardUtil.isValidPassword, then a mismatch. For example code "123456" with
     * passwords "abc123" and "abc124" passes the first two checks and stops at the mismatch.
     */
    final void submitNewPassword() {
        String password1 = this.newPasswordInput.getText().toString().trim();
        String password2 = this.confirmPasswordInput.getText().toString().trim();

        if (TextUtils.isEmpty(this.codeInput.getText().toString().trim())) {//判断呢验证码是否为空
            ToastUtil.show(activity, "验证码不能为空");
        } else if (!IdCardUtil.isValidPassword(password1)) {
            ToastUtil.show(activity, "密码长度为6-20位,不含非法字符");
        } else if (!password1.equals(password2)) {
            ToastUtil.show(activity, "输入的两次密码不一致");
        } else {
            requestPasswordReset();
        }
    }

    /**
     * Sends the code, account, new password and confirmation, all trimmed, and guards against a
     * second submission until the type-11 result clears passwordSubmitting.
     */
    private void requestPasswordReset() {
        if (!this.passwordSubmitting) {
            SdkRequests.resetPassword(activity, this, this.codeInput.getText().toString().trim(), this.emailOrPhoneInput.getText().toString().trim(), this.newPasswordInput.getText().toString().trim(), this.confirmPasswordInput.getText().toString().trim());
            this.passwordSubmitting = true;
        }
    }

    /**
     * Checks the account text with the same rule as requestCode, then shows a loading dialog and
     * sends the lookup unless one is already pending; type 12 in onSuccess or onError clears the
     * flag and the dialog.
     */
    final void submitFindAccount() {
        if (!IdCardUtil.isValidAccount(this.findAccountInput.getText().toString().trim())) {
            ToastUtil.show(activity, "手机有误");
        } else if (!accountSubmitting) {
            LoadingDialog.showLoading(activity, "加载中...");
            SdkRequests.findAccount(activity, this, this.findAccountInput.getText().toString().trim());
            this.accountSubmitting = true;
        }
    }


    /**
     * Each branch first clears its busy flag and closes the loading dialog, then decodes the reply
     * with Utils.jsonDecoder and posts a success or failure message when the decoded JSON has a
     * code field.
     */
    @Override
    public void onSuccess(int requestType, Object result) {
        switch (requestType) {//来源
            case 10:
                codeSending = false;
                LoadingDialog.dismiss();
                // A null or empty result leaves the flag cleared but posts nothing, so the screen
                // shows no message.
                if (result != null && result.toString().length() > 0) {
                    try {
                        String decodeResult = Utils.jsonDecoder(result.toString());
                        if (decodeResult != null) {
                            JSONObject object = new JSONObject(decodeResult);
                            // Only a code of exactly 1 counts as success; the message uses the
                            // raw, untrimmed field text.
                            if (object.getInt("code") == 1) {
                                postResult(SENDCODE_SUCESS, "验证码已发送到" + emailOrPhoneInput.getText().toString());

                            } else {
                                // Clearing lastSendTime on a rejected send lets the user correct
                                // the input and request again without waiting 60 seconds.
                                this.lastSendTime = -1;
                                if (emailOrPhoneInput.getText().toString().indexOf("@") != -1) {
                                    postResult(SENDCODE_FAILED, "该密保邮箱不存在");
                                } else {
                                    postResult(SENDCODE_FAILED, "该密保手机不存在");
                                }
                            }
                        } else {
                            // A reply that decodes to null is reported as a general send failure
                            // and also lifts the 60-second wait.
                            this.lastSendTime = -1;
                            postResult(SENDCODE_FAILED, "验证码发送失败");
                        }
                    } catch (Exception e) {
                        // A JSON parse error or missing code field lifts the wait as well, but
                        // posts no message.
                        lastSendTime = -1;
                        e.printStackTrace();
                    }
                }
                break;
            case 11:
                // The reset-password branch does not touch lastSendTime, so the resend wait is
                // unchanged by the outcome.
                passwordSubmitting = false;
                LoadingDialog.dismiss();
                if (result != null && result.toString().length() > 0) {
                    try {
                        String response = Utils.jsonDecoder(result.toString());
                        if (response != null) {
                            JSONObject object = new JSONObject(response);
                            // Success and failure both come back as messages for the handler; a
                            // null decode or a parse error posts nothing.
                            if (object.getInt("code") == 1) {
                                postResult(PASSWORD_SUCESS, "密码已重置");
                            } else {
                                postResult(PASSWORD_FAILED, "密码重置失败");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 12:
                // The account-lookup branch has the same structure as the password branch, using
                // the trimmed find-account text in its success message.
                accountSubmitting = false;
                LoadingDialog.dismiss();
                if (result != null && result.toString().length() > 0) {
                    try {
                        String response = Utils.jsonDecoder(result.toString());
                        if (response != null) {
                            JSONObject object = new JSONObject(response);
                            if (object.getInt("code") == 1) {
                                // The success text names the trimmed address or number that was
                                // entered in findAccountInput.
                                postResult(FINDACCOUNT_SUCESS, "用户名已发送到您的" + findAccountInput.getText().toString().trim());
                            } else {
                                postResult(FINDACCOUNT_FAILED, "找回账号失败");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * On a failed request the matching busy flag is cleared and the loading dialog closed, so the
     * button works again; no message is posted.
     */
    @Override
    public void onError(int requestType, int errorType) {
        switch (requestType) {
            case 10:
                // lastSendTime is left unchanged here, so a code send that failed this way still
                // counts toward the 60-second wait.
                codeSending = false;
                LoadingDialog.dismiss();
                break;
            case 11:
                LoadingDialog.dismiss();
                passwordSubmitting = false;
                break;
            case 12:
                LoadingDialog.dismiss();
                accountSubmitting = false;
                break;
        }
    }
}
