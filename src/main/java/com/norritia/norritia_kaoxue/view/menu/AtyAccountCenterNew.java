package com.norritia.norritia_kaoxue.view.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.navigate.LessonNavigator;
import com.norritia.norritia_kaoxue.task.account.LoadMyInfoTask;
import com.norritia.norritia_kaoxue.task.lesson.OwnedLessonsTask;
import com.norritia.norritia_kaoxue.entity.server.lesson.MyLessonDTO;
import com.norritia.norritia_kaoxue.entity.server.lesson.Type2Data;
import com.norritia.norritia_kaoxue.entity.server.user.InfoData;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.support.utils.DateUtils;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;
import com.norritia.norritia_kaoxue.view.component.dialog.DialogContinuousCheckFragment;
import com.norritia.norritia_kaoxue.view.download.AtyDownload2;
import com.norritia.norritia_kaoxue.view.menu.adapter.AdapterOwnedLessons;
import com.norritia.norritia_kaoxue.view.settings.AtySettings;
import com.norritia.norritia_kaoxue.view.user.AtyUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class AtyAccountCenterNew extends AbstractAppActivity implements View.OnClickListener {

	private ImageButton backButton;

	/**
	 * 头像
	 */
	private ImageView headImage;

	/**
	 * 名字
	 */
	private TextView nameText;

	/**
	 * 账号
	 */
	private TextView accountText;

	/**
	 * 已有课程列表
	 */
	private ListView lessonListView;

	private AdapterOwnedLessons lessonAdapter;

	/**
	 * 连续签到图片
	 */
	private ImageView checkImage;

	private DialogContinuousCheckFragment checkDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initData() {
		super.initData();

		setContentView(R.layout.aty_account_center_new);

		backButton = (ImageButton) findViewById(R.id.btnBack);
		backButton.setOnClickListener(this);

		nameText = (TextView) findViewById(R.id.txtName);
		headImage = (ImageView) findViewById(R.id.imgHead);
		accountText = (TextView) findViewById(R.id.txtAccount);

		nameText.setOnClickListener(this);
		headImage.setOnClickListener(this);

		findViewById(R.id.btnSetting).setOnClickListener(this);

		lessonListView = (ListView) findViewById(R.id.lvOwnLessons);
		// Starts empty; rows appear only after loadOwnedLessons succeeds, which onResume triggers
		// on every return to this screen.
		lessonAdapter = new AdapterOwnedLessons(this, null);
		lessonListView.setAdapter(lessonAdapter);
		lessonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter holds only Type2Data built in loadOwnedLessons, so the cast holds as
				// long as setDatas receives nothing else; the position indexes that same list.
				Type2Data type2 = (Type2Data) lessonAdapter.getDatas().get(position);
				LessonNavigator.open(type2, AtyAccountCenterNew.this);
			}
		});

		findViewById(R.id.btnDownloadOffline).setOnClickListener(this);
		findViewById(R.id.btnGetLesson).setOnClickListener(this);

		checkImage = (ImageView) findViewById(R.id.continuousCheck);
		checkImage.setOnClickListener(this);

		loadAccountInfo();
	}

	protected void loadAccountInfo() {
		new LoadMyInfoTask(0, new BaseTask.CallbackNoticeView() {

			@Override
			public void onProgressUpdate(int progress, Object[] value) {
				Void voids[] = (Void[]) value;
				handleProgress(progress, voids);
			}

			@Override
			public void refreshView(int progress, Object datas) {
				handleResult(progress, (Boolean) datas);
			}

			public void handleProgress(int progress, Void[] value) {
			}

			public void handleResult(int progress, Boolean datas) {
				// Always hides the loading view, even though this task never called showLoading;
				// the list load may be showing it at the same time.
				hideLoading();
				if (datas != null && datas.booleanValue()) {
					InfoData infoData = getBeans().getMyInfo().getInfoData();
					nameText.setText(infoData.getName());
					// The name and account are filled only on success; on failure the fields keep
					// their layout defaults.
					accountText.setText("晨星账号： " + infoData.getLoginName());
					if (!TextUtils.isEmpty(infoData.getHeadUrl()))
						ImageLoader.getInstance().load(new ImageLoader.ImageRequest(infoData.getHeadUrl(), headImage));
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.continuousCheck:
			showContinuousCheckDialog();
			break;
		case R.id.imgHead:
		case R.id.txtName:
			AtyUserInfo.start(this);
			break;
		case R.id.btnSetting:
			AtySettings.start(this);
			break;
		case R.id.btnDownloadOffline:
			AtyDownload2.start(this);
			break;
		case R.id.btnGetLesson:
			AtyGetLesson.start(this);
			break;
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}
	}

	private void showContinuousCheckDialog() {
		// The dialog and its callback are built once and reused; the isVisible check keeps a
		// second tap from showing it twice.
		if (checkDialog == null) {
			DialogContinuousCheckFragment.CallBackDialogConfirm callBack = new DialogContinuousCheckFragment.CallBackDialogConfirm() {
				@Override
				public void onSubmit(int days) {
					// Only the image changes after a sign-in; the stored last sign-in time is not
					// touched here, so onResume decides the image again from the bean.
					checkImage.setImageResource(R.drawable.btn_account_checked);
				}

				@Override
				public void onKeyBack() {
					checkDialog.dismiss();
				}
			};
			checkDialog = new DialogContinuousCheckFragment(callBack, R.style.DialogBottomToTopTheme);
		}
		if (!checkDialog.isVisible()) {
			checkDialog.showDialog(getSupportFragmentManager());
		}
	}

	private void loadOwnedLessons() {
		showLoading();
		new OwnedLessonsTask(0, new BaseTask.CallbackNoticeView() {

			@Override
			public void onProgressUpdate(int progress, Object[] value) {
				Void voids[] = (Void[]) value;
				handleProgress(progress, voids);
			}

			@Override
			public void refreshView(int progress, Object datas) {
				handleResult(progress, (Boolean) datas);
			}

			public void handleProgress(int progress, Void[] value) {
			}

			public void handleResult(int progress, Boolean datas) {
				hideLoading();
				// A null or false result leaves the current list unchanged instead of clearing it.
				if (datas != null && datas.booleanValue()) {
					List<Type2Data> infoLists = new ArrayList<>();
					MyLessonDTO myLesson = ImageLoader.getInstance().getBeans().getMyLessons();
					// With no lessons map the adapter still receives an empty list, clearing rows
					// shown earlier.
					if (myLesson != null && myLesson.getType2s() != null) {
						Set<String> keyList = myLesson.getType2s().keySet();
						for (String type2 : keyList) {
							Type2Data type2Data = myLesson.getType2s().get(type2);
							infoLists.add(type2Data);
						}
					}
                    // most recently studied lessons first
                    Collections.sort(infoLists, new Comparator() {
                        @Override
                        public int compare(Object lhs, Object rhs) {
                            return compareLessons((Type2Data) lhs, (Type2Data) rhs);
                        }

                        public int compareLessons(Type2Data o1, Type2Data o2) {
                            // Every lesson must carry a last-course object; only its time may be
                            // null, the object itself is dereferenced directly.
                            Date date1 = o1.getLastCourseDto().getLastCourseTime();
                            Date date2 = o2.getLastCourseDto().getLastCourseTime();
                            date1 = null==date1 ? new Date(0) : date1;
                            date2 = null==date2 ? new Date(0) : date2;
                            // Null last-study times count as the epoch, so lessons never studied
                            // sort after every dated one instead of throwing; comparing date2 to
                            // date1 gives newest first.
                            return date2.compareTo(date1);
                        }
                    });
					lessonAdapter.setDatas(infoLists);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Lessons reload on every resume, not once in initData, so lessons obtained or studied in
		// screens opened from here show up and reorder on return.
		loadOwnedLessons();
		getBeans().refresh();
		// Reads the info already held in memory, so the result of the LoadMyInfoTask started in
		// initData may not have arrived yet on the first resume.
		InfoData infoData = ImageLoader.getInstance().getBeans().getMyInfo().getInfoData();
		// The check image shows the unchecked state while isoOverADay reports true for the last
		// sign-in time, and the checked state otherwise; this runs on every resume, after a
		// sign-in made elsewhere too.
		boolean continuousCheck = DateUtils.isoOverADay(infoData.getLastSignInTime());
		if(continuousCheck) {
			checkImage.setImageResource(R.drawable.btn_account_check);
		} else {
			checkImage.setImageResource(R.drawable.btn_account_checked);
		}
	}

	public static void start(Activity aty) {
		// Started for result with request code 1060, so the calling activity can tell this
		// screen's return apart from others.
		aty.startActivityForResult(new Intent(aty, AtyAccountCenterNew.class), 1060);
	}
}
