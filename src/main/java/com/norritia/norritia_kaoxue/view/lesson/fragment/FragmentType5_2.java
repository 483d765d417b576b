/*
 * Draws the second page of the fixed path. Entry 2's module sits between the line into it and the
 * line toward entry 3, and a tap always opens entry 2. bindData reads index 3, so the selected
 * unit needs at least four entries.
 */
package com.norritia.norritia_kaoxue.view.lesson.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.lesson.EntityResType5;
import com.norritia.norritia_kaoxue.entity.server.lesson.Type5Data;
import com.norritia.norritia_kaoxue.view.component.RatingBarView;
import com.norritia.norritia_kaoxue.view.lesson.AtyType5s;

import java.util.List;
import java.util.Map;

/**
 * Second page of the fixed lesson path: the module of entry 2 between the lines to entries 2
 * and 3.
 */
public class FragmentType5_2 extends BaseType5 implements View.OnClickListener {

    private View rootView;
    private List<EntityResType5> list;

    /**
     * Reads the selected unit when constructed, so the selection must exist before this page is
     * made.
     */
    public FragmentType5_2() {
        list = ImageLoader.getInstance().getAppSession().getSelectedType4().getType5s();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated once against the pager for layout params; the same view is reused across view
        // rebuilds.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.item_lesson_type5_2,
                (ViewGroup) getActivity().findViewById(R.id.vp), false);
        rootView.findViewById(R.id.imgModule1).setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Detaching is required because a view cannot be added to a second parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null)
            parent.removeView(rootView);
        return rootView;
    }

    @Override
    public void bindData() {
        Map<String, Type5Data> details = ImageLoader.getInstance().getAppSession().getLessonDetail().getType5s();
        // Detail for entry 2; null shows as locked.
        Type5Data data1 = details.get(list.get(2).getId());
        bindModule(data1, (ImageView) rootView.findViewById(R.id.imgLock1), (ImageView) rootView.findViewById(R.id.imgStart1),
                (RatingBarView) rootView.findViewById(R.id.rbStar1), (ImageView) rootView.findViewById(R.id.imgModule1),
                R.drawable.icon_lessontype5_3, R.drawable.icon_lessontype5_3_2, R.drawable.icon_lessontype5_3_3);
        // The incoming line shares entry 2's detail, so it lights together with the module.
        bindLine(data1, (ImageView) rootView.findViewById(R.id.imgLine1));
        // The outgoing line lights once entry 3 is open.
        bindLine(details.get(list.get(3).getId()), (ImageView) rootView.findViewById(R.id.imgLine2));
    }

    @Override
    public void onClick(View v) {
        // Only one module listens on this page, so the tapped view is not checked.
        EntityResType5 type5 = list.get(2);
        ((AtyType5s) getActivity()).openLesson(type5.getId(), type5.getName());
    }
}
