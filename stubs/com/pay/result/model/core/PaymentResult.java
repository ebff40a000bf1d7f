// Stand-in for the Alipay result parser under the package 001_sdk names; the same parser.
package com.pay.result.model.core;

public class PaymentResult extends com.alipay.sdk.pay.demo.PayResult {
	public PaymentResult(String rawResult) {
		super(rawResult);
	}
}
