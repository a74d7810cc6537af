// Stand-in for the JAXM reference implementation's SOAP-RP profile message (on no registry): a
// SAAJ message that carries the To and From endpoints the provider routes by.
package com.sun.xml.messaging.soaprp;

import javax.xml.messaging.Endpoint;

import com.sun.xml.messaging.soap.MessageImpl;

public class SOAPRPMessageImpl extends MessageImpl {
    private Endpoint to, from;

    public void setTo(Endpoint to) { this.to = to; }
    public void setFrom(Endpoint from) { this.from = from; }
    public Endpoint getTo() { return to; }
}
