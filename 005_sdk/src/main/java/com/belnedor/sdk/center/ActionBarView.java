/*
 * Builds a horizontal toolbar of icon buttons for the SDK's floating panel and sends taps to
 * FloatView pages. Construction fires a login-key request with this view as the callback.
 * onSuccess copies the returned feature flags into the shared ConfigInfo, stores the unread-letter
 * count and posts message 200 to handler. initParams turns the flags into an ordered list of short
 * keys, and refreshButtons builds one Button per key, using the key as the button text and picking
 * its drawable from it. onClick reads that text back to choose the page to open.
 */
package com.belnedor.sdk.center;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belnedor.sdk.data.ConfigInfo;
import com.belnedor.sdk.listener.ActionBarlistener;
import com.belnedor.sdk.ui.FloatView;
import com.belnedor.sdk.util.AccountRequest;
import com.belnedor.sdk.util.DisplayUtil;
import com.belnedor.sdk.util.CallbackHolder;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * <通用actionbar>
 * 
 */
public class ActionBarView extends LinearLayout implements OnClickListener,CallbackHolder.ResultCallback {
	//false为左侧，true为右侧，默认为左侧
	private boolean isRight = false;
	private Button button;
	/**
	 * initParams sizes this from buttonList, but refreshButtons puts a new Button in every slot,
	 * so only the array length carries over.
	 */
	private Button[] buttons = null;
	/**
	 * Static, so every instance shares the key array built last by initParams; refreshButtons
	 * pairs it with buttons index for index.
	 */
	private static String[] labels = null;
	private List labelList = new LinkedList();
	private List buttonList = new LinkedList();
	private static final int[] iconIds = {2131296322, 2131296323, 2131296324, 2131296325, 2131296321};
	private Context context;
	private ActionBarlistener actionBarListener;
	/**
	 * Unread-letter count from the login-key reply; when it is above zero, the "m" button uses the
	 * manage_letter drawable.
	 */
	private int letterNum = 0;
	private GMcenter center;
	private float density;

	/**
	 * Stays true while the login-key request is outstanding; onSuccess or onError with request
	 * code 0 clears it.
	 */
	private boolean requesting = false;

	private ConfigInfo configInfo;

	private Handler handler = new ActionBarHandler(this);


	/**
	 * <Action 构造函数>
	 */
	public ActionBarView(Context context,  ActionBarlistener actionBarListener,boolean isRight) {
		super(context);
		this.isRight=isRight;
		this.actionBarListener = actionBarListener;
		this.context = context;
		center = GMcenter.getInstance(this.context);
		density = DisplayUtil.getScreenScale(this.context);
		configInfo = GMcenter.getConfigInfo();

		if (!requesting) {
			// The uid is sent as text along with the side flag; the reply comes back through
			// onSuccess or onError below.
			AccountRequest.requestLoginKey(context, this, center.getUid()+"" ,this.isRight);
			requesting = true;
		}
	}

	/**
	 * Keys are ordered as: the opening edge key, then a, p, m, b and ps in that fixed order for
	 * each ConfigInfo flag equal to 1, then the closing edge key. For example, a left bar with
	 * only moreapp and bbs set gives e, a, b, r, and a right bar gives r, a, b, e.
	 */
	final void initParams() {
		Utils.E("initParams"+isRight);
		// Clearing first lets initParams run again after a config refresh without duplicating
		// keys.
		labelList.clear();
		buttonList.clear();
		//左侧header
		if (! isRight) {
			labelList.add("e");
			buttonList.add(button);
		} else {
			//右侧header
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
		}if (GMcenter.getConfigInfo().getPack() == 1) {
			labelList.add("ps");
			buttonList.add(button);
		}
		if (!isRight) {
			 //左侧关闭button
			labelList.add("r");
			buttonList.add(button);
		} else {
			 //右侧关闭button
			labelList.add("e");
			buttonList.add(button);
		}
		// The zero-length arrays only tell toArray the element type; the results take the list's
		// size.
		Button[] emptyButtons = new Button[0];
		String[] emptyLabels = new String[0];
		labels = (String[]) labelList.toArray(emptyLabels);
		buttons = null;
		buttons = (Button[]) buttonList.toArray(emptyButtons);
		Utils.E("BUTTONS:"+buttonList.size());
		refreshButtons();
		
	}

