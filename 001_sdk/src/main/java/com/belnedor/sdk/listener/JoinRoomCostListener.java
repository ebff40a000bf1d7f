/*
 * Reports a room-joining cost with data, or an error.
 */
package com.belnedor.sdk.listener;

public interface JoinRoomCostListener {
	public void onSuccess(int cost, String data);

	public void onFailure(int errcode, String errmsg);

}
