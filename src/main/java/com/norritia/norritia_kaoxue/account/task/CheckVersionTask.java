/*
 * Fetches a remote version XML and a remote config text, then reduces the version XML to one
 * status code for the caller. Each fetch writes into an instance field through its listener, and
 * checkVersion reads those fields right after the requests are issued, so only a response stored
 * by then is counted. compareVersion compares the parsed remote version with the local version
 * name.
 */
package com.norritia.norritia_kaoxue.account.task;

import android.text.TextUtils;

import com.norritia.norritia_kaoxue.config.AppConfig;
import com.norritia.norritia_kaoxue.support.app.AppInfo;
import com.norritia.norritia_kaoxue.support.debug.DebugPrinter;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.http.HttpReqHelper;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.support.utils.MyConfigXmlParser;

import java.io.ByteArrayInputStream;

public class CheckVersionTask extends BaseTask<Void, Integer> {

	public CheckVersionTask(int id, CallbackNoticeView<Void, Integer> caller, Void... params) {
		super(id, caller, params);
	}
	
	@Override
	protected Integer doInBackground(Void... objects) {
		
		return checkVersion();
	}
	
	/**
	 * Set only by completeHandler, since errorHandler does nothing; if it is still empty when
	 * checked, the result is 10.
	 */
	private String remoteVersionXml;
	private String remoteNotice;
	// 返回值：0 无需更新；1 有新的版本；2 云端第二项大于本地配置值；10 网络错误
	public int checkVersion() {
		int res = 1;
		//获取云端version信息；
		HttpReqHelper.HttpReqListener httpReqListener = new HttpReqHelper.HttpReqListener() {
			public void errorHandler(Exception e, String str) {
			}

			public void completeHandler(String str) {
				remoteVersionXml = str;
			}
		};
		HttpReqFactory.createGetReq(httpReqListener, AppConfig.VERSION_XML_URL);
        HttpReqHelper.HttpReqListener httpReqListener2 = new HttpReqHelper.HttpReqListener() {
            public void errorHandler(Exception e, String str) {
            }

            public void completeHandler(String str) {
            	remoteNotice = str;
            }
        };
        HttpReqFactory.createGetReq(httpReqListener2, AppConfig.REMOTE_CONFIG_URL);
        
		if (TextUtils.isEmpty(remoteVersionXml)) {
			// 网络错误；
			res = 10;
		} else {
			try {
				ByteArrayInputStream inputStream = new ByteArrayInputStream(remoteVersionXml.getBytes());
				String[] tmp = MyConfigXmlParser.getInstance().parseByStream(inputStream);
				// String.compareTo is lexicographic, so "B" ranks above "A" but "10" ranks below
				// "9".
				if (tmp[1].compareTo(AppConfig.APP_NAME) > 0) {
					res = 2;
				} else {
					String localVerStr = AppInfo.APP_VERSION_NAME;
					if (compareVersion(tmp[0], localVerStr) > 0) {
						// 有新的版本需要更新；
						res = 1;
					} else {
						res = 0;
					}
				}
			} catch (Exception e) {
				// Any parse failure, including a result array with fewer than two entries, reports
				// 0 (no update) instead of 10.
				res = 0;
				DebugPrinter.e("checkVersion "+e.getMessage());
			}
		}
		return res;
	}

	/**
	 * Compares dotted versions segment by segment and pads the shorter one with "0": "1.10" vs
	 * "1.9" compares 10 with 9 and is positive, and "1.2" vs "1.2.0" is 0. A segment that is not a
	 * whole number falls back to string order.
	 */
	private static int compareVersion(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		int n = Math.max(pa.length, pb.length);
		for (int i = 0; i < n; i++) {
			String sa = i < pa.length ? pa[i].trim() : "0";
			String sb = i < pb.length ? pb[i].trim() : "0";
			int c;
			try {
				c = Long.valueOf(sa).compareTo(Long.valueOf(sb));
			} catch (NumberFormatException e) {
				c = sa.compareTo(sb);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}
}
