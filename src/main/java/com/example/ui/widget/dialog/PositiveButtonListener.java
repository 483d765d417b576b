/*
 * A click handler for InputDialog's positive button. It reads the dialog's text field, stores the
 * trimmed text on the builder and passes it to the builder's positiveListener.
 */
package com.example.ui.widget.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.example.ui.R;

final class PositiveButtonListener implements View.OnClickListener {

    private final InputDialog.Builder builder;
    /**
     * The whole inflated dialog layout, kept so that the input field can be found inside it.
     */
    private final View view;
    private final InputDialog dialog;

    private PositiveButtonListener(InputDialog.Builder builder, View view, InputDialog dialog) {
        this.builder = builder;
        this.view = view;
        this.dialog = dialog;
    }

    public static View.OnClickListener create(InputDialog.Builder builder, View view, InputDialog dialog) {
        return new PositiveButtonListener(builder, view, dialog);
    }

    @Override
    public void onClick(View v) {
        // The field is looked up on every click, so the layout must contain R.id.et_class or the
        // cast and getText fail.
        EditText editText = (EditText) view.findViewById(R.id.et_class);
        // Trimming removes leading and trailing whitespace, so "  math " arrives as "math" and
        // all-blank input arrives as an empty string.
        builder.inputText = editText.getText().toString().trim();
        builder.positiveListener.onInput(dialog, DialogInterface.BUTTON_POSITIVE, builder.inputText);
    }
}
