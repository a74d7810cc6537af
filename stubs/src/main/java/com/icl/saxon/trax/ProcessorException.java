// Stand-in for Saxon 5's pre-JAXP com.icl.saxon.trax API (not on any registry); hands on to
// Saxon 6.5.3 through javax.xml.transform.
package com.icl.saxon.trax;

public class ProcessorException extends org.xml.sax.SAXException {
    public ProcessorException(Exception e) { super(e.toString(), e); }
}
