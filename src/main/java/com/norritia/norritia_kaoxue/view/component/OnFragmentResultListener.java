/*
 * Callback that receives an activity result's request code, result code and data.
 */
package com.norritia.norritia_kaoxue.view.component;

import android.content.Intent;

public interface OnFragmentResultListener {
    public void OnFragmentResult(int requestCode, int resultCode, Intent data);
}
