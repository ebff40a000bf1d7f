/*
 * Asks the SDK server to send a verification code to the phone number typed in PhoneBindDialog,
 * using the username and session from GMcenter. On success it posts 2001 with a confirmation text.
 * Every failure posts nothing and sets owner.lastSendTime to -1.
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

class SendCodeTask2 implements Runnable{
	
	final PhoneBindDialog owner;
	
	SendCodeTask2(PhoneBindDialog bindDialog){
		
		owner = bindDialog;
	}
	
	@Override
	public void run()
	{
		HttpClient client = new HttpClient();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		NameValuePair pair1 = new NameValuePair("ac", "checkcode");
		NameValuePair pair2 = new NameValuePair("type", "2");
		NameValuePair pair3 = new NameValuePair("username", owner.gmCenter.getUsername());
		// The phone number is sent untrimmed here, while BindAccountTask trims it, so surrounding
		// spaces reach both the server and the message.
		NameValuePair pair4 = new NameValuePair("email", owner.phoneInput.getText().toString());
		NameValuePair pair5 = new NameValuePair("sessionid", owner.gmCenter.getSid());
		NameValuePair pair6 = new NameValuePair("appid", GMcenter.getConfigInfo().getAppId()+"");
		
		params.add(pair1);
		params.add(pair3);
		params.add(pair4);
		params.add(pair2);
		params.add(pair5);
		params.add(pair6);
		
		String result = null;
		
		try
		{
			result = client.requestWithParams("http://api.sdkserver.example//sdkapi.php", params);
			// The response passes through JsonUtil before parsing, and a null result counts as a
			// failure.
			result = JsonUtil.deobfuscate(result);
			if(result != null){
				JSONObject json = new JSONObject(result);
				int code = 0;
				code  = json.getInt("code");
				// Only code 1 counts as sent; any other code, a null response or an exception all
				// set lastSendTime to -1 without a message.
				if(code == 1){
					owner.postMessage(2001, "验证码已发送到" + owner.phoneInput.getText().toString());
				} else {
					owner.lastSendTime = -1L;
				}
			} else {
				owner.lastSendTime = -1L;
			}
		}
		catch (Exception e)
		{
			owner.lastSendTime = -1L;
			e.printStackTrace();
		}
	}
	
}
