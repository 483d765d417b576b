/*
 * Account action callbacks; onPrepare normally comes before onSuccess or onFailure.
 */
package com.norritia.norritia_kaoxue.navigate;

public interface ActionCallback
{

	void onPrepare();

	void onSuccess();

	void onFailure();

}
