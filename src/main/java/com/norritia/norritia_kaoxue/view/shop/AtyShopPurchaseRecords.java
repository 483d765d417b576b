/*
 * Lists the user's orders a page at a time. Each loadPage call asks CacheShop.reqOrderList for a
 * page and appends it, and the more button calls it again. orders and the adapter rows grow
 * together in the same order, so a list position also indexes orders, and a tap makes that order
 * current and opens its details.
 */
package com.norritia.norritia_kaoxue.view.shop;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.entity.ICacheCallback;
import com.norritia.norritia_kaoxue.entity.cache.CacheShop;
import com.norritia.norritia_kaoxue.entity.server.shop.OrderData;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 购买记录：按页载入订单（游标 lastOrderNo），点击看详情
 */
public class AtyShopPurchaseRecords extends AbstractAppActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/** 已载入的最后一个订单号，下一页从它之后开始 */
	public static String lastOrderNo;

	private final List<OrderData> orders = new ArrayList<OrderData>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void initViews() {
		setContentView(R.layout.aty_shop_purchase_records);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView list = (ListView) findViewById(R.id.lvOrders);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btnMore).setOnClickListener(this);
	}

	@Override
	protected void initRequestData() {
		// Cleared on each open so that paging does not continue from a cursor left by an earlier
		// visit.
		lastOrderNo = null;
		loadPage();
	}

	private void loadPage() {
		showLoading();
		CacheShop.getInstance().reqOrderList(new ICacheCallback<List<OrderData>>() {
			@Override
			public void onComplete(List<OrderData> data) {
				hideLoading();
			}

			@Override
			public void onSuccess(List<OrderData> data) {
				// A null or empty page only shows a no-more toast and leaves the list as it is.
				if (data == null || data.isEmpty()) {
					Toast.makeText(AtyShopPurchaseRecords.this, R.string.purchaseRecordsNoMore, Toast.LENGTH_SHORT).show();
					return;
				}
				orders.addAll(data);
				for (OrderData order : data) {
					// Goods "Pen" at cost 30 gives the row "Pen  30", with two spaces between
					// them.
					adapter.add(order.getGoodsName() + "  " + order.getCost());
				}
			}

			@Override
			public void onError(List<OrderData> data) {
				Toast.makeText(AtyShopPurchaseRecords.this, R.string.serverErrMsg, Toast.LENGTH_SHORT).show();
			}
		}, 0);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnMore) {
			loadPage();
		} else {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// AtyShopOrderDetails reads the current order, so it must be set before the start.
		CacheShop.getInstance().setCurrentOrderId(orders.get(position).getOrderNo());
		AtyShopOrderDetails.start(this);
	}
}
