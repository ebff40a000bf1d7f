/*
 * Shows the checkout screen for one purchase: price and product come from Intent extras, the
 * account name and session id from private SharedPreferences, and a checkbox offers to apply the
 * account balance. On creation it requests the balance through AccountRequest and receives the
 * outcome through the CallbackHolder.ResultCallback methods, which hand UI work to PayHandler as
 * message 3 (refresh) or 4 (failure toast). The pay button opens GameWebDialog's pay page, while
 * an order result with request code 2 instead signs an Alipay order string and runs it on a worker
 * thread through AlipayRunnable. The static instance field lets listeners and GameWebDialog
 * lookups reach the current activity.
 */
package com.belnedor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.pay.alipay.util.SignUtils;
import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceUtils;
import com.belnedor.sdk.listener.PayListener;
import com.belnedor.sdk.ui.GameWebDialog;
import com.belnedor.sdk.util.AccountRequest;
import com.belnedor.sdk.util.LoadingUtil;
import com.belnedor.sdk.util.CallbackHolder;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends Activity implements CallbackHolder.ResultCallback{
	private TextView rmbText;
	private Button backButton;
	private Button payButton;
	/**
	 * Package-private so BalanceCheckListener can rewrite the amount due.
	 */
	TextView payMoneyText;
	private TextView balanceText;
	/**
	 * rmb is read from the rmb extra with default 1; balance stays 0 until a successful balance
	 * response fills it.
	 */
	float rmb,balance;
	String productName,serverId,charId,callbackInfo;
	String cpOrderId;
	GameWebDialog payManager;
	private TextView productNameText;
	private TextView userNameText;
	private TextView priceLabel;
	private TextView goodsNameText;
	private TextView goodsNameLabel;
	private TextView payMoneyLabel;
	private TextView balanceLabel;
	private TextView accountLabel;
	private RelativeLayout imageLayout;
	/**
	 * Package-private because both BalanceCheckListener and PayClickListener read its checked
	 * state.
	 */
	CheckBox useBalanceBox;
	private boolean awaitingOrder;
	/**
	 * Prevents a second balance request while one is outstanding; it is set when the request
	 * starts and cleared by onSuccess or onError for request code 30.
	 */
	private boolean requesting;
	private GMcenter gmCenter;
	/**
	 * Assigned in onCreate and used by the click listeners and GameWebDialog.getInstance calls.
	 */
	public static PayActivity instance = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		gmCenter = GMcenter.getInstance(instance);
		// Landscape uses the _hp layout variant, so both layouts must define every view id looked
		// up below.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			int viewId = ResourceUtils.getIdentifier2(getApplication(), "layout", "game_sdk_activity_main2_hp");
			setContentView(viewId);
		} else {
			int viewId = ResourceUtils.getIdentifier2(getApplication(), "layout", "game_sdk_activity_main2");
			setContentView(viewId);
		}
		rmbText = findTextView("id","game_sdk_tv_rmb");
		priceLabel = findTextView("id","game_sdk_tv_rmb1");
		userNameText = findTextView("id","game_sdk_tv_user");
		accountLabel = findTextView("id","game_sdk_tv_user1");
		productNameText = findTextView("id","game_sdk_tv_spm");
		goodsNameText = findTextView("id","game_sdk_tv_goodsName");
		goodsNameLabel = findTextView("id","game_sdk_tv_goodsName1");
		payMoneyLabel = findTextView("id","game_sdk_tv_paymoney1");
		payMoneyText = findTextView("id","game_sdk_tv_paymoney");
		balanceText=findTextView("id","game_sdk_tv_yue");
		balanceLabel = findTextView("id","game_sdk_tv_yue1");
		// Falls back to 1 when the rmb extra is absent, the same default initViews uses for the
		// rmb field.
		rmbText.setText(String.valueOf(getIntent().getFloatExtra("rmb", 1))+"元");
		priceLabel.setText("商品价格:");
		// The account name is read from key u of the private abc preferences, and the text shows
		// nothing when it is absent.
		SharedPreferences users =getSharedPreferences("abc",Context.MODE_PRIVATE);
		userNameText.setText(users.getString("u", null));
		accountLabel.setText("当前账号:");
		productNameText.setText(getIntent().getStringExtra("productname"));
		goodsNameText.setText(getIntent().getStringExtra("productname"));
		goodsNameLabel.setText("商品名称:");
		payMoneyLabel.setText("还需支付:");
		balanceLabel.setText("账户余额:");
		initViews();
	}
	
	/**
	 * Resolves the id by type and name through ResourceUtils and casts the found view to TextView.
	 */
	private TextView findTextView(String type, String name){
		return (TextView) findViewById(ResourceUtils.getIdentifier2(getApplication(), type, name));
	}
	
	/**
	 * Must run after setContentView. It wires the three listeners, copies the purchase extras into
	 * the fields they read, and starts a balance query only if a non-empty session id is stored.
	 */
	private void initViews() {
		backButton=(Button)findViewById(ResourceUtils.getIdentifier2(getApplication(), "id", "game_sdk_btn_back"));
		payButton=(Button)findViewById(ResourceUtils.getIdentifier2(getApplication(), "id", "game_sdk_btn_pay"));
		useBalanceBox=(CheckBox)findViewById(ResourceUtils.getIdentifier2(getApplication(), "id", "game_sdk_tv_useyue"));
		imageLayout=(RelativeLayout)findViewById(ResourceUtils.getIdentifier2(getApplication(), "id", "game_sdk_rlimg"));
		backButton.setOnClickListener(new BackClickListener(this));
		useBalanceBox.setOnClickListener(new BalanceCheckListener(this));
		payButton.setOnClickListener(new PayClickListener(this));
		
		// appid defaults to 0, which passes the check below; only a negative id is rejected, and
		// then only with a toast in debug builds.
		int appId=getIntent().getIntExtra("appid", 0);
		rmb=getIntent().getFloatExtra("rmb", 1);
		productName=getIntent().getStringExtra("productname");
		serverId=getIntent().getStringExtra("serverid");
		charId=getIntent().getStringExtra("charId");
		callbackInfo=getIntent().getStringExtra("callbackInfo");
		cpOrderId=getIntent().getStringExtra("cporderid");
		SharedPreferences user=getSharedPreferences("abc",Context.MODE_PRIVATE);
		String sessionid=user.getString("sessionid", null);
		if(sessionid!=null&&sessionid.length()>0){
			if(appId<0){
				if(Utils.sDebug){
					ToastUtil.show(instance ,"AppId有误,请检查");
				}
			}else{
				if(!requesting){
					AccountRequest.requestBalance(instance, instance, appId+"",sessionid);
					// The loading overlay is dismissed again by onSuccess, onError, refreshBalance
					// or onDestroy.
					LoadingUtil.showLoading(instance,"");
					requesting=true;
				}
			}
		}else{
			ToastUtil.show(instance ,"您还未登陆,请先登录");
		}
	}
	
	/**
	 * Reached on the main thread through handler message 3 after onSuccess has stored the balance.
	 * It shows the amount due as if the balance were applied and makes the pay button clickable
	 * with its pay background.
	 */
	public void refreshBalance(){
		balanceText.setText(balance+"元");
		if(rmb>balance){
			// E.g. rmb 10 and balance 2.5 shows 7.50元, while rmb 6 and balance 10 shows 0元.
			payMoneyText.setText(String.format("%.2f", (rmb-balance))+"元");
		}else{
			payMoneyText.setText("0元");
		}
		LoadingUtil.dismissLoading();
		payButton.setClickable(true);
		payButton.setBackgroundResource(ResourceUtils.getIdentifier2(this, "drawable", "game_sdk_bg_pay"));
	}

	// 拼接支付宝订单参数
	public String buildAlipayParams(String subject, String body, String price,String outTradeNo) {
    	StringBuilder result = new StringBuilder();
    	result.append("partner=\"XXXXX\"");
    	result.append("&seller_id=\"");
    	result.append("XXXX@seller.example");
    	result.append("\"&out_trade_no=\"");
    	result.append(outTradeNo);
    	result.append("\"&subject=\"");
    	result.append(subject);
    	result.append("\"&body=\"");
    	result.append(body);
    	result.append("\"&total_fee=\"");
    	result.append(price);
    	result.append("\"&notify_url=\"");
    	result.append("http://api.sdk.example/sdkapi.php?sdkversion=5.0?ac=notify");
    	result.append("\"&service=\"mobile.securitypay.pay");
    	result.append("\"&payment_type=\"1");
    	result.append("\"&_input_charset=\"utf-8");
    	// 未付款交易的超时时间
    	result.append("\"&it_b_pay=\"30m");
    	result.append("\"&return_url=\"m.alipay.com\"");
    	return result.toString();
    }
	
	@Override
	protected void onPause() {
		super.onPause();
		// Hides the floating window while the screen is paused; onResume shows it again.
		GameWebDialog.getInstance(PayActivity.instance).onFloatHidden();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		GameWebDialog.getInstance(PayActivity.instance).onFloatShown();
	}
	
	/**
	 * Built on the thread that constructs the activity, the main thread, so messages posted from
	 * AlipayRunnable's worker thread are handled on the main looper.
	 */
	Handler handler=new PayHandler(this);
    
    /**
     * The steps run in a fixed order: build the params, RSA-sign that exact string, URL-encode the
     * signature, then append sign and sign_type. Because PayTask.pay blocks, the call runs on a
     * new thread.
     */
    private void startAlipayPay(String outTradeNo){
    	String orderInfo = buildAlipayParams( productName,"PRODUCT INFO",Float.toString(rmb),outTradeNo);
        // 对订单做RSA 签名
        String sign = sign(orderInfo);
        try {
              // 对sign 做URL编码
              sign = URLEncoder.encode(sign, "UTF-8");
       } catch (UnsupportedEncodingException e) {
              e.printStackTrace();
       }
		// 完整的订单信息
       final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
       Runnable payRunnable = new AlipayRunnable(this, payInfo);
       // 在子线程中调用支付
       new Thread(payRunnable).start();
    }
    
    
    /**
	* sign the order info. 对订单信息进行签名
	*
	* @param content
	* 待签名订单信息
	*/
	public String sign(String content) {
		return  SignUtils.sign(content, "XXXXXXXXXXXXX");
	}
	
	/**
	* get the sign type we use. 获取签名方式
	*
	*/
	public String getSignType() {
		// Must name the same algorithm that sign uses; startAlipayPay appends it after the
		// signature.
		return "sign_type=\"RSA\"";
	}
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes a loading overlay that is still showing if the activity closes before a request
		// returns.
		LoadingUtil.dismissLoading();
		GameWebDialog.getInstance(PayActivity.instance).onFloatHidden();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key follows the same path as the back button: notify payGoBack, hide the float,
		// then finish. Returning false for every key, back included, leaves the default handling
		// in place.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			PayListener listener = GMcenter.getPayListener();
			if(listener!=null){
				listener.payGoBack();
			}
			 GameWebDialog.getInstance(PayActivity.instance).onFloatHidden();
			 finish();
			 
		}
		return false;
		
	}

	@Override
	public void onSuccess(int requestCode, Object data) {
		LoadingUtil.dismissLoading();
		// Request code 2 carries the order creation result and code 30 the balance query result.
		switch (requestCode) {
		case 2: // 下单结果
			awaitingOrder=false;
			if (data != null && data.toString().length() > 0) {
				try{
					// The response is decoded with Utils.jsonDecoder and must yield JSON with an
					// orderid, which becomes the Alipay out_trade_no. Decode or parse failures are
					// only logged, so no payment starts and the user sees nothing.
					String response=Utils.jsonDecoder(data.toString());
					if(response!=null){
						try {
							JSONObject object=new JSONObject(response);
							startAlipayPay(object.getString("orderid"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 30: // 余额查询结果
			requesting=false;
			// Every balance failure, whether empty data, a code other than 1 or a parse error,
			// ends in message 4, the failure toast.
			if (data != null && data.toString().length() > 0) {
				try {
					JSONObject json=new JSONObject(data.toString());
					int code=json.getInt("code");
					if(code==1){
						JSONObject jsonObject = new JSONObject(data.toString());
						// Written before message 3 is sent so that refreshBalance reads the new
						// value; e.g. {"code":1,"money":12.5} sets balance to 12.5.
						balance=(float)jsonObject.getDouble("money");
						Message message = new Message();
						message.what=3;
						handler.sendMessage(message);
					}else{
						handler.sendEmptyMessage(4);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(4);
				}
			}else{
				handler.sendEmptyMessage(4);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int requestCode, int errorCode) {
		LoadingUtil.dismissLoading();
		switch (requestCode) {
		case 2:
			awaitingOrder=false;
			break;
		case 30:
			requesting=false;
			handler.sendEmptyMessage(4);
			break;
		default:
			break;
		}
	}
}
