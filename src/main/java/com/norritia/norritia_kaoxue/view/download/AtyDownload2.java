/*
 * Every onResume rebuilds the list from the login result's course types, keeping only those with
 * hasAuth TRUE and labelling each with its name and downloaded state; a click starts the download
 * of a course not yet downloaded.
 */
package com.norritia.norritia_kaoxue.view.download;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.entity.lesson.GlobalResTypes;
import com.norritia.norritia_kaoxue.entity.server.lesson.Type2Data;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线下载：已拥有课程的资源包，点击下载
 */
public class AtyDownload2 extends AbstractAppActivity implements AdapterView.OnItemClickListener {

	/**
	 * Runs parallel to the adapter's rows: both are filled in the same loop, so a list position
	 * indexes this list directly.
	 */
	private final List<Type2Data> courses = new ArrayList<Type2Data>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void initViews() {
		setContentView(R.layout.aty_download2);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView list = (ListView) findViewById(R.id.lvDownload);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared together so the two lists stay aligned; rebuilding on each resume also brings
		// the labels up to date.
		courses.clear();
		adapter.clear();
		for (Type2Data type2 : getBeans().getLoginResult().getLessonData().getType2s().values()) {
			// Boolean.TRUE.equals treats a null hasAuth as no access.
			if (Boolean.TRUE.equals(type2.getHasAuth())) {
				courses.add(type2);
				boolean done = GlobalResTypes.getInstance().isDownloaded(type2.getClientId());
				adapter.add(type2.getName() + "  " + getString(done ? R.string.downloadDone : R.string.downloadStart));
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String clientId = courses.get(position).getClientId();
		// A click on a downloaded course does nothing; the row label is not changed here and shows
		// the new state at the next onResume.
		if (!GlobalResTypes.getInstance().isDownloaded(clientId)) {
			GlobalResTypes.getInstance().startDownload(clientId);
		}
	}

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, AtyDownload2.class));
	}
}
