/*
 * Checks the login token once a minute on a thread of its own after the service is started. The
 * running flag keeps a second start from spawning another loop. The loop ends when the token check
 * returns 0, which also clears loggedIn, when running is cleared elsewhere, or on interrupt, and
 * the service then stops itself.
 */
package com.zenreren.auth.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenreren.auth.sdk.login.LoginManager;
import com.zenreren.auth.sdk.login.UserSession;

/**
 * 登录后定时检测Token，Token失效则置为未登录
 */
public class CheckService extends Service {
	public static volatile boolean running = false;
	public static volatile boolean loggedIn = false;
	public static volatile long lastCheckTime = 0;
	private final long intervalMs = 60 * 1000;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!running) {
			running = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					checkLoop();
				}
			}, "CheckService").start();
		}
		// The system does not restart the service after killing its process.
		return START_NOT_STICKY;
	}

	private void checkLoop() {
		LoginManager manager = new LoginManager(this);
		while (running) {
			try {
				Thread.sleep(intervalMs);
			} catch (InterruptedException e) {
				break;
			}
			if (running && manager.checkToken(UserSession.getInstance().getSessionKey()) == 0) {
				loggedIn = false;
				running = false;
			}
		}
		stopSelf();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
