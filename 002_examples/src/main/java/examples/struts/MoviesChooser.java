/*
 * Renders a movie listing that each session chooses. The session attributes "xsl-template" and
 * "movies-query", which ListMoviesAction and CheckoutAction set, name init parameters. Those
 * parameters hold a stylesheet resource path and an SQL query. On each GET the stylesheet is
 * compiled with the Saxon processor made in init. The query then runs through one GeneralDAO
 * shared by all requests, and its XML result is transformed into HTML written to the response.
 * init must have set the processor and moviesDAO before doGet runs.
 */
package examples.struts;

import com.icl.saxon.trax.Processor;
import com.icl.saxon.trax.ProcessorException;
import com.icl.saxon.trax.Result;
import com.icl.saxon.trax.Templates;
import com.icl.saxon.trax.TransformException;
import com.icl.saxon.trax.Transformer;

import java.io.PrintWriter;
import java.io.StringReader;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import lib.common.ValueObjectException;
import lib.db.GeneralDAO;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class MoviesChooser extends HttpServlet
{
	private Transformer transformer;
	private Templates xslTemplates;
	/**
	 * Created once in init and reused to compile a stylesheet on every request.
	 */
	private Processor processor;	

	private GeneralDAO moviesDAO;


    public void doGet( HttpServletRequest request, HttpServletResponse response )
     	throws java.io.IOException, ServletException
	{
		String xmlDoc = null;

        	PrintWriter out = response.getWriter();
        	HttpSession session = request.getSession();
        	out.println( "<html>" );
        	out.println( "<head>" );
        	out.println( "</head>" );
        	out.println( "<title>Movies Listing</title>" );
	        out.println( "</head>" );
        	out.println( "<body bgcolor=\"white\">" );


		try 
		{
			// Look up the stylesheet named by the session's template attribute
			String xslTemplateName = (String) session.getAttribute( "xsl-template" );
// Two-step lookup: the session value, such as "cart-template", names an init parameter whose value
// is the resource path.
String xslTemplate = getInitParameter( xslTemplateName );

InputSource source = null;

	// Class.getResourceAsStream resolves a path without a leading "/" relative to this class's
	// package.
	source = new InputSource( MoviesChooser.class.getResourceAsStream( xslTemplate ) );
if( source == null )
{
	log( "Could not open input source: " + xslTemplate );
}
// The stylesheet is compiled per request because the template can differ from one session to the
// next.
Templates xslTemplates = processor.process(source);
transformer = xslTemplates.newTransformer();

			String queryName = (String) session.getAttribute( "movies-query" );
			// The query result comes back as XML text and is parsed from a StringReader as the
			// transformation's input.
			xmlDoc = getQueryResults( queryName );
			Transformer transformer = xslTemplates.newTransformer(); 
			transformer.transform( new InputSource( new StringReader( xmlDoc ) ),
				new Result( out ) );
			// The closing tags are written only when the transformation succeeds.
			out.println("</body>");
			out.println("</html>");
		}
		catch( ProcessorException e )
		{
			log( "ProcessorException in doGet: " + e );
			e.printStackTrace();			
		}
		catch( TransformException f )
		{
			log( "TransformException in doGet: " + f );
		}
		catch( SAXException h )
		{
			log( "SAXException in doGet: " + h );
		}
	}


	/**
	 * queryName is an init parameter name, such as "all-movies-query", whose value is the SQL to
	 * run; database errors are logged and rethrown as ServletException with the cause attached.
	 */
	public String getQueryResults( String queryName )
		throws ServletException
    	{
    		String retVal = null;
		try
		{
			String query = getInitParameter( queryName );
			// moviesDAO is shared by all requests: one query and its reading at a time
			synchronized( moviesDAO )
			{
				moviesDAO.executeQuery( query );
				retVal = moviesDAO.toXMLDoc();
			}
		}
		catch( SQLException e )
		{
			log( "SQLException in Movies Listing: " + e );
			throw new ServletException( "SQLException in Movies Listing: " + e, e );
		}
		catch( ValueObjectException g )
		{
			log( "ValueObjectException in Movies Listing: " + g );
			throw new ServletException( "ValueObjectException in Movies Listing: " + g, g );
		}
		return retVal;
	}

	/**
	 * If the processor factory throws SAXException, it is logged and both fields stay null.
	 */
	public void init()
	{
		try
		{
			processor = Processor.newInstance( "xslt" );
			moviesDAO = new GeneralDAO( "movies" );
		}
		catch (SAXException e)
		{
			log( "SAXException in init: " + e );
		}
	}

}
