/*
 * Loads the quiz for the type2Id extra through CacheFBK, then shows one question group at a time:
 * the next button saves the answers and moves on, and on the last group it becomes submit, which
 * scores the quiz and sends the score. Answers are also saved on pause until a submit has
 * succeeded.
 */
package com.norritia.norritia_kaoxue.view.fbk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.dao.QuestionDao;
import com.norritia.norritia_kaoxue.entity.ICacheCallback;
import com.norritia.norritia_kaoxue.entity.cache.CacheFBK;
import com.norritia.norritia_kaoxue.entity.server.fbk.QuestionDTO;
import com.norritia.norritia_kaoxue.entity.server.fbk.QuestionGroupDTO;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;
import com.norritia.norritia_kaoxue.view.fbk.component.QuestionGroupFBK;

import java.util.List;

/**
 * 封闭课测验：逐组答题，最后一组后提交得分
 */
public class AtyFBK extends AbstractAppActivity implements View.OnClickListener {

	private String type2Id;
	private int page;
	private LinearLayout container;
	private QuestionGroupFBK groupView;
	private Button nextButton;
	/**
	 * Set once the server has accepted the submit; after that saveAnswers does nothing, so the
	 * pause caused by finish does not store the answers again.
	 */
	private boolean submitted;

	@Override
	protected void initData() {
		type2Id = getIntent().getStringExtra("type2Id");
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.aty_fbk);
		container = (LinearLayout) findViewById(R.id.llContainer);
		nextButton = (Button) findViewById(R.id.btnNext);
		nextButton.setOnClickListener(this);
		findViewById(R.id.btnBack).setOnClickListener(this);
	}

	@Override
	protected void initRequestData() {
		showLoading();
		CacheFBK.getInstance().reqQuestions(new Callback() {
			@Override
			public void onSuccess(Void v) {
				// Resumes at the cached page; a negative value such as -1 starts at 0.
				page = Math.max(0, CacheFBK.getInstance().getCurrentPage());
				((TextView) findViewById(R.id.txtTitle)).setText(CacheFBK.getInstance().getQuestions().getTitle());
				showPage();
			}
		}, type2Id);
	}

	private List<QuestionGroupDTO> groups() {
		return CacheFBK.getInstance().getQuestions().getQuestionGroupDtos();
	}

	private void showPage() {
		// The old group view is paused before it is removed; a page at or past the last group
		// leaves the container empty.
		if (groupView != null) {
			groupView.onPause();
		}
		container.removeAllViews();
		if (page >= groups().size()) {
			return;
		}
		groupView = new QuestionGroupFBK(this, groups().get(page), false);
		container.addView(groupView);
		nextButton.setText(page == groups().size() - 1 ? R.string.fbkSubmit : R.string.fbkNext);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
			finish();
		} else if (CacheFBK.getInstance().getQuestions() != null && page < groups().size() - 1) {
			saveAnswers();
			page++;
			showPage();
		} else if (CacheFBK.getInstance().getQuestions() != null) {
			submit();
		}
	}

	private void submit() {
		int right = 0, total = 0;
		for (QuestionGroupDTO group : groups()) {
			for (QuestionDTO q : group.getQuestionDtos()) {
				total++;
				if (q.isRight()) {
					right++;
				}
			}
		}
		// Whole percent, rounded down: 7 right of 9 gives 700 / 9 = 77; no questions gives 0
		// instead of a division by zero.
		final int score = total == 0 ? 0 : right * 100 / total;
		showLoading();
		CacheFBK.getInstance().submit(new Callback() {
			@Override
			public void onSuccess(Void v) {
				submitted = true;
				Toast.makeText(AtyFBK.this, getString(R.string.fbkScore, score), Toast.LENGTH_LONG).show();
				finish();
			}
		}, score, type2Id);
	}

	/** Keeps the answers given so far until the quiz is submitted. */
	private void saveAnswers() {
		if (submitted || CacheFBK.getInstance().getQuestions() == null) {
			return;
		}
		QuestionDao dao = new QuestionDao();
		// Every group is saved, not only the page shown, and only questions that have an answer,
		// under the login name and type2Id.
		for (QuestionGroupDTO group : groups()) {
			for (QuestionDTO q : group.getQuestionDtos()) {
				if (q.getUserAnswer() != null) {
					dao.saveQuestion(getBeans().getLoginName2(), type2Id, q);
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		saveAnswers();
		if (groupView != null) {
			groupView.onPause();
		}
	}

	/**
	 * Shared by both requests: onComplete hides the loading shown before each one, and onError
	 * shows the server error toast.
	 */
	private abstract class Callback implements ICacheCallback<Void> {
		@Override
		public void onComplete(Void v) {
			hideLoading();
		}

		@Override
		public void onError(Void v) {
			Toast.makeText(AtyFBK.this, R.string.serverErrMsg, Toast.LENGTH_SHORT).show();
		}
	}

	public static void start(Activity activity, String type2Id) {
		activity.startActivity(new Intent(activity, AtyFBK.class).putExtra("type2Id", type2Id));
	}
}
