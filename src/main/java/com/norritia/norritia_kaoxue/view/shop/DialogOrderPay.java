package com.norritia.norritia_kaoxue.view.shop;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.norritia.norritia_kaoxue.GlobalApp;
import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.config.AppConfig;
import com.norritia.norritia_kaoxue.entity.ICacheCallback;
import com.norritia.norritia_kaoxue.entity.cache.CacheShop;
import com.norritia.norritia_kaoxue.entity.server.shop.CashPayData;
import com.norritia.norritia_kaoxue.entity.server.shop.OrderData;
import com.norritia.norritia_kaoxue.entity.server.shop.WXOrderResult;
import com.norritia.norritia_kaoxue.entity.server.shop.ZfbPayResult;
import com.norritia.norritia_kaoxue.support.utils.pay.MD5;
import com.norritia.norritia_kaoxue.support.utils.pay.SignUtils;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;
import com.norritia.norritia_kaoxue.view.component.dialog.DialogAlertFragment;
import com.norritia.norritia_kaoxue.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

//支付方式选择对话框
@SuppressLint("ValidFragment")
public class DialogOrderPay extends DialogFragment implements View.OnClickListener {
    private LinearLayout alipayLayout;
    private LinearLayout wxLayout;
    private LinearLayout huaweiLayout ;
    private OrderData order;
    private FrameLayout bgFrame;
    private TextView moneyText;
    private TextView nameText;
    private View divider1;
    private View divider2;
    public static boolean paying = false;
    private DialogAlertFragment alertDialog;
    private AbstractAppActivity activity;
    private Integer payStatus;
    public static final Integer CODE_SUCCESS = 0;
    public static final Integer CODE_PENDING = 1;
    public static final Integer CODE_FAILED = 2;
    public DialogOrderPay(OrderData order) {
        setCancelable(true);
        int style = 1, theme = 0;
        theme = R.style.DialogBottomToTopTheme;
        setStyle(style, theme);
        this.order = order;
        this.activity =  (AbstractAppActivity) GlobalApp.getInstance().getTopActivity();
        paying = false;
        signLog = new StringBuffer();

        wxApi = WXAPIFactory.createWXAPI(activity, null);
        wxApi.registerApp(AppConfig.wechatAppId);
    }

