/*
 * Runnable that asks the server, with ac=checkcode, to send a verification code to the address in
 * the given account field. On code 1 it reports 2001 with a text naming that address. Every
 * failure path calls allowResend on the CodeResetWindow first; a non-1 code and a null reply then
 * also report 2002, each with its own text.
 */
package com.belnedor.sdk.login;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.belnedor.sdk.request.HttpClient;
import com.belnedor.sdk.request.NameValuePair;
import com.belnedor.sdk.util.JsonUtil;

// 发送验证码线程
class SendCodeTask implements Runnable {
    final CodeResetWindow owner;
    private final EditText accountInput;

    SendCodeTask(CodeResetWindow dialog, EditText accountInput) {
        this.owner = dialog;
        this.accountInput = accountInput;
    }

    @Override
    public void run() {
        HttpClient httpClient = new HttpClient();
        List paramList = new ArrayList();
        NameValuePair acPair = new NameValuePair("ac", "checkcode");
        // Unlike the reset task, the address is sent untrimmed, and the success text repeats it
        // exactly as typed.
        NameValuePair emailPair = new NameValuePair("email", this.accountInput.getText().toString());
        paramList.add(acPair);
        paramList.add(emailPair);

        try {
            String response = httpClient.request("http://api.sdk-service.example//sdkapi.php", paramList);
            response = JsonUtil.deobfuscate(response);
            if (response != null) {
                JSONObject json = new JSONObject(response);
                int code = json.getInt("code");
                if (code == 1) {
                    this.owner.sendMessage(2001, "验证码已发送到" + this.accountInput.getText().toString());
                } else {
                    this.owner.allowResend();
                    this.owner.sendMessage(2002, "该账号未绑定该手机");
                }
            } else {
                this.owner.allowResend();
                this.owner.sendMessage(2002, "验证码发送失败");
            }
        } catch (Exception e) {
            // An exception only re-enables resending; no 2002 message is sent for it.
            this.owner.allowResend();
            e.printStackTrace();
        }

    }
}
