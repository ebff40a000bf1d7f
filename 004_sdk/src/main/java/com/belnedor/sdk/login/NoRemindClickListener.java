/*
 * The box's look follows its checked state as read at click time: checked picks
 * game_sdk_paychecked, otherwise game_sdk_unpaychecked, both looked up by name through
 * ResourceUtil. The choice is stored only later, by ResetViewCallback.
 */
package com.belnedor.sdk.login;

import android.view.View;

import com.belnedor.sdk.center.ResourceUtil;

/** "不再提醒": shows the box ticked or not; closing the notice keeps the choice. */
class NoRemindClickListener implements View.OnClickListener {
	final ResetPasswordPopup owner;

	NoRemindClickListener(ResetPasswordPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		String drawable = owner.noRemindCheck.isChecked() ? "game_sdk_paychecked" : "game_sdk_unpaychecked";
		owner.noRemindCheck.setBackgroundResource(ResourceUtil.getIdByName(owner.context, "drawable", drawable));
	}
}
