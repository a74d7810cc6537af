// Stand-in for the JAXM reference implementation's provider (the default of
// ProviderConnectionFactory.newInstance(); on no registry). Its one profile is "soaprp"; send()
// looks the message's To address up in the classpath setting /jaxm-provider.properties
// (To URI = service URL) and posts the message there with SAAJ, one way.
package com.sun.xml.messaging.jaxm.client.remote;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.xml.messaging.JAXMException;
import javax.xml.messaging.ProviderConnection;
import javax.xml.messaging.ProviderConnectionFactory;
import javax.xml.messaging.ProviderMetaData;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import com.sun.xml.messaging.soaprp.SOAPRPMessageImpl;

public class ProviderConnectionFactoryImpl extends ProviderConnectionFactory {

    public ProviderConnection createConnection() throws JAXMException {
        final Properties routes = new Properties();
        try (InputStream in = Thread.currentThread().getContextClassLoader()
                .getResourceAsStream("jaxm-provider.properties")) {
            if (in == null)
                throw new JAXMException("jaxm-provider.properties not found on the class path");
            routes.load(in);
        } catch (IOException e) {
            throw new JAXMException(e);
        }
        return new ProviderConnection() {
            public ProviderMetaData getMetaData() {
                return new ProviderMetaData() {
                    public String getName() { return "JAXM provider stand-in"; }
                    public int getMajorVersion() { return 1; }
                    public int getMinorVersion() { return 1; }
                    public String[] getSupportedProfiles() { return new String[] {"soaprp"}; }
                };
            }

            public void close() { }

            public MessageFactory createMessageFactory(String profile) throws JAXMException {
                if (!"soaprp".equals(profile))
                    throw new JAXMException("unsupported profile " + profile);
                return new MessageFactory() {
                    public SOAPMessage createMessage() { return new SOAPRPMessageImpl(); }
                    public SOAPMessage createMessage(MimeHeaders h, InputStream in)
                            throws IOException, SOAPException {
                        return MessageFactory.newInstance().createMessage(h, in);
                    }
                };
            }

            public void send(SOAPMessage msg) throws JAXMException {
                String to = String.valueOf(((SOAPRPMessageImpl) msg).getTo());
                String url = routes.getProperty(to);
                if (url == null)
                    throw new JAXMException("no route for " + to + " in jaxm-provider.properties");
                try {
                    SOAPConnection con = SOAPConnectionFactory.newInstance().createConnection();
                    try {
                        if (msg.saveRequired())
                            msg.saveChanges();
                        // Posts straight to the service and waits for its answer, which is then
                        // dropped. The JAXM send instead returns as soon as the messaging provider
                        // has taken the message over.
                        con.call(msg, new java.net.URL(url));
                    } finally {
                        con.close();
                    }
                } catch (SOAPException | IOException e) {
                    throw new JAXMException(e);
                }
            }
        };
    }
}
