/*
 * Passes a prepared Heepay payment to HeepayPlugin and reports the outcome through GMcenter's pay
 * listener. onCreate joins token_id, agent_id, billno and paytype with commas into the plugin
 * token, or reports "-1" and closes when token_id looks malformed. onActivityResult maps the
 * plugin's response code to a status and always finishes.
 */
package com.belnedor.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.heepay.plugin.api.HeepayPlugin;
import com.belnedor.sdk.center.GMcenter;

@SuppressLint("Registered")
public class HeepayPayActivity extends Activity {

	private GMcenter gmCenter;
	private String payType;
	private String cpOrderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		String token_id = bundle.getString("token_id");
		String agent_id = bundle.getString("agent_id");
		String billno = bundle.getString("billno");
		payType = bundle.getString("paytype");
		cpOrderId = bundle.getString("cporderid");
		String token = token_id + "," + agent_id + "," + billno + "," + payType;
		// token_id must be non-null, longer than three characters and contain "_": "ab_c" passes,
		// while "abc" and null fail.
		if (token_id != null && token_id.length() > 3 && token_id.contains("_")) {
			gmCenter = GMcenter.getInstance(this);
			HeepayPlugin.pay(this, token);
		} else {
			GMcenter.getPayListener().paySuccessed("-1", token_id);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 返回标识
		if (resultCode == 4128) {
			// 响应码
			String respCode = data.getExtras().getString("respCode");
			// 响应信息
			String respMessage = data.getExtras().getString("respMessage");
			if (!TextUtils.isEmpty(respCode)) {
				// "00" is reported as "1", "01" as "2" and "-1" as "-1", each with cpOrderId; any
				// other code reports nothing.
				if ("00".equals(respCode)) {
					GMcenter.getPayListener().paySuccessed("1", cpOrderId);
				}
				if ("01".equals(respCode)) {
					GMcenter.getPayListener().paySuccessed("2", cpOrderId);
				}
				if ("-1".equals(respCode)) {
					GMcenter.getPayListener().paySuccessed("-1", cpOrderId);
				}
			}
		}
		finish();
	}
}
