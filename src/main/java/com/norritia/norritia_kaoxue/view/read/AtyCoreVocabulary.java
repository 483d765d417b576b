/*
 * Shows the core words of a read result in a list. onCreate sets the layout, wires the back
 * button, sets both bar titles and attaches an AdapterCoreWords to the list. It then calls
 * loadCoreWords, which copies the words and their count from a ReadResult held in ImageLoader's
 * cache. start opens the screen with no extras, so that cache must already hold a result.
 */
package com.norritia.norritia_kaoxue.view.read;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.read.ReadResult;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;
import com.norritia.norritia_kaoxue.view.read.adapter.AdapterCoreWords;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读相关的activity
 */
public class AtyCoreVocabulary extends AbstractAppActivity implements View.OnClickListener {

	private TextView barTitleEnText;
	private TextView barTitleCnText;

	private TextView wordTitleText;

	private AdapterCoreWords coreWordsAdapter;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.norritia.norritia_kaoxue.view.AbstractAppActivity#onCreate(android.
	 * os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.aty_core_vocabulary);

		findViewById(R.id.btnBack).setOnClickListener(this);

		barTitleEnText = (TextView) findViewById(R.id.txtBarTitleEn);
		barTitleEnText.setText("Core Vocabulary");
		barTitleCnText = (TextView) findViewById(R.id.txtBarTitleCn);
		barTitleCnText.setText("核心词汇");

		wordTitleText = (TextView) findViewById(R.id.wordTitle);

		ListView lvCoreWords = (ListView) findViewById(R.id.lvCoreVocabulary);
		coreWordsAdapter = new AdapterCoreWords(this);
		lvCoreWords.setAdapter(coreWordsAdapter);

		loadCoreWords();
	}

	private void loadCoreWords() {
		// The result comes only from the shared cache; a null result there, or a null word list,
		// ends in a NullPointerException.
		ReadResult result = ImageLoader.getInstance().getCache().getReadResult();
		List list = new ArrayList();
		list.addAll(result.getCoreWords());
		coreWordsAdapter.getDatas().addAll(list);
		// The header count is the result's own number, not the list size, so it is shown as given
		// even if the list holds a different number of words.
		wordTitleText.setText("单词(" + result.getCoreWordNum() + ")");
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled, and it closes this screen.
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		}
	}

	// ############################## other ##############################

	/**
	 * 启动界面
	 * 
	 * @param context
	 */
	public static void start(final Context context) {
		context.startActivity(new Intent(context, AtyCoreVocabulary.class));
	}
}
