/*
 * Shows a security reminder popup and, once a verification code has been sent, replaces it with a
 * password reset form. The constructor creates every widget, sizes the popup from three GMcenter
 * config flags, builds the reminder view and shows it at once. Small listener classes hold this
 * panel as owner and reach its package-visible fields, such as SubmitClickListener, which routes
 * the save button to validateReset. Request results come back through onSuccess and onError, which
 * clear the matching in-flight flag and post a message code to handler. ResetMessageHandler then
 * shows a toast and either calls refreshPage or dismisses the popup and calls checkLogin.
 * lastSendTime, resetShown and the in-flight flags are the state these calls share.
 */
package com.belnedor.sdk.ui;

import android.app.Activity;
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

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceUtils;
import com.belnedor.sdk.util.AccountRequest;
import com.belnedor.sdk.util.DisplayUtil;
import com.belnedor.sdk.util.CallbackHolder;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;
import com.belnedor.sdk.util.IdCardUtil;

import org.json.JSONObject;

public class AccountSecurityPanel implements CallbackHolder.ResultCallback {
   /**
    * These fields are package-private because ButtonTouchListener, CheckBoxClickListener,
    * PopupCallback and ResetMessageHandler read activity, noRemindCheckBox, popupWindow and center
    * directly through their owner reference.
    */
   Activity activity;
   Button spareButton;
   CheckBox noRemindCheckBox;
   PopupWindow popupWindow;
   GMcenter center;

   /**
    * Widgets are created here rather than inside the builders so that buildResetView, refreshPage
    * and the request methods all read the same instances. The constructor ends by showing the
    * popup, so constructing the panel is enough to display it.
    */
   public AccountSecurityPanel(Activity activity) {
      this.activity = activity;
      // Every size below is in design units multiplied by this scale. For example, popupWidth 748
      // at scale 1.5 gives a window 1122 px wide.
      this.density = DisplayUtil.getScreenScale(this.activity);
      this.center = GMcenter.getInstance(this.activity);
      this.accountInput = new EditText(this.activity);
      this.accountInput.setText("");
      this.emailInput = new EditText(this.activity);
      this.emailInput.setText("");
      this.userNameInput = new EditText(this.activity);
      this.userNameInput.setText("");
      this.userInput = new EditText(this.activity);
      this.userInput.setText("");
      this.phoneInput = new EditText(this.activity);
      this.spareButton = new Button(this.activity);
      this.resendCodeButton = new Button(this.activity);
      this.codeInput = new EditText(this.activity);
      this.newPasswordInput = new EditText(this.activity);
      this.confirmPasswordInput = new EditText(this.activity);
      this.saveButton = new Button(this.activity);
      this.accountLabel = new TextView(this.activity);
      this.noRemindCheckBox = new CheckBox(this.activity);
      // The full height is only kept when both the phone binding and the real-name prompts are shown
      if(this.center.getConfigInfo().getIsCheck() != 0 || this.center.getConfigInfo().getIsShiming() != 0 || this.center.getConfigInfo().getIsOpenShiming() <= 1) {
         // With isCheck 0, isShiming 0 and isOpenShiming 2 the condition is false and the height
         // stays at 660 units. isOpenShiming 1 alone drops it to 580, which is 1160 px at scale 2.
         this.popupHeight = 580;
      }

      // contentView must be assigned before the popup is shown, because showPopupWindow passes it
      // to the PopupWindow constructor.
      this.contentView = this.buildSafetyView();
      this.showPopupIfActive();
   }

   /**
    * Does nothing while the activity is finishing. The new TextView is only passed as the parent
    * view for showAtLocation. Any exception from showing is swallowed, so the panel then has no
    * visible popup instead of crashing the caller.
    */
   private void showPopupIfActive() {
      if(!this.activity.isFinishing()) {
         TextView v = new TextView(this.activity);

         try {
            this.showPopupWindow(v);
         } catch (Exception ignored) {
            ;
         }

      }
   }

