/*
 * Plain data holder for one vote: id, subject, start time, end time and flag. The no-argument
 * constructor leaves the id 0, the strings empty and the flag "0"; the other constructor sets all
 * five fields.
 */
package com.ijipin.oa.vote;

// 投票信息：TPID 编号，TPZT 主题，TPKS 开始时间，TPJS 结束时间，TPBZ 标志
public class VoteInfo {
    private int TPID = 0;
    private String TPZT = "";
    private String TPKS = "";
    private String TPJS = "";
    private String TPBZ = "0";

    public VoteInfo() {
    }

    public VoteInfo(int TPID, String TPZT, String TPKS, String TPJS, String TPBZ) {
        this.TPID = TPID;
        this.TPZT = TPZT;
        this.TPKS = TPKS;
        this.TPJS = TPJS;
        this.TPBZ = TPBZ;
    }

    public int getTPID() {
        return TPID;
    }

    public String getTPZT() {
        return TPZT;
    }

    public String getTPKS() {
        return TPKS;
    }

    public String getTPJS() {
        return TPJS;
    }

    public String getTPBZ() {
        return TPBZ;
    }
}
