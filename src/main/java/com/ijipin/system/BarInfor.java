/*
 * Serializable value object for one bar, holding its id, its name and its parent bar id, all fixed
 * at construction. Bar.getParentBarName follows SJLM to climb toward the top bar.
 */
package com.ijipin.system;

import java.io.Serializable;

// 栏目信息：LMID 栏目编号，LMMC 栏目名称，SJLM 上级栏目
public class BarInfor implements Serializable {
    private int LMID;
    private String LMMC;
    private int SJLM;

    public BarInfor(int LMID, String LMMC, int SJLM) {
        this.LMID = LMID;
        this.LMMC = LMMC;
        this.SJLM = SJLM;
    }

    public int getLMID() {
        return LMID;
    }

    public String getLMMC() {
        return LMMC;
    }

    public int getSJLM() {
        return SJLM;
    }
}
