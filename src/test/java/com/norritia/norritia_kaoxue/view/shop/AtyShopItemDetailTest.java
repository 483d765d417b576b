/*
 * Tests the goods detail screen and the payment paths that follow it. The order helper opens a
 * goods page, checks the URL it loaded, clicks buy and builds the pay screen from the started
 * intent. The shown helper instead completes the page load and idles the looper so the controls
 * fitting the goods become visible. Tests cover which controls a goods shows, trials, points and
 * balance payments, payments the server has not confirmed, and the purchase records. Ownership of
 * course c401 is checked each time through AppDriver.ownsAfterLogin with the account's
 * credentials.
 */
package com.norritia.norritia_kaoxue.view.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.norritia.norritia_kaoxue.AppDriver;
import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.StandIn;
import com.norritia.norritia_kaoxue.appdata.AppSession;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.view.binding.AtyBindingAccount;
import com.norritia.norritia_kaoxue.view.component.HuaweiPayActivity;
import com.norritia.norritia_kaoxue.view.read.AtyReadOverseasQuestion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AtyShopItemDetailTest {

    /** Opens the goods page, waits for its web page, buys and returns the pay screen of the new order. */
    private AtyShopOrderPay order(int goodsId, String page) throws Exception {
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), AtyShopItemDetail.class).putExtra("1", goodsId);
        AtyShopItemDetail screen = Robolectric.buildActivity(AtyShopItemDetail.class, detail).setup().get();
        WebView web = screen.findViewById(R.id.webView1);
        AppDriver.until(() -> shadowOf(web).getLastLoadedUrl() != null);
        // Each caller passes the full path it expects, so a different page fails here before
        // anything is bought.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith(page));
        screen.findViewById(R.id.flBuy).performClick();
        return Robolectric.buildActivity(AtyShopOrderPay.class, AppDriver.started(AtyShopOrderPay.class)).setup().get();
    }

    /** Opens the goods page and lets its web page finish and fade in, which shows the controls that fit the goods. */
    private AtyShopItemDetail shown(int goodsId) throws Exception {
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), AtyShopItemDetail.class).putExtra("1", goodsId);
        AtyShopItemDetail screen = Robolectric.buildActivity(AtyShopItemDetail.class, detail).setup().get();
        WebView web = screen.findViewById(R.id.webView1);
        AppDriver.until(() -> shadowOf(web).getLastLoadedUrl() != null);
        // Robolectric's web view does not finish loading by itself, so the client's page-finished
        // callback is called by hand.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // Advances the main looper by three seconds so that delayed work after the page finishes,
        // such as the fade-in, has run.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        return screen;
    }

    @Test
    public void overseasReadingTrialOpensItsQuiz() throws Exception {
        AppDriver.login("alice", "alice123");
        AtyShopItemDetail screen = shown(1022);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.flProbation).getVisibility());
        screen.findViewById(R.id.flProbation).performClick();
        AppDriver.started(AtyReadOverseasQuestion.class);
        // The trial of goods 1022 leaves read number 5 in the session's read result.
        assertEquals(5L, ImageLoader.getInstance().getSession().getReadResult().getReadNo().longValue());
    }

    @Test
    public void ownedCourseIsEnteredNotBought() throws Exception {
        AppDriver.login("alice", "alice123");
        AtyShopItemDetail screen = shown(1001);
        // For an owned course, buy is hidden and the screen offers entry to the course instead.
        assertEquals(View.GONE, screen.findViewById(R.id.flBuy).getVisibility());
        assertEquals("进入课程", ((TextView) screen.findViewById(R.id.txtIsHave)).getText().toString());
    }

    @Test
    public void goodsOffSaleOrSoldOutHidesBuying() throws Exception {
        AppDriver.login("bobby", "bob123");
        for (int goodsId : new int[] {1006, 1007}) {
            AtyShopItemDetail screen = shown(goodsId);
            // Goods 1006 and 1007 both hide the buy details and the owned block. isShown is false
            // if flBuy or any of its ancestors is not visible, so that check passes however the
            // button is hidden.
            assertEquals(View.GONE, screen.findViewById(R.id.llBuyDetail).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.flIsHave).getVisibility());
            assertFalse(screen.findViewById(R.id.flBuy).isShown());
        }
    }

    @Test
    public void buyingNeedsABoundPhone() throws Exception {
        AppDriver.login("bobby", "bob123");
        // Clearing the session's phone makes the buy click go to the account binding screen
        // instead of placing an order.
        ImageLoader.getInstance().getSession().getLoginResult().getInfoData().setPhone(null);
        shown(1001).findViewById(R.id.flBuy).performClick();
        AppDriver.started(AtyBindingAccount.class);
    }

    @Test
    public void trialOpensTheProbationLessonAndGrantsNothingElse() throws Exception {
        AppDriver.login("bobby", "bob123");
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        AtyShopItemDetail screen = shown(1001);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.flProbation).getVisibility());
        screen.findViewById(R.id.flProbation).performClick();
        AppDriver.started(com.norritia.norritia_kaoxue.view.lesson.AtyLesson.class);
        AppSession session = ImageLoader.getInstance().getSession();
        // The trial selects only the first type5 lesson. The second lesson is absent from the
        // lesson detail, and the course stays unowned on the server.
        assertEquals("c4010000101", session.getSelectedType5Id());
        assertEquals("体验课", session.getSelectedType4().getType5s().get(0).getName());
        assertFalse(session.getLessonDetail().getType5s().containsKey("c4010000102"));
        assertFalse(AppDriver.ownsAfterLogin("bobby", "bob123", "c401"));
    }

    @Test
    public void pointsBuyTheCourse() throws Exception {
        AppDriver.login("bobby", "bob123");
        // Goods 1004 is paid with points, which leads straight to the success screen and grants
        // c401.
        AtyShopOrderPay pay = order(1004, "/goods/v1.0/details/1004-1-10002");
        pay.findViewById(R.id.btnPay).performClick();
        AppDriver.started(AtyShopPurchaseSuccess.class);
        assertTrue(AppDriver.ownsAfterLogin("bobby", "bob123", "c401"));
    }

    @Test
    public void tooFewPointsLeaveTheOrderUnpaidAndGrantNothing() throws Exception {
        AppDriver.login("mt001", "mt123456");
        AtyShopOrderPay pay = order(1004, "/goods/v1.0/details/1004-1-10003");
        pay.findViewById(R.id.btnPay).performClick();
        // Waits for any toast and then requires the server error text; the pay screen stays open.
        AppDriver.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(pay.getString(R.string.serverErrMsg), ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        // The order number shown on the pay screen is the key into the store's order map, where
        // this order is still unpaid.
        assertFalse(StandIn.server().store.orders.get(pay.<TextView>findViewById(R.id.txtOrderNo).getText().toString()).get("paid").getAsBoolean());
        assertFalse(AppDriver.ownsAfterLogin("mt001", "mt123456", "c401"));
    }

    @Test
    public void unpaidAlipayOrderGrantsNothing() throws Exception {
        AppDriver.login("mt001", "mt123456");
        AtyShopOrderPay pay = order(1001, "/goods/v1.0/details/1001-0-10003");
        pay.findViewById(R.id.btnPay).performClick();
        // After btnPay, the pay choices appear in a fragment tagged "pay".
        AppDriver.until(() -> pay.getSupportFragmentManager().findFragmentByTag("pay") != null);
        pay.getSupportFragmentManager().findFragmentByTag("pay").getView().findViewById(R.id.flzfb).performClick();
        // The flzfb choice ends in the failure toast, and no course is granted.
        AppDriver.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(AppDriver.ownsAfterLogin("mt001", "mt123456", "c401"));
    }

    @Test
    public void wechatPayGrantsOnlyWhatTheServerConfirmsThenRefreshesTheLessons() throws Exception {
        AppDriver.login("mt001", "mt123456");
        AtyShopOrderPay pay = order(1001, "/goods/v1.0/details/1001-0-10003");
        pay.findViewById(R.id.btnPay).performClick();
        AppDriver.until(() -> pay.getSupportFragmentManager().findFragmentByTag("pay") != null);
        pay.getSupportFragmentManager().findFragmentByTag("pay").getView().findViewById(R.id.flwx).performClick();
        // The pay fragment closes once the flwx choice is taken, and the outcome comes back as an
        // intent for WXPayEntryActivity.
        AppDriver.until(() -> pay.getSupportFragmentManager().findFragmentByTag("pay") == null);
        Intent back = AppDriver.started(com.norritia.norritia_kaoxue.wxapi.WXPayEntryActivity.class);
        // The returned intent carries errCode -2. While the server still holds the order unpaid,
        // the entry screen shows payNotConfirmed and grants nothing.
        assertEquals(-2, back.getIntExtra("errCode", 0));
        Robolectric.buildActivity(com.norritia.norritia_kaoxue.wxapi.WXPayEntryActivity.class, back).setup();
        AppDriver.until(() -> pay.getString(R.string.payNotConfirmed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(pay.getString(R.string.payNotConfirmed), ShadowToast.getTextOfLatestToast());

        // Replays the same intent after the server has marked the order paid. This time the entry
        // screen opens the order details, and the session's lesson data shows c401 authorised.
        assertTrue(StandIn.server().store.markPaid(pay.<TextView>findViewById(R.id.txtOrderNo).getText().toString()));
        Robolectric.buildActivity(com.norritia.norritia_kaoxue.wxapi.WXPayEntryActivity.class, back).setup();
        AppDriver.started(AtyShopOrderDetails.class);
        assertTrue(ImageLoader.getInstance().getSession().getCurrentLesson().getType2s().get("c401").getHasAuth());
    }

    @Test
    public void huaweiPayIsCancelledAndTheBalancePaysAndGrants() throws Exception {
        // The brand is set before login and the buy click, so the detail screen leads to
        // AtyShopOrderHuaweiPay instead of AtyShopOrderPay.
        ShadowBuild.setBrand("HUAWEI");
        AppDriver.login("mt001", "mt123456");
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), AtyShopItemDetail.class).putExtra("1", 1001);
        AtyShopItemDetail screen = Robolectric.buildActivity(AtyShopItemDetail.class, detail).setup().get();
        AppDriver.until(() -> shadowOf(screen.<WebView>findViewById(R.id.webView1)).getLastLoadedUrl() != null);
        screen.findViewById(R.id.flBuy).performClick();
        AtyShopOrderHuaweiPay pay = Robolectric.buildActivity(AtyShopOrderHuaweiPay.class, AppDriver.started(AtyShopOrderHuaweiPay.class)).setup().get();
        pay.findViewById(R.id.flHwPay).performClick();
        // Running the started HuaweiPayActivity does not complete a payment, so the course stays
        // unowned.
        Robolectric.buildActivity(HuaweiPayActivity.class, AppDriver.started(HuaweiPayActivity.class)).setup();
        assertFalse(AppDriver.ownsAfterLogin("mt001", "mt123456", "c401"));

        pay.findViewById(R.id.flCashPay).performClick();
        AppDriver.started(AtyShopPurchaseSuccess.class);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // Paying from balance leaves 82.0 in the session's info data, compared within 0.001
        // because the value is a double.
        assertEquals(82.0, ImageLoader.getInstance().getSession().getLoginResult().getInfoData().getMoney(), 0.001);
        assertTrue(ImageLoader.getInstance().getSession().getCurrentLesson().getType2s().get("c401").getHasAuth());
    }

    @Test
    public void recordsListTheOrderAndOpenItsDetails() throws Exception {
        AppDriver.login("mt001", "mt123456");
        order(1001, "/goods/v1.0/details/1001-0-10003");
        AtyShopPurchaseRecords records = Robolectric.buildActivity(AtyShopPurchaseRecords.class).setup().get();
        ListView list = records.findViewById(R.id.lvOrders);
        // Waits for the order list to fill; only the order just made is listed.
        AppDriver.until(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        // The row view is passed as null, and the click is identified by position 0.
        list.performItemClick(null, 0, 0);
        AtyShopOrderDetails details = Robolectric.buildActivity(AtyShopOrderDetails.class, AppDriver.started(AtyShopOrderDetails.class)).setup().get();
        TextView name = details.findViewById(R.id.txtGoodsName);
        AppDriver.until(() -> name.getText().length() > 0);
        assertEquals("单词冒险课程", name.getText().toString());
    }
}
