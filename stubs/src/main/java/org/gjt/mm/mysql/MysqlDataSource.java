/*
 * Stand-in for mm.mysql 2.0.7's org.gjt.mm.mysql.MysqlDataSource: that driver cannot log in to a
 * current MariaDB. Same setters; each connection is made by MySQL Connector/J. Serializable, so a
 * directory can hold it; Referenceable (with MysqlDataSourceFactory), as the original, so an RMI
 * registry can hold it through JNDI.
 */
package org.gjt.mm.mysql;

import java.io.PrintWriter;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.StringRefAddr;
import javax.sql.DataSource;

public class MysqlDataSource implements DataSource, Referenceable, Serializable {
    private String user;
    private String password;
    private String serverName = "localhost";
    private String databaseName;
    private int port = 3306;
    private transient PrintWriter logWriter;
    private int loginTimeout;

    public void setUser(String user) { this.user = user; }
    public void setPassword(String password) { this.password = password; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setDatabaseName(String databaseName) { this.databaseName = databaseName; }
    public void setPort(int port) { this.port = port; }

    public Connection getConnection() throws SQLException {
        return getConnection(user, password);
    }

    public Connection getConnection(String user, String password) throws SQLException {
        com.mysql.jdbc.jdbc2.optional.MysqlDataSource ds = new com.mysql.jdbc.jdbc2.optional.MysqlDataSource();
        ds.setServerName(serverName);
        ds.setPort(port);
        ds.setDatabaseName(databaseName);
        ds.setUseSSL(false);
        // mm.mysql and the servers of its day wrote '' into a DATE or INT column (as zero, with no
        // error) and read a zero date back as null.
        ds.setSessionVariables("sql_mode=''");
        ds.setJdbcCompliantTruncation(false);
        ds.setZeroDateTimeBehavior("convertToNull");
        return ds.getConnection(user, password);
    }

    public Reference getReference() {
        Reference ref = new Reference(MysqlDataSource.class.getName(), MysqlDataSourceFactory.class.getName(), null);
        ref.add(new StringRefAddr("user", user));
        ref.add(new StringRefAddr("password", password));
        ref.add(new StringRefAddr("serverName", serverName));
        ref.add(new StringRefAddr("databaseName", databaseName));
        ref.add(new StringRefAddr("port", String.valueOf(port)));
        return ref;
    }

    public PrintWriter getLogWriter() { return logWriter; }
    public void setLogWriter(PrintWriter out) { logWriter = out; }
    public void setLoginTimeout(int seconds) { loginTimeout = seconds; }
    public int getLoginTimeout() { return loginTimeout; }
    public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }
    public <T> T unwrap(Class<T> iface) throws SQLException { throw new SQLException("not a wrapper"); }
    public boolean isWrapperFor(Class<?> iface) { return false; }
}
