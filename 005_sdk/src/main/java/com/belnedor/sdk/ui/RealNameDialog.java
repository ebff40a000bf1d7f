/*
 * Shows a real-name verification popup and sends the entered name and ID number to the server. The
 * constructor creates the widgets and shows the popup at once. buildView lays the widgets out a
 * single time and wires sibling listener classes that reach back into the package-private fields.
 * submit validates locally and posts an encoded request; its result, as request id 33, reaches
 * onSuccess or onError, which turn the server code into a RealNameHandler message. On success that
 * handler dismisses the popup and reports 1 to the listener.
 */
package com.belnedor.sdk.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceUtils;
import com.belnedor.sdk.listener.OnAccountManagerListener;
import com.belnedor.sdk.util.AccountRequest;
import com.belnedor.sdk.util.DisplayUtil;
import com.belnedor.sdk.util.LoadingUtil;
import com.belnedor.sdk.util.CallbackHolder;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;
import com.belnedor.sdk.util.IdCardUtil;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameDialog implements CallbackHolder.ResultCallback {
	Activity activity;
	GMcenter gmCenter;
	OnAccountManagerListener listener;
	PopupWindow popupWindow;
	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that builds the
	 * dialog, so that thread must have one, and every result message is then handled on that
	 * thread.
	 */
	Handler handler = new RealNameHandler(this);

	private Button confirmButton;
	/**
	 * Package-private, like the clear buttons below, so the text watchers and clear listeners can
	 * reach them.
	 */
	EditText nameInput;
	EditText idInput;

	Button clearNameButton;
	Button clearIdButton;
	private float density;
	/**
	 * Base size, scaled in showPopup: with density 1.5 the popup is (int)(1.5*748)=1122 by
	 * (int)(1.5*660)=990 pixels.
	 */
	private int dialogWidth = 748;
	private int dialogHeight = 660;
	/**
	 * True from sending a request until onSuccess or onError handles request 33; while it is true,
	 * submit sends nothing, so repeated taps cannot start a second request.
	 */
	private boolean submitting;

	public RealNameDialog(Activity paramActivity,OnAccountManagerListener listener) {
		this.activity = paramActivity;
		this.gmCenter = GMcenter.getInstance(paramActivity);
		this.listener = listener;
		this.density = DisplayUtil.getScreenScale(paramActivity);
		// The widgets must exist before show() because buildView only configures these instances,
		// and density must already be set because every size depends on it.
		this.nameInput = new EditText(paramActivity);
		this.idInput = new EditText(paramActivity);
		this.clearNameButton = new Button(paramActivity);
		this.clearIdButton = new Button(paramActivity);
		this.confirmButton = new Button(paramActivity);
		show();
	}

	private void show() {
		// When the activity is finishing, nothing is shown and popupWindow stays null.
		if ((this.activity instanceof Activity) && !this.activity.isFinishing()) {
			TextView localTextView = new TextView(this.activity);
			showPopup(localTextView);
		}
	}

	private void showPopup(TextView paramTextView) {
		// The content is built only on the first call; later calls reuse the window and its views.
		if (this.popupWindow == null) {
			this.popupWindow = new PopupWindow(buildView(),
					(int) (this.density * this.dialogWidth),
					(int) (this.density * this.dialogHeight));
		}
		// Focusable lets the fields take keyboard input, and 16 is SOFT_INPUT_ADJUST_RESIZE, so
		// the window resizes for the soft keyboard.
		this.popupWindow.setFocusable(true);
		this.popupWindow.setOutsideTouchable(false);
		this.popupWindow.setSoftInputMode(16);

		int j = ResourceUtils.getIdentifier2(this.activity, "style",
				"game_sdk_MyAnim");
		this.popupWindow.setAnimationStyle(j);
		this.popupWindow.update();

		this.popupWindow.setOnDismissListener(new DismissListener(this));
		// 17 is Gravity.CENTER, so the popup is centered with no offset.
		this.popupWindow.showAtLocation(paramTextView, 17, 0, 0);
	}

	/**
	 * All sizes are base units times density. Text sizes use unit 0, TypedValue.COMPLEX_UNIT_PX,
	 * so text scales by the same factor and ignores the user's font scale. In LayoutParams, -1 and
	 * -2 are MATCH_PARENT and WRAP_CONTENT.
	 */
	private View buildView() {
		// The frame reports back and close through the PopWindowCallback passed here.
		PopWindowLayout localPopWindowLayout = new PopWindowLayout(this.activity, this.density, false, true, true, new PopWindowCallback(this));
		localPopWindowLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, (int) (660.0F * this.density)));
		RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(-1, -2);
		LinearLayout localLinearLayout1 = new LinearLayout(this.activity);
		localLinearLayout1.setLayoutParams(localLayoutParams1);
		localLinearLayout1.setOrientation(LinearLayout.HORIZONTAL);
		localLayoutParams1.topMargin = ((int) (48.0F * this.density));
		localLinearLayout1.setGravity(1);
		TextView localTextView = new TextView(this.activity);
		localTextView.setTextColor(-1);
		localTextView.setText("实名认证");
		localTextView.getPaint().setFakeBoldText(true);
		localTextView.setTextSize(0, 48.0F * this.density);
		localLinearLayout1.addView(localTextView);
		RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(-1, -2);
		LinearLayout localLinearLayout2 = new LinearLayout(this.activity);
		localLinearLayout2.setLayoutParams(localLayoutParams2);
		localLinearLayout2.setOrientation(LinearLayout.VERTICAL);
		// The content column starts 144 units down, below the title row at 48, and stacks the
		// notice, name row, spacer, ID row, spacer, confirm button and switch button in that
		// order.
		localLayoutParams2.topMargin = ((int) (144.0F * this.density));
		localLinearLayout2.setGravity(1);
		LinearLayout.LayoutParams localLayoutParams3 = new LinearLayout.LayoutParams((int) (660.0F * this.density), -2);
		localLayoutParams3.setMargins(0, 0, 0, (int) (20.0F * this.density));
		LinearLayout localLinearLayout3 = new LinearLayout(this.activity);
		localLinearLayout3.setLayoutParams(localLayoutParams3);
		localLinearLayout3.setOrientation(LinearLayout.HORIZONTAL);
		localLinearLayout3.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams localLayoutParams4 = new LinearLayout.LayoutParams((int) (660.0F * this.density), -2);
		TextView localTextView2 = new TextView(this.activity);
		localTextView2.setLayoutParams(localLayoutParams4);
		localTextView2.setTextSize(0, 24.0F * this.density);
		localTextView2.setGravity(1);
		localTextView2.setText("根据文化部的规定，用户必须进行实名认证，方可充值以及\n保存游戏进度，请输入您的身份证号码及姓名进行身份确认！");
		localTextView2.setTextColor(-1);
		localLinearLayout3.addView(localTextView2);
		localLinearLayout2.addView(localLinearLayout3);
		LinearLayout.LayoutParams localLayoutParams5 = new LinearLayout.LayoutParams((int) (660.0F * this.density), (int) (72.0F * this.density));
		RelativeLayout localRelativeLayout1 = new RelativeLayout(this.activity);
		localRelativeLayout1.setLayoutParams(localLayoutParams5);
		RelativeLayout localRelativeLayout2 = new RelativeLayout(this.activity);
		localRelativeLayout2.setLayoutParams(localLayoutParams5);
		LinearLayout.LayoutParams localLayoutParams6 = new LinearLayout.LayoutParams((int) (660.0F * this.density), (int) (72.0F * this.density));
		localLayoutParams6.topMargin = ((int) (36.0F * this.density));
		this.nameInput.setTop((int) (20.0F * this.density));
		this.nameInput.setHint("请输入真实姓名");
		this.nameInput.setLayoutParams(localLayoutParams6);
		this.nameInput.setSingleLine(true);
		this.nameInput.setGravity(Gravity.CENTER_VERTICAL);
		this.nameInput.setPadding((int) (24.0F * this.density), 0, 0, 0);
		this.nameInput.setTextSize(0, 36.0F * this.density);
		this.nameInput.setTextColor(this.activity.getResources().getColor(ResourceUtils.getIdentifier2(this.activity, "color",
				"game_sdk_black")));
		int i = ResourceUtils.getIdentifier2(this.activity, "drawable",
				"game_sdk_inputbox");
		this.nameInput.setBackgroundResource(i);
		// The watcher shows clearNameButton only while the field has text and restores the hint
		// when the field is emptied.
		this.nameInput.addTextChangedListener(new NameTextWatcher(this));
		this.nameInput.setSelection(this.nameInput.getText().length());
		// The 30 by 30 clear button sits 610 units from the left and 15 down in the 72-unit row,
		// so its right edge at 640 stays 20 units inside the 660-wide field it overlays.
		RelativeLayout.LayoutParams localLayoutParams7 = new RelativeLayout.LayoutParams((int) (30.0F * this.density), (int) (30.0F * this.density));
		localLayoutParams7.setMargins((int) (610.0F * this.density), (int) (15.0F * this.density), 0, 0);
		this.clearNameButton.setLayoutParams(localLayoutParams7);
		this.clearNameButton.setVisibility(View.GONE);
		this.clearNameButton.setSingleLine(true);
		this.clearNameButton.setPadding((int) (10.0F * this.density), (int) (10.0F * this.density),
				(int) (10.0F * this.density), (int) (10.0F * this.density));
		// 21 is Gravity.RIGHT | Gravity.CENTER_VERTICAL (5 + 16), the same value the ID button
		// builds from named constants.
		this.clearNameButton.setGravity(21);
		int m = ResourceUtils.getIdentifier2(this.activity, "drawable",
				"game_sdk_clear");
		this.clearNameButton.setBackgroundResource(m);
		this.clearNameButton.setOnClickListener(new ClearNameListener(this));
		// Added after the EditText, so the button draws above it in the RelativeLayout.
		localRelativeLayout1.addView(this.nameInput);
		localRelativeLayout1.addView(this.clearNameButton);
		localLinearLayout2.addView(localRelativeLayout1);
		LinearLayout.LayoutParams localLayoutParams8 = new LinearLayout.LayoutParams((int) (660.0F * this.density), -2);
		// Empty red text line; with no text it just adds one line of space below the field.
		TextView localTextView3 = new TextView(this.activity);
		localTextView3.setLayoutParams(localLayoutParams8);
		localTextView3.setTextSize(0, 36.0F * this.density);
		localTextView3.setText("");
		localTextView3.setTextColor(Color.rgb(200, 0, 0));
		localLinearLayout2.addView(localTextView3);
		LinearLayout.LayoutParams localLayoutParams9 = new LinearLayout.LayoutParams((int) (660.0F * this.density), (int) (72.0F * this.density));
		localLayoutParams9.topMargin = ((int) (36.0F * this.density));
		this.idInput.setHint("请输入身份证号");
		// This setText runs before IdTextWatcher is attached, so it fires no watcher callback.
		this.idInput.setText("");
		this.idInput.setLayoutParams(localLayoutParams9);
		this.idInput.setSingleLine(true);
		this.idInput.setGravity(Gravity.CENTER_VERTICAL);
		this.idInput.setPadding((int) (24.0F * this.density), 0, 0, 0);
		this.idInput.setTextSize(0, 36.0F * this.density);
		this.idInput.setTextColor(this.activity.getResources().getColor(ResourceUtils.getIdentifier2(this.activity, "color",
				"game_sdk_black")));
		int k = ResourceUtils.getIdentifier2(this.activity, "drawable", "game_sdk_inputbox");
		this.idInput.setBackgroundResource(k);
		this.idInput.addTextChangedListener(new IdTextWatcher(this));
		RelativeLayout.LayoutParams localLayoutParams10 = new RelativeLayout.LayoutParams((int) (30.0F * this.density), (int) (30.0F * this.density));
		localLayoutParams10.setMargins((int) (610.0F * this.density), (int) (15.0F * this.density), 0, 0);
		this.clearIdButton.setLayoutParams(localLayoutParams10);
		this.clearIdButton.setVisibility(View.GONE);
		this.clearIdButton.setSingleLine(true);
		this.clearIdButton.setGravity(Gravity.RIGHT + Gravity.CENTER_VERTICAL);
		int n = ResourceUtils.getIdentifier2(this.activity, "drawable", "game_sdk_clear");
		this.clearIdButton.setBackgroundResource(n);
		this.clearIdButton.setOnClickListener(new ClearIdListener(this));
		localRelativeLayout2.addView(this.idInput);
		localRelativeLayout2.addView(this.clearIdButton);
		localLinearLayout2.addView(localRelativeLayout2);
		LinearLayout.LayoutParams localLayoutParams11 = new LinearLayout.LayoutParams((int) (660.0F * this.density), -2);
		TextView localTextView4 = new TextView(this.activity);
		localTextView4.setLayoutParams(localLayoutParams11);
		localTextView4.setTextSize(0, 36.0F * this.density);
		localTextView4.setText("");
		localTextView4.setTextColor(Color.rgb(200, 0, 0));
		localLinearLayout2.addView(localTextView4);
		LinearLayout.LayoutParams localLayoutParams12 = new LinearLayout.LayoutParams((int) (660.0F * this.density), (int) (72.0F * this.density));
		localLayoutParams12.topMargin = ((int) (10.0F * this.density));
		this.confirmButton.setLayoutParams(localLayoutParams12);
		this.confirmButton.setGravity(Gravity.CENTER);
		this.confirmButton.setPadding(0, 0, 0, 0);
		this.confirmButton.setTextSize(0, 36.0F * this.density);
		this.confirmButton.setTextColor(-1);
		this.confirmButton.setText("实名认证");
		int i6 = ResourceUtils.getIdentifier2(this.activity, "drawable", "game_sdk_inputbox2");
		this.confirmButton.setBackgroundResource(i6);
		this.confirmButton.setOnClickListener(new SubmitClickListener3(this));
		localLinearLayout2.addView(this.confirmButton);
		LinearLayout.LayoutParams localLayoutParams13 = new LinearLayout.LayoutParams(
				(int) (660.0F * this.density), (int) (72.0F * this.density));
		localLayoutParams13.topMargin = ((int) (30.0F * this.density));
		Button localButton = new Button(this.activity);
		localButton.setLayoutParams(localLayoutParams13);
		localButton.setGravity(Gravity.CENTER);
		localButton.setPadding(0, 0, 0, 0);
		localButton.setTextSize(0, 36.0F * this.density);
		localButton.setTextColor(-1);
		localButton.setText("注销/切换帐号");
		int i8 = ResourceUtils.getIdentifier2(this.activity, "drawable", "game_sdk_inputbox2");
		localButton.setBackgroundResource(i8);
		localButton.setOnClickListener(new SwitchAccountListener(this));
		localLinearLayout2.addView(localButton);
		localPopWindowLayout.addView(localLinearLayout1);
		localPopWindowLayout.addView(localLinearLayout2);
		return localPopWindowLayout;
	}

	/**
	 * Validates the second argument as an ID number with IdCardUtil, then requires the trimmed
	 * name field to be non-empty. The first failure shows one toast and stops, and a call made
	 * while submitting is ignored.
	 */
	final void submit(String paramString1, String paramString2) {
		if (!IdCardUtil.isValidIdCard(paramString2))
			ToastUtil.show(this.activity, "请填写正确的身份证号");
		else if ((this.nameInput.getText().toString().trim() == null)
				|| (this.nameInput.getText().toString().trim().equals("")))
			ToastUtil.show(this.activity, "请填写正确的真实姓名");
		else if (!this.submitting) {
			// The request JSON, built from the trimmed fields and the config info, is encoded by
			// Utils.toEncode and then URL-encoded before sendParams33 sends it with this object as
			// the callback.
			String str = Utils.getJsonInfoByShiming(
					"shiming", this.activity, this.nameInput.getText().toString().trim(),
					this.idInput.getText().toString().trim(),
					GMcenter.getConfigInfo());
			LoadingUtil.showLoading(this.activity, "");
			AccountRequest.sendParams33(this.activity, this,
					URLEncoder.encode(Utils.toEncode(str)));
			this.submitting = true;
		}
	}
	
	/**
	 * Maps the response's integer code to a handler message: 1 becomes 200 (success), 4 and 5 pass
	 * through as the name and ID toasts, and 0, 2 and 3 become 0, the generic wrong-input toast.
	 * Any other code posts nothing and leaves the popup open without feedback.
	 */
	private void handleResponse(String str) {  
	    // Stays 0 when the body is not JSON or lacks an integer code field, so such a body shows
	    // the generic error toast.
	    int code = 0;  
	    try {  
	        code = new JSONObject(str).getInt("code");  
	          
	    } catch (JSONException e) {  
	        e.printStackTrace();  
	    }  
	      
	    switch(code) {  
	      case 0:  
	        handler.sendMessage(handler.obtainMessage(0));
	        break;
	      case 1:
	        handler.sendMessage(handler.obtainMessage(200));  
	        break;  
	      case 2:
	    	  handler.sendMessage(handler.obtainMessage(0));  
	        break;  
	      case 3:
	    	  handler.sendMessage(handler.obtainMessage(0));  
	        break;  
	      case 4:// 请填写正确的真实姓名	  
	    	  handler.sendMessage(handler.obtainMessage(4));  
	        break;  
	      case 5:  
	    	  handler.sendMessage(handler.obtainMessage(5));  
	        break;
	      default:  
	        break;  
	    }  
		 
	}  
	
	/**
	 * Only request id 33 is handled. The busy flag and loading indicator are reset before the body
	 * is read, so a bad response still leaves the dialog ready for another submit. A null or empty
	 * body, or an exception, posts message 0.
	 */
	@Override
	public void onSuccess(int requestId, Object obj) {
		Utils.E("ACTION_SHIMING  " + requestId + "  obj  " + obj);
		switch (requestId) {
			case 33:
				submitting = false; 
				LoadingUtil.dismissLoading();
				if (obj != null && obj.toString().length() >0) {
					try {
						handleResponse(obj.toString());
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendMessage(handler.obtainMessage(0));
					}   
				} else {
					handler.sendMessage(handler.obtainMessage(0));
				}   
				break;  
		}
	}
 
	/**
	 * A failed request 33 resets the same state as onSuccess and posts the generic error message
	 * 0; the status code is only logged.
	 */
	@Override
	public void onError(int requestId, int statusCode) { 
		Utils.E("ACTION_SHIMING  " + requestId + "  statusCode  " + statusCode);
		switch (requestId) {
			case 33:
				submitting = false; 
				LoadingUtil.dismissLoading();
				handler.sendMessage(handler.obtainMessage(0));  
				break;  
		}
	}
  
}
