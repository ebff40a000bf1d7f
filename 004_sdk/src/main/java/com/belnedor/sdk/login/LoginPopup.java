/*
 * Builds and shows the account-login popup. The constructor loads saved account names and, when
 * asked, the remembered credentials from the "abc" SharedPreferences. showPopup builds the view
 * tree once with createLayout and centers it, and the click listeners receive this instance so
 * they can call back into its package-private fields and methods. The account dropdown is a hidden
 * overlay: showDropdown places it under the account input, and fillAccount or hideDropdown closes
 * it. handleLoginResponse parses a server reply and, on code 1, stores the session, updates
 * GMcenter and passes the saved username to the LoginHandler.
 */
package com.belnedor.sdk.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnedor.sdk.register.StringListAdapter;
import com.belnedor.sdk.ui.PopWindowLayout;
import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceUtil;
import com.belnedor.sdk.data.ConfigInfo;
import com.belnedor.sdk.device.SdkVersion;
import com.belnedor.sdk.util.DisplayUtils;
import com.belnedor.sdk.listener.LoginListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DialogCallback so the PopWindowLayout frame built in createLayout can report a cancel
 * back here; onLogin does nothing.
 */
public class LoginPopup implements DialogCallback {
    /**
     * Overlay that holds accountList. It starts GONE and is a direct child of the root
     * RelativeLayout, so the margins in dropdownParams can place it anywhere over the card.
     */
    LinearLayout accountDropdown;
    LoginListener loginListener;
    Context context;
    ConfigInfo config;
    EditText accountInput;
    EditText passwordInput;
    PopupWindow popupWindow;
    private String accountName;
    private String password;
    /**
     * Names read in the constructor from username_0 to username_{n-1}. An entry is null when its
     * key is missing, and fillAccount uses an entry's position to choose the password_<index> key.
     */
    ArrayList savedAccounts;
    private ListView accountList;
    private boolean rememberAccount;
    /**
     * Kept as a field because showDropdown rewrites its margins in place each time the list opens.
     */
    RelativeLayout.LayoutParams dropdownParams;
    private WebView webView;
    /**
     * handleLoginResponse delivers its success message through this LoginHandler, which is
     * constructed with this popup.
     */
    Handler handler = new LoginHandler(this);
    private ArrayList history = new ArrayList();
    /**
     * Scale factor from DisplayUtils. Every size below is a design value multiplied by it and
     * truncated to int.
     */
    float density;
    RelativeLayout.LayoutParams cardParams;
    LinearLayout socialLoginLayout;
    LinearLayout downArrowLayout;
    private ProgressBar progressBar;
    private ProgressBar styledProgressBar;
    /**
     * Design size of the popup before scaling; at density 2.0 the window is 1220 by 1100 pixels.
     */
    private int popupWidth = 610;
    private int popupHeight = 550;

    @Override
    public void onCancel() {
        // Reports the cancel with "1" to the listener held by GMcenter, not to the loginListener
        // field, then dismisses. The cancel comes from the frame that showPopup created, so
        // popupWindow is already set when this runs.
        GMcenter.getInstance(this.context).getLoginListener().logcancelSuccessed("1");
        this.popupWindow.dismiss();
    }

    @Override
    public void onLogin() {
    }

