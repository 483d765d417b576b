/*
 * Lesson page that shows a word with its mnemonic and a square picture and plays the word's audio.
 * A pre-draw listener waits until the containers have real sizes, then adds the picture sized to
 * the free space, sets ready and, in sequential mode, calls advance. startPlayback fades in the
 * option view and plays audio. Tapping that view calls advance in sequential mode, so the second
 * tap reports the status, or submits answer 2 in manual mode. Images are recycled when the view is
 * destroyed.
 */
package com.norritia.norritia_kaoxue.view.read.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.entity.lesson.GlobalResTypes;
import com.norritia.norritia_kaoxue.entity.server.read.IWord;
import com.norritia.norritia_kaoxue.support.utils.DensityUtils;
import com.norritia.norritia_kaoxue.support.utils.MediaPlayerMgr;
import com.norritia.norritia_kaoxue.view.lesson.component.OptionImg;
import com.norritia.norritia_kaoxue.view.read.AtyReadLesson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ReadLessonType01 extends BaseLessonType {
	private TextView questionTop;
	private TextView mnemonicText;
	private LinearLayout imgsContainer;
	private LinearLayout bottomContainer;
	private RelativeLayout questionContainer;
	private TextView optionsView;

	private List<OptionImg> optionImgs;

	/**
	 * Horizontal margin in pixels, replaced with 10dp converted in onCreateView.
	 */
	private int imgSize = 10;
	public static Set<String> visitedKeys = new HashSet<String>();
	static {
		visitedKeys.add("");
	}

	public ReadLessonType01() {

	}

	@SuppressLint("ValidFragment")
	public ReadLessonType01(IWord wd, LessonCallback callback) {
		super(wd, callback);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Re-created by the system, it has no word: it takes itself out, and the lesson builds its pages again.
		if (wd == null) {
			getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
			return null;
		}
		// Cleared so a rebuilt view measures and adds its picture again.
		ready = false;
		optionImgs = new ArrayList<OptionImg>();
		rootView = inflater.inflate(R.layout.read_lesson_01,
				(ViewGroup) getActivity().findViewById(R.id.vp), false);
		imgsContainer = (LinearLayout) rootView
				.findViewById(R.id.llImgsContainer);
		bottomContainer = (LinearLayout) rootView
				.findViewById(R.id.llLessonQuestionBottom);
		questionContainer = (RelativeLayout) rootView
				.findViewById(R.id.rlQuestionTop);
		questionTop = (TextView) rootView.findViewById(R.id.txtQuestionTop);
		mnemonicText = (TextView) rootView.findViewById(R.id.txtQuestionTop1);
		playButton = (ImageView) rootView.findViewById(R.id.imgQuestionTopPlay);
		mnemonicText.setVisibility(View.VISIBLE);

		imgSize = DensityUtils.dip2px(getActivity(), 10);
		imgsContainer.setGravity(Gravity.CENTER);
		imgsContainer.setPadding(0, 0, 0, 0);

		initQuestion();

		rootView.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						// Waits while any visible container is unmeasured; once ready is set the
						// listener stays attached but does nothing, and returning true lets each
						// frame draw.
						if (ready
								|| imgsContainer.getMeasuredWidth() <= 0
								|| rootView.getMeasuredHeight() <= 0
								|| (questionContainer.getVisibility() != View.GONE && questionContainer
										.getMeasuredHeight() <= 0)
								|| (bottomContainer.getVisibility() != View.GONE && bottomContainer
										.getMeasuredWidth() <= 0)) {
							return true;
						}
						ready = true;
						// The picture gets the height left between the question and bottom
						// containers.
						addOptionImage(
								imgsContainer.getMeasuredWidth(),
								rootView.getMeasuredHeight()
										- questionContainer
												.getMeasuredHeight()
										- bottomContainer.getMeasuredHeight());
						// advance plays only when state is already 1 from reset or resume;
						// otherwise nothing starts here.
						if (mode == MODE_SEQUENTIAL) {
							advance();
						}
						return true;
					}
				});
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Runs after the base sets state 10; the list is nulled, so a second call does nothing.
		recycleImages();
	}

	private void recycleImages() {
		if (optionImgs != null) {
			for (OptionImg img : optionImgs) {
				img.recycle();
			}
			optionImgs.clear();
			optionImgs = null;
		}
	}

	private MediaPlayerMgr.OnCompletionListener completionListener = new MediaPlayerMgr.OnCompletionListener() {
		@Override
		public void onCompletion() {
		}
	};
	private ImageView playButton;
	private View.OnClickListener optionClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Ignores taps once detached or while the lesson activity reports busy.
			if (getActivity() == null
					|| ((AtyReadLesson) getActivity()).isBusy())
				return;
			switch (v.getId()) {
			case R.id.rlOptions01:
				if (ReadLessonType01.this.mode == MODE_SEQUENTIAL) {
					advance();
				} else if (ReadLessonType01.this.mode == MODE_MANUAL) {
					submitAnswer(2);
				}
				break;
			default:
				break;
			}
		}

	};

	private void initQuestion() {
		optionsView = (TextView) rootView.findViewById(R.id.rlOptions01);

		optionsView.setOnClickListener(optionClickListener);

		String mnemonic = !TextUtils.isEmpty(wd.getMnemonics()) ? wd
				.getMnemonics() : "";

		questionTop.setText(wd.getWord());
		mnemonicText.setText(mnemonic);
		playButton.setOnClickListener(this);
		questionContainer.setVisibility(View.VISIBLE);
		// Kept invisible, so it takes no taps, until startPlayback fades it in.
		optionsView.setVisibility(View.INVISIBLE);
		bottomContainer.setVisibility(View.VISIBLE);
	}

	private void showOptions() {
		optionsView.setVisibility(View.VISIBLE);
		Animation animation = new AlphaAnimation(0, 1);
		animation.setDuration(500);
		animation.setFillAfter(true);
		optionsView.clearAnimation();
		optionsView.startAnimation(animation);
	}

	private void hideOptions() {
		optionsView.clearAnimation();
		if (optionsView.getVisibility() == View.VISIBLE) {
			optionsView.setVisibility(View.INVISIBLE);
		}
	}

	private void addOptionImage(int imgWidth, int imgHeight) {
		// Square side: width less both margins, capped by the free height. With width 720, imgSize
		// 30 and height 500, w = 660 is capped to 500.
		int w = imgWidth - imgSize * 2;
		if (w > imgHeight) {
			w = imgHeight;
		}

		String path = imagePath(wd.getId());
		Bitmap bmp = GlobalResTypes.getInstance().getLessonBitmap(path);
		OptionImg optionImg = new OptionImg(getActivity(),
				R.drawable.bg_head, bmp, w, w);
		optionImgs.add(optionImg);
		// Without a cached bitmap the view starts empty and is filled by the uncached load.
		if (null == bmp) {
			GlobalResTypes.getInstance().displayLessonBitmapNoCache(path,
					optionImg);
		}
		imgsContainer.addView(optionImg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgQuestionTopPlay:
		case R.id.imgQuestionBottomPlay:

			// Replays the audio on demand without touching state or repeatCount.
			MediaPlayerMgr.getInstance().playMp(audioPath(wd.getId()),
					completionListener);
			break;

		default:
			break;
		}
	}

	@Override
	protected void startPlayback() {
		hideOptions();
		// Hiding first clears any running fade so it restarts from transparent; fill-after keeps
		// the view opaque after 500 ms.
		showOptions();
		MediaPlayerMgr.getInstance().playMp(audioPath(wd.getId()),
				completionListener);
	}

	@Override
	public void stopPlayback() {
		super.stopPlayback();
		// The base has set state 3, so resume will not restart playback; only reset does.
		hideOptions();
		MediaPlayerMgr.getInstance().stopMp();
	}

	@Override
	public void onComplete() {
		if (!isActive())
			return;
	}

}
