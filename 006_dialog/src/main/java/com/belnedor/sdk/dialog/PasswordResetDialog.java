/*
 * Shows a centered PopupWindow that first asks the player to bind an account and/or pass real-name
 * verification, and can later swap its content for a password-reset form that uses an e-mailed
 * verification code. The constructor creates the shared widgets, picks the popup height from the
 * GMcenter config flags, builds the prompt view and calls show(). The reset form is built only by
 * reloadView(), which the handler runs after the first successful code send. Requests go through
 * SdkRequests with this object as the ResultCallback. onSuccess and onError clear the matching
 * in-flight flag, parse the reply and post a what code to the handler, which shows toasts and
 * dismisses or rebuilds the popup.
 */
package com.belnedor.sdk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.register.CornerButtonView;
import com.belnedor.sdk.center.ResourceUtils;
import com.belnedor.sdk.listener.OnAccountManagerListener;
import com.belnedor.sdk.ui.BindPhoneDialogFragment;
import com.belnedor.sdk.listener.DialogListener;
import com.belnedor.sdk.util.SdkRequests;
import com.belnedor.sdk.util.DisplayUtil;
import com.belnedor.sdk.util.IdCardUtil;
import com.belnedor.sdk.util.CallbackHolder;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;

import org.json.JSONObject;

/**
 * 找回密码
 */
public class PasswordResetDialog implements CallbackHolder.ResultCallback {

    private Activity activity;

    private View contentView;

    private PopupWindow popupWindow;

    private Button countdownButton;

    private GMcenter gmCenter;

    private EditText accountInput;

    private EditText emailInput;

    /**
     * Seconds since the epoch of the last accepted send request, or -1 when no send is pending or
     * the last one failed. requestCode compares against it to enforce a 60 second gap.
     */
    private long lastSendTime = -1;

    private CheckBox noTipsBox;

    /**
     * Screen scale factor from DisplayUtil. Every pixel size, margin and text size in both views
     * is a base value multiplied by it.
     */
    private float scale;

    /**
     * Becomes true on the first successful code send, so the handler rebuilds the popup into the
     * reset form only once.
     */
    private boolean codeSentOnce = false;

    private TextView accountLabel;

    private EditText codeInput;

    private EditText newPassInput;

    private EditText confirmPassInput;

    private Button saveButton;

    private Button resendButton;

    /**
     * True while a send-code request is outstanding; it is cleared by both callbacks under what
     * code 10.
     */
    private boolean sending;

    private CodeCountDown countDown;

    private boolean find;

    private EditText findAccountInput;

