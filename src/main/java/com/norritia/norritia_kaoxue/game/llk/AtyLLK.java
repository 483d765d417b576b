/*
 * Builds a shuffled board with two buttons per core word, the word and its translation, which
 * share the word's index as their tag. Tapping both buttons of a pair one after the other hides
 * them. onClick tracks the one selected tile. When no tiles remain, complete() either finishes at
 * once or creates an UpdateReadProgressTask and finishes only when the task reports success.
 */
package com.norritia.norritia_kaoxue.game.llk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.entity.server.read.ReadResult;
import com.norritia.norritia_kaoxue.entity.server.read.ReadWordData;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.task.UpdateReadProgressTask;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 单词连连看：核心词与释义配对，全部消除后阅读进度记为 L4
 */
public class AtyLLK extends AbstractAppActivity implements View.OnClickListener {

	/**
	 * At most six words are used, giving up to 12 tiles laid three to a row, which makes four
	 * rows.
	 */
	private static final int MAX_WORDS = 6;
	private static final int COLUMNS = 3;

	private String type2Id;
	private Button selected;
	private int left;

	@Override
	protected void initData() {
		type2Id = getIntent().getStringExtra("_type2Id");
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.aty_llk);
		findViewById(R.id.btnBack).setOnClickListener(this);
		List<Button> tiles = new ArrayList<Button>();
		List<ReadWordData> words = getBeans().getReadResult().getCoreWords();
		// A null word list yields no tiles, so left stays 0 and the board is empty. With four
		// words there are 8 tiles, laid out in rows of 3, 3 and 2.
		for (int i = 0; words != null && i < words.size() && i < MAX_WORDS; i++) {
			tiles.add(tile(words.get(i).getWord(), i));
			tiles.add(tile(words.get(i).getTranslation(), i));
		}
		Collections.shuffle(tiles);
		left = tiles.size();
		LinearLayout board = (LinearLayout) findViewById(R.id.llBoard);
		LinearLayout row = null;
		for (int i = 0; i < tiles.size(); i++) {
			if (i % COLUMNS == 0) {
				row = new LinearLayout(this);
				board.addView(row);
			}
			// Zero width with weight 1 shares each row's width equally among the tiles in that
			// row.
			row.addView(tiles.get(i), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
	}

	private Button tile(String text, int pair) {
		Button b = new Button(this);
		b.setText(text);
		b.setTag(pair);
		b.setOnClickListener(this);
		return b;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
			finish();
			return;
		}
		Button b = (Button) v;
		if (selected == null) {
			selected = b;
			b.setSelected(true);
			return;
		}
		selected.setSelected(false);
		// A second tap on the same tile, or on a tile of another pair, only clears the selection.
		// The tags are boxed Integers, so they are compared with equals.
		if (selected != b && selected.getTag().equals(b.getTag())) {
			selected.setVisibility(View.INVISIBLE);
			b.setVisibility(View.INVISIBLE);
			left -= 2;
		}
		selected = null;
		if (left == 0) {
			complete();
		}
	}

	private void complete() {
		final ReadResult read = getBeans().getReadResult();
		// Progress already at or beyond PROGRESS_L4 is not sent again; the game only reports that
		// it is done and closes.
		if (read.getProgress() >= ReadResult.PROGRESS_L4) {
			Toast.makeText(this, R.string.llkDone, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		showLoading();
		new UpdateReadProgressTask(0, new BaseTask.CallbackNoticeView() {
			@Override
			public void onProgressUpdate(int taskId, Object[] values) {
			}

			@Override
			public void refreshView(int taskId, Object ok) {
				hideLoading();
				// The task result is read as a Boolean. On null or false, the activity stays open
				// with every tile already hidden.
				if (ok != null && (Boolean) ok) {
					read.setProgress(ReadResult.PROGRESS_L4);
					Toast.makeText(AtyLLK.this, R.string.llkDone, Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(AtyLLK.this, R.string.serverErrMsg, Toast.LENGTH_SHORT).show();
				}
			}
		}, read.getReadNo().intValue(), ReadResult.PROGRESS_L4, type2Id);
	}

	public static void start(Activity activity, String type2Id) {
		activity.startActivity(new Intent(activity, AtyLLK.class).putExtra("_type2Id", type2Id));
	}

	public static void launch(Activity activity, String type2Id) {
		start(activity, type2Id);
	}
}
