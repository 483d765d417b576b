/*
 * Base fragment for one lesson page about a single word, running a small playback state machine
 * that reports to a LessonCallback. Subclasses build rootView, set ready once laid out, and
 * implement startPlayback. reset or resume put state at 1. After that, advance plays once and on
 * its next call reports the status, while submitAnswer reports a given answer at once.
 */
package com.norritia.norritia_kaoxue.view.read.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.appdata.SdCardCache;
import com.norritia.norritia_kaoxue.entity.server.read.IWord;
import com.norritia.norritia_kaoxue.support.utils.IOralEvalSDKMgr;
import com.norritia.norritia_kaoxue.support.utils.MediaPlayerMgr;
import com.norritia.norritia_kaoxue.support.utils.SoundPoolMgr;

import java.util.Set;

public abstract class BaseLessonType extends Fragment implements View.OnClickListener {
	protected View rootView;
	/**
	 * 0 before start, 1 running, 2 all stopped, 3 playback stopped, 10 view destroyed.
	 */
	protected int state = 0;
	protected boolean ready = false;
	protected int repeatCount = 0;
	protected int mode = MODE_SEQUENTIAL;
	// 0 marks the current word as learned
	private int status = 1;
	/**
	 * Set only by the two-argument constructor, so setStatus(0) needs that constructor.
	 */
	private Set<IWord> learnedWords;

	protected LessonCallback callback;
	protected IWord wd;

	public static int MODE_SEQUENTIAL = 0, MODE_MANUAL = 1;

	public void setMode(int mode) {
		this.mode = mode;
	}

	public interface LessonCallback {
		public void onLessonComplete();

		public void onAnswer(int answer);
	}

	public BaseLessonType() {
	}

	public BaseLessonType(IWord wd, LessonCallback callback) {
		this.callback = callback;
		this.wd = wd;
		learnedWords = ImageLoader.getInstance().getReadData()
				.getLearnedWords();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView must already be built by the subclass; every child of its old parent is removed
		// so it can be returned again.
		ViewGroup vgParent = (ViewGroup) rootView.getParent();
		if (vgParent != null) {
			vgParent.removeAllViewsInLayout();
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		state = 10;
	}

	public void reset() {
		state = 1;
		repeatCount = 0;
		advance();
	}

	public void stopPlayback() {
		state = 3;
		MediaPlayerMgr.getInstance().stopMp();
	}

	protected void advance() {
		if (!((state == 1) && ready))
			return;
		// Post-increment: with repeatCount 0 the first call plays and the second, seeing 1,
		// reports getStatus().
		if (repeatCount++ >= 1) {
			reportResult(null);
		} else {
			startPlayback();
		}
	}

	protected void submitAnswer(int userAnswer) {
		if (state == 1 && ready) {
			reportResult(userAnswer);
		}
	}

	private void reportResult(Integer res) {
		if (callback != null) {
			int currentResult = res != null ? res.intValue() : getStatus();
			callback.onAnswer(currentResult);
		}
	}

	public void stopAll() {
		state = 2;
		IOralEvalSDKMgr.getInstance().stop();
		MediaPlayerMgr.getInstance().stopMp();
		SoundPoolMgr.getInstance().stopSnd();
	}

	public void resume() {
		// Restarts playback without touching repeatCount; state 3 blocks it, so after stopPlayback
		// only reset restarts.
		if (state != 1 && ready && state != 3) {
			state = 1;
			startPlayback();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
	}

	public boolean isActive() {
		return state < 10;
	}

	public abstract void onComplete();

	protected abstract void startPlayback();

	protected void setStatus(int status) {
		this.status = status;

		// onLessonComplete fires only when the word first enters the learned set; a word already
		// there returns early.
		if (status == 0) {
			if (learnedWords.contains(wd)) {
				return;
			} else {
				learnedWords.add(wd);
			}

		}

		if (callback != null && status == 0) {
			callback.onLessonComplete();
		}
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Audio paths have no extension, while the image path for the same id adds .jpg.
	 */
	public static String audioPath(Long id) {
		return SdCardCache.getWordDir() + id + "";
	}

	public static String imagePath(Long id) {
		return SdCardCache.getWordDir() + id + ".jpg";
	}
}
