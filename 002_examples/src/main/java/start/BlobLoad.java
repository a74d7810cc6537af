/*
 * Writes image files into the cmob column of the costar table, rebinding one prepared UPDATE for
 * each call of loadBlob. main gets its connection from DirectoryService, loads twelve fixed files
 * for ids 1 to 12, then closes the statement before the connection. loadBlob reports SQL and I/O
 * errors and returns, so one failed file does not stop the later loads. outputBlob does the
 * reverse and copies a Blob column of the current ResultSet row into a local file.
 */
package start;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import jdbcutil.ICLRollbackException;
import jdbcutil.JDBCUtil;
import movies.InputBlob;
import service.DirectoryService;

/** A helper class to load a new blob from a local file system folder
 */

public class BlobLoad {

    public static void main(String[] args) {
        BlobLoad bl = new BlobLoad();
        Connection con = null;
        PreparedStatement pstmt = null;
        try {
            try {
                // InitialBind's main is the code that hands DirectoryService its movies data
                // source.
                con = DirectoryService.getConnection();
                pstmt = con.prepareStatement(
                        "UPDATE costar SET cmob = ? WHERE id = ?");
                bl.loadBlob(pstmt, 1, "af_close.jpg");
                bl.loadBlob(pstmt, 2, "jr_close.jpg");
                bl.loadBlob(pstmt, 3, "tl_close.jpg");
                bl.loadBlob(pstmt, 4, "js_close.jpg");
                bl.loadBlob(pstmt, 5, "ln_close.jpg");
                bl.loadBlob(pstmt, 6, "bc_close.jpg");
                bl.loadBlob(pstmt, 7, "lu_close.jpg");
                // Some files are loaded for more than one id, so each of those rows gets its own
                // copy of the same bytes.
                bl.loadBlob(pstmt, 8, "af_close.jpg");
                bl.loadBlob(pstmt, 9, "fs_close.jpg");
                bl.loadBlob(pstmt, 10, "ft_close.jpg");
                bl.loadBlob(pstmt, 11, "jr_close.jpg");
                bl.loadBlob(pstmt, 12, "ln_close.jpg");
            }
            finally {
                JDBCUtil.close(pstmt);
                JDBCUtil.close(con);
            }
        }
        catch (SQLException sqle) {
            System.out.println(sqle.getMessage());
        }
        catch (ICLRollbackException e) {
            System.out.println("Rollback exception " + e.getMessage());
        }
    }

    public void loadBlob(PreparedStatement pstmt, int pos, String fileName) {
        try {
            int id = 0;
            // The id given to InputBlob is always 0; the row that is updated is chosen only by
            // pos, which is bound below.
            InputBlob ib = new InputBlob(id, fileName);

            // setup the binding variables of the prepared statement
            InputStream is = ib.getInputStream();
            // The length is passed explicitly because setBinaryStream with an int length reads
            // that many bytes from the stream.
            int streamLen = ib.getSize();
            pstmt.setBinaryStream(1, is, streamLen);
            // pos fills the WHERE id placeholder, so loadBlob(pstmt, 3, ...) updates the row with
            // id 3.
            pstmt.setInt(2, pos);

            // write the blob into the row
            pstmt.executeUpdate();
        }
        catch (SQLException sqle) {
            System.out.println("SQLE: " + sqle.getMessage());
            sqle.printStackTrace();
        }
        catch (IOException ioe) {
            System.out.println("IOE: " + ioe.getMessage());
            ioe.printStackTrace();
        }
    }

    public void outputBlob(ResultSet rs, int pos, String fileName) {
        try {
            Blob blob = rs.getBlob(pos);
            InputStream is = blob.getBinaryStream();
            // The whole blob is read into one buffer whose size is the blob's long length cast to
            // int.
            int size = (int) blob.length(); // get size of stream

            // pos is appended to the name, so fileName "face" and pos 3 write to the file "face3".
            FileOutputStream out = new FileOutputStream(fileName + pos);
            byte[] buffer = new byte[size];
            int bytesRead;
            // The loop stops on 0 as well as -1; for an empty blob the buffer has length 0, read
            // returns 0 at once, and an empty file is written.
            while ((bytesRead = is.read(buffer)) > 0) {
                out.write(buffer, 0, bytesRead);
            }
            out.flush();
            out.close();
        }
        catch (IOException ioe) {
            System.out.println("IOE: " + ioe.getMessage());
            ioe.printStackTrace();
        }
        catch (SQLException sqle) {
            System.out.println("SQLE: " + sqle.getMessage());
            sqle.printStackTrace();
        }
    }
}
