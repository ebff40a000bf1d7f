/*
 * Shows a registration form in a centered PopupWindow over the host activity, validates the input,
 * and submits it as request 16 through AccountRequest. The constructor creates the widgets and
 * shows the popup at once; the register button's listener feeds trimmed field values into
 * register. Results come back through the ResultCallback methods, which clear the submitting flag.
 * A recognized server code becomes a Message for RegisterHandler2, which does the toasts,
 * dismissal, credential saving and login dialog on the handler's thread. Package-private fields
 * are shared with the helper listener classes in this package.
 */
package com.belnedor.sdk.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnedor.sdk.util.RequestBuilder;
import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceUtils;
import com.belnedor.sdk.data.ConfigInfo;
import com.belnedor.sdk.listener.LoginListener;
import com.belnedor.sdk.util.DisplayUtil;
import com.belnedor.sdk.util.CallbackHolder;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;
import com.belnedor.sdk.util.IdCardUtil;
import com.belnedor.sdk.util.AccountRequest;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPopup implements CallbackHolder.ResultCallback {
    Activity activity;
    GMcenter center;
    LoginListener loginListener;
    EditText usernameInput;
    EditText passwordInput;
    EditText confirmPasswordInput;
    private Button registerButton;
    PopupWindow popupWindow;
    ConfigInfo gameData;
    /**
     * True while request 16 is outstanding; register sends nothing while it is set, and onSuccess
     * or onError for code 16 clear it.
     */
    private boolean submitting;
    /**
     * Design size in unscaled pixels, multiplied by scale when the window is created; for example,
     * scale 1.5 gives 1122 by 870 pixels after the int cast truncates.
     */
    private int popupWidth = 748;
    private int popupHeight = 580;
    /**
     * Factor from DisplayUtil applied to every size, margin and text size in buildView, so the
     * layout keeps its proportions across screens.
     */
    private float scale;
    private ArrayList items = new ArrayList();
    private RequestBuilder requestBuilder = new RequestBuilder();
    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * the popup; that thread must have one, normally the UI thread.
     */
    private Handler handler = new RegisterHandler2(this);

    public RegisterPopup(Activity activity, LoginListener loginListener, ConfigInfo gameData) {
        this.activity = activity;
        this.gameData = gameData;

        this.center = GMcenter.getInstance(this.activity);
        this.loginListener = loginListener;
        this.scale = DisplayUtil.getScreenScale(this.activity);
        this.usernameInput = new EditText(this.activity);
        this.passwordInput = new EditText(this.activity);
        this.confirmPasswordInput = new EditText(this.activity);
        this.registerButton = new Button(this.activity);
        // The widgets must exist before this call, because buildView configures these instances
        // rather than creating new ones.
        showIfActive();
    }

    /**
     * Skips showing when the activity is finishing; in that case nothing is built and popupWindow
     * stays null.
     */
    private void showIfActive() {
        if ((this.activity instanceof Activity)) {
            if (!this.activity.isFinishing()) {
                TextView anchorView = new TextView(this.activity);
                showPopup(anchorView);
            }
        }
    }

    private void showPopup(TextView anchor) {
        // The window and its content are built only once; a later call would reuse them and just
        // reapply the settings and show again.
        if (this.popupWindow == null)
            this.popupWindow = new PopupWindow(buildView(), (int) (this.scale * this.popupWidth), (int) (this.scale * this.popupHeight));
        // Focusable so the EditText fields can take focus and the soft keyboard; mode 16 is
        // SOFT_INPUT_ADJUST_RESIZE, letting the window resize around the keyboard.
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(false);
        this.popupWindow.setSoftInputMode(16);
        // The animation style is looked up by type and name, so the host resources must contain a
        // style with that name.
        this.popupWindow.setAnimationStyle(ResourceUtils.getIdentifier2(this.activity, "style", "game_sdk_MyAnim"));
        this.popupWindow.update();
        this.popupWindow.setOnDismissListener(new RegisterDismissListener(this));
        // Gravity 17 is Gravity.CENTER with zero offsets, so the popup sits in the middle of the
        // screen; the new TextView only serves as the parent argument.
        this.popupWindow.showAtLocation(anchor, 17, 0, 0);
    }

    /**
     * Builds a title row and a vertical form as children of PopWindowLayout, whose close and back
     * actions go to RegisterPopupActions. Every size is a design pixel value times scale, and
     * setTextSize unit 0 means raw pixels, so text scales with the layout.
     */
    private View buildView() {
        PopWindowLayout rootLayout = new PopWindowLayout(this.activity, this.scale, true, true, false, new RegisterPopupActions(this));
        // -1 is MATCH_PARENT; the height of 580 design pixels equals popupHeight, so the content
        // fills the window.
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, (int) (580.0F * this.scale)));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-1, -2);
        LinearLayout titleLayout = new LinearLayout(this.activity);
        titleLayout.setLayoutParams(titleParams);
        titleLayout.setOrientation(0);
        // Title row is horizontal and centered horizontally (gravity 1), 48 design pixels from the
        // top.
        titleParams.topMargin = (int) (48.0F * this.scale);
        titleLayout.setGravity(1);
        TextView titleView = new TextView(this.activity);
        titleView.setTextColor(-1);
        titleView.setText("立即注册");
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextSize(0, 48.0F * this.scale);
        titleLayout.addView(titleView);
        RelativeLayout.LayoutParams formParams = new RelativeLayout.LayoutParams(-1, -2);
        LinearLayout formLayout = new LinearLayout(this.activity);
        formLayout.setLayoutParams(formParams);
        formLayout.setOrientation(1);
        // The form starts 144 design pixels down, below the title, stacks vertically (orientation
        // 1) and is centered horizontally.
        formParams.topMargin = (int) (144.0F * this.scale);
        formLayout.setGravity(1);
        LinearLayout.LayoutParams topTipParams = new LinearLayout.LayoutParams((int) (660.0F * this.scale), -2);
        TextView topTipView = new TextView(this.activity);
        topTipView.setLayoutParams(topTipParams);
        topTipView.setTextSize(0, 24.0F * this.scale);
        topTipView.setText("");
        topTipView.setTextColor(Color.rgb(200, 0, 0));
        LinearLayout.LayoutParams usernameParams = new LinearLayout.LayoutParams((int) (660.0F * this.scale), (int) (72.0F * this.scale));
        this.usernameInput.setHint("请输入用户名");
        this.usernameInput.setLayoutParams(usernameParams);
        this.usernameInput.setSingleLine(true);
        this.usernameInput.setGravity(16);
        this.usernameInput.setPadding((int) (24.0F * this.scale), 0, 0, 0);
        this.usernameInput.setTextSize(0, 36.0F * this.scale);
        this.usernameInput.setTextColor(this.activity.getResources().getColor(ResourceUtils.getIdentifier2(this.activity, "color", "game_sdk_black")));
        this.usernameInput.setBackgroundResource(ResourceUtils.getIdentifier2(this.activity, "drawable", "game_sdk_inputbox"));
        formLayout.addView(this.usernameInput);
        LinearLayout.LayoutParams usernameTipParams = new LinearLayout.LayoutParams((int) (660.0F * this.scale), -2);
        TextView usernameTipView = new TextView(this.activity);
        usernameTipView.setLayoutParams(usernameTipParams);
        usernameTipView.setTextSize(0, 36.0F * this.scale);
        usernameTipView.setText("");
        usernameTipView.setTextColor(Color.rgb(200, 0, 0));
        formLayout.addView(usernameTipView);
        LinearLayout.LayoutParams passwordParams = new LinearLayout.LayoutParams((int) (660.0F * this.scale), (int) (72.0F * this.scale));
        passwordParams.topMargin = (int) (5.0F * this.scale);
        this.passwordInput.setHint("请输入密码");
        this.passwordInput.setLayoutParams(passwordParams);
        // Input type 129 combines TYPE_CLASS_TEXT and TYPE_TEXT_VARIATION_PASSWORD, which masks
        // the typed characters.
        this.passwordInput.setInputType(129);
        this.passwordInput.setSingleLine(true);
        this.passwordInput.setGravity(16);
        this.passwordInput.setPadding((int) (24.0F * this.scale), 0, 0, 0);
        this.passwordInput.setTextSize(0, 36.0F * this.scale);
        this.passwordInput.setTextColor(this.activity.getResources().getColor(ResourceUtils.getIdentifier2(this.activity, "color", "game_sdk_black")));
        this.passwordInput.setBackgroundResource(ResourceUtils.getIdentifier2(this.activity, "drawable", "game_sdk_inputbox"));
        formLayout.addView(this.passwordInput);
        this.confirmPasswordInput.setHint("请确认密码");
        // Reuses the password field's LayoutParams object, so both fields share one size and the
        // 5-pixel design top margin; changing it changes both.
        this.confirmPasswordInput.setLayoutParams(passwordParams);
        this.confirmPasswordInput.setInputType(129);
        this.confirmPasswordInput.setSingleLine(true);
        this.confirmPasswordInput.setGravity(16);
        this.confirmPasswordInput.setPadding((int) (24.0F * this.scale), 0, 0, 0);
        this.confirmPasswordInput.setTextSize(0, 36.0F * this.scale);
        this.confirmPasswordInput.setTextColor(this.activity.getResources().getColor(ResourceUtils.getIdentifier2(this.activity, "color", "game_sdk_black")));
        this.confirmPasswordInput.setBackgroundResource(ResourceUtils.getIdentifier2(this.activity, "drawable", "game_sdk_inputbox"));
        formLayout.addView(this.confirmPasswordInput);
        LinearLayout.LayoutParams passwordTipParams = new LinearLayout.LayoutParams((int) (660.0F * this.scale), -2);
        TextView passwordTipView = new TextView(this.activity);
        passwordTipView.setLayoutParams(passwordTipParams);
        passwordTipView.setTextSize(0, 22.0F * this.scale);
        passwordTipView.setText("");
        passwordTipView.setTextColor(Color.rgb(200, 0, 0));
        formLayout.addView(passwordTipView);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams((int) (660.0F * this.scale), (int) (72.0F * this.scale));
        buttonParams.topMargin = (int) (10.0F * this.scale);
        this.registerButton.setLayoutParams(buttonParams);
        this.registerButton.setGravity(17);
        this.registerButton.setPadding(0, 0, 0, 0);
        this.registerButton.setTextSize(0, 36.0F * this.scale);
        this.registerButton.setTextColor(-1);
        this.registerButton.setText("注册");
        this.registerButton.setBackgroundResource(ResourceUtils.getIdentifier2(this.activity, "drawable", "game_sdk_inputbox2"));
        this.registerButton.setOnClickListener(new RegisterClickListener2(this));
        formLayout.addView(this.registerButton);
        rootLayout.addView(titleLayout);
        rootLayout.addView(formLayout);
        return rootLayout;
    }

    /**
     * Checks run in a fixed order: account, then password, then whether the two passwords match.
     * Only the first failure is toasted. Validation still runs while a request is pending, and
     * only the send is blocked by submitting. The payload is the JSON from Utils.getJsonInfo for
     * action "reg", passed through Utils.toEncode and then URL-encoded.
     */
    final void register(String username, String password, String confirmPassword) {
        if (!IdCardUtil.isValidAccount(username)) {
            ToastUtil.show(this.activity, "账号为6-20位中/英文+数字,不能是纯数字");
        } else if (!IdCardUtil.isValidPassword(password)) {
            ToastUtil.show(this.activity, "密码长度为6-20位,不含非法字符");
        } else if (!password.equals(confirmPassword)) {
            ToastUtil.show(this.activity, "输入的两次密码不一致");
        } else if (!this.submitting) {
            AccountRequest.sendParams16(this.activity, this, URLEncoder.encode(Utils.toEncode(Utils.getJsonInfo("reg", this.activity, username, password, this.gameData))));
            // The flag is set right after the send call, so further clicks before a result arrives
            // send nothing.
            this.submitting = true;
        }
    }

    /**
     * Parses the decoded response and maps its code to a handler message. code starts at 233,
     * which no case matches, so a body that is not JSON or lacks code sends no message. If code
     * parses but sessionid is missing, the exception comes after code was assigned, so the code
     * still counts.
     */
    private void handleRegisterResult(String json) {
        Message message = null;
        int code = 233;
        try {
            JSONObject jsonObject = new JSONObject(json);
            code = jsonObject.getInt("code");
            jsonObject.getString("sessionid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Code 1 posts what 0 for success, and -3 posts what 1 for a taken username; every other
        // code is ignored without feedback.
        switch (code) {
            case 1:
                message = new Message();
                message.what = 0;
                // The message goes through the handler so that RegisterHandler2's UI work runs on
                // the handler's thread rather than on the thread that delivered the callback.
                this.handler.sendMessage(message);
                break;
            case -3:
                message = new Message();
                message.what = 1;
                this.handler.sendMessage(message);
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case 16:
                this.submitting = false;
                if ((result != null) && (result.toString().length() > 0)) {
                    try {
                        handleRegisterResult(Utils.jsonDecoder(result.toString()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onError(int requestCode, int errorCode) {
        switch (requestCode) {
            case 16:
                this.submitting = false;
                break;
        }
    }


}
