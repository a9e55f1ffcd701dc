/*
 * Answers permission questions on the shared DataConn connection. isBarManager counts the
 * SYS_BAR_MANAGER rows that pair an employee id with a bar id.
 */
package com.ijipin.system;

import com.ijipin.database.DataConn;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

// 权限判断
public class Right {
    private DataConn dataConn;

    public Right(DataConn dataConn) {
        this.dataConn = dataConn;
    }

    // 是否为该栏目的管理员
    public boolean isBarManager(int YGID, int LMID) throws SQLException {
        try (PreparedStatement ps = dataConn.getConnection().prepareStatement(
                "select count(*) from SYS_BAR_MANAGER where YGID=? and LMID=?")) {
            ps.setInt(1, YGID);
            ps.setInt(2, LMID);
            try (ResultSet rs = ps.executeQuery()) {
                // True only when at least one matching row exists, so duplicate rows still give
                // true and no match gives false.
                return rs.next() && rs.getInt(1) > 0;
            }
        }
    }
}
