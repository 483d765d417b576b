/*
 * Checks the new shop list. After login its adapter fills to five rows; row 1 holds the tabs and
 * row 2 holds the goods2 view that opens goods 1002. Switching to the credits tab reloads the
 * adapter to three rows, and row 2's price then reads "500金币".
 */
package com.norritia.norritia_kaoxue.view.shop;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.AppDriver;
import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.view.shop.adapter.AdapterShopItemNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AtyShopListNewTest {

    @Test
    public void listsBannerTabAndGoodsInPairsSwitchesToPointsAndOpensAGoods() throws Exception {
        AppDriver.login("bobby", "bob123");
        AtyShopListNew shop = Robolectric.buildActivity(AtyShopListNew.class).setup().get();
        ListView list = shop.findViewById(R.id.lvGoods);
        AdapterShopItemNew adapter = (AdapterShopItemNew) list.getAdapter();
        AppDriver.until(() -> adapter.getCount() > 0);
        assertEquals(5, adapter.getCount());
        // getView builds a fresh row, so clicking inside it runs the adapter's listener without
        // needing a laid-out list.
        adapter.getView(2, null, list).findViewById(R.id.goods2).performClick();
        assertEquals(1002, AppDriver.started(AtyShopItemDetail.class).getIntExtra("1", -1));

        adapter.getView(1, null, list).findViewById(R.id.tabCredits).performClick();
        AppDriver.until(() -> adapter.getCount() == 3);
        TextView price = adapter.getView(2, null, list).findViewById(R.id.txtMoney);
        assertEquals("500金币", price.getText().toString());
    }
}
