/*
 * Payment callbacks: success with order and channel order, or going back.
 */
package com.belnedor.sdk.plugin.listen;

public interface PPayListener {
	public void  paySuccessed(String order,String channelOrder);
	public void payGoBack();
}