    /**
     * Creates all long-lived widgets up front so that createLayout only arranges them. It then
     * loads saved names and fills the list adapter before any layout exists.
     */
    public LoginPopup(Context context, Boolean rememberAccount, String accountName, String password, LoginListener loginListener, ConfigInfo config) {
        this.accountName = accountName;
        this.password = password;
        this.context = context;
        this.rememberAccount = rememberAccount;
        this.accountInput = new EditText(context);
        this.passwordInput = new EditText(context);
        this.accountList = new ListView(context);
        this.accountDropdown = new LinearLayout(context);
        this.downArrowLayout = new LinearLayout(context);
        this.socialLoginLayout = new LinearLayout(context);
        this.loginListener = loginListener;
        this.config = config;
        this.webView = new WebView(context);
        this.progressBar = new ProgressBar(context);
        this.styledProgressBar = new ProgressBar(context, null, 16842872);
        DisplayUtils.getInstance();
        this.density = DisplayUtils.getDensity(context);
        this.popupWindow = null;
        this.savedAccounts = new ArrayList();
        // The count stored under userrnums bounds the loop. With 0 or a missing key no names are
        // read, and the dropdown list gets no adapter.
        SharedPreferences prefs = context.getSharedPreferences("abc", 0);
        int accountCount = prefs.getInt("userrnums", 0);

        for(int index = 0; index < accountCount; ++index) {
            // A missing username_<index> returns null, which is still added, so list positions
            // stay aligned with the stored indices.
            String savedName = prefs.getString("username_" + index, (String)null);
            this.savedAccounts.add(savedName);
        }

        this.refreshAccountList();
        // Both branches post the same deferred task. The remembered branch also fills the inputs
        // from keys u and p, and because posting defers the task, it runs after these texts are
        // set.
        if (rememberAccount) {
            this.postInitialization();
            SharedPreferences savedPrefs = context.getSharedPreferences("abc", 0);
            this.accountInput.setText(savedPrefs.getString("u", (String)null));
            this.passwordInput.setText(savedPrefs.getString("p", (String)null));
        } else {
            this.postInitialization();
        }

    }

    /**
     * new Handler() binds to the calling thread's Looper, so the constructor must run on a thread
     * that has one.
     */
    private void postInitialization() {
        (new Handler()).post(new TextViewRunnable(this));
    }

    void showPopup(TextView anchor) {
        // The view tree is built only on the first call; later calls reuse the same window and
        // widgets.
        if (this.popupWindow == null) {
            this.popupWindow = new PopupWindow(this.createLayout(), (int)(this.density * (float)this.popupWidth), (int)(this.density * (float)this.popupHeight));
        }

        // Focusable lets the EditTexts receive keyboard input, and touches outside the popup do
        // not dismiss it.
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(false);
        this.popupWindow.setSoftInputMode(16);
        this.popupWindow.setAnimationStyle(ResourceUtil.getIdByName(this.context, "style", "game_sdk_PopupAnimation"));
        this.popupWindow.update();
        // Gravity 17 is CENTER, so the popup is centered in the anchor's window with no offset;
        // the anchor view only supplies the window.
        this.popupWindow.showAtLocation(anchor, 17, 0, 0);
    }

