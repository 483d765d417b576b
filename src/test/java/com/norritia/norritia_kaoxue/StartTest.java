/*
 * Drives the app's launch path under Robolectric. It builds the launcher activity from the
 * package's launch intent, follows it to the AtyMainAD splash, and then reads which activity the
 * splash starts next. Tests store a user through UserDao before launching, so each asserted
 * destination shows how the stored login state routes the start. AppDriver.nextStarted returns the
 * intent an activity started, and each step builds the next activity from that intent.
 */
package com.norritia.norritia_kaoxue;

import static com.norritia.norritia_kaoxue.AppDriver.nextStarted;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.norritia.norritia_kaoxue.dao.UserDao;
import com.norritia.norritia_kaoxue.entity.EntityUser;
import com.norritia.norritia_kaoxue.view.home.AtyHomeNew;
import com.norritia.norritia_kaoxue.view.login.AtyGuide;
import com.norritia.norritia_kaoxue.view.login.AtyLogin;
import com.norritia.norritia_kaoxue.view.shop.AtyShopItemDetail;
import com.norritia.norritia_kaoxue.view.shop.AtyShopListNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void server() {
        // Runs before every test, so each launch starts from what StandIn.start sets up.
        StandIn.start();
    }

    /** The launcher's way on: the splash it opens, then where the splash's countdown leads. */
    private String startAndFollowSplash() throws Exception {
        // Every call builds a fresh MainActivity, so calling this twice in one test acts as a
        // second launch.
        return nextStarted(splash()).getComponent().getClassName();
    }

    private AtyMainAD splash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = (MainActivity) Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        Intent splash = nextStarted(main);
        // Fails early if the launcher stops going through the splash, because the next line builds
        // AtyMainAD from this intent.
        assertEquals(AtyMainAD.class.getName(), splash.getComponent().getClassName());
        return Robolectric.buildActivity(AtyMainAD.class, splash).setup().get();
    }

    @Test
    public void firstStartShowsTheGuideThenTheLoginScreen() throws Exception {
        assertEquals(AtyGuide.class.getName(), startAndFollowSplash());
        // The second launch lands on login, not the guide, so something recorded during the first
        // launch changes where the next one goes.
        assertEquals(AtyLogin.class.getName(), startAndFollowSplash());
    }

    @Test
    public void aStoredUserIsLoggedInAndTakenHome() throws Exception {
        // A user stored under key "1" before launch makes the splash go home instead of to the
        // guide.
        new UserDao().update("1", new EntityUser("alice", "alice123"));
        assertEquals(AtyHomeNew.class.getName(), startAndFollowSplash());
    }

    @Test
    public void aTappedGoodsAdOpensThatGoodsPageFromHome() throws Exception {
        new UserDao().update("1", new EntityUser("alice", "alice123"));
        AtyMainAD ad = splash();
        // Clicking the ad view leads to home. Home then starts the shop list, whose detail intent
        // must carry 1001 under extra "1".
        ad.findViewById(R.id.AD).performClick();
        Robolectric.buildActivity(AtyHomeNew.class, nextStarted(ad)).setup();
        Intent shop = AppDriver.started(AtyShopListNew.class);
        Robolectric.buildActivity(AtyShopListNew.class, shop).setup();
        assertEquals(1001, AppDriver.started(AtyShopItemDetail.class).getIntExtra("1", -1));
    }

    @Test
    public void aLoggedOutUserGoesToTheLoginNotHome() throws Exception {
        EntityUser user = new EntityUser("alice", "alice123");
        user.setLogout(true);
        new UserDao().update("1", user);
        // The first launch goes through the guide, as in the first test, so only the second shows
        // where a logged-out user ends up.
        startAndFollowSplash();
        assertEquals(AtyLogin.class.getName(), startAndFollowSplash());
    }
}
