/*
 * Turns an object's public getters into XML by reflection, in three forms: one element per getter,
 * a row/column layout built as text, and the same layout built as a DOM and then serialized. Each
 * method takes the public methods whose names start with "get" and that are not declared by
 * java.lang.Object. It calls each one on the object and uses the lowercased rest of its name as
 * the tag or column name. main shows the DOM form on a sample order.
 */
package lib.xmlutil;

import java.io.ByteArrayOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import lib.db.OrderDAO;

import org.apache.commons.lang.StringEscapeUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class ObjectToXML {

	public ObjectToXML( ) {
	}



	public static void main(String args[])
	{
		OrderDAO order = new OrderDAO();
		order.setOrderNumber("123545");
		order.setQuantity(2390);
		order.setShipToID("093093");
		order.setBillToID("9093409");
		order.setUPC("K09393");

		// Prints the DOM-serialized form, not the output of either string-built method.
		System.out.println("order: " + objectToResultSetXML(order));
	}



	/**
	 * Builds, as text, a root tag followed by a <row> holding one <column> per getter, each with
	 * <name> and <data>. For lib.db.OrderDAO the root tag is "lib.db.orderdao", because getName
	 * keeps the package. getOrderNumber becomes the column name "ordernumber".
	 */
	public static String convertToResultSetXML(Object object) {
		StringBuffer xml = new StringBuffer(1024);

		try {
			// getMethods returns public methods, inherited ones included, in no guaranteed order,
			// so the column order is not fixed.
			java.lang.reflect.Method[] method = object.getClass().getMethods();
			// Method.invoke treats a null argument array as an empty argument list.
			Object[] nullObjectArray = null;
			String columnName = null;
			String className = object.getClass().getName().toLowerCase();

			// top of xml
			xml.append("<"+className+">\n");
			xml.append("  <row>\n");

			for (int i = 0; i < method.length; i++){
				
				// Leaving out Object's methods drops getClass, while getters inherited from any
				// other superclass are kept.
				if(!method[i].getDeclaringClass().getName().equals("java.lang.Object") &&
						 method[i].getName().startsWith("get")){
				
					// start of column section
					xml.append("    <column>\n");

					// name section
					columnName =
							(method[i].getName()).substring(3).toLowerCase();
					xml.append("      <name>"+columnName+"</name>\n");

					// data section
					xml.append("      <data>");
					// Every matching method is invoked with no arguments, and a null result is
					// written as the text "null". The value is escaped for XML.
					xml.append(StringEscapeUtils.escapeXml(String.valueOf(method[i].invoke(object, nullObjectArray))));
					xml.append("      </data>\n");

					// end of column section
					xml.append("    </column>\n");
				}
			}

			xml.append("  </row>\n");

			// bottom of xml
			xml.append("</"+className+">\n");
		} catch (Exception e) {
			System.err.println("Exception e: " + e);
		} catch (Throwable t) {
		}

		// If a getter call throws, the loop stops and the partial, unclosed XML built so far is
		// returned.
		return xml.toString();
	}



	/**
	 * Picks getters the same way as convertToResultSetXML, but each getter becomes its own element
	 * named after it. For example, getQuantity returning 2390 gives <quantity>2390</quantity>.
	 */
	public static String convertToXML(Object object) {
		StringBuffer xml = new StringBuffer(1024);

		try {
			java.lang.reflect.Method[] method = object.getClass().getMethods();
			Object[] nullObjectArray = null;
			String methodName = null;
			String className = object.getClass().getName().toLowerCase();

			// opening tag
			xml.append("<"+className+">\n");

			for (int i = 0; i < method.length; i++) {
				
				if(!method[i].getDeclaringClass().getName().equals("java.lang.Object") &&
						 method[i].getName().startsWith("get")){

					methodName = (method[i].getName()).substring(3).toLowerCase();

					// opening methodName tag
					xml.append("<"+methodName+">");

					// method value, escaped for XML
					xml.append(StringEscapeUtils.escapeXml(String.valueOf(method[i].invoke(object, nullObjectArray))));

					// closing methodName tag
					xml.append("</"+methodName+">\n");
					methodName = null;
				}
			}

			// closing Tag
			xml.append("</"+className+">\n");
		} catch (Exception e) {
			System.err.println("Exception e: " + e);
			e.printStackTrace();
		} catch (Throwable t) {
			;
		}

		return xml.toString();
	}
	
	
	/**
	 * Builds the row/column layout as a DOM and writes it through an identity Transformer. The
	 * returned text is the byte stream decoded with the platform default charset.
	 */
	public static String objectToResultSetXML(Object object) {
		ByteArrayOutputStream baos = null;

		try {
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer transformer = tf.newTransformer();

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();

			baos = new ByteArrayOutputStream();

			Document doc = db.newDocument();
			Node rootElement = null;
			Node columnElement = null;
			Node nameElement = null;
			Node valueElement = null;


			java.lang.reflect.Method[] method = object.getClass().getMethods();
			Object[] nullObjectArray = null;
			String methodName = null;
			String className = object.getClass().getName();

			// opening tag
			rootElement = doc.createElement(className.toLowerCase());
			// appendChild returns the node it appended, so rootElement still refers to the
			// document element here.
			rootElement = doc.appendChild(rootElement);

			Node docElm = rootElement;
			// rootElement is reassigned to the new row element, so every column is appended under
			// row rather than under the document element.
			rootElement = docElm.appendChild( doc.createElement("row") );


			// loop through all methods
			for (int i = 0; i < method.length; i++) {

				if(!method[i].getDeclaringClass().getName().equals("java.lang.Object") &&
						method[i].getName().startsWith("get")){

					columnElement = rootElement.appendChild( doc.createElement("column") );


					methodName =
							(method[i].getName()).substring(3).toLowerCase();

					// column name
					nameElement = columnElement.appendChild( doc.createElement("name") );
					nameElement.appendChild( doc.createTextNode(methodName) );


					// column value
					valueElement = columnElement.appendChild( doc.createElement("value") );
					// Unlike convertToResultSetXML, the value element here is named "value", not
					// "data". The text node is escaped when the DOM is serialized; a null result is
					// written as the text "null".
					valueElement.appendChild( doc.createTextNode(String.valueOf(method[i].invoke(object, nullObjectArray))) );
				}
			}


			Result result = new StreamResult(baos);
			Source source = new DOMSource(doc);
			// Serialization runs only after every getter has been read, so a getter that throws
			// leaves the byte stream empty and an empty string is returned.
			transformer.transform(source, result);

		} catch (javax.xml.transform.TransformerConfigurationException tce) {
			System.err.println(
					"TransformerConfigurationException in objToXML: " + tce);
		} catch (javax.xml.transform.TransformerException te) {
			System.err.println("TransformerException in objToXML: " + te);
		} catch (java.lang.IllegalAccessException iae) {
			System.err.println("IllegalAccessException in objToXML: " + iae);
		} catch (java.lang.reflect.InvocationTargetException ite) {
			System.err.println("InvocationTargetException in objToXML: " + ite);
		} catch (Throwable t) {
			System.err.println("Throwable in objToXML: " + t);
		}

		return baos.toString();
	}


}
