/*
 * Runs a popup flow for recovering a game account across three screens: find password (enter a
 * phone number or email, request a code), reset (enter the code and a new password) and find
 * account (ask the server to send the user name). Only one screen shows at a time; each switch
 * dismisses and nulls the current PopupWindow, rebuilds rootView and calls showPopup. Taps check
 * the input, then send SdkRequests calls with this object as callback. onSuccess and onError get
 * action 10, 11 or 12, clear the matching in-progress flag and post result codes to
 * messageHandler, which shows toasts and moves the flow on.
 */
package com.belnedor.sdk.register;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceIds;
import com.belnedor.sdk.listener.DialogListener;
import com.belnedor.sdk.util.CallbackHolder;
import com.belnedor.sdk.util.DisplayUtil;
import com.belnedor.sdk.util.IdCardUtil;
import com.belnedor.sdk.util.LoadingDialog;
import com.belnedor.sdk.util.SdkRequests;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Keeps every screen's widgets as fields so text typed on one screen, such as the phone or email,
 * can still be read when a later screen is built or a server reply arrives. Network results come
 * back through the two ResultCallback methods at the end of the class.
 */
public class RecoverDialog implements CallbackHolder.ResultCallback {
  private Activity activity;
  /**
   * Set while a find-account request (action 12) is pending; submitFindAccount ignores taps until
   * onSuccess or onError clears it.
   */
  private boolean findInProgress;
  private EditText findAccountInput;
  private EditText accountInput;
  private EditText tempInput;
  private EditText tempInput2;
  private EditText hiddenInput;
  private PopupWindow popupWindow;
  private View rootView;
  /**
   * Scale factor from DisplayUtil. Every size in this class is a design value times this factor,
   * cast to int; for example 72 * 1.5 gives 108 pixels.
   */
  private float density;
  /**
   * Popup size in design units. showPopupWindow and the root layouts multiply these by density, so
   * at density 2.0 the window is 1496 by 1440 pixels.
   */
  private int designWidth = 748;
  private int designHeight = 720;
  private GMcenter gmCenter;
  /**
   * Created again each time buildResetView runs and started by the resend button; its ticks change
   * getCodeButton.
   */
  private CodeCountDownTimer countDownTimer;
  private Button getCodeButton;
  private Button resendCodeButton;
  /**
   * Time of the last accepted code request in whole seconds since the epoch, or -1 when no send
   * counts toward the 60-second limit. Edits to either address field, screen switches and failed
   * sends set it back to -1.
   */
  private long lastSendTime = -1;
  /**
   * Becomes true on the first successful code send, so the handler swaps to the reset screen only
   * once; later sends from the reset screen only show a toast.
   */
  private boolean codeSent = false;
  /**
   * Stops sendCodeRequest from starting overlapping code requests; both callbacks clear it for
   * action 10.
   */
  private boolean sendInProgress;
  /**
   * The address typed on the first screen. The reset screen label, the reset request and the
   * action 10 reply toast all read it later.
   */
  private EditText phoneOrEmailInput;
  private TextView accountLabel;
  private EditText codeInput;
  private EditText newPasswordInput;
  private EditText confirmPasswordInput;
  private Button saveButton;
  /**
   * Stops submitReset from sending twice; both callbacks clear it for action 11.
   */
  private boolean resetInProgress;



  /**
   * Creates every reusable widget first, because the builders and callbacks style and read these
   * same instances. The find-password screen is then built and shown at once, so creating the
   * object is what opens the dialog. If the Activity is finishing, showPopup shows nothing.
   */
  public RecoverDialog(Activity activity) {
    this.activity = activity;
    density = DisplayUtil.getScreenScale(this.activity);
    gmCenter = GMcenter.getInstance(this.activity);
    accountInput = new EditText(this.activity);
    accountInput.setText("");
    tempInput = new EditText(this.activity);
    tempInput.setText("");
    tempInput2 = new EditText(this.activity);
    tempInput2.setText("");
    hiddenInput = new EditText(this.activity);
    hiddenInput.setText("");
    phoneOrEmailInput = new EditText(this.activity);
    getCodeButton = new Button(this.activity);
    resendCodeButton = new Button(this.activity);
    accountLabel = new TextView(this.activity);
    accountLabel.setText("");
    codeInput = new EditText(this.activity);
    codeInput.setText("");
    newPasswordInput = new EditText(this.activity);
    newPasswordInput.setText("");
    confirmPasswordInput = new EditText(this.activity);
    confirmPasswordInput.setText("");
    saveButton = new Button(this.activity);
    findAccountInput = new EditText(this.activity);

    // rootView must be set before showPopup, because showPopupWindow wraps whatever rootView holds
    // when it creates the window.
    rootView = buildFindPasswordView();
    showPopup();
  }

