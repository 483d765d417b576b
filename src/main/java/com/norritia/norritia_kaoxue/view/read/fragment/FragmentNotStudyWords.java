/*
 * Lists every entry of the shared new-word read data in a plain ListView, unfiltered and without
 * paging.
 */
package com.norritia.norritia_kaoxue.view.read.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.read.UserNewWordsData;
import com.norritia.norritia_kaoxue.view.read.adapter.AdapterWordList;

import java.util.List;

public class FragmentNotStudyWords extends BaseWordListFragment {

	private AdapterWordList adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_word_list, null);
		ListView listView = (ListView) rootView.findViewById(R.id.lvWordsList);
		adapter = new AdapterWordList(getActivity());

		// Read once per view creation and copied into the adapter, so later changes to the shared
		// data show only after the view is rebuilt.
		List<UserNewWordsData> datas = ImageLoader.getInstance().getReadData()
				.getReadNewWords().getDatas();
		adapter.getData().clear();

		adapter.getData().addAll(datas);

		listView.setAdapter(adapter);
		return rootView;
	}

	@Override
	protected void refreshData() {
		super.refreshData();
	}

}
