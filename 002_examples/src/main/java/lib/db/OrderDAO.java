/*
 * Holds one movie order's fields and converts them to and from an XML string. toXMLString writes
 * each field as a child element of movie-order. loadXMLDoc parses such a string with this
 * instance's DocumentBuilder and sets each field from it, accepting either a short tag name or the
 * hyphenated name that toXMLString writes. main shows the round trip: set some fields, print the
 * XML, load it back and print the fields.
 */
package lib.db;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import lib.xmlutil.XMLUtil;

public class OrderDAO {
	private String orderNumber;
	private int movieID;
	private String UPC;
	private String shipToID;
	private String billToID;
	private int quantity;
	
	/**
	 * Built once in the constructor and reused by every loadXMLDoc call, so one OrderDAO must not
	 * parse on two threads at once.
	 */
	DocumentBuilder docBuilder;
	
	public static void main(String [] args) {
		OrderDAO o = new OrderDAO();
		// The quantity 12 and the movie id 930293 go out as element text and come back through
		// parseInt.
		o.setOrderNumber("012393");
		o.setQuantity(12);
		o.setMovieID(930293);
		System.out.println("Order: "+o.toXMLString());
		o.loadXMLDoc(o.toXMLString());
		System.out.println("order number: "+o.getOrderNumber());
		System.out.println("quantity: "+o.getQuantity());
		System.out.println("Movie ID: "+o.getMovieID());
		
	}
	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}
	
	public void setMovieID(int i) {
		movieID = i;
	}
	
	public void setQuantity(int i) {
		quantity = i;
	}
	
	public void setShipToID(String s) {
		shipToID = s;
	}
	
	public void setBillToID(String s) {
		billToID = s;
	}
	
	public void setUPC(String s) {
		UPC = s;
	}
	
	public int getQuantity() {
		return quantity;
	}
	
	public String getOrderNumber() {
		return orderNumber;
	}
	
	public int getMovieID() {
		return movieID;
	}
	
	public String getShipToID() {
		return shipToID;
	}
	
	public String getBillToID() {
		return billToID;
	}
	
	public String getUPC() {
		return UPC;
	}
	
	public String toXMLString() {
		// Fields never set appear as the text "null", because appending a null String writes
		// "null"; unset int fields appear as 0. Each value sits on its own line between its tags.
		StringBuffer sb = new StringBuffer(255);	
		sb.append("<?xml version=\"1.0\" ?>\n");
		sb.append("<movie-order>\n");
		sb.append("<order-number>\n");
		sb.append(getOrderNumber());
		sb.append("</order-number>\n");
		sb.append("<order-quantity>\n");
		sb.append(getQuantity());
		sb.append("</order-quantity>\n");
		sb.append("<movie-id>\n");
		sb.append(getMovieID());
		sb.append("</movie-id>\n");
		sb.append("<ship-to-id>\n");
		sb.append(getShipToID());
		sb.append("</ship-to-id>\n");
		sb.append("<bill-to-id>\n");
		sb.append(getBillToID());
		sb.append("</bill-to-id>\n");
		sb.append("<upc>\n");
		sb.append(getUPC());
		sb.append("</upc>\n");
		sb.append("</movie-order>\n");
		
		return sb.toString();
	}
	
	/** loads an order's XML string into this object; text that is not an order throws IllegalArgumentException */
	public void loadXMLDoc(String XMLString) {
		Document docParsed = null;
		Element e = null;
		
		try {
			InputSource is = new InputSource( new StringReader(XMLString));
			docParsed  = docBuilder.parse(is);
			docParsed.normalize();
			
			e = docParsed.getDocumentElement();
			// Each field tries its short tag first and falls back to the hyphenated tag written by
			// toXMLString.
			setOrderNumber(value(e,"ordernumber","order-number"));
			// If neither tag yields a value, parseInt receives null and throws
			// NumberFormatException, which the catch below prints and rethrows.
			setQuantity(Integer.parseInt(value(e,"quantity","order-quantity")));
			setBillToID(value(e,"billtoid","bill-to-id"));
			setShipToID(value(e,"shiptoid","ship-to-id"));
			setUPC(value(e,"upc","upc"));
			setMovieID(Integer.parseInt(value(e,"movieid","movie-id")));
			
		} catch (SAXException e1) {
			System.out.println("SAXException in loadXMLDoc: "+e1);
			// Parse and read errors become IllegalArgumentException with the cause kept; number
			// errors are rethrown unchanged after the root element is printed.
			throw new IllegalArgumentException("SAXException in loadXMLDoc: "+e1, e1);
		} catch (IOException e1) {
			System.out.println("SAXException in loadXMLDoc: "+e1);
			throw new IllegalArgumentException("IOException in loadXMLDoc: "+e1, e1);
		} catch (java.lang.NumberFormatException e1) {
			System.out.println("NumberFormatException in loadXMLDoc: "+e1);
			System.out.println("element value: "+e);
			throw e1;
		}
		
	}
	
	/** the value of the ObjectToXML tag, or of the older toXMLString tag */
	private String value(Element e, String name, String oldName) {
		String v = XMLUtil.getElementValueByName(e, name);
		// Falls back only when the first lookup returns null, so an empty value under the short
		// tag is kept.
		return v != null ? v : XMLUtil.getElementValueByName(e, oldName);
	}

	public OrderDAO() {
		DocumentBuilderFactory fact = DocumentBuilderFactory.newInstance();
		try {
			// reject DOCTYPE declarations so external entities cannot be resolved
			fact.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			// If configuration fails, the error is only printed and docBuilder stays null.
			docBuilder = fact.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			System.out.println("ParserConfigurationException e:"+e);
		}
	}

}
