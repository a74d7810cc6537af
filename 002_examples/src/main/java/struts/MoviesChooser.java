package struts;

import java.util.Collection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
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
public class MoviesChooser extends HttpServlet  {

  private static final String[] xslResources = {"moviesChooserPrepare.xsl", "moviesChooser.xsl"};

  //Collection of templates of stylesheets
  private Templates xslTemplates;
  
  //Parses XML to DOM
  private Processor processor;
  
  //An instance of class which communicates with DB
  private GeneralDAO moviesDAO;

  public void init ()  {


    try  {
        xslTemplates = Processor.compileStylesheets(xslResources);
        //if moviesDAO is to be more than service/util class is a bean and has init and destroy methods,
        //call them here
        processor = new Processor(xslTemplates);
        String daoClassName = this.getInitParameter("daoClassName");
        moviesDAO = (GeneralDAO)(Class.forName(daoClassName).newInstance());
    } catch (Exception ex) {
        this.log("ServletException on init: " + ex.getMessage());
    }

  }

  public void doGet  (HttpServletRequest request, HttpServletResponse response) throws ServletException  {
    
    try  { 
      HttpSession session = request.getSession();
      String userID = (String)session.getAttribute("active_user_id");
      String data = getQueryResults(userID);
      
      response.setContentType("text/html");

      Transformer transformer = xslTemplates.newTransformer();
      //result of prepare transformation
      DOMResult dRes = new DOMResult();
      Processor.step(transformer, data, dRes);              
      transformer.setParameter( "d", dRes.getNode() );
              
      Result result = new StreamResult(response.getWriter());
      Processor.step(transformer, xslTemplates.getOutputProperties(), result);
      
    } catch (Exception ex) {
        System.err.println(ex);
        throw new ServletException(ex.getMessage());
    }
  }

  public String getQueryResults(String userID)
  { try {
    if ((userID==null)||(userID.equals(""))) userID = "1";

		Collection arrList = moviesDAO.getAllRecords("movie", "movie", 0, 10);
		//Generate string with resulting table data
		//These data will be put on doc result of this DAO
		return moviesDAO.generateXML("movie", arrList);

	 } catch (ValueObjectException ex)  {
		 this.log(ex.getMessage());
		 return null;
	 }
 }


}
