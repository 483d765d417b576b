/*
 * Background task that sends the level-test result to the investigate endpoint and applies the
 * reply to the cache and the session. It reads the session index as the right count, and the
 * cached progress id and position as the paper number and version. It posts these with the words
 * collected from the session. It returns the reply code, or null if there was no reply.
 */
package com.norritia.norritia_kaoxue.game.levelTest.task;

import android.text.TextUtils;

import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.lesson.Type2Data;
import com.norritia.norritia_kaoxue.game.levelTest.entity.LessonProgress;
import com.norritia.norritia_kaoxue.game.levelTest.entity.LessonResult;
import com.norritia.norritia_kaoxue.game.levelTest.entity.LevelTestSession;
import com.norritia.norritia_kaoxue.support.app.AppInfo;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory.ReqParam;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

import java.util.Map;

public class SubmitLevelTestTask extends BaseTask {

	public SubmitLevelTestTask(int serviceId, CallbackNoticeView<Void, Integer> call, String... param) {
		super(serviceId, call, param);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return submitTask((String[])params);
	}
	
	protected Integer submitTask(String... params){
		int rightNum = LevelTestSession.getInstance().getIndex();
		// With no cached progress, 0 is sent for both the paper number and the version; a null
		// position also gives version 0.
		Long investigateNo = 0l;
		int version = 0;
		LessonProgress lessonProgress = ImageLoader.getInstance().getCache().getInvestigateData();
		if(lessonProgress != null){
			investigateNo = lessonProgress.getId();
			version = lessonProgress.getPosition() != null ? lessonProgress.getPosition() : 0;
		}
		LessonResult laper = HttpReqFactory.getServerResultByToken(LessonResult.class, "/api/v1.0/investigate",
				new ReqParam("appVersion", AppInfo.APP_VERSION_NAME),
				new ReqParam("configNos", LevelTestSession.getInstance().collectWords()),
				new ReqParam("rightNum", rightNum),
				new ReqParam("investigateNo", investigateNo),
				new ReqParam("version", version)
				);
		Integer serverCode = null;
		// A null reply skips all updates and the task returns null.
		if (laper != null) {
			serverCode = laper.getCode();
			if(laper.getCode() == 0){//正常返回
				// On code 0, the cached login result's type2 data is replaced only when the reply
				// carries some; otherwise the cache is left alone.
				Map<String, Type2Data> type2data = laper.getLessonData() != null ? laper.getLessonData().getType2s() : null;
				if(type2data != null)
					ImageLoader.getInstance().getCache().getLoginResult().getLessonData().setType2s(type2data);
			}else if (laper.getProgress() != null) {//有试卷
				// A nonzero code with a progress is a new paper: the session is cleared before the
				// new progress and its words are loaded. An error reply keeps the session.
				LevelTestSession.getInstance().clearAll();
				ImageLoader.getInstance().getCache().setInvestigateData(laper.getProgress());
				String jsonString = laper.getProgress().getText();
				// Words are loaded only from non-empty progress text, after the new progress has
				// been cached.
				if(!TextUtils.isEmpty(jsonString))
					LevelTestSession.getInstance().loadWords(jsonString);
			}
		}
		
		return serverCode;
	}

}