    private View createLayout() {
        // Root that fills the popup. Children added later draw on top of earlier ones, which is
        // why the dropdown is added last.
        RelativeLayout rootLayout = new RelativeLayout(this.context);
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        PopWindowLayout dialogLayout = new PopWindowLayout(this.context, this.density, false, false, true, this);
        // The card is 427 units tall and starts 62 units down. Its inner rows are placed by top
        // margins: title at 50, form at 150, divider at 350 and down arrow at 368.
        this.cardParams = new RelativeLayout.LayoutParams(-1, (int)(427.0F * this.density));
        dialogLayout.setLayoutParams(this.cardParams);
        this.cardParams.topMargin = (int)(62.0F * this.density);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-1, -2);
        LinearLayout titleLayout = new LinearLayout(this.context);
        titleLayout.setLayoutParams(titleParams);
        titleLayout.setOrientation(0);
        titleParams.topMargin = (int)(50.0F * this.density);
        titleLayout.setGravity(1);
        TextView titleText = new TextView(this.context);
        titleText.setTextColor(-1);
        titleText.setText("账号登录");
        titleText.getPaint().setFakeBoldText(true);
        titleText.setTextSize(0, 35.0F * this.density);
        titleLayout.addView(titleText);
        RelativeLayout.LayoutParams formParams = new RelativeLayout.LayoutParams(-1, -2);
        LinearLayout formLayout = new LinearLayout(this.context);
        formLayout.setLayoutParams(formParams);
        formLayout.setOrientation(0);
        formParams.topMargin = (int)(150.0F * this.density);
        formLayout.setGravity(17);
        LinearLayout.LayoutParams accountBoxParams = new LinearLayout.LayoutParams((int)(372.0F * this.density), (int)(66.0F * this.density));
        LinearLayout accountBox = new LinearLayout(this.context);
        accountBox.setLayoutParams(accountBoxParams);
        accountBox.setOrientation(0);
        // One Drawable instance is the background of both input boxes, so any state it holds is
        // shared between them.
        Drawable inputBackground = this.context.getResources().getDrawable(ResourceUtil.getIdByName(this.context, "drawable", "game_sdk_inputbox"));
        accountBox.setBackgroundDrawable(inputBackground);
        accountBox.setGravity(16);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams((int)(33.0F * this.density), (int)(30.0F * this.density));
        iconParams.leftMargin = (int)(8.0F * this.density);
        iconParams.gravity = 16;
        // Both EditTexts share these params, so changing them resizes both fields. Each field is
        // 78 units tall inside a 66-unit box.
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams((int)(320.0F * this.density), (int)(78.0F * this.density));
        inputParams.bottomMargin = 0;
        inputParams.topMargin = 0;
        inputParams.gravity = 16;
        this.accountInput.setLayoutParams(inputParams);
        this.accountInput.setHint("账号/手机号");
        this.accountInput.setHintTextColor(-7829368);
        this.accountInput.setTextSize(0, 26.0F * this.density);
        this.accountInput.setTextColor(-16777216);
        this.accountInput.setMinLines(1);
        // An empty BitmapDrawable replaces the EditText's own background, so only the box drawable
        // behind it shows.
        this.accountInput.setBackgroundDrawable(new BitmapDrawable());
        this.accountInput.setGravity(16);
        accountBox.addView(this.accountInput);
        LinearLayout passwordBox = new LinearLayout(this.context);
        LinearLayout.LayoutParams passwordBoxParams = new LinearLayout.LayoutParams((int)(372.0F * this.density), (int)(66.0F * this.density));
        passwordBoxParams.topMargin = (int)(15.0F * this.density);
        passwordBox.setLayoutParams(passwordBoxParams);
        passwordBox.setOrientation(0);
        passwordBox.setBackgroundDrawable(inputBackground);
        passwordBox.setGravity(16);
        this.passwordInput.setLayoutParams(inputParams);
        this.passwordInput.setHint("密码");
        this.passwordInput.setHintTextColor(-7829368);
        this.passwordInput.setTextSize(0, 26.0F * this.density);
        this.passwordInput.setTextColor(-16777216);
        this.passwordInput.setMinLines(1);
        this.passwordInput.setBackgroundDrawable(new BitmapDrawable());
        this.passwordInput.setGravity(16);
        // 129 is text input with the password variation, so the typed characters are masked.
        this.passwordInput.setInputType(129);
        passwordBox.addView(this.passwordInput);
        LinearLayout.LayoutParams dropdownButtonParams = new LinearLayout.LayoutParams((int)(52.0F * this.density), (int)(66.0F * this.density));
        dropdownButtonParams.gravity = 16;
        Button dropdownButton = new Button(this.context);
        dropdownButton.setTextColor(-16711936);
        dropdownButton.setLayoutParams(dropdownButtonParams);
        // The toggle button sits to the right of the account field inside the same box: 320 + 52
        // units fill the box's 372-unit width.
        accountBox.addView(dropdownButton);
        dropdownButton.setBackgroundResource(ResourceUtil.getIdByName(this.context, "drawable", "game_sdk_accountlist"));
        dropdownButton.setOnClickListener(new ToggleDropdownClickListener(this));
        LinearLayout.LayoutParams inputColumnParams = new LinearLayout.LayoutParams(-2, -2);
        LinearLayout inputColumn = new LinearLayout(this.context);
        inputColumn.setLayoutParams(inputColumnParams);
        inputColumn.setOrientation(1);
        inputColumn.addView(accountBox);
        inputColumn.addView(passwordBox);
        // The login button is a 148-unit square, about the height of the two 66-unit boxes plus
        // their 15-unit gap (147).
        LinearLayout.LayoutParams loginColumnParams = new LinearLayout.LayoutParams((int)(148.0F * this.density), (int)(148.0F * this.density));
        loginColumnParams.leftMargin = (int)(15.0F * this.density);
        LinearLayout loginColumn = new LinearLayout(this.context);
        loginColumn.setLayoutParams(loginColumnParams);
        loginColumn.setOrientation(1);
        LinearLayout.LayoutParams loginButtonParams = new LinearLayout.LayoutParams((int)(148.0F * this.density), (int)(148.0F * this.density));
        Button loginButton = new Button(this.context);
        loginButton.setLayoutParams(loginButtonParams);
        loginButton.setText("登录");
        loginButton.setTextColor(-1);
        loginButton.getPaint().setFakeBoldText(true);
        loginButton.setTextSize(0, 30.0F * this.density);
        loginButton.setBackgroundResource(ResourceUtil.getIdByName(this.context, "drawable", "game_sdk_login"));
        loginColumn.addView(loginButton);
        LinearLayout.LayoutParams inputRowParams = new LinearLayout.LayoutParams(-2, -2);
        LinearLayout inputRow = new LinearLayout(this.context);
        inputRow.setLayoutParams(inputRowParams);
        inputRow.setOrientation(0);
        inputRow.addView(inputColumn);
        inputRow.addView(loginColumn);
        LinearLayout.LayoutParams linkRowParams = new LinearLayout.LayoutParams(-2, -2);
        linkRowParams.topMargin = (int)(7.0F * this.density);
        LinearLayout linkRow = new LinearLayout(this.context);
        linkRow.setLayoutParams(linkRowParams);
        linkRow.setOrientation(0);
        LinearLayout.LayoutParams linkParams = new LinearLayout.LayoutParams(-2, (int)(50.0F * this.density));
        TextView forgotText = new TextView(this.context);
        forgotText.setLayoutParams(linkParams);
        forgotText.setText("忘记密码？");
        forgotText.getPaint().setFakeBoldText(true);
        forgotText.setTextSize(0, 26.0F * this.density);
        forgotText.setTextColor(Color.rgb(5, 117, 251));
        forgotText.setPadding(0, 0, 0, 0);
        linkRow.addView(forgotText);
        forgotText.setOnClickListener(new CloseAndOpenClickListener(this));
        TextView quickRegisterText = new TextView(this.context);
        quickRegisterText.setLayoutParams(linkParams);
        quickRegisterText.setText("一键注册");
        quickRegisterText.getPaint().setFakeBoldText(true);
        quickRegisterText.setTextSize(0, 26.0F * this.density);
        quickRegisterText.setTextColor(Color.rgb(5, 117, 251));
        quickRegisterText.setPadding((int)(30.0F * this.density), 0, 0, 0);
        // The quick-register link is added only when getOneRegister() returns 1. Its listener is
        // attached either way, but a view that is never added receives no clicks.
        if (this.config.getOneRegister() == 1) {
            linkRow.addView(quickRegisterText);
        }

