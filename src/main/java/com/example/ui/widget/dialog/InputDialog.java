/*
 * A non-cancelable dialog with a text field and up to two buttons, built through
 * InputDialog.Builder. The builder stores button labels and listeners. create() inflates the
 * layout, reports the positive button to ExposureReporter with a 40dp offset and wires each
 * labelled button to a listener object. Those listener objects read the listener fields and write
 * inputText back on the builder when clicked. A button with no label is hidden. The positive
 * callback receives the field's trimmed text.
 */
package com.example.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ui.R;
import com.example.ui.util.DensityUtil;
import com.example.ui.util.ExposureReporter;

public class InputDialog extends Dialog {

    public InputDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        private String positiveText;
        /**
         * Package-private so PositiveButtonListener can read it when clicked. It is read at click
         * time, so reassigning it after create() changes what a click calls.
         */
        OnInputListener positiveListener;
        private String negativeText;
        /**
         * Package-private for NegativeButtonListener, which reads it on each click rather than
         * copying it at create().
         */
        DialogInterface.OnClickListener negativeListener;

        /**
         * Overwritten by PositiveButtonListener on every positive click with the trimmed input, so
         * it holds the most recent value.
         */
        String inputText;


        public Builder(Context context) {
            this.context = context;
        }


        public Builder setPositiveButton(String positiveText, OnInputListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeText, DialogInterface.OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        public InputDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final InputDialog dialog = new InputDialog(context, R.style.Dialog);
            // Back presses and outside taps cannot close the dialog, and neither button listener
            // dismisses it. The caller's callbacks must call dismiss themselves.
            dialog.setCancelable(false);
            // The layout is inflated with no parent, so its root layout params come from the
            // LayoutParams passed to addContentView below.
            View layout = inflater.inflate(R.layout.dialog_add_class_layout, null);

            // inset
            applyInset(context, layout.findViewById(R.id.positiveButton));

            dialog.addContentView(layout, new LinearLayoutCompat.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // positive
            if (positiveText != null) {
                ((TextView) layout.findViewById(R.id.positiveButton)).setText(positiveText);
                // A button with a label but no listener is shown but does nothing when tapped.
                if (positiveListener != null) {
                    layout.findViewById(R.id.positiveButton).setOnClickListener(
                            PositiveButtonListener.create(this, layout, dialog));
                }
            } else {
                // A null label hides the button even when a listener was set, and that listener is
                // never installed.
                layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            }

            // negative
            if (negativeText != null) {
                ((TextView) layout.findViewById(R.id.negativeButton)).setText(negativeText);
                if (negativeListener != null) {
                    layout.findViewById(R.id.negativeButton).setOnClickListener(
                            NegativeButtonListener.create(this, dialog));
                }
            } else {
                layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
            }

            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * The view is skipped when null. The 40dp offset is converted to pixels for the current
         * display before it is passed to ExposureReporter.
         */
        private void applyInset(Context context, View view) {
            if (view != null) {
                int offset = DensityUtil.dpToPx(context, 40);
                ExposureReporter.getInstance().reportWithOffset(context, view, offset);
            }
        }

        /**
         * which is always DialogInterface.BUTTON_POSITIVE here. input is already trimmed and may
         * be empty.
         */
        public interface OnInputListener {
            void onInput(InputDialog dialog, int which, String input);
        }
    }
}
