/*
 * Lists the course units by name. Tapping one stores it as the selection and opens its lessons.
 * With the "go on" extra, it also reopens the lessons of the unit already selected.
 */
package com.norritia.norritia_kaoxue.view.lesson;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.entity.lesson.EntityResType4;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;

import java.util.List;

/**
 * 课程单元列表：选中单元后进入其课时列表
 */
public class AtyType4s extends AbstractAppActivity implements AdapterView.OnItemClickListener {

	private boolean goOn;
	private List<EntityResType4> type4s;

	@Override
	protected void initData() {
		// The extra is absent on ordinary launches, so it defaults to false.
		goOn = getIntent().getBooleanExtra("go on", false);
		// Read once before the views are built; later changes to the beans' list do not show here.
		type4s = getBeans().getType4List();
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.aty_type4s);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		// A null unit list leaves the list view empty instead of failing.
		if (type4s != null) {
			for (EntityResType4 type4 : type4s) {
				adapter.add(type4.getName());
			}
		}
		ListView list = (ListView) findViewById(R.id.lvType4);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Both conditions are needed: resuming without a stored unit would open a lesson list with
		// no unit. The lesson list opens on top, and this list stays beneath it for back.
		if (goOn && getBeans().getSelectedType4() != null) {
			AtyType5s.start(this, true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The selection is stored before AtyType5s starts, so the next screen sees the tapped
		// unit.
		getBeans().setSelectedType4(type4s.get(position));
		getBeans().setSelectedType3Id(type4s.get(position).getId());
		// false, because the user picked this unit by hand rather than resuming one.
		AtyType5s.start(this, false);
	}

	public static void start(Activity activity, boolean goOn) {
		activity.startActivity(new Intent(activity, AtyType4s.class).putExtra("go on", goOn));
	}
}
