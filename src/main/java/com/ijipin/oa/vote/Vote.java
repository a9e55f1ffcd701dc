package com.ijipin.oa.vote;

import com.ijipin.database.DataBase;
import com.ijipin.database.DataConn;

import java.sql.ResultSet;
import java.sql.SQLException;

// 投票表；add与update的参数为{TPID, 'TPZT', 'TPKS', 'TPJS', 'TPBZ'}，值已是SQL字面量
public class Vote extends DataBase {

    public Vote(DataConn dataConn) {
        super(dataConn, "OA_VOTE", "TPID");
    }

    protected Object toInfor(ResultSet rs) throws SQLException {
        return new VoteInfo(rs.getInt("TPID"), rs.getString("TPZT"), rs.getString("TPKS"),
                rs.getString("TPJS"), rs.getString("TPBZ"));
    }

    public boolean add(String[] values) {
        return execute("insert into OA_VOTE (TPZT, TPKS, TPJS, TPBZ) values (" + values[1] + ", "
                + values[2] + ", " + values[3] + ", " + values[4] + ")", "添加投票失败！");
    }

    public boolean update(String[] values) {
        return execute("update OA_VOTE set TPZT=" + values[1] + ", TPKS=" + values[2] + ", TPJS="
                + values[3] + ", TPBZ=" + values[4] + " where TPID=" + values[0], "修改投票失败！");
    }

    public boolean delete(String[] ids) {
        if (ids == null) {
            message = "请选择要删除的投票！";
            return false;
        }
        return execute("delete from OA_VOTE where TPID in (" + String.join(",", ids) + ")", "删除投票失败！");
    }
}
