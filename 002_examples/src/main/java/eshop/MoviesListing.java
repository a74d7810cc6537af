package eshop;

import java.io.IOException;
import java.io.StringReader;
import java.util.Collection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.transform.Result;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import common.*;
import db.*;

///////////////////////////////////////////////////////////////////////////
//
//  Movies Listing Servlet
//  Servlet to display set of movies in catalog of e-commerce application
//
///////////////////////////////////////////////////////////////////////////

public class MoviesListing extends HttpServlet
{
  private Processor processor;
  private Templates templates;
  private GeneralDAO moviesDAO;
  private String catalog;
  private String catalogTemplate;
  private String genre;


  // Catalogue lisitng action method
  // returns XML string representing the catalogue listing page
  public String getQueryResults()
  {
	// The DAO lives for the whole servlet, so earlier conditions are cleared before this query is
	// built.
	moviesDAO.clearQuery();
	moviesDAO.setTableName("EFMovie");

	// A genre condition is added only when genre is non-null.
	if(genre!=null){
		moviesDAO.addCondition("GENRE",genre);
	}
	// Unlike genre, the catalog condition is added even when the session gave no "cart" value.
	moviesDAO.addCondition("CATALOG",catalog);
	Collection movies;
	try{
		movies = moviesDAO.executeQuery();

	}
	catch(ValueObjectException ve){}

	return "Module 2 - user0001 - This is the execution of getQueryResults as of 09/03/02 ";


  }

  public MoviesListing(){
	super();
  }

  // Initialize servlet
  public void init() throws ServletException
  {
	String source = this.getInitParameter("xslt-source");
	String catalogFile = this.getInitParameter("xslt-file");
	this.log("MovieList Init");
	processor = new ProcessorImpl(source);

	TransformerFactory tf = TransformerFactory.newInstance();
	try{
		// The stylesheet is compiled into Templates once, and each request takes its own Transformer
		// from it. The path joins xslt-source and xslt-file directly, so the first needs its trailing
		// separator.
		templates = tf.newTemplates(new StreamSource(source + catalogFile));
	}catch(TransformerException te){
		throw new ServletException("MoviesListing init: " + te, te);
	}


	moviesDAO = new GeneralDAO("EFMovie", "com.icl.db.eshop");

  }

  // Process the HTTP Get request
  public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
  {
	HttpSession session=request.getSession();
	// The catalog is read from the session's "cart" attribute.
	String genreList;
	// The DAO and the catalog field are shared by all requests.
	synchronized (moviesDAO) {
		this.catalog = (String)session.getAttribute("cart");
		genreList = this.getQueryResults();
	}
	Result result = new StreamResult(response.getWriter());
	try{

		// Input that is not well-formed XML makes transform throw; that exception is logged, not
		// rethrown.
		templates.newTransformer().transform(new StreamSource(new StringReader(genreList)),result);
	}
	catch(TransformerException te){
		this.log("MoviesListing doGet: " + te);
	}


  }

}
