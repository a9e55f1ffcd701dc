/*
 * Serializable holder for the logged-in user's employee id, which stays 0 until setYGID is called.
 */
package com.ijipin.system;

import java.io.Serializable;

// 登录用户信息，保存在session的"UserInfor"中
public class UserInfor implements Serializable {
    private int YGID = 0;

    public int getYGID() {
        return YGID;
    }

    public void setYGID(int YGID) {
        this.YGID = YGID;
    }
}
