/*
 * Runs the home screen on top of MenuActivity's sliding menu. It shows a banner carousel, sorted
 * and filtered by app version, plus a horizontal list of lesson types taken from the session.
 * Tapping a lesson either opens it through LessonNavigator or fetches a goods record and opens the
 * shop, depending on its enabled and authorized flags. When a child activity returns,
 * onActivityResult compares the listed lessons with the session's current lesson and, for non-VIP
 * users, scrolls to and animates each newly unlocked item in turn while maskShowing blocks keys. A
 * per-login "courseVersion" preference holds the ids of unauthorized lesson types, and two back
 * presses within two seconds end every stacked activity and the process.
 */
package com.norritia.norritia_kaoxue.view.home;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.meetme.android.horizontallistview.HorizontalListView;
import com.norritia.norritia_kaoxue.AtyMainAD;
import com.norritia.norritia_kaoxue.GlobalApp;
import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.appdata.AppSession;
import com.norritia.norritia_kaoxue.config.AppConfig;
import com.norritia.norritia_kaoxue.task.user.SaveSettingsTask;
import com.norritia.norritia_kaoxue.entity.ICacheCallback;
import com.norritia.norritia_kaoxue.entity.cache.CacheShop;
import com.norritia.norritia_kaoxue.entity.server.lesson.LessonData;
import com.norritia.norritia_kaoxue.entity.server.lesson.Type2Data;
import com.norritia.norritia_kaoxue.entity.server.msg.ModuleMsgData;
import com.norritia.norritia_kaoxue.entity.server.shop.CycleData;
import com.norritia.norritia_kaoxue.entity.server.shop.GoodsData;
import com.norritia.norritia_kaoxue.entity.server.shop.ShopADData;
import com.norritia.norritia_kaoxue.game.levelTest.AtyLevelTest;
import com.norritia.norritia_kaoxue.game.levelTest.AtyLevelTestSimple;
import com.norritia.norritia_kaoxue.navigate.LessonNavigator;
import com.norritia.norritia_kaoxue.receiver.PushCallback;
import com.norritia.norritia_kaoxue.support.app.AppInfo;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.support.service.Type4DownLoadService;
import com.norritia.norritia_kaoxue.support.setting.SettingHelper;
import com.norritia.norritia_kaoxue.support.utils.ViewUtils;
import com.norritia.norritia_kaoxue.view.MenuActivity;
import com.norritia.norritia_kaoxue.view.component.glide.GlideRoundTransform;
import com.norritia.norritia_kaoxue.view.group.AtyClassRecommend;
import com.norritia.norritia_kaoxue.view.home.adapter.AdapterHomeBottom;
import com.norritia.norritia_kaoxue.view.home.adapter.AdapterHomeDialog;
import com.norritia.norritia_kaoxue.view.home.component.DialogCourseFragmentNew2;
import com.norritia.norritia_kaoxue.view.home.component.MutiCycleViewHome;
import com.norritia.norritia_kaoxue.view.menu.AtyAccountCenterNew;
import com.norritia.norritia_kaoxue.view.shop.AtyShopListNew;
import com.norritia.norritia_kaoxue.view.shop.component.ADCycleItem;
import com.xs.SingEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class AtyHomeNew extends MenuActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, PushCallback {
    private RelativeLayout containerLayout;
    private ImageButton menuButton;
    private ImageButton menuWithMsgButton;
    private TextView lastLessonText;
    private View giftMask;
    private TextView tipText;
    private HorizontalListView lessonList;
    private AdapterHomeBottom bottomAdapter;
    /**
     * Set by the first back press and cleared by exitHandler 2000 ms later; it is static, so the
     * two-second window is shared by every instance of this screen.
     */
    private static boolean backPressed = false;
    private FrameLayout markView;
    private ImageView guideImage;
    /**
     * Set to true when an unlock animation starts and to false only when checkLessonAuth finds no
     * more newly authorized items.
     */
    private Boolean maskShowing = false;// 解锁动画期间屏蔽返回键
    private ImageView shopIcon;
    private MutiCycleViewHome bannerView;
    private AdapterHomeDialog dialogAdapter;
    private DialogCourseFragmentNew2 courseDialog;
    /**
     * Reset at the start of each onLessonSelected call; set to true when the user's client id list
     * contains the tapped lesson but it is not authorized.
     */
    private Boolean clickPending = false;
    private Boolean checkedFlag = false;
    private String unusedText = "";

    /**
     * Receives the delayed empty message sent by handleBackPress and clears backPressed, which
     * closes the window for the exiting second press.
     */
    private static Handler exitHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            backPressed = false;
        }
    };
    /**
     * Both callbacks only dismiss courseDialog, null-checked because the field may never have been
     * assigned.
     */
    private DialogCourseFragmentNew2.CourseDialogListener dialogListener = new DialogCourseFragmentNew2.CourseDialogListener() {
        @Override
        public void onCancelled() {
            if (courseDialog != null) {
                courseDialog.dismiss();
            }
        }

        // 选择某个lesson
        @Override
        public void onCourseSelected(int type2ID) {
            if (courseDialog != null) {
                courseDialog.dismiss();
            }
        }
    };

    /**
     * Stores a new SingEngine built with this activity in the session and turns push on. If the
     * launch intent carries goodsIdExtra, it opens the shop on that goods right away.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageLoader.getInstance().getSession().setSingEngine(SingEngine.newInstance(this));
        ImageLoader.getInstance().getSession().setPushEnabled(true);
        if (getIntent().getStringExtra(AtyMainAD.goodsIdExtra) != null) {
            AtyShopListNew.launchWithGoods(this, getIntent().getStringExtra(AtyMainAD.goodsIdExtra));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Re-evaluates the shop icon after the base class refresh.
     */
    @Override
    protected void refreshData() {
        super.refreshData();
        updateShopIcon();
    }

    private void updateShopIcon() {// 商城有新版本时显示 NEW 图标
        AppSession session = ImageLoader.getInstance().getSession();
        if (session != null && session.getLoginResult() != null) {
            // networkState is set to 1 here, so the icon depends only on the stored "shopVersion"
            // (default 0). For example, stored 0 < 1 shows icon_shop_new; once onClick for the
            // shop stores 1, 1 < 1 fails and the plain icon_shop is shown.
            AppConfig.networkState = 1;
            if (SettingHelper.getSharedPreferences(this, "shopVersion", 0) < AppConfig.networkState
                    && AppConfig.networkState > 0) {
                Bitmap shopBmp = BitmapFactory.decodeResource(getResources(),
                        R.drawable.icon_shop_new);
                shopIcon.setImageBitmap(shopBmp);
            } else {
                Bitmap shopBmp = BitmapFactory.decodeResource(getResources(),
                        R.drawable.icon_shop);
                shopIcon.setImageBitmap(shopBmp);
            }
        }
    }

    /**
     * setContentView is called inside initViews, so every findViewById below relies on that order.
     */
    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.aty_home_new);
        containerLayout = (RelativeLayout) findViewById(R.id.rlContainer);
        lastLessonText = (TextView) findViewById(R.id.txtLastLesson);
        lastLessonText.setOnClickListener(this);
        lastLessonText.setVisibility(View.VISIBLE);
        menuButton = (ImageButton) findViewById(R.id.btnMenu);
        menuButton.setOnClickListener(this);
        menuWithMsgButton = (ImageButton) findViewById(R.id.btnMenuWithMsg);
        menuWithMsgButton.setOnClickListener(this);
        giftMask = findViewById(R.id.llGiftMask);
        giftMask.setVisibility(View.GONE);
        tipText = (TextView) findViewById(R.id.txtTip);
        ViewGroup adContainer = (LinearLayout) findViewById(R.id.adContainer);
        bannerView = new MutiCycleViewHome(this);
        ViewUtils.setLinearMargins(bannerView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1, 0, 0);
        adContainer.addView(bannerView);
        final List<CycleData> listModels = new ArrayList<>();
        // The comparator sorts this session list in place in descending sortNo order by comparing
        // the second argument to the first; sortNo values 3 and 5 end up as 5, 3.
        List<ShopADData> banners = ImageLoader.getInstance().getSession().getLoginResult().getShopAds();
        // 按 sortNo 从大到小排序
        Collections.sort(banners, new Comparator() {
            @Override
            public int compare(Object o, Object o2) {
                return compareSort((ShopADData) o, (ShopADData) o2);
            }

            public int compareSort(ShopADData obj, ShopADData obj1) {
                return obj1.getSortNo().compareTo(obj.getSortNo());
            }
        });
        // ShopADData entries are added to a CycleData list, so ShopADData must be a CycleData
        // subtype.
        listModels.addAll(banners);
        // With no banners, loadBanners is skipped and the carousel gets no data, although onResume
        // still calls startAutoScroll on it.
        if (listModels.size() > 0) {
            loadBanners(bannerView, listModels);
        }
        CompoundButton speechBox = (CompoundButton) findViewById(R.id.cbSpeech);
        // The checkbox is inverted: checked means speech is disabled, and onCheckedChanged inverts
        // it back before storing.
        speechBox.setChecked(!ImageLoader.getInstance().getSession().isSpeechEnabled());
        speechBox.setOnCheckedChangeListener(this);
        shopIcon = (ImageView) findViewById(R.id.imgShop);
        shopIcon.setOnClickListener(this);
        markView = (FrameLayout) findViewById(R.id.markView);
        markView.setVisibility(View.GONE);
        markView.setOnClickListener(this);
        lessonList = (HorizontalListView) findViewById(R.id.hlv);
        lessonList.setOnItemClickListener(this);
        // While a drag moves the list past its start (current x > 0), the sliding menu gesture is
        // turned off so the horizontal drag scrolls the list. It is turned back on at up or
        // cancel, and a move at x == 0 leaves it on.
        lessonList.setOnHLVTouchListener(new HorizontalListView.OnHLVTouchListener() {

            @Override
            public void onTouch(MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                    if (lessonList.getmCurrentX() > 0)
                        setSlidingEnabled(false);
                } else if (ev.getAction() == MotionEvent.ACTION_UP
                        || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                    setSlidingEnabled(true);
                }
            }
        });
        // Chooses between the plain and the message-badged menu button.
        onDone();
        updateLastLessonVisibility();
        AppSession session = ImageLoader.getInstance().getSession();
        if (session.getLoginResult() != null) {
            // The adapter is created only when lesson detail exists, but it is filled from the
            // login result's lesson data. If it is not created, refreshLessonList and
            // checkLessonAuth cannot run later.
            if (session.getLessonDetail() != null) {
                bottomAdapter = new AdapterHomeBottom(this, session
                        .getLoginResult().getLessonData().getType2s());
                lessonList.setAdapter(bottomAdapter);
                // The adapter's divider width is used both as the list divider and as its display
                // offset.
                int width = bottomAdapter.getDividerWidth();
                lessonList.setDividerWidth(width);
                lessonList.setDisPlayOffset(width);
            }
            // 尚未记录课程版本时先保存一次
            String courseVersion = SettingHelper.getSharedPreferences(this,
                    session.getLoginName2() + "courseVersion", "");
            // The key is the login name followed by "courseVersion", so each account keeps its own
            // list; it is written only when still empty.
            if (TextUtils.isEmpty(courseVersion)) {
                saveCourseVersion();
            }
            updateShopIcon();
            // The width is a third of the screen capped at 400; for example, 1080 gives 360 and
            // 1440 gives 480, capped to 400.
            setLastLessonMargin(Math.min(400, AppInfo.getScreenWidth() / 3));
        }
    }

    /**
     * Keeps only banners whose androidVersion is non-empty numeric text not above
     * AppInfo.APP_VERSION, passes them to the carousel and starts scrolling it.
     */
    private void loadBanners(MutiCycleViewHome adView, List<CycleData> listModels) {
        final List<CycleData> visibleModelList = new ArrayList<>();
        // 只显示当前版本支持的广告
        for (int i = 0; i < listModels.size(); i++) {
            // Integer.valueOf throws NumberFormatException for non-numeric text. With APP_VERSION
            // 5, "3" is kept while "7" and "" are dropped.
            if (!TextUtils.isEmpty(listModels.get(i).androidVersion())
                    && Integer.valueOf(listModels.get(i).androidVersion()) <= AppInfo.APP_VERSION) {
                visibleModelList.add(listModels.get(i));
            }
        }
        // visibleModelList is final and captured by the listener, so a click position indexes the
        // same filtered list that was given to setData.
        adView.setData(visibleModelList, new MutiCycleViewHome.CycleItemListener() {

            @Override
            public void onItemClick(int position, View view) {
                // The click position indexes the filtered list, not the sorted one.
                CycleData banner = visibleModelList.get(position);
                // Looks up the banner's type2Id in the lesson map and, if that lesson is
                // authorized, opens it and skips the banner action. Any exception, such as a
                // missing map entry making subject null, is swallowed, and the code falls through
                // to the type switch.
                try {
                    // 已授权的课程直接进入
                    Type2Data subject = ImageLoader.getInstance().getSession()
                            .getLoginResult()
                            .getLessonData()
                            .getType2s()
                            .get(banner.getType2Id());
                    if (subject.getHasAuth()) {
                        LessonNavigator.open(subject, AtyHomeNew.this);
                        return;
                    }
                } catch (Exception e) {
                }
                // goods banners open the shop with linkUrl used as a goods id after the shop
                // source is set to home_banner; url banners open linkUrl in a browsable VIEW
                // intent; other types do nothing.
                switch (banner.getType()) {

                    case goods:
                        CacheShop.getInstance().setFromType(CacheShop.home_banner);
                        CacheShop.getInstance().reqShopFrom(null);
                        // For goods banners, linkUrl carries the goods id rather than a web
                        // address.
                        AtyShopListNew.launchWithGoods(AtyHomeNew.this, banner.getLinkUrl());
                        break;
                    // The intent is not checked against installed handlers before startActivity.
                    case url:
                        Intent itt = new Intent();
                        itt.setAction("android.intent.action.VIEW");
                        itt.addCategory(Intent.CATEGORY_BROWSABLE);
                        itt.setData(Uri.parse(banner.getLinkUrl()));
                        startActivity(itt);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onItemBind(CycleData model, ADCycleItem item) {
                // Each carousel item image is loaded by Glide with a rounded-corner transform of
                // radius 10.
                Glide.with(AtyHomeNew.this)
                        .load(model.getUrl())
                        .transform(new GlideRoundTransform(AtyHomeNew.this, 10, true))
                        .into(item.getImageView());
            }
        });
        // Auto-scroll starts only after setData, and onStop pauses it.
        adView.startAutoScroll();
    }

    // 移动“我上次学到”的位置
    private void setLastLessonMargin(int width) {
        // The margin is (screen width − 2 × width) × 3 / 8; for example, a 1080 screen with width
        // 360 gives (1080 − 720) / 8 × 3 = 135.
        float horizontalMargin = AppInfo.getScreenWidth() * 1.0f;
        horizontalMargin = (horizontalMargin - width * 2)
                / 8.0f * 3;
        if (horizontalMargin < 0) {
            horizontalMargin = AppInfo.getScreenWidth() * 1.0f;
            horizontalMargin = horizontalMargin - width * 2 * AppInfo.getScreenWidth() / 600;
            horizontalMargin = horizontalMargin / 8.0f * 3;
        }
        FrameLayout.LayoutParams newLessonMargin = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        newLessonMargin.setMargins((int) horizontalMargin, 0, 0, 0);
        RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(
                width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        param1.addRule(RelativeLayout.CENTER_VERTICAL);
        param1.setMargins((int) horizontalMargin, 0, 0, 0);
        param1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Only param2 is applied to lastLessonText: fixed width, centered vertically, aligned to
        // the parent's right edge with horizontalMargin on the right. The parent must be a
        // RelativeLayout.
        RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(
                width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        param2.addRule(RelativeLayout.CENTER_VERTICAL);
        param2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        param2.setMargins(0, 0, (int) horizontalMargin, 0);
        lastLessonText.setLayoutParams(param2);
    }

    /**
     * Reloads the adapter from lesson detail. It needs bottomAdapter, which initViews creates only
     * when lesson detail exists.
     */
    private void refreshLessonList() {
        bottomAdapter.setDatas(ImageLoader.getInstance().getSession().getLessonDetail()
                .getType2s());
        bottomAdapter.notifyDataSetChanged();
    }

    // 保存未授权课程的 id，以“|”分隔
    private void saveCourseVersion() {
        // Builds a string of every unauthorized client id followed by "|"; for example, {a:
        // authorized, b: not, c: not} gives "b|c|" in map iteration order.
        Map<String, Type2Data> subjects = getBeans().getLessonDetail().getType2s();
        String courseVersion = "";
        for (String s : subjects.keySet()) {
            courseVersion = subjects.get(s).getHasAuth().booleanValue() ? courseVersion
                    : courseVersion + s + "|";
        }
        SettingHelper.setEditor(this, getBeans().getLoginName2() + "courseVersion",
                courseVersion);

    }

    /**
     * Rewrites the stored list without the given client id. "b|c|" with id "b" becomes "c|".
     */
    private void removeCourseVersion(String type2ClientId) {
        String courseVersion = SettingHelper.getSharedPreferences(this, getBeans()
                .getLoginName2() + "courseVersion", "");
        // split takes a regex, so the pipe is escaped. Trailing empty pieces are dropped ("b|c|"
        // gives [b, c]), but an empty stored string gives [""], which is written back as "|".
        String[] versionList = courseVersion.split("\\|");
        // 每个subject是个字符串，“|”分割
        courseVersion = "";
        for (int i = 0; i < versionList.length; i++) {
            courseVersion = versionList[i].equals(type2ClientId) ? courseVersion
                    : courseVersion + versionList[i] + "|";
        }
        SettingHelper.setEditor(this, getBeans().getLoginName2() + "courseVersion",
                courseVersion);
    }

    /**
     * Walks the adapter's enabled items and finds the first one that was unauthorized but is
     * authorized in the session's current lesson. Non-VIP users get the overlay, scroll and unlock
     * animation, and the animation end calls this method again. VIP users get the flag set at once
     * and a direct recursive call. When nothing differs, the mask is cleared and the adapter takes
     * the new map.
     */
    private void checkLessonAuth() {
        AppSession session = ImageLoader.getInstance().getSession();
        if (session.getCurrentLesson() != null) {
            List<Type2Data> type2s = bottomAdapter.getDatas();
            Map<String, Type2Data> newLevels = session.getCurrentLesson()
                    .getType2s();
            for (int i = 0; i < type2s.size(); i++) {
                if (type2s.get(i).getEnabled()) {
                    Type2Data type2 = type2s.get(i);
                    // An enabled item whose client id is absent from the new map shows a toast
                    // with the map size and id, then stops without updating the adapter or
                    // clearing the mask.
                    if (type2 == null || newLevels.get(type2.getClientId()) == null) {
                        Toast.makeText(
                                this,
                                "obtainLesson:" + newLevels.size() + "ID:"
                                        + type2.getClientId(),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Only a change from unauthorized to authorized starts an unlock; lessons that
                    // lost or kept their state are left for the final data swap.
                    if (!type2s.get(i).getHasAuth()
                            && newLevels.get(type2.getClientId())
                            .getHasAuth()) {
                        // 原数据没授权，现在有了=开锁动画+开下个阶梯
                        if (!AppConfig.VipLevel.fsvip.equals(session.getLoginResult().getInfoData().getVip())
                                && !AppConfig.VipLevel.svip.equals(session.getLoginResult().getInfoData().getVip())) {
                            // The overlay and maskShowing stay up until a later pass finds no more
                            // unlocks, or until showUnlockAnimation hides markView while waiting
                            // for views.
                            markView.setVisibility(View.VISIBLE);
                            showContent(false);
                            maskShowing = true;
                            final Type2Data obj = type2;
                            // pos[0] is the list position of the item and pos[1] selects the first
                            // or second entry in that position's holder.
                            final int[] pos = bottomAdapter.getItemPos(type2
                                    .getClientId());
                            // scrollX = pos[0] × (icon width + divider); for example, 3 × (200 +
                            // 40) = 720. On a 1080 screen, 720 > 540, so the scroll takes 4000 ms,
                            // otherwise 2000 ms.
                            int scrollX = pos[0]
                                    * ((int) bottomAdapter.getIconWidthByWholeHeight() + bottomAdapter
                                    .getDividerWidth());
                            int duration = scrollX > AppInfo.getScreenWidth() >> 1 ? 4000
                                    : 2000;
                            lessonList.scrollTo(scrollX, duration);
                            showUnlockAnimation(pos, obj);
                            return;
                        }
                        // Marking the adapter's own item authorized removes the difference, so the
                        // recursive call moves on to the next item. Recursion depth is bounded by
                        // the number of newly authorized items.
                        type2.setHasAuth(true);
                        checkLessonAuth();
                        return;
                    }
                }
            }
            // Reached only when every enabled item matches the new map, so this is where the mask
            // ends and the list data is replaced.
            maskShowing = false;
            markView.setVisibility(View.GONE);
            bottomAdapter.setDatas(newLevels);
            bottomAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Posts the unlock work 1000 ms later. If the holder views are not ready, it hides markView
     * and calls itself again after 500 ms, which posts again with the 1000 ms delay, so each retry
     * waits about 1500 ms in total.
     */
    private void showUnlockAnimation(final int[] pos, final Type2Data obj) {
        // 延时1秒开锁动画，若条目视图尚未就绪则0.5秒后重试
        new Handler().postDelayed(new Runnable() {
            @Override
            @SuppressLint("NewApi")
            public void run() {
                // getViewHolderByPos is given the list position from getItemPos, so the holder
                // belongs to the row just scrolled to.
                final AdapterHomeBottom.HomeBottomHolder holder = bottomAdapter
                        .getViewHolderByPos(pos[0]);
                if (holder.levelImage != null && holder.animImage != null
                        && holder.nameText != null) {
                    final ImageView imageView, animImageView;
                    final TextView nameTextView;
                    // pos[1] == 0 animates the first set of views in the holder; any other value
                    // uses the second set.
                    if (pos[1] == 0) {
                        imageView = holder.levelImage;
                        animImageView = holder.animImage;
                        nameTextView = holder.nameText;
                    } else {// 第二列
                        imageView = holder.levelImage2;
                        animImageView = holder.animImage2;
                        nameTextView = holder.nameText2;
                    }
                    AlphaAnimation closeTransAnim = new AlphaAnimation(1, 0);
                    closeTransAnim.setFillAfter(true);
                    closeTransAnim.setDuration(2000);
                    // 锁图标渐隐
                    imageView.startAnimation(closeTransAnim);
                    imageView.startAnimation(closeTransAnim);
                    // The item is marked authorized before the fades end, so the checkLessonAuth
                    // call at animation end no longer sees it as newly unlocked.
                    obj.setHasAuth(true);
                    // 解锁图标渐显
                    AlphaAnimation alphaAnim3 = new AlphaAnimation(0, 1);
                    animImageView.setVisibility(View.VISIBLE);
                    alphaAnim3.setFillAfter(true);
                    alphaAnim3.setDuration(2000);
                    // The fade-in's end listener calls checkLessonAuth, which chains the next
                    // unlock or, if none remain, performs the final cleanup.
                    animImageView.startAnimation(alphaAnim3);
                    // ---动画结束后继续解锁逻辑
                    alphaAnim3.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            checkLessonAuth();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    // 文字颜色渐变
                    if (Build.VERSION.SDK_INT >= 11) {
                        // ObjectAnimator needs API 11 or later; older devices get the final color
                        // set directly. The 2000 ms duration matches both fades.
                        ObjectAnimator color = ObjectAnimator.ofObject(
                                nameTextView, "textColor",
                                new ArgbEvaluator(), 0xffe9e9e9, 0xff5cd4e3);
                        color.setDuration(2000);
                        color.start();
                    } else {
                        nameTextView.setTextColor(0xff5cd4e3);
                    }
                } else {
                    // Retries until the holder views exist; markView is hidden meanwhile, but
                    // maskShowing stays true.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showUnlockAnimation(pos, obj);
                        }
                    }, 500);
                    markView.setVisibility(View.GONE);
                }
            }
        }, 1000);
    }

    private void updateLastLessonVisibility() {
        // Sets the text visible only when a second type2 id exists and both type4 and type5 names
        // are non-empty. It excludes ids starting with "101" when isMetenUser() is true and ids
        // starting with "102" when it is false. It never hides the text.
        AppSession session = ImageLoader.getInstance().getSession();
        // 曾经选择过类别才显示
        if (session.getType2ClientId2() != null
                && !(session.isMetenUser() && session.getType2ClientId2()
                .startsWith("101"))
                && !(session.isMetenUser() == false && session
                .getType2ClientId2().startsWith("102"))
                && !TextUtils.isEmpty(session.getType4Name2())
                && !TextUtils.isEmpty(session.getType5Name2())) {
            lastLessonText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows exactly one of the two menu buttons: the message variant when there is a system
     * message or a gift count above zero, the plain one otherwise.
     */
    @Override
    public void onDone() {
        super.onDone();
        ModuleMsgData data = ImageLoader.getInstance().getSession().getModuleMsgData();
        if (data.isSystemMsg() || data.getGiftMsg() > 0) {
            menuWithMsgButton.setVisibility(View.VISIBLE);
            menuButton.setVisibility(View.GONE);
        } else {
            menuWithMsgButton.setVisibility(View.GONE);
            menuButton.setVisibility(View.VISIBLE);
        }
    }

    private void hideGiftMask() {
        giftMask.setVisibility(View.GONE);
    }

    /**
     * Any click first hides the gift mask. The three switches each match a different id, so at
     * most one action runs per click.
     */
    @Override
    public void onClick(View v) {
        hideGiftMask();
        switch (v.getId()) {
            case R.id.btnMenu:
            case R.id.btnMenuWithMsg:
                getSlidingMenu().toggle(true);
                break;
        }
        switch (v.getId()) {
            case R.id.imgShop:
                AtyShopListNew.launch(this);
                // Storing networkState as shopVersion makes later updateShopIcon calls show the
                // plain icon.
                if (SettingHelper.getSharedPreferences(this, "shopVersion", 0) != AppConfig.networkState) {
                    SettingHelper.setEditor(this, "shopVersion", AppConfig.networkState);
                }
                break;
        }
        switch (v.getId()) {
            case R.id.txtLastLesson: // 我上次学到
                AtyAccountCenterNew.start(this);
                break;
        }
    }

    /**
     * A null lesson does nothing and a disabled one shows levelTip1. For an enabled lesson, an
     * unauthorized one fetches its goods record and opens the shop, and an authorized one opens
     * through LessonNavigator.
     */
    private void onLessonSelected(final Type2Data data) {
        clickPending = false;
        // The client id list comes from the login result; a null list skips the ownership check.
        List<String> userSubjects = ImageLoader.getInstance().getSession().getLoginResult().getClientIds();
        if (data != null) {
            if (data.getEnabled()) {
                if (userSubjects != null) {
                    for (int i = 0; i < userSubjects.size(); i++) {
                        // If the user's list contains this lesson, an authorized lesson just stops
                        // the search, while an unauthorized one shows levelTip3 and returns before
                        // any goods request.
                        if (data.getClientId().equals(userSubjects.get(i))) {
                            if (data.getHasAuth()) {
                                break;
                            }
                            Toast.makeText(this, R.string.levelTip3,
                                    Toast.LENGTH_SHORT).show();
                            clickPending = true;
                            return;
                        }
                    }
                }
                // An unauthorized lesson shows levelTip2 and the loading view, then asks CacheShop
                // for the goods tied to this client id; onComplete hides the loading view.
                if (!data.getHasAuth() && clickPending == false) {
                    Toast.makeText(this, R.string.levelTip2, Toast.LENGTH_SHORT)
                            .show();
                    showLoading();
                    CacheShop.getInstance().reqGoodsLesson(
                            new ICacheCallback<GoodsData>() {
                                @Override
                                public void onSuccess(
                                        GoodsData rst) {
                                    openGoodsShop(rst);
                                }

                                @Override
                                public void onError(
                                        GoodsData rst) {
                                    ignoreError(rst);
                                }

                                @Override
                                public void onComplete(
                                        GoodsData rst) {
                                    finishLoading(rst);
                                }

                                public void finishLoading(
                                        GoodsData goodsData) {
                                    hideLoading();
                                }

                                public void openGoodsShop(
                                        GoodsData goodsData) {
                                    // A null goods result opens nothing; errors are ignored and
                                    // only the loading view is hidden.
                                    if (goodsData != null) {
                                        AtyShopListNew.launchWithGoods(
                                                AtyHomeNew.this, goodsData
                                                        .getGoodsId().toString());
                                    }
                                }

                                public void ignoreError(
                                        GoodsData goodsData) {
                                }

                            }, data.getClientId());
                } else {
                    // auth==true
                    LessonNavigator.open(data, this);
                }
            } else {
                Toast.makeText(this, R.string.levelTip1, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Handles taps from both the bottom list and the dialog list, telling them apart by adapter
     * identity.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (courseDialog != null) {
            courseDialog.dismiss();
        }
        Type2Data type2 = null;
        // Each bottom-list position holds an array of lessons, and the holder's column field picks
        // which entry was tapped.
        if (parent.getAdapter().equals(bottomAdapter)) {
            int type2Pos = bottomAdapter.getViewHolderByPos(position).column;
            type2 = bottomAdapter.getItem(position)[type2Pos];
        } else {
            // A dialog item with an isNew mark has the mark cleared on it and its lesson type, is
            // removed from the stored courseVersion list, and is redrawn before selection.
            type2 = dialogAdapter.getItem(position);
            if (type2.getIsNew() != null) {
                // 去掉未读标记，刷新阶梯数据。
                type2.setIsNew(null);
                type2.getLessonType().setIsNew(null);
                removeCourseVersion(type2.getClientId());
                dialogAdapter.notifyDataSetChanged();
            }
        }
        onLessonSelected(type2);
    }

    /**
     * After any child activity returns, it refreshes the menu badge, saves courseVersion if still
     * empty, runs the unlock check and updates the shop icon and last-lesson text before routing
     * by request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onDone();
        String courseVersion = SettingHelper.getSharedPreferences(this, getBeans()
                .getLoginName2() + "courseVersion", "");
        if (TextUtils.isEmpty(courseVersion)) {
            saveCourseVersion();
        }
        checkLessonAuth();
        updateShopIcon();
        updateLastLessonVisibility();
        // 1018 with result 20 opens AtyClassRecommend, 1060 with result 1 finishes this screen,
        // and 3000 stops and hides guideImage if it exists.
        switch (requestCode) {
            case 1018:
                if (resultCode == 20)
                    AtyClassRecommend.start(this);
                break;
            case 1060:
                if (resultCode == 1) {
                    finish();
                }
                break;
            case 3000:
                if (guideImage != null) {
                    guideImage.clearAnimation();
                    guideImage.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Stores the inverse of the checked state as the session's speech flag and builds a
     * SaveSettingsTask with task id 0, that flag and the shared callback.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        boolean speechFlag = isChecked ? false : true;
        ImageLoader.getInstance().getSession();
        ImageLoader.getInstance().getSession().setSpeechEnabled(speechFlag);
        new SaveSettingsTask(0, callback, null, speechFlag, null);
    }

    /**
     * Both handlers are empty, so progress and results of the settings task change nothing on this
     * screen.
     */
    private BaseTask.CallbackNoticeView callback = new BaseTask.CallbackNoticeView() {

        @Override
        public void onProgressUpdate(int taskId, Object[] values) {
            handleProgress(taskId, (Void[]) values);
        }

        @Override
        public void refreshView(int taskId, Object result) {
            handleRefresh(taskId, (Boolean) result);
        }

        protected void handleRefresh(int taskId, Boolean result) {
        }

        protected void handleProgress(int taskId, Void[] values) {

        }
    };

    /**
     * While an unlock animation runs, every key is consumed. Back closes an open sliding menu
     * first, otherwise it goes to handleBackPress; back is always consumed either way.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (maskShowing) {// 解锁动画期间不响应按键
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getSlidingMenu().isMenuShowing()) {
                getSlidingMenu().showContent();
                return true;
            }
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 处理返回键，两秒内连按两次退出应用
     */
    private void handleBackPress() {
        if (onBack()) {// 后退键已被处理则不再退出
            return;
        }
        // The first press shows backExit and arms a 2000 ms reset. A second press inside that
        // window falls through to exit.
        if (!backPressed) {
            backPressed = true;
            Toast.makeText(getApplicationContext(), R.string.backExit,
                    Toast.LENGTH_SHORT).show();
            exitHandler.sendEmptyMessageDelayed(0, 2000);
            return;
        }
        // Exit finishes this screen, stops the download service, finishes every activity in the
        // global stack, clears the current lesson and then ends the process with System.exit(0).
        finish();
        stopService(new Intent(this, Type4DownLoadService.class));
        List<Activity> activities = GlobalApp.getInstance().getActivityStack();
        if (activities != null) {
            for (int i = 0; i < activities.size(); i++) {
                Activity aty = activities.get(i);
                aty.finish();
            }
        }
        getBeans().setCurrentLesson((LessonData) null);
        System.exit(0);
    }

    /**
     * If the activity at index 1 of the global stack is a level test screen, the lesson list is
     * reloaded. Banner scrolling restarts here and pauses in onStop.
     */
    @Override
    protected void onResume() {
        List<Activity> activities = GlobalApp.getInstance().getActivityStack();
        if (activities.size() > 1
                && (activities.get(1) instanceof AtyLevelTestSimple || activities
                .get(1) instanceof AtyLevelTest)) {
            refreshLessonList();
        }
        if (bannerView != null) {
            bannerView.startAutoScroll();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        if (bannerView != null) {
            bannerView.pauseAutoScroll();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Starts the screen with a plain intent and no flags, so the context should be an Activity; a
     * non-activity context would need FLAG_ACTIVITY_NEW_TASK.
     */
    public static void launch(Context context) {
        Intent it = new Intent(context, AtyHomeNew.class);
        context.startActivity(it);
    }
}
