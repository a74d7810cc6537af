package eshop;

import java.io.IOException;
import java.io.StringReader;
import java.util.Collection;
import java.util.Iterator;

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

import org.apache.commons.lang.StringEscapeUtils;

import common.*;
import db.*;

///////////////////////////////////////////////////////////////////////////
//
//  Movies Chooser Servlet
//  Servlet to handle movies chooser form of e-commerce application
//
///////////////////////////////////////////////////////////////////////////

public class MoviesChooser extends HttpServlet {
  private Templates xslTemplates;
  private Processor processor;
  private GeneralDAO moviesDAO;
  private String catalog;
  private String catalogTemplate;
  private String genre;

  // Chooser action method
  // returns XML string representing the genre list chooser page
  public String getQueryResults(String param) {
    // The DAO is created once in init and reused on every call, so its query is reset before new
    // conditions are added.
    moviesDAO.clearQuery();
    moviesDAO.setTableName("EFMovie");

    // The catalog filter is applied only when the session held a "cart" value; without one, movies
    // from every catalog match.
    if(catalog!=null){
         moviesDAO.addCondition("CATALOG",catalog);
    }
    // The genre condition is always added as given, with no null check as for catalog; doGet
    // passes an empty string.
    moviesDAO.addCondition("GENRE",param);
    Collection movies;
    // If executeQuery throws ValueObjectException, the exception is dropped and the caller gets
    // this empty string rather than an XML document.
    String output = "";
    try{
      movies = moviesDAO.executeQuery();
      output = "<?xml version = '1.0' encoding = 'ISO-8859-1'?>\n";
      output += "<Movies>";
      for(Iterator i= movies.iterator(); i.hasNext() ; ){
        GeneralVO movie = (GeneralVO)i.next();
        output += "<Movie id ='" +StringEscapeUtils.escapeXml(String.valueOf(movie.get("MovieID"))) + "'>";
        output += "<Title>" + StringEscapeUtils.escapeXml(String.valueOf(movie.get("Title"))) + "</Title>";
        output += "<Catalog>" + StringEscapeUtils.escapeXml(String.valueOf(movie.get("Catalog"))) + "</Catalog>";
        output += "<Price>" + StringEscapeUtils.escapeXml(String.valueOf(movie.get("Price"))) + "</Price>";
        output += "<Actor>" + StringEscapeUtils.escapeXml(String.valueOf(movie.get("Actor"))) + "</Actor>";
        output += "<Description>" + StringEscapeUtils.escapeXml(String.valueOf(movie.get("Description"))) + "</Description>";
        output += "<Image>" + StringEscapeUtils.escapeXml(String.valueOf(movie.get("Image"))) + "</Image>";
        output += "<Genre>" + StringEscapeUtils.escapeXml(String.valueOf(movie.get("Genre"))) + "</Genre>";
        output += "<Date>" + StringEscapeUtils.escapeXml(String.valueOf(movie.get("Date"))) + "</Date>";
        output += "</Movie>";
        System.out.println(output);
      }
      // The closing tag is added only after every row is appended.
      output += "</Movies>";
    }
    catch(ValueObjectException ve){}
    return output;
  }

  public MoviesChooser(){
    super();
  }

  // Initialize servlet
  public void init() throws ServletException {
  // Compile the XSLT stylesheet named by the
  // 'xslt-source' and 'xslt-file' init parameters
  String xsltSource = this.getInitParameter("xslt-source");
  String xsltfile = this.getInitParameter("xslt-file");
  this.log("MovieChooser Init");
  // The processor is given the same xslt-source prefix that the stylesheet path is built from.
  processor = new ProcessorImpl(xsltSource);
  TransformerFactory tf = TransformerFactory.newInstance();
  try{
    // The path is plain concatenation, so xslt-source needs its trailing separator: "/xsl/" +
    // "chooser.xsl". If compiling fails, the servlet is unavailable.
    xslTemplates = tf.newTemplates(new StreamSource(xsltSource + xsltfile));
  }
  catch(TransformerException te){
    throw new ServletException("MoviesChooser init: " + te, te);
  }

    moviesDAO = new GeneralDAO("EFMovie", "com.icl.db.eshop");
  }

  // Process the HTTP Get request
  public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException{

    // Take the catalog from the session, build the genre list XML and
    // transform it into the response
    HttpSession session = request.getSession();
    // The catalog comes from the session's "cart" attribute and is null when that attribute is
    // absent.
    String genreList;
    // The DAO and the catalog field are shared by all requests.
    synchronized (moviesDAO) {
      this.catalog = (String)session.getAttribute("cart");
      genreList = this.getQueryResults("");
    }
    Result result = new StreamResult(response.getWriter());

    try{
      // Both calls share one try, so a ProcessorException here skips the transform and nothing is
      // written to the response.
      processor.createXPathContext();
      xslTemplates.newTransformer().transform(new StreamSource(new StringReader(genreList)),result);
    }
    catch(ProcessorException pe){}
    catch(TransformerException te){
      this.log("MoviesChooser doGet: " + te);
    }

  }


}
