/*
 * Searches classes by the text typed into the search box and lists the matches in a
 * pull-to-refresh list. A search starts from the Enter key, which also closes the keyboard, or
 * from a pull; search rejects input shorter than two characters with a toast and, through the
 * searching flag, lets only one SearchClassTask run at a time. Each result replaces every row.
 * Tapping a row opens AtyBrowseClassInfo for that class. onDone, run at start, as the PushCallback
 * hook and after child screens return, shows or clears the title bar's message marker.
 */
package com.norritia.norritia_kaoxue.view.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.group.task.SearchClassTask;
import com.norritia.norritia_kaoxue.entity.server.group.ClassData;
import com.norritia.norritia_kaoxue.entity.server.group.SearchClassResult;
import com.norritia.norritia_kaoxue.receiver.PushCallback;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.support.utils.KeyboardUitls;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;
import com.norritia.norritia_kaoxue.view.component.ComponentTitleBar;
import com.norritia.norritia_kaoxue.view.component.EditTextWidthTips;
import com.norritia.norritia_kaoxue.view.group.adapter.AdapterClass;
import com.norritia.norritia_kaoxue.view.msg.AtyClassMsg;

import java.util.List;

public class AtyClassSearch extends AbstractAppActivity 
	implements OnClickListener, OnKeyListener , OnItemClickListener, PushCallback{

	private ComponentTitleBar titleBar;
	private ImageButton backButton;
	private EditTextWidthTips searchInput;
	private MyPullToRefreshListView pullRefreshListView;
	private AdapterClass adapter;

	/**
	 * Set when SearchClassTask is sent and cleared in its callback; search reads it to drop
	 * overlapping requests and the pull listener reads it to decide who ends the pull.
	 */
	private boolean searching = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initData(){
		super.initData();
		this.setContentView(R.layout.aty_class_search);
		
		titleBar = (ComponentTitleBar) this.findViewById(R.id.titleBar);
		backButton = (ImageButton) this.findViewById(R.id.btnBack);	
		
		backButton.setOnClickListener(this);
		findViewById(R.id.btnMsgs).setOnClickListener(this);
		findViewById(R.id.btnMsgs2).setOnClickListener(this);
		
		searchInput = (EditTextWidthTips) this.findViewById(R.id.txtSearch);
		searchInput.setOnKeyListener(this);
		
		pullRefreshListView = (MyPullToRefreshListView) findViewById(R.id.pullRefreshList);
		pullRefreshListView.setMode(Mode.PULL_FROM_START);
		pullRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.refreshlvHeader1));
		pullRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.refreshlvHeader2));
		pullRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.refreshlvHeader3));

		pullRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>(){
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if(pullRefreshListView.isNoReFreshing()){
					String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						 DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);		
					// Snapshot taken before search so the listener can tell whether this pull sent
					// a request: false before and true after means a task was sent and its
					// callback ends the pull. A one-character query leaves both false, and a pull
					// during a running search leaves both true; both end the pull here.
					boolean wasSearching = searching;
					search();
					pullRefreshListView.setStatusUp();
					// When no new request was sent, the pull is ended here.
					if(wasSearching || !searching)
						pullRefreshListView.onRefreshComplete2();
				}
				else
					pullRefreshListView.onRefreshComplete();
			}
		});			
		
		adapter = new AdapterClass(this);
		pullRefreshListView.setAdapter(adapter);
		pullRefreshListView.setOnItemClickListener(this);
		onDone();
	}	

	@Override
	public void onDone() {
		if(ImageLoader.getInstance().getCache().getModuleMsgData().isClassMsg()){
			titleBar.showMsgs();
		}
		else{
			titleBar.clearMsgs();
		}
	}
	
	private void search(){
		// a search needs at least two characters
		if(searchInput.getVal().length() < 2)
			Toast.makeText(this, R.string.classSearchErrTip1, Toast.LENGTH_SHORT).show();
		else if(!searching){
			// Set before the task is built so a second Enter or pull arriving before the callback
			// is ignored.
			searching = true;
			showLoading();
			// The query text is read again when the task is built and passed as its last argument.
			new SearchClassTask(0, new BaseTask.CallbackNoticeView<Void, SearchClassResult>() {
				@Override
				public void onProgressUpdate(int taskId, Void... progress) {}
				@Override
				public void refreshView(int taskId, SearchClassResult rst) {
					// Cleared first so a failed search does not block the next one; a null result
					// keeps the old rows and only ends the pull.
					searching = false;
					hideLoading();
					if(rst == null)
						pullRefreshListView.onRefreshComplete2();
					else
						replaceDatas(rst.getClassInfos());
				}
			}, searchInput.getVal());			
		}
	}
	
	/**
	 * Clears the backing list in place and then appends, so the shown rows become exactly the new
	 * result; an empty result leaves an empty list.
	 */
	private void replaceDatas(List<ClassData> datas){
		adapter.getDatas().clear();
		appendDatas(datas);
	}
	
	private void appendDatas(List<ClassData> datas){
		adapter.getDatas().addAll(datas);
		adapter.notifyDataSetChanged();
		
		pullRefreshListView.onRefreshComplete2();
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean rst = false;
		// Only the key-down half of Enter searches, so one press sends at most one search;
		// returning true consumes the event, and every other key returns false and is handled
		// normally.
		if(KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			rst = true;
			// The keyboard is closed even when search then rejects a short query.
			KeyboardUitls.closeInputMethod(this, searchInput);
			search();
		}
		return rst;
	}	
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// the list's header view takes position 0
		AtyBrowseClassInfo.start(this, adapter.getItem(arg2-1).getClassNo());
	}
	
	@Override
	public void onClick(View v) {
		// There is no search-entry case here; the search box is driven by onKey instead.
		switch (v.getId())
		{
			case R.id.btnBack:
				this.finish();
				break;
			case R.id.btnMsgs:
			case R.id.btnMsgs2:
			    AtyClassMsg.start(this);
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only rechecks the message marker; no request or result code is acted on here.
		super.onActivityResult(requestCode, resultCode, data);
		onDone();
	}
	
	/**
	 * Opened for a result with request code 1014.
	 */
	public static void start(Activity activity){
		activity.startActivityForResult(new Intent(activity, AtyClassSearch.class), 
				1014);
	}
}
