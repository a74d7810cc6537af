// Stand-in for the JAXM reference implementation's message class (com.sun.xml.messaging, on no
// registry): a SAAJ 1.1 message of saaj-impl.
package com.sun.xml.messaging.soap;

public class MessageImpl extends com.sun.xml.messaging.saaj.soap.ver1_1.Message1_1Impl {
    public MessageImpl() { super(); }
}
