/*
 * Holds the goods list and banner cycle list for one shop home entry, tagged with a style type set
 * only in the constructor; the STYLE constants supply 1, 2 and 0 for none.
 */
package com.norritia.norritia_kaoxue.view.shop.component;

import com.norritia.norritia_kaoxue.entity.server.shop.CycleData;
import com.norritia.norritia_kaoxue.entity.server.shop.GoodsData;

import java.util.List;

public class ShopHomeData {
	public static int STYLE_ONE = 1;
	public static int STYLE_TWO = 2;
	public static int STYLE_NONE = 0;
	
	private List<GoodsData> goodsList;
	private List<CycleData> cycleList;
	private int type = 0;

	public ShopHomeData(int type) {
		this.type = type;
	}

	public List<GoodsData> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<GoodsData> goodsList) {
		this.goodsList = goodsList;
	}

	public List<CycleData> getCycleList() {
		return cycleList;
	}

	public void setCycleList(List<CycleData> cycleList) {
		this.cycleList = cycleList;
	}

	public int getType() {
		return type;
	}
}
