// Stand-in for ksoap2-android (see SoapEnvelope): the method element of a request and its
// parameters, in the order they were added.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    final String namespace;
    final String name;
    final List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(PropertyInfo property) {
        properties.add(property);
        return this;
    }

    /** The method element: with dotNet the parameters take the method's namespace, else none. */
    String toXml(boolean dotNet) {
        StringBuilder xml = new StringBuilder();
        String tag = dotNet ? name : "n0:" + name;
        xml.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
                .append(escape(namespace)).append("\">");
        for (PropertyInfo p : properties) {
            xml.append('<').append(p.name).append('>');
            xml.append(p.value == null ? "" : escape(p.value.toString()));
            xml.append("</").append(p.name).append('>');
        }
        return xml.append("</").append(tag).append('>').toString();
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
