/*
 * STAND-IN BLE PRINTER - NOT PART OF THE APP.
 *
 * A fake label printer reached over Bluetooth LE, for development and tests. It holds a printer's
 * state (advertised identity and status, language, texts printed, barcode verification results,
 * settings tree) and answers the bytes the app writes to its write characteristic with the
 * notifications a printer sends, built from that state. It knows nothing of any radio: the test
 * side hands it the app's writes and delivers what it returns (src/test/java/testutil/
 * StandInBleRadio.java does that behind Robolectric's Bluetooth LE shadows).
 *
 * GATT: one service (SERVICE_UUID) with a write characteristic of the same UUID and two notify
 * characteristics. Replies go out on NOTIFY1; NOTIFY2 carries "$0" (ready) once the app enables
 * its notifications. A printer only notifies on characteristics whose notifications the app
 * enabled, and splits each reply into notifications of at most MTU - 3 bytes. It advertises the
 * 16-bit service UUID 0xC0E0 and manufacturer data under id 0x2605: model code, status index
 * (high byte first).
 *
 * Frames the app writes (the high nibble of byte 0 is a sequence number, echoed in the reply; the
 * low nibble is the command), as com.honeywell.printset.manager.BlePrinterProtocol and the
 * settings session in cytarex.ble.connect build them:
 *   standard: [seq|cmd][length hi][length lo][length bytes]        (length counts what follows)
 *   extended: [seq|0xE][24-bit length][subcommand][length bytes]   (length counts the payload)
 * Commands and replies:
 *   0x0 language [id]                       -> 0x1 [0]
 *   0x2 settings children [5 path bytes]    -> one 0x3 frame per child:
 *       [flags: 0x80 branch | index][child count][icon, 4 bytes][name]
 *   0x4 setting value [4 path bytes, last]  -> 0x5 [type][value as the type needs, then min, max]
 *   0x6 set value [4 path bytes, last][value] -> 0x7 [0 ok | 1 refused]
 *   0xA status                              -> 0xB [severity][status index, 2 bytes][text]
 *   0xC verification [bank][option][start, 4 bytes][end, 4 bytes][count]  -> 0xD CSV text:
 *       bank 0: label summaries "id,grade,Pass|Fail,barcodes" (CRLF between lines), newest
 *               first, ids start..end (0..0: the newest label), option 0 all, 1 passed, 2 failed,
 *               at most count lines (0: no limit)
 *       bank 1: the record of barcode number end (from 0) of label start:
 *               "label,type,threshold,date,time,last calibration,number,Pass|Fail,failure reason,
 *                barcode id,symbology,grade value,decoded text,grade"
 *   0xE sub 2 text "testlabel NAME"         -> extended reply [0] printed, [1] unknown label
 *   0xE sub 0, no payload                   -> extended reply: the configuration as XML
 *   0xE sub 0, payload (a configuration)    -> extended reply [0] applied, [1] refused
 * Extended replies are [seq|0xE][24-bit length][subcommand][0][payload], the length counting the
 * subcommand and the payload, as BlePrinterProtocol reads them. A path names a settings node by
 * the indexes from the root, unused positions 0xFF. A command the printer does not know, or a path
 * it does not have, gets no reply. The texts it sends are English, whatever language was set.
 *
 * The starting state is loaded from ble-printers.xml beside this file (see its comment). Settings
 * changed by the app are kept in memory. setResponding(false) makes the printer take writes
 * without answering, like a printer that hangs.
 */
