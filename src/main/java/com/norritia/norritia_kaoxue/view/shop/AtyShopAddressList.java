/*
 * Shows the user's saved addresses and lets them add, edit, delete or mark one as default.
 * initRequestData asks CacheShop for the list, and reloadAddresses copies the cached list into the
 * adapter. A delete takes two steps: onDelete remembers the id and opens a confirm dialog, then
 * onSubmit removes the row at once and sends the request. After the new-address form returns, the
 * list is reloaded from the cache without a new request.
 */
package com.norritia.norritia_kaoxue.view.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.entity.ICacheCallback;
import com.norritia.norritia_kaoxue.entity.cache.CacheShop;
import com.norritia.norritia_kaoxue.entity.server.shop.AddressData;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;
import com.norritia.norritia_kaoxue.view.component.dialog.DialogConfirmFragment;
import com.norritia.norritia_kaoxue.view.shop.adapter.AdapterShopAddressItem;

import java.util.List;

public class AtyShopAddressList extends AbstractAppActivity
implements View.OnClickListener{

	private AdapterShopAddressItem addressAdapter;

	private DialogConfirmFragment deleteDialog;

	/**
	 * Set by onDelete and read by onSubmit, so it holds the id of the row most recently offered
	 * for deletion.
	 */
	private Integer pendingAddressId;//即将被删除的addressId

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}



	@Override
	protected void initData() {
		super.initData();
		setContentView(R.layout.aty_shop_address_list);

		((ImageButton)findViewById(R.id.btnBack)).setOnClickListener(this);
		findViewById(R.id.flNew).setOnClickListener(this);

		addressAdapter = new AdapterShopAddressItem(this, new AdapterShopAddressItem.AddressCallback() {
			
			@Override
			public void onEdit(Integer position, AddressData addressData) {
				AtyShopAddressEdit.launchEdit(AtyShopAddressList.this, addressData);
			}
			
			@Override
			public void onSetDefault(Integer position, AddressData addressData) {
				// After the server accepts the new default, every row's main flag is recomputed
				// from the cache, and then the screen closes.
				CacheShop cacheShop = getCacheData(CacheShop.class);
				cacheShop.reqAddressesDefalut(new ICacheCallback<Void>() {
					@Override
					public void onError(Void result) {}
					@Override
					public void onSuccess(Void result) {
						// Marks as main only the entry whose id matches the cache's default after
						// the request. This compares boxed Integer values with equals.
						for(AddressData addressData2:addressAdapter.getDatas()){
							addressData2.setMain(addressData2.getAddressId().equals(CacheShop.getInstance().getAddressDefault().getAddressId()));
						}
						addressAdapter.notifyDataSetChanged();
						Toast.makeText(AtyShopAddressList.this, R.string.shopOrderTip7, Toast.LENGTH_SHORT).show();
						AtyShopAddressList.this.finish();
					}
					@Override
					public void onComplete(Void result) {}
				}, addressData.getAddressId());
			}
			
			@Override
			public void onDelete(Integer position, AddressData addressData) {
				// The position travels through the dialog and comes back in onSubmit to choose the
				// row to remove, while the request uses pendingAddressId.
				deleteDialog = new DialogConfirmFragment(deleteCallback, getString(R.string.addressDeleteTipEn), getString(R.string.addressDeleteTipCn),position);
				deleteDialog.showDialog(getSupportFragmentManager());
				pendingAddressId = addressData.getAddressId();
			}
		});

		((ListView)findViewById(R.id.listView)).setAdapter(addressAdapter);
	}


	@Override
	protected void initRequestData() {
		super.initRequestData();
				
		showLoading();
		CacheShop cacheShop = getCacheData(CacheShop.class);
		cacheShop.reqAddresses(new ICacheCallback<Void>() {
			@Override
			public void onError(Void result) {}
			@Override
			public void onSuccess(Void result) {
				reloadAddresses();
			}
			@Override
			public void onComplete(Void result) {
				hideLoading();
			}
		});
	}

	/**
	 * Clearing first keeps the adapter an exact copy of the cached list, with no duplicates from
	 * earlier loads.
	 */
	private void reloadAddresses(){
		addressAdapter.getDatas().clear();
		addAddresses(this.<CacheShop>getCacheData(CacheShop.class).getAddressDatas());
	}

	private void addAddresses(List<AddressData> addressDatas){
		addressAdapter.getDatas().addAll(addressDatas);
		addressAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;

		case R.id.flNew:
			AtyShopAddressEdit.launch(this);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for every returning result and rebuilds the list from the cache as it stands at
		// that moment.
		reloadAddresses();
	}



	public static void launch(Activity activity){
		activity.startActivityForResult(new Intent(activity, AtyShopAddressList.class), 1084);
	}

	/**
	 * onSubmit removes the row and shows the success toast before the server answers, and onError
	 * does nothing. onKeyBack behaves the same as onCancel.
	 */
	private DialogConfirmFragment.CallBackDialogConfirm deleteCallback  = new DialogConfirmFragment.CallBackDialogConfirm() {

		@Override
		public void onSubmit(final int position) {
			showLoading();
			dismissDeleteDialog();

			addressAdapter.getDatas().remove(position);
			addressAdapter.notifyDataSetChanged();
			Toast.makeText(AtyShopAddressList.this, R.string.deleteSuccessTip, Toast.LENGTH_SHORT).show();//提早提示成功状态

			CacheShop cacheShop = getCacheData(CacheShop.class);
			cacheShop.reqAddressesDelete(new ICacheCallback<Void>() {
				@Override
				public void onError(Void result) {}
				@Override
				public void onSuccess(Void result) {}
				@Override
				public void onComplete(Void result) {
					hideLoading();
				}
			}, pendingAddressId);
		}

		@Override
		public void onKeyBack() {
			deleteCallback.onCancel();
		}

		@Override
		public void onCancel() {
			dismissDeleteDialog();
		}
	};

	/**
	 * Dismisses the dialog and drops the reference, so the next delete builds a new dialog.
	 */
	private void dismissDeleteDialog(){
		deleteDialog.dismiss();
		deleteDialog = null;
	}
}
