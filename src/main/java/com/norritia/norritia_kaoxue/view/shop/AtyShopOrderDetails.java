/*
 * Shows the order whose number CacheShop holds as current, so a caller must set it first with
 * setCurrentOrderId, as the purchase records list and the payment screens do before starting this
 * screen. The loading indicator is shown before the request and hidden in onComplete. onSuccess
 * fills the order fields, and onError shows a server error toast.
 */
package com.norritia.norritia_kaoxue.view.shop;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.entity.ICacheCallback;
import com.norritia.norritia_kaoxue.entity.cache.CacheShop;
import com.norritia.norritia_kaoxue.entity.server.shop.OrderData;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;

/**
 * 订单详情：CacheShop 当前订单号的订单
 */
public class AtyShopOrderDetails extends AbstractAppActivity implements View.OnClickListener {

	@Override
	protected void initViews() {
		setContentView(R.layout.aty_shop_order_details);
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btnRecords).setOnClickListener(this);
	}

	@Override
	protected void initRequestData() {
		showLoading();
		CacheShop.getInstance().reqOrderDetail(new ICacheCallback<OrderData>() {
			@Override
			public void onComplete(OrderData order) {
				hideLoading();
			}

			@Override
			public void onSuccess(OrderData order) {
				// A null order leaves the fields as the layout has them. The cost line shows cost
				// and then amount, so cost 30 with amount 2 reads "30 x2".
				if (order != null) {
					((TextView) findViewById(R.id.txtOrderNo)).setText(order.getOrderNo());
					((TextView) findViewById(R.id.txtGoodsName)).setText(order.getGoodsName());
					((TextView) findViewById(R.id.txtCost)).setText(order.getCost() + " x" + order.getAmount());
					String extra = order.getExchangeCode();
					// With no exchange code, the address lines are shown instead, one per line.
					if (TextUtils.isEmpty(extra) && order.getAddresses() != null) {
						extra = TextUtils.join("\n", order.getAddresses());
					}
					((TextView) findViewById(R.id.txtExtra)).setText(extra);
				}
			}

			@Override
			public void onError(OrderData order) {
				Toast.makeText(AtyShopOrderDetails.this, R.string.serverErrMsg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnRecords) {
			startActivity(new Intent(this, AtyShopPurchaseRecords.class));
		}
		// Runs for both buttons, so opening the records also closes this screen.
		finish();
	}

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, AtyShopOrderDetails.class));
	}
}
