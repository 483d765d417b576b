/*
 * Shows a full-width dialog with the user's consecutive sign-in count and a seven-entry daily
 * reward list, and lets the user sign in from it. onCreateView reads the cached InfoData, decides
 * whether the sign-in button is active, and feeds the rewards to an AdapterSignInDays that is
 * built once and refreshed on later view creations. Tapping sign-in runs SignInTask; on success it
 * updates the count and list, reports to the callback, and chains SignInRewardTask, whose success
 * opens a share dialog. The host activity must be an AtyAccountCenterNew, because loading
 * indicators are shown and hidden through it.
 */
package com.norritia.norritia_kaoxue.view.component.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.task.account.SignInTask;
import com.norritia.norritia_kaoxue.task.reward.SignInRewardTask;
import com.norritia.norritia_kaoxue.entity.server.user.InfoData;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.support.utils.DateUtils;
import com.norritia.norritia_kaoxue.view.menu.AtyAccountCenterNew;
import com.norritia.norritia_kaoxue.view.menu.adapter.AdapterSignInDays;

import java.util.ArrayList;
import java.util.List;

/**
 * 连续签到
 */
public class DialogContinuousCheckFragment extends DialogFragment implements View.OnClickListener {
    private AdapterSignInDays adapter;
    private ListView days;
    private ImageView signIn;
    private TextView comboDay;
    private ImageView btnBack;
    /**
     * Highlight index for the adapter and the value handed to the callback and share dialog. It is
     * set from the continuous login day count in onCreateView and capped at 6 only while the
     * sign-in button is active.
     */
    private int position;
    private CallBackDialogConfirm callback;
    /**
     * Built on the first successful reward and reused for every later share.
     */
    private DialogSignInShareFragment dialogSignInShareFragment;

    /**
     * Leaves callback null, so onClick ignores every tap and onCancel reports nothing.
     */
    public DialogContinuousCheckFragment() {

    }

    /**
     * Keeps the callback and drops the frame. Theme 0 lets DialogFragment pick its default theme
     * for the frameless style.
     */
    @SuppressLint("ValidFragment")
    public DialogContinuousCheckFragment(CallBackDialogConfirm callback) {
        this.callback = callback;
        this.setCancelable(true);
        setStyle(STYLE_NO_FRAME, 0);
    }

    /**
     * Same as the one-argument constructor but with DialogRightToLeftTheme. onCreateDialog matches
     * neither the top nor the bottom theme for it, so the dialog is centred vertically.
     */
    @SuppressLint("ValidFragment")
    public DialogContinuousCheckFragment(CallBackDialogConfirm callback, int theme) {
        this.callback = callback;
        this.setCancelable(true);
        setStyle(STYLE_NO_FRAME, R.style.DialogRightToLeftTheme);
    }

