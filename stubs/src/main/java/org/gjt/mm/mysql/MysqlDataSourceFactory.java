/*
 * Stand-in for mm.mysql 2.0.7's org.gjt.mm.mysql.MysqlDataSourceFactory: makes the
 * MysqlDataSource (stand-in) back from the Reference a naming service holds.
 */
package org.gjt.mm.mysql;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.Reference;
import javax.naming.spi.ObjectFactory;

public class MysqlDataSourceFactory implements ObjectFactory {
    public Object getObjectInstance(Object obj, Name name, Context ctx, Hashtable<?, ?> env) {
        if (!(obj instanceof Reference) || !MysqlDataSource.class.getName().equals(((Reference) obj).getClassName())) {
            return null;
        }
        Reference ref = (Reference) obj;
        MysqlDataSource ds = new MysqlDataSource();
        ds.setUser((String) ref.get("user").getContent());
        ds.setPassword((String) ref.get("password").getContent());
        ds.setServerName((String) ref.get("serverName").getContent());
        ds.setDatabaseName((String) ref.get("databaseName").getContent());
        ds.setPort(Integer.parseInt((String) ref.get("port").getContent()));
        return ds;
    }
}
