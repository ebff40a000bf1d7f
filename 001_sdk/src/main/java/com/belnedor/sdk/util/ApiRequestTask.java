/*
 * Use one instance per call: build it with a request code, callback and params, then call execute
 * once; the reply comes back through deliverResponse. All instances share one Volley queue that is
 * built on first use.
 */
package com.belnedor.sdk.util;

import android.content.Context;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;

/**
 * The SDK's request sender: posts the params map as a form to the url of its request code (Volley),
 * then hands the raw reply to the callback on the main thread: onSuccess(code, String), or
 * onError(code, HTTP status or -1).
 */
public class ApiRequestTask {
	/**
	 * Shared by every task and built from the application context, so the process keeps one queue
	 * and the queue holds no activity.
	 */
	private static RequestQueue queue;

	final Object params;
	final int requestCode;
	final int requestType = Request.Method.POST;
	final HttpCallback callback;
	final String url;
	final ResponseHandler handler = new ResponseHandler(this, Looper.getMainLooper());
	private final Context context;
	Object response;

	public ApiRequestTask(Context context, int requestCode, HttpCallback callback, HashMap params) {
		// The request code doubles as the index into ApiClient.apiUrls, so a code outside that
		// array's range throws before any request is built.
		this(context, requestCode, callback, params, ApiClient.apiUrls[requestCode]);
	}

	protected ApiRequestTask(Context context, int requestCode, HttpCallback callback, HashMap params, String url) {
		this.context = context;
		this.requestCode = requestCode;
		this.callback = callback;
		this.params = params;
		this.url = url;
	}

	public void execute(Void... unused) {
		// The class lock stops two threads that call execute at the same moment from each creating
		// a queue.
		synchronized (ApiRequestTask.class) {
			if (queue == null)
				queue = Volley.newRequestQueue(context.getApplicationContext());
		}
		ParamStringRequest request = new ParamStringRequest(this, requestType, url, new ResponseListener(this),
				new ErrorResponseListener(this));
		// Every action posts to the same url: no reply may be cached, nor one request held behind another.
		request.setShouldCache(false);
		queue.add(request);
	}

	static void deliverResponse(ApiRequestTask task, Object response) {
		// With no callback the reply is dropped silently.
		if (task.callback == null)
			return;
		if (response instanceof VolleyError) {
			VolleyError error = (VolleyError) response;
			// -1 stands for failures with no HTTP response at all, such as a timeout or a failed
			// connection.
			task.callback.onError(task.requestCode,
					error.networkResponse != null ? error.networkResponse.statusCode : -1);
		} else {
			task.callback.onSuccess(task.requestCode, response);
		}
	}
}
