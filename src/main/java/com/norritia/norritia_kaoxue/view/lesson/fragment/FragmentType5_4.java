/*
 * Shows one page with two tappable lesson modules and three connecting lines, backed by entries 8,
 * 5 and 10 of the selected Type4's Type5 list. onCreate inflates the page view and caches its
 * child views, and onCreateView returns that same view. bindData runs after onCreate and feeds
 * each entry's Type5Data to the inherited bindModule and bindLine. Tapping a module opens its
 * entry through the hosting AtyType5s.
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

public class FragmentType5_4 extends BaseType5 implements View.OnClickListener {



    private View rootView;

    private ImageView line1Image;
    private ImageView line2Image;
    private ImageView line3Image;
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
    private EntityResType5 thirdType5;


    /**
     * Needs a Type5 list of at least eleven entries, since list.get(10) throws otherwise. Entry 8
     * is also the line-only fourth entry of FragmentType5_3. Entries are not taken in list order:
     * the second module is entry 5.
     */
    public FragmentType5_4() {
        List<EntityResType5> list = ImageLoader.getInstance().getAppSession()
                .getSelectedType4().getType5s();
        firstType5 = list.get(8);
        secondType5 = list.get(5);
        thirdType5 = list.get(10);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated against the activity's vp view for layout parameters only, without attaching
        // it.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.item_lesson_type5_4,
                (ViewGroup) getActivity().findViewById(R.id.vp), false);


        line1Image = (ImageView) rootView.findViewById(R.id.imgLine1);
        line2Image = (ImageView) rootView.findViewById(R.id.imgLine2);
        line3Image = (ImageView) rootView.findViewById(R.id.imgLine3);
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
        // Detaches the reused rootView by clearing whatever parent still holds it, since a view
        // with a parent cannot be added to another container.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if(parent != null) {
            parent.removeAllViewsInLayout();
        }
        return rootView;
    }



    @Override
    public void bindData() {
        // Lookups go by each entry's id in the lesson detail, not by list position.
        AppSession session = ImageLoader.getInstance().getAppSession();
        Type5Data data1 = (Type5Data) session.getLessonDetail()
                .getType5s().get(firstType5.getId());
        Type5Data data2 = (Type5Data) session.getLessonDetail()
                .getType5s().get(secondType5.getId());
        Type5Data data3 = (Type5Data) session.getLessonDetail()
                .getType5s().get(thirdType5.getId());
        // The modules use the icon_lessontype5_9 and _10 families, each passed as base, _2 and _3
        // drawables.
        bindModule(data1, lock1Image, start1Image, star1Bar, module1Image,
                R.drawable.icon_lessontype5_9, R.drawable.icon_lessontype5_9_2,
                R.drawable.icon_lessontype5_9_3);
        bindModule(data2, lock2Image, start2Image, star2Bar, module2Image,
                R.drawable.icon_lessontype5_10, R.drawable.icon_lessontype5_10_2,
                R.drawable.icon_lessontype5_10_3);
        bindLine(data1, line1Image);
        bindLine(data2, line2Image);
        // thirdType5 (entry 10) only drives this line; it has no module or click case here.
        bindLine(data3, line3Image);
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        // Casting fails with ClassCastException unless the host is an AtyType5s.
        switch (v.getId()){
            case R.id.imgModule1:
                ((AtyType5s) getActivity())
                        .openLesson(firstType5.getId(), firstType5.getName());
                break;
            case R.id.imgModule2:
                ((AtyType5s)getActivity())
                        .openLesson(secondType5.getId(), secondType5.getName());
                break;
        }
    }



}
