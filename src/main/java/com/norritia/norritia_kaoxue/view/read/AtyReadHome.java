/*
 * Reading home screen for one read: it loads that read, locks the later tiles according to the
 * session's saved progress, and shows a guide mask until the user has seen it once. The read
 * number comes from the launch intent, from the broadcast receiver or from the quiz result. A
 * broadcast only stores the number, and onResume compares it with the session's read result: it
 * reloads when they differ and otherwise only refreshes the locks. A failed load hides the four
 * tiles and closes the screen.
 */
package com.norritia.norritia_kaoxue.view.read;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.lesson.Type2Data;
import com.norritia.norritia_kaoxue.entity.server.read.ReadResult;
import com.norritia.norritia_kaoxue.entity.server.user.LessonTips;
import com.norritia.norritia_kaoxue.game.llk.AtyLLK;
import com.norritia.norritia_kaoxue.support.debug.DebugPrinter;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.task.LoadReadHomeTask;
import com.norritia.norritia_kaoxue.task.Tips46Task;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;
import com.norritia.norritia_kaoxue.view.read.component.ReadHomeMask;

/**
 * 
 * @ClassName: AtyReadHome
 * @Description: 阅读首页
 * 
 */
public class AtyReadHome extends AbstractAppActivity implements View.OnClickListener {

	private ImageButton backButton;

	private LinearLayout container;

	/**
	 * Starts at 1 and is overwritten only in refreshLockState from the session read result;
	 * onClick compares it with the PROGRESS_L2..L4 thresholds, so taps made before the first
	 * successful refresh are checked against 1.
	 */
	private int progress = 1; // 已通过进度

	private ReadHomeMask homeMask;

	/**
	 * Counts guide steps. Each next click increments it, steps 2 to 4 are shown, and the click
	 * that reaches 5 closes the mask.
	 */
	private int maskStep = 1;

	/**
	 * May change here without a reload (the broadcast only sets it); the reload happens on the
	 * next onResume.
	 */
	private Long readNo;

	private BroadcastReceiver readReceiver;

	private Type2Data type2Data;

