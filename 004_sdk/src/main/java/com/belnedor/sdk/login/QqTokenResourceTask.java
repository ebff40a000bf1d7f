/*
 * Exchanges a QQ authorization code for an access token, looks up the user's openid, reports both
 * to the PayPanel as result 2002, and stores the token data in private preferences. It does the
 * same work as QqTokenTask but is started from LoginWebViewClient.onLoadResource. Every error is
 * printed, and the task then ends without reporting anything.
 */
package com.belnedor.sdk.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.belnedor.sdk.request.HttpClient;

import org.json.JSONObject;

class QqTokenResourceTask implements Runnable
{
	
	final LoginWebViewClient owner;
	
	private final String requestBody;
	
	QqTokenResourceTask(LoginWebViewClient loginWebViewClient, String requestBody)
	{
		owner = loginWebViewClient;
		this.requestBody = requestBody;
	}
	
	@Override
	public void run()
	{
		HttpClient http_client = new HttpClient();
		String openId = null;
		String result;
		
		try
		{
			result = http_client.request("https://graph.qq.com/oauth2.0/token", requestBody);
			if (result != null)
			{
				// The token reply is parsed as a query string such as
				// access_token=T&expires_in=7776000&refresh_token=R; the offsets +13 and +12 are
				// the lengths of access_token= and &expires_in=.
				int hasAccess = result.indexOf("access_token=");
				int hasExpires = result.indexOf("&expires_in=");
				int hasRefresh = result.indexOf("&refresh_token=");
				
				String accessToken = null;
				String expires = null;
				
				if (hasAccess != -1)
				{
					// If &expires_in= or &refresh_token= is missing, its index is -1 and substring
					// throws, which the catch below absorbs.
					accessToken = result.substring(hasAccess + 13,hasExpires);
					expires = result.substring(hasExpires + 12, hasRefresh);
					
					String result2 = http_client.request("https://graph.qq.com/oauth2.0/me", "access_token="+ accessToken);
					
					if (result2 != null)
					{
						if (result2.indexOf("callback") != -1)
						{
							// The /me reply is JSON wrapped as callback( ... ); so the wrapper and
							// all spaces are stripped before parsing.
							result2 = result2.replace("callback(", "");
							result2 = result2.replace(");", "");
							result2 = result2.replace(" ", "");
							JSONObject json = new JSONObject(result2);
							openId = json.getString("openid");
							if (openId != null)
							{
								owner.owner.sendResult(2002, openId, accessToken);
							}
						}
					}
					// Token, expiry and openid are saved after the /me step, in a private file
					// named qq_ plus the openid.
					SharedPreferences sp = owner.owner.context.getSharedPreferences("qq_" + openId, Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					
					editor.putString("access_token", accessToken);
					editor.putString("expires_in", expires);
					editor.putString("openid", openId);
					editor.commit();
					
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
}
