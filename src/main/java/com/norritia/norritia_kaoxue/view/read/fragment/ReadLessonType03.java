/*
 * Fills one lesson pager page from the word passed to the constructor and plays that word's audio,
 * either from the play button or through startPlayback. Only the startPlayback sound can advance
 * the lesson by itself when it ends. A card that the system re-creates without a word removes
 * itself instead of drawing.
 */
package com.norritia.norritia_kaoxue.view.read.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.entity.lesson.GlobalResTypes;
import com.norritia.norritia_kaoxue.support.utils.MediaPlayerMgr;
import com.norritia.norritia_kaoxue.view.read.AtyReadLessonTOEFL;

/**
 * Word card: picture, word, phonogram, translation and mnemonic, with the word read out twice;
 * "next" moves on (in manual mode it answers the card as passed).
 */
public class ReadLessonType03 extends BaseLessonType {

	/**
	 * Advances only while the card is active and the lesson runs in MODE_SEQUENTIAL; in any other
	 * mode the card stays up when the sound ends.
	 */
	private MediaPlayerMgr.OnCompletionListener completionListener = new MediaPlayerMgr.OnCompletionListener() {
		@Override
		public void onCompletion() {
			if (isActive() && mode == MODE_SEQUENTIAL)
				advance();
		}
	};

	/**
	 * Used when the system re-creates the fragment, which leaves wd null; onCreateView handles
	 * that case.
	 */
	public ReadLessonType03() {
	}

	@SuppressLint("ValidFragment")
	public ReadLessonType03(AtyReadLessonTOEFL.ReadLessonItem word, LessonCallback callback) {
		super(word, callback);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Re-created by the system, it has no word: it takes itself out, and the lesson builds its pages again.
		if (wd == null) {
			getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
			return null;
		}
		// The pager is passed only for layout parameters; attachToRoot is false because the pager
		// adds the page itself.
		rootView = inflater.inflate(R.layout.read_lesson_03, (ViewGroup) getActivity().findViewById(R.id.vp), false);
		((TextView) rootView.findViewById(R.id.txtWordCard)).setText(wd.getWord());
		((TextView) rootView.findViewById(R.id.txtWordPhonogram)).setText(wd.getUsaPhonogram() != null ? wd.getUsaPhonogram() : "");
		((TextView) rootView.findViewById(R.id.txtWordTranslation)).setText(wd.getTranslation2());
		((TextView) rootView.findViewById(R.id.txtWordMnemonic)).setText(wd.getMnemonics() != null ? wd.getMnemonics() : "");
		ImageView image = (ImageView) rootView.findViewById(R.id.imgWordCard);
		// If there is no bitmap for the word's id, the image keeps its layout default.
		Bitmap bmp = GlobalResTypes.getInstance().getLessonBitmap(imagePath(wd.getId()));
		if (bmp != null)
			image.setImageBitmap(bmp);
		rootView.findViewById(R.id.imgQuestionTopPlay).setOnClickListener(this);
		rootView.findViewById(R.id.btnWordNext).setOnClickListener(this);
		ready = true;
		return rootView;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imgQuestionTopPlay) {
			MediaPlayerMgr.getInstance().playMp(audioPath(wd.getId()), null);
		} else if (v.getId() == R.id.btnWordNext) {
			// Ignored while detached or during a page turn, so a tap cannot answer while the pager
			// moves.
			if (getActivity() == null || ((AtyReadLessonTOEFL) getActivity()).isViewPagerMoving())
				return;
			MediaPlayerMgr.getInstance().stopMp();
			// Manual mode always submits the fixed value 2; other modes submit getStatus().
			if (mode == MODE_MANUAL)
				submitAnswer(2);
			else
				submitAnswer(getStatus());
		}
	}

	@Override
	protected void startPlayback() {
		// Only this path attaches completionListener; the play button passes null, so a replay
		// never advances the lesson.
		MediaPlayerMgr.getInstance().playMp(audioPath(wd.getId()), completionListener);
	}

	@Override
	public void onComplete() {
	}
}
