/*
 * Lets a logged-in user choose how to play: create a room, join a room, start a single game
 * through the host's listener, log out, or just close. Create and join both request the play
 * amount, dismiss this dialog and show a loading indicator. The reply arrives in onSuccess or
 * onError, which stores the amount in the shared ConfigInfo and opens a RoomDialog in mode 0 or 1.
 * createMode carries the user's choice across that asynchronous request.
 */
package com.belnedor.sdk.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceUtils;
import com.belnedor.sdk.data.ConfigInfo;
import com.belnedor.sdk.util.ApiClient;
import com.belnedor.sdk.util.HttpCallback;
import com.belnedor.sdk.util.LoadingDialogHelper;
import com.belnedor.sdk.util.StringUtil;
import com.belnedor.sdk.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GameWayDialog extends DialogFragment implements View.OnClickListener,
		HttpCallback {
	private ImageView backButton;
	private ImageView closeButton;
	private LinearLayout createRoomLayout;
	private LinearLayout joinRoomLayout;
	private LinearLayout otherWayLayout;
	private Activity activity;
	private ConfigInfo config;
	private GMcenter center;
	/**
	 * Set on each create or join tap and read only when the play-amount reply returns, picking
	 * RoomDialog mode 0 for create and 1 for join.
	 */
	private boolean createMode = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		View view = inflater.inflate(ResourceUtils.getLayoutId(activity,
				"game_sdk_dialog_select_game_way"), null);
		bindViews(view);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().getAttributes().windowAnimations = ResourceUtils
				.getStyleId(activity, "game_sdk_MyAnim");
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// center and config are looked up here, so onClick and onSuccess depend on
		// onActivityCreated having run before any tap.
		initServices();
	}

	@Override
	public void onResume() {
		super.onResume();
		getDialog().setCancelable(false);
		getDialog().getWindow().setLayout(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		getDialog().getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.dimAmount = 0f;
		lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(lp);
	}

	private void initServices() {
		center = GMcenter.getInstance(activity);
		config = GMcenter.getConfigInfo();
	}

	private void bindViews(View view) {
		backButton = (ImageView) view.findViewById(ResourceUtils.getId(
				activity, "iv_back"));
		closeButton = (ImageView) view.findViewById(ResourceUtils.getId(
				activity, "iv_dismiss"));
		createRoomLayout = (LinearLayout) view.findViewById(ResourceUtils.getId(
				activity, "ll_create_room"));
		joinRoomLayout = (LinearLayout) view.findViewById(ResourceUtils.getId(
				activity, "ll_join_room"));
		otherWayLayout = (LinearLayout) view.findViewById(ResourceUtils.getId(
				activity, "ll_other_game_way"));
		backButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		createRoomLayout.setOnClickListener(this);
		joinRoomLayout.setOnClickListener(this);
		otherWayLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceUtils.getId(activity, "iv_back")) {
			/**
			 * 注销登录
			 */
			dismissDialog();
			center.logout();
			center.checkLogin();
		} else if (id == ResourceUtils.getId(activity, "iv_dismiss")) {
			/**
			 * 取消显示
			 */
			dismissDialog();
		} else if (id == ResourceUtils.getId(activity, "ll_create_room")) {
			/**
			 * 创建房间
			 */
			createMode = true;
			// This fragment is the callback but is dismissed right after sending, so the reply
			// handlers use only the stored activity and GMcenter, never this dialog's views.
			ApiClient.getPlayAmount(activity, this, config.getAppId() + "");
			dismissDialog();
			LoadingDialogHelper.showLoading(activity, "");
		} else if (id == ResourceUtils.getId(activity, "ll_join_room")) {
			/**
			 * 加入房间
			 */
			createMode = false;
			ApiClient.getPlayAmount(activity, this, config.getAppId() + "");
			dismissDialog();
			LoadingDialogHelper.showLoading(activity, "");
		} else if (id == ResourceUtils.getId(activity, "ll_other_game_way")) {
			/**
			 * 进入其他方式匹配
			 */
			dismissDialog();
			// No null check on this path: a notice game listener must be registered before the
			// other-way option is tapped.
			GMcenter.getInstance(activity).getNoticeGameListener()
					.startSingleGame(config.getAppId());
		}
	}

	public void dismissDialog() {
		this.dismiss();
	}

	public void showDialog(Activity activity) {
		// When SDK init has not succeeded the call returns without showing anything.
		if (GMcenter.isInitSuccess) {
			this.show(activity.getFragmentManager(), this.toString());
		}

	}

	@Override
	public void onSuccess(int type, Object result) {
		switch (type) {
		// Type 39 is the play-amount request sent from onClick; any other type is ignored here.
		case 39:
			// Loading is dismissed first so it closes on every outcome, including empty replies
			// and JSON errors.
			LoadingDialogHelper.dismissLoading();
			if (result == null || StringUtil.isEmpty(result.toString())) {
				ToastUtil
						.show(
								activity,
								ResourceUtils
										.getStringResource(
												activity,
												"game_sdk_err_server_return_data"));
				return;
			}
			try {
				// Expected shape is status, msg and content, where content is itself a JSON
				// string; for example status "1" with content {"playamount":"5"} stores "5" and
				// opens the room dialog.
				JSONObject backMessageJson = new JSONObject(result.toString());
				String status = backMessageJson.getString("status");
				String msg = backMessageJson.getString("msg");
				if ("1".equals(status)) {
					String content = backMessageJson.getString("content");
					JSONObject array = new JSONObject(content);
					String playamount = array.getString("playamount");
					// Stored in the shared ConfigInfo so later screens, such as the loss text in
					// FinalResultDialog, read the same amount.
					config.setPlayAmount(playamount);
					if (createMode) {
						// Shown on GMcenter's activity rather than this fragment's, since this
						// dialog was dismissed when the request went out.
						new RoomDialog(0).showDialog(GMcenter.getInstance(activity).getActivity());
					} else {
						new RoomDialog(1).showDialog(GMcenter.getInstance(activity).getActivity());
					}
				} else {
					ToastUtil.show(activity, msg);
				}
			} catch (JSONException e) {
					// A malformed reply is only printed: the loading indicator is already gone and
					// no toast is shown.
					e.printStackTrace();
			}
			break;
		}

	}

	@Override
	public void onError(int type, int errorCode) {
		switch (type) {
		case 39:
			// Any failure of this request, whatever errorCode is, ends the loading indicator and
			// shows the timeout message.
			LoadingDialogHelper.dismissLoading();
			ToastUtil.show(
					activity,
					ResourceUtils.getStringResource(activity,
							"game_sdk_err_net_time_out"));
			break;
		}
	}
}
