/*
 * Shows one word with its audio and a column of translation options, and checks the learner's tap
 * against the word's own translation. The option container is filled by buildOptions once it is
 * first measured, and advance() then starts the page. startPlayback plays the word and, when
 * speech is on, passes it to oral evaluation. A tap is judged in optionClickListener, which locks
 * the options and calls onCorrectAnswer or onWrongAnswer. Each of those queues a ResultPlayer on
 * the shared handler; it replays the word a second later, and completionListener then advances or
 * submits, while onComplete re-arms the options and clearViews tears them down.
 */
package com.norritia.norritia_kaoxue.view.read.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.read.IWord;
import com.norritia.norritia_kaoxue.support.utils.DensityUtils;
import com.norritia.norritia_kaoxue.support.utils.IOralEvalSDKMgr;
import com.norritia.norritia_kaoxue.support.utils.MediaPlayerMgr;
import com.norritia.norritia_kaoxue.support.utils.MediaPlayerMgr.OnCompletionListener;
import com.norritia.norritia_kaoxue.support.utils.SoundPoolMgr;
import com.norritia.norritia_kaoxue.support.utils.ViewUtils;
import com.norritia.norritia_kaoxue.view.lesson.component.OptionTxt;
import com.norritia.norritia_kaoxue.view.read.AtyReadLessonTOEFL;
import com.norritia.norritia_kaoxue.view.read.AtyReadLessonTOEFL.ReadLessonItem;

import cn.gardario.oraleval.sdk.IOralEvalSDK;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 看单词时，选择正确的中文字义（全部选择后自动播放下个）
 */
