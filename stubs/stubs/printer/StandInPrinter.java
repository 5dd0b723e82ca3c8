/*
 * STAND-IN PRINTER - NOT PART OF THE APP.
 *
 * A fake label printer for development and tests: it stands in for the real printer on this
 * machine, on 127.0.0.1 only. It speaks the line-based DevInfo ("HCD") protocol the way
 * com.honeywell.printset.connection.HcdProtocolManager frames it:
 *
 *   app: ESC{_CLC:HCD}                           printer: Connected
 *   app: <DevInfo Action="RQ_CONN">              printer: <DevInfo Action="ACK_CONN"></DevInfo>
 *   app: <DevInfo Action="UserAuthentication">   printer: Status OK or ERROR (only when a login is wanted)
 *   app: <DevInfo Action="X" ...>...</DevInfo>   printer: one <DevInfo Action="X" Status="..">...</DevInfo> line
 *   app: <DevInfo Action="END_CONN">             printer: <DevInfo Action="ACK_END_CONN"></DevInfo>, then closes
 *
 * Requests may span lines (simple-xml writes them indented). A PACKET request carries Size raw
 * bytes after its opening tag. Every reply ends with CRLF and closes its DevInfo element
 * explicitly, because the app only completes a reply on the text "</DevInfo>". The app sends a
 * login only over TLS, so a printer that wants a login (requireLogin) listens with TLS, using a
 * self-signed certificate made by the JDK's keytool. A connection that does not start with the HCD
 * header is a raw print job: its bytes are kept (see getRawBytes), nothing is answered.
 *
 * The state (system info, settings tree and schema, statistics, files, options) is loaded from
 * printer-state.xml beside this file and then kept in memory; every answer is built from it and
 * from the request. The paths /system/tmp/ and /tmp/ name the same folder.
 *
 * A request it does not know is answered with Status="ERROR" and the text "Feature not
 * implemented" (unparsable XML: "Syntax error"), which the app reports as HCD_COMMAND_FAILED. The
 * printer ends a session itself (END_CONN, then close) on endConnections(), close() and when it
 * restarts (reboot, factory default, firmware upgrade).
 *
 * Start, from the project folder (the data file is found relative to it, or set -Dstandin.data):
 *   java -cp target/classes stubs.printer.StandInPrinter PORT [RAW_PORT] [USER PASSWORD]
 * PORT and RAW_PORT 0 mean any free port; the ports in use are printed.
 */
