/*
 * A click handler for InputDialog's negative button that forwards the tap to the builder's
 * negativeListener with DialogInterface.BUTTON_NEGATIVE.
 */
package com.example.ui.widget.dialog;

import android.content.DialogInterface;
import android.view.View;

final class NegativeButtonListener implements View.OnClickListener {

    private final InputDialog.Builder builder;
    private final InputDialog dialog;

    private NegativeButtonListener(InputDialog.Builder builder, InputDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    public static View.OnClickListener create(InputDialog.Builder builder, InputDialog dialog) {
        return new NegativeButtonListener(builder, dialog);
    }

    @Override
    public void onClick(View v) {
        // create() installs this only when negativeListener is non-null, and the field is read
        // again on every click.
        builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
