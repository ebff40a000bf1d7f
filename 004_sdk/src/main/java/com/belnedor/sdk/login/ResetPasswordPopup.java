/*
 * Shows a centred popup that first warns the user to bind a phone number, then swaps in a form for
 * a verification code and a new password once ResetPopupHandler receives code 2001. The
 * constructor builds the warning view and shows it at once. refresh() drops the current window and
 * shows the reset form in a new one. Sending a code and saving run SendCodeTask and
 * ResetPasswordTask on new threads. sendMessage queues a type code and text for ResetPopupHandler,
 * so work off the UI thread can report back. lastSendTime throttles code requests and allowResend
 * clears it; popupWindow is shared with the handler and DismissListener, both of which close it.
 */
package com.belnedor.sdk.login;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnedor.sdk.ui.PopWindowLayout;
import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceUtil;
import com.belnedor.sdk.util.DisplayUtils;
import com.belnedor.sdk.util.IdCardUtil;

public class ResetPasswordPopup implements CodeResetWindow {
  /**
   * Base popup size in density-independent units. showPopupAt multiplies each by scale, so at
   * scale 2.0 the window is 1220 x 1100 px.
   */
  private int popupWidth = 610;
  private int popupHeight = 550;
  private Button extraInputA;
  private EditText extraInputB;
  private EditText extraInputC;
  private EditText extraInputD;
  /**
   * Screen density from DisplayUtils, which turns every hard-coded size in this class into pixels.
   */
  private float scale;

  private EditText extraInputH;
  /**
   * Created during construction, so the no-argument Handler constructor binds it to the
   * constructing thread's Looper, and messages from sendMessage are handled on that thread.
   */
  protected Handler handler = new ResetPopupHandler(this);
  
  /**
   * Package-private so the listeners and ResetPopupHandler can reach the context and the widgets
   * directly.
   */
  Context context;
  EditText accountInput;
  EditText phoneInput;
  EditText codeInput;
  EditText newPasswordInput;
  EditText confirmPasswordInput;
  CheckBox noRemindCheck;
  private Button saveButton;
  Button extraButtonB;
  Button resendButton;
  private TextView accountText;
  /**
   * Null when no window exists. showPopupAt only creates a window when this is null, so refresh
   * and the handler clear it after dismissing.
   */
  PopupWindow popupWindow;
  private View contentView;

  /**
   * Set by ResetPopupHandler the first time it gets code 2001, so refresh runs at most once from
   * there.
   */
  boolean bindFlowStarted = false;
  /**
   * Time of the last code request in seconds since the epoch, or -1 when the next request may go
   * out at once. refresh and allowResend both restore -1.
   */
  long lastSendTime = -1;
  ResendCountDownTimer2 countDownTimer;
  GMcenter gmCenter;
  
  /**
   * Replaces the warning with the reset form. It dismisses and drops the current window so
   * showPopupAt has to build a new one around the new content view. It also copies the trimmed
   * account input into the label first, so the form shows it. Resetting lastSendTime lets the
   * first code request on the form go out without waiting.
   */
  final void refresh()
  {
    this.lastSendTime = -1;
    if (popupWindow != null) {
      if (popupWindow.isShowing()) {
        popupWindow.dismiss();
      }
      popupWindow = null;
    }
    this.accountText.setText(this.accountInput.getText().toString().trim());
    this.contentView = buildResetView();
    showResetPopup();
  }
  
