/*
 * Shows the in-game pay page (product, price, account and balance) and lets the user pay now or go
 * back. onCreate picks a layout by orientation and fills the labels from the launch extras and the
 * "abc" preferences. initPayPage stores the order fields, starts a background balance request
 * behind a progress dialog, and wires the back, balance and pay listeners, which read this
 * activity's package-private fields. refreshPayState then shows the balance and the amount still
 * due.
 */
package com.belnedor.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceUtil;

public class PayActivity extends Activity {

	/**
	 * Set in onCreate and never cleared here, so it refers to the most recently created pay page
	 * even after that page finishes.
	 */
	public static PayActivity current = null;
	Handler handler;
	private TextView spmText;
	private TextView userText;
	private TextView rmbText;
	private TextView balanceText;
	TextView payMoneyText;
	private TextView goodsNameText;
	private TextView priceLabel;
	private TextView goodsLabel;
	private TextView payMoneyLabel;
	private TextView balanceLabel;
	private TextView accountLabel;
	float rmb = 0, balance = 0;
	String productName;
	CheckBox useBalanceBox;
	private RelativeLayout imgLayout;
	private Button payButton;
	String serverId = "",charId = "",callbackInfo = "",cpOrderId = "";
	ProgressDialog progressDialog;

	/**
	 * The handler is created at construction, so it exists before initPayPage starts the balance
	 * thread.
	 */
	public PayActivity() {
		if (this.handler == null) {
			this.handler = new PayHandler(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Configuration mConfiguration = this.getResources().getConfiguration(); // 获取设置的配置信息
		int ori = mConfiguration.orientation; // 获取屏幕方向
		// Both layouts must define the same view ids, because every findViewById result below is
		// cast and used without a null check.
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(ResourceUtil.getIdByName(getApplication(), "layout",
				"game_sdk_activity_main2_hp"));
		} else {
			setContentView(ResourceUtil.getIdByName(getApplication(), "layout",
				"game_sdk_activity_main2"));
		}
		current = this;

		rmbText = (TextView)findViewById(ResourceUtil.getIdByName(
			getApplication(), "id", "game_sdk_tv_rmb"));
		priceLabel = (TextView)findViewById(ResourceUtil.getIdByName(
			getApplication(), "id", "game_sdk_tv_rmb1"));
		userText = (TextView)findViewById(ResourceUtil.getIdByName(
			getApplication(), "id", "game_sdk_tv_user"));
		accountLabel = (TextView)findViewById(ResourceUtil.getIdByName(
			getApplication(), "id", "game_sdk_tv_user1"));
		spmText = (TextView)findViewById(ResourceUtil.getIdByName(
			getApplication(), "id", "game_sdk_tv_spm"));
		goodsNameText = (TextView)findViewById(ResourceUtil.getIdByName(
			getApplication(), "id", "game_sdk_tv_goodsName"));
		goodsLabel= (TextView)findViewById(ResourceUtil.getIdByName(
			getApplication(), "id", "game_sdk_tv_goodsName1"));
		payMoneyLabel = (TextView)findViewById(ResourceUtil.getIdByName(
			getApplication(), "id", "game_sdk_tv_paymoney1"));
		payMoneyText = (TextView)findViewById(ResourceUtil.getIdByName(
			getApplication(), "id", "game_sdk_tv_paymoney"));
		balanceText = (TextView)findViewById(ResourceUtil.getIdByName(
			getApplication(), "id", "game_sdk_tv_yue"));
		balanceLabel = (TextView)findViewById(ResourceUtil.getIdByName(
			getApplication(), "id", "game_sdk_tv_yue1"));

		Intent intent = getIntent();
		// A missing extra shows the default 1, e.g. 1.0元; a price of 6 shows 6.0元.
		rmbText.setText(Float.toString(intent.getFloatExtra("rmb", 1)) + "元");
		priceLabel.setText("商品价格:");
		SharedPreferences settings =getSharedPreferences("abc",Context.MODE_PRIVATE); 
		String str_user = settings.getString("u", null);
		userText.setText(str_user);
		accountLabel.setText("当前账号:");
		spmText.setText(intent.getStringExtra("productname"));
		goodsNameText.setText(intent.getStringExtra("productname"));
		goodsLabel.setText("商品名称:");
		
		payMoneyLabel.setText("还需支付:");
		balanceLabel.setText("账户余额:");
		initPayPage();
	}

	private void initPayPage() {

		// Uses the same extra and default as the price shown in onCreate; this is the value
		// PayClickListener sends and refreshPayState compares.
		rmb = getIntent().getFloatExtra("rmb", (float) 1.00);
		int APPId = getIntent().getIntExtra("APPID", 0);
		productName=getIntent().getStringExtra("productname");
		imgLayout = (RelativeLayout) findViewById(ResourceUtil.getIdByName(
			getApplication(), "id", "game_sdk_rlimg"));
		serverId = getIntent().getStringExtra("serverId");
		charId = getIntent().getStringExtra("charId");
		callbackInfo = getIntent().getStringExtra("callbackInfo");
		cpOrderId = getIntent().getStringExtra("cporderid");
	

		payButton = (Button) findViewById(ResourceUtil.getIdByName(
			getApplication(), "id", "game_sdk_btn_pay"));

		SharedPreferences settings =getSharedPreferences("abc",Context.MODE_PRIVATE); 
		//将登录后取到的sessionid参数传到取余额接口，因为是异步的通过主线程handler处理
		String str_yzm = settings.getString("sessionid", null);
		// APPID defaults to 0, and a missing sessionid is appended as the text null.
		String url = "https://game-sdk.example//sdkapi.php?ac=getyue" + "&appid=" + APPId + "&sessionid="
				+ str_yzm;
		// The dialog stays shown until refreshPayState hides it. onDestroy dismisses it, so
		// onDestroy depends on this step having run.
		progressDialog = new ProgressDialog(PayActivity.this);
		progressDialog.show();
		BalanceLoader balanceLoader = new BalanceLoader(PayActivity.this, url);
		new Thread(balanceLoader).start();

		findViewById(
			ResourceUtil.getIdByName(getApplication(), "id", "game_sdk_btn_back")).setOnClickListener(
				new BackClickListener(this));
		// 余额勾选框
		useBalanceBox = (CheckBox) findViewById(ResourceUtil.getIdByName(
			getApplication(), "id", "game_sdk_tv_useyue"));
		useBalanceBox.setOnClickListener(new BalanceCheckListener(this));
		payButton.setOnClickListener(new PayClickListener(this));

	}

	/**
	 * 刷新界面
	 */
	public void refreshPayState() {
		
		balanceText.setText((balance) + "元");
		// The amount due is price minus balance with two decimals, floored at zero: rmb 10 and
		// balance 3.5 give 6.50元, while rmb 5 and balance 8 give 0元. The balance itself is printed
		// unformatted, e.g. 3.5元.
		if (rmb > balance) {
			payMoneyText.setText( String.format("%.2f", rmb - balance) + "元");
		} else {
			payMoneyText.setText("0" + "元");
		}
		// The dialog is hidden rather than dismissed, so the same dialog can still be dismissed in
		// onDestroy.
		if (this.progressDialog != null)
			this.progressDialog.hide();
		// The pay button is made clickable and given the game_sdk_bg_pay background only after the
		// balance has been displayed.
		payButton.setClickable(true);
		payButton.setBackgroundResource(ResourceUtil.getIdByName(PayActivity.this,
			"drawable", "game_sdk_bg_pay"));
	}

	/*
	 * 
	 * 描述：取消按钮的功能
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key acts like the back button: payGoBack, then finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GMcenter.getPayListener().payGoBack();
			finish();
		}
		
		// Returns false for every key, so no key is reported as handled here.
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.progressDialog.dismiss();
	}

}
