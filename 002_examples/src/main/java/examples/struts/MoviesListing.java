/*
 * Lists movies with one fixed stylesheet and one fixed query, both taken from init parameters.
 * init compiles the stylesheet once into templates and creates a GeneralDAO on the "movies"
 * source. Each GET runs the "query" init parameter through that DAO and turns the result into an
 * XML document. A fresh Transformer from the shared templates then writes the HTML into the
 * response. Unlike MoviesChooser, nothing here depends on the session.
 */
package examples.struts;

import com.icl.saxon.trax.Processor;
import com.icl.saxon.trax.ProcessorException;
import com.icl.saxon.trax.ProcessorFactoryException;
import com.icl.saxon.trax.Result;
import com.icl.saxon.trax.Templates;
import com.icl.saxon.trax.TransformException;
import com.icl.saxon.trax.Transformer;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lib.common.ValueObjectException;
import lib.db.GeneralDAO;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

// extend HttpServlet class
public class MoviesListing extends HttpServlet
{

Processor processor;
/**
 * Compiled once in init and shared across requests; each request gets its own Transformer from it.
 */
Templates templates;
Transformer transformer;

/**
 * One DAO serves every request, hence the synchronized block in getQueryResults.
 */
GeneralDAO moviesDAO;

    public void doGet(HttpServletRequest request, HttpServletResponse response)
     throws java.io.IOException, ServletException
	{

        PrintWriter out = response.getWriter();
        out.println("<html>");
        out.println("<head>");
        out.println("<title>Movies Listing</title>");
        out.println("</head>");
        out.println("<body bgcolor=\"white\">");

		try 
		{
			String xmlDoc = getQueryResults();
			// A Transformer per request keeps concurrent requests from sharing one
			// transformation's state.
			Transformer transformer = templates.newTransformer(); 
			transformer.transform( new InputSource( new StringReader( xmlDoc ) ),
				new Result( out ) );
		}
		catch( TransformException e )
		{
			log( "TransformException in doGet: " + e );
			e.printStackTrace();			
		}

	}

	/**
	 * The SQL comes from the "query" init parameter, and both failure types are rethrown as
	 * ServletException with the cause attached.
	 */
	public String getQueryResults()
		throws ServletException
    	{
    		String retVal = null;
		try
		{
			// moviesDAO is shared by all requests: one query and its reading at a time
			synchronized( moviesDAO )
			{
				moviesDAO.executeQuery( getInitParameter( "query" ) );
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
			log( "SQLException in Movies Listing: " + g );
			throw new ServletException( "ValueObjectException in Movies Listing: " + g, g );
		}
		return retVal;
	}

	public void init()
	{
		try
		{
			// The XSL-template init parameter is a resource path, resolved relative to this
			// class's package unless it starts with "/".
			String xslTemplate = getInitParameter( "XSL-template" );
			log( "Using stylesheet: " + xslTemplate );
			processor = Processor.newInstance( "xslt" );
			InputSource source = null;

			source = new InputSource( MoviesListing.class.getResourceAsStream( xslTemplate ) );

			if( source == null )
			{
				log( "Could not open input source: " + xslTemplate );
			}
			// Compiling here means stylesheet errors show up once in the log at init instead of on
			// each request.
			templates = processor.process(source);
			transformer = templates.newTransformer();
			moviesDAO = new GeneralDAO( "movies" );
		}
		catch( ProcessorException e )
		{
			// Each of the four failure types is only logged, so any fields not yet assigned stay
			// null.
			log( "ProcessorException in init: " + e );
		}
		catch( ProcessorFactoryException f )
		{
			log( "ProcessorException in init: " + f );
		}
		catch( SAXException g )
		{
			log( "ProcessorException in init: " + g );
		}
		catch( IOException h )
		{
			log( "ProcessorException in init: " + h );
		}

	}

}