  /**
   * Builds the reset form: a title bar, then a vertical column holding the account row, the code
   * field, two password fields, and the save and resend buttons. Every size is a base unit times
   * scale, and setTextSize uses unit 0 (pixels), so text scales the same way as the layout.
   */
  public View buildResetView()
  {
    PopWindowLayout mainView = new PopWindowLayout(this.context, this.scale, true, true, true, new ResetViewCallback(this));
    mainView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
    

    LinearLayout topBar = null;
    RelativeLayout.LayoutParams topBarParams = new RelativeLayout.LayoutParams(-1, -2);
    topBar = new LinearLayout(this.context);
    topBar.setLayoutParams(topBarParams);
    // Orientation 0 is horizontal and gravity 1 centres children horizontally; the title sits 50
    // units below the top.
    topBar.setOrientation(0);
    topBarParams.topMargin = ((int)(50.0F * this.scale));
    topBar.setGravity(1);
    TextView resetLabel = new TextView(this.context);
    resetLabel.setTextColor(-1);
    resetLabel.setText("重置密码");
    resetLabel.getPaint().setFakeBoldText(true);
    resetLabel.setTextSize(0, 35.0F * this.scale);
    topBar.addView(resetLabel);
    
    RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
    LinearLayout resetContentLayout = new LinearLayout(this.context);
    resetContentLayout.setLayoutParams(contentLayoutParams);
    resetContentLayout.setOrientation(1);
    contentLayoutParams.topMargin = ((int)(120.0F * this.scale));
    resetContentLayout.setGravity(1);
    
    LinearLayout.LayoutParams accountRowParams = new LinearLayout.LayoutParams((int)(506.0F * this.scale), -2);
    LinearLayout accountRow = new LinearLayout(this.context);
    accountRow.setLayoutParams(accountRowParams);
    accountRow.setOrientation(0);
    accountRow.setGravity(16);
    TextView accountLabelText = new TextView(this.context);
    accountLabelText.setTextColor(Color.parseColor("#047fef"));
    accountLabelText.setText("当前账号:");
    accountLabelText.setTextSize(0, 26.0F * this.scale);
    this.accountText.setTextSize(0, 26.0F * this.scale);
    this.accountText.setTextColor(Color.parseColor("#047fef"));
    accountRow.addView(accountLabelText);
    accountRow.addView(this.accountText);
    
    resetContentLayout.addView(accountRow);
    
    // This one params object, 506 x 66 units, is shared by all three input fields, so changing it
    // changes all of them.
    LinearLayout.LayoutParams verifyCodeInputParams = new LinearLayout.LayoutParams((int)(506.0F * this.scale), (int)(66.0F * this.scale));
    verifyCodeInputParams.topMargin = ((int)(10.0F * this.scale));

    this.codeInput.setHint("请输入验证码");
    this.codeInput.setLayoutParams(verifyCodeInputParams);
    this.codeInput.setInputType(81);
    this.codeInput.setMinLines(1);
    this.codeInput.setBackgroundDrawable(new BitmapDrawable());
    this.codeInput.setGravity(16);
    this.codeInput.setPadding((int)(10.0F * this.scale), 0, 0, 0);
    this.codeInput.setTextSize(0, 26.0F * this.scale);
    this.codeInput.setTextColor(Color.rgb(0, 0, 0));
    this.codeInput.setBackgroundResource(ResourceUtil.getIdByName(this.context, "drawable", "game_sdk_inputbox"));
    resetContentLayout.addView(this.codeInput);
    
    this.newPasswordInput.setHint("请输入新密码");
    this.newPasswordInput.setLayoutParams(verifyCodeInputParams);
    // Input type 129 is text with the password variation, so the new password is masked; the
    // confirm field uses the same type.
    this.newPasswordInput.setInputType(129);
    this.newPasswordInput.setMinLines(1);
    this.newPasswordInput.setBackgroundDrawable(new BitmapDrawable());
    this.newPasswordInput.setGravity(16);
    this.newPasswordInput.setPadding((int)(10.0F * this.scale), 0, 0, 0);
    this.newPasswordInput.setTextSize(0, 26.0F * this.scale);
    this.newPasswordInput.setTextColor(Color.rgb(0, 0, 0));
    this.newPasswordInput.setBackgroundResource(ResourceUtil.getIdByName(this.context, "drawable", "game_sdk_inputbox"));
    resetContentLayout.addView(this.newPasswordInput);
    
    this.confirmPasswordInput.setHint("确认新密码");
    this.confirmPasswordInput.setLayoutParams(verifyCodeInputParams);
    this.confirmPasswordInput.setInputType(129);
    this.confirmPasswordInput.setMinLines(1);
    this.confirmPasswordInput.setBackgroundDrawable(new BitmapDrawable());
    this.confirmPasswordInput.setGravity(16);
    this.confirmPasswordInput.setPadding((int)(10.0F * this.scale), 0, 0, 0);
    this.confirmPasswordInput.setTextSize(0, 26.0F * this.scale);
    this.confirmPasswordInput.setTextColor(Color.rgb(0, 0, 0));
    this.confirmPasswordInput.setBackgroundResource(ResourceUtil.getIdByName(this.context, "drawable", "game_sdk_inputbox"));
    resetContentLayout.addView(this.confirmPasswordInput);
    

    // Shared by the save and resend buttons: each is 513 x 65 units with a 15-unit gap above it.
    LinearLayout.LayoutParams okCancelParams = new LinearLayout.LayoutParams((int)(513.0F * this.scale), (int)(65.0F * this.scale));
    okCancelParams.topMargin = ((int)(15.0F * this.scale));
    

    this.saveButton.setLayoutParams(okCancelParams);
    this.saveButton.setGravity(17);
    this.saveButton.setPadding(0, 0, 0, 0);
    this.saveButton.setTextSize(0, 30.0F * this.scale);
    this.saveButton.setTextColor(-1);
    
    this.saveButton.setText("保存");
    this.saveButton.setBackgroundResource(ResourceUtil.getIdByName(this.context, "drawable", "game_sdk_inputbox2"));
    // SaveClickListener3 and ResendClickListener2 receive this popup, so they can reach
    // onSaveClick, onSendCodeClick and countDownTimer through it.
    this.saveButton.setOnTouchListener(new SaveTouchListener(this));
    this.saveButton.setOnClickListener(new SaveClickListener3(this));
    this.resendButton.setLayoutParams(okCancelParams);
    this.resendButton.setGravity(17);
    this.resendButton.setPadding(0, 0, 0, 0);
    this.resendButton.setTextSize(0, 30.0F * this.scale);
    this.resendButton.setTextColor(-1);
    
    this.resendButton.setText("重新获取验证码");
    this.resendButton.setBackgroundResource(ResourceUtil.getIdByName(this.context, "drawable", "game_sdk_inputbox2"));
    this.resendButton.setOnTouchListener(new ResendTouchListener(this));
    // Created before the resend click listener is attached, so the timer already exists the first
    // time that listener runs.
    this.countDownTimer = new ResendCountDownTimer2(this, 60000L, 1000L);
    this.resendButton.setOnClickListener(new ResendClickListener2(this));
    
    resetContentLayout.addView(this.saveButton);
    resetContentLayout.addView(this.resendButton);

    mainView.addView(topBar);
    mainView.addView(resetContentLayout);
    
    return mainView;
  }
  
