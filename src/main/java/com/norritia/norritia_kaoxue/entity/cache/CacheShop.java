/*
 * Wraps the shop's server calls (addresses, goods, orders, payment queries, gifts and visitor
 * statistics) in one lazily created module, and keeps some shop state between those calls. Each
 * req method only builds a CacheTask from its ShopReqType, this module, the callback and the raw
 * parameters. executing then switches on that type and makes one token-carrying request through
 * HttpReqFactory. It either puts the answer in CacheResult.data or stores it in fields here or in
 * the shared cache reached through ImageLoader. Some requests read earlier state: orderDetail
 * needs setCurrentOrderId first, while createOrder and shopFrom send the value given to
 * setFromType.
 */
package com.norritia.norritia_kaoxue.entity.cache;

import android.util.Log;

import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.CacheModule;
import com.norritia.norritia_kaoxue.entity.ICacheCallback;
import com.norritia.norritia_kaoxue.entity.server.RestResult;
import com.norritia.norritia_kaoxue.entity.server.secretmsg.AttentionData;
import com.norritia.norritia_kaoxue.entity.server.secretmsg.AttentionInfoResult;
import com.norritia.norritia_kaoxue.entity.server.shop.AddressData;
import com.norritia.norritia_kaoxue.entity.server.shop.AddressListResult;
import com.norritia.norritia_kaoxue.entity.server.shop.AddressResult;
import com.norritia.norritia_kaoxue.entity.server.shop.CashPayData;
import com.norritia.norritia_kaoxue.entity.server.shop.CreditUrlResult;
import com.norritia.norritia_kaoxue.entity.server.shop.GoodsData;
import com.norritia.norritia_kaoxue.entity.server.shop.GoodsListResult;
import com.norritia.norritia_kaoxue.entity.server.shop.GoodsResult;
import com.norritia.norritia_kaoxue.entity.server.shop.ObtainLessonResult;
import com.norritia.norritia_kaoxue.entity.server.shop.OrderData;
import com.norritia.norritia_kaoxue.entity.server.shop.OrderListResult;
import com.norritia.norritia_kaoxue.entity.server.shop.OrderResult;
import com.norritia.norritia_kaoxue.entity.server.shop.OrderSimpleResult;
import com.norritia.norritia_kaoxue.entity.server.shop.PayListResult;
import com.norritia.norritia_kaoxue.entity.server.shop.ShopADData;
import com.norritia.norritia_kaoxue.entity.server.shop.WXOrderResult;
import com.norritia.norritia_kaoxue.entity.server.user.VipResult;
import com.norritia.norritia_kaoxue.support.app.AppInfo;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory.ReqParam;
import com.norritia.norritia_kaoxue.support.service.CacheTask;
import com.norritia.norritia_kaoxue.support.service.CacheTask.CacheResult;
import com.norritia.norritia_kaoxue.view.shop.AtyShopPurchaseRecords;

import java.util.ArrayList;
import java.util.List;

public class CacheShop extends CacheModule<CacheShop.ShopReqType> {

	/**
	 * One constant per server operation; the constant is what executing switches on.
	 */
	public enum ShopReqType {
		addresses("地址列表"), // 地址列表
		addressDefault("默认地址"), // 默认地址
		addressDelete("删除地址"), // 删除地址
		addressEdit("编辑地址"), // 编辑地址
		orderList("订单列表"), // 订单列表
		goodsDetail("商品详情"), // 商品详情
		createOrder("创建订单"), // 创建订单
		giveGift("赠送"), // 赠送
		goodsList("商品列表"), // 商品列表
		orderDetail("订单详情"), // 订单详情
		userSearch("赠送检索"), // 赠送检索
		vip("确认VIP"), // 确认VIP
		obtainLesson("拥有课程"), // 拥有课程
		orderBuyCash("现金购买"), // 现金购买
		orderBuyScore("积分购买"), // 积分购买
		orderBuyWx("微信支付"), // 微信支付
		orderBuyZfb("支付宝支付"), // 支付宝支付
		orderBuyHw("华为支付"), // 华为支付
		payDataBuyWx("微信支付数据"), // 微信支付数据
		goodsLesson("课程商品详情"), // 课程商品详情
		receiveGift("接受礼物"), // 接受礼物
		shopFrom("广告来源"),
		creditUrl("积分商城");

		private String type;

