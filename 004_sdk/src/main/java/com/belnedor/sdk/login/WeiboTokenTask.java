/*
 * Posts the prepared OAuth parameters to the Weibo access-token endpoint and reads access_token,
 * expires_in and uid from the JSON reply. It saves them in a private preferences file named uid
 * plus _sina, then reports uid and token to PayPanel as result 2001. The parameters come from
 * LoginWebViewClient, and the task reaches the panel through that client's owner field.
 */
package com.belnedor.sdk.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.belnedor.sdk.request.HttpClient;
import com.belnedor.sdk.request.NameValuePair;

import java.util.List;

import org.json.JSONObject;

class WeiboTokenTask implements Runnable {


    /**
     * Raw List holding the NameValuePair entries handed to requestWithParams.
     */
    private final List params;
    final LoginWebViewClient owner;

    WeiboTokenTask(LoginWebViewClient loginWebViewClient, List<NameValuePair> params) {
        owner = loginWebViewClient;
        this.params = params;

    }

    @Override
    public void run() {
        HttpClient http_client = new HttpClient();
            try {
                String result = http_client.requestWithParams("https://api.weibo.com/oauth2/access_token",params);
                if (result != null) {
                    // The substring check only gates parsing: if any of the three keys is missing,
                    // getString throws, the catch prints it, and nothing is saved or reported.
                    if (result.indexOf("access_token") != -1) {

                        String wb_accesstoken = new JSONObject(result).getString("access_token");
                        String wb_expires = new JSONObject(result).getString("expires_in");
                        String wb_uid = new JSONObject(result).getString("uid");

                        // Preferences are committed before the result is sent to the panel.
                        SharedPreferences sp = owner.owner.context.getSharedPreferences(wb_uid + "_sina",Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("access_token",wb_accesstoken);
                        editor.putString("expires_in", wb_expires);
                        editor.putString("uid", wb_uid);
                        editor.commit();
                        if (wb_uid != null) {
                            owner.owner.sendResult(2001, wb_uid, wb_accesstoken);
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

}
