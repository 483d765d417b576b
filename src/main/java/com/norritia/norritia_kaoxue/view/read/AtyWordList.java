/*
 * A word book with two tabs that swap a fragment into the content frame: learned words, which
 * receive the course id, and words not yet studied. It opens on the learned tab, and any other
 * click, which here means back, closes the screen.
 */
package com.norritia.norritia_kaoxue.view.read;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;
import com.norritia.norritia_kaoxue.view.read.fragment.FragmentHasLearnWords;
import com.norritia.norritia_kaoxue.view.read.fragment.FragmentNotStudyWords;

/**
 * 单词本：已学单词和未学单词两页
 */
public class AtyWordList extends AbstractAppActivity implements View.OnClickListener {

	private String type2Id;

	@Override
	protected void initData() {
		type2Id = getIntent().getStringExtra("_type2Id");
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.aty_word_list);
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.txtLearned).setOnClickListener(this);
		findViewById(R.id.txtNotStudy).setOnClickListener(this);
		show(new FragmentHasLearnWords(type2Id));
	}

	private void show(Fragment fragment) {
		// replace removes the current page, so every tab click shows a newly created fragment
		// instead of reusing the old one.
		getSupportFragmentManager().beginTransaction().replace(R.id.flContent, fragment).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtLearned:
			show(new FragmentHasLearnWords(type2Id));
			break;
		case R.id.txtNotStudy:
			show(new FragmentNotStudyWords());
			break;
		// Reached only by the back button, the one other view given this listener.
		default:
			finish();
		}
	}

	public static void start(Activity activity, String type2Id) {
		activity.startActivity(new Intent(activity, AtyWordList.class).putExtra("_type2Id", type2Id));
	}
}
