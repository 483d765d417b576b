/*
 * A fragment that lays a dimming guide over its container: darkened strips, a transparent gap and
 * a panel with a title and a "next" button. The listener and container are static, written by the
 * two-argument constructor and shared by every instance. show puts the fragment into the container
 * on the back stack, and onCreateView starts at step 1. showGuideStep then re-orders the same
 * cached strips so the gap moves from step to step. Only the next button reaches the listener;
 * moving between steps depends on callers of showGuideStep.
 */
package com.norritia.norritia_kaoxue.view.read.component;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.support.utils.DensityUtils;

public class ReadHomeMask extends Fragment{

    /**
     * Static, so a later two-argument construction replaces the listener for every instance,
     * including one that is already showing.
     */
    private static NextClickListener nextListener;

    private static int maskColor = 0xBB000000;

    private LinearLayout coverLayout;

    private FrameLayout topMask;
    private FrameLayout spacer;
    private TextView titleText;
    private TextView nextButton;
    private LinearLayout buttonContainer;
    private LinearLayout contentLayout;
    private FrameLayout bottomMask;

    private static ViewGroup container;

    /**
     * The framework recreates fragments through this constructor; the static listener and
     * container then keep whatever the last two-argument call stored.
     */
    public ReadHomeMask() {

    }

    @SuppressLint("ValidFragment")
    public ReadHomeMask(NextClickListener nextListener, ViewGroup container) {
        ReadHomeMask.nextListener = nextListener;
        ReadHomeMask.container = container;
    }


    public void show(FragmentManager fm) {
        FragmentTransaction transaction = fm.beginTransaction();
        // The container's id picks the target, so a two-argument construction must come first or
        // container is null.
        transaction.replace(container.getId(), this);
        transaction.addToBackStack(null);
        // commitAllowingStateLoss does not throw when the host state is already saved, while the
        // commit in hide does.
        transaction.commitAllowingStateLoss();
    }

    public void hide(FragmentManager fm) {
        // coverLayout exists only after onCreateView, so hide needs the view to have been created.
        coverLayout.removeAllViews();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.remove(this);
        transaction.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.component_shadow_cover, container, false);

        coverLayout = (LinearLayout) layout.findViewById(R.id.shadowCover);

        showGuideStep(1);

        // Listeners make the cover and the spacer clickable, so taps on them are absorbed, but
        // only the view tagged "btn" calls nextListener.
        coverLayout.setOnClickListener(clickListener);

        return layout;
    }

    @SuppressLint("ResourceAsColor")
    public void showGuideStep(int step) {
        // The cached strips are reused across steps; removing them first detaches them, since
        // addView throws for a child that already has a parent.
        coverLayout.removeAllViews();

        if(topMask == null) {
            topMask = new FrameLayout(getActivity());
            topMask.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getActivity(), 60)));
            topMask.setBackgroundColor(maskColor);
        }

        if(spacer == null) {
            spacer = new FrameLayout(getActivity());
            spacer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            spacer.setBackgroundColor(Color.TRANSPARENT);
            spacer.setOnClickListener(clickListener);
        }


        if(titleText == null) {
            titleText = new TextView(getActivity());
            titleText.setGravity(Gravity.CENTER_HORIZONTAL);
            titleText.setTextSize(20);
            titleText.setTextColor(Color.WHITE);
            titleText.setGravity(Gravity.CENTER);
            titleText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }

        if(nextButton == null) {
            nextButton = new TextView(getActivity());
            nextButton.setText("next");
            nextButton.setTextSize(20);
            nextButton.setTextColor(Color.WHITE);
            nextButton.setTag("btn");
            nextButton.setBackgroundResource(R.drawable.read_big_green);
            nextButton.setGravity(Gravity.CENTER);
            nextButton.setOnClickListener(clickListener);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels, unlike the 60dp top strip.
            layoutParams.setMargins(10, 10, 10, 10);

            nextButton.setLayoutParams(layoutParams);
        }

        if(buttonContainer == null) {
            buttonContainer = new LinearLayout(getActivity());
            buttonContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            buttonContainer.setOrientation(LinearLayout.VERTICAL);

            buttonContainer.addView(nextButton);

        }
        // This block must follow the titleText and buttonContainer blocks because it adds both as
        // children.
        if(contentLayout  == null) {
            contentLayout = new LinearLayout(getActivity());
            contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 2));
            contentLayout.setBackgroundColor(maskColor);
            contentLayout.setOrientation(LinearLayout.VERTICAL);

            contentLayout.addView(titleText);
            contentLayout.addView(buttonContainer);
        }

        if(bottomMask == null) {
            bottomMask = new FrameLayout(getActivity());
            bottomMask.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            bottomMask.setBackgroundColor(maskColor);
        }

        coverLayout.addView(topMask);

        // Below the 60dp top strip, the zero heights with weights 1, 2 and 1 split the space into
        // quarters. The spacer is therefore the first quarter in step 1, the second in step 2
        // (bottom, spacer, content), the third in step 3 and the last in step 4.
        switch (step) {
            case 1:
                titleText.setText(R.string.readHomeGuideStep1);

                coverLayout.addView(spacer);
                coverLayout.addView(contentLayout);
                coverLayout.addView(bottomMask);
                break;
            case 2:
                titleText.setText(R.string.readHomeGuideStep2);
                coverLayout.addView(bottomMask);
                coverLayout.addView(spacer);
                coverLayout.addView(contentLayout);

                break;
            case 3:
                titleText.setText(R.string.readHomeGuideStep3);
                coverLayout.addView(contentLayout);
                coverLayout.addView(spacer);
                coverLayout.addView(bottomMask);

                break;
            case 4:
                titleText.setText(R.string.readHomeGuideStep4);
                coverLayout.addView(bottomMask);
                coverLayout.addView(contentLayout);
                coverLayout.addView(spacer);

                break;
            default:
                // Any other step drops every cached view and empties the cover, so a later
                // numbered step builds fresh views.
                topMask = null;
                titleText = null;
                nextButton = null;
                buttonContainer = null;
                contentLayout = null;
                bottomMask = null;
                spacer = null;

                coverLayout.removeAllViews();
                break;
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag set on nextButton is the only thing that tells its clicks apart from clicks
            // on the cover and the spacer.
            if(v.getTag() != null && v.getTag().equals("btn")) {
                nextListener.onNextClick();
            }
        }
    };

    public interface NextClickListener {
        void onNextClick();
    }
}
