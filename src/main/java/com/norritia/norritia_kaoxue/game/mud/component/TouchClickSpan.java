/*
 * A clickable span that also receives the raw down and up events forwarded by ClickLinkMovement.
 */
package com.norritia.norritia_kaoxue.game.mud.component;

import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;

public abstract class TouchClickSpan extends ClickableSpan {
    public abstract void handleTouch(View widget, MotionEvent event);
}
