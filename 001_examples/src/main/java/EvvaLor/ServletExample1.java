package EvvaLor;

import com.icl.saxon.trax.Processor;
import com.icl.saxon.trax.ProcessorException;
import com.icl.saxon.trax.Result;
import com.icl.saxon.trax.Templates;
import com.icl.saxon.trax.Transformer;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.URL;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.sql.DataSource;

import jdbcutil.JDBCXML;

import movies.ejb.MoviesFacadeRemote;

import org.xml.sax.InputSource;

//----------------------------------
// Runs the query given in the Query2 init parameter and renders the results
// as HTML through an XSLT stylesheet.
// It uses the default stylesheet, unless another was given in the
// XsltQuery2 init parameter.
//----------------------------------
public class ServletExample1 extends HttpServlet {
    
    ServletConfig    config ;
    ServletContext   context ;
    MoviesFacadeRemote    moviesEJB ;

    Processor            processor ;
    Templates            templates ;
    Transformer          transformer ;
    
    /**
     * Created on the first request and reused by later requests, along with the single connection;
     * doGet uses them under the servlet's lock.
     */
    PreparedStatement    pstmt ;
    Connection           con ;

    String     defaultStyleSheet = "file:/lin/home/user/JDBC_Real/Code/Dynamic/rs.xsl" ;

    public void doGet( HttpServletRequest request, HttpServletResponse response )
    throws IOException, ServletException {

        PrintWriter out = response.getWriter() ;
        
        out.println( "<html>" ) ;
        out.println( "<head>" ) ;
        out.println( "<title>Movies Listing</title>" ) ;
        out.println( "</head>" ) ;
        out.println( "<body bgcolor=\"white\">" ) ;

        try {
            String xml_string ;
            // Requests share the connection and the statement, so they use them one at a time.
            synchronized (this) {
                // create the PreparedStatement if necessary
                if (pstmt == null) {
                     // Read from the web application's context parameters, not this servlet's own init
                     // parameters.
                     String query = context.getInitParameter( "Query2" ) ;

                    // create the PreparedStatement
                    pstmt = con.prepareStatement( query ) ;
                }
                // If anything throws before the closing tags, only the log records it, and the page
                // ends unterminated.
                xml_string = getQueryResults() ;
            }

            // A fresh transformer is made from the compiled templates for each request.
            templates.newTransformer().transform( new InputSource( new StringReader( xml_string) ),
                                                    new Result( out ) ) ;

            out.println( "</body>" ) ;
            out.println( "</html>" ) ;
            
        } // end try
        catch (Exception e) {
            log( "Exception in doGet: " + e.getMessage() ) ;
        }
        
    } // end doGet

    /**
     * Runs the prepared statement and converts the rows to an XML string. If execution fails, rs
     * stays null when it is converted.
     */
    public String getQueryResults() {
        ResultSet rs = null ;
        try {
            rs = pstmt.executeQuery() ;
        }
        catch (SQLException sqle) {
            // Something was wrong on command execution
            System.out.println( "SQLException in ServletExample2.getQueryResults: " + sqle.getMessage() ) ;
        } // end SQLException
        return JDBCXML.toXMLString( rs ) ;
    } // end getQueryResults
    
    public void init( ServletConfig config ) throws ServletException {
        super.init( config ) ;
        this.config = config ;

        context = config.getServletContext() ;
        
        String scn ;
        // A supplied value is taken as a path and given the file scheme, e.g. "/x/rs.xsl" becomes
        // "file:/x/rs.xsl". The default already carries the scheme.
        if ((scn = context.getInitParameter( "XsltQuery2" )) == null) {
            scn = defaultStyleSheet ;
        } // end if
        else {
            scn = "file:" + scn ;
        }
        
        try {
            processor = Processor.newInstance( "xslt" );

            // create a template to hold the transformation
            templates = processor.process( new InputSource( new URL( scn ).openStream() ) );

            // doGet makes its own transformer from the templates for each request.
            transformer = templates.newTransformer();

            InitialContext jndiContext = new InitialContext() ;

            // Looking up the subcontext and then the name reaches java:comp/env/jdbc/moviesmysql.
            Context ctx = (Context)jndiContext.lookup( "java:comp/env/jdbc" ) ;
            
            DataSource ds = (DataSource)ctx.lookup( "moviesmysql") ;
            // A single connection is opened at init and used for all requests.
            con = ds.getConnection() ;
            System.out.println( "init processing complete. Have connection ... " ) ;
        } // end try
        catch (SQLException sqle) {
            // Something was wrong on command execution
            System.out.println( "SQLException in ServletExample2.init: " + sqle.getMessage() ) ;
        } // end SQLException
        catch (ProcessorException pe) {
            System.out.println( "ProcessorException in ServletExample2.init: " + pe.getMessage() ) ;
        }
        catch (RemoteException re) {
            System.out.println( "RemoteException in ServletExample2.init: " + re.getMessage() ) ;
        }
        catch (NamingException ne) {
            System.out.println( "NamingException in ServletExample2.init: " + ne.getMessage() + " - " + ne ) ;
        }
        catch (Exception e) {
            System.out.println( "Exception in ServletExample2.init: " + e.getMessage() ) ;
        }
        
    } // end init

}