package stubs.ble;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class StandInBlePrinter {

    public static final Path DEFAULT_DATA = Paths.get("stubs", "stubs", "ble", "ble-printers.xml");

    public static final String SERVICE_UUID = "f000c0e0-0451-4000-b000-000000000000";
    public static final String WRITE_UUID = SERVICE_UUID;
    public static final String NOTIFY1_UUID = "f000c0e1-0451-4000-b000-000000000000";
    public static final String NOTIFY2_UUID = "f000c0e4-0451-4000-b000-000000000000";
    public static final int MANUFACTURER_ID = 0x2605;

    private static final int DEFAULT_MTU = 23;
    private static final String[] TYPE_NAMES = {null, "Byte", "SInt32", "List", "UInt32", "String",
            "Float", "Password", "IntList", null, "IPAddress"};

    /** One notification: the characteristic it is sent on and its value. */
    public static final class Notification {
        public final String characteristicUuid;
        public final byte[] value;

        Notification(String characteristicUuid, byte[] value) {
            this.characteristicUuid = characteristicUuid;
            this.value = value;
        }
    }

    private final String address;
    private final String name;
    private final int modelCode;
    private final int maxMtu;
    private final List<String> testLabels = new ArrayList<>();
    private final List<Label> labels = new ArrayList<>();
    private final Setting settings = new Setting(0, "", true, 0);

    private int statusIndex;
    private int statusSeverity;
    private String statusText;
    private int languageId;
    private final List<String> printed = new ArrayList<>();
    private boolean responding = true;

    // link state
    private int mtu = DEFAULT_MTU;
    private boolean notify1;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    private StandInBlePrinter(Element printer) {
        address = printer.getAttribute("Address");
        name = printer.getAttribute("Name");
        modelCode = Integer.parseInt(printer.getAttribute("Model"));
        maxMtu = Integer.parseInt(printer.getAttribute("Mtu"));
        Element status = child(printer, "Status");
        setStatus(Integer.parseInt(status.getAttribute("Index")), Integer.parseInt(status.getAttribute("Severity")),
                status.getAttribute("Text"));
        testLabels.addAll(Arrays.asList(child(printer, "TestLabels").getTextContent().trim().split("\\s+")));
        for (Element label : children(child(printer, "Verification"), "Label")) {
            labels.add(new Label(label));
        }
        readSettings(child(printer, "Settings"), settings);
    }

    /** The printer with this Bluetooth address in the data file. */
    public static StandInBlePrinter load(Path dataFile, String address) {
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dataFile.toFile());
            for (Element printer : children(document.getDocumentElement(), "Printer")) {
                if (printer.getAttribute("Address").equalsIgnoreCase(address)) {
                    return new StandInBlePrinter(printer);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + dataFile, e);
        }
        throw new IllegalArgumentException("no printer " + address + " in " + dataFile);
    }

    // ------------------------------------------------------------------ identity and state

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public synchronized void setStatus(int index, int severity, String text) {
        statusIndex = index;
        statusSeverity = severity;
        statusText = text;
    }

    /** The language id the app last set (0 before any). */
    public synchronized int getLanguageId() {
        return languageId;
    }

    /** The texts printed, in order (e.g. "testlabel pq_chess"). */
    public synchronized List<String> getPrinted() {
        return new ArrayList<>(printed);
    }

    /** The current value of the setting at this path of names, e.g. "Printing/Media/Media Width". */
    public synchronized String getSetting(String namePath) {
        Setting node = settings;
        for (String part : namePath.split("/")) {
            node = node == null ? null : node.child(part);
        }
        if (node == null || node.branch) {
            throw new IllegalArgumentException("no setting " + namePath);
        }
        return node.value;
    }

    /** While false, writes are taken and nothing is answered. */
    public synchronized void setResponding(boolean responding) {
        this.responding = responding;
    }

    /**
     * The advertisement: flags, the complete list of 16-bit service UUIDs (0xC0E0), the
     * manufacturer data (model code, status index high byte first) and the complete local name.
     */
    public synchronized byte[] advertisement() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        out.write(3);
        out.write(0x03);
        out.write(0xE0);
        out.write(0xC0);
        out.write(6);
        out.write(0xFF);
        out.write(MANUFACTURER_ID & 0xFF);
        out.write(MANUFACTURER_ID >> 8);
        out.write(modelCode);
        out.write(statusIndex >> 8);
        out.write(statusIndex & 0xFF);
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        out.write(nameBytes.length + 1);
        out.write(0x09);
        out.write(nameBytes, 0, nameBytes.length);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ link

    /** A new connection: nothing is enabled, nothing is half received, the MTU is the default. */
    public synchronized void connected() {
        mtu = DEFAULT_MTU;
        notify1 = false;
        pending.reset();
    }

    /** The connection ended: what was half received is dropped. */
    public synchronized void disconnected() {
        connected();
    }

    /** The app asks for an MTU; returns the one agreed. */
    public synchronized int requestMtu(int requested) {
        mtu = Math.max(DEFAULT_MTU, Math.min(requested, maxMtu));
        return mtu;
    }

    /** The app wrote a notify characteristic's configuration descriptor. */
    public synchronized List<Notification> setNotifying(String characteristicUuid, boolean enabled) {
        List<Notification> out = new ArrayList<>();
        if (NOTIFY1_UUID.equalsIgnoreCase(characteristicUuid)) {
            notify1 = enabled;
        } else if (NOTIFY2_UUID.equalsIgnoreCase(characteristicUuid)) {
            if (enabled && responding) {
                out.add(new Notification(NOTIFY2_UUID, "$0".getBytes(StandardCharsets.US_ASCII)));
            }
        }
        return out;
    }

    /**
     * The app wrote these bytes (a whole frame or a piece of one) to the write characteristic;
     * returns the notifications to send, in order.
     */
    public synchronized List<Notification> write(byte[] value) {
        pending.write(value, 0, value.length);
        List<Notification> out = new ArrayList<>();
        byte[] data;
        int length;
        while ((length = frameLength(data = pending.toByteArray())) > 0 && data.length >= length) {
            pending.reset();
            pending.write(data, length, data.length - length);
            if (!responding) {
                continue;
            }
            List<byte[]> replies = handle(Arrays.copyOf(data, length));
            if (!notify1) {
                continue;
            }
            for (byte[] reply : replies) {
                for (int at = 0; at < reply.length; at += mtu - 3) {
                    out.add(new Notification(NOTIFY1_UUID,
                            Arrays.copyOfRange(reply, at, Math.min(reply.length, at + mtu - 3))));
                }
            }
        }
        return out;
    }

    /** Length of the frame at the start of data, or 0 while its header is incomplete. */
    private static int frameLength(byte[] data) {
        if (data.length == 0) {
            return 0;
        }
        if ((data[0] & 0xF) == 0xE) {
            return data.length < 5 ? 0 : 5 + (u8(data[1]) << 16) + (u8(data[2]) << 8) + u8(data[3]);
        }
        return data.length < 3 ? 0 : 3 + (u8(data[1]) << 8) + u8(data[2]);
    }

    private List<byte[]> handle(byte[] frame) {
        int seq = u8(frame[0]) >> 4;
        List<byte[]> replies = new ArrayList<>();
        switch (frame[0] & 0xF) {
            case 0x0:
                if (frame.length > 3) {
                    languageId = u8(frame[3]);
                    replies.add(standard(seq, 0x1, new byte[]{0}));
                }
                break;
            case 0x2: {
                Setting node = find(path(frame, 3, 5, -1));
                if (node != null && node.branch) {
                    for (Setting child : node.children) {
                        replies.add(standard(seq, 0x3, child.treeEntry(node.children.size())));
                    }
                }
                break;
            }
            case 0x4: {
                Setting node = find(path(frame, 3, 4, 7));
                if (node != null && !node.branch) {
                    replies.add(standard(seq, 0x5, node.valueEntry()));
                }
                break;
            }
            case 0x6: {
                Setting node = find(path(frame, 3, 4, 7));
                if (node != null && !node.branch) {
                    boolean ok = node.set(node.decode(Arrays.copyOfRange(frame, 8, frame.length)));
                    replies.add(standard(seq, 0x7, new byte[]{(byte) (ok ? 0 : 1)}));
                }
                break;
            }
            case 0xA: {
                byte[] text = statusText.getBytes(StandardCharsets.UTF_8);
                byte[] payload = new byte[3 + text.length];
                payload[0] = (byte) statusSeverity;
                payload[1] = (byte) (statusIndex >> 8);
                payload[2] = (byte) statusIndex;
                System.arraycopy(text, 0, payload, 3, text.length);
                replies.add(standard(seq, 0xB, payload));
                break;
            }
            case 0xC:
                if (frame.length >= 14) {
                    String csv = u8(frame[3]) == 1 ? record(u32(frame, 5), u32(frame, 9))
                            : summaries(u8(frame[4]), u32(frame, 5), u32(frame, 9), u8(frame[13]));
                    replies.add(standard(seq, 0xD, csv.getBytes(StandardCharsets.UTF_8)));
                }
                break;
            case 0xE: {
                int sub = frame[4] & 0xF;
                byte[] payload = Arrays.copyOfRange(frame, 5, frame.length);
                if (sub == 2) {
                    String text = new String(payload, StandardCharsets.UTF_8);
                    printed.add(text);
                    String[] words = text.trim().split("\\s+");
                    boolean known = words.length == 2 && words[0].equals("testlabel") && testLabels.contains(words[1]);
                    replies.add(extended(seq, 2, new byte[]{(byte) (known ? 0 : 1)}));
                } else if (sub == 0 && payload.length == 0) {
                    replies.add(extended(seq, 0, exportConfiguration().getBytes(StandardCharsets.UTF_8)));
                } else if (sub == 0) {
                    String configuration = new String(payload, StandardCharsets.UTF_8);
                    replies.add(extended(seq, 0, new byte[]{(byte) (installConfiguration(configuration) ? 0 : 1)}));
                }
                break;
            }
            default:
                break;
        }
        return replies;
    }

    private static byte[] standard(int seq, int type, byte[] payload) {
        byte[] frame = new byte[3 + payload.length];
        frame[0] = (byte) ((seq << 4) | type);
        frame[1] = (byte) (payload.length >> 8);
        frame[2] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 3, payload.length);
        return frame;
    }

    private static byte[] extended(int seq, int sub, byte[] payload) {
        int length = payload.length + 1;
        byte[] frame = new byte[6 + payload.length];
        frame[0] = (byte) ((seq << 4) | 0xE);
        frame[1] = (byte) (length >> 16);
        frame[2] = (byte) (length >> 8);
        frame[3] = (byte) length;
        frame[4] = (byte) sub;
        System.arraycopy(payload, 0, frame, 6, payload.length);
        return frame;
    }

    // ------------------------------------------------------------------ verification

    private String summaries(int option, long start, long end, int count) {
        List<Label> found = new ArrayList<>();
        if (start == 0 && end == 0) {
            if (!labels.isEmpty()) {
                found.add(Collections.max(labels, (a, b) -> Integer.compare(a.id, b.id)));
            }
        } else {
            for (Label label : labels) {
                if (label.id >= start && label.id <= end
                        && (option == 0 || (option == 1) == label.passed())) {
                    found.add(label);
                }
            }
            found.sort((a, b) -> Integer.compare(b.id, a.id));
        }
        StringBuilder csv = new StringBuilder();
        for (int i = 0; i < found.size() && (count == 0 || i < count); i++) {
            Label label = found.get(i);
            if (i > 0) {
                csv.append("\r\n");
            }
            csv.append(label.id).append(',').append(label.grade()).append(',')
                    .append(label.passed() ? "Pass" : "Fail").append(',').append(label.barcodes.size());
        }
        return csv.toString();
    }

    private String record(long labelId, long number) {
        for (Label label : labels) {
            if (label.id == labelId && number < label.barcodes.size()) {
                Element b = label.barcodes.get((int) number);
                String failure = b.getAttribute("FailureReason");
                return String.join(",", String.valueOf(label.id), b.getAttribute("Type"), b.getAttribute("Threshold"),
                        b.getAttribute("Date"), b.getAttribute("Time"), b.getAttribute("LastCalibration"),
                        String.valueOf(number), failure.isEmpty() ? "Pass" : "Fail", failure, b.getAttribute("Id"),
                        b.getAttribute("Symbology"), String.format(Locale.ROOT, "%.1f", gradeValue(b.getAttribute("Grade"))),
                        b.getAttribute("Decoded"), b.getAttribute("Grade"));
            }
        }
        return "";
    }

    /** ISO grade letters as numbers: A 4.0 .. D 1.0, F 0.0. */
    private static double gradeValue(String grade) {
        int at = "FDCBA".indexOf(grade);
        return at <= 0 ? 0 : at;
    }

    private static final class Label {
        final int id;
        final List<Element> barcodes;

        Label(Element label) {
            id = Integer.parseInt(label.getAttribute("Id"));
            barcodes = children(label, "Barcode");
        }

        boolean passed() {
            return barcodes.stream().allMatch(b -> b.getAttribute("FailureReason").isEmpty());
        }

        String grade() {
            String worst = "A";
            for (Element b : barcodes) {
                if (gradeValue(b.getAttribute("Grade")) < gradeValue(worst)) {
                    worst = b.getAttribute("Grade");
                }
            }
            return worst;
        }
    }

    // ------------------------------------------------------------------ settings

    /** Path indexes from bytes [from, from + count) up to the first 0xFF, then byte last if any. */
    private static List<Integer> path(byte[] frame, int from, int count, int last) {
        List<Integer> path = new ArrayList<>();
        for (int i = from; i < from + count && i < frame.length && frame[i] != (byte) 0xFF; i++) {
            path.add(u8(frame[i]));
        }
        if (last >= 0 && last < frame.length) {
            path.add(u8(frame[last]));
        }
        return path;
    }

    private Setting find(List<Integer> path) {
        Setting node = settings;
        for (int index : path) {
            Setting next = null;
            for (Setting child : node.children) {
                if (child.index == index) {
                    next = child;
                }
            }
            if (next == null) {
                return null;
            }
            node = next;
        }
        return node;
    }

    private void readSettings(Element element, Setting parent) {
        for (Element e : children(element, null)) {
            boolean branch = e.getTagName().equals("Branch");
            Setting node = new Setting(Integer.parseInt(e.getAttribute("Index")), e.getAttribute("Name"), branch,
                    e.hasAttribute("Icon") ? Integer.parseInt(e.getAttribute("Icon")) : 0);
            if (branch) {
                readSettings(e, node);
            } else {
                node.type = Arrays.asList(TYPE_NAMES).indexOf(e.getAttribute("Type"));
                node.value = e.getAttribute("Value");
                node.min = e.getAttribute("Min");
                node.max = e.getAttribute("Max");
                node.maxLength = e.hasAttribute("MaxLength") ? Integer.parseInt(e.getAttribute("MaxLength")) : 255;
                for (Element choice : children(e, "Choice")) {
                    node.choices.add(choice.getTextContent().trim());
                }
            }
            parent.children.add(node);
        }
    }

    /** The configuration: every leaf's path (indexes joined by dots), name and value. */
    private String exportConfiguration() {
        StringBuilder xml = new StringBuilder("<Configuration Printer=\"" + name + "\">\n");
        exportSettings(settings, "", xml);
        return xml.append("</Configuration>\n").toString();
    }

    private static void exportSettings(Setting node, String path, StringBuilder xml) {
        for (Setting child : node.children) {
            String childPath = path.isEmpty() ? String.valueOf(child.index) : path + "." + child.index;
            if (child.branch) {
                exportSettings(child, childPath, xml);
            } else if (child.type != 7) {
                xml.append("  <Setting Path=\"").append(childPath).append("\" Name=\"").append(child.name)
                        .append("\" Value=\"").append(child.value).append("\"/>\n");
            }
        }
    }

    /** Applies each Setting of an exported configuration; all or nothing. */
    private boolean installConfiguration(String configuration) {
        List<Setting> nodes = new ArrayList<>();
        List<String> values = new ArrayList<>();
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(configuration.getBytes(StandardCharsets.UTF_8)));
            for (Element setting : children(document.getDocumentElement(), "Setting")) {
                List<Integer> path = new ArrayList<>();
                for (String index : setting.getAttribute("Path").split("\\.")) {
                    path.add(Integer.parseInt(index));
                }
                Setting node = find(path);
                if (node == null || node.branch || !node.accepts(setting.getAttribute("Value"))) {
                    return false;
                }
                nodes.add(node);
                values.add(setting.getAttribute("Value"));
            }
        } catch (Exception e) {
            return false;
        }
        for (int i = 0; i < nodes.size(); i++) {
            nodes.get(i).set(values.get(i));
        }
        return true;
    }

    private static final class Setting {
        final int index;
        final String name;
        final boolean branch;
        final int icon;
        final List<Setting> children = new ArrayList<>();
        int type;
        String value;
        String min = "";
        String max = "";
        int maxLength;
        final List<String> choices = new ArrayList<>();

        Setting(int index, String name, boolean branch, int icon) {
            this.index = index;
            this.name = name;
            this.branch = branch;
            this.icon = icon;
        }

        Setting child(String childName) {
            for (Setting child : children) {
                if (child.name.equals(childName)) {
                    return child;
                }
            }
            return null;
        }

        /** [flags][count][icon][name], as the 0x3 reply carries it. */
        byte[] treeEntry(int count) {
            byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
            ByteBuffer entry = ByteBuffer.allocate(6 + nameBytes.length);
            entry.put((byte) ((branch ? 0x80 : 0) | index)).put((byte) count).putInt(icon).put(nameBytes);
            return entry.array();
        }

        /** [type][value, min, max as the type needs], as the 0x5 reply carries it. */
        byte[] valueEntry() {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(type);
            switch (type) {
                case 1:
                    out.write(Integer.parseInt(value));
                    out.write(Integer.parseInt(min));
                    out.write(Integer.parseInt(max));
                    break;
                case 2:
                case 4:
                    writeInt(out, Long.parseLong(value));
                    writeInt(out, Long.parseLong(min));
                    writeInt(out, Long.parseLong(max));
                    break;
                case 6:
                    writeInt(out, Float.floatToIntBits(Float.parseFloat(value)));
                    writeInt(out, Float.floatToIntBits(Float.parseFloat(min)));
                    writeInt(out, Float.floatToIntBits(Float.parseFloat(max)));
                    break;
                case 3: {
                    writeText(out, value);
                    out.write(choices.size());
                    for (String choice : choices) {
                        writeText(out, choice);
                    }
                    break;
                }
                case 5: {
                    out.write(Math.min(maxLength, 255));
                    byte[] text = value.getBytes(StandardCharsets.UTF_8);
                    out.write(text, 0, text.length);
                    break;
                }
                case 8:
                    writeInt(out, Long.parseLong(value));
                    out.write(choices.size());
                    for (String choice : choices) {
                        writeInt(out, Long.parseLong(choice));
                    }
                    break;
                case 10:
                    writeText(out, value);
                    break;
                default:
                    // a password is never sent back
                    break;
            }
            return out.toByteArray();
        }

        /** The value text from the bytes of a set command (SettingSaver's encoding). */
        String decode(byte[] data) {
            switch (type) {
                case 1:
                    return data.length == 1 ? String.valueOf(u8(data[0])) : null;
                case 2:
                case 8:
                    return data.length == 4 ? String.valueOf(ByteBuffer.wrap(data).getInt()) : null;
                case 4:
                    return data.length == 4 ? String.valueOf(ByteBuffer.wrap(data).getInt() & 0xFFFFFFFFL) : null;
                case 6:
                    return data.length == 4 ? String.valueOf(ByteBuffer.wrap(data).getFloat()) : null;
                default:
                    return new String(data, StandardCharsets.UTF_8);
            }
        }

        boolean accepts(String text) {
            if (text == null) {
                return false;
            }
            try {
                switch (type) {
                    case 1:
                    case 2:
                    case 4: {
                        long v = Long.parseLong(text);
                        return v >= Long.parseLong(min) && v <= Long.parseLong(max);
                    }
                    case 6: {
                        float v = Float.parseFloat(text);
                        return v >= Float.parseFloat(min) && v <= Float.parseFloat(max);
                    }
                    case 3:
                        return choices.contains(text);
                    case 8:
                        return choices.contains(String.valueOf(Long.parseLong(text)));
                    case 10:
                        return text.matches("(\\d{1,3}\\.){3}\\d{1,3}")
                                && Arrays.stream(text.split("\\.")).allMatch(p -> Integer.parseInt(p) < 256);
                    default:
                        return text.getBytes(StandardCharsets.UTF_8).length <= maxLength;
                }
            } catch (NumberFormatException e) {
                return false;
            }
        }

        boolean set(String text) {
            if (!accepts(text)) {
                return false;
            }
            value = type == 6 ? String.valueOf(Float.parseFloat(text)) : text;
            return true;
        }

        private static void writeInt(ByteArrayOutputStream out, long v) {
            out.write((int) (v >> 24));
            out.write((int) (v >> 16));
            out.write((int) (v >> 8));
            out.write((int) v);
        }

        private static void writeText(ByteArrayOutputStream out, String text) {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            out.write(bytes.length);
            out.write(bytes, 0, bytes.length);
        }
    }

    // ------------------------------------------------------------------ helpers

    private static int u8(byte b) {
        return b & 0xFF;
    }

    private static long u32(byte[] data, int at) {
        return ByteBuffer.wrap(data, at, 4).getInt() & 0xFFFFFFFFL;
    }

    private static Element child(Element parent, String tag) {
        List<Element> found = children(parent, tag);
        if (found.isEmpty()) {
            throw new IllegalArgumentException("no " + tag + " in " + parent.getTagName());
        }
        return found.get(0);
    }

    /** Child elements with this tag (null: all). */
    private static List<Element> children(Element parent, String tag) {
        List<Element> found = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (tag == null || ((Element) n).getTagName().equals(tag))) {
                found.add((Element) n);
            }
        }
        return found;
    }
}
