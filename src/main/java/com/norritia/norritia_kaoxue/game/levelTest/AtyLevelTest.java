/*
 * Runs the question part of the level test as a paged flow. The pager holds a location step
 * followed by one common step for each word group in the shared LevelTestSession, and only the
 * submit button moves it forward. currentIndex tracks the page on screen and decides whether the
 * current group may be left. After the last page the activity closes itself and opens
 * AtyLevelTestSimple in continue mode, which leads on to the matching game.
 */
package com.norritia.norritia_kaoxue.game.levelTest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.game.levelTest.adapter.AdapterLevelTest;
import com.norritia.norritia_kaoxue.game.levelTest.component.LevelTestViewPager;
import com.norritia.norritia_kaoxue.game.levelTest.component.TestStepCommon;
import com.norritia.norritia_kaoxue.game.levelTest.component.TestStepLocation;
import com.norritia.norritia_kaoxue.game.levelTest.entity.LevelTestSession;
import com.norritia.norritia_kaoxue.game.levelTest.entity.WordGroup;

import java.util.List;

public class AtyLevelTest extends AtyLevelTestBase implements View.OnClickListener {

    private ImageButton btnBack;
    private LevelTestViewPager viewPager;
    private TextView submitText;

    private AdapterLevelTest adapter;

    /**
     * Index of the page on screen. Page 0 is the location step, and each page i greater than 0
     * belongs to questions.get(i - 1).
     */
    private int currentIndex = 0;

    private List<WordGroup> questions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initData() {
        super.initData();
        setContentView(R.layout.aty_level_test);
        viewPager = (LevelTestViewPager) findViewById(R.id.vp);

        btnBack = (ImageButton) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);

        submitText = (TextView) findViewById(R.id.submit);
        submitText.setOnClickListener(this);

        adapter = new AdapterLevelTest(getSupportFragmentManager());

        // Read once here. onClick indexes the same list, so it must hold one entry for each
        // TestStepCommon page built below.
        questions = LevelTestSession.getInstance().getGroups();

        //第一步
        adapter.getPages().add(new TestStepLocation());

        // Each common step gets its group index. With three groups the pages list holds four
        // entries: location, then groups 0, 1 and 2.
        for (int i = 0; i < questions.size(); i++) {
            adapter.getPages().add(new TestStepCommon(i));
        }

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentIndex);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                showConfirmDialog();
                break;
            case R.id.submit:
                // Page 0 needs no check. On page 2 the check reads questions.get(1), and an empty
                // index list keeps the user on that page with a toast.
                if (currentIndex > 0 && questions.get(currentIndex - 1).getIndexes().size() == 0) {
                    Toast.makeText(this,"请至少选择一个选项",Toast.LENGTH_LONG).show();
                } else if (currentIndex < adapter.getCount() - 1) {
                    currentIndex++;
                    viewPager.setCurrentItem(currentIndex);
                } else {
                    finish();
                    AtyLevelTestSimple.launch(this,AtyLevelTestSimple.TYPE_CONTINUE);
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, AtyLevelTest.class);
        context.startActivity(intent);

    }

}