  /**
   * Checks the phone field with IdCardUtil.isPhoneNumber. It then sends at once if no request is
   * on record, and otherwise only when at least 60 seconds have passed. Example: the last send was
   * at 100 s. A click at 130 s gives 30 and is refused with a toast. A click at 165 s gives 65,
   * sends, and records 165.
   */
  final void onSendCodeClick()
  {
    String phoneNumber = this.phoneInput.getText().toString().trim();
    if (!IdCardUtil.isPhoneNumber(phoneNumber))
    {
      Toast.makeText(this.context, "手机有误", 0).show();
      return;
    }
    // In seconds, to match the 60-second limit below.
    long currentTime = System.currentTimeMillis() / 1000L;
    if (this.lastSendTime == -1L)
    {
      this.lastSendTime = currentTime;
      startSendCode();
      return;
    }
    // a new code may only be requested 60 seconds after the last one
    long timeDiff = System.currentTimeMillis() / 1000L - this.lastSendTime;
    if (timeDiff < 60L)
    {
      Toast.makeText(this.context, "请在60秒后重新发送", 0).show();
      return;
    }
    this.lastSendTime = currentTime;
    startSendCode();
  }
  

  private void startSendCode()
  {
    // Runs SendCodeTask on a new thread so the UI thread isn't held while it works; the task gets
    // this popup and the phone field.
    Runnable sendCodeRunnable = new SendCodeTask(this, phoneInput);
    new Thread(sendCodeRunnable).start();
  }
  
  /**
   * Validates in order: the code is not empty, the new password passes IdCardUtil.isValidPassword,
   * and the confirmation is equal. It stops at the first failure with a toast, so startSave only
   * runs when all three hold. Both passwords are trimmed before the comparison, so surrounding
   * spaces are ignored.
   */
  final void onSaveClick()
  {
    String newPassword = this.newPasswordInput.getText().toString().trim();
    String confirmPassword = this.confirmPasswordInput.getText().toString().trim();
    if (TextUtils.isEmpty(this.codeInput.getText().toString().trim()))
    {
      Toast.makeText(this.context, "验证码不能为空", 0).show();
      return;
    }
    if (!IdCardUtil.isValidPassword(newPassword))
    {
      Toast.makeText(this.context, "密码长度为6-20位,不含非法字符", 0).show();
      return;
    }
    if (!newPassword.equals(confirmPassword))
    {
      Toast.makeText(this.context, "输入的两次密码不一致", 0).show();
      return;
    }
    startSave();
  }
  
