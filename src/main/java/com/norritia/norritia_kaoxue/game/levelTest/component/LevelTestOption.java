/*
 * Row view for one option of one question, read from the shared LevelTestSession by group index
 * and option index. A tap on the row goes to the listener, which gets the option index. The call
 * is onSubOptions when the option has child options, so the caller can show a wheel of them;
 * otherwise it is onSelect.
 */
package com.norritia.norritia_kaoxue.game.levelTest.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.game.levelTest.entity.LevelTestSession;
import com.norritia.norritia_kaoxue.game.levelTest.entity.WordGroup;
import com.norritia.norritia_kaoxue.game.levelTest.entity.WordNode;

public class LevelTestOption extends LinearLayout {
	
	private TextView contentText;
	private ImageView selectedIcon;
	private WordNode 	option;
	
	public LevelTestOption(final Context context, int groupIndex, final int optionIndex, final OptionListener listener) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With this view as root, inflate attaches the layout and returns this, so getChildAt(0)
		// below is the root of the layout file.
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.item_level_test_answer, this);
		WordGroup group = LevelTestSession.getInstance().getGroups().get(groupIndex);
		option = group.getNodes().get(optionIndex);
		LinearLayout line = (LinearLayout) layout.getChildAt(0);
		selectedIcon = (ImageView) line.findViewById(R.id.iconSelected);
		contentText = (TextView) line.findViewById(R.id.optionContent);
		contentText.setText(group.getNodes().get(optionIndex).getMeaning());
		line.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty child list counts the same as none and leads to onSelect.
				if(option.getChildren() != null && option.getChildren().size() > 0){
					listener.onSubOptions(optionIndex);
				}else {
					listener.onSelect(optionIndex);
				}
			}
		});
		
	}
	
	public void setIconVisible(boolean visible){
		// INVISIBLE rather than GONE keeps the icon's space, so the text does not shift when the
		// mark changes.
		selectedIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}
	
	public TextView getText(){
		return contentText;
	}
	
	public interface OptionListener{
		
		/**
		 * 选择
		 * @param currentIndex 当前index
		 */
		void onSelect(int currentIndex);
		
		/**
		 * 展开滚轴
		 */
		void onSubOptions(int currentIndex);
		
	}
	
}
