/*
 * Shows the payment screen for one order and settles it by score, by cash balance or through a
 * separate payment activity. start() stores the order in a static field before launching, and
 * initData reads it to fill the goods name, picture, price, order number and address, and to
 * choose which pay options show. Each pay request goes through CacheShop and shows loading until
 * its onComplete hides it. A successful result hands a function code to applyPurchaseResult, which
 * may update the logged-in user's data or run GoodsFunc, then saves the order number in CacheShop,
 * opens the purchase-success screen and finishes.
 */
package com.norritia.norritia_kaoxue.view.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.config.AppConfig;
import com.norritia.norritia_kaoxue.entity.ICacheCallback;
import com.norritia.norritia_kaoxue.entity.cache.CacheShop;
import com.norritia.norritia_kaoxue.entity.server.shop.CashPayData;
import com.norritia.norritia_kaoxue.entity.server.shop.OrderData;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;
import com.norritia.norritia_kaoxue.view.component.HuaweiPayActivity;
import com.norritia.norritia_kaoxue.view.component.dialog.DialogAlertFragment;

import java.util.ArrayList;
import java.util.List;

public class AtyShopOrderHuaweiPay extends AbstractAppActivity implements View.OnClickListener{

	/**
	 * Static, so every instance shares it: start() sets it before launch, and a successful score
	 * payment replaces it with the order the server returns.
	 */
	private static OrderData orderData;
	
	private TextView orderNoText;
	
	/**
	 * Copied from the order in initData; for function codes 100 to 107 it is added to the user's
	 * key count.
	 */
	private int amount;

	private DialogAlertFragment alertDialog;
	
	/**
	 * Compared only with the first CashPayData code in handlePayResult; any other code, CODE_ERROR
	 * included, gets the connection-failed dialog.
	 */
	public static final Integer CODE_SUCCESS = 0; //支付成功
	public static final Integer CODE_PENDING = 1; //支付验证中
	public static final Integer CODE_ERROR = 2;
	
	/**
	 * Static and reset to false in each initData; set to true when the payment activity opens, so
	 * further taps do nothing while it stays set.
	 */
	public static boolean payInProgress = false;
	
	/**
	 * When not null, confirming the alert dialog submits a new payment request with this id.
	 */
	private Integer pendingFuncId;
	
