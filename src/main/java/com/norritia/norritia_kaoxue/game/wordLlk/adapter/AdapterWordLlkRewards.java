/*
 * List adapter in which each row stands for a group of vouchers. The first voucher in the group
 * sets the row's colour, status label and end date, and the group size is shown as the count. Each
 * voucher's code becomes a TextView in a collapsible container. getCount and getItem read only the
 * internal datas list, which getDatas exposes. One status flag, flipped by tapping a row's code
 * label, decides whether the code containers are shown.
 */
package com.norritia.norritia_kaoxue.game.wordLlk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.entity.server.wordLlk.UserExchangeVoucherDTO;
import com.norritia.norritia_kaoxue.support.utils.DensityUtils;
import com.norritia.norritia_kaoxue.support.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 连连看奖励列表项
 */

public class AdapterWordLlkRewards extends ArrayAdapter<List<UserExchangeVoucherDTO>> {

    private List<List<UserExchangeVoucherDTO>> datas = new ArrayList<List<UserExchangeVoucherDTO>>();
    private LayoutInflater mInflater;
    private Context context;
    /**
     * There is one flag for the whole adapter, not one per row: tapping any row flips it, and
     * every row bound afterwards shows or hides its codes to match.
     */
    private Boolean status = false ;

    public AdapterWordLlkRewards(Context context, List<UserExchangeVoucherDTO> objects) {
        super(context, 0);
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public List<UserExchangeVoucherDTO> getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public List<List<UserExchangeVoucherDTO>> getDatas(){
        return datas;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_wordllk_rewards, null,true);
            holder.endTimeText = (TextView) view.findViewById(R.id.txtEndTime);
            holder.numText = (TextView) view.findViewById(R.id.txtNum);
            holder.codeText = (TextView) view.findViewById(R.id.txtRewardsCode);
            holder.titleText = (TextView) view.findViewById(R.id.txtTitle);
            holder.contentText = (TextView) view.findViewById(R.id.txt);
            holder.container = (LinearLayout) view.findViewById(R.id.llContainer);
            // The listener is attached once, when the row view is inflated. It captures this
            // holder, which stays with the recycled view, so it toggles whichever row that view
            // currently shows.
            holder.codeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    status = !status;
                    if(status){
                        holder.container.setVisibility(View.VISIBLE);
                        holder.codeText.setText("兑换码");
                    }else{
                        holder.container.setVisibility(View.GONE);
                        holder.codeText.setText("点击查看兑换码");
                    }
                }
            });
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Each group must hold at least one voucher, because data.get(0) supplies the status and
        // end date; an empty inner list throws IndexOutOfBoundsException.
        List<UserExchangeVoucherDTO> data = datas.get(i);
        if(data != null){
            int color ;
            // Status 2 greys the row with 0xffaeaeae and labels it 已过期; any other status uses
            // 0xff80deea and the tap prompt, and the chosen colour is applied to all four texts.
            if(data.get(0).getStatus()==2){
                color = 0xffaeaeae;
                holder.codeText.setText("已过期");
            }else{
                color = 0xff80deea;
                holder.codeText.setText("点击查看兑换码");
            }
            holder.codeText.setTextColor(color);
            holder.numText.setTextColor(color);
            holder.titleText.setTextColor(color);
            holder.contentText.setTextColor(color);
            holder.endTimeText.setText(data.get(0).getInvalidDate().toGMTString());
            holder.numText.setText(String.valueOf(data.size()));
            // A recycled view still holds the previous row's code views, so they are removed
            // first; a group of three vouchers then shows a count of 3 and three code lines.
            holder.container.removeAllViews();
            for(int j =0 ; j<data.size();j++){
                TextView code= new TextView(context);
                code.setTextColor(0xff808080);
                code.setTextSize(16);
                code.setText("兑换码:  " + data.get(j).getExchangeVoucher());
                // The margins go through DensityUtils.dip2px for the 5 and 0 values, and the rule
                // added to the returned params centres each code line horizontally.
                ViewUtils.setRelativeMargins(code, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                        , DensityUtils.dip2px(context,5), 0
                        , DensityUtils.dip2px(context,0),10)
                        .addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                holder.container.addView(code);
            }
            // The shared flag is applied again on every bind, because a recycled view may have
            // been left in the other visibility state.
            if(status){
                holder.container.setVisibility(View.VISIBLE);
            }else{
             // 初始状态 隐藏线性布局 只显示 项的外观
                holder.container.setVisibility(View.GONE);
            }
        }

        return view;
    }

    /**
     * Keeps a row's child views in the view's tag, so findViewById runs only once per inflated
     * row.
     */
    final public class ViewHolder {
        private TextView endTimeText ; // 结束时间
        private TextView numText ; // 兑换码个数
        private TextView codeText;  // 兑换码标题
        private TextView titleText ; // 标题
        private TextView contentText ; // 兑换说明
        private LinearLayout container ; // 兑换码容器  兑换码
    }
}
