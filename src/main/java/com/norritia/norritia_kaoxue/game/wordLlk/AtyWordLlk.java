/*
 * Runs a word-matching tile game. It reads a level's checkpoints from the cached CacheWordLlk
 * data, picks up to eight words, and lays out a 4x4 grid: each word gets a "word:" tile showing
 * the word and an "img:" tile showing its translation. Taps go through tileClickListener, which
 * keeps at most two selected tiles and hands a pair to checkSelectedPair. When every tile is
 * matched, the code either advances to the next checkpoint (a voucher task plus a success dialog)
 * or, on the last checkpoint, stops the game. A CountDownTimer and a java.util.Timer share
 * remainingSeconds: the first drives the progress bar and shows the fail dialog when it ends, the
 * second redraws the seconds text through timerHandler. The dialogs' buttons call nextCheckPoint
 * or retryCheckPoint, which rebuild the board before resetRound restarts the timers.
 */
package com.norritia.norritia_kaoxue.game.wordLlk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.cache.CacheWordLlk;
import com.norritia.norritia_kaoxue.entity.server.read.IWord;
import com.norritia.norritia_kaoxue.entity.server.user.LessonTips;
import com.norritia.norritia_kaoxue.entity.server.wordLlk.WordDTO;
import com.norritia.norritia_kaoxue.game.llk.component.WordTile;
import com.norritia.norritia_kaoxue.game.wordLlk.component.DialogResultFragment;
import com.norritia.norritia_kaoxue.support.app.AppInfo;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.support.utils.MathUtils;
import com.norritia.norritia_kaoxue.support.utils.MediaPlayerMgr;
import com.norritia.norritia_kaoxue.support.utils.SoundPoolMgr;
import com.norritia.norritia_kaoxue.support.utils.SoundUtils;
import com.norritia.norritia_kaoxue.support.utils.ViewUtils;
import com.norritia.norritia_kaoxue.task2.ExchangeVoucherTask;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;
import com.norritia.norritia_kaoxue.view.component.BaseShadowMask;
import com.norritia.norritia_kaoxue.view.component.ComponentTitleBar;
import com.norritia.norritia_kaoxue.view.read.fragment.BaseLessonType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class AtyWordLlk extends AbstractAppActivity implements View.OnClickListener {

	/**
	 * First-run guide overlay. It is non-null only while shown, and its close callback clears it
	 * before starting the first round.
	 */
	private BaseShadowMask maskView;

	/** 背景布局 */
	private LinearLayout bgLayout;
	/** 游戏面板 */
	private FrameLayout wordContainer;
	/** 时间条 */
	private ProgressBar timeBar;
	/**
	 * Created invisible in initData, but markMatched and resetRound still keep its text in step
	 * with score.
	 */
	private TextView scoreText;

	private TextView timerText;
	private ComponentTitleBar titleBar;

	private ImageButton backButton;

	/**
	 * Key into CacheWordLlk's checkpoint map, taken from the "_mlevel" intent extra that start
	 * puts there.
	 */
	private String level;
	/**
	 * Number of checkpoints in the level. checkSelectedPair advances checkPointIndex only while it
	 * is below checkPointCount - 1.
	 */
	private int checkPointCount;

	/**
	 * Each dialog field is non-null from creation until its submit button dismisses it; onResume
	 * uses successDialog to avoid restarting timers under the success dialog.
	 */
	private DialogResultFragment successDialog;
	private DialogResultFragment failDialog;

	/** 所有单词 */
	private List<IWord> wordList;

	/** 选中的8个单词 */
	private List<String> tileKeys;

	/**
	 * Both "word:<id>" and "img:<id>" map to the same IWord, so the two tiles of a pair resolve to
	 * one word.
	 */
	private Map<String, IWord> wordByKey;

	/**
	 * Each attempt records the second tile's word in one of these two lists.
	 */
	private List<IWord> matchedWords;
	private List<IWord> wrongWords;

	/**
	 * Filled by isUniqueWord and only ever added to here, so a text or translation used on an
	 * earlier board counts as a duplicate on later boards.
	 */
	private Set<String> usedWordTexts;
	private Set<String> usedTranslations;

	/**
	 * secondTile is only set for the moment checkSelectedPair runs; both are nulled right after.
	 */
	private WordTile firstTile;
	private WordTile secondTile;

	/** 倒计时 */
	private CountDownTicker countDownTimer;
	/** 每秒计时 */
	private Timer tickTimer;

	/**
	 * Counts matched tiles, not pairs: it rises by 2 per match and is compared with
	 * tileKeys.size(), which also holds two keys per word.
	 */
	private int matchCount = 0;

	/* 0: 初始状态或进行中, 1: 完成, 2: 超时 */
	private int stage = 0;

	/**
	 * Set by SecondTicker once remainingSeconds drops below zero; after that the ticker counts
	 * upward and the text turns red.
	 */
	private boolean timeUp = false;

	/**
	 * Default only; initData and buildBoard overwrite it with the checkpoint's time.
	 */
	private int totalSeconds = 20;
	private int remainingSeconds = totalSeconds;
	private int scorePerMatch = 1;
	private int score = 50;

	/**
	 * Captured when the field is initialised (50); resetRound restores score to it at the start of
	 * every round.
	 */
	private int initialScore = score;

	private int checkPointIndex = 0;
	private int rewards = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		wordList = null;
		tileKeys = null;
		wordByKey = null;
		matchedWords = null;
		wrongWords = null;
		wordContainer = null;
		// Cancels both timers so the second ticker stops posting to timerHandler after the views
		// are dropped.
		releaseTimers();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Only cancels; remainingSeconds keeps its last value so resumeCountDown can restart from
		// it.
		stopTimers();
	}

	/**
	 * The first onResume follows initData, which has already started the round (or deferred it to
	 * the guide overlay), so only later resumes restart the countdown.
	 */
	private int resumeCount = 0;

	/**
	 * 首次进入时不恢复倒计时
	 */
	@Override
	protected void onResume() {
		resumeCount++;
		super.onResume();

		// No restart on the first resume, after the final checkpoint (stage 1), or while the
		// success dialog is pending, since the next checkpoint's resetRound starts the timers
		// itself.
		if (resumeCount <= 1 || stage == 1 || successDialog != null) {
			return;
		}

		resumeCountDown();
	}

	@Override
	protected void initData() {
		super.initData();

		setContentView(R.layout.game_llk);
		wordContainer = (FrameLayout) findViewById(R.id.flWordContainer);
		timeBar = (ProgressBar) findViewById(R.id.pbTime);

		timerText = (TextView)findViewById(R.id.txtTimer);
		timerText.setTextColor(Color.GRAY);

		scoreText = (TextView) findViewById(R.id.scoreView);
		scoreText.setText("" + score);
		scoreText.setVisibility(View.INVISIBLE);

		bgLayout = (LinearLayout) findViewById(R.id.bg);
		titleBar = (ComponentTitleBar) findViewById(R.id.titleBar);
		backButton = (ImageButton) findViewById(R.id.btnBack);

		backButton.setOnClickListener(this);
		wordList = new ArrayList<IWord>();
		tileKeys = new ArrayList<String>();
		wordByKey = new HashMap<String, IWord>();
		matchedWords = new ArrayList<IWord>();
		wrongWords = new ArrayList<IWord>();
		usedWordTexts = new HashSet<String>();
		usedTranslations = new HashSet<String>();

		level = this.getIntent().getStringExtra("_mlevel");

		checkPointIndex = 0;
		// Reads the first checkpoint's time and reward; buildBoard(true) below reloads the same
		// values for the current checkPointIndex.
		totalSeconds = getCacheData(CacheWordLlk.class).getmWordsDatasMap().get(level).get(checkPointIndex).getTime();
		remainingSeconds = getCacheData(CacheWordLlk.class).getmWordsDatasMap().get(level).get(checkPointIndex).getTime();
		checkPointCount = getCacheData(CacheWordLlk.class).getmWordsDatasMap().get(level).size();
		rewards = getCacheData(CacheWordLlk.class).getmWordsDatasMap().get(level).get(checkPointIndex).getRewards();

		for (WordDTO mDto : getCacheData(CacheWordLlk.class).getmWordsDatasMap().get(level).get(checkPointIndex).getDtos()) {
			wordList.add(mDto);
		}
		// Uses the DTOs' natural ordering, so IWord entries must be mutually Comparable.
		Collections.sort(wordList);

		// The board is filled before any timer runs, so it is visible behind the guide overlay.
		buildBoard(true);

		LessonTips lessonTips = ImageLoader.getInstance().getAppData().getLoginResult().getSettingsData().getLessonTips();

		// The flag is set as soon as the guide is shown, so later launches go straight to
		// resetRound; on this first launch the countdown starts only when the overlay closes.
		if (!lessonTips.getReadLLK()) {
			lessonTips.setReadLLK(true);
			maskView = new BaseShadowMask(new BaseShadowMask.CallbackHomeMask() {
				
				@Override
				public void close() {
					if(maskView != null) {
						maskView.hide(getSupportFragmentManager());
						maskView = null;
						resetRound();
					}
				}
			}, (ViewGroup) bgLayout.getParent(), getString(R.string.readLLKGuide), getString(R.string.readLLKBtn));
			maskView.show(getSupportFragmentManager());
		} else {
			resetRound();
		}
	}
	
	/**
	 * Needs exactly one tile of type 0 and two different types; then equal trimmed word text or
	 * equal trimmed translation counts as a match. For example, two different words with the same
	 * translation on opposite tile types still match.
	 */
	private boolean isMatch(WordTile tile1, WordTile tile2) {
		if((tile1.getType() == 0 || tile2.getType() == 0) && tile1.getType() != tile2.getType()) {
			IWord word1 = (IWord)tile1.getTag(R.id.tag_first);
			IWord word2 = (IWord)tile2.getTag(R.id.tag_first);
			return word1.getWord().trim().equals(word2.getWord().trim()) || word1.getTranslation().trim().equals(word2.getTranslation().trim());
		}else {
			return false;
		}
	}

	/**
	 * 检测选中的两张牌是否匹配
	 */
	private void checkSelectedPair() {
		IWord first = null;
		IWord second = null;

		// 匹配成功
		if (isMatch(firstTile, secondTile)) {
			// Two tiles leave the board per match; e.g. eight pairs give 16, equal to
			// tileKeys.size().
			matchCount += 2;
			first = (IWord) secondTile.getTag(R.id.tag_first);
			matchedWords.add(first);
			markMatched(firstTile, secondTile);
		} else {
			second = (IWord) secondTile.getTag(R.id.tag_first);
			wrongWords.add(second);
			markWrong(firstTile, secondTile);
		}

		firstTile = null;
		secondTile = null;

		// Board cleared. A stage of 2 means the clock had already run out, so the fail dialog is
		// shown instead of progressing.
		if (matchCount >= tileKeys.size()) {
			if(stage != 2 && stage != 3) {
				if(checkPointIndex < checkPointCount - 1) {
					// The index advances here, before the dialog, so nextCheckPoint's
					// buildBoard(true) loads the following checkpoint.
					checkPointIndex++;
					showLoading();
					// Passes the finished checkpoint's rewards (rewards is reloaded only in
					// buildBoard); the callback only hides the loading indicator.
					new ExchangeVoucherTask(0, new BaseTask.CallbackNoticeView() {
						
						@Override
						public void onProgressUpdate(int taskId, Object[] progress) {
							updateProgress(taskId, (Void[]) progress);
						}
						
						@Override
						public void refreshView(int taskId, Object result) {
							refreshLoading(taskId, (Boolean) result);
						}
						
						public void updateProgress(int taskId, Void[] progress) {
							
						}
						
						public void refreshLoading(int taskId, Boolean propIsNone) {
							AtyWordLlk.this.hideLoading();
						}
					}, rewards);
					// Shown right away without waiting for the voucher task.
					showSuccessDialog();
				}else {
					// Last checkpoint: timers stop and no dialog is shown.
					finishGame();
				}
			}else {
				showFailDialog();
			}
		}
	}

	/**
	 * 如果是暂停到恢复，确保时间不变
	 */
	private void resumeCountDown() {
		startCountDown(remainingSeconds);
	}

	/**
	 * Clears selection and score for a new round. timeUp must be reset before startCountDown,
	 * which otherwise skips the countdown and sets stage 2.
	 */
	private void resetRound() {
		stage = 0;
		matchCount = 0;
		firstTile = null;
		secondTile = null;
		score = initialScore;
		scoreText.setText("" + score);
		timeUp = false;

		startCountDown(totalSeconds);

	}

	/**
	 * Has a side effect: when it returns true, the word's text (untrimmed) and trimmed translation
	 * are recorded, so a second call on the same word returns false.
	 */
	private boolean isUniqueWord(IWord word) {
		if (usedWordTexts.contains(word.getWord()) || usedTranslations.contains(word.getTranslation().trim())) {
			return false;
		}

		usedWordTexts.add(word.getWord());
		usedTranslations.add(word.getTranslation().trim());

		return true;
	}

	/**
	 * With reslect true, picks up to eight new words for checkPointIndex; with false, keeps the
	 * current tileKeys and only reassigns them to tiles. The grid holds 16 tiles, two per word.
	 */
	private void buildBoard(boolean reslect) {
		int wordCount = 8;
		int pairCount = 8;
		if (reslect) {
			tileKeys.clear();
			wordByKey.clear();

			totalSeconds = getCacheData(CacheWordLlk.class).getmWordsDatasMap().get(level).get(checkPointIndex).getTime();
			remainingSeconds = getCacheData(CacheWordLlk.class).getmWordsDatasMap().get(level).get(checkPointIndex).getTime();
			checkPointCount = getCacheData(CacheWordLlk.class).getmWordsDatasMap().get(level).size();
			rewards = getCacheData(CacheWordLlk.class).getmWordsDatasMap().get(level).get(checkPointIndex).getRewards();

			for (WordDTO mDto : getCacheData(CacheWordLlk.class).getmWordsDatasMap().get(level).get(checkPointIndex).getDtos()) {
				wordList.add(mDto);
			}
			Collections.sort(wordList);
			int size = wordList.size();

			Set<Long> wordIdSet = new HashSet<Long>();
			List<IWord> existWords = new ArrayList<IWord>();
			List<IWord> pendingWords = new ArrayList<IWord>();

			// First pass: take words from the front of wordList (removing them) until eight ids
			// are chosen; words whose text or translation was already used are set aside in
			// existWords.
			for (int i = 0; i < size; i++) {
				if (wordIdSet.size() >= pairCount) {
					break;
				}

				IWord word = wordList.remove(0);

				// 重复的词放队尾
				if (!isUniqueWord(word)) {
					existWords.add(word);
				} else {
					wordIdSet.add(word.getId());

					tileKeys.add("word:" + word.getId());
					tileKeys.add("img:" + word.getId());
					wordByKey.put("word:" + word.getId(), word);
					wordByKey.put("img:" + word.getId(), word);
				}
			}

			// 如果队列中余下的单词不够8个，补上
			if (wordIdSet.size() < pairCount) {
				int index = 0;
				while (wordIdSet.size() < pairCount) {
					// 先从重复的里面取
					if (existWords.size() > 0) {
						for (int i = 0; i < existWords.size(); i++) {
							if (wordIdSet.size() >= pairCount) {
								break;
							}

							IWord word = existWords.get(i);

							if (wordIdSet.contains(word.getId().longValue())) {
								continue;
							}

							tileKeys.add("word:" + word.getId());
							tileKeys.add("img:" + word.getId());
							wordByKey.put("word:" + word.getId(), word);
							wordByKey.put("img:" + word.getId(), word);
							wordIdSet.add(word.getId());
						}

						existWords.clear();
						continue;
					}

					// 原始单词表已取完，用剩下的重复词补足后退出循环
					if (index >= wordList.size()) {
						for (int i = 0; i < pendingWords.size(); i++) {
							if (wordIdSet.size() >= pairCount) {
								break;
							}

							IWord word = pendingWords.get(i);

							tileKeys.add("word:" + word.getId());
							tileKeys.add("img:" + word.getId());
							wordByKey.put("word:" + word.getId(), word);
							wordByKey.put("img:" + word.getId(), word);
							wordIdSet.add(word.getId());
						}

						break;
					}

					IWord word = wordList.get(index++);

					if (!isUniqueWord(word)) {
						pendingWords.add(word);
						continue;
					}

					if (wordIdSet.contains(word.getId().longValue())) {
						continue;
					}

					size++;
					tileKeys.add("word:" + word.getId());
					tileKeys.add("img:" + word.getId());
					wordByKey.put("word:" + word.getId(), word);
					wordByKey.put("img:" + word.getId(), word);
					wordIdSet.add(word.getId());
				}
			}
		}
		MathUtils.ramdomList(tileKeys);

		int fieldSize = pairCount + wordCount;

		// On later boards the 16 existing tiles are reused. Tiles past tileKeys.size() are hidden;
		// for example, 6 pairs give 12 keys and the last 4 tiles are hidden.
		if (wordContainer.getChildCount() > 0) {
			for (int i = 0; i < 16; i++) {
				WordTile tile = (WordTile) wordContainer.getChildAt(i);
				if (i >= tileKeys.size()) {
					tile.setVisibility(View.INVISIBLE);
					continue;
				}

				String key = tileKeys.get(i);
				IWord word = wordByKey.get(key);

				// tag_first holds the IWord used by isMatch and for audio; tag_third holds the
				// key, whose "word:" prefix decides between word text and translation and whether
				// a tap plays sound.
				tile.setTag(R.id.tag_first, word);
				tile.setTag(R.id.tag_second, word.getWord());
				tile.setTag(R.id.tag_third, key);

				tile.setVisibility(View.VISIBLE);

				if (key.indexOf("word:") != -1) {
					tile.setText(word.getWord());
				} else {
					tile.setTranslation(word.getTranslation());
				}
			}

			return;
		}

		// sqrt(16) gives 4 columns. Each tile is 90% of the screen width over 4, e.g. 1080 px →
		// 972 / 4 = 243 px, placed at column*size, row*size.
		int countRow = (int) Math.sqrt((double) fieldSize);

		int size = (int) ((double) (AppInfo.getScreenWidth()) * 0.9 / (double) countRow);

		int top = 0;

		for (int i = 0; i < fieldSize; i++) {
			// Starts a new row every countRow tiles: indices 4, 8 and 12 move down one row.
			if (i % countRow == 0 && i != 0) {
				top++;
			}

			int left = i % countRow;

			WordTile tile = new WordTile(this);
			tile.setOnClickListener(tileClickListener);

			ViewUtils.setFrameMargins(tile, size, size, size * left, size * top, 0, 0);

			wordContainer.addView(tile);

			if (i >= tileKeys.size()) {
				tile.setVisibility(View.INVISIBLE);
				continue;
			}

			String key = tileKeys.get(i);
			IWord word = wordByKey.get(key);

			tile.setTag(R.id.tag_first, word);
			tile.setTag(R.id.tag_second, word.getWord());
			tile.setTag(R.id.tag_third, key);

			tile.setVisibility(View.VISIBLE);

			if (key.indexOf("word:") != -1) {
				tile.setText(word.getWord());
			} else {
				tile.setTranslation(word.getTranslation());
			}
		}
	}

	/**
	 * checkPointIndex was already advanced in checkSelectedPair, so this loads the next
	 * checkpoint's words and time.
	 */
	private void nextCheckPoint() {

		buildBoard(true);
		resetRound();
	}

	/**
	 * Reuses the current tileKeys and checkpoint time; buildBoard still rewrites every tile's tags
	 * and text.
	 */
	private void retryCheckPoint() {
		buildBoard(false);
		resetRound();
	}

	/**
	 * 牌的点击回调
	 */
	private View.OnClickListener tileClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Taps on type-2 tiles are ignored entirely, with no sound and no change to the
			// selection.
			if (((WordTile) v).getType() == 2) {
				return;
			}

			SoundPoolMgr.getInstance().playTapRightSnd();
			// 只有单词才有声音
			if (v.getTag(R.id.tag_third) != null && v.getTag(R.id.tag_third).toString().indexOf("word:") != -1) {
				IWord mWord = (IWord) v.getTag(R.id.tag_first);
				String path = BaseLessonType.audioPath(mWord.getId());
				File mFile = new File(path);

				// When the cached audio file is missing, the path and sound URL are passed to
				// SoundUtils.loadIWordRes instead of playing anything on this tap.
				if (!mFile.exists()) {
					SoundUtils.loadIWordRes(path, mWord.getSoundUrl(), null);
				} else {
					MediaPlayerMgr.getInstance().playMp(path);
				}
			}

			if (firstTile == null) {
				firstTile = (WordTile) v;
				firstTile.setSelected(true);
				return;
			}

			// Tapping the selected tile again deselects it.
			if (firstTile.equals(v)) {
				firstTile.setSelected(false);
				firstTile = null;
				return;
			}

			// A tile of the same type replaces the current selection, so a pair always has two
			// different types when isMatch runs.
			if (firstTile.getType() == ((WordTile) v).getType()) {
				firstTile.setSelected(false);
				firstTile = (WordTile) v;
				firstTile.setSelected(true);
				return;
			}

			secondTile = (WordTile) v;
			secondTile.setSelected(true);
			checkSelectedPair();
		}
	};

	private void markMatched(WordTile... tiles) {
		for (WordTile tile : tiles) {
			tile.markMatched();
		}

		SoundPoolMgr.getInstance().playRightSnd();
		// Matches made after time ran out (stage 2) add no score.
		if (stage != 2) {
			score += scorePerMatch;
			scoreText.setText("" + score);
		}
	}

	private void markWrong(WordTile... tiles) {
		for (WordTile tile : tiles) {
			tile.playShadowFade();
		}
		SoundPoolMgr.getInstance().playWrongSnd();
	}

	private void finishGame() {
		stage = 1;
		stopTimers();
	}

	private void startCountDown(int seconds) {
		if (!timeUp) {
			releaseTimers();
			// The interval is seconds*10 ms, about 100 ticks per run; e.g. 20 s gives a 20000 ms
			// countdown ticking every 200 ms.
			countDownTimer = new CountDownTicker(seconds * 1000, seconds * 10);
			timeBar.setProgress(seconds / totalSeconds * timeBar.getMax());
			countDownTimer.start();
		} else {
			stage = 2;
		}

		// The second ticker's first run fires at once and decrements, so "20s" is replaced by
		// "19s" almost immediately.
		timerText.setText(seconds + "s");

		// Kept so onPause/onResume can restart from the seconds left.
		remainingSeconds = seconds;

		tickTimer = new Timer();
		tickTimer.schedule(new SecondTicker(), 0, 1000);
	}

	
	/**
	 * Cancels without nulling. A cancelled java.util.Timer cannot be scheduled again, which is why
	 * startCountDown always creates a new one.
	 */
	private void stopTimers() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}

		if (tickTimer != null) {
			tickTimer.cancel();
		}
	}
	
	private void releaseTimers() {
		stopTimers();
		countDownTimer = null;
		tickTimer = null;
	}

	class CountDownTicker extends CountDownTimer {

		public CountDownTicker(long futureMS, long intervalMS) {
			super(futureMS, intervalMS);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Progress is milliseconds left over 180, e.g. 9000 ms → 50.
			timeBar.setProgress((int) (millisUntilFinished / 180));
		}

		@Override
		public void onFinish() {
			if (timeBar != null) {
				timeBar.setProgress(0);
			}

			stopTimers();
			showFailDialog();
		}
	}

	/**
	 * Runs on the Timer's background thread and changes remainingSeconds and timeUp there; only
	 * the text update goes through timerHandler. When it reaches zero, the next run goes to -1,
	 * sets timeUp and resets to 0, then adds 1, so the display shows "1s" in red and counts up.
	 */
	class SecondTicker extends TimerTask {

		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 0;
			if (!timeUp && --remainingSeconds < 0) {
				timeUp = true;
				remainingSeconds = 0;
			}

			if (timeUp) {
				remainingSeconds++;
				msg.what = 1;
			}

			timerHandler.sendMessage(msg);
		}
	}

	/**
	 * Created with the no-argument constructor, so it binds to the looper of the thread that
	 * constructs the activity. A what of 1 marks overtime (red text); anything else is gray.
	 */
	private Handler timerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if(msg.what == 1){
				timerText.setTextColor(Color.RED);
			} else {
				timerText.setTextColor(Color.GRAY);
			}

			timerText.setText(remainingSeconds + "s");
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		}
	}

	/**
	 * Created lazily and not cancelable, so only its submit button leads on, dismissing it and
	 * loading the next checkpoint. The isVisible check avoids showing it twice.
	 */
	private void showSuccessDialog() {
		stopTimers();
		if(successDialog == null) {
			successDialog = new DialogResultFragment(new DialogResultFragment.ResultListener() {
				
				@Override
				public void onSubmitted(int id) {
					if(successDialog != null) {
						successDialog.dismiss();
						successDialog = null;
						nextCheckPoint();
					}
				}
				
				@Override
				public void onCancelled() {
					
				}
			}, "闯关成功", "恭喜您获得" + rewards + "张兑换卷", getString(R.string.dialogLlkResultNext), 
					getString(R.string.dialogLlkResultCancel), -14235685, 0);
		}
		if(!successDialog.isVisible()) {
			successDialog.setCancelable(false);
			successDialog.show(getSupportFragmentManager());
		}
	}

	/**
	 * Reached both from CountDownTicker.onFinish and from clearing the board after time-up;
	 * submitting retries the same checkpoint.
	 */
	private void showFailDialog() {
		SoundPoolMgr.getInstance().playDingSnd();
		if(failDialog == null) {
			failDialog = new DialogResultFragment(new DialogResultFragment.ResultListener() {
				
				@Override
				public void onSubmitted(int id) {
					if(failDialog != null) {
						failDialog.dismiss();
						failDialog = null;
						retryCheckPoint();
					}
				}
				
				@Override
				public void onCancelled() {
					
				}
			}, "闯关失败", getString(R.string.readLLKTimeout), getString(R.string.dialogLlkResultRestart), 
					getString(R.string.dialogLlkResultCancel), -4868683, 0);
		}
		if(!failDialog.isVisible()) {
			failDialog.setCancelable(false);
			failDialog.show(getSupportFragmentManager());
		}
	}

	/**
	 * classId becomes the "_mlevel" extra, the level key looked up in CacheWordLlk.
	 */
	public static void start(Context mContext, String classId) {
		Intent intent = new Intent(mContext, AtyWordLlk.class);
		intent.putExtra("_mlevel", classId);
		mContext.startActivity(intent);
	}
}