    public void showInTransaction(FragmentManager fragmentManager) {
        if (!isAdded()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(this, "dialog");
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        int gravity = Gravity.CENTER;
        if (getTheme() == R.style.DialogTopToBottomTheme) {
            gravity = Gravity.TOP;
        } else if (getTheme() == R.style.DialogBottomToTopTheme) {
            gravity = Gravity.BOTTOM;
        }
        dialog.getWindow().setGravity(gravity | Gravity.LEFT);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_order_pay, null);
        alipayLayout = (LinearLayout)view.findViewById(R.id.flzfb);
        alipayLayout.setOnClickListener(this);
        wxLayout = (LinearLayout)view.findViewById(R.id.flwx);
        wxLayout.setOnClickListener(this);
        divider1 = (View)view.findViewById(R.id.line);
        divider2 = (View)view.findViewById(R.id.line);
        huaweiLayout = (LinearLayout)view.findViewById(R.id.flHuawei);

        //判定是否为华为，是则只显示华为支付
        if (ImageLoader.getInstance().getCache().getChannel().toUpperCase().equals("HUAWEI")) {
            huaweiLayout.setOnClickListener(this);
            alipayLayout.setVisibility(View.GONE);
            wxLayout.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
        }
        else {
            huaweiLayout.setVisibility(View.GONE);
        }
        bgFrame = (FrameLayout) view.findViewById(R.id.flBg1);
        moneyText = (TextView) view.findViewById(R.id.txtMoney);
        nameText = (TextView) view.findViewById(R.id.txtName);

        nameText.setText(order.getGoodsName());
        moneyText.setText(String.valueOf(order.getCost()));

        bgFrame.setOnClickListener(this);
        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override//点击事件-------------------------------
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.flzfb:
                if (!paying) {
                    paying = true;
                    payByAlipay();
                }
                break;

            case R.id.flwx:
                if(!paying) {
                    WXPayEntryActivity.setPayOrder(order.getOrderNo(), order.getAmount());
                    paying = true;
                    payByWechat();
                }
                break;

            //取消
            case R.id.flCancel:
                dismiss();
                break;

            default:
                break;
        }
    }

    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String resultStatus = new ZfbPayResult((String) msg.obj).getResultStatus();
                    payStatus = Integer.valueOf(resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        checkAlipayOrder(payStatus);
                        Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // "支付结果确认中"
                        checkAlipayOrder(payStatus);
                        Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他值就可以判断为支付失败，
                        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    paying = false;
                    break;

                case 2: {
                    Toast.makeText(activity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    private DialogAlertFragment.CallBackDialogConfirm confirmCallback = new DialogAlertFragment.CallBackDialogConfirm() {
        @Override
        public void onSubmit(int id) {
            if(payStatus != null){
                checkAlipayOrder(payStatus);
            }
            alertDialog.dismiss();
            alertDialog = null;
        }

        @Override
        public void onKeyBack() {
            alertDialog.dismiss();
            alertDialog = null;
        }
    };

    private void payByAlipay() {
        //计算流程没有放到后台，需要放到后台确认
        //支付宝
        String orderInfo = "";
        //构造订单
        String subject = order.getGoodsName();
        String money = String.valueOf(order.getCost());
        if (TextUtils.isEmpty(subject) && TextUtils.isEmpty(money)) {
        } else {
            orderInfo = buildAlipayOrder(subject, subject, money, order.getOrderNo());
        }
        String sign = signAlipayContent(orderInfo);
        try {
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        /**
         * 仅需对sign 做URL编码
         */
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"+ getSignType();
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void checkAlipayOrder(final int payStatus){
        activity.showLoading();
        List<String> ordersId = new ArrayList<>();
        ordersId.add(order.getOrderNo());
        List<Integer> status = new ArrayList<>();
        status.add(payStatus);
        CacheShop.getInstance().reqOrderBuyZfb(new ICacheCallback<List<CashPayData>>() {
            @Override
            public void onComplete(List<CashPayData> data) {
                ((AbstractAppActivity) GlobalApp.getInstance().getTopActivity()).hideLoading();
            }

            @Override
            public void onSuccess(List<CashPayData> data) {
                if(data != null && data.size() > 0 && data.get(0).getCode() == DialogOrderPay.CODE_SUCCESS){
                    purchaseVipGoods(data.get(0).getFunc());
                }else if(data != null && data.size() > 0 && data.get(0).getCode() == DialogOrderPay.CODE_PENDING){
                    alertDialog = new DialogAlertFragment(confirmCallback, "支付验证中，请稍候", "", 0);
                    alertDialog.showDialog(activity.getSupportFragmentManager());
                }else{
                    alertDialog = new DialogAlertFragment(confirmCallback, "服务器连接失败，请重试", "", 0);
                    alertDialog.showDialog(activity.getSupportFragmentManager());
                }
            }

            @Override
            public void onError(List<CashPayData> data) {
                Toast.makeText(GlobalApp.getInstance().getTopActivity(), "error", Toast.LENGTH_SHORT).show();
                alertDialog = new DialogAlertFragment(confirmCallback, "服务器连接失败，请重试", "", 0);
                alertDialog.showDialog(activity.getSupportFragmentManager());
            }

        }, ordersId, status);
    }

    //购买成功
    private void purchaseVipGoods(int funcId){
        if (funcId==801 || funcId==802 || funcId==803) {
            ImageLoader.getInstance().getCache().getUserData().getInfoData().setVip(AppConfig.VipLevel.vip);
            new GoodsFunc(funcId, new GoodsFunc.OnFinishCallback(){
                @Override
                public void onFinish() {
                    CacheShop.getInstance().setCurrentOrderId(order.getOrderNo());
                    AtyShopPurchaseSuccess.start(activity, order);
                    dismiss();
                }
            });
        }
    }
    public String buildAlipayOrder(String subject, String body, String total_fee, String out_trade_no) {
        StringBuilder sb = new StringBuilder();
        sb.append("partner=\"").append(ImageLoader.getInstance().getCache().getUserData().getPayData().getAliPartner()).append("\"");
        sb.append("&seller_id=").append("\"").append(ImageLoader.getInstance().getCache().getUserData().getPayData().getAliSeller()).append("\"");
        sb.append("&out_trade_no=").append("\"").append(out_trade_no).append("\"");
        sb.append("&subject=").append("\"").append(subject).append("\"");
        sb.append("&body=").append("\"").append(body).append("\"");
        sb.append("&total_fee=").append("\"").append(total_fee).append("\"");
        sb.append("&notify_url=").append("\"").append(AppConfig.basePath + ImageLoader.getInstance().getCache().getUserData().getPayData().getAliNotifyUrl()).append("\"");
        sb.append("&service=\"mobile.securitypay.pay\"");
        sb.append("&payment_type=\"1\"");
        sb.append("&_input_charset=\"utf-8\"");
        sb.append("&it_b_pay=\"30m\"");
        sb.append("&return_url=\"m.alipay.com\"");
        return sb.toString();
    }
    public String signAlipayContent(String content) {
        return SignUtils.sign(content, ImageLoader.getInstance().getCache().getUserData().getPayData().getAliRsaPrivate());
    }
    public String getSignType() {
        String getSignType = "sign_type=\"RSA\"";
        return getSignType;
    }

    /***************************微信******************************/
    StringBuffer signLog;
    final IWXAPI wxApi;
    PayReq req;
    //构造支付请求
    private void payByWechat() {
        activity.showLoading();
        CacheShop.getInstance().reqPayDataBuyWx(new ICacheCallback<WXOrderResult>() {
            @Override
            public void onComplete(WXOrderResult wxPayData) {
                activity.hideLoading();
            }

            @Override
            public void onSuccess(WXOrderResult wxPayData) {
                if (wxPayData != null)
                    startWechatPay(wxPayData);
            }

            @Override
            public void onError(WXOrderResult wxPayData) {
            }

        }, order.getOrderNo());
    }
    //具体流程
    private void startWechatPay(WXOrderResult wxPayData){
                //生成PayReq对象来发起支付
                req = new PayReq();
                req.appId = wxPayData.getWxAppId();
                req.partnerId = wxPayData.getWxPartnerId();
                req.prepayId = wxPayData.getPrepay_id();

                req.packageValue = "Sign=WXPay";
                req.nonceStr = wxPayData.getNonce_str();
                req.timeStamp = wxPayData.getTimeStamp();
                //采用parameters对象传递nonceStr,timestamp等参数，方便签名
                List<NameValuePair> parameters = new LinkedList<NameValuePair>();
                parameters.add(new BasicNameValuePair("appid", req.appId));
                parameters.add(new BasicNameValuePair("noncestr", req.nonceStr));
                parameters.add(new BasicNameValuePair("package", req.packageValue));
                parameters.add(new BasicNameValuePair("partnerid", req.partnerId));
                parameters.add(new BasicNameValuePair("prepayid", req.prepayId));
                parameters.add(new BasicNameValuePair("timestamp", req.timeStamp));
                req.sign = signWxParams(parameters, wxPayData.getWxPayKey());
                signLog.append("sign\n" + req.sign + "\n\n");
                //调用api接口发送数据到微信
                if (req != null) {
                    wxApi.registerApp(AppConfig.wechatAppId);
                    wxApi.sendReq(req);
                    dismiss();
                }

    }
    //微信计算参数签名
    private String signWxParams(List<NameValuePair> params, String key) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append(key);

        this.signLog.append("sign str\n" + sb.toString() + "\n\n");
        String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
        Log.e("orion", appSign);
        return appSign;
    }
}
