/*
 * Base activity that ties each screen into shared services and a runtime-permission flow. The
 * setContentView overloads apply the status bar and top padding once the layout is in place, and
 * the layout-id overload also registers with EventDispatcher and ActivityStack, which onDestroy
 * undoes. onResume asks for any entries of getRequiredPermissions that are still missing.
 * onRequestPermissionsResult reports the outcome to the onPermissionsGranted or
 * onPermissionsDenied hook, and a denial shows a dialog whose buttons either finish the activity
 * or open the app's settings.
 */
package com.ixnevel.corelib.core.base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.util.DensityUtil;
import com.example.ui.util.ExposureReporter;
import com.example.ui.widget.DividerItemDecoration;
import com.ixnevel.corelib.R;
import com.ixnevel.corelib.core.ActivityStack;
import com.ixnevel.corelib.core.EventDispatcher;
import com.ixnevel.corelib.listener.OnViewClickListener;
import com.ixnevel.corelib.util.StatusBarUtil;
import com.singsound.library.adapter.base.BaseQuickAdapter;
import ly.count.android.sdk.Countly;

import java.util.ArrayList;
import java.util.List;

/**
 * 基类Activity
 */
public abstract class BaseActivity extends FragmentActivity
        implements ActivityCompat.OnRequestPermissionsResultCallback, OnViewClickListener,
        EventDispatcher.EventListener, BaseQuickAdapter.e_2 {
    public static final int[] colors = new int[]{R.color.colorPrimary};

    // 公共View
    protected RecyclerView recyclerView;
    protected LinearLayoutManager layoutManager;
    protected SwipeRefreshLayout swipeRefreshLayout;

    protected ImageView backButton;
    protected TextView titleView;
    protected TextView studentSettingView;

    /**
     * Cleared after a denial so that the onResume that follows the permission dialog does not ask
     * again in a loop; it is set back to true only on return from the settings screen.
     */
    private boolean shouldRequestPermissions = true;

    /**
     * Set just before the settings screen is launched, so that the next onResume knows to check
     * the permissions again.
     */
    private boolean returningFromSettings = false;

    // 加载状态
    protected int loadState = 1;

    /**
     * 获取需要调整顶部的View
     */
    protected abstract View getStatusBarView();

    /**
     * super.setContentView must run first so that getStatusBarView can find views in the inflated
     * layout; only this overload registers with EventDispatcher and ActivityStack.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        EventDispatcher.getInstance().registerListener(this);
        ActivityStack.getInstance().addActivity(this);
        if (isStatusBarEnabled()) {
            StatusBarUtil.setStatusBar(this);
        }
        applyTopPadding();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        if (isStatusBarEnabled()) {
            StatusBarUtil.setStatusBar(this);
        }
        applyTopPadding();
    }

    /**
     * 初始化ToolBar
     */
    protected void setupToolbar(boolean backable,String title) {
        // Each toolbar view is optional, and a layout without one of these ids skips that step;
        // the back button gets its finishing listener even when it is hidden.
        backButton = (ImageView) findViewById(R.id.back);
        if (backButton != null) {
            backButton.setVisibility(backable ? View.VISIBLE : View.GONE);
            backButton.setOnClickListener(BackClickListener.create(this));
        }
        titleView = (TextView) findViewById(R.id.title_name);
        if (titleView != null) {
            titleView.setText(title);
        }
        studentSettingView = (TextView) findViewById(R.id.student_setting);
        if (studentSettingView != null) {
            studentSettingView.setVisibility(View.GONE);
        }
    }

    /**
     * Subclasses return false to keep StatusBarUtil away from the status bar; applyTopPadding runs
     * either way.
     */
    protected boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        if (isStatusBarEnabled()) {
            StatusBarUtil.setStatusBar(this);
        }
        applyTopPadding();
    }

    /**
     * Runs only when the subclass supplies a view; the height passed on is a fixed 50dp converted
     * to pixels by DensityUtil, not a measured value.
     */
    private void applyTopPadding() {
        View view = getStatusBarView();
        if (view != null) {
            int statusBarHeight = DensityUtil.dp2px(this, 50.0F);
            ExposureReporter.getInstance().apply(this, view, statusBarHeight);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return from settings, the granted hook fires if nothing is missing any more, and
        // checkAndRequestPermissions then finds an empty list and requests nothing; anything still
        // missing is requested again.
        if (returningFromSettings) {
            returningFromSettings = false;
            shouldRequestPermissions = true;
            if (filterDeniedPermissions(getRequiredPermissions()).isEmpty()) {
                onPermissionsGranted();
            }
        }
        if (shouldRequestPermissions) {
            checkAndRequestPermissions();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the Countly onStop call in onStop, so analytics sees each visible period of
        // the activity.
        Countly.sharedInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Countly.sharedInstance().onStop();
    }

    protected void checkAndRequestPermissions() {
        // Runtime permissions exist only from API 23, so nothing is requested below that; request
        // code 2020 must match the check in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> list = filterDeniedPermissions(getRequiredPermissions());
            if (list != null && list.size() > 0) {
                ActivityCompat.requestPermissions(
                        this,
                        list.toArray(new String[list.size()]),
                        2020);
            }
        }
    }

    /**
     * 返回没有授予或者拒绝的权限
     */
    private List<String> filterDeniedPermissions(String[] permissions) {
        // A permission counts as missing when it is not granted or when a rationale should be
        // shown. With the default empty getRequiredPermissions the list stays empty, so no request
        // is made.
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                list.add(permission);
            }
        }
        return list;
    }

    /**
     * 是否所有权限都已经授权
     */
    private boolean allGranted(int[] grantResults) {
        // An empty results array passes as all granted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Other request codes are ignored. On any denied entry the denied hook runs before the
        // dialog, and automatic requests pause until the user returns from settings.
        if (requestCode == 2020) {
            if (!allGranted(grantResults)) {
                onPermissionsDenied();
                showPermissionDialog();
                shouldRequestPermissions = false;
            } else {
                onPermissionsGranted();
            }
        }
    }

    /**
     * 前往应用设置
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        // Set before startActivity so that the onResume after the user comes back checks the
        // permissions again.
        returningFromSettings = true;
        startActivity(intent);
    }

    // 供同包的对话框监听器调用
    static void openSettingsOf(BaseActivity activity) {
        // Package-level bridge so that OpenSettingsClickListener can reach the private
        // openAppSettings.
        activity.openAppSettings();
    }

    /**
     * 当前页面必要的权限名称
     */
    protected String getPermissionName() {
        // Inserted into the dialog message to name the missing permission; subclasses override it.
        return "必要";
    }

    /**
     * 当前页面必要的权限组名
     */
    protected String[] getRequiredPermissions() {
        // Empty by default, which turns the whole permission flow into a no-op.
        return new String[]{};
    }


    /**
     * 当必要的权限被授予后回调
     */
    protected void onPermissionsGranted() {
    }

    /**
     * 当必要的权限被拒接后回调
     */
    protected void onPermissionsDenied() {
    }

    /**
     * 展示权限
     */
    protected void showPermissionDialog() {
        // Cancel finishes the activity, and confirm opens the app's system settings, after which
        // onResume checks again.
        new AlertDialog.Builder(this)
                .setTitle("提示信息")
                .setMessage("当前应用缺少" + getPermissionName()
                        + "权限，该功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。")
                .setNegativeButton("取消", FinishClickListener.create(this))
                .setPositiveButton("确定", OpenSettingsClickListener.create(this))
                .show();
    }

    /**
     * 初始化RecycerView
     * @param orientation LinearLayoutManager.VERTICAL;LinearLayoutManager.HORIZONTAL
     * @param needDividerLine true：需要分割线，false：不需要
     * @return RecyclerView
     */
    protected RecyclerView initRecyclerView(int orientation, boolean needDividerLine) {
        // Set up only once, and later calls return the existing view and ignore both arguments; a
        // layout without R.id.recycler_view makes this throw.
        if (recyclerView == null) {
            recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            if (recyclerView == null) {
                throw new RuntimeException("AppActivity: RecyclerView is null");
            }
            layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(orientation);
            recyclerView.setLayoutManager(layoutManager);
            if (needDividerLine) {
                recyclerView.addItemDecoration(new DividerItemDecoration(this,
                        1));
            }
        }
        return recyclerView;
    }

    /**
     * 下拉刷新的显示与隐藏
     * @param isRefresh 显示或者隐藏
     */
    protected SwipeRefreshLayout setRefreshing(boolean isRefresh) {
        // Does nothing while swipeRefreshLayout is null, and in that case returns null.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(isRefresh);
        }
        return swipeRefreshLayout;
    }

    /**
     * Hook for subclasses; onItemClick passes 1 here.
     */
    protected void onStateChanged(int loadState) {

    }

    @Override
    public void d_() {
        // The only effect of this BaseQuickAdapter.e_2 callback here is setting loadState to 3.
        loadState = 3;
    }

    @Override
    protected void onDestroy() {
        // Undoes what setContentView(int) added to EventDispatcher and ActivityStack.
        super.onDestroy();
        // 注销监听器
        EventDispatcher.getInstance().unregisterListener(this);
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void onItemClick(View view, int id) {
        // Id 1 shows the refresh indicator and reports state 1, id 2 finishes the activity, and
        // any other id is ignored.
        if (id == 1) {
            setRefreshing(true);
            onStateChanged(1);
        } else if (id == 2) {
            finish();
        }
    }
}
