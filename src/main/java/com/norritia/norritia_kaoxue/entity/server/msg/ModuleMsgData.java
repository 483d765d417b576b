/*
 * Tracks message state for six modules: system, class, attention, post, secret and gift. Each
 * module pairs a status value with a Long timestamp. The first four statuses are booleans, while
 * secret and gift use int, so they can carry more than on or off. Setters exist for every module,
 * and getters only for some of them.
 */
package com.norritia.norritia_kaoxue.entity.server.msg;

public class ModuleMsgData {
    private boolean systemMsg;
    /**
     * Boxed Long, so every timestamp here is null until it is set.
     */
    private Long systemTimestamp;
    private boolean classMsg;
    private Long classTimestamp;
    private boolean attentionMsg;
    private Long attentionTimestamp;
    private boolean postMsg;
    private Long postTimestamp;
    /**
     * An int, unlike the boolean flags above, so it can hold counts other than 0 or 1.
     */
    private int secretMsg;
    private Long secretTimestamp;
    /**
     * Also an int, and it defaults to 0 when unset.
     */
    private int giftMsg;
    private Long giftMsgTimestamp;

    public boolean isSystemMsg() {
        return systemMsg;
    }

    public void setSystemMsg(boolean systemMsg) {
        this.systemMsg = systemMsg;
    }

    public void setSystemTimestamp(Long systemTimestamp) {
        this.systemTimestamp = systemTimestamp;
    }

    public boolean isClassMsg() {
        return classMsg;
    }

    public void setClassMsg(boolean classMsg) {
        this.classMsg = classMsg;
    }

    public void setClassTimestamp(Long classTimestamp) {
        this.classTimestamp = classTimestamp;
    }

    public void setAttentionMsg(boolean attentionMsg) {
        this.attentionMsg = attentionMsg;
    }

    public Long getAttentionTimestamp() {
        return attentionTimestamp;
    }

    public void setAttentionTimestamp(Long attentionTimestamp) {
        this.attentionTimestamp = attentionTimestamp;
    }

    public void setPostMsg(boolean postMsg) {
        this.postMsg = postMsg;
    }

    public void setPostTimestamp(Long postTimestamp) {
        this.postTimestamp = postTimestamp;
    }

    public void setSecretMsg(int secretMsg) {
        this.secretMsg = secretMsg;
    }

    public Long getSecretTimestamp() {
        return secretTimestamp;
    }

    public void setSecretTimestamp(Long secretTimestamp) {
        this.secretTimestamp = secretTimestamp;
    }

    public int getGiftMsg() {
        return giftMsg;
    }

    public void setGiftMsg(int giftMsg) {
        this.giftMsg = giftMsg;
    }

    /**
     * Named with a Msg infix, unlike the other timestamp getters.
     */
    public Long getGiftMsgTimestamp() {
        return giftMsgTimestamp;
    }

    public void setGiftMsgTimestamp(Long giftMsgTimestamp) {
        this.giftMsgTimestamp = giftMsgTimestamp;
    }
}