	/**
	 * 更新显示对象的视图
	 */
	private void refreshButtons() {
		// Removing the old children keeps a rebuild from stacking a second row of buttons.
		this.removeAllViews();
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (120 * density));
		this.setLayoutParams(layoutParams);
		String label;
		this.setOrientation(HORIZONTAL);
		for (int i = 0; i < buttons.length; i++) {
			buttons[i] = new Button(context);
			buttons[i].setBackgroundColor(Color.TRANSPARENT);
			// The key itself is the button text, at size 1, so it barely shows over the drawable
			// but onClick can still read it back.
			buttons[i].setText(labels[i]);
			buttons[i].setTextSize(1);
			buttons[i].setPadding(Utils.dip2px(context, 10), 0, 0, 0);
			buttons[i].setGravity(Gravity.CENTER_VERTICAL);
			buttons[i].setTextColor(Color.parseColor("#444444"));
			buttons[i].setOnClickListener(this);
			// 设置button布局
			if (labels[i] == "r"||labels[i] == "e") {
				buttons[i].setLayoutParams(new LinearLayout.LayoutParams(
						(int) (60 * density), (int) (120 * density)));
			} else {
				buttons[i].setLayoutParams(new LinearLayout.LayoutParams(
						(int) (120 * density), (int) (120 * density)));
			}

			// 设置button背景
			label = "";
			// r maps to end on a left bar and rightend on a right bar, and e maps to left or right
			// the same way.
			if (labels[i] == "r") {
				if (!isRight) {
					label += "end";
				} else {
					label += "rightend";
				}
			} else if (labels[i] == "b") {
				label += "bbs";
			} else if (labels[i] == "a") {
				label += "moreapp";
			} else if (labels[i] == "m" ) {
				if (letterNum > 0) {
					label += "manage_letter";
				} else {
					label += "manage";
				}

			} else if (labels[i] == "p") {

				label += "paylog";
			}else if (labels[i] == "ps") {

				label += "pack";
			}else if (labels[i] == "e") {
				if(!isRight){
					label += "left";
				}else{
					label += "right";
				}
			}
			// A key outside the known set falls back to the logo drawable.
			if (label == ""){
				label = "logo";
			}
			// The drawable is looked up by name, so key b asks for game_sdk_toolbaricon_bbs.
			buttons[i].setBackgroundResource(ResourceUtils.getIdentifier2(context, "drawable",
					"game_sdk_toolbaricon_" + label));
			this.addView(buttons[i]);
		}
	}

	@Override
	public void onClick(View v) {
		Button b = (Button) v;
		String key = b.getText().toString();
		// Each tap gets a new callback wrapping this view, which is passed to whichever page
		// opens.
		ActionBarCallback callback = new ActionBarCallback(this);
		// Keys e and r match no branch, so tapping the edge buttons does nothing here.
		if (key.equals("b")) {
			actionBarListener.changeBar(0);
			FloatView.getInstance(context).showPage("bbs", callback);
		} else if (key.equals("a")) {
			actionBarListener.changeBar(0);
			FloatView.getInstance(context).showPage("moreapp",
					callback);
		} else if (key.equals("m")) {
			// Manage opens, with changeBar(1), only when center reports login state 1; otherwise
			// the bar gets changeBar(0) and a login prompt toast.
			if (center.getIsLogin() == 1) {
				actionBarListener.changeBar(1);
				FloatView.getInstance(context).showPage("manage",
						callback);
			} else {
				actionBarListener.changeBar(0);
				ToastUtil.show(context, "您还未登陆,请先登录");
			}
		} else if (key.equals("p")) {
			actionBarListener.changeBar(0);
			FloatView.getInstance(context).showPage("payorder",
					callback);
		}else if (key.equals("ps")) {
			actionBarListener.changeBar(0);
			FloatView.getInstance(context).showPage("pack", callback);
		}
		

	}


	@Override
	public void onSuccess(int requestCode, Object Objects) {
		switch (requestCode) {
		case 0:
			requesting = false;
			// A null or empty reply leaves the config, letterNum and handler untouched.
			if (Objects != null && Objects.toString().length() > 0) {
				try {
					// JSONObject.get and getInt throw when a key is missing, and getInt also
					// throws when the value is not numeric. The catch then skips the remaining
					// setters and message 200, while the setters already run stay applied.
					JSONObject object = new JSONObject(Objects.toString());
					letterNum = Utils.checkInt(object.get("letternum"));
					configInfo.setThirdStatus(object.getInt("thirdstatus"));
					configInfo.setQqLogin(Utils.checkInt(object.get("qqlogin")));
					configInfo.setWeiboLogin(Utils.checkInt(object.get("weibologin")));
					configInfo.setWeixinLogin(Utils.checkInt(object.get("weixinlogin")));
					configInfo.setBbs(Utils.checkInt(object.get("bbs")));
					configInfo.setMoreApp(Utils.checkInt(object.get("moreapp")));
					configInfo.setManage(Utils.checkInt(object.get("manage")));
					configInfo.setPaylog(Utils.checkInt(object.get("paylog")));
					configInfo.setPack(Utils.checkInt(object.get("pack")));
					configInfo.setQqAppId(Utils.checkEmpty(object.get("qq_appid")));
					configInfo.setQqAppSecret(Utils.checkEmpty(object.get("qq_appsecret")));
					configInfo.setSinaAppId(Utils.checkEmpty(object.get("sina_appid")));
					configInfo.setSinaAppSecret(Utils.checkEmpty(object.get("sina_appsecret")));
					Message message = new Message();
					message.what = 200;
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			break;

		default:
			break;
		}

	}

	@Override
	public void onError(int requestCode, int arg1) {
		switch (requestCode) {
		case 0:
			// Only the flag is reset; the config and letterNum keep their earlier values.
			requesting = false;
			break;

		default:
			break;
		}

	}
}
