/*
 * Hands a payment to HeepayPlugin and passes its outcome to GMcenter's pay listener as a status
 * code. onCreate reads the token, agent, bill number, pay type and order id from the launch
 * extras. A usable token starts the plugin; any other token is shown as a toast and reported as -1
 * before the activity closes. onActivityResult maps the plugin's respCode to 1, 2 or -1 with the
 * saved cpOrderId, and always finishes.
 */
package com.belnedor.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.heepay.plugin.api.HeepayPlugin;
import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.util.JsonUtil;

public class HeePayActivity extends Activity {
	private String payType;
	private String cpOrderId;
	private GMcenter gmCenter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent Intent=getIntent();
		Bundle ex=Intent.getExtras();
		String tokenId = ex.getString("token_id");//返回参数
		String agentId=ex.getString("agent_id");
		String billNo=ex.getString("billno");
		payType = ex.getString("paytype");
		cpOrderId=ex.getString("cporderid");
		
		// The values are comma-joined in this fixed order, and a missing extra becomes the text
		// null, e.g. "t_9,a1,b2,null".
		String appInfo = tokenId + "," + agentId + ","
				+ billNo +"," + payType;
		// A token counts as valid only if it is non-null, longer than three characters and
		// contains an underscore; otherwise the token text itself is treated as the error.
		if(tokenId != null && tokenId.length() > 3 && tokenId.contains("_")){
			gmCenter = GMcenter.getInstance(this);
			 HeepayPlugin.pay(this, appInfo);
		} else {
			Toast.makeText(this, JsonUtil.getMessage(tokenId),
	                Toast.LENGTH_SHORT).show();
			GMcenter.getPayListener().paySuccessed("-1", tokenId);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == 4128){//返回码为4128时解析支付结果
			Bundle b = data.getExtras();
			String respCode = b.getString("respCode");
			String respMessage = b.getString("respMessage");
			if (!TextUtils.isEmpty(respCode) ) {
				if("01".equals(respCode)) {//处理中
					GMcenter.getPayListener().paySuccessed("1", cpOrderId);
				}
				if("00".equals(respCode)) {//支付成功 
					GMcenter.getPayListener().paySuccessed("2", cpOrderId);
				}
				if("-1".equals(respCode)) {//出错
					GMcenter.getPayListener().paySuccessed("-1", cpOrderId);
				}
			} 
		}
		finish();//回到自己的页面
	}
}
