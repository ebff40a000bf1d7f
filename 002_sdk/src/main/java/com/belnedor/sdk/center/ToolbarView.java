/*
 * Builds a horizontal toolbar whose buttons depend on feature flags fetched from a server. The
 * constructor starts the request with this view as the callback. A type 0 success parses the JSON
 * reply into the shared ConfigInfo and the letter count, then posts message 200 to the handler,
 * which calls initButtons. initButtons orders the button labels from the config flags, and
 * layoutButtons turns each label into a Button whose drawable depends on the label and the side.
 * Clicks read the label back from the button text to open a web popup or show a toast.
 */
package com.belnedor.sdk.center;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.belnedor.sdk.data.ConfigInfo;
import com.belnedor.sdk.listener.ActionBarlistener;
import com.belnedor.sdk.register.ToolbarWebPopup;
import com.belnedor.sdk.util.CallbackHolder;
import com.belnedor.sdk.util.DisplayUtil;
import com.belnedor.sdk.util.SdkRequests;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class ToolbarView extends LinearLayout implements View.OnClickListener,
		CallbackHolder.ResultCallback {
	private ActionBarlistener listener;
	private Button button;
	private Context context;
	GMcenter gmCenter;
	ConfigInfo configInfo;
	private boolean rightSide;

	private Button[] buttons = null;
	private static String[] labels = null;
	/**
	 * buttonList only sets how many entries buttons gets; layoutButtons replaces every entry with
	 * a new Button.
	 */
	private List<String> labelList = new LinkedList<String>();
	private List<Button> buttonList = new LinkedList<Button>();
	private static final int[] iconIds = { 2131296322,
		2131296323, 2131296324,
		2131296325, 2131296321, };
	private float scale;
	int letterCount = 0;
	private boolean requesting;

	@SuppressLint("HandlerLeak")
	public ToolbarView(Context context, ActionBarlistener listener,
			boolean rightSide) {
		super(context);
		this.rightSide = rightSide;
		this.listener = listener;
		this.context = context;
		gmCenter = GMcenter.getInstance(context);
		this.scale = DisplayUtil.getScreenScale(context);
		configInfo = GMcenter.getConfigInfo();
		// requesting marks a request in flight; a type 0 success or error clears it.
		if (!requesting) {
			SdkRequests.getLoginKeyIsRight(context, this, gmCenter.getUid()
					+ "", this.rightSide);
			requesting = true;
		}
	}

	/**
	 * The side buttons bracket the optional ones: on the left side the order is e, then whichever
	 * of a, p, m, b, ps have their flag at 1, then r; on the right side e and r swap. Example:
	 * left side with only moreapp and pack at 1 gives e, a, ps, r.
	 */
	void initButtons() {
		Utils.E("initParams" + rightSide);
		labelList.clear();
		buttonList.clear();
		if (!this.rightSide) {
			labelList.add("e");
			buttonList.add(button);
		}else{
			labelList.add("r");
			buttonList.add(button);
		}
		if (GMcenter.getConfigInfo().getMoreApp() == 1) {
			labelList.add("a");
			buttonList.add(button);
		}
		if (GMcenter.getConfigInfo().getPaylog() == 1) {
			labelList.add("p");
			buttonList.add(button);
		}
		if (GMcenter.getConfigInfo().getManage() == 1) {
			labelList.add("m");
			buttonList.add(button);
		}
		if (GMcenter.getConfigInfo().getBbs() == 1) {
			labelList.add("b");
			buttonList.add(button);
		}
		if (GMcenter.getConfigInfo().getPack() == 1) {
			labelList.add("ps");
			buttonList.add(button);
		}
		if (!this.rightSide) {
			labelList.add("r");
			buttonList.add(button);
		}else{
			labelList.add("e");
			buttonList.add(button);
		}

		String[] strArray = new String[0];
		labels = labelList.toArray(strArray);
		buttons = null;
		this.buttons = buttonList.toArray(new Button[0]);
		Utils.E("BUTTONS:" + buttonList.size());
		this.layoutButtons();
	}

	/**
	 * Removing the old children first keeps repeated initButtons calls from stacking buttons. The
	 * bar is 120*scale px high; e and r are 60*scale wide and the others 120*scale, so with scale
	 * 1.5 the e, a, ps, r example is 90+180+180+90 = 540 px wide.
	 */
	private void layoutButtons() {
		this.removeAllViews();
		LinearLayout.LayoutParams params = new LayoutParams(
				LayoutParams.FILL_PARENT, (int) (120 * scale));
		this.setLayoutParams(params);
		String iconType = "";
		this.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < this.buttons.length; i++) {
			buttons[i] = new Button(context);
			buttons[i].setBackgroundColor(0);

			buttons[i].setText(labels[i]);

			// Text size 1 keeps the label practically invisible, while onClick still reads it to
			// tell the buttons apart.
			buttons[i].setTextSize(1);
			buttons[i].setPadding(Utils.dip2px(context, 10), 0, 0, 0);
			buttons[i].setGravity(Gravity.CENTER_VERTICAL);
			buttons[i].setTextColor(Color.parseColor("#444444"));
			buttons[i].setOnClickListener(this);
			if (labels[i] != "r" && labels[i] != "e") {
				params = new LayoutParams((int) (120 * scale), (int) (120 * scale));
			}else{
				params = new LayoutParams((int) (60 * scale), (int) (120 * scale));
			}
			if (labels[i] == "r") {
				if (!rightSide) {
					iconType = "end";
				} else {
					iconType = "rightend";
				}
			} else if (labels[i] == "b") {
				iconType = "bbs";
			} else if (labels[i] == "a") {
				iconType = "moreapp";
			} else if (labels[i] == "m") {
				// The manage icon switches to its letter variant when the server reported
				// letternum above 0.
				if (letterCount > 0) {
					iconType = "manage_letter";
				} else {
					iconType = "manage";
				}
			} else if (labels[i] == "p") {
				iconType = "paylog";
			} else if (labels[i] == "ps") {
				iconType = "pack";
			} else if (labels[i] == "e") {
				if (!rightSide) {
					iconType = "left";
				} else {
					iconType = "right";
				}
			}
			if (iconType == "") {
				iconType = "logo";
			}

			// The drawable name is the prefix plus iconType, e.g.
			// game_sdk_toolbaricon_manage_letter; a missing drawable gives ID 0 and an error log.
			buttons[i].setBackgroundResource(ResourceIds.getIdByName(
					context, "drawable","game_sdk_toolbaricon_"+iconType));

			buttons[i].setLayoutParams(params);
			this.addView(buttons[i]);
		}
	}

	@Override
	public void onClick(View v) {
		Button b = (Button) v;
		String label = b.getText().toString();

		PopupWindow.OnDismissListener listener = new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				Utils.E("PopupWindow Close");
			}
		};
		if (label.equals("b")) {
			this.listener.changeBar(0);
			ToolbarWebPopup.getInstance(this.context).show("bbs", listener);
		} else if (label.equals("a")) {
			this.listener.changeBar(0);
			ToolbarWebPopup.getInstance(this.context).show("moreapp", listener);
		} else if (label.equals("m")) {
			// Login state 1 is required before opening manage; changeBar gets 1 only in this
			// case.
			if (gmCenter.getIsLogin() == 1) {
				this.listener.changeBar(1);
				ToolbarWebPopup.getInstance(this.context).show("manage", listener);
			} else {
				this.listener.changeBar(0);
				ToastUtil.show(this.context, "您还未登陆,请先登录");
			}
		} else if (label.equals("p")) {
			this.listener.changeBar(0);
			ToolbarWebPopup.getInstance(this.context).show("payorder", listener);
		} else if (label.equals("ps")) {
			this.listener.changeBar(0);
			ToolbarWebPopup.getInstance(this.context).show("pack", listener);
		}
	}

	@Override
	public void onSuccess(int type, Object result) {
		switch (type) {
		case 0:
			requesting = false;
			try {
				// Each get call throws if its key is missing; the catch then skips message 200, so
				// the buttons are not rebuilt, though setters that already ran keep their values.
				if (result != null
						&& result.toString().length() > 0) {
					JSONObject datas = new JSONObject(result.toString());
					letterCount = Utils.checkInt(datas.get("letternum"));
					configInfo.setThirdStatus(datas.getInt("thirdstatus"));
					configInfo.setBbs(Utils.checkInt(datas.get("bbs")));
					configInfo.setMoreApp(Utils.checkInt(datas.get("moreapp")));
					configInfo.setManage(Utils.checkInt(datas.get("manage")));
					configInfo.setPaylog(Utils.checkInt(datas.get("paylog")));
					configInfo.setPack(Utils.checkInt(datas.get("pack")));

					configInfo.setQqAppId(Utils.checkEmpty(datas.get("qq_appid")));
					configInfo.setQqAppSecret(Utils.checkEmpty(datas.get("qq_appsecret")));
					configInfo.setSinaAppId(Utils.checkEmpty(datas.get("sina_appid")));
					configInfo.setSinaAppSecret(Utils.checkEmpty(datas.get("sina_appsecret")));
					
					// Rebuilding goes through the handler so initButtons runs on the looper of the
					// thread that created this view, not inside the callback.
					Message msgToServerFile = new Message();
					msgToServerFile.what = 200;
					handler.sendMessage(msgToServerFile);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				initButtons();
				break;
			}
		}
	};

	@Override
	public void onError(int type, int errorCode) {
		switch (type) {
		case 0:
			// Errors only clear the flag; the toolbar keeps whatever buttons it had, which is none
			// if initButtons never ran.
			requesting = false;
			break;
		}
	}

}
