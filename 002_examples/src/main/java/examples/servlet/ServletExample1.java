/*
 * Renders an HTML page showing session, cookie and login details, followed by a database query
 * result converted to HTML by an XSLT stylesheet. init compiles the stylesheet and opens one
 * Connection from a JNDI DataSource. doGet prepares the shared statement on first use,
 * getQueryResults turns its ResultSet into an XML string through JDBCXML, and the compiled
 * templates transform that string into the response. Both methods log failures instead of
 * rethrowing them.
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
import java.security.Principal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.sql.DataSource;

import lib.jdbcutil.JDBCXML;

import org.xml.sax.InputSource;

/** ServletExample1 queries the database through a DataSource
    connection.  It uses the Trax API to transform JDBC ResultSets to
    HTML.  It also uses the Servlet HttpSession and Cookie APIs. */

public class ServletExample1 extends HttpServlet {
    /**
     * Compiled once in init and shared by all requests; each request makes its own Transformer
     * from it.
     */
    private Templates templates;
    /**
     * Prepared lazily inside the lock on con, so it stays null until the first request reaches
     * that block.
     */
    private PreparedStatement pstmt;
    private Connection con;
    private ServletContext context;

  final String defaultStyleSheet = 
	"file:/lin/home/devuser/JDBC_Real/Code/Dynamic/rs.xsl"; 

    public void doGet(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
    {
	PrintWriter out = response.getWriter();
	out.println("<html>");
	out.println("<head>");
	out.println("<title>Servlet Test</title>");
	out.println("</head>");
	out.println("<body bgcolor=\"white\">");

        Hashtable customer = new Hashtable();
	customer.put("customer-name","Jane Sample");
	customer.put("customer-number","139039");
	customer.put("customer-shopping-cart-number","333909339");

        request.getSession().setAttribute("customer-info",customer);

        HttpSession session = request.getSession();

        // getSession() with no argument creates a session when none exists, so the attribute set
        // just above is read straight back here.
        if (session != null) {
            Hashtable cust = (Hashtable)session.getAttribute("customer-info");
            if (cust != null)
                response.getWriter().println("<p>customer-name: " + 
                 cust.get("customer-name"));
        }

      // Create a cookie with the customer's ID.
        response.addCookie(new Cookie("customer-id","13090923"));

        response.getWriter().println("<p>Retrieving some cookies.");
	// The cookie added above only reaches the client with this response, so on a first visit
	// getCookies() lacks it and the page reports that the ID could not be retrieved.
	Cookie[] cookieArray = request.getCookies();  
	Hashtable cookies = new Hashtable();
	// Cookies are keyed by name, so when two share a name the later one in the array wins.
	if (cookieArray != null)
	  for (int n = 0; n < cookieArray.length; n++)
             if (cookieArray[n] != null)
  	        cookies.put(cookieArray[n].getName(),cookieArray[n]);
	   // What's the name of the client?
        Principal principal = request.getUserPrincipal();
        // A client that has not logged on has no principal.
        if (principal != null)
            out.println("<p>Principal:&nbsp;&nbsp; " + principal.getName()); 

        // Is the user in a role?
        final String myRole = "admin";
        if (request.isUserInRole(myRole))
            out.println("<p>User is in " + myRole + " role.");

	String customerID = null;
	if (cookieArray != null)
            if (cookies.get("customer-id") != null) {
	      customerID = ((Cookie)cookies.get("customer-id")).getValue();
              // The cookie value comes from the client, so it is escaped before being written into
              // the page.
              response.getWriter().println("<p>Customer ID: " + escapeHtml(customerID));
            }
	if (customerID == null)
	  out.println("<p>Could not retrieve customer ID.");

        // Create the prepared statement only once.
      try {
        // One statement is shared by every request and prepared on the first one; requests use
        // con and it one at a time. Query2 is read from the context-wide parameters, not this
        // servlet's own, and con comes from init.
        String xmlDoc;
        // If init got no connection, con is null and this line throws; the catch at the end logs
        // it, and the page is left without its query result or closing tags.
        synchronized (con) {
        if (pstmt == null) {
	    String query = getServletContext().getInitParameter("Query2");
	    pstmt = con.prepareStatement(query);
	}
        xmlDoc = getQueryResults();
        }
        Transformer transformer = templates.newTransformer();
	transformer.transform(new InputSource(new StringReader(xmlDoc)), 
		              new Result(out));
        out.println("</body>");
	out.println("</html>");
      }
      catch(Exception e) {
         log("Exception in doGet: " + e.getMessage());
      }
    }

  // Escapes client-supplied text before it is written into the page.
  private static String escapeHtml(String s) {
    if (s == null)
        return null;
    // Each of the five markup characters is replaced by its entity and everything else is copied,
    // so a<b&"c" becomes a&lt;b&amp;&quot;c&quot;.
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '<': buf.append("&lt;"); break;
        case '>': buf.append("&gt;"); break;
        case '&': buf.append("&amp;"); break;
        case '"': buf.append("&quot;"); break;
        case '\'': buf.append("&#39;"); break;
        default: buf.append(c);
      }
    }
    return buf.toString();
  }

  public String getQueryResults() {
    ResultSet rs = null;
    try {
	// On SQLException rs stays null and the message is both logged and printed; that null is still
	// passed to toXMLString.
	rs =  pstmt.executeQuery();
    }  catch(SQLException e) {  
        getServletContext().log(
	  "RemoteException in ServletExample2.getQueryResults: " +
	  e.getMessage());
        System.out.println(
	  "SQLException in ServletExample2.getQueryResults: " +
	  e.getMessage());
    }
    return JDBCXML.toXMLString(rs); 
  }

  public void init() {
    try {
      context = getServletContext();
      String styleSheet = getInitParameter("XsltQuery2"); 
      // A supplied path is turned into a file URL, so /x/rs.xsl becomes file:/x/rs.xsl before it
      // is opened.
      if (styleSheet == null)
	  styleSheet = defaultStyleSheet;
      else
	  styleSheet = new String("file:" + styleSheet);
      Processor processor = Processor.newInstance("xslt");
      templates = processor.process(  
        new InputSource(new URL(styleSheet).openStream()));
      InitialContext init = new InitialContext();
      // The DataSource is found under java:comp/env/jdbc as moviesmysql, and one Connection from
      // it serves the servlet for its whole life.
      Context ctx = (Context) init.lookup("java:comp/env/jdbc");
      DataSource ds = (DataSource) ctx.lookup("moviesmysql"); 
      con = ds.getConnection();
    }  catch(SQLException e) {  
        getServletContext().log(
	  "SQLException in ServletExample2.init: " + 
	   e.getMessage());
        getServletContext().log("yes, this works");
    }
    catch(ProcessorException e) {  
        getServletContext().log(
	  "ProcessorException in ServletExample2.init: " + 
	   e.getMessage());
    }
    catch(NamingException e) {  
        getServletContext().log(
          "NamingException in ServletExample2.init: " +  
           e.getMessage() + " - " + e);
    }
    catch(Exception e) {  
        getServletContext().log(
	  "Exception in ServletExample2.init: " + e.getMessage());
    }
   
  }

}
