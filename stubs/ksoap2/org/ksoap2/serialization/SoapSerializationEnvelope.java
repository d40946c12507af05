// Stand-in for ksoap2-android (see SoapEnvelope): writes the request envelope and reads the reply.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;
    private SoapObject request;
    private SoapPrimitive response;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object request) {
        this.request = (SoapObject) request;
    }

    public Object getResponse() {
        return response;
    }

    /** The request as a SOAP 1.1 document. */
    public String write() {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
                + request.toXml(dotNet) + "</soap:Body></soap:Envelope>";
    }

    /**
     * Reads a reply: the text of the first child of the body's first element is the response.
     * A fault, or a reply without a result element, throws.
     */
    public void read(byte[] reply) throws IOException {
        // ksoap2-android parses replies from an XmlPullParser. This stub parses raw bytes with the
        // JDK DOM parser and keeps only the result element's text, so a structured result reaches
        // getResponse as a flat SoapPrimitive rather than a SoapObject.
        Element body;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element root = factory.newDocumentBuilder()
                    .parse(new ByteArrayInputStream(reply)).getDocumentElement();
            body = (Element) root.getElementsByTagNameNS(ENV, "Body").item(0);
        } catch (Exception e) {
            throw new IOException("Unreadable SOAP reply", e);
        }
        Element method = body == null ? null : firstChild(body);
        if (method == null) {
            throw new IOException("SOAP reply without a body");
        }
        if ("Fault".equals(method.getLocalName())) {
            throw new IOException("SOAP fault: " + method.getTextContent().trim());
        }
        Element result = firstChild(method);
        if (result == null) {
            throw new IOException("SOAP reply without a result");
        }
        response = new SoapPrimitive(result.getTextContent());
    }

    private static Element firstChild(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }
}
