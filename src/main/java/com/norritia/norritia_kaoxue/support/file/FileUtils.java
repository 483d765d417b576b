/*
 * Paths are built under the app's external folder, and empty files are created there, replacing
 * any existing file with the same name. Temp files go in a temp subfolder and take their name from
 * the last segment of a URL.
 */
package com.norritia.norritia_kaoxue.support.file;

import android.os.Environment;

import com.norritia.norritia_kaoxue.GlobalApp;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The app's folder on external storage.
     */
    public static String getSdCardPath() {
        File dir = GlobalApp.appContext != null ? GlobalApp.appContext.getExternalFilesDir(null) : null;
        // A folder on shared external storage is used instead when there is no app context or
        // getExternalFilesDir returns null.
        if (dir == null) {
            dir = new File(Environment.getExternalStorageDirectory(), "norritia_kaoxue");
        }
        return dir.getAbsolutePath();
    }

    /**
     * Last path segment of a URL or path, without query.
     */
    public static String getFileName(String url) {
        String name = url;
        int q = name.indexOf('?');
        if (q >= 0) {
            name = name.substring(0, q);
        }
        // For example, "a/b.mp3?x=1" gives "b.mp3". A string with no slash comes back whole, and
        // one ending in a slash gives an empty name.
        return name.substring(name.lastIndexOf('/') + 1);
    }

    /**
     * A new empty file named after the URL in the app's temp folder; an older one is replaced.
     */
    public static File createNewTempFileByUrl(String url) {
        return createNewFile(new File(getSdCardPath() + File.separator + "temp", getFileName(url)));
    }

    public static File createNewFileInSDCard(String fileName) {
        return createNewFile(new File(getSdCardPath(), fileName));
    }

    private static File createNewFile(File file) {
        // Both callers build the file from a folder path, so getParentFile is never null here.
        file.getParentFile().mkdirs();
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            // On IOException the trace is printed and the File is still returned, so callers
            // cannot assume the file exists.
            e.printStackTrace();
        }
        return file;
    }
}
