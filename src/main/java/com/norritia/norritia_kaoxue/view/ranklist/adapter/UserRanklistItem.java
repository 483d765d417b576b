/*
 * Wraps a RanklistData as a personal ranking row. Rank, name, score, head URL and VIP level pass
 * straight through, the user number serves as the id, and the type is fixed at 0.
 */
package com.norritia.norritia_kaoxue.view.ranklist.adapter;

import com.norritia.norritia_kaoxue.config.AppConfig;
import com.norritia.norritia_kaoxue.entity.server.ranklist.RanklistData;

public class UserRanklistItem implements RankItem {

	public UserRanklistItem(RanklistData data) {
		super();
		this.data = data;
	}

	// ---------- 成员变量 ----------

	/**
	 * 实际对象
	 */
	private RanklistData data;

	// ---------- 实现接口 ----------

	@Override
	public Integer getRank() {
		return data.getNo();
	}

	@Override
	public String getName() {
		return data.getName();
	}

	@Override
	public Integer getScore() {
		return data.getScore();
	}

	@Override
	public String getHeadUrl() {
		return data.getHeadUrl();
	}

	@Override
	public Long getUserId() {
		return data.getUserNo();
	}

	@Override
	public int getType() {
		return 0;
	}

	@Override
	public AppConfig.VipLevel getVip() {
		return data.getVip();
	}

	@Override
	public Integer getInviteNum() {
		// Always null, so the adapter never shows an invite count for personal rows.
		return null;
	}
}
