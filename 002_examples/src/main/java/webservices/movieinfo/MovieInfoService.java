/*
 * Answers SOAP requests for movie information. init() sets the JNDI naming properties and builds a
 * message factory and a shared transformer. Each onMessage() call then pulls a movie ID from the
 * request body, serializes that body, appends the movie's data from the database and wraps the
 * result in a new SOAP reply. A failure in onMessage yields a null reply, except for database
 * errors, which getInfo turns into an error element.
 */
package webservices.movieinfo;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.xml.messaging.JAXMServlet;
import javax.xml.messaging.ReqRespListener;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import jdbcutil.JDBCXML;
import lib.xmlutil.SOAPXML;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class MovieInfoService extends JAXMServlet implements ReqRespListener
{
	ServletConfig config;
	ServletContext servletContext;
	Transformer transformer;
	// web tier stuff
	ServletContext context;

	private Connection con;
	private PreparedStatement pstmt;
	private String query;
	String to;
	String data;

	private SOAPConnection soapcon;
	private MessageFactory messageFactory;

	public void init(ServletConfig servletConfig) throws ServletException
	{
		super.init(servletConfig);
		context = servletConfig.getServletContext();

		// Each naming property comes from the context init parameter if set, else the servlet init
		// parameter, else a built-in default. It is written as a JVM-wide system property, so it
		// reaches every component in the same process.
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

		// Any failure here is swallowed and leaves these fields null; onMessage then throws a
		// NullPointerException, which its own catch turns into a null reply.
		try
		{
			// Create the SOAP connection, the message factory and the transformer used to serialize replies.
			SOAPConnectionFactory soapConnFactory = SOAPConnectionFactory.newInstance();

			soapcon = soapConnFactory.createConnection();
			messageFactory = MessageFactory.newInstance();
			transformer = TransformerFactory.newInstance().newTransformer();
			// Without a declaration, the serialized request body can be concatenated into the
			// larger reply document built in onMessage.
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		}
		catch (Exception e)
		{}
	}

	@Override
	public SOAPMessage onMessage(SOAPMessage msg)
	{
		String movieIDNo = "";
		SOAPMessage replyMsg = null;
		SOAPPart incSOAPPart = msg.getSOAPPart();
		try
		{
			SOAPEnvelope incSOAPEnvelope = incSOAPPart.getEnvelope();
			SOAPHeader incSOAPHeader = incSOAPEnvelope.getHeader();
			SOAPBody incSOAPBody = incSOAPEnvelope.getBody();

			// parse the body of the message for the requested movie ID
			NodeList movieNodes = incSOAPBody.getElementsByTagNameNS("http://www.movies.example/webservices",
					"movie");

			// The loop overwrites movieIDNo on each pass, so with several movie elements the last
			// one's movieID wins; with none it stays empty and parseInt below throws.
			for (int i = 0; i < movieNodes.getLength(); i++)
			{
				NamedNodeMap attrs = movieNodes.item(i).getAttributes();
				movieIDNo = attrs.getNamedItem("movieID").getNodeValue();
			}

			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			// One transformer instance serves all concurrent requests, and a Transformer must not
			// be used by two threads at once, hence the lock.
			synchronized (transformer)
			{
				transformer.transform(new DOMSource(incSOAPBody), new StreamResult(buffer));
			}

			// For example, a movie element with movieID "42" gives the serialized body, a newline,
			// then the XML returned by getInfo(42).
			String infoAsXML = buffer.toString() + "\n" + getInfo(Integer.parseInt(movieIDNo));

			// The reply's body carries the request body followed by the movie info
			replyMsg = messageFactory.createMessage();
			SOAPPart replySOAPPart = replyMsg.getSOAPPart();

			StreamSource prerender = new StreamSource(new StringReader(SOAPXML.makeSOAPMessageXML(infoAsXML)));
			replySOAPPart.setContent(prerender);

			replyMsg.saveChanges();
		}
		catch (SOAPException e)
		{}
		catch (Exception e)
		{}
		// Null when any step above threw, including a missing movieID attribute or a non-numeric
		// ID.
		return replyMsg;
	}

	// Query the movie database for the given movie
	private String getInfo(int movieID)
	{
		try
		{
			return JDBCXML.getAllMovieInfo(context,movieID);
		}
		catch (Exception e)
		{
			// A database failure still produces a reply, because its message text is wrapped in an
			// error element that onMessage embeds like normal movie data.
			return "<xml><error>" + e.getMessage() + "</error></xml>";
		}
	}
}
