/*
 * Shows the words in the shared new-word read data that have a user new-word number, with
 * pull-to-refresh paging. Pulling up requests the next page and pulling down the previous one
 * through LoadWordListTask. On a true result the list is rebuilt from the shared data and pageNo
 * takes the requested page. The list is also rebuilt on every resume.
 */
package com.norritia.norritia_kaoxue.view.read.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.read.UserNewWordsData;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.task.LoadWordListTask;
import com.norritia.norritia_kaoxue.view.read.adapter.AdapterWordList;

import java.util.List;

@SuppressLint("ValidFragment")
public class FragmentHasLearnWords extends BaseWordListFragment {
	private MyPullToRefreshListView listView;
	private String category;
	private AdapterWordList adapter;
	/**
	 * refreshList overwrites this from the shared data's page number.
	 */
	private Integer pageNo = 1;

	public FragmentHasLearnWords(String category) {
		this.category = category;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_word_list, null);
		listView = (MyPullToRefreshListView) rootView
				.findViewById(R.id.lvWordsList);
		adapter = new AdapterWordList(getActivity());
		refreshList();
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.refreshlvFooter1));
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				getString(R.string.refreshlvFooter2));
		listView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.refreshlvFooter3));
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// When isNoReFreshing() is false the pull closes at once with no load. From page 3
				// the footer loads 4 and the header 2; from page 0 the header stays at 0.
				if (listView.isNoReFreshing()) {
					if (listView.isFooterShown()) {
						loadPage(pageNo + 1);
					} else if (listView.isHeaderShown()) {
						loadPage(pageNo > 0 ? pageNo - 1 : 0);
					}
				} else {
					listView.onRefreshComplete();
				}
			}
		});
		return rootView;
	}

	/**
	 * The parameter shadows the field, which changes only after a true result; onRefreshComplete2
	 * closes the indicator either way.
	 */
	private void loadPage(Integer pageNo) {
		new LoadWordListTask(0, new BaseTask.CallbackNoticeView() {
			public void updateProgress(int mode, Void[] values) {
			}

			public void updateResult(int mode, Boolean result) {
				listView.onRefreshComplete2();
				if (result != null && result.booleanValue()) {
					refreshList();
					// Runs after refreshList has reset pageNo from shared data, so the requested
					// page wins.
					FragmentHasLearnWords.this.pageNo = pageNo;
				}
			}

			@Override
			public void refreshView(int mode, Object result) {
				updateResult(mode, (Boolean) result);
			}

			@Override
			public void onProgressUpdate(int mode, Object[] values) {
				updateProgress(mode, (Void[]) values);
			}
		}, pageNo, category);
	}

	@Override
	protected void refreshData() {
		super.refreshData();
	}

	@Override
	public void onResume() {
		refreshList();
		super.onResume();

	}

	@SuppressLint("UseValueOf")
	private void refreshList() {
		// Does nothing before onCreateView creates the adapter; entries with a null user new-word
		// number are left out.
		if (adapter != null) {
			adapter.getData().clear();
			List<UserNewWordsData> newWord = ImageLoader.getInstance().getReadData()
					.getReadNewWords().getDatas();
			pageNo = new Integer(ImageLoader
					.getInstance().getReadData()
					.getReadNewWords().getPageNo().intValue());
			for (int i = 0; i < newWord.size(); i++) {
				if (newWord.get(i).getUserNewWordNo() != null) {
					((List<UserNewWordsData>) adapter.getData())
							.add(newWord.get(i));
				}
			}
			adapter.notifyDataSetChanged();
		}
	}
}
