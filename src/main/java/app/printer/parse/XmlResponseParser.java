package app.printer.parse;

import android.util.Log;

import com.honeywell.printset.connection.HcdConnectionState;
import com.honeywell.printset.connection.XmlResponseType;
import com.honeywell.printset.manager.PrinterInfoStore;
import com.xml.model.response.DevInfoGroup;
import com.xml.model.response.GroupHolder;
import com.xml.model.response.ValueHolder;
import com.xml.model.response.XmlResponse;

import java.nio.charset.StandardCharsets;

/**
 * Collects response lines for one action until the end tag arrives, then parses them. State
 * carries over between actions on the same instance.
 */
public class XmlResponseParser {
    private static final String TAG = "XmlResponseParser";
    public static final String END_TAG_TEXT = "</DevInfo>";
    public static final String ACTION_PREFIX = "DevInfo Action=";
    public static final String XML_DECLARATION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
    /**
     * This equals END_TAG_TEXT, because the byte round trip leaves ASCII text unchanged.
     */
    private String endTag = new String(END_TAG_TEXT.getBytes(StandardCharsets.UTF_8));
    private Class<? extends XmlResponse> responseClass;
    private XmlResponse baseResponse;
    private boolean collecting;
    private XmlResponseType actionType;
    
    /**
     * Resolve action type in the XML response to decide the response class
     */
    private void resolveResponseClass() {
        // This reads the field set by setActionType, not parse's parameter. Only these two types
        // replace responseClass, and the replacement stays for later actions on this instance.
        if (actionType == XmlResponseType.GET_CONFIG_GROUP_SETTING) {
            responseClass = GroupHolder.class;
        } else if (actionType == XmlResponseType.GET_CONFIG_ALL_SETTING) {
            responseClass = DevInfoGroup.class;
        }
    }
    
    /**
     * Parse the XML response to response object
     * 
     * @param converter XML converter
     * @param responseClass The response class
     * @param rawData Raw response data
     * @return Parsed response object
     */
    private XmlResponse parseResponse(XmlConverter converter, Class<? extends XmlResponse> responseClass, StringBuffer rawData) {
        XmlResponse response = null;
        try {
            response = converter.parseResponse(responseClass, rawData.toString());
        } catch (Exception e) {
            Log.e(TAG, "Fail to parse XML to object because "+ e.getMessage());
            // Never throws: any failure yields a bare XmlResponse with the PARSED_ERROR status.
            response = new XmlResponse();
            response.setStatus(HcdConnectionState.PARSED_ERROR.toProtocolText());
        }
        
        return response;
    }
    
    /**
     * Null until the first action completes; after that, the latest parsed result.
     */
    public XmlResponse getResponse() {
        return baseResponse;
    }
    
    /**
     * Collect string data for an action
     * 
     * @param converter XML converter
     * @param rawData Raw response data
     * @param data Current line data
     * @param actionType Action type of the response
     * @return true if collecting is complete, false if collecting is still in progress
     */
    public boolean parse(XmlConverter converter, StringBuffer rawData, String data, XmlResponseType actionType) {
        // Skip if not in collecting state
        if (!collecting) {
            // rawData is left untouched while not collecting.
            return false;
        }
        
        // Append data to the buffer
        if (actionType == XmlResponseType.DIAG_TEST) {
            rawData.append(data).append("\n");
        } else {
            rawData.append(data);
        }
        
        // Add newly line symbol for connected printer
        if (PrinterInfoStore.getInstance().isConnected()) {
            // With a connected printer, a DIAG_TEST line ends in "\n\r\n".
            rawData.append("\r\n");
        }
        
        // Check whether the end of the action is reached or not
        if (data.contains(endTag)) {
            // Check the content of the response to decide a response class
            resolveResponseClass();
            
            // Parse to response based on the current response class
            baseResponse = parseResponse(converter, responseClass, rawData);
            
            // If parsed to a value holder, hand the raw response over right away
            if (baseResponse instanceof ValueHolder){
                // This must run before the buffer is cleared below.
                PrinterInfoStore.getInstance().setName(rawData.toString());
            }
            
            // Clear buffer
            rawData.delete(0, rawData.length());
            
            // Message action execution completes
            return true;
        } else {
            return false;
        }
    }
    
    public void setCollecting(boolean collecting) {
        this.collecting = collecting;
    }
    
    public void setResponseClass(Class<? extends XmlResponse> responseClass) {
        this.responseClass = responseClass;
    }
    
    public void setActionType(XmlResponseType actionType) {
        this.actionType = actionType;
    }
}
