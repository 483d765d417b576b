/*
 * Shows home-screen lesson tiles as horizontal columns, with each adapter position holding two
 * Type2Data tiles stacked vertically. setDatas sorts the map's entries by recommend value, highest
 * first, and pairs them into columns. getView binds both tiles, choosing the icon and text colour
 * from each entry's enabled and auth flags. Level icons stay invisible until the image loader
 * calls onComplete. getView records each bound holder in viewMap, which the touch listener and
 * toRecommendByPos use to reach views on screen, and recommendPos with recommendColumn carry a
 * pending highlight from toRecommendByPos into later getView calls.
 */
package com.norritia.norritia_kaoxue.view.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.lesson.Type2Data;
import com.norritia.norritia_kaoxue.support.app.AppInfo;
import com.norritia.norritia_kaoxue.support.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class AdapterHomeBottom extends BaseAdapter implements ImageLoader.DataHubListener {
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Columns of the sorted list; each array has two slots, and the second is null for the last
     * column when the item count is odd.
     */
    private List<Type2Data[]> dataArrs = new ArrayList<Type2Data[]>();
    /**
     * The same entries as one flat list in sorted order, returned by getDatas.
     */
    private List<Type2Data> datas = new ArrayList<>();
    /**
     * Holder last bound at each adapter position, filled by getView and read by the touch listener
     * and toRecommendByPos.
     */
    private SparseArray<HomeBottomHolder> viewMap = new SparseArray<>();
    /**
     * -1 means no tile is highlighted; set by toRecommendByPos and checked in getView.
     */
    private int recommendPos = -1;
    private int recommendColumn = -1;
    /**
     * Picture width and height of a tile icon; only their ratio is used, to convert between width
     * and height.
     */
    public final float picW = 176;
    public final float picH = 130;
    private float offset = 23;
    /**
     * Label strip under the picture, one third of picH, so a whole tile is 4/3 of the picture
     * height.
     */
    private final float txtH = 130f / 3;
    private float iconWidth = 88;
    private float tileHeight = 88;
    /**
     * Number of columns that share the screen width in getDividerWidth.
     */
    private float itemCount = 3.5f;

    public AdapterHomeBottom(Context context,
                                 Map<String, Type2Data> map) {
        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setDatas(map);
        // Derives the tile width from the screen height first, then the tile height from that
        // width; for example, iconWidth 360 gives 360 / 176 * (130 + 43.33) ≈ 354.5.
        iconWidth = (int) getIconWidthByWholeHeight();
        tileHeight = iconWidth / picW * (picH + txtH);
    }

    /**
     * Splits the screen width left after 3.5 icon widths into ceil(3.5) = 4 gaps; for example,
     * screen 1080 and icon 200 give (1080 - 700) / 4 = 95. Returns 0 when iconWidth is not
     * positive.
     */
    public int getDividerWidth(){
        return iconWidth>0?(int) ((AppInfo.getScreenWidth() - itemCount * iconWidth) / Math
                    .ceil(itemCount)):0;
    }

    /**
     * Two stacked tiles plus a 10 dp gap; getView uses it as each column's height.
     */
    public float getWholeHeight() {
        return tileHeight * 2 + DensityUtils.dip2px(context, 10);
    }

    /**
     * Takes 550/1200 of the screen height, subtracts 54 dp, keeps 14/19 of the rest, and removes
     * the 10 dp gap that getWholeHeight adds back. It then halves that for one tile, keeps 3/4 as
     * the picture part (the rest is txtH) and scales by picW/picH to a width. For height 2400,
     * with dip2px giving 108 and 20: 1100 - 108 = 992, × 14/19 ≈ 731, - 20 = 711, / 2 ≈ 355.5, ×
     * 3/4 ≈ 266.6, × 176/130 ≈ 361.
     */
    public float getIconWidthByWholeHeight() {
        return (((AppInfo.getScreenHeight() * 1.0f * 550 / 1200 - DensityUtils
                .dip2px(context, 54))
                * 14 / 19
                * 1.0f - DensityUtils.dip2px(context,
                10)) / 2 * 3 / 4)
                / picH * picW;
    }

    public void setDatas(Map<String, Type2Data> map) {
        dataArrs.clear();
        List<Type2Data> data = new ArrayList<>();
        for (String key : map.keySet()) {
            data.add(map.get(key));
        }
        // Collections.sort is stable, so entries with equal recommend values keep the map's
        // iteration order.
        Collections.sort(data, new RecommendComparator());
        datas = data;
        // group the sorted items in pairs, one pair per column
        Type2Data[] arr = null;
        // Five items a to e give [a,b], [c,d], [e,null], so getCount returns 3.
        for (int i = 0; i < data.size(); i++) {
            if (arr == null) {
                arr = new Type2Data[2];
                arr[0] = data.get(i);
            } else {
                arr[1] = data.get(i);
                dataArrs.add(arr);
                arr = null;
            }
        }
        if (arr != null) {
            dataArrs.add(arr);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeBottomHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_home_new, parent, false);
            holder = new HomeBottomHolder();
            holder.levelImage = (ImageView) convertView.findViewById(R.id.imgLevel);
            holder.animImage = (ImageView) convertView.findViewById(R.id.imgAnim);
            holder.nameText = (TextView) convertView.findViewById(R.id.txtName);
            holder.container = (LinearLayout) convertView.findViewById(R.id.llBg);
            holder.levelImage2 = (ImageView) convertView.findViewById(R.id.imgLevel2);
            holder.animImage2 = (ImageView) convertView.findViewById(R.id.imgAnim2);
            holder.nameText2 = (TextView) convertView.findViewById(R.id.txtName2);
            holder.container2 = (LinearLayout) convertView.findViewById(R.id.llBg2);
            convertView.setTag(holder);
        } else {
            holder = (HomeBottomHolder) convertView.getTag();
        }

        // Every column gets iconWidth by getWholeHeight, so both tiles share a fixed column size.
        convertView.setLayoutParams(new LinearLayout.LayoutParams((int) iconWidth,
                (int) getWholeHeight()));

        Type2Data[] arr = getItem(position);
        final Type2Data map = arr[0];
        // The tag has the form position-column, for example 4-0, and onTouchListener parses it
        // back.
        holder.container.setTag(position + "-" + 0);
        holder.container.setOnTouchListener(onTouchListener);
        String name = map.getName();
        // A literal backslash-n sequence marks a manual line break and selects the small size.
        // Otherwise a name longer than five characters is broken after its fourth, so ABCDEF shows
        // ABCD on one line and EF on the next.
        if(name.indexOf("\\n") != -1){
            holder.nameText.setTextSize(7f);
            name = name.replace("\\n", "\n");
        }else if(name.length() > 5){
            name = name.substring(0, 4) + "\n" + name.substring(4, name.length());
            holder.nameText.setTextSize(7f);
        }else{
            holder.nameText.setTextSize(12f);
        }
        holder.nameText.setText(name);
        // Both images start hidden, and the level image becomes visible only in onComplete once
        // its icon loads, so a recycled view does not show the previous item's icon while loading.
        holder.animImage.setVisibility(View.INVISIBLE);
        holder.levelImage.setVisibility(View.INVISIBLE);
        String pic;
        holder.nameText.setTextColor(Color.BLACK);
        // Enabled with auth uses icon 1; disabled uses icon 3 with a pale label; enabled without
        // auth uses icon 2.
        if (map.getEnabled() && map.getHasAuth()) {
            holder.nameText.setTextColor(0xFF5CD4E3);
            pic = map.getIconUrl1();
        } else {
            if(!map.getEnabled()){
                pic = map.getIconUrl3();
                holder.nameText.setTextColor(0xFFE9E9E9);
            }else{
                pic = map.getIconUrl2();
                holder.nameText.setTextColor(0xFF5CD4E3);
            }
        }
        // Column 1 marks the lower tile, so any other column value highlights this upper one. A
        // highlighted tile shows only its animation image, and its level icon is not requested, so
        // the level image stays invisible.
        if (position == recommendPos && recommendColumn != 1) {
            holder.animImage.setVisibility(View.VISIBLE);
        } else {
            ImageLoader.ImageRequest request = new ImageLoader.ImageRequest(
                    pic, holder.levelImage);
            request.setListener(this);
            ImageLoader.getInstance().load(request);
        }
        if(position < 3){ // 前三个icon的左下角动画还原
            // Only the first three columns take icon 4 for the animation image, and only when it
            // is non-empty; later columns reuse icon 1.
            if(!TextUtils.isEmpty(map.getIconUrl4())){
                ImageLoader.getInstance().load(new ImageLoader.ImageRequest(map.getIconUrl4(), holder.animImage));
            }
        }else{
            ImageLoader.getInstance().load(new ImageLoader.ImageRequest(map.getIconUrl1(), holder.animImage));
        }

        // Arrays built by setDatas always have length 2, so the null check is what decides whether
        // a lower tile exists; its binding mirrors the upper tile's.
        if (arr.length > 1 && arr[1] != null) {
            final Type2Data map2 = arr[1];
            holder.container2.setVisibility(View.VISIBLE);
            holder.container2.setTag(position + "-" + 1);
            holder.container2.setOnTouchListener(onTouchListener);
            String name2 = map2.getName();
            if(name2.indexOf("\\n") != -1){
                holder.nameText2.setTextSize(7f);
                name2 = name2.replace("\\n", "\n");
            }else if(name2.length() > 5){
                name2 = name2.substring(0, 4) + "\n" + name2.substring(4, name2.length());
                holder.nameText2.setTextSize(7f);
            }else{
                holder.nameText2.setTextSize(12f);
            }
            holder.nameText2.setText(name2);
            holder.animImage2.setVisibility(View.INVISIBLE);
            holder.levelImage2.setVisibility(View.INVISIBLE);
            String pic2;
            holder.nameText2.setTextColor(Color.BLACK);
            if (map2.getEnabled() && map2.getHasAuth()) {
                holder.nameText2.setTextColor(0xFF5CD4E3);
                pic2 = map2.getIconUrl1();
            } else {
                if(!map2.getEnabled()){
                    pic2 = map2.getIconUrl3();
                    holder.nameText2.setTextColor(0xFFE9E9E9);
                }else{
                    pic2 = map2.getIconUrl2();
                    holder.nameText2.setTextColor(0xFF5CD4E3);
                }
            }
            // Highlighted only when toRecommendByPos was called with column 1 for this position.
            if (position == recommendPos && recommendColumn == 1) {
                holder.animImage2.setVisibility(View.VISIBLE);
            } else {
                ImageLoader.ImageRequest request2 = new ImageLoader.ImageRequest(
                        pic2, holder.levelImage2);
                request2.setListener(this);
                ImageLoader.getInstance().load(request2);
            }
            if(position < 3){ // 前三个icon的左下角动画还原
                if(!TextUtils.isEmpty(map2.getIconUrl4())){
                    ImageLoader.getInstance().load(new ImageLoader.ImageRequest(map2.getIconUrl4(), holder.animImage2));
                }
            }else{
                ImageLoader.getInstance().load(new ImageLoader.ImageRequest(map2.getIconUrl1(), holder.animImage2));
            }
        } else {
            // INVISIBLE keeps the empty slot's space in the layout.
            holder.container2.setVisibility(View.INVISIBLE);
        }
        // Overwrites the holder stored for this position, so lookups by position get the most
        // recently bound view.
        viewMap.put(position, holder);
        return convertView;
    }

    /**
     * Records which of a column's two tiles was touched: tag 4-1 sets column 1 on the holder of
     * position 4. Returning false leaves the event unconsumed, so the view's own click handling
     * still runs.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            String[] tag = v.getTag().toString().split("-");
            HomeBottomHolder holder = getViewHolderByPos(Integer.parseInt(tag[0]));
            holder.column = Integer.parseInt(tag[1]);
            return false;
        }
    };

    /**
     * Returns null when no view has been bound at that position.
     */
    public HomeBottomHolder getViewHolderByPos(int pos) {
        HomeBottomHolder holder = viewMap.get(pos);
        if (holder == null) {
            return null;
        } else {
            return holder;
        }
    }

    /**
     * column 1 animates the lower tile and any other value the upper tile. Without a bound holder
     * only recommendPos and recommendColumn are stored, and getView shows the animation later.
     */
    public void toRecommendByPos(int pos, int column) {
        recommendPos  = pos;
        recommendColumn = column;
        HomeBottomHolder holder = viewMap.get(recommendPos);
        if (holder != null) {
            ImageView animView = holder.animImage;
            if(column == 1)
                animView = holder.animImage2;
            animView.setVisibility(View.VISIBLE);
            // Fades the animation image in over one second; fillAfter keeps it fully opaque after
            // the fade ends.
            AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setDuration(1000);
            animView.startAnimation(alphaAnimation);
        }
    }

    @Override
    public int getCount() {
        return dataArrs.size();
    }

    @Override
    public Type2Data[] getItem(int position) {
        return dataArrs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Scans every column for a client id. A later match overwrites an earlier one. With no match
     * the result stays {0, 0}, the same as a match in the upper tile of column 0.
     */
    public int[] getItemPos(String name) {
        int[] pos = new int[2];
        Type2Data[] arr;
        for (int i = 0; i < dataArrs.size(); i++) {
            arr = dataArrs.get(i);
            if (arr[0].getClientId().equals(name)) {
                pos[0] = i;
                pos[1] = 0;
            } else {
                if (arr.length > 1 && arr[1] != null
                        && arr[1].getClientId().equals(name)) {
                    pos[0] = i;
                    pos[1] = 1;
                }
            }
        }
        return pos;
    }

    public static class HomeBottomHolder {
        public ImageView levelImage;
        public ImageView animImage;
        public ImageView levelImage2;
        public ImageView animImage2;
        public TextView nameText;
        public TextView nameText2;
        /**
         * Set by onTouchListener to 0 or 1 for the tile last touched.
         */
        public int column;
        public LinearLayout container;
        public LinearLayout container2;
    }

    @Override
    public void onComplete(ImageLoader.ImageRequest r) {
        r.getView().setVisibility(View.VISIBLE);
    }

    public List<Type2Data> getDatas() {
        return datas;
    }

    /**
     * Orders Type2Data by recommend value, descending; being a raw Comparator, it casts both
     * arguments.
     */
    public class RecommendComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            if (((Type2Data) lhs).getRecommend() > ((Type2Data) rhs).getRecommend()) {
                return -1;
            } else if (((Type2Data) lhs).getRecommend() < ((Type2Data) rhs).getRecommend()) {
                return 1;
            } else {
                return 0;
            }
        }

    }
}
