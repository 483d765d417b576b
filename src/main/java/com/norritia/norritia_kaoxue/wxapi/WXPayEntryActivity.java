/*
 * Confirms a WeChat payment with the server. setPayOrder must be called first to record the order
 * number. When this screen opens, it sends that number and the returned code from the "errCode"
 * extra to CacheShop.reqOrderBuyWx. The order counts as paid only when the first result's code
 * equals DialogOrderPay.CODE_SUCCESS. A paid order becomes the current order and its details open,
 * after GoodsFunc has run if the result names a func.
 */
package com.norritia.norritia_kaoxue.wxapi;

import android.widget.Toast;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.entity.ICacheCallback;
import com.norritia.norritia_kaoxue.entity.cache.CacheShop;
import com.norritia.norritia_kaoxue.entity.server.shop.CashPayData;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;
import com.norritia.norritia_kaoxue.view.shop.AtyShopOrderDetails;
import com.norritia.norritia_kaoxue.view.shop.DialogOrderPay;
import com.norritia.norritia_kaoxue.view.shop.GoodsFunc;

import java.util.ArrayList;
import java.util.List;

/**
 * 微信支付结果入口：微信的返回码（extra "errCode"，缺省为取消）交给服务端查单，只有服务端确认才算已付
 */
public class WXPayEntryActivity extends AbstractAppActivity {

	private static String orderNo;
	/** 订单数量，随订单号一起记下 */
	private static int amount;

	public static void setPayOrder(String no, int count) {
		orderNo = no;
		amount = count;
	}

	@Override
	protected void initRequestData() {
		// With no recorded order there is nothing to confirm, so the screen closes at once.
		if (orderNo == null) {
			finish();
			return;
		}
		List<String> orderNos = new ArrayList<String>();
		orderNos.add(orderNo);
		List<Integer> errCodes = new ArrayList<Integer>();
		// -2 is sent when the extra is absent.
		errCodes.add(getIntent().getIntExtra("errCode", -2));
		showLoading();
		CacheShop.getInstance().reqOrderBuyWx(new ICacheCallback<List<CashPayData>>() {
			@Override
			public void onComplete(List<CashPayData> data) {
				hideLoading();
			}

			@Override
			public void onSuccess(List<CashPayData> data) {
				if (data != null && !data.isEmpty() && DialogOrderPay.CODE_SUCCESS.equals(data.get(0).getCode())) {
					paid(data.get(0).getFunc());
				} else {
					Toast.makeText(WXPayEntryActivity.this, R.string.payNotConfirmed, Toast.LENGTH_SHORT).show();
					finish();
				}
			}

			@Override
			public void onError(List<CashPayData> data) {
				Toast.makeText(WXPayEntryActivity.this, R.string.serverErrMsg, Toast.LENGTH_SHORT).show();
				finish();
			}
		}, orderNos, errCodes);
	}

	private void paid(Integer func) {
		CacheShop.getInstance().setCurrentOrderId(orderNo);
		// Cleared so that a later open without a new setPayOrder call closes at once.
		orderNo = null;
		if (func == null) {
			AtyShopOrderDetails.start(this);
			finish();
			return;
		}
		new GoodsFunc(func, new GoodsFunc.OnFinishCallback() {
			@Override
			public void onFinish() {
				AtyShopOrderDetails.start(WXPayEntryActivity.this);
				finish();
			}
		});
	}
}
