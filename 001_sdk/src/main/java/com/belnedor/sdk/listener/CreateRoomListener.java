/*
 * Reports room creation as code and data, or an error.
 */
package com.belnedor.sdk.listener;

public interface CreateRoomListener {
	public void onSuccess(int errcode, String data);

	public void onFailure(int errcode, String errmsg);
}
