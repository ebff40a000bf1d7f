/*
 * A dialog fragment that binds a phone number or email to the logged-in account. The user may pick
 * an area code from a dropdown, requests a verification code, and then submits that code. Network
 * replies arrive through the ResultCallback methods: action 7 is the bind request and action 10 is
 * the code request. These clear the matching busy flag, hide the loading indicator and hand a
 * message id and text to the handler through postResult. The verifying and sendingCode flags block
 * duplicate requests until a reply arrives, and lastSendTime keeps code requests at least 60
 * seconds apart.
 */
package com.belnedor.sdk.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceUtils;
import com.belnedor.sdk.data.SessionStore;
import com.belnedor.sdk.data.ConfigInfo;
import com.belnedor.sdk.listener.OnAccountManagerListener;
import com.belnedor.sdk.util.AccountRequest;
import com.belnedor.sdk.util.LoadingUtil;
import com.belnedor.sdk.util.CallbackHolder;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;
import com.belnedor.sdk.util.IdCardUtil;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class BindPhoneDialogFragment extends DialogFragment implements CallbackHolder.ResultCallback {

	ListView areaList;
	private Button nextButton, sendCodeButton;
	OnAccountManagerListener listener;
	private GMcenter center;
	private TextView titleView, accountView, noticeView, areaView;
	private ImageView backButton, dismissButton, areaArrow;
	private EditText phoneInput, codeInput;
	/**
	 * areaNames and areaCodes are parallel lists, so one index picks both the label and the code
	 * in selectArea.
	 */
	private ArrayList areaNames;
	private ArrayList areaCodes;
	/**
	 * Stays empty until an area is chosen and is sent unchanged with both the code request and the
	 * bind request.
	 */
	private String areaCode = "";
	/**
	 * Holds the time in whole seconds of the last accepted code request. The value -1 means none
	 * yet, or a failure reset it so the next request is not throttled.
	 */
	private long lastSendTime = -1;
	/**
	 * Each flag is set when its request goes out and cleared only in onSuccess or onError for that
	 * action.
	 */
	private boolean verifying, sendingCode;
	Activity activity;
	/**
	 * Width and height are in dp and are converted to pixels in onResume.
	 */
	private int dialogWidth = 350;
	private int dialogHeight = 270;

	public BindPhoneDialogFragment(OnAccountManagerListener listener) {
		this.listener = listener;
		this.areaNames = ConfigInfo.getAreaNames();
		this.areaCodes = ConfigInfo.getAreaCodes();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The activity must be captured before initViews, because every view lookup there resolves
		// ids through it.
		activity = getActivity();
		View view = inflater.inflate(ResourceUtils.getLayoutId(activity,
				"game_sdk_bind_tel"), null);
		initViews(view);
		// The title is removed here because the dialog's content view is set only after
		// onCreateView returns.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams wl = getDialog().getWindow().getAttributes();
		wl.windowAnimations = ResourceUtils.getStyleId(activity,
				"game_sdk_MyAnim");
		return view;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		// The center is fetched once the activity exists; requestCode and submit depend on it, so
		// both must run after this point.
		center = GMcenter.getInstance(activity);
		setupAreaList();
		// The area selection is cleared whenever the activity is created, so no stale label or
		// code is kept.
		areaView.setText("");
		areaCode = "";
	}

	@Override
	public void onResume() {
		super.onResume();
		// Because the dialog is not cancelable, the back key and outside touches do not close it;
		// only the back and dismiss views do.
		getDialog().setCancelable(false);
		getDialog().getWindow().setLayout(Utils.dip2px(activity, dialogWidth),
				Utils.dip2px(activity, dialogHeight));
		getDialog().getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		Window window = getDialog().getWindow();

		WindowManager.LayoutParams wl = window.getAttributes();
		// The dim flag is set but the amount is zero, so the content behind the dialog is not
		// visibly darkened.
		wl.dimAmount = 0.0f;
		wl.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(wl);

	}

	/**
	 * Each view is looked up by resource name at runtime through ResourceUtils rather than by a
	 * compiled id.
	 */
	private void initViews(View view) {
		
		backButton = (ImageView) view.findViewById(ResourceUtils.getId(
				activity, "iv_back"));
		dismissButton = (ImageView) view.findViewById(ResourceUtils.getId(
				activity, "iv_dismiss"));
		titleView = (TextView) view.findViewById(ResourceUtils.getId(
				activity, "tv_title"));
		accountView = (TextView) view.findViewById(ResourceUtils.getId(
				activity, "tv_account"));
		areaView = (TextView) view.findViewById(ResourceUtils.getId(
				activity, "tv_area"));
		areaArrow = (ImageView) view.findViewById(ResourceUtils.getId(
				activity, "iv_area_list"));
		phoneInput = (EditText) view.findViewById(ResourceUtils.getId(
				activity, ""));
		codeInput = (EditText) view.findViewById(ResourceUtils.getId(
				activity, "et_identifying_code"));
		sendCodeButton = (Button) view.findViewById(ResourceUtils.getId(
				activity, "btn_send_code"));
		nextButton = (Button) view.findViewById(ResourceUtils.getId(
				activity, "btn_next"));
		
		noticeView = (TextView) view.findViewById(ResourceUtils.getId(
				activity, "tv_notice"));
		
		areaList = (ListView) view.findViewById(ResourceUtils.getId(
				activity, "lv_area_list"));
		
		titleView.setText("");
		// String concatenation shows a null username as the text "null".
		accountView.setText("" +SessionStore.getUsername(activity));
		accountView.setTextColor(Color.rgb(5, 117, 251));

		phoneInput.setHint("\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
		codeInput.setHint("");
		sendCodeButton.setText("");
		nextButton.setText("");
		noticeView.setText("\u8f93\u5165\u7684\u624b\u673a\u53f7\u7528\u4e8e\u627e\u56de\u5bc6\u7801\uff01");
		noticeView.setTextColor(Color.rgb(5, 117, 251));
		// The back arrow only dismisses the dialog; it reports nothing to the listener.
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				closeDialog();
			}
		});
		dismissButton.setOnClickListener(new CancelClickListener3(this));
		areaArrow.setOnClickListener(new ToggleClickListener2(this));
		sendCodeButton.setOnClickListener(new ShowClickListener(this));
		nextButton.setOnClickListener(new HideClickListener(this));
	}

	/**
	 * The fragment is tagged with its own toString. commitAllowingStateLoss lets it show even
	 * after the activity saved its state, but the transaction is then lost if that state is
	 * restored.
	 */
	public void showIn(FragmentManager manager) {
		manager.beginTransaction().add(this, this.toString())
				.commitAllowingStateLoss();
	}

	public void closeDialog() {
		dismiss();
	}

	/**
	 * The checks run in order: the trimmed code must be non-empty, then the raw phone text must be
	 * non-empty, then no bind may be in flight. Setting verifying afterwards makes extra taps do
	 * nothing until action 7 replies.
	 */
	final void submit() {
		if (TextUtils.isEmpty(codeInput.getText().toString().trim())) {
			ToastUtil.show(activity, "\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a");
		} else if (phoneInput.getText().length() <= 0) {
			ToastUtil.show(activity, "\u90ae\u7bb1\u6216\u624b\u673a\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
		} else if (!verifying) {
			AccountRequest.requestBindAccount(activity,
					this, center, codeInput.getText()
							.toString().trim(), phoneInput
							.getText().toString().trim(), areaCode);
			verifying = true;
		}

	}

	/**
	 * Example of the throttle: a code sent at second 1000 makes a tap at 1045 show a toast,
	 * because 45 is less than 60. A tap at 1060 sends again, because 60 is not less than 60.
	 */
	final void sendCode() {

		if (!IdCardUtil.isValidEmailOrPhone(phoneInput.getText().toString()
				.trim())) {
			ToastUtil.show(activity, "\u624b\u673a\u53f7\u7801\u6216\u8005\u90ae\u7bb1\u5730\u5740\u6709\u8bef");

		} else {
			long nowtime = System.currentTimeMillis() / 1000;
			if (lastSendTime == -1) {
				lastSendTime = nowtime;
				requestCode();
			} else if ((System.currentTimeMillis() / 1000 - lastSendTime) < 60) {
				ToastUtil.show(activity, "\u8bf7\u572860\u79d2\u540e\u91cd\u65b0\u53d1\u9001");
			} else {
				lastSendTime = nowtime;
				requestCode();
			}
		}
	}

	/**
	 * Builds a "checkcode" JSON with the phone, the session id, "2" and the area code. It is
	 * encoded by Utils.toEncode, then URL-encoded, and sent as action 10; sendingCode prevents
	 * overlapping sends.
	 */
	private void requestCode() {
		if (!sendingCode) {
			String jsonInfo = Utils.getCheckCodeJsonInfo("checkcode", activity,
					phoneInput. getText().toString(), center.getSid(), "2",
					areaCode);
			AccountRequest.sendParams10(activity, this,
					URLEncoder.encode(Utils.toEncode(jsonInfo)));
			sendingCode = true;
		}
	}

	/**
	 * The reply body is decoded by Utils.jsonDecoder and parsed as JSON, and its integer "code"
	 * field selects the message posted.
	 */
	public void onSuccess(int action, Object obj) {
		switch (action) {
		case 7:
			verifying = false;
			LoadingUtil.dismissLoading();

			// An empty reply counts as a failed bind (3001).
			if (obj == null || obj.toString().length() <= 0) {
				postResult(3001, "");
				break;
			}
			try {
				String sbbody = Utils.jsonDecoder(obj.toString());
				if (sbbody != null) {
					JSONObject jsonObject = new JSONObject(sbbody);
					int itype = jsonObject.getInt("code");
					// Code 1 posts 2001 with the trimmed phone and marks the account as checked in
					// the shared config.
					if (itype == 1) {
						postResult(2001, ""
								+ phoneInput.getText().toString().trim());
						GMcenter.getConfigInfo().setIsCheck(1);
					} else if (itype == -2) {
						postResult(3001, "\u8be5\u624b\u673a\u53f7\u7801\u5df2\u7ecf\u7ed1\u5b9a\u5176\u4ed6\u8d26\u53f7");
					} else {
						postResult(3001, "");
					}

				}
			} catch (Exception e) {
				// A decoding or parse error resets the throttle, so the user can ask for a new
				// code at once.
				lastSendTime = -1;
				e.printStackTrace();
				postResult(3001, "");
			}

			break;

		// For a code request, 1 posts 2002 with the phone and -1 posts 3001 and resets the
		// throttle. Any other code, a null body or an exception posts 2003.
		case 10:
			sendingCode = false;
			LoadingUtil.dismissLoading();

			if (obj == null || obj.toString().length() <= 0) {
				postResult(2003, "\u9a8c\u8bc1\u7801\u53d1\u9001\u5931\u8d25");
				break;
			}
			try {
				String sbbody = Utils.jsonDecoder(obj.toString());
				if (sbbody != null) {
					JSONObject jsonObject = new JSONObject(sbbody);
					int itype = jsonObject.getInt("code");
					if (itype == 1) {
						postResult(
								2002,
								"\u9a8c\u8bc1\u7801\u5df2\u53d1\u9001\u5230" + phoneInput.getText().toString());
					} else if (itype == -1) {
						lastSendTime = -1;
						postResult(3001, "\u8be5\u624b\u673a\u53f7\u7801\u5df2\u7ecf\u7ed1\u5b9a\u5176\u4ed6\u8d26\u53f7");
					} else {
						postResult(2003, "\u9a8c\u8bc1\u7801\u53d1\u9001\u5931\u8d25");
					}
				} else {
					postResult(2003, "\u9a8c\u8bc1\u7801\u53d1\u9001\u5931\u8d25");
				}
			} catch (Exception e) {
				lastSendTime = -1;
				e.printStackTrace();
				postResult(2003, "\u9a8c\u8bc1\u7801\u53d1\u9001\u5931\u8d25");
			}
			break;

		}

	}

	/**
	 * On a network error, action 7 clears verifying and posts 3001, and action 8 clears
	 * sendingCode and posts 2003.
	 */
	public void onError(int action, int statuscode) {
		switch (action) {
		case 7:
			verifying = false;
			LoadingUtil.dismissLoading();
			postResult(3001, "");
			break;
		case 8:
			sendingCode = false;
			LoadingUtil.dismissLoading();
			postResult(2003, "\u9a8c\u8bc1\u7801\u53d1\u9001\u5931\u8d25");
			break;
		}
	}

	/**
	 * Results go through the handler, so the handler's looper thread handles them rather than the
	 * callback's thread.
	 */
	protected void postResult(int msgid, String text) {
		Message msg = handler.obtainMessage();
		msg.what = msgid;
		msg.obj = text;
		handler.sendMessage(msg);
	}

	/**
	 * Created when the fragment is constructed, so it binds to the looper of the constructing
	 * thread.
	 */
	protected Handler handler = new ResultHandler(this);

	final void showAreaList() {
		areaList.setVisibility(View.VISIBLE);
	}

	final void hideAreaList() {
		if (areaList.getVisibility() == View.VISIBLE) {
			areaList.setVisibility(View.GONE);
		}
	}

	/**
	 * v is the list index in decimal. For example, "2" picks areaNames[2] and areaCodes[2].
	 * Non-numeric text throws NumberFormatException, and an index past either list throws
	 * IndexOutOfBoundsException.
	 */
	void selectArea(String v) {
		int position = Integer.parseInt(v);
		areaView.setText((CharSequence) areaNames.get(position));
		areaCode = (String) areaCodes.get(position);
		hideAreaList();
	}

	/**
	 * The adapter and the item listener are attached only when area names exist; otherwise the
	 * list has no adapter.
	 */
	private void setupAreaList() {
		if (areaNames != null && areaNames.size() > 0) {
			DropdownAdapter adapter = new DropdownAdapter(activity, areaNames);
			areaList.setAdapter(adapter);
			areaList.setOnItemClickListener(new ItemClickListener(this));
		}
	}
}
