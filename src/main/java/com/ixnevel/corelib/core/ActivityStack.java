/*
 * Keeps one process-wide list of Activity objects behind a lazily created singleton, so callers
 * add an activity and later remove it. The list allows duplicates: adding the same activity twice
 * stores it twice, and each remove call drops one occurrence. A null removal is ignored.
 */
package com.ixnevel.corelib.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity Stack
 */
public class ActivityStack {
	private List<Activity> activities = new ArrayList<Activity>();
	private static ActivityStack instance;

	private ActivityStack() {

	}

	/**
	 * Synchronized so two threads making the first call cannot create two instances.
	 */
	public static synchronized ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}

		return instance;
	}

	public void addActivity(Activity instance) {
		this.activities.add(instance);
	}

	public void removeActivity(Activity instance) {
		if (instance != null) {
			this.activities.remove(instance);
		}
	}
}
