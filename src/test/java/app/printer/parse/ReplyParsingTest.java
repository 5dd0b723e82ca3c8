/*
 * Checks that device-info XML replies become the app's response models. The parse helper asks the
 * factory for a parser that fits the reply and the expected type, runs it, and returns its
 * response. One test reads a system-info reply into DeviceInfo fields. One shows that an unknown
 * element gives an error status. One feeds a reply line by line to the response handler, after
 * telling it that a system-info reply is pending.
 */
package app.printer.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.honeywell.printset.connection.HcdConnectionState;
import com.honeywell.printset.connection.HcdResponseHandler;
import com.honeywell.printset.connection.XmlResponseType;
import com.xml.model.response.DeviceInfo;
import com.xml.model.response.XmlResponse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DevInfo replies become the app's models through the parser that the action selects. */
@RunWith(RobolectricTestRunner.class)
public class ReplyParsingTest {

    /**
     * The helper fails the test unless parse returns true. So the unknown-element reply also
     * passes this check, and its error shows only in the response's status.
     */
    private static XmlResponse parse(String reply, XmlResponseType type) {
        XmlResponseParser parser = ResponseParserFactory.getInstance().createParser(reply, type);
        assertTrue(parser.parse(new XmlConverter(), new StringBuffer(), reply, type));
        return parser.getResponse();
    }

    @Test
    public void systemInfoReplyBecomesDeviceInfo() {
        XmlResponse response = parse("<DevInfo Action=\"SystemInfo\" Version=\"1.0\" Status=\"OK\">"
                + "<ModelName>PX940</ModelName><FirmwareVersion>1.2.3</FirmwareVersion></DevInfo>",
                XmlResponseType.SYSTEM_INFO);
        // The cast fails if the factory chose a parser that builds some other model, so it also
        // checks which parser was chosen.
        DeviceInfo info = (DeviceInfo) response;
        assertEquals("PX940", info.getModelName());
        assertEquals("1.2.3", info.getFirmwareVersion());
        assertEquals("OK", info.getStatus());
    }

    @Test
    public void replyWithUnknownElementIsParseError() {
        XmlResponse response = parse("<DevInfo Action=\"SystemInfo\" Version=\"1.0\" Status=\"OK\">"
                + "<NoSuchElement>x</NoSuchElement></DevInfo>", XmlResponseType.SYSTEM_INFO);
        // The status string is compared with the protocol text of PARSED_ERROR, not with the enum
        // itself.
        assertEquals(HcdConnectionState.PARSED_ERROR.toProtocolText(), response.getStatus());
    }

    @Test
    public void replySpreadOverLinesIsHandedOnAtItsEndTag() {
        List<XmlResponse> handedOn = new ArrayList<>();
        HcdResponseHandler handler = new HcdResponseHandler(RuntimeEnvironment.getApplication(), new HcdResponseHandler.ResponseCallback() {
            @Override
            public void onStateChanged(HcdConnectionState state) {
            }

            @Override
            public void onAuthenticated(boolean isAuthenticated) {
            }

            @Override
            public void onResponse(XmlResponse responseObj) {
                handedOn.add(responseObj);
            }
        });
        // The handler is told to expect a SYSTEM_INFO reply before any line of that reply arrives.
        handler.addPendingResponse(XmlResponseType.SYSTEM_INFO);
        String first = "<DevInfo Action=\"SystemInfo\" Version=\"1.0\" Status=\"OK\">";
        // handleXmlResponse returns false while the DevInfo element is still open. It returns true
        // only for the line with the end tag. Each call here passes the same line as both
        // arguments.
        assertFalse(handler.handleXmlResponse(first, first));
        assertFalse(handler.handleXmlResponse("<ModelName>PX940</ModelName>", "<ModelName>PX940</ModelName>"));
        assertTrue(handler.handleXmlResponse("</DevInfo>", "</DevInfo>"));
        // Reading get(0) right after the true return means the callback must already have received
        // the assembled DeviceInfo during that call.
        assertEquals("PX940", ((DeviceInfo) handedOn.get(0)).getModelName());
    }
}
