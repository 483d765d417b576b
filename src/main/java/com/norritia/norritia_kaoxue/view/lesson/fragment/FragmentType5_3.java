/*
 * Shows one page of three tappable lesson modules and four connecting lines, each tied to a fixed
 * entry of the selected Type4's Type5 list. The constructor picks entries 3, 4, 6 and 8. onCreate
 * inflates the page once and caches its views, and onCreateView returns that cached view. bindData
 * needs those views, so it must run after onCreate; it looks up each entry's Type5Data by id and
 * hands it to the inherited bindModule and bindLine. Tapping a module asks the hosting AtyType5s
 * to open that entry's lesson.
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

public class FragmentType5_3 extends BaseType5 implements View.OnClickListener {


    /**
     * Created once per fragment instance and reused by every onCreateView call.
     */
    private View rootView;

    private ImageView line1Image;
    private ImageView line2Image;
    private ImageView line3Image;
    private ImageView line4Image;
    private ImageView lock1Image;
    private ImageView lock2Image;
    private ImageView lock3Image;
    private ImageView start1Image;
    private ImageView start2Image;
    private ImageView start3Image;
    private RatingBarView star1Bar;
    private RatingBarView star2Bar;
    private RatingBarView star3Bar;
    private ImageView module1Image;
    private ImageView module2Image;
    private ImageView module3Image;

    private EntityResType5 firstType5;
    private EntityResType5 secondType5;
    private EntityResType5 thirdType5;
    /**
     * Only drives line4Image; it has no module on this page.
     */
    private EntityResType5 fourthType5;


    /**
     * Runs when the fragment is instantiated, so the session must already hold a selected Type4
     * whose Type5 list has at least nine entries; otherwise list.get(8) throws
     * IndexOutOfBoundsException.
     */
    public FragmentType5_3() {
        List<EntityResType5> list = ImageLoader.getInstance().getAppSession()
                .getSelectedType4().getType5s();
        firstType5 = list.get(3);
        secondType5 = list.get(4);
        thirdType5 = list.get(6);
        fourthType5 = list.get(8);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // vp only supplies layout parameters; with attachToRoot false the view stays detached
        // until onCreateView returns it.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.item_lesson_type5_3,
                (ViewGroup) getActivity().findViewById(R.id.vp), false);


        line1Image = (ImageView) rootView.findViewById(R.id.imgLine1);
        line2Image = (ImageView) rootView.findViewById(R.id.imgLine2);
        line3Image = (ImageView) rootView.findViewById(R.id.imgLine3);
        line4Image = (ImageView) rootView.findViewById(R.id.imgLine4);
        lock1Image = (ImageView) rootView.findViewById(R.id.imgLock1);
        lock2Image = (ImageView) rootView.findViewById(R.id.imgLock2);
        lock3Image = (ImageView) rootView.findViewById(R.id.imgLock3);
        start1Image = (ImageView) rootView.findViewById(R.id.imgStart1);
        start2Image = (ImageView) rootView.findViewById(R.id.imgStart2);
        start3Image = (ImageView) rootView.findViewById(R.id.imgStart3);
        star1Bar = (RatingBarView) rootView.findViewById(R.id.rbStar1);
        star2Bar = (RatingBarView) rootView.findViewById(R.id.rbStar2);
        star3Bar = (RatingBarView) rootView.findViewById(R.id.rbStar3);
        module1Image = (ImageView) rootView.findViewById(R.id.imgModule1);
        module1Image.setOnClickListener(this);
        module2Image = (ImageView) rootView.findViewById(R.id.imgModule2);
        module2Image.setOnClickListener(this);
        module3Image = (ImageView) rootView.findViewById(R.id.imgModule3);
        module3Image.setOnClickListener(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so if the cached rootView is still attached from an
        // earlier creation, all of that parent's children are removed before the view is returned
        // again.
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
        Type5Data data3 = (Type5Data) session.getLessonDetail()
                .getType5s().get(thirdType5.getId());
        Type5Data data4 = (Type5Data) session.getLessonDetail()
                .getType5s().get(fourthType5.getId());
        // Each call gets one entry's data, its lock, start, star and module views, and one icon
        // family: the base drawable plus its _2 and _3 variants.
        bindModule(data1, lock1Image, start1Image, star1Bar, module1Image,
                R.drawable.icon_lessontype5_6, R.drawable.icon_lessontype5_6_2,
                R.drawable.icon_lessontype5_6_3);
        bindModule(data2, lock2Image, start2Image, star2Bar, module2Image,
                R.drawable.icon_lessontype5_7, R.drawable.icon_lessontype5_7_2,
                R.drawable.icon_lessontype5_7_3);
        bindModule(data3, lock3Image, start3Image, star3Bar, module3Image,
                R.drawable.icon_lessontype5_8, R.drawable.icon_lessontype5_8_2,
                R.drawable.icon_lessontype5_8_3);
        // Lines are bound to four entries, one more than the modules; line4Image follows entry 8.
        bindLine(data1, line1Image);
        bindLine(data2, line2Image);
        bindLine(data3, line3Image);
        bindLine(data4, line4Image);
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        // The cast requires an AtyType5s host; each case opens the entry behind the tapped module
        // by its id and name.
        switch (v.getId()){
            case R.id.imgModule1:
                ((AtyType5s)getActivity())
                        .openLesson(firstType5.getId(), firstType5.getName());
                break;
            case R.id.imgModule2:
                ((AtyType5s)getActivity())
                        .openLesson(secondType5.getId(), secondType5.getName());
                break;
            case  R.id.imgModule3:
                ((AtyType5s)getActivity())
                        .openLesson(thirdType5.getId(), thirdType5.getName());
                break;
        }
    }


}
