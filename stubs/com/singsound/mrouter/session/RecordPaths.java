// Stand-in for the SingSound router's storage paths: folders under the app's files dir.
package com.singsound.mrouter.session;

import android.content.Context;

import java.io.File;

public class RecordPaths {
    private static String dir(Context context, String name) {
        File f = new File(context.getFilesDir(), name);
        f.mkdirs();
        return f.getPath();
    }

    public static String getMockExamRecordDir(Context context) {
        return dir(context, "mockexam");
    }

    public static String getRecordDownloadDir(Context context) {
        return dir(context, "download");
    }

    /** The H5 browser plays what the downloads (getRecordDownloadDir) saved: one folder. */
    public static String getH5RecordDownloadDir(Context context) {
        return getRecordDownloadDir(context);
    }
}