  private void startSave()
  {
    // The task receives the field objects themselves rather than their text, along with this
    // popup.
    Runnable saveRunnable = new ResetPasswordTask(this, phoneInput, codeInput, newPasswordInput, confirmPasswordInput);
    new Thread(saveRunnable).start();
  }
  
  /**
   * Queues a message with the type code as what and the text as obj. ResetPopupHandler casts obj
   * back to String and switches on the code; codes it does not list are ignored.
   */
  public void sendMessage(int type, String content)
  {
    Message message = this.handler.obtainMessage();
    message.what = type;
    message.obj = content;
    this.handler.sendMessage(message);
  }
  
  /**
   * Creates every widget up front, because buildSafetyView and later buildResetView reuse these
   * same instances. It then builds the warning view and shows it right away.
   */
  public ResetPasswordPopup(Context paramContext)
  {
    this.context = paramContext;
    // scale must be set before any build method runs, since every size depends on it.
    DisplayUtils.getInstance();this.scale = DisplayUtils.getDensity(paramContext);
    this.gmCenter = GMcenter.getInstance(this.context);
    this.accountInput = new EditText(this.context);
    this.accountInput.setText("");
    
    this.extraInputB = new EditText(this.context);
    this.extraInputB.setText("");
    this.extraInputC = new EditText(this.context);
    this.extraInputC.setText("");
    this.extraInputD = new EditText(this.context);
    this.extraInputD.setText("");
    this.extraInputA = new Button(this.context);
    this.phoneInput = new EditText(this.context);
    this.extraButtonB = new Button(this.context);
    this.resendButton = new Button(this.context);
    this.noRemindCheck = new CheckBox(this.context);
    this.accountText = new TextView(this.context);
    this.accountText.setText("");
    this.codeInput = new EditText(this.context);
    this.codeInput.setText("");
    this.newPasswordInput = new EditText(this.context);
    this.newPasswordInput.setText("");
    this.confirmPasswordInput = new EditText(this.context);
    this.confirmPasswordInput.setText("");
    this.saveButton = new Button(this.context);
    this.extraInputH = new EditText(this.context);
    
    this.contentView = buildSafetyView();
    showResetPopup();
  }
  
  /**
   * Shows whatever contentView currently holds, centred on screen.
   */
  private void showResetPopup() {
    TextView emptyView = new TextView(this.context);
    showPopupAt(emptyView);
  }
  
  private void showPopupAt(TextView anchor) {
    // An existing window is reused with its old content. This is why refresh and the handler set
    // the field to null, so a new content view gets a new window.
    if (this.popupWindow == null) {
      this.popupWindow = new PopupWindow(this.contentView, (int)(this.popupWidth * this.scale), (int)(this.popupHeight * this.scale));
    }
    
    this.popupWindow.setFocusable(true);
    this.popupWindow.setOutsideTouchable(false);
    // Soft input mode 16 resizes the window when the keyboard appears, which keeps the fields
    // visible.
    this.popupWindow.setSoftInputMode(16);
    this.popupWindow.setAnimationStyle(ResourceUtil.getIdByName(this.context, "style", "game_sdk_MyAnim"));
    this.popupWindow.update();
    // Gravity 17 centres the window with no offset.
    this.popupWindow.showAtLocation(anchor, 17, 0, 0);
  }
  
