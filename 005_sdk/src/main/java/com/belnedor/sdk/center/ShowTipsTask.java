/*
 * Decides when run whether to open the account security panel, using the same ISNOTIPS and
 * ConfigInfo rule as login message 1. The empty-ISNOTIPS branch opens it on center.mActivity,
 * while the other branch uses the activity given to the constructor.
 */
package com.belnedor.sdk.center;

import android.app.Activity;

import com.belnedor.sdk.ui.AccountSecurityPanel;
import com.belnedor.sdk.util.StringUtil;

class ShowTipsTask implements Runnable {
	final GMcenter center;
	final Activity activity;

	ShowTipsTask(GMcenter mcenter, Activity activity) {
		this.center = mcenter;
		this.activity = activity;
	}

	@Override
	public void run() {
		// ISNOTIPS is read from the instance fetched for activity, not from the stored center.
		String str = GMcenter.getInstance(activity).getISNOTIPS();
		if (StringUtil.isEmpty(str)) {
			int bindMobile = GMcenter.configInfo.getIsCheck();
			int bindEmail = GMcenter.configInfo.getIsShiming();
			if (bindMobile == 0 || (bindEmail == 0 && GMcenter.configInfo.getIsOpenShiming() > 1)) {
				new AccountSecurityPanel(center.mActivity);
			}
		} else if (!(str.equals("1"))) {
			new AccountSecurityPanel(activity);
		}
	}
}
