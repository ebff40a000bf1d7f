/*
 * Single-method callback that receives a reply as JSON text.
 */
package com.belnedor.sdk.listener;

public interface NetworkListener {
	public void giveJson(String json);
}
