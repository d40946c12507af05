// Stand-in for the survey web service (SelfSurveyService.asmx), which can't be had here: a small
// SOAP 1.1 server on this machine for the four methods that WebService.invokeWS sends. It keeps
// what it is sent in memory and prints every call. Start: java stubs/service/SurveyService.java [port]
// (port 18089 unless given). See README.md.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Serves each request on one HTTP context: handle parses the SOAP body, takes the first element
 * inside Body as the method and that element's child elements as named parameters, and answer
 * turns them into a result string that reply wraps in a response envelope; any exception gives a
 * 500 fault instead. RegisterUser issues a fresh random key for the device id, and PolicyUpdate
 * answers Y only for a registered device. Both update methods merge their parameters, without Key,
 * into the map stored under that key, so registration must come first.
 */
public class SurveyService {
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String NAMESPACE = "http://tempuri.org/";

    /** Device id to its registration key. */
    static final Map<String, String> keysByDevice = new ConcurrentHashMap<>();
    /** Registration key to what was stored under it (user details, vehicle data). */
    static final Map<String, Map<String, String>> stored = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", SurveyService::handle);
        server.start();
        System.out.println("Survey service stand-in on http://127.0.0.1:" + port
                + "/WebApp/SelfSurveyService.asmx");
    }

    static void handle(HttpExchange exchange) throws IOException {
        String method = "";
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element root = factory.newDocumentBuilder()
                    .parse(new ByteArrayInputStream(exchange.getRequestBody().readAllBytes()))
                    .getDocumentElement();
            Element call = firstChild((Element) root.getElementsByTagNameNS(ENV, "Body").item(0));
            method = call.getLocalName();
            Map<String, String> params = new LinkedHashMap<>();
            for (Element p = firstChild(call); p != null; p = nextSibling(p)) {
                params.put(p.getLocalName(), p.getTextContent());
            }
            System.out.println("call " + method + " " + params);
            String result = answer(method, params);
            System.out.println("  -> " + result);
            reply(exchange, 200, "<" + method + "Response xmlns=\"" + NAMESPACE + "\"><" + method
                    + "Result>" + escape(result) + "</" + method + "Result></" + method + "Response>");
        } catch (Exception e) {
            System.out.println("  fault " + method + ": " + e.getMessage());
            reply(exchange, 500, "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>"
                    + escape(String.valueOf(e.getMessage())) + "</faultstring></soap:Fault>");
        }
        System.out.flush();
    }

    static String answer(String method, Map<String, String> params) {
        switch (method) {
            case "RegisterUser": {
                String device = required(params, "IMEIVal");
                String key = UUID.randomUUID().toString();
                keysByDevice.put(device, key);
                stored.put(key, new LinkedHashMap<>());
                System.out.println("  registered device " + device + " at " + params.get("Lat")
                        + "," + params.get("Long") + " with key " + key);
                return key;
            }
            case "PolicyUpdate":
                return keysByDevice.containsKey(required(params, "IMEIVal")) ? "Y" : "N";
            case "UpdateUserDetails":
            case "UpdateVehicleDetails": {
                Map<String, String> record = stored.get(required(params, "Key"));
                if (record == null) {
                    throw new IllegalArgumentException("Unknown registration key");
                }
                params.remove("Key");
                record.putAll(params);
                System.out.println("  stored " + params);
                return "Saved " + params;
            }
            default:
                throw new IllegalArgumentException("Unknown method " + method);
        }
    }

    static String required(Map<String, String> params, String name) {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(name + " is required");
        }
        return value;
    }

    static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\""
                + ENV + "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Element firstChild(Element parent) {
        Node n = parent.getFirstChild();
        while (n != null && !(n instanceof Element)) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }

    static Element nextSibling(Element element) {
        Node n = element.getNextSibling();
        while (n != null && !(n instanceof Element)) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
