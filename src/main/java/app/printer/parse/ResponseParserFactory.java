/*
 * Maps action names to parsers preset with the response class for that action, and picks one by
 * looking for a quoted action name inside a response string. The factory is a lazily created
 * single instance whose map is filled once in the constructor, so each later lookup of a name
 * returns that name's one parser object. createParser sets that shared parser's action type and
 * turns collecting on before returning it, ready for lines to be fed to parse.
 */
package app.printer.parse;

import com.honeywell.printset.connection.XmlResponseType;
import com.honeywell.printset.lineanalyzer.ChunkInfo;
import com.honeywell.printset.lineanalyzer.DevInfoResponse;
import com.xml.model.response.DevInfoGroup;
import com.xml.model.response.DeviceInfo;
import com.xml.model.response.DeviceModel;
import com.xml.model.response.EmptyGroup;
import com.xml.model.response.EmptyInfo;
import com.xml.model.response.ErrorInfo;
import com.xml.model.response.FileListInfo;
import com.xml.model.response.FileSet;
import com.xml.model.response.GroupList;
import com.xml.model.response.ItemList;
import com.xml.model.response.LanguageInfo;
import com.xml.model.response.MessageInfo;
import com.xml.model.response.ModelInfo;
import com.xml.model.response.OptionList;
import com.xml.model.response.ResultDetails;
import com.xml.model.response.SelectInfo;
import com.xml.model.response.SequenceInfo;
import com.xml.model.response.SubsystemHolder;
import com.xml.model.response.BareInfo;
import com.xml.model.response.ValueHolder;
import com.xml.model.response.XmlResponse;

import java.util.HashMap;

public class ResponseParserFactory {
    private final String TAG = "ResponseParserFactory";
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static ResponseParserFactory instance;
    /**
     * Keyed by the action name as it appears in quotes in a response; each value is a parser built
     * once.
     */
    private final HashMap<String, XmlResponseParser> parsers = new HashMap<>();

    private ResponseParserFactory() {
        // One builder is reused: each withResponseClass replaces the class before build, so each
        // parser gets the class named on its own line.
        ResponseParserBuilder b = new ResponseParserBuilder();
        parsers.put("SystemInfo", b.withResponseClass(DeviceInfo.class).build());
        parsers.put("GetConfig", b.withResponseClass(DevInfoGroup.class).build());
        parsers.put("InstallFiles", b.withResponseClass(EmptyGroup.class).build());
        parsers.put("DeleteFiles", b.withResponseClass(DeviceModel.class).build());
        parsers.put("SetConfig", b.withResponseClass(XmlResponse.class).build());
        parsers.put("SetConfigMultiple", b.withResponseClass(XmlResponse.class).build());
        parsers.put("GetConfigSchema", b.withResponseClass(SubsystemHolder.class).build());
        parsers.put("ShellCommand", b.withResponseClass(ValueHolder.class).build());
        parsers.put("ACK_DATA", b.withResponseClass(ModelInfo.class).build());
        parsers.put("ACK_PACKET", b.withResponseClass(SequenceInfo.class).build());
        parsers.put("UploadFile", b.withResponseClass(XmlResponse.class).build());
        parsers.put("UpgradeResource", b.withResponseClass(ErrorInfo.class).build());
        parsers.put("FactoryDefault", b.withResponseClass(MessageInfo.class).build());
        parsers.put("GetFiles", b.withResponseClass(FileSet.class).build());
        parsers.put("GetResourceType", b.withResponseClass(FileListInfo.class).build());
        parsers.put("PrintQualityWizard", b.withResponseClass(SelectInfo.class).build());
        parsers.put("GetLocalization", b.withResponseClass(LanguageInfo.class).build());
        parsers.put("SetLocalization", b.withResponseClass(BareInfo.class).build());
        parsers.put("FactoryDefaultList", b.withResponseClass(OptionList.class).build());
        parsers.put("HardwareInfo", b.withResponseClass(GroupList.class).build());
        parsers.put("DIAGTEST", b.withResponseClass(ResultDetails.class).build());
        parsers.put("ExportOptionList", b.withResponseClass(ItemList.class).build());
        parsers.put("ExportOption", b.withResponseClass(EmptyInfo.class).build());
        parsers.put("Lineanalyzer", b.withResponseClass(DevInfoResponse.class).build());
        parsers.put("TransferFile", b.withResponseClass(XmlResponse.class).build());
        parsers.put("RQ_DATA", b.withResponseClass(XmlResponse.class).build());
        parsers.put("PACKET", b.withResponseClass(ChunkInfo.class).build());
    }

    public static ResponseParserFactory getInstance() {
        if (instance == null) {
            instance = new ResponseParserFactory();
        }
        return instance;
    }

    /**
     * Returns null when responseType is null or when no key appears quoted in str; str is
     * dereferenced once responseType is set.
     */
    public XmlResponseParser createParser(String str, XmlResponseType responseType) {
        if (responseType == null) {
            return null;
        }
        XmlResponseParser parser = null;
        // The quotes keep keys from matching inside longer names: a response with
        // Action="SetConfigMultiple" holds no "\"SetConfig\"", so only SetConfigMultiple matches.
        // HashMap order is not defined, so when str quotes several keys, which one wins is not
        // fixed.
        for (String p : parsers.keySet()) {
            if (!str.contains("\"" + p + "\"")) {
                continue;
            }
            // The same object goes to every caller asking for this name, and its action type and
            // collecting flag are overwritten on each call.
            parser = parsers.get(p);
            if (parser != null) {
                parser.setActionType(responseType);
                // The parser is returned already collecting and set to this type, ready for parse.
                parser.setCollecting(true);
            }
            // Stops at the first quoted key found.
            break;
        }
        return parser;
    }
}
