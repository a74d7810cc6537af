/*
 * Inserts one row into the movie_images table from three command-line arguments: a movie id, a
 * file whose bytes fill the image column, and an image type. main finds a DataSource named
 * "cn=movies" in a directory context from DirectoryService, then binds all three parameters and
 * runs a single update. main prints any exception instead of rethrowing it. The two instance
 * helpers are not called by main: loadBlob binds a file's stream to one statement parameter, and
 * outputBlob copies a result-set binary column to a file.
 */
package examples.start;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.naming.InitialContext;
import javax.naming.directory.DirContext;
import javax.sql.DataSource;

import lib.service.DirectoryService;

public class BlobLoad 
{
	/**
	 * Chunk size in bytes for outputBlob's copy; a 12,000-byte column is written in three reads of
	 * 5120, 5120 and 1760 bytes.
	 */
	public static final int BUFFERSIZE = 5120;

	public static void main( String args[] )
	{

		Connection con = null;
		PreparedStatement pstmt = null;
		String fileName = null;
        	String jndiName = null;
		try
		{
			// Only args[1] is read here; any count other than three prints the usage line and
			// exits with -1 before a connection is attempted.
			if (args.length == 3)
        	        {   
                		fileName = args[1];
        	        }   
        		else
        	        {   
                		System.out.println( "BlobLoad usage:   BlobLoad <movie_id> <file_name> <image_type> " );
                		System.exit(-1);
        		}   
			BlobLoad bl = new BlobLoad();
			InitialContext ic = new InitialContext();
			jndiName = "movies";
			DirectoryService ds = new DirectoryService();
			// InitialBind binds its DataSources under this same subtree, including one as
			// "cn=movies", which is the name looked up below.
			DirContext ctx = (DirContext)
				ds.getContext("o=jdbc, o=general-application-objects, dc=movies, dc=com");
			DataSource dataSource = (DataSource) ctx.lookup( "cn=" + jndiName.trim() );
			con = dataSource.getConnection();
			pstmt = con.prepareStatement( 
				"insert into movie_images  ( movie_id, movie_image, image_type ) "
				+ " values( ?,?,? ) " );
			// A non-numeric movie id throws NumberFormatException, which ends up in the catch
			// below before anything is inserted.
			pstmt.setInt( 1, Integer.parseInt( args[0] ) );
			pstmt.setString( 3, args[2] );
			// The file length in bytes, narrowed to int, tells the driver how many bytes to read
			// from the stream for the image column.
			pstmt.setBinaryStream( 2, new FileInputStream( fileName ), (int) new File( fileName ).length() );
			System.out.println( "Loading Blob ... " );
			pstmt.executeUpdate();
			System.out.println( "Blob load complete ... " );
		}
		catch( Exception e )
		{
			// Every failure ends here, including a missing file, a bad id or a failed lookup; main
			// then returns normally.
			System.out.println( "Exception in main: " + e.getMessage() + " - " + e );
		}


	}

	/**
	 * Opens the named file and binds its stream to parameter pos; the caller still has to execute
	 * the statement, and a missing file or SQL error is only printed.
	 */
	public void loadBlob( PreparedStatement pstmt, int pos, String fileName )
	{
		InputStream inStream;
		try
		{
			inStream = new FileInputStream( fileName );
			pstmt.setBinaryStream( pos, inStream, 0 );
		}
		catch( SQLException e )
		{
			System.out.println( "SQLException in loadBlob: " + e.getMessage() );
		}
		catch( FileNotFoundException f )
		{
			System.out.println( "FileNotFoundException in loadBlob: " + f.getMessage() );
		}
	}

	/**
	 * Copies column pos of the row rs is positioned on into fileName, reading BUFFERSIZE bytes at
	 * a time.
	 */
	public void outputBlob( ResultSet rs, int pos, String fileName )
	{
		InputStream inStream = null;
		FileOutputStream outStream = null;
		byte[] buffer = new byte[BUFFERSIZE];
		int bytesRead = 0;
		try
		{
			inStream = rs.getBinaryStream( pos );
			outStream = new FileOutputStream( fileName );
 			// The read before the loop primes bytesRead; the loop ends when read returns 0 or -1
 			// at end of stream.
 			bytesRead = inStream.read( buffer );
 			while( bytesRead > 0 )
 			{
 				outStream.write( buffer, 0, bytesRead );
 				bytesRead = inStream.read( buffer );
 			}
			inStream.close(); 
			outStream.close();
		}
		catch( FileNotFoundException e )
		{
			System.out.println( "FileNotFoundException in outputBlob: " + e.getMessage() );
		}
		catch( IOException f )
		{
			System.out.println( "IOException in outputBlob: " + f.getMessage() );
		}
		catch( SQLException g )
		{
			System.out.println( "SQLException in outputBlob: " + g.getMessage() );
		}
	}
}
