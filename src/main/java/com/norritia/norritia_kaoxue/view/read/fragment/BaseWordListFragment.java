/*
 * Base for word-book pages; refreshData does nothing unless a page overrides it.
 */
package com.norritia.norritia_kaoxue.view.read.fragment;

import android.support.v4.app.Fragment;

/**
 * A page of the word book; refreshData is where a page shows its words again.
 */
public abstract class BaseWordListFragment extends Fragment {

	protected void refreshData() {
	}
}
