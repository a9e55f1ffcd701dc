/*
 * Reads SYS_BAR through DataBase, turning each row into a BarInfor, and builds a bar's name path
 * by following parent ids upward.
 */
package com.ijipin.system;

import com.ijipin.database.DataBase;
import com.ijipin.database.DataConn;

import java.sql.ResultSet;
import java.sql.SQLException;

// 栏目表
public class Bar extends DataBase {

    public Bar(DataConn dataConn) {
        super(dataConn, "SYS_BAR", "LMID");
    }

    protected Object toInfor(ResultSet rs) throws SQLException {
        return new BarInfor(rs.getInt("LMID"), rs.getString("LMMC"), rs.getInt("SJLM"));
    }

    // 从顶级栏目到该栏目的名称路径
    public String getParentBarName(int barId) throws SQLException {
        String path = "";
        BarInfor infor = (BarInfor) getInfor(barId);
        while (infor != null) {
            // Each ancestor's name is prepended. For a chain Root(1), Sales(2), East(3) starting
            // at 3, the path grows East, then Sales > East, then Root > Sales > East, and the loop
            // ends once getInfor yields null.
            path = path.equals("") ? infor.getLMMC() : infor.getLMMC() + " > " + path;
            infor = (BarInfor) getInfor(infor.getSJLM());
        }
        return path;
    }
}
