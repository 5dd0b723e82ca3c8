package app.printer.parse;

import com.xml.model.request.XmlRequest;
import com.xml.model.response.XmlResponse;

import java.io.ByteArrayOutputStream;

import org.simpleframework.xml.Serializer;

import org.simpleframework.xml.core.Persister;

/**
 * Manages the conversion between XML text and objects
 */
public class XmlConverter {
    private Persister deserializer;
    private Serializer serializer;
    
    public XmlConverter() {
        deserializer = new Persister();
        // These are two separate Persister instances; serializer is held as Serializer.
        serializer = new Persister();
    }
    
    /**
     * Serialize data request to XML
     * 
     * @param request Data request
     * @return XML string
     */
    public String serializeRequest(XmlRequest request) throws Exception {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        serializer.write(request, output);
        // The bytes are decoded with the platform default charset.
        return output.toString();
    }
    
    public String serializeResponse(XmlResponse response) throws Exception {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        serializer.write(response, output);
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
        return deserializer.read(xmlResponseClass, xmlResponse);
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
