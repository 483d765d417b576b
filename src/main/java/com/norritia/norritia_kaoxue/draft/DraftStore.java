/*
 * A process-wide holder, created eagerly, with plain unsynchronised getters and setters. Different
 * flows reuse its generic field names for different meanings; ThirdPartyLoginTask, for example,
 * reads title as an open id and count as a login type. A value persists until it is overwritten,
 * so a flow that skips a setter sends whatever an earlier flow left. The nested ComposeDraft and
 * PhotoUpload are final and are reset through their own methods, never replaced.
 */
package com.norritia.norritia_kaoxue.draft;

import com.norritia.norritia_kaoxue.draft.compose.ComposeDraft;
import com.norritia.norritia_kaoxue.draft.compose.PhotoUpload;

/**
 * 登录、找回密码、第三方登录和发帖之间传递的草稿数据
 */
public class DraftStore {

	private static final DraftStore instance = new DraftStore();

	private String coverPath;
	private String category;
	private String content;
	private String summary;
	private String subject;
	private String tags;
	private String title;
	/**
	 * count and status stay 0 until set; ThirdPartyLoginTask sends them as type and sex.
	 */
	private int count;
	private int status;
	private String author;
	private String contact;
	private String location;
	/**
	 * The same ComposeDraft and PhotoUpload instances live for the whole process.
	 */
	private final ComposeDraft composeDraft = new ComposeDraft();
	private final PhotoUpload photoUpload = new PhotoUpload();

	public static DraftStore getInstance() {
		return instance;
	}

	public String getCoverPath() {
		return coverPath;
	}

	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public ComposeDraft getComposeDraft() {
		return composeDraft;
	}

	public PhotoUpload getPhotoUpload() {
		return photoUpload;
	}
}
