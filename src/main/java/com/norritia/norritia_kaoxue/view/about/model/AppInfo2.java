/*
 * Plain data holder for one listed app: name, signature, icon URL and download count, all kept as
 * strings. AppInfoParser fills it and AdapterApp displays it; every field stays null until its
 * setter is called.
 */
package com.norritia.norritia_kaoxue.view.about.model;

public class AppInfo2 {
	private String name;
	private String signature;
	private String iconUrl;
	private String downloads;
	/**
	 * Only name and signature are printed, with the signature labelled as detail.
	 */
	@Override
	public String toString() {
		return "DistrictModel [name=" + name + ", detail=" + signature
				+ "]";
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSignature() {
		return signature;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public String getDownloads() {
		return downloads;
	}
	public void setDownloads(String downloads) {
		this.downloads = downloads;
	}
	
}
