/*
 * A servlet that renders a movie listing as HTML in two XSLT passes. init compiles the two
 * stylesheets into one shared Templates object and loads the DAO class named by the init parameter
 * daoClassName. doGet asks that DAO for movie records as an XML string and transforms the string
 * into a DOM. It then passes the DOM as the stylesheet parameter "d" to a second transformation
 * that streams to the response. doGet relies on init having set templates and moviesDAO.
 */
package struts;

import java.util.Collection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.transform.Result;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.stream.StreamResult;

import common.*;
import db.*;

/**
 * Return list of all movies for the preferences screen
 *
 */
public class MoviesListing extends HttpServlet  {

  /**
   * Both transformation passes in doGet draw on the single Templates compiled from these two
   * resources.
   */
  private static final String[] xslResources = {"moviesListingPrepare.xsl", "moviesListing.xsl"};
  private Processor processor;
  private GeneralDAO moviesDAO;
  private Templates templates;

  public MoviesListing() {
      super();
  }

  public void init ()  { 

    // The value is the class name of a GeneralDAO implementation, which is loaded and instantiated
    // reflectively below.
    String daoClassName = this.getInitParameter("daoClassName");

    // Each of the three reflection exceptions is only logged, so any field not yet assigned when
    // one is thrown stays null.
    try  {
        templates = Processor.compileStylesheets(xslResources);
        processor = new Processor(templates);
        moviesDAO = (GeneralDAO)(Class.forName(daoClassName).newInstance());
    } catch (ClassNotFoundException ex1) {
        this.log("ClassNotFoundException on init: " + ex1.getMessage());
    } catch (InstantiationException ex2) {
        this.log("InstantiationException on init: " + ex2.getMessage());
    } catch (IllegalAccessException ex3) {
        this.log("IllegalAccessException on init: " + ex3.getMessage());
    }

  }

  public void doGet  (HttpServletRequest request, HttpServletResponse response) throws ServletException      
  { 
  
    try  { 
        String data = getQueryResults();

        response.setContentType("text/html");

        // A fresh Transformer is made per request because JAXP Transformers are not thread-safe,
        // while Templates may be shared.
        Transformer transformer = templates.newTransformer();
        DOMResult dRes = new DOMResult();
        Processor.step(transformer, data, dRes);
        // The same transformer is reused, so parameter "d" remains set for the rendering pass that
        // follows.
        transformer.setParameter( "d", dRes.getNode() );

        Result result = new StreamResult(response.getWriter());
        Processor.step(transformer, templates.getOutputProperties(), result);

    } catch (Exception ex)  {
        System.out.println(ex);
        throw new ServletException(ex.getMessage());
    }

  }

  /**
   * Returns null after logging when the DAO throws ValueObjectException; the generated XML uses
   * "table" as its element name.
   */
  public String getQueryResults()  { try {

      Collection arrList = moviesDAO.getAllRecords("movie", "movie", 0, 10);

      return moviesDAO.generateXML("table", arrList);

    } catch (ValueObjectException ex)  {
      this.log(ex.getMessage());
      return null;
    }
  }

}
