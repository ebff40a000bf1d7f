// Stand-in for the Alipay demo's signer under the package 005_sdk imports; the same signer.
package com.sdk.pay.alipay.util;

public class SignUtils extends com.alipay.sdk.pay.demo.SignUtils {
}
