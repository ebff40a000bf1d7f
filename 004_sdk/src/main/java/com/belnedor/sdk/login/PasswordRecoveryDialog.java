/*
 * Builds a centred PopupWindow for account recovery and swaps it between three screens laid out in
 * code: an account box with a send-code button, a reset form with a code field and two password
 * fields, and a find-account form. The constructor creates the shared input widgets once and shows
 * the first screen. showResetPage and showFindAccountPage switch screens by dismissing and
 * dropping the window, building a new content view and showing it again. After local checks,
 * clicks start SendCodeTask, ResetPasswordTask or FindAccountTask on new threads. sendMessage
 * passes a code and text to ResetMessageHandler, which runs on the thread that created this object
 * and shows a toast, switches to the reset screen or closes the popup, while lastSendTimeSeconds,
 * shared with the text watcher and allowResend, keeps code sends at least 60 seconds apart.
 */
package com.belnedor.sdk.login;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnedor.sdk.ui.PopWindowLayout;
import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceUtil;
import com.belnedor.sdk.util.DisplayUtils;
import com.belnedor.sdk.util.IdCardUtil;

/**
 * Implements CodeResetWindow through allowResend, which lifts the send-time limit.
 */
public class PasswordRecoveryDialog implements CodeResetWindow {
	Context context;
	GMcenter sdkCenter;
	/**
	 * ResetMessageHandler sets this to true the first time it opens the reset screen. While it is
	 * true, further 2001 messages only show a toast, and nothing in this class sets it back.
	 */
	boolean resetShown = false; //是否已经显示过重置密码界面

	private Button saveButton, resendButton, spareButton;
	Button sendCodeButton;
	/**
	 * showResetPage copies the trimmed usernameInput text into this label, and buildResetView
	 * places it after the current-account text.
	 */
	private TextView accountLabel;  //重置密码时展示

	private EditText usernameInput, spareInput1, spareInput2, spareInput3;
	/**
	 * These are package-visible so the handler, watcher and listeners in this package can reach
	 * them. They are created once in the constructor, so buildResetView can still read what was
	 * typed into accountInput on the first screen.
	 */
	EditText accountInput, codeInput, newPasswordInput,
			confirmPasswordInput, findAccountInput;


	/**
	 * sendCode compares this with the current epoch second. The watcher, both page switches and
	 * allowResend reset it to -1, which lets the next send go out at once.
	 */
	long lastSendTimeSeconds = -1; //最后一次发送验证码的时间，单位秒
	//最后一次发送时间，没有发送过时为-1

	protected Handler handler = new ResetMessageHandler(this); //处理找回密码的消息

	/**
	 * Null means the next showPopup creates a fresh window around the current contentView. An
	 * existing window keeps its old content, so every screen switch nulls this first.
	 */
	PopupWindow popupWindow;
	private View contentView;
	/**
	 * Sizes are in density-independent units and are multiplied by density only when the window is
	 * created; at density 2.0 the window is 1220 by 1100 pixels.
	 */
	private int popupWidth = (int) (610);
	private int popupHeight = (int) (550);
	private float density;

    /**
     * Shows the current contentView centred, passing a newly made TextView as the anchor argument
     * that showAtLocation needs.
     */
    private void refreshPopup() {

		showPopup(new TextView(context));
    }

