/*
 * Holds the reply being composed, with at most one photo. clearPhoto drops the photo and its
 * uploaded file name together, so they cannot get out of step. It keeps the reply text and the
 * answered reply.
 */
package com.norritia.norritia_kaoxue.draft.compose;

import com.norritia.norritia_kaoxue.view.component.photograph.DragPhotoAdapter;

/**
 * A reply being written: its text, the reply it answers (null for the post itself) and at most
 * one photo with its uploaded file name.
 */
public class PhotoUpload {

	private String nickname;
	private Long userId;
	private DragPhotoAdapter.PhotoParam photoParam;
	private String avatar;

	/** Text of the reply. */
	public String getNickname() {
		return nickname;
	}

	/** Number of the reply answered, or null. */
	public Long getUserId() {
		return userId;
	}

	public DragPhotoAdapter.PhotoParam getPhotoParam() {
		return photoParam;
	}

	/** File name of the uploaded photo. */
	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void clearPhoto() {
		photoParam = null;
		avatar = null;
	}
}
