// Stand-in for ksoap2-android (see SoapEnvelope): posts a SOAP 1.1 envelope over HTTP.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpTransportSE {
    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /** Sends the envelope and reads the reply into it; an HTTP error or a SOAP fault throws. */
    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        SoapSerializationEnvelope soap = (SoapSerializationEnvelope) envelope;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(soap.write().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            byte[] reply = in == null ? new byte[0] : in.readAllBytes();
            // ksoap2-android reports faults and bad statuses with its own SoapFault and
            // HttpResponseException types, but here both are plain IOExceptions. A fault in an
            // error reply throws from read before the HTTP status message is reached.
            if (status >= 400) {
                soap.read(reply);
                throw new IOException("HTTP " + status + " from " + url);
            }
            soap.read(reply);
        } finally {
            connection.disconnect();
        }
    }
}
