/*
 * Replaces each password in the logins table with its encrypted form. Every row is read, encrypted
 * with JCETool, and written back by a prepared update keyed on user_id. The select and the update
 * use separate statements on one connection, so updates run while the result set is still being
 * iterated. Nothing marks a row as already encrypted, so a second run encrypts the stored
 * ciphertext again.
 */
package examples.jce;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.sql.DataSource;

import lib.service.DirectoryService;

/**
 * This class is for encrytping passwords already
 * in the user table.
 */
public class EncryptPasswords 
{
  public static void main(String args[])
  {
    JCETool tool = new JCETool();
    DirectoryService dir = new DirectoryService();

    DirContext ctx = 
      (DirContext)dir.getContext("o=jdbc, o=general-application-objects, dc=movies, dc=com");

    try {
      DataSource ds = (DataSource)ctx.lookup("cn=movies");
      Connection con = ds.getConnection();
      Statement stmt = con.createStatement();
      byte [] pwd;

      PreparedStatement updStmt = 
        con.prepareStatement("update logins set password = ? where user_id = ?");
      
      ResultSet rs = stmt.executeQuery("select user_id, password from logins ");
      while (rs.next()) {
        System.out.println("user_id: " + rs.getString("user_id"));
        System.out.println("password: " + rs.getString("password"));

        // encrypt reads the text in the platform default charset, and new String below turns the
        // cipher bytes back into text in that same default charset.
        pwd = tool.encrypt(rs.getString("password"));
        
        System.out.println("pwd: " + new String(pwd) );
        // Parameter 2 is the user_id in the WHERE clause and parameter 1 the new password, so each
        // update changes only the current row's user.
        updStmt.setInt( 2, rs.getInt("user_id") );
        updStmt.setString( 1, new String(pwd) );        
        updStmt.executeUpdate();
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
