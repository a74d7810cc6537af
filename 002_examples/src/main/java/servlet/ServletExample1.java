/*
 * Compiles the XSLT style sheet named by the defaultStyleSheet init parameter once in init, and
 * also stores it in the servlet context as "templates". On each GET it renders the movie table as
 * HTML. getQueryResults builds a JDBCXML over the data source named by the ICLXALDataSource
 * context parameter and returns its result for "select * from movie". doGet feeds that string to a
 * new Transformer made from the compiled Templates.
 */
package servlet;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jdbcutil.JDBCXML;

import org.xml.sax.InputSource;

import com.icl.saxon.trax.Processor;
import com.icl.saxon.trax.ProcessorException;
import com.icl.saxon.trax.Result;
import com.icl.saxon.trax.Templates;
import com.icl.saxon.trax.Transformer;

/** 
 * Displays any movie list on the web page.
 */

public class ServletExample1 extends HttpServlet {

	private PreparedStatement pstmt;

	private Connection con;

	String defaultStyleSheet;

	Templates templates;

	ServletContext context;

	public String getQueryResults() {
		JDBCXML jdbcxml = new JDBCXML(this.getServletContext()
				.getInitParameter("ICLXALDataSource"));
		return jdbcxml.getQueryResults(defaultStyleSheet, "select * from movie");
	}

	public void init() throws ServletException {
		this.context = getServletContext();
		defaultStyleSheet = getInitParameter("defaultStyleSheet");
		String fullStylePathName = getServletContext().getRealPath(
				defaultStyleSheet);
		try {
			Processor processor = Processor.newInstance("xslt");
			File xslFile = new File(fullStylePathName);

			// The sheet is passed as a URI string built from its real file path rather than as the
			// relative parameter value.
			templates = processor.process(new InputSource(xslFile.toURI().toString()));
			context.setAttribute("templates", templates);
		} catch (ProcessorException e) {
			log(e.getMessage());
			// UnavailableException tells the container that the servlet cannot serve, so requests
			// never reach doGet with null templates.
			throw new UnavailableException(this, e.getMessage());
		}
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// render the query results with the compiled style sheet
		response.setContentType("text/html");
		try {
			// Each request gets its own Transformer, while the compiled Templates are created once
			// and shared.
			Transformer transformer = templates.newTransformer();
			transformer.transform(new InputSource(new StringReader(getQueryResults())),
					new Result(response.getWriter()));
		} catch (Exception e) {
			// Failures are only logged, so the client may receive an empty or partly written page.
			log(e.getMessage());
		}
	}
}