        quickRegisterText.setOnClickListener(new OpenRegisterClickListener(this));
        LinearLayout.LayoutParams registerParams = new LinearLayout.LayoutParams(-2, (int)(50.0F * this.density));
        TextView registerText = new TextView(this.context);
        registerText.setLayoutParams(registerParams);
        registerText.setText("立即注册");
        registerText.getPaint().setFakeBoldText(true);
        registerText.setTextSize(0, 26.0F * this.density);
        registerText.setTextColor(Color.rgb(5, 117, 251));
        registerText.setPadding((int)(30.0F * this.density), 0, 0, 0);
        linkRow.addView(registerText);
        registerText.setOnClickListener(new ChooseFlowClickListener(this));
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(-2, -2);
        LinearLayout contentLayout = new LinearLayout(this.context);
        contentLayout.setLayoutParams(contentParams);
        contentLayout.setOrientation(1);
        contentLayout.addView(inputRow);
        contentLayout.addView(linkRow);
        formLayout.addView(contentLayout);
        dialogLayout.addView(titleLayout);
        dialogLayout.addView(formLayout);
        loginButton.setOnClickListener(new LoginClickListener(this));
        // The divider's height is one raw pixel and is not scaled, so it stays one pixel thick at
        // every density.
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(-1, 1);
        LinearLayout divider = new LinearLayout(this.context);
        divider.setLayoutParams(dividerParams);
        divider.setOrientation(0);
        dividerParams.topMargin = (int)(350.0F * this.density);
        divider.setGravity(17);
        dialogLayout.addView(divider);
        RelativeLayout.LayoutParams downArrowLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
        this.downArrowLayout.setLayoutParams(downArrowLayoutParams);
        this.downArrowLayout.setOrientation(0);
        downArrowLayoutParams.topMargin = (int)(368.0F * this.density);
        this.downArrowLayout.setGravity(17);
        LinearLayout.LayoutParams downArrowParams = new LinearLayout.LayoutParams((int)(74.0F * this.density), (int)(23.0F * this.density));
        ImageView downArrow = new ImageView(this.context);
        downArrow.setLayoutParams(downArrowParams);
        downArrow.setBackgroundDrawable(this.context.getResources().getDrawable(ResourceUtil.getIdByName(this.context, "drawable", "game_sdk_downarrow")));
        this.downArrowLayout.addView(downArrow);
        // Third-party status is read from GMcenter's static config, not from the config passed to
        // the constructor. When it is not 1, the down-arrow row is never added to the card.
        GMcenter.getInstance(this.context);
        if (GMcenter.getConfigInfo().getThirdStatus() == 1) {
            dialogLayout.addView(this.downArrowLayout);
        }

