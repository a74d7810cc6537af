/*
 * Renders a movie listing as HTML by running a query and transforming its XML result with an XSL
 * stylesheet, both chosen per request from the session attributes "xsl-template" and
 * "movies-query" that the Struts actions set. Each attribute is a key naming a servlet init
 * parameter, which holds either the stylesheet resource path or the SQL text. init must create the
 * Saxon processor and the shared DAO before doGet runs.
 */
package examples.eshop;

import com.icl.saxon.trax.Processor;
import com.icl.saxon.trax.ProcessorException;
import com.icl.saxon.trax.Result;
import com.icl.saxon.trax.Templates;
import com.icl.saxon.trax.TransformException;
import com.icl.saxon.trax.Transformer;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.sql.PreparedStatement;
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

public class MoviesChooser extends HttpServlet {

    private Transformer transformer;
    private Templates   xslTemplates;
    private Processor processor;
    private GeneralDAO moviesDAO;

    public MoviesChooser() {
    }

    /**
     * Process the HTTP Get request and return the movie listing transformed
     * with the XSL template chosen in the session.
     */

    public void doGet(HttpServletRequest request, HttpServletResponse response)
	throws IOException, ServletException {

        String xmlDoc = null;
	PrintWriter     out = response.getWriter();
	HttpSession session = request.getSession();

        out.println("<html>");
        out.println("<head>");
        out.println("</head>");

        out.println("<title>Movies Listing</title>");
        out.println("</head>");
        out.println("<body bgcolor=\"white\">");

        try {

	    // The session value is a key, not a path: for "cart-template" the resource path is the
	    // init parameter of that name, loaded from the classpath relative to MoviesListing.
	    String xslTemplateName=(String)session.getAttribute("xsl-template");
	    String xslTemplate = this.getInitParameter(xslTemplateName);
            InputSource templateSource = new InputSource(MoviesListing.class.getResourceAsStream(xslTemplate));

            if(templateSource == null)  {
                log("Could not open input source: " + xslTemplate);
            }

            // The stylesheet is compiled on every request, because the session may select a
            // different template each time.
            Templates xslTemplates = processor.process(templateSource);
            transformer  = xslTemplates.newTransformer();

	    String queryName=(String)session.getAttribute("movies-query");
            // The cart bean is used only when the existing-cart query binds its cart_id; for other
            // queries it may be null.
            xmlDoc = getQueryResults(queryName, (ShoppingCartBean)session.getAttribute("shoppingCart"));
            Transformer transformer = xslTemplates.newTransformer();
            // The transformed HTML goes straight into the response writer, between the body tags
            // printed above and below.
            transformer.transform(new InputSource(new StringReader(xmlDoc)),  new Result(out));

	    // The closing tags are written only when the transform succeeds; after a caught exception
	    // the page ends without them.
	    out.println("</body>");
	    out.println("</html>");

        } catch(ProcessorException e) {
            // Handle invalid XSL.
            log("ProcessorException in doGet: " + e);
            e.printStackTrace();
        } catch(TransformException e) {
            // Handle invalid XML
            log("TransformException in doGet: " + e);
        } catch(SAXException e) {
            // Handle SAX exception.
            log("SAXException in doGet: " + e);
        }
    }

    /**
     * Retrieves the results for the query stored in the init parameter
     * named by param.
     * @return Results of the query in XML format
     */

     public String getQueryResults(String param, ShoppingCartBean cart) throws IOException, ServletException {
	String retVal = null;
	try { 
	    // moviesDAO is shared by all requests: one query and its reading at a time
	    synchronized (moviesDAO) {
	    // Only the existing-cart query takes a parameter: its first ? is bound to the cart's
	    // cart_id through a prepared statement on the DAO's connection. Any other name runs as
	    // plain SQL.
	    if (param.equals("existing-cart-query")) {
		PreparedStatement ps = moviesDAO.getConnection().prepareStatement(this.getInitParameter(param));
		ps.setObject(1, cart.getObject("cart_id"));
		moviesDAO.loadResults(ps.executeQuery());
		ps.close();
	    } else
	    moviesDAO.executeQuery(this.getInitParameter(param));
	    // toXMLDoc reads whichever result set was loaded last, by either branch.
	    retVal = moviesDAO.toXMLDoc();
	    }
	} catch(SQLException e) {
	    log("SQLException in Movies Listing: "+e);
	    // Failures are logged and rethrown with their cause, and doGet does not catch
	    // ServletException, so the error reaches the container.
	    throw new ServletException("SQLException in Movies Listing: "+e, e);
	} catch(ValueObjectException e) {
	    log("ValueObjectException in Movies Listing: "+e);
	    throw new ServletException("ValueObjectException in Movies Listing: "+e, e);
	}
	return retVal;

     }
    /**
     * Initializes the XSLT processor and the movies DAO.
     */

    public void init() {

	try {
            // The processor and DAO last for the servlet's lifetime, and all requests share the
            // one DAO, which is why getQueryResults locks it.
            processor = Processor.newInstance("xslt");
            moviesDAO = new GeneralDAO("movies");
	} catch (SAXException e)
	{
       	    log("SAXException in init: " + e);
	}
    }

}
