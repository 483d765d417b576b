/*
 * Shows one shop goods item: it requests the item's detail through CacheShop using the goods id
 * passed under the intent extra "1", loads a server page for it in the WebView, and reveals
 * purchase controls only after that page fades in. A result with no second goods data takes the
 * single-item path (buy, give, owned or enter course, probation). A result with second goods data
 * takes the two-tier path (one-year and forever buttons). Buy clicks either send the user to bind
 * a phone, open the order confirmation screen, or create an order and show a pay dialog or pay
 * screen. The probation and owned buttons set probationCallback, then run a chain that may
 * download a resource, check the lesson lock, load Type4 data and finally call back into that
 * callback.
 */
package com.norritia.norritia_kaoxue.view.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.AppSession;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.config.AppConfig;
import com.norritia.norritia_kaoxue.entity.ICacheCallback;
import com.norritia.norritia_kaoxue.entity.cache.CacheShop;
import com.norritia.norritia_kaoxue.entity.lesson.EntityResType4;
import com.norritia.norritia_kaoxue.entity.lesson.GlobalResTypes;
import com.norritia.norritia_kaoxue.entity.server.lesson.Type2Data;
import com.norritia.norritia_kaoxue.entity.server.shop.GoodsData;
import com.norritia.norritia_kaoxue.entity.server.shop.GoodsResult;
import com.norritia.norritia_kaoxue.entity.server.shop.OrderData;
import com.norritia.norritia_kaoxue.lesson.Type4Task;
import com.norritia.norritia_kaoxue.navigate.LessonNavigator;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.task.lesson.LessonLockTask;
import com.norritia.norritia_kaoxue.task.LoadReadHomeTask;
import com.norritia.norritia_kaoxue.task.ReadInitTask;
import com.norritia.norritia_kaoxue.task.ReadListTask;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;
import com.norritia.norritia_kaoxue.view.binding.AtyBindingAccount;
import com.norritia.norritia_kaoxue.view.fbk.AtyFBK;
import com.norritia.norritia_kaoxue.view.lesson.AtyLesson;
import com.norritia.norritia_kaoxue.view.lesson.AtyType4s;
import com.norritia.norritia_kaoxue.view.read.AtyRead;
import com.norritia.norritia_kaoxue.view.read.AtyReadFourth;
import com.norritia.norritia_kaoxue.view.read.AtyReadList;
import com.norritia.norritia_kaoxue.view.read.AtyReadOverseasQuestion;

import java.util.List;

/**
 * 商品详情Acty
 */
public class AtyShopItemDetail extends AbstractAppActivity implements View.OnClickListener {

    /**
     * Two steps the lesson-opening chain calls back into: onSaveExperienceId once LessonLockTask
     * succeeds in verifyAccess, and onEnterLesson once Type4Task succeeds in startProbation.
     */
    public interface ProbationCallback {
        void onEnterLesson();

        void onSaveExperienceId();
    }

    /**
     * 回调:体验课程后的处理策略
     */
    private ProbationCallback probationCallback;

