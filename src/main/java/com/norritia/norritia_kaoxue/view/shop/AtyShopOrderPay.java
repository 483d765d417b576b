/*
 * Pays for one order handed over through start. start stores the order in the static pending
 * field, and initData copies it into order, which initViews and onClick then read, so initData
 * must have run before the views are built. Orders paid with credits are settled through
 * CacheShop.reqOrderBuyScore, and any other pay type opens DialogOrderPay.
 */
package com.norritia.norritia_kaoxue.view.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.entity.ICacheCallback;
import com.norritia.norritia_kaoxue.entity.cache.CacheShop;
import com.norritia.norritia_kaoxue.entity.server.shop.OrderData;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;

/**
 * 支付订单：积分订单用积分支付，其余订单打开支付方式对话框；是否已付由服务端决定
 */
public class AtyShopOrderPay extends AbstractAppActivity implements View.OnClickListener {

	/**
	 * Holds only the order from the latest start call; an earlier order that has not yet been read
	 * is overwritten.
	 */
	private static OrderData pending;
	private OrderData order;

	@Override
	protected void initData() {
		order = pending;
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.aty_shop_order_pay);
		((TextView) findViewById(R.id.txtGoodsName)).setText(order.getGoodsName());
		((TextView) findViewById(R.id.txtCost)).setText(String.valueOf(order.getCost()));
		((TextView) findViewById(R.id.txtOrderNo)).setText(order.getOrderNo());
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btnPay).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
			finish();
		} else if (order.getPayType() == OrderData.PAYTYPE_CREDITS) {
			showLoading();
			CacheShop.getInstance().reqOrderBuyScore(new ICacheCallback<OrderData>() {
				@Override
				public void onComplete(OrderData data) {
					hideLoading();
				}

				@Override
				public void onSuccess(OrderData data) {
					// A null result counts as a failure and shows the same error toast as onError.
					if (data == null) {
						onError(null);
						return;
					}
					// Made current so that screens which read the current order see this one.
					CacheShop.getInstance().setCurrentOrderId(order.getOrderNo());
					AtyShopPurchaseSuccess.start(AtyShopOrderPay.this, data);
					finish();
				}

				@Override
				public void onError(OrderData data) {
					Toast.makeText(AtyShopOrderPay.this, R.string.serverErrMsg, Toast.LENGTH_SHORT).show();
				}
			}, order.getOrderNo());
		} else {
			// The dialog is given the order itself and is shown under the tag "pay".
			new DialogOrderPay(order).show(getSupportFragmentManager(), "pay");
		}
	}

	public static void start(Activity activity, OrderData order) {
		pending = order;
		activity.startActivity(new Intent(activity, AtyShopOrderPay.class));
	}
}
