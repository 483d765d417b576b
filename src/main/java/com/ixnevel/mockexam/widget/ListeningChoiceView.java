/*
 * Builds a single-answer choice question from a ChoiceEntity, either as a vertical list of
 * lettered rows with picture and text or as lettered buttons laid out five per row. Each bound
 * item gets a letter label, which is also written back into its entity, and a
 * ChoiceItemClickListener carrying its index. A tap restyles the labels so only the tapped one
 * looks selected, then stores the tapped entity as the current answer. The click path relies on
 * itemViews and itemEntities sharing indexes. Binding appends views and list entries without
 * clearing anything, so a second bind adds a second set of items.
 */
package com.ixnevel.mockexam.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.example.ui.util.DensityUtil;
import com.example.ui.util.ScreenUtil;
import com.ixnevel.corelib.util.ImageLoader;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.choice.ChoiceEntity;
import com.ixnevel.mockexam.entity.choice.ChoiceItemEntity;

import java.util.ArrayList;
import java.util.List;

public class ListeningChoiceView extends LinearLayout {

  private TextView titleView;
  private Context context;
  /**
   * Holds the root view of every bound item, in binding order. Index i matches itemEntities index
   * i because binding stops at the first null entity.
   */
  private List<View> itemViews = new ArrayList<>();
  /**
   * Holds the text views of the vertical rows only. The horizontal layout adds none, so
   * setChoiceTextColor has no item text to recolor there.
   */
  private List<TextView> itemTitleViews = new ArrayList<>();
  private ChoiceEntity choiceEntity;
  List<ChoiceItemEntity> itemEntities;
  /**
   * Starts as an empty entity rather than null, so getCurrentItemEntity returns this placeholder
   * until the first tap.
   */
  ChoiceItemEntity currentItemEntity = new ChoiceItemEntity();

  public ListeningChoiceView(Context context) {
    super(context);
    initView(context, null);
  }