public class ReadLessonType04 extends BaseLessonType implements OnItemClickListener{
	private TextView questionTextView;
	private ImageView playButton;
	private List<OptionTxt> optionViews;
	private List<String> expectedAnswers;
	private int optionMargin = 10;
	private LinearLayout optionContainer;
	private final long delayMillis = 1000;
	/**
	 * At most one delayed result replay is queued at a time; schedulePending replaces it and
	 * cancelPending takes it off the handler.
	 */
	private ResultPlayer pendingResult;
	/**
	 * Runs after ResultPlayer replays the word: advanceAfterPlay, set from the result, picks
	 * advance() for a right answer and submitAnswer(0) for a wrong one, and nothing happens once
	 * the page is inactive.
	 */
	private OnCompletionListener completionListener = new OnCompletionListener() {
		@Override
		public void onCompletion() {
			if (ReadLessonType04.this.isActive()) {
				if (ReadLessonType04.this.advanceAfterPlay) {
					ReadLessonType04.this.advance();
				} else {
					ReadLessonType04.this.submitAnswer(0);
				}
			}
		}
	};
	/**
	 * Made during construction, so it posts to the thread that built the fragment; the delayed
	 * result replay and the evaluation score both run through it.
	 */
	private Handler handler = new Handler();
	/**
	 * Index in expectedAnswers of the text the next correct tap must match; onComplete and
	 * clearViews set it back to 0.
	 */
	private int answerIndex = 0;
	private boolean advanceAfterPlay = false;
	private OnClickListener optionClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Taps are ignored while the activity is gone or its pager is still sliding, so a
			// swipe in progress cannot answer the page.
			if(getActivity() == null || ((AtyReadLessonTOEFL)getActivity()).isViewPagerMoving()) {
				return;
			}
			// The tag holds the option's translation, set in createOption; both sides are
			// upper-cased with the default locale, so the match ignores case.
			String option = (String) v.getTag();
			if (expectedAnswers.get(answerIndex).toUpperCase(Locale.getDefault())
					.equals(option.toUpperCase(Locale.getDefault()))) {
				// buildOptions stores a single expected answer, so a first correct tap lands here:
				// every option loses its listener and all but the tapped one fade.
				if (answerIndex + 1 >= expectedAnswers.size()) {
					for (OptionTxt optionTxt : optionViews) {
						optionTxt.setOnClickListener(null);
						if (optionTxt.equals(v)) {
							continue;
						}
						optionTxt.fade();
					}
					ReadLessonType04.this.onCorrectAnswer();
				} else {
					answerIndex++;
					SoundPoolMgr.getInstance().playTapRightSnd();
				}
			}else {
				// A wrong tap locks every option until onComplete gives the listeners back.
				for (OptionTxt optionTxt : optionViews) {
					optionTxt.setOnClickListener(null);
				}
				wrongWords.add(wd);
				// With one expected answer the page fails at once; otherwise only the wrong-tap
				// sound plays.
				if (expectedAnswers.size() == 1) {
					advanceAfterPlay = false;
					ReadLessonType04.this.onWrongAnswer();
				}else{
					SoundPoolMgr.getInstance().playTapWrongSnd();
				}
			}
		}
	};
	/**
	 * Both word constructors take this from the cache's review-word set; the no-argument
	 * constructor leaves it null.
	 */
	private Set<IWord> wrongWords;

	@SuppressLint("ValidFragment")
	public ReadLessonType04(ReadLessonItem word, LessonCallback callback) {
		super(word, callback);
		wrongWords = ImageLoader.getInstance().getCache().getReviewWords();
	}

	// 候选词
	private Set<IWord> candidateWords;
	@SuppressLint("ValidFragment")
	public ReadLessonType04(ReadLessonItem word, LessonCallback callback,Set<IWord> candidateWords) {
		super(word, callback);
		wrongWords = ImageLoader.getInstance().getCache().getReviewWords();
		this.candidateWords = candidateWords;
	}

	public ReadLessonType04() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Re-created by the system, it has no word: it takes itself out, and the lesson builds its pages again.
		if (wd == null) {
			getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
			return null;
		}
		// Cleared so that the pre-draw listener below builds the options only once for this view.
		ready = false;
		expectedAnswers = new ArrayList<String>();
		optionViews = new ArrayList<OptionTxt>();
		// attachToRoot is false, so the pager view only supplies layout parameters and the
		// inflated view is not added to it here.
		rootView = inflater.inflate(R.layout.read_lesson_04, (ViewGroup) getActivity().findViewById(R.id.vp), false);
		optionContainer = (LinearLayout) rootView.findViewById(R.id.llImgsContainer);
		optionMargin = DensityUtils.dip2px(getActivity(), 10.0F);
		optionContainer.setGravity(Gravity.CENTER);
		optionContainer.setPadding(0, 0, 0, 0);
		bindQuestionViews();
		// Option sizes come from the container, so building waits for a pre-draw with a non-zero
		// measured size; the listener stays registered but does nothing once ready is set, and
		// returning true lets every frame draw.
		optionContainer.getViewTreeObserver().addOnPreDrawListener(new OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if ((!ready) && (optionContainer.getMeasuredWidth() > 0) && (optionContainer.getMeasuredHeight() > 0)) {
					ready = true;
					ReadLessonType04.this.refreshOptions(optionContainer.getMeasuredWidth(),
							optionContainer.getMeasuredHeight());
					// advance() runs only after the options exist, so the page never starts with
					// an empty list.
					ReadLessonType04.this.advance();
				}
				return true;
			}
		});
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// onDestroy calls clearViews as well; its null check on optionViews makes a second call do
		// nothing.
		clearViews();
	}

	private void bindQuestionViews() {
		questionTextView = (TextView) rootView.findViewById(R.id.txtQuestionTop);
		playButton = (ImageView) rootView.findViewById(R.id.imgQuestionTopPlay);
		questionTextView.setText(wd.getWord());
		questionTextView.setVisibility(View.VISIBLE);
		playButton.setOnClickListener(this);
		playButton.setVisibility(View.VISIBLE);
	}

	private void buildOptions(int optionWidth, int optionHeight) {
		expectedAnswers.clear();
		expectedAnswers.add(wd.getTranslation2());
		Set<IWord> others = new HashSet<IWord>();

		IWord[] wList;
		if (candidateWords != null && candidateWords.size() == 4) {// 指定候选词，分发有哪些
			IWord[] wListTmp = new IWord[4];
			wListTmp = candidateWords.toArray(wListTmp);
		}

		// The candidate words, when given, are the whole pool; otherwise the cache's new words are
		// used.
		if (candidateWords != null) {
			wList = new IWord[candidateWords.size()];
			wList = candidateWords.toArray(wList);
		} else {
			wList = new IWord[ImageLoader.getInstance().getCache().getNewWords().size()];
			wList = ImageLoader.getInstance().getCache().getNewWords().toArray(wList);
		}

		// A pool of fewer than four words is replaced outright by the read result's core words, if
		// that result exists.
		if(wList.length < 4  && ImageLoader.getInstance().getCache().getReadResult()!=null ){//前面数据少 开始新增
			wList = new IWord[ImageLoader.getInstance().getCache().getReadResult().getCoreWords().size()];
			wList = ImageLoader.getInstance().getCache().getReadResult().getCoreWords().toArray(wList) ;
		}

		// Seeding with wd keeps the right answer among the options; the loop then fills to four
		// words or to the pool length, whichever is smaller, so a pool of three words gives three
		// options even without wd in it.
		others.add(wd);
		Long time=System.currentTimeMillis();
		while (others.size() != 4 && others.size() < wList .length) {
			// The one-second limit ends the loop when random draws keep landing on wd's id or on
			// words already chosen.
			if(System.currentTimeMillis()-time>1000){
				break;
			}
			int i = (int) (Math.random() * wList .length);
			if (!wd.getId().equals(wList [i].getId())) {
				others.add(wList [i] );
			}
		}
		// HashSet iteration order, not draw order, decides where the right answer appears in the
		// list.
		IWord[] optionWords = others.toArray(new IWord[others.size()]);
		// 200 px stay free at the bottom and the rest is split in four, less 20 px each: a
		// measured height of 1000 gives 800 / 4 - 20 = 180 px per option, even with fewer than
		// four options.
		int currentShowHeight = optionHeight-200;//扣除底部预留高度
		for (int i = 0; i < optionWords.length; i++) {
			optionContainer.addView(createOption(optionWords[i].getTranslation2(), optionWidth, currentShowHeight / 4 - 20, 0, 20));
		}
	}

	private OptionTxt createOption(String option, int width, int height, int left, int right) {
		return createOption(option, width, height, left, right, null);
	}

	private OptionTxt createOption(String option, int width, int height, int left, int right, String explain) {
		// Every option is recorded in optionViews so the tap handler, onComplete and clearViews
		// can reach all of them.
		OptionTxt tvOption = new OptionTxt(getActivity(), option, width, explain, completionListener);
		tvOption.setOnClickListener(optionClickListener);
		tvOption.setTag(option);
		tvOption.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams layoutParams = ViewUtils.setLinearMargins(tvOption, width, height, left, right, 0, 0);
		tvOption.setLayoutParams(layoutParams);
		this.optionViews.add(tvOption);
		return tvOption;
	}

	private void prepareQuestion() {
	}

	private void releaseExtras() {
	}

	private void refreshOptions(int optionWidth, int optionHeight) {
		buildOptions(optionWidth, optionHeight);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The word is replayed with no completion listener, so this button never starts evaluation
		// or advancing.
		case R.id.imgQuestionTopPlay:
			MediaPlayerMgr.getInstance().playMp(audioPath(wd.getId()), null);
			break;
		default:
			break;
		}
	}

	@Override
	protected void startPlayback() {
		// Clearing the flag keeps an earlier right result from advancing the page; the read-aloud
		// step follows once the word finishes.
		advanceAfterPlay = false;
		prepareQuestion();
		MediaPlayerMgr.getInstance().playMp(audioPath(wd.getId()), readAloudListener);
	}

	/**
	 * With speech on, the learner reads the word aloud after hearing it; a score under the speech
	 * accuracy puts the word among the words to review.
	 */
	private OnCompletionListener readAloudListener = new OnCompletionListener() {
		@Override
		public void onCompletion() {
			// Nothing is evaluated when the page is inactive, detached or speech is off in the
			// session.
			if (!isActive() || getActivity() == null || !ImageLoader.getInstance().getSession().isSpeechEnabled()) {
				return;
			}
			IOralEvalSDKMgr.getInstance().start(getActivity(), wd.getWord(), new IOralEvalSDK.ICallback() {
				public void onStart(IOralEvalSDK evalSDK) {
				}

				public void onAudioData(IOralEvalSDK evalSDK, byte[] buffer, int start, int end) {
				}

				public void onVolume(IOralEvalSDK evalSDK, int volume) {
				}

				// the SDK hands its stop reason on as the last argument; the score is in the server's result
				public void onStop(IOralEvalSDK evalSDK, final String text, boolean mp3Audio, String phonemes, int stopReason) {
					// The score is handled on the handler's thread; text that is not JSON or lacks
					// a score counts as 0.
					handler.post(new Runnable() {
						public void run() {
							int score = 0;
							try {
								score = new JSONObject(text).getInt("score");
							} catch (Exception e) {
							}
							if (score < ImageLoader.getInstance().getSession().getSpeechAccuracy2()) {
								wrongWords.add(wd);
							}
						}
					});
				}

				public void onError(IOralEvalSDK evalSDK, IOralEvalSDK.Error error, IOralEvalSDK.OfflineSDKPreparationError offlineError) {
				}
			});
		}
	};

	@Override
	public void stopPlayback() {
		// Stops evaluation, any queued result replay and the player, so no listener fires for a
		// page that is no longer shown.
		super.stopPlayback();
		IOralEvalSDKMgr.getInstance().stop();
		cancelPending();
		releaseExtras();
		MediaPlayerMgr.getInstance().stopMp();
	}

	@Override
	public void onComplete() {
		// Prepares another attempt: tap state is reset, a queued replay is dropped, and every
		// option gets its click listener back and is reset.
		if (isActive()) {
			answerIndex = 0;
			advanceAfterPlay = false;
			cancelPending();
			if(optionViews!=null){
				for (OptionTxt optionTxt : optionViews) {
					optionTxt.setOnClickListener(optionClickListener);
					optionTxt.reset();
				}
			}
		}
	}

	private void clearViews() {
		cancelPending();
		if(optionViews!=null){
			for (OptionTxt optionTxt : optionViews) {
			optionTxt.release();
			}
			optionViews.clear();
			optionViews = null;
		}
		// Both lists stay null until the next onCreateView creates them again.
		expectedAnswers = null;
		answerIndex = 0;
		advanceAfterPlay = false;
	}

	/**
	 * Only removes the callback; the reference remains until schedulePending overwrites it.
	 */
	private void cancelPending() {
		if (pendingResult != null) {
			handler.removeCallbacks(pendingResult);
		}
	}

	public void schedulePending(ResultPlayer pending) {
		if (pendingResult != null) {
			handler.removeCallbacks(pendingResult);
		}
		pendingResult = pending;
		// A new result replaces the old one, so two quick results cannot both replay the word.
		handler.postDelayed(pendingResult, delayMillis);
	}

	private void onCorrectAnswer() {
		MediaPlayerMgr.getInstance().stopMp();
		setStatus(1);
		SoundPoolMgr.getInstance().playRightSnd();
		((AtyReadLessonTOEFL) getActivity()).markCorrect();
		// Set again by ResultPlayer; a second later the replay ends in advance() through
		// completionListener.
		advanceAfterPlay = true;
		schedulePending(new ResultPlayer(true));
	}

	private void onWrongAnswer() {
		// The wrong word is also put straight into the cache's review words before the result is
		// shown.
		ImageLoader.getInstance().getCache().getReviewWords().add(wd);
		MediaPlayerMgr.getInstance().stopMp();
		setStatus(0);
		((AtyReadLessonTOEFL) getActivity()).markWrong();
		SoundPoolMgr.getInstance().playWrongSnd();
		schedulePending(new ResultPlayer(false));
	}

	/**
	 * Only posted to the handler and never started in this class, so run() executes on the
	 * handler's thread rather than on a new thread.
	 */
	private class ResultPlayer extends Thread {

		private boolean correct = false;

		public ResultPlayer(boolean correct) {
			this.correct = correct;
		}

		@Override
		public void run() {
			if (ReadLessonType04.this.isActive()) {
				try {
					// Dropped when the page is no longer active; otherwise the flag decides what
					// completionListener does when the replay ends.
					ReadLessonType04.this.advanceAfterPlay = this.correct;
					MediaPlayerMgr.getInstance().playMp(BaseLessonType.audioPath(ReadLessonType04.this.wd.getId()),
							ReadLessonType04.this.completionListener);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		clearViews();
	}
}
