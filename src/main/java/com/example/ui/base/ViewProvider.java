/*
 * Single-method contract for anything that can hand out a View on request.
 */
package com.example.ui.base;

import android.view.View;

public interface ViewProvider {

    View getView();
}
