/*
 * Runs a Huawei Pay purchase for the order kept in the shared cache, then asks the app's server to
 * confirm it. onCreateView shows the order, takes the HuaweiApiClient from the host activity and
 * calls pay(). pay() builds a signed PayReq from the order and the cached login pay data, and a
 * success status opens the payment screen with request code 4001. The host passes that screen's
 * result to OnFragmentResult, which checks the returned signature and then calls requestPayData.
 * The server's reply decides whether the purchased item is applied, a retry dialog is shown, or
 * the success screen opens and the activity finishes.
 */
package com.norritia.norritia_kaoxue.view.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.HuaweiPay;
import com.huawei.hms.support.api.pay.PayResult;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.norritia.norritia_kaoxue.GlobalApp;
import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.ICacheCallback;
import com.norritia.norritia_kaoxue.entity.cache.CacheShop;
import com.norritia.norritia_kaoxue.config.AppConfig;
import com.norritia.norritia_kaoxue.entity.server.shop.CashPayData;
import com.norritia.norritia_kaoxue.entity.server.shop.OrderData;
import com.norritia.norritia_kaoxue.support.utils.Utils;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;
import com.norritia.norritia_kaoxue.view.component.dialog.DialogAlertFragment;
import com.norritia.norritia_kaoxue.view.shop.AtyShopPurchaseSuccess;
import com.norritia.norritia_kaoxue.view.shop.GoodsFunc;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The lint check is suppressed because the only constructor takes the hosting activity. That
 * activity is used for toasts, loading indicators, dialogs and finishing.
 */
@SuppressLint("ValidFragment")
public class PayFragment extends Fragment implements View.OnClickListener, OnFragmentResultListener {
    public static final String TAG = "PayFragment";
    private View view;
    private OrderData orderData;

    private HuaweiApiClient client;
    /**
     * Request code given to startResolutionForResult; OnFragmentResult ignores results that carry
     * any other code.
     */
    private final int REQ_CODE_PAY = 4001;
    private static final String appId           = "YOUR_APP_ID";              // 在AppGallery connect网站上的应用程序的ID

    private static final String cpId            = "YOUR_CP_ID";     // 在AppGallery connect网站上的商户ID



    private static final String PRODUCT_NAME   = "元宝";
    private static final double PRODUCT_PRICE  = 0.01;                              // 金额

    private static final String PRODUCT_DESC   = "游戏中货币的最小计量单位";

    /**
     * Reused between pay attempts: getPaySignInfo clears and refills it, and createPayReq reads
     * its fields and signs the whole map.
     */
    private Map<String, Object> params;

    /**
     * Codes from the first CashPayData in the server reply. 0 applies the purchase, 1 means it is
     * still being verified, and any other code goes to the failure dialog.
     */
    public final static Integer SUCCESS_STATUS = 0;
    public final static Integer UNCHECKED_STATUS = 1;
    public final static Integer FAIL_STATUS = 2;
    /**
     * Holds the dialog now on screen so that callback2 can dismiss it; callback2 then sets it back
     * to null.
     */
    private DialogAlertFragment successDialog;

    private AbstractAppActivity aty;
    public PayFragment(AbstractAppActivity aty) {
        this.aty = aty;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_pay, container, false);
        view.findViewById(R.id.hwpay_buy).setOnClickListener(this);
        // The order is read from the cache every time the view is created, so it must be stored
        // there before this fragment is shown; every later step reads orderData.
        orderData = ImageLoader.getInstance().getCache().getOrder();
        ((TextView) view.findViewById(R.id.ware_name)).setText("商品名称: "+orderData.getGoodsName());
        ((TextView) view.findViewById(R.id.ware_price)).setText("商品价格: "+orderData.getCost());
        ((EditText) view.findViewById(R.id.ware_num_edit)).setText(orderData .getAmount()+"");

