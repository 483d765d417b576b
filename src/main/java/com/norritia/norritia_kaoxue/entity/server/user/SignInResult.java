/*
 * RestResult carrying lastSignInTime, score, weekScore and money for a sign-in. score and
 * weekScore are nullable Integers, while money is a primitive double. clientLastSignIn is
 * write-only here: it can be set as a long but has no getter in this class.
 */
package com.norritia.norritia_kaoxue.entity.server.user;

import com.norritia.norritia_kaoxue.entity.server.RestResult;

import java.util.Date;

public class SignInResult extends RestResult {
    private Date lastSignInTime;
    private long clientLastSignIn;
    private Integer score;
    private Integer weekScore;
    private double money;

    public Date getLastSignInTime() {
        return lastSignInTime;
    }

    public void setClientLastSignIn(long clientLastSignIn) {
        this.clientLastSignIn = clientLastSignIn;
    }

    public Integer getScore() {
        return score;
    }

    public Integer getWeekScore() {
        return weekScore;
    }

    public double getMoney() {
        return money;
    }
}