		private ShopReqType(String type) {
			this.type = type;
		}

		/**
		 * Returns the label passed to the constructor rather than the constant's name, so string
		 * output shows the label; the error log in executing uses name() instead.
		 */
		@Override
		public String toString() {
			return type;
		}
	}

	/**
	 * Singleton slot, filled on the first getInstance call and kept afterwards.
	 */
	private static CacheShop instance = null;

	/**
	 * Replaced by the addresses and addressEdit requests; null until one of them succeeds and
	 * again after clear.
	 */
	private List<AddressData> addressDatas;

	/**
	 * Set by the addressDefault request, and by addressDelete or addressEdit whenever exactly one
	 * address comes back.
	 */
	private AddressData addressDefault;

	/**
	 * Read by the orderDetail request instead of a parameter, so it must be set before
	 * reqOrderDetail runs.
	 */
	private String currentOrderId;

	/**
	 * Starts as an empty list but becomes null after clear and takes whatever goodsList returns,
	 * so callers of getAds can see null.
	 */
	private List<ShopADData> ads = new ArrayList<ShopADData>();

	/**
	 * Cleared by a successful giveGift request.
	 */
	private AttentionData giveUserInfoData;

	private CacheShop() {
	}

	/**
	 * The first call creates the module; later calls return that same object until the process
	 * ends, since clear only empties the fields.
	 */
	public static CacheShop getInstance() {
		if (instance == null)
			instance = new CacheShop();
		return instance;
	}

	/**
	 * Resets every piece of shop state, including fromType back to 0, while the singleton itself
	 * stays in place.
	 */
	@Override
	public void clear() {
		addressDatas = null;

		addressDefault = null;

		currentOrderId = null;

		ads = null;

		giveUserInfoData = null;

		fromType = 0;

	}

	/**
	 * Takes no parameters; the list lands in addressDatas, not in the callback data.
	 */
	public void reqAddresses(ICacheCallback<Void> callback) {
		new CacheTask<ShopReqType, Void>(ShopReqType.addresses, this, callback);
	}

	/**
	 * params[0] is the address id to make the default; the returned address is stored in
	 * addressDefault.
	 */
	public void reqAddressesDefalut(ICacheCallback<Void> callback,
			Object... params) {
		new CacheTask<ShopReqType, Void>(ShopReqType.addressDefault, this,
				callback, params);
	}

	public void reqAddressesDelete(ICacheCallback<Void> callback,
			Object... params) {
		new CacheTask<ShopReqType, Void>(ShopReqType.addressDelete, this,
				callback, params);
	}

	/**
	 * Expects six params in this order: addressId, location, detailed, zipCode, recipient, phone.
	 * With fewer, the array read in executing throws, and the request is reported as failed.
	 */
	public void reqAddressesEdit(ICacheCallback<Void> callback,
			Object... params) {
		new CacheTask<ShopReqType, Void>(ShopReqType.addressEdit, this,
				callback, params);
	}

	public void reqGoodsDetail(ICacheCallback<GoodsResult> callback,
			Object... params) {
		new CacheTask<ShopReqType, GoodsResult>(ShopReqType.goodsDetail, this,
				callback, params);
	}

	public void reqCreateOrder(ICacheCallback<OrderData> callback,
			Object... params) {
		new CacheTask<ShopReqType, OrderData>(ShopReqType.createOrder, this,
				callback, params);
	}

	/**
	 * Expects userNo, amount, goodsId and payType in that order.
	 */
	public void reqGiveGift(ICacheCallback<OrderData> callback,
			Object... params) {
		new CacheTask<ShopReqType, OrderData>(ShopReqType.giveGift, this,
				callback, params);
	}

	/**
	 * Expects type and payType, plus an optional third Integer page number that defaults to 1.
	 */
	public void reqGoodsList(ICacheCallback<List<GoodsData>> callback,
			Object... params) {
		new CacheTask<ShopReqType, List<GoodsData>>(ShopReqType.goodsList,
				this, callback, params);
	}

	/**
	 * Parameters are not sent; the order number comes from setCurrentOrderId.
	 */
	public void reqOrderDetail(ICacheCallback<OrderData> callback,
			Object... params) {
		new CacheTask<ShopReqType, OrderData>(ShopReqType.orderDetail, this,
				callback, params);
	}

