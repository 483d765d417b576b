/*
 * Turns a purchased func id into follow-up server work. Ids from 1 to 99 request a lesson, while
 * 801, 802 and 803 set the cached user's vip level to vip, svip or fsvip and request vip. On a
 * successful response the given callback's onFinish runs. It extends AbstractAppActivity to use
 * showLoading, hideLoading and getCacheData, and it is built directly with new.
 */
package com.norritia.norritia_kaoxue.view.shop;

import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.config.AppConfig;
import com.norritia.norritia_kaoxue.entity.ICacheCallback;
import com.norritia.norritia_kaoxue.entity.cache.CacheShop;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;

//产品功能
public class GoodsFunc  extends AbstractAppActivity {
    private OnFinishCallback callback;
    public GoodsFunc() {

    }
    public GoodsFunc(int vip, OnFinishCallback callback){
        this.callback = callback;
        // Only ids strictly between 0 and 100 count as a lesson, so 5 requests a lesson; 0, 100 or
        // 804 start no request and the callback never fires.
        if(vip < 100 && vip > 0){//单课
            this.obtainLesson();
        }else if(vip == 801){
            ImageLoader.getInstance().getCache().getLoginResult().getInfoData().setVip(AppConfig.VipLevel.vip);
            buyVip();
        }else if(vip == 802){
            ImageLoader.getInstance().getCache().getLoginResult().getInfoData().setVip(AppConfig.VipLevel.svip);
            buyVip();
        }else if(vip == 803){
            ImageLoader.getInstance().getCache().getLoginResult().getInfoData().setVip(AppConfig.VipLevel.fsvip);
            buyVip();
        }

    }


    //领取教程
    private void obtainLesson() {
        showLoading();
        // onFinish runs only on success; onError does nothing, so the callback is not called on
        // failure, while onComplete always hides the loading indicator.
        getCacheData(CacheShop.class).reqObtainLesson(new ICacheCallback<Void>() {
            @Override
            public void onComplete(Void aVoid) {
                hideLoading();
            }

            @Override
            public void onSuccess(Void aVoid) {
                callback.onFinish();
            }

            @Override
            public void onError(Void aVoid) {

            }
        });
    }


    //购买会员
    private void buyVip() {
        showLoading();
        getCacheData(CacheShop.class).reqVip(new ICacheCallback<Void>() {
            @Override
            public void onComplete(Void v) {
                hideLoading();
            }
            @Override
            public void onSuccess(Void v) {
                callback.onFinish();
            }

            @Override
            public void onError(Void v) {
            }
        });
    }



    /**
     * Called once after the lesson or vip request succeeds.
     */
    public interface OnFinishCallback {
        void onFinish();
    }

}
