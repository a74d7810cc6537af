/*
 * Sends a SOAP request on each GET and prints selected fields of the reply as plain text. The
 * request envelope is read from a web-app resource and posted to a fixed movie-info endpoint.
 * init() must run first, since it sets the JNDI naming properties and opens the SOAP connection
 * that every doGet call reuses.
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

public class RequestMovieInfo extends HttpServlet
{
	ServletContext context;
	private SOAPConnection con;
	String to;
	String data;
	Transformer templateTransformer;
	Transformer basicTransformer;

	public void init(ServletConfig servletConfig) throws ServletException
	{
		super.init(servletConfig);
		context = servletConfig.getServletContext();

		// Both naming properties are looked up in the same order: context init parameter, then
		// servlet init parameter, then a fixed default. The result becomes a system property for
		// the whole JVM.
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

		// If creating the connection fails, the error is dropped and con stays null. Every later
		// doGet then fails with a NullPointerException, which the SOAPException catch does not
		// handle.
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
			// The content type is set before getWriter so that the writer uses the response's
			// character encoding.
			resp.setContentType("text/plain");
			out = resp.getWriter();

			MessageFactory messageFactory = MessageFactory.newInstance();
			SOAPMessage message = messageFactory.createMessage();

			SOAPPart soapPart = message.getSOAPPart();

			// The whole SOAP envelope comes from /movieinfo_request.xml in the web application,
			// and getResourceAsStream returns null if that resource is absent.
			soapPart.setContent(new StreamSource(context.getResourceAsStream("/movieinfo_request.xml")));

			message.saveChanges();

			URLEndpoint ep = new URLEndpoint("http://localhost:8080/psoda2service/RequestMovieInfo");

			// A blocking request-response call; the reply is parsed only after it returns.
			SOAPMessage reply = con.call(message,ep);

			SOAPEnvelope replyEnvelope = reply.getSOAPPart().getEnvelope();
			SOAPBody replyBody = replyEnvelope.getBody();

			// Each field is the text of the first matching element in the reply namespace. A
			// missing or empty element makes item(0) or getFirstChild() null, and the resulting
			// NullPointerException escapes this method, since only SOAPException is caught.
			String opNum = replyBody.getElementsByTagNameNS("http://www.movies.example/webservices",
					"custidupdated").item(0).getFirstChild().getNodeValue();
			String opMsg = replyBody.getElementsByTagNameNS("http://www.movies.example/webservices",
					"msg").item(0).getFirstChild().getNodeValue();
			String opName = replyBody.getElementsByTagNameNS("http://www.movies.example/webservices",
					"custname").item(0).getFirstChild().getNodeValue();
			String opPhone = replyBody.getElementsByTagNameNS("http://www.movies.example/webservices",
					"custphone").item(0).getFirstChild().getNodeValue();

			out.println("Name, number and phone of customer updated are: " + opName + " " + opNum + " " + opPhone);
			out.println("Reply from service: " + opMsg);
		}
		catch (SOAPException e)
		{
			e.printStackTrace();
		}
	}
}
