/*
 * Holds the logged-in user's profile as public static fields that UserSession.loadFromStore fills
 * and saveToStore reads back. Each field is initialized in declaration order by a getter. While
 * token is still empty, the getter asks UserSession to load the stored file, then returns the
 * field's current value.
 */
package com.zenreren.auth.sdk.login;

import android.text.TextUtils;

/**
 * The fields are public and mutable: UserSession overwrites them on every successful load, and any
 * code can change them before saveToStore writes them out.
 */
public class CurrentUser {
	/**
	 * During class initialization token is still null, so this first getter triggers the load, and
	 * loadFromStore assigns all the other static fields at once.
	 */
	public static String token = getToken();
	/**
	 * Later initializers reassign each field with its own current value, so what the load wrote
	 * survives; if nothing loaded, each getter tries again and the fields stay null or 0.
	 */
	public static String userId = getUserId();
	public static String userName = getUserName();
	public static String gender = getGender();
	public static String gradeId = getGradeId();
	public static String gradeName = getGradeName();
	public static String globalGrade=getGlobalGrade();
	public static String groupId = getGroupId();
	public static String groupName = getGroupName();
	public static String subjectIds = getSubjectIds();
	public static String subjectNames = getSubjectNames();
	public static int userType = getUserType();
	public static int userClass = getUserClass();
	public static String photoPath = getPhotoPath();
	public static String preLoginTime = getPreLoginTime();
	public static String preLoginIp = getPreLoginIp();
	public static String shortName = getShortName();
	public static String sign = getSign();
	public static String schoolId = getSchoolId();
	public static String schoolName =getSchoolName();
	public static String updateTime = getUpdateTime();
	public static String loginInfo = getLoginInfo();
	
	/**
	 * getInstance may itself load first while its state is not 1, so one getter can read the file
	 * twice.
	 */
	private static String getToken() {
		if (TextUtils.isEmpty(token)) {
			// This runs while CurrentUser is still initializing on the same thread, which the JVM
			// allows, so the assignments in loadFromStore land directly in these fields.
			UserSession.getInstance().loadFromStore();
		}
		return token;
	}

	private static String getUserId() {
		if (TextUtils.isEmpty(token)) {
			UserSession.getInstance().loadFromStore();
		}
		return userId;
	}

	private static String getUserName() {
		if (TextUtils.isEmpty(token)) {
			UserSession.getInstance().loadFromStore();
		}
		return userName;
	}

	private static String getGender() {
		if (TextUtils.isEmpty(token)) {
			UserSession.getInstance().loadFromStore();
		}
		return gender;
	}

	private static String getGradeId() {
		if (TextUtils.isEmpty(token)) {
			UserSession.getInstance().loadFromStore();
		}
		return gradeId;
	}

	private static String getGradeName() {
		if (TextUtils.isEmpty(token)) {
			UserSession.getInstance().loadFromStore();
		}
		return gradeName;
	}

	private static String getGlobalGrade() {
		if (TextUtils.isEmpty(token)) {
			UserSession.getInstance().loadFromStore();
		}
		return globalGrade;
	}
	
	private static String getGroupId() {
		if (TextUtils.isEmpty(token)) {
			UserSession.getInstance().loadFromStore();
		}
		return groupId;
	}

	private static String getGroupName() {
		if (TextUtils.isEmpty(token)) {
			UserSession.getInstance().loadFromStore();
		}
		return groupName;
	}

	private static String getSubjectIds() {
		if (TextUtils.isEmpty(token)) {
			UserSession.getInstance().loadFromStore();
		}
		return subjectIds;
	}

	private static String getSubjectNames() {
		if (TextUtils.isEmpty(token)) {
			UserSession.getInstance().loadFromStore();
		}
		return subjectNames;
	}

	private static int getUserType() {
		if (TextUtils.isEmpty(token)) {
			UserSession.getInstance().loadFromStore();
		}
		return userType;
	}

	private static int getUserClass() {
		if (TextUtils.isEmpty(token)) {
			UserSession.getInstance().loadFromStore();
		}
		return userClass;
	}

	private static String getPhotoPath() {
		if (TextUtils.isEmpty(token)) {
			UserSession.getInstance().loadFromStore();
		}
		return photoPath;
	}

	private static String getPreLoginTime() {
		if (TextUtils.isEmpty(token)) {
			UserSession.getInstance().loadFromStore();
		}
		return preLoginTime;
	}

	private static String getPreLoginIp() {
		if (TextUtils.isEmpty(token)) {
			UserSession.getInstance().loadFromStore();
		}
		return preLoginIp;
	}

	private static String getShortName() {
		if (TextUtils.isEmpty(token)) {
			UserSession.getInstance().loadFromStore();
		}
		return shortName;
	}

	private static String getSign() {
		if (TextUtils.isEmpty(token)) {
			UserSession.getInstance().loadFromStore();
		}
		return sign;
	}

	private static String getSchoolId() {
		if (TextUtils.isEmpty(token)) {
			UserSession.getInstance().loadFromStore();
		}
		return schoolId;
	}

	private static String getSchoolName() {
		if (TextUtils.isEmpty(schoolName)) {
			UserSession.getInstance().loadFromStore();
		}
		return schoolName;
	}

	private static String getUpdateTime() {
		if (TextUtils.isEmpty(token)) {
			UserSession.getInstance().loadFromStore();
		}
		return updateTime;
	}

	private static String getLoginInfo() {
		if (TextUtils.isEmpty(token)) {
			UserSession.getInstance().loadFromStore();
		}
		return loginInfo;
	}
	
}
