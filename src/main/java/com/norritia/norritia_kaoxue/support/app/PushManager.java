/*
 * Wraps the Umeng PushAgent. init configures the SDK and routes incoming messages to
 * MyPushIntentService; it must run before register, which needs mPushAgent. A device token cached
 * in ImageLoader's cache marks registration, and a non-null login result marks login. login and
 * logout tie the token to the account through PushRegisterTask and PushUnregisterTask.
 */
package com.norritia.norritia_kaoxue.support.app;

import android.os.Build;

import com.norritia.norritia_kaoxue.GlobalApp;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.e.push.PushRegisterTask;
import com.norritia.norritia_kaoxue.e.push.PushUnregisterTask;
import com.norritia.norritia_kaoxue.receiver.MyPushIntentService;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

/**
 * 推送管理
 */
public class PushManager {

    private static PushManager instance=null;
    private PushAgent mPushAgent;

    public static PushManager getInstance(){
        if(instance == null){
            instance = new PushManager();
        }
        return instance;
    }

    public void init(){
        UMConfigure.init(GlobalApp.getInstance(), UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET");

        mPushAgent = PushAgent.getInstance(GlobalApp.getInstance());
        mPushAgent.setPushIntentServiceClass(MyPushIntentService.class);
        mPushAgent.onAppStart();
    }

    public void register(){

        // SDK registration is skipped once a token is cached, so this method does not refresh a
        // stored token.
        if(!isRegistered()){
            mPushAgent.register(new IUmengRegisterCallback() {
                @Override
                public void onFailure(String s, String s1) {

                }

                @Override
                public void onSuccess(String s) {
                    // The token is cached, and login retried, only on API level 11 or later. A
                    // failure is ignored and leaves no token, so a later register call tries
                    // again.
                    if(Build.VERSION.SDK_INT>=11){
                        ImageLoader.getInstance().getCache().setDeviceToken(s);
                        if(PushManager.this.isLoggedIn()){
                            PushManager.this.login();
                        }
                    }
                }
            });
        }
    }

    public void login(){
        // Without a login result this only registers the device. The registration callback calls
        // login again only if a login result exists by then, so the two calls do not loop.
        if(isLoggedIn()==false){
            register();
            return;
        }else{
            // The task gets the cached token, which is null if register has not yet succeeded. Its
            // result is ignored.
            new PushRegisterTask(0, new BaseTask.ITaskCallback<Boolean>() {
                @Override
                public void onComplete(int flag, Boolean entity) {

                }
            }, ImageLoader.getInstance().getCache().getDeviceToken());
        }
    }

    public void logout(){
        // Unregistering happens only when a device token is cached.
        if(ImageLoader.getInstance().getCache().getDeviceToken()!=null){
            new PushUnregisterTask(0, new BaseTask.ITaskCallback<Boolean>() {
                @Override
                public void onComplete(int flag, Boolean entity) {

                }
            });
        }
    }

    public boolean isLoggedIn(){
        return ImageLoader.getInstance().getCache().getLoginResult()!=null;
    }

    public boolean isRegistered(){
        return ImageLoader.getInstance().getCache().getDeviceToken()!=null;
    }
}
