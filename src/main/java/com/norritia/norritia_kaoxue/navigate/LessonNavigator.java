/*
 * Opens a lesson entry from a Type2Data by its display type. Some types start a screen directly,
 * while others first run a background task behind a loading view and start the screen only when
 * the task reports true. Resource lessons take the longest chain: mark the entry in the session,
 * download it if needed, check the lesson lock, load Type4 data, then open AtyType4s. The loading
 * view is hidden wherever the chain stops.
 */
package com.norritia.norritia_kaoxue.navigate;

import android.app.Activity;
import android.widget.Toast;

import com.norritia.norritia_kaoxue.LoadingView;
import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.appdata.AppSession;
import com.norritia.norritia_kaoxue.entity.lesson.GlobalResTypes;
import com.norritia.norritia_kaoxue.entity.server.lesson.Type2Data;
import com.norritia.norritia_kaoxue.game.mud.AtyMudGuider;
import com.norritia.norritia_kaoxue.game.mud.AtyMudList;
import com.norritia.norritia_kaoxue.game.mud.task.MudLoadTask;
import com.norritia.norritia_kaoxue.lesson.Type4Task;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.task.lesson.LessonLockTask;
import com.norritia.norritia_kaoxue.task.ReadInitTask;
import com.norritia.norritia_kaoxue.task.ReadListTask;
import com.norritia.norritia_kaoxue.view.fbk.AtyFBK;
import com.norritia.norritia_kaoxue.view.lesson.AtyType4s;
import com.norritia.norritia_kaoxue.view.read.AtyReadFourth;
import com.norritia.norritia_kaoxue.view.read.AtyReadList;

public class LessonNavigator
{

	public static void open(Type2Data type2, Activity activity)
	{
		// Defaults typeId to -1; typeId is only read by the displayType3 branch, which passes it
		// to AtyReadList.
		open(type2, -1, activity);
	}

	public static void open(Type2Data type2, long typeId, Activity activity)
	{
		// Every open clears the session's goods entry, which dispatch alone leaves untouched.
		ImageLoader.getInstance().getSession().setGoods(null);
		dispatch(type2, typeId, activity);
	}

	public static void dispatch(final Type2Data type2, final long typeId, final Activity activity)
	{
		switch (type2.getDisplayType())
		{
			// displayType8 opens nothing.
			case displayType8:
				break;
			// displayType2 and displayType6 share one path: ReadInitTask for the clientId, then
			// AtyReadFourth only on true, with loading hidden either way.
			case displayType2:
			case displayType6:
			{
				showLoading(activity);
				new ReadInitTask(0, new BaseTask.CallbackNoticeView<Void, Boolean>()
				{
					@Override
					public void onProgressUpdate(int returnCode, Void... progress)
					{
						handleProgress(returnCode, progress);
					}

					@Override
					public void refreshView(int returnCode, Boolean object)
					{
						handleResult(returnCode, object);
					}

					public void handleProgress(int returnCode, Void... progress)
					{

					}

					public void handleResult(int returnCode, Boolean result)
					{
						hideLoading(activity);
						if (result)
						{
							AtyReadFourth.start(activity, type2.getClientId());
						}
					}

				}, type2.getClientId());
			}
				break;
			// displayType3 runs ReadListTask and, on true, opens AtyReadList with both typeId and
			// clientId.
			case displayType3:
			{
				showLoading(activity);
				new ReadListTask(0, new BaseTask.CallbackNoticeView<Void, Boolean>()
				{
					@Override
					public void onProgressUpdate(int returnCode, Void... progress)
					{
						handleProgress(returnCode, progress);
					}

					@Override
					public void refreshView(int returnCode, Boolean object)
					{
						handleResult(returnCode, object);
					}

					public void handleProgress(int returnCode, Void... progress)
					{

					}

					public void handleResult(int returnCode, Boolean result)

					{
						hideLoading(activity);
						if (result)
						{
							AtyReadList.start(activity, typeId, type2.getClientId());
						}
					}

				}, type2.getClientId());
			}
				break;
			case displayType4:
			{
				openMud(activity);
			}
				break;
			// displayType5 and displayType7 both open AtyFBK directly, with no task or loading
			// view.
			case displayType5:
			{
				AtyFBK.start(activity, type2.getClientId());
			}
				break;
			case displayType7:
			{
				AtyFBK.start(activity, type2.getClientId());
			}
				break;
			// Any other display type is handled as a downloadable resource, opened with resume
			// false.
			default:
				openResource(type2.getClientId(), false, activity);
				break;
		}
	}

