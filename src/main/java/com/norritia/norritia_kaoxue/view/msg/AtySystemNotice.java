/*
 * Shows the user's system notices in a pull-to-refresh list that loads in both directions, and
 * lets a tap either claim a gift or open a detail dialog. A header pull clears requestDate, and a
 * footer pull sets it to the creation date of the last loaded notice, before SystemNoticeTask is
 * started. The requesting flag allows only one task at a time. The callback replaces the list when
 * it reports an upward refresh and appends otherwise. Tapping a notice of type 1 asks CacheShop to
 * receive the gift by order number; a zero result code passes the item's func to GoodsFunc, which
 * toasts and closes the screen.
 */
package com.norritia.norritia_kaoxue.view.msg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.notice.SystemNoticeTask;
import com.norritia.norritia_kaoxue.entity.ICacheCallback;
import com.norritia.norritia_kaoxue.entity.cache.CacheShop;
import com.norritia.norritia_kaoxue.entity.server.msg.NoticeData;
import com.norritia.norritia_kaoxue.entity.server.msg.NoticeResult;
import com.norritia.norritia_kaoxue.entity.server.shop.CashPayData;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;
import com.norritia.norritia_kaoxue.view.msg.adapter.AdapterSystemNotice;
import com.norritia.norritia_kaoxue.view.msg.dialog.DialogShowMore;
import com.norritia.norritia_kaoxue.view.shop.GoodsFunc;

import java.util.Date;
import java.util.List;

