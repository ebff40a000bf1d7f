// Stand-in for Shengpay's merchant order value object, which no registry serves: the order's fields as JSON.
package com.shengpay.sdpmerchantpaysdk.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfo {
	private final JSONObject order = new JSONObject();

	private void put(String key, String value) {
		try {
			order.put(key, value);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public void setCharset(String charset) {
		put("charset", charset);
	}

	public void setRequestTime(String requestTime) {
		put("requestTime", requestTime);
	}

	public void setCurrency(String currency) {
		put("currency", currency);
	}

	public void setOutMemberRegistIP(String outMemberRegistIP) {
		put("outMemberRegistIP", outMemberRegistIP);
	}

	public void setUserIP(String userIP) {
		put("userIP", userIP);
	}

	public void setAmount(String amount) {
		put("amount", amount);
	}

	public void setMerchantNo(String merchantNo) {
		put("merchantNo", merchantNo);
	}

	public void setNotifyUrl(String notifyUrl) {
		put("notifyUrl", notifyUrl);
	}

	public void setOutMemberId(String outMemberId) {
		put("outMemberId", outMemberId);
	}

	public void setOutMemberRegistTime(String outMemberRegistTime) {
		put("outMemberRegistTime", outMemberRegistTime);
	}

	public void setOutMemberVerifyStatus(String outMemberVerifyStatus) {
		put("outMemberVerifyStatus", outMemberVerifyStatus);
	}

	public void setOutMemberName(String outMemberName) {
		put("outMemberName", outMemberName);
	}

	public void setOutMemberMobile(String outMemberMobile) {
		put("outMemberMobile", outMemberMobile);
	}

	public void setProductName(String productName) {
		put("productName", productName);
	}

	public void setPageUrl(String pageUrl) {
		put("pageUrl", pageUrl);
	}

	public void setSignType(String signType) {
		put("signType", signType);
	}

	public void setSignMsg(String signMsg) {
		put("signMsg", signMsg);
	}

	public void setMerchantOrderNo(String merchantOrderNo) {
		put("merchantOrderNo", merchantOrderNo);
	}

	public JSONObject getOrderJson() {
		return order;
	}
}
