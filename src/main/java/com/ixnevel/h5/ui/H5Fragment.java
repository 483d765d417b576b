/*
 * Shows a web page in a freshly built WebView inside a fragment, or instead shows an add-class
 * prompt or a no-network panel. loadData looks up the views, makes the fragment the RequestUtil
 * callback and a WebBridge listener, then reads the "URL" argument and calls loadHomeWork.
 * loadHomeWork checks connectivity and the user's class id, and then switchContentView either
 * shows the prompt or rebuilds the WebView and loads loadUrl. The fragment also receives
 * JsCallback events from the WebBridge singleton, which is exposed to page scripts as
 * WebNativeBridge; most handlers are empty, and a few open other screens through AppRouter.
 */
package com.ixnevel.h5.ui;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.example.ui.util.DensityUtil;
import com.example.ui.util.ExposureReporter;
import com.example.ui.widget.dialog.InputDialog;
import com.ixnevel.corelib.core.base.BaseFragment;
import com.ixnevel.corelib.core.request.RequestType;
import com.ixnevel.corelib.core.request.RequestUtil;
import com.ixnevel.corelib.util.LogUtil;
import com.ixnevel.corelib.util.ToastUtil;
import com.ixnevel.h5.R;
import com.ixnevel.h5.audio.WebBridge;
import com.ixnevel.h5.callback.JsCallback;
import com.ixnevel.h5.util.H5UrlBuilder;
import com.singsound.mrouter.AppRouter;
import com.singsound.mrouter.callback.LoggingNavigationCallback;
import com.singsound.mrouter.session.AppConfig;
import com.singsound.mrouter.session.UserInfo2;
import com.xs.utils.NetWorkUtil;

public class H5Fragment extends BaseFragment implements RequestUtil.RequestCallback, JsCallback {

    /**
     * Created in loadData with this fragment as its callback; showClassDialog uses it to submit a
     * class code, and results return through onSuccess and onFailure.
     */
    RequestUtil presenter;

    private LinearLayout webContainer;
    private WebView webView;
    private RelativeLayout addClassLayout;
    protected RelativeLayout noNetworkLayout;
    private RelativeLayout refreshLayout;
    private TextView colorTextView;
    private TextView colorTextView2;
    private TextView addClassTextView;
    /**
     * These static flags are shared by every instance. onResume clears the first two only in a
     * fragment whose URL matches, but it clears needReloadPractice in whichever instance resumes
     * first.
     */
    public static boolean needReloadPractice = false;
    public static boolean needReloadUnfinished = false;
    public static boolean needReloadHomework = false;
    /**
     * Set by loadHomeWork from whether loadUrl contains "practice"; it stays null until that
     * method has run.
     */
    private Boolean isPracticeUrl;
    protected String loadUrl;// 加载的Url



    /**
     * Holds the inverse of the last hidden value passed to onHiddenChanged.
     */
    private boolean isVisibleToUser = true;

