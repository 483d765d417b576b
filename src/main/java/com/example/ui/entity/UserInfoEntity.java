/*
 * Mutable holder of user data. Every field is public and every setter only assigns, with no checks
 * or normalising, so a direct field write and a setter call do the same thing. All ids are kept as
 * strings.
 */
package com.example.ui.entity;

public class UserInfoEntity {
    public String accessToken;
    public String userId;
    public String id;
    public String schoolId;
    public String classId;
    public String gradeId;
    public String schoolName;
    public String className;
    public String mobile;
    public String avatar;
    public String trueName;
    public String userName;
    public String vipUseCode;
    public String vipEndTime;
    /**
     * is_vip and app_avater have no setters and must be written directly. The int stays 0 until
     * something assigns it.
     */
    public int is_vip;
    public String app_avater;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVipUseCode(String vipUseCode) {
        this.vipUseCode = vipUseCode;
    }

    public void setVipEndTime(String vipEndTime) {
        this.vipEndTime = vipEndTime;
    }
}
