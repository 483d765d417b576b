/*
 * Shows the Type2Data of one lesson type as a three-column grid of single tiles. The map setter
 * filters by lesson type name, sorts by the entries' natural order and computes tile sizes through
 * getOffset. The list setter copies entries as given, so itemWidth stays 0 until getOffset is
 * called. getView pads the outer columns by offset, loads each icon, which onComplete reveals, and
 * keys the holder in viewMap, which toRecommendByPos uses to fade in the highlight on a tile
 * already on screen.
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
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.lesson.Type2Data;
import com.norritia.norritia_kaoxue.support.app.AppInfo;
import com.norritia.norritia_kaoxue.support.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AdapterHomeDialog extends BaseAdapter implements ImageLoader.DataHubListener {
    private LayoutInflater mInflater;
    private List<Type2Data> datas = new ArrayList<>();
    private SparseArray<HomeDialogHolder> viewMap = new SparseArray<>();
    /**
     * Extra padding for the outer columns; computed together with itemWidth on the first getOffset
     * call.
     */
    private int offset = 0;
    private int recommendPos = -1;
    /**
     * With three columns and divisor 4, integer division gives (3 * 2 + 2) / 4 = 2, so the row
     * width is split into 3 + 2 = 5 item widths.
     */
    private int itemWidth, columnNum = 3, spacingDivisor = 4;
    /**
     * Stored only for getIndex; this adapter does not read it itself.
     */
    private int index;

    public AdapterHomeDialog(Context context, List<Type2Data> datas, int index) {
        this.index = index;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setDatas(datas);
    }

    public AdapterHomeDialog(Context context, Map<String, Type2Data> map,
                             String type, int index) {
        this.index = index;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setDatas(map, type);
    }

    public void setDatas(Map<String, Type2Data> map, String type) {
        datas.clear();
        for (String key : map.keySet()) {
            Type2Data m = map.get(key);
            if (m.getLessonType().getName().equals(type))
                datas.add(m);
        }
        Collections.sort(datas);
        getOffset();
    }

    public void setDatas(List<Type2Data> megas) {
        datas.clear();
        // No sort and no getOffset call here, unlike the map setter.
        datas.addAll(megas);
    }

    public List<Type2Data> getDatas() {
        return datas;
    }

    public float getOffset() {
        // Computes sizes once, and later calls return the cached offset. For a screen width of
        // 1080: (1080 - 40) / 5 = 208 for itemWidth and 208 / 4 = 52 for offset.
        if (itemWidth == 0 && offset == 0) {
            itemWidth = (AppInfo.getScreenWidth() - 40) / (columnNum + (columnNum * 2 + 2) / spacingDivisor);
            offset = itemWidth / spacingDivisor;
        }
        return offset;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeDialogHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_course_image, parent,
                    false);
            holder = new HomeDialogHolder();
            holder.levelImage = (ImageView) convertView
                    .findViewById(R.id.imgLevel);
            holder.animImage = (ImageView) convertView
                    .findViewById(R.id.imgAnim);
            holder.newImage = (ImageView) convertView
                    .findViewById(R.id.imgNew);
            holder.levelLabelImage = (ImageView) convertView
                    .findViewById(R.id.imgLevelLabel);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.txtName);
            convertView.setTag(holder);
        } else {
            holder = (HomeDialogHolder) convertView
                    .getTag();
        }

        int left = 0, right = 0;
        // Position 3 lies in the left column (3 % 3 = 0) and gets left padding; position 5 lies in
        // the right column and gets right padding; middle tiles get none.
        if (position % columnNum == 0) {
            left = offset;
            right = 0;
        } else if (position % columnNum == columnNum - 1) {
            right = offset;
            left = 0;
        } else {
            left = 0;
            right = 0;
        }
        // The container is widened by exactly its padding, so its content stays itemWidth wide;
        // its height is itemWidth * 3 / 2, for example 312 for 208.
        ViewUtils.setFrameMargins(convertView.findViewById(R.id.llBg),
                itemWidth + left + right, itemWidth * 3 / 2, 0, 0, 0, 0).gravity = Gravity.CENTER;
        convertView.findViewById(R.id.llBg).setPadding(left, 0, right, 0);
        ViewUtils.setFrameMargins(holder.newImage,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0).gravity
                = Gravity.TOP | Gravity.RIGHT;
        Type2Data map = getItem(position);
        holder.nameText.setText(map.getName().replace("\\n", "\n"));
        // A recycled view may still hold the fillAfter fade from toRecommendByPos, so clearing it
        // and setting visibility from recommendPos keeps the highlight on the recommended position
        // only.
        holder.animImage.clearAnimation();
        holder.animImage.setVisibility(position == recommendPos ? View.VISIBLE : View.INVISIBLE);
        holder.levelImage.setVisibility(View.INVISIBLE);
        String pic;
        pic = map.getIcon2Url1();
        holder.nameText.setTextColor(Color.BLACK);
        holder.levelImage.setVisibility(View.VISIBLE);
        // An empty icon URL falls back to a bundled drawable instead of a load request.
        if(!TextUtils.isEmpty(pic)){
            final ImageLoader.ImageRequest request1 = new ImageLoader.ImageRequest(
                    pic, holder.levelImage);
            request1.setListener(this);
            ImageLoader.getInstance().load(request1);
        }else{
            holder.levelImage.setImageResource(R.drawable.a_test_course);
        }
        // Any non-null isNew value shows the badge; GONE removes it from the layout.
        if (map.getIsNew() != null) {
            holder.newImage.setVisibility(View.VISIBLE);
        } else {
            holder.newImage.setVisibility(View.GONE);
        }

        // A recycled holder is still keyed under the position it showed before.
        // SparseArray.indexOfValue matches by reference, so dropping that key leaves each holder
        // under only the position it now shows, and toRecommendByPos cannot animate a view that
        // shows another item.
        int stale = viewMap.indexOfValue(holder);
        if (stale >= 0) {
            viewMap.removeAt(stale);
        }
        viewMap.put(position, holder);
        return convertView;
    }

    /**
     * Null when that position has no bound view.
     */
    public HomeDialogHolder getViewHolderByPos(int pos) {
        HomeDialogHolder holder = viewMap.get(pos);
        if (holder == null) {
            return null;
        } else {
            return holder;
        }
    }

    public void toRecommendByPos(int pos) {
        recommendPos = pos;
        HomeDialogHolder holder = viewMap.get(recommendPos);
        if (holder != null) {
            holder.animImage.setVisibility(View.VISIBLE);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setDuration(1000);
            holder.animImage.startAnimation(alphaAnimation);
        }
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Type2Data getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The last match wins; returns 0 when no client id matches, the same as a match at position 0.
     */
    public int getItemPos(String name) {
        int pos = 0;
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getClientId().equals(name)) {
                pos = i;
            }
        }
        return pos;
    }

    public static class HomeDialogHolder {
        public ImageView levelImage, animImage, newImage, levelLabelImage;
        public TextView nameText;
    }

    @Override
    public void onComplete(ImageLoader.ImageRequest r) {
        r.getView().setVisibility(View.VISIBLE);
    }

    public int getIndex(){
        return index;
    }
}