    /**
     * Captured in loadData. It is the context for the WebView, dialogs, the connectivity check and
     * runOnUiThread.
     */
    FragmentActivity activity;
    protected ProgressBar progressBar;
    protected TextView freshTextView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_work;// 默认的布局；
    }

    /**
     * The order matters: every view and the presenter must be assigned before loadHomeWork, which
     * uses them. With no arguments, nothing loads and loadUrl stays null.
     */
    @Override
    protected void loadData() {
        addClassLayout = (RelativeLayout)findViewInRoot(R.id.rv_add_class);
        noNetworkLayout = (RelativeLayout)findViewInRoot(R.id.rv_no_network);
        addClassTextView = (TextView)findViewInRoot(R.id.tv_addclass);
        webContainer = (LinearLayout)findViewInRoot(R.id.webviewline);
        refreshLayout = (RelativeLayout)findViewInRoot(R.id.rv_refresh_layout);
        colorTextView = (TextView)findViewInRoot(R.id.tvcolor);
        colorTextView2 = (TextView)findViewInRoot(R.id.tvcolor2);
        progressBar = (ProgressBar)findViewInRoot(R.id.progress_view);
        freshTextView = (TextView)findViewInRoot(R.id.text_fresh_homework);
        activity = getActivity();
        presenter = new RequestUtil();
        presenter.callback = this;

        // Tapping this text only hides the no-network panel and shows the progress bar; it does
        // not start a reload.
        freshTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingView();
            }
        });
        // Registers with the bridge singleton; the matching removeListener in onDestroyView stops
        // the singleton from holding on to this fragment after its views are gone.
        WebBridge.getInstance().addListener(this);
        if (getArguments() != null) {
            loadUrl = getArguments().getString("URL");
            loadHomeWork();
        }
    }

    //桥接接口实现

    @Override
    public void onNewPlayRecord(String token) {

    }

    /**
     * Delegates to AppConfig's ready listener when one is set; otherwise the timeout is ignored.
     */
    @Override
    public void onTokenTimeOut() {
        if (AppConfig.getInstance().getReadyListener() != null) {
            AppConfig.getInstance().getReadyListener().onCall();
        }
    }

    @Override
    public void onBackToWorkListPage(String exam) {

    }

    @Override
    public void onStopRecord() {

    }

    @Override
    public void onDownloadUrls(String url) {

    }

    @Override
    public void onCancelRecord() {

    }

    @Override
    public void onPauseRecord() {

    }

    @Override
    public void onStartRecord(String text) {

    }

    @Override
    public void onIsWifi() {

    }

    @Override
    public void onIsRamFull() {

    }

    @Override
    public void onClearRam() {
    }

    @Override
    public void onIsDownLoad(String text) {

    }

    @Override
    public void onPayMoney(String text) {

    }

    @Override
    public void onWxPay(String text) {
    }

    @Override
    public void onAliPay(String text) {
    }

    /**
     * Any other type is ignored. For -1 the URL is first passed through H5UrlBuilder.buildPageUrl,
     * while for 10001 it is handed over raw.
     */
    @Override
    public void onEnterToDetailsPage(final String url, int type) {
        // -1: open the page in the browser; 10001: open the VIP info page
        if (-1 == type) {
            // Only the -1 branch is posted with runOnUiThread; the 10001 branch navigates on
            // whichever thread delivered the call.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppRouter.getInstance().openBrowser(getActivity(), H5UrlBuilder.buildPageUrl(url),
                            new LoggingNavigationCallback() {
                                @Override
                                public void onLost(Postcard postcard) {
                                    super.onLost(postcard);
                                }
                            });
                }
            });


        } else if (10001 == type) {
            AppRouter.getInstance().openVipInfo(getActivity(), url, new LoggingNavigationCallback() {
                @Override
                public void onLost(Postcard postcard) {
                    super.onLost(postcard);
                    // If the VIP route cannot be found, this falls back to the session listener,
                    // and it shows a toast only when that listener is also absent.
                    if (AppConfig.getInstance().getSessionListener() != null) {
                        AppConfig.getInstance().getSessionListener().onCall();
                    } else {
                        ToastUtil.showToast(getActivity(), "未添加支付页面");
                    }

                }
            });
        }
    }

    @Override
    public void onClickHomepageBack() {
        getActivity().finish();
    }

    @Override
    public void onHomeToExam(String userId, String taskId, String token) {
        Log.w("HomeWorkFragment", "homeToExamEvent");
        // These events act only when loadUrl contains "unfinished" or "complete"; a fragment
        // showing any other page ignores them.
        if (loadUrl.contains("unfinished") || loadUrl.contains("complete")) {
            openExam(userId, taskId, token);
        }
    }

    @Override
    public void onHomeToExamDetails(String exam, String homework) {
        Log.w("HomeWorkFragment", "homeToExamDetailsEvent");
        if (loadUrl.contains("unfinished") || loadUrl.contains("complete")) {
            openExamDetails(exam, homework);
        }
    }

    /**
     * The fixed true is forwarded as openAnswerHome's fifth argument. If the route is missing, the
     * user sees a toast.
     */
    private void openExam(String userId, String TaskLogId, String token) {
        AppRouter.getInstance().openAnswerHome(
                getActivity(),
                userId,
                TaskLogId,
                token,
                true,
                new LoggingNavigationCallback() {
                    @Override
                    public void onLost(Postcard postcard) {
                        super.onLost(postcard);
                        ToastUtil.showToast(getActivity(), "未安装模考模块");
                    }
                });
    }

    /**
     * Only homeworkTaskLogId and true are forwarded to openSchoolReport; a missing route shows the
     * same toast as openExam.
     */
    private void openExamDetails(String examid, String homeworkTaskLogId) {
        AppRouter.getInstance().openSchoolReport(
                getActivity(),
                homeworkTaskLogId,
                true,
                new LoggingNavigationCallback() {
                    @Override
                    public void onLost(Postcard postcard) {
                        super.onLost(postcard);
                        ToastUtil.showToast(getActivity(), "未安装模考模块");
                    }
                });

    }


    /**
     * The guard tests only noNetworkLayout, because progressBar is assigned alongside it in
     * loadData.
     */
    protected void showLoadingView() {
        if (noNetworkLayout != null) {
            noNetworkLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Each call re-attaches both click listeners, and the refresh panel calls this method again.
     * Outcomes: offline shows the no-network panel; a class id of "" or "0" with a non-practice
     * URL shows the add-class prompt; the same id with a practice URL, a real id such as "123", or
     * a null id rebuilds the WebView.
     */
    protected void loadHomeWork() {

        isPracticeUrl = loadUrl.contains("practice");
        showTooltip(addClassTextView);
        addClassTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClassDialog();
            }
        });
        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 loadHomeWork();
            }
        });
        // The offline path hides both the add-class and web containers and returns before touching
        // the WebView, so any earlier WebView stays inside the hidden container.
        if (!NetWorkUtil.getInstance().isConnected(activity)) {
            addClassLayout.setVisibility(View.GONE);
            webContainer.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);
            return;
        }
        noNetworkLayout.setVisibility(View.GONE);
        UserInfo2 accountEntity = UserInfo2.getInstance();
        // A null class id falls through to the else branch and loads the page just like a real id;
        // only a non-null empty string or "0" counts as having no class.
        if (accountEntity.getClassId() != null
                && (TextUtils.isEmpty(accountEntity.getClassId()) || "0".equals(accountEntity.getClassId()))) {
            if (isPracticeUrl) {
                switchContentView(false);
                return;
            }else {
                switchContentView(true);
                return;
            }

        }
        else {
            switchContentView(false);
        }

    }

    private void showTooltip(View view) {
        if (view != null) {
            // The 50 dp offset is converted to pixels before it is passed to
            // ExposureReporter.show.
            int offsetY = DensityUtil.dp2px(activity, 50.0F);
            ExposureReporter.getInstance().show(getActivity(), view, offsetY);
        }
    }

    /**
     * The dialog is dismissed before the check. An entry that is blank after trimming just shows a
     * toast, and otherwise the trimmed text is sent with the current access token.
     */
    final void showClassDialog() {
        InputDialog inputDialog = new InputDialog.Builder(activity)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new InputDialog.Builder.OnInputListener() {
                    @Override
                    public void onInput(InputDialog dialog, int n, String text) {
                        dialog.dismiss();
                        if (TextUtils.isEmpty(text.trim())) {
                            ToastUtil.showToast(activity, "班级编号不能空");
                        } else {
                            presenter.modifyClass(
                                    AppConfig.getInstance().getAccessToken(), text.trim());
                        }

                    }
                })
                .create();
        inputDialog.show();
    }

    /**
     * The two containers always get opposite visibility. Showing the web side rebuilds the WebView
     * each time rather than reloading the existing one.
     */
    private void switchContentView(boolean isAddClassVisible) {
        addClassLayout.setVisibility(isAddClassVisible ? View.VISIBLE : View.GONE);
        webContainer.setVisibility(isAddClassVisible ? View.GONE : View.VISIBLE);
        if (!isAddClassVisible) {
            clearWebView();
            loadWebView();
        }
    }


    /**
     * A new WebView is made on every call and appended to webContainer. Because switchContentView
     * clears the container first, it holds one WebView at a time.
     */
    private void loadWebView() {
        webView = null;
        webView = new WebView(activity);

        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        webContainer.addView(webView);

        WebBridge bridge = WebBridge.getInstance();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // With JavaScript and DOM storage on and caching off, every load of loadUrl goes to the
        // network instead of reusing cached responses.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.addJavascriptInterface(bridge, "WebNativeBridge");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtil.log("HomeWorkFragment", "onPageStarted");
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Returning the superclass result leaves every request untouched; this override
                // only logs the URL.
                LogUtil.print("HomeWorkFragment", url);
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.log("HomeWorkFragment", "onPageFinished");
                super.onPageFinished(view, url);
            }
        });
        webView.loadUrl(loadUrl);
    }

    /**
     * Removes every child of the container, including the WebView added by loadWebView; the null
     * check covers calls made before loadData has run.
     */
    private void clearWebView() {
        if (webContainer != null) {
            webContainer.removeAllViews();
        }
    }

    @Override
    public void onSuccess(RequestType type, Object object) {

    }

    @Override
    public void onFailure(String exceptionMessage) {
        // Shows the presenter's failure text, for example from a failed modifyClass request, as a
        // toast.
        ToastUtil.showToast(activity, exceptionMessage);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Calling onResume here means the reload flags are also checked when the fragment is
            // shown after being hidden, not only on a lifecycle resume.
            onResume();
        }
        isVisibleToUser = !hidden;
    }

    /**
     * Rules: needReloadHomework reloads only a URL containing "practice", and needReloadUnfinished
     * only one containing "unfinished". needReloadPractice reloads any fragment whose
     * isPracticeUrl is false and is cleared either way. Example: with that flag set and a URL
     * containing "unfinished", the page reloads and the flag resets.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (TextUtils.isEmpty(loadUrl)) {
            return;
        }
        if (needReloadHomework) {
            if (loadUrl.contains("practice")) {
                loadHomeWork();
                needReloadHomework = false;
            }
        }
        if (needReloadUnfinished) {
            if (loadUrl.contains("unfinished")) {
                loadHomeWork();
                needReloadUnfinished = false;
            }
        }
        if (needReloadPractice) {
            if (!isPracticeUrl) {
                loadHomeWork();
            }
            needReloadPractice = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is removed before the web views are cleared, so bridge events no longer
        // reach this fragment once its views are gone.
        WebBridge.getInstance().removeListener(this);
        clearWebView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