   private void showPopupWindow(TextView v) {
      // An existing window is reused. refreshPage and the 3001 and 4001 handler paths set
      // popupWindow to null so that the next show wraps the current contentView; without that, the
      // old window and its old content would be shown again.
      if(this.popupWindow == null) {
         this.popupWindow = new PopupWindow(this.contentView, (int)((float)this.popupWidth * this.density), (int)((float)this.popupHeight * this.density));
      }

      this.popupWindow.setFocusable(true);
      this.popupWindow.setOutsideTouchable(false);
      // 16 is SOFT_INPUT_ADJUST_RESIZE, so the popup resizes when the soft keyboard opens over the
      // input fields.
      this.popupWindow.setSoftInputMode(16);
      this.popupWindow.setAnimationStyle(ResourceUtils.getIdentifier2(this.activity, "style", "game_sdk_MyAnim"));
      this.popupWindow.update();

      try {
         // 17 is Gravity.CENTER, which centres the popup on screen with no offset.
         this.popupWindow.showAtLocation(v, 17, 0, 0);
      } catch (Exception ignored) {
         ;
      }

   }

   /**
    * Builds the reminder view: a full-size RelativeLayout holding a PopWindowLayout with a title
    * row and a vertical column. The phone-binding tip and button are added only when isCheck is 0.
    * The real-name tip and button are added only when isShiming is 0 and isOpenShiming is above 1.
    * The no-remind checkbox row is always added.
    */
   private View buildSafetyView() {
      RelativeLayout rlLayout = new RelativeLayout(this.activity);
      rlLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
      PopWindowLayout PopLayout = new PopWindowLayout(this.activity, this.density, false, false, true, new PopWindowHandler(this));
      RelativeLayout.LayoutParams popParams;
      if(this.center.getConfigInfo().getIsCheck() == 0 && this.center.getConfigInfo().getIsShiming() == 0 && this.center.getConfigInfo().getIsOpenShiming() > 1) {
         popParams = new RelativeLayout.LayoutParams(-1, (int)(660.0F * this.density));
      } else {
         popParams = new RelativeLayout.LayoutParams(-1, (int)(660.0F * this.density));
      }

      PopLayout.setLayoutParams(popParams);
      // Setting the margin after setLayoutParams still takes effect, because the view keeps a
      // reference to this same params object. The same holds for topinputParams and inputParams
      // below.
      popParams.topMargin = (int)(48.0F * this.density);
      RelativeLayout.LayoutParams topinputParams = new RelativeLayout.LayoutParams(-1, -2);
      LinearLayout llytTopInput = new LinearLayout(this.activity);
      llytTopInput.setLayoutParams(topinputParams);
      llytTopInput.setOrientation(0);
      topinputParams.topMargin = (int)(48.0F * this.density);
      llytTopInput.setGravity(1);
      TextView tv_topinput = new TextView(this.activity);
      tv_topinput.setTextColor(-1);
      tv_topinput.setText("安全提醒");
      tv_topinput.getPaint().setFakeBoldText(true);
      tv_topinput.setTextSize(0, 48.0F * this.density);
      llytTopInput.addView(tv_topinput);
      RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(-1, -2);
      LinearLayout llytInput = new LinearLayout(this.activity);
      llytInput.setLayoutParams(inputParams);
      llytInput.setOrientation(1);
      // When both prompts are shown, the column starts 144 units from the top; otherwise it starts
      // at 180, which is 36 px lower at scale 1.
      if(this.center.getConfigInfo().getIsCheck() == 0 && this.center.getConfigInfo().getIsShiming() == 0 && this.center.getConfigInfo().getIsOpenShiming() > 1) {
         inputParams.topMargin = (int)(144.0F * this.density);
      } else {
         inputParams.topMargin = (int)(180.0F * this.density);
      }

      llytInput.setGravity(1);
      TextView tv_input_tip1 = new TextView(this.activity);
      tv_input_tip1.setTextColor(-1);
      tv_input_tip1.setText("您的账号安全等级低。避免游戏账号和装备\n被盗,建议您把游戏账号绑定您的手机号码");
      tv_input_tip1.setTop((int)(56.0F * this.density));
      tv_input_tip1.setGravity(1);
      tv_input_tip1.setTextSize(0, 30.0F * this.density);
      if(this.center.getConfigInfo().getIsCheck() == 0) {
         llytInput.addView(tv_input_tip1);
      }

      TextView tv_input_tip = new TextView(this.activity);
      tv_input_tip.setTextColor(-1);
      tv_input_tip.setText("\n根据文化部的规定，用户必须进行实名认证\n，方可充值以及保存游戏进度");
      tv_input_tip.setTop((int)(56.0F * this.density));
      tv_input_tip.setGravity(1);
      tv_input_tip.setTextSize(0, 30.0F * this.density);
      if(this.center.getConfigInfo().getIsShiming() == 0 && this.center.getConfigInfo().getIsOpenShiming() > 1) {
         llytInput.addView(tv_input_tip);
      }

      LinearLayout.LayoutParams bindingPhoneParams = new LinearLayout.LayoutParams((int)(660.0F * this.density), (int)(72.0F * this.density));
      bindingPhoneParams.topMargin = (int)(36.0F * this.density);
      Button btnBindingPhone = new Button(this.activity);
      btnBindingPhone.setLayoutParams(bindingPhoneParams);
      btnBindingPhone.setPadding(0, 0, 0, 0);
      btnBindingPhone.setGravity(17);
      btnBindingPhone.setTextSize(0, 36.0F * this.density);
      btnBindingPhone.setBackgroundResource(ResourceUtils.getIdentifier2(this.activity, "drawable", "game_sdk_inputbox2"));
      btnBindingPhone.setTextColor(-1);
      btnBindingPhone.getPaint().setFakeBoldText(true);
      btnBindingPhone.setText("去绑定手机号");
      btnBindingPhone.setOnClickListener(new BindPhoneClickListener(this));
      if(this.center.getConfigInfo().getIsCheck() == 0) {
         llytInput.addView(btnBindingPhone);
      }

      LinearLayout.LayoutParams changeAccountParams = new LinearLayout.LayoutParams((int)(660.0F * this.density), (int)(72.0F * this.density));
      changeAccountParams.topMargin = (int)(36.0F * this.density);
      Button btnChangeAccount = new Button(this.activity);
      btnChangeAccount.setLayoutParams(changeAccountParams);
      btnChangeAccount.setPadding(0, 0, 0, 0);
      btnChangeAccount.setGravity(17);
      btnChangeAccount.setTextSize(0, 36.0F * this.density);
      btnChangeAccount.setBackgroundResource(ResourceUtils.getIdentifier2(this.activity, "drawable", "game_sdk_inputbox2"));
      btnChangeAccount.setTextColor(-1);
      btnChangeAccount.getPaint().setFakeBoldText(true);
      btnChangeAccount.setText("实名认证");
      btnChangeAccount.setOnClickListener(new ChangeAccountClickListener(this));
      if(this.center.getConfigInfo().getIsShiming() == 0 && this.center.getConfigInfo().getIsOpenShiming() > 1) {
         llytInput.addView(btnChangeAccount);
      }

      RelativeLayout.LayoutParams mCheckBoxParams = new RelativeLayout.LayoutParams(-1, -2);
      mCheckBoxParams.rightMargin = (int)(24.0F * this.density);
      LinearLayout llyt_layout = new LinearLayout(this.activity);
      llyt_layout.setLayoutParams(mCheckBoxParams);
      llyt_layout.setOrientation(0);
      llyt_layout.setGravity(16);
      // The checkbox is 50 by 50 units, and its 500-unit left margin pushes it right along the
      // row, ahead of the label.
      LinearLayout.LayoutParams myCheckBoxParams = new LinearLayout.LayoutParams((int)(50.0F * this.density), (int)(50.0F * this.density));
      myCheckBoxParams.leftMargin = (int)(500.0F * this.density);
      myCheckBoxParams.topMargin = (int)(10.0F * this.density);
      this.noRemindCheckBox.setLayoutParams(myCheckBoxParams);
      this.noRemindCheckBox.setPadding(0, 0, 0, 0);
      this.noRemindCheckBox.setGravity(16);
      // An empty BitmapDrawable replaces the standard check mark, so the background image, swapped
      // by CheckBoxClickListener, is the only visible sign of the checked state.
      this.noRemindCheckBox.setButtonDrawable(new BitmapDrawable());
      this.noRemindCheckBox.setBackgroundResource(ResourceUtils.getIdentifier2(this.activity, "drawable", "game_sdk_unpaychecked"));
      this.noRemindCheckBox.setOnClickListener(new CheckBoxClickListener(this));
      llyt_layout.addView(this.noRemindCheckBox);
      TextView textview = new TextView(this.activity);
      LinearLayout.LayoutParams myCheckParams = new LinearLayout.LayoutParams(-2, -2);
      myCheckParams.topMargin = (int)(10.0F * this.density);
      textview.setLayoutParams(myCheckParams);
      textview.setText("不再提醒");
      textview.setGravity(16);
      textview.setSingleLine(true);
      textview.setTextSize(0, 30.0F * this.density);
      textview.setTextColor(this.activity.getResources().getColorStateList(ResourceUtils.getIdentifier2(this.activity, "drawable", "game_sdk_base_white")));
      textview.setGravity(3);
      llyt_layout.addView(textview);
      // The checkbox row is added last, so it sits below whichever prompts and buttons the config
      // flags allowed.
      llytInput.addView(llyt_layout);
      PopLayout.addView(llytTopInput);
      PopLayout.addView(llytInput);
      rlLayout.addView(PopLayout);
      return rlLayout;
   }

