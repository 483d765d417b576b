/*
 * Exercises the confirm-order step of the shop: reaching it from a goods page, picking or creating
 * a delivery address and stepping the quantity. It also covers sending a course as a gift to a
 * searched user and paging that user search. The confirm helper opens AtyShopItemDetail for a
 * goods id and waits for its web page. It then clicks the given button and builds the confirm
 * screen from the intent that click started, waiting until the goods name is filled. Child screens
 * are built from the intents AppDriver.started returns, and their results are fed back with
 * receiveResult on the confirm screen. Orders the screen creates are read back from the StandIn
 * server's store through lastOrder.
 */
package com.norritia.norritia_kaoxue.view.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.norritia.norritia_kaoxue.view.group.ClassesTest.rows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.MyPullToRefreshListView;
import com.norritia.norritia_kaoxue.AppDriver;
import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.StandIn;
import com.norritia.norritia_kaoxue.view.msg.AtySystemNotice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AtyShopConfirmOrderTest {

    /** The confirm-order screen the goods page opens by the given button. */
    private AtyShopConfirmOrder confirm(int goodsId, int button) throws Exception {
        // Extra "1" carries the goods id to the detail screen.
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), AtyShopItemDetail.class).putExtra("1", goodsId);
        AtyShopItemDetail screen = Robolectric.buildActivity(AtyShopItemDetail.class, detail).setup().get();
        WebView web = screen.findViewById(R.id.webView1);
        // Waits until the detail screen has asked its web view to load a page, so its start-up
        // work has run before a button is clicked.
        AppDriver.until(() -> shadowOf(web).getLastLoadedUrl() != null);
        screen.findViewById(button).performClick();
        AtyShopConfirmOrder c = Robolectric.buildActivity(AtyShopConfirmOrder.class, AppDriver.started(AtyShopConfirmOrder.class)).setup().get();
        // An empty name means the order data has not arrived yet, and returning earlier would let
        // tests read blank fields.
        AppDriver.until(() -> ((TextView) c.findViewById(R.id.txtName)).getText().length() > 0);
        return c;
    }

    /** A finger on the given view of the list's first row; returns the row. */
    private static View tap(ListView list, int viewId) {
        // Runs pending layout and posted work so the list has rows with real positions before any
        // coordinates are taken.
        ShadowLooper.idleMainLooper();
        // Finds the first data row among the laid-out children as the header count minus the first
        // visible position. For example, one header with first visible 0 gives child 1.
        View row = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()), v = row.findViewById(viewId);
        // Takes the centre of the target view in list coordinates by adding the row's offset to
        // the view's offset inside the row. A real down/up pair is used instead of performClick so
        // the list's own touch handling runs.
        float x = row.getLeft() + v.getLeft() + v.getWidth() / 2f, y = row.getTop() + v.getTop() + v.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        return row;
    }

    /** A finger pulling the list up past its bottom; waits for the pull to end. */
    private static void pullUp(MyPullToRefreshListView list) throws Exception {
        ShadowLooper.idleMainLooper();
        // All three events share one down time so they form a single gesture, and the move goes
        // from y 400 to 0, an upward pull of 400 pixels.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 0, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 0, 0));
        // The pull has ended once the footer hides again, and waiting for that keeps the next step
        // from racing the load.
        AppDriver.until(() -> !list.isFooterShown());
        assertFalse(list.isFooterShown());
    }

    /**
     * Walks all stored orders and keeps the last one seen, which is the newest only if the store's
     * map keeps insertion order.
     */
    private static JsonObject lastOrder() {
        JsonObject last = null;
        for (JsonObject o : StandIn.server().store.orders.values()) {
            last = o;
        }
        return last;
    }

    @Test
    public void orderNeedingAnAddressTakesANewAddressFromThePicker() throws Exception {
        AppDriver.login("bobby", "bob123");
        AtyShopConfirmOrder order = confirm(1005, R.id.flBuy);
        // Without an address, the buy click leads to the address list rather than to payment.
        order.findViewById(R.id.flBuy).performClick();
        AtyShopAddressList list = Robolectric.buildActivity(AtyShopAddressList.class, AppDriver.started(AtyShopAddressList.class)).setup().get();
        list.findViewById(R.id.flNew).performClick();
        AtyShopAddressEdit edit = Robolectric.buildActivity(AtyShopAddressEdit.class, AppDriver.started(AtyShopAddressEdit.class)).setup().get();
        ((EditText) edit.findViewById(R.id.etAddress)).setText("中关村大街1号");
        ((EditText) edit.findViewById(R.id.etPostCode)).setText("100080");
        ((EditText) edit.findViewById(R.id.etName)).setText("小博");
        ((EditText) edit.findViewById(R.id.etPhone)).setText("13800000002");
        edit.findViewById(R.id.btnSaveAddress).performClick();
        // Saving before a city is chosen is refused with saveFailTip, even though the other four
        // fields are filled.
        assertEquals(edit.getString(R.string.saveFailTip), ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.etCity).performClick();
        AppDriver.until(() -> edit.getSupportFragmentManager().findFragmentByTag("cities") != null);
        // Submitting the wheel picker untouched takes its first entries, which the next assertion
        // expects to see as the area.
        edit.getSupportFragmentManager().findFragmentByTag("cities").getView().findViewById(R.id.btnWheelSubmit).performClick();
        assertEquals("东城区", ((TextView) edit.findViewById(R.id.etArea)).getText().toString());
        edit.findViewById(R.id.btnSaveAddress).performClick();
        AppDriver.until(edit::isFinishing);

        // Returns to the confirm screen as if the address list had finished with result 0 and no
        // data. The screen must still show the new address, as the next assertion checks.
        shadowOf(order).receiveResult(new Intent(order, AtyShopAddressList.class), 0, null);
        assertTrue(((TextView) order.findViewById(R.id.txtAddress)).getText().toString().startsWith("小博  13800000002\n北京市 东城区"));
        order.findViewById(R.id.flBuy).performClick();
        AppDriver.started(AtyShopOrderPay.class);
        // The stored order holds the address as five strings: region, street, post code, name and
        // phone.
        assertEquals("[\"北京市 东城区\",\"中关村大街1号\",\"100080\",\"小博\",\"13800000002\"]", lastOrder().get("addresses").toString());
    }

    @Test
    public void quantityStopsAtTheStock() throws Exception {
        AppDriver.login("bobby", "bob123");
        AtyShopConfirmOrder order = confirm(1005, R.id.flBuy);
        // The price test shows the quantity starts at 1 and reaches 3 after two adds. This third
        // add is therefore refused, the count stays at 3 and the shopOrderTip11 toast shows the
        // limit.
        for (int i = 0; i < 3; i++) {
            order.findViewById(R.id.imgAdd).performClick();
        }
        assertEquals("3", ((TextView) order.findViewById(R.id.txtNum)).getText().toString());
        assertEquals(order.getString(R.string.shopOrderTip11), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addressWithAnyFieldLeftEmptyIsNotSaved() throws Exception {
        AppDriver.login("bobby", "bob123");
        AtyShopAddressEdit edit = Robolectric.buildActivity(AtyShopAddressEdit.class).setup().get();
        edit.findViewById(R.id.etCity).performClick();
        AppDriver.until(() -> edit.getSupportFragmentManager().findFragmentByTag("cities") != null);
        edit.getSupportFragmentManager().findFragmentByTag("cities").getView().findViewById(R.id.btnWheelSubmit).performClick();
        // Each pass leaves exactly one field empty and fills the others with "1". The city is
        // already chosen, so only the empty field can cause the refusal.
        int[] fields = {R.id.etAddress, R.id.etPostCode, R.id.etName, R.id.etPhone};
        for (int empty : fields) {
            for (int f : fields) {
                ((EditText) edit.findViewById(f)).setText(f == empty ? "" : "1");
            }
            // Clears earlier toasts so that each assertion sees the toast from this pass and not a
            // leftover one.
            ShadowToast.reset();
            edit.findViewById(R.id.btnSaveAddress).performClick();
            assertEquals(edit.getString(R.string.saveFailTip), ShadowToast.getTextOfLatestToast());
        }
        assertFalse(edit.isFinishing());
    }

    @Test
    public void giftGoesToTheFoundUserWhoGetsTheCourseOnlyOnReceivingIt() throws Exception {
        AppDriver.login("mt001", "mt123456");
        AtyShopConfirmOrder order = confirm(1001, R.id.flGive);
        // After the give button, the buy click first asks for a recipient by opening the user
        // list.
        order.findViewById(R.id.flBuy).performClick();
        AtyShopGiveUserList users = Robolectric.buildActivity(AtyShopGiveUserList.class, AppDriver.started(AtyShopGiveUserList.class)).setup().get();
        EditText search = users.findViewById(R.id.txtSearch);
        search.setText("小博");
        // the screen drops a search while its first list is still loading: press Enter until one goes through
        AppDriver.until(() -> rows(users) == 1
                || !search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
        // The search loop above has left exactly one matching row in this list.
        ListView list = users.findViewById(R.id.pullRefreshList);
        // Tapping the name in the first row picks that user. A nonzero width on the row's head
        // image shows the row was really laid out.
        assertTrue(tap(list, R.id.txtName).findViewById(R.id.imgHead).getWidth() > 0);
        AppDriver.until(users::isFinishing);
        // Feeds back result 0 with no data, as for the address. The confirm screen must show the
        // chosen user's name anyway.
        shadowOf(order).receiveResult(new Intent(order, AtyShopGiveUserList.class), 0, null);
        assertEquals("小博", ((TextView) order.findViewById(R.id.txtGiveUserName)).getText().toString());
        order.findViewById(R.id.flBuy).performClick();
        AppDriver.started(AtyShopOrderPay.class);
        JsonObject gift = lastOrder();
        assertEquals("bobby", gift.get("giftTo").getAsString());
        // Marking the order paid on the server is the only payment step here. The recipient still
        // has no course until the gift is received.
        StandIn.server().store.markPaid(gift.get("orderNo").getAsString());

        assertFalse(AppDriver.ownsAfterLogin("bobby", "bob123", "c401"));
        AtySystemNotice notices = Robolectric.buildActivity(AtySystemNotice.class).setup().get();
        // Waits for four notice rows. The tap then hits the action button of the first data row,
        // and the resulting toast and ownership check show that it receives the gift.
        AppDriver.until(() -> rows(notices) == 4);
        tap(notices.findViewById(R.id.pullRefreshList), R.id.btnRowAction);
        AppDriver.until(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppDriver.ownsAfterLogin("bobby", "bob123", "c401"));
    }

    @Test
    public void priceAfterPickingAnAddressIsForTheChosenQuantity() throws Exception {
        AppDriver.login("bobby", "bob123");
        AtyShopConfirmOrder order = confirm(1005, R.id.flBuy);
        order.findViewById(R.id.imgAdd).performClick();
        order.findViewById(R.id.imgAdd).performClick();
        // The quantity is already 3 before the address is picked, so the checks below show the
        // picker round trip keeps it and prices it.
        order.findViewById(R.id.rlAddress).performClick();
        AtyShopAddressList list = Robolectric.buildActivity(AtyShopAddressList.class, AppDriver.started(AtyShopAddressList.class)).setup().get();
        list.findViewById(R.id.flNew).performClick();
        AtyShopAddressEdit edit = Robolectric.buildActivity(AtyShopAddressEdit.class, AppDriver.started(AtyShopAddressEdit.class)).setup().get();
        edit.findViewById(R.id.etCity).performClick();
        AppDriver.until(() -> edit.getSupportFragmentManager().findFragmentByTag("cities") != null);
        edit.getSupportFragmentManager().findFragmentByTag("cities").getView().findViewById(R.id.btnWheelSubmit).performClick();
        ((EditText) edit.findViewById(R.id.etAddress)).setText("中关村大街1号");
        ((EditText) edit.findViewById(R.id.etPostCode)).setText("100080");
        ((EditText) edit.findViewById(R.id.etName)).setText("小博");
        ((EditText) edit.findViewById(R.id.etPhone)).setText("13800000002");
        edit.findViewById(R.id.btnSaveAddress).performClick();
        AppDriver.until(edit::isFinishing);

        shadowOf(order).receiveResult(new Intent(order, AtyShopAddressList.class), 0, null);
        assertTrue(((TextView) order.findViewById(R.id.txtAddress)).getText().toString().startsWith("小博  13800000002"));
        assertEquals("3", ((TextView) order.findViewById(R.id.txtNum)).getText().toString());
        // goods 1005 costs 15.0 each
        assertEquals(String.valueOf(3 * 15.0), ((TextView) order.findViewById(R.id.orderCost)).getText().toString());
    }

    @Test
    public void pullingUpASearchEndsThePullAndKeepsItsRows() throws Exception {
        AppDriver.login("bobby", "bob123");
        AtyShopGiveUserList users = Robolectric.buildActivity(AtyShopGiveUserList.class).setup().get();
        // One row is listed before any search is made.
        AppDriver.until(() -> rows(users) == 1);
        EditText search = users.findViewById(R.id.txtSearch);
        search.setText("没有这个人");
        // Enter submits the search, and a name matching no user leaves zero rows.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        AppDriver.until(() -> rows(users) == 0);
        // Pulling up on an empty result must still end the pull and leave the list empty.
        pullUp(users.findViewById(R.id.pullRefreshList));
        assertEquals(0, rows(users));
        search.setText("小艾");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        AppDriver.until(() -> rows(users) == 1);
        // The same holds for a one-row result: the pull ends and no extra row is appended.
        pullUp(users.findViewById(R.id.pullRefreshList));
        assertEquals(1, rows(users));
    }
}
