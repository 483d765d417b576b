/*
 * Shows each AreaEntity as a row with its name and a FlowLayout of city buttons sized to fit three
 * to a line, and keeps one city selected across all rows. convert rebuilds a row's buttons on
 * every bind and records any city already flagged isSelect in two maps keyed by city id. A tap
 * goes through AddressItemClickListener to onAreaItemClick. That method clears every recorded
 * selection, selects the tapped city, redraws the list and notifies the AreaSelectListener if one
 * is set.
 */
package com.ixnevel.mockexam.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.adapter.BaseAdapter;
import com.example.ui.util.DensityUtil;
import com.example.ui.util.ScreenUtil;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.address.AreaEntity;
import com.ixnevel.mockexam.entity.address.MockExamAreaEntity;
import com.singsound.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apmem.tools.layouts.FlowLayout;

public class MockExamAddressAdapter extends BaseAdapter<AreaEntity> {

    /**
     * Both maps use the same keys, so an entry must be added to or removed from both together;
     * onAreaItemClick takes the view for each entity it removes from selectedViews.
     */
    Map<String, MockExamAreaEntity> selectedEntities = new HashMap<>();/* 被选中的item */
    Map<String, View> selectedViews = new HashMap<>(); /*选中的child view*/
    AreaSelectListener areaItemClickListener;
    private int screenWidth = 0;
    private int itemWidth = 0;


    public MockExamAddressAdapter(Context context, List<AreaEntity> datas) {
        super(context, R.layout.item_mock_records_address, datas);
        this.screenWidth = ScreenUtil.getScreenWidth(this.context);
        // The width left after a 12dp margin is split three ways; for example, on a 1080px screen
        // where 12dp is 36px, each button is (1080 - 36) / 3 = 348px wide.
        itemWidth = (screenWidth - DensityUtil.dp2px(this.context, 12)) / 3;
    }

    @Override
    protected void convert(BaseViewHolder holder, AreaEntity entity) {
        int margin16 = DensityUtil.dp2px(context, 12);
        TextView name = (TextView) holder.getView(R.id.a_name);
        name.setText(entity.name);

        FlowLayout flowLayout = (FlowLayout) holder.getView(R.id.address_item);
        ViewGroup.MarginLayoutParams flowLayoutMlp =
                (ViewGroup.MarginLayoutParams) flowLayout.getLayoutParams();
        flowLayout.setPadding(margin16, 0, 0, 0);
        flowLayout.setLayoutParams(flowLayoutMlp);

        // Buttons are recreated on every bind, so a row never keeps buttons from an area it showed
        // before.
        flowLayout.removeAllViews();
        for (int i = 0; i < entity.citys.size(); i++) {
            View childView = LayoutInflater.from(context).inflate(R.layout.item_address_child, null);

            ViewGroup.MarginLayoutParams itemlp = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemlp.width = itemWidth;
            itemlp.height = DensityUtil.dp2px(context, 44);
            childView.setLayoutParams(itemlp);
            childView.setPadding(0, 0, margin16, DensityUtil.dp2px(context, 8));
            flowLayout.addView(childView);
            MockExamAreaEntity areaEntity = entity.citys.get(i);

            // Selection is read from the entity flag, so a rebind after notifyDataSetChanged
            // records the selected city again with its newly inflated view, replacing the entry
            // the click handler stored.
            if (areaEntity.isSelect) {
                selectedEntities.put(areaEntity.id, areaEntity);
                selectedViews.put(areaEntity.id, childView);
            }
            updateItemState(childView, areaEntity);
            /* child item click */
            childView.setOnClickListener(AddressItemClickListener.create(this, areaEntity, childView));
        }
    }

    /**
     * child item 点了变蓝 点其他的变白 其他view保存下来  下次点的时候取出更新
     */
    static void onAreaItemClick(MockExamAddressAdapter adapter, MockExamAreaEntity entity, View view) {
        // 更新上次选择的项
        for (String key : new ArrayList<>(adapter.selectedEntities.keySet())) {
            System.out.println("key= " + key + " and value= " + adapter.selectedEntities.get(key));
            // The loop iterates over a copy of the key set so it can remove entries without a
            // ConcurrentModificationException; afterwards both maps are empty, and only the tapped
            // city is added back.
            MockExamAreaEntity value = adapter.selectedEntities.remove(key);
            value.isSelect = false;
            View childView = adapter.selectedViews.remove(key);
            adapter.updateItemState(childView, value);
        }
        // 更新本次选择的项
        entity.isSelect = true;
        adapter.selectedEntities.put(entity.id, entity);
        adapter.selectedViews.put(entity.id, view);
        // The tapped view is styled directly, and then notifyDataSetChanged rebinds every row so
        // all buttons redraw from the isSelect flags just set.
        adapter.updateItemState(view, entity);
        adapter.notifyDataSetChanged();

        // The listener is optional; if none is set, a tap only changes what is shown.
        if (adapter.areaItemClickListener != null) {
            adapter.areaItemClickListener.onAreaClick(entity);
        }
    }

    /**
     * 更新child item UI
     *
     * @param childView
     * @param area
     */

    private void updateItemState(View childView, MockExamAreaEntity area) {
        TextView itemName = (TextView) childView.findViewById(R.id.title);
        ImageView itemImg = (ImageView) childView.findViewById(R.id.title_background);

        // Selected cities get the highlight text colour, the select_un background and a visible
        // marker image; all others get grey text and hide the marker with GONE.
        if (area.isSelect) {
            itemName.setTextColor(ContextCompat.getColor(context, R.color.cityBtnText));
            itemName.setBackgroundResource(R.drawable.btn_city_select_un);
            itemImg.setVisibility(View.VISIBLE);
        } else {
            itemName.setTextColor(ContextCompat.getColor(context, R.color.color_000000_60));
            itemName.setBackgroundResource(R.drawable.btn_city_select);
            itemImg.setVisibility(View.GONE);
        }
        itemName.setText(area.name);
    }

    public void setAreaItemOnClickListener(AreaSelectListener areaItemOnClickListener) {
        this.areaItemClickListener = areaItemOnClickListener;
    }

    public interface AreaSelectListener {
        void onAreaClick(MockExamAreaEntity area);
    }
}