    private EditText hiddenInput;
    private EditText hiddenInput2;
    private EditText hiddenInput3;

    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // postMessage always stores a String in obj. A message sent to this handler some other
            // way with a non-String obj would fail this cast.
            String str = (String) msg.obj;
            switch (msg.what) {
                case 2001: // 发送验证码成功
                    ToastUtil.show(activity, str);
                    // Later successful sends only show the toast, so the reset form and any text
                    // typed into it are kept.
                    if (!codeSentOnce) {
                        codeSentOnce = true;
                        reloadView(); // 这里刷新当前窗口，重新生成
                    }
                    break;
                case 2002: // 发送验证码失败
                    ToastUtil.show(activity, str);
                    break;
                case 3001: // 更改密码成功
                    ToastUtil.show(activity, str);
                    // The window is nulled after dismissing so a later show() builds a new
                    // PopupWindow instead of reusing this one.
                    if (popupWindow != null) {
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                        popupWindow = null;
                    }
                    // After a successful reset, control returns to GMcenter.checkLogin().
                    gmCenter.checkLogin();
                    break;
                case 3002: // 更改密码失败
                    ToastUtil.show(activity, str);
                    break;
                case 4001: // 找回账号成功
                    ToastUtil.show(activity, str);
                    if (popupWindow != null) {
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                        popupWindow = null;
                    }
                    gmCenter.checkLogin();
                    break;
                case 4002: // 找回账号失败
                    ToastUtil.show(activity, str);
                    break;
                default:
                    break;
            }
        }
    };

    private void reloadView() {
        // Clearing the stamp means the first resend on the new form is not held back by the 60
        // second wait, even though a code was just sent.
        lastSendTime = -1;
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            // showPopup reuses any non-null window together with its old content view, so nulling
            // it here is what makes the new contentView appear.
            popupWindow = null;
        }
        // 首列显示
        accountLabel.setText(accountInput.getText().toString().trim());
        // 下面调用重新显示出来
        contentView = createResetView();
        // createResetView adds the shared widget fields to fresh parents. Android rejects adding a
        // view that already has a parent, so this rebuild must happen at most once per instance,
        // which codeSentOnce ensures.
        show();
    }

    /**
     * create Reset view
     * 
     * @return
     */
    @SuppressLint("ClickableViewAccessibility")
    public View createResetView() {
        // Back dismisses the window and returns to checkLogin(); close only dismisses. Both read
        // the popupWindow field when clicked, not when the frame is built.
        CornerButtonView popupFrame = new CornerButtonView(activity, scale, true, true,true, new DialogListener() {
            @Override
            public void onClose() {
                popupWindow.dismiss();
            }

            @Override
            public void onBack() {
                popupWindow.dismiss();
                gmCenter.checkLogin();
            }
        });
        // 44 * 15 = 660 px at scale 1, the same frame height the prompt view uses.
        LayoutParams popup_LayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (44 * 15 * scale));
        popupFrame.setLayoutParams(popup_LayoutParams);

        // -------------------标题栏--------------------------
        LayoutParams relativeLayoutParam2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LinearLayout relativeLayout2 = new LinearLayout(activity);
        relativeLayout2.setLayoutParams(relativeLayoutParam2);
        relativeLayout2.setOrientation(LinearLayout.HORIZONTAL);
        relativeLayoutParam2.topMargin = (int) (48 * scale);
        relativeLayout2.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView title = new TextView(activity);
        title.setTextColor(Color.WHITE);
        title.setText(ResourceUtils.getStringResource(activity, "game_sdk_win_pass_reset"));
        title.getPaint().setFakeBoldText(true);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48 * scale);
        relativeLayout2.addView(title);
        // -----------------------主体部分---------------------------

        RelativeLayout.LayoutParams group = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LinearLayout relativeLayout = new LinearLayout(activity);
        relativeLayout.setLayoutParams(group);
        relativeLayout.setOrientation(LinearLayout.VERTICAL);
        // 48 * 3 = 144 px top margin places the body below the 48 px title row.
        group.topMargin = (int) (48 * 3 * scale);
        relativeLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        // 找回帮定账号 --------------------------------
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams((int) (44 * 15 * scale), LayoutParams.WRAP_CONTENT);
        LinearLayout linearLayout2 = new LinearLayout(activity);
        linearLayout2.setLayoutParams(layoutParams2);
        linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout2.setGravity(Gravity.CENTER_VERTICAL);

        // -------------当前账号区域----------------
        TextView accTitle = new TextView(activity);
        accTitle.setTextColor(Color.parseColor("#047fef"));
        accTitle.setText(ResourceUtils.getStringResource(activity, "game_sdk_win_account_curacc"));
        accTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);

        // accountLabel was created in the constructor and holds the text copied in reloadView. It
        // is styled here and then placed after the "current account" caption.
        accountLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);
        accountLabel.setTextColor(Color.parseColor("#047fef"));

        linearLayout2.addView(accTitle);
        linearLayout2.addView(accountLabel);
        relativeLayout.addView(linearLayout2);

        // ------------------验证码，新密码，重复密码，保存------------------------
        LinearLayout.LayoutParams layoutParams33 = new LinearLayout.LayoutParams((int) (44 * 15 * scale), (int) (72 * scale));
        layoutParams33.topMargin = (int) (10 * scale);

        codeInput.setHint(ResourceUtils.getStringResource(activity, "game_sdk_win_account_inpcode") );
        codeInput.setLayoutParams(layoutParams33);
        // The input type constants occupy different bits, so adding them gives the same value as a
        // bitwise OR.
        codeInput.setInputType(InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE + InputType.TYPE_CLASS_TEXT);
        codeInput.setSingleLine(true);
        codeInput.setBackground(new BitmapDrawable());
        codeInput.setGravity(Gravity.CENTER_VERTICAL);
        codeInput.setPadding((int) (10 * scale), 0, 0, 0);
        codeInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * scale);
        codeInput.setTextColor(Color.rgb(0, 0, 0));
        codeInput.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_inputbox"));
        relativeLayout.addView(codeInput);

        newPassInput.setHint(ResourceUtils.getStringResource(activity, "game_sdk_win_pass_inpnewpass"));
        newPassInput.setLayoutParams(layoutParams33);
        // The password variation masks the typed characters. The confirm field below uses the same
        // type.
        newPassInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD + InputType.TYPE_CLASS_TEXT);
        newPassInput.setSingleLine(true);
        newPassInput.setBackground(new BitmapDrawable());
        newPassInput.setGravity(Gravity.CENTER_VERTICAL);
        newPassInput.setPadding((int) (10 * scale), 0, 0, 0);
        newPassInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * scale);
        newPassInput.setTextColor(Color.rgb(0, 0, 0));
        newPassInput.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_inputbox"));
        relativeLayout.addView(newPassInput);

        confirmPassInput.setHint(ResourceUtils.getStringResource(activity, "game_sdk_win_pass_inpsurenewpass"));
        confirmPassInput.setLayoutParams(layoutParams33);
        confirmPassInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD + InputType.TYPE_CLASS_TEXT);
        confirmPassInput.setSingleLine(true);
        confirmPassInput.setBackground(new BitmapDrawable());
        confirmPassInput.setGravity(Gravity.CENTER_VERTICAL);
        confirmPassInput.setPadding((int) (10 * scale), 0, 0, 0);
        confirmPassInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * scale);
        confirmPassInput.setTextColor(Color.rgb(0, 0, 0));
        confirmPassInput.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_inputbox"));
        relativeLayout.addView(confirmPassInput);

        // 保存和重新获得验证码

        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams((int) (19 * 27 * scale), (int) (65 * scale));
        layoutParams3.topMargin = (int) (15 * scale);

        saveButton.setLayoutParams(layoutParams3);

        saveButton.setGravity(Gravity.CENTER);
        saveButton.setPadding(0, 0, 0, 0);
        saveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);
        saveButton.setTextColor(Color.WHITE);
        saveButton.setText(ResourceUtils.getStringResource(activity, "game_sdk_win_pass_save"));
        saveButton.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_inputbox2"));
        // The button swaps to the pressed drawable on ACTION_DOWN and back on ACTION_UP. Returning
        // false leaves the event unconsumed, so the click listener below still fires.
        saveButton.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 修改背景图片
                    v.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_inputbox2_click"));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // 修改背景图片
                    v.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_inputbox2"));
                }
                return false;
            }
        });
        // validateReset shows a toast for the first check that fails and submits only when all of
        // them pass.
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //保存和修改
                validateReset();
            }
        });

        resendButton.setLayoutParams(layoutParams3);
        resendButton.setGravity(Gravity.CENTER);
        resendButton.setPadding(0, 0, 0, 0);
        resendButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);
        resendButton.setTextColor(Color.WHITE);
        resendButton.setText(ResourceUtils.getStringResource(activity, "game_sdk_win_pass_resendcode"));
        resendButton.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_inputbox2"));
        resendButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 修改背景图片
                    v.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_inputbox2_click"));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // 修改背景图片
                    v.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_inputbox2"));
                }
                return false;
            }
        });
        // 60000 ms counted down in 1000 ms ticks. A new timer is created each time this view is
        // built.
        countDown = new CodeCountDown(60000, 1000);
        resendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 重新发送
                requestCode();
                // The countdown starts on every click, whatever requestCode decided about sending.
                countDown.start();
            }
        });
        relativeLayout.addView(saveButton);
        relativeLayout.addView(resendButton);

        // 校正顺序
        popupFrame.addView(relativeLayout2);
        popupFrame.addView(relativeLayout);

        return popupFrame;
    }

    /**
     * Validates the e-mail, then applies a 60 second throttle. Example: after a send at 1000 s, a
     * click at 1030 s gives 30 < 60 and only shows the wait toast; a click at 1060 s gives 60,
     * which is not < 60, so it sends again.
     */
    private void requestCode() {
        String mail = emailInput.getText().toString().trim();
        if (!IdCardUtil.isEmail(mail)) {
            ToastUtil.show(activity, ResourceUtils.getStringResource(activity, "game_sdk_win_account_mailerr"));
        } else {
            // Whole seconds, so the 60 second gap is checked to the nearest second.
            long nowTime = System.currentTimeMillis() / 1000;
            if (lastSendTime == -1) {
                lastSendTime = nowTime;
                sendVerifyCode();
            } else if ((System.currentTimeMillis() / 1000) - lastSendTime < 60) {
                ToastUtil.show(activity, ResourceUtils.getStringResource(activity, "game_sdk_win_account_waitsend") );
            } else {
                lastSendTime = nowTime;
                sendVerifyCode();
            }
        }
    }

    private void sendVerifyCode() {
        if (!sending) {
            // Sends the e-mail and the account text plus two empty strings. The flag is set right
            // after the call and stays set until onSuccess or onError reports what code 10, which
            // keeps a second request from going out meanwhile.
            SdkRequests.checkCode(activity, this, emailInput.getText()
                    .toString(), accountInput.getText().toString(), "", "");
            sending = true;
        }
    }

    /**
     * 验证输入内容
     */
    private void validateReset() {
        // Both passwords are trimmed, so leading and trailing spaces are ignored in the comparison
        // and in the submitted values.
        String pass1 = newPassInput.getText().toString().trim();
        String pass2 = confirmPassInput.getText().toString().trim();

        String code = codeInput.getText().toString().trim();
        // The checks run in order: empty code, then password rules from
        // IdCardUtil.isValidPassword, then matching confirmation. Only the first failure is
        // reported.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(activity, ResourceUtils.getStringResource(activity, "game_sdk_win_account_codenull"));
        } else if (!IdCardUtil.isValidPassword(pass1)) {
            ToastUtil.show(activity, ResourceUtils.getStringResource(activity, "game_sdk_win_account_accinfo"));
        } else if (!pass1.equals(pass2)) {
            ToastUtil.show(activity, ResourceUtils.getStringResource(activity, "game_sdk_win_account_passsureinfo"));
        } else {
            submitReset();
        }
    }

    private boolean resetting;

    private void submitReset() {
        if (!resetting) {
            // Submits the code, the e-mail and both passwords, all trimmed. resetting blocks
            // repeat submissions until what code 11 comes back through either callback.
            SdkRequests.resetPassword(activity, this,
                    codeInput.getText().toString().trim(), emailInput.getText()
                            .toString().trim(), newPassInput.getText()
                            .toString().trim(), confirmPassInput.getText()
                            .toString().trim());
            resetting = true;
        }
    }

    /**
     * 消息提示
     * 
     * @param what
     * @param str
     */
    protected void postMessage(int what, String str) {
        // obtainMessage takes a Message from the framework pool and binds it to this handler.
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = str;
        handler.sendMessage(msg);
    }

    /**
     * Base popup size in pixels at scale 1. showPopup multiplies it by scale, so 11 * 68 = 748
     * becomes 1122 px wide at scale 1.5.
     */
    private int base_popup_width = (int) (11 * 68);
    private int base_popup_height = (int) (11 * 60);

    /**
     * The widgets are created before any view is built, because both createBindView and
     * createResetView style and attach these fields rather than making their own. scale is read
     * first since every size depends on it.
     */
    public PasswordResetDialog(Activity context) {
        this.activity = context;
        scale = DisplayUtil.getScreenScale(activity);
        gmCenter = GMcenter.getInstance(activity);
        accountInput = new EditText(activity);
        accountInput.setText("");
        hiddenInput2 = new EditText(activity);
        hiddenInput2.setText("");
        hiddenInput3 = new EditText(activity);
        hiddenInput3.setText("");
        hiddenInput = new EditText(activity);
        hiddenInput.setText("");
        emailInput = new EditText(activity);
        countdownButton = new Button(activity);
        resendButton = new Button(activity);
        accountLabel = new TextView(activity);
        codeInput = new EditText(activity);
        newPassInput = new EditText(activity);
        confirmPassInput = new EditText(activity);
        saveButton = new Button(activity);
        noTipsBox = new CheckBox(activity);
        // -------------- 重要内容--------------
        if (gmCenter.getConfigInfo().getIsCheck() == 0 && gmCenter.getConfigInfo().getIsShiming() == 0 && gmCenter.getConfigInfo().getIsOpenShiming() > 1){
            base_popup_height=(int) (11 * 60);
        }else{
            base_popup_height=580;
        }

        // contentView must be set before show(), because showPopup builds the PopupWindow from it.
        contentView = createBindView();
        show();
    }

    /**
     * 显示window位置
     */
    private void show() {
        // A popup over a finishing activity would fail, so nothing is shown in that case.
        if (activity.isFinishing()) {
            return;
        }
        TextView pop_loaction = new TextView(activity);
        // Any exception from building or showing the popup is swallowed, so a failed display never
        // reaches the caller.
        try {
            showPopup(pop_loaction);
        } catch (Exception e) {

        }
    }

    /*
     * 显示
     */
    private void showPopup(TextView pop_loaction) {
        // An existing window is reused together with its current content; only a null field yields
        // a window sized from base_popup_width and base_popup_height.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView, (int) (base_popup_width * scale), (int) (base_popup_height * scale));
        }
        // Focusable lets the EditTexts take the soft keyboard. Outside touches do not dismiss the
        // window, and ADJUST_RESIZE resizes the content when the keyboard opens.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The animation style is looked up by name through ResourceUtils.
        popupWindow.setAnimationStyle(ResourceUtils.getIdentifier2(activity, "style", "game_sdk_MyAnim"));
        popupWindow.update();
        try {
            popupWindow.showAtLocation(pop_loaction, Gravity.CENTER, 0, 0);
        } catch (Exception e) {

        }
    }

    /***********************
     * 绑定界面
     **************************/
    /**********************************
     * 创建弹出窗口View
     *******************************************/
    @SuppressLint("NewApi")
    private View createBindView() {
        // --------最大Frame--------------
        RelativeLayout RelativeLayout = new RelativeLayout(activity);
        // A full-size RelativeLayout wraps the frame so the frame's top margin has a parent to act
        // within.
        RelativeLayout.LayoutParams bg_LayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        RelativeLayout.setLayoutParams(bg_LayoutParams);
        // ----------------外层放一个popframe-----------------
        CornerButtonView popupFrame = new CornerButtonView(activity, scale, false, false,true, new DialogListener() {
            @Override
            public void onClose() {
                // Closing is refused only when real-name verification is forced (value 2) and not
                // done. The 4002 message just shows the toast and leaves the window open. Values
                // above 2 still show the real-name button but allow closing.
                if (gmCenter.getConfigInfo().getIsOpenShiming() == 2 && gmCenter.getConfigInfo().getIsShiming() == 0) {
                    postMessage(4002, ResourceUtils.getStringResource(activity, "game_sdk_win_needshiming") );
                } else {
                    // When the box is ticked, "1" is stored under key "notips" in the "notips"
                    // preferences. commit() writes synchronously before the window is dismissed.
                    if (noTipsBox.isChecked()) {
                        SharedPreferences.Editor sharedata = activity.getSharedPreferences("notips", 0).edit();
                        sharedata.putString("notips", "1");
                        sharedata.commit();
                    }
                    popupWindow.dismiss();
                }
            }

            @Override
            public void onBack() {
                popupWindow.dismiss();
                gmCenter.checkLogin();
            }

        });

        // 注意此处应有判断
        RelativeLayout.LayoutParams popup_LayoutParams;
        if (gmCenter.getConfigInfo().getIsCheck() == 0 && gmCenter.getConfigInfo().getIsShiming() == 0 && gmCenter.getConfigInfo().getIsOpenShiming() > 1){
            popup_LayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (44 * 15 * scale));
        }else{
            popup_LayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (44 * 15 * scale));
        }
        popupFrame.setLayoutParams(popup_LayoutParams);
        // The margin is set after setLayoutParams but on the same params object, so it still
        // applies at layout time.
        popup_LayoutParams.topMargin = (int) (48 * scale);
        // -------------------标题栏--------------------------
        RelativeLayout.LayoutParams relativeLayoutParam2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        LinearLayout relativeLayout2 = new LinearLayout(activity);
        relativeLayout2.setLayoutParams(relativeLayoutParam2);
        relativeLayout2.setOrientation(LinearLayout.HORIZONTAL);
        relativeLayoutParam2.topMargin = (int) (48 * scale);
        relativeLayout2.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView title = new TextView(activity);
        title.setTextColor(Color.WHITE);
        title.setText(ResourceUtils.getStringResource(activity, "game_sdk_win_login_tiptitle"));
        title.getPaint().setFakeBoldText(true);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48 * scale);
        relativeLayout2.addView(title);
        // -----------------------主体部分---------------------------

        RelativeLayout.LayoutParams group = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LinearLayout relativeLayout = new LinearLayout(activity);
        relativeLayout.setLayoutParams(group);
        relativeLayout.setOrientation(LinearLayout.VERTICAL);
        // Top margin is 144 px when both prompts are shown and 180 px otherwise, at scale 1.
        if (gmCenter.getConfigInfo().getIsCheck() == 0 && gmCenter.getConfigInfo().getIsShiming() == 0 && gmCenter.getConfigInfo().getIsOpenShiming() > 1){
            group.topMargin = (int) (48 * 3 * scale);
        }else{
            group.topMargin = (int) (180 * scale);
        }
        relativeLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        // 1，功能选择标题提示 -----------------------------------------
        TextView tips = new TextView(activity);
        tips.setTextColor(Color.WHITE);
        tips.setText(ResourceUtils.getStringResource(activity, "game_sdk_win_login_tips") );
        tips.setTop((int) (56 * scale));
        tips.setGravity(Gravity.CENTER_HORIZONTAL);
        tips.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);
        // The bind tip appears only while the account is unbound.
        if (gmCenter.getConfigInfo().getIsCheck() == 0){
            relativeLayout.addView(tips);
        }
        // 发现-------------
        TextView tips2 = new TextView(activity);
        tips2.setTextColor(Color.WHITE);
        tips2.setText(ResourceUtils.getStringResource(activity, "game_sdk_win_login_tipsm") );
        tips2.setTop((int) (56 * scale));
        tips2.setGravity(Gravity.CENTER_HORIZONTAL);
        tips2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);
        // The real-name tip appears only when verification is open (value above 1) and not yet
        // done.
        if (gmCenter.getConfigInfo().getIsShiming() == 0 && gmCenter.getConfigInfo().getIsOpenShiming() > 1){
            relativeLayout.addView(tips2);
        }
        // 2,按钮选框-----------------------------------------

        LinearLayout.LayoutParams bindAccount_LayoutParams = new LinearLayout.LayoutParams((int) (44 * 15 * scale), (int) (72 * 1 * scale));
        bindAccount_LayoutParams.topMargin = (int) (36 * scale);
        Button bindAccount = new Button(activity);
        bindAccount.setLayoutParams(bindAccount_LayoutParams);
        bindAccount.setPadding(0, 0, 0, 0);
        bindAccount.setGravity(Gravity.CENTER);
        bindAccount.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * scale);
        bindAccount.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_inputbox2"));
        bindAccount.setTextColor(Color.WHITE);
        bindAccount.getPaint().setFakeBoldText(true);
        bindAccount.setText(ResourceUtils.getStringResource(activity, "game_sdk_win_account_gobind") );
        bindAccount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 界面跳转
                BindPhoneDialogFragment dlg = new BindPhoneDialogFragment(new OnAccountManagerListener() {

                    @Override
                    public void OnSettingComplete(int what) {
                        // A result of 1 marks the account as bound in the local config. Other
                        // values leave the flag unchanged.
                        if (what == 1) {
                            gmCenter.getConfigInfo().setIsCheck(1); // 标定为已绑定
                        }
                        // -------注意此处应有判断------------
                        if (gmCenter.getConfigInfo().getIsOpenShiming() > 1 && gmCenter.getConfigInfo().getIsShiming() == 0) {
                            return;
                        } else {
                            popupWindow.dismiss();
                        }

                    }

                    @Override
                    public void OnLogout() {
                        popupWindow.dismiss();
                    }
                });
                // The bind dialog is shown through the activity's framework FragmentManager.
                dlg.showIn(activity.getFragmentManager());
            }
        });
        if (gmCenter.getConfigInfo().getIsCheck() == 0){
            relativeLayout.addView(bindAccount);
        }
        // 实名认证
        LinearLayout.LayoutParams reSetPass_LayoutParams = new LinearLayout.LayoutParams((int) (44 * 15 * scale), (int) (72 * 1 * scale));
        reSetPass_LayoutParams.topMargin = (int) (36 * scale);
        Button reSetPass = new Button(activity);
        reSetPass.setLayoutParams(reSetPass_LayoutParams);
        reSetPass.setPadding(0, 0, 0, 0);
        reSetPass.setGravity(Gravity.CENTER);
        reSetPass.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * scale);
        reSetPass.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_inputbox2"));
        reSetPass.setTextColor(Color.WHITE);
        reSetPass.getPaint().setFakeBoldText(true);
        reSetPass.setText(ResourceUtils.getStringResource(activity, "game_sdk_win_account_shiming") );
        reSetPass.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A RealNameWindow is constructed with a listener that updates the config and
                // closes this popup.
                RealNameWindow dlg = new RealNameWindow(activity, new OnAccountManagerListener() {

                    @Override
                    public void OnSettingComplete(int what) {
                        // Success marks verification done and closes this popup only if the
                        // account is already bound, so an unbound player still sees the bind
                        // button. Any other result closes it directly.
                        if (what == 1) {
                            gmCenter.getConfigInfo().setIsShiming(1);
                            if (gmCenter.getConfigInfo().getIsCheck() != 0){
                                popupWindow.dismiss();
                            }
                        } else {
                            popupWindow.dismiss();
                        }
                    }

                    @Override
                    public void OnLogout() {
                        popupWindow.dismiss();
                    }
                });
            }
        });
        // The real-name button is added under the same condition as its tip.
        if (gmCenter.getConfigInfo().getIsShiming() == 0 && gmCenter.getConfigInfo().getIsOpenShiming() > 1){
            relativeLayout.addView(reSetPass);
        }

        // 底部“本次不提示”
        // ------------------底部提示----------------------------------------
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams2.rightMargin = (int) (24 * scale);
        LinearLayout linearLayout2 = new LinearLayout(activity);
        linearLayout2.setLayoutParams(layoutParams2);
        linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout2.setGravity(Gravity.CENTER_VERTICAL);

        // 4,复选框
        LinearLayout.LayoutParams switchText_LayoutParams = new LinearLayout.LayoutParams((int) (50 * scale), (int) (50 * scale));
        // A 500 px left margin at scale 1 pushes the checkbox toward the right edge.
        switchText_LayoutParams.leftMargin = (int) (500 * scale);
        switchText_LayoutParams.topMargin = (int) (10 * scale);
        noTipsBox.setLayoutParams(switchText_LayoutParams);
        noTipsBox.setPadding(0, 0, 0, 0);
        noTipsBox.setGravity(Gravity.CENTER_VERTICAL);

        // An empty BitmapDrawable replaces the default check mark, so the background drawable
        // alone shows the state.
        noTipsBox.setButtonDrawable(new BitmapDrawable());
        noTipsBox.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_unpaychecked"));

        noTipsBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // CheckBox toggles its checked state before calling the click listener, so
                // isChecked() here is already the new state and the matching drawable is chosen.
                if (noTipsBox.isChecked()) {
                    noTipsBox.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_paychecked"));
                } else {
                    noTipsBox.setBackgroundResource(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_unpaychecked"));
                }
            }
        });
        linearLayout2.addView(noTipsBox);

        // 提示文字
        TextView switchText = new TextView(activity);
        LinearLayout.LayoutParams tips_LayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tips_LayoutParams.topMargin = (int) (10 * scale);
        switchText.setLayoutParams(tips_LayoutParams);
        switchText.setText(ResourceUtils.getStringResource(activity, "game_sdk_win_login_notip") );
        switchText.setGravity(Gravity.CENTER_VERTICAL);
        switchText.setSingleLine(true);
        // 30 pixel
        switchText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);
        switchText.setTextColor(activity.getResources().getColorStateList(ResourceUtils.getIdentifier2(activity, "drawable", "game_sdk_base_white")));
        switchText.setGravity(Gravity.LEFT);

        linearLayout2.addView(switchText);
        // The checkbox row is the last child of the body, below whichever buttons were added.
        relativeLayout.addView(linearLayout2);

        // 将子Layout放进popupWindow
        popupFrame.addView(relativeLayout2);
        popupFrame.addView(relativeLayout);

        RelativeLayout.addView(popupFrame);

        return RelativeLayout;
    }

    /**
     * Counts down while a new code cannot be requested. It updates countdownButton, not the resend
     * button that starts it.
     */
    class CodeCountDown extends CountDownTimer {
        public CodeCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the timer finishes, the button text changes to the recheck string and the
            // button becomes clickable again.
            countdownButton.setText(ResourceUtils.getStringResource(activity, "game_sdk_win_pass_recheck") );
            countdownButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            countdownButton.setClickable(false);
            // Example: with 45000 ms left the text is "45" followed by the seconds suffix. Integer
            // division drops the fraction, so 45999 ms also shows 45.
            countdownButton.setText(millisUntilFinished / 1000 + ResourceUtils.getStringResource(activity, "game_sdk_time_second") );
        }
    }

    @Override
    public void onSuccess(int what, Object obj) {
        // The what codes match the request kinds: 10 send code, 11 reset password, 12 find
        // account. Each case clears its flag first, so a parsing failure cannot leave the flag
        // set.
        switch (what) {
            case 10: // 发送邮件
                sending = false;
                // A null or empty reply posts nothing, and lastSendTime keeps its stamp, so the 60
                // second wait still applies.
                if (obj != null && obj.toString().length() > 0) {
                    try {
                        // The raw reply passes through Utils.jsonDecoder before JSON parsing; a
                        // null result counts as a failed send.
                        String returnInfo = Utils.jsonDecoder(obj.toString());
                        if (returnInfo != null) {
                            JSONObject jo = new JSONObject(returnInfo);
                            int code = jo.getInt("code");
                            if (code == 1) {// 添加成功
                                postMessage(2001, ResourceUtils.getStringResource(activity, "game_sdk_win_account_sendsuc") + emailInput.getText().toString());
                            } else {
                                // Resetting the stamp to -1 lets the player retry at once after a
                                // rejected send.
                                lastSendTime = -1;
                                postMessage(2002, ResourceUtils.getStringResource(activity, "game_sdk_win_account_senderr") );
                            }
                        } else {
                            lastSendTime = -1;
                            postMessage(2002, ResourceUtils.getStringResource(activity, "game_sdk_win_account_senderr") );
                        }
                    } catch (Exception e) {
                        // A parsing error also allows an immediate retry, but no toast is shown.
                        lastSendTime = -1;
                        e.printStackTrace();
                    }
                }

                break;
            case 11: // 更改密码
                resetting = false;
                if (obj != null && obj.toString().length() > 0) {
                    try {
                        String returnInfo = Utils.jsonDecoder(obj.toString());
                        // For a reset, an undecodable or empty reply posts nothing, so the player
                        // gets no feedback.
                        if (returnInfo != null) {
                            JSONObject jo = new JSONObject(returnInfo);
                            int code = jo.getInt("code");
                            if (code == 1) {// 成功
                                postMessage(3001, ResourceUtils.getStringResource(activity, "game_sdk_win_pass_resetsuc") );
                            } else {
                                postMessage(3002, ResourceUtils.getStringResource(activity, "game_sdk_win_pass_reseterr") );
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 12: // 找回账号提交
                find = false;
                if (obj != null && obj.toString().length() > 0) {
                    try {
                        String returnInfo = Utils.jsonDecoder(obj.toString());
                        if (returnInfo != null) {
                            JSONObject jo = new JSONObject(returnInfo);
                            int code = jo.getInt("code");
                            if (code == 1) {// 成功
                                // The success toast ends with the trimmed text of
                                // findAccountInput.
                                postMessage(4001, ResourceUtils.getStringResource(activity, "game_sdk_win_pass_findaccountsuc") + findAccountInput.getText().toString().trim());
                            } else {
                                postMessage(4002, ResourceUtils.getStringResource(activity, "game_sdk_win_pass_findaccounterr") );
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
    public void onError(int what, int code) {
        // Errors only clear the in-flight flag and post no message. For code 10, lastSendTime is
        // kept, so a retry still waits out the 60 seconds.
        switch (what) {
            case 10: // 发送邮件
                sending = false;
                break;
            case 11: // 更改密码
                resetting = false;

                break;
            case 12:// 找回帐号
                find = false;
                break;

            default:
                break;
        }
    }
}
