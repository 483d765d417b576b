/*
 * A circular record button: an icon sits inside a CircleProgress ring that fills over a set
 * duration, and start, cancel and finish are reported through RecordCallback. A tap while idle
 * only notifies OnRecordClickListener; a run begins only when start() is called, after
 * setContinuedTime has given its length. A Timer thread ticks every 20 ms and posts progress or
 * finish messages to the Handler, which updates the ring and fires the callbacks. The recording
 * flag that onClick reads is set by start and cleared only in the Handler, when a finish or cancel
 * message arrives.
 */
package com.example.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.ui.R;
import com.example.ui.util.DensityUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Description:
 * 录音或类似录音操作的进度View
 */
public class RecordProgress extends RelativeLayout implements View.OnClickListener {
    private ImageView iconView;
    private CircleProgress progressView;
    private OnRecordClickListener clickListener;
    private RecordCallback recordCallback;
    private boolean executionClick = false;
    private boolean recording = false;
    /**
     * An absolute wall-clock time in ms at which the current run completes, computed in start.
     */
    private long endTime;
    private long continuedTime;
    /**
     * 是否是可用状态
     */
    private boolean enabled = true;
    private int iconRes;
    private int backgroundRes;//按钮背景
    private int unBackgroundRes;//不可用按钮背景
    private Timer timer;
    private ProgressTimerTask timerTask;
    private int progressBackgroundColor;
    private float contentWidth;
    private float contentHeight;
    /**
     * Created during construction, so messages are handled on the looper of the thread that built
     * the view rather than on the Timer thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only type 2 carries a progress value; finish and cancel leave this at 0, so the ring
            // is cleared.
            int progress = 0;
            switch (msg.what) {
                case 1:
                    switch (msg.arg1) {
                        case 2:
                            progress = msg.arg2;
                            break;
                        case 3:
                            recording = false;
                            notifyFinish();//录音成功时
                            break;
                        case 4:
                            recording = false;
                            notifyCancel();//录音取消
                            break;
                    }
                    progressView.setProgress(progress);
                    break;
            }
        }
    };

    public RecordProgress(@NonNull Context context) {
        super(context);
        initAttrs(context, null);
    }

    public RecordProgress(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public RecordProgress(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    public void initAttrs(@NonNull Context context, @Nullable AttributeSet attrs) {
        setGravity(Gravity.CENTER);
        TypedArray ts = context.obtainStyledAttributes(attrs, R.styleable.RecordProgress);
        iconRes = ts.getResourceId(R.styleable.RecordProgress_record_icon, 0);
        backgroundRes = ts.getResourceId(R.styleable.RecordProgress_record_background_color, 0);
        unBackgroundRes = ts.getResourceId(R.styleable.RecordProgress_record_un_background_color, 0);
        progressBackgroundColor = ts.getColor(R.styleable.RecordProgress_record_progress_background_color,
                ContextCompat.getColor(context, android.R.color.white));
        // Both content dimensions default to 100dp, and they size the icon and the ring alike.
        contentWidth = ts.getDimension(R.styleable.RecordProgress_record_conent_width,
                DensityUtil.dp2px(context, 100F));
        contentHeight = ts.getDimension(R.styleable.RecordProgress_record_conent_height,
                DensityUtil.dp2px(context, 100F));
        ts.recycle();
        // Attributes are stored in fields here; the children are looked up and sized later in
        // onFinishInflate.
        LayoutInflater.from(context).inflate(R.layout.view_record_progress, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconView = (ImageView) findViewById(R.id.core_icon);
        ViewGroup.MarginLayoutParams params = (MarginLayoutParams) iconView.getLayoutParams();
        params.width = (int) contentWidth;
        params.height = (int) contentHeight;
        iconView.setLayoutParams(params);
        progressView = (CircleProgress) findViewById(R.id.circle_progress);
        ViewGroup.MarginLayoutParams indicatorParams = (MarginLayoutParams) iconView.getLayoutParams();
        indicatorParams.width = (int) contentWidth;
        indicatorParams.height = (int) contentHeight;
        progressView.setLayoutParams(indicatorParams);
        // A max of 10000 matches the scale the timer task posts on.
        progressView.setMax(10000);
        progressView.setFinishedStrokeColor(progressBackgroundColor);
        // Stroke width and icon padding scale with the content width; for example, 300px gives a
        // stroke of about 13.6px and a padding of 37px.
        progressView.setFinishedStrokeWidth(contentWidth / 22);
        progressView.setUnfinishedStrokeWidth(contentWidth / 22);
        iconView.setImageResource(iconRes);
        iconView.setBackgroundResource(backgroundRes);
        int padding = (int) (contentWidth / 8);
        iconView.setPadding(padding, padding, padding, padding);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // While recording, a tap cancels only if executionClick is set. When idle, the tap goes to
        // the click listener. A disabled button ignores every tap.
        if (enabled) {
            if (recording) {
                if (executionClick) {
                    cancelRecord();
                }
            } else {
                if (clickListener != null) {
                    clickListener.onRecordClick(view);
                }
            }
        }
    }

    public void start() {
        recording = true;
        // For example, with continuedTime 5000 started at time T, endTime is T+5000. It must be
        // set before startTimer because the first tick runs with no delay.
        endTime = System.currentTimeMillis() + continuedTime;
        startTimer();
        notifyStart();
    }


    /**
     * The timer always posts values on a 0..10000 scale, whatever max is set here.
     */
    public void setMaxProgress(int max) {
        if (progressView != null) {
            progressView.setMax(max);
        }
    }

