/*
 * A horizontal floating toolbar whose optional buttons depend on server config switches. The
 * constructor starts ToolbarConfigTask on a new thread, which fills configInfo and letterNum and
 * then messages the handler. initItems builds the ordered tag list, and layoutButtons turns each
 * tag into a transparent button with a drawable named from it. Clicks are routed by the button
 * text, which holds the tag, to the action bar listener and to PayPanel screens. initItems reads
 * the switches at call time, so it sees only config that has already arrived.
 */
package com.belnedor.sdk.center;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Toast;

import com.belnedor.sdk.R;
import com.belnedor.sdk.data.ConfigInfo;
import com.belnedor.sdk.listener.ActionBarlistener;
import com.belnedor.sdk.login.PayPanel;
import com.belnedor.sdk.util.DisplayUtils;
import com.belnedor.sdk.util.JsonUtil;

import java.util.LinkedList;
import java.util.List;

public class ToolbarView2 extends LinearLayout implements
		android.view.View.OnClickListener {
	private static final int[] buttonIds = { R.id.btn_layout, R.id.btn_layout2,
		R.id.btn_layout3, R.id.btn_layout4,R.id.btn_payorder};
	/**
	 * Static, so the tags from the latest initItems call are shared by every toolbar instance.
	 */
	private static String[] buttonTags = null;
	private float density;
	private Context context;
	private Button[] buttons = null;
	private List tagList = new LinkedList();
	private List buttonList = new LinkedList();
	Handler handler;
	int letterNum=0;
	private ActionBarlistener actionBarListener;
	GMcenter center;
	private Button sampleButton;
	ConfigInfo configInfo;

	public ToolbarView2(Context context,
			ActionBarlistener actionBarListener) {
		super(context);
		// The handler is created before the config thread starts, so the task always has a handler
		// to post to.
		this.handler=new ToolbarMessageHandler(this);
		this.actionBarListener = actionBarListener;
		this.context = context;
		center = GMcenter.getInstance(this.context);
		DisplayUtils.getInstance();
		this.density = DisplayUtils.getDensity(this.context);
		configInfo = GMcenter.getConfigInfo();
		// Nothing waits for this request, so letterNum and configInfo may still hold their old
		// values when the constructor returns.
		ToolbarConfigTask toolbarConfigTask= new ToolbarConfigTask(this);
		new Thread(toolbarConfigTask).start();
	}

	/**
	 * Builds the tag order: e first, then a, p, m, b and ps for each switch equal to 1, then r and
	 * l. With only paylog and manage on, the tags are e, p, m, r, l. The lists are never cleared,
	 * so a second call appends another full set.
	 */
	final void initItems() {
		tagList.add("e");
		// sampleButton only keeps buttonList the same length as tagList; layoutButtons replaces
		// every entry with a new Button.
		buttonList.add(sampleButton);
		
		if (GMcenter.getConfigInfo().getMoreApp() == 1) {
			tagList.add("a");
			buttonList.add(sampleButton);
		}
		if (GMcenter.getConfigInfo().getPaylog() == 1) {
			tagList.add("p");
			buttonList.add(sampleButton);
		}
		if (GMcenter.getConfigInfo().getManage() == 1) {
			tagList.add("m");
			buttonList.add(sampleButton);
		}
		if (GMcenter.getConfigInfo().getBbs() == 1) {
			tagList.add("b");
			buttonList.add(sampleButton);
		}
		if (GMcenter.getConfigInfo().getPack() == 1) {
			tagList.add("ps");
			buttonList.add(sampleButton);
		}
		
		tagList.add("r");
		buttonList.add(sampleButton);

		tagList.add("l");
		buttonList.add(sampleButton);
		// Both arrays have the same length, which layoutButtons relies on to pair tag i with
		// button i.
		buttonTags = (String[]) tagList.toArray(new String[0]);
		buttons = (Button[]) buttonList.toArray(new Button[0]);
		this.layoutButtons();
	}

	/**
	 * Adds one button per tag, left to right. Sizes are dp scaled by density: the end pieces e and
	 * r are 40 wide, every other button is 80 wide, and all are 80 high. At density 2 a logo
	 * button is 160 by 160 px.
	 */
	private void layoutButtons() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		this.setLayoutParams(layoutParams);
		this.setOrientation(LinearLayout.HORIZONTAL);
		String imageTag="";
		for (int i = 0; i < this.buttons.length; i++) {
			this.buttons[i] = new Button(context);
			this.buttons[i].setBackgroundColor(Color.TRANSPARENT);
			this.buttons[i].setText(this.buttonTags[i]);
			// The tag is stored as the button text so onClick can tell the buttons apart; size 1
			// keeps it tiny over the background image.
			this.buttons[i].setTextSize(1);
			this.buttons[i].setPadding(JsonUtil.dpToPx(context, 10), 0, 0, 0);
			this.buttons[i].setGravity(Gravity.CENTER_VERTICAL);
			this.buttons[i].setTextColor(Color.parseColor("#444444"));
			this.buttons[i].setOnClickListener(this);
			if (this.buttonTags[i].equals("l")) {
				layoutParams = new LinearLayout.LayoutParams(
						(int) (80 * this.density), (int) (80 * this.density));
			}else if (this.buttonTags[i].equals("r") || this.buttonTags[i].equals("e")) {
				layoutParams = new LinearLayout.LayoutParams(
						(int) (40 * this.density), (int) (80 * this.density));
			} else {
				layoutParams = new LinearLayout.LayoutParams(
						(int) (80 * this.density), (int) (80 * this.density));
			}
			this.buttons[i].setLayoutParams(layoutParams);

			
			if (this.buttonTags[i].equals("l")) {
				imageTag = "logo";
			}else if (this.buttonTags[i].equals("r")) {
				imageTag = "right";
			}else if (this.buttonTags[i].equals("b")) {
				imageTag = "bbs";
			}else if (this.buttonTags[i].equals("a")) {
				imageTag = "moreapp";
			}else if (this.buttonTags[i].equals("m")) {
				// If layout runs before the config reply has set letterNum, the plain manage image
				// is used.
				if(letterNum>0){
					imageTag = "manage_letter";
				}else{
					imageTag = "manage";
				}
			}else if (this.buttonTags[i].equals("p")) {
				imageTag = "paylog";
			}else if (this.buttonTags[i].equals("ps")) {
				imageTag = "pack";
			}else if (this.buttonTags[i].equals("e")) {
				imageTag = "rightend";
			}
			if(imageTag==""){
				imageTag="logo";
			}
			// Drawable names are game_sdk_toolbaricon_ plus the image tag, for example
			// game_sdk_toolbaricon_paylog. A missing drawable gives id 0 from ResourceUtil, which
			// logs it, and setBackgroundResource(0) clears the background.
			this.buttons[i].setBackgroundResource(ResourceUtil.getIdByName(context,
					"drawable", "game_sdk_toolbaricon_"+imageTag));
			this.addView(this.buttons[i]);
		}
	}

	/**
	 * The click is routed by the button text, so the tags and these branches must match exactly.
	 * The e and r buttons have no branch and do nothing.
	 */
	public void onClick(View paramView) {
		String str = ((Button) paramView).getText().toString();
		if (str.equals("l"))
		{
			// Every panel click passes 0 to changeBar; only a logged-in manage click passes 1.
			actionBarListener.changeBar(0);
		}else if (str.equals("b")) {
			actionBarListener.changeBar(0);
			new PayPanel(context, "bbs", new BbsDismissListener2(this));
		}else if (str.equals("a")) {
			actionBarListener.changeBar(0);
			new PayPanel(context, "moreapp",new MoreAppDismissListener2(this));
		}else if (str.equals("m")) {
			// Manage requires a login. When getIsLogin is not 1, it shows a toast and asks the
			// center to check the login instead of opening the panel.
			if (center.getIsLogin() == 1) {
				actionBarListener.changeBar(1);
				new PayPanel(context, "manage", null);
			}else{
				actionBarListener.changeBar(0);
				Toast.makeText(context, "未登录", Toast.LENGTH_LONG).show();
				center.checkLogin();
			}
		}else if (str.equals("p")) {
			actionBarListener.changeBar(0);
			new PayPanel(context, "payorder", null);
		}else if (str.equals("ps")) {
			actionBarListener.changeBar(0);
			new PayPanel(context, "pack", null);
		}
	}

}
