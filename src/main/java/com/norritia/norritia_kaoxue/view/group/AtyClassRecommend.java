/*
 * Shows a list of classes fetched by RandomSearchTask in a pull-to-refresh list, with an entry to
 * class search and two buttons to class messages. initData builds the views and calls onDone,
 * which shows or clears the title bar's message marker from the cached module message flag; onDone
 * is also the PushCallback hook and runs again whenever a launched screen returns. initRequestData
 * fetches the list and, on a result, replaces every row. onActivityResult may finish this screen
 * or go on to class creation, depending on which child returned what.
 */
package com.norritia.norritia_kaoxue.view.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.group.task.RandomSearchTask;
import com.norritia.norritia_kaoxue.entity.server.group.ClassData;
import com.norritia.norritia_kaoxue.entity.server.group.SearchClassResult;
import com.norritia.norritia_kaoxue.receiver.PushCallback;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;
import com.norritia.norritia_kaoxue.view.component.ComponentTitleBar;
import com.norritia.norritia_kaoxue.view.group.adapter.AdapterClass;
import com.norritia.norritia_kaoxue.view.msg.AtyClassMsg;

import java.util.List;

public class AtyClassRecommend extends AbstractAppActivity 
	implements OnClickListener, OnItemClickListener, PushCallback{

	private ComponentTitleBar titleBar;
	private LinearLayout searchEntry;
	private MyPullToRefreshListView pullRefreshListView;
	private AdapterClass adapter;
	private ImageButton backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initData(){
		super.initData();
		this.setContentView(R.layout.aty_class_recommend);
		
		titleBar = (ComponentTitleBar) this.findViewById(R.id.titleBar);
		backButton = (ImageButton) this.findViewById(R.id.btnBack);	
		
		backButton.setOnClickListener(this);
		findViewById(R.id.btnMsgs).setOnClickListener(this);
		findViewById(R.id.btnMsgs2).setOnClickListener(this);
		searchEntry = (LinearLayout) this.findViewById(R.id.ll1);	
		searchEntry.setOnClickListener(this);
		
		pullRefreshListView = (MyPullToRefreshListView) findViewById(R.id.pullRefreshList);
		pullRefreshListView.setMode(Mode.PULL_FROM_START);
		pullRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.refreshlvHeader1));
		pullRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.refreshlvHeader2));
		pullRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.refreshlvHeader3));

		pullRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>(){
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Each accepted pull stamps the last-updated label and calls initRequestData
				// directly, which sends a fresh RandomSearchTask every time.
				if(pullRefreshListView.isNoReFreshing()){
					String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						 DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);		
					initRequestData();
					pullRefreshListView.setStatusUp();
				}
				else
					pullRefreshListView.onRefreshComplete();
			}
		});			
		
		// The second argument true is passed into AdapterClass; the search screen builds its
		// adapter without it.
		adapter = new AdapterClass(this, true);
		pullRefreshListView.setAdapter(adapter);
		pullRefreshListView.setOnItemClickListener(this);
		
		onDone();
	}	
	
	@Override
	public void onDone() {
		// The marker follows the cached class-message flag, so it is only as current as the cache;
		// it is rechecked at start, when the PushCallback hook fires and after any child screen
		// returns.
		if(ImageLoader.getInstance().getCache().getModuleMsgData().isClassMsg()){
			titleBar.showMsgs();
		}
		else{
			titleBar.clearMsgs();
		}
	}
	
	@Override
	protected void initRequestData(){
		super.initRequestData();
		showLoading();
		new RandomSearchTask(0, new BaseTask.CallbackNoticeView<Void, SearchClassResult>() {
			@Override
			public void onProgressUpdate(int taskId, Void... progress) {}
			@Override
			public void refreshView(int taskId, SearchClassResult rst) {
				// A null result means the fetch gave nothing; the old rows stay and only the pull
				// indicator is ended.
				hideLoading();
				if(rst == null)
					pullRefreshListView.onRefreshComplete2();
				else
					replaceDatas(rst.getClassInfos());
			}
		});			
	}
	
	/**
	 * Clears the adapter's backing list in place and then appends, so the adapter keeps the same
	 * list object; for example 10 old rows and 6 new give 6 rows.
	 */
	private void replaceDatas(List<ClassData> datas){
		adapter.getDatas().clear();
		appendDatas(datas);
	}
	
	/**
	 * Appends to the shown rows, redraws and ends the pull indicator; here it is reached only
	 * through replaceDatas.
	 */
	private void appendDatas(List<ClassData> datas){
		adapter.getDatas().addAll(datas);
		adapter.notifyDataSetChanged();
		
		pullRefreshListView.onRefreshComplete2();
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// The class number goes under the extra key "param index", which must match the key the
		// opened screen reads.
		Intent intent = new Intent(this, AtyBrowseClassInfo.class);
		// the list's header view takes position 0
		intent.putExtra("param index", adapter.getItem(arg2-1).getClassNo());
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.ll1:
				AtyClassSearch.start(this);
				break;
			case R.id.btnMsgs:
			case R.id.btnMsgs2:
			    AtyClassMsg.start(this);
				break;
			case R.id.btnBack:
				this.finish();
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs first so the marker is rechecked from the cache whenever any launched screen
		// returns, whatever its result.
		onDone();
		super.onActivityResult(requestCode, resultCode, data);
		// A child launched with 1016 that returns result 1 closes this screen too; one launched
		// with 1018 that returns 20 leads on to AtyClassCreate. Any other pair only rechecks the
		// marker.
		if(requestCode == 1016 && resultCode == 1){
			this.finish();
		}
		else if(requestCode == 1018 && resultCode == 20){
			AtyClassCreate.start(this);
		}
	}
	
	/**
	 * Opened for a result with request code 1003.
	 */
	public static void start(Activity activity){
		activity.startActivityForResult(new Intent(activity, AtyClassRecommend.class), 
				1003);
	}
	
}
