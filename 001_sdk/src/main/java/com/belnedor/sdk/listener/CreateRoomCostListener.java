/*
 * Reports a room-creation cost and session id, or an error.
 */
package com.belnedor.sdk.listener;

public interface CreateRoomCostListener {
	public void onSuccess(int cost, String sessionid);

	public void onFailure(int errcode, String errmsg);
}
