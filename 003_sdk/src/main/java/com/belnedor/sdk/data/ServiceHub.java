/*
 * Shares one Context among the SDK's services, creating the login, account and update services on
 * first request and returning the same instance afterwards, while the pay service must be
 * injected. It also builds account info objects filled from saved preferences.
 */
package com.belnedor.sdk.data;

import android.content.Context;

import com.belnedor.sdk.core.service.AccountService;
import com.belnedor.sdk.core.service.LoginService;
import com.belnedor.sdk.core.service.PayService;
import com.belnedor.sdk.core.service.UpdateService;

public class ServiceHub {
	private Context context;

	public Context getContext() {
		return context;
	}

	public ServiceHub(Context context) {
		this.context = context;
	}

	private LoginService loginHelper = null;

	public LoginService getLoginHelper() {
		if (loginHelper == null) {
			loginHelper = new LoginService(context);
		}
		return loginHelper;
	}

	private AccountService accountHelper = null;

	public AccountService getAccountHelper() {
		if (accountHelper == null) {
			accountHelper = new AccountService(context);
		}
		return accountHelper;
	}

	private UpdateService updateHelper = null;

	public UpdateService getUpdateHelper() {
		if (updateHelper == null) {
			updateHelper = new UpdateService(context);
		}
		return updateHelper;
	}

	private PayService payHelper = null;

	// The pay helper is not created lazily; it must be supplied via setPayHelper.
	public PayService getPayHelper() {
		return payHelper;
	}

	public void setPayHelper(PayService payHelper) {
		this.payHelper = payHelper;
	}

	/**
	 * Returns a new AccountInfo2 on each call; because the loader caches its store statically, it
	 * reads the preferences opened on the first load, not ones opened from this hub's Context.
	 */
	public AccountInfo2 createAccountInfo() {
		AccountInfo2 accountInfo = new AccountInfo2(context);

		AccountInfoLoader.loadAccountInfo(context, accountInfo);

		return accountInfo;
	}

}
