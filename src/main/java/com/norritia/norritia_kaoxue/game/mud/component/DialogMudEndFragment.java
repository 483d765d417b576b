/*
 * Shows the end-of-round screen of the mud game: a win or fail background and title, and the
 * level's text rendered with translations of chosen words, where touching a word reveals or hides
 * its translation. The constructor takes the first level of the DataHub's mud result, and
 * onCreateView builds a WordMarkupParser from that level's words. loadWords seeds the revealed
 * set, renderWithTranslations produces the text, and applySpans colours it. Each word touch goes
 * through WordSpan.handleTouch to toggleWord, which updates the revealed set and re-renders and
 * re-spans the whole text. Buttons report to OnEndListener, and show places the fragment in the
 * stored container on the back stack.
 */
package com.norritia.norritia_kaoxue.game.mud.component;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.read.IWord;
import com.norritia.norritia_kaoxue.game.mud.entity.MudLevel;
import com.norritia.norritia_kaoxue.game.mud.entity.MudWord;
import com.norritia.norritia_kaoxue.view.read.component.WordMarkupParser;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *		单词游戏
 */
public class DialogMudEndFragment extends Fragment implements View.OnClickListener{

	private RelativeLayout endBg;
	private LinearLayout shadow;
	private ImageView titleEn,btnShare,btnAgain;
	private TextView resultContent,titleCh;
	/**
	 * Static, so it is shared by every instance; show reads it to find the container id to
	 * replace.
	 */
	private static ViewGroup container;
	private boolean win=false;
	private OnEndListener listener;
	private String path;
	private MudLevel mud;
	private String text;
	private WordMarkupParser reader;
	/**
	 * Words whose translation is shown, kept in step with wordIds by toggleWord.
	 */
	private Set<IWord> words;
	private Set<Long> wordIds;// 存储用户点击生成的id数组
	/**
	 * Id of the word last revealed, or null after a word is hidden; it picks the highlight colour
	 * and the fade animation in applySpans.
	 */
	private Long selectedId;
	
	
	public DialogMudEndFragment() {
	}
	
