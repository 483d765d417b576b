/*
 * Draws the first page of the fixed lesson path from the selected unit's list. It shows the
 * modules for entries 0 and 1, lights the lines into entries 1 and 2 on each resume, and opens the
 * tapped lesson through the host.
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
 * First page of the fixed lesson path: the modules of entries 0 and 1, the lines to entries 1
 * and 2.
 */
public class FragmentType5_1 extends BaseType5 implements View.OnClickListener {

    private View rootView;
    private List<EntityResType5> list;

    public FragmentType5_1() {
        // The list is read at construction, so a unit must be selected before this fragment is
        // created. bindData reads index 2, so the unit needs at least three entries.
        list = ImageLoader.getInstance().getAppSession().getSelectedType4().getType5s();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated once with the pager only for layout params; onCreateView reuses it.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.item_lesson_type5_1,
                (ViewGroup) getActivity().findViewById(R.id.vp), false);
        rootView.findViewById(R.id.imgModule1).setOnClickListener(this);
        rootView.findViewById(R.id.imgModule2).setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached root is detached from any earlier parent before it is returned again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null)
            parent.removeView(rootView);
        return rootView;
    }

    @Override
    public void bindData() {
        Map<String, Type5Data> details = ImageLoader.getInstance().getAppSession().getLessonDetail().getType5s();
        // A missing detail gives null, which bindModule shows as locked.
        Type5Data data1 = details.get(list.get(0).getId());
        Type5Data data2 = details.get(list.get(1).getId());
        bindModule(data1, (ImageView) rootView.findViewById(R.id.imgLock1), (ImageView) rootView.findViewById(R.id.imgStart1),
                (RatingBarView) rootView.findViewById(R.id.rbStar1), (ImageView) rootView.findViewById(R.id.imgModule1),
                R.drawable.icon_lessontype5_1, R.drawable.icon_lessontype5_1_2, R.drawable.icon_lessontype5_1_3);
        bindModule(data2, (ImageView) rootView.findViewById(R.id.imgLock2), (ImageView) rootView.findViewById(R.id.imgStart2),
                (RatingBarView) rootView.findViewById(R.id.rbStar2), (ImageView) rootView.findViewById(R.id.imgModule2),
                R.drawable.icon_lessontype5_2, R.drawable.icon_lessontype5_2_2, R.drawable.icon_lessontype5_2_3);
        // The first line leads into entry 1, so it is lit by entry 1's detail, not entry 0's.
        bindLine(data2, (ImageView) rootView.findViewById(R.id.imgLine1));
        // The second line points off this page toward entry 2, which the next page draws.
        bindLine(details.get(list.get(2).getId()), (ImageView) rootView.findViewById(R.id.imgLine2));
    }

    @Override
    public void onClick(View v) {
        // Any view other than the first module maps to entry 1, which works only because these two
        // icons are the only listeners.
        EntityResType5 type5 = list.get(v.getId() == R.id.imgModule1 ? 0 : 1);
        ((AtyType5s) getActivity()).openLesson(type5.getId(), type5.getName());
    }
}