	/**********************************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 接收阅读编号广播
		readReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// A missing extra yields 0.
				readNo = intent.getLongExtra("readNo", 0);
			}
		};

		// Registered before super.onCreate and unregistered in onDestroy, so it is active for the
		// whole life of the activity.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.shuange.readReciver");
		registerReceiver(readReceiver, intentFilter);

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initData() {
		super.initData();
		setContentView(R.layout.aty_read_home);
		container = (LinearLayout) findViewById(R.id.rlContainer);

		// Defaults to 0 when the launcher passed no number.
		readNo = getIntent().getLongExtra("readNo", 0);

		loadData(readNo);

		this.backButton = (ImageButton) findViewById(R.id.btnBack);
		backButton.setOnClickListener(this);

		// Any failure in the lookup chain, including a null along the way, finishes the activity;
		// a missing key that returns null also finishes it.
		try {
			type2Data = getBeans().getLoginResult().getLessonData().getType2s()
					.get(getIntent().getStringExtra("_type2Id"));
			if (type2Data == null) {
				DebugPrinter.e("AtyReadHome 数据为空:" + getIntent().getStringExtra("_type2Id"));
				this.finish();
			}

		} catch (Exception e) {
			DebugPrinter.e("AtyReadHome 数据为空:" + getIntent().getStringExtra("_type2Id"));
			this.finish();
		}

		// The tiles are wired even when the lookup above has already called finish().
		findViewById(R.id.rl1).setOnClickListener(this);
		findViewById(R.id.rl2).setOnClickListener(this);
		findViewById(R.id.rl3).setOnClickListener(this);
		findViewById(R.id.rl4).setOnClickListener(this);

	}

	/**
	 * Shows the loading view and runs LoadReadHomeTask for the given number. A true result
	 * refreshes the locks and may open the guide mask; a false or null result hides all four tiles
	 * and finishes the activity.
	 */
	private void loadData(Long readNo) {
		showLoading();

		new LoadReadHomeTask(0, new BaseTask.CallbackNoticeView() {

			@Override
			public void onProgressUpdate(int taskType, Object[] values) {
				handleProgress(taskType, (Void[]) values);
			}

			@Override
			public void refreshView(int taskType, Object resultData) {
				handleResult(taskType, (Boolean) resultData);
			}

			public void handleProgress(int taskType, Void[] values) {

			}

			public void handleResult(int taskType, Boolean bool) {
				hideLoading();
				// A null result is treated the same as false.
				if (bool != null && bool) {

					refreshLockState();

					// 蒙版
					final LessonTips lessonTips = ImageLoader.getInstance().getSession().getLoginResult().getSettingsData().getLessonTips();
					// The mask appears only when lesson tips exist and their read-home flag is
					// still false.
					if (lessonTips != null && !lessonTips.getReadHome()) {
						homeMask = new ReadHomeMask(new ReadHomeMask.NextClickListener() {

							@Override
							public void onNextClick() {
								if (homeMask != null) {
									maskStep++;
									if (maskStep < 5) {
										// The step is changed before the mask is shown again, so
										// the new step is the one displayed.
										homeMask.showGuideStep(maskStep);
										homeMask.show(getSupportFragmentManager());
									} else {
										homeMask.hide(getSupportFragmentManager());
										homeMask = null;

										// The flag is set on the session's tips object before the
										// save task runs, so later loads skip the mask whatever
										// the save returns.
										lessonTips.setReadHome(true);
										new Tips46Task(0, new BaseTask.CallbackNoticeView() {

											@Override
											public void onProgressUpdate(int taskType, Object[] values) {
												handleSaveProgress(taskType, (Void[]) values);
											}

											@Override
											public void refreshView(int taskType, Object resultData) {
												handleSaveResult(taskType, (Boolean) resultData);
											}

											public void handleSaveResult(int taskType, Boolean bool) {
												hideLoading();
												if (bool != null && !bool) {
												}
											}

											public void handleSaveProgress(int taskType, Void[] values) {

											}
										}, lessonTips.getCore46());
									}
								}
							}
						}, (ViewGroup) container.getParent());
						// The mask is laid over the container's parent view, not over the
						// container itself.
						homeMask.show(getSupportFragmentManager());
					}
				} else {
					findViewById(R.id.rl1).setVisibility(View.GONE);
					findViewById(R.id.rl2).setVisibility(View.GONE);
					findViewById(R.id.rl3).setVisibility(View.GONE);
					findViewById(R.id.rl4).setVisibility(View.GONE);
					AtyReadHome.this.finish();
				}
			}
		}, readNo);
	}