	/**
	 * Both handlers dismiss the dialog and clear the field, so the next result can assign a fresh
	 * dialog.
	 */
	private DialogAlertFragment.CallBackDialogConfirm alertCallback = new DialogAlertFragment.CallBackDialogConfirm() {
		
		@Override
		public void onSubmit(int arg) {
			if (pendingFuncId != null)
			{
				submitZfbPay(pendingFuncId.intValue());
			}
			alertDialog.dismiss();
			alertDialog = null;
		}
		
		@Override
		public void onKeyBack() {
			alertDialog.dismiss();
			alertDialog = null;
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initData() {
		super.initData();
		// The layout must be set before any findViewById below, or each lookup finds nothing.
		setContentView(R.layout.aty_shop_order_huawei_pay);
		
		ImageButton btnBack = (ImageButton)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		
		TextView addressText = (TextView)findViewById(R.id.txtAddress);
		TextView goodsPriceText = (TextView)findViewById(R.id.txtGoodsPrice);
		TextView payValueText = (TextView)findViewById(R.id.txtPayValue);
		orderNoText = (TextView)findViewById(R.id.txtOrderNo);
		
		TextView txtTip = (TextView)findViewById(R.id.txtTip);
		
		TextView cashPayText = (TextView)findViewById(R.id.txtCashPay);
		
		FrameLayout hwPayLayout = (FrameLayout)findViewById(R.id.flHwPay);//huawei
		FrameLayout scorePayLayout = (FrameLayout)findViewById(R.id.flScorePay);//score
		LinearLayout flCashPayLayout = (LinearLayout)findViewById(R.id.flCashPay);//money
		LinearLayout llCashPayLayout = (LinearLayout)findViewById(R.id.llCashPay);//money
		
		ImageView imgView = (ImageView)findViewById(R.id.imgView);
		
		hwPayLayout.setOnClickListener(this);
		scorePayLayout.setOnClickListener(this);
		flCashPayLayout.setOnClickListener(this);
		// The balance option starts hidden and appears only when the order supports deposit
		// payment.
		flCashPayLayout.setVisibility(View.GONE);
		
		ImageView iconGoodsType = (ImageView)findViewById(R.id.iconGoodsType);
		
		payInProgress = false;
		
		if (orderData != null)
		{
			if(!TextUtils.isEmpty(orderData.getGoodsName()))
			{
				TextView nameText = (TextView)findViewById(R.id.txtName);
				nameText.setText(orderData.getGoodsName());
			}
			
			if(!TextUtils.isEmpty(orderData.getGoodsPic()))
			{
				ImageLoader.ImageRequest request = new ImageLoader.ImageRequest(orderData.getGoodsPic(), imgView);
				ImageLoader.getInstance().loadImage(request);
			}
			else
			{
				imgView.setImageResource(R.drawable.head_male);
			}
			
			// Cash orders show the price in yuan and the cash block; any other pay type shows gold
			// coins and the score block, and hides the tip.
			if (orderData.getPayType() ==OrderData.PAYTYPE_CASH)
			{
				iconGoodsType.setImageResource(R.drawable.icon_goods_type_cash);
				payValueText.setText(String.valueOf(orderData.getCost()) +"元");
				llCashPayLayout.setVisibility(View.VISIBLE);
				scorePayLayout.setVisibility(View.GONE);
			}
			else
			{
				iconGoodsType.setImageResource(R.drawable.icon_goods_type_credit);
				payValueText.setText(String.valueOf(orderData.getCost()) +"金币");
				
				scorePayLayout.setVisibility(View.VISIBLE);
				llCashPayLayout.setVisibility(View.GONE);
				txtTip.setVisibility(View.GONE);
			}
			
			goodsPriceText.setText(String.valueOf(orderData.getCost()));
			if (orderData.isSupportedDeposit() )
			{
				flCashPayLayout.setVisibility(View.VISIBLE);
				cashPayText.setText("奖学金余额：￥ " + getBeans().getLoginResult().getInfoData().getMoney().toString());
				
				// The balance option is enabled only when the cost is strictly below the balance,
				// e.g. cost 50 with balance 60 turns it yellow and clickable, while cost 50 with
				// balance 50 turns it gray and not clickable.
				if (orderData.getCost() <  getBeans().getLoginResult().getInfoData().getMoney())
				{
					flCashPayLayout.setBackgroundResource(R.drawable.icon_yellow);
					flCashPayLayout.setClickable(true);
				}
				else
				{
					flCashPayLayout.setBackgroundResource(R.drawable.bg_gray);
					flCashPayLayout.setClickable(false);
				}
			}
			
			amount = orderData.getAmount();
			
			orderNoText.setText(orderData.getOrderNo().toString());
			
			if (orderData.getAddresses() != null
					&& !orderData.getVirtualGoods())
			{
				// Reads the address list by index: entries 3 and 4 joined by two spaces on the
				// first line, then entries 0, 1 and 2 joined on the second, so the list needs at
				// least five items; virtual goods skip this.
				addressText.setText(orderData.getAddresses().get(3)+ "  " + orderData.getAddresses().get(4) + "\n" + orderData.getAddresses().get(0) + orderData.getAddresses().get(1) + orderData.getAddresses().get(2));
			}
			
		}
		
	}
	
	
	/**
	 * Sends one-item lists holding the displayed order number and the given product id.
	 */
	private void submitZfbPay(int productId)
	{
		showLoading();
		
		List<String> orderNos = new ArrayList<String>();
		orderNos.add(orderNoText.getText().toString());
		List<Integer> goodsIds = new ArrayList<Integer>();
		goodsIds.add(Integer.valueOf(productId));
		
		this.getCacheData(CacheShop.class).reqOrderBuyZfb(new ICacheCallback()
		{

			@Override
			public void onSuccess(Object o)
			{
				handlePayResult((List<CashPayData>)o);
			}
			
			@Override
			public void onError(Object o)
			{
				handlePayError((List<CashPayData>)o);
			}
			
			@Override
			public void onComplete(Object o) {
				finishLoading((List<CashPayData>)o);
			}
			
			// Checks only the first list entry: success applies its function code, pending shows a
			// verifying dialog, and null, empty or any other code shows the connection-failed
			// dialog.
			public void handlePayResult(List<CashPayData> list){
				// 判断支付结果
				if (list!= null && list.size() > 0 && list.get(0).getCode() == CODE_SUCCESS.intValue())
				{
					applyPurchaseResult(list.get(0).getFunc());
				}
				else if (list!= null && list.size() > 0 && list.get(0).getCode() == CODE_PENDING.intValue())
				{
					alertDialog = new DialogAlertFragment(alertCallback, "支付验证中，请稍候", "", 0);
					alertDialog.showDialog(getSupportFragmentManager());
				}
				else
				{
					alertDialog = new DialogAlertFragment(alertCallback, "服务器连接失败，请重试", "", 0);
					alertDialog.showDialog(getSupportFragmentManager());
				}
			}
			
			public void handlePayError(List<CashPayData> list){
				Toast.makeText(AtyShopOrderHuaweiPay.this, "error", 0).show();
				alertDialog = new DialogAlertFragment(alertCallback, "服务器连接失败，请重试", "", 0);
				alertDialog.showDialog(getSupportFragmentManager());
				
			}
			
			public void finishLoading(List<CashPayData> o){
				hideLoading();
			}

		}, orderNos, goodsIds);
	}
	
	/**
	 * Function codes 100 to 107 add amount to the key count and continue to the success screen,
	 * e.g. a key count of 10 with amount 3 becomes 13. Codes 1 to 99 and 801 to 803 run GoodsFunc
	 * and open the success screen only in its onFinish. Every other code, 0 and negatives
	 * included, goes straight to the success screen.
	 */
	private void applyPurchaseResult(int func)
	{
		if (func >= 100 && func <= 107)
		{
			int keyNum = ImageLoader.getInstance().getBeans().getLoginResult().getInfoData().getKeyNum().intValue() + amount;
			ImageLoader.getInstance().getBeans().getLoginResult().getInfoData().setKeyNum(keyNum);
		}
		else if (func > 0
				&& func < 100)
		{
			new GoodsFunc(func, new GoodsFunc.OnFinishCallback() {
				
				@Override
				public void onFinish() {
					// 显示跳转界面
					CacheShop.getInstance().setCurrentOrderId(orderNoText.getText().toString()); // 将结果返回，在下个界面显示
					AtyShopPurchaseSuccess.start(AtyShopOrderHuaweiPay.this, orderData);
					finish();
				}
			});
			// Returning here keeps the shared ending below from opening the success screen a
			// second time before GoodsFunc finishes.
			return;
		}
		else if (func == 801
				|| func == 802
				|| func == 803)
		{
			ImageLoader.getInstance().getBeans().getLoginResult().getInfoData().setVip(((AppConfig.VipLevel) null).vip);
			new GoodsFunc(func, new GoodsFunc.OnFinishCallback() {
				
				@Override
				public void onFinish() {
					// 显示跳转界面
					CacheShop.getInstance().setCurrentOrderId(orderNoText.getText().toString()); // 将结果返回，在下个界面显示
					AtyShopPurchaseSuccess.start(AtyShopOrderHuaweiPay.this, orderData);
					finish();
				}
			});
			return;
		}
		
		
		// Reached by codes 100 to 107 and by any code that no branch above matched.
		CacheShop.getInstance().setCurrentOrderId(orderNoText.getText().toString()); // 将结果返回，在下个界面显示
		AtyShopPurchaseSuccess.start(AtyShopOrderHuaweiPay.this, orderData);
		finish();
		
	}
	
	//积分支付
	private void submitScorePay()
	{
		showLoading();
		// Pays with score for the displayed order number; the callback receives an OrderData.
		this.getCacheData(CacheShop.class).reqOrderBuyScore(new ICacheCallback()
		{
			@Override
			public void onSuccess(Object o) 
			{
				handlePurchase((OrderData)o);
			}
			
			@Override
			public void onError(Object o)
			{
				handlePurchaseError((OrderData)o);
			}
			
			@Override
			public void onComplete(Object o) 
			{
				finishLoading((OrderData)o);
			}
			
			public void handlePurchase(OrderData data)
			{
				Toast.makeText(AtyShopOrderHuaweiPay.this, R.string.shopOrderTip6, 0).show();
				
				// Must be set before applyPurchaseResult, because the success screen and the
				// function code both come from this returned order.
				orderData = data;
	    		
				applyPurchaseResult(orderData.getFunc().intValue());
	    		
			}

			public void handlePurchaseError(OrderData data)
			{
				
			}
			
			public void finishLoading(OrderData o)
			{
				hideLoading();
			}

		}, orderNoText.getText().toString());
		
		
	}

	//余额支付
	private void submitCashPay()
	{
		showLoading();
		// Pays from the cash balance; the server result is the function code as an Integer.
		this.getCacheData(CacheShop.class).reqOrderBuyCash(new ICacheCallback() {

			@Override
			public void onSuccess(Object o)
			{
				handleCashResult((Integer)o);
			}
			
			@Override
			public void onError(Object o)
			{
				handleCashError((Integer)o);
			}
			
			@Override
			public void onComplete(Object o)
			{
				finishLoading((Integer)o);
			}
			
			public void handleCashError(Integer o)
			{
				
			}

			public void handleCashResult(Integer func)
			{
				
				// A null code shows no toast and leaves the page open.
				if (func != null)
				{
					
					Toast.makeText(AtyShopOrderHuaweiPay.this, R.string.shopOrderTip6, 0).show();
					applyPurchaseResult(func.intValue());
				}
			}
			
			public void finishLoading(Integer o) 
			{
				hideLoading();
			}
			
			
		}, orderNoText.getText().toString());
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.flScorePay:
			submitScorePay();
			break;
		case R.id.flHwPay:
			if (!payInProgress)
			{
				payInProgress = true;
				HuaweiPayActivity.startAty(this, orderData);
			}
			
			break;
		case R.id.flCashPay:
			submitCashPay();
			break;
		default:
			break;
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Stores the order in the static field before the new activity starts, so its initData can
	 * read it; 1085 is the request code, and onActivityResult here only calls the superclass.
	 */
	public static void start(Activity activity, OrderData data){
		orderData = data;
		activity.startActivityForResult(new Intent(activity, AtyShopOrderHuaweiPay.class), 1085);
	}

}
