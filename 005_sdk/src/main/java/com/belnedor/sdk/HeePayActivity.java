/*
 * Passes an order received through Intent extras to HeepayPlugin and forwards the plugin's result
 * to the global PayListener before finishing. onCreate joins token, agent id, bill number and pay
 * type into one comma-separated flag and launches the plugin only when the token passes a format
 * check; otherwise it reports -1 immediately. onActivityResult then maps the plugin's response
 * code onto the listener's status argument.
 */
package com.belnedor.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.heepay.plugin.api.HeepayPlugin;
import com.belnedor.sdk.center.GMcenter;

public class HeePayActivity extends Activity {

	private String cpOrderId;

	private GMcenter gmCenter;
	private String payType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Bundle bd=intent.getExtras();
		
		String token_id=bd.getString("token_id");
		String agent_id=bd.getString("agent_id");
		String billno=bd.getString("billno");
		payType=bd.getString("paytype");
		cpOrderId=bd.getString("cporderid");
		
		String hpFlag=token_id+","+agent_id+","+billno+","+payType;
		// A token is accepted only if it is non-null, longer than three characters and contains an
		// underscore; a rejected token is itself passed as the second argument instead of the
		// order id.
		if(token_id!=null&&token_id.length()>3&&token_id.contains("_")){
			gmCenter = GMcenter.getInstance(this);
			HeepayPlugin.pay(this, hpFlag);
		}else{
			GMcenter.getPayListener().paySuccessed("-1",token_id);
			finish();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
	    // 支付插件返回的结果
	    if (resultCode == 4128) {
            String respCode = data.getExtras().getString("respCode");
            data.getExtras().getString("respMessage");
            // 将支付中心的返回码转发给支付监听
            if (!TextUtils.isEmpty(respCode)) {
                // 01 reports status 1, 00 reports 2 and -1 reports -1; any other code, or an empty
                // one, finishes without notifying the listener.
                if ("01".equals(respCode)) {
                	GMcenter.getPayListener().paySuccessed("1",cpOrderId);
                } 
                if ("00".equals(respCode)) {
                	GMcenter.getPayListener().paySuccessed("2",cpOrderId);
                }
                if ("-1".equals(respCode)) {
                	GMcenter.getPayListener().paySuccessed("-1",cpOrderId);
                }
            }
        }
		finish();
    }
 
}
