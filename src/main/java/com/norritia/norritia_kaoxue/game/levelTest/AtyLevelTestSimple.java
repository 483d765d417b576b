/*
 * Serves as the text screen between the stages of the level test, with its wording and buttons
 * chosen by the type extra. Start mode resets the session's progress and leads to AtyLevelTest.
 * Continue mode leads to the matching game, and finish mode hands the answers in through the
 * shared submitAnswers. Back and refuse both open the skip confirmation from AtyLevelTestBase.
 * When the session has no groups yet, start mode first requests them and then calls handleAccess
 * again.
 */
package com.norritia.norritia_kaoxue.game.levelTest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.game.levelTest.entity.LevelTestSession;
import com.norritia.norritia_kaoxue.game.levelTest.task.SubmitLevelTestTask;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

public class AtyLevelTestSimple extends AtyLevelTestBase implements View.OnClickListener {

    /**
     * Values of the "type" extra, passed by launch and read in initData. Start leads into
     * AtyLevelTest, which reopens this screen as continue, and the matching game reopens it as
     * finish.
     */
    public static int TYPE_START = 0;//开始测试
    public static int TYPE_CONTINUE = 1;//继续连连看测试
    public static int TYPE_FINISH = 2;//完成连连看测试

    private ImageButton backBtn;
    private TextView contentView;
    private TextView accessBtn;
    private TextView refuseBtn;

    private int type = TYPE_START;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
        setContentView(R.layout.aty_level_start);

        backBtn = (ImageButton) findViewById(R.id.btnBack);
        contentView = (TextView) findViewById(R.id.content);
        accessBtn = (TextView) findViewById(R.id.access);
        refuseBtn = (TextView) findViewById(R.id.refuse);

        // A missing extra falls back to TYPE_START. A value that matches none of the three
        // constants leaves the layout's own texts in place.
        type = getIntent().getIntExtra("type", TYPE_START);

        if (type == TYPE_START) {
            // Only start mode clears earlier progress in the session.
            LevelTestSession.getInstance().resetProgress();

            contentView.setText(getString(R.string.level_test_start_content));
            accessBtn.setText(getString(R.string.level_test_btn_access));
            refuseBtn.setText(getString(R.string.level_test_btn_refuse));
        } else if (type == TYPE_CONTINUE) {
            contentView.setText(getString(R.string.level_test_continue_content));
            accessBtn.setText(getString(R.string.level_test_btn_continue));
            refuseBtn.setText(getString(R.string.level_test_btn_not_continue));
        } else if (type == TYPE_FINISH) {
            contentView.setText(getString(R.string.level_test_llk_finish_content));
            accessBtn.setText(getString(R.string.level_test_btn_finish));
            // Finish mode hides the refuse button, leaving only the access button and back.
            refuseBtn.setVisibility(View.INVISIBLE);
        }

        backBtn.setOnClickListener(this);
        accessBtn.setOnClickListener(this);
        refuseBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                showConfirmDialog();
                break;
            case R.id.access:
                handleAccess();
                break;
            case R.id.refuse:
                showConfirmDialog();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    public static void launch(Context context, int type) {
        Intent intent = new Intent(context, AtyLevelTestSimple.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    private void handleAccess() {
        // Re-entered from the task callback: once groups are non-empty, the second branch opens
        // AtyLevelTest. If they are still empty nothing more happens, and the access button can be
        // tapped again.
        if (type == TYPE_START && LevelTestSession.getInstance().getGroups().isEmpty()) {
            // No paper yet: the server answers a hand-in without answers with the current paper.
            new SubmitLevelTestTask(0, new BaseTask.CallbackNoticeView<Void, Integer>() {
                @Override
                public void onProgressUpdate(int taskId, Void... values) {
                }

                @Override
                public void refreshView(int taskId, Integer result) {
                    if (!LevelTestSession.getInstance().getGroups().isEmpty()) {
                        handleAccess();
                    }
                }
            });
        } else if (type == TYPE_START) {
            AtyLevelTest.launch(this);
            finish();
        } else if (type == TYPE_CONTINUE) {
            AtyLevelTestLLK.launch(this);
            finish();
        } else if (type == TYPE_FINISH) {
            // This screen stays open here. submitAnswers closes it on a null or 0 result and shows
            // the alert on any other result.
            submitAnswers();
        }
    }

}
