/*
 * Maps OA_VOTE rows to VoteInfo and builds the insert, update and delete statements for them on
 * top of the base class's execute. In the values array, index 0 holds TPID and is used only in
 * update's where clause; insert leaves TPID out and sends indexes 1 to 4.
 */
package com.ijipin.oa.vote;

import com.ijipin.database.DataBase;
import com.ijipin.database.DataConn;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;

// 投票表；add与update的参数为{TPID, TPZT, TPKS, TPJS, TPBZ}
public class Vote extends DataBase {

    public Vote(DataConn dataConn) {
        super(dataConn, "OA_VOTE", "TPID");
    }

    protected Object toInfor(ResultSet rs) throws SQLException {
        return new VoteInfo(rs.getInt("TPID"), rs.getString("TPZT"), rs.getString("TPKS"),
                rs.getString("TPJS"), rs.getString("TPBZ"));
    }

    public boolean add(String[] values) {
        return execute("insert into OA_VOTE (TPZT, TPKS, TPJS, TPBZ) values (?, ?, ?, ?)", "添加投票失败！",
                values[1], values[2], values[3], values[4]);
    }

    public boolean update(String[] values) {
        return execute("update OA_VOTE set TPZT=?, TPKS=?, TPJS=?, TPBZ=? where TPID=?", "修改投票失败！",
                values[1], values[2], values[3], values[4], values[0]);
    }

    public boolean delete(String[] ids) {
        // A null id array sets the message and returns without touching the database.
        if (ids == null) {
            message = "请选择要删除的投票！";
            return false;
        }
        // One placeholder per id, so three ids give "in (?,?,?)", each bound as text by execute.
        return execute("delete from OA_VOTE where TPID in (" + String.join(",", Collections.nCopies(ids.length, "?")) + ")",
                "删除投票失败！", ids);
    }
}