   /**
    * Each result type first clears its in-flight flag so the user can act again, and returns early
    * on null or empty data. It then decodes the payload with Utils.jsonDecoder and treats a JSON
    * code of 1 as success. Outcomes go to handler as message codes, not to views directly, so the
    * toasts and popup changes run on the looper that handler was created on.
    */
   @Override
   public void onSuccess(int type, Object data) {
      boolean code;
      String errorString;
      switch(type) {
         case 10:
            this.codeSending = false;
            if(data == null || data.toString().length() <= 0) {
               return;
            }

            try {
               errorString = Utils.jsonDecoder(data.toString());
               if(errorString != null) {
                  JSONObject jObject = new JSONObject(errorString);
                  code = jObject.getInt("code") == 1;
                  if(code) {
                     this.postMessage(2001, "验证码已发送到" + this.phoneInput.getText().toString());
                  } else {
                     // Resetting lastSendTime to -1 lets sendCode accept the next tap at once
                     // instead of making the user wait 60 seconds after a failed send.
                     this.lastSendTime = -1L;
                     this.postMessage(2002, "验证码发送失败");
                  }
                  break;
               }

               // A null result from jsonDecoder counts as a failed send, with the same reset and
               // toast.
               this.lastSendTime = -1L;
               this.postMessage(2002, "验证码发送失败");
            } catch (Exception ex) {
               // A parse error still resets the throttle, but posts no message, so no toast
               // appears.
               this.lastSendTime = -1L;
               ex.printStackTrace();
            }
            break;
         case 11:
            // Unlike type 10, a null decode or a parse error here posts nothing, and the user sees
            // no feedback.
            this.passwordSubmitting = false;
            if(data == null || data.toString().length() <= 0) {
               return;
            }

            try {
               errorString = Utils.jsonDecoder(data.toString());
               if(errorString != null) {
                  JSONObject jObject = new JSONObject(errorString);
                  code = jObject.getInt("code") == 1;
                  if(code) {
                     this.postMessage(3001, "密码已重置");
                  } else {
                     this.postMessage(3002, "密码重置失败");
                  }
               }
            } catch (Exception ex) {
               ex.printStackTrace();
            }
            break;
         case 12:
            // Type 12 follows the same pattern, posting 4001 on success and 4002 on failure.
            this.nameSubmitting = false;
            if(data == null || data.toString().length() <= 0) {
               return;
            }

            try {
               String e = Utils.jsonDecoder(data.toString());
               if(e != null) {
                  JSONObject accountObj = new JSONObject(e);
                  code = accountObj.getInt("code") == 1;
                  if(code) {
                     this.postMessage(4001, "用户名已发送到您的" + this.passwordInput.getText().toString().trim());
                  } else {
                     this.postMessage(4002, "找回账号失败");
                  }
               }
            } catch (Exception ex) {
               ex.printStackTrace();
            }
      }

   }

