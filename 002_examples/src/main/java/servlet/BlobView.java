package servlet;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import movies.BlobDescriptor;
import movies.BlobWriter;
import movies.OutputBlob;

/** 
 * Streams the blob column of a table row to the client.
 */

public class BlobView extends HttpServlet {

	BlobWriter blobwriter;

	public void init() {
		String dataResourceName = getInitParameter("ICLDataSource");
		blobwriter = new BlobWriter(dataResourceName);
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

		OutputStream os = response.getOutputStream();

		String tableName = request.getParameter("tableName");
		int id = Integer.parseInt(request.getParameter("id"));
		String colName = request.getParameter("colName");

		BlobDescriptor blobres = blobwriter.serveBlob(tableName, id, colName);
		String contentType = blobres.getContentType();
		OutputBlob ob = blobres.getOutputBlob();
		response.setContentType(contentType);
		try{
			BufferedInputStream stream = new BufferedInputStream(ob.getInputStream());
			int buffer_size = 1024;
			byte buffer[] = new byte[buffer_size];
			int bytes_read;
			while ((bytes_read = stream.read(buffer)) >= 0) {
				os.write(buffer, 0, bytes_read);
			}
		}
		catch (IOException ioe) {
			log("IOE: " + ioe.getMessage());
		}

		// at this point I have established the output stream for the
		// response to the
		// client and will exit now
	}
}
