/*
 * Shows the result screen after a shop purchase. start() stores the order in a static field and
 * launches the activity, and initData() reads that field to show the order number, the exchange
 * code and its deadline. It also records the order number as the current order in CacheShop.
 * Tapping the exchange code row copies the code. Every tap handled by onClick closes the screen,
 * and the order button first opens the order details.
 */
package com.norritia.norritia_kaoxue.view.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.entity.cache.CacheShop;
import com.norritia.norritia_kaoxue.entity.server.shop.OrderData;
import com.norritia.norritia_kaoxue.support.utils.ClipboardUtils;
import com.norritia.norritia_kaoxue.support.utils.DateUtils;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;

public class AtyShopPurchaseSuccess extends AbstractAppActivity implements
                                                               android.view.View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private TextView orderNoView;
    private TextView exchangeNoView;
    private TextView timeView;
    private LinearLayout contentLayout;

    @Override
    protected void initData() {
        super.initData();
        setContentView(R.layout.aty_shop_purchase_success);

        orderNoView = (TextView) findViewById(R.id.txtOrderNo);
        exchangeNoView = (TextView) findViewById(R.id.txtExchangeNo);
        timeView = (TextView) findViewById(R.id.txtTime);
        contentLayout = (LinearLayout) findViewById(R.id.content2);

        // orderData must already have been set by start() before this screen is created, since it
        // is read here without a null check.
        String orderNo = orderData.getOrderNo();
        String exchangeCode = orderData.getExchangeCode();
        // The order number is cached before the emptiness check below, so an empty or null number
        // is stored as well.
        CacheShop.getInstance().setCurrentOrderId(orderNo);

        if (!TextUtils.isEmpty(orderNo)) {
            orderNoView.setText(orderNo);
        }
        if (!TextUtils.isEmpty(exchangeCode)) {
            contentLayout.setVisibility(View.VISIBLE);
            exchangeNoView.setText(exchangeCode + "  (点击可复制)");
            // The tag holds only the raw code, without the copy hint added to the displayed text,
            // so onClick copies just the code.
            contentLayout.setTag(exchangeCode);
            contentLayout.setOnClickListener(this);

            if (orderData.getOverTime() != null) {
                timeView.setVisibility(View.VISIBLE);
                timeView.setText(DateUtils.convertToDatetime(orderData.getOverTime()) + " 截止兑换");
            }
        }
        else {
            // INVISIBLE hides these views but keeps the space they take in the layout, unlike
            // GONE.
            contentLayout.setVisibility(View.INVISIBLE);
            timeView.setVisibility(View.INVISIBLE);

        }

        findViewById(R.id.bg).setOnClickListener(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.myOrder).setOnClickListener(this);
        contentLayout.setOnClickListener(this);
    }

    @Override
    protected void initRequestData() {
        super.initRequestData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.content2:
                // The tag is set only when an exchange code exists, so a null tag means there is
                // nothing to copy.
                if (v.getTag() != null) {
                    String exchangeCode = v.getTag().toString();
                    ClipboardUtils.copy(exchangeCode);
                    Toast.makeText(this, R.string.copyExchangeNo, Toast.LENGTH_SHORT)
                         .show();
                }
                break;
            case R.id.myOrder:
                AtyShopOrderDetails.start(this);
                break;
        }
        // This runs after every case, including the background and back button, which have no case
        // of their own, so any handled tap closes the screen.
        finish();
    }

    /**
     * The order is stored before the activity starts because initData reads it during creation,
     * and a later call replaces it for any new screen.
     */
    public static void start(Activity activity, OrderData orderData0) {
        orderData = orderData0;
        activity.startActivity(new Intent(activity, AtyShopPurchaseSuccess.class));
    }

    // Order handed over by start() and read in initData()
    public static OrderData orderData;
}
