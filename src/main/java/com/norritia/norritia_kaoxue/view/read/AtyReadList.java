/*
 * Lists the articles of the reading list already loaded into the beans, marking the one whose
 * number came in the intent. Rows use the display type of this course from the login result.
 * Picking a row loads that article's reading home with LoadReadHomeTask, then opens it on success
 * or shows a server error toast.
 */
package com.norritia.norritia_kaoxue.view.read;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.entity.server.read.ReadListData;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.task.LoadReadHomeTask;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;
import com.norritia.norritia_kaoxue.view.read.adapter.AdapterWordTf;

import java.util.List;

/**
 * 文章列表（ReadListTask 已载入）：选中文章后载入并打开阅读主页
 */
public class AtyReadList extends AbstractAppActivity implements AdapterView.OnItemClickListener {

	private String type2Id;
	private long currentReadNo;
	private List<ReadListData> datas;

	@Override
	protected void initData() {
		type2Id = getIntent().getStringExtra("_type2Id");
		// Defaults to -1 when no number was passed; no article number is expected to equal it, so
		// nothing is marked.
		currentReadNo = getIntent().getLongExtra("readNo", -1);
		datas = getBeans().getReadList().getDatas();
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.aty_read_list);
		// type2Id must be a key in the login lesson data's type2 map, because getDisplayType is
		// called on whatever the lookup returns.
		AdapterWordTf adapter = new AdapterWordTf(this, getBeans().getLoginResult().getLessonData().getType2s().get(type2Id).getDisplayType());
		adapter.getDatas().addAll(datas);
		for (int i = 0; i < datas.size(); i++) {
			// Articles with no number are skipped; if several share the number, onSelected is
			// called for each in list order.
			if (datas.get(i).getReadNo() != null && datas.get(i).getReadNo().longValue() == currentReadNo) {
				adapter.onSelected(i);
			}
		}
		ListView list = (ListView) findViewById(R.id.lvRead);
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Held in a final local so the callback opens the reading home of the article that was
		// tapped.
		final Long readNo = datas.get(position).getReadNo();
		showLoading();
		new LoadReadHomeTask(0, new BaseTask.CallbackNoticeView<Void, Boolean>() {
			@Override
			public void onProgressUpdate(int taskId, Void... values) {
			}

			@Override
			public void refreshView(int taskId, Boolean ok) {
				hideLoading();
				if (ok != null && ok) {
					AtyReadHome.start(AtyReadList.this, readNo, type2Id);
				} else {
					Toast.makeText(AtyReadList.this, R.string.serverErrMsg, Toast.LENGTH_SHORT).show();
				}
			}
		}, readNo);
	}

	/**
	 * "readNo" and "_type2Id" are the keys that initData reads back.
	 */
	public static void start(Activity activity, long readNo, String type2Id) {
		activity.startActivity(new Intent(activity, AtyReadList.class).putExtra("readNo", readNo).putExtra("_type2Id", type2Id));
	}
}