    /**
     * Holds the server-rendered detail page; onDestroy nulls it, and the page-finished handlers
     * check it for null before touching the view.
     */
    private WebView webView;
    /**
     * buyDetailLayout is the bar for single goods and vipBuyDetailLayout the bar for two-tier
     * goods; each load path's animation end hides the other one.
     */
    private LinearLayout buyDetailLayout, vipBuyDetailLayout;
    private FrameLayout buyLayout, giveLayout;
    private FrameLayout isHaveLayout, oneYearLayout, foreverLayout;
    private TextView isHaveText, oneYearText, foreverText;
    /**
     * goodsData is set only by the single-item path and goodsResult only by the two-tier path, so
     * each click case reads the field that belongs to its own button.
     */
    private GoodsData goodsData;
    private GoodsResult goodsResult;
    /**
     * Keeps the pay dialog created by the last order whose goods take the dialog route.
     */
    private DialogOrderPay orderPayDialog;
    //体验课时
    private TextView probationText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        // Binds the views and hides the purchase controls; giveLayout keeps its layout-defined
        // visibility until the single-item animation end sets it.
        super.initData();
        setContentView(R.layout.aty_shop_item_detail);
        ImageButton btnBack = (ImageButton) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.webView1);
        buyDetailLayout = (LinearLayout) findViewById(R.id.llBuyDetail);
        vipBuyDetailLayout = (LinearLayout) findViewById(R.id.llVipBuyDetail);
        buyLayout = (FrameLayout) findViewById(R.id.flBuy);
        giveLayout = (FrameLayout) findViewById(R.id.flGive);
        isHaveLayout = (FrameLayout) findViewById(R.id.flIsHave);
        oneYearLayout = (FrameLayout) findViewById(R.id.flOneYear);
        foreverLayout = (FrameLayout) findViewById(R.id.flForever);
        buyLayout.setOnClickListener(this);
        giveLayout.setOnClickListener(this);
        oneYearLayout.setOnClickListener(this);
        foreverLayout.setOnClickListener(this);


        // INVISIBLE keeps these views' space in the layout, while isHaveLayout is GONE and takes
        // no space until the owned state shows it.
        buyLayout.setVisibility(View.INVISIBLE);
        buyDetailLayout.setVisibility(View.INVISIBLE);
        isHaveLayout.setVisibility(View.GONE);
        oneYearLayout.setVisibility(View.INVISIBLE);
        foreverLayout.setVisibility(View.INVISIBLE);
        vipBuyDetailLayout.setVisibility(View.INVISIBLE);
        isHaveText = (TextView) findViewById(R.id.txtIsHave);
        oneYearText = (TextView) findViewById(R.id.txtOneYear);
        foreverText = (TextView) findViewById(R.id.txtForever);

        //体验课时
        probationText = (TextView) findViewById(R.id.flProbation);
        // The probation button gets its listener now but stays invisible until the single-item
        // animation end finds qualifying experience data.
        probationText.setOnClickListener(this);
        probationText.setVisibility(View.INVISIBLE);

        // The page stays hidden until onPageFinished fades it in, and the purchase controls wait
        // for the end of that fade.
        webView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initRequestData() {
        // The loading spinner shown here is hidden by completeDetail; the goods id comes from
        // extra "1", with -1 when the extra is absent.
        super.initRequestData();
        showLoading();
        getCacheData(CacheShop.class).reqGoodsDetail(new ICacheCallback<GoodsResult>() {

            @Override
            public void onSuccess(GoodsResult data) {
                handleDetail(data);
            }

            @Override
            public void onError(GoodsResult error) {
                failDetail(error);
            }

            @Override
            public void onComplete(GoodsResult result) {
                completeDetail(result);
            }

            // A null result only shows a toast; with a result, the presence of second goods data
            // picks the two-tier page, otherwise the single-item page.
            private void handleDetail(GoodsResult result) {
                if (result == null) {
                    Toast.makeText(AtyShopItemDetail.this, "访问服务器失败,请返回重新访问", Toast.LENGTH_SHORT).show();
                } else {
                    if (result.getSecondGoodsData() == null) {
                        loadGoodsDataPage(result.getGoodsData());
                    } else {
                        loadGoodsResultPage(result);
                    }
                }
            }

            private void failDetail(GoodsResult result) {

            }

            // Hides the spinner shown in initRequestData; the page load then shows and hides its
            // own spinner through the WebView client.
            private void completeDetail(GoodsResult result) {
                hideLoading();//加载完成后 隐藏进度条
            }

        }, getIntent().getIntExtra("1", -1));
    }

    /**
     * 加载Goods_data数据
     */
    @SuppressLint("ResourceAsColor")
    private void loadGoodsResultPage(final GoodsResult Goods_data1) {
        // Stored so the one-year and forever click cases can read both goods entries when they
        // create orders.
        goodsResult = Goods_data1;
        // The URL joins goods id, pay type of the first goods and user number with dashes, e.g.
        // goods 42, pay type 3 and user "u7" give BASE_URL + "/goods/v1.1/details/42-3-u7".
        String url = AppConfig.BASE_URL + "/goods/v1.1/details/" + getIntent().getIntExtra("1", -1) + "-" + Goods_data1.getGoodsData().getPayType() + "-" + getBeans().getLoginResult().getInfoData().getUserNo();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // LOAD_NO_CACHE makes the page load from the network each time, and network images stay
        // blocked until onPageFinished unblocks them.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCachePath(url);
        webView.getSettings().setBlockNetworkImage(true);
        webView.setWebViewClient(new WebViewClient());
        try {
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                try {
                    view.loadUrl(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Fires for the first load and for every link followed, so each navigation shows
                // the spinner again.
                showLoading();//显示View Loading
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideLoading();//隐藏View Loading
                if (webView != null) {
                    webView.getSettings().setBlockNetworkImage(false);
                    webView.setVisibility(View.VISIBLE);

                    // Fades the page from fully transparent to opaque over 2000 ms; setFillAfter
                    // keeps the final opaque state after the animation ends.
                    AlphaAnimation animation = new AlphaAnimation(0, 1);
                    animation.setFillAfter(true);
                    animation.setDuration(2000);
                    webView.startAnimation(animation);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // In the two-tier case only the vip bar is shown; the single-item buy
                            // bar is removed.
                            buyDetailLayout.setVisibility(View.GONE);
                            vipBuyDetailLayout.setVisibility(View.VISIBLE);

                            //判断一级商品是不是已经购买
                            if (isPurchased(Goods_data1.getSecondGoodsData())) {
                                foreverText.setText("已拥有");
                                oneYearText.setText("已拥有");
                                oneYearLayout.setOnClickListener(null);
                                foreverLayout.setOnClickListener(null);

                                foreverLayout.setVisibility(View.VISIBLE);
                                oneYearLayout.setVisibility(View.VISIBLE);
                                return;
                            }

                            //判断二级商品是否已经购买
                            if (isPurchased(Goods_data1.getGoodsData())) {
                                oneYearText.setText("已拥有");
                                oneYearLayout.setOnClickListener(null);

                                foreverLayout.setVisibility(View.VISIBLE);
                                oneYearLayout.setVisibility(View.VISIBLE);
                                return;
                            }

                            //一级第二级都没有购买
                            foreverLayout.setVisibility(View.VISIBLE);
                            oneYearLayout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            	// Hides the spinner; the page and the controls are revealed only from
            	// onPageFinished.
            	hideLoading();
            }
        });
    }

    private void loadGoodsDataPage(final GoodsData Goods_data) {
        // A null goods entry loads nothing, and the spinner is then hidden by completeDetail.
        if (Goods_data != null) {
            goodsData = Goods_data;
            // Same URL shape as the two-tier page but under "/goods/v1.0/details/", e.g. goods 42,
            // pay type 3 and user "u7" give ".../details/42-3-u7".
            String url = AppConfig.BASE_URL + "/goods/v1.0/details/" + getIntent().getIntExtra("1", -1) + "-" + Goods_data.getPayType() + "-" + getBeans().getLoginResult().getInfoData().getUserNo();
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setAppCachePath(url);
            webView.getSettings().setBlockNetworkImage(true);
            webView.setWebViewClient(new WebViewClient());
            try {
                webView.loadUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onLoadResource(WebView view, String url) {
                    super.onLoadResource(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    try {
                        view.loadUrl(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    showLoading();//显示View Loading
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    hideLoading();//隐藏View Loading
                    if (webView != null) {
                        webView.getSettings().setBlockNetworkImage(false);
                        webView.setVisibility(View.VISIBLE);

                        AlphaAnimation animation = new AlphaAnimation(0, 1);
                        animation.setFillAfter(true);
                        animation.setDuration(2000);
                        webView.startAnimation(animation);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                                // Probation shows only when experience data exists with a
                                // non-empty type2 id and id, and func lies from 1 to 99; func 50
                                // qualifies, while 0 or 100 does not.
                                if (goodsData.getExperienceData() != null && hasExperienceData(goodsData) && goodsData.getFunc() > 0 && goodsData.getFunc() < 100) {
                                    probationText.setVisibility(View.VISIBLE);
                                }
                                vipBuyDetailLayout.setVisibility(View.GONE);
                                buyLayout.setVisibility(View.VISIBLE);
                                // An owned item swaps the buy button for a grey, non-clickable
                                // "owned" label and hides probation.
                                if (isPurchased(Goods_data)) {
                                    isHaveLayout.setVisibility(View.VISIBLE);
                                    buyLayout.setVisibility(View.GONE);
                                    probationText.setVisibility(View.GONE);
                                    isHaveText.setText("已拥有");
                                    isHaveLayout.setOnClickListener(null);
                                    isHaveText.setBackgroundResource(R.drawable.bg_btn_shop_grey);
                                    // For func 1 to 99 with lesson type 1, the owned label becomes
                                    // a red "enter course" button whose clicks reach the flIsHave
                                    // case of onClick.
                                    if (goodsData.getFunc() > 0 && goodsData.getFunc() < 100 && goodsData.getLessonType().intValue() == 1) {
                                        isHaveText.setText("进入课程");
                                        isHaveLayout.setOnClickListener(AtyShopItemDetail.this);
                                        isHaveText.setBackgroundResource(R.drawable.bg_btn_shop_red);
                                    }
                                } else {
                                    // An unowned item shows the give button only when its gift
                                    // value equals GIFT_AVAILABLE.
                                    giveLayout.setVisibility(Goods_data.getGift().intValue() == GoodsData.GIFT_AVAILABLE ? View.VISIBLE : View.GONE);
                                    isHaveLayout.setVisibility(View.GONE);
                                }
                                // The stock and state checks run after the ownership branch, so
                                // they override it: stock 0 or state OFF hides both the buy bar
                                // and the owned button, even for an owned item.
                                buyDetailLayout.setVisibility(View.VISIBLE);
                                if (goodsData.getStock() == 0) {
                                    buyDetailLayout.setVisibility(View.GONE);
                                    isHaveLayout.setVisibility(View.GONE);
                                }
                                if (goodsData.getState() == GoodsData.OFF.intValue()) {
                                    buyDetailLayout.setVisibility(View.GONE);
                                    isHaveLayout.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                	hideLoading();
                }
            });
        }
    }

    /**
     * Callers check getExperienceData() for null first, as the lines with probation and
     * openExperience do, because this reads the experience data of the goodsData field directly.
     */
    private boolean hasExperienceData(GoodsData Goods_data) {
        return !TextUtils.isEmpty(goodsData.getExperienceData().getType2Id()) && !TextUtils.isEmpty(goodsData.getExperienceData().getId());
    }

    /**
     * Ownership comes from the auth flag of the Type2Data found in the login lesson data under the
     * goods' type2 id.
     */
    private boolean isPurchased(GoodsData Goods_data) {
        boolean isPurchased = false;
        try {
            Type2Data type2Data = getBeans().getLoginResult().getLessonData().getType2s().get(Goods_data.getTypeData().getType2Id());
            isPurchased = type2Data.getHasAuth();
        } catch (Exception e) {
            // Any exception in that lookup chain, such as a missing map entry, falls back to
            // counts: limit 1 with taken 1 counts as purchased, while limit 2 with taken 1 does
            // not.
            isPurchased = Goods_data.getLimitCount() <= Goods_data.getTakenCount();
        }
        return isPurchased;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops and destroys the WebView, then nulls the field so a late onPageFinished skips the
        // reveal.
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

        // Resets the shared CacheShop source type to normal when this screen goes away.
        CacheShop.getInstance().setFromType(CacheShop.normal);
        // Clearing the callback makes a task that ends after this point skip the callback steps,
        // since verifyAccess and startProbation check it for null.
        probationCallback = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack://返回键
                finish();
                break;
            case R.id.flBuy: // 点击按钮进行购买
                // Buying needs a bound phone number; an empty one sends the user to the binding
                // screen, and the one-year, forever and give cases use the same check.
                if (TextUtils.isEmpty(ImageLoader.getInstance().getSession().getLoginResult().getInfoData().getPhone())) {
                    startActivity(new Intent(this, AtyBindingAccount.class));
                } else {
                    // 有两种情况 1、需要地址
                    if (goodsData.getNeedAddress() == GoodsData.WITH_ADDRESS) {
                        AtyShopConfirmOrder.launch(this, goodsData, false);
                    } else //    2、不需要地址
                    {
                        // 体验码、虚拟商品、课程类及801/802商品直接创建订单
                        if (goodsData.getIsCode() == GoodsData.WITH_CODE || goodsData.getType().intValue() == GoodsData.TYPE_VIRTUAL
                                || (goodsData.getFunc() > 0 && goodsData.getFunc() < 100)
                                || goodsData.getFunc() == 801
                                || goodsData.getFunc() == 802) {
                            showLoading();
                            getCacheData(CacheShop.class).reqCreateOrder(new ICacheCallback<OrderData>() {

                                @Override
                                public void onSuccess(OrderData data) {
                                    handleOrder(data);
                                }

                                @Override
                                public void onError(OrderData error) {
                                    failOrder(error);
                                }

                                @Override
                                public void onComplete(OrderData result) {
                                    completeOrder(result);
                                }

                                private void handleOrder(OrderData result) {
                                    // For func 801 or 802 the pay dialog opens over this screen;
                                    // otherwise a pay activity starts and this screen finishes.
                                    if (result != null) {
                                        if (goodsData.getFunc() == 801 || goodsData.getFunc() == 802) {
                                            orderPayDialog = new DialogOrderPay(result);
                                            orderPayDialog.showInTransaction(getSupportFragmentManager());
                                        } else {
                                            // The upper-cased device brand picks the
                                            // brand-specific pay screen over the default
                                            // AtyShopOrderHuaweiPay or AtyShopOrderPay choice.
                                            if (getBeans().getDeviceBrand().toUpperCase().equals("HUAWEI")) {
                                                AtyShopOrderHuaweiPay.start(AtyShopItemDetail.this, result);
                                            } else {
                                                AtyShopOrderPay.start(AtyShopItemDetail.this, result);
                                            }
                                            finish();
                                        }
                                    }
                                }

                                private void failOrder(OrderData result) {


                                }

                                private void completeOrder(OrderData result) {
                                    // Hides the spinner shown before the order request, whatever
                                    // handleOrder did.
                                    AtyShopItemDetail.this.hideLoading();
                                }

                            }, 1, goodsData.getGoodsId(), null, goodsData.getPayType());//接收服务器的订单参数
                        } else {
                            AtyShopConfirmOrder.launch(this, goodsData, false);
                        }
                    }
                }
                break;
            case R.id.flProbation:
                // The probation callback saves the experience id and then opens AtyLesson with the
                // first Type4 of the session selected.
                probationCallback = new ProbationCallback() {
                    @Override
                    public void onEnterLesson() {
                        List<EntityResType4> type4s = ImageLoader.getInstance().getSession().getType4List();
                        // get(0) needs a non-empty Type4 list in the session at this point.
                        ImageLoader.getInstance().getSession().setSelectedType4(type4s.get(0));
                        Intent intent = new Intent(AtyShopItemDetail.this, AtyLesson.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onSaveExperienceId() {
                        String id = goodsData.getExperienceData().getId();
                        if (!TextUtils.isEmpty(id)) {
                            // The first nine characters become the selected Type3 id and the full
                            // id the Type5 id, e.g. "ABCDEFGHIJKL" gives Type3 "ABCDEFGHI"; an id
                            // shorter than nine characters makes substring throw.
                            ImageLoader.getInstance().getSession().setSelectedType3Id(id.substring(0, 9));
                            ImageLoader.getInstance().getSession().setSelectedType5Id(id);
                        }
                    }
                };
                // openExperience stores a trimmed goods copy in the session and follows the
                // experience route; the callback above fires only where that route reaches
                // verifyAccess.
                openExperience();
                break;
            // Orders the first goods of the two-tier result and shows the pay dialog while this
            // screen stays open.
            case R.id.flOneYear: // 点击按钮进行购买
                if (TextUtils.isEmpty(ImageLoader.getInstance().getSession().getLoginResult().getInfoData().getPhone())) {
                    startActivity(new Intent(this, AtyBindingAccount.class));
                } else {
                    showLoading();
                    getCacheData(CacheShop.class).reqCreateOrder(new ICacheCallback<OrderData>() {

                        @Override
                        public void onSuccess(OrderData data) {
                            handleOrder(data);
                        }

                        @Override
                        public void onError(OrderData error) {
                            failOrder(error);
                        }

                        @Override
                        public void onComplete(OrderData result) {
                            completeOrder(result);
                        }

                        private void handleOrder(OrderData result) {
                            if (result != null) {
                                orderPayDialog = new DialogOrderPay(result);
                                orderPayDialog.showInTransaction(getSupportFragmentManager());
                            }
                        }

                        private void failOrder(OrderData result) {


                        }

                        private void completeOrder(OrderData result) {
                            AtyShopItemDetail.this.hideLoading();//隐藏当前进度条
                        }

                    }, 1, goodsResult.getGoodsData().getGoodsId(), null, goodsResult.getGoodsData().getPayType());
                }
                break;
            // Orders the second goods of the two-tier result, otherwise the same as the one-year
            // case.
            case R.id.flForever: // 点击按钮进行购买
                if (TextUtils.isEmpty(ImageLoader.getInstance().getSession().getLoginResult().getInfoData().getPhone())) {
                    startActivity(new Intent(this, AtyBindingAccount.class));
                } else {
                    showLoading();
                    getCacheData(CacheShop.class).reqCreateOrder(new ICacheCallback<OrderData>() {

                        @Override
                        public void onSuccess(OrderData data) {
                            handleOrder(data);
                        }

                        @Override
                        public void onError(OrderData error) {
                            failOrder(error);
                        }

                        @Override
                        public void onComplete(OrderData result) {
                            completeOrder(result);
                        }

                        private void handleOrder(OrderData result) {
                            if (result != null) {
                                orderPayDialog = new DialogOrderPay(result);
                                orderPayDialog.showInTransaction(getSupportFragmentManager());
                            }
                        }

                        private void failOrder(OrderData result) {


                        }

                        private void completeOrder(OrderData result) {
                            AtyShopItemDetail.this.hideLoading();//隐藏当前进度条
                        }

                    }, 1, goodsResult.getSecondGoodsData().getGoodsId(), null, goodsResult.getSecondGoodsData().getPayType());
                }
                break;
            case R.id.flGive: // 点击按钮进行赠送

                if (TextUtils.isEmpty(ImageLoader.getInstance().getSession().getLoginResult().getInfoData().getPhone())) {
                    startActivity(new Intent(this, AtyBindingAccount.class));
                } else {
                    // Giving always goes through the confirmation screen, with the flag set to
                    // true.
                    AtyShopConfirmOrder.launch(this, goodsData, true);
                }
                break;
            case R.id.flIsHave:
                // For an owned item the callback saves the goods type id instead of an experience
                // id, and it opens AtyType4s rather than AtyLesson.
                probationCallback = new ProbationCallback() {
                    @Override
                    public void onEnterLesson() {
                        Intent intent = new Intent(AtyShopItemDetail.this, AtyType4s.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onSaveExperienceId() {
                        String id = goodsData.getTypeData().getId();
                        if (!TextUtils.isEmpty(id)) {
                            ImageLoader.getInstance().getSession().setSelectedType3Id(id.substring(0, 9));
                            ImageLoader.getInstance().getSession().setSelectedType5Id(id);
                        }
                    }
                };
                openByDisplayType();
                break;
            default:
                break;
        }
    }

    private void openByDisplayType() {
        // Clears any goods selection in the session, whereas openExperience stores a trimmed copy
        // before it routes.
        ImageLoader.getInstance().getSession().setGoods((GoodsData) null);
        if (goodsData == null || goodsData.getTypeData() == null) {
            return;
        }
        // Looks up the owned Type2 in the login lesson data by the goods' type2 id; its display
        // type picks the screen to open.
        final Type2Data type2Data = getBeans().getLoginResult().getLessonData().getType2s().get(goodsData.getTypeData().getType2Id());
        // type2Data is null-checked here, as in openExperience. A Type2 id missing from the map
        // leaves the screen as it is.
        if (type2Data == null) {
            return;
        }
        switch (type2Data.getDisplayType()) {
            // Only the default branch reaches openResource and verifyAccess, so only that branch
            // ever calls the callback set in onClick.
            case displayType4:
                LessonNavigator.openMud(this);
                break;
            case displayType5://FBK
                AtyFBK.start(AtyShopItemDetail.this, type2Data.getClientId());
                break;
            case displayType2:
            case displayType6:
                showLoading();
                // Reading-type content first runs ReadInitTask for the Type2 client id and opens
                // AtyReadFourth only when the task reports true.
                new ReadInitTask(0, new BaseTask.CallbackNoticeView<Void, Boolean>() {
                    @Override
                    public void onProgressUpdate(int hash, Void... values) {

                    }

                    @Override
                    public void refreshView(int hash, Boolean result) {
                        hideLoading();
                        if (result) {
                            AtyReadFourth.start(AtyShopItemDetail.this, type2Data.getClientId());
                        }
                    }
                }, type2Data.getClientId() /* Type2 id */);
                break;
            case displayType3://展示类型:Type3 直接跳转到文章列表页面
                showLoading();
                // ReadListTask runs for the client id, and the article list opens on success with
                // -1L as its first id argument.
                new ReadListTask(0, new BaseTask.CallbackNoticeView<Void, Boolean>() {
                    @Override
                    public void onProgressUpdate(int hash, Void... values) {

                    }

                    @Override
                    public void refreshView(int hash, Boolean result) {
                        hideLoading();
                        if (result) {
                            AtyReadList.start(AtyShopItemDetail.this, -1L, type2Data.getClientId());
                        }
                    }
                }, type2Data.getClientId());
                break;
            default:
                final String id = goodsData.getTypeData().getId();
                if (!TextUtils.isEmpty(id)) {
                    // The first five characters of the type id serve as the Type1 resource id,
                    // e.g. "ABCDEFGHIJ" gives "ABCDE"; needVerifyUnlock is false for owned
                    // content.
                    String resourceId = id.substring(0, 5);
                    openResource(resourceId, false);
                }
                break;
        }
    }

    /**
     * 打开体验
     */
    private void openExperience() {
        // Runs before the checks below, so the session holds the trimmed goods copy even when this
        // method returns early.
        cacheGoodsSelection(goodsData);
        if (goodsData.getExperienceData() == null || !hasExperienceData(goodsData)) {
            return;
        }
        final Type2Data type2Data = getBeans().getLoginResult().getLessonData().getType2s().get(goodsData.getTypeData().getType2Id());
        if (type2Data == null) {
            return;
        }
        switch (type2Data.getDisplayType()) {
            case displayType2:
            case displayType6:
                showLoading();
                // The experience id is parsed as a long, so it must hold only digits, or parseLong
                // throws NumberFormatException.
                new LoadReadHomeTask(0, new BaseTask.CallbackNoticeView<Void, Boolean>() {

                    @Override
                    public void onProgressUpdate(int hash, Void... values) {

                    }

                    @Override
                    public void refreshView(int hash, Boolean result) {
                        hideLoading();
                        if (result != null && result) {
                            // Marks the loaded read result as a test before the reader opens, only
                            // when the task returned true.
                            ImageLoader.getInstance().getSession().getReadResult().setForTest(true);
                            AtyRead.start(AtyShopItemDetail.this,
                                    type2Data.getClientId());
                        }

                    }
                }, Long.parseLong(goodsData.getExperienceData().getId()));

                break;
            case displayType3:
                showLoading();
                new LoadReadHomeTask(0, new BaseTask.CallbackNoticeView<Void, Boolean>() {

                    @Override
                    public void onProgressUpdate(int hash, Void... values) {

                    }

                    @Override
                    public void refreshView(int hash, Boolean result) {
                        hideLoading();
                        if (result != null && result) {
                            ImageLoader.getInstance().getSession().getReadResult().setForTest(true);
                            // Display type 3 opens the question screen instead of the reader after
                            // the same home-load task.
                            AtyReadOverseasQuestion.start(AtyShopItemDetail.this);
                        }

                    }
                }, Long.parseLong(goodsData.getExperienceData().getId()));
                break;
            default:
                String idType5 = goodsData.getExperienceData().getId();
                // The first five characters of the experience id give the Type1 id, and
                // needVerifyUnlock is true for probation.
                idType5 = idType5.substring(0, 5);
                openResource(idType5, true);
                break;
        }
    }

    /**
     * Builds a new GoodsData carrying only goods id, price, payoff, pay type and experience data,
     * and stores it as the session's selected goods.
     */
    private void cacheGoodsSelection(GoodsData selection) {
        GoodsData goods = new GoodsData();
        goods.setGoodsId(selection.getGoodsId());
        goods.setPrice(selection.getPrice());
        goods.setPayoff(selection.getPayoff());
        goods.setPayType(selection.getPayType());
        goods.setExperienceData(selection.getExperienceData());
        ImageLoader.getInstance().getSession().setGoods(goods);
    }

    /**
     * Stores the Type1 id in the session; a downloaded resource goes straight to verifyAccess,
     * while a missing one is downloaded first.
     */
    private void openResource(String idType1, final boolean needVerifyUnlock) {
        ImageLoader.getInstance().getSession().setSelectedType1Id(idType1);
        if (GlobalResTypes
                .getInstance().isDownloaded(idType1)) {
            showLoading();
            verifyAccess(needVerifyUnlock);

        } else {
            showLoading(getString(R.string.loaddingTip2));
            // The callback is registered on the shared GlobalResTypes before startDownload, so the
            // finish or error for this id reaches it.
            GlobalResTypes
                    .getInstance().setCallBackType2(new GlobalResTypes.CallbackResDownload() {

                        @Override
                        public void waitingHanler(String id) {
                        }

                        @Override
                        public void stopHandler(String id, long current, long total) {
                        }

                        @Override
                        public void startHandler(String id, long total) {
                        }

                        @Override
                        public void progressHandler(String id, long current,
                                                    long total) {
                        }

                        @Override
                        public void finishedHandler(String id) {
                            // The download-tip spinner stays up through the lock check and is
                            // hidden by verifyAccess or startProbation.
                            verifyAccess(needVerifyUnlock);
                        }

                        @Override
                        public void errorHandler(String id) {
                            // A failed download only hides the spinner, so no lesson opens.
                            hideLoading();
                        }
                    });
            GlobalResTypes.getInstance().startDownload(idType1);
        }
    }

    private void startProbation() { //加载教材
        // Loads Type4 data, then hides the spinner that openResource showed and calls
        // onEnterLesson only on a true result with a callback still set.
        new Type4Task(0, new BaseTask.CallbackNoticeView<Void, Boolean>() {
            @Override
            public void onProgressUpdate(int hash, Void... values) {
            }

            @Override
            public void refreshView(int hash, Boolean result) {
                hideLoading();
                if (result != null && result && probationCallback != null) {
                    probationCallback.onEnterLesson();
                }
            }
        });
    }

    /**
     * 验证课程的可访问性
     * 然后保存选择的体验课id
     * 再进入课程详情页
     */
    private void verifyAccess(boolean checkOnly) {
        // LessonLockTask gets the needVerifyUnlock value passed into openResource; a null or false
        // result only hides the spinner.
        new LessonLockTask(0, new BaseTask.CallbackNoticeView<Void, Boolean>() {

            @Override
            public void onProgressUpdate(int hash, Void... values) {

            }

            @Override
            public void refreshView(int hash, Boolean result) {
                if (result != null && result) {
                    AppSession session = ImageLoader.getInstance().getSession();
                    if (probationCallback != null) {
                        // The callback saves the selected Type3 and Type5 ids before the check
                        // below reads the Type5 id.
                        probationCallback.onSaveExperienceId();
                    }
                    // A selected Type5 id missing from the lesson detail's Type5 map stops the
                    // chain with the lock toast, e.g. selected "X" with no "X" entry.
                    if (session.getSelectedType5Id() != null && session.getLessonDetail().getType5s().get(session.getSelectedType5Id()) == null) {
                        hideLoading();
                        Toast.makeText(AtyShopItemDetail.this, R.string.lockTip1, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // startProbation keeps the spinner up until Type4Task finishes.
                    startProbation();
                } else {
                    hideLoading();
                }
            }
        }, checkOnly);
    }

    /**
     * Puts the goods id under extra "1", which initRequestData and both page URLs read, and starts
     * this screen for a result with request code 1079.
     */
    public static void start(Activity activity, Integer goodsId) {
        Intent intent = new Intent(activity, AtyShopItemDetail.class);
        intent.putExtra("1", goodsId);
        activity.startActivityForResult(intent, 1079);
    }
}
