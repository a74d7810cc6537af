/*
 * Streams one stored movie image from a database to an output stream. The constructor gets a
 * connection from a data source named under java:comp/env/jdbc and prepares a select keyed by
 * movie id. getBlob binds the id, and writeBlob copies the second column, the image, in 5 KB
 * chunks. Construction must run first, since getBlob uses the statement it leaves behind.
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
import javax.sql.DataSource;

public class BlobWriter {

	Connection con;
	PreparedStatement prepStmt;

	public static void main (String arg[]) {
		BlobWriter bw = new BlobWriter();

		// With no argument the id defaults to 801; a non-numeric argument throws
		// NumberFormatException out of main.
		if (arg.length > 0) 
			bw.getBlob(Integer.parseInt(arg[0]),System.out);
		else
			bw.getBlob(801, System.out);
	}

	public void getBlob(int id, OutputStream out) {
		try {
			prepStmt.setInt(1,id);
			writeBlob(out);
		}
		catch (SQLException sqle) {
			System.out.println("SQLException in getBlob: " + sqle.getMessage());
		}
		

	}

	private void writeBlob(OutputStream out) {
		int bytesRead = 0;
		int size = 5*1024; // 5K
		byte data[] = new byte[size];
		ResultSet blobResult = null;

		try {
			blobResult = prepStmt.executeQuery();
			// No matching row prints a message and writes nothing; only the first row is read.
			if(!blobResult.next()) {
				System.out.println("Blob row not found.");
	        	return;
			}

			InputStream is = blobResult.getBinaryStream(2);
			// read returns -1 at end of stream, which stops the loop; a 12,000-byte image arrives
			// as 5120, 5120 and 1760 bytes, then -1.
			bytesRead = is.read(data);
			while ( bytesRead > 0 ) {
				out.write(data, 0, bytesRead);
				bytesRead = is.read(data);
			}

			is.close();
			// Closes the caller's stream too, so a stream passed in, such as System.out from main,
			// can't be written after this call.
			out.close();

		}
		catch (IOException ioe) {
			System.out.println("IOException in writeBlob: " + ioe.getMessage());
		}
		catch (SQLException sqle) {
			System.out.println("SQLException in writeBlob: " + sqle.getMessage());
		}

	}

	private void prepareStatement() {
		try {
			prepStmt = con.prepareStatement(
				"select movie_id, movie_image " +
				" from movie_images " +
				" where movie_id = ?");
		}
		catch (SQLException sqle) {
			System.out.println("SQLException in prepareStatment: " + sqle.getMessage());
		}

	}

	private void getConnected() {
		getConnected("movies");

	}

	private void getConnected(String ds) {
		InitialContext context = null;
		Context myEnv;
        DataSource dataSource = null;

		try {
			context = new InitialContext();
			// The data source name, "movies" by default, is looked up inside the jdbc subcontext
			// of the component environment.
			myEnv = (Context)context.lookup("java:comp/env/jdbc");
			dataSource = (DataSource)myEnv.lookup(ds);
            con = dataSource.getConnection();
		}
        catch (SQLException sqle) {
			System.out.println("SQLException caught in getConnected: " + sqle);
		}
        catch (NamingException ne) {
			System.out.println("NamingException caught in getConnected: " + 
										ne.getMessage() + " - " + ne);
			System.out.println(">>Resolved Name: " + ne.getResolvedName());
		}
        catch (Exception ex) {
			System.out.println("Exception caught in getConnected: " + ex.getMessage());
		}
		
    }

	public BlobWriter() {
		// use default ds name
		this("movies");

	}

	public BlobWriter(String ds) {
		getConnected(ds);
		prepareStatement();

	}


	

}
