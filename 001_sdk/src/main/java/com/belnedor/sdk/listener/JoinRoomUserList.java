/*
 * Single callback receiving a type code and a message string.
 */
package com.belnedor.sdk.listener;

public interface JoinRoomUserList {
	void result(int type, String message);
}