	private void refreshLockState() {
		// 先全部解锁，再按已通过进度加锁
		findViewById(R.id.ivReadingComprehensionNext).setVisibility(View.VISIBLE);
		findViewById(R.id.ivWordsLLKNext).setVisibility(View.VISIBLE);
		findViewById(R.id.ivLearnWordsNext).setVisibility(View.VISIBLE);
		findViewById(R.id.tvArticleReadLock).setVisibility(View.INVISIBLE);
		findViewById(R.id.tvLearnWordsLock).setVisibility(View.INVISIBLE);
		findViewById(R.id.tvWordsLLKLock).setVisibility(View.INVISIBLE);
		findViewById(R.id.tvReadingComprehensionLock).setVisibility(View.INVISIBLE);

		// With no read result, all tiles stay unlocked and progress keeps its previous value.
		ReadResult readResult = ImageLoader.getInstance().getSession().getReadResult();
		if (readResult != null) {
			progress = readResult.getProgress();

			// Each check is independent. For example, progress that is at least PROGRESS_L2 and
			// PROGRESS_L3 but below PROGRESS_L4 locks only the reading-comprehension tile.
			if (progress < ReadResult.PROGRESS_L4) {
				findViewById(R.id.ivReadingComprehensionNext).setVisibility(View.INVISIBLE);
				findViewById(R.id.tvReadingComprehensionLock).setVisibility(View.VISIBLE);
			}

			if (progress < ReadResult.PROGRESS_L3) {
				findViewById(R.id.ivWordsLLKNext).setVisibility(View.INVISIBLE);
				findViewById(R.id.tvWordsLLKLock).setVisibility(View.VISIBLE);
			}

			if (progress < ReadResult.PROGRESS_L2) {
				findViewById(R.id.ivLearnWordsNext).setVisibility(View.INVISIBLE);
				findViewById(R.id.tvLearnWordsLock).setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onResume() {
		ReadResult readResult = ImageLoader.getInstance().getSession().getReadResult();
		// getReadNo() on the result is unboxed here, so it must not be null when a read result
		// exists.
		if (readResult != null && readNo != null
				&& readNo.longValue() != readResult.getReadNo().longValue()) {
			// 阅读编号已更换
			loadData(readNo);
		} else {
			refreshLockState();
		}
		super.onResume();

	}

	@Override
	public void onClick(View v) {
		// The close-reading tile is never locked. The other three check progress and show the lock
		// toast when it is too low.
		switch (v.getId()) {
		case R.id.rl1:// 精读
			AtyRead.start(this, type2Data.getClientId());
			break;
		case R.id.rl2:// 背单词
			if (progress >= ReadResult.PROGRESS_L2)
			{
				// Display types 2 and 6 open the same word-learning screen; any other display type
				// makes the tap do nothing.
				switch (type2Data.getDisplayType()) {
				case displayType2:
					LearnWordsLauncher.start(type2Data, this);
					break;

				case displayType6:
					LearnWordsLauncher.start(type2Data, this);
					break;
				}
			} else
				Toast.makeText(this, getString(R.string.readHomeLockTip), Toast.LENGTH_LONG).show();
			break;
		case R.id.rl3:// 单词连连看

			if (progress >= ReadResult.PROGRESS_L3) {
				switch (type2Data.getDisplayType()) {
				case displayType2:

					AtyLLK.start(this, type2Data.getClientId());
					break;

				case displayType6:
					AtyLLK.start(this, type2Data.getClientId());
					break;
				}
			} else
				Toast.makeText(this, getString(R.string.readHomeLockTip), Toast.LENGTH_LONG).show();
			break;
		case R.id.rl4:// 阅读理解
			if (progress >= ReadResult.PROGRESS_L4)
			{
				Intent quizIntent = new Intent(this, AtyReadQuestion.class);
				// The quiz's answer comes back through onActivityResult, which can switch this
				// screen to the next read.
				startActivityForResult(quizIntent, AtyReadQuestion.REQUEST_CODE);
			} else
				Toast.makeText(this, getString(R.string.readHomeLockTip), Toast.LENGTH_LONG).show();
			break;
		case R.id.btnBack:
			finish();
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only the quiz-check RESULT_NEXT code with a non-zero number reloads. For example, readNo
		// 0 (missing extra) or any other result code leaves the current read in place.
		if (intent != null && resultCode == AtyReadQuestionCheck.RESULT_NEXT) {
			Long readNo = intent.getLongExtra("readNo", 0);
			if (readNo != 0) {
				this.readNo = readNo;
				loadData(readNo);
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(readReceiver);
		super.onDestroy();
	}

	/**********************************************************************************/

	public static void start(Context context, Long readNo,String type2Id) {
		// Carries the read number and type2 id under the keys that initData reads back.
		Intent intent = new Intent(context, AtyReadHome.class);
		intent.putExtra("readNo", readNo);
		intent.putExtra("_type2Id", type2Id);
		context.startActivity(intent);
	}

}
