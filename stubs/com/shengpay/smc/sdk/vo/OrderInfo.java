// Stand-in for Shengpay's order value object, which no registry serves.
package com.shengpay.smc.sdk.vo;

public class OrderInfo {
	private boolean signFromClient;

	public void setSignFromClient(boolean signFromClient) {
		this.signFromClient = signFromClient;
	}
}
