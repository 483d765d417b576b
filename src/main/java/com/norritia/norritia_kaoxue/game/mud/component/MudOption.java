/*
 * Draws one answer option of the mud game as a custom RelativeLayout. It shows the option's
 * marked-up text, in which touched words can show their translations, plus an optional audio clip
 * played from a local cache or fetched when missing. The constructor inflates the layout, reads
 * the session level from the DataHub, calls parseWords to record the word id behind each marker
 * and the level's word ids, then calls toggleWord(null,false) to render the first text. Rendering
 * runs in two steps, in this order: replaceTranslations builds translatedText, and applySpans
 * styles it by pairing each marker match with wordIdList in order. Word touches are not handled
 * here but passed to OptionListener.
 */
package com.norritia.norritia_kaoxue.game.mud.component;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.read.IWord;
import com.norritia.norritia_kaoxue.game.mud.entity.MudLevel;
import com.norritia.norritia_kaoxue.game.mud.entity.MudOption2;
import com.norritia.norritia_kaoxue.game.mud.entity.MudWord;
import com.norritia.norritia_kaoxue.game.mud.task.MudLoadTask;
import com.norritia.norritia_kaoxue.support.utils.MediaPlayerMgr;
import com.norritia.norritia_kaoxue.support.utils.SoundUtils;
import com.norritia.norritia_kaoxue.view.read.ReadPatterns;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MudOption extends RelativeLayout implements View.OnClickListener {
	//绑定资源
	private LinearLayout optionBg;
	private ImageView optionType;
	private ImageView mudOption,btnPlay;
	private TextView txt;
	
	private OptionListener listener;
	
	private MudOption2 option;
	/**
	 * Word ids in marker order, with -1 for a marker without an index; applySpans pairs its i-th
	 * marker with the i-th entry.
	 */
	private List<Long> wordIdList;
	
	private Set<IWord> words;
	private Set<Long> wordIds;// 存储用户点击生成的id数组
	/**
	 * Id last revealed in this option; toggleWord is the only method that sets or clears it.
	 */
	private Long selectedId;
	
	/**
	 * text is the raw marked-up option text; translatedText is its rendered form, written by
	 * replaceTranslations and read by applySpans.
	 */
	private String text,translatedText;

	/**
	 * True once the text is visible; from then on a tap on the type icon plays the audio instead
	 * of revealing the text.
	 */
	private boolean showingSound=false;
	
	private boolean unused=true;
	
	private MudLevel mud=null;

	@SuppressWarnings("deprecation")
	public MudOption(Context context,MudOption2 option,int index,OptionListener listener) {
		super(context);
		this.listener=listener;
		this.option=option;
		this.text=option.getText();
		
		// Without a session mud stays null, and replaceTranslations would then fail
		// on any selected indexed word.
		if (ImageLoader.getInstance().getDataHub().getMudResult() != null) {
			mud=(MudLevel) ImageLoader.getInstance().getDataHub().getMudResult().getLevels().get(0);
		}
		
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		//布局文件转换为View
		View parent = mInflater.inflate(R.layout.item_mud_option,this);
		txt = (TextView) parent.findViewById(R.id.txtOpion);
		txt.setVisibility(View.GONE);
		optionType=(ImageView) parent.findViewById(R.id.optionType);
		mudOption=(ImageView) parent.findViewById(R.id.mudOption);
		btnPlay=(ImageView) parent.findViewById(R.id.btnPlay);
		optionBg=(LinearLayout) findViewById(R.id.optionBg);
		if (this.listener!=null) {
			mudOption.setOnClickListener(this);
		}
		// With no audio file the text is shown from the start and the sound controls are hidden,
		// and the type icon and play button get no listener.
		if (TextUtils.isEmpty(option.getOptionFile())) {
			optionType.setVisibility(View.GONE);
			txt.setVisibility(View.VISIBLE);
			btnPlay.setVisibility(View.GONE);
			showingSound=true;
		}else {
			if (this.listener!=null) {
				optionType.setOnClickListener(this);
				btnPlay.setOnClickListener(this);
			}
		}
		ImageLoader.getInstance().getDataHub().getMudResult();
		int res=R.drawable.bg_mud_option;
		optionBg.setBackgroundResource(res);
		txt.setTextColor(Color.WHITE);
		txt.setTextAppearance(context, R.style.textShadow);
		parseWords();
		// Renders the initial text without changing any selection.
		toggleWord(null,false);;
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.optionBg:
				if (listener!=null) {
					listener.onOptionClick(option);
				}
				break;
			case R.id.optionType:
				// The first tap reveals the text and swaps the icon; later taps play the option
				// audio.
				if (showingSound) {
					String path = option.getOptionPath();
					// A missing cached file starts loadIWordRes from the mp3 base URL plus the
					// file name; playback happens here only when the file already exists.
					if (!(new File(path)).exists()) {// 如果没有缓存，重新下载
						SoundUtils.loadIWordRes(path, MudLoadTask.mp3BaseUrl + option.getOptionFile(), null);
					} else {
						MediaPlayerMgr.getInstance().playMp(path);
					}
				}else {
					showingSound=!showingSound;
					optionType.setImageResource(R.drawable.btn_mud_sound);
					txt.setVisibility(View.VISIBLE);
					btnPlay.setVisibility(View.GONE);
				}
				break;
			case R.id.btnPlay:
				String path = option.getOptionPath();
				if (!(new File(path)).exists()) {// 如果没有缓存，重新下载
					SoundUtils.loadIWordRes(path, MudLoadTask.mp3BaseUrl + option.getOptionFile(), null);
				} else {
					MediaPlayerMgr.getInstance().playMp(path);
				}
				break;
			case R.id.mudOption:
				if (listener!=null) {
					listener.onOptionClick(option);
				}
				break;
		}
		
	}
	
	/**
	 *		解析该选项中的单词id
	 */
	private void parseWords(){
		// Every WORD_PREFIX match, with or without an index, adds one id to wordIdList: [12-0] and
		// [12] both give 12, and no index gives -1. wordIds starts from the ids of the session
		// level's words, with nulls skipped, and stays empty without a session.
		wordIdList=new ArrayList<>();
		words=new HashSet<IWord>();
		if (ImageLoader.getInstance().getDataHub().getMudResult() != null) {
			MudLevel mudLevel=(MudLevel) ImageLoader.getInstance().getDataHub().getMudResult().getLevels().get(0);
			words.addAll(mudLevel.getWords());
		}
		wordIds = new HashSet<Long>();
		Pattern pattern = Pattern.compile(ReadPatterns.WORD_PREFIX + "(" + ReadPatterns.INDEX_PATTERN + ")?");
		Matcher matcher = pattern.matcher(text);
		Long  id;
		while(matcher.find()) {
			String groupText = matcher.group();
			id=-1L;
			if (groupText.indexOf("[") != -1) {
				int groupStart = groupText.indexOf("["), groupEnd = groupText.indexOf("]");
				String indexText = groupText.substring(groupStart + 1, groupEnd);
				if (indexText.indexOf("-") != -1) {
					// Only the part before the dash is the id; the part after it is the
					// show-translation flag read by replaceTranslations.
					indexText = indexText.split("-")[0];
				}
				id = Long.valueOf(indexText);
			}
			wordIdList.add(id);
		}
		
		Iterator<IWord> iterator = words.iterator();
		while (iterator.hasNext()) {
			IWord next = iterator.next();
			if (next!=null) {
				wordIds.add(next.getId());
			}
		}
	}
	
	/**
	 * Only a non-animated call with a word changes state: a revealed word is hidden and the
	 * selection cleared, otherwise the word is revealed and selected. An animated call or a null
	 * word only re-renders, so the release after a press animates without toggling the word back.
	 */
	public void toggleWord(IWord keyWord,boolean isAnim) {
		if (keyWord!=null&&!isAnim) {
			if (wordIds.contains(keyWord.getId())) {
				wordIds.remove(keyWord.getId());
				if (words.contains(keyWord)) {
					words.remove(keyWord);
				}
				selectedId=null;
			} else {
				selectedId = keyWord.getId();
				if (!words.contains(keyWord)) {
					words.add(keyWord);
				}
				wordIds.add(keyWord.getId());
			}
		}
		replaceTranslations(text);
		applySpans(isAnim);
	}
	
	/**
	 * Copies text, replacing each prefix-plus-index marker with the prefix followed, when allowed,
	 * by the word's translation. An index with a suffix shows the translation only when the suffix
	 * is 1: [7-0] never shows it, while [7-1] and [7] show it only if 7 is in wordIds and the
	 * level has word 7. The index itself never reaches the output, and the result is also kept in
	 * translatedText.
	 */
	private String replaceTranslations(String text) {
		Pattern pattern = Pattern.compile(ReadPatterns.WORD_PREFIX + ReadPatterns.INDEX_PATTERN);
		Matcher matcher = pattern.matcher(text);
		StringBuffer sb = new StringBuffer();
		int pos = 0;
		while (matcher.find()) {
			String groupText = matcher.group();
			int prefixEnd = groupText.indexOf("[");
			String prefix = groupText.substring(0, prefixEnd);
			int idStart = prefixEnd + 1;
			int idEnd = groupText.indexOf("]");
			String idText = groupText.substring(idStart, idEnd);
			boolean showTranslation = true;
			
			if (idText.indexOf("-") != -1) {
				String[] parts = idText.split("-");
				showTranslation = "1".equals(parts[1]);
				idText = parts[0];
			}
			
			// Text between the previous marker and this one is copied through before the prefix.
			sb.append(text.substring(pos, matcher.start()));
			pos = matcher.end();
			sb.append(prefix);
            Long id = Long.valueOf(idText);
            if (showTranslation && wordIds.contains(id)) {
                MudWord word = (MudWord) mud.getWordsById().get(id);
                if (word != null) {
                	sb.append(word.getTranslation());
                }
            }
		}
		// Text after the last marker is copied through as well.
		if (text.length() > pos) {
			sb.append(text.substring(pos));
		}
		translatedText=sb.toString();
		return sb.toString();
		
	}
	
	/**
	 * Styles translatedText by matching MARKER_PATTERN hits to wordIdList by position, so these
	 * hits must be the same markers, in the same order, that parseWords found. Known words get a
	 * WordSpan; the selected one is highlighted and may fade, and other revealed words are set
	 * white. Every SMALL_PATTERN match is then sized to 30 px.
	 */
	public void applySpans(boolean isAnim) {

		 SpannableStringBuilder builder = new SpannableStringBuilder(translatedText);
         Pattern pattern = Pattern.compile(ReadPatterns.MARKER_PATTERN);
         Matcher matcher = pattern.matcher(translatedText);
         Long id;
         MudWord word;
         int i=0;
        
         while (matcher.find()) {
        	 if (wordIdList.size()==0||i>=wordIdList.size()) return;
        	 id=wordIdList.get(i);i++;
        	 if (id!=-1) {
        		word = mud == null ? null : (MudWord) mud.getWordsById().get(id);
                if (word != null) {
	   				builder.setSpan(new WordSpan(word), matcher.start(),matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	                if (selectedId != null && selectedId.longValue() == id.longValue()) {
	                    builder.setSpan(new ForegroundColorSpan(0xFFFF9C00), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	                    if (isAnim) {
	    					int start=matcher.start(),end=matcher.end();
	                    	String content=matcher.group(0);
	                    	String translation=word.getTranslation();
	                    	// RGB fades from the highlight to white over 500 ms. Each frame
	                    	// becomes a colour by prefixing an alpha byte, e.g. "#FF" + "ff9c00"
	                    	// at the start, and a trailing translation gets alpha 0x88 instead.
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
	                            	// Each frame adds spans to the same builder and sets the text
	                            	// again.
	                            	txt.setText(builder);
	                            }
	                        });
	                    	colorEvaluator.setDuration(500);
	                        colorEvaluator.start();
	    				}
	                }else {
	                	if (wordIds.contains(id)) {
	    					builder.setSpan(new ForegroundColorSpan(Color.WHITE), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    				}
	                }
        		}
        	}
         }
         
         pattern = Pattern.compile(ReadPatterns.SMALL_PATTERN);
         matcher = pattern.matcher(translatedText);
         while (matcher.find()) {
        	 builder.setSpan(new AbsoluteSizeSpan(30), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
         }
         txt.setText(builder);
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
			// Only the underline is removed, so the text colour comes from the TextView and the
			// colour spans.
			ds.setUnderlineText(false);
		}

		@Override
		public void handleTouch(View widget, MotionEvent event) {
			// Touches are reported, not handled here. A press sends isSelect false, and a release
			// sends true only if this word is currently selected, which matches toggleWord's rule
			// that an animated call re-renders without toggling.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (listener!=null) {
					listener.onWordClick(word,false);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (selectedId != null) {
					if (selectedId.longValue() == word.getId().longValue()) {
						if (listener!=null) {
							listener.onWordClick(word,true);
						}
					}
				}
				break;
			}
		}
	}
	
	public TextView getTxt(){
		return txt;
	}

	/**
	 * onOptionClick reports a tap on the option image; onWordClick reports word presses and
	 * releases as WordSpan sends them.
	 */
	public interface OptionListener{
		public void onOptionClick(MudOption2 option);
		public void onWordClick(IWord word,boolean isSelect);
		
	}
}
