/*
 * Serves a movie's stored image as a JPEG over HTTP. init builds one BlobWriter for the servlet.
 * Each GET then passes it the movie_id parameter and the response stream, and the image bytes are
 * written into that stream.
 */
package EvvaLor;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import movies.blobs.BlobWriter;

public class BlobView extends HttpServlet {

    ServletConfig    config ;
    ServletContext   context ;

    BlobWriter blobwriter ;
    
    public void doGet( HttpServletRequest request, HttpServletResponse response )
    throws IOException, ServletException {

        ServletOutputStream os;
        os = response.getOutputStream() ;
        response.setContentType( "image/jpeg" ) ;
         
        try {
            // A missing or non-numeric movie_id makes parseInt throw. The exception is only
            // logged, so the client gets an empty image/jpeg response.
            blobwriter.getBlob( Integer.parseInt( request.getParameter( "movie_id" ) ), os ) ;
        }
        
        catch (Exception e) {
            log( "Exception in doGet: " + e.getMessage() ) ;
        }

    } // end doGet

    public void init( ServletConfig config ) throws ServletException {
        super.init( config ) ;
        
        blobwriter = new BlobWriter( "jdbc/moviesmysql " ) ;

        context = config.getServletContext() ;
        
    } // end init

}
