/*
 * Streams a stored JPEG for one movie into the HTTP response. init builds a BlobWriter from the
 * data-resource-name init parameter, and doGet hands it the parsed movie_id together with the
 * response stream.
 */
package examples.servlet;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import movies.blobs.BlobWriter;

/** This servlet writes the JPEG image stored for a movie
(selected by the movie_id parameter) to the response. */

public class BlobView extends HttpServlet {
    private BlobWriter blobwriter;

    public void doGet(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
    {
      OutputStream out = response.getOutputStream();
      response.setContentType("image/jpeg");

      // A missing or non-numeric movie_id makes parseInt throw before getBlob runs; the catch only
      // logs it, so the client gets an image/jpeg response with an empty body.
      try {
	blobwriter.getBlob(Integer.parseInt(request.getParameter("movie_id")), 
			     out); 
      }
      catch(Exception e) {
	log("Exception in doGet: " + e.getMessage());
      }
    }

    public void init(){
      String dataResourceName = getInitParameter("data-resource-name");
      blobwriter = new BlobWriter(dataResourceName);
    }
}
