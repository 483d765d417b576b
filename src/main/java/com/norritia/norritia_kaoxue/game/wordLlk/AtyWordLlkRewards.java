/*
 * Lists the user's exchange vouchers whose status matches the value chosen on a
 * ComponentMultiSwitch. On each selection, initRequestData builds a fresh adapter, filterByStatus
 * takes the vouchers held in ImageLoader's app data, and groupByInvalidDate buckets them by
 * invalid date. The adapter receives one list per date.
 */
package com.norritia.norritia_kaoxue.game.wordLlk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.library.MyPullToRefreshListView;
import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.wordLlk.UserExchangeVoucherDTO;
import com.norritia.norritia_kaoxue.game.wordLlk.adapter.AdapterWordLlkRewards;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;
import com.norritia.norritia_kaoxue.view.component.ComponentMultiSwitch;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AtyWordLlkRewards extends AbstractAppActivity implements View.OnClickListener,
		ComponentMultiSwitch.onSelectedListener {
	
	private ComponentMultiSwitch typeSwitch;
	private MyPullToRefreshListView listView;

	private List<UserExchangeVoucherDTO> vouchers;
	
	private AdapterWordLlkRewards adapter;
	
	/**
	 * Compared against each voucher's status in filterByStatus; starts at 0 and is replaced by the
	 * switch's value.
	 */
	private int selectedType = 0;

	private Map<Date, List<UserExchangeVoucherDTO>> vouchersByDate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.aty_wordllk_rewards);
		
		listView = (MyPullToRefreshListView)findViewById(R.id.pullRefreshList);
		typeSwitch = (ComponentMultiSwitch)findViewById(R.id.msType);
		
		typeSwitch.setOnSelectedListener(this);
		typeSwitch.setVal(selectedType);
		
		listView.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		}
	}

	public static void start(Activity act) {
		Intent intent = new Intent(act, AtyWordLlkRewards.class);
		act.startActivity(intent);
	}

	@Override
	public void onSelected(View view, int status) {
		selectedType = status;
		initRequestData();
	}

	@Override
	protected void initRequestData() {
		super.initRequestData();

		// A new adapter replaces the previous one on every selection, so old rows never carry
		// over.
		adapter = new AdapterWordLlkRewards(this, new ArrayList<UserExchangeVoucherDTO>());
		if (listView != null) {
			listView.setAdapter(adapter);
		}
		vouchersByDate = null;
		vouchersByDate = groupByInvalidDate(filterByStatus(selectedType));
		// Null when the app data has no voucher list, in which case the new adapter stays empty.
		if (vouchersByDate != null) {
			adapter.getDatas().clear();
			// One adapter entry per invalid date; HashMap values come in no defined order, not
			// sorted by date.
			adapter.getDatas().addAll(vouchersByDate.values());
			adapter.notifyDataSetChanged();				
		}
		
	}
	
	/**
	 * Returns null rather than an empty list when no voucher list exists. For example, status 1
	 * with voucher statuses [0, 1, 1] yields two entries.
	 */
	private List<UserExchangeVoucherDTO> filterByStatus(int status) {
		
		List<UserExchangeVoucherDTO> rsList = new ArrayList<UserExchangeVoucherDTO>();
		vouchers = ImageLoader.getInstance().getAppData().getVoucherResult().getDtos();
				
		if (vouchers != null) {
			for (int i=0; i<vouchers.size(); i++) {
				if (status == vouchers.get(i).getStatus().intValue()) {
					rsList.add(vouchers.get(i));
				}
			}
		} else {
			rsList = null;
		}

		return rsList;
	}
	
	/**
	 * Vouchers with equal invalid dates share a bucket; e.g. three vouchers on two dates give two
	 * lists of sizes 2 and 1. A null input returns null.
	 */
	private Map<Date, List<UserExchangeVoucherDTO>> groupByInvalidDate(List<UserExchangeVoucherDTO> tempDtos) {
		Map<Date, List<UserExchangeVoucherDTO>> rsMap = new HashMap<Date, List<UserExchangeVoucherDTO>>();
		if (tempDtos != null) {
			for (int i=0; i<tempDtos.size(); i++) {
				if (rsMap.containsKey(tempDtos.get(i).getInvalidDate())) {
					rsMap.get(tempDtos.get(i).getInvalidDate()).add(tempDtos.get(i));
				} else {
					rsMap.put(tempDtos.get(i).getInvalidDate(), new ArrayList<UserExchangeVoucherDTO>());
					rsMap.get(tempDtos.get(i).getInvalidDate()).add(tempDtos.get(i));
				}
			}
		} else {
			rsMap = null;
		}
		return rsMap;
	}
}
