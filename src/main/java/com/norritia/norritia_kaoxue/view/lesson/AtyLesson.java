/*
 * Shows the selected unit and lesson names. Finishing opens the success screen and reads its
 * reply. Lesson positions come from the shared beans, which this screen updates so the caller can
 * open the next lesson.
 */
package com.norritia.norritia_kaoxue.view.lesson;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.entity.lesson.EntityResType5;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;

import java.util.List;

/**
 * 课时：学完后置 finished，打开结果页；完成则选中本单元下一课并返回 RESULT_OK，课时列表随即打开它
 */
public class AtyLesson extends AbstractAppActivity implements View.OnClickListener {

	/**
	 * Static and shared across instances; it is set on finish and never cleared here.
	 */
	public static boolean finished = false;

	@Override
	protected void initViews() {
		setContentView(R.layout.aty_lesson);
		((TextView) findViewById(R.id.txtType4Name)).setText(getBeans().getType4Name2());
		((TextView) findViewById(R.id.txtType5Name)).setText(getBeans().getType5Name2());
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btnFinish).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnFinish) {
			// The flag is set before the result screen opens, so it stays set even if the user
			// then chooses to retry.
			markFinished();
			// Request code 0; the reply arrives in onActivityResult.
			startActivityForResult(new Intent(this, AtySuccessResult.class), 0);
			return;
		}
		// Back counts as cancelled, so the caller opens nothing new.
		setResult(RESULT_CANCELED);
		finish();
	}

	// 1 retry: the lesson stays; 2 done: the unit's next lesson is selected (none: back to the list)
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other code, such as retry's 1, leaves this screen open for another attempt.
		if (resultCode == 2) {
			List<EntityResType5> type5s = getBeans().getSelectedType4().getType5s();
			// indexOf gives -1 when the selected lesson is not in the unit's list, so next becomes
			// 0, the first lesson. Example: with 4 lessons and the 4th selected, next is 4, which
			// equals the size, so nothing is selected and no OK result is set.
			int next = type5s.indexOf(getBeans().getSelectedType5()) + 1;
			if (next < type5s.size()) {
				getBeans().setSelectedType5Id(type5s.get(next).getId());
				getBeans().setType5Name(type5s.get(next).getName());
				setResult(RESULT_OK);
			}
			finish();
		}
	}

	/**
	 * Subclasses override this to record completion in a different flag.
	 */
	protected void markFinished() {
		finished = true;
	}

	public static void start(Activity activity) {
		// Request code 3002 marks the reply as a lesson result.
		activity.startActivityForResult(new Intent(activity, AtyLesson.class), 3002);
	}
}
