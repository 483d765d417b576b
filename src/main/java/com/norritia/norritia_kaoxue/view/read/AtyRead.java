/*
 * Shows the intensive reading text from the read result already held in the beans. Each non-null
 * content paragraph is rendered by WordMarkupParser, and the paragraphs are joined with blank
 * lines and shown beside the title and image. The learn button opens core-word learning for the
 * course id taken from the intent, and any click then closes this page.
 */
package com.norritia.norritia_kaoxue.view.read;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.read.IWord;
import com.norritia.norritia_kaoxue.entity.server.read.ReadContentData;
import com.norritia.norritia_kaoxue.entity.server.read.ReadResult;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;
import com.norritia.norritia_kaoxue.view.read.component.WordMarkupParser;

import java.util.HashMap;

/**
 * 精读：显示当前文章，再进入核心词学习
 */
public class AtyRead extends AbstractAppActivity implements View.OnClickListener {

	private String type2Id;

	@Override
	protected void initData() {
		type2Id = getIntent().getStringExtra("_type2Id");
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.aty_read_intensive);
		// The read result must be loaded into the beans before start is called; this screen
		// requests nothing itself.
		ReadResult read = getBeans().getReadResult();
		((TextView) findViewById(R.id.txtTitle)).setText(read.getTitle());
		StringBuilder text = new StringBuilder();
		for (ReadContentData content : read.getContents()) {
			if (content.getContent() != null) {
				// Each parser gets its own copy of the word map, so any change it makes to the map
				// leaves the read result's map untouched.
				text.append(new WordMarkupParser(content.getContent(), new HashMap<Long, IWord>(read.getWordMap())).render()).append("\n\n");
			}
		}
		((TextView) findViewById(R.id.txtContent)).setText(text.toString().trim());
		ImageLoader.getInstance().load(new ImageLoader.ImageRequest(read.getImg(), (ImageView) findViewById(R.id.imgRead)));
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btnLearn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnLearn) {
			AtyReadLessonTOEFL.launch(this, AtyReadLessonTOEFL.MODE_CORE, type2Id);
		}
		// Runs for both back and learn, so this page never stays under the lesson.
		finish();
	}

	public static void start(Context context, String type2Id) {
		context.startActivity(new Intent(context, AtyRead.class).putExtra("_type2Id", type2Id));
	}
}
