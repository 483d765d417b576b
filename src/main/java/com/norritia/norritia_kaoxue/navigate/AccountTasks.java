/*
 * Runs account actions as background tasks and turns each task's Boolean result into calls on an
 * ActionCallback. Every action except logout sends its result through CallbackDispatcher. On
 * success the dispatcher wraps the caller's callback so online-time counting starts for the
 * logged-in name before onSuccess is forwarded. Logout has its own completion handler, and one
 * lazily created instance is shared through getInstance.
 */
package com.norritia.norritia_kaoxue.navigate;

import android.app.Activity;
import android.widget.Toast;

import com.norritia.norritia_kaoxue.GlobalApp;
import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.support.app.OnlineStatisticsManager;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.account.task.LoginTask;
import com.norritia.norritia_kaoxue.account.task.LogoutTask;
import com.norritia.norritia_kaoxue.account.task.SyncTask;
import com.norritia.norritia_kaoxue.account.task.ThirdPartyLoginTask;
import com.norritia.norritia_kaoxue.account.task.UpdateTask;
import com.norritia.norritia_kaoxue.account.task.VisitorLoginTask;

public class AccountTasks
{

	private static AccountTasks instance;

	/**
	 * Creates the instance on the first call and returns that same one afterwards; the private
	 * constructor leaves this as the only way to get it.
	 */
	public static AccountTasks getInstance()
	{
		if (instance == null)
		{
			instance = new AccountTasks();
		}
		return instance;
	}

	private AccountTasks()
	{
	}

	public void login(final ActionCallback callback)
	{

		// Each call builds its task with type 0 and a fresh dispatcher, so every action keeps its
		// own callback.
		new LoginTask(0, new CallbackDispatcher(callback));
	}

	public void loginThirdParty(final ActionCallback callback)
	{
		new ThirdPartyLoginTask(0, new CallbackDispatcher(callback));
	}

	public void visitorLogin(final ActionCallback callback)
	{
		new VisitorLoginTask(0, new CallbackDispatcher(callback));
	}

	public void sync(final ActionCallback callback)
	{
		new SyncTask(0, new CallbackDispatcher(callback));
	}

	public void update(final ActionCallback callback)
	{
		new UpdateTask(0, new CallbackDispatcher(callback));
	}

	public void logout(final ActionCallback callback)
	{
		// Unlike the dispatcher, this handler always calls onPrepare first and never reads the
		// login name or starts statistics.
		new LogoutTask(0, new BaseTask.ITaskCallback()
		{
			@Override
			public void onComplete(int returnCode, Object obj)
			{
				handleResult(returnCode, (Boolean) obj);
			}

			public void handleResult(int returnCode, Boolean object)
			{
				callback.onPrepare();
				Boolean result = (Boolean) object;

				if (result)
				{
					callback.onSuccess();
				}
				else
				{
					// The toast takes the current activity, which may be null here, so it is shown
					// only when one is in front.
					Activity activity = GlobalApp.getInstance().getTopActivity();
					if (activity != null)
					{
						Toast.makeText(activity, R.string.loginReset, Toast.LENGTH_LONG).show();
					}
					callback.onFailure();
				}
			}

		});
	}

	/**
	 * Returns a decorator that forwards all three calls unchanged, except that onSuccess first
	 * starts statistics timing under loginName.
	 */
	private ActionCallback wrapCallback(final ActionCallback callback, final String loginName)
	{
		return new ActionCallback()
		{

			@Override
			public void onSuccess()
			{
				//启动统计
				OnlineStatisticsManager.getInstance().startTimeCount(loginName);
				callback.onSuccess();
			}

			@Override
			public void onFailure()
			{
				callback.onFailure();
			}

			@Override
			public void onPrepare()
			{
				callback.onPrepare();
			}
		};
	}

	/**
	 * Adapts the task's (code, Object) completion to ActionCallback; the task's object is cast
	 * straight to Boolean.
	 */
	private class CallbackDispatcher implements BaseTask.ITaskCallback
	{
		private ActionCallback callback;

		@Override
		public void onComplete(int returnCode, Object obj)
		{
			handleResult(returnCode, (Boolean) obj);
		}

		public CallbackDispatcher(ActionCallback callback)
		{
			this.callback = callback;
		}

		public void handleResult(int returnCode, Boolean result)
		{
			// On success the login name is read from the current session, and the stored callback
			// is replaced by the wrapped one before onPrepare and onSuccess run.
			if (result)
			{
				String loginName = ImageLoader.getInstance().getSession().getLoginResult().getInfoData().getLoginName();
				callback = wrapCallback(callback, loginName);

				callback.onPrepare();
				callback.onSuccess();
			}
			else
			{
				// On failure onPrepare is skipped when no activity is in front, but onFailure is
				// still called.
				if (GlobalApp.getInstance().getTopActivity() != null)
				{
					callback.onPrepare();
				}
				callback.onFailure();
			}
		}

	}

}