	/**
	 * params[0] is the order state; paging continues from AtyShopPurchaseRecords.lastOrderNo.
	 */
	public void reqOrderList(ICacheCallback<List<OrderData>> callback,
			Object... params) {
		new CacheTask<ShopReqType, List<OrderData>>(ShopReqType.orderList,
				this, callback, params);
	}

	public void reqUserSearch(ICacheCallback<List<AttentionData>> callback,
			Object... params) {
		new CacheTask<ShopReqType, List<AttentionData>>(ShopReqType.userSearch,
				this, callback, params);
	}

	public void reqVip(ICacheCallback<Void> callback, Object... params) {
		new CacheTask<ShopReqType, Void>(ShopReqType.vip, this, callback,
				params);
	}

	public void reqObtainLesson(ICacheCallback<Void> callback, Object... params) {
		new CacheTask<ShopReqType, Void>(ShopReqType.obtainLesson, this,
				callback, params);
	}

	/**
	 * The callback type is Integer because executing hands back the func value from the
	 * pay-deposit reply's dto.
	 */
	public void reqOrderBuyCash(ICacheCallback<Integer> callback,
			Object... params) {
		new CacheTask<ShopReqType, Integer>(ShopReqType.orderBuyCash, this,
				callback, params);
	}

	public void reqOrderBuyScore(ICacheCallback<OrderData> callback,
			Object... params) {
		new CacheTask<ShopReqType, OrderData>(ShopReqType.orderBuyScore, this,
				callback, params);
	}

	/**
	 * Expects order numbers and error codes as params[0] and params[1].
	 */
	public void reqOrderBuyWx(ICacheCallback<List<CashPayData>> callback,
			Object... params) {
		new CacheTask<ShopReqType, List<CashPayData>>(ShopReqType.orderBuyWx,
				this, callback, params);
	}

	public void reqOrderBuyZfb(ICacheCallback<List<CashPayData>> callback,
			Object... params) {
		new CacheTask<ShopReqType, List<CashPayData>>(ShopReqType.orderBuyZfb,
				this, callback, params);
	}

	/**
	 * Takes only one order number, unlike the WeChat and Alipay queries.
	 */
	public void reqOrderBuyHw(ICacheCallback<List<CashPayData>> callback,
			Object... params) {
		new CacheTask<ShopReqType, List<CashPayData>>(ShopReqType.orderBuyHw,
				this, callback, params);
	}

	public void reqPayDataBuyWx(ICacheCallback<WXOrderResult> callback,
			Object... params) {
		new CacheTask<ShopReqType, WXOrderResult>(ShopReqType.payDataBuyWx,
				this, callback, params);
	}

	public void reqGoodsLesson(ICacheCallback<GoodsData> callback,
			Object... params) {
		new CacheTask<ShopReqType, GoodsData>(ShopReqType.goodsLesson, this,
				callback, params);
	}

	public void reqCreditUrl(ICacheCallback<String> callback,
			Object... params) {
		new CacheTask<ShopReqType, String>(ShopReqType.creditUrl, this,
				callback, params);
	}

	public void reqReceiveGift(ICacheCallback<List<CashPayData>> callback,
			Object... params) {
		new CacheTask<ShopReqType, List<CashPayData>>(ShopReqType.receiveGift,
				this, callback, params);
	}

	/**
	 * Sends fromType as the visitor statistics action; callers may pass null when they do not care
	 * about the outcome.
	 */
	public void reqShopFrom(ICacheCallback<Void> callback,
			Object... params) {
		// fall back to a callback that ignores every result
		if (callback == null) {
			callback = new ICacheCallback<Void>() {

				// Each on method forwards to an empty handle method, so every outcome is dropped.
				@Override
				public void onSuccess(Void data) {
					handleSuccess(data);
				}

				public void handleSuccess(Void data) {

				}

				@Override
				public void onError(Void data) {
					handleError(data);
				}

				public void handleError(Void data) {

				}

				@Override
				public void onComplete(Void data) {
					handleComplete(data);
				}

				public void handleComplete(Void data) {

				}
			};
		}
		
		new CacheTask<ShopReqType, Void>(ShopReqType.shopFrom,
				this, callback, params);
	}