	    /**
	     * Creates the window only when none exists. Every call then re-applies the focus, touch,
	     * keyboard and animation settings before showing the window in the middle of the screen.
	     */
	    private void showPopup(TextView anchor) {

		// The cast comes after the multiply, so fractional pixels are truncated: 550 at density
		// 1.5 gives 825.
		if (popupWindow == null)
			popupWindow = new PopupWindow(contentView, (int) (density * popupWidth), (int) (density * popupHeight));
		// A PopupWindow must be focusable for its EditText fields to take keyboard input.
		popupWindow.setFocusable(true);

		//点击框外不应该消失
		popupWindow.setOutsideTouchable(false);

		// Lets the popup window be resized when the soft keyboard opens, instead of the keyboard
		// simply covering it.
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 设置弹窗动画
		popupWindow.setAnimationStyle(ResourceUtil.getIdByName(context, "style","game_sdk_MyAnim"));
		// 更新弹窗状态
		popupWindow.update();

		// 居中显示
		popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);

	}


	/**
	 * Order matters here. density and every widget must exist before buildFindPasswordView reads
	 * them, and contentView must be set before refreshPopup shows it, so the dialog appears as
	 * soon as it is constructed.
	 */
	public PasswordRecoveryDialog(Context context ) {
		super();
		this.context=context;
		DisplayUtils.getInstance();
		density = DisplayUtils.getDensity(context);
		sdkCenter = GMcenter.getInstance(context);
		// The widgets are made here rather than in the build methods so the same instances, with
		// their text, carry across the screens that reuse them.
		usernameInput = new EditText(context);
		usernameInput.setText("");
		spareInput1 = new EditText(context);
		spareInput1.setText("");
		spareInput2 = new EditText(context);
		spareInput2.setText("");
		spareInput3 = new EditText(context);
		spareInput3.setText("");
		spareButton = new Button(context);
		accountInput = new EditText(context);
		sendCodeButton= new Button(context);

		resendButton = new Button(context);

		accountLabel = new TextView(context);
		accountLabel.setText("");
		codeInput = new EditText(context);
		codeInput.setText("");
		newPasswordInput = new EditText(context);
		newPasswordInput.setText("");
		confirmPasswordInput = new EditText(context);
		confirmPasswordInput.setText("");

		saveButton = new Button(context);
		findAccountInput = new EditText(context);
        
		contentView= buildFindPasswordView();
		refreshPopup();
	}


	/**
	 * Lays out the first screen as a RelativeLayout root holding a PopWindowLayout that is 427
	 * units tall and sits 62 units from the top. Inside it, the title row is 50 units down and the
	 * centre row 150 units down; the centre row holds the account box, the send-code button and
	 * the service contact line.
	 */
	private View buildFindPasswordView() {
		LinearLayout layoutMargin = new LinearLayout(context);


		RelativeLayout layoutRelative = new RelativeLayout(context);
		layoutRelative.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		PopWindowLayout layoutBase = new PopWindowLayout(context, density,
				false, true, true, new DismissLoginCallback(this));
		//离边框距离
		RelativeLayout.LayoutParams layoutBaseParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (427*density));

		layoutBase.setLayoutParams(layoutBaseParams);

		// This margin is set after setLayoutParams but still applies, because the view keeps a
		// reference to this same params object; at density 1.5 the margin is 93 pixels.
		int bsV = (int) (62*density);
		layoutBaseParams.topMargin = bsV;

		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout titleLayout = new LinearLayout(context);
		titleLayout.setLayoutParams(titleParams);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleParams.topMargin = (int) (50 * density);
		titleLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		TextView tvTitle = new TextView(context);
		tvTitle.setTextColor(Color.WHITE);
		tvTitle.setText("找回密码");
		TextPaint tp = tvTitle.getPaint();
		tp.setFakeBoldText(true);
		// Text sizes use COMPLEX_UNIT_PX with density already applied, so 35 units at density 2.0
		// is 70 pixels whatever the user's font scale.
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (35 * density));
		titleLayout.addView(tvTitle);

		//第二部分中心部分离上部边距
		RelativeLayout.LayoutParams layoutCenterParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		LinearLayout layoutCenter = new LinearLayout(context);
		layoutCenter.setLayoutParams(layoutCenterParams);
		layoutCenter.setOrientation(LinearLayout.HORIZONTAL);

		int bsV2 = (int) (150*density);
		layoutCenterParams.topMargin = bsV2;
		layoutCenter.setGravity(Gravity.CENTER);

		LinearLayout.LayoutParams weightParams = new  LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (66 * density));

		// 用户名输入框所在布局，未加入界面
		LinearLayout layoutUserParent = new LinearLayout(context);
		layoutUserParent.setLayoutParams(weightParams);
		layoutUserParent.setOrientation(LinearLayout.HORIZONTAL);
		layoutUserParent.setGravity(Gravity.CENTER_VERTICAL);

		LinearLayout.LayoutParams dParams = new LinearLayout.LayoutParams(
				(int) (33 * density), (int) (30 * density));
		dParams.leftMargin = (int) (8 * density);
		dParams.gravity = Gravity.CENTER_VERTICAL;

		// This single params object is given to both usernameInput and accountInput, so changing
		// it resizes both fields.
		LinearLayout.LayoutParams edtParams = new LinearLayout.LayoutParams(
				(int) (372 * density), (int) (78 * density));
		edtParams.bottomMargin = 0;
		edtParams.topMargin = 0;
		edtParams.gravity = Gravity.CENTER_VERTICAL;
		usernameInput
				.setLayoutParams(edtParams);
		usernameInput.setHint("请输入用户名");
		usernameInput.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) (26 * density));
		usernameInput.setTextColor(Color.BLACK);
		usernameInput.setMinLines(1);
		usernameInput.setBackgroundResource(ResourceUtil
				.getIdByName(context, "drawable", "game_sdk_inputbox"));
		usernameInput.setPadding((int) (10 * density), 0, 0, 0);
		usernameInput.setGravity(Gravity.CENTER_VERTICAL);

		layoutUserParent.addView(usernameInput);


		LinearLayout layoutAccount = new LinearLayout(context);
		weightParams = new LinearLayout.LayoutParams(
				(int) (506 * density), (int) (66 * density));
		weightParams.topMargin = (int) (15 * density);
		layoutAccount.setLayoutParams(weightParams);
		layoutAccount.setOrientation(LinearLayout.HORIZONTAL);
		layoutAccount.setBackgroundResource(ResourceUtil.getIdByName(
				context, "drawable", "game_sdk_inputbox"));

		layoutAccount.setGravity(Gravity.CENTER_VERTICAL);
		accountInput.setLayoutParams(edtParams);
		accountInput.setHint("请输入邮箱或手机号");
		accountInput.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) (26 * density));
		accountInput.setTextColor(Color.BLACK);
		accountInput.setPadding((int) (10 * density), 0, 0, 0);
		accountInput.setMinLines(1);
		accountInput
				.setBackgroundResource(ResourceUtil.getIdByName(context, "drawable", "game_sdk_inputbox"));
		accountInput.setGravity(Gravity.CENTER_VERTICAL);
		// Any edit to the account clears the send time, so a code for a newly typed account can be
		// requested without the 60-second wait.
		accountInput.addTextChangedListener(new SendTimeResetWatcher(this));

		layoutAccount.addView(accountInput);

		LinearLayout layoutCode = new LinearLayout(context);

		LinearLayout.LayoutParams pramsCode = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutCode.setLayoutParams(pramsCode);
		layoutCode.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams iParams = new LinearLayout.LayoutParams(
				(int) (506 * density), (int) (66 * density));
		iParams.topMargin = (int) (15 * density);

		LinearLayout getPhoneVerfication = new LinearLayout(context);
		getPhoneVerfication.setLayoutParams(iParams);
		getPhoneVerfication.setOrientation(LinearLayout.VERTICAL);

		//获得验证码
		LinearLayout.LayoutParams sendButtonlayParams = new LinearLayout.LayoutParams(
				(int) (506 * density), (int) (66 * density));

		sendCodeButton.setLayoutParams(sendButtonlayParams);
		sendCodeButton.setText("获取验证码");
		sendCodeButton.setTextColor(Color.WHITE);

		sendCodeButton.getPaint().setFakeBoldText(true);
		sendCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) (30 * density));
		sendCodeButton.setBackgroundResource(ResourceUtil
				.getIdByName(context, "drawable", "game_sdk_inputbox2"));
		// Routes to sendCode, which checks the account and the send-time limit before starting a
		// thread.
		sendCodeButton.setOnClickListener(new SendCodeClickListener(this));

		getPhoneVerfication.addView(sendCodeButton);

		// The account box sits above the send-code button inside the vertical layoutCode column.
		layoutCode.addView(layoutAccount);
		layoutCode.addView(getPhoneVerfication);

		//忘记用户名，未加入界面
		LinearLayout.LayoutParams buttonsLayoutParams = new LinearLayout.LayoutParams(
				(int) ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (50 * density));
		buttonsLayoutParams.topMargin = (int) (5 * density);
		LinearLayout layoutBottom = new LinearLayout(context);
		layoutBottom.setLayoutParams(buttonsLayoutParams);
		layoutBottom.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams bottomLeftStyle = new LinearLayout.LayoutParams(
				(int) (160 * density), (int) (50 * density));

		TextView forgetUsername = new TextView(context);
		forgetUsername.setLayoutParams(bottomLeftStyle);
		forgetUsername.setText("忘记用户名");
		forgetUsername.getPaint().setFakeBoldText(true);
		forgetUsername.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) (26 * density));
		forgetUsername.setTextColor(Color.rgb(5,117,251));
		forgetUsername.setPadding(0, (int) (10 * density), 0, 0);
		forgetUsername
				.setOnClickListener(new ForgetUsernameClickListener2(this));
		layoutBottom.addView(forgetUsername);

		//客服
		LinearLayout.LayoutParams serviceLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (50 * density));
		LinearLayout serviceLayout = new LinearLayout(context);
		serviceLayout.setLayoutParams(serviceLayoutParams);
		serviceLayout.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams serviceTextParams = new LinearLayout.LayoutParams(
				(int) (530 * density), (int) (50 * density));
		TextView serviceText = new TextView(context);
		serviceText.setLayoutParams(serviceTextParams);
		// The service line reads GMcenter.getConfigInfo().getKefu() when the view is built, so
		// later config changes show only after a rebuild.
		serviceText.setText(
				"联系客服: " +
						GMcenter.getConfigInfo().getKefu());
		serviceText.getPaint().setFakeBoldText(true);
		serviceText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) (18 * density));
		serviceText.setTextColor(Color.rgb(5,117,251));
		serviceText.setPadding(0, (int) (5 * density), 0, 0);
		serviceText.setGravity(Gravity.CENTER);
		serviceLayout.addView(serviceText);

		LinearLayout.LayoutParams buttonParent = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout layoutButtons = new LinearLayout(context);
		layoutButtons.setLayoutParams(buttonParent);
		layoutButtons.setOrientation(LinearLayout.VERTICAL);

		//未使用的布局
		LinearLayout.LayoutParams buttonPhoneParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		LinearLayout buttonPhone = new LinearLayout(context);
		buttonPhone.setLayoutParams(buttonPhoneParams);
		buttonPhone.setOrientation(LinearLayout.VERTICAL);

		//添加部分
		layoutButtons.addView(layoutCode);
		layoutButtons.addView(serviceLayout);


		layoutCenter.addView(layoutButtons);
		layoutBase.addView(titleLayout);
		layoutBase.addView(layoutCenter);

		layoutRelative.addView(layoutBase);
		layoutRelative.addView(layoutMargin);

		return layoutRelative;


	}

	 ResendCodeTimer resendTimer; //验证码使用个间隔计时器


	/**
	 * Sends only when the trimmed account passes IdCardUtil.isValidAccount and either no send is
	 * recorded or at least 60 seconds have passed. Otherwise it shows a toast and does nothing
	 * else.
	 */
	void sendCode() {

		String phoneNum = accountInput.getText().toString()
				.trim();
		if (!IdCardUtil.isValidAccount(phoneNum)) {
			Toast.makeText(context,"手机有误", Toast.LENGTH_SHORT).show();
		} else {
			// Worked example with the last send at 1000: a click at 1045 gives 45 and is refused,
			// while a click at 1060 gives 60, passes and records 1060.
			long current = System.currentTimeMillis() / 1000;
			if (lastSendTimeSeconds == -1) {
				// The time is recorded before the task starts, so the 60-second wait runs from the
				// click whatever the task's outcome, unless allowResend clears it.
				lastSendTimeSeconds = current;
				startSendCodeTask();
			} else {
				long duration = System.currentTimeMillis() / 1000 - lastSendTimeSeconds;
				if (duration < 60) {
					Toast.makeText(context,"请在60秒后重新发送", Toast.LENGTH_SHORT).show();
				} else {
					lastSendTimeSeconds = current;
                    startSendCodeTask();
				}
			}
		}


	}
	/**
	 * 开启线程发送验证码
	 */
	private void startSendCodeTask() {
		// The task receives the EditText itself and runs on its own thread, so the thread that
		// handled the click is not blocked.
		SendCodeTask rt = new SendCodeTask(this, accountInput);
		Thread t = new Thread(rt);
		t.start();
	}

	/**
	 * 点击保存修改密码，进行简单验证
	 */
	
	
	void validateReset() { 
		// The checks run in a fixed order and stop at the first failure with a toast: a non-empty
		// code, then IdCardUtil.isValidPassword on the trimmed new password, then equality with
		// the trimmed confirmation. For example, an empty code reports only the code error even
		// when the passwords differ.
		String password = newPasswordInput.getText().toString().trim();
		String confirmPassword = confirmPasswordInput.getText().toString().trim();
		if(TextUtils.isEmpty(codeInput.getText().toString().trim())){
			Toast.makeText(context, "验证码不能为空", Toast.LENGTH_SHORT).show();
 		}  else if (!IdCardUtil.isValidPassword(password)) {
			Toast.makeText(context, "密码长度为6-20位,不含非法字符", Toast.LENGTH_SHORT).show();
		} else if (!password.equals(confirmPassword)) {
			Toast.makeText(context, "输入的两次密码不一致", Toast.LENGTH_SHORT).show();
		} else {

            // This is reached only when all three checks pass. No time limit applies here, so each
            // valid tap starts another thread.
            startResetPasswordTask();
		}
	}

	 /**
	  * 开启线程重设密码
	  */
	 private void startResetPasswordTask() {
	     // The task receives the account, code and both password widgets, not their strings.
	     ResetPasswordTask rt = new ResetPasswordTask(this, accountInput, codeInput, newPasswordInput, confirmPasswordInput);
	     Thread t = new Thread(rt);
	     t.start();
	 }

	/**
	 * ResetMessageHandler calls this on the first 2001 message. It clears the send-time limit,
	 * drops the old window and shows the reset screen.
	 */
	void showResetPage() {

		lastSendTimeSeconds = -1;  //设置没有上次发送验证码时间

		// Dismissing and nulling the window is required because showPopup reuses any existing
		// window and would keep showing the old content.
		if(popupWindow != null) {
			if(popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			popupWindow = null;
		}
		accountLabel.setText(usernameInput
				.getText().toString().trim());

		contentView = buildResetView();
		refreshPopup();
	}

	/**
	 * Builds the reset screen from a PopWindowLayout that fills its parent, with the title 50
	 * units down and a column 120 units down. The column holds the current-account row, the code
	 * field, two password fields, a save button and a resend button, and each call makes a new
	 * resendTimer.
	 */
	public View buildResetView() {
        RelativeLayout.LayoutParams paramsRelative = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        PopWindowLayout layoutBase = new PopWindowLayout(context, density,
                true, true, false, new DismissLoginCallback(this));

        // layoutBaseParamsOrDefault returns its argument unchanged, so this layout matches its
        // parent in both directions.
        layoutBase.setLayoutParams(layoutBaseParamsOrDefault(paramsRelative));
        // 创建标题栏布局
        RelativeLayout.LayoutParams titleparams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout titleLayout = new LinearLayout(context);
        titleLayout.setLayoutParams(titleparams);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        titleparams.topMargin = (int) (50 * density);

        titleLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        // 标题
        TextView tvTitle = new TextView(context);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setText("重置密码");
        TextPaint tp = tvTitle.getPaint();
        tp.setFakeBoldText(true);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (35 * density));
        titleLayout.addView(tvTitle);

        layoutBase.addView(titleLayout);

        RelativeLayout.LayoutParams layoutBaseParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout layoutRoot = new LinearLayout(context);
        layoutRoot.setLayoutParams(layoutBaseParams);
        layoutRoot.setOrientation(LinearLayout.VERTICAL);

        layoutBaseParams.topMargin = (int) (120 * density);
        layoutRoot.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout.LayoutParams weightParams = new LinearLayout.LayoutParams(
                (int) (506 * density), (int) (LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout layoutPhone = new LinearLayout(context);
        layoutPhone.setLayoutParams(weightParams);
        layoutPhone.setOrientation(LinearLayout.HORIZONTAL);
        layoutPhone.setGravity(Gravity.CENTER_VERTICAL);

        TextView textPhone = new TextView(context);
        textPhone.setTextColor(Color.parseColor("#047fef"));
        // Shows the account text as it stands when this screen is built, without trimming;
        // accountLabel follows it on the same row.
        textPhone.setText("当前账号:" +accountInput.getText().toString());
        textPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (float) (26 * density));
        accountLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (float) (26 * density));
        accountLabel.setTextColor(Color.parseColor("#047fef"));
        layoutPhone.addView(textPhone);
        layoutPhone.addView(accountLabel);

        layoutRoot.addView(layoutPhone);

        // 设置输入验证码的位置
        LinearLayout.LayoutParams editUserParams = new LinearLayout.LayoutParams(
                (int) (506 * density), (int) (66 * density));
        editUserParams.topMargin = (int) (10 * density);
        codeInput.setHint("请输入验证码");
        codeInput.setLayoutParams(editUserParams);
        codeInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE);

        codeInput.setMinLines(1);
        codeInput.setBackgroundDrawable(new BitmapDrawable());
        codeInput.setGravity(Gravity.CENTER_VERTICAL);
        codeInput.setPadding((int) (10 * density), 0, 0, 0);
        codeInput.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (float) (26 * density));
        codeInput.setTextColor(Color.rgb(0, 0, 0));
        codeInput.setBackgroundResource(ResourceUtil.getIdByName(context, "drawable", "game_sdk_inputbox"));

        layoutRoot.addView(codeInput);

        // 设置输入新密码的位置
        newPasswordInput.setHint("请输入新密码");
        newPasswordInput.setLayoutParams(editUserParams);
        // TYPE_CLASS_TEXT with the password variation masks the typed characters, and the confirm
        // field below uses the same flags.
        newPasswordInput
                .setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        newPasswordInput.setMinLines(1);
        newPasswordInput.setBackgroundDrawable(new BitmapDrawable());
        newPasswordInput.setGravity(Gravity.CENTER_VERTICAL);
        newPasswordInput.setPadding((int) (10 * density), 0, 0, 0);
        newPasswordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (float) (26 * density));
        newPasswordInput.setTextColor(Color.rgb(0, 0, 0));
        newPasswordInput.setBackgroundResource(ResourceUtil
                .getIdByName(context, "drawable", "game_sdk_inputbox"));
        layoutRoot.addView(newPasswordInput);

        // 设置输入确认密码的位置
        confirmPasswordInput.setHint("确认新密码");
        confirmPasswordInput.setLayoutParams(editUserParams);
        confirmPasswordInput
                .setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                        | InputType.TYPE_CLASS_TEXT);
        confirmPasswordInput.setMinLines(1);
        confirmPasswordInput.setBackgroundDrawable(new BitmapDrawable());
        confirmPasswordInput.setGravity(Gravity.CENTER_VERTICAL);
        confirmPasswordInput.setPadding((int) (10 * density), 0, 0, 0);
        confirmPasswordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (26 * density));
        confirmPasswordInput.setTextColor(Color.rgb(0, 0, 0));
        confirmPasswordInput.setBackgroundResource(ResourceUtil
                .getIdByName(context, "drawable", "game_sdk_inputbox"));
        layoutRoot.addView(confirmPasswordInput);


        //保存密码按钮
        LinearLayout.LayoutParams eSParams = new LinearLayout.LayoutParams(
                (int) (513 * density), (int) (65 * density));
        eSParams.topMargin = (int) (15 * density);

        saveButton.setLayoutParams(eSParams);
        saveButton.setGravity(Gravity.CENTER);
        saveButton.setPadding(0, 0, 0, 0);
        saveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (float) (30 * density));
        saveButton.setTextColor(Color.WHITE);
        saveButton.setText("保存");
        saveButton.setBackgroundResource(ResourceUtil.getIdByName(context, "drawable", "game_sdk_inputbox2"));
        saveButton.setOnTouchListener(new SaveTouchListener(this) );

        saveButton.setOnClickListener(new SaveClickListener2(this));

        layoutRoot.addView(saveButton);


        //重新获取验证码部分
        resendButton.setLayoutParams(eSParams);
        resendButton.setGravity(Gravity.CENTER);
        resendButton.setPadding(0, 0, 0, 0);
        resendButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (float) (30 * density));
        resendButton.setTextColor(Color.WHITE);
        resendButton.setText("重新获取验证码");
        resendButton.setBackgroundResource(ResourceUtil.getIdByName(context, "drawable", "game_sdk_inputbox2"));
        resendButton.setOnTouchListener(new ResendTouchListener(this));
        // 60*1000L and 1000L give a 60000 ms span with 1000 ms steps, the same 60 seconds that
        // sendCode enforces.
        resendTimer = new ResendCodeTimer(this,60*1000L, 1000L);
        // This is the same listener as the first screen's button, so a resend still goes through
        // sendCode's account check and 60-second wait, using the accountInput text from the first
        // screen.
        resendButton.setOnClickListener(new SendCodeClickListener(this));

        layoutRoot.addView(resendButton);
        layoutBase.addView(layoutRoot);

        return layoutBase;


		}

	/**
	 * Returns the given params unchanged.
	 */
	private RelativeLayout.LayoutParams layoutBaseParamsOrDefault(RelativeLayout.LayoutParams params) {
		return params;
	}

	/**
	 * Checks the trimmed findAccountInput with the same isValidAccount rule as sendCode but
	 * applies no time limit. The task receives only this dialog.
	 */
	void findAccount() {
		String phoneNum = findAccountInput.getText().toString().trim();
		if (!IdCardUtil.isValidAccount(phoneNum)) {
			Toast.makeText(context, "手机有误", Toast.LENGTH_SHORT).show();
		} else {
				FindAccountTask rt = new FindAccountTask(this);
				Thread t = new Thread(rt);
				t.start();
		}
	}

	/**
	 * Uses the same teardown as showResetPage: it clears the send time, then dismisses and nulls
	 * the window so showPopup builds a new one around the find-account view.
	 */
	void showFindAccountPage() {
		//恢复状态
		lastSendTimeSeconds = -1;
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			popupWindow = null;
		}

		contentView = buildFindAccountView();
		refreshPopup();
	}

	/**
	 * Lays out the find-account screen as a PopWindowLayout 427 units tall and 62 units from the
	 * top, with the title 50 units down. A vertical centre column 138 units down holds the input,
	 * the find button, a help line and the service contact line.
	 */
	private View buildFindAccountView() {
		RelativeLayout firstLayout = new RelativeLayout(context);

		firstLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));



		//离边框距离
		PopWindowLayout layoutBase = new PopWindowLayout(context, density, false, true, true, new DismissLoginCallback(this));
		RelativeLayout.LayoutParams layoutBaseParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (427*density));

		layoutBase.setLayoutParams(layoutBaseParams);

		int bsV = (int) (62*density);
		layoutBaseParams.topMargin = bsV;

		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout titleLayout = new LinearLayout(context);
		titleLayout.setLayoutParams(titleParams);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleParams.topMargin = (int) (50 * density);
		titleLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		TextView tvTitle = new TextView(context);
		tvTitle.setTextColor(Color.WHITE);
		tvTitle.setText("找回账号");
		TextPaint tp = tvTitle.getPaint();
		tp.setFakeBoldText(true);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (35 * density));
		titleLayout.addView(tvTitle);

		//第二部分中心部分离上部边距
		RelativeLayout.LayoutParams layoutCenterParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		LinearLayout layoutCenter = new LinearLayout(context);
		layoutCenter.setLayoutParams(layoutCenterParams);
		layoutCenter.setOrientation(LinearLayout.VERTICAL);

		int bsV2 = (int) (138*density);

		layoutCenterParams.topMargin = bsV2;

		layoutCenter.setGravity(Gravity.CENTER_HORIZONTAL);

		LinearLayout.LayoutParams weightParams = new  LinearLayout.LayoutParams(
				(int)(513*density), (int) (60 * density));

		findAccountInput.setTextColor(Color.BLACK);
		findAccountInput.setLayoutParams(weightParams);
		findAccountInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (26 * density));
		findAccountInput.setPadding((int) (12*density), 0, 0, 0);
		findAccountInput.setBackgroundResource(ResourceUtil
				.getIdByName(context, "drawable", "game_sdk_inputbox"));
		findAccountInput.setHint("请输入邮箱或手机号");

		// This field shares the watcher with accountInput, so editing either one clears the send
		// time that sendCode checks.
		findAccountInput.addTextChangedListener(new SendTimeResetWatcher(this));
		layoutCenter.addView(findAccountInput);


		LinearLayout.LayoutParams fAParams = new LinearLayout.LayoutParams(
				(int) (513 * density), (int) (65 * density));
		fAParams.topMargin = (int) (42 * density);

		Button findAccountButton = new Button(context);
		findAccountButton.setLayoutParams(fAParams);
		findAccountButton.setPadding(0, 0, 0, 0);
		findAccountButton.setGravity(Gravity.CENTER);
		findAccountButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) (30 * density));
		findAccountButton.setBackgroundResource(ResourceUtil
				.getIdByName(context, "drawable", "game_sdk_inputbox2"));
		findAccountButton.setTextColor(Color.WHITE);
		findAccountButton.getPaint().setFakeBoldText(true);
		findAccountButton.setText("找回账号");
		findAccountButton
				.setOnClickListener(new FindAccountClickListener2(this));
		layoutCenter.addView(findAccountButton);

		LinearLayout.LayoutParams buttonsLayoutParams = new LinearLayout.LayoutParams(
				(int) (513 * density), (int) (50 * density));
		buttonsLayoutParams.topMargin = (int) (5 * density);
		LinearLayout layoutBottom = new LinearLayout(context);
		layoutBottom.setLayoutParams(buttonsLayoutParams);
		layoutBottom.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams bottomLeftStyle = new LinearLayout.LayoutParams(
				(int) (513 * density), (int) (50 * density));

		TextView findAccountWarn = new TextView(context);
		findAccountWarn.setLayoutParams(bottomLeftStyle);
		findAccountWarn.setText("如您忘记密保邮箱及密保手机，请联系客服进行申诉");
		findAccountWarn.getPaint().setFakeBoldText(true);
		findAccountWarn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) (18 * density));
		findAccountWarn.setTextColor(Color.rgb(5,117,251));
		findAccountWarn.setPadding(0, (int) (10 * density), 0, 0);
		layoutBottom.addView(findAccountWarn);


		//客服
		LinearLayout.LayoutParams serviceButtonParams = new LinearLayout.LayoutParams(
				(int) (513 * density), (int) (50 * density));
		LinearLayout serviceLayout = new LinearLayout(context);
		serviceLayout.setLayoutParams(serviceButtonParams);
		serviceLayout.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams serviceTextParams = new LinearLayout.LayoutParams(
				(int) (513*density), (int) (50 * density));
		TextView serviceText = new TextView(context);
		serviceText.setLayoutParams(serviceTextParams);
		serviceText.setText(
				"联系客服: " +
						GMcenter.getConfigInfo().getKefu());
		serviceText.getPaint().setFakeBoldText(true);
		serviceText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) (18 * density));
		serviceText.setTextColor(Color.rgb(5,117,251));
		serviceText.setPadding(0, (int) (5 * density), 0, 0);
		serviceText.setGravity(Gravity.CENTER);
		serviceLayout.addView(serviceText);

		layoutCenter.addView(layoutBottom);
		layoutCenter.addView(serviceLayout);

		layoutBase.addView(titleLayout);
		layoutBase.addView(layoutCenter);

		firstLayout.addView(layoutBase);
		return firstLayout;
	}

    /**
     * Can be called from a worker thread. The message is queued and handled on the thread whose
     * Looper the handler was bound to when this dialog was constructed, and handleMessage reads
     * obj back as a String.
     */
    public void sendMessage(int what, String text) {
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = text;
		handler.sendMessage(msg);
	}

	/**
	 * Sets the same -1 that the text watcher uses, so the next valid sendCode sends at once.
	 */
	@Override
	public void allowResend() {
		lastSendTimeSeconds = -1;
	}
}
