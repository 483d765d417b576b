/*
 * Builds one group of questions: a tip, one QuestionFBK per question and optional media picked by
 * the URL's suffix. Images load through Glide, while MP4 and MP3 play in a VideoView with a
 * MediaController. The host must call onResume and onPause, which toggle active. Controllers are
 * shown only when the group is active and media has been prepared, and pausing stops playback.
 */
package com.norritia.norritia_kaoxue.view.fbk.component;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.entity.server.fbk.QuestionDTO;
import com.norritia.norritia_kaoxue.entity.server.fbk.QuestionGroupDTO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QuestionGroupFBK extends LinearLayout {

	/**
	 * False until onResume, so media prepared before the host resumes does not show its
	 * controller.
	 */
	private boolean active;
	private List<VideoView> videoViews;
	private List<MediaController> controllers;
	/**
	 * One flag for all media views, set by whichever one prepares first.
	 */
	private boolean prepared;

	public QuestionGroupFBK(Context context, QuestionGroupDTO data, boolean isForAnalyze) {
		super(context);

		this.videoViews = new ArrayList<VideoView>();
		this.controllers = new ArrayList<MediaController>();
		active = false;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.fbk_question_group_component, this);
		TextView tip = (TextView) view.findViewById(R.id.txt);
		tip.setText(data.getTip());

		LinearLayout questions = (LinearLayout) view.findViewById(R.id.ll);
		for (QuestionDTO questionDto : data.getQuestionDtos()) {
			QuestionFBK question = new QuestionFBK(context, questionDto, isForAnalyze);
			questions.addView(question);
		}

		// With no URL the lists stay empty, so onResume and onPause do nothing.
		if (TextUtils.isEmpty(data.getUrl())) {
			return;
		}

		// The suffix match ignores case, so ".jpg" and ".Png" also count. Any other suffix shows
		// no media.
		if (data.getUrl().toUpperCase().endsWith(".JPG") || data.getUrl().toUpperCase().endsWith(".PNG")) {
			ImageView img = (ImageView) view.findViewById(R.id.img);
			Glide.with(context).load(data.getUrl()).into(img);
			img.setVisibility(View.VISIBLE);
		}

		if (data.getUrl().toUpperCase().endsWith(".MP4")) {
			view.findViewById(R.id.fl1).setVisibility(View.VISIBLE);
			VideoView vv1 = (VideoView) view.findViewById(R.id.vv1);
			final View label = view.findViewById(R.id.txt1);

			vv1.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					// If this fires before onResume, showControllers does nothing and the
					// controller appears at the next onResume.
					prepared = true;
					showControllers();
					label.setVisibility(View.GONE);
				}
			});

			MediaController mc = new MediaController(context);
			vv1.setMediaController(mc);

			// prefer the local file when it has been downloaded
			if (data.getFilePath() != null) {
				vv1.setVideoPath(data.getFilePath());
			} else {
				vv1.setVideoURI(Uri.parse(data.getUrl()));
			}

			vv1.requestFocus();
			videoViews.add(vv1);
			controllers.add(mc);
		}
		// Audio uses the second container and its own VideoView for playback, with the same
		// prepare and controller handling as video.
		if (data.getUrl().toUpperCase().endsWith(".MP3")) {
			view.findViewById(R.id.fl2).setVisibility(View.VISIBLE);
			VideoView vv2 = (VideoView) view.findViewById(R.id.vv2);
			final View label = view.findViewById(R.id.txt2);

			vv2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					prepared = true;
					showControllers();
					label.setVisibility(View.GONE);
				}
			});
			MediaController mc = new MediaController(context);
			vv2.setMediaController(mc);

			// The local path wins whenever it is non-null, even if it is empty.
			if (data.getFilePath() != null) {
				vv2.setVideoPath(data.getFilePath());
			} else {
				vv2.setVideoURI(Uri.parse(data.getUrl()));
			}

			vv2.requestFocus();
			videoViews.add(vv2);
			controllers.add(mc);
		}
	}

	public void onResume() {
		active = true;
		showControllers();
	}

	public void onPause() {
		active = false;
		hideControllers();
	}

	private void showControllers() {
		if (active) {
			Iterator<MediaController> it = controllers.iterator();
			while (it.hasNext()) {
				MediaController mediaController = (MediaController) it.next();
				if (prepared) {
					mediaController.show();
				}
			}
		}
	}

	private void hideControllers() {
		// Pauses every view before hiding its controller, and leaves prepared set so that a later
		// onResume shows the controllers again.
		Iterator<VideoView> videoViews = this.videoViews.iterator();
		while (videoViews.hasNext()) {
			VideoView videoView = (VideoView) videoViews.next();
			videoView.pause();
		}
		Iterator<MediaController> it = controllers.iterator();
		while (it.hasNext()) {
			MediaController mediaController = (MediaController) it.next();
			mediaController.hide();

		}
	}

}