	/**
	 * Runs one request of type t with the params given to its req method. Any exception, including
	 * a short params array, a wrong cast or a null reply, is logged under the constant's name and
	 * turns isSuccess false. State-only requests leave data unset.
	 */
	@Override
	public CacheResult executing(ShopReqType t, Object... params) {
		CacheResult result = new CacheResult();
		try {
			switch (t) {
			case addresses:
				// The list is only stored here; callers read it through getAddressDatas.
				AddressListResult addressListResult = HttpReqFactory
						.getServerResultByTokenForCache(
								AddressListResult.class,
								"/rest/address/list");
				addressDatas = addressListResult.getAddressDatas();
				break;
			case addressDefault:
				AddressResult addressResult = HttpReqFactory
						.getServerResultByTokenForCache(
								AddressResult.class,
								"/rest/address/setdefault", new ReqParam(
										"addressId", params[0]));
				setAddressDefault(addressResult.getAddressData());
				break;
			case addressDelete:
				// Only the default may change: if exactly one address remains it becomes the
				// default; with zero or several the default is left as it was.
				AddressListResult resultdel = HttpReqFactory
						.getServerResultByTokenForCache(
								AddressListResult.class,
								"/rest/address/delete", new ReqParam(
										"addressId", params[0]));
				if (resultdel.getAddressDatas().size() == 1) {
					setAddressDefault(resultdel.getAddressDatas().get(0));
				}
				break;
			case addressEdit:
				// The reply replaces the whole cached list; when it holds exactly one address,
				// that address also becomes the default.
				AddressListResult resultbo = HttpReqFactory
						.getServerResultByTokenForCache(
								AddressListResult.class,
								"/rest/address/save", new ReqParam(
										"addressId", params[0]), new ReqParam(
										"location", params[1]), new ReqParam(
										"detailed", params[2]), new ReqParam(
										"zipCode", params[3]), new ReqParam(
										"recipient", params[4]),
								new ReqParam("phone", params[5]));
				addressDatas = resultbo.getAddressDatas();
				if (resultbo.getAddressDatas().size() == 1) {
					setAddressDefault(resultbo.getAddressDatas().get(0));
				}
				break;
			case goodsDetail:
				GoodsResult goodsResult = HttpReqFactory
						.getServerResultByTokenForCache(GoodsResult.class,
								"/api/v1.0/goods/detail", new ReqParam(
										"goodsId", params[0]));
				result.data = goodsResult;
				break;
			case createOrder:
				// Sends amount, goodsId, addressId and payType from params, a fixed applechannel,
				// the channel from the shared cache, and fromType as action.
				OrderSimpleResult orderSimpleResult = HttpReqFactory
						.getServerResultByTokenForCache(
								OrderSimpleResult.class,
								"/rest/order/create", new ReqParam("amount",
										params[0]), new ReqParam("goodsId",
										params[1]), new ReqParam("addressId",
										params[2]), new ReqParam("payType",
										params[3]), new ReqParam(
										"applechannel", "appstore_channel3"),
										new ReqParam(
												"channel",
												ImageLoader
														.getInstance()
														.getCache()
														.getChannel()),
														new ReqParam(
																"action", fromType));
				// The user's money is overwritten with the reply's rewards before data is set. If
				// there is no login result, this throws, and the request reports failure even
				// though the server call returned.
				ImageLoader.getInstance().getCache().getLoginResult().getInfoData()
				.setMoney(orderSimpleResult.getRewards());
				result.data = orderSimpleResult.getOrderData();
				break;
			case giveGift:
				OrderSimpleResult giftOrderSimpleResult = HttpReqFactory
						.getServerResultByTokenForCache(
								OrderSimpleResult.class,
								"/rest/gift/create",
								new ReqParam("userNo", params[0]),
								new ReqParam("amount", params[1]),
								new ReqParam("goodsId", params[2]), new ReqParam(
										"payType", params[3]));
				ImageLoader.getInstance().getCache().getLoginResult().getInfoData()
						.setMoney(giftOrderSimpleResult.getRewards());
				// The chosen recipient is dropped once the gift order exists, so the next gift
				// starts without one.
				setGiveUserInfoData(null);
				result.data = giftOrderSimpleResult.getOrderData();
				break;
			case goodsList:
				// With params ("x", "y") the page stays 1; with ("x", "y", 3) it becomes 3. A
				// non-Integer third value throws ClassCastException and fails the request.
				int pageNo = 1;
				if (params.length > 2) {
					pageNo = (Integer) params[2];
				}
				GoodsListResult goodListResultPage = HttpReqFactory
						.getServerResultByTokenForCache(
								GoodsListResult.class,
								"/api/v1.0/goods/list",
								new ReqParam("type", params[0]),
								new ReqParam("payType", params[1]),
								new ReqParam("version", AppInfo.APP_VERSION),
								new ReqParam("appVersion",
										AppInfo.APP_VERSION_NAME),
										new ReqParam("applechannel",
												"appstore_channel3"),
												new ReqParam("pageNo", pageNo));
				// The ads from each page overwrite the previous ads rather than being appended.
				setAds(goodListResultPage.getAds());
				result.data = goodListResultPage.getGoodsDatas();
				break;
			case orderDetail:
				OrderSimpleResult detailResult = HttpReqFactory
						.getServerResultByTokenForCache(
								OrderSimpleResult.class,
								"/rest/order/detail", new ReqParam("orderNo",
										getCurrentOrderId()));
				result.data = detailResult.getOrderData();
				break;
			case orderList:
				// last is a cursor held in a static field of the purchase-records screen, so that
				// screen must reset it to start from the top.
				OrderListResult orderListResult = HttpReqFactory
						.getServerResultByTokenForCache(
								OrderListResult.class,
								"/rest/order/list",
								new ReqParam("state", params[0]),
								new ReqParam("last",
										AtyShopPurchaseRecords.lastOrderNo));
				List<OrderData> datas = orderListResult.getOrderDatas();
				// Moves the cursor to the last order received; for example, a reply of 20 orders
				// sets it to the 20th order's number. An empty reply leaves the cursor where it
				// was.
				if (orderListResult.getOrderDatas().size() > 0) {
					AtyShopPurchaseRecords.lastOrderNo = datas.get(
							datas.size() - 1).getOrderNo();
				}
				// A page of 100 or more orders leaves data unset, while a shorter page, including
				// an empty one, is passed on.
				if (datas.size() < 100) {
					result.data = datas;
				}
				break;
			case userSearch:
				AttentionInfoResult attention = HttpReqFactory
						.getServerResultByTokenForCache(
								AttentionInfoResult.class,
								"/rest/attetion/search",
								new ReqParam("search", params[0]),
								new ReqParam("userNo", params[1]));
				result.data = attention.getAttentions();
				break;
			case vip:
				VipResult vipResult = HttpReqFactory
						.getServerResultByTokenForCache(
								VipResult.class,
								"/api/v1.0/vip",
								new ReqParam("appVersion",
										AppInfo.APP_VERSION_NAME));
				// Only updates the shared cache's current lesson; the callback receives no data.
				ImageLoader.getInstance().getCache()
						.setCurrentLesson(vipResult.getDto().getLessonData());
				break;
			case obtainLesson:
				ObtainLessonResult obtainLessonResult = HttpReqFactory
						.getServerResultByTokenForCache(
								ObtainLessonResult.class,
								"/api/v1.1/lesson/obtain",
								new ReqParam("applechannel",
										"appstore_channel3"),
										new ReqParam("appVersion",
												AppInfo.APP_VERSION_NAME));
				ImageLoader.getInstance().getCache()
						.setCurrentLesson(obtainLessonResult.getLessonData());
				break;
			case orderBuyScore:
				OrderSimpleResult buyByScoreResult = HttpReqFactory
						.getServerResultByTokenForCache(
								OrderSimpleResult.class,
								"/rest/order/pay-score", new ReqParam("orderNo",
										params[0]));
				// Score purchases update money2 from the reply's money, while the cash and order
				// paths update money from rewards.
				ImageLoader.getInstance().getCache().getLoginResult()
						.getInfoData()
						.setMoney2(buyByScoreResult.getMoney());
				result.data = buyByScoreResult.getOrderData();
				break;
			case orderBuyCash:
				OrderResult buyByCashResult = HttpReqFactory
						.getServerResultByTokenForCache(
								OrderResult.class,
								"/api/v1.0/order/pay-deposit", new ReqParam(
										"orderNo", params[0]));
				ImageLoader
				.getInstance()
				.getCache()
				.getLoginResult()
				.getInfoData()
				.setMoney(buyByCashResult.getRewards());
				// Fails if the reply has no dto, because the money update above has already run
				// and getDto() then throws.
				result.data = buyByCashResult.getDto().getFunc();
				break;
			case orderBuyWx:
				PayListResult payListResult = HttpReqFactory
						.getServerResultByTokenForCache(
								PayListResult.class,
								"/rest/order/wx-order-query", new ReqParam(
										"orderNos", params[0]), new ReqParam(
										"applechannel", "appstore_channel3"),
										new ReqParam("errCodes", params[1]));
				result.data = payListResult.getCashPayDatas();
				break;
			case orderBuyZfb:
				// Same query as WeChat but without the applechannel parameter.
				PayListResult payListResultZfb = HttpReqFactory
						.getServerResultByTokenForCache(
								PayListResult.class,
								"/rest/order/ali-order-query", new ReqParam(
										"orderNos", params[0]), new ReqParam(
										"errCodes", params[1]));
				result.data = payListResultZfb.getCashPayDatas();
				break;
			case orderBuyHw:
				PayListResult payListResultHw = HttpReqFactory
						.getServerResultByTokenForCache(
								PayListResult.class,
								"/api/v1.0/order/huawei-order-query", new ReqParam(
										"orderNo", params[0]));
				result.data = payListResultHw.getCashPayDatas();
				break;
			case payDataBuyWx:
				// The request path is not a literal; it is read from the pay data inside the
				// cached login result, so a login must have stored it first.
				WXOrderResult wXOrderResult = HttpReqFactory
						.getServerResultByTokenForCache(
								WXOrderResult.class,
								ImageLoader.getInstance().getCache().getLoginResult().getPayData().getWxPayData(),
								new ReqParam("applechannel",
										"appstore_channel3"), new ReqParam(
										"orderNo", params[0]));
				result.data = wXOrderResult;
				break;
			case goodsLesson:
				GoodsResult goodsResultLesson = HttpReqFactory
						.getServerResultByTokenForCache(GoodsResult.class,
								"/api/v1.0/goods/lesson", new ReqParam(
										"clientId", params[0]));
				result.data = goodsResultLesson.getGoodsData();
				break;
			case receiveGift:
				PayListResult payListResultGit = HttpReqFactory
						.getServerResultByTokenForCache(
								PayListResult.class,
								"/rest/gift/receive", new ReqParam(
										"orderNo", params[0]));
				result.data = payListResultGit.getCashPayDatas();
				break;
			case shopFrom:
				// The reply is discarded; only an exception changes the outcome.
				HttpReqFactory
						.getServerResultByTokenForCache(
								RestResult.class,
								"/api/v1.0/statistics/visitor", new ReqParam(
										"action", fromType));
				break;
			case creditUrl:
				CreditUrlResult creditUrlResult = HttpReqFactory
						.getServerResultByTokenForCache(
								CreditUrlResult.class,
								"/api/v1.2/shop/credit-url");
				result.data = creditUrlResult.getUrl();
				break;
			// Every current ShopReqType has its own case, so this branch only matters for
			// constants added later; it returns an empty successful result.
			default:
				break;
			}
		} catch (Exception e) {
			Log.e("executing err", t.name() + ":" + e.getMessage());
			result.isSuccess = false;
		}

		return result;
	}

