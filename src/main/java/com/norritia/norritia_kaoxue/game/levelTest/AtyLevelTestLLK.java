/*
 * Runs the timed matching game of the level test. Words from LevelTestSession are sorted and dealt
 * six at a time, each as a word tile and an image tile, onto a 4 by 3 grid of WordTile views.
 * Tapping two tiles of different types checks the pair and updates the right and wrong counters. A
 * cleared round offers the next batch, or ends the game and stores the right count in the session.
 * Each round runs a CountDownTimer for the progress bar and a one-second Timer whose ticks reach
 * the label through uiHandler.
 */
package com.norritia.norritia_kaoxue.game.levelTest;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.entity.server.read.IWord;
import com.norritia.norritia_kaoxue.entity.server.read.ReadWordData;
import com.norritia.norritia_kaoxue.game.levelTest.component.WordTile;
import com.norritia.norritia_kaoxue.game.levelTest.entity.LevelTestSession;
import com.norritia.norritia_kaoxue.support.app.AppInfo;
import com.norritia.norritia_kaoxue.support.utils.MathUtils;
import com.norritia.norritia_kaoxue.support.utils.SoundPoolMgr;
import com.norritia.norritia_kaoxue.support.utils.ViewUtils;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;
import com.norritia.norritia_kaoxue.view.component.ComponentTitleBar;
import com.norritia.norritia_kaoxue.view.component.dialog.DialogAlertFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class AtyLevelTestLLK extends AbstractAppActivity implements View.OnClickListener {

    private DialogAlertFragment moreWordsDialog;
    private DialogAlertFragment timeoutDialog;

    private LinearLayout container;

    private FrameLayout wordContainer;
    private ProgressBar timeBar;
    private TextView timerView;
    private TextView rightCountView;
    private TextView wrongCountView;

    private ComponentTitleBar titleBar;

    private ImageButton backBtn;

    /**
     * Tiles matched in the current round. It rises by 2 for each correct pair and is compared with
     * tileKeys.size() to detect a cleared round.
     */
    private int matchedCount = 0;

    /**
     * The current selection. firstTile is set by the first tap, and secondTile only by the tap
     * that triggers checkPair; both are cleared after each check.
     */
    private WordTile firstTile, secondTile;

    /**
     * 0 while a round is played normally, 1 once finishGame has run, and 2 when a round was
     * resumed after its time had run out. In state 2, matches and misses are not scored.
     */
    private int state = 0;

    /**
     * Set by the tick task once remainingSeconds drops below zero; from then on the label counts
     * up in red. Only resetRound clears it.
     */
    private boolean timeUp = false;

    /**
     * The countdown drives the progress bar and ends the round, while the Timer drives the seconds
     * label. Both are replaced on every startCountdown.
     */
    private RoundCountdown countdown;
    private Timer timer;
    //每轮倒计时限制
    private int totalSeconds = 18;
    /**
     * The seconds shown on the label. ClockTickTask writes it on the Timer thread, and it is read
     * on the main thread by uiHandler and resumeTimer.
     */
    private int remainingSeconds = 18;


    /**
     * Words not yet dealt, kept sorted. fillTiles removes them from the front.
     */
    private List<IWord> pendingWords;
    /**
     * Keys of the tiles in play, two for each word: "word:<id>" and "img:<id>". tileWords maps
     * both keys to the same word.
     */
    private List<String> tileKeys;
    private Map<String, IWord> tileWords;
    /**
     * checkPair fills these with the word on the second tapped tile of each correct or wrong pair.
     */
    private List<IWord> matchedWords;
    private List<IWord> wrongWords;

    private int rightCount = 0;
    private int wrongCount = 0;
    private int extraCount = 0;

    /**
     * Points added to rightCount or wrongCount for each scored pair.
     */
    private int scoreStep = 1;

    /**
     * Counts onResume calls. Only the second and later calls restart the timers that onPause
     * stopped.
     */
    private int resumeCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        pendingWords = null;
        tileKeys = null;
        tileWords = null;
        matchedWords = null;
        wrongWords = null;
        wordContainer = null;
        // Cancels both timers so the Timer thread stops posting ticks once the activity is
        // destroyed.
        releaseTimers();

    }

    @Override
    protected void onPause() {
        super.onPause();
        stopTimers();

    }

    @Override
    protected void onResume() {
        resumeCount++;
        super.onResume();
        if (resumeCount > 1) {
            resumeTimer();
        }
    }

    @Override
    public boolean onBack() {
        // Returns true without doing anything else; the back button is also hidden in initData.
        return true;
    }

    @Override
    protected void initData() {
        super.initData();
        setContentView(R.layout.aty_level_test_game_llk);

        wordContainer = (FrameLayout) findViewById(R.id.flWordContainer);

        timeBar = (ProgressBar) findViewById(R.id.pbTime);
        timerView = (TextView) findViewById(R.id.txtTimer);
        timerView.setTextColor(Color.GRAY);

        rightCountView = (TextView) findViewById(R.id.numRight);
        rightCountView.setText(rightCount + "");

        wrongCountView = (TextView) findViewById(R.id.numWrong);
        wrongCountView.setText(wrongCount + "");

        container = (LinearLayout) findViewById(R.id.bg);
        titleBar = (ComponentTitleBar) findViewById(R.id.titleBar);
        backBtn = (ImageButton) findViewById(R.id.btnBack);
        backBtn.setVisibility(View.INVISIBLE);

        pendingWords = new ArrayList<IWord>();
        tileKeys = new ArrayList<String>();
        tileWords = new HashMap<String, IWord>();
        matchedWords = new ArrayList<IWord>();
        wrongWords = new ArrayList<IWord>();
        //单词
        Map<Long, ? extends IWord> words = LevelTestSession.getInstance().getReadWords();
        // Only the map's values are used. Order comes from the sort below, which compiles only
        // because IWord is Comparable.
        for (Long key : words.keySet()) {
            pendingWords.add(words.get(key));
        }
        Collections.sort(pendingWords);

        // Deals the first batch and starts the first round's timers.
        fillTiles(true);
        resetRound();

    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, AtyLevelTestLLK.class);
        context.startActivity(intent);
    }

    /**
     * Runs once a second on the Timer's own thread. On the tick that takes remainingSeconds from 0
     * to -1, it sets timeUp and resets the value to 0. The timeUp branch then raises it to 1 in
     * the same tick, so the label goes 1s, 2s and onward in red. The result goes through uiHandler
     * because views may only be changed on the main thread.
     */
    class ClockTickTask extends TimerTask {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 0;

            if (!timeUp) {
                remainingSeconds--;
                if (remainingSeconds < 0) {
                    timeUp = true;
                    remainingSeconds = 0;
                }
            }
            if (timeUp) {
                remainingSeconds++;
                msg.what = 1;
            }
            uiHandler.sendMessage(msg);

        }

    }

    /**
     * 判断两个单词及图片是否匹配，如果不是同类型，且单词相同
     *
     * @param tileA
     * @param tileB
     */
    private boolean isMatch(WordTile tileA, WordTile tileB) {
        // One of the two tiles must have type 0 and the other a different type, so types 1 and 2
        // together are rejected without comparing words. The words are read from tag_first as
        // ReadWordData and compared after trimming.
        boolean b = false;
        if (tileA.getType() == 0 || tileB.getType() == 0) {
            if (tileA.getType() != tileB.getType()) {
                ReadWordData detailA = (ReadWordData) tileA.getTag(R.id.tag_first);
                ReadWordData detailB = (ReadWordData) tileB.getTag(R.id.tag_first);
                b = detailA.getWord().trim().equals(detailB.getWord().trim());
            }
        }
        return b;
    }

    /**
     * 检测配对结果并据此更新进度
     */
    private void checkPair() {
        // A round of 6 words has 12 keys, so it is cleared after 6 correct pairs; wrong pairs
        // never raise matchedCount.
        if (isMatch(firstTile, secondTile)) {
            matchedCount += 2;
            matchedWords.add((IWord) secondTile.getTag(R.id.tag_first));
            markMatched(firstTile, secondTile);
        } else {
            wrongWords.add((IWord) secondTile.getTag(R.id.tag_first));
            markWrong(firstTile, secondTile);
        }
        // Clearing the selection lets the next tap start a new pair.
        firstTile = null;
        secondTile = null;

        //如果把所有的都已经连完了
        if (matchedCount >= tileKeys.size()) {

            // State 2 means the round was resumed after its time ran out, so the timeout dialog
            // replays the same words instead of moving on.
            if (state == 2 || state == 3) {
                //提示倒计时结束
                showTimeoutDialog();
            } else if (pendingWords.size() > 0) {
                //该单词列表已经完成，开始下一组新列表
                showMoreWordsDialog();
            } else {
                finishGame();
            }

        }
    }

    private void resumeTimer() {

        // Restarts from remainingSeconds, not totalSeconds. If timeUp is already set,
        // startCountdown skips the countdown and puts the round into state 2.
        startCountdown(remainingSeconds);
    }

    /**
     * 重置轮次信息
     * 包括计时器
     */
    private void resetRound() {

        // timeUp is cleared before startCountdown, so every reset gets a full totalSeconds
        // countdown.
        state = 0;
        matchedCount = 0;
        firstTile = null;
        secondTile = null;
        timeUp = false;

        startCountdown(totalSeconds);

    }

    /**
     * 填充连线图
     *
     * @param newWords 是否重取单词，不重取单词时用来重置
     */
    private void fillTiles(boolean newWords) {
        if (newWords) {
            tileKeys.clear();
            tileWords.clear();

            // num is the size before any removal. The ids check stops after 6 words, so 14 pending
            // words are dealt as 6, 6 and then 2, and the last round shows 4 tiles and hides 8.
            int num = pendingWords.size();
            //每次取6个单词
            IWord detail = null;
            Set<Long> ids = new HashSet<Long>();
            for (int i = 0; i < num; i++) {
                if (ids.size() < 6) {
                    detail = pendingWords.remove(0);
                    ids.add(detail.getId());
                    tileKeys.add("word:" + detail.getId());
                    tileKeys.add("img:" + detail.getId());

                    tileWords.put("word:" + detail.getId(), detail);
                    tileWords.put("img:" + detail.getId(), detail);
                } else {
                    break;
                }
            }
            // With fewer than 6 distinct words left, this loop only adds a word not yet in ids;
            // detail is the last word taken and is already there, so the loop adds nothing and
            // stops.
            if (ids.size() < 6) {
                while (ids.size() < 6) {
                    if (!ids.contains(detail.getId())) {
                        num++;
                        tileKeys.add("word:" + detail.getId());
                        tileKeys.add("img:" + detail.getId());

                        tileWords.put("word:" + detail.getId(), detail);
                        tileWords.put("img:" + detail.getId(), detail);
                        ids.add(detail.getId());
                    } else {
                        break;
                    }
                }

            }

        }

        // Runs for both new and reused words, so retryWithSameWords also passes its existing
        // tileKeys through here before the tiles are refreshed.
        MathUtils.ramdomList(tileKeys);

        // The 12 tiles are built on the first call and reused after that; only their tags, content
        // and visibility change.
        if (wordContainer.getChildCount() > 0) {
            WordTile tile;
            String key;
            IWord detail;
            // Slots at or beyond tileKeys.size() are hidden, so a last batch of 2 words uses tiles
            // 0 to 3 only.
            for (int i = 0; i < 12; i++) {
                tile = (WordTile) wordContainer.getChildAt(i);
                if (i >= tileKeys.size()) {
                    tile.setVisibility(View.INVISIBLE);
                } else {
                    key = tileKeys.get(i);
                    detail = tileWords.get(key);
                    // tag_first holds the word that isMatch and checkPair read, tag_second holds
                    // its text, and tag_third holds the key. The key's prefix decides between text
                    // and image.
                    tile.setTag(R.id.tag_first, detail);
                    tile.setTag(R.id.tag_second, detail.getWord());
                    tile.setTag(R.id.tag_third, key);
                    tile.setVisibility(View.VISIBLE);

                    if (key.indexOf("word:") != -1) {
                        tile.setText(detail.getWord());
                    } else {
                        tile.setImgUrl(detail.getImgUrl());
                    }

                }
            }

        } else {
            WordTile tile;
            String key;
            IWord detail;
            // Each tile is a square whose side is 90% of the screen width divided over 4 columns.
            int len = (int) (AppInfo.getScreenWidth() * 0.9 / 4);
            for (int i = 0, row = 0; i < 12; i++) {
                // row advances every 4 tiles, giving 3 rows. Tile 5 sits at row 1, column 1,
                // offset by len both left and top.
                if (i % 4 == 0 && i != 0) {
                    row++;
                }
                int column = i % 4;
                tile = new WordTile(this);
                tile.setOnClickListener(tileClickListener);
                ViewUtils.setFrameMargins(tile, len, len, len * column, len * row,
                        0, 0);
                wordContainer.addView(tile);

                if (i >= tileKeys.size()) {
                    tile.setVisibility(View.INVISIBLE);
                } else {
                    key = tileKeys.get(i);
                    detail = tileWords.get(key);
                    tile.setTag(R.id.tag_first, detail);
                    tile.setTag(R.id.tag_second, detail.getWord());
                    tile.setTag(R.id.tag_third, key);
                    tile.setVisibility(View.VISIBLE);
                    if (key.indexOf("word:") != -1) {
                        tile.setText(detail.getWord());
                    } else {
                        tile.setImgUrl(detail.getImgUrl());
                    }
                }

            }

        }

    }

    /**
     * 使用新的字库重新开始
     */
    private void restartWithNewWords() {
        fillTiles(true);
        resetRound();
    }

    private void retryWithSameWords() {
        // Keeps the current tileKeys and tileWords, so the same words are dealt again with a fresh
        // full countdown.
        fillTiles(false);
        resetRound();
    }


    /**
     * 标为已配对成功
     *
     * @param tiles
     */
    private void markMatched(WordTile... tiles) {
        for (WordTile tile : tiles) {
            tile.markMatched();
        }
        SoundPoolMgr.getInstance().playRightSnd();

        // Scores are frozen in state 2, but the tiles are still marked and the sound still plays.
        if (state == 2) {

        } else {
            rightCount += scoreStep;
            rightCountView.setText(rightCount + "");

        }
    }

    /**
     * 标为匹配错误
     *
     * @param tiles
     */
    private void markWrong(WordTile... tiles) {
        for (WordTile tile : tiles) {
            tile.flashRedShadow();
        }
        SoundPoolMgr.getInstance().playWrongSnd();

        // Same rule as in markMatched: misses in state 2 leave wrongCount unchanged.
        if (state == 2) {

        } else {
            wrongCount += scoreStep;
            wrongCountView.setText(wrongCount + "");
        }

    }

    private void finishGame() {
        state = 1;
        // Both timers are stopped before the screen closes, so no tick or countdown callback runs
        // after finish().
        stopTimers();

        // The right count is stored in the session before the finish screen opens.
        LevelTestSession.getInstance().setIndex(rightCount);
        finish();
        AtyLevelTestSimple.launch(this, AtyLevelTestSimple.TYPE_FINISH);
    }

    private View.OnClickListener tileClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WordTile tile = (WordTile) v;
            // Taps on tiles whose type is 2 are ignored and leave the selection as it was.
            if (tile.getType() == 2) {
                return;
            }
            SoundPoolMgr.getInstance().playTapRightSnd();
            if (v.getTag(R.id.tag_third) != null && v.getTag(R.id.tag_third).toString().indexOf("word:") != -1) {
            }
            // A first tap selects a tile, and tapping it again deselects it. Tapping another tile
            // of the same type moves the selection to that tile. Only a tile of a different type
            // becomes the second tile and triggers checkPair.
            if (firstTile == null) {
                firstTile = (WordTile) v;
                firstTile.setSelected(true);

            } else if (firstTile.equals(v)) {
                firstTile.setSelected(false);
                firstTile = null;

            } else if (firstTile.getType() == ((WordTile) v).getType()) {
                firstTile.setSelected(false);
                firstTile = (WordTile) v;
                firstTile.setSelected(true);

            } else {

                secondTile = (WordTile) v;
                secondTile.setSelected(true);

                checkPair();

            }
        }

    };

    /**
     * Drives the progress bar for one round. onTick divides the remaining milliseconds by a fixed
     * 180, so a full 18-second round starts at 18000 / 180 = 100. When the countdown finishes, the
     * next batch is offered if words remain; otherwise the game ends.
     */
    class RoundCountdown extends CountDownTimer {

        public RoundCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            timeBar.setProgress((int) (millisUntilFinished / 180));
        }

        @Override
        public void onFinish() {
            if (timeBar != null) {
                timeBar.setProgress(0);
            }
            // Also stops the tick Timer, so the label stops changing while the dialog is up.
            stopTimers();

            if (pendingWords.size() > 0) {
                //该单词列表已经完成，开始下一组新列表
                showMoreWordsDialog();
            } else {
                finishGame();
            }

        }
    }

    private void startCountdown(int timeInSeconds) {
        // With time left, the old timers are released and a countdown of timeInSeconds starts with
        // a tick every 10 * timeInSeconds ms, for example 180 ms for 18 s. The bar is first set to
        // max * timeInSeconds / totalSeconds, so 10 s left gives 10/18 of the maximum.
        if (!timeUp) {
            releaseTimers();
            countdown = new RoundCountdown(timeInSeconds * 1000,
                    10 * timeInSeconds);
            timeBar.setProgress((int) (timeBar.getMax() * timeInSeconds / totalSeconds));
            countdown.start();
        } else {
            state = 2;//表示倒计时结束后的数据
        }

        timerView.setText(timeInSeconds + "s");
        remainingSeconds = timeInSeconds;

        // A new Timer is needed every time because a cancelled java.util.Timer cannot schedule
        // again. Delay 0 runs the first tick at once, and this happens in both branches.
        timer = new Timer();
        timer.schedule(new ClockTickTask(), 0, 1000);
    }

    /**
     * Cancels the timers but keeps the references; releaseTimers also sets them to null.
     */
    private void stopTimers() {
        if (countdown != null) {
            countdown.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    private void releaseTimers() {
        stopTimers();
        countdown = null;
        timer = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            default:
                break;
        }

    }

    private void showMoreWordsDialog() {
        stopTimers();
        // Built once and reused. Its button also drops timeoutDialog, so that dialog is rebuilt on
        // its next use, and then deals a new batch.
        if (moreWordsDialog == null) {

            moreWordsDialog = new DialogAlertFragment(new DialogAlertFragment.CallBackDialogConfirm() {

                @Override
                public void onSubmit(int code) {

                    if (moreWordsDialog != null) {
                        moreWordsDialog.dismiss();
                        timeoutDialog = null;
                        restartWithNewWords();
                    }

                }

                @Override
                public void onKeyBack() {
                }
            }, getString(R.string.readLLKMoreWords), " ", 0);

        }

        // It is not cancelable and is shown only when not already visible, so its button is the
        // only way to continue.
        if (moreWordsDialog.isVisible() == false) {
            moreWordsDialog.setCancelable(false);
            moreWordsDialog.showDialog(getSupportFragmentManager());
        }

    }

    private void showTimeoutDialog() {
        SoundPoolMgr.getInstance().playDingSnd();
        // Rebuilt after each use, because its button sets timeoutDialog back to null before
        // replaying the same words.
        if (timeoutDialog == null) {

            timeoutDialog = new DialogAlertFragment(new DialogAlertFragment.CallBackDialogConfirm() {

                @Override
                public void onSubmit(int code) {

                    if (timeoutDialog != null) {
                        timeoutDialog.dismiss();
                        timeoutDialog = null;
                        retryWithSameWords();
                    }

                }

                @Override
                public void onKeyBack() {
                }
            }, getString(R.string.readLLKTimeout), " ", 0);
        }

        if (!timeoutDialog.isVisible()) {
            timeoutDialog.setCancelable(false);
            timeoutDialog.showDialog(getSupportFragmentManager());
        }

    }

    /**
     * Created with the activity on the main thread, so messages from the Timer thread are handled
     * there. what 1 marks overtime and colors the label red; what 0 colors it gray.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                timerView.setTextColor(Color.RED);
            } else {
                timerView.setTextColor(Color.GRAY);
            }
            timerView.setText(remainingSeconds + "s");

        }
    };
}
