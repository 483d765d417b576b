/*
 * Shows one page with two tappable lesson modules and one line, backed by the first two entries of
 * the selected Type4's Type5 list. onCreate inflates the page once and caches its views, and
 * onCreateView returns the cached view after detaching it from any previous parent. bindData must
 * run after onCreate; it passes each entry's Type5Data to the inherited bindModule and bindLine.
 * Tapping either module opens that entry's lesson through the hosting AtyType5s.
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

public class FragmentType5_6 extends BaseType5 implements View.OnClickListener {



    private View rootView;

    private ImageView line1Image;
    private ImageView lock1Image;
    private ImageView lock2Image;
    private ImageView start1Image;
    private ImageView start2Image;
    private RatingBarView star1Bar;
    private RatingBarView star2Bar;
    private ImageView module1Image;
    private ImageView module2Image;

    private EntityResType5 firstType5;
    private EntityResType5 secondType5;


    /**
     * Entries 0 and 1 need a Type5 list of at least two items; a shorter list throws
     * IndexOutOfBoundsException at construction.
     */
    public FragmentType5_6() {
        List<EntityResType5> list = ImageLoader.getInstance().getAppSession()
                .getSelectedType4().getType5s();
        firstType5 = list.get(0);
        secondType5 = list.get(1);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The vp view supplies layout parameters only; the view is not attached here.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.item_lesson_type5_6,
                (ViewGroup) getActivity().findViewById(R.id.vp), false);


        line1Image = (ImageView) rootView.findViewById(R.id.imgLine1);
        lock1Image = (ImageView) rootView.findViewById(R.id.imgLock1);
        lock2Image = (ImageView) rootView.findViewById(R.id.imgLock2);
        start1Image = (ImageView) rootView.findViewById(R.id.imgStart1);
        start2Image = (ImageView) rootView.findViewById(R.id.imgStart2);
        star1Bar = (RatingBarView) rootView.findViewById(R.id.rbStar1);
        star2Bar = (RatingBarView) rootView.findViewById(R.id.rbStar2);
        module1Image = (ImageView) rootView.findViewById(R.id.imgModule1);
        module1Image.setOnClickListener(this);
        module2Image = (ImageView) rootView.findViewById(R.id.imgModule2);
        module2Image.setOnClickListener(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removing every child of a leftover parent lets the same rootView be returned again
        // without an IllegalStateException about the child already having a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if(parent != null) {
            parent.removeAllViewsInLayout();
        }
        return rootView;
    }



    @Override
    public void bindData() {
        // Each Type5Data is looked up by entry id in the session's lesson detail.
        AppSession session = ImageLoader.getInstance().getAppSession();
        Type5Data data1 = (Type5Data) session.getLessonDetail()
                .getType5s().get(firstType5.getId());
        Type5Data data2 = (Type5Data) session.getLessonDetail()
                .getType5s().get(secondType5.getId());
        // The modules use the icon_lessontype5_1 and _2 families, each passed as base, _2 and _3
        // drawables.
        bindModule(data1, lock1Image, start1Image, star1Bar, module1Image,
                R.drawable.icon_lessontype5_1, R.drawable.icon_lessontype5_1_2,
                R.drawable.icon_lessontype5_1_3);
        bindModule(data2, lock2Image, start2Image, star2Bar, module2Image,
                R.drawable.icon_lessontype5_2, R.drawable.icon_lessontype5_2_2,
                R.drawable.icon_lessontype5_2_3);
        // The only line follows the second entry's data, not the first's.
        bindLine(data2, line1Image);
    }








    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        // Requires an AtyType5s host; each case opens the tapped module's entry by its id and
        // name.
        switch (v.getId()){
            case R.id.imgModule1:
                ((AtyType5s) getActivity())
                        .openLesson(firstType5.getId(), firstType5.getName());
                break;
            case R.id.imgModule2:
                ((AtyType5s) getActivity())
                        .openLesson(secondType5.getId(), secondType5.getName());
                break;
        }
    }


}
