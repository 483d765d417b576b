/*
 * Single-method callback that takes no arguments and returns nothing.
 */
package com.ixnevel.corelib.core;

/**
 * Action callback
 * 
 */
public interface ActionCallback {
	void execute();
}