        // The social panel is 200 units tall and starts at 352, so it overlaps the lower part of
        // the card. It starts GONE (8).
        RelativeLayout.LayoutParams socialParams = new RelativeLayout.LayoutParams(-1, (int)(200.0F * this.density));
        this.socialLoginLayout.setLayoutParams(socialParams);
        socialParams.topMargin = (int)(352.0F * this.density);
        this.socialLoginLayout.setOrientation(1);
        this.socialLoginLayout.setBackgroundDrawable(this.context.getResources().getDrawable(ResourceUtil.getIdByName(this.context, "drawable", "game_sdk_background_bottom")));
        this.socialLoginLayout.setVisibility(8);
        LinearLayout.LayoutParams socialTitleParams = new LinearLayout.LayoutParams(-1, -2);
        socialTitleParams.topMargin = (int)(15.0F * this.density);
        LinearLayout socialTitleLayout = new LinearLayout(this.context);
        socialTitleLayout.setLayoutParams(socialTitleParams);
        socialTitleLayout.setOrientation(0);
        socialTitleLayout.setGravity(17);
        TextView socialTitleText = new TextView(this.context);
        socialTitleText.setText("社交账号登陆");
        socialTitleText.setTextColor(-1);
        socialTitleText.getPaint().setFakeBoldText(true);
        socialTitleText.setTextSize(0, 30.0F * this.density);
        socialTitleLayout.addView(socialTitleText);
        this.socialLoginLayout.addView(socialTitleLayout);
        downArrow.setOnClickListener(new HidePanelClickListener(this));
        LinearLayout.LayoutParams socialIconsParams = new LinearLayout.LayoutParams(-1, -2);
        socialIconsParams.topMargin = (int)(25.0F * this.density);
        LinearLayout socialIconsLayout = new LinearLayout(this.context);
        socialIconsLayout.setLayoutParams(socialIconsParams);
        socialIconsLayout.setOrientation(0);
        socialIconsLayout.setGravity(17);
        // Two half-width columns of 305 units each (half of 610) meet at the center. The left
        // column right-aligns its icon (gravity 5) and the right column left-aligns its icon
        // (gravity 3), each with a 30-unit inner margin.
        LinearLayout.LayoutParams leftIconLayoutParams = new LinearLayout.LayoutParams((int)(this.density * 610.0F / 2.0F), -2);
        LinearLayout leftIconLayout = new LinearLayout(this.context);
        leftIconLayoutParams.rightMargin = (int)(30.0F * this.density);
        leftIconLayout.setLayoutParams(leftIconLayoutParams);
        leftIconLayout.setOrientation(0);
        leftIconLayout.setGravity(5);
        ImageView leftIcon = new ImageView(this.context);
        // Channel code "1151" selects one pair of drawables and an 80-unit left icon; any other
        // code selects the other pair and a 66-unit left icon. The same two click listeners are
        // attached in both cases.
        if (SdkVersion.channelCode.equals("1151")) {
            leftIcon.setLayoutParams(new LinearLayout.LayoutParams((int)(80.0F * this.density), (int)(80.0F * this.density)));
            leftIcon.setBackgroundDrawable(this.context.getResources().getDrawable(ResourceUtil.getIdByName(this.context, "drawable", "game_sdk_sina")));
        } else {
            leftIcon.setLayoutParams(new LinearLayout.LayoutParams((int)(66.0F * this.density), (int)(66.0F * this.density)));
            leftIcon.setBackgroundDrawable(this.context.getResources().getDrawable(ResourceUtil.getIdByName(this.context, "drawable", "game_sdk_google")));
        }

