/*
 * Shows a centered popup that asks for a real name and an ID card number, checks both locally,
 * submits them through SdkRequests and reports the outcome to the ResultListener. The constructor
 * does all the work: it creates the edit fields and buttons, then builds and shows the popup
 * unless the activity is finishing. A submit click runs verify, which shows a loading indicator,
 * sends the request with this object as callback and sets submitting until onSuccess or onError
 * for action 33 clears it. Server codes become handler message codes, and the handler shows toasts
 * and, on 200, closes the popup and reports 1.
 */
package com.belnedor.sdk.register;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceIds;
import com.belnedor.sdk.listener.DialogListener;
import com.belnedor.sdk.listener.ResultListener;
import com.belnedor.sdk.util.CallbackHolder;
import com.belnedor.sdk.util.DisplayUtil;
import com.belnedor.sdk.util.IdCardUtil;
import com.belnedor.sdk.util.LoadingDialog;
import com.belnedor.sdk.util.SdkRequests;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证弹窗
 */
@SuppressLint("HandlerLeak")
public class RealNameDialog implements CallbackHolder.ResultCallback {

	/**
	 * Created once in showPopup and dismissed by the success message, by back or close when
	 * closing is allowed, and by the logout button.
	 */
	private PopupWindow popupWindow;
	private Activity activity;
	private EditText nameEdit;
	private EditText idEdit;

	private Button nameClearButton,idClearButton,submitButton ;

	/**
	 * Design-unit size multiplied by scale when the popup is created; with scale 1.5 the popup is
	 * 1122 by 990 pixels.
	 */
	private int dialogWidth = 748;
	private int dialogHeight = 660;
	private float scale;
	private GMcenter gmCenter;
	/**
	 * Receives 1 only from the success message and 2 from the logout button or from back when
	 * closing is allowed.
	 */
	private ResultListener resultListener;//回调实名认证结果
	/**
	 * Blocks verify from sending a second request while one is pending; only onSuccess or onError
	 * for action 33 clears it.
	 */
	private boolean submitting;
	
	/**
	 * The widgets must exist before showDialog runs, because buildView configures these same
	 * instances and their listeners refer to the fields.
	 */
	public RealNameDialog(Activity activity,ResultListener resultListener) {
		this.activity=activity;
		gmCenter = GMcenter.getInstance(this.activity);
		this.resultListener=resultListener;
		// The scale follows the screen's shorter side.
		scale = DisplayUtil.getScreenScale(this.activity);

		nameEdit = new EditText(this.activity);
		idEdit = new EditText(this.activity);

		nameClearButton  = new Button(this.activity);
		idClearButton = new Button(this.activity);
		submitButton = new Button(this.activity);

		showDialog();
	}

	private void showDialog() {
		// activity is declared as Activity, so this test fails only when activity is null.
		if (activity instanceof Activity) {
			Activity activity2 = (Activity) activity;
			if (!activity2.isFinishing()) {
				// The new TextView only serves as the parent argument that showAtLocation needs
				// for centering.
				showPopup(new TextView(activity));
			}
		}
	}

	private void showPopup(TextView menuButton) {
		// The view tree is built only on the first call; later calls reuse the existing window.
		if (null == popupWindow) {
			// Width and height are truncated to int after scaling, so with scale 0.5 this gives
			// 374 by 330 pixels.
			popupWindow = new PopupWindow(buildView(), (int) (dialogWidth * scale),(int) (dialogHeight * scale));
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		// Makes the soft keyboard resize the popup rather than cover the input fields.
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setAnimationStyle(ResourceIds.getIdByName(activity,"style", "game_sdk_MyAnim"));
		popupWindow.update();
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		popupWindow.showAtLocation(menuButton, Gravity.CENTER, 0, 0);
	}

	private View buildView() {

		// The listener decides what the back and close controls of the root view do.
		CornerButtonView rootView = new CornerButtonView(activity, scale,false,true,true,new DialogListener(){

			@Override
			public void onBack() {
				// When the config value is 2, back only shows the message-6 toast and the popup
				// stays open; otherwise it closes and reports 2.
				if (GMcenter.getConfigInfo().getIsOpenShiming() == 2) {
					handler.sendMessage(handler.obtainMessage(6));
				}else{
					popupWindow.dismiss();
					resultListener.onResult(2);
				}
			}

			@Override
			public void onClose() {
				if (GMcenter.getConfigInfo().getIsOpenShiming() == 2) {
					handler.sendMessage(handler.obtainMessage(6));
				}else{
					// Unlike onBack, closing in the optional case reports no result to
					// resultListener.
					popupWindow.dismiss();
				}
			}});
		// The root height of 660 design units matches dialogHeight, so the content fills the
		// popup.
		RelativeLayout.LayoutParams rootViewParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (660 * scale));
		rootView.setLayoutParams(rootViewParam);


		//标题部分
		{
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout sv1 = new LinearLayout(activity);
			sv1.setLayoutParams(params);
			sv1.setOrientation(LinearLayout.HORIZONTAL);
			// The margin is set after setLayoutParams, but it still applies because the same
			// params object is shared by reference.
			params.topMargin = (int) (48 * scale);//标题顶部距离
			sv1.setGravity(Gravity.CENTER_HORIZONTAL);
			TextView titleTextView = new TextView(activity);
			titleTextView.setTextColor(Color.WHITE);
			titleTextView.setText("实名认证");
			titleTextView.getPaint().setFakeBoldText(true);
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48 * scale);
			sv1.addView(titleTextView);
			rootView.addView(sv1);
		}
		
