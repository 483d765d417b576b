/*
 * Common getters the ranking adapter reads, so that personal and class entries share one row
 * binder.
 */
package com.norritia.norritia_kaoxue.view.ranklist.adapter;

import com.norritia.norritia_kaoxue.config.AppConfig;

public interface RankItem {
	Integer getRank();

	String getName();

	Integer getScore();

	String getHeadUrl();

	Long getUserId();

	/**
	 * 0个人,1班级
	 * 
	 * @return
	 */
	int getType();

	AppConfig.VipLevel getVip();

	Integer getInviteNum();
}
