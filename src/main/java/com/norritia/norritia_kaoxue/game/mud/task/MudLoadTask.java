/*
 * Background task that fetches mud data from the server and stores the parsed MudResult in the
 * shared ImageLoader data. loadMud uses the list endpoint, or the per-mud endpoint when given a
 * mud number, and skips the request if the cached first level already has steps for that number.
 * The response handler parses the JSON with a custom Date adapter and then rewrites the first
 * level in place. Step and option file names become full static URLs, texts are converted for
 * translation, and steps are indexed by id. The level id list from the first load is carried
 * forward to later results.
 */
package com.norritia.norritia_kaoxue.game.mud.task;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.config.AppConfig;
import com.norritia.norritia_kaoxue.game.mud.entity.MudLevel;
import com.norritia.norritia_kaoxue.game.mud.entity.MudOption2;
import com.norritia.norritia_kaoxue.game.mud.entity.MudResult;
import com.norritia.norritia_kaoxue.game.mud.entity.MudStep;
import com.norritia.norritia_kaoxue.game.mud.entity.MudWord;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.http.HttpReqHelper;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.support.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MudLoadTask extends BaseTask {
	/**
	 * Prefixes joined with the relative names the server sends: images for step pictures, mp3 for
	 * step audio and option sounds.
	 */
	public static String imageBaseUrl = AppConfig.BASE_URL + "/app/static/images/mud/";
	public static String mp3BaseUrl = AppConfig.BASE_URL + "/app/static/mp3/";
	private String requestUrl;

	@Override
	protected Object doInBackground(Object... params) {
		return loadMud(params);
	}

	public MudLoadTask(int taskType, CallbackNoticeView callback,
			Object... param) {
		super(taskType, callback, param);
	}

	protected Boolean loadMud(Object... params) {
		requestUrl = AppConfig.BASE_URL + "/app/public/api/muds";
		MudResult mudResult = ImageLoader.getInstance().getData().getMudResult();
		if (params != null && params.length > 0 && params[0] != null) {
			// params[0] is cast to Integer, so a mud number has to be passed as one. A cache hit
			// needs level 0 to already have steps and a progress value equal to it.
			if (mudResult != null
					&& mudResult.getLevels().get(0).getSteps().size() > 0
					&& mudResult.getLevels().get(0).getProgress() == (Integer) params[0]) {
				return true;
			}
			requestUrl = AppConfig.BASE_URL + "/app/public/api/mud/"
					+ params[0].toString();
		}
		HttpReqHelper.HttpReqListener httpListener = new HttpReqHelper.HttpReqListener() {
			// Errors are ignored, and the stored result stays unchanged.
			public void errorHandler(Exception e, String errMsg) {
			};

			public void completeHandler(String result) {
				GsonBuilder gsonb = new GsonBuilder();
				gsonb.registerTypeAdapter(Date.class, new DateDeserializer());
				Gson g = gsonb.create();
				MudResult mudResult = g
						.fromJson(result, MudResult.class);
				if (mudResult != null && mudResult.getLevels().size() != 0) {
					MudLevel mudLevel = mudResult.getLevels().get(0);
					// Only the first level is post-processed; other levels are stored as parsed.
					Set<Long> wordsId = mudLevel.getWordsById().keySet();
					for (Long wordId : wordsId) {
						MudWord word = mudLevel.getWordsById().get(wordId);
						if (word.getSoundUrl() != null) {
							word.setSoundUrl(StringUtils.escape((word
									.getSoundUrl())));
						}
						if (word.getImgUrl() != null) {
							word.setImgUrl(StringUtils.escape((word.getImgUrl())));
						}
					}
					for (int index = 0; index < mudLevel.getSteps().size(); index++) {
						MudStep step = mudLevel.getSteps().get(index);
						step.setText(StringUtils.convertTextToTranslatable(step
								.getText()));// 处理特殊词汇
						// Steps are indexed by id as they are processed, before their file names
						// are rewritten.
						mudLevel.getStepsById().put(step.getId(), step);
						if (step.getImageFile() != null) {
							step.setImageFile(StringUtils
									.convertUrlToLegal(imageBaseUrl
											+ step.getImageFile()));
						}
						if (step.getAudioFile() != null) {
							step.setAudioFile(StringUtils
									.convertUrlToLegal(mp3BaseUrl
											+ step.getAudioFile()));
						}
						for (int j = 0; j < step.getOptions().size(); j++) {
							MudOption2 option = step.getOptions().get(j);
							// File names ending in "/null" are left as they are, with no prefix
							// added.
							if (option != null
									&& option.getOptionFile() != null
									&& !option.getOptionFile().endsWith("/null")) {
								option.setOptionFile(StringUtils
										.convertUrlToLegal(mp3BaseUrl
												+ option.getOptionFile()));
							}
							if (option != null
									&& option.getResultFile() != null
									&& !option.getResultFile()
											.endsWith("/null")) {
								option.setResultFile(StringUtils
										.convertUrlToLegal(mp3BaseUrl
												+ option.getResultFile()));
							}
							if (option != null) {
								option.setText(StringUtils
										.convertTextToTranslatable(option.getText()));// 处理特殊词汇
							}
						}
					}
					// On the first load, the level ids are taken from each level's progress value.
					// Later loads keep the earlier list, so the full set of level numbers survives
					// a response holding a single mud.
					if (ImageLoader.getInstance().getData().getMudResult() == null) {
						List<Integer> levelIds = new ArrayList<Integer>();
						for (int index = 0; index < mudResult.getLevels()
								.size(); index++) {
							levelIds.add(mudResult.getLevels().get(index)
									.getProgress());
						}
						mudResult.setLevelIds(levelIds);
					} else {
						mudResult.setLevelIds(ImageLoader.getInstance().getData().getMudResult()
								.getLevelIds());
					}
					ImageLoader.getInstance().getData().setMudResult(mudResult);
				}
			};
		};
		return HttpReqFactory.createGetReq(httpListener, requestUrl);
	}

	// 特殊处理字符串时间格式
	public class DateDeserializer implements JsonDeserializer<Date> {

		@Override
		public Date deserialize(JsonElement json, Type typeOfT,
				JsonDeserializationContext context) {
			return parseDate(json, typeOfT, context);
		}

		public Date parseDate(JsonElement json, Type typeOfT,
				JsonDeserializationContext context) {
			String dateString = json.getAsJsonPrimitive().getAsString();

			// Handles dates like "/Date(1500000000000+0800)/": group 2 keeps the millisecond count
			// and drops the offset, giving 1500000000000. A string that does not match is passed
			// through unchanged and must already be a plain number, or Long.valueOf throws
			// NumberFormatException.
			String regex = "\\/(Date\\((.*?)(\\+.*)?\\))\\/";
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(dateString);
			dateString = m.replaceAll("$2");

			long time = Long.valueOf(dateString);
			return new java.util.Date(time);
		}

	}

}
