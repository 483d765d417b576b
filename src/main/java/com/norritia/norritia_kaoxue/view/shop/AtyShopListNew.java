package com.norritia.norritia_kaoxue.view.shop;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.entity.ICacheCallback;
import com.norritia.norritia_kaoxue.entity.cache.CacheShop;
import com.norritia.norritia_kaoxue.entity.server.shop.GoodsData;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城：商品列表，点击进入商品详情；带 goodsId 时直接打开该商品
 */
public class AtyShopListNew extends AbstractAppActivity implements AdapterView.OnItemClickListener {

	private final List<GoodsData> goods = new ArrayList<GoodsData>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void initViews() {
		setContentView(R.layout.aty_shop_list_new);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView list = (ListView) findViewById(R.id.lvGoods);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String goodsId = getIntent().getStringExtra(CacheShop.GOODS_ID);
		if (!TextUtils.isEmpty(goodsId) && TextUtils.isDigitsOnly(goodsId)) {
			AtyShopItemDetail.start(this, Integer.valueOf(goodsId));
		}
	}

	@Override
	protected void initRequestData() {
		CacheShop.getInstance().reqShopFrom(null, CacheShop.getInstance().getFromType());
		showLoading();
		CacheShop.getInstance().reqGoodsList(new ICacheCallback<List<GoodsData>>() {
			@Override
			public void onComplete(List<GoodsData> data) {
				hideLoading();
			}

			@Override
			public void onSuccess(List<GoodsData> data) {
				goods.clear();
				adapter.clear();
				if (data != null) {
					goods.addAll(data);
				}
				for (GoodsData g : goods) {
					adapter.add(g.getName() + "  " + (g.getPayType() == 1 ? g.getScorePrice() : "¥" + g.getPrice()));
				}
			}

			@Override
			public void onError(List<GoodsData> data) {
				Toast.makeText(AtyShopListNew.this, R.string.serverErrMsg, Toast.LENGTH_SHORT).show();
			}
		}, 0, 0, 1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AtyShopItemDetail.start(this, goods.get(position).getGoodsId());
	}

	public static void launch(Activity activity) {
		activity.startActivity(new Intent(activity, AtyShopListNew.class));
	}

	public static void launchWithGoods(Activity activity, String goodsId) {
		activity.startActivity(new Intent(activity, AtyShopListNew.class).putExtra(CacheShop.GOODS_ID, goodsId));
	}
}
