/*
 * Builds the shop home list from ShopHomeData rows of three kinds: two goods side by side, an
 * auto-scrolling banner carousel, and a cash/credits tab bar. setDatas replaces the rows and the
 * current pay type, which getView uses to colour the tab bar and decide which tab takes taps. Tab
 * taps go to GoodsTabCallback with the chosen pay type, goods taps to GoodsClickCallback with the
 * tagged GoodsData, and banner taps open either the goods detail screen or a browser. Only one
 * view type is reported, so getView checks the holder class of a recycled view and inflates a new
 * one when it belongs to another kind.
 */
package com.norritia.norritia_kaoxue.view.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.cache.CacheShop;
import com.norritia.norritia_kaoxue.entity.server.shop.CycleData;
import com.norritia.norritia_kaoxue.entity.server.shop.GoodsData;
import com.norritia.norritia_kaoxue.entity.server.shop.ShopADData;
import com.norritia.norritia_kaoxue.support.app.AppInfo;
import com.norritia.norritia_kaoxue.support.utils.DateUtils;
import com.norritia.norritia_kaoxue.support.utils.DensityUtils;
import com.norritia.norritia_kaoxue.support.utils.ViewUtils;
import com.norritia.norritia_kaoxue.view.shop.AtyShopItemDetail;
import com.norritia.norritia_kaoxue.view.shop.component.ADCycleItem;
import com.norritia.norritia_kaoxue.view.shop.component.MutiCycleView;
import com.norritia.norritia_kaoxue.view.shop.component.ShopHomeData;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城内容适配器
 *
 */
public class AdapterShopItemNew extends ArrayAdapter<ShopHomeData> {

	private List<ShopHomeData> datas = new ArrayList<ShopHomeData>();

	private LayoutInflater mInflater;
	/**
	 * Current pay type, compared with GoodsData.PAYTYPE_CASH and PAYTYPE_CREDITS; it starts at 0
	 * and changes only through setDatas.
	 */
	private int shopType = 0;
	private Context context;

	/** 商品切换接口 */
	private GoodsTabCallback goodsTabCallBack;

	/** 商品点击接口 */
	private GoodsClickCallback callBackClickGoods;

	public AdapterShopItemNew(Context context, GoodsTabCallback goodsTabCallback,
                              GoodsClickCallback callBackClickGoods) {

		super(context, 0);
		mInflater = LayoutInflater.from(context);
		this.goodsTabCallBack = goodsTabCallback;
		this.callBackClickGoods = callBackClickGoods;
		this.context = context;
	}

