package db;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import xmlutil.XMLUtil;

public class OrderDAO {
	private String orderNumber;
	private int movieID;
	private String UPC;
	private String shipToID;
	private String billToID;
	private int quantity;
	
	DocumentBuilder docBuilder;
	
	public static void main(String [] args) {
		OrderDAO o = new OrderDAO();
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
	
	/** loads an order's XML string into this object */
	public void loadXMLDoc(String XMLString) {
		Document docParsed = null;
		Element e = null;
		
		try {
			InputSource is = new InputSource( new StringReader(XMLString));
			docParsed  = docBuilder.parse(is);
			docParsed.normalize();
			
			e = (Element)docParsed.getDocumentElement();
			setOrderNumber(XMLUtil.getElementValueByName(e,"order-number"));
			setQuantity(Integer.parseInt(XMLUtil.getElementValueByName(e,"order-quantity").trim()));
			setBillToID(XMLUtil.getElementValueByName(e,"bill-to-id"));
			setShipToID(XMLUtil.getElementValueByName(e,"ship-to-id"));
			setUPC(XMLUtil.getElementValueByName(e,"upc"));
			setMovieID(Integer.parseInt(XMLUtil.getElementValueByName(e,"movie-id").trim()));
			
		} catch (SAXException e1) {
			System.out.println("SAXException in loadXMLDoc: "+e1);
		} catch (IOException e1) {
			System.out.println("SAXException in loadXMLDoc: "+e1);
		} catch (java.lang.NumberFormatException e1) {
			System.out.println("NumberFormatException in loadXMLDoc: "+e1);
			System.out.println("element value: "+e);
		}
		
	}
	
	public OrderDAO() {
		DocumentBuilderFactory fact = DocumentBuilderFactory.newInstance();
		try {
			// reject DOCTYPE declarations so external entities cannot be resolved
			fact.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			docBuilder = fact.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			System.out.println("ParserConfigurationException e:"+e);
		}
	}
	
	public  String  getElementValueByName(Node node, String name)  
	{        
		String result = null;
		try {
			if  (!node.getNodeName().equals(name) && node.hasChildNodes())  {
				NodeList children = node.getChildNodes();
				int i = 0;             
				while  ( i < children.getLength())  {
					if  (children.item(i).getNodeName().equals(name))  {
						node = children.item(i);
						break ;
					}
					++i;
				}
			}
			if  (node.getNodeName().equals(name))  {
				NodeList children = node.getChildNodes();
				int i = 0 ;
				while  (node != null  && node.hasChildNodes() && i < children.getLength())  {
					node = children.item(i);
					if  (node.getNodeName().equals( "#text" ))  {
						return   node.getNodeValue();
					}
					++i;
				}
			}
			return result;
		} catch (Exception e) {
			System.out.println("Exception in getElementValueByName: "+e);
			return result;
		} catch (Throwable t) {
			return result;
		}
	}

	
}
