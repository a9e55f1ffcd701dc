/*
 * Passes table SYS_MODULE and column MKID to DataBase, and maps each row to its MKMC string alone
 * rather than to an info object.
 */
package com.ijipin.property;

import com.ijipin.database.DataBase;
import com.ijipin.database.DataConn;

import java.sql.ResultSet;
import java.sql.SQLException;

// 栏目下的模块表：SXLM 所属栏目，SXSX 顺序，列表项为模块名称
public class Module extends DataBase {

    public Module(DataConn dataConn) {
        super(dataConn, "SYS_MODULE", "MKID");
    }

    protected Object toInfor(ResultSet rs) throws SQLException {
        return rs.getString("MKMC");
    }
}