	/**
	 * Leaves both callbacks null, so tab and goods taps need the three-argument constructor.
	 */
	public AdapterShopItemNew(Context context, int textViewResourceId) {

		super(context, textViewResourceId);
		mInflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public ShopHomeData getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {

		return super.getItemViewType(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ShopHomeData data = datas.get(position);
		if (data.getType() == ShopHomeData.STYLE_NONE) {

			List<GoodsData> goodsDatas = data.getGoodsList();
			// A goods row needs at least one item; with only one, goodsData1 is the same object,
			// so the second column is filled from it but hidden.
			GoodsData goodsData = goodsDatas.get(0);
			GoodsData goodsData1 = goodsData;
			if (goodsDatas.size() > 1) {
				goodsData1 = goodsDatas.get(1);
			}
			GoodsViewHolder holder;
			if (convertView == null || !(convertView.getTag() instanceof GoodsViewHolder)) {
				convertView = mInflater.inflate(
						R.layout.item_shop_goods_cycle, null, true);
				holder = new GoodsViewHolder();
				holder.goodsLayout = (LinearLayout) convertView
						.findViewById(R.id.goods);
				holder.goods2Layout = (LinearLayout) convertView
						.findViewById(R.id.goods2);
				// =========第1部分===========
				holder.nameText = (TextView) convertView
						.findViewById(R.id.txtName);
				holder.moneyText = (TextView) convertView
						.findViewById(R.id.txtMoney);
				holder.endTimeText = (TextView) convertView
						.findViewById(R.id.txtEndTime);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.imgView);
				// =========第2部分===========
				holder.name2Text = (TextView) convertView
						.findViewById(R.id.txtName2);
				holder.money2Text = (TextView) convertView
						.findViewById(R.id.txtMoney2);
				holder.endTime2Text = (TextView) convertView
						.findViewById(R.id.txtEndTime2);
				holder.image2View = (ImageView) convertView
						.findViewById(R.id.imgView2);
				convertView.setTag(holder);
			} else {
				holder = (GoodsViewHolder) convertView.getTag();
			}

			holder.goodsLayout.setTag(goodsData);
			holder.goodsLayout.setOnClickListener(goodsClickListener);
			// INVISIBLE rather than GONE keeps the second column's space in the row.
			if (goodsDatas.size() > 1) {
				holder.goods2Layout.setTag(goodsData1);
				holder.goods2Layout.setOnClickListener(goodsClickListener);
				holder.goods2Layout.setVisibility(View.VISIBLE);
			} else {
				holder.goods2Layout.setVisibility(View.INVISIBLE);
			}

			if (!TextUtils.isEmpty(goodsData.getName())) {

				holder.nameText.setText(goodsData.getName().toString());
				holder.name2Text.setText(goodsData1.getName().toString());
			}

			// =============第1部分==================

			if (goodsData.getPayType() == 0) {

				holder.moneyText.setText(String.valueOf(goodsData.getPrice())
						+ "元");
				holder.money2Text.setText(String.valueOf(goodsData1.getPrice())
						+ "元");
			} else {

				holder.moneyText.setText(goodsData.getScorePrice()
						+ "金币");
				holder.money2Text.setText(goodsData1.getScorePrice()
						+ "金币");
			}

			// Both end-time labels depend only on the first item having an end time; without one,
			// both are cleared.
			if (goodsData.getOverTime() != null) {
				holder.endTimeText.setText("截止时间:"
						+ DateUtils.convert(goodsData.getOverTime()));
				holder.endTime2Text.setText("截止时间:"
						+ DateUtils.convert(goodsData1.getOverTime()));
			} else {
				holder.endTimeText.setText("");
				holder.endTime2Text.setText("");
			}



			// Each image takes half the screen width minus two margins, with height width*204/327;
			// e.g. a 1080px screen where 10dp is 30px gives width 540 - 60 = 480 and height
			// 480*204/327 = 299 after integer division.
			int space = DensityUtils.dip2px(getContext(), 10);
			int realWidth = (AppInfo.getScreenWidth() >> 1) - space * 2;
			int realHeight = realWidth * 204 / 327;

			LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(
					realWidth, realHeight);

			ll_params.setMargins(0, space, 0, 0);
			ll_params.gravity = Gravity.CENTER;
			holder.imageView.setLayoutParams(ll_params);
			// One LayoutParams object serves both images, since they share the same size and
			// margin.
			holder.image2View.setLayoutParams(ll_params);

			// Only the first item's URL is checked; when it is empty both images get the
			// placeholder drawable.
			if (!TextUtils.isEmpty(goodsData.getUrl())) {
				ImageLoader
						.getInstance()
						.load(new ImageLoader.ImageRequest(goodsData.getUrl(),
								holder.imageView));

				ImageLoader.getInstance().load(
						new ImageLoader.ImageRequest(goodsData1.getUrl(),
								holder.image2View));
			} else {
				holder.imageView.setImageResource(R.drawable.head_male);
				holder.image2View.setImageResource(R.drawable.head_male);
			}

		} else if (data.getType() == ShopHomeData.STYLE_ONE) {

			CombineViewHolder holder;
			// 多幅轮播图片效果
			if (convertView == null || !(convertView.getTag() instanceof CombineViewHolder)) {
				// The carousel is built in code and appended to the inflated layout, full screen
				// width with height width*332/750, e.g. 1080px wide gives 478px.
				convertView = mInflater.inflate(R.layout.item_shop_combine,
						null, true);
				holder = new CombineViewHolder();

				MutiCycleView view = new MutiCycleView(getContext());
				ViewUtils.setLinearMargins(view, AppInfo.getScreenWidth(),
						AppInfo.getScreenWidth() * 332 / 750, 0, 1, 0, 0);
				((ViewGroup) convertView).addView(view);
				holder.cycleView = view;

				convertView.setTag(holder);
			} else {
				holder = (CombineViewHolder) convertView.getTag();
			}

			// Runs on every bind, so a reused row gets setData and startAutoScroll called again.
			initCycleViewData(holder.cycleView, data.getCycleList());
		} else if (data.getType() == ShopHomeData.STYLE_TWO) {

			// 现金/金币商品tab
			TabViewHolder holder;
			if (convertView == null || !(convertView.getTag() instanceof TabViewHolder)) {
				convertView = mInflater.inflate(R.layout.item_shop_tab_title,
						null, true);
				holder = new TabViewHolder();
				holder.cashTab = (LinearLayout) convertView
						.findViewById(R.id.tabCash);
				holder.creditsTab = (LinearLayout) convertView
						.findViewById(R.id.tabCredits);


				// Hides the credits tab when the channel meta-data value, upper-cased, equals one
				// fixed channel name; if the package lookup fails the error is only printed and
				// the tab stays shown.
				try {
					ApplicationInfo appInfo = context.getPackageManager()
							.getApplicationInfo(context.getPackageName(),
									PackageManager.GET_META_DATA);
					String channel = appInfo.metaData.getString("UMENG_CHANNEL", "");
					if(channel.toUpperCase().equals("HUAWEI")){
						holder.creditsTab.setVisibility(View.GONE);
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				convertView.setTag(holder);
			} else {
				holder = (TabViewHolder) convertView.getTag();
			}

			// 主题设置
			if (shopType == GoodsData.PAYTYPE_CASH) {
				((TextView) holder.cashTab.getChildAt(0))
						.setTextColor(0xFFFF9C00);
				((TextView) holder.cashTab.getChildAt(1))
						.setTextColor(0xFFFF9C00);
				((TextView) holder.creditsTab.getChildAt(0))
						.setTextColor(0xFF767676);
				((TextView) holder.creditsTab.getChildAt(1))
						.setTextColor(0xFF767676);

				// The listener goes on the unselected tab, which reports the other pay type; both
				// tabs must have TextViews as their first two children for the colour casts above.
				holder.creditsTab.setOnClickListener(tabCreditsClickListener);
			} else if (shopType == GoodsData.PAYTYPE_CREDITS) {

				((TextView) holder.creditsTab.getChildAt(0))
						.setTextColor(0xFFFF9C00);
				((TextView) holder.creditsTab.getChildAt(1))
						.setTextColor(0xFFFF9C00);
				((TextView) holder.cashTab.getChildAt(0))
						.setTextColor(0xFF767676);
				((TextView) holder.cashTab.getChildAt(1))
						.setTextColor(0xFF767676);
				holder.cashTab.setOnClickListener(tabCashClickListener);
			}
		}

		// For a type matching none of the three styles, convertView is returned unchanged.
		return convertView;
	}

	/** 初始化轮播图片数据 */
	private void initCycleViewData(MutiCycleView cycleview,
                                   final List<CycleData> cycleList) {
		// Keeps only banners whose androidVersion is a non-empty number not above
		// AppInfo.APP_VERSION; e.g. with APP_VERSION 20, "18" is kept while "25" and "" are
		// dropped. A non-numeric value makes Integer.valueOf throw NumberFormatException.
		final List<CycleData> filtered = new ArrayList<>();
		for (int i = 0; i < cycleList.size(); i++){

			if (!TextUtils.isEmpty(cycleList.get(i).androidVersion()) &&
					Integer.valueOf(cycleList.get(i).androidVersion()) <= AppInfo.APP_VERSION){

				filtered.add(cycleList.get(i));
			}

		}
		cycleview.setData(filtered,new MutiCycleView.OnCycleItemListener() {

			@Override
			public void onItemClick(int position, View itemView) {

				// Positions index the filtered list, the same list passed to setData, so they
				// match the banners shown.
				CycleData data = filtered.get(position);

				/** banner指向商品就直接进入商品详情 */
				if (data.getType() == ShopADData.ShopADType.goods && !TextUtils.isEmpty(data.getLinkUrl())) {

					// A goods banner's link holds the goods id as an integer string; the source is
					// recorded as the banner before the detail screen opens, and getContext() must
					// be an Activity for the cast.
					CacheShop.getInstance().setFromType(CacheShop.shop_banner);
					CacheShop.getInstance().reqShopFrom(null);
					/** 商品详情 */
					AtyShopItemDetail.start((Activity)getContext(),Integer.parseInt(data.getLinkUrl()));

				} else if (data.getType() == ShopADData.ShopADType.url) {

					// A url banner opens through a browsable VIEW intent; a goods banner with an
					// empty link, or any other type, does nothing.
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					intent.addCategory("android.intent.category.BROWSABLE");
					Uri content_url = Uri.parse(data.getLinkUrl());
					intent.setData(content_url);
					getContext().startActivity(intent);

				}
			}

			@Override
			public void onItemBind(CycleData data, ADCycleItem item) {

				ImageLoader.getInstance().load(
						new ImageLoader.ImageRequest(data.getUrl(), item
								.getImageView()));
			}
		});
		cycleview.startAutoScroll();
	}

	public List<ShopHomeData> getDatas() {
		return datas;
	}

	/**
	 * Keeps the caller's list object itself rather than a copy, and refreshes the list; type sets
	 * the highlighted tab.
	 */
	public void setDatas(List<ShopHomeData> datas, int type) {

		this.datas = datas;
		this.shopType = type;
		notifyDataSetChanged();
	}

	/** 切换到现金商品 */
	private View.OnClickListener tabCashClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			goodsTabCallBack.onTabSelected(GoodsData.PAYTYPE_CASH);
		}
	};

	/** 切换到积分商品 */
	private View.OnClickListener tabCreditsClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			goodsTabCallBack.onTabSelected(GoodsData.PAYTYPE_CREDITS);
		}
	};

	/** 商品点击 */
	private View.OnClickListener goodsClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is the GoodsData set on that column during getView.
			GoodsData data = (GoodsData) v.getTag();
			callBackClickGoods.onGoodsClick(data);
		}

	};

	public final class GoodsViewHolder {

		// 第1部分
		private LinearLayout goodsLayout;
		private TextView nameText;
		private TextView moneyText;
		private TextView endTimeText;
		private ImageView imageView;

		// 第2部分
		private LinearLayout goods2Layout;
		private TextView name2Text;
		private TextView money2Text;
		private TextView endTime2Text;
		private ImageView image2View;
	}

	/** 轮播图片样式 */
	public final class CombineViewHolder {
		private MutiCycleView cycleView;
	}

	/** 商品tab选择样式 */
	public final class TabViewHolder {
		private LinearLayout cashTab;
		private LinearLayout creditsTab;
	}

	public interface GoodsTabCallback {
		abstract public void onTabSelected(int type);
	}

	public interface GoodsClickCallback {
		abstract public void onGoodsClick(GoodsData data);
	}
}
