/*
 * Reports the words of the first mud level to the server, with word ids grouped by star count.
 * Returns true only when the server answers with code 0.
 */
package com.norritia.norritia_kaoxue.game.mud.task;

import android.text.TextUtils;

import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.RestResult;
import com.norritia.norritia_kaoxue.entity.server.read.IWord;
import com.norritia.norritia_kaoxue.game.mud.entity.MudLevel;
import com.norritia.norritia_kaoxue.game.mud.entity.MudWord;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MudWordsUploadTask extends BaseTask {
	@Override
	protected Object doInBackground(Object... params) {
		return uploadWords(params);
	}

	public MudWordsUploadTask(int taskType, ITaskCallback callback,
			Object... param) {
		super(taskType, callback, param);
	}

	protected Boolean uploadWords(Object... params) {
		List<String> wordIds = new ArrayList<String>();
		// Ten slots, indexed by star count 0 to 9, each holding ids joined by "#".
		for (int i = 0; i < 10; i++) {
			wordIds.add("");
		}
		// 按星级分组单词id，只处理第一关
		MudLevel mudLevel = ImageLoader.getInstance().getData().getMudResult().getLevels().get(0);
		Set<IWord> words = mudLevel.getWords();
		for (IWord word : words) {
			MudWord mudWord = (MudWord) word;
			if (mudWord == null) {
				continue;
			}
			// A word with 10 or more stars ends the loop, so the words after it are not grouped.
			if (mudWord.getStars() >= wordIds.size()) {
				break;
			}
			String tmpIds = wordIds.get(mudWord.getStars());
			if (TextUtils.isEmpty(tmpIds)) {
				tmpIds = "" + mudWord.getId();
			} else {
				// Example: two words with 2 stars and ids 5 and 9 leave slot 2 as "5#9".
				tmpIds = tmpIds + "#" + mudWord.getId();
			}
			wordIds.set(mudWord.getStars(), tmpIds);
		}
		String url = "/api/v1.0/user/mud";
		// mudNo is the first stored level id, and clickCount is the number of words in the level.
		RestResult restResult = HttpReqFactory.getServerResultByToken(
				RestResult.class, url, new HttpReqFactory.ReqParam("mudNo", ImageLoader.getInstance()
						.getData().getMudResult().getLevelIds().get(0)), new HttpReqFactory.ReqParam("wordIds", wordIds),
				new HttpReqFactory.ReqParam("clickCount", words.size()));
		if (restResult != null && restResult.getCode() == 0) {
			return true;
		}
		return false;
	}

}
