/*
 * Holds a source file name and a stylesheet location, both set in the constructor. main only logs
 * the source name at info level and prints the stack trace of any exception.
 */
package jaxp;

import java.io.PrintWriter;

import javax.xml.transform.Transformer;

import org.apache.log4j.Category;

public class XMLDemo5 {


    private Transformer transformer = null;

    private StringBuffer buffer = new StringBuffer();
    private PrintWriter out = new PrintWriter( System.out);
    
    private String xslTemplate;
    private String dataSource;
    
    private static Category logger = Category.getInstance(XMLDemo5.class);
    
    
	/**
	 * default constructor
	 */
	
	public XMLDemo5() {
		
		super();
		dataSource = "data.xml";
		xslTemplate = 					
				"http://www.sun.com/cs/techdocs/Q20023471_example.html";
		  
	}

	/**
	 * Program start
	 */
	public static void main( String[] args) {
		XMLDemo5 appl = new XMLDemo5();		
		
		try {
		  // the xml source to transform
			String xml = appl.dataSource;
			// Only the name is logged. No file is opened or transformed.
			logger.info(xml);
					
		} catch (Exception e) {
		  e.printStackTrace();
		}
		
	}
}
