/*
 * The shop screen. It requests the shop source and then the goods list for the current pay type
 * through CacheShop, and turns the result into adapter rows: an ad banner row when ads exist, a
 * tab row, and then goods two per row. Choosing a tab stores the pay type and reloads, and tapping
 * goods opens their detail. A numeric goodsId in the intent opens that item's detail straight
 * after the views are built.
 */
package com.norritia.norritia_kaoxue.view.shop;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.entity.ICacheCallback;
import com.norritia.norritia_kaoxue.entity.cache.CacheShop;
import com.norritia.norritia_kaoxue.entity.server.shop.GoodsData;
import com.norritia.norritia_kaoxue.entity.server.shop.CycleData;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;
import com.norritia.norritia_kaoxue.view.shop.adapter.AdapterShopItemNew;
import com.norritia.norritia_kaoxue.view.shop.component.ShopHomeData;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城：广告轮播、现金/金币商品切换、每行两件商品，点击进入商品详情；带 goodsId 时直接打开该商品
 */
public class AtyShopListNew extends AbstractAppActivity implements AdapterShopItemNew.GoodsTabCallback, AdapterShopItemNew.GoodsClickCallback {

	private AdapterShopItemNew adapter;
	/**
	 * Starts on cash goods; onTabSelected changes it, and every load uses the current value.
	 */
	private int payType = GoodsData.PAYTYPE_CASH;

	@Override
	protected void initViews() {
		setContentView(R.layout.aty_shop_list_new);
		adapter = new AdapterShopItemNew(this, this, this);
		((ListView) findViewById(R.id.lvGoods)).setAdapter(adapter);
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String goodsId = getIntent().getStringExtra(CacheShop.GOODS_ID);
		// Only non-empty all-digit ids are used; for example "123" opens goods 123, while "12a" is
		// ignored and the list alone is shown.
		if (!TextUtils.isEmpty(goodsId) && TextUtils.isDigitsOnly(goodsId)) {
			// The detail screen opens on top, and this list stays underneath it.
			AtyShopItemDetail.start(this, Integer.valueOf(goodsId));
		}
	}

	@Override
	protected void initRequestData() {
		// The source request gets a null callback, so the goods load does not wait for its result.
		CacheShop.getInstance().reqShopFrom(null, CacheShop.getInstance().getFromType());
		loadGoods();
	}

	private void loadGoods() {
		showLoading();
		CacheShop.getInstance().reqGoodsList(new ICacheCallback<List<GoodsData>>() {
			@Override
			public void onComplete(List<GoodsData> data) {
				hideLoading();
			}

			@Override
			public void onSuccess(List<GoodsData> data) {
				List<ShopHomeData> rows = new ArrayList<ShopHomeData>();
				// Ads are read from the cache at this moment; when there are none, the rows start
				// with the tab row.
				List<? extends CycleData> ads = CacheShop.getInstance().getAds();
				if (ads != null && !ads.isEmpty()) {
					ShopHomeData banner = new ShopHomeData(ShopHomeData.STYLE_ONE);
					banner.setCycleList(new ArrayList<CycleData>(ads));
					rows.add(banner);
				}
				rows.add(new ShopHomeData(ShopHomeData.STYLE_TWO));
				// Groups goods in pairs: five items give rows [0,1], [2,3] and [4]; a null list
				// still leaves the tab row.
				for (int i = 0; data != null && i < data.size(); i += 2) {
					ShopHomeData row = new ShopHomeData(ShopHomeData.STYLE_NONE);
					// subList is a view of the callback's list, so each row shares that list's
					// elements.
					row.setGoodsList(data.subList(i, Math.min(i + 2, data.size())));
					rows.add(row);
				}
				// Replaces all rows at once and passes the pay type the goods were loaded for.
				adapter.setDatas(rows, payType);
			}

			@Override
			public void onError(List<GoodsData> data) {
				Toast.makeText(AtyShopListNew.this, R.string.serverErrMsg, Toast.LENGTH_SHORT).show();
			}
		}, 0, payType, 1);
	}

	@Override
	public void onTabSelected(int type) {
		// Reloads even when the same tab is chosen again.
		payType = type;
		loadGoods();
	}

	@Override
	public void onGoodsClick(GoodsData data) {
		AtyShopItemDetail.start(this, data.getGoodsId());
	}

	public static void launch(Activity activity) {
		activity.startActivity(new Intent(activity, AtyShopListNew.class));
	}

	/**
	 * goodsId is passed as a string and checked for digits in initViews.
	 */
	public static void launchWithGoods(Activity activity, String goodsId) {
		activity.startActivity(new Intent(activity, AtyShopListNew.class).putExtra(CacheShop.GOODS_ID, goodsId));
	}
}
