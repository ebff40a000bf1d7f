/*
 * Horizontal row of icon buttons for the floating SDK toolbar. The constructor gets the GMcenter
 * singleton and its AccountInfo, then starts ConfigFetcher. The buttons are built only after that
 * fetch posts 200 to handler, so the view is empty until then. AccountInfo flags decide which
 * middle buttons appear, while the first two and the last are always present. Each button's text
 * is a short key that onClick uses to collapse or expand the bar through ActionBarlistener and to
 * open the matching PayPanel.
 */
package com.belnedor.sdk.center;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belnedor.sdk.data.AccountInfo;
import com.belnedor.sdk.util.DisplayUtils;
import com.belnedor.sdk.login.PayPanel;
import com.belnedor.sdk.listener.ActionBarlistener;

import java.util.LinkedList;
import java.util.List;

public class ToolbarView extends LinearLayout implements View.OnClickListener {

	/**
	 * Filled by loadItems with null entries, because button is never assigned, and then replaced
	 * by new Buttons in buildButtons.
	 */
	private Button[] buttons = null;
	/**
	 * Static, so every toolbar instance shares the last loaded key order.
	 */
	private static String[] toolbarKeys = null;
	private static final int[] toolbarIconIds = {2131296321, 2131296322, 2131296323, 2131296324, 2131296325};
	private float density;

	private Context context;

	private Button button;
	private ActionBarlistener actionBarListener;
	private List keyList = new LinkedList();
	private List buttonList= new LinkedList();
	GMcenter center; 
	AccountInfo config;
	/**
	 * When it is above 0 at build time, the manage button uses the letter icon.
	 */
	int letterNum = 0;
	
	public ToolbarView(Context context, ActionBarlistener actionBarListener) {
		super(context);
		this.actionBarListener = actionBarListener;
		this.context = context;
		// Creating the view forces GMcenter setup if it has not happened yet.
		center = GMcenter.getInstance(context);
		DisplayUtils.getInstance();
		density = DisplayUtils.getDensity(context);
		config = GMcenter.getConfigInfo();
		ConfigFetcher runnable = new ConfigFetcher(ToolbarView.this); 
        new Thread(runnable).start();
	}

	/**
	 * Field initializers run before the constructor body, so handler already exists when the fetch
	 * thread posts to it.
	 */
	Handler handler = new ToolbarHandler(this);


/**
 * Key order is "l" and "f" first, then "ps", "b", "m", "p" and "a" when their AccountInfo flag
 * equals 1, and "e" last. For example, with only the getAge and getRank flags set the keys are l,
 * f, b, p, e. The lists are never cleared, so a second call appends a second set.
 */
final void loadItems() {
	keyList.add("l");
	buttonList.add(button);
	keyList.add("f");
	buttonList.add(button);
	if(config.getPoints()==1){
		keyList.add("ps");
		buttonList.add(button);
	}
	if(config.getAge()==1){
		keyList.add("b");
		buttonList.add(button);
	}
	if(config.getScore()==1){
		keyList.add("m");
		buttonList.add(button);
	}	
	if(config.getRank()==1){
		keyList.add("p");
		buttonList.add(button);
	}
	if(config.getCoins()==1){
		keyList.add("a");
		buttonList.add(button);
	}
	keyList.add("e");
	buttonList.add(button);
	String[] keyArray = {};
	Button[] buttonArray = {};
	// toArray with an empty array allocates arrays of the right length, so keys and buttons stay
	// aligned by index.
	toolbarKeys= (String[]) keyList.toArray(keyArray);
	buttons = (Button[]) buttonList.toArray(buttonArray);
	buildButtons();
	}

	private void buildButtons() {

		// -1 is MATCH_PARENT for both width and height.
		setLayoutParams(new LinearLayout.LayoutParams( -1,-1));
		String icon = "";
		setOrientation(HORIZONTAL);

		for (int index = 0; index < buttons.length; index++) {
			buttons[index] = new Button(context);
			buttons[index].setBackgroundColor(Color.TRANSPARENT);
			buttons[index].setText(toolbarKeys[index]);
			// Text size 1 keeps the key text, which onClick relies on, practically invisible over
			// the icon.
			buttons[index].setTextSize(1);
			buttons[index].setPadding(0, 0, 0, 0);
			buttons[index].setGravity(Gravity.CENTER_VERTICAL);
			buttons[index].setTextColor(Color.parseColor("#444444"));
			// The key picks the drawable suffix, and "m" switches to the letter variant when
			// letterNum is above 0.
			if(toolbarKeys[index]=="l"){
				icon = "logo";			
			}else if(toolbarKeys[index]=="f"){
				icon = "left";
			}else if(toolbarKeys[index]=="b"){
				icon = "bbs";
			}else if(toolbarKeys[index]=="a"){
				icon = "moreapp";
			}else if(toolbarKeys[index]=="m"){
				if (letterNum>0) {
					icon = "manage_letter";
				} else {
					icon = "manage";
				}
			}else if(toolbarKeys[index]=="p"){
				icon = "paylog";
			}else if(toolbarKeys[index]=="ps"){
				icon = "pack";
			}else if(toolbarKeys[index]=="e"){
				icon = "end";
			}
			if(icon==""){
				icon = "logo";
			}
			// The drawable is looked up by name, game_sdk_toolbaricon_ plus the suffix, at
			// runtime.
			buttons[index].setBackgroundResource(ResourceUtil.getIdByName(context, "drawable", "game_sdk_toolbaricon_"+icon));
			if(toolbarKeys[index]=="l"){
				// Sizes are dp scaled by density: 80x80 for icons and 40x80 for the "f" and "e"
				// end pieces, so at density 2.0 an icon is 160x160 px.
				buttons[index].setLayoutParams(new LinearLayout.LayoutParams((int)(80 * density), (int)(80 * density)));
			}else if(toolbarKeys[index]=="f"||toolbarKeys[index]=="e"){
				buttons[index].setLayoutParams(new LinearLayout.LayoutParams((int)(40 * density), (int)(80 * density)));
			}else{
				buttons[index].setLayoutParams(new LinearLayout.LayoutParams((int)(80 * density), (int)(80 * density)));
			}
			buttons[index].setOnClickListener(this);
			this.addView(buttons[index]);
		}
	}

	@Override
	public void onClick(View v) {
		// The button's text is the key set in buildButtons; "f" and "e" match no branch and do
		// nothing.
		String value = ((Button) v).getText().toString();
		if (value.equals("l")) {
			actionBarListener.changeBar(0);
		}else if (value.equals("b")) {
			actionBarListener.changeBar(0);
			new PayPanel(context,"bbs",new BbsDismissListener(this));
		} else if (value.equals("a")) {
			actionBarListener.changeBar(0);
			new PayPanel(context,"moreapp",new MoreAppDismissListener(this));

		} else if (value.equals("m")) {
			// manage opens with changeBar(1) only when isLogin is 1; otherwise a toast shows and
			// checkLogin either revalidates the session or opens the login popup.
			if(center.getIsLogin()==1){
				actionBarListener.changeBar(1);
				new PayPanel(context,"manage",null);	
			}else{
				actionBarListener.changeBar(0);
				Toast.makeText(context, "未登录", Toast.LENGTH_LONG).show();
				center.checkLogin();
			}
				
		} else if (value.equals("p")) {
			actionBarListener.changeBar(0);
			new PayPanel(context,"payorder",null);
				} else if (value.equals("ps")) {
					actionBarListener.changeBar(0);
					new PayPanel(context,"pack",null);
		}

	}

}
