package com.norritia.norritia_kaoxue.view.home;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.norritia.norritia_kaoxue.AppDriver;
import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.entity.cache.CacheShop;
import com.norritia.norritia_kaoxue.entity.server.lesson.Type2Data;
import com.norritia.norritia_kaoxue.view.home.adapter.AdapterHomeBottom;
import com.norritia.norritia_kaoxue.view.shop.AtyShopListNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AtyHomeNewTest {

    @Test
    public void unownedCourseOpensItsGoodsInTheShop() throws Exception {
        AppDriver.login("mt001", "mt123456");
        AtyHomeNew home = Robolectric.buildActivity(AtyHomeNew.class).setup().get();
        HorizontalListView list = home.findViewById(R.id.hlv);
        AdapterHomeBottom adapter = (AdapterHomeBottom) list.getAdapter();
        for (int pos = 0; pos < adapter.getCount(); pos++) {
            Type2Data[] pair = adapter.getItem(pos);
            for (int col = 0; col < 2; col++) {
                if (pair[col] != null && "c401".equals(pair[col].getClientId())) {
                    View item = adapter.getView(pos, null, list);
                    adapter.getViewHolderByPos(pos).column = col;
                    list.performItemClick(item, pos, pos);
                }
            }
        }
        assertEquals("1001", AppDriver.started(AtyShopListNew.class).getStringExtra(CacheShop.GOODS_ID));
    }
}
