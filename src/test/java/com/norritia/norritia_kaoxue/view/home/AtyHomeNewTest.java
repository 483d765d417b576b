/*
 * Exercises the home screen after login: the course tiles on the bottom shelf, the banner pages,
 * the redeem-then-return flow, the side menu and the speech setting. home logs in and waits for
 * the session's user info, so the screen's refresh answers inside the test that started it. tap
 * finds a course by client id in the shelf adapter, where each item holds two tiles. It then sends
 * a touch down and up to that tile's centre. owns reads a course's access flag from the same
 * adapter data. Started screens are checked through AppDriver.started and nextStarted.
 */
package com.norritia.norritia_kaoxue.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.norritia.norritia_kaoxue.AppDriver;
import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.entity.cache.CacheShop;
import com.norritia.norritia_kaoxue.entity.server.lesson.Type2Data;
import com.norritia.norritia_kaoxue.entity.server.shop.ShopADData;
import com.norritia.norritia_kaoxue.game.levelTest.AtyLevelTestSimple;
import com.norritia.norritia_kaoxue.game.wordLlk.AtyWordLlkStart;
import com.norritia.norritia_kaoxue.view.home.adapter.AdapterHomeBottom;
import com.norritia.norritia_kaoxue.view.menu.AtyAccountCenterNew;
import com.norritia.norritia_kaoxue.view.menu.AtyGetLesson;
import com.norritia.norritia_kaoxue.view.read.AtyReadFourth;
import com.norritia.norritia_kaoxue.view.read.AtyReadList;
import com.norritia.norritia_kaoxue.view.shop.AtyShopListNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AtyHomeNewTest {

    private static AtyHomeNew home(String name, String password) throws InterruptedException {
        AppDriver.login(name, password);
        AtyHomeNew home = Robolectric.buildActivity(AtyHomeNew.class).setup().get();
        // home's refresh on resume answers within this test, not in the next one's fresh session
        AppDriver.until(() -> com.norritia.norritia_kaoxue.appdata.ImageLoader.getInstance().getSession().getMyInfo() != null);
        return home;
    }

    /** A finger down and up on the shelf tile of the course. */
    private static void tap(AtyHomeNew home, String clientId) {
        HorizontalListView list = home.findViewById(R.id.hlv);
        AdapterHomeBottom adapter = (AdapterHomeBottom) list.getAdapter();
        for (int pos = 0; pos < adapter.getCount(); pos++) {
            // Each adapter item is an array of two courses, one per tile: llBg for column 0 and
            // llBg2 for column 1. A null slot means an empty tile.
            for (int col = 0; col < 2; col++) {
                Type2Data t = adapter.getItem(pos)[col];
                if (t != null && clientId.equals(t.getClientId())) {
                    // getChildAt(pos) treats the adapter position as the child index, which
                    // matches only while the shelf shows every item from the start unscrolled.
                    View item = list.getChildAt(pos), tile = item.findViewById(col == 0 ? R.id.llBg : R.id.llBg2);
                    // Coordinates are in the list's own space: item offset plus tile offset plus
                    // half the tile's size. For example, an item at left 0 holding a tile at left
                    // 10 with width 100 gives x = 60.
                    float x = item.getLeft() + tile.getLeft() + tile.getWidth() / 2f, y = item.getTop() + tile.getTop() + tile.getHeight() / 2f;
                    // A touch sequence goes through the list's own touch handling to reach the
                    // tile. The loop does not stop, so every tile with that id is tapped.
                    list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
                    list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
                }
            }
        }
    }

    private static boolean owns(AtyHomeNew home, String clientId) {
        for (Type2Data t : ((AdapterHomeBottom) ((HorizontalListView) home.findViewById(R.id.hlv)).getAdapter()).getDatas()) {
            if (clientId.equals(t.getClientId())) {
                // Returns the first matching course's access flag. An id not on the shelf gives
                // false.
                return t.getHasAuth();
            }
        }
        return false;
    }

    @Test
    public void courseTileOpensByAccess() throws Exception {
        AtyHomeNew home = home("mt001", "mt123456");
        // Three access outcomes are checked. c701 is refused with levelTip1. c301 opens the
        // reading list. c401 asks for a purchase and opens the shop on goods id 1001.
        tap(home, "c701");
        assertEquals(home.getString(R.string.levelTip1), ShadowToast.getTextOfLatestToast());
        tap(home, "c301");
        AppDriver.started(AtyReadList.class);
        tap(home, "c401");
        assertEquals("请先购买该课程", ShadowToast.getTextOfLatestToast());
        assertEquals("1001", AppDriver.started(AtyShopListNew.class).getStringExtra(CacheShop.GOODS_ID));
    }

    @Test
    public void bannerOpensOwnedCourseGoodsOrLink() throws Exception {
        AtyHomeNew home = home("alice", "alice123");
        ViewPager pager = home.findViewById(R.id.adv_pager);
        String[] opened = new String[3];
        // Each pager child carries its ShopADData as its tag. The ad's course id or type decides
        // which started screen to expect.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            ShopADData ad = (ShopADData) page.getTag();
            page.performClick();
            if ("c201".equals(ad.getType2Id())) {
                opened[0] = AppDriver.started(AtyReadFourth.class).getComponent().getClassName();
            } else if (ad.getType() == ShopADData.ShopADType.goods) {
                opened[1] = AppDriver.started(AtyShopListNew.class).getStringExtra(CacheShop.GOODS_ID);
            } else {
                // Any other ad starts a view intent, recorded as its action plus its data string.
                Intent view = shadowOf(home).getNextStartedActivity();
                opened[2] = view.getAction() + " " + view.getDataString();
            }
        }
        assertEquals(AtyReadFourth.class.getName(), opened[0]);
        assertEquals("1002", opened[1]);
        // opened[2] doubles as the failure message, so a mismatch shows what was opened.
        assertTrue(opened[2], opened[2].startsWith(Intent.ACTION_VIEW) && opened[2].endsWith("/h5/work"));
    }

    @Test
    public void redeemedCourseUnlocksOnReturn() throws Exception {
        AtyHomeNew home = home("mt001", "mt123456");
        // The intent that starts the account centre is kept so its result can later be handed back
        // to home.
        home.findViewById(R.id.txtLastLesson).performClick();
        Intent account = AppDriver.nextStarted(home);
        assertEquals(AtyAccountCenterNew.class.getName(), account.getComponent().getClassName());
        // The redeem screen is built directly rather than being started from the account centre.
        AtyGetLesson redeem = Robolectric.buildActivity(AtyGetLesson.class).setup().get();
        ((android.widget.EditText) redeem.findViewById(R.id.inputCode)).setText("KX-READ-2024");
        redeem.findViewById(R.id.get_btn).performClick();
        AppDriver.until(redeem::isFinishing);
        // the redeemed course comes back from the server as the current lesson data
        AppDriver.until(() -> com.norritia.norritia_kaoxue.appdata.ImageLoader.getInstance().getSession().getCurrentLesson() != null);
        // Before home receives the result, the shelf still shows c201 without access.
        assertFalse(owns(home, "c201"));
        // Delivering the result shows markView while home reloads. markView turning GONE marks the
        // end of the reload, after which c201 has access.
        shadowOf(home).receiveResult(account, 0, null);
        assertEquals(View.VISIBLE, home.findViewById(R.id.markView).getVisibility());
        AppDriver.until(() -> home.findViewById(R.id.markView).getVisibility() == View.GONE);
        assertTrue(owns(home, "c201"));
        assertEquals(View.GONE, home.findViewById(R.id.markView).getVisibility());
    }

    @Test
    public void sideMenuOpensTheWordLinkAndTheLevelTest() throws Exception {
        AtyHomeNew home = home("alice", "alice123");
        home.findViewById(R.id.menuWordLlk).performClick();
        AppDriver.started(AtyWordLlkStart.class);
        home.findViewById(R.id.menuLevelTest).performClick();
        assertEquals(AtyLevelTestSimple.TYPE_START, AppDriver.started(AtyLevelTestSimple.class).getIntExtra("type", -1));
    }

    @Test
    public void speechToggleIsSaved() throws Exception {
        AtyHomeNew home = home("bobby", "bob123");
        // The click must reach the server's stored settings, so the test polls that account's
        // stored speechEnabled until it turns false.
        home.findViewById(R.id.cbSpeech).performClick();
        AppDriver.until(() -> !com.norritia.norritia_kaoxue.StandIn.server().store.user("bobby")
                .getAsJsonObject("settings").get("speechEnabled").getAsBoolean());
        // A fresh login proves the flag comes back in the login result from the server, not only
        // from the screen.
        AppDriver.login("bobby", "bob123");
        assertFalse(com.norritia.norritia_kaoxue.appdata.ImageLoader.getInstance().getSession()
                .getLoginResult().getSettingsData().getSpeechEnabled());
    }
}
