/*
 * A followed user's profile: user number, name, signature, head image and level.
 */
package com.norritia.norritia_kaoxue.entity.server.secretmsg;

public class AttentionData {
    private Long userNo;
    private String name;
    private String signature;
    private String headUrl;
    /**
     * Primitive int, so an absent level reads as 0.
     */
    private int level;

    public Long getUserNo() {
        return userNo;
    }

    public String getName() {
        return name;
    }

    public String getSignature() {
        return signature;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public int getLevel() {
        return level;
    }
}
