/*
 * Login response that bundles everything returned at sign-in: a token, the server time, user info,
 * settings, lesson data plus a separate Type2Data entry, rewards, shop ads, client ids, pay data
 * and a main ad. All of these are read-only here except infoData, which can be replaced after
 * login.
 */
package com.norritia.norritia_kaoxue.entity.server.login;

import com.norritia.norritia_kaoxue.entity.MainAD;
import com.norritia.norritia_kaoxue.entity.server.RestResult;
import com.norritia.norritia_kaoxue.entity.server.lesson.LessonData;
import com.norritia.norritia_kaoxue.entity.server.lesson.Type2Data;
import com.norritia.norritia_kaoxue.entity.server.shop.PayData;
import com.norritia.norritia_kaoxue.entity.server.shop.ShopADData;
import com.norritia.norritia_kaoxue.entity.server.user.InfoData;
import com.norritia.norritia_kaoxue.entity.server.user.RewardsData;
import com.norritia.norritia_kaoxue.entity.server.user.SettingsData;

import java.util.List;

public class LoginResult extends RestResult {
    private String token;
    /**
     * Primitive long, so it is 0 when the response lacks it.
     */
    private long serverTime;
    private InfoData infoData;
    private SettingsData settingsData;
    private LessonData lessonData;
    /**
     * A single Type2Data kept apart from lessonData's maps; a caller reads it through
     * getLessonData46.
     */
    private Type2Data lessonData46;
    private RewardsData rewardsData;
    private List<ShopADData> shopAds;
    /**
     * Plain string ids.
     */
    private List<String> clientIds;
    private PayData payData;
    private MainAD mainAD;

    public String getToken() {
        return token;
    }

    public long getServerTime() {
        return serverTime;
    }

    public InfoData getInfoData() {
        return infoData;
    }

    /**
     * The only setter, which lets the user info be swapped without rebuilding the result.
     */
    public void setInfoData(InfoData infoData) {
        this.infoData = infoData;
    }

    public SettingsData getSettingsData() {
        return settingsData;
    }

    public LessonData getLessonData() {
        return lessonData;
    }

    public Type2Data getLessonData46() {
        return lessonData46;
    }

    public List<ShopADData> getShopAds() {
        return shopAds;
    }

    public List<String> getClientIds() {
        return clientIds;
    }

    public PayData getPayData() {
        return payData;
    }

    public MainAD getMainAD() {
        return mainAD;
    }

    public RewardsData getRewardsData() {
        return rewardsData;
    }
}
