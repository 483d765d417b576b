/*
 * Binds one choice index to its ListeningChoiceView, so a tap on that item's view passes the view,
 * the index and the tapped view to the static onChoiceClicked handler.
 */
package com.ixnevel.mockexam.widget;

import android.view.View;

final class ChoiceItemClickListener implements View.OnClickListener {
  private final ListeningChoiceView choiceView;
  private final int itemIndex;

  private ChoiceItemClickListener(ListeningChoiceView choiceView, int itemIndex) {
    this.choiceView = choiceView;
    this.itemIndex = itemIndex;
  }

  public static View.OnClickListener create(ListeningChoiceView choiceView, int itemIndex) {
    return new ChoiceItemClickListener(choiceView, itemIndex);
  }

  @Override public void onClick(View v) {
    ListeningChoiceView.onChoiceClicked(choiceView, itemIndex, v);
  }
}