    /**
     * 手动设置进度
     */
    public void setProgress(int progress) {
        if (progressView != null) {
            progressView.setProgress(progress);
        }
    }

    /**
     * 设置是否为再次点击录音按钮时，停止录音
     */
    public void setExecutionClick(boolean executionClick) {
        this.executionClick = executionClick;
    }

    /**
     * 设置持续时间
     */
    public void setContinuedTime(long continuedTime) {
        this.continuedTime = continuedTime;
    }

    /**
     * Enablement is kept in its own field, which onClick checks, and the icon background switches
     * between the two resources.
     */
    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (iconView != null) {
            iconView.setBackgroundResource(enabled ? backgroundRes : unBackgroundRes);
        }
    }

    private void startTimer() {
        // Any earlier timer is stopped first, so a restart never leaves two tasks ticking.
        stopTimer();
        Log.w("RecordProgress", "开启定时器");
        timer = new Timer();
        timerTask = new ProgressTimerTask();
        timer.schedule(timerTask, 0, 20);
    }

    public void stopTimer() {
        Log.w("RecordProgress", "关闭定时器");
        if (timer != null) {
            // Cancelling the Timer discards its scheduled tasks and ends its thread.
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    /**
     * 取消录音
     */
    public void cancelRecord() {
        stopTimer();
        postProgress(0, 4);
    }

    /**
     * 录音结束
     */
    private void finishRecord() {
        stopTimer();
        // The handler ignores arg2 for type 3, so the ring ends at 0, not at 10000.
        postProgress(10000, 3);
    }

    private void postProgress(int progress, int fromType) {
        Message msg = handler.obtainMessage();
        msg.what = 1;
        msg.arg2 = progress;
        msg.arg1 = fromType;
        // Every state change goes through the Handler, so views and callbacks are touched only on
        // its thread.
        handler.sendMessage(msg);
    }

    /**
     * 录音开始通知
     */
    private void notifyStart() {
        if (recordCallback != null) {
            recordCallback.onStart();
        }
    }

    /**
     * 录音被取消
     */
    private void notifyCancel() {
        if (recordCallback != null) {
            recordCallback.onCancel();
        }
    }

    /**
     * 录音完成
     */
    private void notifyFinish() {
        // The ring is reset before the callback, so the callback sees an empty ring.
        progressView.setProgress(0F);//录完后让进度归0
        if (recordCallback != null) {
            recordCallback.onFinish();
        }
    }

    public void setRecordProgressListener(OnRecordClickListener listener) {
        this.clickListener = listener;
    }

    public void setRecordProgressCallback(RecordCallback callback) {
        this.recordCallback = callback;
    }

    public interface OnRecordClickListener {
        void onRecordClick(View v);
    }

    /**
     * 录音回调
     */
    public interface RecordCallback {

        /**
         * 录音开始
         */
        void onStart();

        /**
         * 录音取消
         */
        void onCancel();

        /**
         * 录音结束
         */
        void onFinish();
    }

    private class ProgressTimerTask extends TimerTask {

        @Override
        public void run() {
            long currTime = System.currentTimeMillis();
            // A duration of 0 makes endTime equal to the start time, so the first tick finishes at
            // once and the division below is never reached.
            if (currTime >= endTime) {
                finishRecord();
                Log.w("RecordProgress", "执行中完成");
                return;
            }
            // For example, with continuedTime 5000 and 4000 ms left, the fraction is 1-0.8=0.2,
            // which gives progress 2000 of 10000.
            double currProgress = 1.0D - (double) (endTime - currTime) / (double) continuedTime;
            int progress = (int) (currProgress * 10000);
            postProgress(progress, 2);
        }
    }


}
