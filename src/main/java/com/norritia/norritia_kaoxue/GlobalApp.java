/*
 * Sets up the app process at start and then serves as a shared hub for its activities. onCreate
 * stores the static context and instance, then loads app info, image loading, error logging, table
 * registration, lifecycle callbacks, push and third-party libraries. Toasts, push notices and the
 * return to login are posted as Message codes to one Handler, which acts on the top or resumed
 * activity. Those two activities are set from outside through setters. A list of open activities
 * is kept so they can be looked up by class or all finished at once.
 */
package com.norritia.norritia_kaoxue;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.liulishuo.filedownloader.a.b_2;
import com.liulishuo.filedownloader.r;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.RestResult;
import com.norritia.norritia_kaoxue.entity.table.TableRegisterUtils;
import com.norritia.norritia_kaoxue.receiver.PushCallback;
import com.norritia.norritia_kaoxue.support.app.AppActivityLifecycleCallbacks;
import com.norritia.norritia_kaoxue.support.app.AppInfo;
import com.norritia.norritia_kaoxue.support.app.PushManager;
import com.norritia.norritia_kaoxue.support.app.ScreenObserver;
import com.norritia.norritia_kaoxue.support.error.ErrLogManager;
import com.norritia.norritia_kaoxue.support.utils.Utility;
import com.norritia.norritia_kaoxue.view.login.AtyLogin;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GlobalApp extends Application {

	// 对外属性
	public final String usernameKey = "username";

	/**
	 * Set in onCreate, so it is null until the Application has been created.
	 */
	public static Context appContext;
	private static GlobalApp instance = null;

	public static String defaultText = "";

	public GlobalApp() {
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		//分包
		MultiDex.install(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate() {
		super.onCreate();
		// Both statics are set before any init call, so code run from the steps below can already
		// use getInstance() and appContext.
		appContext = this;
		instance = this;

		initAppInfo();

		ImageLoader.getInstance().initialize();

		ErrLogManager.registerHandler();

		TableRegisterUtils.registerAll();

		if (!Utility.isCertificateFingerprintCorrect(this)) {

		}

		// registerActivityLifecycleCallbacks exists only from API 14, hence the version check and
		// the NewApi suppression.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			registerActivityLifecycleCallbacks(new AppActivityLifecycleCallbacks());
		}

		initPush();

		screenObserver = new ScreenObserver();

		initLibraries();
	}

	private void initLibraries() {
		com.singsound.mrouter.b.a_2.a(this);
		com.liulishuo.filedownloader.services.d_2.a_2 connectionCreator = new com.liulishuo.filedownloader.services.d_2.a_2();
		connectionCreator.a(new b_2.b_3(new b_2.a_2()
				.b(15_000)
				.a(15_000)
				.a(Proxy.NO_PROXY)));
		r.a(getApplicationContext(), connectionCreator);

		Fresco.initialize(this);

		// ARouter applies openLog and openDebug only if they are called before init.
		ARouter.openLog();
		ARouter.openDebug();
		ARouter.init(this);
	}

	// 内部实现
	private void initAppInfo() {
		appInfo = new AppInfo();
		appInfo.getAppInfo(this);
	}

	private AppInfo appInfo = null;

	private void initPush() {
		PushManager.getInstance().init();
		PushManager.getInstance().register();
	}

	// 对外公开方法
	public void showToast(String text) {
		// Going through messageHandler lets callers on any thread have the toast shown on the
		// handler's thread. Code 0 is used here, and showErrorToast uses 11, which the handler
		// treats the same way.
		Message msg = new Message();
		msg.what = 0;
		msg.obj = text;
		messageHandler.sendMessage(msg);
	}

	public void showRestError(RestResult restRet){
		showErrorToast(restRet.getMsg());
	}

	public void showErrorToast(String text) {
		Message msg = new Message();
		msg.what = 11;
		msg.obj = text;
		messageHandler.sendMessage(msg);
	}

	public void notifyPushCallback() {
		Message msg = new Message();
		msg.what = 20;
		messageHandler.sendMessage(msg);
	}

	public void restartToLogin() {
		Message msg = new Message();
		msg.what = 100;
		messageHandler.sendMessage(msg);
	}
	public void goToLogin(){
		// Same steps as message code 100, but run at once on the caller's thread instead of
		// through the handler.
		AtyLogin.launch(GlobalApp.getInstance().getTopActivity());
		finishAllActivities();
	}

	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 20: {
					// instanceof is false for a null resumed activity, so nothing happens when no
					// activity is resumed.
					if (GlobalApp.getInstance().getResumedActivity() instanceof PushCallback) {
						PushCallback pushCallback = (PushCallback) GlobalApp.getInstance()
								.getResumedActivity();
						pushCallback.onDone();
					}
				}
				break;
				case 0: {
					String text = (String) msg.obj;
					Toast.makeText(GlobalApp.getInstance().getTopActivity(), text,
							Toast.LENGTH_SHORT).show();
				}
				break;
				case 11: {
					String text = (String) msg.obj;
					Toast.makeText(GlobalApp.getInstance().getTopActivity(), text,
							Toast.LENGTH_SHORT).show();
				}
				break;
				case 10: {
					Toast.makeText(GlobalApp.getInstance().getTopActivity(),
							R.string.serverErrMsg,
							Toast.LENGTH_SHORT).show();
				}
				break;
				case 100: {
					// Login is launched from the top activity first, while it is still alive, and
					// only then are all tracked activities finished.
					AtyLogin.launch(GlobalApp.getInstance().getTopActivity());
					finishAllActivities();
				}
				break;
				default:
					break;
			}
		}
	};

	// Getter Setter
	public static GlobalApp getInstance() {
		return instance;
	}

	private Activity topActivity = null;

	public Activity getTopActivity() {
		return topActivity;
	}

	public void setTopActivity(Activity topActivity) {
		this.topActivity = topActivity;
	}

	private Activity resumedActivity = null;

	public Activity getResumedActivity() {
		return resumedActivity;
	}

	public void setResumedActivity(Activity resumedActivity) {
		this.resumedActivity = resumedActivity;
	}

	public Handler getMessageHandler() {
		return messageHandler;
	}

	private ScreenObserver screenObserver = null;

	public ScreenObserver getScreenObserver() {
		return screenObserver;
	}

	// activity stack
	private List<Activity> activityStack = new ArrayList<Activity>();

	public List<Activity> getActivityStack() {
		return activityStack;
	}

	public void addActivity(Activity activity) {
		// There is no duplicate check, so an activity added twice appears twice.
		activityStack.add(activity);
	}

	public void removeActivity(Activity activity) {
		// remove drops only the first matching entry.
		if (activityStack.contains(activity)) {
			activityStack.remove(activity);
		}
	}

	public void finishAllActivities() {
		// Activities already finishing are skipped. The list is cleared afterward, so it is empty
		// even while finished activities are still being destroyed.
		for (Activity a : activityStack) {
			if (!a.isFinishing()) {
				a.finish();
			}
		}
		activityStack.clear();
	}

	// 根据类名查找活动
	public <T> T getActivity(Class<T> cname) {
		T targetActivity = null;
		String aname = "";
		for (Activity a : this.getActivityStack()) {
			// getLocalClassName gives the name relative to the package. For example, package
			// "com.norritia.norritia_kaoxue" plus "view.login.AtyLogin" yields the full name that
			// AtyLogin.class.getName() returns.
			aname = a.getPackageName().toString() + "."
					+ a.getLocalClassName().toString();
			if (aname.equals(cname.getName())) {
				targetActivity = (T) a;
				break;
			}
		}
		// With no match it returns null and shows an error toast with the last name compared.
		if (targetActivity == null) {
			GlobalApp.getInstance().showErrorToast("atyName:" + aname);
		}
		return targetActivity;
	}
}
