/*
 * Shows one column per distinct lesson type found among the given Type2Data entries. setDatas
 * collapses the entries to their LessonType by name, sorts them, and derives the column width w
 * and the outer spacing offset from the screen size. getView binds the type's name and optional
 * corner label. It then gathers that type's Type2Data from the image loader's AppSession, not from
 * the map passed in, and hands them sorted to an ImageContainerView. Bound holders are kept in
 * viewMap so that setNewVisible and setNewGone can reach a column by type name.
 */
package com.norritia.norritia_kaoxue.view.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.AppSession;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.lesson.LessonType;
import com.norritia.norritia_kaoxue.entity.server.lesson.Type2Data;
import com.norritia.norritia_kaoxue.support.app.AppInfo;
import com.norritia.norritia_kaoxue.support.utils.DensityUtils;
import com.norritia.norritia_kaoxue.support.utils.ViewUtils;
import com.norritia.norritia_kaoxue.view.home.component.ImageContainerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AdapterHomeMainCourse extends BaseAdapter implements ImageLoader.DataHubListener{
    private LayoutInflater mInflater;
    private Context context;
    private List<LessonType> maps = new ArrayList<LessonType>();
    private SparseArray<HomeMainCourseHolder> viewMap = new SparseArray<HomeMainCourseHolder>();
    private float offset, w;
    private float bgHeight = 100;

    public AdapterHomeMainCourse(Context context,
                             Map<String, Type2Data> map) {
        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setDatas(map);
    }

    public void setDatas(Map<String, Type2Data> map) {
        maps.clear();

        // Keeps one LessonType per name; a repeated name is replaced by the current entry's type
        // when that entry has a non-null isNew. For example, entries A and B of type X, with only
        // B new, leave B's LessonType in either map order.
        for(String key : map.keySet()){
            Type2Data type2Data = map.get(key);
            Boolean hasLevel = false;
            for(int i = 0; i < maps.size(); i++){
                if(type2Data.getLessonType().getName().equals(maps.get(i).getName())){
                    if(type2Data.getIsNew() != null){
                        maps.remove(i);
                        maps.add(i, type2Data.getLessonType());
                    }
                    hasLevel = true;
                }
            }
            if(!hasLevel)
                maps.add(type2Data.getLessonType());
        }
        Collections.sort(maps);
        // bgHeight is a third of 650/1200 of the screen height less 62 dp, and w is two thirds of
        // bgHeight less 4 dp. Then, for example, w = 200 with three types on a 1080-wide screen
        // gives offset (1080 - 600) / 8 = 60; with no types the divisor is still 2, so offset is
        // half the screen width.
        bgHeight = ((AppInfo.getScreenHeight() * 1.0f * 650 / 1200) - DensityUtils.dip2px(context, 62)) / 3;
        w = (bgHeight - DensityUtils.dip2px(context, 4))
                * 2 / 3;
        offset = (AppInfo.getScreenWidth()  * 1.0f - w * maps.size()) / (maps.size() * 2 + 2);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeMainCourseHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_home_main_course, parent,
                    false);
            holder = new HomeMainCourseHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.txtName);
            holder.imageContainer = (ImageContainerView) convertView.findViewById(R.id.imgLevel);
            holder.newImage = (ImageView) convertView.findViewById(R.id.imgNew);
            holder.levelLabelImage = (ImageView) convertView.findViewById(R.id.imgLevelLabel);
            convertView.setTag(holder);
        } else {
            holder = (HomeMainCourseHolder) convertView.getTag();
        }

        holder.levelLabelImage.setVisibility(View.INVISIBLE);

        float left = 0, right = 0;
        // The first column gets extra left padding and the last extra right padding; with a single
        // column only the left branch runs.
        if(position == 0){
            left = offset;
            right = 0;
        }else if(position == maps.size() - 1){
            right = offset;
            left = 0;
        }else{
            left = 0;
            right = 0;
        }
        // Width grows by the padding so the content stays w wide, and height is w * 3 / 2; every
        // column also gets offset as its left and right margins.
        ViewUtils.setFrameMargins(convertView.findViewById(R.id.llBg),
                (int) (w + left + right), (int) (w / 2 * 3), (int) offset, 0, (int) offset, 0).gravity
                = Gravity.CENTER;
        convertView.findViewById(R.id.llBg)
                .setPadding((int) left, 0, (int) right, 0);
        LessonType map = getItem(position);
        holder.nameText.setText(map.getName().replace("\\n", "\n"));
        holder.nameText.setTextColor(Color.WHITE);
        // An empty URL hides the label with GONE; otherwise the label is requested with this
        // adapter as listener and made visible.
        if(!TextUtils.isEmpty(map.getAndroidCornerUrl())){
            ImageLoader.ImageRequest request = new ImageLoader.ImageRequest(map.getAndroidCornerUrl(),
                    holder.levelLabelImage);
            request.setListener(this);
            ImageLoader.getInstance().load(request);
            holder.levelLabelImage.setVisibility(View.VISIBLE);
        }else{
            holder.levelLabelImage.setVisibility(View.GONE);
        }

        Map<String, Type2Data> m;
        List<Type2Data> drawables = new ArrayList<>();
        AppSession session = ImageLoader.getInstance().getSession();

        // Uses the session's current lesson, and falls back to the lesson detail when no current
        // lesson is set.
        if(session.getCurrentLesson() != null){
            m = session.getCurrentLesson().getType2s();
        }else{
            m = session.getLessonDetail().getType2s();
        }
        // Keeps only the entries whose lesson type name matches this column's type.
        for(String key : m.keySet()){
            Type2Data type2Data = m.get(key);
            if(type2Data.getLessonType().getName().equals(getItem(position).getName()))
                drawables.add(type2Data);
        }
        Collections.sort(drawables);

        holder.imageContainer.setResource(drawables);
        // The holder stays keyed by position for setNewVisible and setNewGone.
        viewMap.put(position, holder);
        return convertView;
    }

    public HomeMainCourseHolder getViewHolderByPos(int pos) {
        return viewMap.get(pos);
    }

    @Override
    public int getCount() {
        return maps.size();
    }

    @Override
    public LessonType getItem(int position) {
        return maps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The last match by name wins; returns 0 when no name matches.
     */
    public int getItemPos(String name) {
        int pos = 0;
        for (int i = 0; i < maps.size(); i++) {
            if (maps.get(i).getName().equals(name)) {
                pos = i;
            }
        }
        return pos;
    }

    public static class HomeMainCourseHolder {
        public ImageView levelLabelImage, newImage;
        public TextView nameText;
        public ImageContainerView imageContainer;
    }

    /**
     * Relies on getView having bound the position found for the name, since getViewHolderByPos
     * returns null otherwise.
     */
    public void setNewVisible(String name){
        getViewHolderByPos(getItemPos(name)).newImage.setVisibility(View.VISIBLE);
    }

    public void setNewGone(String name){
        getViewHolderByPos(getItemPos(name)).newImage.setVisibility(View.GONE);
    }

    @Override
    public void onComplete(ImageLoader.ImageRequest r) {
        r.getView().setVisibility(View.VISIBLE);
    }
}
