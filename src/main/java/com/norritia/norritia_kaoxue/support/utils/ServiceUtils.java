/*
 * Starts an Android service only if the system does not already list one of the given class as
 * running, letting a callback adjust the intent first.
 */
package com.norritia.norritia_kaoxue.support.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class ServiceUtils {
    /**
     * 检测服务是否已启动，如果没启动则启动
     */
    public static <T> boolean checkService(Context context, Class<T> pClass, ServiceIntentCallBack callBack) {
        boolean isAlreadyRun = false;
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runServiceList = manager
                .getRunningServices(Integer.MAX_VALUE);
        // No break: the flag only turns from false to true, so one matching class name anywhere in
        // the list counts as running.
        for (ActivityManager.RunningServiceInfo runServiceInfo : runServiceList) {
            isAlreadyRun = pClass.getName().equals(
                    runServiceInfo.service.getClassName()) ? true
                    : isAlreadyRun;
        }
        if (!isAlreadyRun) {
            Intent serviceIntent = new Intent(context, pClass);
            if (callBack!=null){
                // The callback runs before startService, so extras it sets travel with the start
                // request.
                callBack.setServiceIntent(serviceIntent);
            }
            context.startService(serviceIntent);
        }

        return isAlreadyRun;
    }

    /**
     * Service使用者实现此接口设置服务的Intent
     */
    public interface ServiceIntentCallBack {
        public void setServiceIntent(Intent service);
    }
}
