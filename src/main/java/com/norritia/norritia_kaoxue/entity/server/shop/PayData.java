/*
 * Mutable holder for payment settings of three providers, grouped by the field prefixes ali, wx
 * and hw. Every value is a plain String that its getter returns exactly as the setter stored it,
 * with no checks or parsing.
 */
package com.norritia.norritia_kaoxue.entity.server.shop;

public class PayData {
    /**
     * The ali group holds a partner, a seller, an RSA private and public key pair and a notify
     * URL, all stored as text and null until set.
     */
    private String aliPartner;
    private String aliSeller;
    private String aliRsaPrivate;
    private String aliRsaPublic;
    private String aliNotifyUrl;

    /**
     * The wx group holds an app id, a merchant id, an API key and a wxPayData string whose format
     * this class does not constrain.
     */
    private String wxAppId;
    private String wxMchId;
    private String wxApiKey;
    private String wxPayData;

    /**
     * The hw group holds an app id, a pay id and a public and secret key pair, also kept as
     * unvalidated strings.
     */
    private String hwAppId;
    private String hwPayId;
    private String hwPayPublicKey;
    private String hwPaySecretKey;


    /**
     * Each getter has a matching setter, and neither side copies, trims or checks the value, so a
     * null or empty string set here comes back from the getter unchanged.
     */
    public String getAliPartner() {
        return aliPartner;
    }

    public void setAliPartner(String aliPartner) {
        this.aliPartner = aliPartner;
    }

    public String getAliSeller() {
        return aliSeller;
    }

    public void setAliSeller(String aliSeller) {
        this.aliSeller = aliSeller;
    }

    public String getAliNotifyUrl() {
        return aliNotifyUrl;
    }

    public void setAliNotifyUrl(String aliNotifyUrl) {
        this.aliNotifyUrl = aliNotifyUrl;
    }

    public String getAliRsaPrivate() {
        return aliRsaPrivate;
    }

    public void setAliRsaPrivate(String aliRsaPrivate) {
        this.aliRsaPrivate = aliRsaPrivate;
    }

    public String getAliRsaPublic() {
        return aliRsaPublic;
    }

    public void setAliRsaPublic(String aliRsaPublic) {
        this.aliRsaPublic = aliRsaPublic;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public String getWxApiKey() {
        return wxApiKey;
    }

    public void setWxApiKey(String wxApiKey) {
        this.wxApiKey = wxApiKey;
    }

    public String getWxPayData() {
        return wxPayData;
    }

    public void setWxPayData(String wxPayData) {
        this.wxPayData = wxPayData;
    }

    public String getWxMchId() {
        return wxMchId;
    }

    public void setWxMchId(String wxMchId) {
        this.wxMchId = wxMchId;
    }

    public String getHwAppId() {
        return hwAppId;
    }

    public void setHwAppId(String hwAppId) {
        this.hwAppId = hwAppId;
    }

    public String getHwPayId() {
        return hwPayId;
    }

    public void setHwPayId(String hwPayId) {
        this.hwPayId = hwPayId;
    }

    public String getHwPayPublicKey() {
        return hwPayPublicKey;
    }

    public void setHwPayPublicKey(String hwPayPublicKey) {
        this.hwPayPublicKey = hwPayPublicKey;
    }

    public String getHwPaySecretKey() {
        return hwPaySecretKey;
    }

    public void setHwPaySecretKey(String hwPaySecretKey) {
        this.hwPaySecretKey = hwPaySecretKey;
    }
}
