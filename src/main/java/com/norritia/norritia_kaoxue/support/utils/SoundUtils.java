/*
 * Prepares a download of a word's sound file with progress on an optional bar, then plays the
 * saved file if it arrived quickly; also extracts a file name from a URL.
 */
package com.norritia.norritia_kaoxue.support.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.task.DownloadTask;

public class SoundUtils {

    public static void loadIWordRes(final String targetFile,String url, final ProgressBar progressBar){
        if (progressBar !=null){
            progressBar.setVisibility(View.VISIBLE);
        }
        // Captured here and read in the callback to decide whether playback is still timely.
        final Long startTime = System.currentTimeMillis();
        new DownloadTask(0, new BaseTask.CallbackNoticeView() {
            @Override
            public void onProgressUpdate(int key, Object[] progress) {
                updateProgress(key, (Integer[])progress);
            }

            @Override
            public void refreshView(int key, Object data) {
                onFinished(key,(Boolean) data);
            }

            /**
             * 下载结束后从本地文件加载
             */
            public void onFinished(int key,Boolean results){
                if (results){
                    if (progressBar !=null){
                        progressBar.setVisibility(View.GONE);
                    }

                    // Playback is skipped once a second or more has passed, though the bar is
                    // still hidden; a failed download leaves the bar visible.
                    if (System.currentTimeMillis()-startTime>=1000){
                        return;
                    }
                    MediaPlayerMgr.getInstance().playMp(targetFile);
                }
            }

            /**
             * 更新进度
             *
             */

            public void updateProgress(int key,Integer[] progress){
                if (progressBar !=null){
                    // The long cast keeps done times max from overflowing int; 512 of 2048 with a
                    // max of 100 gives 25.
                    progressBar.setProgress((int) ((long) progress[0] * progressBar.getMax() / progress[1]));
                }
            }
        }, url, targetFile);
    }
    /**
     * 根据URL获取文件名
     */
    public static String getFileNameByUrl(String url){
        String fileName = url;
        if(!TextUtils.isEmpty(url)){
            String[] tokens = url.split("/");
            // Keeps the text after the last slash, so a/b/c.mp3 gives c.mp3; null or empty input
            // is returned as is.
            fileName = tokens[tokens.length - 1];
        }
        return fileName;
    }
}
