/*
 * Runs one word-learning session. It turns a cached word list into paired items, downloads their
 * resources, and shows them eight per page in a view pager inside a page container. Control flows
 * from initData to buildItems, then to downloadCoreWords and/or downloadLessonPages. The first
 * download completion selects a page, and onPageIndexChanged builds that page's fragments. The
 * fragments call back through onAnswer, onLessonComplete, markCorrect and markWrong, until
 * finishLesson submits or records progress and opens the next screen. pageIndex, items,
 * userChoices, pageState and the current/pending lesson pair are shared by all these callbacks, so
 * their order matters.
 */
package com.norritia.norritia_kaoxue.view.read;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.GlobalApp;
import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.task.SubmitReadResultTask;
import com.norritia.norritia_kaoxue.task.UpdateReadProgressTask;
import com.norritia.norritia_kaoxue.entity.lesson.GlobalResTypes;
import com.norritia.norritia_kaoxue.entity.lesson.LessonFragment;
import com.norritia.norritia_kaoxue.entity.server.lesson.Type2Data;
import com.norritia.norritia_kaoxue.entity.server.read.ExampleData;
import com.norritia.norritia_kaoxue.entity.server.read.IWord;
import com.norritia.norritia_kaoxue.entity.server.read.ReadNewWordsResult;
import com.norritia.norritia_kaoxue.entity.server.read.ReadResult;
import com.norritia.norritia_kaoxue.entity.server.read.UserNewWordsData;
import com.norritia.norritia_kaoxue.game.llk.AtyLLK;
import com.norritia.norritia_kaoxue.support.app.ScreenObserver;
import com.norritia.norritia_kaoxue.support.debug.DebugPrinter;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.support.utils.IOralEvalSDKMgr;
import com.norritia.norritia_kaoxue.support.utils.MediaPlayerMgr;
import com.norritia.norritia_kaoxue.support.utils.SoundPoolMgr;
import com.norritia.norritia_kaoxue.support.utils.Utility;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;
import com.norritia.norritia_kaoxue.view.component.dialog.DialogAlertFragment;
import com.norritia.norritia_kaoxue.view.component.dialog.DialogConfirm3BtnFragment;
import com.norritia.norritia_kaoxue.view.component.dialog.DialogConfirmFragment;
import com.norritia.norritia_kaoxue.view.lesson.AtyFailResult;
import com.norritia.norritia_kaoxue.view.lesson.AtySuccessResult;
import com.norritia.norritia_kaoxue.view.lesson.component.LessonPageContainer;
import com.norritia.norritia_kaoxue.view.lesson.adapter.AdapterLesson;
import com.norritia.norritia_kaoxue.view.read.component.ReadLessonViewPager;
import com.norritia.norritia_kaoxue.view.read.fragment.BaseLessonType;
import com.norritia.norritia_kaoxue.view.read.fragment.ReadLessonType03;
import com.norritia.norritia_kaoxue.view.read.fragment.ReadLessonType04;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Acts as the callback target for its own page container, lesson fragments, tasks and the screen
 * observer, so most entry points are those callbacks rather than direct calls.
 */
public class AtyReadLessonTOEFL  extends AbstractAppActivity implements View.OnClickListener, BaseTask.CallbackNoticeView, LessonPageContainer.PageCallback, BaseLessonType.LessonCallback, ScreenObserver.ScreenStateListener {
	
	/**
	 * Values of learnType read from the launch intent. buildItems and the page callback also
	 * handle learnType 4, which has no constant here and keeps only words that carry a user
	 * new-word number.
	 */
	public static int 	MODE_CORE = 0;
	public static int 	MODE_NEW_WORDS = 1;
	public static int   MODE_CACHED_WORDS = 2;
	private static String 	 EXTRA_LEARN_TYPE = "learnType";
	
	private RelativeLayout rootLayout;
	private ImageView backButton;
	private TextView pathText;
	private RatingBar heartBar;
	private TextView scoreText;
	private ImageView scoreImage;
	private ImageView bgImage;
	private LessonPageContainer pageContainer;
	private ReadLessonViewPager viewPager; 	
	private BaseLessonType currentLesson;
	private BaseLessonType pendingLesson;
	private AdapterLesson adapter;	
	private Type2Data type2Data;
	
