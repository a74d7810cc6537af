/*
 * getElementValueByName returns the trimmed text of the named element. That element is the node
 * itself if it has the name, otherwise its first descendant element of that name. The result is
 * null when no such element or text child is found, and on any exception or error.
 */
package lib.xmlutil;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** DOM helpers shared by the XML readers. */
public class XMLUtil {
	public static String getElementValueByName(Node node, String name)  
	{        
		String result = null;
		try {
			// Only an Element can be searched; with no match the node stays as it was, and the
			// name check below then fails.
			if  (!node.getNodeName().equals(name) && node instanceof Element)  {
				NodeList found = ((Element) node).getElementsByTagName(name);
				if  (found.getLength() > 0)  {
					node = found.item(0);
				}
			}
			if  (node.getNodeName().equals(name))  {
				NodeList children = node.getChildNodes();
				int i = 0 ;
				while  (node != null  && node.hasChildNodes() && i < children.getLength())  {
					node = children.item(i);
					// The first #text child wins, even if it is only whitespace, which trims to an
					// empty string.
					if  (node.getNodeName().equals( "#text" ))  {
						return   node.getNodeValue().trim();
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
