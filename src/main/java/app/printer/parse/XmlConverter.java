package app.printer.parse;

import com.xml.model.request.XmlRequest;
import com.xml.model.response.XmlResponse;

import java.io.ByteArrayOutputStream;

import l2.p_2;

import org.simpleframework.xml.core.m3;

/**
 * Manages the conversion between XML text and objects
 */
public class XmlConverter {
    private m3 deserializer;
    private p_2 serializer;
    
    public XmlConverter() {
        deserializer = new m3();
        // These are two separate m3 instances; serializer is held as p_2.
        serializer = new m3();
    }
    
    /**
     * Serialize data request to XML
     * 
     * @param request Data request
     * @return XML string
     */
    public String serializeRequest(XmlRequest request) throws Exception {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        serializer.q(request, output);
        // The bytes are decoded with the platform default charset.
        return output.toString();
    }
    
    public String serializeResponse(XmlResponse response) throws Exception {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        serializer.q(response, output);
        return output.toString();
    }
    
    /**
     * Parse XML response to object
     * 
     * @param xmlResponseClass Class of the XML response
     * @param xmlResponse XML response
     * @return Object response
     */
    public XmlResponse parseResponse(Class<? extends XmlResponse> xmlResponseClass, String xmlResponse) throws Exception {
        return deserializer.h(xmlResponseClass, xmlResponse);
    }
    
    /**
     * After release, every method here throws NullPointerException, so a new converter is needed.
     */
    public void release() {
        if (deserializer != null) {
            deserializer = null;
        }
        if (serializer != null) {
            serializer = null;
        }
    }
}
