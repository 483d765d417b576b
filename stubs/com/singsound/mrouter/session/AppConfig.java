// Stand-in for the SingSound router's session config: hosts and keys are settings (system properties), hosts default to standin.baseUrl.
package com.singsound.mrouter.session;

public class AppConfig {
    public interface ReadyListener {
        void onCall();

        void onTokenTimeOut();
    }

    public interface SessionListener {
        void onCall();
    }

    private static final AppConfig INSTANCE = new AppConfig();
    private ReadyListener readyListener;
    private SessionListener sessionListener;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    private static String host(String name) {
        return System.getProperty("mrouter." + name, System.getProperty("standin.baseUrl", "http://127.0.0.1:8080"));
    }

    public boolean isAppDebug() {
        return Boolean.getBoolean("mrouter.debug");
    }

    public String getAppId() {
        return System.getProperty("mrouter.appId", "");
    }

    public String getAccessToken() {
        return System.getProperty("mrouter.accessToken", "");
    }

    public String getEnv() {
        return System.getProperty("mrouter.env", "");
    }

    public String getNativeUrl() {
        return host("nativeUrl");
    }

    public String getNativeUrl2() {
        return host("nativeUrl2");
    }

    public String getAppInfoUrl() {
        return host("appInfoUrl");
    }

    public String getH5Url() {
        return host("h5Url");
    }

    public String getEngineServerUrl() {
        return host("engineServerUrl");
    }

    public String getDataUrl() {
        return host("dataUrl");
    }

    public String getEngineAppKey() {
        return System.getProperty("mrouter.engineAppKey", "");
    }

    public String getEngineAppSecret() {
        return System.getProperty("mrouter.engineAppSecret", "");
    }

    public ReadyListener getReadyListener() {
        return readyListener;
    }

    public SessionListener getSessionListener() {
        return sessionListener;
    }
}