        leftIcon.setOnClickListener(new SinaLoginClickListener(this));
        leftIconLayout.addView(leftIcon);
        LinearLayout.LayoutParams rightIconLayoutParams = new LinearLayout.LayoutParams((int)(this.density * 610.0F / 2.0F), -2);
        rightIconLayoutParams.leftMargin = (int)(30.0F * this.density);
        LinearLayout rightIconLayout = new LinearLayout(this.context);
        rightIconLayout.setLayoutParams(rightIconLayoutParams);
        rightIconLayout.setOrientation(0);
        rightIconLayout.setGravity(3);
        LinearLayout.LayoutParams rightIconParams = new LinearLayout.LayoutParams((int)(80.0F * this.density), (int)(80.0F * this.density));
        ImageView rightIcon = new ImageView(this.context);
        rightIcon.setLayoutParams(rightIconParams);
        if (SdkVersion.channelCode.equals("1151")) {
            rightIcon.setBackgroundDrawable(this.context.getResources().getDrawable(ResourceUtil.getIdByName(this.context, "drawable", "game_sdk_qq")));
        } else {
            rightIcon.setBackgroundDrawable(this.context.getResources().getDrawable(ResourceUtil.getIdByName(this.context, "drawable", "game_sdk_facebook")));
        }

        rightIcon.setOnClickListener(new QqLoginClickListener(this));
        rightIconLayout.addView(rightIcon);
        socialIconsLayout.addView(leftIconLayout);
        socialIconsLayout.addView(rightIconLayout);
        this.socialLoginLayout.addView(socialIconsLayout);
        LinearLayout.LayoutParams upArrowRowParams = new LinearLayout.LayoutParams(-1, -2);
        LinearLayout upArrowRow = new LinearLayout(this.context);
        upArrowRow.setLayoutParams(upArrowRowParams);
        upArrowRow.setOrientation(0);
        upArrowRow.setGravity(17);
        LinearLayout.LayoutParams upArrowParams = new LinearLayout.LayoutParams((int)(74.0F * this.density), (int)(23.0F * this.density));
        ImageView upArrow = new ImageView(this.context);
        upArrow.setLayoutParams(upArrowParams);
        upArrow.setBackgroundDrawable(this.context.getResources().getDrawable(ResourceUtil.getIdByName(this.context, "drawable", "game_sdk_uparrow")));
        upArrow.setOnClickListener(new ShowPanelClickListener(this));
        upArrowRow.addView(upArrow);
        this.socialLoginLayout.addView(upArrowRow);
        // The dropdown is as wide as the account EditText (320 units). Its margins stay 0 until
        // showDropdown sets them.
        this.dropdownParams = new RelativeLayout.LayoutParams((int)(320.0F * this.density), -2);
        this.accountDropdown.setLayoutParams(this.dropdownParams);
        this.accountDropdown.setOrientation(0);
        this.accountDropdown.setGravity(17);
        this.accountDropdown.setBackgroundResource(ResourceUtil.getIdByName(this.context, "drawable", "game_sdk_downwindow"));
        this.accountDropdown.setVisibility(8);
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(-1, -2);
        listParams.leftMargin = (int)(15.0F * this.density);
        this.accountList.setLayoutParams(listParams);
        // A cache color hint of 0 is transparent, so the dropdown's background drawable shows
        // through while the list scrolls.
        this.accountList.setCacheColorHint(0);
        this.accountDropdown.addView(this.accountList);
        this.accountList.setOnItemClickListener(new AccountItemClickListener(this));
        // Add order sets the stacking: card at the bottom, social panel above it, and the account
        // dropdown on top of both.
        rootLayout.addView(dialogLayout);
        rootLayout.addView(this.socialLoginLayout);
        rootLayout.addView(this.accountDropdown);
        dialogLayout.setOnTouchListener(new OutsideTouchListener(this));
        return rootLayout;
    }

    /**
     * Sets the adapter only when at least one name was loaded. With none, the ListView has no
     * adapter and an opened dropdown shows nothing.
     */
    private void refreshAccountList() {
        String defaultName = "";
        if (this.savedAccounts != null && this.savedAccounts.size() > 0) {
            this.accountList.setAdapter(new StringListAdapter(this.context, 26.0F * this.density, this.savedAccounts));
        }

    }

    // Fills the selected account and its stored password, then closes the dropdown
    void fillAccount(String account) {
        this.accountInput.setText(account);
        // The index defaults to 0, so a name not found in savedAccounts reads password_0. When a
        // name appears more than once, the last matching index wins.
        int accountIndex = 0;
        if (account != "") {
            for(int index = 0; index < this.savedAccounts.size(); ++index) {
                if (((String)this.savedAccounts.get(index)).equals(account)) {
                    accountIndex = index;
                }
            }
        }

        SharedPreferences prefs = this.context.getSharedPreferences("abc", 0);
        // Reads the password stored for that index; a missing key gives null.
        this.passwordInput.setText(prefs.getString("password_" + accountIndex, (String)null));
        this.hideDropdown();
    }

    /**
     * Parses a login reply and acts only when code is 1. The UI step is left to handler, which
     * receives the result as a Message.
     */
    final void handleLoginResponse(String response) {
        // 567 is just a start value other than 1, so a reply that cannot be parsed skips the
        // success branch.
        int code = 567;
        String sessionId = null;
        int isCheck = 0;
        int uid = 0;

        try {
            // Fields are read in order. If one is missing, the exception stops the reading, so
            // earlier values are kept and later ones keep their defaults (null session id, 0 for
            // ischeck and uid).
            JSONObject json = new JSONObject(response);
            code = json.getInt("code");
            sessionId = json.getString("sessionid");
            isCheck = json.getInt("ischeck");
            uid = json.getInt("uid");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (code == 1) {
            // commit writes the session id synchronously, so it is stored before the message is
            // sent.
            SharedPreferences prefs = this.context.getSharedPreferences("abc", 0);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("sessionid", sessionId);
            editor.commit();
            GMcenter.getInstance(this.context).setUid(uid);
            GMcenter.getInstance(this.context);
            GMcenter.getConfigInfo().setIsCheck(isCheck);
            // The message carries code 1 as what and the username stored under u as obj, not the
            // current text of accountInput.
            Message message = new Message();
            message.what = code;
            message.obj = prefs.getString("u", (String)null);
            this.handler.sendMessage(message);
        }

    }

    final void hideDropdown() {
        // Only a VISIBLE (0) dropdown is switched to GONE (8); any other state is left as it is.
        if (this.accountDropdown.getVisibility() == 0) {
            this.accountDropdown.setVisibility(8);
        }

    }

    // Places the account dropdown right below the account input
    final void showDropdown() {
        int[] location = new int[2];
        // Gets the input's position in the window. Adding its height minus 8 units puts the
        // dropdown's top just above the input's bottom edge. Example: an input at y=300 with
        // height 78 at density 1 gives a topMargin of 370.
        this.accountInput.getLocationInWindow(location);
        location[1] += this.accountInput.getHeight() - (int)(8.0F * this.density);
        this.dropdownParams.leftMargin = location[0];
        this.dropdownParams.topMargin = location[1];
        // The margins were edited in place; making the GONE dropdown VISIBLE triggers the layout
        // pass that applies them.
        this.accountDropdown.setVisibility(0);
    }
}
