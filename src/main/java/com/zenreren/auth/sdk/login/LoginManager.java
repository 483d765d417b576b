/*
 * Drives a login web API and keeps its results in shared state. The constructor settles the server
 * address and loads the stored session key. login fetches a dynamic key, sends the credentials
 * and, on success, calls fetchUserInfo, which fills the static CurrentUser fields, saves the
 * session and starts CheckService. checkConnection and checkToken probe the same Login.ashx
 * endpoint. Results are codes: -1 when checkNetwork returns 0, -2 for a socket timeout, 0 for an
 * empty or failed reply and 1 for success, and login wraps them as "code:value" strings.
 * fetchUserInfo and checkToken send CurrentUser.token, so they need a prior successful login.
 */
package com.zenreren.auth.sdk.login;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.zenreren.auth.sdk.net.ApiClient;
import com.zenreren.auth.sdk.service.CheckService;
import com.zenreren.auth.sdk.util.InputUtils;
import com.zenreren.auth.sdk.util.InstallationId;
import com.zenreren.auth.sdk.util.Logger;

import java.net.SocketTimeoutException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {
	public Context context;

	private String broadcastPrefix = "com.zenreren.broadcast.";
	private ApiClient apiClient;
	private final String errorKey = "error";
	private final String dataKey = "data";
	/**
	 * Used by login, fetchUserInfo and checkToken; checkConnection takes its own timeout instead.
	 */
	private final int timeoutMs = 2000; // 超时时间
	/**
	 * Sent as the first query parameter of every request built here; the constructor reassigns the
	 * same value when no address is stored.
	 */
	private String appCode = "101";

	/**
	 * Falls back to the default address when the session holds none and writes it back so later
	 * readers see it. It then loads the session key stored under that address into the session.
	 */
	public LoginManager(Context context) {
		this.context = context;
		apiClient = new ApiClient();

		String address = UserSession.getInstance().getAddress();
		// address为空时使用默认值
		if (TextUtils.isEmpty(address)) {
			address = "yunpingtai";
			appCode = "101";
		}
		UserSession.getInstance().setAddress(address);
		broadcastPrefix = broadcastPrefix + address;

		AddressStore addressStore = new AddressStore(address);
		String sessionKey = addressStore.read();
		UserSession.getInstance().setSessionKey(sessionKey);
	}

	/**
	 * 登录
	 */
	public String login(String address, String username, String password) {

		// Every exit returns "code:value", where the value is the literal text null unless a token
		// is returned.
		String returnVal = "";
		// No connectivity is reported as -1 without sending any request.
		if (apiClient.checkNetwork(this.context) == 0) {
			returnVal = "-1:" + "null";
			return returnVal;
		}

		// 获取动态密钥
		String dynRandom = apiClient.getKey();
		// A missing dynamic key maps to -1, the same code as no network.
		if (dynRandom == null) {
			returnVal = "-1:" + "null";
			return returnVal;
		}

		UserSession sess = UserSession.getInstance();
		// 获取安装标识(UUID)
		String uuid = InstallationId.getInstallationId();
		// Positional parameters for buildQuery, kept in this order; the last becomes, for example,
		// "Android13" on release 13.
		String[] passVal = { username, password, appCode, "3", dynRandom, uuid,
				"Android" + android.os.Build.VERSION.RELEASE };
		// address is joined directly to the path, so it must already end with a separator.
		String passUrl = address + "UserMgr/Login/API/Login.ashx"
				+ this.apiClient.buildQuery("Login", passVal);
		JSONObject jsonData;
		try {
			jsonData = this.apiClient.requestJson(passUrl,
					this.timeoutMs);
			if (jsonData == null) {
				returnVal = "0:" + "null";
				return returnVal;
			}
			// Preset result: if parsing below throws, the empty catch leaves the method returning
			// "0:null".
			returnVal = "0:" + "null";
		} catch (SocketTimeoutException e) {
			returnVal = "-2:" + "null";
			return returnVal;
		}
		try {
			// A non-zero error field becomes the code itself, so error 3 gives "3:null".
			int errCode = jsonData.getInt(this.errorKey);
			if (errCode == 0) {
				JSONObject outData = jsonData.getJSONObject(this.dataKey);
				int loginResult = outData.getInt("result");
				// On result 1 the token and credentials are stored, and the code becomes
				// fetchUserInfo's result. A valid login whose user-info call fails therefore still
				// returns "0:null" or "-2:null".
				switch (loginResult) {
				case 1:
					CurrentUser.token = outData.getString("token");
					sess.setAccount(username);
					sess.setPassword(password);
					sess.setName("");
					sess.setSetInfo("");
					int loginInfo = this.fetchUserInfo(address);
					returnVal = loginInfo + ":" + "null";
					return returnVal;
				// For 5, 6 and 7 the token goes after the colon, e.g. "6:abc", and is not stored
				// in CurrentUser.
				case 5:
				case 6:
				case 7:
					String token = outData.getString("token");
					returnVal = loginResult + ":" + token;
					return returnVal;
				default:
					returnVal = loginResult + ":" + "null";
					return returnVal;

				}
			}
			// Reached only when the error field is non-zero.
			returnVal = errCode + ":" + "null";

		} catch (Exception e) {
		}
		return returnVal;
	}

	/**
	 * 获取用户信息
	 */
	public int fetchUserInfo(String address) {
		// Returns 1 on success, 0 for an empty reply, a non-zero error or bad JSON, -1 without
		// network and -2 on timeout.
		if (this.apiClient.checkNetwork(this.context) == 0) {
			return -1;
		}
		// The token from the last login is appended raw after the built query.
		String getUserInfoUrl = address + "UserMgr/Login/API/Login.ashx"
				+ this.apiClient.buildQuery("GetUserInfo", new String[] { this.appCode })
				+ "&token=" + CurrentUser.token;
		JSONObject jsonData = null;
		try {
			jsonData = this.apiClient
					.requestJson(getUserInfoUrl, this.timeoutMs);
			if (jsonData == null) {
				return 0;
			}
			int errCode = jsonData.getInt(this.errorKey);
			if (errCode == 0) {
				JSONObject outData = jsonData.getJSONObject(this.dataKey);
				// Each of these keys is required: if one is missing, getString throws and the call
				// returns 0, leaving any fields already assigned in CurrentUser.
				CurrentUser.userId = InputUtils.urlDecode(outData.getString("UserID"));
				CurrentUser.userName = InputUtils.urlDecode(outData.getString("UserName"));
				CurrentUser.gender = InputUtils.urlDecode(outData.getString("Gender"));
				CurrentUser.gradeId = InputUtils.urlDecode(outData.getString("GradeID"));
				CurrentUser.gradeName = InputUtils.urlDecode(outData.getString("GradeName"));
				CurrentUser.groupId = InputUtils.urlDecode(outData.getString("GroupID"));
				CurrentUser.groupName = InputUtils.urlDecode(outData.getString("GroupName"));
				CurrentUser.subjectIds = InputUtils.urlDecode(outData.getString("SubjectIDs"));
				CurrentUser.subjectNames = InputUtils.urlDecode(outData.getString("SubjectNames"));
				// UserType and UserClass are read as ints and are not url-decoded.
				CurrentUser.userType = outData.getInt("UserType");
				CurrentUser.userClass = outData.getInt("UserClass");
				CurrentUser.photoPath = InputUtils.urlDecode(outData.getString("PhotoPath"));
				CurrentUser.preLoginTime = InputUtils.urlDecode(outData.getString("PreLoginTime"));
				CurrentUser.preLoginIp = InputUtils.urlDecode(outData.getString("PreLoginIP"));
				CurrentUser.shortName = InputUtils.urlDecode(outData.getString("ShortName"));
				CurrentUser.sign = InputUtils.urlDecode(outData.getString("Sign"));
				CurrentUser.schoolId = InputUtils.urlDecode(outData.getString("SchoolID"));
				CurrentUser.updateTime = InputUtils.urlDecode(outData.getString("UpdateTime"));
				CurrentUser.loginInfo = InputUtils.urlDecode(outData.getString("LoginInfo"));

				// SchoolName and GlobalGrade are optional; absent keys become empty strings
				// instead of failing the call.
				try {
					CurrentUser.schoolName = InputUtils.urlDecode(outData.getString("SchoolName"));
				} catch (JSONException e) {
					Logger.error("未获取到ShoolName信息，将其置为空串");
					CurrentUser.schoolName = "";
				}

				try {
					CurrentUser.globalGrade = InputUtils.urlDecode(outData.getString("GlobalGrade"));
				} catch (JSONException e) {
					Logger.error("未获取到GlobalGrade信息，将其置为空串");
					CurrentUser.globalGrade = "";
				}

				// Saving, starting the service and setting loggedIn happen only after every
				// required field has been parsed.
				UserSession.getInstance().saveToStore();
				this.startCheckService();
				CheckService.loggedIn = true;
				return 1;
			}
		} catch (JSONException e) {
			return 0;
		} catch (SocketTimeoutException e) {
			return -2;
		}
		return 0;
	}

	/**
	 * 服务器连接检测
	 */
	public int checkConnection(String address, int timeout) {
		// Any non-null JSON reply counts as reachable. Its content is not inspected, and the URL
		// carries no query.
		if (this.apiClient.checkNetwork(this.context) == 0) {
			return -1;
		}
		JSONObject jsonData = null;
		String checkUrl = address + "UserMgr/Login/API/Login.ashx";
		try {
			jsonData = this.apiClient.requestJson(checkUrl, timeout);
			if (jsonData == null) {
				return 0;
			}
		} catch (SocketTimeoutException e) {
			return -2;
		}
		return 1;
	}

	/**
	 * Token检测
	 */
	public synchronized int checkToken(String address) {
		if (this.apiClient.checkNetwork(this.context) == 0) {
			return -1;
		}
		JSONObject jsonData = null;
		String getUserInfoUrl = address + "UserMgr/Login/API/Login.ashx"
				+ this.apiClient.buildQuery("TokenCheck", new String[] { this.appCode })
				+ "&token=" + CurrentUser.token;
		try {
			jsonData = this.apiClient
					.requestJson(getUserInfoUrl, this.timeoutMs);
		} catch (SocketTimeoutException e1) {
			return -2;
		}
		try {
			// A null reply or a non-zero error gives 0; a JSON parse failure gives -2, the same
			// code as a timeout.
			if (jsonData != null) {
				int errCode = jsonData.getInt(this.errorKey);
				if (errCode == 0) {
					JSONObject data = jsonData.getJSONObject(this.dataKey);
					// result is compared as text, case-insensitively, so "TRUE" gives 1.
					// lastCheckTime is updated whether the token is valid or not.
					String result = data.getString("result");
					// 记录本次Token检测的时间
					CheckService.lastCheckTime = (new Date()).getTime();// 当前的系统时间
					return "true".equalsIgnoreCase(result) ? 1 : 0;
				}
			}
			return 0;
		} catch (JSONException e) {
			return -2;
		}
	}

	public void startCheckService() {
		// Called by fetchUserInfo after a successful user-info load and uses this manager's
		// context.
		Intent keepCheckService = new Intent(this.context, CheckService.class);
		this.context.startService(keepCheckService);
	}

}