		//中间按钮部分
		{
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout sv1 = new LinearLayout(activity);
			sv1.setLayoutParams(params);
			sv1.setOrientation(LinearLayout.VERTICAL);
			// Places the content block 144 units down, leaving room for the title at 48.
			params.topMargin = (int) (144 * scale);//内容区顶部距离
			sv1.setGravity(Gravity.CENTER_HORIZONTAL);
			//中心内容部分
			{
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams((int) (660 * scale), RelativeLayout.LayoutParams.WRAP_CONTENT);
				params1.setMargins(0, 0, 0, (int) (20 * scale));
				LinearLayout line = new LinearLayout(activity);
				line.setLayoutParams(params1);
				line.setOrientation(LinearLayout.HORIZONTAL);
				line.setGravity(Gravity.CENTER_VERTICAL);
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams((int) (660 * scale), RelativeLayout.LayoutParams.WRAP_CONTENT);
				TextView textView = new TextView(activity);
				textView.setLayoutParams(params2);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24 * scale);
				textView.setGravity(Gravity.CENTER_HORIZONTAL);
				textView.setText("根据文化部的规定，用户必须进行实名认证，方可充值以及\n" +
						"保存游戏进度，请输入您的身份证号码及姓名进行身份确认！");
				textView.setTextColor(Color.WHITE);//文字的颜色
				line.addView(textView);
				sv1.addView(line);
			}
			//两个输入框的容器共用同一个布局参数
			LinearLayout.LayoutParams paramsk = new LinearLayout.LayoutParams((int) (660 * scale), (int) (72 * scale));
			paramsk.topMargin = (int) (36 * scale);
			// Two separate containers share paramsk, each holding an edit field with its clear
			// button overlaid on top.
			RelativeLayout line = new RelativeLayout(activity);
			line.setLayoutParams(paramsk);
			RelativeLayout relativeLayout = new RelativeLayout(activity);
			relativeLayout.setLayoutParams(paramsk);
			//真实姓名输入框部分
			{
				// Height 72 matches its container. The 36 top margin is set on the container
				// itself.
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams((int) (660 * scale), (int) (72 * scale));
				nameEdit.setTop((int) (20 * scale));  
				nameEdit.setHint("请输入真实姓名");
				nameEdit.setLayoutParams(params1);
				nameEdit.setSingleLine(true);
				nameEdit.setGravity(Gravity.CENTER_VERTICAL);//设置内部文字的位置  
				nameEdit.setPadding((int) (24 * scale), 0, 0, 0);
				nameEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * scale);
				nameEdit.setTextColor(activity.getResources().getColor(ResourceIds.getIdByName(activity,"color", "game_sdk_black")));//设置内部文字的颜色
				nameEdit.setBackgroundResource(ResourceIds.getIdByName(activity,"drawable", "game_sdk_inputbox"));
				// Shows the clear button while the name has text and hides it when the field is
				// empty.
				nameEdit.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						if(s.length()>0){
						}else {
							nameEdit.setHint("请输入真实姓名");
						}
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
						
					}
					@Override
					public void afterTextChanged(Editable s) {
						if (s.length() <= 0) {
							nameClearButton.setVisibility(View.GONE);
						}else{
							nameClearButton.setVisibility(View.VISIBLE);
						}
					}
				});
				
				// The field is still empty here, so this places the cursor at position 0.
				nameEdit.setSelection(nameEdit.getText().length());  
				RelativeLayout.LayoutParams clearParams = new RelativeLayout.LayoutParams((int) (30 * scale), (int) (30 * scale));
				// The 30-unit button starts 610 units from the left of the 660-wide row, so its
				// right edge sits at 640, inside the field.
				clearParams.setMargins((int) (610 * scale), (int) (15 * scale), 0, 0);
				
				nameClearButton.setLayoutParams(clearParams);
				nameClearButton.setVisibility(View.GONE);
				nameClearButton.setSingleLine(true);
				nameClearButton.setPadding((int) (10 * scale), (int) (10 * scale), (int) (10 * scale), (int) (10 * scale));
				nameClearButton.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
				nameClearButton.setBackgroundResource(ResourceIds.getIdByName(activity,"drawable", "game_sdk_clear"));
				nameClearButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Emptying the text fires afterTextChanged, which hides this button again.
						nameEdit.setText("");
						nameEdit.setHint("请输入真实姓名");
					}
				});
				
				
				line.addView(nameEdit);
				line.addView(nameClearButton);
				sv1.addView(line);

			}
			//真实姓名提示错误的部分
			{
				LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams((int) (660
						* scale), RelativeLayout.LayoutParams.WRAP_CONTENT);
				TextView errortextView = new TextView(activity);
				errortextView.setLayoutParams(itemParams);
				errortextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * scale);
				errortextView.setText("");
				errortextView.setTextColor(Color.rgb(200,0,0));
				sv1.addView(errortextView);
			}
			//身份证输入框部分
			{
				LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams((int) (660 * scale), (int) (72 * scale));
				idEdit.setHint("请输入身份证号");
				idEdit.setText("");
				idEdit.setLayoutParams(itemParams);
				idEdit.setSingleLine(true);
				idEdit.setGravity(Gravity.CENTER_VERTICAL);//设置内部文字的位置
				idEdit.setPadding((int) (24 * scale), 0, 0, 0);
				idEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * scale);
				idEdit.setTextColor(activity.getResources().getColor(ResourceIds.getIdByName(activity,"color", "game_sdk_black")));//设置内部文字的颜色
				idEdit.setBackgroundResource(ResourceIds.getIdByName(activity,"drawable", "game_sdk_inputbox"));
				// Same visibility rule as the name field: the clear button is visible only while
				// the ID field has text.
				idEdit.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
						
					}
					@Override
					public void afterTextChanged(Editable s) {
						if (s.length() <= 0) {
							idClearButton.setVisibility(View.GONE);
						}else{
							idClearButton.setVisibility(View.VISIBLE);
						}
					}
				});
				
				RelativeLayout.LayoutParams clearParams = new RelativeLayout.LayoutParams((int) (30 * scale), (int) (30 * scale));
				// Same placement as the name clear button, so both line up on the right of their
				// fields.
				clearParams.setMargins((int) (610 * scale), (int) (15 * scale), 0, 0);
				
				idClearButton.setLayoutParams(clearParams);
				idClearButton.setVisibility(View.GONE);
				idClearButton.setSingleLine(true);
				idClearButton.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
				idClearButton.setBackgroundResource(ResourceIds.getIdByName(activity,"drawable", "game_sdk_clear"));
				idClearButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						idEdit.setText("");
						idEdit.setHint("请输入身份证号");
					}
				});
				
				relativeLayout.addView(idEdit);
				relativeLayout.addView(idClearButton);
				sv1.addView(relativeLayout);
			}
			//身份提示错误的部分
			{
				LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams((int) (660
						* scale), RelativeLayout.LayoutParams.WRAP_CONTENT);
				TextView errortextView = new TextView(activity);
				errortextView.setLayoutParams(itemParams);
				errortextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * scale);
				errortextView.setText("");
				errortextView.setTextColor(Color.rgb(200,0,0));
				sv1.addView(errortextView);
			}
			//实名认证
			{
				LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams((int) (660 * scale), (int) (72 * scale));
				itemParams.topMargin = (int) (10 * scale);
				submitButton.setLayoutParams(itemParams);

				submitButton.setGravity(Gravity.CENTER);//设置使用button的地方文字的位置显示

				submitButton.setPadding(0, 0, 0, 0);
				submitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * scale);
				submitButton.setTextColor(Color.WHITE);
				submitButton.setText("实名认证");
				submitButton.setBackgroundResource(ResourceIds.getIdByName(activity,"drawable", "game_sdk_inputbox2"));
				submitButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Both values are trimmed, so input made only of spaces counts as empty.
						verify(nameEdit.getText().toString().trim(),idEdit.getText().toString().trim());
					}
				});
				sv1.addView(submitButton);
			}
			//注销切换账号
			{
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams((int) (660 * scale), (int) (72 * scale));
				params2.topMargin= (int) (30 * scale);

				Button buttonm = new Button(activity);
				buttonm.setLayoutParams(params2);
				buttonm.setGravity(Gravity.CENTER);//设置使用button的地方文字的位置显示
				buttonm.setPadding(0, 0, 0, 0);
				buttonm.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * scale);
				buttonm.setTextColor(Color.WHITE);
				buttonm.setText("注销/切换帐号");
				buttonm.setBackgroundResource(ResourceIds.getIdByName(activity,"drawable", "game_sdk_inputbox2"));
				buttonm.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Logs out and asks for login again, then closes and reports 2, the same
						// result as back when closing is allowed.
						gmCenter.logout();
						gmCenter.checkLogin();
						popupWindow.dismiss();
						resultListener.onResult(2);
					}
				});
				sv1.addView(buttonm);
			}
			rootView.addView(sv1);
		}
		return rootView;
	}

	/**
	 * The ID is checked first, so when both fields are wrong only the ID toast appears. Taps while
	 * submitting is true do nothing and give no message. The request body is built from the
	 * trimmed fields and the config, encoded by Utils.toEncode, then URL-encoded.
	 */
	private void verify(String trueName,String trueId) {
		if (!IdCardUtil.isValidIdCard(trueId)) {
			ToastUtil.show(activity, "请填写正确的身份证号");
			return;
		} else if (nameEdit.getText().toString().trim() == null || nameEdit.getText().toString().trim().equals("")) {
			ToastUtil.show(activity, "请填写正确的真实姓名");
			return;
		}else if (!submitting) {
			String info = Utils.getJsonInfoByShiming("shiming", activity, nameEdit.getText().toString().trim(), idEdit.getText().toString().trim(), gmCenter.getConfigInfo());
			LoadingDialog.showLoading(activity, "");
			SdkRequests.sendParams33(activity, this, URLEncoder.encode(Utils.toEncode(info)));
			// Set right after the request is dispatched; any further tap is ignored until a
			// callback for action 33 resets it.
			submitting = true;
		}
	}

	/**
	 * Turns the response JSON into a handler message. If parsing fails or "code" is missing, code
	 * stays 0 and the generic error toast is shown. Codes 0, 2 and 3 give message 0, 1 gives 200,
	 * 4 gives 4 and 5 gives 5. For example, {"code":4} shows the name error. Any other code sends
	 * nothing, so the popup stays open with no toast.
	 */
	private void handleResponse(String response) {
		int code = 0;
		try {
			code = new JSONObject(response).getInt("code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		switch (code) {
		case 1:
			handler.sendMessage(handler.obtainMessage(200));
			break;
		case 2:
			handler.sendMessage(handler.obtainMessage(0));
			break;
		case 3:
			handler.sendMessage(handler.obtainMessage(0));
			break;
		case 0:
			handler.sendMessage(handler.obtainMessage(0));
			break;
		case 4:
			handler.sendMessage(handler.obtainMessage(4));
			break;
		case 5:
			handler.sendMessage(handler.obtainMessage(5));
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onSuccess(int action, Object result) {
		Utils.E("ACTION_SHIMING  " + action + "  obj  " + result);
		switch (action) {
		case 33:
			submitting = false;
			LoadingDialog.dismiss();
			if (result != null && result.toString().length() > 0) {
				try {
					handleResponse(result.toString());
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(0));
				}
			} else {
				handler.sendMessage(handler.obtainMessage(0));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int action, int statusCode) {
		Utils.E("ACTION_SHIMING  " + action + "  statusCode  " + statusCode);
		switch (action) {
		case 33:
			submitting = false;
			LoadingDialog.dismiss();
			handler.sendMessage(handler.obtainMessage(0));
			break;
		default:
			break;
		}
	}

	/**
	 * Uses the no-argument constructor, so messages run on the looper of the thread that created
	 * this object. That thread must therefore have a looper, and the UI changes in handleMessage
	 * happen there.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Codes: 0 is a generic rejection, 4 a bad name, 5 a bad ID, 6 a refused close while
			// verification is required, and 200 success.
			switch (msg.what) {
			case 0:
				ToastUtil.show(activity, "真实姓名或身份证号有误");
				break;
			case 4:
				ToastUtil.show(activity, "请填写正确的真实姓名");
				break;
			case 5:
				ToastUtil.show(activity, "请填写正确的身份证号");
				break;
			case 6:
				ToastUtil.show(activity, "根据文化部规避,必须实名认证才能进入游戏,请先实名认证");
				break;
			// The only path that reports 1: the toast is shown, then the popup is dismissed, then
			// the listener is told.
			case 200:
				ToastUtil.show(activity, "实名认证成功");
				popupWindow.dismiss();
				resultListener.onResult(1);
				break;
			default:
				break;
			}

		}

	};

}
