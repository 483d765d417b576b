// Stand-in for the video library's activity helpers: find the activity behind a view's context.
package fm.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.app.AppCompatActivity;

public class ActivityUtils {
    public static Activity scanForActivity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    public static AppCompatActivity getAppCompatActivity(Context context) {
        return (AppCompatActivity) scanForActivity(context);
    }
}
