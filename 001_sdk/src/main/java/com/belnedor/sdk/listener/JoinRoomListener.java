/*
 * Reports joining a room with cost and room id, or an error.
 */
package com.belnedor.sdk.listener;

public interface JoinRoomListener {
	public void onSuccess(int cost, String roomId);

	public void onFailure(int errcode, String errmsg);

}
