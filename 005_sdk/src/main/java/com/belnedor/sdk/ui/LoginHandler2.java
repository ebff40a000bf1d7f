/*
 * Handles the login dialog's outcome messages on the looper of the thread that created the
 * handler: 1 is a successful login, -1 a rejected one, and 2018 fills the account field. On
 * success it also records the account in the saved-account list and decides whether to open the
 * account security panel.
 */
package com.belnedor.sdk.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.data.SessionStore;
import com.belnedor.sdk.widget.MessageToast;
import com.belnedor.sdk.util.StringUtil;
import com.belnedor.sdk.util.ToastUtil;

class LoginHandler2 extends Handler {
  final LoginDialogFragment dialog;
  
  LoginHandler2(LoginDialogFragment paramLoginDialogFragment) {
    this.dialog = paramLoginDialogFragment;
  }
  
  @Override
  public void handleMessage(Message paramMessage) {
    switch (paramMessage.what) {
    	case 1:
	    	  GMcenter.getInstance(this.dialog.activity).setUsername(this.dialog.accountInput.getText().toString());
	    	  this.dialog.loginListener.loginSuccessed("1");
		      SessionStore.saveUsername(this.dialog.activity, this.dialog.accountInput.getText().toString());
		      SessionStore.savePassword(this.dialog.activity, this.dialog.passwordInput.getText().toString());
		      // The login type is looked up under "<account>_logintype" and falls back to "1" when
		      // nothing is stored for that account.
		      String str = SessionStore.getValue(this.dialog.activity, this.dialog.accountInput.getText().toString() + "_" + "logintype");
		      if (TextUtils.isEmpty(str)) {
		          str = "1";
		      }
		      SessionStore.saveLoginType(this.dialog.activity, str);
		      int i = 0;
		      int j = 0;
		      if (this.dialog.accountList != null) {
			        j = this.dialog.accountList.size();
			        for (int k = 0; k < j; k++) {
			          // A match overwrites that slot's password; the loop keeps going, so every
			          // matching slot is updated.
			          if (((String) this.dialog.accountList.get(k)).equals(this.dialog.accountInput.getText().toString())) {
			        	  i = 1;
			        	  SessionStore.putPref(this.dialog.activity, "password_" + k, this.dialog.passwordInput.getText().toString());
			          }
			        }
		      }
		      // a new account is appended after the saved ones
		      if (i != 1) {
		          // With three saved accounts (j = 3), a new account is stored as username_3 and
		          // password_3, and the count becomes 4.
		          SessionStore.putString(this.dialog.activity, "username_" + j, this.dialog.accountInput.getText().toString());
		          SessionStore.putPref(this.dialog.activity, "password_" + j, this.dialog.passwordInput.getText().toString());
		          SessionStore.saveUserRNums(this.dialog.activity, j * 1 + 1);
		      } 
		      GMcenter.getInstance(this.dialog.activity).setIsLogin(1);
		      MessageToast.getInstance(this.dialog.activity).showMessage("欢迎回来,\r\n" + SessionStore.getUsername(this.dialog.activity));
		      this.dialog.close();
		      String isnotips = GMcenter.getInstance(this.dialog.activity).getISNOTIPS();
		      // With no stored no-tips value, the panel opens when isCheck is 0, or when isShiming
		      // is 0 and isOpenShiming is above 1; with a stored value, it opens unless that value
		      // is "1".
		      if (StringUtil.isEmpty(isnotips)) {
		          int status = this.dialog.loginSettings.getIsCheck();
		          int code = this.dialog.loginSettings.getIsShiming();
		          if ((status == 0) || ((code == 0) && (this.dialog.loginSettings.getIsOpenShiming() > 1))) {
		        	  new AccountSecurityPanel(this.dialog.activity);
		          }
		      }else{
		          if (!isnotips.equals("1")){
		        	  new AccountSecurityPanel(this.dialog.activity);
		          }
		      }
	      break;
      default:
        break;
      case -1:
	      this.dialog.loginListener.loginSuccessed("-1");
	      SessionStore.clearSessionId(this.dialog.activity);
	      ToastUtil.show(this.dialog.activity, "账号或密码有误");
	      break;
      case 2018:
    	  // obj must be non-null here, since toString is called on it directly.
    	  this.dialog.fillAccount(paramMessage.obj.toString());
    	  break;
    } 
  }
}
