/*
 * Lets a screen show a loading indicator, optionally with text, and hide it.
 */
package com.norritia.norritia_kaoxue;

/**
 * A screen that can show and hide a loading indicator while a lesson is being prepared.
 */
public interface LoadingView {

	void showLoading();

	void showLoading(String text);

	void hideLoading();
}
