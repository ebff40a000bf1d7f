/*
 * Loads feature switches and third-party login keys from the SDK server into the shared
 * GMcenter.configInfo on a background thread. The caller supplies every POST field, so the action
 * sent is whatever the params array holds. The reply's integer flags and text keys are copied one
 * by one through the JsonUtil converters. Errors are printed, and any field not yet reached keeps
 * its earlier value.
 */
package com.belnedor.sdk.center;

import com.belnedor.sdk.request.HttpClient;
import com.belnedor.sdk.request.NameValuePair;
import com.belnedor.sdk.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class ConfigLoader implements Runnable {
    private final NameValuePair[] params;
    
    ConfigLoader(NameValuePair[] params) {
        this.params = params;
    }
    
    public void run() {
        JSONObject jsonData = null;
        List<NameValuePair> postData = new ArrayList<NameValuePair>();
        // The caller's array is copied into a list because post takes a List. A null array throws
        // here, outside the try, before any request is made.
        for (NameValuePair n: this.params) {
			postData.add(n);
		}
        HttpClient client = new HttpClient();
        try {
            String data = client.post(
                    "http://api.gamesdk.example//sdkapi.php", 
                    postData);
            if(data != "") {
                jsonData = new JSONObject(data);
                // Each key is read with get, so a missing key throws JSONException, skips every
                // later setter and lands in the catch. Setters that already ran keep their new
                // values.
                GMcenter.configInfo.setBbs(JsonUtil.toInt(jsonData.get("bbs")));
                GMcenter.configInfo.setManage(JsonUtil.toInt(jsonData.get("manage")));
                GMcenter.configInfo.setMoreApp(JsonUtil.toInt(jsonData.get("moreapp")));
                GMcenter.configInfo.setOneRegister(JsonUtil.toInt(jsonData.get("oneregister")));
                GMcenter.configInfo.setPack(JsonUtil.toInt(jsonData.get("pack")));
                GMcenter.configInfo.setPaylog(JsonUtil.toInt(jsonData.get("paylog")));
                GMcenter.configInfo.setPhoneRegister(JsonUtil.toInt(jsonData.get("phoneregister")));
                GMcenter.configInfo.setQqAppId(JsonUtil.toText(jsonData.get("qq_appid")));
                GMcenter.configInfo.setQqAppSecret(JsonUtil.toText(jsonData.get("qq_appsecret")));
                
                GMcenter.configInfo.setSinaAppId(JsonUtil.toText(jsonData.get("sina_appid")));
                GMcenter.configInfo.setSinaAppSecret(JsonUtil.toText(jsonData.get("sina_appsecret")));
                
                GMcenter.configInfo.setThirdStatus(JsonUtil.toInt(jsonData.get("thirdstatus")));

            }	
			
			
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
}
