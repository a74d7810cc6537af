/*
 * Binds two MySQL data sources in DirectoryService. The first is for the movies database and takes
 * its settings from service.Environment. The second is for secdb, takes its settings from
 * com.codestudio.Environment, and is registered under two names.
 */
package start;

import org.gjt.mm.mysql.MysqlDataSource;

import service.DirectoryService;
import service.Environment;

/** Perform the initial binding to the JNDI directory service.
 *  This has to be the first one of the application that is invoked.
 */
public class InitialBind {

    public static void main(String[] args) {

        // The Environment values are set first because the data source below reads them back
        // through the getters.
        Environment.setDatabaseName("movies");
        Environment.setUser("movieadmin");
        Environment.setPassword("DB_PASSWORD");
        
        
        MysqlDataSource ds = new MysqlDataSource();
        ds.setDatabaseName(Environment.getDatabaseName());
        ds.setUser(Environment.getUser());
        ds.setPassword(Environment.getPassword());
        DirectoryService.init(ds);
        
        com.codestudio.Environment.setDatabaseName("secdb");
        com.codestudio.Environment.setUser("secdb_user");
        com.codestudio.Environment.setPassword("DB_PASSWORD");
        
        MysqlDataSource dssec = new MysqlDataSource();
        dssec.setDatabaseName(com.codestudio.Environment.getDatabaseName());
        dssec.setUser(com.codestudio.Environment.getUser());
        dssec.setPassword(com.codestudio.Environment.getPassword());
        // Both array entries are the same dssec object, so both names are given one shared data
        // source.
        DirectoryService.init(new String[] {"secdbDataSource","ICLSecdbDataSource"},
        		new MysqlDataSource[] {dssec,dssec});
        
    }
}
