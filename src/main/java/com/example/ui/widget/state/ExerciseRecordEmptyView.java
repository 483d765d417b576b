/*
 * A placeholder for an empty exercise record that inflates its own layout into the parent
 * container. An icon, title and button label are applied only when set. The button is made visible
 * only when a click listener is given. Every build reports the button to ExposureReporter.
 */
package com.example.ui.widget.state;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.R;
import com.example.ui.util.ExposureReporter;
import com.example.ui.widget.placeholder.PlaceholderView;

public class ExerciseRecordEmptyView extends PlaceholderView {

    /**
     * All public fields are read only in createView, so set them before getView or attachContent.
     */
    public int iconRes;
    public String title;
    public String buttonText;
    public View.OnClickListener buttonClickListener;

    /**
     * The button from the most recent createView call. It stays null until the first build.
     */
    private TextView button;

    public ExerciseRecordEmptyView(Context context, View parentView) {
        super(context, parentView);
    }

    @Override
    protected View createView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_exercise_record_empty, parent, false);
        ImageView iconView = (ImageView) view.findViewById(R.id.empty_cover);
        TextView titleTextView = (TextView) view.findViewById(R.id.empty_title);
        button = (TextView) view.findViewById(R.id.empty_button);

        // The unset value 0 keeps the cover image defined in the layout.
        if (iconRes > 0) {
            iconView.setImageResource(iconRes);
        }

        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
        }

        // Both null and the empty string leave the layout's own button label in place.
        if (!TextUtils.isEmpty(buttonText)) {
            button.setText(buttonText);
        }

        // The button is forced VISIBLE only together with a listener. Without one, its visibility
        // comes from the layout.
        if (buttonClickListener != null) {
            button.setOnClickListener(buttonClickListener);
            button.setVisibility(View.VISIBLE);
        }
        // Runs on every build, whether or not the button was made visible, and requires
        // R.id.empty_button to exist in the layout.
        ExposureReporter.getInstance().report(context, button);
        return view;
    }
}