public class AtySystemNotice extends AbstractAppActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	// ImageView
	private ImageButton backButton;

	// ListView
	private MyPullToRefreshListView refreshList;
	// Adapter
	private AdapterSystemNotice noticeAdapter;

	// Date
	private Date lastNoticeDate;
	/**
	 * Date sent with each SystemNoticeTask: null for a header refresh, or the last loaded notice's
	 * date for a footer refresh.
	 */
	private Date requestDate;

	/**
	 * Created on first use and reused for later taps.
	 */
	private DialogShowMore noticeDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initData() {
		super.initData();
		setContentView(R.layout.aty_sys_notice);

		backButton = (ImageButton) findViewById(R.id.btnBack);
		backButton.setOnClickListener(this);

		// 通知列表
		refreshList = (MyPullToRefreshListView) findViewById(R.id.pullRefreshList);
		// BOTH enables header and footer pulls; the proxies below use (false, true) for footer
		// labels and (true, false) for header labels.
		refreshList.setMode(PullToRefreshBase.Mode.BOTH);
		refreshList.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.refreshlvFooter1));
		refreshList.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.refreshlvFooter2));
		refreshList.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.refreshlvFooter3));
		refreshList.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.refreshlvHeader1));
		refreshList.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.refreshlvHeader2));
		refreshList.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.refreshlvHeader3));
		refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 刷新数据
				if (refreshList.isNoReFreshing()) {
					// Runs a new load only when the list reports it is not already refreshing.
					if (refreshList.isHeaderShown()) {
						// Update the LastUpdatedLabel
						String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
						refreshList.setStatusUp();
						// With no date the task is asked for the first page, whose results replace
						// the current rows.
						requestDate = null;
						initRequestData();
					} else if (refreshList.isFooterShown()) {
						// Update the LastUpdatedLabel
						String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
						refreshList.setStatusDown();
						// Footer pulls page on from the last loaded notice; if none has loaded
						// yet, lastNoticeDate is null and this matches a header request.
						requestDate = lastNoticeDate;
						initRequestData();
					}
				} else {
					// A pull made while a load is still running is closed at once, so the
					// indicator does not keep spinning.
					refreshList.onRefreshComplete();
				}
			}
		});
		noticeAdapter = new AdapterSystemNotice(this);
		refreshList.setAdapter(noticeAdapter);
		refreshList.setOnItemClickListener(this);
	}

	// Loading标记
	private boolean requesting = false;

	@Override
	protected void initRequestData() {
		super.initRequestData();
		// Skips the call while a task is pending, so overlapping pulls cannot append the same page
		// twice.
		if (!requesting) {
			requesting = true;
			showLoading();
			new SystemNoticeTask(0, new BaseTask.CallbackNoticeView() {
				@Override
				public void refreshView(int flag, Object result) {
					NoticeResult inputData = (NoticeResult) result;
					// Cleared before the result is checked, so a null result still allows the next
					// request.
					requesting = false;
					hideLoading();
					if (inputData == null) {
						// A null result leaves the rows and the paging date unchanged and only
						// stops the indicator.
						refreshList.onRefreshComplete2();
					} else {
						List<NoticeData> datas = inputData.getNotices();
						if (datas.size() > 0) {
							// An empty page keeps the previous date, so another footer pull
							// repeats the same request.
							lastNoticeDate = datas.get(datas.size() - 1).getCreateDate();
						}
						if (refreshList.isReFreshingForUp()) {
							replaceNotices(datas);
						} else {
							appendNotices(datas);
						}
					}
				}

				@Override
				public void onProgressUpdate(int flag, Object[] progress) {
				}
			}, ImageLoader.getInstance().getUserInfo().getUserNo(), requestDate);
		}
	}

	/**
	 * 通知列表更新
	 */
	private void replaceNotices(List<NoticeData> noticeList) {
		// Clears the adapter's rows in place, then reuses appendNotices for adding, notifying and
		// ending the refresh.
		noticeAdapter.getDatas().clear();
		appendNotices(noticeList);
	}

	private void appendNotices(List<NoticeData> noticeList) {
		noticeAdapter.getDatas().addAll(noticeList);
		noticeAdapter.notifyDataSetChanged();
		refreshList.onRefreshComplete2();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Uses position - 1 because the pull-to-refresh list puts a header row at position 0; tapping
	 * that header would ask for item -1.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 判断是否是礼品类型
		if (noticeAdapter.getItem(position - 1).getNoticeType() == 1) {
			// 点击领取获得礼品
			receiveGift(noticeAdapter.getItem(position - 1).getOrderNo());
		} else {
			// The tapped row's ViewHolder is read from the view tag so the adapter can expand that
			// row before the dialog opens.
			noticeAdapter.showMore((AdapterSystemNotice.ViewHolder) view.getTag());
			showNoticeDialog(noticeAdapter.getItem(position - 1));// 显示对话框
		}
	}

	/**
	 * 请求获得礼品
	 */
	private void receiveGift(Long orderNo) {
		getCacheData(CacheShop.class).reqReceiveGift(new ICacheCallback() {

			@Override
			public void onComplete(Object outputData) {
				// Completion only hides the loading indicator; a gift is handled only in
				// onSuccess.
				List<CashPayData> payData = (List<CashPayData>) outputData;
				finishLoading(payData);
			}

			@Override
			public void onError(Object outputData) {
				List<CashPayData> payData = (List<CashPayData>) outputData;
				ignoreError(payData);
			}

			@Override
			public void onSuccess(Object outputData) {
				List<CashPayData> payData = (List<CashPayData>) outputData;
				receiveGiftIfOk(payData);
			}

			public void finishLoading(List<CashPayData> payData) {
				// 结束获取
				hideLoading();
			}

			public void receiveGiftIfOk(List<CashPayData> payData) {
				// Only the first entry is checked; a null or empty list, or a nonzero code, claims
				// nothing.
				if (payData != null && payData.size() > 0 && payData.get(0).getCode() == 0) {// 成功
					claimGoods(payData.get(0).getFunc());// 领取礼品
				}
			}

			public void ignoreError(List<CashPayData> payData) {
			}
		}, orderNo);
	}

	/**
	 * 领取物品，显示领取吐丝
	 */
	private void claimGoods(int func) {
		new GoodsFunc(func, new GoodsFunc.OnFinishCallback() {

			@Override
			public void onFinish() {
				Toast.makeText(AtySystemNotice.this, "领取成功", Toast.LENGTH_SHORT).show();
				// The screen closes after a successful claim, so the list is not refreshed to show
				// the claimed gift.
				finish();
			}
		});
	}

	/**
	 * 通知提示提示框
	 */
	private void showNoticeDialog(NoticeData noticeData) {
		if (noticeDialog == null) {
			noticeDialog = new DialogShowMore();
		}
		// A tap while the dialog is still visible does not change its notice or show it again.
		if (!noticeDialog.isVisible()) {
			noticeDialog.setNoticeData(noticeData);
			noticeDialog.showDialog(getSupportFragmentManager());
		}
	}

	public static void launch(Activity activity) {
		Intent i = new Intent(activity, AtySystemNotice.class);
		// Started for a result with request code 1041, which the calling activity can match in its
		// onActivityResult.
		activity.startActivityForResult(i, 1041);
	}

}
