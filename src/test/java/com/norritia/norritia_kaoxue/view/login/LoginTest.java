/*
 * Tests the login, registration and password-reset screens against the server that StandIn.start
 * launches before each test. Fields are filled through type, and a button click sends the request.
 * Outcomes are checked three ways: the screen started next, the latest toast, and the state left
 * in the session, the local UserDao and the server's store. Every refusal must leave the session's
 * login result null and start no screen. Phone tokens are read back from the server's store, so no
 * test depends on a fixed code.
 */
package com.norritia.norritia_kaoxue.view.login;

import com.norritia.norritia_kaoxue.AppDriver;
import static com.norritia.norritia_kaoxue.AppDriver.until;
import static com.norritia.norritia_kaoxue.AppDriver.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.StandIn;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.dao.UserDao;
import com.norritia.norritia_kaoxue.entity.EntityUser;
import com.norritia.norritia_kaoxue.view.home.AtyHomeNew;
import com.zenreren.server.AuthServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void server() {
        // Runs before every test, so each one talks to the server StandIn provides.
        StandIn.start();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void passwordLoginStoresTheUserAndOpensHome() throws Exception {
        AtyLogin login = Robolectric.setupActivity(AtyLogin.class);
        type(login, R.id.txtLoginName, "alice");
        type(login, R.id.txtPassword, "alice123");
        login.findViewById(R.id.btnLogin).performClick();
        Intent next = nextStarted(login);
        assertEquals(AtyHomeNew.class.getName(), next.getComponent().getClassName());
        assertEquals("alice", ImageLoader.getInstance().getSession().getLoginResult().getInfoData().getLoginName());
        // A successful login saves the account, read back here with id 1, together with the typed
        // password.
        EntityUser stored = new UserDao().get("1");
        assertEquals("alice", stored.getLoginName());
        assertEquals("alice123", stored.getPassword());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        AtyLogin login = Robolectric.setupActivity(AtyLogin.class);
        type(login, R.id.txtLoginName, "alice");
        type(login, R.id.txtPassword, "wrong-pass");
        login.findViewById(R.id.btnLogin).performClick();
        // The refusal text comes from the server, so the test waits for that toast. It then checks
        // that no screen opened and nothing was stored.
        until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(new UserDao().get("1"));
    }

    @Test
    public void tooShortFieldsAreRefusedBeforeAnyRequest() {
        AtyLogin login = Robolectric.setupActivity(AtyLogin.class);
        type(login, R.id.txtLoginName, "al");
        type(login, R.id.txtPassword, "alice123");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals(login.getString(R.string.loginErrTip1), ShadowToast.getTextOfLatestToast());
        type(login, R.id.txtLoginName, "alice");
        type(login, R.id.txtPassword, "");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals(login.getString(R.string.loginErrTip2), ShadowToast.getTextOfLatestToast());
        assertNull(ImageLoader.getInstance().getSession().getLoginResult());
    }

    @Test
    public void everySeedUserPassesTheLoginScreensRules() throws Exception {
        AtyLogin login = Robolectric.setupActivity(AtyLogin.class);
        // Every seed account is typed in turn. ShadowToast is reset before each click, and any
        // toast would mean the screen's rules refused that account, whose login name becomes the
        // failure message.
        for (com.google.gson.JsonObject user : StandIn.server().store.users.values()) {
            ShadowToast.reset();
            type(login, R.id.txtLoginName, user.get("loginName").getAsString());
            type(login, R.id.txtPassword, user.get("password").getAsString());
            login.findViewById(R.id.btnLogin).performClick();
            assertNull(user.get("loginName").getAsString(), ShadowToast.getTextOfLatestToast());
        }
        // At least one of those clicks must have started the next screen.
        nextStarted(login);
    }

    @Test
    public void langeLoginIsRefusedByTheLicenceServer() throws Exception {
        // Port 0 lets the server pick a free port, read back with getPort. The system property
        // points licence checks at it.
        AuthServer licence = new AuthServer(0);
        System.setProperty("zenreren.licence", "http://127.0.0.1:" + licence.getPort() + "/licence");
        try {
            AtyLogin login = Robolectric.setupActivity(AtyLogin.class);
            // The button creates the auth SDK, but the licence server refuses, so no screen starts
            // and no login result is set.
            login.findViewById(R.id.imgLange).performClick();
            assertNotNull(login.getBeans().getAuthSdk());
            assertNull(shadowOf(login).getNextStartedActivity());
            assertNull(ImageLoader.getInstance().getSession().getLoginResult());
        } finally {
            System.clearProperty("zenreren.licence");
            licence.stop();
        }
    }

    @Test
    public void visitorLoginOpensHomeAsAVisitor() throws Exception {
        AtyLogin login = Robolectric.setupActivity(AtyLogin.class);
        login.findViewById(R.id.btnVistor).performClick();
        assertEquals(AtyHomeNew.class.getName(), nextStarted(login).getComponent().getClassName());
        assertTrue(ImageLoader.getInstance().getSession().getLoginResult().getInfoData().isVisitor());
    }

    @Test
    public void passwordFieldsHideWhatIsTyped() {
        // Both login screens use the txtPassword id, and each must mask what is typed.
        for (Activity screen : new Activity[] { Robolectric.setupActivity(AtyLogin.class), Robolectric.setupActivity(AtyMetenLogin.class) }) {
            EditText password = (EditText) screen.findViewById(R.id.txtPassword);
            assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        }
    }

    @Test
    public void memberLoginOpensHomeAndClosesTheLoginScreen() throws Exception {
        AtyLogin login = Robolectric.setupActivity(AtyLogin.class);
        // AtyLogin is set up first, so the member login can be seen closing it once it succeeds.
        AtyMetenLogin meten = Robolectric.setupActivity(AtyMetenLogin.class);
        type(meten, R.id.txtLoginName, "mt001");
        type(meten, R.id.txtPassword, "mt123456");
        meten.findViewById(R.id.btnLogin).performClick();
        assertEquals(AtyHomeNew.class.getName(), nextStarted(meten).getComponent().getClassName());
        assertTrue(ImageLoader.getInstance().getSession().getLoginResult().getInfoData().getUserType().contains("meten"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetWithThePhoneToken() throws Exception {
        AtyForgetAccount forget = Robolectric.setupActivity(AtyForgetAccount.class);
        type(forget, R.id.inputPhone, "13800000002");
        forget.findViewById(R.id.btnGetToken).performClick();
        until(() -> StandIn.server().store.sentPhoneToken("13800000002") != null);

        // Picks a wrong token that surely differs from the one sent: 1111 if the sent token is
        // 0000, otherwise 0000.
        type(forget, R.id.inputToken, "0000".equals(StandIn.server().store.sentPhoneToken("13800000002")) ? "1111" : "0000");
        forget.findViewById(R.id.btnSubmit).performClick();
        until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(forget).getNextStartedActivity());

        // Once the sent token is typed, submit must be enabled and must lead to the reset screen.
        type(forget, R.id.inputToken, StandIn.server().store.sentPhoneToken("13800000002"));
        assertTrue(forget.findViewById(R.id.btnSubmit).isEnabled());
        forget.findViewById(R.id.btnSubmit).performClick();
        Intent reset = nextStarted(forget);
        assertEquals(AtyResetPwd.class.getName(), reset.getComponent().getClassName());

        AtyResetPwd resetPwd = Robolectric.buildActivity(AtyResetPwd.class, reset).setup().get();
        type(resetPwd, R.id.inputPassword, "newpass1");
        type(resetPwd, R.id.inputPassword2, "newpass1");
        // Matching new passwords finish the screen, and the store's password for the account tied
        // to that phone changes.
        resetPwd.findViewById(R.id.btnSubmit).performClick();
        until(resetPwd::isFinishing);
        assertTrue(resetPwd.isFinishing());
        assertEquals("newpass1", StandIn.server().store.user("bobby").get("password").getAsString());
    }

    @Test
    public void registerCreatesTheAccountWithThePhoneToken() throws Exception {
        AtyRegister register = Robolectric.setupActivity(AtyRegister.class);
        type(register, R.id.inputPhone, "13900000009");
        register.findViewById(R.id.btnGetToken).performClick();
        // The token is read from the store only after the sent toast appears. The new account
        // appears in the store once submit is answered.
        until(() -> register.getString(R.string.registerTokenSent).equals(ShadowToast.getTextOfLatestToast()));
        type(register, R.id.inputAccount, "carol");
        type(register, R.id.inputName, "Carol");
        type(register, R.id.inputPassword, "carol123");
        type(register, R.id.inputToken, StandIn.server().store.sentPhoneToken("13900000009"));
        register.findViewById(R.id.btnSubmit).performClick();
        until(() -> StandIn.server().store.user("carol") != null);
        assertNotNull(StandIn.server().store.user("carol"));
    }

    @Test
    public void thirdPartySignInStandInsLogNobodyIn() throws Exception {
        AtyLogin login = Robolectric.setupActivity(AtyLogin.class);
        // Neither third-party button logs anyone in. The first shows a fixed toast at once, the
        // second a toast naming QQ, and no screen or login result follows.
        login.findViewById(R.id.imgWX).performClick();
        assertEquals("请先安装微信应用", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.imgQQ).performClick();
        until(() -> ShadowToast.getTextOfLatestToast().contains("QQ"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("QQ"));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(ImageLoader.getInstance().getSession().getLoginResult());
    }
}
