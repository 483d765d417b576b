/*
 * Builds its whole layout in code, with no XML. It lays out a vertical column of four
 * RecyclerViews (areas, papers, unfinished records, completed records), then a container that
 * takes the leftover height for the web page fragment. onCreate starts every request at once
 * through load, and each success simply replaces one adapter's data. Tapping an area re-queries
 * the papers with that area added, and any return from another activity reloads both record lists.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import io.reactivex.Observable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixnevel.corelib.core.http.CacheRequestHelper;
import com.ixnevel.corelib.core.http.callback.ResultCallback2;
import com.ixnevel.corelib.entity.BaseEntity2;
import com.ixnevel.corelib.listener.OnViewClickListener;
import com.ixnevel.h5.ui.H5Fragment;
import com.ixnevel.h5.util.H5UrlBuilder;
import com.ixnevel.mockexam.adapter.MockExamAddressAdapter;
import com.ixnevel.mockexam.adapter.MockExamHomeAdapter;
import com.ixnevel.mockexam.adapter.MockRecordsCompletedAdapter;
import com.ixnevel.mockexam.adapter.MockRecordsUnCompletedAdapter;
import com.ixnevel.mockexam.api.request.ExamRepository;
import com.ixnevel.mockexam.entity.MockExamItemEntity;
import com.ixnevel.mockexam.entity.MockExamItemPagerEntity;
import com.ixnevel.mockexam.entity.MockExamRecordsEntity;
import com.ixnevel.mockexam.entity.address.AreaEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaper.TestPaperActivity;
import com.singsound.library.adapter.base.BaseQuickAdapter;
import com.singsound.mrouter.session.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hosts the module's area choice (screening; a chosen city filters the papers), paper list and record lists, and the H5
 * exam page (H5Fragment); a tapped paper or unfinished record opens TestPaperActivity.
 */
@Route(path = "/mockexam/activity_mock_exam")
public class MockExamActivity extends FragmentActivity implements OnViewClickListener {
    /**
     * Package-private adapters created in onCreate. The tap lambdas and record reloads read their
     * data, so nothing may use them before onCreate runs.
     */
    MockExamAddressAdapter areas;
    MockExamHomeAdapter papers;
    MockRecordsUnCompletedAdapter unfinished;
    MockRecordsCompletedAdapter completed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        setContentView(root);
        areas = new MockExamAddressAdapter(this, new ArrayList<AreaEntity>());
        papers = new MockExamHomeAdapter(this, new ArrayList<MockExamItemEntity>());
        unfinished = new MockRecordsUnCompletedAdapter(this, new ArrayList<MockExamRecordsEntity>());
        completed = new MockRecordsCompletedAdapter(this, new ArrayList<MockExamRecordsEntity>());
        // The area list gets no row tap here; its clicks arrive through setAreaItemOnClickListener
        // below.
        list(root, areas, null);
        // A paper row passes its own id as both the task id and the paper id.
        list(root, papers, position -> open(papers.getData().get(position).id, papers.getData().get(position).id));
        // An unfinished record passes its taskId and pagerId separately.
        list(root, unfinished, position -> open(unfinished.getData().get(position).taskId, unfinished.getData().get(position).pagerId));
        list(root, completed, null);
        Map<String, String> params = new HashMap<>();
        // The token is read once, at onCreate. Area taps reuse this map, while loadRecords reads
        // the token afresh each time.
        params.put("access-token", AppConfig.getInstance().getAccessToken());
        // Both first requests run at the same time and may finish in either order; each touches
        // only its own adapter.
        load(ExamRepository.getInstance().getScreening(params), data -> areas.setNewData(data.dicCondition.area));
        load(ExamRepository.getInstance().getPagerFilter(params), data -> papers.setNewData(data.paper));
        areas.setAreaItemOnClickListener(area -> {
            // Copied so the area key never leaks into params. Each tap filters from the unfiltered
            // base, so tapping area 3 and then area 5 sends only area 5.
            Map<String, String> filter = new HashMap<>(params);
            filter.put("area", area.id);
            load(ExamRepository.getInstance().getPagerFilter(filter), data -> papers.setNewData(data.paper));
        });
        loadRecords();
        FrameLayout page = new FrameLayout(this);
        // The fragment transaction needs a real container id, and a view built in code has none
        // until given one.
        page.setId(View.generateViewId());
        // Height 0 with weight 1 gives the page all the height the wrap-content lists leave over.
        root.addView(page, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        H5Fragment h5 = new H5Fragment();
        Bundle args = new Bundle();
        args.putString("URL", H5UrlBuilder.buildPageUrl("/h5/work?type=unfinished"));
        h5.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(page.getId(), h5).commit();
    }

    /**
     * Lets callers of list pass a lambda for row taps, or null for none.
     */
    interface Tap {
        void on(int position);
    }

    /**
     * Appends one wrap-content RecyclerView bound to the adapter. When tap is set, each child gets
     * a click listener as it attaches, so rows recycled in later also respond.
     */
    private void list(LinearLayout root, BaseQuickAdapter<?, ?> adapter, Tap tap) {
        RecyclerView view = new RecyclerView(this);
        view.setLayoutManager(new LinearLayoutManager(this));
        view.setAdapter(adapter);
        if (tap != null) {
            view.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                public void onChildViewAttachedToWindow(View child) {
                    // The position is looked up at click time, not at attach time, so a recycled
                    // view reports the row it shows now.
                    child.setOnClickListener(v -> tap.on(view.getChildAdapterPosition(v)));
                }

                public void onChildViewDetachedFromWindow(View child) {
                }
            });
        }
        root.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Each call builds its own CacheRequestHelper tied to this activity and subscribes at once;
     * only success reaches the handler.
     */
    private <T> void load(Observable<BaseEntity2<T>> observable, ResultHandler<T> handler) {
        CacheRequestHelper<T> helper = new CacheRequestHelper<>(this);
        helper.setObservable(observable);
        helper.setCallback(new ResultCallback2<T>() {
            public void onSuccess(T data) {
                handler.on(data);
            }

            // Failures are dropped: the list keeps whatever it showed before, and no message
            // appears.
            public void onFailure(String code, String message, boolean network) {
            }
        });
        helper.subscribe();
    }

    /**
     * Success callback typed to the payload, so call sites can pass method references such as
     * unfinished::setNewData.
     */
    interface ResultHandler<T> {
        void on(T data);
    }

    /**
     * Fires both record requests independently; each result replaces its list as a whole.
     */
    private void loadRecords() {
        Map<String, String> params = new HashMap<>();
        params.put("access-token", AppConfig.getInstance().getAccessToken());
        load(ExamRepository.getInstance().getUnfinishedPapers(params), unfinished::setNewData);
        load(ExamRepository.getInstance().getCompletedPapers(params), completed::setNewData);
    }

    /** Back from the test paper: a paper started or handed in moves between the record lists. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on every return, whatever the request or result code, including a cancelled one.
        loadRecords();
    }

    void open(String taskId, String pagerId) {
        TestPaperActivity.start(this, taskId, pagerId);
    }

    /**
     * Only redraws the papers from data already held. No request is made, so the list shows the
     * same items as before.
     */
    @Override
    public void onItemClick(View view, int code) {
        // the empty lists' button: back to the papers
        papers.notifyDataSetChanged();
    }
}
