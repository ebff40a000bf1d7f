package com.belnedor.sdk.util;

/**
 * 结果数据处理的回调接口
 */
public interface HttpCallback {

	/**
	 * 成功回调函数
	 * 
	 * @param requestCode
	 * @param response
	 */
	public void onSuccess(int requestCode, Object response);

	/**
	 * 错误回调函数
	 * 
	 * @param requestCode
	 * @param errorCode
	 */
	public void onError(int requestCode, int errorCode);

	/**
	 * Raw reply of a request whose code is not in RequestBuilder.filteredCodes; onSuccess follows it.
	 */
	public default void onResult(int requestType, String response) {
	}
}
