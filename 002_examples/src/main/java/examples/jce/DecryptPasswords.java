/*
 * Reads every row of the logins table and prints each user id, the stored password and the result
 * of JCETool.decrypt on it, without writing anything back. The DataSource comes from a directory
 * lookup: DirectoryService supplies the context for the jdbc node, and "cn=movies" under it names
 * the source. JCETool reads the key from the ".key" file in the working directory, so output
 * matches the originals only when that is the file EncryptPasswords used.
 */
package examples.jce;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.sql.DataSource;

import lib.service.DirectoryService;

/**
 * This class is for decrytping passwords already
 * in the user table.
 */
public class DecryptPasswords 
{
  public static void main(String args[])
  {
    JCETool tool = new JCETool();
    DirectoryService dir = new DirectoryService();

    DirContext ctx = 
      (DirContext)dir.getContext("o=jdbc, o=general-application-objects, dc=movies, dc=com");

    // Both lookups are relative to ctx; a NamingException from either skips the loop entirely.
    try {
      DataSource ds = (DataSource)ctx.lookup("cn=movies");
      Connection con = ds.getConnection();
      Statement stmt = con.createStatement();
      byte [] pwd;

      con.prepareStatement("update logins set password = ? where user_id = ?");
      
      ResultSet rs = stmt.executeQuery("select user_id, password from logins ");
      while (rs.next()) {
        System.out.println("user_id: " + rs.getString("user_id"));
        System.out.println("password: " + rs.getString("password"));

        // decrypt turns the column text back into bytes with ISO-8859-1, one byte per char, before
        // deciphering.
        pwd = tool.decrypt(rs.getString("password"));
        
        System.out.println("Decrypted password: " + new String(pwd) );
      }
      
    } 
    catch (SQLException e) {
      System.out.println("SQLException : " + e);
    } 
    catch (NamingException e) {
      System.out.println("NamingException : " + e);
    }
    
  }
}
