/*
 * Runnable that submits a password reset. At run time it reads the email, check code and both
 * passwords from the given EditTexts and posts them with ac=reset through HttpClient. The result
 * goes back through the CodeResetWindow's sendMessage: 3001 with a success text when the reply's
 * code is 1, otherwise 3002 with a failure text. Because the fields are read only when run()
 * executes, the task sends whatever the inputs hold at that moment.
 */
package com.belnedor.sdk.login;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.belnedor.sdk.request.HttpClient;
import com.belnedor.sdk.request.NameValuePair;
import com.belnedor.sdk.util.JsonUtil;

// 重置密码线程
class ResetPasswordTask implements Runnable {
    final CodeResetWindow owner;
    private final EditText accountInput, codeInput, passwordInput, confirmPasswordInput;

    ResetPasswordTask(CodeResetWindow dialog, EditText accountInput, EditText codeInput, EditText passwordInput,
            EditText confirmPasswordInput) {
        this.owner = dialog;
        this.accountInput = accountInput;
        this.codeInput = codeInput;
        this.passwordInput = passwordInput;
        this.confirmPasswordInput = confirmPasswordInput;
    }

    @Override
    public void run() {
        HttpClient httpClient = new HttpClient();
        List<NameValuePair> paramList = new ArrayList();
        NameValuePair acPair = new NameValuePair("ac", "reset");
        NameValuePair codePair = new NameValuePair("checkcode", this.codeInput.getText().toString().trim());
        NameValuePair emailPair = new NameValuePair("email", this.accountInput.getText().toString().trim());
        // Both passwords are trimmed, so leading and trailing spaces are never sent.
        NameValuePair passwordPair = new NameValuePair("password", this.passwordInput.getText().toString().trim());
        NameValuePair password2Pair = new NameValuePair("password2", this.confirmPasswordInput.getText().toString().trim());
        paramList.add(acPair);
        paramList.add(codePair);
        paramList.add(passwordPair);
        paramList.add(password2Pair);
        paramList.add(emailPair);

        try {
            String response = httpClient.request("http://api.sdk-service.example//sdkapi.php", paramList);
            response = JsonUtil.deobfuscate(response);
            // The reply goes through the JsonUtil helper first. A null result sends no message,
            // while a thrown exception (network, JSON or a missing code) reports 3002.
            if (response != null) {
                JSONObject json = new JSONObject(response);
                int code = json.getInt("code");
                if (code == 1) {
                    this.owner.sendMessage(3001, "密码已重置");
                } else {
                    this.owner.sendMessage(3002, "密码重置失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.sendMessage(3002, "密码重置失败");
        }

    }
}
