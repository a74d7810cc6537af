/*
 * Renders an HTML page from the XML string returned by a remote MoviesFacade session bean,
 * transformed with an XSLT stylesheet. init compiles the stylesheet and obtains the bean through a
 * JNP naming context. doGet fetches the XML via getQueryResults and writes the transformed output
 * after a fixed page header.
 */
package examples.servlet;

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

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import movies.ejb.MoviesFacadeHome;
import movies.ejb.MoviesFacadeRemote;

import org.xml.sax.InputSource;

/** ServletExample2 transforms XML output from an EJB
    method call to HTML using Trax. */

public class ServletExample2 extends HttpServlet {
    /**
     * Set only at the end of init; if anything before that throws, it stays null, and the
     * resulting NullPointerException from getQueryResults is logged by doGet's catch.
     */
    MoviesFacadeRemote moviesEJB;
    Processor processor; 
    Templates templates;
    Transformer transformer;
    String defaultStyleSheet = 
	"file:/lin/home/devuser/Books/J2EEBook/Code/Project/build/rs.xsl"; 

    public void doGet(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
    {
	PrintWriter out = response.getWriter();
	out.println("<html>");
	out.println("<head>");
	out.println("<title>ServletExample2</title>");
	out.println("</head>");
	out.println("<body bgcolor=\"white\">");

      try {
        String xmlDoc = getQueryResults();
        Transformer transformer = templates.newTransformer();
	transformer.transform(new InputSource(new StringReader(xmlDoc)), 
		              new Result(out));
        // The closing tags are written only when the transform succeeds; after an exception the
        // page ends at the opened body.
        out.println("</body>");
	out.println("</html>");
      }
      catch(Exception e) {
         log("Exception in doGet: " + e.getMessage());
      }
    }

  public String getQueryResults() {
    String retVal = null;
    try {
      // On RemoteException the message is printed and null is returned, which then makes the
      // StringReader construction in doGet throw.
      retVal = moviesEJB.getHelpDeskStatus(); 
    } 
    catch(RemoteException e) {  
        System.out.println(
	  "RemoteException in ServletExample2.getQueryResults: " +
	  e.getMessage());
    }
    return retVal;
  }

  public void init() {
      Hashtable env = new Hashtable();
    // The XSL-template parameter is a plain path and gets a file: prefix to make it a URL.
    String styleSheet = getInitParameter("XSL-template"); 
    try {
      if (styleSheet == null) {
	  styleSheet = defaultStyleSheet;
	  System.out.println(
            "could not find init-param. Using stylesheet: " + styleSheet);
      }
      else
	  styleSheet = new String("file:" + styleSheet);
      System.out.println("Using stylesheet: " + styleSheet);
      processor = Processor.newInstance("xslt");
      templates = processor.process(  
		 new InputSource(new URL(styleSheet).openStream()));
      transformer = templates.newTransformer();
      // The naming environment is built explicitly for a JNP naming server instead of relying on
      // the default InitialContext settings.
      env.put(Context.INITIAL_CONTEXT_FACTORY,
             "org.jnp.interfaces.NamingContextFactory");
      env.put(Context.PROVIDER_URL,"jnp://localhost:1099");
      env.put(Context.URL_PKG_PREFIXES,
             "org.jboss.naming:org.jnp.interfaces");
      InitialContext init = new InitialContext(env);
      Object homeRef = init.lookup("MoviesFacade");
      // narrow casts the looked-up reference to the home interface, and create() yields the remote
      // bean used by every request.
      MoviesFacadeHome home = 
        (MoviesFacadeHome)PortableRemoteObject.narrow(homeRef,
         MoviesFacadeHome.class);
      moviesEJB = home.create();
    }  
    catch(ProcessorException e) {  
        System.out.println(
	  "ProcessorException in ServletExample2.init: " + 
	   e.getMessage());
    }
    catch(NamingException e) {  
        System.out.println(
          "NamingException in ServletExample2.init: " +  
           e.getMessage() + " - " + e);
    }
    catch(Exception e) {  
        System.out.println(
	  "Exception in ServletExample2.init: " + e.getMessage());
    }
   
  }

}
