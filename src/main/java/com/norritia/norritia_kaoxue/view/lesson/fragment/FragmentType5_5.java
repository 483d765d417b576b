/*
 * Shows one page with a single tappable lesson module and one line, backed by entries 5 and 10 of
 * the selected Type4's Type5 list. The two entries have separate roles: entry 5 only drives the
 * line, while entry 10 fills the module and is the lesson opened on tap through the hosting
 * AtyType5s. The view is inflated once in onCreate and reused by onCreateView, and bindData must
 * follow onCreate.
 */
package com.norritia.norritia_kaoxue.view.lesson.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.AppSession;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.lesson.EntityResType5;
import com.norritia.norritia_kaoxue.entity.server.lesson.Type5Data;
import com.norritia.norritia_kaoxue.view.component.RatingBarView;
import com.norritia.norritia_kaoxue.view.lesson.AtyType5s;

import java.util.List;

public class FragmentType5_5 extends BaseType5 implements View.OnClickListener {


    private View rootView;

    private ImageView line1Image;
    private ImageView lock1Image;
    private ImageView start1Image;
    private RatingBarView star1Bar;
    private ImageView module1Image;


    private EntityResType5 firstType5;
    private EntityResType5 secondType5;


    /**
     * Requires at least eleven Type5 entries. These are the same entries 5 and 10 that
     * FragmentType5_4 shows as its second module and its third line.
     */
    public FragmentType5_5() {
        List<EntityResType5> list = ImageLoader.getInstance().getAppSession()
                .getSelectedType4().getType5s();
        firstType5 = list.get(5);
        secondType5 = list.get(10);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootView = getActivity().getLayoutInflater().inflate(R.layout.item_lesson_type5_5,
                (ViewGroup) getActivity().findViewById(R.id.vp), false);


        line1Image = (ImageView) rootView.findViewById(R.id.imgLine1);
        lock1Image = (ImageView) rootView.findViewById(R.id.imgLock1);
        start1Image = (ImageView) rootView.findViewById(R.id.imgStart1);
        star1Bar = (RatingBarView) rootView.findViewById(R.id.rbStar1);
        module1Image = (ImageView) rootView.findViewById(R.id.imgModule1);
        module1Image.setOnClickListener(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clears any parent still holding the cached rootView so the view can be attached again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if(parent != null) {
            parent.removeAllViewsInLayout();
        }
        return rootView;
    }



    @Override
    public void bindData() {
        AppSession session = ImageLoader.getInstance().getAppSession();
        Type5Data data1 = (Type5Data) session.getLessonDetail()
                .getType5s().get(firstType5.getId());
        Type5Data data2 = (Type5Data) session.getLessonDetail()
                .getType5s().get(secondType5.getId());
        // The module is bound to data2, from secondType5, which is the same entry onClick opens.
        bindModule(data2, lock1Image, start1Image, star1Bar, module1Image,
                R.drawable.icon_lessontype5_11, R.drawable.icon_lessontype5_11_2,
                R.drawable.icon_lessontype5_11_3);
        // The line follows firstType5 (entry 5), which has no module here.
        bindLine(data1, line1Image);
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        // Only module1Image registers this listener, so one case covers every tap.
        switch (v.getId()){
            case R.id.imgModule1:
                ((AtyType5s) getActivity())
                        .openLesson(secondType5.getId(), secondType5.getName());
                break;
        }
    }



}
