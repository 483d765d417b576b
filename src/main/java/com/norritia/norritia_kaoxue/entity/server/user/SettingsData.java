package com.norritia.norritia_kaoxue.entity.server.user;

/**
 * Settings as received: speech accuracy and switch, flashLearn options, shockDerail, mudType, a
 * message acceptance status, a word count and a nested LessonTips. Only mudType and
 * secretMsgAcceptStatus can be changed here; the rest have getters only. The boolean getters use
 * the get prefix rather than is. The int fields read 0 and lessonTips reads null when they are not
 * filled.
 */
public class SettingsData {
    private int speechAccuracy;
    private boolean speechEnabled;
    private boolean flashLearnDerail;
    private int flashLearnTime;
    private boolean shockDerail;
    private boolean mudType;
    private int secretMsgAcceptStatus;
    private int wordCount;
    private LessonTips lessonTips;

    public int getSpeechAccuracy() {
        return speechAccuracy;
    }

    public boolean getSpeechEnabled() {
        return speechEnabled;
    }

    public boolean getFlashLearnDerail() {
        return flashLearnDerail;
    }

    public int getFlashLearnTime() {
        return flashLearnTime;
    }

    public boolean getShockDerail() {
        return shockDerail;
    }

    public boolean getMudType() {
        return mudType;
    }

    public void setMudType(boolean mudType) {
        this.mudType = mudType;
    }

    public int getSecretMsgAcceptStatus() {
        return secretMsgAcceptStatus;
    }

    public void setSecretMsgAcceptStatus(int secretMsgAcceptStatus) {
        this.secretMsgAcceptStatus = secretMsgAcceptStatus;
    }

    public int getWordCount() {
        return wordCount;
    }

    public LessonTips getLessonTips() {
        return lessonTips;
    }
}