    /**
     * Adds the fragment under the tag "dialog" only when it is not already added, so repeated
     * calls never stack copies. commitAllowingStateLoss lets the add go through even after the
     * host has saved its state.
     */
    public void showDialog(FragmentManager fragmentManager) {
        if (!isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(this, "dialog");
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requests a full-screen window while the view is built; onResume later narrows the height
        // to wrap content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        View view = inflater.inflate(R.layout.dialog_continuous_check, null);
        comboDay = (TextView) view.findViewById(R.id.comboDay);
        days = (ListView) view.findViewById(R.id.days);
        signIn = (ImageView) view.findViewById(R.id.signIn);
        signIn.setOnClickListener(this);
        btnBack = (ImageView) view.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        InfoData infoData = ImageLoader.getInstance().getCache().getLoginResult().getInfoData();
        position = infoData.getContinuousLoginDayNum();
        comboDay.setText(position + "");
        // When DateUtils.isoOverADay is true for the last sign-in time, the button stays tappable
        // and position is capped, so a count of 9 highlights index 6. Otherwise the button shows
        // as signed in and loses its listener.
        if (DateUtils.isoOverADay(infoData.getLastSignInTime())) {
            signIn.setImageResource(R.drawable.icon_sign_in);
            signIn.setOnClickListener(this);
            position = Math.min(position, 6);
        } else {
            signIn.setImageResource(R.drawable.icon_signed_in);
            signIn.setOnClickListener(null);
        }

        List<MyNameValuePair> dailyRewards = infoData.getDailyRewards();
        // A missing list, or one of any size other than seven, is replaced by defaults: types
        // alternate 0, 1, 0, … and values run 0, 50, …, 300. The result is written back to
        // InfoData so the adapter and later reads see it.
        if (dailyRewards == null || dailyRewards.size() != 7) {
            dailyRewards = new ArrayList<MyNameValuePair>();
            for (int i = 0; i < 7; i++) {
                dailyRewards.add(new MyNameValuePair(i % 2, i * 50));
            }
            infoData.setDailyRewards(dailyRewards);
        }
        // The adapter outlives view recreation in this instance. Only its first build copies the
        // rewards; later builds just move the highlight to position.
        if (adapter == null) {
            adapter = new AdapterSignInDays(getActivity(), position);
            adapter.getDatas().addAll(infoData.getDailyRewards());
        } else {
            adapter.refreshItemView(position);
        }

        days.setAdapter(adapter);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Only the top-to-bottom and bottom-to-top themes change the vertical gravity. Every other
        // theme centres vertically, and the window is always aligned left.
        int addGravity = Gravity.CENTER;
        if (getTheme() == R.style.DialogTopToBottomTheme) {
            addGravity = Gravity.TOP;
        } else if (getTheme() == R.style.DialogBottomToTopTheme) {
            addGravity = Gravity.BOTTOM;
        }
        dialog.getWindow().setGravity(addGravity | Gravity.LEFT);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied once the window is showing: full width, with the height fitted to the content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        // With no callback, taps on both buttons are ignored.
        if (callback != null) {
            switch (v.getId()) {
                case R.id.signIn:
                    // The listener is removed first so a second tap cannot start another sign-in
                    // while the task runs. It is restored only in the failure branch.
                    signIn.setOnClickListener(null);
                    ((AtyAccountCenterNew)getActivity()).showLoading();
                    new SignInTask(0, new BaseTask.CallbackNoticeView<Void, Boolean>() {
                        @Override
                        public void onProgressUpdate(int code, Void... progress) {

                        }

                        @Override
                        public void refreshView(int code, Boolean obj) {
                            // Each activity access is guarded, because the fragment may have been
                            // detached before the task finished.
                            if (getActivity() != null) ((AtyAccountCenterNew)getActivity()).hideLoading();
                            if (getActivity() != null && obj) {
                                int loginDayNum = ImageLoader.getInstance().getCache().getLoginResult().getInfoData().getContinuousLoginDayNum();
                                // Re-reads the count from the cache after the server sign-in. Here
                                // the highlight is capped at 7, so 10 days gives index 7.
                                int pos = Math.min(loginDayNum, 7);
                                comboDay.setText(loginDayNum + "");
                                adapter.refreshItemView(pos);
                                signIn.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_signed_in));
                                // Reports the position computed when the view was created, not the
                                // refreshed pos.
                                callback.onSubmit(position);
                                ((AtyAccountCenterNew)getActivity()).showLoading();
                                // The reward request starts only after a successful sign-in; its
                                // success opens the share dialog with the same position.
                                new SignInRewardTask(0, new BaseTask.CallbackNoticeView<Void, Boolean>() {
                                    @Override
                                    public void onProgressUpdate(int code, Void... progress) {

                                    }

                                    @Override
                                    public void refreshView(int code, Boolean obj) {
                                        if (getActivity() != null) ((AtyAccountCenterNew)getActivity()).hideLoading();
                                        if(obj != null && !obj){

                                        }
                                        if (obj != null && obj && getActivity() != null) {
                                            showShareDialog(position);
                                        }
                                    }
                                });
                            } else {
                                // Reached on a failed sign-in or when the fragment is detached; it
                                // makes the button tappable again.
                                signIn.setOnClickListener(DialogContinuousCheckFragment.this);
                            }
                        }
                    });
                    break;
                case R.id.btnBack:
                    // The back button does not dismiss the dialog itself; it leaves that to the
                    // callback.
                    callback.onKeyBack();
                    break;
            }
        }
    }

    /**
     * Both share callbacks only dismiss the share dialog. Its position comes from the first call,
     * because later calls reuse the same instance.
     */
    private void showShareDialog(int position){
        if(dialogSignInShareFragment == null){
            dialogSignInShareFragment = new DialogSignInShareFragment(new DialogSignInShareFragment.CallBackDialogConfirm() {
                @Override
                public void onSubmit(int which) {
                    dialogSignInShareFragment.dismiss();
                }

                @Override
                public void onKeyBack() {
                    dialogSignInShareFragment.dismiss();
                }
            }, position);
        }
        dialogSignInShareFragment.showDialog(getFragmentManager());
    }

    public interface CallBackDialogConfirm {
        void onSubmit(int position);

        void onKeyBack();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (callback != null) {
            callback.onKeyBack();
        }
    }

    /**
     * One reward entry: getName returns the type code and getValue the amount. It is an inner
     * class, so each instance holds its enclosing fragment.
     */
    public class MyNameValuePair {
        private Integer type;
        private Integer val;

        MyNameValuePair(Integer type, Integer val) {
            this.type = type;
            this.val = val;
        }

        public Integer getName() {
            return type;
        }

        public Integer getValue() {
            return val;
        }

    }
}
