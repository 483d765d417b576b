/*
 * Shows messages through one shared Toast, replacing its text on repeat calls. A hide task is
 * scheduled on a static Handler, and each call removes the pending hide first, so the latest
 * message gets its full time before cancel runs.
 */
package com.zenreren.auth.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * 复用同一个Toast对象实现连续提示
 */
public abstract class Toaster {
	private static Toast toast;
	/**
	 * Created at class load, so it binds to that thread's Looper; first use must come from a
	 * thread that has one, such as the main thread.
	 */
	private static Handler handler = new Handler();
	// 隐藏Toast
	private static Runnable hideRunnable = new Runnable(){
        @Override
        public void run()
        {
            toast.cancel();
        }
	};

    private static void showInternal(Context ctx, CharSequence tips, int len) {
        handler.removeCallbacks(hideRunnable);//取消上一次的隐藏任务

        int duration = len;
        // len 0 and 1 become 1000 and 3000 ms; any other value is used directly as milliseconds,
        // e.g. 5000 hides after five seconds.
        switch(len) {
            case 0: duration = 1000;break;
            case 1: duration = 3000;break;
        }
        if (toast != null) {
            toast.setText(tips);
        }else {
            // Created once with the first caller's context; later calls only change the text.
            toast = Toast.makeText(ctx, tips, duration);
        }
        handler.postDelayed(hideRunnable, duration);
        toast.show();
    }

    public static void show(Context ctx, CharSequence content, int len) {
        if (ctx == null) {
            throw new NullPointerException("The ctx is null!");
        }

        // Negative lengths are clamped to 0, the 1000 ms delay.
        if (len < 0) {
            len = 0;
        }

        showInternal(ctx, content, len);
    }
}
