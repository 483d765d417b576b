/*
 * Dialog fragment that shows a title, a message and two labelled buttons. It takes all texts, a
 * text colour and an integer argument through its constructor and applies them in onCreateView. A
 * tap on the submit frame calls ResultListener.onSubmitted with that argument. The cancel frame
 * and a framework cancel (back press or outside touch, enabled by setCancelable) both call
 * onCancelled. onCreateDialog picks the window gravity from the theme, and onResume sets the
 * window to full width and content height.
 */
package com.norritia.norritia_kaoxue.game.wordLlk.component;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;

public class DialogResultFragment extends DialogFragment implements View.OnClickListener{
    public interface ResultListener{
        void onSubmitted(int arg);
        void onCancelled();
    }

    private ResultListener listener;

    private String title;

    private String content;

    private String submitLabel;
    private FrameLayout submitLayout;

    private FrameLayout submitFrame;
    private String cancelLabel;

    private int submitArg;

    private int textColor; // 文字颜色

    /**
     * The framework uses this constructor when it recreates the fragment; listener and texts are
     * then null, so the texts show empty and clicks are ignored.
     */
    public DialogResultFragment(){

    }

    @SuppressLint("ValidFragment")
    public DialogResultFragment(ResultListener listener, String title, String content, String submitLabel, String cancelLabel, int textColor, int arg) {
        this.listener = listener;
        this.title = title;
        this.content = content;
        this.submitLabel = submitLabel;
        this.cancelLabel = cancelLabel;
        this.submitArg = arg;
        this.textColor = textColor;
        this.setCancelable(true);
        setStyle(STYLE_NO_TITLE,0);
    }

    /**
     * The isAdded check stops a second add of the same instance. commitAllowingStateLoss lets the
     * add run after the host has saved its state, but then the add is not restored.
     */
    public void show(FragmentManager fragmentManager){
        if(!isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(this, "dialog");
            transaction.commitAllowingStateLoss();
        }
    }

    private TextView titleText;
    private TextView contentText;
    private TextView submitText;
    private TextView cancelText;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_llk_result, null);

        titleText = (TextView) view.findViewById(R.id.txtDialogTitle);
        titleText.setText(title);
        titleText.setTextColor(textColor);

        contentText = (TextView) view.findViewById(R.id.txtDialogContext);
        contentText.setText(content);
        contentText.setTextColor(textColor);

        submitText = (TextView) view.findViewById(R.id.txtDialogSubmit);
        submitText.setText(submitLabel);

        cancelText = (TextView) view.findViewById(R.id.txtDialogCancel);
        cancelText.setText(cancelLabel);
        submitLayout = (FrameLayout)view.findViewById(R.id.flDialogSubmit);
        submitLayout.setOnClickListener(this);

        // Despite its name, submitFrame holds the cancel frame; both frames share this fragment as
        // listener, and onClick tells them apart by id.
        submitFrame = (FrameLayout) view.findViewById(R.id.flDialogCancel);
        submitFrame.setOnClickListener(this);
        return view;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        int gravity = 0;

        // Gravity follows getTheme(): TOP or BOTTOM for the two named themes and CENTER for any
        // other, always combined with LEFT.
        if (this.getTheme() == R.style.DialogTopToBottomTheme) {
            gravity = Gravity.TOP;
        }else if (this.getTheme() == R.style.DialogBottomToTopTheme) {
            gravity = Gravity.BOTTOM;
        }else{
            gravity = Gravity.CENTER;
        }
        dialog.getWindow().setGravity(gravity | Gravity.LEFT);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The size is set here because the dialog window exists by onResume; MATCH_PARENT width
        // replaces the default dialog width, and the height wraps the content.
        Window win = getDialog().getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setLayout(params.width, params.height);
    }

    @Override
    public void onClick(View view) {
        // Neither branch dismisses the dialog, so the listener has to do that itself; when there
        // is no listener, taps do nothing.
        if(listener == null){
            return;
        }
        switch (view.getId()) {
            case R.id.flDialogCancel:
                listener.onCancelled();
                break;
            case R.id.flDialogSubmit:
                listener.onSubmitted(submitArg);
                break;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if(listener != null){
            listener.onCancelled();
        }
    }
}
