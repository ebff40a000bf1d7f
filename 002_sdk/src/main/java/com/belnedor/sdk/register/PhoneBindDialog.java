/*
 * Builds and shows a popup where the logged-in user binds a phone number: choose an area from a
 * dropdown, enter the number, request a verification code, then submit the code. The constructor
 * builds every view and shows the popup at once through showDialog, showPopupWindow and
 * buildContentView. Requests go out through SdkRequests with this object as the callback;
 * onSuccess and onError sort the replies by op (7 for binding, 10 for sending the code) and post
 * messages to handler, which shows toasts, reports to the ResultListener and dismisses the popup.
 * Shared state covers the hidden area code field sent to the server, the 60 second resend limit in
 * lastSendTime, and the submitting and sendingCode flags that block repeat requests.
 */
package com.belnedor.sdk.register;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceIds;
import com.belnedor.sdk.data.ConfigInfo;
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
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Implements CallbackHolder.ResultCallback so SdkRequests can hand results back here; the op value
 * passed to onSuccess and onError tells which of the two requests finished.
 */
public class PhoneBindDialog implements CallbackHolder.ResultCallback {

	public GMcenter gmCenter;
	private Context context;
	public PopupWindow.OnDismissListener dismissListener;

	private float scale;
	private TextView accountText;
	public EditText phoneInput;
	public EditText codeInput;
	public PopupWindow popupWindow;
	private Button confirmButton;
	private EditText areaInput;
	private ListView countryList;
	/** 区号 */
	private EditText areaCodeInput;
	/** 地区列表 */
	private ArrayList<String> areaNames;
	/** 区号列表 */
	private ArrayList<String> areaCodes;
	private LinearLayout countryPanel;

	private LayoutParams countryPanelParams;
	/**
	 * Time of the last code request in whole seconds since the epoch, or -1 when the next request
	 * may go out at once. Editing the phone number, an exception while parsing either reply, and a
	 * "number already bound" reply to a code request all reset it to -1.
	 */
	public long lastSendTime = -1L;

	/**
	 * Each flag is set right after its request is issued and cleared only in onSuccess or onError
	 * for the matching op, so repeated taps cannot start a second request of the same kind while
	 * one is pending.
	 */
	private boolean submitting, sendingCode;

	/**
	 * Design-pixel size of the popup, multiplied by scale when the window is created; with scale
	 * 1.5 the popup is 1122 by 870 pixels.
	 */
	private int designWidth = 748;
	private int designHeight = 580;

	private ResultListener resultListener;

	public PhoneBindDialog(Context context, ResultListener callback,
			OnDismissListener dismissListener) {
		this.context = context;
		gmCenter = GMcenter.getInstance(context);
		this.dismissListener = dismissListener;
		this.resultListener = callback;

		scale = DisplayUtil.getScreenScale(context);
		this.accountText = new TextView(context);
		this.phoneInput = new EditText(context);
		this.codeInput = new EditText(context);
		this.confirmButton = new Button(context);
		accountText.setText(gmCenter.getUsername());

		this.areaInput = new EditText(context);
		areaCodeInput = new EditText(context);
		areaNames = new ArrayList<String>();
		areaCodes = new ArrayList<String>();
		countryList = new ListView(context);
		countryPanel = new LinearLayout(context);
		// These replace the empty lists created just above. Entries at the same index belong
		// together, because selectCountry reads both lists at one position.
		areaNames = ConfigInfo.getAreaNames();
		areaCodes = ConfigInfo.getAreaCodes();
		// initCountryList must run after the lists are assigned. showDialog comes last because
		// building the content touches every field set above.
		initCountryList();
		showDialog();
	}

	/**
	 * 显示对话框
	 */
	private void showDialog() {
		// The popup is created and shown only when the context is an Activity that is not
		// finishing; otherwise popupWindow stays null.
		if (context instanceof Activity)
			if (!((Activity) context).isFinishing())
				showPopupWindow(new TextView(context));
	}

