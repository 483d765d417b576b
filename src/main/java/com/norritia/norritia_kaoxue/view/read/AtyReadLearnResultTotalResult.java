/*
 * Total-score result screen. It binds seven text views for the score breakdown and title, and
 * wires four buttons to this activity, which dispatches their clicks by view id.
 */
package com.norritia.norritia_kaoxue.view.read;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;

/**
 * 
 * @ClassName: AtyReadLearnResultTotalResult
 * @Description: 总成绩结算界面
 * 
 */

public class AtyReadLearnResultTotalResult extends AbstractAppActivity implements View.OnClickListener {

	/**
	 * Each button is registered in onCreate with this activity as its click listener.
	 */
	private Button showScoreButton;
	private Button retryButton;
	private Button exitButton;
	private Button nextButton;

	private TextView totalScore;// 总分数
	private TextView coreVocabulary;// 核心词汇得分
	private TextView newLearnWords;// 新词分数
	private TextView reviewWords;// 复习词得分
	private TextView basicScore;// 基础分
	private TextView firstNewResult;// 第一轮新词结果
	private TextView titleView;// 标题

	/**********************************************************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base class is set up before the layout is inflated and the views are looked up by
		// id.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_read_learn_result_total_result);
		titleView = (TextView) findViewById(R.id.titleName);
		totalScore = (TextView) findViewById(R.id.totalScore);
		coreVocabulary = (TextView) findViewById(R.id.coreVocabulary);
		newLearnWords = (TextView) findViewById(R.id.newLearnWords);
		reviewWords = (TextView) findViewById(R.id.reviewWords);
		basicScore = (TextView) findViewById(R.id.basicScore);
		firstNewResult = (TextView) findViewById(R.id.firstNewResult);

		showScoreButton = (Button) findViewById(R.id.showScore);
		showScoreButton.setOnClickListener(this);

		retryButton = (Button) findViewById(R.id.retry);
		retryButton.setOnClickListener(this);

		exitButton = (Button) findViewById(R.id.Exit);
		exitButton.setOnClickListener(this);

		nextButton = (Button) findViewById(R.id.next);
		nextButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Dispatches on the id of the tapped view: show score, retry, exit or next.
		switch (v.getId()) {
		case R.id.showScore:
			break;
		case R.id.retry: // 再学一轮
			break;
		case R.id.Exit: // 退出
			break;
		case R.id.next:
			break;
		}
	}

}
