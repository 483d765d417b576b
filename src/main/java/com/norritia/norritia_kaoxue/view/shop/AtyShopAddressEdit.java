/*
 * Runs a form for creating a new shipping address or editing an existing one. The launcher sets
 * the static address before the activity starts, and initData copies it into the inputs and the
 * region views. Typing, picking a region or any returned activity result sets changed. The back
 * key and the back button both go through confirmExit, which asks whether to save only when
 * something changed. saveAddress checks that every field is filled, then sends everything to
 * CacheShop.reqAddressesEdit and closes the screen on success.
 */
package com.norritia.norritia_kaoxue.view.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.entity.ICacheCallback;
import com.norritia.norritia_kaoxue.entity.cache.CacheShop;
import com.norritia.norritia_kaoxue.entity.server.shop.AddressData;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;
import com.norritia.norritia_kaoxue.view.component.dialog.DialogConfirmSaveFragment;
import com.norritia.norritia_kaoxue.view.component.drag.DragGridView;
import com.norritia.norritia_kaoxue.view.component.photograph.MyScrollView;
import com.norritia.norritia_kaoxue.view.component.wheel.DialogCitiesFragment;

public class AtyShopAddressEdit extends AbstractAppActivity
		implements View.OnClickListener,View.OnFocusChangeListener,DragGridView.OnDragListener{

	/**
	 * Static so that launch and launchEdit can hand the address to the next instance before it
	 * exists. launch resets it to null so the form opens empty, and each launch overwrites it.
	 */
	public static AddressData address;//待编辑的地址，新建时为null

	private EditText phoneInput;
	private EditText addressInput;
	private EditText postCodeInput;
	private EditText nameInput;

	private TextView cityView;
	private TextView provinceView;
	private TextView areaView;

	/**
	 * Stays null for a new address and is passed unchanged to reqAddressesEdit.
	 */
	private Integer addressId ;//用户当前编辑的addressId
	/**
	 * Space-separated region string in the same form the picker returns. saveAddress refuses to
	 * send when it is null or empty.
	 */
	private String location;//例如 广东 珠海 香洲

	private DialogConfirmSaveFragment saveDialog;
	private DialogCitiesFragment citiesDialog;

	/**
	 * Set to true by onActivityResult, by typing in the fields or by picking a city; any of these
	 * makes back show the save prompt.
	 */
	private boolean changed = false;//数据是否发生变化

	/**
	 * Any edit to a watched field counts as a change, however small.
	 */
	private final TextWatcher changeWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
		@Override
		public void afterTextChanged(Editable s) {
			changed = true;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initData() {
		super.initData();
		setContentView(R.layout.aty_shopping_address);

		((ImageButton)findViewById(R.id.btnBack)).setOnClickListener(this);
		findViewById(R.id.btnSaveAddress).setOnClickListener(this);
		cityView = (TextView)findViewById(R.id.etCity);
		cityView.setOnClickListener(this);
		areaView = (TextView)findViewById(R.id.etArea);
		areaView.setOnClickListener(this);
		provinceView = (TextView)findViewById(R.id.etProvince);
		provinceView.setOnClickListener(this);

		phoneInput = (EditText)findViewById(R.id.etPhone);
		phoneInput.setOnFocusChangeListener(this);
		addressInput = (EditText)findViewById(R.id.etAddress);
		addressInput.setOnFocusChangeListener(this);
		postCodeInput = (EditText)findViewById(R.id.etPostCode);
		postCodeInput.setOnFocusChangeListener(this);
		nameInput = (EditText)findViewById(R.id.etName);
		nameInput.setOnFocusChangeListener(this);

		// The fields are filled before the watchers are attached, because setText would fire
		// afterTextChanged and set changed, which would prompt to save an address the user never
		// touched.
		if(address != null) {
			location = address.getLocation();
			fillLocation(location);
			addressInput.setText(address.getDetailed());
			postCodeInput.setText(address.getZipCode());
			nameInput.setText(address.getRecipient());
			phoneInput.setText(address.getPhone());
			addressId = address.getAddressId();
		}
		phoneInput.addTextChangedListener(changeWatcher);
		addressInput.addTextChangedListener(changeWatcher);
		postCodeInput.addTextChangedListener(changeWatcher);
		nameInput.addTextChangedListener(changeWatcher);
	}

	/**
	 * Every field and location must be non-empty, otherwise a toast is shown and no request is
	 * made. The values are read from the views at call time, not from address.
	 */
	private void saveAddress(){
		if(!(location != null && location.length() != 0 && addressInput.getText().toString().length()!=0 && 
				postCodeInput.getText().toString().length()!=0 && nameInput.getText().toString().length()!=0 &&
				phoneInput.getText().toString().length()!=0)){
			Toast.makeText(this, R.string.saveFailTip, Toast.LENGTH_SHORT).show();
			return;
		}
		showLoading();
		CacheShop cacheShop = getCacheData(CacheShop.class);
		// On success the screen finishes, and onComplete hides the loading indicator whatever the
		// outcome.
		cacheShop.reqAddressesEdit(new ICacheCallback<Void>() {
			@Override
			public void onError(Void result) {}
			@Override
			public void onSuccess(Void result) {
				Toast.makeText(AtyShopAddressEdit.this, R.string.saveSuccessTipCn, Toast.LENGTH_SHORT).show();
				AtyShopAddressEdit.this.finish();
			}
			@Override
			public void onComplete(Void result) {
				hideLoading();
			}
		}, addressId, location, addressInput.getText().toString(), 
		postCodeInput.getText().toString(), nameInput.getText().toString(), phoneInput.getText().toString());
	}

	@Override
	public void onClick(View v) {
		// All three region views open the same picker, which always edits the whole region at
		// once.
		switch (v.getId()) {
		case R.id.etProvince:
			showCityPicker();
			break;
			
		case R.id.etCity:
			showCityPicker();
			break;
			
		case R.id.etArea:
			showCityPicker();
			break;
			
		case R.id.btnSaveAddress:
			saveAddress();
			break;
			
		case R.id.btnBack:
			confirmExit();
			break;


		default:
			break;
		}
	}

	/**
	 * Builds the current selection to preselect the wheel. With an empty province, city "A" and
	 * area "B" give "A B", the two-part form that fillLocation accepts. A new dialog is created
	 * only when none is visible, so repeated taps do not stack pickers.
	 */
	private void showCityPicker(){
		String cities = "";
		if(!TextUtils.isEmpty(provinceView.getText()))
			cities += provinceView.getText() + " ";
		cities += cityView.getText() + " "+ areaView.getText();
		if(citiesDialog == null || !citiesDialog.isVisible()){
			citiesDialog   = new DialogCitiesFragment(citiesCallback, getString(R.string.userInfoEditDialogTip9), cities, false, 3);
			citiesDialog.showDialog(getSupportFragmentManager());
		}
	}

	/**
	 * submit stores the picked string as location, marks the form changed and reuses cancel to
	 * dismiss. cancel also clears the reference so the next tap builds a fresh dialog.
	 */
	private DialogCitiesFragment.CallBackDialogCitiesWheel citiesCallback = new DialogCitiesFragment.CallBackDialogCitiesWheel() {

		@Override
		public void submit(String name) {
			location = name;
			changed = true;
			fillLocation(name);
			cancel();
		}

		@Override
		public void cancel() {
			if(citiesDialog != null)
				citiesDialog.dismissAllowingStateLoss();
			citiesDialog = null;
		}
	};

	/**
	 * Splits on single spaces. Two parts fill city and area and clear and hide the province. "A B
	 * C" gives province A, city B and area C, and any part after the third is ignored. With fewer
	 * than two parts the views keep their text.
	 */
	private void fillLocation(String location){
		String[] castes = location.split(" ");//第二、第三级别都是必选的
		if(castes.length>=2){
			if(castes.length == 2){
				provinceView.setText("");
				cityView.setText(castes[0]);
				areaView.setText(castes[1]);
				setProvinceVisible(false);
			}else if(castes.length > 2){
				provinceView.setText(castes[0]);
				cityView.setText(castes[1]);
				areaView.setText(castes[2]);
				setProvinceVisible(true);
			}
		}
	}

	/**
	 * Hides or shows the province row together with its divider line.
	 */
	private void setProvinceVisible(boolean b){
		findViewById(R.id.flProvince).setVisibility(b?View.VISIBLE:View.GONE);
		findViewById(R.id.etProvinceLine).setVisibility(b?View.VISIBLE:View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any returning result counts as a change, whatever its codes.
		changed = true;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(v instanceof EditText){
			if(hasFocus){
				((EditText) v).setSelection(((EditText) v).getText().length());
			}
		}
	}

	/**
	 * Locks the scroll container sv while a drag is in progress, and onStopDrag unlocks it.
	 */
	@Override
	public void onDrag() {
		MyScrollView daddyScrollView = (MyScrollView)findViewById(R.id.sv);
		daddyScrollView.setCanScroll(false);
	}

	@Override
	public void onStopDrag() {
		MyScrollView daddyScrollView = (MyScrollView)findViewById(R.id.sv);
		daddyScrollView.setCanScroll(true);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false without calling super, so the default back handling never runs and
		// confirmExit alone decides whether to leave.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			confirmExit();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Prompts only when changed is true and no prompt is open. Otherwise, including when
	 * saveDialog is still set, it finishes directly.
	 */
	private void confirmExit(){
		//询问是否保存
		if(changed && saveDialog == null){
			saveDialog = new DialogConfirmSaveFragment(new DialogConfirmSaveFragment.CallBackDialogConfirmSave() {
				
				// Clears changed before saving. If validation then fails, the screen stays open
				// and the next back exits without asking.
				@Override
				public void save() {
					changed = false;
					saveDialog.dismissAllowingStateLoss();
					saveDialog = null;
					saveAddress();
				}
				
				@Override
				public void noSave() {
					changed = false;
					saveDialog.dismissAllowingStateLoss();
					saveDialog = null;
					finish();
				}
				
				// Leaves changed set, so the next back asks again.
				@Override
				public void cancel() {
					saveDialog.dismissAllowingStateLoss();
					saveDialog = null;
				}
			});
			saveDialog.showDialog(getSupportFragmentManager());
		}else{//不需要保存
			finish();
		}
	}


	/**
	 * Opens an empty form for a result, which makes the caller's onActivityResult run on return.
	 */
	public static void launch(Activity activity){
		AtyShopAddressEdit.address = null;
		activity.startActivityForResult(new Intent(activity, AtyShopAddressEdit.class), 1078);
	}

	/**
	 * Uses startActivity, so no result comes back to the caller when the form closes.
	 */
	public static void launchEdit(Context context,AddressData addressData){
		AtyShopAddressEdit.address = addressData;
		context.startActivity(new Intent(context, AtyShopAddressEdit.class));
	}
}