	public List<AddressData> getAddressDatas() {
		return addressDatas;
	}

	public AddressData getAddressDefault() {
		return addressDefault;
	}

	public void setAddressDefault(AddressData addressDefault) {
		this.addressDefault = addressDefault;
	}

	public String getCurrentOrderId() {
		return currentOrderId;
	}

	public void setCurrentOrderId(String currentOrderId) {
		this.currentOrderId = currentOrderId;
	}

	/** **** 变量赋值 ***** **/

	public static int normal = 0;
	public static int home_banner = 1;
	public static int shop_banner = 2;
	public static int main_ad = 3;

	public List<ShopADData> getAds() {
		return ads;
	}

	public void setAds(List<ShopADData> ads) {
		this.ads = ads;
	}

	/**
	 * Holds the same text as the goodsId request parameter key used above.
	 */
	public static String GOODS_ID = "goodsId";

	public AttentionData getGiveUserInfoData() {
		return giveUserInfoData;
	}

	public void setGiveUserInfoData(AttentionData giveUserInfoData) {
		this.giveUserInfoData = giveUserInfoData;
	}

	/**
	 * Sent as the action parameter by createOrder and shopFrom; starts at 0 and returns to 0 on
	 * clear.
	 */
	private int fromType = 0;

	public int getFromType() {
		return fromType;
	}

	public void setFromType(int fromType) {
		this.fromType = fromType;
	}
}
