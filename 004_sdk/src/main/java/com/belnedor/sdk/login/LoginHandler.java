/*
 * Handles login-flow messages: 1 finishes a successful login, 2018 fills the account field from a
 * dropdown pick, -4 closes the popup and reports success, and -1 reports failure with a toast.
 */
package com.belnedor.sdk.login;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.toast.GameToast;

class LoginHandler extends Handler {
	final LoginPopup owner;

	LoginHandler(LoginPopup owner2) {
		owner = owner2;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			GMcenter.getInstance(owner.context).setUsername(
					owner.accountInput.getText().toString());
			owner.loginListener.loginSuccessed("1");
			// Stores the last login in prefs "abc" as account, password and login type "1";
			// LoginRequestRunnable reads the type back to choose its request action.
			SharedPreferences spref = owner.context.getSharedPreferences(
					"abc", 0);
			Editor preferences = spref.edit();
			preferences.putString("u", owner.accountInput.getText().toString());
			preferences.putString("p", owner.passwordInput.getText()
					.toString());
			preferences.putString("logintype", "1");
			preferences.commit();
			// A matching saved account gets its password slot overwritten; a null savedAccounts
			// counts as zero entries, so slot 0 is used.
			boolean isAdd = false;
			int list_size = 0;
			if (owner.savedAccounts != null) {
				list_size = owner.savedAccounts.size();
				for (int i = 0; i < list_size; i++) {
					if (((String) owner.savedAccounts.get(i)).equals(owner.accountInput.getText().toString())) {
						isAdd = true;
						Editor pref = spref.edit();
						pref.putString("password_" + i, owner.passwordInput
								.getText().toString());
						pref.commit();
					}
				}
			}
			// Appending uses the current size as the index and stores size + 1 as the count, e.g.
			// two saved accounts give username_2, password_2 and userrnums 3.
			if (!isAdd) {
				Editor pref = spref.edit();
				pref.putString("username_" + list_size, owner.accountInput
						.getText().toString());
				pref.putString("password_" + list_size, owner.passwordInput
						.getText().toString());
				pref.putInt("userrnums", list_size * 1 + 1);
				pref.commit();
			}
			GMcenter.getInstance(owner.context).setIsLogin(1);
			GMcenter.getInstance(owner.context).hideFloatingView();
			GMcenter.getInstance(owner.context).showFloatingView();
			GameToast.getInstance(owner.context).showMessage(
					"欢迎回来," + spref.getString("u", null));

			if (owner.popupWindow != null) {
				owner.popupWindow.dismiss();
			}
			// The reset-password popup opens when ISNOTIPS is unset and isCheck is 0, or when
			// ISNOTIPS holds anything but "1".
			String isnotips = GMcenter.getInstance(owner.context).getISNOTIPS();
			if (isnotips == null) {
				if (GMcenter.getConfigInfo().getIsCheck() == 0) {
					new ResetPasswordPopup(owner.context);
				}
			} else {
				if (!isnotips.equals("1")) {
					new ResetPasswordPopup(owner.context);
				}
			}
			break;
		case 2018:
			owner.fillAccount(msg.obj.toString());
			break;
		case -4:
			owner.popupWindow.dismiss();
			owner.loginListener.loginSuccessed("1");
			break;
		case -1:
			owner.loginListener.loginSuccessed("-1");
			Toast.makeText(owner.context, "账号或密码有误", 0).show();
			break;
		}
	}
}
