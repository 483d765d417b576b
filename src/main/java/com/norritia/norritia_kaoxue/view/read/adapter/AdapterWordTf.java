/*
 * Shows a list of reading items, one row per ReadListData, using the item_read_list layout: title,
 * core-word count and an image loaded with Glide. Rows are reused through a ViewHolder kept in
 * each row's tag. The items are held in the adapter's own list, returned by getDatas, and not in
 * ArrayAdapter's internal storage, so getCount and getItem read only that list. Changes to it
 * appear once notifyDataSetChanged runs, which onSelected calls after storing a position. The
 * display type fixed at construction decides whether every row shows its core-word block.
 */
package com.norritia.norritia_kaoxue.view.read.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.entity.server.lesson.Type2Data;
import com.norritia.norritia_kaoxue.entity.server.read.ReadListData;
import com.norritia.norritia_kaoxue.support.debug.DebugPrinter;

import java.util.ArrayList;
import java.util.List;

public class AdapterWordTf extends ArrayAdapter<ReadListData> {

    private List<ReadListData> datas = new ArrayList<ReadListData>();

    private Type2Data.DisplayType displayType;

    private LayoutInflater mInflater;

    private Integer selectedPosition;

    private final static int TYPE_EXAMPLE = 0;

    private final static int TYPE_IMAGE = 1;

    public AdapterWordTf(Context ctx, Type2Data.DisplayType displayType) {
        // The resource id 0 is never used for inflation, because getView inflates its own layout.
        super(ctx, 0);
        this.mInflater = LayoutInflater.from(ctx);
        this.displayType = displayType;
    }

    @Override
    public int getCount() {
        // The count comes from datas, so items added through ArrayAdapter.add would be stored but
        // never counted or shown.
        return datas.size();
    }


    @Override
    public ReadListData getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids follow list order and are not tied to an item.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        //缓存的base
        ViewHolder holder;

        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.item_read_list, null, true);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.imgHead);
            holder.titleView = (TextView) convertView.findViewById(R.id.txtTitle);
            holder.coreWordCountView = (TextView) convertView.findViewById(R.id.txtCoreWordCount);
            holder.coreWordLayout = (LinearLayout) convertView.findViewById(R.id.coreWordContent);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ReadListData data = datas.get(position);

        if (holder == null) {
            DebugPrinter.e(datas.size() + "-----" + position);
        }

        // The title is set only when non-empty, so a reused row keeps its earlier title for an
        // item whose title is empty.
        if (!TextUtils.isEmpty(data.getTitle())) {
            holder.titleView.setText(data.getTitle());
        }

        // Only displayType2 shows the core-word block. INVISIBLE hides it but keeps its space, so
        // rows stay the same height for every display type.
        boolean isShowCoreWord = Type2Data.DisplayType.displayType2.equals(displayType);


        holder.coreWordLayout.setVisibility(isShowCoreWord ? View.VISIBLE : View.INVISIBLE);

        holder.coreWordCountView.setText(data.getCoreWordCount() + "");


        //如果图像不为空加载图像
        if (!TextUtils.isEmpty(data.getImgUrl())) {
            Glide.with(getContext()).load(data.getImgUrl())
                    .into(holder.imageView)
            ;
        } else {
            // Clearing the image stops a reused row from showing the previous item's picture.
            holder.imageView.setImageBitmap(null);
        }

        // descriptionView is never assigned in the holder, so the description is only set when
        // the field is present.
        if (holder.descriptionView != null && !TextUtils.isEmpty(data.getDescription())) {
            holder.descriptionView.setText(data.getDescription());
        }

        return convertView;
    }

    public List<ReadListData> getDatas() {
        return datas;
    }

    /**
     * Stores the position and redraws every visible row.
     */
    public void onSelected(Integer selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public final class ViewHolder {
        private LinearLayout coreWordLayout;
        private ImageView imageView;
        private TextView titleView;
        private TextView coreWordCountView;
        private TextView descriptionView;
    }
}