        // 从宿主Activity获取用于华为支付的client
        if (getActivity() instanceof ISetHuaweiClient) {
            // pay() and the verified-payment path both use this client.
            client = ((ISetHuaweiClient) getActivity()).getHuaweiClient();
        }
        // Payment starts as soon as the view exists. The buy button calls pay() again for another
        // attempt.
        pay();
        return view;
    }

    @Override
    public void OnFragmentResult(int requestCode, int resultCode, Intent data) {
        // A null PayResultInfo leaves the method with no message and no toast.
        if (requestCode == REQ_CODE_PAY) {
            if (resultCode == Activity.RESULT_OK) {
                PayResultInfo result = HuaweiPay.HuaweiPayApi.getPayResultInfoFromIntent(data);
                if (result != null) {
                    // Only fields that take part in the signature check go into this map. Optional
                    // fields are added only when non-empty, so empty ones stay out of the string
                    // being checked.
                    Map<String, Object> orderInfo = new HashMap<String,Object>();
                    if (result.getReturnCode() == 0) {
                        orderInfo.put("returnCode", result.getReturnCode());
                        orderInfo.put("userName", result.getUserName());
                        orderInfo.put("requestId", result.getRequestId());
                        orderInfo.put("amount", result.getAmount());
                        orderInfo.put("time", result.getTime());

                        // orderID 是订单的可选项
                        String orderID = result.getOrderID();
                        if (!TextUtils.isEmpty(orderID)) {
                            orderInfo.put("orderID", orderID);
                        }

                        // errMsg 是错误信息的可选项
                        String errMsg = result.getErrMsg();
                        if (!TextUtils.isEmpty(errMsg)) {
                            orderInfo.put("errMsg", errMsg);
                        }

                        // 对订单的返回值签名信息验证
                        String noSigna = Utils.getNoSign(orderInfo);
                        // getNoSign builds a string from the map, and doCheck tests it against the
                        // returned sign. Only when the check passes does server confirmation start
                        // and the client disconnect; otherwise the user just sees a toast.
                        boolean check = Utils.doCheck(noSigna, result.getSign());
                        if (check) {
                            Log.i(TAG, "支付/订阅成功");
                            requestPayData();
                            client.disconnect();
                            Toast.makeText(aty, "支付/订阅成功 ", Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            Toast.makeText(aty, "支付/订阅成功，但是签名验证失败 ", Toast.LENGTH_SHORT)
                                    .show();
                            Log.i(TAG, "支付/订阅成功，但是签名验证失败");
                        }


                        // The logging below runs whether or not the signature check passed.
                        Log.i(TAG, "商户名称: " + result.getUserName());
                        if (!TextUtils.isEmpty(orderID)) {
                            Log.i(TAG, "订单编号: " + orderID);
                        }
                        Log.i(TAG, "支付金额: " + result.getAmount());
                        SimpleDateFormat payDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
                        String tmp = result.getTime();
                        if(tmp!=null) {
                            try{
                                // time is read as epoch milliseconds. A non-numeric value such as
                                // "abc" is caught and logged as it stands.
                                Date date = new Date(Long.valueOf(tmp));
                                Log.i(TAG, "交易时间: " + payDateFormat.format(date));
                            } catch (NumberFormatException e) {
                                Log.i(TAG, "交易时间解析出错 time: " + tmp);
                            }
                        }
                        Log.i(TAG, "商户订单号: " + result.getRequestId());

                    } else if (30000 == result.getReturnCode()) {
                        // Return code 30000 is logged as a cancel by the user; every other
                        // non-zero code logs its error message.
                        Log.i(TAG, "支付失败：用户取消" + result.getErrMsg());
                    } else {
                        Log.i(TAG, "支付失败：" + result.getErrMsg());
                    }
                }
            } else {
                // Any result code other than RESULT_OK ends here, with no toast shown.
                Log.i(TAG,
                        "resultCode为0, 用户未登录 CP可以处理用户不登录事件");
            }
        }

    }

    /**
     * Asks the server, through CacheShop.reqOrderBuyHw with the order number, whether this order's
     * payment is recorded. A loading indicator covers the request and onComplete hides it. It runs
     * after a verified payment and again each time the user confirms a retry dialog.
     */
    private void requestPayData() {
        aty.showLoading();
        List<String> orderIds = new ArrayList<>();
        orderIds.add(orderData.getOrderNo());
        aty.getCacheData(CacheShop.class).reqOrderBuyHw(new ICacheCallback() {
            @Override
            public void onComplete(Object obj) {
                hideLoadingResult((List<CashPayData>) obj);
            }
            @Override
            public void onSuccess(Object obj) {
                handlePayData((List<CashPayData>) obj);
            }
            @Override
            public void onError(Object obj) {
                // A failed request shows the same retry dialog as an unknown server code.
                showServerError((List<CashPayData>) obj);
            }

            private void showServerError(List<CashPayData> obj) {
                successDialog = new DialogAlertFragment(callback2, "服务器连接失败，请重试", "", 0);
                successDialog.showDialog(aty.getSupportFragmentManager());
            }

            private void handlePayData(List<CashPayData> obj) {
                // Only the first entry of the reply is read. A null or empty list falls through to
                // the failure dialog.
                if(obj != null && obj.size()>0 && obj.get(0).getCode()==SUCCESS_STATUS) {
                    //购买成功
                    requestLessonData(obj.get(0).getFunc());
                    // researchAty runs right after requestLessonData, which may already have
                    // opened the success screen and finished aty.
                    researchAty();

                } else if (obj != null && obj.size()>0 && obj.get(0).getCode()==UNCHECKED_STATUS) {
                    // Confirming this dialog calls requestPayData again, so the user checks the
                    // server by hand until the order is confirmed.
                    successDialog = new DialogAlertFragment(callback2, "支付验证中，请稍候", "", 0);
                    successDialog.showDialog(aty.getSupportFragmentManager());
                } else {
                    successDialog = new DialogAlertFragment(callback2, "服务器连接失败，请重试", "", 0);
                    successDialog.showDialog(aty.getSupportFragmentManager());
                }
            }

            private void hideLoadingResult(List<CashPayData> obj) {
                aty.hideLoading();
            }
        }, orderData.getOrderNo());
    }

    /**
     * Shared by all three dialogs. Confirming asks the server again, and back only dismisses; both
     * clear successDialog so that a later dialog can replace it.
     */
    private DialogAlertFragment.CallBackDialogConfirm callback2 = new DialogAlertFragment.CallBackDialogConfirm() {

        @Override
        public void onSubmit(int dialogType) {
            requestPayData();
            successDialog.dismiss();
            successDialog = null;
        }

        @Override
        public void onKeyBack() {
            successDialog.dismiss();
            successDialog = null;
        }
    };

    /**
     * Applies the purchased item by funcId before the success screen opens. For 100 to 107, the
     * cached key count grows by the order amount (keyNum 2 and amount 3 give 5), then control
     * falls through to the end. For 1 to 99, GoodsFunc runs and the success screen opens in its
     * onFinish. For 801 to 803, the cached user is first set to VIP, then the same GoodsFunc path
     * runs. Any other value, such as 0 or 500, goes straight to the success screen.
     */
    private void requestLessonData(final int funcId) {
        if(funcId>=100 && funcId<=107) {
            int keyNum = ImageLoader.getInstance().getCache().getLoginResult().getInfoData().getKeyNum()+ orderData.getAmount();
            ImageLoader.getInstance().getCache().getLoginResult().getInfoData().setKeyNum(keyNum);
        } else if(funcId>0 && funcId<100) {
            new GoodsFunc(funcId, new GoodsFunc.OnFinishCallback() {
                @Override
                public void onFinish() {
                    CacheShop.getInstance().setCurrentOrderId(orderData.getOrderNo());
                    AtyShopPurchaseSuccess.start(aty, orderData);
                    aty.finish();
                }
            });
            // Returning here keeps the success screen from opening twice, because onFinish opens
            // it.
            return;
        } else if(funcId ==801 || funcId ==802 || funcId == 803) {
            ImageLoader.getInstance().getCache().getLoginResult().getInfoData().setVip(AppConfig.VipLevel.vip);
            new GoodsFunc(funcId, new GoodsFunc.OnFinishCallback() {
                @Override
                public void onFinish() {
                    CacheShop.getInstance().setCurrentOrderId(orderData.getOrderNo());
                    AtyShopPurchaseSuccess.start(aty, orderData);
                    aty.finish();
                }
            });
            return;
        }

        // Reached for key purchases and for funcIds that match no range: the order is recorded in
        // CacheShop, the success screen gets orderData, and the host activity finishes.
        CacheShop.getInstance().setCurrentOrderId(orderData.getOrderNo());
        AtyShopPurchaseSuccess.start(aty, orderData);
        aty.finish();
    }

    /**
     * When the client is not connected, this call only starts a connection and sends no payment;
     * pay() must be called again, for example from the buy button.
     */
    private void pay() {
        if (!client.isConnected()) {
            Log.i(TAG, "支付失败，原因：HuaweiApiClient未连接");
            client.connect(aty);
            return;
        }

        PayReq payReq = createPayReq();
        // The pay call's status comes back to PayResultHandler, which opens the payment screen.
        // The final outcome returns through OnFragmentResult with REQ_CODE_PAY.
        HuaweiPay.HuaweiPayApi.pay(client, payReq)
                .setResultCallback(new PayResultHandler(REQ_CODE_PAY));

    }
    /**
     * Every field is read from params right after getPaySignInfo refills it, so that call must
     * come first.
     */
    private PayReq createPayReq(){
        getPaySignInfo();
        PayReq payReq = new PayReq();
        // 商品的名称
        payReq.productName = (String)params.get("productName");
        // 商品的描述
        payReq.productDesc = (String)params.get("productDesc");
        // 商户ID
        payReq.merchantId = (String)params.get("merchantId");
        // 应用ID
        payReq.applicationID = (String)params.get("applicationID");
        // 支付金额
        payReq.amount = String.valueOf(params.get("amount"));
        // 订单号

        payReq.requestId = (String)params.get("requestId");
        payReq.country = (String)params.get("country");
        payReq.currency = (String)params.get("currency");
        // sdkChannel was stored as the Integer 1, so this cast matches. amount was stored as a
        // String and goes through String.valueOf.
        payReq.sdkChannel =(Integer)params.get("sdkChannel");
        payReq.urlVer = (String)params.get("urlver");
        // The sign covers only what is in params, so merchantName and serviceCatalog, which are
        // set after this line, are not part of it.
        payReq.sign = Utils.getSign(params);
        payReq.merchantName = "示例学堂";

        // 服务目录

        payReq.serviceCatalog = "X5";
        return payReq;
    }

    /**
     * Rebuilds params from the cached login pay data and the current order. Clearing the map keeps
     * keys from an earlier attempt out of the signed data. requestId is the server order number.
     */
    private void getPaySignInfo(){

        if(params!=null) {
            params.clear();

        }else {
            params = new HashMap<String,Object>();
        }
        params.put("merchantId",ImageLoader.getInstance().getCache().getLoginResult().getPayData().getHwPayId());
        params.put("applicationID", ImageLoader.getInstance().getCache().getLoginResult().getPayData().getHwAppId());
        params.put("productName", orderData.getGoodsName());
        params.put("productDesc", orderData.getGoodsName());

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddhhmmssSSS");

        String order = dateFormat.format(new Date());
        int paycode = (int) ((Math.random() + 1) * 100000);
        String requestId = orderData.getOrderNo();

        params.put("requestId", requestId);
        // The total is unit cost times amount, with two decimals: cost 0.5 and amount 3 give
        // "1.50".
        String payAmount = String.format("%.2f", orderData.getCost()*orderData.getAmount());
        params.put("amount", payAmount);
        params.put("currency", "CNY");
        params.put("country", "CN");
        params.put("urlver","2");
        params.put("sdkChannel",1);
    }
    /**
     * First stage of payment. Status code 0 means the payment screen can be shown, and
     * startResolutionForResult opens it; any other code is only logged.
     */
    @SuppressWarnings("rawtypes")
    private class PayResultHandler implements ResultCallback {
        private int requestCode;

        public PayResultHandler(int requestCode) {
            this.requestCode = requestCode;
        }

        /**
         * pay operation returns the result
         */
        @Override
        public void onResult(Object result) {
            handleResult((PayResult) result);
        }

        public void handleResult(PayResult result) {
            Status status = result.getStatus();
            if (status.getStatusCode() == 0) {
                try {
                    // The host activity, not this fragment, is passed in, so the screen's result
                    // goes to the activity. It reaches this class through OnFragmentResult.
                    status.startResolutionForResult(
                            PayFragment.this.getActivity(), requestCode);
                } catch (IntentSender.SendIntentException exp) {
                    Log.e(TAG, "启动支付失败" + exp.getMessage());
                }
            } else {
                Log.i(TAG, "支付失败，原因 :" + status.getStatusCode());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the buy button is handled: it calls pay(), which builds a fresh request with a new
        // sign.
        switch (v.getId()) {
            case R.id.hwpay_buy:
                pay();
                break;

            default:
                ;
        }
    }

    /**
     * Finishes every activity on the app's activity stack whose local class name equals the fixed
     * name string below.
     */
    private void researchAty () {
        List<Activity> allActivities = GlobalApp.getInstance().getActivityStack();
        for (int i = 0; i < allActivities.size(); i ++) {
            if (allActivities.get(i).getLocalClassName().toString().equals(
                    "com.norritia.english.view.shop.AtyShopOrderHuaweiPay")) {
                allActivities.get(i).finish();
            }
        }
    }
}
