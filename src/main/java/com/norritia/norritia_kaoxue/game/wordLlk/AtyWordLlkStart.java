/*
 * Start screen for the word game: it binds the back, start, rule and exchange controls, shows a
 * loading indicator while the CacheWordLlk data is requested, and fills the level spinner once
 * that request completes. The spinner's listener stores the chosen level name in selectedLevel,
 * and the start button passes that name to AtyWordLlk.start. The exchange button runs
 * ExchangeVouchersTask and opens the rewards screen only when the task reports true.
 */
package com.norritia.norritia_kaoxue.game.wordLlk;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.task2.ExchangeVouchersTask;
import com.norritia.norritia_kaoxue.entity.ICacheCallback;
import com.norritia.norritia_kaoxue.entity.cache.CacheWordLlk;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;

/**
 * 单词连连看 初始界面
 */
public class AtyWordLlkStart extends AbstractAppActivity implements View.OnClickListener{

    private ImageButton backButton;
    private TextView startButton;   // 开始按钮
    private TextView ruleText;    // 规则按钮
    private ImageView exchangeButton; // 兑换按钮
    private Spinner levelSpinner;// 等级下拉列表
    private Integer defaultLevel = 1;// 默认等级
    /**
     * Only the spinner listener sets this, so it stays null until the level list has loaded and a
     * selection event has arrived; pressing start before that passes null to AtyWordLlk.start.
     */
    private String selectedLevel; // 选中的等级名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
        // The layout is set here rather than in onCreate, and every findViewById call below must
        // come after setContentView or it returns null.
        setContentView(R.layout.aty_wordllk_start);
        backButton = (ImageButton) findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);
        startButton = (TextView) findViewById(R.id.txtStart);
        ruleText = (TextView) findViewById(R.id.txtRule);
        exchangeButton = (ImageView) findViewById(R.id.txtExchange);
        levelSpinner = (Spinner) findViewById(R.id.spLevel);
        startButton.setOnClickListener(this);
        ruleText.setOnClickListener(this);
        exchangeButton.setOnClickListener(this);
        showLoading();
        // Only onComplete hides the loading indicator and builds the spinner; the onSuccess and
        // onError bodies are empty.
        getCacheData(CacheWordLlk.class).reqDatas(new ICacheCallback<Void>() {
            public void onComplete(Void result) {
                hideLoading();
                populateLevelSpinner();
            }

            public void onSuccess(Void result) {
            }

            public void onError(Void result) {
            }
        });
    }

    /**
     * 初始化等级下拉列表
     */
    protected void populateLevelSpinner(){
        // The level names come from the object that getCacheData(CacheWordLlk.class) returns,
        // through getMlevelDatas; spinnerlayout styles the closed spinner and
        // spinner_dropdown_layout styles the open list.
        ArrayAdapter<String> mLevelAdapter = new ArrayAdapter<String>(this,R.layout.spinnerlayout,(((CacheWordLlk) getCacheData(CacheWordLlk.class)).getMlevelDatas()));
        mLevelAdapter.setDropDownViewResource(R.layout.spinner_dropdown_layout);
        levelSpinner.setAdapter(mLevelAdapter);
        levelSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ArrayAdapter<String> adapter=(ArrayAdapter<String>)parent.getAdapter();
                levelSpinner.setSelection(position,true);
                // The adapter item at the chosen position is the level name passed on when the
                // game starts; for position 2 it is the third entry from getMlevelDatas.
                selectedLevel = adapter.getItem(position);
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * 开始游戏
     */
    private void startGame(){
        AtyWordLlk.start(this,selectedLevel);
    }

    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnBack:
                finish();
                break;
            case R.id.txtStart: // 开始 按钮
                startGame();
                break;
            case R.id.txtExchange: // 兑换 按钮
                showLoading();
                // The task gets request code 0, and the callback casts progress values to Void[]
                // and the result to Boolean before handing them to the two local methods.
                new ExchangeVouchersTask(0, new BaseTask.CallbackNoticeView() {
                    @Override
                    public void onProgressUpdate(int requestCode, Object... args) {
                        onExchangeProgress(requestCode, (Void[]) args);
                    }

                    @Override
                    public void refreshView(int requestCode, Object result) {
                        onExchangeDone(requestCode, (Boolean) result);
                    }

                    public void onExchangeProgress(int requestCode, Void... values) {

                    }

                    // The loading indicator is hidden for every result, but only a non-null true
                    // opens AtyWordLlkRewards; false or null leave the user on this screen.
                    public void onExchangeDone(int requestCode, Boolean aBoolean) {
                        hideLoading();
                        if(aBoolean != null && aBoolean){
                            // 进入 奖励 界面
                            AtyWordLlkRewards.start(AtyWordLlkStart.this);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}
