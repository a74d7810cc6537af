/*
 * Renders movie data from a remote MoviesFacade bean as HTML. init compiles the XSLT sheet named
 * by the defaultStyleSheet parameter, looks up the MoviesFacade home through JNDI and creates the
 * remote bean. If any of these steps fails, the servlet is marked unavailable. doGet transforms
 * the XML returned by getQueryResults with a per-request Transformer made from the shared
 * Templates.
 */
package servlet;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import javax.naming.InitialContext;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.xml.sax.InputSource;

import com.icl.saxon.trax.Processor;
import com.icl.saxon.trax.Result;
import com.icl.saxon.trax.Templates;
import com.icl.saxon.trax.Transformer;

import db.MoviesFacadeHome;
import db.MoviesFacadeRemote;

/** 
 * Displays any movie list on the web page.
 */

public class ServletExample2 extends HttpServlet {

	MoviesFacadeRemote moviesEJB;

	Processor processor;

	Templates templates;

	Transformer transformer;

	String defaultStyleSheet;

	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// render the query results with the compiled style sheet
		response.setContentType("text/html");
		try {
			Transformer movieTransformer = templates.newTransformer();
			movieTransformer.transform(new InputSource(new StringReader(getQueryResults())),
					new Result(response.getWriter()));
		} catch (Exception e) {
			log(e.getMessage());
		}
	}

	public String getQueryResults() {
		try {
			return moviesEJB.getPalindromesXML(3);
		} catch (Exception e) {
			// The text returned on failure is not XML, so parsing it in doGet throws, and the only
			// visible result is a log entry.
			return "this is the root cause: " + e.getMessage();
		}
	}

	public void init() throws ServletException {
		defaultStyleSheet = getInitParameter("defaultStyleSheet");
		String fullStylePathName = getServletContext().getRealPath(
				defaultStyleSheet);
		try {
			processor = Processor.newInstance("xslt");
			File xslFile = new File(fullStylePathName);

			templates = processor.process(new InputSource(xslFile.toURI().toString()));
			transformer = templates.newTransformer();
			// The lookup comes after the style sheet is compiled, so a missing bean also makes
			// init fail, through the same catch.
			MoviesFacadeHome remoteHome = (MoviesFacadeHome) new InitialContext()
					.lookup("MoviesFacade");
			moviesEJB = remoteHome.create();
		} catch (Exception e) {
			throw new UnavailableException(this, e.getMessage());
		}
	}
}
