/*
 * Sends the bind-account request that links the logged-in account to the phone number typed in
 * PhoneBindDialog, then reports the outcome to the dialog through postMessage. It reads the
 * dialog's two input fields and the GMcenter username and session at run time, so whatever they
 * hold at that moment is what gets sent.
 */
package com.belnedor.sdk.login;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.register.PhoneBindDialog;
import com.belnedor.sdk.util.JsonUtil;
import com.belnedor.sdk.request.NameValuePair;
import com.belnedor.sdk.request.HttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class BindAccountTask implements Runnable
{
	final PhoneBindDialog owner;
	BindAccountTask(PhoneBindDialog bindDialog)
	{
		owner = bindDialog;
	}
	
	@Override
	public void run()
	{
		HttpClient client = new HttpClient();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		NameValuePair pairs1 = new NameValuePair("ac", "bindaccount");
		NameValuePair pairs2 = new NameValuePair("username", owner.gmCenter.getUsername());
		NameValuePair pairs3 = new NameValuePair("code", owner.codeInput.getText().toString().trim());
		// The phone number goes under the key "email" with type 2, the same keys SendCodeTask2
		// uses when it requests the code.
		NameValuePair pairs4 = new NameValuePair("email", owner.phoneInput.getText().toString().trim());
		NameValuePair pairs5 = new NameValuePair("sessionid", owner.gmCenter.getSid());
		NameValuePair pairs6 = new NameValuePair("appid", GMcenter.getConfigInfo().getAppId()+"");
		NameValuePair pairs7 = new NameValuePair("type", "2");
		
		params.add(pairs1);
		params.add(pairs2);
		params.add(pairs3);
		params.add(pairs4);
		params.add(pairs5);
		params.add(pairs6);
		params.add(pairs7);
		
		String result = null;
		try
		{
			result = client.requestWithParams("http://api.sdkserver.example//sdkapi.php", params);
			result =JsonUtil.deobfuscate(result);
			// A null response posts nothing, so the dialog gets no message at all in that case.
			if(result != null){
				JSONObject json = new JSONObject(result);
				int code = 0;
				code = json.getInt("code");
				// Code 1 posts 3001 with the bound number and sets the config's check flag to 1;
				// -2 and any other code both post 3002, with different texts.
				if(code == 1){
					owner.postMessage(3001, "成功绑定" + owner.phoneInput.getText().toString().trim());
					GMcenter.getConfigInfo().setIsCheck(1);
				}else if(code == -2){
					owner.postMessage(3002, "该手机号码已经绑定其他账号");
				}else{
					owner.postMessage(3002, "绑定失败");
				}
			}
		}
		catch (Exception e1)
		{
			// A network or JSON failure posts no message and only sets lastSendTime to -1, the
			// same value SendCodeTask2 sets on failure.
			owner.lastSendTime = -1L;
			e1.printStackTrace();
		}
		
	}
	
}
