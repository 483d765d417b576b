/*
 * Builds a variable lesson-path page from a slice of a unit's entries. The constructor keeps the
 * entries this page owns and the entry that follows it. onCreate inflates one row per owned entry
 * once. bindData, which runs on each resume, colours every row from the lesson detail map and
 * lights an outgoing line on the last row toward the next page. Taps pass the entry held in the
 * tapped icon's tag to the host AtyType5s.
 */
package com.norritia.norritia_kaoxue.view.lesson.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.lesson.EntityResType5;
import com.norritia.norritia_kaoxue.entity.server.lesson.Type5Data;
import com.norritia.norritia_kaoxue.view.component.RatingBarView;
import com.norritia.norritia_kaoxue.view.lesson.AtyType5s;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A page of a lesson path built from its entries. Every page but the first starts with the last
 * entry of the page before, and every page but the last ends with the first entry of the next:
 * those neighbours only light the lines at the edges.
 */
@SuppressLint("ValidFragment")
public class FragmentType5 extends BaseType5 implements View.OnClickListener {

    /**
     * Each row holds the open, done and locked icons, in bindModule's parameter order. Pages cycle
     * through these nine rows.
     */
    private static final int[][] ICONS = {
            { R.drawable.icon_lessontype5_1, R.drawable.icon_lessontype5_1_2, R.drawable.icon_lessontype5_1_3 },
            { R.drawable.icon_lessontype5_2, R.drawable.icon_lessontype5_2_2, R.drawable.icon_lessontype5_2_3 },
            { R.drawable.icon_lessontype5_3, R.drawable.icon_lessontype5_3_2, R.drawable.icon_lessontype5_3_3 },
            { R.drawable.icon_lessontype5_6, R.drawable.icon_lessontype5_6_2, R.drawable.icon_lessontype5_6_3 },
            { R.drawable.icon_lessontype5_7, R.drawable.icon_lessontype5_7_2, R.drawable.icon_lessontype5_7_3 },
            { R.drawable.icon_lessontype5_8, R.drawable.icon_lessontype5_8_2, R.drawable.icon_lessontype5_8_3 },
            { R.drawable.icon_lessontype5_9, R.drawable.icon_lessontype5_9_2, R.drawable.icon_lessontype5_9_3 },
            { R.drawable.icon_lessontype5_10, R.drawable.icon_lessontype5_10_2, R.drawable.icon_lessontype5_10_3 },
            { R.drawable.icon_lessontype5_11, R.drawable.icon_lessontype5_11_2, R.drawable.icon_lessontype5_11_3 } };

    /**
     * Page position in the path; it decides whether the first entry is skipped and which icon row
     * is used.
     */
    private int index;
    private boolean last;
    private String pageId;
    private List<EntityResType5> type5s;
    /**
     * Entries drawn as modules on this page; rows and own share indexes.
     */
    private List<EntityResType5> own = new ArrayList<EntityResType5>();
    /**
     * Null on the last page or for an empty list; otherwise the outgoing line of the last row is
     * lit from this entry.
     */
    private EntityResType5 next;
    private View rootView;
    private List<View> rows = new ArrayList<View>();

    /**
     * When the system recreates the fragment through this constructor, own stays empty and no rows
     * are built.
     */
    public FragmentType5() {
    }

    public FragmentType5(int index, boolean last, String pageId, List<EntityResType5> type5s) {
        this.index = index;
        this.last = last;
        this.pageId = pageId;
        this.type5s = type5s;
        // Example: index 1, not last, 5 entries gives from 1 and to 4, so own holds entries 1 to
        // 3. Entry 0 was drawn by the previous page, and entry 4 is next.
        int from = index > 0 ? 1 : 0;
        int to = last ? type5s.size() : type5s.size() - 1;
        // Math.max stops the end from falling below the start. Example: a middle page with 2
        // entries gives from 1 and to 1, so own is empty.
        own.addAll(type5s.subList(from, Math.max(from, to)));
        if (!last && !type5s.isEmpty())
            next = type5s.get(type5s.size() - 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pager is passed only so the root gets matching layout params. The root is not
        // attached, because the pager adds it later.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.item_lesson_type5,
                (ViewGroup) getActivity().findViewById(R.id.vp), false);
        LinearLayout modules = (LinearLayout) rootView.findViewById(R.id.llModules);
        for (int i = 0; i < own.size(); i++) {
            View row = getActivity().getLayoutInflater().inflate(R.layout.item_lesson_type5_2, modules, false);
            View module = row.findViewById(R.id.imgModule1);
            // The tag carries the entry so onClick can find it without an index lookup.
            module.setTag(own.get(i));
            module.setContentDescription(own.get(i).getName());
            module.setOnClickListener(this);
            modules.addView(row);
            rows.add(row);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same root view is returned every time the view is rebuilt. It must first leave its
        // old parent, because a view can have only one parent and adding it again would throw.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null)
            parent.removeView(rootView);
        return rootView;
    }

    @Override
    public void bindData() {
        // Results come from the shared session's lesson detail, keyed by entry id.
        Map<String, Type5Data> details = ImageLoader.getInstance().getAppSession().getLessonDetail().getType5s();
        for (int i = 0; i < rows.size(); i++) {
            View row = rows.get(i);
            Type5Data data = details.get(own.get(i).getId());
            // Example: index 2, row 1 gives (6 + 1) % 9 = 7, so the eighth icon row is used.
            int[] icons = ICONS[(index * 3 + i) % ICONS.length];
            bindModule(data, (ImageView) row.findViewById(R.id.imgLock1), (ImageView) row.findViewById(R.id.imgStart1),
                    (RatingBarView) row.findViewById(R.id.rbStar1), (ImageView) row.findViewById(R.id.imgModule1),
                    icons[0], icons[1], icons[2]);
            // The incoming line of each row reflects the row's own entry, so it lights once that
            // lesson opens.
            bindLine(data, (ImageView) row.findViewById(R.id.imgLine1));
            ImageView lineOut = (ImageView) row.findViewById(R.id.imgLine2);
            // Only the last row of a page with a following entry keeps its outgoing line. Every
            // other row hides it, so lines are not drawn twice between rows.
            if (i == rows.size() - 1 && next != null)
                bindLine(details.get(next.getId()), lineOut);
            else
                lineOut.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The cast assumes the host is AtyType5s; any other host throws ClassCastException.
        EntityResType5 type5 = (EntityResType5) v.getTag();
        ((AtyType5s) getActivity()).openLesson(type5.getId(), type5.getName());
    }
}
