// Stand-in for Saxon 5's pre-JAXP com.icl.saxon.trax API (not on any registry); hands on to
// Saxon 6.5.3 through javax.xml.transform.
package com.icl.saxon.trax;

import java.io.IOException;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import org.xml.sax.InputSource;

public abstract class Processor {

    /** Only the "xslt" processor type exists. */
    public static Processor newInstance(String type) throws ProcessorException {
        if (!"xslt".equals(type))
            throw new ProcessorFactoryException("no processor of type " + type);
        final TransformerFactory tf = new com.icl.saxon.TransformerFactoryImpl();
        return new Processor() {
            public Templates process(InputSource xsl) throws ProcessorException {
                try {
                    final javax.xml.transform.Templates t = tf.newTemplates(new SAXSource(xsl));
                    return new Templates() {
                        public Transformer newTransformer() {
                            return new Transformer() {
                                public void transform(InputSource in, Result out) throws TransformException {
                                    try {
                                        t.newTransformer().transform(new SAXSource(in), new StreamResult(out.writer));
                                    } catch (TransformerException e) {
                                        throw new TransformException(e);
                                    }
                                }
                            };
                        }
                    };
                } catch (TransformerConfigurationException e) {
                    throw new ProcessorException(e);
                }
            }
        };
    }

    public abstract Templates process(InputSource xsl) throws ProcessorException, IOException;
}
