/*
 * Subclasses supply a table name, a key column and toInfor, which turns the current row into an
 * info object, and get shared reading and writing built on them. Both getList overloads select
 * whole rows of the table: the paged one first counts the matching rows, clamps the page number,
 * then reuses the plain getList with order by, limit and offset appended. getInfor narrows getList
 * to one key value. execute runs a parameterized update and leaves the outcome text in message.
 * pageInfor and message are instance state overwritten by each call, so read them right after the
 * call they describe.
 */
package com.ijipin.database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

// 数据表操作的基类：查询、分页与更新
public abstract class DataBase {
    public static final int PAGE_SIZE = 10;

    protected DataConn dataConn;
    protected String message = "";
    private String tableName;
    private String keyField;
    /**
     * Starting value until the paged getList runs: no records, one page, page one.
     */
    private PageInfor pageInfor = new PageInfor(0, 1, 1);

    protected DataBase(DataConn dataConn, String tableName, String keyField) {
        this.dataConn = dataConn;
        this.tableName = tableName;
        this.keyField = keyField;
    }

    // 当前行转为信息类
    protected abstract Object toInfor(ResultSet rs) throws SQLException;

    // 按条件查询全部记录，条件中可带order by
    public List getList(String where) throws SQLException {
        List list = new ArrayList();
        try (Statement st = dataConn.getConnection().createStatement();
             ResultSet rs = st.executeQuery("select * from " + tableName + " where " + where)) {
            while (rs.next())
                list.add(toInfor(rs));
        }
        return list;
    }

    // 查询一页记录，sortStyle 1为降序，0为升序；页码限定在1到总页数之间
    public List getList(String where, String order, int sortStyle, int page) throws SQLException {
        int recordCount;
        try (Statement st = dataConn.getConnection().createStatement();
             ResultSet rs = st.executeQuery("select count(*) from " + tableName + " where " + where)) {
            rs.next();
            recordCount = rs.getInt(1);
        }
        // Ceiling division with a floor of one page: 12 records give (12 + 9) / 10 = 2 pages, and
        // 0 records give 0, raised to 1.
        int pageCount = Math.max(1, (recordCount + PAGE_SIZE - 1) / PAGE_SIZE);
        // With 2 pages, a requested page of 99 becomes 2 and a page of -3 becomes 1.
        page = Math.min(Math.max(page, 1), pageCount);
        pageInfor = new PageInfor(recordCount, pageCount, page);
        // Page 2 skips (2 - 1) * 10 = 10 rows, so it holds records 11 and up.
        return getList(where + " order by " + order + (sortStyle == 1 ? " desc" : " asc")
                + " limit " + PAGE_SIZE + " offset " + (page - 1) * PAGE_SIZE);
    }

    // 按主键取一条记录，没有时为null
    public Object getInfor(int id) throws SQLException {
        // An empty result means no row has this key value.
        List list = getList(keyField + "=" + id);
        return list.isEmpty() ? null : list.get(0);
    }

    public PageInfor getPageInfor() {
        return pageInfor;
    }

    public String getMessage() {
        return message;
    }

    // 执行更新，参数依次代入sql中的?；有记录变动为成功，否则留下失败信息
    protected boolean execute(String sql, String failMessage, String... params) {
        try (PreparedStatement st = dataConn.getConnection().prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++)
                st.setString(i + 1, params[i]);
            // An update that matches no row, such as one for an id that does not exist, falls
            // through to the failure message just as an exception does.
            if (st.executeUpdate() > 0) {
                message = "操作成功！";
                return true;
            }
        } catch (SQLException ex) {
            // The exception is only printed; the caller learns of the failure from the false
            // result and the message.
            System.out.println("Error=" + ex);
        }
        message = failMessage;
        return false;
    }
}
