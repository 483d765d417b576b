/*
 * Builds a swipeable pager of lesson pages for the lesson group selected in the shared AppSession,
 * and opens a lesson screen when one is chosen. onCreate splits the group's lessons into page
 * fragments by one of three schemes, chosen by whether the first lesson has a page number, a page
 * id or neither. It keeps the ViewPager and the PositionContainer indicator in step in both
 * directions. openLesson records the chosen lesson's ids and names in AppSession, then
 * launchLessonScreen starts the boss or regular lesson activity; a non-cancel result from that
 * activity makes onActivityResult reopen a lesson from the session state.
 */
package com.norritia.norritia_kaoxue.view.lesson;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.AppSession;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.lesson.EntityResType2;
import com.norritia.norritia_kaoxue.entity.lesson.EntityResType4;
import com.norritia.norritia_kaoxue.entity.lesson.EntityResType5;
import com.norritia.norritia_kaoxue.entity.lesson.GlobalResTypes;
import com.norritia.norritia_kaoxue.entity.server.lesson.Type5Data;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;
import com.norritia.norritia_kaoxue.view.lesson.adapter.AdapterFragmentPager;
import com.norritia.norritia_kaoxue.view.lesson.component.PositionContainer;
import com.norritia.norritia_kaoxue.view.lesson.fragment.FragmentType5;
import com.norritia.norritia_kaoxue.view.lesson.fragment.FragmentType5_1;
import com.norritia.norritia_kaoxue.view.lesson.fragment.FragmentType5_2;
import com.norritia.norritia_kaoxue.view.lesson.fragment.FragmentType5_3;
import com.norritia.norritia_kaoxue.view.lesson.fragment.FragmentType5_4;
import com.norritia.norritia_kaoxue.view.lesson.fragment.FragmentType5_5;
import com.norritia.norritia_kaoxue.view.lesson.fragment.FragmentType5_6;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AtyType5s extends AbstractAppActivity implements View.OnClickListener{

    private ViewPager viewPager;
    private ImageButton backButton;
    private PositionContainer positionContainer;
    /**
     * Filled with fragments in onCreate before it is set on the ViewPager, so the pager sees the
     * final page count from its first layout.
     */
    private MyViewPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_lesson_type5s);
        backButton = (ImageButton) findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.vp);
        pagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
        positionContainer = (PositionContainer) findViewById(R.id.positionContainer);
        // Tapping the indicator moves the pager, and the page-change listener below does the
        // reverse, so each control keeps the other in sync.
        positionContainer.setPositionChanger(new PositionContainer.PositionChanger() {
            @Override
            public void changePosition(int position) {
                viewPager.setCurrentItem(position);
            }
        });
        AtyBoss.finished = false;
        AtyLesson.finished = false;
        EntityResType5 resType5 = null;
        int index = 0;
        AppSession appSession = ImageLoader.getInstance().getAppSession();

        int defaultSelectedPage = 0;
        // When no group is selected or it has no lessons, nothing is built and no adapter is ever
        // set on the pager.
        if(appSession.getSelectedType4() != null){
            List<EntityResType5> type5List = appSession.getSelectedType4().getType5s();
            if(type5List.size() != 0){
                // A page number on the first lesson selects grouping by page number (the else
                // branch); otherwise a non-empty page id on the first lesson selects grouping by
                // runs of page id; otherwise fixed layouts are used.
                if(type5List.get(0).getPageNo() == null){
                    String pageId;
                    if(TextUtils.isEmpty(type5List.get(0).getPageId())){
                        // A non-core group with at least 11 lessons gets five fixed pages and a
                        // core group with at least 2 gets one; any other group gets no pages.
                        if(!appSession.getSelectedType4().isCore()){
                            if(type5List.size() >= 11) {
                                positionContainer.setSize(5);
                                pagerAdapter.getFragments().add(new FragmentType5_1());
                                pagerAdapter.getFragments().add(new FragmentType5_2());
                                pagerAdapter.getFragments().add(new FragmentType5_3());
                                pagerAdapter.getFragments().add(new FragmentType5_4());
                                pagerAdapter.getFragments().add(new FragmentType5_5());
                            }
                        }
                        else if(type5List.size() >= 2){
                            pagerAdapter.getFragments().add(new FragmentType5_6());
                        }
                        // index ends as the 1-based position of the current lesson
                        for (EntityResType5 data : type5List){
                            index++;
                            if(data.getId().equals(ImageLoader.getInstance().getAppSession().getType5ClientId2())){
                                resType5 = data;
                                break;
                            }
                        }
                        // If no lesson matches, index ends at the list length. The index maps to
                        // the fixed page holding it: 1–2 to page 0, 3–5 to 1, 6–8 to 2, 9–10 to 3,
                        // 11 to 4; for example the 7th lesson selects page 2, and anything past 11
                        // keeps page 0.
                        if(index <= 2){
                            defaultSelectedPage = 0;
                        }
                        else if(index <= 5){
                            defaultSelectedPage = 1;
                        }
                        else if(index <= 8){
                            defaultSelectedPage = 2;
                        }
                        else if(index <= 10){
                            defaultSelectedPage = 3;
                        }
                        else if(index <= 11){
                            defaultSelectedPage = 4;
                        }
                    } else {
                        // Consecutive lessons with equal page ids form one page, and each page
                        // also holds the previous run's last lesson and the next run's first
                        // lesson as neighbours; page ids A, A, B give page 0 = [lesson 0, 1, 2]
                        // and page 1 = [lesson 1, 2].
                        List<EntityResType5> t = new ArrayList<EntityResType5>();
                        pageId = null;
                        List<Fragment> fragments = pagerAdapter.getFragments();
                        int fragmentIndex = 0;
                        for(int i = 0;i < type5List.size();i++){
                            EntityResType5 data = type5List.get(i);
                            // pageId starts null, so the first lesson always counts as a change,
                            // but t is still empty, so no page is emitted for it.
                            if(!data.getPageId().equals(pageId)){
                                if(t.size() > 0){
                                    // The current lesson, the first of the new run, is appended
                                    // before the finished run becomes a page.
                                    t.add(data);
                                    fragments.add(new FragmentType5(fragmentIndex++, i == type5List.size(), pageId, t));
                                }
                                t = new ArrayList<EntityResType5>();
                                // The new run opens with the last lesson of the run just closed.
                                if(i > 0) t.add(type5List.get(i-1));
                            }
                            t.add(data);
                            pageId = data.getPageId();
                            if(data.getId().equals(ImageLoader.getInstance().getAppSession().getType5ClientId2())){
                                resType5 = data;
                                // This is the index of the page the current run will become.
                                defaultSelectedPage = fragmentIndex;
                            }
                        }
                        // The last run is never closed inside the loop, so it is emitted here
                        // without incrementing fragmentIndex, which is why the page count is
                        // fragmentIndex + 1.
                        if(t.size() > 0){
                            fragments.add(new FragmentType5(fragmentIndex, true, pageId, t));
                        }
                        positionContainer.setSize(fragmentIndex + 1);
                    }
                } else {
                    // Lessons are grouped by page number whatever their list order; positions
                    // records each distinct number once and is then sorted so pages follow
                    // page-number order.
                    SparseArray<ArrayList<EntityResType5>> temp = new SparseArray<ArrayList<EntityResType5>>();
                    List<Integer> positions = new ArrayList<Integer>();
                    ArrayList<EntityResType5> t = null;
                    for (EntityResType5 data : type5List) {
                        t = temp.get(data.getPageNo());
                        if(t == null){
                            t = new ArrayList<EntityResType5>();
                            temp.put(data.getPageNo(), t);
                            positions.add(data.getPageNo());
                        }
                        // t is the group of this pageNo, so items of one pageNo need not be
                        // adjacent.
                        t.add(data);
                        if(data.getId().equals(ImageLoader.getInstance().getAppSession().getType5ClientId2())){
                        }
                    }
                    Collections.sort(positions);
                    int fragmentIndex = 0;
                    for(int position : positions){
                        List<EntityResType5> data = temp.get(position);
                        if(data != null) {
                            // Read before any neighbour is prepended, so the page id comes from
                            // the group's own first lesson.
                            String pageId = data.get(0).getPageId();
                            if(fragmentIndex > 0){
                                // The first own item of the previous pageNo is prepended, skipping
                                // the item that group borrowed itself.
                                data.add(0, temp.get(positions.get(fragmentIndex - 1)).get(fragmentIndex > 1 ? 1 : 0));
                            }
                            // Every page except the last gets the next group's first lesson
                            // appended.
                            if(fragmentIndex < positions.size() - 1){
                                // Because groups are visited in sorted order, the next group has
                                // not been changed yet, so get(0) is still its own first item.
                                data.add(temp.get(positions.get(fragmentIndex + 1)).get(0));
                            }
                            // Arguments are evaluated left to right, so the page receives the old
                            // fragmentIndex while the comparison sees the incremented one; with 3
                            // groups the third call passes index 2 and tests 3 == 3, marking only
                            // the last page.
                            pagerAdapter.getFragments().add(new FragmentType5(fragmentIndex++, fragmentIndex == temp.size(), pageId, data));
                        }
                    }
                    // fragmentIndex already equals the number of pages created here.
                    positionContainer.setSize(fragmentIndex);
                }
                // A single page needs no position indicator.
                if(pagerAdapter.getFragments().size() == 1){
                    positionContainer.setVisibility(View.GONE);
                }

                viewPager.setAdapter(pagerAdapter);
                viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        positionContainer.setCurrentPos(i);
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });

                // The "go on" extra set by start asks to resume: when the session's current lesson
                // was found, the pager jumps to its page and that lesson opens at once.
                if(getIntent().getBooleanExtra("go on", false) && resType5 != null){
                    viewPager.setCurrentItem(defaultSelectedPage);
                    openLesson(resType5.getId(), resType5.getName());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnBack:
                finish();
                break;
        }
    }

    /**
     * Needs the lesson's entry in the session's lesson-detail map; without it the user sees a
     * toast and the session is left unchanged.
     */
    public void openLesson(String id, String name){
        AppSession appSession = ImageLoader.getInstance().getAppSession();
        Type5Data data = appSession.getLessonDetail().getType5s().get(id);
        if(data == null){
            Toast.makeText(this, R.string.lessonTip3, Toast.LENGTH_LONG).show();
            return;
        }
        appSession.setSelectedType5Id(id);
        // The type2 to type4 client ids each take the selected id of the level numbered one lower,
        // while the type5 client id takes the selected type5 id just set.
        appSession.setType2ClientId(appSession.getSelectedType1Id());
        appSession.setType3ClientId(appSession.getSelectedType2Id());
        appSession.setType4ClientId(appSession.getSelectedType3Id());
        appSession.setType5ClientId(appSession.getSelectedType5Id());
        // A missing entry in either global map leaves the previously stored name in the session.
        EntityResType2 type2 = GlobalResTypes.ALL_TYPE2S_MAP.get(appSession.getSelectedType1Id());
        if(type2 != null){
            appSession.setType2Name(type2.getName());
        }
        EntityResType4 type4 = GlobalResTypes.ALL_TYPE4S_MAP.get(appSession.getSelectedType3Id());
        if(type4 != null){
            appSession.setType4Name(type4.getName());
        }
        appSession.setType5Name(name);
        launchLessonScreen();
    }

    /**
     * Requires a selected type4 in the session; its core flag picks the boss screen over the
     * ordinary lesson screen.
     */
    public void launchLessonScreen(){
        EntityResType4 type4 = ImageLoader.getInstance().getAppSession().getSelectedType4();
        if(type4.isCore()){
            AtyBoss.start(this);
        } else {
            AtyLesson.start(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppSession appSession = ImageLoader.getInstance().getAppSession();
        // Any result other than cancel, while a selected lesson id remains in the session, reopens
        // a lesson from the session's id and second stored name; the request code is not checked.
        if(resultCode != RESULT_CANCELED){
            if(!TextUtils.isEmpty(ImageLoader.getInstance().getAppSession().getSelectedType5Id())){
                openLesson(appSession.getSelectedType5Id(), appSession.getType5Name2());
            }
        }
    }

    /**
     * Started for result with request code 3001, so the caller's onActivityResult receives this
     * screen's result.
     */
    public static void start(Activity activity, boolean goOn){
        Intent i = new Intent(activity, AtyType5s.class);
        i.putExtra("go on", goOn);
        activity.startActivityForResult(i, 3001);
    }

    /**
     * Serves the fragment instances prepared in onCreate; the base class calls createFragment only
     * when the manager holds no fragment under the page's tag.
     */
    public class MyViewPagerAdapter extends AdapterFragmentPager{

        private List<Fragment> fragments = new ArrayList<Fragment>();

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment createFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return null;
        }

        public List<Fragment> getFragments() {
            return fragments;
        }
    }
}
