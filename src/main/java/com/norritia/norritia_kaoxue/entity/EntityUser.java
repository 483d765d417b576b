/*
 * A saved login record with its name, password and logout flag, stored through BaseEntity.
 * writeToParcel writes loginName, then password, then logout as 1 or 0. Any reader must read them
 * back in that same order.
 */
package com.norritia.norritia_kaoxue.entity;

import android.os.Parcel;

import com.norritia.norritia_kaoxue.support.database.entity.BaseEntity;

/**
 * 本地保存的登录用户
 */
public class EntityUser extends BaseEntity {

	private String loginName;
	private String password;
	private boolean logout;

	public EntityUser(String loginName, String password) {
		this.loginName = loginName;
		this.password = password;
	}

	public String getLoginName() {
		return loginName;
	}

	public String getPassword() {
		return password;
	}

	public boolean isLogout() {
		return logout;
	}

	public void setLogout(boolean logout) {
		this.logout = logout;
	}

	@Override
	public BaseEntity getEntity() {
		return this;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(loginName);
		dest.writeString(password);
		dest.writeInt(logout ? 1 : 0);
	}
}
