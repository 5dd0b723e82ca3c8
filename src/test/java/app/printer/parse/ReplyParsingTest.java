package app.printer.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.honeywell.printset.connection.HcdConnectionState;
import com.honeywell.printset.connection.XmlResponseType;
import com.xml.model.response.DeviceInfo;
import com.xml.model.response.XmlResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** DevInfo replies become the app's models through the parser that the action selects. */
@RunWith(RobolectricTestRunner.class)
public class ReplyParsingTest {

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
        DeviceInfo info = (DeviceInfo) response;
        assertEquals("PX940", info.getModelName());
        assertEquals("1.2.3", info.getFirmwareVersion());
        assertEquals("OK", info.getStatus());
    }

    @Test
    public void replyWithUnknownElementIsParseError() {
        XmlResponse response = parse("<DevInfo Action=\"SystemInfo\" Version=\"1.0\" Status=\"OK\">"
                + "<NoSuchElement>x</NoSuchElement></DevInfo>", XmlResponseType.SYSTEM_INFO);
        assertEquals(HcdConnectionState.PARSED_ERROR.toProtocolText(), response.getStatus());
    }
}