  /**
   * Builds the warning screen: a title, an explanation, a button that opens the phone-binding
   * dialog, and a no-remind checkbox with its label. These sit in a PopWindowLayout 427 units
   * tall, placed 62 units down inside a full-size RelativeLayout.
   */
  private View buildSafetyView() {
    LinearLayout rootLayout = new LinearLayout(this.context);
    RelativeLayout layout = new RelativeLayout(this.context);
    layout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
    

    PopWindowLayout mainView = new PopWindowLayout(this.context, this.scale, false, false, true, new ResetViewCallback(this));
    RelativeLayout.LayoutParams mainViewParams = new RelativeLayout.LayoutParams(-1, (int)(427.0F * this.scale));
    mainView.setLayoutParams(mainViewParams);
    mainViewParams.topMargin = ((int)(62.0F * this.scale));
    

    RelativeLayout.LayoutParams topBarParams = new RelativeLayout.LayoutParams(-1, -2);
    LinearLayout topBar = new LinearLayout(this.context);
    topBar.setLayoutParams(topBarParams);
    topBar.setOrientation(0);
    topBarParams.topMargin = ((int)(50.0F * this.scale));
    topBar.setGravity(1);
    TextView titleText = new TextView(this.context);
    titleText.setTextColor(-1);
    titleText.setText("安全提醒");
    titleText.getPaint().setFakeBoldText(true);
    titleText.setTextSize(0, 35.0F * this.scale);
    topBar.addView(titleText);
    
    RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
    LinearLayout contentLayout = new LinearLayout(this.context);
    contentLayout.setLayoutParams(contentLayoutParams);
    contentLayout.setOrientation(1);
    contentLayoutParams.topMargin = ((int)(130.0F * this.scale));
    contentLayout.setGravity(1);
    
    TextView warningText = new TextView(this.context);
    warningText.setTextColor(-1);
    warningText.setText("您的账号安全等级低。避免游戏账号和装备\n被盗，建议您把游戏账号绑定您的手机号码");
    warningText.setTop((int)(40.0F * this.scale));
    warningText.setGravity(1);
    warningText.setTextSize(0, 20.0F * this.scale);
    contentLayout.addView(warningText);
    
    LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams((int)(513.0F * this.scale), (int)(65.0F * this.scale));
    buttonParams.topMargin = ((int)(90.0F * this.scale));
    
    Button bindButton = new Button(this.context);
    bindButton.setLayoutParams(buttonParams);
    bindButton.setPadding(0, 0, 0, 0);
    bindButton.setGravity(17);
    bindButton.setTextSize(0, 30.0F * this.scale);
    bindButton.setBackgroundResource(ResourceUtil.getIdByName(this.context, "drawable", "game_sdk_inputbox2"));
    
    bindButton.setTextColor(-1);
    bindButton.getPaint().setFakeBoldText(true);
    bindButton.setText("去绑定手机号");
    // BindClickListener opens PhoneBindDialog; closing that dialog also dismisses this popup
    // through DismissListener.
    bindButton.setOnClickListener(new BindClickListener(this));
    contentLayout.addView(bindButton);
    
    RelativeLayout.LayoutParams checkboxLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
    checkboxLayoutParams.rightMargin = ((int)(10.0F * this.scale));
    LinearLayout checkboxLayout = new LinearLayout(this.context);
    checkboxLayout.setLayoutParams(checkboxLayoutParams);
    checkboxLayout.setOrientation(0);
    checkboxLayout.setGravity(1);
    LinearLayout.LayoutParams checkboxParams = new LinearLayout.LayoutParams((int)(40.0F * this.scale), (int)(40.0F * this.scale));
    // The 460-unit left margin pushes the checkbox toward the right end of its row.
    checkboxParams.leftMargin = ((int)(460.0F * this.scale));
    
    this.noRemindCheck.setLayoutParams(checkboxParams);
    this.noRemindCheck.setPadding(0, 0, 0, 0);
    // An empty drawable hides the stock check mark, so only the background resource shows.
    this.noRemindCheck.setButtonDrawable(new BitmapDrawable());
    this.noRemindCheck.setBackgroundResource(ResourceUtil.getIdByName(this.context, "drawable", "game_sdk_unpaychecked"));
    this.noRemindCheck.setOnClickListener(new NoRemindClickListener(this));
    checkboxLayout.addView(this.noRemindCheck);
    
    new LinearLayout.LayoutParams((int)(200.0F * this.scale), (int)(40.0F * this.scale));
    
    TextView checkboxLabel = new TextView(this.context);
    checkboxLabel.setText("不再提醒");
    checkboxLabel.setMinLines(1);
    checkboxLabel.setTextSize(0, 25.0F * this.scale);
    checkboxLabel.setTextColor(Color.rgb(5, 117, 251));
    checkboxLabel.setGravity(3);
    checkboxLayout.addView(checkboxLabel);
    
    contentLayout.addView(checkboxLayout);
    
    mainView.addView(topBar);
    mainView.addView(contentLayout);
    
    layout.addView(mainView);
    return layout;
  }

  /**
   * Clears the send timestamp, so the next onSendCodeClick sends at once without the 60-second
   * wait.
   */
  @Override
  public void allowResend()
  {
    this.lastSendTime = -1;
  }
}