   /**
    * Only clears the in-flight flag. No message is posted, and lastSendTime is left as it was, so
    * after a failed type 10 request sendCode still applies the 60-second wait.
    */
   @Override
   public void onError(int type, int errorCode) {
      switch(type) {
         case 10:
            this.codeSending = false;
            break;
         case 11:
            this.passwordSubmitting = false;
            break;
         case 12:
            this.nameSubmitting = false;
      }

   }

   /**
    * Builds the reset form: a title, a current-account row showing accountLabel, the code, new
    * password and confirmation inputs, and the save and resend buttons. Its PopWindowLayout gets a
    * PopupCallback, so closing it dismisses the popup, and going back also calls checkLogin.
    */
   public View buildResetView() {
      PopWindowLayout PopLayout = new PopWindowLayout(this.activity, this.density, true, true, true, new PopupCallback(this));
      PopLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, (int)(660.0F * this.density)));
      RelativeLayout.LayoutParams topinputParams = new RelativeLayout.LayoutParams(-1, -2);
      LinearLayout llytTopInput = new LinearLayout(this.activity);
      llytTopInput.setLayoutParams(topinputParams);
      llytTopInput.setOrientation(0);
      topinputParams.topMargin = (int)(48.0F * this.density);
      llytTopInput.setGravity(1);
      TextView tv_topinput = new TextView(this.activity);
      tv_topinput.setTextColor(-1);
      tv_topinput.setText("重置密码");
      tv_topinput.getPaint().setFakeBoldText(true);
      tv_topinput.setTextSize(0, 48.0F * this.density);
      llytTopInput.addView(tv_topinput);
      RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(-1, -2);
      LinearLayout llytInput = new LinearLayout(this.activity);
      llytInput.setLayoutParams(inputParams);
      llytInput.setOrientation(1);
      inputParams.topMargin = (int)(144.0F * this.density);
      llytInput.setGravity(1);
      LinearLayout.LayoutParams botinputParams = new LinearLayout.LayoutParams((int)(660.0F * this.density), -2);
      LinearLayout llytBotInput = new LinearLayout(this.activity);
      llytBotInput.setLayoutParams(botinputParams);
      llytBotInput.setOrientation(0);
      llytBotInput.setGravity(16);
      TextView tvTitle2 = new TextView(this.activity);
      tvTitle2.setTextColor(Color.parseColor("#047fef"));
      tvTitle2.setText("当前账号:");
      tvTitle2.setTextSize(0, 30.0F * this.density);
      this.accountLabel.setTextSize(0, 30.0F * this.density);
      this.accountLabel.setTextColor(Color.parseColor("#047fef"));
      llytBotInput.addView(tvTitle2);
      llytBotInput.addView(this.accountLabel);
      llytInput.addView(llytBotInput);
      // The three inputs share this one params object, so each is 660 by 72 units with a 10-unit
      // top gap.
      LinearLayout.LayoutParams provinceParams = new LinearLayout.LayoutParams((int)(660.0F * this.density), (int)(72.0F * this.density));
      provinceParams.topMargin = (int)(10.0F * this.density);
      this.codeInput.setHint("请输入验证码");
      this.codeInput.setLayoutParams(provinceParams);
      this.codeInput.setInputType(81);
      this.codeInput.setSingleLine(true);
      this.codeInput.setBackground(new BitmapDrawable());
      this.codeInput.setGravity(16);
      this.codeInput.setPadding((int)(10.0F * this.density), 0, 0, 0);
      this.codeInput.setTextSize(0, 26.0F * this.density);
      this.codeInput.setTextColor(Color.rgb(0, 0, 0));
      this.codeInput.setBackgroundResource(ResourceUtils.getIdentifier2(this.activity, "drawable", "game_sdk_inputbox"));
      llytInput.addView(this.codeInput);
      this.newPasswordInput.setHint("请输入新密码");
      this.newPasswordInput.setLayoutParams(provinceParams);
      // 129 is TYPE_CLASS_TEXT combined with TYPE_TEXT_VARIATION_PASSWORD, so the typed characters
      // are masked.
      this.newPasswordInput.setInputType(129);
      this.newPasswordInput.setSingleLine(true);
      this.newPasswordInput.setBackground(new BitmapDrawable());
      this.newPasswordInput.setGravity(16);
      this.newPasswordInput.setPadding((int)(10.0F * this.density), 0, 0, 0);
      this.newPasswordInput.setTextSize(0, 26.0F * this.density);
      this.newPasswordInput.setTextColor(Color.rgb(0, 0, 0));
      this.newPasswordInput.setBackgroundResource(ResourceUtils.getIdentifier2(this.activity, "drawable", "game_sdk_inputbox"));
      llytInput.addView(this.newPasswordInput);
      this.confirmPasswordInput.setHint("确认新密码");
      this.confirmPasswordInput.setLayoutParams(provinceParams);
      this.confirmPasswordInput.setInputType(129);
      this.confirmPasswordInput.setSingleLine(true);
      this.confirmPasswordInput.setBackground(new BitmapDrawable());
      this.confirmPasswordInput.setGravity(16);
      this.confirmPasswordInput.setPadding((int)(10.0F * this.density), 0, 0, 0);
      this.confirmPasswordInput.setTextSize(0, 26.0F * this.density);
      this.confirmPasswordInput.setTextColor(Color.rgb(0, 0, 0));
      this.confirmPasswordInput.setBackgroundResource(ResourceUtils.getIdentifier2(this.activity, "drawable", "game_sdk_inputbox"));
      llytInput.addView(this.confirmPasswordInput);
      // The save and resend buttons share these params, so both are 513 by 65 units with a 15-unit
      // top gap.
      LinearLayout.LayoutParams returnlistParams = new LinearLayout.LayoutParams((int)(513.0F * this.density), (int)(65.0F * this.density));
      returnlistParams.topMargin = (int)(15.0F * this.density);
      this.saveButton.setLayoutParams(returnlistParams);
      this.saveButton.setGravity(17);
      this.saveButton.setPadding(0, 0, 0, 0);
      this.saveButton.setTextSize(0, 30.0F * this.density);
      this.saveButton.setTextColor(-1);
      this.saveButton.setText("保存");
      this.saveButton.setBackgroundResource(ResourceUtils.getIdentifier2(this.activity, "drawable", "game_sdk_inputbox2"));
      this.saveButton.setOnTouchListener(new ButtonTouchListener(this));
      this.saveButton.setOnClickListener(new SubmitClickListener(this));
      this.resendCodeButton.setLayoutParams(returnlistParams);
      this.resendCodeButton.setGravity(17);
      this.resendCodeButton.setPadding(0, 0, 0, 0);
      this.resendCodeButton.setTextSize(0, 30.0F * this.density);
      this.resendCodeButton.setTextColor(-1);
      this.resendCodeButton.setText("重新获取验证码");
      this.resendCodeButton.setBackgroundResource(ResourceUtils.getIdentifier2(this.activity, "drawable", "game_sdk_inputbox2"));
      this.resendCodeButton.setOnTouchListener(new InputBoxTouchListener(this));
      // The timer is given a 60000 ms span with 1000 ms ticks, the same 60 seconds that sendCode
      // enforces between sends.
      this.countDownTimer = new CodeCountDownTimer(this, 60000L, 1000L);
      this.resendCodeButton.setOnClickListener(new SendCodeClickListener(this));
      llytInput.addView(this.saveButton);
      llytInput.addView(this.resendCodeButton);
      PopLayout.addView(llytTopInput);
      PopLayout.addView(llytInput);
      return PopLayout;
   }

   /**
    * Called from ResetMessageHandler on the first successful code send. lastSendTime is reset so a
    * resend on the new form is not blocked by the send that just succeeded. The old window is
    * dismissed and dropped so showPopupWindow builds a new one. The account text is copied into
    * accountLabel before the form is built and shown.
    */
   final void refreshPage() {
      this.lastSendTime = -1L;
      if(this.popupWindow != null) {
         if(this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
         }

         this.popupWindow = null;
      }

      this.accountLabel.setText(this.accountInput.getText().toString().trim());
      this.contentView = this.buildResetView();
      this.showPopupIfActive();
   }

   /**
    * The throttle works in whole seconds. If the last send was at 1000 s, a tap at 1045 gives 45,
    * which is less than 60, so the user gets a toast. A tap at 1060 gives 60, so the code is sent.
    * lastSendTime is set before the reply arrives, so repeated taps are throttled even while the
    * request is still pending.
    */
   final void sendCode() {
      String account = this.phoneInput.getText().toString().trim();
      if(!IdCardUtil.isValidEmailOrPhone(account)) {
         ToastUtil.show(this.activity, "手机号码或者邮箱地址有误");
      } else {
         long current = System.currentTimeMillis() / 1000L;
         if(this.lastSendTime == -1L) {
            this.lastSendTime = current;
            this.requestCode();
         } else if(System.currentTimeMillis() / 1000L - this.lastSendTime < 60L) {
            ToastUtil.show(this.activity, "请在60秒后重新发送");
         } else {
            this.lastSendTime = current;
            this.requestCode();
         }

      }
   }

   /**
    * Checks run in order (empty code, password rule, mismatch), and only the first failing check
    * shows a toast. The comparison uses trimmed text, so surrounding spaces do not cause a
    * mismatch.
    */
   final void validateReset() {
      String password = this.newPasswordInput.getText().toString().trim();
      String passwordConfirm = this.confirmPasswordInput.getText().toString().trim();
      if(TextUtils.isEmpty(this.codeInput.getText().toString().trim())) {
         ToastUtil.show(this.activity, "验证码不能为空");
      } else if(!IdCardUtil.isValidPassword(password)) {
         ToastUtil.show(this.activity, "账号为6-20位中/英文+数字,不能是纯数字");
      } else if(!password.equals(passwordConfirm)) {
         ToastUtil.show(this.activity, "输入的两次密码不一致");
      } else {
         this.requestPasswordReset();
      }
   }

   /**
    * obtainMessage takes a Message from the pool and targets it at handler. ResetMessageHandler
    * reads what as the outcome code and obj as the toast text.
    */
   protected void postMessage(int msgWhat, String msgStr) {
      Message msg = this.handler.obtainMessage();
      msg.what = msgWhat;
      msg.obj = msgStr;
      this.handler.sendMessage(msg);
   }

   /**
    * codeSending blocks a second request until onSuccess or onError for type 10 clears it. The
    * phone and account text are passed untrimmed.
    */
   private void requestCode() {
      if(!this.codeSending) {
         AccountRequest.requestCheckCode(this.activity, this, this.phoneInput.getText().toString(), this.accountInput.getText().toString(), "", "");
         this.codeSending = true;
      }

   }

   /**
    * passwordSubmitting blocks duplicate submissions until a type 11 result clears it. Every value
    * sent is trimmed, matching the checks in validateReset.
    */
   private void requestPasswordReset() {
      if(!this.passwordSubmitting) {
         AccountRequest.requestResetPassword(this.activity, this, this.codeInput.getText().toString().trim(), this.phoneInput.getText().toString().trim(), this.newPasswordInput.getText().toString().trim(), this.confirmPasswordInput.getText().toString().trim());
         this.passwordSubmitting = true;
      }

   }

   private EditText userInput;
   private EditText passwordInput;
   private EditText accountInput;
   private EditText emailInput;
   private EditText phoneInput;
   private View contentView;
   private EditText userNameInput;
   private EditText codeInput;
   private Button resendCodeButton;
   private EditText newPasswordInput;
   private EditText confirmPasswordInput;
   private Button saveButton;
   private TextView accountLabel;
   private float density;
   /**
    * Holds the time of the last send in seconds since the epoch; -1 means the next send is not
    * throttled.
    */
   private long lastSendTime = -1L;
   /**
    * Flipped once by ResetMessageHandler, so later successful sends show a toast but do not
    * rebuild the reset form.
    */
   boolean resetShown = false;
   /**
    * popupWidth and popupHeight are in design units; they are multiplied by density only when the
    * PopupWindow is created.
    */
   private int popupWidth = 748;
   private int popupHeight = 660;
   CodeCountDownTimer countDownTimer;
   /**
    * codeSending, passwordSubmitting and nameSubmitting each stay true from the moment a request
    * is made until its result type arrives in onSuccess or onError.
    */
   private boolean codeSending;
   private boolean passwordSubmitting;
   private boolean nameSubmitting;
   /**
    * Field initializers run before the constructor body, so handler exists before any request can
    * post to it.
    */
   protected Handler handler = new ResetMessageHandler(this);
}
