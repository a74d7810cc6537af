/*
 * Sends a SOAP request on each GET and writes the customer name, phone and service message from
 * the reply as one plain-text line. The request is read from a web-app resource and sent to a
 * fixed provider endpoint, with a log line before and after the call. init() sets the JNDI naming
 * properties and opens the SOAP connection that doGet shares across requests.
 */
package webservices.movieinfo;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.messaging.URLEndpoint;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;
import javax.xml.transform.Transformer;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Category;

public class SendingServletProvider extends HttpServlet
{
	ServletContext context;

	/**
	 * One log4j category for the class, shared by all instances. The debug lines in doGet show
	 * whether a failure came before or after the remote call.
	 */
	private static Category logger = Category.getInstance(SendingServletProvider.class.getName());

	private SOAPConnection con;
	String to;
	String data;
	Transformer templateTransformer, basicTransformer;

	public void init(ServletConfig servletConfig) throws ServletException
	{
		context = servletConfig.getServletContext();

		// Lookup order for each naming property: context init parameter, then servlet init
		// parameter, then a hard-coded default. The value is set JVM-wide through
		// System.setProperty.
		String naming_contex_factory = context.getInitParameter("java.naming.factory.initial");
		if (naming_contex_factory == null)
		{
			naming_contex_factory = servletConfig.getInitParameter("java.naming.factory.initial");
			if (naming_contex_factory == null)
			{
				System.setProperty("java.naming.factory.initial","com.sun.enterprise.naming.SerialInitContextFactory");
			}
			else
			{
				System.setProperty("java.naming.factory.initial",naming_contex_factory);
			}
		}
		else
		{
			System.setProperty("java.naming.factory.initial",naming_contex_factory);
		}

		String provider = context.getInitParameter("java.naming.provider.url");
		if (provider == null)
		{
			provider = servletConfig.getInitParameter("java.naming.provider.url");
			if (provider == null)
			{
				System.setProperty("java.naming.provider.url","iiop://localhost:3700");
			}
			else
			{
				System.setProperty("java.naming.provider.url",provider);
			}
		}
		else
		{
			System.setProperty("java.naming.provider.url",provider);
		}

		// A failure here is silently ignored, so con may be null. doGet would then throw a
		// NullPointerException that the SOAPException catch does not handle.
		try
		{
			// Create the SOAP connection used to call the service.
			SOAPConnectionFactory soapConnFactory = SOAPConnectionFactory.newInstance();
			con = soapConnFactory.createConnection();
		}
		catch (SOAPException e)
		{}
	}

	// Process HTTP get
	public void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
	{
		PrintWriter out;
		try
		{
			resp.setContentType("text/plain");
			out = resp.getWriter();
			logger.debug("Servlet has received get message");

			MessageFactory messageFactory = MessageFactory.newInstance();
			SOAPMessage message = messageFactory.createMessage();

			SOAPPart soapPart = message.getSOAPPart();

			// The full SOAP envelope is read from /stylesheets/request.xml inside the web
			// application rather than built in code.
			soapPart.setContent(new StreamSource(context.getResourceAsStream("/stylesheets/request.xml")));

			// saveChanges follows setContent so that the message headers reflect the new content
			// before it is sent.
			message.saveChanges();

			URLEndpoint ep = new URLEndpoint("http://localhost:8080/psoda2service/servlet/RequestServletProvider");

			SOAPMessage reply = con.call(message,ep);
			logger.debug("Got reply from service");

			SOAPEnvelope replyEnvelope = reply.getSOAPPart().getEnvelope();
			SOAPBody replyBody = replyEnvelope.getBody();

			// opNum holds the text of the phone element, not a number. Each field is the first
			// matching element's first child in the reply namespace, and a missing one raises an
			// uncaught NullPointerException.
			String opNum = replyBody.getElementsByTagNameNS("http://www.movies.example/webservices",
					"phone").item(0).getFirstChild().getNodeValue();
			String opMsg = replyBody.getElementsByTagNameNS("http://www.movies.example/webservices",
					"msg").item(0).getFirstChild().getNodeValue();
			String opName = replyBody.getElementsByTagNameNS("http://www.movies.example/webservices",
					"name").item(0).getFirstChild().getNodeValue();

			out.println("Name and number of customer updated are: " + opName + " " + opNum
					+ " : Reply from service: " + opMsg);
		}
		catch (SOAPException e)
		{
			e.printStackTrace();
		}
	}
}
