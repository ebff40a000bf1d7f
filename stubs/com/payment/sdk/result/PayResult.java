// Stand-in for the Alipay demo's result parser under the package 005_sdk imports; the same parser.
package com.payment.sdk.result;

public class PayResult extends com.alipay.sdk.pay.demo.PayResult {
	public PayResult(String rawResult) {
		super(rawResult);
	}
}
