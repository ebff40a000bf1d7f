/*
 * Builds a horizontal toolbar row whose buttons depend on settings returned by the server. The
 * constructor starts a getLoginKey request with the view itself as the HttpCallback. For network
 * id 0, onSuccess copies flags and third-party keys from the JSON reply into ConfigInfo, then
 * sends message 200 to the view's handler, which calls initButtons on the handler's thread.
 * initButtons fixes the ordered tag list, and createButtons turns each tag into a Button whose
 * text is the tag and whose background is picked from it. onClick reads that text back to choose
 * the web popup and the changeBar value.
 */
package com.belnedor.sdk.center;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.belnedor.sdk.listener.ActionBarlistener;
import com.belnedor.sdk.data.ConfigInfo;
import com.belnedor.sdk.ui.ToolBarWebPopWindowFloat;
import com.belnedor.sdk.util.ApiClient;
import com.belnedor.sdk.util.DisplayUtils;
import com.belnedor.sdk.util.HttpCallback;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class ActionBarView extends LinearLayout implements View.OnClickListener, HttpCallback {

    /**
     * Decides which end the two end buttons sit at and which icons they use: left gives "e" first
     * and "r" last, right gives the reverse.
     */
    private boolean isRightSide;
    private Context context;
    private GMcenter center;
    private ConfigInfo configInfo;
    private Button mainButton;
    /**
     * Multiplied into the 60 and 120 sizes in createButtons; with a value of 2.0 they become 120
     * and 240 px.
     */
    private float density;
    /**
     * Created while the view is constructed, so it is bound to that thread's looper; whatever
     * thread calls onSuccess, the rebuild runs there.
     */
    private Handler handler = new ActionBarMessageHandler(this);
    private ActionBarlistener actionListener = null;
    /**
     * Set from "letternum" in the reply; any value above zero switches the "m" button to the
     * manage_letter icon.
     */
    private int letterCount = 0;
    /**
     * True while the getLoginKey request is outstanding; both callbacks for network id 0 set it
     * back to false.
     */
    private boolean requesting;
    /**
     * Scratch lists refilled by initButtons, always in step, one entry per button, so the two
     * arrays built from them line up by index.
     */
    private List tagList = new LinkedList();
    private List buttonList = new LinkedList();
    private static final int[] buttonIds = {2131296322, 2131296323, 2131296324, 2131296325, 2131296321};
    /**
     * Static, so every ActionBarView shares it and the latest initButtons call decides its
     * contents; createButtons indexes it in step with buttons.
     */
    private static String[] buttonTags = null;
    private Button[] buttons = null;

    public ActionBarView(Context context, ActionBarlistener lisListener, boolean isRightside) {
        super(context);
        this.isRightSide = isRightside;
        this.actionListener = lisListener;
        this.context = context;
        this.center = GMcenter.getInstance(this.context);
        DisplayUtils.getInstance();
        this.density = DisplayUtils.getDensity(this.context);
        this.configInfo = GMcenter.getConfigInfo();
        // A successful reply leads, through message 200, to initButtons filling the row.
        if (!this.requesting) {
            ApiClient.getLoginKey(this.context, this, this.center.getUid() + "", this.isRightSide);
            this.requesting = true;
        }
    }

    final void initButtons() {
        Utils.E("initParams" + this.isRightSide);
        // Clearing first means each call rebuilds from scratch instead of appending duplicate
        // tags.
        this.tagList.clear();
        this.buttonList.clear();
        // With the left side and only moreapp and bbs enabled, the result is e, a, b, r; with the
        // right side it becomes r, a, b, e.
        if (!this.isRightSide) {
            this.tagList.add("e");
            // The element added here is overwritten in createButtons, which puts a new Button into
            // every slot; the list only fixes the array's length.
            this.buttonList.add(this.mainButton);
        } else {
            this.tagList.add("r");
            this.buttonList.add(this.mainButton);
        }
        // Each optional tag is added only when its flag equals exactly 1, always in the order a,
        // p, m, b, ps.
        if (GMcenter.getConfigInfo().getMoreApp() == 1) {
            this.tagList.add("a");
            this.buttonList.add(this.mainButton);
        }
        if (GMcenter.getConfigInfo().getPaylog() == 1) {
            this.tagList.add("p");
            this.buttonList.add(this.mainButton);
        }
        if (GMcenter.getConfigInfo().getManage() == 1) {
            this.tagList.add("m");
            this.buttonList.add(this.mainButton);
        }
        if (GMcenter.getConfigInfo().getBbs() == 1) {
            this.tagList.add("b");
            this.buttonList.add(this.mainButton);
        }
        if (GMcenter.getConfigInfo().getPack() == 1) {
            this.tagList.add("ps");
            this.buttonList.add(this.mainButton);
        }
        if (!this.isRightSide) {
            this.tagList.add("r");
            this.buttonList.add(this.mainButton);
        } else {
            this.tagList.add("e");
            this.buttonList.add(this.mainButton);
        }
        // The result holds two to seven tags: the two end tags plus up to five optional ones.
        buttonTags = (String[]) this.tagList.toArray(new String[0]);
        this.buttons = null;
        this.buttons = (Button[]) this.buttonList.toArray(new Button[0]);
        Utils.E("BUTTONS:" + this.buttonList.size());
        createButtons();
    }

    private void createButtons() {
        // Removing all views first makes a repeated rebuild replace the row instead of adding to
        // it.
        removeAllViews();
        // -1 is MATCH_PARENT for the width; the height is 120 scaled by density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, (int) (120.0f * this.density));
        setLayoutParams(params);
        String iconName = "";
        // 0 is LinearLayout.HORIZONTAL, so the buttons sit side by side.
        setOrientation(0);
        for (int i = 0; i < this.buttons.length; i++) {
            this.buttons[i] = new Button(this.context);
            this.buttons[i].setBackgroundColor(0);
            // The tag is stored as the button text so onClick can tell the buttons apart; text
            // size 1 keeps it tiny over the icon.
            this.buttons[i].setText(buttonTags[i]);
            this.buttons[i].setTextSize(1.0f);
            this.buttons[i].setPadding(Utils.dip2px(this.context, 10.0f), 0, 0, 0);
            // 16 is Gravity.CENTER_VERTICAL.
            this.buttons[i].setGravity(16);
            this.buttons[i].setTextColor(Color.parseColor("#444444"));
            this.buttons[i].setOnClickListener(this);
            // The end buttons are half width: at density 2.0 they are 120 px wide against 240 px
            // for the others, and all are 240 px tall.
            if (buttonTags[i] == "r" || buttonTags[i] == "e") {
                this.buttons[i].setLayoutParams(new LinearLayout.LayoutParams((int) (60.0f * this.density), (int) (120.0f * this.density)));
            } else {
                this.buttons[i].setLayoutParams(new LinearLayout.LayoutParams((int) (120.0f * this.density), (int) (120.0f * this.density)));
            }
            // For the end tags the icon depends on the side: "r" gives end or rightend, and "e"
            // gives left or right.
            if (buttonTags[i] == "r") {
                if (!this.isRightSide) {
                    iconName = "end";
                } else {
                    iconName = "rightend";
                }
            } else if (buttonTags[i] == "b") {
                iconName = "bbs";
            } else if (buttonTags[i] == "a") {
                iconName = "moreapp";
            } else if (buttonTags[i] == "m") {
                if (this.letterCount > 0) {
                    iconName = "manage_letter";
                } else {
                    iconName = "manage";
                }
            } else if (buttonTags[i] == "p") {
                iconName = "paylog";
            } else if (buttonTags[i] == "ps") {
                iconName = "pack";
            } else if (buttonTags[i] == "e") {
                if (!this.isRightSide) {
                    iconName = "left";
                } else {
                    iconName = "right";
                }
            }
            if (iconName == "") {
                iconName = "logo";
            }
            // The drawable is looked up by the name "game_sdk_toolbaricon_" plus iconName; an
            // unknown name gives id 0, which setBackgroundResource treats as no background.
            this.buttons[i].setBackgroundResource(ResourceUtils.getIdentifier2(this.context, "drawable", "game_sdk_toolbaricon_" + iconName));
            addView(this.buttons[i]);
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // These literals must match the tags initButtons adds, because the tag comes back from the
        // text set in createButtons.
        String tag = ((Button) v).getText().toString();
        PopupWindow.OnDismissListener listener = new ActionBarDismissListener(this);
        if (tag.equals("b")) {
            // changeBar gets 0 for every popup except the manage page when logged in, which gets
            // 1; the "e" and "r" end buttons match no branch here.
            this.actionListener.changeBar(0);
            ToolBarWebPopWindowFloat.getInstance(this.context).show("bbs", listener);
        } else if (tag.equals("a")) {
            this.actionListener.changeBar(0);
            ToolBarWebPopWindowFloat.getInstance(this.context).show("moreapp", listener);
        } else if (tag.equals("m")) {
            // The manage page needs getIsLogin() == 1; otherwise a toast asks the user to log in
            // and no popup opens.
            if (this.center.getIsLogin() == 1) {
                this.actionListener.changeBar(1);
                ToolBarWebPopWindowFloat.getInstance(this.context).show("manage", listener);
            } else {
                this.actionListener.changeBar(0);
                ToastUtil.show(this.context, "您还未登陆,请先登录");
            }
        } else if (tag.equals("p")) {
            this.actionListener.changeBar(0);
            ToolBarWebPopWindowFloat.getInstance(this.context).show("payorder", listener);
        } else if (tag.equals("ps")) {
            this.actionListener.changeBar(0);
            ToolBarWebPopWindowFloat.getInstance(this.context).show("pack", listener);
        }
    }

    @Override // com.belnedor.sdk.util.HttpCallback
    public void onError(int networkId, int d) {
        // Only network id 0, the getLoginKey request, is handled, and its only effect is clearing
        // requesting, so the current buttons stay as they are.
        switch (networkId) {
            case 0:
                this.requesting = false;
                return;
            default:
                return;
        }
    }

    @Override // com.belnedor.sdk.util.HttpCallback
    public void onSuccess(int networkId, Object d) {
        switch (networkId) {
            case 0:
                this.requesting = false;
                // A null or empty body is ignored, leaving requesting false and the bar unchanged.
                if (d != null && d.toString().length() > 0) {
                    try {
                        // org.json's get and getInt throw on a missing key, and bad JSON throws
                        // too; the catch then returns without sending message 200, while the
                        // fields set before the failure keep their new values.
                        JSONObject returnData = new JSONObject(d.toString());
                        this.letterCount = Utils.checkInt(returnData.get("letternum"));
                        this.configInfo.setThirdStatus(returnData.getInt("thirdstatus"));
                        this.configInfo.setBbs(Utils.checkInt(returnData.get("bbs")));
                        this.configInfo.setMoreApp(Utils.checkInt(returnData.get("moreapp")));
                        this.configInfo.setManage(Utils.checkInt(returnData.get("manage")));
                        this.configInfo.setPaylog(Utils.checkInt(returnData.get("paylog")));
                        this.configInfo.setPack(Utils.checkInt(returnData.get("pack")));
                        this.configInfo.setQqAppId(Utils.checkEmpty(returnData.get("qq_appid")));
                        this.configInfo.setQqAppSecret(Utils.checkEmpty(returnData.get("qq_appsecret")));
                        this.configInfo.setSinaAppId(Utils.checkEmpty(returnData.get("sina_appid")));
                        this.configInfo.setSinaAppSecret(Utils.checkEmpty(returnData.get("sina_appsecret")));
                        // The rebuild goes through the handler instead of calling initButtons
                        // here, so the views change on the handler's thread.
                        Message msg = new Message();
                        msg.what = 200;
                        this.handler.sendMessage(msg);
                        return;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }
}
