// Stand-in for the Alipay demo's result parser under the package 004_sdk imports; the same parser.
package com.pay.alipay.sdk.util;

public class PayResult extends com.alipay.sdk.pay.demo.PayResult {
	public PayResult(String rawResult) {
		super(rawResult);
	}
}
