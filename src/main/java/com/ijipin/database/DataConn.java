/*
 * Opens one JDBC connection when constructed, using the driver, url, user and password read from
 * the classpath resource /db.properties. Callers share it through getConnection and release it
 * with close.
 */
package com.ijipin.database;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

// 数据库连接，参数取自db.properties
public class DataConn {
    private Connection connection;

    public DataConn() throws Exception {
        Properties props = new Properties();
        try (InputStream in = DataConn.class.getResourceAsStream("/db.properties")) {
            props.load(in);
        }
        // The driver class named in the properties is loaded before DriverManager is asked for a
        // connection.
        Class.forName(props.getProperty("driver"));
        connection = DriverManager.getConnection(props.getProperty("url"),
                props.getProperty("user"), props.getProperty("password"));
    }

    public Connection getConnection() {
        return connection;
    }

    public void close() throws SQLException {
        connection.close();
    }
}
