/*
 * Static settings read by the rest of the app. Every URL field is concatenated from BASE_URL once,
 * when the class loads. Assigning BASE_URL later therefore changes only URLs built per call, such
 * as those in GlobalResTypes, not these fields.
 */
package com.norritia.norritia_kaoxue.config;

/**
 * 应用配置：服务器地址由系统属性 kaoxue.server 设置（默认本机）
 */
public class AppConfig {

	public static String BASE_URL = System.getProperty("kaoxue.server", "http://127.0.0.1:8080");
	public static String basePath = BASE_URL;
	public static String VERSION_XML_URL = BASE_URL + "/app/version.xml";
	public static String REMOTE_CONFIG_URL = BASE_URL + "/app/config";
	public static String levelConfigUrl = BASE_URL + "/app/wordllk.xml";
	/** 公告页 */
	public static String versionName = BASE_URL + "/app/notice.html";
	/** 奖励说明页 */
	public static String versionNumber = BASE_URL + "/app/rewards-help.html";
	public static String appStoreUrl = BASE_URL + "/app/download";

	/** 配置版本，与云端 version.xml 的第二项比较 */
	public static final String APP_NAME = "1";
	/** 启动广告倒计时（秒） */
	public static String appVersionType = "3";

	public static int pageSize = 20;
	public static int networkState = 0;

	public static String wechatAppId = "";
	public static String qqAppId = "";
	public static String tencentAppId = "";
	public static String qqLoginScheme = "mqqwpa://im/chat?chat_type=group&uin=";
	public static String apiAccount = "";
	public static String sdkSecret = "";

	public static String shareTitle = "考学英语";
	public static String shareContent = "一起来考学背单词吧";
	public static String shareIconUrl = BASE_URL + "/static/share.png";
	public static String SIGN_IN_SHARE_TITLE = "我已连续签到XXX1天，获得XXX2";
	public static String SIGN_IN_SHARE_CONTENT = "每天签到领奖励";
	public static String SIGN_IN_SHARE_URL = BASE_URL + "/share/signIn";
	public static String SIGN_IN_SHARE_PICTURE = BASE_URL + "/static/share.png";

	/**
	 * Declaration order fixes the ordinals 0 to 3; reordering would change any mapping that uses
	 * ordinal().
	 */
	public enum VipLevel {
		noVip, vip, svip, fsvip
	}

	/**
	 * Ordinals run from 0 for stranger to 4 for blackList, so new values belong at the end.
	 */
	public enum FriendStatus {
		stranger, applyed, friend, deleted, blackList
	}

	/**
	 * off is ordinal 0 and on is ordinal 1.
	 */
	public enum ToggleState {
		off, on
	}
}
