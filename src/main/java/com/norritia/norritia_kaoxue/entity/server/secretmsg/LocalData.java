/*
 * Records the newest local message number and the local data version, both starting at 0 so a
 * fresh instance reads zero rather than null.
 */
package com.norritia.norritia_kaoxue.entity.server.secretmsg;

public class LocalData {

    /**
     * 本地最新消息No
     */
    private Integer msgNo = 0;
    /**
     * 本地数据版本号
     */
    private Integer versionNo = 0;

    public Integer getMsgNo() {
        return msgNo;
    }

    public void setMsgNo(Integer msgNo) {
        this.msgNo = msgNo;
    }

    public Integer getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(Integer versionNo) {
        this.versionNo = versionNo;
    }
}
