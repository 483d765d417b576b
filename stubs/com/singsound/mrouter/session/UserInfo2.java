// Stand-in for the SingSound router's signed-in user; its values are settings (system properties mrouter.*).
package com.singsound.mrouter.session;

public class UserInfo2 {
    private static final UserInfo2 INSTANCE = new UserInfo2();

    public static UserInfo2 getInstance() {
        return INSTANCE;
    }

    public String getClassId() {
        return System.getProperty("mrouter.classId", "");
    }

    public String getStudentId() {
        return System.getProperty("mrouter.studentId", "");
    }

    public String getUserId() {
        return System.getProperty("mrouter.userId", "");
    }

    public int isVip() {
        return Integer.getInteger("mrouter.vip", 0);
    }
}