  public ListeningChoiceView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context, attrs);
  }

  public ListeningChoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context, attrs);
  }

  private void initView(Context context, @Nullable AttributeSet attrs) {
    this.context = context;
    setOrientation(VERTICAL);
    setBackgroundResource(R.drawable.bg_choice);
    setPadding(0, 0, 0, DensityUtil.dp2px(context, 8.0F));
  }

  /**
   * 绑定数据（选项竖排显示，图片+文字列表）
   */
  public void bindVerticalChoices(ChoiceEntity choiceEntity) {
    this.choiceEntity = choiceEntity;
    itemEntities = choiceEntity.choiceItems;
    titleView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_choice_title, null);
    titleView.setText(choiceEntity.title);
    addView(titleView);
    if (itemEntities != null) {
      for (int i = 0; i < itemEntities.size(); i++) {
        final ChoiceItemEntity itemEntity = itemEntities.get(i);
        // A null entry ends binding, so later items get no view, label or listener. This keeps
        // every bound index valid for itemEntities.
        if (itemEntity == null) return;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_choice_item, null);
        TextView choiceId = (TextView) view.findViewById(R.id.choice_id);
        final String answer = getChoiceLabel(i);
        choiceId.setText(answer);
        // The letter is stored on the entity, so the entity returned after a tap carries its
        // label.
        itemEntity.answer = answer;
        SimpleDraweeView choicePic = (SimpleDraweeView) view.findViewById(R.id.choice_pic);
        // Rows without a picture hide the image view entirely (GONE), so the row takes no space
        // for it.
        if (TextUtils.isEmpty(itemEntity.pic)) {
          choicePic.setVisibility(View.GONE);
        } else {
          choicePic.setVisibility(View.VISIBLE);
          ImageLoader.loadImage(getContext(), choicePic, itemEntity.pic, DensityUtil.dp2px(getContext(), 56.0F), DensityUtil.dp2px(getContext(), 56.0F));
        }
        TextView choiceTitle = (TextView) view.findViewById(R.id.choice_title);
        choiceTitle.setText(itemEntity.name);
        itemTitleViews.add(choiceTitle);
        addView(view);
        itemViews.add(view);
        setItemClickListener(view, i);
      }
    }
  }

  /**
   * 绑定数据（选项横排显示）
   */
  public void bindHorizontalChoices(ChoiceEntity choiceEntity) {
    this.choiceEntity = choiceEntity;
    itemEntities = choiceEntity.choiceItems;
    if (itemEntities != null) {
      // The padding is sized so that five items fill the screen width; see getChoicePadding.
      int padding = getChoicePadding();
      int padding_4 = DensityUtil.dp2px(context, 4.0F);
      int padding_8 = padding_4 * 2;
      // Replaces the bottom-only padding from initView with 8 dp at the top and bottom.
      setPadding(0, padding_8, 0, padding_8);
      View view = LayoutInflater.from(getContext()).inflate(R.layout.view_choice_hor_title, null);
      addView(view);
      TextView itemTitle = (TextView) view.findViewById(R.id.item_title);
      itemTitle.setText(choiceEntity.title);
      LinearLayout itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
      itemLayout.setPadding(padding, padding_4, padding, padding_4);
      LinearLayout subLayout = null;
      int size = itemEntities.size();
      for (int i = 0; i < size; i++) {
        // Every fifth item starts a new horizontal row, so items 0 to 4 share the first row, 5 to
        // 9 the second, and so on. At i = 0 this creates the first row, so subLayout is set before
        // it is used.
        if (i % 5 == 0) {
          subLayout = new LinearLayout(context);
          subLayout.setOrientation(HORIZONTAL);
          itemLayout.addView(subLayout);
        }
        final ChoiceItemEntity itemEntity = itemEntities.get(i);
        if (itemEntity == null) return;
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.view_choice_hor_item, null);
        itemView.setPadding(padding, padding_4, padding, padding_4);
        TextView choiceId = (TextView) itemView.findViewById(R.id.choice_id);
        final String answer = getChoiceLabel(i);
        choiceId.setText(answer);
        itemEntity.answer = answer;
        if (subLayout != null) {
          subLayout.addView(itemView);
        }
        itemViews.add(itemView);
        setItemClickListener(itemView, i);
      }
    }
  }

  /**
   * 根据当前item位置，生成对应的ABCD标签
   */
  private String getChoiceLabel(int position) {
    // Adds the position to 'A', so 0 gives A, 1 gives B and 3 gives D.
    return String.valueOf((char) ('A' + position));
  }

  private void setItemClickListener(View view, int index) {
    view.setOnClickListener(ChoiceItemClickListener.create(this, index));
  }

  static void onChoiceClicked(ListeningChoiceView choiceView, int index, View clicked) {
    // Restyles the labels first, then records the entity at the same index. The index is valid
    // because listeners are attached only to items that were bound.
    choiceView.highlightSelectedItem(index);
    // 保存选择结果
    choiceView.currentItemEntity = choiceView.itemEntities.get(index);
  }

  /**
   * 计算横排布局的item间隔（每行五个）
   */
  private int getChoicePadding() {
    int screenWidth = ScreenUtil.getScreenWidth(context);
    // This is the width not left for padding: 56 dp plus 32 dp for each of the five items in a
    // row.
    int space = DensityUtil.dp2px(context, 56.0F) + DensityUtil.dp2px(context, 32.0F) * 5;
    // A row has twelve padding slots: left and right of each of five items, plus left and right of
    // itemLayout. For example, if 56 dp is 168 px and 32 dp is 96 px on a 1080 px screen, space is
    // 648 px and each slot gets 36 px.
    return (screenWidth - space) / 12;
  }

  /**
   * 选中效果（边框颜色、选中字母）
   */
  private void highlightSelectedItem(int position) {
    int size = itemViews.size();
    // Every label is reset to the unselected look first, so only one item appears selected after
    // the call.
    for (int i = 0; i < size; i++) {
      View itemView = itemViews.get(i);
      TextView choiceId = (TextView) itemView.findViewById(R.id.choice_id);
      choiceId.setTextColor(ContextCompat.getColor(getContext(), R.color.color_000000_60));
      choiceId.setBackgroundResource(R.drawable.bg_choice_unchecked);
    }
    View itemView = itemViews.get(position);
    TextView choiceId = (TextView) itemView.findViewById(R.id.choice_id);
    choiceId.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ffffff));
    choiceId.setBackgroundResource(R.drawable.bg_choice_selected);
  }


  public ChoiceItemEntity getCurrentItemEntity() {
    return currentItemEntity;
  }

  /**
   * 选项文字统一设置
   */
  public void setChoiceTextColor(int color) {
    // Only bindVerticalChoices sets titleView. The horizontal title view is not kept, so its color
    // is unchanged here.
    if (titleView != null) {
      titleView.setTextColor(color);
    }
    int size = itemTitleViews.size();
    for (int i = 0; i < size; i++) {
      itemTitleViews.get(i).setTextColor(color);
    }
  }
}
