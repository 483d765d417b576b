/*
 * Runs the Huawei payment flow. startAty stores the order and caller in static fields and launches
 * this activity for a result. onCreate connects an HMS client with the pay API. Once connected,
 * the order goes to the shared beans and a PayFragment fills the framepay container. If the user
 * can fix a connection failure, an HMS resolution screen opens, and its result either reconnects
 * or ends the activity. The client is exposed through ISetHuaweiClient and disconnected on finish
 * and destroy.
 */
package com.norritia.norritia_kaoxue.view.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.pay.HuaweiPay;
import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.entity.server.shop.OrderData;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;

public class HuaweiPayActivity extends AbstractAppActivity implements View.OnClickListener,
        HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener, ISetHuaweiClient {

    public static final String TAG = "HuaweiPayActivity";
    // HMS 解决错误后返回的结果码
    public static final String EXTRA_RESULT = "intent.extra.RESULT";

    // 弹出支付框Fragment
    private PayFragment payFragment = null;
    // HuaweiApiClient 处理HMS Core 的绑定业务
    private HuaweiApiClient client;
    // 请求码：HMS 解决连接错误
    private static final int REQUEST_HMS_RESOLVE_ERROR = 1000;
    // 请求码：启动本支付页面
    public static final int REQUEST_HUAWEI_PAY = 1300;
    /**
     * This and data are set by startAty and read in onConnected, so startAty must run before this
     * activity is created.
     */
    private static AbstractAppActivity context;
    private static OrderData data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huaweipay);

        client = new HuaweiApiClient.Builder(this).addApi(HuaweiPay.PAY_API) // 必需接入华为支付接口
                .addOnConnectionFailedListener(this) // 必需处理连接失败业务
                .addConnectionCallbacks(this) // 必需初始化连接回调
                .build();
        // 连接HuaweiApiClient
        client.connect(this);
    }

    @Override
    protected void onDestroy() {

        // 断开HuaweiApiClient，释放资源
        super.onDestroy();
        client.disconnect();
    }

    @Override
    public void onConnected() {
        // HuaweiApiClient连接成功
        Log.i(TAG, "HuaweiApiClient 连接成功");
        FragmentManager m = getFragmentManager();
        FragmentTransaction tran = m.beginTransaction();
        // The fragment is built once per activity instance. A later reconnection reuses it and
        // only repeats the replace, since the same fragment can't be added twice.
        if (payFragment == null) {
            getBeans().setOrder(data);
            payFragment = new PayFragment(context);// 如果已经添加到activity就不能在添加
        }
        tran.replace(R.id.framepay, payFragment);
        tran.commit();
    }

    @Override
    @SuppressLint("NewApi")
    public void onConnectionSuspended(int i) {

        Log.i(TAG, "HuaweiApiClient 连接断开" + i);
        // Reconnects only while the activity is still alive, so a suspension during teardown does
        // not open a new connection.
        if (!isDestroyed() && !isFinishing()) {
            client.connect(this);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.i(TAG, "HuaweiApiClient连接失败，错误码：" + connectionResult.getErrorCode());
        if (HuaweiApiAvailability.getInstance().isUserResolvableError(connectionResult.getErrorCode())) {
            // 错误可由用户处理时，拉起解决界面
            final int errorCode = connectionResult.getErrorCode();
            final Activity activity = this;
            // Posting to the main looper makes the resolution screen start on the UI thread,
            // whichever thread delivers this callback. Its result returns to onActivityResult
            // under REQUEST_HMS_RESOLVE_ERROR.
            new Handler(getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    HuaweiApiAvailability.getInstance().resolveError(activity, errorCode, REQUEST_HMS_RESOLVE_ERROR);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        default:
            break;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case REQUEST_HMS_RESOLVE_ERROR:
            if (resultCode == Activity.RESULT_OK) {

                // A missing extra reads as 0 and takes the resolved branch.
                int hmsErr = data.getIntExtra(EXTRA_RESULT, 0);
                if (hmsErr == 0) {
                    Log.i(TAG, "错误成功解决");
                    // Connects again only when no connection is in progress or established, so a
                    // duplicate connect is avoided.
                    if (!client.isConnecting() && !client.isConnected()) {
                        client.connect(HuaweiPayActivity.this);
                    }
                } else if (hmsErr == 13) {
                    Log.i(TAG, "解决错误过程被用户取消");
                    Toast.makeText(this, "用户取消支付", Toast.LENGTH_SHORT).show();
                    this.finish();
                } else if (hmsErr == 8) {
                    Log.i(TAG, "发生内部错误，重试可以解决");

                    Toast.makeText(this, "发生内部错误，请重试", Toast.LENGTH_SHORT).show();
                    this.finish();
                } else {
                    Log.i(TAG, "未知返回码");
                    this.finish();
                }
            } else {
                Log.i(TAG, "调用解决方案发生错误");
                this.finish();
            }
            break;
        default:
            this.finish();
            // Any other request code, such as a payment started by the fragment, is passed to the
            // fragment in framepay if it implements OnFragmentResultListener.
            Fragment fragment = this.getFragmentManager().findFragmentById(R.id.framepay);
            if (fragment instanceof OnFragmentResultListener) {
                ((OnFragmentResultListener) fragment).OnFragmentResult(requestCode, resultCode, data);
            }
            break;
        }
    }

    @Override
    public HuaweiApiClient getHuaweiClient() {

        return client;
    }

    @Override
    public void finish() {

        super.finish();
        // Every finish disconnects the client, and onDestroy disconnects again.
        client.disconnect();
    }

    public static void startAty(Activity fragment, OrderData data) {

        HuaweiPayActivity.data = data;
        // The caller must be an AbstractAppActivity, or this cast throws ClassCastException.
        context = (AbstractAppActivity) fragment;
        Intent inttent = new Intent(fragment, HuaweiPayActivity.class);
        // The outcome comes back to the caller under REQUEST_HUAWEI_PAY.
        fragment.startActivityForResult(inttent, REQUEST_HUAWEI_PAY);
    }
}
