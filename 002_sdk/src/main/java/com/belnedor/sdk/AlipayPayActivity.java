/*
 * Shows a purchase screen for an item described by the launching Intent, fetches the account
 * balance and lets the user pay. onCreate picks a landscape or portrait layout and fills the
 * labels, then initViews reads the Intent extras, wires the buttons and requests the balance with
 * this activity as the result callback. Network replies arrive in onSuccess or onError, keyed by
 * request code (30 for balance, 2 for an order), and are turned into numbered messages for
 * messageHandler, which updates the UI. The pay button hands the order to PayWebDialog, while an
 * order reply builds and signs an order string and runs PayTask on a worker thread that posts back
 * message 1.
 */
package com.belnedor.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.PayResult;
import com.alipay.sdk.pay.demo.SignUtils;
import com.belnedor.sdk.register.PayWebDialog;
import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceIds;
import com.belnedor.sdk.listener.PayListener;
import com.belnedor.sdk.util.CallbackHolder;
import com.belnedor.sdk.util.LoadingDialog;
import com.belnedor.sdk.util.SdkRequests;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayPayActivity extends Activity implements CallbackHolder.ResultCallback {
	/**
	 * Overwritten by every onCreate and used as the context for GMcenter, PayWebDialog,
	 * SdkRequests and the toasts, so it always points at the most recently created screen.
	 */
	public static AlipayPayActivity instance = null;

	private TextView rmbText;
	private TextView productText;

	private TextView balanceText;
	private TextView payMoneyText;

	private TextView priceLabel;
	private TextView userLabel;
	private TextView goodsNameLabel;
	private TextView payMoneyLabel;
	private TextView balanceLabel;

	private CheckBox useBalanceCheck;
	private Button backButton;
	private Button payButton;
	/**
	 * Copied from Intent extras in initViews and passed unchanged to PayWebDialog.showPay, so they
	 * are null until initViews has run.
	 */
	private String productName, serverId, charId, callbackInfo, cpOrderId;

	private TextView userText;
	private TextView goodsNameText;
	/**
	 * Set only from the server's "money" field in onSuccess and read by both remaining-amount
	 * calculations, so it stays 0 until a balance reply succeeds.
	 */
	private float balance;
	private float amount;

	private PayWebDialog payWebDialog;
	private RelativeLayout imgLayout;
	/**
	 * balanceQuerying stops a second balance request while one is pending and is cleared by both
	 * onSuccess and onError for code 30.
	 */
	private boolean orderCreating, balanceQuerying;

	private GMcenter gmCenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = AlipayPayActivity.this;
		gmCenter = GMcenter.getInstance(instance);
		// Both layouts must define the same view ids, because the lookups below cast their results
		// without any null check.
		int orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(ResourceIds.getIdByName(getApplication(), "layout", "game_sdk_activity_main2_hp"));
		} else {
			setContentView(ResourceIds.getIdByName(getApplication(), "layout", "game_sdk_activity_main2"));
		}
		rmbText = findViewByRes("id", "game_sdk_tv_rmb");
		priceLabel = findViewByRes("id", "game_sdk_tv_rmb1");
		userText = findViewByRes("id", "game_sdk_tv_user");
		userLabel = findViewByRes("id", "game_sdk_tv_user1");
		productText = findViewByRes("id", "game_sdk_tv_spm");
		goodsNameText = findViewByRes("id", "game_sdk_tv_goodsName");
		goodsNameLabel = findViewByRes("id", "game_sdk_tv_goodsName1");
		payMoneyLabel = findViewByRes("id", "game_sdk_tv_paymoney1");
		payMoneyText = findViewByRes("id", "game_sdk_tv_paymoney");
		balanceText = findViewByRes("id", "game_sdk_tv_yue");
		balanceLabel = findViewByRes("id", "game_sdk_tv_yue1");

		// A missing "rmb" extra falls back to 1.0, which shows as "1.0元".
		rmbText.setText(Float.toString(getIntent().getFloatExtra("rmb", 1.0f)) + "元");
		priceLabel.setText("商品价格:");
		SharedPreferences sp = getSharedPreferences("abc", 0);
		userText.setText(sp.getString("u", null));
		userLabel.setText("当前账号:");
		productText.setText(getIntent().getStringExtra("productname"));
		goodsNameText.setText(getIntent().getStringExtra("productname"));
		goodsNameLabel.setText("商品名称:");
		payMoneyLabel.setText("还需支付:");
		balanceLabel.setText("账户余额:");
		// Must run after the views are looked up, because the balance request it starts can end in
		// refreshPayViews, which writes to balanceText and payMoneyText.
		initViews();
	}

	private TextView findViewByRes(String type, String res) {
		// The id is resolved by name at run time, so a missing resource or a view that is not a
		// TextView fails here rather than at build time.
		return (TextView) findViewById(ResourceIds.getIdByName(getApplication(), type, res));
	}

	private void initViews() {
		backButton = (Button) findViewById(ResourceIds.getIdByName(getApplication(), "id", "game_sdk_btn_back"));
		payButton = (Button) findViewById(ResourceIds.getIdByName(getApplication(), "id", "game_sdk_btn_pay"));

		useBalanceCheck = (CheckBox) findViewById(ResourceIds.getIdByName(getApplication(), "id", "game_sdk_tv_useyue"));
		imgLayout = (RelativeLayout) findViewById(ResourceIds.getIdByName(getApplication(), "id", "game_sdk_rlimg"));
		

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The listener hears payGoBack before the screen closes, the same as a hardware
				// back press in onKeyDown.
				if (GMcenter.getPayListener() != null) {
					GMcenter.getPayListener().payGoBack();
				}
				finish();
			}
		});

		useBalanceCheck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Recomputes what is left to pay: with amount 10 and balance 3.5 it shows "6.50元",
				// with a balance of at least the amount it shows "0元", and unchecked it shows the
				// raw float, such as "10.0元".
				if (useBalanceCheck.isChecked()) {
					if (amount > balance) {
						payMoneyText.setText(String.format("%.2f", amount - balance) + "元");
					} else {
						payMoneyText.setText("0元");
					}
				} else {
					payMoneyText.setText(amount + "元");
				}
			}
		});

		payButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				boolean usePb = useBalanceCheck.isChecked();
				// The checkbox state reaches showPay as the integer 1 or 0.
				int pb = usePb ? 1 : 0;
				payWebDialog = PayWebDialog.getInstance(instance);
				payWebDialog.showPay("pay", pb, amount, productName, serverId, charId, cpOrderId, callbackInfo);
				LoadingDialog.dismiss();
			}
		});

		Intent intent = getIntent();
		// The default of 0 passes the appId >= 0 check below, so only an explicitly negative extra
		// skips the balance request.
		int appId = intent.getIntExtra("appid", 0);
		amount = intent.getFloatExtra("rmb", 1.0f);
		productName = intent.getStringExtra("productname");
		serverId = intent.getStringExtra("serverid");
		charId = intent.getStringExtra("charId");
		callbackInfo = intent.getStringExtra("callbackInfo");
		cpOrderId = intent.getStringExtra("cporderid");

		SharedPreferences sp = getSharedPreferences("abc", 0);
		String sessionId = sp.getString("sessionid", null);

		// Without a session id no balance request is sent, so refreshPayViews, which makes the pay
		// button clickable, never runs.
		if (sessionId == null || sessionId.length() <= 0) {
			ToastUtil.show(instance, "您还未登陆,请先登录");
		} else {
			if (appId >= 0) {
				if (!balanceQuerying) {
					// This activity is both context and callback, so the reply comes back to
					// onSuccess or onError with request code 30.
					SdkRequests.getBalance(instance, instance, appId + "", sessionId);
					LoadingDialog.showLoading(instance, "");
					balanceQuerying = true;
				}
			} else {
				if (Utils.sDebug) {
					ToastUtil.show(instance, "AppId有误,请检查");
				}
			}
		}
	}

	/**
	 * Reached through message 3 on messageHandler; it ignores the checkbox and always subtracts
	 * the balance, so amount 6 with balance 10 shows "0元".
	 */
	public void refreshPayViews() {
		balanceText.setText(balance + "元");
		if (amount > balance) {
			payMoneyText.setText(String.format("%.2f", amount - balance) + "元");
		} else {
			payMoneyText.setText("0元");
		}
		LoadingDialog.dismiss();
		payButton.setClickable(true);
		payButton.setBackgroundResource(ResourceIds.getIdByName(this, "drawable", "game_sdk_bg_pay"));
	}

	////////// 支付宝

	public String signOrder(String productName, String productDescription, String price, String orderId) {
		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + "XXXXX" + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + "XXXX@merchant.example" + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + orderId + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + productName + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + productDescription + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + "https://api.gamesdk.example/sdkapi.php?sdkversion=4.1?ac=notify" + "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付完成后跳转的页面路径
		orderInfo += "&return_url=\"m.alipay.com\"";

		// The result is the unsigned order text; payWithAlipay signs exactly this string, so any
		// field change has to happen before signing.
		return orderInfo;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume so that the PayWebDialog float is hidden whenever this screen
		// leaves the foreground.
		PayWebDialog.getInstance(instance).onFloatHidden();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PayWebDialog.getInstance(instance).onFloatShown();
	}

	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new Handler() {
		@SuppressLint("Registered")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				// Any status other than the two handled below, including a null one, falls through
				// to the failure toast.
				PayResult payResult = new PayResult((String) msg.obj);

				String resultStatus = payResult.resultStatus;

				// resultStatus 为“9000”代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					ToastUtil.show(AlipayPayActivity.this, "支付成功");
				} else {
					// “8000”代表支付结果确认中
					if (TextUtils.equals(resultStatus, "8000")) {
						ToastUtil.show(AlipayPayActivity.this, "支付结果确认中");
					} else {
						// 该笔订单支付失败
						ToastUtil.show(AlipayPayActivity.this, "支付失败");
					}
				}
				break;
			}
			case 2: {
				ToastUtil.show(AlipayPayActivity.this, "检查结果为:" + msg.obj);
			}
				break;
			case 3: {
				refreshPayViews();
				break;
			}
			case 4: {
				ToastUtil.show(AlipayPayActivity.this, "余额查询失败");
				break;
			}
			case 100: {
				String ret = (String) msg.obj;
				String status = null, info = null, result = null;
				// A missing key throws partway through, so the later fields stay null and show as
				// "null"; for example a reply with only statusCode shows "info = null, result =
				// null".
				try {
					JSONObject json = new JSONObject(ret);
					if (json != null) {
						status = json.getString("statusCode");
						info = json.getString("info");
						result = json.getString("result");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				String factn = "statusCode = " + status + ", info = " + info + ", result = " + result;

				// Not cancelable, so only the OK button closes the dialog.
				new AlertDialog.Builder(AlipayPayActivity.this).setTitle("支付结果").setMessage(factn)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface d, int which) {
							}
						}).setCancelable(false).create().show();
			}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * call alipay sdk pay. 调用SDK支付
	 * 
	 */
	private void payWithAlipay(String orderId) {
		// The price string comes from Float.toString, so an amount of 6 is sent as "6.0"; the
		// description is a fixed text.
		String orderInfo = signOrder(productName, "PRODUCT INFO", Float.toString(amount), orderId);
		String sign = signOrder(orderInfo);
		try {
			// UTF-8 is always supported, so the catch does not run in practice; if it did, the
			// unencoded signature would be used.
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// The final string is the order fields, then sign="...", then the sign_type pair, in that
		// order.
		final String payInfo = orderInfo + "&sign=" + "\"" + sign + "\"" + "&" + getSignType();

		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(AlipayPayActivity.this);
				// PayTask.pay blocks until the payment flow returns, which is why it runs on its
				// own thread and hands the result to messageHandler.
				String result = alipay.pay(payInfo, true);

				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				messageHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 *
	 * @param content
	 *            待签名订单信息
	 */
	public String signOrder(String content) {
		// Delegates to SignUtils.sign with the key argument fixed here; payWithAlipay URL-encodes
		// the returned text.
		return SignUtils.sign(content, "XXXXXXXXXXXXX");
	}

	/**
	 * get the sign type. 获取签名方式
	 */
	public String getSignType() {
		return "sign_type=" + "\"" + "RSA" + "\"";
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed here so that a loading dialog started by a pending request does not outlive
		// the screen.
		LoadingDialog.dismiss();
		PayWebDialog.getInstance(instance).onFloatHidden();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PayListener listener = GMcenter.getPayListener();
			if (listener != null) {
				listener.payGoBack();
			}
			PayWebDialog.getInstance(instance).onFloatHidden();
			finish();
		}
		// Returns false without calling super, so the activity's default key handling never runs;
		// a back press is handled entirely above.
		return false;
	}

	@Override
	public void onSuccess(int requestCode, Object content) {
		// The loading dialog is dismissed first for every request code, before the reply is
		// checked.
		LoadingDialog.dismiss();
		switch (requestCode) {
		// 余额查询
		case 30: {
			balanceQuerying = false;
			// An empty reply is treated the same as a failed query and shows the balance-failure
			// toast.
			if (content == null || content.toString().length() <= 0) {
				messageHandler.sendEmptyMessage(4);
				break;
			}
			try {
				JSONObject json = new JSONObject(content.toString());
				int code = json.getInt("code");
				// Only a code of 1 counts as success; any other code, or a missing key that
				// throws, ends in message 4.
				if (code != 1) {
					messageHandler.sendEmptyMessage(4);
					break;
				}
				// The money value is read as a double and narrowed to float, the type used by the
				// pay calculations.
				balance = (float) new JSONObject(content.toString()).getDouble("money");
				Message msg = new Message();
				msg.what = 3;
				messageHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				messageHandler.sendEmptyMessage(4);
			}
			break;
		}
		// 下单
		case 2: {
			orderCreating = false;
			if (content == null || content.toString().length() <= 0) {
				break;
			}
			try {
				// If the decoder returns null or the JSON lacks "orderid", nothing is shown to the
				// user and no payment starts.
				String data = Utils.jsonDecoder(content.toString());
				if (data != null) {
					try {
						JSONObject json = new JSONObject(data);
						String orderId = json.getString("orderid");
						payWithAlipay(orderId);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onError(int requestCode, int errorCode) {
		// For the balance request this shows the same failure toast as a bad reply; for an order
		// it only clears the pending flag.
		LoadingDialog.dismiss();
		switch (requestCode) {
		case 30: {
			balanceQuerying = false;
			messageHandler.sendEmptyMessage(4);
			break;
		}
		case 2: {
			orderCreating = false;
			break;
		}
		default:
			break;
		}
	}
}