	/**
	 * 弹出框
	 */
	private void showPopupWindow(TextView tvTemp_assword) {
		// The window is created only once per dialog object, sized from the design dimensions
		// times scale, with the built view tree as its content.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(buildContentView(), (int) (scale
					* designWidth), (int) (scale * designHeight));
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.update();
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
		// Gravity.CENTER with zero offsets centres the popup in the window; the new TextView
		// serves only as the anchor argument.
		popupWindow.showAtLocation(tvTemp_assword, Gravity.CENTER, 0, 0);
	}

	/**
	 * Returns a RelativeLayout holding the dialog body and the country dropdown as siblings. The
	 * dropdown is positioned by its margins in showCountryPanel, so it can overlap the rows below
	 * the area field.
	 */
	private View buildContentView() {
		// 用它作为最后填充的内容
		CornerButtonView relativeLayout = new CornerButtonView(context, scale,
				true, true, true, new DialogListener() {

					// Back closes the popup and reports 2 to the listener, while close only
					// dismisses it and reports nothing.
					@Override
					public void onBack() {
						popupWindow.dismiss();
						resultListener.onResult(2);
					}

					@Override
					public void onClose() {
						popupWindow.dismiss();
					}
				});
		LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (580 * scale));
		relativeLayout.setLayoutParams(params);

		// 标题部分
		LinearLayout title = new LinearLayout(context);
		LayoutParams po_params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		title.setLayoutParams(po_params);
		title.setOrientation(LinearLayout.HORIZONTAL);
		// The margin is set after setLayoutParams, which still works because the view keeps this
		// same params object.
		po_params.topMargin = (int) (48 * scale);
		title.setGravity(Gravity.CENTER_HORIZONTAL);

		TextView my_title = new TextView(context);
		my_title.setTextColor(Color.WHITE);
		my_title.setText("账号安全设置");
		my_title.getPaint().setFakeBoldText(true);

		my_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48 * scale);// 设置字体大小

		// 把标题加到布局里
		title.addView(my_title);

		RelativeLayout rela = new RelativeLayout(context);
		LayoutParams rela_params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rela.setLayoutParams(rela_params);
		// ///////////////////////////////////////////////////////////////////中央部分

		// 绑定部分
		LinearLayout bind = new LinearLayout(context);
		LayoutParams bind_params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bind.setLayoutParams(bind_params);
		bind.setOrientation(LinearLayout.VERTICAL);
		// The 144 design-pixel top margin pushes the form below the title row, which has its own
		// 48 pixel margin.
		bind_params.topMargin = (int) (144 * scale);
		bind.setGravity(Gravity.CENTER_HORIZONTAL);

		// 当前账号
		LinearLayout.LayoutParams row1_params = new LinearLayout.LayoutParams(
				(int) (660 * scale), LayoutParams.WRAP_CONTENT);
		LinearLayout row1 = new LinearLayout(context);
		row1.setLayoutParams(row1_params);
		row1.setOrientation(LinearLayout.HORIZONTAL);
		row1.setGravity(Gravity.CENTER_VERTICAL);

		TextView tv_username = new TextView(context);
		// 设置颜色
		tv_username.setTextColor(Color.parseColor("#047fef"));
		tv_username.setText("当前账号:");
		tv_username.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);// 设置字体大小
		accountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);// 设置字体大小
		// 设置颜色
		accountText.setTextColor(Color.parseColor("#047fef"));
		// 添加组件
		row1.addView(tv_username);
		row1.addView(accountText);

		// 添加到bind中
		bind.addView(row1);
		/**
		 * 国家选择部分
		 */
		LinearLayout.LayoutParams row4_params = new LinearLayout.LayoutParams(
				(int) (660 * scale), (int) (72 * scale));
		LinearLayout row4 = new LinearLayout(context);
		row4_params.topMargin = (int) (30 * scale);
		row4.setLayoutParams(row4_params);
		row4.setOrientation(LinearLayout.HORIZONTAL);
		row4.setGravity(Gravity.TOP);
		row4.setPadding(0, 0, 0, 0);
		LinearLayout countryLayout = new LinearLayout(context);
		LinearLayout.LayoutParams countryParams = new LinearLayout.LayoutParams((int) (196 * scale),
				(int) (72 * scale));
		countryLayout.setLayoutParams(countryParams);
		countryLayout.setOrientation(LinearLayout.HORIZONTAL);
		countryLayout.setBackgroundResource(ResourceIds.getIdByName(context,
				"drawable", "game_sdk_inputbox"));
		LinearLayout.LayoutParams areaCodeParams1 = new LinearLayout.LayoutParams(
				(int) (126 * scale), (int) (72 * scale));
		areaCodeParams1.bottomMargin = 0;
		areaCodeParams1.topMargin = 0;
		areaCodeParams1.gravity = Gravity.CENTER_VERTICAL;
		areaInput.setLayoutParams(areaCodeParams1);
		areaInput.setHint("选择区号");
		areaInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * scale);
		areaInput.setTextColor(context.getResources().getColor(ResourceIds.getIdByName(context, "color",
				"game_sdk_black")));
		areaInput.setSingleLine(true);
		areaInput.setSingleLine(true);
		areaInput.setPadding(0, 0, 0, 0);
		areaInput.setBackground(new BitmapDrawable());
		areaInput.setGravity(Gravity.CENTER);
		// The visible area field is disabled, so the area can change only through the dropdown.
		// The hidden areaCodeInput beside it holds the numeric code that both requests send; they
		// start as 大陆 and 86.
		areaInput.setEnabled(false);
		areaInput.setBackgroundResource(ResourceIds.getIdByName(context,
				"drawable", "game_sdk_inputbox"));
		// Both area fields share one LayoutParams object, so any change to it affects both.
		areaCodeInput.setLayoutParams(areaCodeParams1);
		areaCodeInput.setVisibility(View.GONE);
		areaInput.setText("大陆");
		areaCodeInput.setText("86");
		countryLayout.addView(areaCodeInput);
		countryLayout.addView(areaInput);
		row4.addView(countryLayout);
		// ////////////////////////////////////////////国家列表下拉框
		 LinearLayout.LayoutParams arrowparams = new
		 LinearLayout.LayoutParams((int)(72*scale),(int)(72*scale));
		 arrowparams.gravity = Gravity.CENTER_VERTICAL;
		 arrowparams.setMargins(0, 0, (int)(16*scale), 0);
		 Button arrow = new Button(context);
		 arrow.setTextColor(Color.GREEN);
		 arrow.setLayoutParams(arrowparams);
		 row4.addView(arrow);
		 arrow.setBackgroundResource(ResourceIds.getIdByName(context,
		 "drawable", "game_sdk_countrylist"));
		
		 // The arrow toggles the dropdown; showCountryPanel recomputes its position each time it
		 // opens.
		 arrow.setOnClickListener(new OnClickListener() {
		
		 @Override
		 public void onClick(View v) {
		 if (countryPanel.getVisibility() == View.VISIBLE) {
		 hideCountryPanel();
		 }else{
			 showCountryPanel();
		 }
		 }
		 });
		// createIconButton returns the button hidden, and the phone watcher below shows it only
		// while the field has text.
		Button clear1 = createIconButton(createScaledParams(30, 30),
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						phoneInput.setText("");
					}

				});
		LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(
				(int) (448 * scale), (int) (72 * scale));
		LinearLayout.LayoutParams inputParams1 = new LinearLayout.LayoutParams(
				(int) (448 * scale), (int) (72 * scale));
		LinearLayout input1 = new LinearLayout(context);

		input1.setLayoutParams(inputParams);
		input1.setBackgroundResource(ResourceIds.getIdByName(context,
				"drawable", "game_sdk_inputbox_short"));

		phoneInput.setHint("请输入手机号");
		phoneInput.setLayoutParams(inputParams1);
		phoneInput.setSingleLine(true);
		phoneInput.setGravity(Gravity.CENTER_VERTICAL);
		phoneInput.setPadding((int) (24 * scale), 0, 0, 0);
		phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * scale);
		phoneInput.setTextColor(context.getResources().getColor(ResourceIds.getIdByName(context, "color",
				"game_sdk_black")));
		phoneInput.setBackgroundResource(ResourceIds.getIdByName(context,
				"drawable", "game_sdk_inputbox"));
		// 设置是否显示清空按钮
		phoneInput.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				// Any edit to the phone number clears the resend timer, so the 60 second limit
				// applies only to repeated requests for an unchanged number.
				lastSendTime = -1l;
				if (s.length() > 0) {
					clear1.setVisibility(View.VISIBLE);
				} else {
					clear1.setVisibility(View.GONE);
				}
			}
		});
		input1.addView(phoneInput);
		input1.addView(clear1);

		row4.addView(input1);

		
		// 第二行
		LinearLayout.LayoutParams row2_params = new LinearLayout.LayoutParams(
				(int) (660 * scale), (int) (72 * scale));

		LinearLayout row2 = new LinearLayout(context);
		row2_params.topMargin = (int) (36 * scale);
		row2.setLayoutParams(row2_params);
		row2.setOrientation(LinearLayout.HORIZONTAL);
		row2.setPadding(0, 0, 0, 0);
		row2.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams inputParams411 = Utils.generateParam(412,72, scale);
		inputParams411.gravity = Gravity.CENTER;
		LinearLayout.LayoutParams inputParams410 = Utils.generateParam(412,72, scale);
		LinearLayout.LayoutParams inputParams4 = Utils.generateParam(30,30, scale);
		inputParams4.gravity = Gravity.CENTER_VERTICAL;
		LinearLayout input41 = new LinearLayout(context);

		input41.setLayoutParams(inputParams411);
		input41.setBackgroundResource(ResourceIds.getIdByName(context,
				"drawable", "game_sdk_inputbox"));
		input41.setOrientation(LinearLayout.HORIZONTAL);

		final Button clear4 = Utils.generateButton(context, inputParams4, new OnClickListener() {

			@Override
			public void onClick(View v) {
				codeInput.setText("");
			}

		});

		codeInput.setHint("请输入验证码");
		codeInput.setLayoutParams(inputParams410);
		codeInput.setSingleLine(true);
		codeInput.setGravity(Gravity.CENTER_VERTICAL);
		codeInput.setPadding((int) (24 * scale), 0, 0, 0);
		codeInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * scale);
		codeInput.setTextColor(context.getResources().getColor(ResourceIds.getIdByName(context, "color",
				"game_sdk_black")));
		codeInput.setBackgroundResource(ResourceIds.getIdByName(context,
				"drawable", "game_sdk_inputbox"));
		codeInput.addTextChangedListener(new TextWatcher() {
			@SuppressLint("NewApi")
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Shows the clear button while the code field has text and hides it when the field is
			// empty.
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					clear4.setVisibility(View.VISIBLE);
				} else {
					clear4.setVisibility(View.GONE);
				}
			}
		});
		input41.addView(codeInput);
		input41.addView(clear4);

		row2.addView(input41);
		// ///////////////////////////////////////////////////////获取验证码部分
		LinearLayout.LayoutParams countdowmcontainer_side = new LinearLayout.LayoutParams(
				(int) (232 * scale), (int) (72 * scale));
		countdowmcontainer_side.gravity = Gravity.CENTER;
		countdowmcontainer_side.leftMargin = (int) (16 * scale);
		LinearLayout countdowmcontainer = new LinearLayout(context);
		countdowmcontainer.setLayoutParams(countdowmcontainer_side);
		countdowmcontainer.setOrientation(LinearLayout.HORIZONTAL);
		countdowmcontainer.setGravity(Gravity.CENTER);

		// 获取验证码框
		LinearLayout.LayoutParams getverifyParams = new LinearLayout.LayoutParams(
				(int) (232 * scale), (int) (72 * scale));
		Button getverification = new Button(context);
		getverification.setLayoutParams(getverifyParams);
		getverification.setText("获取验证码");
		getverification.setTextColor(Color.WHITE);
		getverification.setPadding(0, 0, 0, 0);
		getverification.getPaint().setFakeBoldText(true);
		getverification
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * scale);
		getverification.setBackgroundResource(ResourceIds.getIdByName(context,
				"drawable", "game_sdk_inputbox2"));
		getverification.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// requestCode checks the number format and the 60 second limit before anything is
				// sent.
				requestCode();
			}
		});
		countdowmcontainer.addView(getverification);
		// 把控件加到布局里
		row2.addView(countdowmcontainer);

		// 确认部分

		LinearLayout.LayoutParams butsplit = new LinearLayout.LayoutParams(
				(int) (660 * scale), LayoutParams.WRAP_CONTENT);
		LinearLayout headColumn=new LinearLayout(context);
		butsplit.gravity=Gravity.CENTER;
		headColumn.setLayoutParams(butsplit);
		headColumn.setOrientation(LinearLayout.VERTICAL);
		headColumn.addView(row4);
		headColumn.addView(row2);
		bind.addView(headColumn);

		// 确认绑定按钮部分
		LinearLayout.LayoutParams bindbtnParams = new LinearLayout.LayoutParams(
				(int) (660 * scale), (int) (72 * scale));

		bindbtnParams.topMargin = (int) (36 * scale);

		confirmButton.setLayoutParams(bindbtnParams);

		confirmButton.setGravity(Gravity.CENTER);
		confirmButton.setPadding(0, 0, 0, 0);
		confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * scale);
		confirmButton.setTextColor(context.getResources().getColorStateList(
				ResourceIds.getIdByName(context, "drawable",
						"game_sdk_white_base")));

		confirmButton.setText("完成验证");
		confirmButton.setBackgroundResource(ResourceIds.getIdByName(context,
				"drawable", "game_sdk_inputbox2"));
		confirmButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				submitBind();
			}
		});
		// 做完了几条要记得加
		bind.addView(confirmButton);
		// 一些提示语的部分
		LinearLayout.LayoutParams bind_para = new LinearLayout.LayoutParams(
				(int) (660 * scale), LayoutParams.WRAP_CONTENT);
		LinearLayout row5 = new LinearLayout(context);
		bind_para.topMargin = (int) (26 * scale);
		row5.setLayoutParams(bind_para);
		row5.setOrientation(LinearLayout.HORIZONTAL);
		row5.setGravity(Gravity.CENTER);
		TextView row5_text = new TextView(context);
		row5_text.setTextColor(Color.parseColor("#047fef"));
		row5_text.setText("输入的手机号用于找回密码！");
		row5_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);
		row5.addView(row5_text);
		bind.addView(row5);
		
		//下拉区域
		countryPanelParams = new LayoutParams(
				(int) (196 * scale),
				LayoutParams.WRAP_CONTENT);
		// 布局参数
		countryPanel.setLayoutParams(countryPanelParams);
		countryPanel.setOrientation(LinearLayout.HORIZONTAL);
		countryPanel.setGravity(Gravity.CENTER);
		countryPanel.setBackgroundResource(ResourceIds.getIdByName(context,
				"drawable", "game_sdk_downwindow"));
		countryPanel.setVisibility(View.GONE);

		// 加入国家列表
		LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		listParams.leftMargin = (int) (15 * scale);
		countryList.setLayoutParams(listParams);
		countryList.setCacheColorHint(0);
		countryPanel.addView(countryList);
		countryList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						final TextView tv = (TextView) view;
						CharSequence text = tv.getText();

						// The tapped row index goes through the handler as a string with what
						// 2018, and selectCountry parses it back; tapping the third row sends "2".
						Message m = new Message();
						m.what = 2018;
						m.obj = position + "";
						handler.sendMessage(m);
					}
				});
		relativeLayout.addView(title);
		relativeLayout.addView(bind);
		rela.addView(relativeLayout);
		rela.addView(countryPanel);
		
		// Pressing anywhere on the dialog body closes the dropdown. Returning false leaves the
		// touch to other listeners.
		relativeLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN && v != phoneInput) {
					hideCountryPanel();
				}
				return false;
			}
		});
		return rela;
	}

	/**
	 * Checks run in order: code not empty, then phone not empty, then no bind already pending. The
	 * trimmed code, phone and hidden area code are sent, and submitting is set after the call; the
	 * op 7 callback clears it.
	 */
	private void submitBind() {
		// 提交手机号和验证码
		String code = codeInput.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			ToastUtil.show(context, "验证码不能为空");
			return;
		}
		if (phoneInput.getText().length() <= 0) {
			ToastUtil.show(context, "邮箱或手机号不能为空");
			return;
		}
		if (submitting) {
			return;
		}
		SdkRequests.bindAccount(context, this,
				gmCenter,
				codeInput.getText().toString().trim(),
				phoneInput.getText().toString().trim(),
				areaCodeInput.getText().toString().trim());
		submitting = true;
	}

	private void requestCode() {
		// 如果手机号有问题的话
		if (!IdCardUtil.isPhoneNumber(phoneInput.getText().toString().trim())) {
			ToastUtil.show(context, "手机有误");
			return;
		}
		// Seconds since the epoch. For example, a first send at 1000 stores 1000; a tap at 1030
		// gives 30, below 60, so only the toast appears; a tap at 1065 gives 65, so the code is
		// sent again and 1065 is stored.
		long currentTime = System.currentTimeMillis() / 1000;
		// 如果之前记录的发送时间为-1,则第一次发送
		if (lastSendTime == -1) {
			lastSendTime = currentTime;
			sendCodeRequest();
		} else if (System.currentTimeMillis() / 1000 - lastSendTime < 60) {
			// 如果时间小于限定时间,提示不能发
			ToastUtil.show(context, "请在60秒后重新发送");
		} else {
			// 不止1分钟
			lastSendTime = currentTime;
			sendCodeRequest();
		}
	}

	/**
	 * Sends nothing while a code request is pending. The payload comes from
	 * Utils.getCheckCodeJsonInfo with the untrimmed phone, the session id and the area code, is
	 * passed through Utils.toEncode, and is then URL-encoded; the one-argument URLEncoder.encode
	 * uses the platform default charset.
	 */
	private void sendCodeRequest() {
		if (!sendingCode) {
			SdkRequests.sendParams10(context, this, URLEncoder.encode(Utils.toEncode(Utils.getCheckCodeJsonInfo(
					"checkcode", context,
					phoneInput.getText().toString(), gmCenter.getSid(), "2", areaCodeInput
							.getText().toString()))));

			sendingCode = true;
		}
	}

	// 创建清空按钮
	public Button createIconButton(
			LinearLayout.LayoutParams linearLayoutParams,
			OnClickListener onClickListener) {

		Button button = new Button(context);
		button.setBackgroundResource(ResourceIds.getIdByName(context,
				"drawable", "game_sdk_clear"));
		button.setLayoutParams(linearLayoutParams);
		button.setVisibility(View.GONE);
		button.setOnClickListener(onClickListener);
		return button;
	}

	/**
	 * Width and height are scaled, but the 10 pixel side margins are raw pixels that do not change
	 * with scale. The button sits vertically centred at the right of its row.
	 */
	public LinearLayout.LayoutParams createScaledParams(int w, int h) {
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				(int) (w * scale), (int) (h * scale));
		params1.bottomMargin = 0;
		params1.topMargin = 0;
		params1.rightMargin = 10;
		params1.leftMargin = 10;
		params1.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		return params1;

	}
	

	/**
	 * Handles every UI result here. 2001 is a successful bind: it shows the toast, reports 1 to
	 * the listener and dismisses the popup. 2002, 2003 and 3001 only show their text, and 2018
	 * applies a dropdown choice. The no-argument Handler uses the looper of the thread that built
	 * the dialog, so the view updates run there.
	 */
	@SuppressLint("HandlerLeak")
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String s = (String) msg.obj;
			switch (msg.what) {
			case 2001:
				ToastUtil.show(context, s);
				resultListener.onResult(1);
				popupWindow.dismiss();
				break;
			case 3001:
			case 2003:
				ToastUtil.show(context, s);
				break;
			case 2002:
				ToastUtil.show(context, s);
				break;
			case 2018:
				selectCountry(msg.obj.toString());
				break;
			}
		}
	};

	/**
	 * Takes a Message from the shared pool, fills in the code and text, and queues it for
	 * handleMessage.
	 */
	public void postMessage(int what, String str) {
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = str;
		handler.sendMessage(msg);
	}

	@Override
	public void onSuccess(int op, Object result) {

		switch (op) {
		case 7:
			submitting = false;
			LoadingDialog.dismiss();
			if (result == null || result.toString().length() <= 0) {
				postMessage(3001, "绑定失败");
				return;
			}
			try {
				// 解析
				String jsonStr = Utils.jsonDecoder(result.toString());
				if (jsonStr != null) {
					JSONObject obj1 = new JSONObject(jsonStr);
					int code = obj1.getInt("code");
					// Code 1 means bound: it shows the number and sets isCheck to 1 in the config.
					// Code -2 means the number belongs to another account, and any other code is a
					// generic failure.
					if (code == 1) {
						// 绑定成功
						postMessage(2001,
								"成功绑定" + phoneInput.getText().toString().trim());
						// 绑定成功记录一下已经绑定
						GMcenter.getConfigInfo().setIsCheck(1);
					} else if (code == -2) {
						postMessage(3001,
								"该手机号码已经绑定其他账号");
					} else {
						postMessage(3001, "绑定失败");
					}
				}
			} catch (Exception e) {
				// An unparseable reply also clears the resend timer, so a new code can be
				// requested at once.
				lastSendTime = -1l;
				e.printStackTrace();
				postMessage(3001, "绑定失败");
			}
			break;
		case 10:

			sendingCode = false;
			LoadingDialog.dismiss();
			if (result == null || result.toString().length() <= 0) {
				postMessage(2003, "验证码发送失败");
				return;
			}
			// 解析json
			try {
				String jsonStr1 = Utils.jsonDecoder(result.toString());
				if (jsonStr1 != null) {
					JSONObject obj1 = new JSONObject(jsonStr1);
					int code = obj1.getInt("code");

					// Code 1 confirms the code was sent. Code -1 means the number is already
					// bound, and clearing lastSendTime lets the user try another number at once.
					// Any other code reports a send failure.
					if (code == 1) {
						// 成功
						postMessage(2002,
								"验证码已发送到"
										+ phoneInput.getText().toString());
					} else if (code == -1) {
						// 该手机号已存在
						lastSendTime = -1l;
						postMessage(3001,
								"该手机号码已经绑定其他账号");
					} else {
						// 失败
						postMessage(2003, "验证码发送失败");
					}
				} else {
					postMessage(2003, "验证码发送失败");
				}
			} catch (Exception e) {
				lastSendTime = -1l;
				e.printStackTrace();
				postMessage(2003, "验证码发送失败");
			}
			break;
		}

	}

	@Override
	public void onError(int op, int statusCode) {
		switch (op) {
		case 7:
			submitting = false;
			LoadingDialog.dismiss();
			postMessage(3001, "绑定失败");
			break;
		case 10:
			sendingCode = false;
			LoadingDialog.dismiss();
			postMessage(2003, "验证码发送失败");
			break;
		}
	}
	
	
	/**
	 * Places the dropdown just under the area field. The top equals the field's window y plus its
	 * height minus 8 times scale; for a field at y 300 that is 108 pixels tall, with scale 1.5,
	 * the top is 300 + 108 - 12 = 396. The margins are written into the params the panel already
	 * holds, and the panel is then made visible.
	 */
	private void showCountryPanel() {
		// 下拉列表的坐标
		int[] xandy2 = new int[2];
		// 底部高度
		int topHeight = 0;
		// 得到区号控件距离x,y轴的距离
		areaInput.getLocationInWindow(xandy2);
		// 加上区号控件的height就得到了y轴
		topHeight = xandy2[1] + areaInput.getHeight();
		// 稍微往上偏一点点
		int decoration = (int) (8 * scale);
		topHeight -= decoration;
		// 布局显示位置
		countryPanelParams.leftMargin = xandy2[0];
		countryPanelParams.topMargin = topHeight;

		countryPanel.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the dropdown only while it is visible, so the call is harmless when it is already
	 * gone.
	 */
	private void hideCountryPanel() {
		if (countryPanel.getVisibility() == View.VISIBLE) {
			countryPanel.setVisibility(View.GONE);
		}
	}

	@SuppressLint("NewApi")
	private void selectCountry(String string) {
		areaInput.setText(areaNames.get(Integer.parseInt(string)));
		areaCodeInput.setText(areaCodes.get(Integer.parseInt(string)));
		hideCountryPanel();
	}

	@SuppressLint("NewApi")
	private void initCountryList() {
        String str = "";
        if (areaNames != null && areaNames.size() > 0) {
            TextSpinnerAdapter adapter = new TextSpinnerAdapter(context, 36 * scale, areaNames);
            this.countryList.setAdapter(adapter);
        }
    }
}
