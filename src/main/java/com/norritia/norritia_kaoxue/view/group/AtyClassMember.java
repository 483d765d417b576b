/*
 * Shows the members of a class in a pull-to-refresh list, with four filter tabs, an invite button
 * and a back button. initData builds the views and fills the list at once if the shared cache
 * already holds members. initRequestData, each accepted pull and each tab tap all go through
 * requestMembers, which sends ClassMembersTask with the current filterType. The task's callback
 * reports only success, so on success the rows are read back from the cache. The loading flag,
 * shared by requestMembers and that callback, lets only one request run at a time.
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
import android.widget.ListView;

import com.handmark.pulltorefresh.library.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.group.task.ClassMembersTask;
import com.norritia.norritia_kaoxue.entity.server.group.ClassMemberData;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;
import com.norritia.norritia_kaoxue.view.group.adapter.AdapterClassMember;
import com.norritia.norritia_kaoxue.view.user.AtyBrowseUserInfo;
import com.norritia.norritia_kaoxue.view.user.AtyUserInfo;

import java.util.List;

public class AtyClassMember extends AbstractAppActivity
	implements OnClickListener, OnItemClickListener{

	private ImageButton backButton;
	private MyPullToRefreshListView pullRefreshListView;
	private AdapterClassMember memberAdapter;

	/**
	 * True from the moment requestMembers sends ClassMembersTask until its callback runs; while
	 * true, further requests are dropped rather than queued.
	 */
	private boolean loading = false;
	/**
	 * Filter code sent with every request; onClick sets it before requesting, and it stays in
	 * force for later pulls.
	 */
	private Integer filterType = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initData(){
		super.initData();
		
		this.setContentView(R.layout.aty_class_member);
		backButton = (ImageButton) this.findViewById(R.id.btnBack);	
		
		backButton.setOnClickListener(this);
		
		findViewById(R.id.ll1).setOnClickListener(this);
		findViewById(R.id.ll2).setOnClickListener(this);
		findViewById(R.id.ll3).setOnClickListener(this);
		findViewById(R.id.ll4).setOnClickListener(this);
		findViewById(R.id.btnInvite).setOnClickListener(this);

		pullRefreshListView = (MyPullToRefreshListView) findViewById(R.id.pullRefreshList);
		pullRefreshListView.setMode(Mode.PULL_FROM_START);	
		pullRefreshListView.getLoadingLayoutProxy(false, true).
			setPullLabel(getString(R.string.refreshlvFooter1));
		pullRefreshListView.getLoadingLayoutProxy(false, true).
			setRefreshingLabel(getString(R.string.refreshlvFooter2));
		pullRefreshListView.getLoadingLayoutProxy(false, true).
			setReleaseLabel(getString(R.string.refreshlvFooter3));
		
		pullRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>(){
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull while the list is already refreshing is ended at once with no request;
				// otherwise the last-updated label is stamped with the current date and time
				// first.
				if(pullRefreshListView.isNoReFreshing()){
					String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						 DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);				
					pullRefreshListView.setStatusUp();
					requestMembers();					
				}
				else
					pullRefreshListView.onRefreshComplete();
			}
		});			
		
		memberAdapter = new AdapterClassMember(this);
		pullRefreshListView.setAdapter(memberAdapter);
		pullRefreshListView.setOnItemClickListener(this);
		
		// show cached members right away, if any
		if(ImageLoader.getInstance().getCache().getClassMembers() != null){
			showMembers(ImageLoader.getInstance().getCache().getClassMembers().getMembers());
		}
	}
	
	@Override
	protected void initRequestData(){
		requestMembers();
	}

	private void requestMembers(){
		// While a request is in flight this does nothing, so a tab tapped meanwhile changes
		// filterType but that filter is only fetched by the next request.
		if(!loading){
			loading = true;
			showLoading();
			new ClassMembersTask(0, new BaseTask.CallbackNoticeView<Void, Boolean>() {
				@Override
				public void onProgressUpdate(int taskId, Void... progress) {}
				@Override
				public void refreshView(int taskId, Boolean rst) {
					// Cleared before anything else so the next pull or tab tap can send a request
					// even after a failure.
					loading = false;
					hideLoading();
					// rst may be null or false; either way the old rows stay and only the pull
					// indicator is ended. On true the task is taken to have refreshed the cache,
					// which is read here.
					if(rst!=null && rst){
						showMembers(ImageLoader.getInstance().getCache().getClassMembers().getMembers());									
					}else{
						pullRefreshListView.onRefreshComplete2();
					}
				}
			}, filterType);			
		}
	}
	
	/**
	 * Replaces every row with the given list, redraws and ends the pull indicator, so it serves
	 * both the first fill from the cache and each fetched result.
	 */
	private void showMembers(List<ClassMemberData> members){
		memberAdapter.setDatas(members);
		memberAdapter.notifyDataSetChanged();	
		
		pullRefreshListView.onRefreshComplete2();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// the list's header view takes position 0
		long userNo = memberAdapter.getItem(position-1).getUserNo();
		// Compares the tapped row's user number with the logged-in user's number from the cache: a
		// match opens AtyUserInfo, any other number opens AtyBrowseUserInfo for that user.
		if(ImageLoader.getInstance().getCache().getLoginResult().getInfoData().getUserNo().longValue() == userNo){
			AtyUserInfo.start(this);
		}else{
			AtyBrowseUserInfo.start(this, userNo);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			// The four tabs map ll1 to ll4 onto filter codes 0, 1, 2 and 4, each followed by a
			// fresh request.
			case R.id.ll1:
				filterType = 0;
			    requestMembers();
				break;
			case R.id.ll2:
				filterType = 1;
				requestMembers();
				break;
			case R.id.ll3:
				filterType = 2;
				requestMembers();
				break;
			case R.id.ll4:
				filterType = 4;
				requestMembers();
				break;
			case R.id.btnInvite:
				AtyClassInvite.launch(this);
				break;
			case R.id.btnBack:
				this.finish();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Opened for a result with request code 1009, so the caller's onActivityResult sees that code
	 * when this screen closes.
	 */
	public static void start(Activity activity) {
		activity.startActivityForResult(new Intent(activity, AtyClassMember.class), 
				1009);
	}
}