  /**
   * Built with the no-argument Handler constructor, so it runs on the thread that created this
   * object. postMessage sends server results here, so toasts and popup changes happen on that
   * thread. Codes 2001/2002 are code send success/failure, 3001/3002 password reset, 4001/4002
   * find account.
   */
  @SuppressLint("HandlerLeak")
  protected Handler messageHandler = new Handler() {
    public void handleMessage(android.os.Message msg) {
      // Every posted message carries its toast text in obj.
      String data = (String) msg.obj;
      switch (msg.what) {
        // Reset succeeded: close and drop the popup, then return to the login flow through
        // gmCenter.checkLogin.
        case 3001:
          ToastUtil.show(activity, data);
          if (popupWindow != null) {
            if (popupWindow.isShowing()) {
              popupWindow.dismiss();
            }
            popupWindow = null;
          }
          gmCenter.checkLogin();
          break;
        case 3002:
          ToastUtil.show(activity, data);
          break;
        // Code sent. The first success moves from the find-password screen to the reset screen;
        // when codeSent is already true, as for a resend from the reset screen, only the toast
        // appears.
        case 2001:
          ToastUtil.show(activity, data);
          if (!codeSent) {
            codeSent = true;
            refreshPopup();
          }
          break;
        case 2002:
          ToastUtil.show(activity, data);
          break;
        // Account name sent: close the popup and return to login, the same as a successful reset.
        case 4001:
          ToastUtil.show(activity, data);
          if (popupWindow != null) {
            if (popupWindow.isShowing()) {
              popupWindow.dismiss();
            }
            popupWindow = null;
          }
          gmCenter.checkLogin();
          break;
        case 4002:
          ToastUtil.show(activity, data);
          break;
      }
    }
  };

  /**
   * Switches to the reset screen. Clearing lastSendTime lets the resend button send at once. The
   * old window must be nulled so showPopupWindow creates a new one around the reset view instead
   * of reusing the window that holds the old content.
   */
  private void refreshPopup() {
    lastSendTime = -1;
    if (popupWindow != null) {
      if (popupWindow.isShowing()) {
        popupWindow.dismiss();
      }
      popupWindow = null;
    }
    // Copies accountInput's trimmed text into the label that buildResetView places after the
    // current-account text.
    accountLabel.setText(accountInput.getText().toString().trim());
    rootView = buildResetView();
    showPopup();
  }

  /**
   * Builds the reset screen: a title, a row showing the address, inputs for the code and for the
   * new password twice, then save and resend buttons. The inputs and buttons are fields, and a
   * view can have only one parent, so codeSent keeps this builder from running a second time.
   */
  public View buildResetView() {
    CornerButtonView dialogRoot =
        new CornerButtonView(activity, density, true, true, false, new DialogListener() {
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
    // Height of 720 design units, the same as designHeight, so the card is as tall as the popup.
    dialogRoot.setLayoutParams(new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        (int) (720 * density)));

    RelativeLayout.LayoutParams rll_tips = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
    LinearLayout ll_tips = new LinearLayout(activity);
    ll_tips.setLayoutParams(rll_tips);
    ll_tips.setOrientation(LinearLayout.HORIZONTAL);
    // The margin is set after setLayoutParams on the same object. It still takes effect because
    // the view keeps a reference to these params.
    rll_tips.topMargin = (int) (48 * density);
    ll_tips.setGravity(Gravity.CENTER_HORIZONTAL);

    TextView tv_tips = new TextView(activity);
    tv_tips.setTextColor(Color.WHITE);
    tv_tips.setText("重置密码");
    tv_tips.getPaint().setFakeBoldText(true);
    tv_tips.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48 * density);
    ll_tips.addView(tv_tips);

    RelativeLayout.LayoutParams rll_layout = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
    LinearLayout ll_layout = new LinearLayout(activity);
    ll_layout.setLayoutParams(rll_layout);
    ll_layout.setOrientation(LinearLayout.VERTICAL);
    rll_layout.topMargin = (int) (120 * density);
    ll_layout.setGravity(Gravity.CENTER_HORIZONTAL);

    LinearLayout.LayoutParams ll_id = new LinearLayout.LayoutParams((int) (660 * density),
        LinearLayout.LayoutParams.WRAP_CONTENT);

    LinearLayout ll_id2 = new LinearLayout(activity);
    ll_id2.setLayoutParams(ll_id);
    ll_id2.setOrientation(LinearLayout.HORIZONTAL);
    ll_id2.setGravity(Gravity.CENTER_VERTICAL);

    TextView tv_account_tips = new TextView(activity);
    tv_account_tips.setTextColor(Color.parseColor("#047fef"));
    // Reads phoneOrEmailInput when the screen is built, so the label shows the address the code
    // went to and does not follow later changes.
    tv_account_tips.setText("当前账号:" + phoneOrEmailInput.getText().toString());
    tv_account_tips.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * density);

    accountLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * density);
    accountLabel.setTextColor(Color.parseColor("#047fef"));

    ll_id2.addView(tv_account_tips);
    ll_id2.addView(accountLabel);
    ll_layout.addView(ll_id2);
    LinearLayout.LayoutParams Mid1Params = new LinearLayout.LayoutParams(
        (int) (660 * density), (int) (72 * density));
    Mid1Params.topMargin = (int) (36 * density);

    codeInput.setHint("请输入验证码");
    codeInput.setLayoutParams(Mid1Params);
    codeInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE);
    codeInput.setSingleLine(true);
    Utils.setBackground(codeInput);
    codeInput.setGravity(Gravity.CENTER_VERTICAL);
    codeInput.setPadding((int) (24 * density), 0, 0, 0);
    codeInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * density);
    codeInput.setTextColor(Color.rgb(0, 0, 0));
    codeInput.setBackgroundResource(ResourceIds.getIdByName(activity, "drawable",
        "game_sdk_inputbox"));

    ll_layout.addView(codeInput);
    newPasswordInput.setHint("请输入新密码");
    newPasswordInput.setLayoutParams(Mid1Params);
    newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT
        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    newPasswordInput.setSingleLine(true);
    Utils.setBackground(newPasswordInput);
    newPasswordInput.setGravity(Gravity.CENTER_VERTICAL);
    newPasswordInput.setPadding((int) (24 * density), 0, 0, 0);
    newPasswordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * density);
    newPasswordInput.setTextColor(Color.rgb(0, 0, 0));
    newPasswordInput.setBackgroundResource(ResourceIds.getIdByName(activity, "drawable",
        "game_sdk_inputbox"));

    ll_layout.addView(newPasswordInput);
    confirmPasswordInput.setHint("确认新密码");
    confirmPasswordInput.setLayoutParams(Mid1Params);
    confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT
        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    confirmPasswordInput.setSingleLine(true);
    Utils.setBackground(confirmPasswordInput);
    confirmPasswordInput.setGravity(Gravity.CENTER_VERTICAL);
    confirmPasswordInput.setPadding((int) (24 * density), 0, 0, 0);
    confirmPasswordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * density);
    confirmPasswordInput.setTextColor(Color.rgb(0, 0, 0));
    confirmPasswordInput.setBackgroundResource(ResourceIds.getIdByName(activity, "drawable",
        "game_sdk_inputbox"));

    ll_layout.addView(confirmPasswordInput);
    LinearLayout.LayoutParams Mid2Params = new LinearLayout.LayoutParams(
        (int) (660 * density), (int) (72 * density));
    Mid2Params.topMargin = (int) (36 * density);

    saveButton.setLayoutParams(Mid2Params);
    saveButton.setGravity(Gravity.CENTER);
    saveButton.setPadding(0, 0, 0, 0);
    saveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * density);
    saveButton.setTextColor(Color.WHITE);
    saveButton.setText("保存");
    saveButton.setBackgroundResource(ResourceIds.getIdByName(activity, "drawable",
        "game_sdk_inputbox2"));
    // Shows the pressed background on down and the normal one on up. Returning false leaves the
    // event unconsumed, so the click listener still fires.
    saveButton.setOnTouchListener(new View.OnTouchListener() {

      @SuppressLint("ClickableViewAccessibility")
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          v.setBackgroundResource(ResourceIds.getIdByName(activity, "drawable",
              "game_sdk_inputbox2_click"));
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
          v.setBackgroundResource(ResourceIds.getIdByName(activity, "drawable",
              "game_sdk_inputbox2"));
        }
        return false;
      }
    });
    // Checks and submission are in submitNewPassword.
    saveButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        submitNewPassword();
      }
    });
    resendCodeButton.setLayoutParams(Mid2Params);
    resendCodeButton.setGravity(Gravity.CENTER);
    resendCodeButton.setPadding(0, 0, 0, 0);
    resendCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * density);
    resendCodeButton.setTextColor(Color.WHITE);
    resendCodeButton.setText("重新获取验证码");
    resendCodeButton.setBackgroundResource(ResourceIds.getIdByName(activity, "drawable",
        "game_sdk_inputbox2"));
    resendCodeButton.setOnTouchListener(new View.OnTouchListener() {

      @SuppressLint("ClickableViewAccessibility")
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          v.setBackgroundResource(ResourceIds.getIdByName(activity, "drawable",
              "game_sdk_inputbox2_click"));
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
          v.setBackgroundResource(ResourceIds.getIdByName(activity, "drawable",
              "game_sdk_inputbox2"));
        }
        return false;
      }
    });
    // 60 000 ms in steps of 1 000 ms gives about 60 ticks, which matches the 60-second limit in
    // requestCode.
    countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
    // Starts the countdown after every tap, whether or not requestCode actually sent a request.
    resendCodeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        requestCode();
        // 开始60秒倒计时
        countDownTimer.start();
      }
    });
    ll_layout.addView(saveButton);
    ll_layout.addView(resendCodeButton);

    dialogRoot.addView(ll_tips);
    dialogRoot.addView(ll_layout);

    return dialogRoot;
  }
  /**
   * Checks in this order: the code is not empty, IdCardUtil.isValidPassword accepts the new
   * password, and the confirmation equals it. The first failed check shows its toast and stops.
   * Both passwords are compared after trim, so trailing spaces do not matter. Only when all checks
   * pass does submitReset send anything.
   */
  private void submitNewPassword() {
    String code2 = newPasswordInput.getText().toString().trim();
    String code3 = confirmPasswordInput.getText().toString().trim();
    if (TextUtils.isEmpty(codeInput.getText().toString().trim())) {
      ToastUtil.show(activity, "验证码不能为空");
    } else if (!IdCardUtil.isValidPassword(code2)) {
      ToastUtil.show(activity, "密码长度为6-20位,不含非法字符");
    } else if (!code2.equals(code3)) {
      ToastUtil.show(activity, "输入的两次密码不一致");
    } else {
      submitReset();
    }
  }
  /**
   * Shows the remaining seconds on getCodeButton and blocks its clicks until the count ends, then
   * makes it clickable again with a retry label.
   */
  class CodeCountDownTimer extends CountDownTimer {

    public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish() {
      getCodeButton.setText("重新验证");
      getCodeButton.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
      getCodeButton.setClickable(false);
      // Integer division rounds down: 45 300 ms left shows as 45秒.
      getCodeButton.setText(millisUntilFinished / 1000 + "秒");
    }
  }

  /**
   * Checks the phone or email, then allows at most one send per 60 seconds, using whole-second
   * timestamps. With lastSendTime -1 the first request goes straight out. Example: lastSendTime
   * 1000 and now 1045 gives 45, so a toast appears and nothing is sent. At 1060 the difference is
   * 60, which is not below 60, so the request goes out and lastSendTime becomes 1060.
   */
  private void requestCode() {
    if (!IdCardUtil.isValidAccount(phoneOrEmailInput.getText().toString()
        .trim())) {
      ToastUtil.show(activity, "手机有误");
    } else {
      // Seconds, not milliseconds, so the comparison with 60 below counts seconds.
      long currentTime = System.currentTimeMillis() / 1000;
      if (lastSendTime == -1) {
        lastSendTime = currentTime;
        sendCodeRequest();
      } else {
        long tempCurrentTime = System.currentTimeMillis() / 1000;
        long counting = tempCurrentTime - lastSendTime;
        if (counting < 60) {
          ToastUtil.show(activity, "请在60秒后重新发送");
        } else {
          lastSendTime = currentTime;
          sendCodeRequest();
        }
      }
    }

  }
  /**
   * Sends the verification-code requests with this object as callback; sendInProgress drops
   * repeated taps until action 10 comes back. SdkRequests.checkCode gets the raw address. A
   * checkcode JSON built by Utils is also encoded with Utils.toEncode, URL-encoded and sent with
   * sendParams10.
   */
  private void sendCodeRequest() {
    if (!sendInProgress) {
      LoadingDialog.showLoading(activity, "加载中...");
      SdkRequests.checkCode(activity, this, phoneOrEmailInput.getText().toString(),
          "", "", "");
      String json = Utils.getCheckCodeJsonInfo("checkcode", activity, phoneOrEmailInput.getText()
          .toString(), "", "", "");
      // The one-argument URLEncoder.encode uses the platform default charset.
      String encode = URLEncoder.encode(Utils.toEncode(json));
      SdkRequests.sendParams10(activity, this, encode);
      sendInProgress = true;
    }

  }
  /**
   * Sends the code, address, new password and confirmation, all trimmed, as action 11;
   * resetInProgress blocks duplicates until a callback clears it. No loading dialog is shown here,
   * though both callbacks call LoadingDialog.dismiss for this action.
   */
  private void submitReset() {
    if (!resetInProgress) {
      SdkRequests.resetPassword(activity, this, codeInput.getText().toString().trim(),
          phoneOrEmailInput.getText().toString().trim(), newPasswordInput.getText().toString()
              .trim(), confirmPasswordInput.getText().toString().trim());
      resetInProgress = true;
    }
  }
  /**
   * Passes results through messageHandler, so toasts and popup changes run on the handler's thread
   * no matter which thread delivers the callback. what picks the handler case and obj carries the
   * toast text.
   */
  protected void postMessage(int returnCode, String message) {
    Message msg = messageHandler.obtainMessage();
    msg.what = returnCode;
    msg.obj = message;
    messageHandler.sendMessage(msg);
  }

  /**
   * Does nothing when activity is null (instanceof is then false) or finishing. The new TextView
   * is only the parent argument for showAtLocation; Gravity.CENTER decides where the popup
   * appears.
   */
  private void showPopup() {
    if (activity instanceof Activity) {
      if (!activity.isFinishing()) {
        showPopupWindow(new TextView(activity));
      }
    }
  }

  /**
   * Reuses popupWindow when one exists, which is why screen switches null it first. The size is
   * design size times density; at 1.5 that is 1122 by 1080 pixels. The window is focusable so
   * inputs can get the keyboard, outside touches do not close it, and ADJUST_RESIZE lets the soft
   * keyboard resize the content.
   */
  private void showPopupWindow(TextView parent) {
    if (popupWindow == null) {
      popupWindow =
          new PopupWindow(rootView, (int) (density * designWidth), (int) (density * designHeight));
    }
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(false);
    popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    popupWindow.setAnimationStyle(ResourceIds.getIdByName(activity,"style","game_sdk_MyAnim"));
    popupWindow.update();
    popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
  }

  /**
   * Builds the first screen: a title, a boxed address input, the get-code button, a link to the
   * find-account screen and a customer service line. The card sits 48 units down inside a
   * RelativeLayout sized to the popup.
   */
  private View buildFindPasswordView() {
    RelativeLayout rootLayout = new RelativeLayout(activity);
    rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(
        (int) (density * designWidth), (int) (density * designHeight)));
    CornerButtonView dialogRoot =
        new CornerButtonView(activity, density, false, true, true, new DialogListener() {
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
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        (int) (580 * density));
    dialogRoot.setLayoutParams(lp);
    lp.topMargin = (int) (48 * density);

    RelativeLayout.LayoutParams rll_tips = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
    LinearLayout ll_tips = new LinearLayout(activity);
    ll_tips.setLayoutParams(rll_tips);
    ll_tips.setOrientation(LinearLayout.HORIZONTAL);
    rll_tips.topMargin = (int) (48 * density);
    ll_tips.setGravity(Gravity.CENTER_HORIZONTAL);

    TextView tv_tips = new TextView(activity);
    tv_tips.setTextColor(Color.WHITE);
    tv_tips.setText("找回密码");
    tv_tips.getPaint().setFakeBoldText(true);
    tv_tips.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48 * density);
    ll_tips.addView(tv_tips);

    RelativeLayout.LayoutParams rll_layout = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
    LinearLayout ll_layout = new LinearLayout(activity);
    ll_layout.setLayoutParams(rll_layout);
    ll_layout.setOrientation(LinearLayout.HORIZONTAL);
    rll_layout.topMargin = (int) (180 * density);
    ll_layout.setGravity(Gravity.CENTER);

    LinearLayout.LayoutParams ll_id = Utils
        .generateParam(660, 72, density);
    ll_id.bottomMargin = 0;
    ll_id.topMargin = 0;
    ll_id.gravity = Gravity.CENTER_VERTICAL;

    LinearLayout ll_id2 = new LinearLayout(activity);
    ll_id2.setLayoutParams(ll_id);

    LinearLayout ll_id3 = new LinearLayout(activity);
    LinearLayout.LayoutParams ll_id4 = Utils
        .generateParam(660, 72, density);
    ll_id4.topMargin = (int) (15 * density);
    ll_id3.setLayoutParams(ll_id4);
    ll_id3.setOrientation(LinearLayout.HORIZONTAL);
    ll_id3.setBackgroundResource(ResourceIds.getIdByName(activity, "drawable",
        "game_sdk_inputbox"));
    ll_id3.setGravity(Gravity.CENTER_VERTICAL);

    final LinearLayout.LayoutParams buttonLayoutParams =
        Utils.generateParam(30, 30, density);
    // Empties the address field; the text watcher below then hides this button because the length
    // drops to zero.
    final Button clearButton = Utils.generateButton(activity, buttonLayoutParams,
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            phoneOrEmailInput.setText("");
          }
        });

    LinearLayout.LayoutParams ll_id6 = Utils
        .generateParam(660, 72, density);
    phoneOrEmailInput.setLayoutParams(ll_id6);
    phoneOrEmailInput.setHint("请输入邮箱或手机号");
    phoneOrEmailInput.setSingleLine(true);
    phoneOrEmailInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * density);
    phoneOrEmailInput.setTextColor(activity.getResources().getColor(ResourceIds.getIdByName(activity, "color", "game_sdk_black")));
    phoneOrEmailInput.setPadding((int) (24 * density), 0, 0, 0);
    phoneOrEmailInput.setSingleLine(true);
    phoneOrEmailInput.setBackgroundResource(ResourceIds.getIdByName(activity, "drawable",
        "game_sdk_inputbox"));
    phoneOrEmailInput.setGravity(Gravity.CENTER_VERTICAL);
    phoneOrEmailInput.addTextChangedListener(new TextWatcher () {

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
                                    int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Any edit resets the limit, so a corrected address can be sent at once without waiting 60
        // seconds.
        lastSendTime = -1;
        // Hides the clear button when the field is empty and shows it once it has text.
        if (s.length() <= 0) {
          clearButton.setVisibility(View.GONE);
        } else {
          clearButton.setVisibility(View.VISIBLE);
        }
      }
    });
    ll_id2.addView(phoneOrEmailInput);
    ll_id3.addView(ll_id2);

    LinearLayout.LayoutParams ll_id8 = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    LinearLayout ll_all = new LinearLayout(activity);
    ll_all.setLayoutParams(ll_id8);
    ll_all.setOrientation(LinearLayout.VERTICAL);

    LinearLayout.LayoutParams ll_id7 = new LinearLayout.LayoutParams(
        (int) (660 * density), (int) (72 * density));
    ll_id7.topMargin = (int) (36 * density);
    LinearLayout ll_button = new LinearLayout(activity);
    ll_button.setLayoutParams(ll_id7);
    ll_button.setOrientation(LinearLayout.VERTICAL);

    LinearLayout.LayoutParams ll_id5 = new LinearLayout.LayoutParams((int) (660 * density),
        (int) (72 * density));
    getCodeButton.setLayoutParams(ll_id5);
    getCodeButton.setText("获取验证码");
    getCodeButton.setTextColor(Color.WHITE);
    TextPaint tp = getCodeButton.getPaint();
    getCodeButton.setPadding(0, 0, 0, 0);
    tp.setFakeBoldText(true);
    getCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * density);

    getCodeButton.setBackgroundResource(ResourceIds.getIdByName(activity, "drawable",
        "game_sdk_inputbox2"));
    // Only sends the request. The countdown is started by the resend button on the reset screen,
    // not here.
    getCodeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        requestCode();
      }
    });
    ll_button.addView(getCodeButton);

    LinearLayout.LayoutParams ll_id9 = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);

    LinearLayout ll_temp2 = new LinearLayout(activity);
    ll_temp2.setLayoutParams(ll_id9);
    ll_temp2.setOrientation(LinearLayout.VERTICAL);
    ll_temp2.addView(ll_id3);
    ll_temp2.addView(ll_button);

    LinearLayout.LayoutParams ll_id20 = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, (int) (40 * density));
    ll_id20.topMargin = (int) (56 * density);
    LinearLayout ll_temp1 = new LinearLayout(activity);
    ll_temp1.setLayoutParams(ll_id20);
    ll_temp1.setOrientation(LinearLayout.HORIZONTAL);

    LinearLayout.LayoutParams ll_id21 = new LinearLayout.LayoutParams((int) (160 * density),
        (int) (40 * density));
    TextView tv_temp1 = new TextView(activity);
    tv_temp1.setLayoutParams(ll_id21);
    tv_temp1.setText("忘记用户名");
    TextPaint tp_temp1 = tv_temp1.getPaint();
    tp_temp1.setFakeBoldText(true);
    tv_temp1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * density);
    tv_temp1.setTextColor(Color.rgb(5, 117, 251));
    tv_temp1.setPadding(0, (int) (10 * density), 0, 0);
    // Switches the popup to the find-account screen.
    tv_temp1.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showFindAccount();

      }
    });
    ll_temp1.addView(tv_temp1);

    LinearLayout.LayoutParams ll_id22 = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, (int) (40 * density));
    ll_id22.topMargin = (int) (56 * density);
    LinearLayout ll_temp3 = new LinearLayout(activity);
    ll_temp3.setLayoutParams(ll_id22);
    ll_temp3.setOrientation(LinearLayout.HORIZONTAL);

    LinearLayout.LayoutParams ll_id23 = Utils.generateParam(660, 40, density);
    ll_id23.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
    TextView tv_temp3 = new TextView(activity);
    tv_temp3.setLayoutParams(ll_id23);
    // Reads the customer service contact from GMcenter's config when the screen is built.
    tv_temp3.setText("联系客服: " + GMcenter.getConfigInfo().getKefu());
    TextPaint tp_temp3 = tv_temp3.getPaint();
    tp_temp3.setFakeBoldText(true);
    tv_temp3.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * density);
    tv_temp3.setTextColor(Color.rgb(5, 117, 251));
    tv_temp3.setPadding(0, (int) (5 * density), 0, 0);
    ll_temp3.addView(tv_temp3);

    LinearLayout.LayoutParams ll_id30 = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);

    LinearLayout ll_temp4 = new LinearLayout(activity);
    ll_temp4.setLayoutParams(ll_id30);
    ll_temp4.setOrientation(LinearLayout.VERTICAL);
    ll_temp4.addView(ll_temp2);
    ll_temp4.addView(ll_temp1);
    ll_temp4.addView(ll_temp3);


    ll_layout.addView(ll_temp4);
    dialogRoot.addView(ll_tips);
    dialogRoot.addView(ll_layout);

    rootLayout.addView(dialogRoot);
    return rootLayout;

  }
  /**
   * Uses the same switch steps as refreshPopup: clear the send limit, dismiss and null the old
   * window, build the new view, then show it.
   */
  private void showFindAccount() {
    lastSendTime = -1;
    if (popupWindow != null) {
      if (popupWindow.isShowing()) {
        popupWindow.dismiss();
      }
      popupWindow = null;
    }
    rootView = buildFindAccountView();
    showPopup();
  }
  /**
   * Builds the find-account screen: one address input with the same clear-button handling, a
   * submit button, an appeal hint and the customer service line. The root here gets LinearLayout
   * params, unlike the find-password root.
   */
  private View buildFindAccountView() {
    RelativeLayout rootLayout = new RelativeLayout(activity);
    rootLayout.setLayoutParams(new LinearLayout.LayoutParams((int) (density * designWidth),
        (int) (density * designHeight)));

    CornerButtonView dialogRoot =
        new CornerButtonView(activity, density, false, true, true, new DialogListener() {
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
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        (int) (580 * density));
    dialogRoot.setLayoutParams(lp);
    lp.topMargin = (int) (48 * density);

    RelativeLayout.LayoutParams rll_tips = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
    LinearLayout ll_tips = new LinearLayout(activity);
    ll_tips.setLayoutParams(rll_tips);
    ll_tips.setOrientation(LinearLayout.HORIZONTAL);
    rll_tips.topMargin = (int) (48 * density);
    ll_tips.setGravity(Gravity.CENTER_HORIZONTAL);

    TextView tv_tips = new TextView(activity);
    tv_tips.setTextColor(Color.WHITE);
    tv_tips.setText("找回账号");
    tv_tips.getPaint().setFakeBoldText(true);
    tv_tips.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48 * density);
    ll_tips.addView(tv_tips);

    RelativeLayout.LayoutParams rll_layout = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
    LinearLayout ll_layout = new LinearLayout(activity);
    ll_layout.setLayoutParams(rll_layout);
    ll_layout.setOrientation(LinearLayout.VERTICAL);
    rll_layout.topMargin = (int) (144 * density);
    ll_layout.setGravity(Gravity.CENTER_HORIZONTAL);

    LinearLayout.LayoutParams ll_id = Utils
        .generateParam(660, 72, density);
    LinearLayout.LayoutParams ll_id2 = Utils
        .generateParam(660, 72, density);
    LinearLayout.LayoutParams ll_params = Utils
        .generateParam(30, 30, density);
    LinearLayout ll_temp1 = new LinearLayout(activity);
    ll_temp1.setOrientation(LinearLayout.HORIZONTAL);
    ll_temp1.setLayoutParams(ll_id);

    final Button clearButton = Utils.generateButton(activity, ll_params,
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            findAccountInput.setText("");

          }
        });

    findAccountInput.setTextColor(activity.getResources().getColor(ResourceIds.getIdByName(activity, "color", "game_sdk_black")));
    findAccountInput.setSingleLine(true);
    findAccountInput.setLayoutParams(ll_id2);
    findAccountInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * density);
    findAccountInput.setPadding((int) (24 * density), 0, 0, 0);
    findAccountInput.setBackgroundResource(ResourceIds.getIdByName(activity, "drawable",
        "game_sdk_inputbox"));
    findAccountInput.setHint("请输入邮箱或手机号");
    findAccountInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
        // Uses the same lastSendTime as the code flow, so editing here also clears the code send
        // limit.
        lastSendTime = -1;
        if (s.length() <= 0) {
          clearButton.setVisibility(View.GONE);
        } else {
          clearButton.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
                                    int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before,
                                int count) {
      }
    });

    ll_temp1.addView(findAccountInput);

    ll_layout.addView(ll_temp1);

    LinearLayout.LayoutParams ll_id4 = new LinearLayout.LayoutParams(
        (int) (660 * density), (int) (72 * density));
    ll_id4.topMargin = (int) (36 * density);
    Button button = new Button(activity);
    button.setLayoutParams(ll_id4);
    button.setPadding(0, 0, 0, 0);
    button.setGravity(Gravity.CENTER);
    button.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * density);
    button.setBackgroundResource(ResourceIds.getIdByName(activity, "drawable", "game_sdk_inputbox2"));
    button.setTextColor(Color.WHITE);
    button.getPaint().setFakeBoldText(true);
    button.setText("找回账号");
    // Checks and submission are in submitFindAccount.
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        submitFindAccount();
      }
    });
    ll_layout.addView(button);

    LinearLayout.LayoutParams ll_id5 = new LinearLayout.LayoutParams(
        (int) (660 * density), (int) (50 * density));
    ll_id5.topMargin = (int) (5 * density);
    LinearLayout ll_temp2 = new LinearLayout(activity);
    ll_temp2.setLayoutParams(ll_id5);
    ll_temp2.setOrientation(LinearLayout.HORIZONTAL);

    LinearLayout.LayoutParams ll_id6 = new LinearLayout.LayoutParams(
        (int) (660 * density), (int) (50 * density));
    TextView tv_temp1 = new TextView(activity);
    tv_temp1.setLayoutParams(ll_id6);
    tv_temp1.setText("如您忘记密保邮箱及密保手机,请联系客服进行申诉");
    TextPaint tp_temp1 = tv_temp1.getPaint();
    tp_temp1.setFakeBoldText(true);
    tv_temp1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * density);
    tv_temp1.setTextColor(Color.rgb(5, 117, 251));
    tv_temp1.setPadding(0, (int) (10 * density), 0, 0);
    ll_temp2.addView(tv_temp1);

    LinearLayout.LayoutParams ll_id7 = new LinearLayout.LayoutParams(
        (int) (660 * density), (int) (72 * density));

    LinearLayout ll_temp3 = new LinearLayout(activity);
    ll_temp3.setLayoutParams(ll_id7);
    ll_temp3.setOrientation(LinearLayout.HORIZONTAL);

    LinearLayout.LayoutParams ll_id8 = new LinearLayout.LayoutParams(
        (int) (660 * density), (int) (72 * density));
    TextView tv_temp3 = new TextView(activity);
    tv_temp3.setLayoutParams(ll_id8);
    tv_temp3.setText("联系客服: " + GMcenter.getConfigInfo().getKefu());
    TextPaint tp_temp3 = tv_temp3.getPaint();
    tp_temp3.setFakeBoldText(true);
    tv_temp3.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * density);
    tv_temp3.setTextColor(Color.rgb(5, 117, 251));
    tv_temp3.setPadding(0, (int) (5 * density), 0, 0);
    tv_temp3.setGravity(Gravity.CENTER);
    ll_temp3.addView(tv_temp3);

    ll_layout.addView(ll_temp2);
    ll_layout.addView(ll_temp3);
    dialogRoot.addView(ll_tips);
    dialogRoot.addView(ll_layout);

    rootLayout.addView(dialogRoot);
    return rootLayout;
  }



  /**
   * Checks the trimmed address with IdCardUtil.isValidAccount, then shows the loading dialog and
   * sends action 12. A tap while a request is pending does nothing and shows no toast.
   */
  private void submitFindAccount() {
    if (!IdCardUtil.isValidAccount(
        findAccountInput.getText().toString().trim())) {
      ToastUtil.show(activity, "手机有误");
    } else if (!findInProgress) {
      LoadingDialog.showLoading(activity, "加载中...");
      SdkRequests.findAccount(activity, this,
          findAccountInput.getText().toString().trim());
      findInProgress = true;
    }
  }

  /**
   * Each case first clears its in-progress flag and dismisses the loading dialog, so the user can
   * try again even if parsing below fails. The reply is decoded with Utils.jsonDecoder and read as
   * JSON, where code 1 means success. In cases 11 and 12, a null decode or an exception posts
   * nothing, so no toast appears.
   */
  @Override
  public void onSuccess(int action, Object returnInfo) {
    switch (action) {
      case 12: // find account
        findInProgress = false;
        LoadingDialog.dismiss();
        // A null or empty reply does nothing more once the flag is cleared.
        if (returnInfo != null && returnInfo.toString().length() > 0) {
          try {
            String decode = Utils.jsonDecoder(returnInfo.toString());
            if (decode != null) {
              JSONObject jo = new JSONObject(decode);
              int code = jo.getInt("code");
              if (code == 1) {
                // The toast names the address from findAccountInput; the 4001 case closes the
                // popup.
                postMessage(4001, "用户名已发送到您的"
                    + findAccountInput.getText().toString().trim());
              } else {
                postMessage(4002, "找回账号失败");
              }
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        break;
      case 11: // reset password
        resetInProgress = false;
        LoadingDialog.dismiss();
        if (returnInfo != null && returnInfo.toString().length() > 0) {
          try {
            String decode = Utils.jsonDecoder(returnInfo.toString());
            if (decode != null) {
              JSONObject jo = new JSONObject(decode);
              int code = jo.getInt("code");
              if (code == 1) {
                postMessage(3001, "密码已重置");
              } else {
                postMessage(3002, "密码重置失败");
              }

            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        break;
      case 10: // send verification code
        sendInProgress = false;
        LoadingDialog.dismiss();
        if (returnInfo != null && returnInfo.toString().length() > 0) {
          try {
            String decode = Utils.jsonDecoder(returnInfo.toString());

            if (decode != null) {

              JSONObject jo = new JSONObject(decode);

              int code = jo.getInt("code");

              // On code 1 the handler's 2001 case may switch to the reset screen.
              if (code == 1) {
                postMessage(2001, "验证码已发送到" + phoneOrEmailInput.getText().toString());
              } else {
                // A failure clears the send limit so the user can fix the address and resend at
                // once. The toast uses email or phone wording depending on whether the address
                // contains @.
                lastSendTime = -1;
                if (phoneOrEmailInput.getText().toString().indexOf("@") != -1) {
                  postMessage(2002, "该密保邮箱不存在");
                } else {
                  postMessage(2002, "该密保手机不存在");
                }

              }
            } else {
              // If the reply can't be decoded, the limit is also cleared and a general failure
              // toast is shown.
              lastSendTime = -1;
              postMessage(2002, "验证码发送失败");
            }
          } catch (Exception e) {
            lastSendTime = -1;
            e.printStackTrace();
          }
        }
        break;


    }
  }

  /**
   * Only clears the action's flag and the loading dialog. No toast is shown and lastSendTime stays
   * as it was, so after a failed code request the 60-second wait still applies.
   */
  @Override
  public void onError(int action, int errorCode) {
    switch (action) {
      case 10:
        sendInProgress = false;
        LoadingDialog.dismiss();
        break;
      case 11:
        LoadingDialog.dismiss();
        resetInProgress = false;
        break;
      case 12:
        LoadingDialog.dismiss();
        findInProgress = false;
        break;
    }
  }

}