	/**
	 * The Type2 id is stored through setSelectedType1Id first, on both the downloaded and the
	 * download path.
	 */
	private static void openResource(String type2Id, final boolean resume, final Activity activity)
	{
		AppSession session = ImageLoader.getInstance().getSession();
		session.setSelectedType1Id(type2Id);
		// Already downloaded: go straight to the lock check behind a plain loading view.
		if (GlobalResTypes.getInstance().isDownloaded(type2Id))
		{
			showLoading(activity);
			checkLessonLock(resume, activity);
		}
		else
		{
			// Not downloaded: show the download tip, register the callback, then start the
			// download; setting the callback before startDownload lets this download's finish or
			// error reach it.
			showLoading(activity, activity.getString(R.string.loaddingTip2));
			GlobalResTypes.getInstance().setCallBackType2(new GlobalResTypes.CallbackResDownload()
			{
				@Override
				public void waitingHanler(String type2Id)
				{
				}

				@Override
				public void stopHandler(String type2Id, long soFarBytes, long totalBytes)
				{
				}

				@Override
				public void startHandler(String type2Id, long totalBytes)
				{

				}

				@Override
				public void progressHandler(String type2Id, long soFarBytes, long totalBytes)
				{

				}

				// The loading view stays shown into the lock check; the waiting, start, progress
				// and stop events change nothing.
				@Override
				public void finishedHandler(String type2Id)
				{
					checkLessonLock(resume, activity);
				}

				// A download error only hides the loading view and opens nothing.
				@Override
				public void errorHandler(String type2Id)
				{
					hideLoading(activity);
				}
			});
			//下载
			GlobalResTypes.getInstance().startDownload(type2Id);
		}

	}

	/**
	 * Runs LessonLockTask: a null or false result hides loading and stops, while true goes on to
	 * the Type5 check and then loadType4s.
	 */
	private static void checkLessonLock(final boolean resume, final Activity activity)
	{
		new LessonLockTask(0, new BaseTask.CallbackNoticeView<Void, Boolean>()
		{
			@Override
			public void onProgressUpdate(int returnCode, Void... progress)
			{
				handleProgress(returnCode, progress);
			}

			@Override
			public void refreshView(int returnCode, Boolean object)
			{
				handleResult(returnCode, object);
			}

			public void handleProgress(int returnCode, Void... progress)
			{

			}

			public void handleResult(int returnCode, Boolean result)
			{
				if (result != null && result)
				{
					//检测是否能够加载
					AppSession session = ImageLoader.getInstance().getSession();
					// A selected Type5 that is not in the lesson detail counts as locked. On this
					// path loading is hidden and the toast shows.
					if (session.getSelectedType5Id() != null && session.getLessonDetail().getType5s().get(session.getSelectedType5Id()) == null)
					{
						hideLoading(activity);
						Toast.makeText(activity, R.string.lockTip1, Toast.LENGTH_SHORT).show();
					}
					else
					{
						loadType4s(resume, activity);
					}
				}
				else
				{
					hideLoading(activity);
				}
			}

		});
	}

	/**
	 * Loads Type4 data and hides loading on any outcome; AtyType4s opens only on true, with the
	 * resume flag passed through.
	 */
	private static void loadType4s(final boolean resume, final Activity activity)
	{
		new Type4Task(0, new BaseTask.CallbackNoticeView<Void, Boolean>()
		{

			@Override
			public void onProgressUpdate(int returnCode, Void... progress)
			{
				handleProgress(returnCode, progress);
			}

			@Override
			public void refreshView(int returnCode, Boolean object)
			{
				handleResult(returnCode, object);
			}

			public void handleProgress(int returnCode, Void... progress)
			{

			}

			public void handleResult(int returnCode, Boolean result)
			{
				hideLoading(activity);
				if (result != null && result)
				{
					AtyType4s.start(activity, resume);
				}
			}
		});
	}

	/**
	 * The login settings' mud type picks the route: true loads mud data behind a loading view and
	 * opens AtyMudList on success, false opens AtyMudGuider at once.
	 */
	public static void openMud(final Activity activity)
	{
		boolean mudType = ImageLoader.getInstance().getSession().getLoginResult().getSettingsData().getMudType();
		if (mudType)
		{
			showLoading(activity);
			new MudLoadTask(0, new BaseTask.CallbackNoticeView<Void, Boolean>()
			{
				@Override
				public void onProgressUpdate(int returnCode, Void... progress)
				{
					handleProgress(returnCode, progress);
				}

				@Override
				public void refreshView(int returnCode, Boolean object)
				{
					handleResult(returnCode, object);
				}

				public void handleProgress(int returnCode, Void... progress)
				{

				}

				public void handleResult(int returnCode, Boolean result)
				{
					hideLoading(activity);
					if (result != null && result)
					{
						AtyMudList.launch(activity);
					}
				}

			});
		}
		else
		{
			AtyMudGuider.launch(activity);
		}

	}

	/**
	 * Precondition for all three loading helpers: the activity must implement LoadingView, or the
	 * cast throws ClassCastException.
	 */
	private static void showLoading(Activity activity)
	{
		((LoadingView) activity).showLoading();
	}

	private static void showLoading(Activity activity, String text)
	{
		((LoadingView) activity).showLoading(text);
	}

	private static void hideLoading(Activity activity)
	{
		((LoadingView) activity).hideLoading();
	}
}