package stubs.printer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public final class StandInPrinter implements Closeable {

    public static final Path DEFAULT_DATA = Paths.get("stubs", "stubs", "printer", "printer-state.xml");
    private static final String CRLF = "\r\n";
    private static final String NOT_IMPLEMENTED = "Feature not implemented";

    private final int requestedPort;
    private final int requestedRawPort;
    private final Path dataFile;
    private ServerSocket server;
    private ServerSocket rawServer;
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private volatile String loginUser;
    private volatile String loginPassword;
    private SSLContext tls;

    // The printer's state. Guarded by this object's monitor.
    private Element data;
    private Element settingsRoot;
    private final Map<String, String> systemInfo = new LinkedHashMap<>();
    private final Map<String, String> stats = new LinkedHashMap<>();
    private final Map<String, String> statIds = new LinkedHashMap<>();
    private final Map<String, PrinterFile> files = new TreeMap<>();
    private final ByteArrayOutputStream rawReceived = new ByteArrayOutputStream();
    private final List<String> log = new ArrayList<>();
    private String firmware;
    private String language;
    private long bootMillis;
    private long labelsPrinted;
    private boolean analyzerRunning;
    private int[] wizardSamples;
    private int wizardStep;
    private int garbledPacket;

    private static final class PrinterFile {
        byte[] content;
        String location;

        PrinterFile(byte[] content, String location) {
            this.content = content;
            this.location = location;
        }
    }

    /** A printer on the given port (0 = any free port) with the default data file and no raw port. */
    public StandInPrinter(int port) {
        this(port, -1, DEFAULT_DATA);
    }

    /**
     * @param port     port of the HCD connection, 0 for any free port
     * @param rawPort  an extra raw print port, 0 for any free port, below 0 for none (the HCD port
     *                 takes raw print jobs too)
     * @param dataFile the starting state
     */
    public StandInPrinter(int port, int rawPort, Path dataFile) {
        this.requestedPort = port;
        this.requestedRawPort = rawPort;
        this.dataFile = dataFile;
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: StandInPrinter PORT [RAW_PORT] [USER PASSWORD]");
            System.exit(2);
        }
        int rawPort = args.length == 2 || args.length >= 4 ? Integer.parseInt(args[1]) : -1;
        StandInPrinter printer = new StandInPrinter(Integer.parseInt(args[0]), rawPort,
                Paths.get(System.getProperty("standin.data", DEFAULT_DATA.toString())));
        if (args.length >= 3) {
            printer.requireLogin(args[args.length - 2], args[args.length - 1]);
        }
        printer.start();
        System.out.println("Stand-in printer on 127.0.0.1:" + printer.getPort()
                + (printer.getRawPort() > 0 ? ", raw print port " + printer.getRawPort() : "")
                + (printer.loginUser != null ? ", login wanted" : ""));
        Thread.currentThread().join();
    }

    /**
     * Call before start: the port then speaks TLS, and a session must pass UserAuthentication
     * with this user and password.
     */
    public void requireLogin(String user, String password) {
        this.loginUser = user;
        this.loginPassword = password;
    }

    public synchronized StandInPrinter start() throws Exception {
        load();
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        // The app sends a login only over TLS, so a printer that wants one listens with TLS.
        server = loginUser == null ? new ServerSocket(requestedPort, 50, loopback)
                : tls().getServerSocketFactory().createServerSocket(requestedPort, 50, loopback);
        acceptOn(server);
        if (requestedRawPort >= 0) {
            rawServer = new ServerSocket(requestedRawPort, 50, loopback);
            acceptOn(rawServer);
        }
        return this;
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public int getRawPort() {
        return rawServer == null ? -1 : rawServer.getLocalPort();
    }

    /** Every byte received in raw print jobs so far. */
    public synchronized byte[] getRawBytes() {
        return rawReceived.toByteArray();
    }

    /** Current value of the first setting with this name (an Enumeration gives its Position). */
    public synchronized String getSetting(String fieldName) {
        Element field = findField(settingsRoot, fieldName);
        return field == null ? null : field.getAttribute("Value");
    }

    public synchronized String getFirmwareVersion() {
        return firmware;
    }

    public synchronized long getLabelsPrinted() {
        return labelsPrinted;
    }

    public synchronized List<String> getFilePaths() {
        return new ArrayList<>(files.keySet());
    }

    /** The content of the file at this path, or null when there is none. */
    public synchronized byte[] getFile(String path) {
        PrinterFile file = files.get(norm(path));
        return file == null ? null : file.content.clone();
    }

    /**
     * Line noise for tests: the next time packet number sequence of a TransferFile goes out, one
     * of its bytes arrives changed while its CRC is still that of the true data.
     */
    public synchronized void garbleNextPacket(int sequence) {
        garbledPacket = sequence;
    }

    /** The printer ends every open session: END_CONN, then the socket is closed. */
    public void endConnections() {
        for (Session session : sessions) {
            session.end();
        }
    }

    @Override
    public void close() throws IOException {
        endConnections();
        if (server != null) server.close();
        if (rawServer != null) rawServer.close();
    }

    // ---------------------------------------------------------------- state

    private synchronized void load() throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dataFile.toFile());
        data = doc.getDocumentElement();
        settingsRoot = kid(kid(data, "Settings"), "Group");
        for (Element e : kids(kid(data, "SystemInfo"), null)) {
            systemInfo.put(e.getTagName(), e.getTextContent().trim());
        }
        for (Element e : kids(kid(data, "Statistics"), "Stat")) {
            stats.put(e.getAttribute("Key"), e.getTextContent());
            if (e.hasAttribute("Id")) statIds.put(e.getAttribute("Id").toLowerCase(), e.getAttribute("Key"));
        }
        for (Element e : kids(kid(data, "Files"), "File")) {
            files.put(e.getAttribute("Path"), new PrinterFile(e.getTextContent().getBytes(StandardCharsets.UTF_8),
                    e.getAttribute("Location")));
        }
        firmware = systemInfo.get("FirmwareVersion");
        language = kid(data, "Languages").getAttribute("Current");
        labelsPrinted = Long.parseLong(stats.getOrDefault("Print Statistics,Labels Printed", "0"));
        bootMillis = System.currentTimeMillis();
    }

    /** Restart: sessions end, uptime restarts, /tmp is emptied, running jobs stop. */
    private void reboot() {
        // A restart in this stub takes no time: the listening sockets stay open and a client can
        // connect again at once, whereas a real printer cannot be reached until it has booted
        // again.
        endConnections();
        synchronized (this) {
            bootMillis = System.currentTimeMillis();
            files.keySet().removeIf(path -> path.startsWith("/tmp/"));
            analyzerRunning = false;
            wizardSamples = null;
            log("reboot");
        }
    }

    private void log(String line) {
        if (log.size() >= 1000) log.remove(0);
        log.add(new SimpleDateFormat("HH:mm:ss").format(new Date()) + " " + line);
    }

    private static String norm(String path) {
        path = path == null ? "" : path.trim();
        return path.startsWith("/system/tmp/") ? path.substring("/system".length()) : path;
    }

    private Element resourceOf(String path) {
        for (Element r : kids(kid(data, "ResourceTypes"), "Resource")) {
            if (path.startsWith(r.getAttribute("Dir"))) return r;
        }
        return null;
    }

    private Element resourceNamed(String type) {
        for (Element r : kids(kid(data, "ResourceTypes"), "Resource")) {
            if (r.getAttribute("Type").equalsIgnoreCase(type)) return r;
        }
        return null;
    }

    private long flashTotal() {
        return Long.parseLong(kid(data, "Memory").getAttribute("FlashTotal"));
    }

    private long flashUsed() {
        long used = Long.parseLong(kid(data, "Memory").getAttribute("FlashSystem"));
        for (PrinterFile f : files.values()) used += f.content.length;
        return used;
    }

    private String stat(String key) {
        Element memory = kid(data, "Memory");
        Element battery = kid(data, "Battery");
        switch (key) {
            case "System Information,Printer Uptime":
                return String.valueOf((System.currentTimeMillis() - bootMillis) / 1000);
            case "System Information,Firmware Version":
                return firmware;
            case "System Information,Product Name":
                return systemInfo.get("ModelName");
            case "System Information,Printer Serial Number":
                return systemInfo.get("SerialNumber");
            case "Print Statistics,Labels Printed":
                return String.valueOf(labelsPrinted);
            case "System Information,Flash Memory Information": {
                long total = flashTotal();
                long used = flashUsed();
                return "total=" + total + " used=" + used + " free=" + (total - used)
                        + " pmem=" + (used * 100 / total) + "% mountedOn /home";
            }
            case "System Information,RAM Memory Information": {
                long total = Long.parseLong(memory.getAttribute("RamTotal"));
                long used = Long.parseLong(memory.getAttribute("RamUsed"));
                return "total=" + total + " used=" + used + " free=" + (total - used);
            }
            default:
                break;
        }
        if (battery != null) {
            switch (key) {
                case "Supply,Battery":
                    return "extPower=" + battery.getAttribute("ExtPower") + " remaining=" + battery.getAttribute("Remaining")
                            + " v=" + battery.getAttribute("Voltage") + " vNominal=" + battery.getAttribute("Nominal")
                            + " vTreshold=" + battery.getAttribute("Threshold")
                            + " chargeStatus=" + battery.getAttribute("ChargeStatus");
                case "Supply,Battery,State of Health":
                    return battery.getAttribute("Health");
                case "Supply,Battery,Temperature":
                    return battery.getAttribute("Temperature");
                case "Supply,Battery,Cycle Count":
                    return battery.getAttribute("Cycles");
                default:
                    break;
            }
        }
        return stats.get(key);
    }

    // ---------------------------------------------------------------- requests

    /** What the printer answers to one request; reply lines, or null for no answer. */
    private synchronized String handle(Session session, Element req, String text) {
        String action = req.getAttribute("Action");
        if (analyzerRunning && !action.matches("Lineanalyzer|TransferFile|ACK_DATA|ACK_PACKET")) {
            capture(text.getBytes(StandardCharsets.UTF_8));
        }
        if (!session.authed && !action.matches("RQ_CONN|UserAuthentication|END_CONN")) {
            return reply(action, "ERROR", "", "");
        }
        try {
            switch (action) {
                case "RQ_CONN":
                    session.authed = session.authed || loginUser == null;
                    return "<DevInfo Action=\"ACK_CONN\"></DevInfo>";
                case "UserAuthentication": {
                    boolean ok = loginUser == null || (loginUser.equals(text(req, "Username"))
                            && String.valueOf(loginPassword).equals(text(req, "Password")));
                    session.authed = ok;
                    log("UserAuthentication " + text(req, "Username") + (ok ? "" : " refused"));
                    return reply(action, ok ? "OK" : "ERROR", "", "");
                }
                case "END_CONN":
                    session.closeAfter = true;
                    return "<DevInfo Action=\"ACK_END_CONN\"></DevInfo>";
                case "SystemInfo":
                    return systemInfo();
                case "GetConfigSchema":
                    return reply(action, "OK", "", "<Subsystem Name=\"" + esc(settingsRoot.getAttribute("Name"))
                            + "\" Version=\"" + esc(settingsRoot.getAttribute("Version")) + "\">"
                            + schema(settingsRoot) + "</Subsystem>");
                case "GetConfig":
                    return getConfig(req);
                case "SetConfig":
                    return setConfig(req);
                case "GetLocalization":
                    return reply(action, "OK", " Language=\"" + esc(language) + "\"", "");
                case "SetLocalization": {
                    String wanted = text(req, "Language");
                    for (Element l : kids(kid(data, "Languages"), "Language")) {
                        if (l.getTextContent().trim().equals(wanted)) {
                            language = wanted;
                            return reply(action, "OK", "", "");
                        }
                    }
                    return reply(action, "ERROR", "", "");
                }
                case "ShellCommand":
                    return shell(session, text(req, "Command"));
                case "GetResourceType": {
                    StringBuilder sb = new StringBuilder();
                    for (Element r : kids(kid(data, "ResourceTypes"), "Resource")) {
                        for (String ext : r.getAttribute("Extensions").split(",")) {
                            sb.append("<File Resource=\"").append(esc(r.getAttribute("Type")))
                                    .append("\" Type=\"").append(esc(ext.trim())).append("\"></File>");
                        }
                    }
                    return reply(action, "OK", "", sb.toString());
                }
                case "GetFiles":
                    return getFiles(req);
                case "UploadFile": {
                    String path = norm(text(req, "FilePath"));
                    long size = Long.parseLong(text(req, "Size").trim());
                    if (path.isEmpty() || size <= 0) return reply(action, "ERROR", "", "");
                    session.uploadPath = path;
                    session.uploadSize = size;
                    session.upload = new ByteArrayOutputStream();
                    session.uploadNext = 1;
                    return reply("ACK_DATA", "OK", "", "");
                }
                case "InstallFiles":
                    return installFiles(req);
                case "DeleteFiles": {
                    List<String> doomed = new ArrayList<>();
                    for (Element f : kids(req, "File")) {
                        String path = norm(f.getAttribute("Path"));
                        PrinterFile file = files.get(path);
                        if (file == null || "Resident".equals(file.location)) return reply(action, "ERROR", "", "");
                        doomed.add(path);
                    }
                    files.keySet().removeAll(doomed);
                    log("DeleteFiles " + doomed);
                    return reply(action, doomed.isEmpty() ? "ERROR" : "OK", "", "");
                }
                case "UpgradeResource":
                    return upgrade(session, req);
                case "FactoryDefaultList":
                    return reply(action, "OK", "", options(kid(data, "FactoryDefaults")));
                case "FactoryDefault":
                    return factoryDefault(session, req);
                case "HardwareInfo": {
                    StringBuilder sb = new StringBuilder();
                    for (Element g : kids(kid(data, "Hardware"), "Group")) {
                        sb.append("<Group Name=\"").append(esc(g.getAttribute("Name"))).append("\" DisplayName=\"")
                                .append(esc(g.getAttribute("DisplayName"))).append("\">");
                        for (Element m : kids(g, "Module")) {
                            sb.append("<Module DisplayName=\"").append(esc(m.getAttribute("DisplayName")))
                                    .append("\" Name=\"").append(esc(m.getAttribute("Name")))
                                    .append("\" CMD=\"").append(esc(m.getAttribute("CMD"))).append("\"></Module>");
                        }
                        sb.append("</Group>");
                    }
                    return reply(action, "OK", "", sb.toString());
                }
                case "DIAGTEST":
                    return diagnose(text(req, "Command").trim());
                case "ExportOptionList":
                    return reply(action, "OK", "", options(kid(data, "ExportOptions")));
                case "ExportOption":
                    return export(req);
                case "PrintQualityWizard":
                    return wizard(req);
                case "Lineanalyzer": {
                    String option = text(req, "Option").trim();
                    if (!option.matches("Start|Stop")) return reply(action, "ERROR", "", "");
                    analyzerRunning = option.equals("Start");
                    String path = kid(data, "LineAnalyzer").getAttribute("File");
                    if (analyzerRunning) files.put(path, new PrinterFile(new byte[0], "Non Resident"));
                    log("Lineanalyzer " + option);
                    return reply(action, "OK", "", "<Option>ok</Option>");
                }
                case "TransferFile": {
                    PrinterFile file = files.get(norm(text(req, "FilePath")));
                    if (file == null || file.content.length == 0) return reply("RQ_DATA", "ERROR", "", "");
                    int packetSize = Integer.parseInt(kid(data, "LineAnalyzer").getAttribute("PacketSize"));
                    session.download = file.content.clone();
                    session.downloadPacket = packetSize;
                    session.downloadDone = 0;
                    int total = (session.download.length + packetSize - 1) / packetSize;
                    return reply("RQ_DATA", "OK", " Size=\"" + session.download.length + "\" Total=\"" + total + "\"", "");
                }
                case "ACK_PACKET":
                    if (session.download != null && "OK".equals(req.getAttribute("Status"))) {
                        session.downloadDone = Math.max(session.downloadDone, Integer.parseInt(req.getAttribute("Sequence")));
                    }
                    return null;
                case "ACK_DATA":
                    return nextDownloadPacket(session);
                default:
                    return reply(action, "ERROR", "", NOT_IMPLEMENTED);
            }
        } catch (RuntimeException e) {
            return reply(action, "ERROR", "", "");
        }
    }

    private static String reply(String action, String status, String attributes, String body) {
        return "<DevInfo Action=\"" + action + "\" Status=\"" + status + "\"" + attributes + ">" + body + "</DevInfo>";
    }

    private String systemInfo() {
        Map<String, String> info = new LinkedHashMap<>(systemInfo);
        info.put("FirmwareVersion", firmware);
        Element name = findField(settingsRoot, "Printer Name");
        if (name != null) info.put("PrinterName", name.getAttribute("Value"));
        Element commandLanguage = findField(settingsRoot, "Command Language");
        if (commandLanguage != null) info.put("CommandLanguage", shownValue(commandLanguage));
        info.put("PrinterStatus", analyzerRunning ? "Line Analyzer" : "Ready");
        long flashUsed = flashUsed();
        info.put("FlashUsedMemInfo", String.valueOf(flashUsed));
        info.put("FlashAvailableMemInfo", String.valueOf(flashTotal() - flashUsed));
        Element battery = kid(data, "Battery");
        if (battery != null) {
            info.put("BatteryLifePercent", battery.getAttribute("Remaining"));
            info.put("BatteryVoltage", battery.getAttribute("Voltage"));
            info.put("BatteryHealth", battery.getAttribute("Health"));
            info.put("BatteryTemperature", battery.getAttribute("Temperature"));
            info.put("BatteryChargingCycle", battery.getAttribute("Cycles"));
        }
        StringBuilder sb = new StringBuilder();
        info.forEach((k, v) -> sb.append('<').append(k).append('>').append(esc(v)).append("</").append(k).append('>'));
        return reply("SystemInfo", "OK", "", sb.toString());
    }

    // ---- settings

    private static String schema(Element group) {
        StringBuilder sb = new StringBuilder("<Group Name=\"" + esc(group.getAttribute("Name"))
                + "\" DisplayName=\"" + esc(group.getAttribute("DisplayName")) + "\">");
        for (Element f : kids(group, "Field")) {
            sb.append("<Field Name=\"").append(esc(f.getAttribute("Name"))).append("\" DisplayName=\"")
                    .append(esc(f.getAttribute("DisplayName"))).append("\" Type=\"").append(esc(f.getAttribute("Type")))
                    .append("\" Default=\"").append(esc(f.getAttribute("Default"))).append("\">");
            for (Element r : kids(f, "Range")) sb.append(copy(r));
            for (Element e : kids(f, "Enumeration")) sb.append(copy(e));
            sb.append("</Field>");
        }
        for (Element g : kids(group, "Group")) sb.append(schema(g));
        return sb.append("</Group>").toString();
    }

    /** The values below group, one element a line; when wanted is a request group, only what it names. */
    private static void values(Element group, Element wanted, List<String> lines) {
        boolean all = wanted == null || kids(wanted, null).isEmpty();
        lines.add("<Group Name=\"" + esc(group.getAttribute("Name")) + "\">");
        for (Element f : kids(group, "Field")) {
            if (all || named(wanted, "Field", f.getAttribute("Name")) != null) {
                lines.add("<Field Name=\"" + esc(f.getAttribute("Name")) + "\">" + esc(f.getAttribute("Value")) + "</Field>");
            }
        }
        for (Element g : kids(group, "Group")) {
            Element sub = all ? null : named(wanted, "Group", g.getAttribute("Name"));
            if (all || sub != null) values(g, sub, lines);
        }
        lines.add("</Group>");
    }

    private String getConfig(Element req) {
        Element wanted = kid(req, "Group");
        Element group;
        if (wanted != null) {
            group = settingsRoot;
            Map<Element, String> unused = new LinkedHashMap<>();
            matchRequest(wanted, settingsRoot, unused, false);
        } else {
            String name = text(req, "Parameter").trim();
            group = name.isEmpty() ? settingsRoot : findGroup(settingsRoot, name);
            if (group == null) return reply("GetConfig", "ERROR", "", "");
        }
        List<String> lines = new ArrayList<>();
        values(group, wanted, lines);
        return reply("GetConfig", "OK", "", String.join("", lines));
    }

    private String setConfig(Element req) {
        Element wanted = kid(req, "Group");
        if (wanted == null) return reply("SetConfig", "ERROR", "", "");
        log("SetConfig " + applySettings(wanted) + " field(s)");
        return reply("SetConfig", "OK", "", "");
    }

    /** Sets the values a Group/Field tree names, once all of them are checked; returns how many. */
    private int applySettings(Element group) {
        Map<Element, String> changes = new LinkedHashMap<>();
        matchRequest(group, settingsRoot, changes, true);
        changes.forEach((field, value) -> field.setAttribute("Value", value));
        return changes.size();
    }

    /**
     * Walks a request's Group/Field tree along the settings tree. Throws on a name the printer does
     * not have or, when checking, on a value the field does not take; collects the new values.
     */
    private static void matchRequest(Element req, Element group, Map<Element, String> changes, boolean check) {
        if (!req.getAttribute("Name").equalsIgnoreCase(group.getAttribute("Name"))) {
            throw new IllegalArgumentException("no group " + req.getAttribute("Name"));
        }
        for (Element f : kids(req, "Field")) {
            Element field = named(group, "Field", f.getAttribute("Name"));
            if (field == null) throw new IllegalArgumentException("no field " + f.getAttribute("Name"));
            if (check) changes.put(field, accepted(field, f.getTextContent()));
        }
        for (Element g : kids(req, "Group")) {
            Element sub = named(group, "Group", g.getAttribute("Name"));
            if (sub == null) throw new IllegalArgumentException("no group " + g.getAttribute("Name"));
            matchRequest(g, sub, changes, check);
        }
    }

    /** The value to store for a requested one, or an exception when the field does not take it. */
    private static String accepted(Element field, String value) {
        List<Element> choices = kids(field, "Enumeration");
        Element range = kid(field, "Range");
        if (!choices.isEmpty()) {
            // A choice sent by position selects the entry at that position before any Value matches.
            for (Element e : choices) {
                if (value.trim().equals(e.getAttribute("Position"))) return e.getAttribute("Position");
            }
            for (Element e : choices) {
                if (value.equals(e.getAttribute("Value")) || value.equals(e.getAttribute("DisplayValue"))) {
                    return e.getAttribute("Position");
                }
            }
            throw new IllegalArgumentException("not a choice");
        }
        switch (field.getAttribute("Type")) {
            case "Integer": {
                long number = Long.parseLong(value.trim());
                if (range != null && (number < Long.parseLong(range.getAttribute("Min"))
                        || number > Long.parseLong(range.getAttribute("Max")))) {
                    throw new IllegalArgumentException("out of range");
                }
                return String.valueOf(number);
            }
            case "IPAddress":
                if (!value.trim().matches("((25[0-5]|2[0-4]\\d|1?\\d?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1?\\d?\\d)")) {
                    throw new IllegalArgumentException("not an address");
                }
                return value.trim();
            default:
                if (range != null && range.hasAttribute("MaxLen") && (value.length() > Integer.parseInt(range.getAttribute("MaxLen"))
                        || value.length() < Integer.parseInt(range.getAttribute("MinLen")))) {
                    throw new IllegalArgumentException("bad length");
                }
                return value;
        }
    }

    private static String shownValue(Element field) {
        for (Element e : kids(field, "Enumeration")) {
            if (e.getAttribute("Position").equals(field.getAttribute("Value"))) return e.getAttribute("DisplayValue");
        }
        return field.getAttribute("Value");
    }

    private static Element findGroup(Element group, String name) {
        if (group.getAttribute("Name").equalsIgnoreCase(name)) return group;
        for (Element g : kids(group, "Group")) {
            Element found = findGroup(g, name);
            if (found != null) return found;
        }
        return null;
    }

    private static Element findField(Element group, String name) {
        Element field = named(group, "Field", name);
        for (Element g : kids(group, "Group")) {
            if (field == null) field = findField(g, name);
        }
        return field;
    }

    private static void resetToDefaults(Element group) {
        for (Element f : kids(group, "Field")) f.setAttribute("Value", f.getAttribute("Default"));
        for (Element g : kids(group, "Group")) resetToDefaults(g);
    }

    // ---- shell

    private String shell(Session session, String commandLine) {
        StringBuilder output = new StringBuilder();
        for (String command : commandLine.split(";")) {
            List<String> args = words(command);
            if (args.isEmpty()) continue;
            String program = args.get(0).substring(args.get(0).lastIndexOf('/') + 1);
            String out;
            switch (program) {
                case "shmutil": {
                    String key = option(args, "-k");
                    String id = option(args, "-i");
                    if ("getstatvalue".equals(option(args, "-o")) && key != null && stat(key) != null) {
                        out = stat(key);
                    } else if ("getstatchild".equals(option(args, "-o")) && id != null && statIds.containsKey(id.toLowerCase())) {
                        String parent = statIds.get(id.toLowerCase()) + ",";
                        StringBuilder children = new StringBuilder();
                        for (String k : stats.keySet()) {
                            if (k.startsWith(parent) && !k.substring(parent.length()).contains(",")) {
                                children.append("name=").append(k.substring(parent.length())).append(" value=").append(stat(k)).append(' ');
                            }
                        }
                        // Every pair ends with a space, the last one too: the app cuts each value at a space.
                        out = children.toString();
                    } else {
                        return shellReply("ERROR", "shmutil: no such statistic");
                    }
                    break;
                }
                case "reboot":
                    session.rebootAfter = true;
                    out = "";
                    break;
                case "testlabel": {
                    List<String> names = new ArrayList<>();
                    for (Element l : kids(kid(data, "TestLabels"), "Label")) names.add(l.getAttribute("Name"));
                    String label = args.size() > 1 ? args.get(1) : "list";
                    if (label.equals("list")) {
                        out = String.join(";", names);
                    } else if (names.contains(label)) {
                        labelsPrinted++;
                        log("testlabel " + label);
                        out = "";
                    } else {
                        out = "Err: no test label " + label;
                    }
                    break;
                }
                case "cfg": {
                    String path = norm(option(args, "-k"));
                    if ("xmlexportset".equals(option(args, "-o")) && !path.isEmpty()) {
                        List<String> lines = new ArrayList<>();
                        values(settingsRoot, null, lines);
                        files.put(path, new PrinterFile(String.join("\n", lines).getBytes(StandardCharsets.UTF_8), "Non Resident"));
                        out = "";
                    } else if ("xmlimportset".equals(option(args, "-o")) && files.containsKey(path)) {
                        try {
                            Element group = parse(new String(files.get(path).content, StandardCharsets.UTF_8));
                            log("cfg import " + applySettings(group) + " field(s)");
                        } catch (Exception e) {
                            return shellReply("ERROR", "cfg: " + path + " does not fit the settings");
                        }
                        out = "";
                    } else {
                        return shellReply("ERROR", "cfg: cannot " + option(args, "-o") + " " + path);
                    }
                    break;
                }
                case "cat": {
                    PrinterFile file = args.size() > 1 ? files.get(norm(args.get(1))) : null;
                    if (file == null) return shellReply("ERROR", "cat: no such file");
                    out = new String(file.content, StandardCharsets.UTF_8);
                    break;
                }
                default:
                    return shellReply("ERROR", NOT_IMPLEMENTED);
            }
            if (!out.isEmpty()) output.append(output.length() > 0 ? "\n" : "").append(out);
        }
        return shellReply("OK", output.toString());
    }

    /**
     * One line when the output is one line. Output of several lines (a file shown by cat) goes
     * between the opening and the closing line as it is, the form the app's configuration export
     * takes apart.
     */
    private static String shellReply(String status, String output) {
        if (!output.contains("\n")) return reply("ShellCommand", status, "", esc(output));
        StringBuilder sb = new StringBuilder("<DevInfo Action=\"ShellCommand\" Status=\"" + status + "\">");
        for (String line : output.split("\n")) {
            if (!line.trim().isEmpty()) sb.append(CRLF).append(line);
        }
        return sb.append(CRLF).append("</DevInfo>").toString();
    }

    private static List<String> words(String command) {
        List<String> words = new ArrayList<>();
        Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(command);
        while (m.find()) words.add(m.group(1) != null ? m.group(1) : m.group(2));
        return words;
    }

    private static String option(List<String> args, String name) {
        int i = args.indexOf(name);
        return i >= 0 && i + 1 < args.size() ? args.get(i + 1) : null;
    }

    // ---- files

    private String getFiles(Element req) {
        Element wantedFile = kid(req, "File");
        String type = wantedFile == null ? "" : wantedFile.getAttribute("Type");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, PrinterFile> e : files.entrySet()) {
            Element resource = resourceOf(e.getKey());
            if (resource != null && (type.isEmpty() || resource.getAttribute("Type").equalsIgnoreCase(type))) {
                sb.append("<File Name=\"").append(esc(e.getKey().substring(e.getKey().lastIndexOf('/') + 1)))
                        .append("\" Path=\"").append(esc(e.getKey())).append("\" Location=\"").append(esc(e.getValue().location))
                        .append("\" Type=\"").append(esc(resource.getAttribute("Type"))).append("\"></File>");
            }
        }
        return reply("GetFiles", "OK", "", sb.toString());
    }

    /** One packet of an upload; the last one stores the file and answers for the whole upload. */
    private String packet(Session session, Map<String, String> head, byte[] body) {
        String sequence = head.getOrDefault("Sequence", "0");
        int seq = Integer.parseInt(sequence);
        boolean fits = session.upload != null && seq == session.uploadNext
                && String.valueOf(body.length).equals(head.get("Size"))
                && crc(body) == Integer.parseInt(head.getOrDefault("CRC", "-1"), 16);
        if (!fits) return reply("ACK_PACKET", "ERROR", " Sequence=\"" + sequence + "\"", "");
        // A packet that no longer fits into the flash memory cannot be written.
        if (flashUsed() + session.upload.size() + body.length > flashTotal()) {
            return reply("ACK_PACKET", "ERROR", " Sequence=\"" + sequence + "\"", "");
        }
        session.upload.write(body, 0, body.length);
        session.uploadNext++;
        if (seq < Integer.parseInt(head.getOrDefault("Total", "0"))) {
            return reply("ACK_PACKET", "OK", " Sequence=\"" + sequence + "\"", "");
        }
        byte[] content = session.upload.toByteArray();
        session.upload = null;
        if (content.length != session.uploadSize) return reply("UploadFile", "ERROR", "", "");
        files.put(session.uploadPath, new PrinterFile(content, "Non Resident"));
        log("UploadFile " + session.uploadPath + " " + content.length + " bytes");
        return reply("UploadFile", "OK", "", "");
    }

    private String installFiles(Element req) {
        List<Element> wanted = kids(req, "File");
        for (Element f : wanted) {
            Element resource = resourceNamed(f.getAttribute("Type"));
            if (resource == null || !files.containsKey(norm(f.getAttribute("Path")))) return reply("InstallFiles", "ERROR", "", "");
        }
        for (Element f : wanted) {
            String path = norm(f.getAttribute("Path"));
            String target = resourceNamed(f.getAttribute("Type")).getAttribute("Dir") + path.substring(path.lastIndexOf('/') + 1);
            files.put(target, files.remove(path));
            log("InstallFiles " + target);
        }
        return reply("InstallFiles", wanted.isEmpty() ? "ERROR" : "OK", "", "");
    }

    private String upgrade(Session session, Element req) {
        String upgradeDir = kid(data, "Upgrade").getAttribute("Dir");
        if ("Prepare".equals(text(req, "Command").trim())) {
            return reply("UpgradeResource", "OK", "", "<Path>" + esc(upgradeDir) + "</Path>");
        }
        String path = norm(text(req, "Path"));
        PrinterFile file = files.remove(path);
        if (file == null) {
            return reply("UpgradeResource", "ERROR", "", "<Message>No such file</Message><Path>" + esc(path) + "</Path>");
        }
        // The version is where the app's firmware screen reads it: 24 bytes after the first 2.
        if (file.content.length >= 26) {
            String version = new String(file.content, 2, 24, StandardCharsets.US_ASCII).trim();
            if (version.matches("[\\x20-\\x7e]+")) firmware = version;
        }
        log("UpgradeResource " + text(req, "ResourceName") + " " + path + " -> firmware " + firmware);
        session.rebootAfter = true;
        return reply("UpgradeResource", "OK", "", "<ResourceName>" + esc(text(req, "ResourceName"))
                + "</ResourceName><Path>" + esc(path) + "</Path>");
    }

    // ---- options: factory defaults, export

    private static String options(Element list) {
        StringBuilder sb = new StringBuilder();
        for (Element o : kids(list, "Option")) {
            sb.append("<Option Command=\"").append(esc(o.getAttribute("Command"))).append("\">")
                    .append(esc(o.getTextContent().trim())).append("</Option>");
        }
        return sb.toString();
    }

    private static Element option(Element list, String command) {
        for (Element o : kids(list, "Option")) {
            if (o.getAttribute("Command").equals(command.trim())) return o;
        }
        return null;
    }

    private String factoryDefault(Session session, Element req) {
        List<Element> chosen = new ArrayList<>();
        for (Element o : kids(req, "Option")) {
            Element option = option(kid(data, "FactoryDefaults"), o.getTextContent());
            if (option == null) return reply("FactoryDefault", "ERROR", "", "");
            chosen.add(option);
        }
        if (chosen.isEmpty()) return reply("FactoryDefault", "ERROR", "", "");
        for (Element option : chosen) {
            if (option.hasAttribute("Group")) {
                for (String group : option.getAttribute("Group").split(",")) resetToDefaults(findGroup(settingsRoot, group.trim()));
            }
            if (option.hasAttribute("Files")) files.values().removeIf(f -> f.location.equals(option.getAttribute("Files")));
            log("FactoryDefault " + option.getAttribute("Command"));
        }
        session.rebootAfter = true;
        return reply("FactoryDefault", "OK", "", "<Message>Defaults restored, the printer restarts</Message>");
    }

    private String export(Element req) {
        Element list = kid(data, "ExportOptions");
        List<String> commands = new ArrayList<>();
        for (Element o : kids(req, "Option")) {
            if (option(list, o.getTextContent()) == null) return reply("ExportOption", "ERROR", "", "");
            commands.add(o.getTextContent().trim());
        }
        if (commands.isEmpty()) return reply("ExportOption", "ERROR", "", "");
        for (String command : commands) {
            StringBuilder content = new StringBuilder();
            if (command.equals("logs")) {
                log.forEach(line -> content.append(line).append('\n'));
            } else {
                files.forEach((path, f) -> content.append(path).append(' ').append(f.content.length).append(' ').append(f.location).append('\n'));
            }
            files.put(list.getAttribute("Dir") + command + ".txt", new PrinterFile(content.toString().getBytes(StandardCharsets.UTF_8), "Non Resident"));
            log("ExportOption " + command);
        }
        return reply("ExportOption", "OK", "", "");
    }

    // ---- diagnostics, wizard

    private String diagnose(String command) {
        Map<String, String> details = new LinkedHashMap<>();
        boolean pass;
        switch (command) {
            case "printhead": {
                String faulty = stat("Supply,Printhead Information,Number of Faulty Dots");
                details.put("Resolution", systemInfo.get("PrintHeadResolution") + " dpi");
                details.put("Faulty Dots", faulty);
                details.put("Temperature", stat("Supply,Printhead Information,Printhead Temperature"));
                pass = leadingNumber(faulty) == 0;
                break;
            }
            case "battery": {
                Element battery = kid(data, "Battery");
                if (battery == null) return reply("DIAGTEST", "ERROR", "", NOT_IMPLEMENTED);
                details.put("Remaining", battery.getAttribute("Remaining") + " %");
                details.put("Voltage", battery.getAttribute("Voltage"));
                details.put("State of Health", battery.getAttribute("Health") + " %");
                pass = leadingNumber(battery.getAttribute("Remaining")) > leadingNumber(battery.getAttribute("Threshold"));
                break;
            }
            case "memory": {
                long total = flashTotal();
                long used = flashUsed();
                details.put("Flash Used", used / 1024 + " kB");
                details.put("Flash Free", (total - used) / 1024 + " kB");
                details.put("Files", String.valueOf(files.size()));
                pass = used < total;
                break;
            }
            case "media": {
                String remaining = stat("Supply,Media Information,Media Remaining");
                details.put("Media Remaining", remaining);
                details.put("Media Type", shownValue(findField(settingsRoot, "Media Type")));
                pass = leadingNumber(remaining) > 0;
                break;
            }
            default:
                return reply("DIAGTEST", "ERROR", "", NOT_IMPLEMENTED);
        }
        log("DIAGTEST " + command + (pass ? " passed" : " failed"));
        StringBuilder sb = new StringBuilder("<Result>" + (pass ? "Pass" : "Fail") + "</Result>");
        details.forEach((k, v) -> sb.append("<Details Param=\"").append(esc(k)).append("\" DisplayName=\"").append(esc(k))
                .append("\"><Value>").append(esc(v)).append("</Value></Details>"));
        return reply("DIAGTEST", "OK", "", sb.toString());
    }

    private static long leadingNumber(String text) {
        Matcher m = Pattern.compile("-?\\d+").matcher(text == null ? "" : text);
        return m.find() ? Long.parseLong(m.group()) : 0;
    }

    /**
     * Start prints three samples around the current value; Cont with the chosen sample prints one
     * sample fewer around it, half as far apart; Stop with a sample sets it, Stop alone cancels.
     * Select="0" ends the wizard.
     */
    private String wizard(Element req) {
        Element setting = kid(data, "PrintQualityWizard");
        Element field = findField(settingsRoot, setting.getAttribute("Field"));
        String command = text(req, "Command").trim();
        int chosen = req.hasAttribute("Select") ? Integer.parseInt(req.getAttribute("Select")) : 0;
        if (command.equals("Start")) {
            wizardStep = Integer.parseInt(setting.getAttribute("Step"));
            wizardSamples = samples(field, Integer.parseInt(field.getAttribute("Value")), 3);
        } else if (wizardSamples == null || chosen > wizardSamples.length) {
            return reply("PrintQualityWizard", "ERROR", "", "");
        } else if (command.equals("Cont") && chosen > 0) {
            wizardStep = Math.max(1, wizardStep / 2);
            wizardSamples = samples(field, wizardSamples[chosen - 1], Math.max(1, wizardSamples.length - 1));
        } else if (command.equals("Stop")) {
            if (chosen > 0) field.setAttribute("Value", String.valueOf(wizardSamples[chosen - 1]));
            log("PrintQualityWizard " + field.getAttribute("Name") + " = " + field.getAttribute("Value"));
            wizardSamples = null;
            return reply("PrintQualityWizard", "OK", " Select=\"0\"", "");
        } else {
            return reply("PrintQualityWizard", "ERROR", "", "");
        }
        labelsPrinted += wizardSamples.length;
        return reply("PrintQualityWizard", "OK", " Select=\"" + wizardSamples.length + "\"", "");
    }

    private int[] samples(Element field, int centre, int count) {
        Element range = kid(field, "Range");
        int[] samples = new int[count];
        for (int i = 0; i < count; i++) {
            int value = centre + (i - (count - 1) / 2) * wizardStep;
            samples[i] = Math.max(Integer.parseInt(range.getAttribute("Min")), Math.min(Integer.parseInt(range.getAttribute("Max")), value));
        }
        return samples;
    }

    // ---- line analyzer

    private void capture(byte[] bytes) {
        PrinterFile file = files.get(kid(data, "LineAnalyzer").getAttribute("File"));
        if (file == null) return;
        byte[] grown = Arrays.copyOf(file.content, file.content.length + bytes.length);
        System.arraycopy(bytes, 0, grown, file.content.length, bytes.length);
        file.content = grown;
    }

    private String nextDownloadPacket(Session session) {
        if (session.download == null) return null;
        int total = (session.download.length + session.downloadPacket - 1) / session.downloadPacket;
        if (session.downloadDone >= total) {
            session.download = null;
            return null;
        }
        int from = session.downloadDone * session.downloadPacket;
        byte[] chunk = Arrays.copyOfRange(session.download, from, Math.min(session.download.length, from + session.downloadPacket));
        String crc = String.format("%X", crc(chunk));
        if (garbledPacket == session.downloadDone + 1) {
            garbledPacket = 0;
            chunk[chunk.length / 2] ^= 0x5A;
        }
        return "<DevInfo Action=\"PACKET\" Sequence=\"" + (session.downloadDone + 1) + "\" Total=\"" + total + "\" Size=\""
                + chunk.length + "\" CRC=\"" + crc + "\">"
                + Base64.getEncoder().encodeToString(chunk) + "</DevInfo>";
    }

    /** The packet checksum of the protocol: a 16-bit CRC (polynomial 0x1081 per nibble, low nibble first). */
    static int crc(byte[] bytes) {
        int crc = 0;
        for (byte value : bytes) {
            int b = value & 0xFF;
            int low = ((crc ^ b) & 0xF) * 0x1081 ^ crc >> 4;
            crc = ((low ^ b >> 4) & 0xF) * 0x1081 ^ low >> 4;
        }
        return crc;
    }

    // ---------------------------------------------------------------- connections

    private void acceptOn(ServerSocket socket) {
        Thread thread = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    Thread worker = new Thread(() -> serve(client), "stand-in printer session");
                    worker.setDaemon(true);
                    worker.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stand-in printer port " + socket.getLocalPort());
        thread.setDaemon(true);
        thread.start();
    }

    /** Tells HCD sessions and raw print jobs apart by what the client sends first. */
    private void serve(Socket socket) {
        try {
            BufferedInputStream buffered = new BufferedInputStream(socket.getInputStream());
            buffered.mark(64);
            byte[] head = new byte[64];
            int length = 0;
            int b;
            while (length < head.length && (b = buffered.read()) >= 0) {
                head[length++] = (byte) b;
                if (b == '\n') break;
            }
            if (new String(head, 0, length, StandardCharsets.ISO_8859_1).contains("\u001B{_CLC:HCD}")) {
                new Session(socket, buffered).run();
            } else {
                buffered.reset();
                synchronized (this) {
                    log("raw print job");
                }
                byte[] chunk = new byte[8192];
                int n;
                while ((n = buffered.read(chunk)) > 0) {
                    synchronized (this) {
                        // Raw job bytes are only stored here; nothing is printed and labelsPrinted
                        // does not grow, whereas a real printer prints the job and counts its
                        // labels.
                        rawReceived.write(chunk, 0, n);
                        if (analyzerRunning) capture(Arrays.copyOf(chunk, n));
                    }
                }
                socket.close();
            }
        } catch (Exception e) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** A self-signed certificate, made once by the JDK's keytool into a temporary key store. */
    private SSLContext tls() throws Exception {
        if (tls != null) return tls;
        char[] secret = "stand-in".toCharArray();
        Path store = Files.createTempFile("stand-in-printer", ".p12");
        Files.delete(store);
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "printer", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=Stand-in Printer", "-storetype", "PKCS12", "-keystore", store.toString(),
                "-storepass", new String(secret), "-keypass", new String(secret)).redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) throw new IOException("keytool failed");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(store)) {
            keys.load(in, secret);
        }
        Files.delete(store);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, secret);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        tls = context;
        return tls;
    }

    /** One HCD connection. */
    private final class Session {
        private final Socket socket;
        private final InputStream in;
        private final OutputStream out;
        boolean authed;
        boolean closeAfter;
        boolean rebootAfter;
        String uploadPath;
        long uploadSize;
        int uploadNext;
        ByteArrayOutputStream upload;
        byte[] download;
        int downloadPacket;
        int downloadDone;

        Session(Socket socket, InputStream in) throws IOException {
            this.socket = socket;
            this.in = in;
            this.out = socket.getOutputStream();
        }

        void run() throws IOException {
            sessions.add(this);
            try {
                send("Connected");
                int b;
                while (!closeAfter && (b = in.read()) >= 0) {
                    if (b == 0x1B) {
                        readUntil("\n");
                        send("Connected");
                    } else if (b == '<') {
                        request();
                    }
                    // Anything else between requests (line ends, stray text) is skipped.
                }
            } finally {
                sessions.remove(this);
                socket.close();
            }
        }

        private void request() throws IOException {
            String tag = "<" + readTag();
            if (tag.startsWith("<?") || tag.startsWith("<!")) return;
            Map<String, String> head = new LinkedHashMap<>();
            Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(tag);
            while (m.find()) head.put(m.group(1), m.group(2));
            String reply;
            if ("PACKET".equals(head.get("Action")) && !tag.endsWith("/>")) {
                byte[] body = in.readNBytes(Integer.parseInt(head.getOrDefault("Size", "0")));
                readUntil("</DevInfo>");
                synchronized (StandInPrinter.this) {
                    if (analyzerRunning) capture(body);
                    reply = authed ? packet(this, head, body) : reply("ACK_PACKET", "ERROR", "", "");
                }
            } else {
                String text = tag.endsWith("/>") ? tag : tag + readUntil("</DevInfo>");
                Element request;
                try {
                    request = parse(text);
                } catch (Exception e) {
                    send("<DevInfo Status=\"ERROR\">Syntax error</DevInfo>");
                    return;
                }
                reply = handle(this, request, text);
            }
            if (reply != null) send(reply);
            if (rebootAfter) {
                rebootAfter = false;
                reboot();
            }
        }

        /** The rest of a tag after its '<', quoted values included. */
        private String readTag() throws IOException {
            ByteArrayOutputStream tag = new ByteArrayOutputStream();
            boolean quoted = false;
            int b;
            while ((b = in.read()) >= 0) {
                tag.write(b);
                if (b == '"') quoted = !quoted;
                if (b == '>' && !quoted) break;
            }
            return tag.toString(StandardCharsets.UTF_8);
        }

        private String readUntil(String end) throws IOException {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] marker = end.getBytes(StandardCharsets.UTF_8);
            int b;
            while ((b = in.read()) >= 0) {
                text.write(b);
                if (b != (marker[marker.length - 1] & 0xff)) continue;
                byte[] sofar = text.toByteArray();
                if (sofar.length >= marker.length
                        && Arrays.equals(Arrays.copyOfRange(sofar, sofar.length - marker.length, sofar.length), marker)) {
                    break;
                }
            }
            return text.toString(StandardCharsets.UTF_8);
        }

        synchronized void send(String line) throws IOException {
            out.write((line + CRLF).getBytes(StandardCharsets.UTF_8));
            out.flush();
        }

        void end() {
            try {
                send("<DevInfo Action=\"END_CONN\"></DevInfo>");
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    // ---------------------------------------------------------------- XML helpers

    private static Element parse(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new java.io.StringReader(xml))).getDocumentElement();
    }

    /** Child elements of parent with this tag (any tag when null); none when parent is null. */
    private static List<Element> kids(Element parent, String tag) {
        List<Element> list = new ArrayList<>();
        if (parent == null) return list;
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (tag == null || ((Element) n).getTagName().equals(tag))) list.add((Element) n);
        }
        return list;
    }

    private static Element kid(Element parent, String tag) {
        List<Element> list = kids(parent, tag);
        return list.isEmpty() ? null : list.get(0);
    }

    private static Element named(Element parent, String tag, String name) {
        for (Element e : kids(parent, tag)) {
            if (e.getAttribute("Name").equalsIgnoreCase(name)) return e;
        }
        return null;
    }

    private static String text(Element parent, String tag) {
        Element e = kid(parent, tag);
        return e == null ? "" : e.getTextContent();
    }

    private static String copy(Element e) {
        StringBuilder sb = new StringBuilder("<" + e.getTagName());
        for (int i = 0; i < e.getAttributes().getLength(); i++) {
            Node a = e.getAttributes().item(i);
            sb.append(' ').append(a.getNodeName()).append("=\"").append(esc(a.getNodeValue())).append('"');
        }
        return sb.append("></").append(e.getTagName()).append('>').toString();
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
