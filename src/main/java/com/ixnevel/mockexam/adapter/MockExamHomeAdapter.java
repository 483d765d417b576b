/*
 * Binds each mock exam item into a home list row. It picks the background, icon and status label
 * from whether state is "1". It decides the VIP badge from the item's member type, its vip tag and
 * the signed-in user's VIP flag. Every branch sets each of these views, so a row's look always
 * follows its current item.
 */
package com.ixnevel.mockexam.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.example.ui.adapter.BaseAdapter;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.MockExamItemEntity;
import com.singsound.library.adapter.base.BaseViewHolder;
import com.singsound.mrouter.session.UserInfo2;

import java.util.List;

public class MockExamHomeAdapter extends BaseAdapter<MockExamItemEntity> {


    public MockExamHomeAdapter(Context context, List<MockExamItemEntity> list) {
        super(context, R.layout.item_mock_exam_home, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, MockExamItemEntity item) {
        // Only the exact string "1" takes the first look; null or any other value takes the
        // second, and calling equals on the literal avoids a null check.
        boolean isBlue = "1".equals(item.state) ? true : false;

        //navicode 状态背景框设置
        View navicode = holder.getView(R.id.item_state);
        navicode.setBackgroundResource(
                isBlue ? R.drawable.bg_mock_exam_list_no_completed
                        : R.drawable.bg_mock_exam_list_completed);
        //icon
        ImageView titleIcon = (ImageView) holder.getView(R.id.item_icon);
        titleIcon.setImageResource(isBlue ? R.drawable.ic_item_mock : R.drawable.ic_item_mock_un);
        titleIcon.setBackgroundResource(isBlue ? R.drawable.bg_mock_item_yellow : R.drawable.bg_mock_item_green);


        //title
        holder.setText(R.id.title, item.title);

        //tag
        holder.setText(R.id.tag, item.tag);

        //状态文字
        holder.setVisible(R.id.completed_state, isBlue);

        //VIP标签设置
        ImageView isVipImg = (ImageView) holder.getView(R.id.title_vip);
        //会员是否可看 0 会员 1  试看
        if (item.memberType == 0) {
            //是否是vip 0非vip, 1vip
            if (UserInfo2.getInstance().isVip() == 1) {
                // Users whose VIP flag is 1 never see the badge.
                isVipImg.setVisibility(View.INVISIBLE);
            } else {
                // For other users the badge shows unless vipTag is 1; for example, memberType 0,
                // isVip 0 and vipTag 0 shows it.
                if (item.vipTag == 1) {
                    isVipImg.setVisibility(View.INVISIBLE);
                } else {
                    isVipImg.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Any memberType other than 0 hides the badge; INVISIBLE rather than GONE keeps the
            // row layout the same whether or not the badge shows.
            isVipImg.setVisibility(View.INVISIBLE);
        }
    }

}
