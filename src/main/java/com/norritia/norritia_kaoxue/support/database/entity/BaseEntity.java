/*
 * Base type for entities that DAOs store as JSON and that can also be sent through a Parcel.
 */
package com.norritia.norritia_kaoxue.support.database.entity;

import android.os.Parcelable;

/**
 * 本地表保存的实体
 */
public abstract class BaseEntity implements Parcelable {

	public abstract BaseEntity getEntity();
}
