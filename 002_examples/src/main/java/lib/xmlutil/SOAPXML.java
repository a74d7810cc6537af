/*
 * Wraps the given text, inserted as is, in a SOAP envelope with an empty Header, placing it inside
 * Body.
 */
package lib.xmlutil;

public class SOAPXML {

	public SOAPXML() {
	}
	
	public static String makeSOAPMessageXML(String message) {
		
		String soapMessage = 	"<soap-env:Envelope xmlns:soap-env=\"http://schemas.xmlsoap.org/soap/envelope/\">\n" +
								"<soap-env:Header/>" +
								"<soap-env:Body>";
		
		soapMessage += message+"</soap-env:Body>\n";
		soapMessage += "</soap-env:Envelope>\n";
		
		return soapMessage;
	}
	
}
