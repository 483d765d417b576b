/*
 * Keeps one login session, reading and writing it as an encrypted JSON file through an
 * EncryptedFileStore whose location is chosen by setAddress. The stored object has an authenInfo
 * part (credentials, user id, short name, token) and a basicInfo part (profile). Loading copies
 * them into this object and into CurrentUser's static fields. state records the last load: 1
 * loaded, 0 nothing available or file removed, -1 empty object. setAddress must run before any
 * load or save, since both do nothing while store is null.
 */
package com.zenreren.auth.sdk.login;

import com.zenreren.auth.sdk.util.EncryptedFileStore;
import com.zenreren.auth.sdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSession {

	private static UserSession instance;

	private String account = "";
	private String password = "";
	private String sessionKey;
	private String name = "";
	private String setInfo = "";
	private String openId = "";
	private int state = 0;
	private String address = "";

	private EncryptedFileStore store;

	private final String authenKey = "authenInfo";
	private final String basicKey = "basicInfo";

	public int getState() {
		return state;
	}

	private UserSession() {
		// At first construction store is still null, so this always yields 0.
		state = loadFromStore();
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSetInfo(String setInfo) {
		this.setInfo = setInfo;
	}

	public void setAddress(String address) {
		this.address = address;
		// Replaces the store without loading; getInstance reloads on its next call only while
		// state is not 1.
		store = new EncryptedFileStore(address);
	}

	public String getAddress() {
		return address;
	}

	public static UserSession getInstance() {
		if (instance == null) {
			instance = new UserSession();
		}
		// Every call retries the load until one succeeds, so the file may be read repeatedly.
		instance.reloadIfNeeded();

		return instance;
	}

	private void reloadIfNeeded() {
		if (state != 1)
			loadFromStore();
	}

	
	public int loadFromStore() {
		// Returns 0 without touching state.
		if (store == null) {
			return 0;
		}

		try {
			JSONObject json = store.readJson();

			if (json == null) {
				state = 0;
				return state;
			}

			// An object with no keys is reported as -1, separate from readJson returning null,
			// which gives 0.
			if (json.length() == 0) {
				state = -1;
				return state;
			}else {
				// Every key read with getString or getInt here is required; a missing one throws
				// into the catch below, which deletes the file.
				JSONObject authenInfo = json.getJSONObject(authenKey);
				this.account = authenInfo.getString("account");
				this.password = authenInfo.getString("password");
				this.name = authenInfo.getString("name");
				this.setInfo = authenInfo.getString("setInfo");
				this.openId = authenInfo.getString("openId");
				CurrentUser.userId=authenInfo.getString("UserID");
				CurrentUser.shortName=authenInfo.getString("ShortName");
				CurrentUser.token=authenInfo.getString("token");
				
				JSONObject cloudInfo=json.getJSONObject(basicKey);
				CurrentUser.userName=cloudInfo.getString("UserName");
				CurrentUser.gender=cloudInfo.getString("Gender");
				CurrentUser.gradeId=cloudInfo.getString("GradeID");
				CurrentUser.gradeName=cloudInfo.getString("GradeName");
				CurrentUser.groupId=cloudInfo.getString("GroupID");
				CurrentUser.groupName=cloudInfo.getString("GroupName");
				CurrentUser.subjectIds=cloudInfo.getString("SubjectIDs");
				CurrentUser.subjectNames=cloudInfo.getString("SubjectNames");
				CurrentUser.userType=cloudInfo.getInt("UserType");
				CurrentUser.userClass=cloudInfo.getInt("UserClass");
				CurrentUser.photoPath=cloudInfo.getString("PhotoPath");
				CurrentUser.preLoginTime=cloudInfo.getString("PreLoginTime");
				CurrentUser.preLoginIp=cloudInfo.getString("PreLoginIP");
				CurrentUser.sign=cloudInfo.getString("Sign");
				CurrentUser.schoolId=cloudInfo.getString("SchoolID");
				CurrentUser.updateTime=cloudInfo.getString("UpdateTime");
				CurrentUser.loginInfo=cloudInfo.getString("LoginInfo");
				//当前接口如果没有这两个字段，则置为空值
				try {
					CurrentUser.schoolName=cloudInfo.getString("SchoolName");
				} catch (JSONException e) {
					Logger.error("未获取到SchoolName信息，将其置为空");
					CurrentUser.schoolName="";
				}
				try {
					CurrentUser.globalGrade=cloudInfo.getString("GlobalGrade");
				} catch (JSONException e) {
					Logger.error("未获取到GlobalGrade信息，将其置为空");
					CurrentUser.globalGrade="";
				}
				state = 1;
			}
		} catch (Exception e) {
			System.out.println("-------read--Exception-------");
			e.printStackTrace();
			// Any failure deletes the file, even when earlier fields were already copied. state
			// becomes 0 only if the delete succeeds; otherwise it keeps its previous value.
			if (store.delete()) {
				state = 0;
			}
		}

		return state;
	}

	/**
	 * Builds the same two-part object that loadFromStore expects, from this object's fields and
	 * CurrentUser, and returns false when store is null or an exception occurs.
	 */
	public boolean saveToStore() {
		JSONObject j = new JSONObject();
		try {
			JSONObject authenInfo = new JSONObject();
			authenInfo.put("account", account);
			authenInfo.put("password", password);
			// JSONObject.put leaves out a null value, and loadFromStore requires these keys, so a
			// null CurrentUser field makes the next load fail and delete the file.
			authenInfo.put("UserID", CurrentUser.userId);
			authenInfo.put("ShortName",CurrentUser.shortName);
			authenInfo.put("token", CurrentUser.token);
			authenInfo.put("name", name);
			authenInfo.put("setInfo", setInfo);
			authenInfo.put("openId", openId);
			
			JSONObject cloudInfo = new JSONObject();			
			cloudInfo.put("UserName", CurrentUser.userName);
			cloudInfo.put("Gender", CurrentUser.gender);
			cloudInfo.put("GradeID", CurrentUser.gradeId);
			cloudInfo.put("GradeName", CurrentUser.gradeName);
			cloudInfo.put("GlobalGrade", CurrentUser.globalGrade);
			cloudInfo.put("GroupID", CurrentUser.groupId);
			cloudInfo.put("GroupName", CurrentUser.groupName);
			cloudInfo.put("SubjectIDs", CurrentUser.subjectIds);
			cloudInfo.put("SubjectNames", CurrentUser.subjectNames);
			cloudInfo.put("UserType", CurrentUser.userType);
			cloudInfo.put("UserClass", CurrentUser.userClass);
			cloudInfo.put("PhotoPath", CurrentUser.photoPath);
			cloudInfo.put("PreLoginTime", CurrentUser.preLoginTime);
			cloudInfo.put("PreLoginIP", CurrentUser.preLoginIp);			
			cloudInfo.put("Sign", CurrentUser.sign);
			cloudInfo.put("SchoolID",CurrentUser.schoolId);
			cloudInfo.put("SchoolName",CurrentUser.schoolName);
			cloudInfo.put("UpdateTime", CurrentUser.updateTime);			
			cloudInfo.put("LoginInfo", CurrentUser.loginInfo);
			
			
			j.put(authenKey, authenInfo);
			j.put(basicKey, cloudInfo);

			if (store != null)
				return store.writeJson(j.toString());// 写入到文件
			else
				return false;
		} catch (Exception e) {
			System.out.println("-------write--Exception-------");
			e.printStackTrace();
			return false;
		}
	}

}