	//lesson Logic
	private int maxHearts = 0;
	private int heartsLeft = 0;
	private int score = 0;
	private int pageIndex = 0;
	/**
	 * Page last marked finished by onAnswer, or -1 before any page has been completed.
	 */
	private int lastLoadedPage = -1;
	/**
	 * Highest pager position the user may swipe to on the current page. It rises as items are
	 * answered in order and is reset to 0 on each freshly loaded page.
	 */
	private int maxMoveItem = 0;
	/**
	 * Holds two entries per word: a type-3 item and a type-4 twin placed one row later, eight
	 * items to a page.
	 */
	private ReadLessonItem[] items;
	private IWord[] coreWords;//核心词汇
	/**
	 * 0 after the current lesson is left, 1 once a pending lesson is picked, 2 once activateLesson
	 * has made it current.
	 */
	private int pageState = 1;
	private boolean pagesInitialized = false;
	private boolean firstPageReady = false;
	private boolean resumedOnce = false;
	/**
	 * One slot per item, indexed as pageIndex * 8 plus the pager position: null means unanswered,
	 * 1 correct, 2 wrong.
	 */
	private Integer[]  userChoices;
	/**
	 * Words and trimmed translations already accepted into the current row by tryAddWord.
	 */
	private Set<String> usedWords;
	private Set<String> usedTranslations;
	//helper
	private DialogConfirmFragment timeoutDialog;
	private DialogConfirm3BtnFragment   exitDialog;
	private DialogAlertFragment   settingTipDialog;
	/**
	 * Builds fragments for items[pageIndex * 8] up to eight items further or the array end. For
	 * example, 12 items on page 1 gives items 8 to 11.
	 */
	private GlobalResTypes.CallbackLessonRes   lessonLoadCallback = new GlobalResTypes.CallbackLessonRes() {
		@Override
		public void onComplete() {
			if(items.length == 0)
				return;
			List<BaseLessonType> lessonLst = new ArrayList<BaseLessonType>();
			//add each item of page
			for (int i =  pageIndex * 8; i < Math.min(pageIndex * 8 + 8, items.length) ; i ++) {
				// In learnType 4, items with no user new-word number get no fragment at all.
				if(items[i].itemType == 3){
					if(learnType == 4){
						if(items[i].getUserNewWordNo() != null)
							lessonLst.add(new ReadLessonType03(items[i], AtyReadLessonTOEFL.this));
					}
					else  
						lessonLst.add(new ReadLessonType03(items[i], AtyReadLessonTOEFL.this));
				}
				else {
					if(learnType == MODE_CORE)
						lessonLst.add(new ReadLessonType04(items[i], AtyReadLessonTOEFL.this));
					else { 
						// Quiz items outside core mode are given the cached new-word list as a
						// set.
						List<UserNewWordsData> newWords = ImageLoader.getInstance().getReadCache().getReadNewWords().getDatas();
						Set<IWord> newWordsSet = new HashSet<IWord>(newWords.size());
						newWordsSet.addAll(newWords);
						if(learnType == 4){
							if(items[i].getUserNewWordNo() != null)
								lessonLst.add(new ReadLessonType04(items[i], AtyReadLessonTOEFL.this,newWordsSet));
						}else  
							lessonLst.add(new ReadLessonType04(items[i], AtyReadLessonTOEFL.this,newWordsSet));
					}
				}
			}
			
			adapter.setLessons(getSupportFragmentManager(), lessonLst);
			viewPager.setAdapter(adapter);
			// Stops the old lesson and takes the fragment at the pager's position as pending. It
			// then activates that fragment as a fresh page, which resets maxMoveItem.
			leaveCurrentPage();
			updateCurrentLesson();
			activateLesson(true);	
			// Touch was disabled in onPageIndexChanged and comes back 500 ms later.
			scheduleTouchEnable();
		}
	};
	
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override	
		public void onPageSelected(int arg0) {				
			leaveCurrentPage();
			updateCurrentLesson();
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
			// Activation waits for an idle pager and an unlocked screen. If the screen was locked,
			// onResume activates the lesson later when the pager still reports moving.
			if(arg0 == ViewPager.SCROLL_STATE_IDLE && !ScreenObserver.isScreenLocked(AtyReadLessonTOEFL.this)){
				viewPager.setMoving(false);
				activateLesson(false);
			}
		}
	};
	//enable touch
	private Runnable enableTouchRunnable = new Runnable() {
		@Override
		public void run() {
			if(pageContainer != null)
				pageContainer.setTouchable(true);		
		}
	};
	//handler
	private Handler handler = new Handler();
	/**
	 * Restores the blue background one second after markCorrect or markWrong tints it.
	 */
	private Runnable resetBgRunnable = new Runnable() {
		@Override
		public void run() {
			setBlueBackground();
		}
	};
	private boolean isLoading = false;
	//learn type
	private int learnType = MODE_CORE;
	private PowerManager.WakeLock wakeLock;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);		
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		//stop the voice
		IOralEvalSDKMgr.getInstance().stop();
		MediaPlayerMgr.getInstance().destoryMp();
		
		currentLesson = null;
		pendingLesson = null;
		viewPager = null;
		pageContainer = null;
		rootLayout = null;
		adapter = null;
		// Clears the launch guard so launch can start this screen again.
		sLaunching = false;
	}

	/**
	 * Stops page downloads, media and lesson bitmaps before finishing. onActivityResult and the
	 * exit dialog both leave through here.
	 */
	public void exitLesson() {
		//stop download task
		GlobalResTypes.getInstance().stopDownloadForPage();
		//clear sound
		MediaPlayerMgr.getInstance().destoryMp();
		//clear bitmaps
		clearBitmaps();
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//保持屏幕常亮
		PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		// A new wake lock is created on every resume and released in onPause.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "MyTag");
		GlobalApp.getInstance().getScreenObserver().requestScreenStateUpdate(this, this);	
		wakeLock.acquire();	
		
		if(viewPager != null && viewPager.isMoving())
			activateLesson(false);
		
		// The setting tip appears on every resume except the first one after start or after
		// restartLesson, which clears resumedOnce.
		if(resumedOnce) {
			showSettingTip();
		}
		resumedOnce = true;
	}
	@Override
	protected void onPause() {
		super.onPause();
		//释放屏幕常亮
		GlobalApp.getInstance().getScreenObserver().stopScreenStateUpdate();
		if(wakeLock != null){
			// With reference counting off, a single release frees the lock however many acquires
			// preceded it.
			wakeLock.setReferenceCounted(false);
			wakeLock.release();
		}
		//stop play
		if(currentLesson != null)
			currentLesson.stopAll();
	}
	
	/**
	 * Resets counters, hearts and score, then returns the container to page 0 with only that page
	 * clickable. maxHearts keeps the value set by initHearts.
	 */
	private void restartLesson() {
		resumedOnce = false;
		maxMoveItem = 0;
		pageIndex = 0;
		lastLoadedPage = -1;
		//initial hearts
		heartsLeft = maxHearts;
		updateHeartBar();	
		//reset the score;
		score = 0;
		updateScoreText();	
		//reset datas
		LessonFragment.resetDatas();
		
		pageContainer.setCanClickedPageNo(0);
		//clear 
		pageContainer.clearPages();
		pageContainer.selectPage(pageIndex);
			
	}
	
	/**
	 * Accepts a word only if it has a second translation and neither the word nor its trimmed
	 * translation is already in the row sets. Translations that differ only by surrounding spaces
	 * therefore collide.
	 */
	private boolean tryAddWord(IWord word){
		boolean success = false;
		if(word.getTranslation2() != null
				&& !usedWords.contains(word.getWord()) && !usedTranslations.contains(word.getTranslation2().trim()) ){
			usedWords.add(word.getWord());
			usedTranslations.add(word.getTranslation2().trim());
			success = true;
		}
		return success;
	}
	
	/**
	 * Counts pages of eight items, rounding up: 12 gives 2, 8 gives 1, 9 gives 2. Zero items still
	 * yields 1.
	 */
	private int calcPageCount(int itemNum) {
		if(itemNum == 0)
			return 1;
		float num = 8;
		return (int) Math.ceil(itemNum/num);
	}
	
	/**
	 * Walks the words with the same row stepping as buildItems and fills usedWords and
	 * usedTranslations through tryAddWord. The word sets are left untouched.
	 */
	private void arrangeWords(Set<IWord> words) {
		int rowSize = 4;
		Iterator<IWord> it = words.iterator();
		int index = 0;
		boolean fixedTotal = false;
		List<IWord> addedWords = new ArrayList<IWord>(); 
		List<IWord> lst = new ArrayList<IWord>();
		Set<IWord> randomSet = new TreeSet<IWord>();
	
		while(it.hasNext()) {
			// Mirrors buildItems: after each full row, index skips a row. When fewer than two rows
			// of item slots remain, rowSize shrinks to half the remainder.
			if(index % rowSize == 0 && index != 0 && !fixedTotal){
				index += rowSize;
				if(items.length - index < rowSize * 2){
					rowSize = (items.length - index) >> 1;
					fixedTotal = true;
				}
			}
						
			//fill content
			if(addedWords.size() >= rowSize){
				addedWords.clear();
				usedWords.clear();
				usedTranslations.clear();
			}
			IWord word = it.next();
			randomSet.add(word);
			// Rejected words go to lst and do not advance index.
			if	(!tryAddWord(word)){
				lst.add(word);
				continue;
			}else 
				addedWords.add(word);
			index++;
		}		
		randomSet.addAll(addedWords);
		
	}
	
	@Override
	protected void initData() {
		super.initData();
		
		initLessonViews();
		
		try {
			type2Data = getBeans().getLoginResult().getLessonData().getType2s().get(getIntent().getStringExtra("_type2Id"));
			// finish() only schedules closing, so execution continues through the rest of this
			// method.
			if (type2Data == null) {
				DebugPrinter.e("AtyReadHome 数据为空:" + getIntent().getStringExtra("_type2Id"));
				finish();
			}
		} catch (Exception e) {
			DebugPrinter.e("AtyReadHome 数据为空:" + getIntent().getStringExtra("_type2Id"));
			finish();
		}
	
		//initial sound
		SoundPoolMgr.getInstance();
		usedWords = new HashSet<String>();
		usedTranslations = new HashSet<String>();
		//init lesson
		showLoading(true);
		isLoading = true;	
		buildItems();
		//jump to first page and initial
		pageIndex = 0;	
			
		// At least four words (eight items), or a mode other than core and cached, goes straight
		// to page downloads; otherwise core words are fetched first. For example, 3 core words
		// give items.length 6, and 6 / 2 = 3 is below 4, so downloadCoreWords runs.
		if(items.length/2 >= 4 || learnType != MODE_CORE &&  learnType != MODE_CACHED_WORDS)
			downloadLessonPages();
		else downloadCoreWords();
		
		userChoices = new Integer[items.length];
	}

	/**
	 * Fills coreWords once with up to four words from the cached read result, in HashSet iteration
	 * order. It downloads their resources and, on finish, continues with downloadLessonPages. With
	 * no connection it shows the retry dialog of type 0.
	 */
	private void downloadCoreWords() {
		if(coreWords == null || coreWords.length == 0){
			// Slots stay null when fewer than four core words exist.
			coreWords = new IWord[4];
			Set<IWord> words = new HashSet<IWord>();
			words.addAll(ImageLoader.getInstance().getReadCache().getReadResult().getCoreWords());
			Iterator<IWord> it = words.iterator();
			int index = 0;
			while(it.hasNext()) {
				if(index < 4) {
					coreWords[index] = it.next();
					index++;
				}
				else break;
			}
		}
		if(!Utility.isConnected(this))
			showTimeoutDialog(0);
		else
			GlobalResTypes.getInstance().startDownloadForWords(coreWords, new GlobalResTypes.CallbackDownloadForPage(){
				@Override
				public void configComplete(File arg0) {
					
				}
				@Override
				public void complete(int genN) {
				}
				public void finish(int downLoadType){
					downloadLessonPages();
				}
				public void error(int error){
					// A download error here only hides the loading view.
					hideLoading();
				}

			});
	}


	@Override
	public void onProgressUpdate(int progress, Object[] values) {
		handleProgress(progress, (Void[]) values);
	}

	@Override
	public void refreshView(int code, Object result) {
		showResultActivity(code, (Boolean) result);
	}

	//下载课程页
	private void downloadLessonPages() {
		// pageContainer is null after onDestroy, so calls arriving after that do nothing.
		if(pageContainer != null ){
			if(!Utility.isConnected(this))
				showTimeoutDialog(1);
			else 
				GlobalResTypes.getInstance().startDownloadForWords(items, new GlobalResTypes.CallbackDownloadForPage(){
					@Override
					public void configComplete(File arg0) {
						
					}
					@Override
					public void complete(int downloadCount) {
		       			if(pageContainer != null){
		       				//initial first time
		       				if(!pagesInitialized ){
		       					initHearts();
		       					resetScore();
			   					pageContainer.setPageNum(calcPageCount(items.length));
			   					pageContainer.setCanClickedPageNo(0);
		       				}
		       				pagesInitialized = true;
		       				pageContainer.setCompletePage(calcPageCount(downloadCount));
		       				//notify complete
		       				if(!firstPageReady  ){//下载的数量超过第一页
		       					firstPageReady = true;
		       					isLoading = false;
		       					hideLoading();
			       				pageContainer.selectPage(pageIndex);
		       				}
		       			}
					}
					public void finish(int downLoadType){
						if(pageContainer != null ){							
		       				isLoading = false;
 	       					hideLoading();
		       			}
					}
					public void error(int error){
						if(pageContainer != null ){							
		       				hideLoading();
		       			}
					}
				});
		}
	}

	@Override
	public void onPageIndexChanged(int index) {
		pageIndex = index;
		pageContainer.setTouchable(false);
		leaveCurrentPage();
		
		notifyLessonComplete();
	}
	
	//通知课程加载完成
	private void notifyLessonComplete() {
		lessonLoadCallback.onComplete();
	}


	private void clearBitmaps() {
		GlobalResTypes.getInstance().clearLessonBitmaps();
	}
	
	/**
	 * Stops playback of the active lesson and marks that no lesson is pending activation.
	 */
	private void leaveCurrentPage(){
		if(currentLesson != null)
			currentLesson.stopPlayback();
		pageState = 0;
	}
	
	private void updateCurrentLesson(){
		// Takes the fragment at the pager's position as pending; activateLesson swaps it in.
		pendingLesson = adapter.getLessons().get(viewPager.getCurrentItem());
		pageState = 1;
	}
	
	//激活当前页，true 表示刚加载完新的一页
	private void activateLesson(boolean backForward) {
		if(backForward)
			maxMoveItem = 0;
		// Limits forward swiping to maxMoveItem.
		viewPager.setCanMoveItemNo(maxMoveItem);
		
		if(pageState == 1 && pendingLesson != null){
			if(currentLesson != null){
				// The outgoing lesson gets onComplete only on moves within a page, not when a new
				// page has just loaded.
				if(!backForward)
					currentLesson.onComplete();
			}
			currentLesson = pendingLesson;
			currentLesson.reset();
			pageState = 2;
		}
				
	}
	
	//type: 0核心词汇失败，1单词加载失败
	private void showTimeoutDialog(final int type) {
		hideLoading();
		if(timeoutDialog == null) {
			// Word downloads are stopped only when the dialog is first built; an existing dialog
			// is reused.
			GlobalResTypes.getInstance().stopDownloadForWords();
			timeoutDialog = new DialogConfirmFragment(new DialogConfirmFragment.CallBackDialogConfirm() {
				@Override
				public void onSubmit(int identifier) {
					if (timeoutDialog != null) {
						timeoutDialog.dismiss();
						timeoutDialog = null;
						if(currentLesson != null){
							currentLesson.resume();
						}
						// Retry restarts whichever download failed.
						if(type == 0)
							AtyReadLessonTOEFL.this.downloadCoreWords();
						else if(type == 1)
							AtyReadLessonTOEFL.this.downloadLessonPages();
					}
				}

				@Override
				public void onKeyBack() {
					finish();
				}

				@Override
				public void onCancel() {
					timeoutDialog.dismiss();
					timeoutDialog = null;
					finish();
				}
			}, getString(R.string.timeout), " ", 0);
		}
		if (!timeoutDialog.isVisible()) {
			timeoutDialog.setCancelable(false);
			timeoutDialog.showDialog(getSupportFragmentManager());
		}
	}
	
	@Override
	public void onAnswer(int state) {	
		int maxCount = adapter.getLessons().size();
		// step is the distance from a word's type-3 item to its type-4 twin on the page. It is 4
		// normally; on a short last page it is half the page's item count, so 4 fragments give
		// step 2.
		int step = 4;
		//最后一页特殊处理
		if(pageIndex == pageContainer.getPageNum() - 1){
			if(maxCount % 8 > 0)
				step = maxCount % 8 >> 1;
		}
		// State 0 jumps back a row to the word's first item in manual mode. State 2 marks the
		// current item sequential and jumps forward a row. Any other state advances one item or
		// leaves the page.
		if (state == 0) {
			viewPager.setCurrentItem(viewPager.getCurrentItem() - step);
			this.adapter.getLesson(viewPager.getCurrentItem()).setMode(BaseLessonType.MODE_MANUAL);
		} else if (state == 2) {
			this.adapter.getLesson(viewPager.getCurrentItem()).setMode(BaseLessonType.MODE_SEQUENTIAL);
			viewPager.setCurrentItem(viewPager.getCurrentItem() + step);			
		} else {
			// Answering unlocks swiping up to the next item.
			if(maxMoveItem < viewPager.getCurrentItem() + 1){
				maxMoveItem = viewPager.getCurrentItem() + 1;
			}
			if (viewPager.getCurrentItem() < adapter.getLessons().size() - 1) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			} else {
				// Past the page's last item, go to the next page, or end the lesson when no page
				// is left.
				pageIndex++;
				if(pageIndex < pageContainer.getPageNum()){//当前页结束
					if(pageContainer != null){
						maxMoveItem = 0;
						if(pageIndex > lastLoadedPage) {
							lastLoadedPage = pageIndex - 1;
							// state is not 0 in this branch, so the finished page is marked 2.
							pageContainer.setPageState(lastLoadedPage, state != 0 ? 2 : 3);
							onPageEntered();					
						}	
						pageContainer.setCanClickedPageNo(pageIndex);		
						pageContainer.selectPage(pageIndex);
					}
				}
				else {//课程结束
					// Clamps pageIndex to the page count so that pageIndex - 1 is the last page.
					pageIndex = pageContainer.getPageNum();
					pageContainer.setPageState(pageIndex - 1, state != 0 ? 2 : 3);
					finishLesson();
				}
			}
		}
	}



	@Override
	public void onLessonComplete() {
		heartsLeft --;
		if (heartsLeft <= 0) {
			heartsLeft = 0;
			pageContainer.setPageState(pageIndex, 3);
			exitWithLoading();
		}
		updateHeartBar();	
	}
	
	private void onPageEntered() {
	}
		
	private void exitWithLoading() {
		showLoading();
		leaveCurrentPage();
		finish();
	}
	
	private void finishLesson() {
		// Outside core mode it scores the type-4 items and submits them. In core mode it raises
		// read progress to level 3 if needed. Either way it then opens the next screen.
		showLoading();

		leaveCurrentPage();
		if(learnType != MODE_CORE){	//提交追踪结果
			
				Integer[] choices  = userChoices;
				List<ReadLessonItem> items = new ArrayList<ReadLessonItem>();
				List<Integer> userNewWordNos = new ArrayList<Integer>();
				int rightCount = 0;
				int wrongCount = 0;
				// In learnType 4, only items with a user new-word number are kept, and choices are
				// read by position in that filtered list.
				if(learnType == 4){
					for(int i = 0; i < this.items.length; i ++){
						if(this.items[i].userNewWordNo != null)
							items.add(this.items[i]);
					}
					
					for(int i = 0; i < items.size(); i ++){
						if(items.get(i).getItemType() == 4 ){
							userNewWordNos.add(items.get(i).getId().intValue());
							if(choices[i] != null){
								if(choices[i] == 1)
									rightCount ++;
								else if(choices[i] == 2)
									wrongCount ++;
							}
						}
					}
				}else{
					// Only type-4 items count. Their ids are submitted whether answered or not,
					// and unanswered ones add to neither count.
					for(int i = 0; i < choices.length; i ++){
						if(this.items[i].getItemType() == 4){
							userNewWordNos.add(this.items[i].getId().intValue());
							if(choices[i] != null){
								if(choices[i] == 1)
									rightCount ++;
								else if (choices[i] == 2)
									wrongCount ++;
							}
						}
					}
				}
				//登上记录
				final int score =  (rightCount + wrongCount) != 0? rightCount * 100/ (rightCount + wrongCount) : 0;
				
				new SubmitReadResultTask(0, new BaseTask.CallbackNoticeView() {
					
					@Override
					public void onProgressUpdate(int progress, Object[] values) {
						handleProgress(progress, (Void[]) values);
					}
					
					@Override
					public void refreshView(int code, Object result) {
						hideLoading();
						// Only a true result moves on. Otherwise loading is hidden and this screen
						// stays open.
						if(result != null && (Boolean) result){
							AtyReadSuccessResult.launch(AtyReadLessonTOEFL.this, Integer.valueOf(score), type2Data.getClientId());
							AtyReadLessonTOEFL.this.finish();
						}
					}
				}, score, userNewWordNos, type2Data.getClientId());
		}else {
			// The progress is stored locally only after the server task reports success.
			if(ImageLoader.getInstance().getReadCache().getReadResult().getProgress() < ReadResult.PROGRESS_L3){
				Long readNo = ImageLoader.getInstance().getReadCache().getReadResult().getReadNo();
				new UpdateReadProgressTask(0,new BaseTask.CallbackNoticeView() {
						
					@Override
					public void onProgressUpdate(int progress, Object[] values) {
							
					}
						
					@Override
					public void refreshView(int code, Object result) {
						hideLoading();
						if(result != null && (Boolean) result){
							ImageLoader.getInstance().getReadCache().getReadResult().setProgress(ReadResult.PROGRESS_L3);
							AtyLLK.launch(AtyReadLessonTOEFL.this, type2Data.getClientId());
							AtyReadLessonTOEFL.this.finish();
						}
					}
					}, readNo, ReadResult.PROGRESS_L3, type2Data.getClientId());
			}else{
				AtyLLK.launch(this, type2Data.getClientId());
				finish();
			}
		}
	}
	
	
	/**
	 * Result screens are started with request code 0 and come back through onActivityResult.
	 */
	public void showResultActivity(int code, Boolean result) {
		hideLoading();
		if(result != null && result){
			switch (code) {
			case 1://答题失败
				startActivityForResult(new Intent(this, AtyFailResult.class), 0);				
				break;
			case 2: //答题成功
				startActivityForResult(new Intent(this, AtySuccessResult.class), 0);	
				break;
			default:
				break;
			}
		}
	}
		
	public void handleProgress(int progress, Void[] values) {
		
	}
	
	//处理返回结果 0： 退出  1 ,：重来2: 完成
	@Override
	protected void onActivityResult(int requestCode,  int resultCode,  Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == 1){
			restartLesson();
		}else if(resultCode == 2){
			setResult(1);
			exitLesson();
		}else {
			setResult(0);
			exitLesson();
		}
	}

	private void resetScore() {
		score = 0;
		updateScoreText();
	}
	
	private void updateScoreText() {
		scoreText.setText(""+score);
	}
	
	private void initHearts() {
		// Ten hearts are shown on five stars at half-star steps, so each heart is half a star.
		maxHearts = 10;
		heartsLeft = 10;
		heartBar.setNumStars(5);
		heartBar.setStepSize(0.5f);
		updateHeartBar();
	}
	
	private void updateHeartBar(){
		heartBar.setRating(heartRating());
	}
	
	/**
	 * The bar fills with hearts lost, not hearts left: 3 of 10 lost at step 0.5 gives 1.5 stars.
	 */
	private float heartRating() {
		float step = heartBar.getStepSize();
		return (maxHearts - heartsLeft) * step;
	}
	
	public void scheduleTouchEnable() {
		// Removing first keeps only the latest delayed run pending.
		handler.removeCallbacks(enableTouchRunnable);
		handler.postDelayed(enableTouchRunnable, 500);
	}
	
	public void markCorrect() {
		setGreenBackground();
		handler.removeCallbacks(resetBgRunnable);
		handler.postDelayed(resetBgRunnable, 1000);
		// A correct answer is recorded only into an empty slot, while markWrong always overwrites,
		// so any wrong attempt on an item leaves 2.
		if(userChoices[pageIndex * 8 + viewPager.getCurrentItem()] == null)
			userChoices[pageIndex * 8 + viewPager.getCurrentItem()] = 1;
	}
	
	public void markWrong() {
		setRedBackground();
		handler.removeCallbacks(resetBgRunnable);
		handler.postDelayed(resetBgRunnable, 1000);
		userChoices[pageIndex * 8 + viewPager.getCurrentItem()] = 2;
	}
	
	private void setBlueBackground() {
		setBackgroundRes(R.drawable.bg_lesson_blue);
	}
	
	private void setGreenBackground() {
		setBackgroundRes(R.drawable.bg_lesson_green);
	}
	
	private void setRedBackground() {
		setBackgroundRes(R.drawable.bg_lesson_red);
	}
	//设置背景
	private void setBackgroundRes(int resId) {
		if(rootLayout != null){
			try {
				rootLayout.setBackgroundResource(resId);
			} catch (java.lang.OutOfMemoryError e) {
				DebugPrinter.e(e.getMessage());
			}
		}
	}
	
	@Override
	public void onScreenOff() {
		// Stops the lesson only if it is active and the screen is actually locked.
		if(currentLesson != null && currentLesson.isActive()){
			if(ScreenObserver.isScreenLocked(this))
				currentLesson.stopAll();	
		}
	}
	
	@Override
	public void onScreenOn() {
	}

	@Override
	public void onUserPresent() {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack : showExitDialog();
			break;
		default: break;
		}
	}

	@Override
	public boolean onBack() {
		showExitDialog();
		return true;
	}
	
	//显示退出对话框
	private void showExitDialog() {
		if(exitDialog == null){
			exitDialog = new DialogConfirm3BtnFragment(new DialogConfirm3BtnFragment.CallBackDialogConfirm() {

				@Override
				public void onBtn1() {
					dismissExitDialog();
					// Reshows the loading view if the first page is still downloading.
					if(!firstPageReady )
						if(isLoading)
							showLoading(true);
				}
				
				@Override
				public void onBtn2() {
					restartLesson();
					dismissExitDialog();
				}

				@Override
				public void onKeyBack() {
					onBtn1();
				}

				@Override
				public void onBtn3() {
					dismissExitDialog();
					setResult(Activity.RESULT_CANCELED);
					exitLesson();
				}
			}, getString(R.string.lessonTip1En), getString(R.string.lessonTip1Cn), R.style.DialogTopToBottomTheme);
		}
		
		if (!exitDialog.isVisible()) {
			exitDialog.showDialog(getSupportFragmentManager());
		}
	}

	/**
	 * Nulling the field makes the next showExitDialog build a fresh dialog.
	 */
	private void dismissExitDialog(){
		if(exitDialog != null){
			exitDialog.dismiss();
			exitDialog = null;
		}
	}
	
	/**
	 * learnType is read here, so this must run before buildItems. The heart bar, score and
	 * background image start hidden.
	 */
	private void initLessonViews() {
		setContentView(R.layout.aty_read_lesson);
		learnType = getIntent().getIntExtra(EXTRA_LEARN_TYPE, MODE_CORE);
		rootLayout = (RelativeLayout) findViewById(R.id.rlBg);
		backButton = (ImageView) findViewById(R.id.btnBack);
		backButton.setOnClickListener(this);
		pathText = (TextView) findViewById(R.id.txtPath);
		heartBar = (RatingBar) findViewById(R.id.rbHeart);
		heartBar.setVisibility(View.INVISIBLE);
		scoreText = (TextView) findViewById(R.id.txtScore);
		scoreText.setVisibility(View.INVISIBLE);
		scoreImage = (ImageView) findViewById(R.id.imgScore);
		scoreImage.setVisibility(View.INVISIBLE);
		bgImage = (ImageView) findViewById(R.id.imgBg);
		bgImage.setVisibility(View.GONE);
		//pager container
		pageContainer = (LessonPageContainer) findViewById(R.id.llPageContainer);
		pageContainer.setCallback(this);
		//viewer pager
		viewPager = (ReadLessonViewPager) findViewById(R.id.vp);
		adapter = new AdapterLesson(getSupportFragmentManager());
		viewPager.setOnPageChangeListener(pageChangeListener);
		// The pager keeps only one item on each side of the current one alive.
		viewPager.setOffscreenPageLimit(1);
		if(learnType == MODE_CORE)
			pathText.setText("单词学习");
		else
			pathText.setText("单词学习");
	}

	/**
	 * Collects the words for the current learnType and lays them out as item pairs in rows, eight
	 * items per page.
	 */
	private void buildItems() {
		Set<IWord> words = new HashSet<IWord>();
		int MAX_COUNT = 0;
		switch (learnType) {
		case 0:// 核心词汇
			// Cached new words take precedence; core words are used only when that set is empty.
			if(ImageLoader.getInstance().getReadCache().getNewWords().size() == 0)	
				words.addAll(ImageLoader.getInstance().getReadCache().getReadResult().getCoreWords());
			else
				words = ImageLoader.getInstance().getReadCache().getNewWords();
			MAX_COUNT = words.size();
			break;
		case 1:// 生词
		case 2: //本地词汇
		{	
			ReadNewWordsResult result = ImageLoader.getInstance().getReadCache().getReadNewWords();
			// With no cached new-word result the method returns before items is created.
			if(result == null)
				return ;
			List<UserNewWordsData> list = new ArrayList<UserNewWordsData>();
			if(learnType == MODE_NEW_WORDS)
				list = result.getDatas();
			if(learnType == MODE_CACHED_WORDS)
				list =  result.getCacheDatas();
			// An empty list closes the activity.
			if(list.size() == 0){
				finish();
				return;
			}
			// Modes 1 and 2 take at most the first eight words.
			MAX_COUNT = Math.min (8, list.size());
			for (int i = 0; i < MAX_COUNT; i++) {
				words.add(list.get(i));
			}
			break;
	
		}	
		case 4:
			List<UserNewWordsData> lst = ImageLoader.getInstance().getReadCache().getReadNewWords().getDatas();
			for (int i = 0; i < lst.size(); i++) {
				words.add((IWord) lst.get(i));
			}
			MAX_COUNT = words.size();
			break;
		default:break;
		}
		
		
		int rowSize = 4;
		if(MAX_COUNT < 4)
			rowSize = MAX_COUNT;
		//避免最后一行单词太少， 收集剩余字符		
		items = new ReadLessonItem[MAX_COUNT * 2];
		int index = 0;
		boolean fixedTotal = false;
		
		//arrange words
		arrangeWords(words);
		
		Iterator<IWord> it = words.iterator();
		while(it.hasNext()) {
			// Row layout example with 6 words (12 slots): words 1–4 fill slots 0–3 and their twins
			// 4–7. At index 4, index jumps to 8; 12 - 8 = 4 is below 8, so rowSize becomes 2.
			// Words 5–6 then fill 8–9, with twins at 10–11.
			if(index % rowSize == 0 && index != 0 && !fixedTotal){
				index += rowSize;
				if(items.length - index < rowSize * 2){
					rowSize = (items.length - index) >> 1;
					fixedTotal = true;
				}
			}
						
			//fill content
			IWord word = it.next();
			ReadLessonItem item = new ReadLessonItem();
			item.id = word.getId();
			item.word = word.getWord();
			item.imgUrl = word.getImgUrl();
			item.soundUrl = word.getSoundUrl();
			item.itemType = 3;
			item.mnemonics = word.getMnemonics();
			item.frequency = word.getFrequency();
			item.translation2 = word.getTranslation2();
			item.usaPhonogram = word.getUsaPhonogram();
			item.ukPhonogram = word.getUkPhonogram();
			item.examples = word.exampleDataArr();
			item.graphics = word.getGraphicArr();
			item.userNewWordNo = word.getUserNewWordNo();
			items[index] = item;
			
			item = new ReadLessonItem();
			item.id = word.getId();
			item.word = word.getWord();
			item.imgUrl = word.getImgUrl();
			item.soundUrl = word.getSoundUrl();
			item.itemType = 4;
			item.mnemonics = word.getMnemonics();
			item.frequency = word.getFrequency();
			item.translation2 = word.getTranslation2();
			item.usaPhonogram = word.getUsaPhonogram();
			item.ukPhonogram = word.getUkPhonogram();
			item.examples = word.exampleDataArr();
			item.graphics = word.getGraphicArr();
			item.userNewWordNo = word.getUserNewWordNo();
			// The type-4 twin goes one row below, rowSize slots later.
			items[index + rowSize] = item;
			index ++;
			
		}		
		
	}
	
	public boolean isViewPagerMoving() {
		return viewPager != null && viewPager.isMoving();
	}
	
	/**
	 * Static guard against starting a second instance before the first is destroyed; onDestroy
	 * clears it.
	 */
	private static boolean  sLaunching = false;
	public static void launch(Activity reqAty, int learnType, String type2Id) {	
		if(!sLaunching){
			sLaunching = true;
			Intent intent = new Intent(reqAty, AtyReadLessonTOEFL.class);
			intent.putExtra(EXTRA_LEARN_TYPE, learnType);
			intent.putExtra("_type2Id", type2Id);
			reqAty.startActivityForResult(intent, 1090);
		}
	}
	
	/**
	 * Shows a non-cancelable tip; confirming dismisses it and resumes the current lesson.
	 */
	private  void showSettingTip() {
		if(settingTipDialog == null){
			settingTipDialog = new DialogAlertFragment(new DialogAlertFragment.CallBackDialogConfirm() {

				@Override
				public void onSubmit(int identifier) {
					if(settingTipDialog != null){
						settingTipDialog.dismiss();
						settingTipDialog = null;
						if(currentLesson != null)
							currentLesson.resume();				
					}
				}
				
				@Override
				public void onKeyBack() {
					
				}
			}, getString(R.string.settingTip), " ", 0);
		}
		
		if (!settingTipDialog.isVisible()) {
			settingTipDialog.setCancelable(false);
			settingTipDialog.showDialog(getSupportFragmentManager());
		}
	}
	
	/**
	 * Per-item copy of a word's fields plus itemType: 3 for a word's first slot and 4 for its
	 * twin, the only type scored in finishLesson.
	 */
	public static class ReadLessonItem implements IWord{
		
		private Long id;
		private String word;
		private String imgUrl;
		private String soundUrl;	
		private int itemType = 3;
		private String mnemonics;
		private int frequency;
		private String translation;
		private String translation2;
		private String usaPhonogram;
		private String ukPhonogram;
		private List<ExampleData> examples = new ArrayList<ExampleData>();		
		private List<String> graphics = new ArrayList<String>();	
		/**
		 * Null for words with no user new-word number; such items are skipped in learnType 4.
		 */
		private Long   userNewWordNo;

	
		@Override
		public int compareTo(IWord another) {		
			return compareFrequency((IWord)another);
		}
		

		@Override
		public String getWord() {
			return word;
		}

		public int getItemType() {
			return itemType;
		}
		

		@Override
		public String getImgUrl() {
			return imgUrl;
		}
		
		@Override
		public String getSoundUrl() {
			return soundUrl;
		}
		
		@Override
		public Long getId() {
			return id;
		}
		
		@Override
		public String getMnemonics() {
			return mnemonics;
		}
		
		@Override
		public int getFrequency() {
			return frequency;
		}
		
		/**
		 * Orders by frequency, highest first: another at 9 against this at 5 gives 1, so this
		 * sorts after. Equal frequencies give 0.
		 */
		public int compareFrequency(IWord another ) {
			int diff = another.getFrequency() - frequency;
			return diff > 0 ? 1: (diff < 0 ? -1: 0);
		}


		@Override
		public String getTranslation() {
			return translation;
		}

		@Override
		public String getTranslation2() {
			return translation2;
		}
		
		@Override
		public String getUsaPhonogram() {
			return usaPhonogram;
		}
		
		@Override
		public List<String> getGraphicArr() {
			return graphics;
		}
		
		@Override
		public String getUkPhonogram() {
			return ukPhonogram;
		}
		
		@Override
		public List<ExampleData> exampleDataArr() {
			return examples;
		}


		@Override
		public Long getUserNewWordNo() {
			return userNewWordNo;
		}
	}

}
