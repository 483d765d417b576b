/*
 * Generic response envelope. It holds status, code and message strings plus a payload of type
 * DATA, and its toString prints all four fields.
 */
package com.ixnevel.corelib.entity;

public class BaseEntity2<DATA> {
    public String status;
    public String code;
    public String msg;
    public DATA data;

    @Override
    public String toString() {
        return "BaseEntity{" +
                "status='" + status + '\'' +
                ", code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
