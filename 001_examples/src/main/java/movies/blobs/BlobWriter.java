/*
 * Streams one movie's image from the movie_images table to an output stream. Constructing a
 * BlobWriter resolves a DataSource through the container's java:comp/env/jdbc context, opens a
 * connection and prepares the by-ID query. The connection and statement are created once per
 * object and reused by each getBlob call. getBlob binds the ID, and writeBlob copies the image
 * column of the first matching row. The command-line entry point writes to standard output, using
 * the first argument as the movie ID or 801 when none is given.
 */
package movies.blobs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class BlobWriter {
  Connection con;
  PreparedStatement prepStmt;
  
  public static void main (String args[]) {
    BlobWriter bw = new BlobWriter();
    if (args.length > 0) {
			bw.getBlob(Integer.parseInt(args[0]),System.out);
			
		} else {
			bw.getBlob(801,System.out);

		}
  }
  
  public void getBlob (int mID, OutputStream out) {
    try {
      prepStmt.setInt(1,mID);
      writeBlob(out);
     
 
    } catch (SQLException sqle) {
      System.out.println("SQLException in getBlob: " +
			                   sqle.getMessage());
    }
  }
  
  private void writeBlob (OutputStream out) {
        // Copies in 5 KB (5120-byte) chunks; read returns -1 at the end of the stream, which ends
        // the loop.
        byte buf[] = new byte[5 * 1024];

    try {
      ResultSet rs = prepStmt.executeQuery();
      if (rs.next()) {
        // Column 2 is movie_image in the select list; column 1 is the ID.
        InputStream blobIn = rs.getBinaryStream(2);
        int n = 0;
        while ((n = blobIn.read(buf)) > 0) {
		  out.write(buf, 0, n);
	    }// end while
        blobIn.close();
        // Closes the caller's stream as well as the blob stream once copying ends.
        out.close();
      } else { // end if
		  System.out.println("Blob row not found.");
			return;
	  }// end else
    } catch (IOException e) {
          System.out.println("IOException in writeBlob: " +
		                      e.getMessage());
    } catch (SQLException sqle) {
      System.out.println("SQLException in writeBlob: " +
			                   sqle.getMessage());
    }
  }
  
  private void prepareStatement () {
    try {
    
      prepStmt = con.prepareStatement(
        "select movie_id, movie_image " +
        " from movie_images " +
        " where movie_id = ?");
    } catch (SQLException sqle) {
      System.out.println("SQLException in prepareStatment: " +
			                   sqle.getMessage());
    }
  }
  
  private void getConnected () {
    getConnected("moviesmysql");
  }
  
  private void getConnected (String dataSourceName) {
    Object ds = null;
    Object env = null;
    
    try {
      Context cxt = new InitialContext();
      env = cxt.lookup("java:comp/env/jdbc");
      ds = ((Context)env).lookup(dataSourceName);
      con = ((javax.sql.DataSource)ds).getConnection();
    } catch (SQLException e) {
	  System.out.println("SQLException caught in getConnected: " +
			 e.getMessage());
	
    } catch (NamingException e) {
	  System.out.println("NamingException caught in getConnected: " +
							 e.getMessage() + " - " +  e);
	 System.out.println("Resolved Name: " + e.getResolvedName());
	} catch (Exception e) {
	 System.out.println("Exception caught in getConnected: " +
							e.getMessage());
	}
  }
  
  public BlobWriter () {
    this("moviesmysql");
  }
  
   /**
    * Order matters here: prepareStatement reads con, which getConnected sets.
    */
   public BlobWriter (String dataSource) {
     getConnected(dataSource);
     prepareStatement();
   }
}
