/*
 * Page for one ordinary question, taken from LevelTestSession by its index, with one
 * LevelTestOption row per option. A plain tap records the choice and redraws the rows. A tap on an
 * option with child options opens a wheel dialog of the children's meanings. The wheel's submit
 * records the choice and redraws, then adds the picked answer to that row and saves its position
 * as the option's selectedIndex. After each change the question is put back into the session list
 * at the same index.
 */
package com.norritia.norritia_kaoxue.game.levelTest.component;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.game.levelTest.entity.LevelTestSession;
import com.norritia.norritia_kaoxue.game.levelTest.entity.WordNode;
import com.norritia.norritia_kaoxue.game.levelTest.entity.WordGroup;
import com.norritia.norritia_kaoxue.view.component.wheel.DialogWheelFragment;

import java.util.List;

/**
 * 普通问题
 */
@SuppressLint("ValidFragment")
public class TestStepCommon extends BaseTestType {
	
	private View view;
	private LinearLayout optionContainer;
	
	private WordGroup question;
	private int questionIndex;
	private DialogWheelFragment wheelDialog;
	private String[] choices;
	
	public TestStepCommon(int index) {
		questionIndex = index;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The pager view from the activity is passed only for layout parameters; attachToRoot
		// false leaves adding the view to the pager.
		view = inflater.inflate(R.layout.fragment_level_test_base, (ViewGroup) getActivity().findViewById(R.id.vp), false);
		optionContainer = (LinearLayout) view.findViewById(R.id.llOptionContainer);
		question = LevelTestSession.getInstance().getGroups().get(questionIndex);
		((TextView) view.findViewById(R.id.questionContent)).setText(question.getTitle());
		for(int i = 0; i < question.getNodes().size(); i++)
			optionContainer.addView(new LevelTestOption(getActivity(), questionIndex, i, optionListener));
		
		return view;
	}
	
	private LevelTestOption.OptionListener optionListener = new LevelTestOption.OptionListener() {
		
		@Override
		public void onSubOptions(int currentIndex) {
			showWheel(currentIndex);
		}

		@Override
		public void onSelect(int index) {
			recordAnswer(index);
			refreshOptions();
			
		}
	};
	
	private DialogWheelFragment.CallBackDialogWheel wheelCallback = new DialogWheelFragment.CallBackDialogWheel() {
		
		@Override
		public void submit(int currentIndex, String answer) {
			recordAnswer(currentIndex);
			// refreshOptions resets every row to its plain meaning, so it has to run before the
			// answer is appended to this row below.
			refreshOptions();
			
			((LevelTestOption) optionContainer.getChildAt(currentIndex)).getText().setText(question.getNodes().get(currentIndex).getMeaning()+" "+answer);
			// The answer is matched back against the choices from showWheel to get its position.
			// With repeated meanings the first match wins, and no match leaves selectedIndex
			// unchanged.
			for(int i = 0; i< choices.length; i++)
				if(choices[i].equals(answer)){
					question.getNodes().get(currentIndex).setSelectedIndex(i);
					LevelTestSession.getInstance().getGroups().set(questionIndex, question);
					break;
				}
			wheelDialog.dismiss();
		}

		@Override
		public void cancel() {
			wheelDialog.dismiss();
		}
	};
	
	private void recordAnswer(int index){
		// English questions keep a single choice: tapping option 2 after 0 leaves indexes [2].
		// Image questions toggle: tapping 1, then 3, then 1 leaves [3]. Other types leave indexes
		// untouched.
		if(question.getCursor() == WordGroup.TYPE_ENGLISH){
			question.getIndexes().clear();
			question.getIndexes().add(index);
		}else if(question.getCursor() == WordGroup.TYPE_IMAGE){
			if(question.getIndexes().contains(index))
				question.getIndexes().remove(Integer.valueOf(index));
			else question.getIndexes().add(index);
		}
		LevelTestSession.getInstance().getGroups().set(questionIndex, question);
	}
	
	private void refreshOptions(){
		for(int i = 0; i < question.getNodes().size(); i++){
			LevelTestOption option = (LevelTestOption) optionContainer.getChildAt(i);
			option.setIconVisible(question.getIndexes().contains(i));//题中是否包含了该当前选项i
			// Every row's text is reset to its meaning, which clears any answer shown from the
			// wheel.
			option.getText().setText(question.getNodes().get(i).getMeaning());
		}
	}
	
	private void showWheel(int index){
		WordNode target = question.getNodes().get(index);
		List<WordNode> subNodes = target.getChildren();
		// Kept in a field because the wheel's submit gets only the answer text and needs this
		// array to find its position. showWheel runs only for options with children, so choices[0]
		// exists.
		choices = new String[subNodes.size()];
		for(int i = 0; i< subNodes.size(); i++)
			choices[i] = subNodes.get(i).getMeaning();
		wheelDialog = new DialogWheelFragment(index, wheelCallback, target.getMeaning(), choices, choices[0]);
		wheelDialog.showDialog(getChildFragmentManager());
	}
	
}