	@SuppressLint("ValidFragment")
	public DialogMudEndFragment(OnEndListener listener,ViewGroup container,String path,int resultCode) {
		this.listener=listener;
		this.path=path;
		DialogMudEndFragment.container=container;
		mud=(MudLevel) ImageLoader.getInstance().getDataHub().getMudResult().getLevels().get(0);
		if (resultCode==0) {
			win=false;
		}else if (resultCode==1) {
			win=true;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Re-created by the system, it has no level: it takes itself off the back stack.
		if (mud == null) {
			getFragmentManager().popBackStack();
			return null;
		}
		View view = inflater.inflate(R.layout.component_mud_end,null);
		shadow=(LinearLayout) view.findViewById(R.id.mudShadow);
		shadow.setOnClickListener(this);
		resultContent=(TextView) view.findViewById(R.id.resultContent);
		titleEn=(ImageView) view.findViewById(R.id.endTitleEn);
		titleCh=(TextView) view.findViewById(R.id.endTitleCh);
		endBg=(RelativeLayout) view.findViewById(R.id.endBg);
		btnShare=(ImageView) view.findViewById(R.id.btnShare);
		btnShare.setOnClickListener(this);
		btnShare.setVisibility(View.GONE);
		btnAgain=(ImageView) view.findViewById(R.id.btnAgain);
		btnAgain.setOnClickListener(this);
		updateTitle();
		loadWords();
		// The parser gets its own map holding the level's id-to-word entries.
		Map<Long, IWord> data=new HashMap<>();
		data.putAll(mud.getWordsById());
		reader = new WordMarkupParser(path,data);
		// applySpans applies the marks' start and end offsets to this rendered text, so spans must
		// be rebuilt after every render.
		text=reader.renderWithTranslations(wordIds);
		applySpans(resultContent,false, reader.getResultWords());
		resultContent.setMovementMethod(ClickLinkMovement.getInstance());
		resultContent.setTextColor(Color.WHITE);
		return view;
	}
	
	private void updateTitle(){
		if (win) {
			endBg.setBackgroundResource(R.drawable.bg_mud_end_repeat_win);
			titleEn.setBackgroundResource(R.drawable.mud_end_win);
			titleCh.setText("你成功了");
		}else {
			endBg.setBackgroundResource(R.drawable.bg_mud_end_repeat_fail);
			titleEn.setBackgroundResource(R.drawable.mud_end_fail);
			titleCh.setText("你失败了");
		}
	}
	

	/**
	 *	显示弹框	
	 */
	public void show(FragmentManager fm) {
		FragmentTransaction ft = fm.beginTransaction();
		// The fragment replaces whatever is in the container captured by the constructor. The
		// transaction goes on the back stack, and commitAllowingStateLoss lets it commit even
		// after the activity state was saved.
		ft.replace(container.getId(), this);
		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();
	}

	public void dismiss(FragmentManager fm) {
		FragmentTransaction ft = fm.beginTransaction();
		ft.remove(this);
		ft.commit();
	}
	
	

	
	@Override
	public void onResume() {
		super.onResume();
	}


	@Override
	public void onClick(View v) {
		// Clicks are ignored without a listener; the shadow and the share button both dismiss, and
		// the again button asks for a retry.
		if (listener!=null) {
			switch (v.getId()) {
				case R.id.mudShadow:
				case R.id.btnShare:
					listener.onDismiss();
					break;
				case R.id.btnAgain:
					listener.onAgain();
					break;
			}
		}
		
	}
	
	private void loadWords(){
		// wordIds starts as the ids of the level's word set, with null entries skipped.
		MudLevel mudLevel=(MudLevel) ImageLoader.getInstance().getDataHub().getMudResult().getLevels().get(0);
		words =mudLevel.getWords();
		wordIds = new HashSet<Long>();
		Iterator<IWord> iterator = words.iterator();
		while (iterator.hasNext()) {
			IWord next = iterator.next();
			if (next!=null) {
				wordIds.add(next.getId());
			}
		}
	}

	/**
	 * Rebuilds the styled text from text and the given marks. Every mark with a known word gets a
	 * WordSpan. The selected word gets the highlight colour, and other revealed words get a second
	 * colour, with the translation shrunk to 30 px where the mark's repeat is 1. Marks with id -1
	 * or no matching word get no span.
	 */
	public void applySpans(View view,boolean isAnim,List<WordMarkupParser.WordMark> marks) {
		TextView textView = (TextView) view;
		SpannableStringBuilder builder = new SpannableStringBuilder(text);

		for (int i = 0; i < marks.size(); i++) {
			WordMarkupParser.WordMark mark = marks.get(i);
			int start = mark.getStart(), end = mark.getEnd();
			Long id = mark.getId();
			if (id != -1) {
				MudWord word = (MudWord) mud.getWordsById().get(id);
				if (word == null) {
					continue;
				}
				builder.setSpan(new WordSpan(word), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (selectedId != null && selectedId.longValue() == id.longValue()) {
                    builder.setSpan(new ForegroundColorSpan(0xFFFF9C00), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (isAnim) {
                    	String content=mark.getText();
                    	String translation=word.getTranslation();
                    	// Fades RGB from the highlight to white over 500 ms. Each frame prefixes
                    	// an alpha byte, e.g. the first value 0xFF9C00 becomes "#FFff9c00". When
                    	// the mark ends with the translation, the word part stays opaque and the
                    	// translation gets alpha 0x88.
                    	ValueAnimator colorEvaluator = ValueAnimator.ofObject(new ArgbEvaluator(), 0xFF9C00, 0xFFFFFF);
                    	colorEvaluator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            public void onAnimationUpdate(ValueAnimator animator) {
                            	if (content.endsWith(translation)) {
        							int color=Color.parseColor("#FF"+ Integer.toHexString((int) animator.getAnimatedValue()));
        							builder.setSpan(new ForegroundColorSpan(color), start,end-translation.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        							int color2=Color.parseColor("#88"+ Integer.toHexString((int) animator.getAnimatedValue()));
        							builder.setSpan(new ForegroundColorSpan(color2), end-translation.length(), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								}else {
									int color=Color.parseColor("#FF"+ Integer.toHexString((int) animator.getAnimatedValue()));
        							builder.setSpan(new ForegroundColorSpan(color), start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);	
								}
                            	// The animation keeps reusing this builder, so each frame adds new
                            	// spans to it and sets the TextView's text again.
                            	textView.setText(builder);
                            }
                        });
                    	colorEvaluator.setDuration(500);
                        colorEvaluator.start();
					}
                }else {
                	if (wordIds.contains(id)) {
						if (selectedId!=null&&selectedId.longValue()==id.longValue()) {
							builder.setSpan(new ForegroundColorSpan(0xFFFF9C00), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}else {
							builder.setSpan(new ForegroundColorSpan(0xFF5CBCB3), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						if (mark.getRepeat()==1) {
							// The size span covers the last translation-length characters of the
							// mark, which is where the translation sits.
							builder.setSpan(new AbsoluteSizeSpan(30), end-word.getTranslation().length(), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
                }
			}
		}
		textView.setText(builder);
	}

	/**
	 * A revealed word is hidden and the selection cleared; a hidden one is revealed and becomes
	 * selected. The text is then re-rendered, since adding or removing a translation shifts every
	 * later offset, and spans are rebuilt from the new marks.
	 */
	private void toggleWord(MudWord word,boolean isAnim) {
		if (wordIds.contains(word.getId())) {
			wordIds.remove(word.getId());
			if (words.contains(word)) {
				words.remove(word);
			}
			selectedId=null;
		} else {
			selectedId = word.getId();
			if (!words.contains(word)) {
				words.add(word);
			}
			wordIds.add(word.getId());
		}
		text = reader.renderWithTranslations(wordIds);
		applySpans(resultContent,isAnim, reader.getResultWords());
	}
	
	class WordSpan extends TouchClickSpan {
		private MudWord word;

		public WordSpan(MudWord word) {
			this.word = word;
		}

		@Override
		public void onClick(View widget) {
		}
		

		@Override
		public void updateDrawState(TextPaint ds) {
			// Base look of every word: white with no underline.
			ds.setColor(Color.WHITE);
			ds.setUnderlineText(false);
		}

		@Override
		public void handleTouch(View widget, MotionEvent event) {
			// A press toggles the word at once. On release, the spans are reapplied with the fade
			// only if that press revealed and selected this word; releasing after a hide does
			// nothing, because the selection was cleared.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				toggleWord(word,false);
				break;
			case MotionEvent.ACTION_UP:
				if (selectedId != null) {
					if (selectedId.longValue() == word.getId().longValue()) {
						applySpans(resultContent,true, reader.getResultWords());
					}
				}
				break;
			}
		}
	}

	public interface OnEndListener{
		public void onAgain();// 再次挑战
		public void onDismiss();
	}
}
