/*
 * Page for the location question: a fixed prompt with a province, city and area row that opens a
 * city wheel dialog when tapped. The dialog starts from the text shown now. Its submit stores the
 * chosen region string on the session through setSessionId, splits it into the three fields and
 * closes the dialog. At most one dialog is kept in citiesDialog, and cancel clears that field so
 * the next tap makes a new dialog.
 */
package com.norritia.norritia_kaoxue.game.levelTest.component;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.game.levelTest.entity.LevelTestSession;
import com.norritia.norritia_kaoxue.view.component.wheel.DialogCitiesFragment;

/**
 * 地点
 */
public class TestStepLocation extends BaseTestType {
	
	private View view;
	private LinearLayout optionContainer;
	private LinearLayout locationView;
	private TextView provinceText, cityText, areaText;
	
	private DialogCitiesFragment citiesDialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_level_test_base, (ViewGroup)getActivity().findViewById(R.id.vp), false);
		optionContainer = (LinearLayout) view.findViewById(R.id.llOptionContainer);
		locationView = (LinearLayout) inflater.inflate(R.layout.component_location, null);
		
		((TextView) view.findViewById(R.id.questionContent)).setText("我所在的城市是");
		provinceText = (TextView) locationView.findViewById(R.id.etProvince);
		cityText = (TextView) locationView.findViewById(R.id.etCity);
		areaText = (TextView) locationView.findViewById(R.id.etArea);
		
		optionContainer.addView(locationView);
		locationView.findViewById(R.id.menuContainer).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showCitiesDialog();
			}
		});
		
		return view;
	}
	
	private void showCitiesDialog(){
		// The current value is rebuilt as space-separated text, with the province left out when it
		// is empty: city A and area B with no province give "A B".
		String	localName = !TextUtils.isEmpty(provinceText.getText()) ? provinceText.getText()+" " : "";
					localName += cityText.getText()+" "+areaText.getText();
					
		// A new dialog is made only when there is none or the last one is not showing, so repeated
		// taps do not stack dialogs.
		if(citiesDialog == null || !citiesDialog.isVisible()){
			citiesDialog = new DialogCitiesFragment(citiesCallback, getString(R.string.userInfoEditDialogTip9), localName, false, 3);
			citiesDialog.showDialog(getChildFragmentManager());
		}
	}
	
	private DialogCitiesFragment.CallBackDialogCitiesWheel citiesCallback = new DialogCitiesFragment.CallBackDialogCitiesWheel() {
		
		@Override
		public void submit(String region) {
			LevelTestSession.getInstance().setSessionId(region);
			setLocation(region);
			cancel();
		}
		
		@Override
		public void cancel() {
			// dismissAllowingStateLoss does not throw if the fragment's state was already saved.
			if(citiesDialog != null)
				citiesDialog.dismissAllowingStateLoss();
			citiesDialog = null;
		}
	};
	
	private void setLocation(String region){
		// Two parts fill city and area and hide the province row. Three or more parts fill all
		// three fields and ignore the rest, so "P C A X" shows P, C, A. Fewer than two parts leave
		// the fields as they were.
		String[] regionString = region.split(" ");
		if(regionString.length >= 2){
			if(regionString.length == 2){
				provinceText.setText("");
				cityText.setText(regionString[0]);
				areaText.setText(regionString[1]);
				setProvinceVisible(false);
			}else if(regionString.length > 2){
				provinceText.setText(regionString[0]);
				cityText.setText(regionString[1]);
				areaText.setText(regionString[2]);
				setProvinceVisible(true);
			}
		}
	}
	
	private void setProvinceVisible(boolean visible){
		locationView.findViewById(R.id.flProvince).setVisibility(visible ? View.VISIBLE : View.GONE);
		locationView.findViewById(R.id.etProvinceLine).setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
}
