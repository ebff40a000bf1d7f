/*
 * Volley string request whose form parameters come from the owning ApiRequestTask. getParams
 * returns the task's params when they are a Map. Otherwise it returns null, and Volley then sends
 * no form body.
 */
package com.belnedor.sdk.util;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * volley 自定义请求实现类
 */
class ParamStringRequest extends StringRequest {

	final ApiRequestTask owner;

	ParamStringRequest(ApiRequestTask task, int requestType, String url,
			Response.Listener successListener, Response.ErrorListener errorListener) {
		super(requestType, url, successListener, errorListener);
		owner = task;
	}

	@Override
	protected Map getParams() {
		if (owner.params == null) {
			return null;
		} else if (owner.params instanceof Map) {
			return (Map<String, String>) owner.params;
		}
		return null;
	}

}
