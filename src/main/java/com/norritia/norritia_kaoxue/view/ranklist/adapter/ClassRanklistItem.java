/*
 * Wraps a ClassRanklistData so the ranking adapter can draw a class row. Rank, name, score, head
 * URL and invite count pass straight through, the class number serves as the id, and the type is
 * fixed at 1.
 */
package com.norritia.norritia_kaoxue.view.ranklist.adapter;

import com.norritia.norritia_kaoxue.config.AppConfig;
import com.norritia.norritia_kaoxue.entity.server.ranklist.ClassRanklistData;

public class ClassRanklistItem implements RankItem {

	public ClassRanklistItem(ClassRanklistData data) {
		super();
		this.data = data;
	}

	// ---------- 成员变量 ----------

	/**
	 * 实际对象
	 */
	private ClassRanklistData data;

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
		return data.getClassNo();
	}

	@Override
	public int getType() {
		return 1;
	}

	@Override
	public AppConfig.VipLevel getVip() {
		// Always null, so class rows get the adapter's default name colour and no badge.
		return null;
	}

	@Override
	public Integer getInviteNum() {
		return data.getInviteNum();
	}
}
