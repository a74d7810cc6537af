/*
 * Each GET writes an HTML page skeleton and fills the body by transforming the EJB's XML through
 * templates compiled once in init. doGet relies on both the templates and the remote bean that
 * init sets up, so init must have run fully for requests to work. Requests share those two objects
 * but nothing else.
 */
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
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import movies.ejb.MoviesFacadeHome;
import movies.ejb.MoviesFacadeRemote;

import org.xml.sax.InputSource;

/* Fetches the help desk status XML from the MoviesFacade EJB and renders it
 * as HTML through an XSLT stylesheet.
 *
 * It uses the default stylesheet, unless another was given in the
 * XsltStyleSheet init parameter.
 *
 * The JNDI settings are for the JBoss application server.
 */
public class ServletExample2 extends HttpServlet {

    ServletConfig    config ;
    ServletContext   context ;
    MoviesFacadeRemote     moviesEJB ;

    Processor        processor ;
    Templates        templates ;
    Transformer      transformer ;

    String     defaultStyleSheet = "file:/lin/home/user/JDBC_Real/Code/Dynamic/rs.xsl" ;

    public void doGet( HttpServletRequest request, HttpServletResponse response )
    throws IOException, ServletException {

        PrintWriter out = response.getWriter() ;

        out.println( "<html>" ) ;
        out.println( "<head>" ) ;
        out.println( "<title>ServletExample2</title>" ) ;
        out.println( "</head>" ) ;
        out.println( "<body bgcolor=\"white\">" ) ;

        try {

           String xml_string = getQueryResults() ;

            // A new transformer per request keeps concurrent requests from sharing one
            // transformer's state, while the compiled templates are shared.
            Transformer t = templates.newTransformer() ;
            t.transform( new InputSource( new StringReader( xml_string) ),
                                          new Result( out ) ) ;

            // These closing tags are written only when the transform succeeds. On any exception
            // the page is left unclosed and the error goes to the servlet log.
            out.println( "</body>" ) ;
            out.println( "</html>" ) ;

        } // end try
        catch (Exception e) {
            log( "Exception in doGet: " + e.getMessage() ) ;
        }

    } // end doGet

    /**
     * Returns null if the remote call fails. doGet then fails while building a StringReader from
     * null, and that exception is logged there.
     */
    public String getQueryResults() {
        String status = null ;
        try {
            status = moviesEJB.getHelpDeskStatus() ;
        } // END TRY
        catch (RemoteException re) {
            System.out.println( "RemoteException in ServletExample2.getQueryResults: " + re.getMessage() ) ;
        }
        return status ;
    } // end getQueryResults

    public void init( final ServletConfig config ) throws ServletException {
        super.init( config ) ;
        Hashtable h = new Hashtable() ;

        this.config = config ;

        context = config.getServletContext() ;

	String scn = context.getInitParameter( "XsltStyleSheet" ) ;

        try {
            // A configured value is a file path, so it gets a file: prefix; for example,
            // /styles/a.xsl becomes file:/styles/a.xsl. The default is already a file URL.
            if (scn == null) {
                scn = defaultStyleSheet ;
            } // end if
            else {
                scn = "file:" + scn ;
            }

            // The stylesheet is loaded before the JNDI lookup, so a bad stylesheet leaves
            // moviesEJB null as well as templates.
            processor = Processor.newInstance( "xslt" );
            templates = processor.process( new InputSource( new URL( scn ).openStream() ) );

            transformer = templates.newTransformer() ;

            // Explicit JNDI settings for JBoss naming, which reach the naming service on the local
            // host at port 1099.
            h.put("java.naming.factory.initial",
                  "org.jnp.interfaces.NamingContextFactory");
            h.put("java.naming.provider.url", "jnp://localhost:1099");
            h.put("java.naming.factory.url.pkgs",
                  "org.jboss.naming:org.jnp.interfaces");

            InitialContext jndiContext = new InitialContext( h ) ;

            Object ref = jndiContext.lookup( "ejb/MoviesFacade" ) ;
            // A remote home reference must be narrowed rather than cast, as RMI-IIOP requires.
            MoviesFacadeHome mfHome =(MoviesFacadeHome)PortableRemoteObject.narrow( ref, MoviesFacadeHome.class ) ;
            
            moviesEJB = mfHome.create() ;
        } // end try
        catch (ProcessorException pe) {
            System.out.println( "ProcessorException in ServletExample2.init: " + pe.getMessage() ) ;
        }
        catch (NamingException ne) {
            System.out.println( "NamingException in ServletExample2.init: " + ne.getMessage() + " - " + ne ) ;
        }
        catch (Exception e) {
            System.out.println( "Exception in ServletExample2.init: " + e.getMessage() ) ;
        }

    } // end init

} // end ServletExample2
