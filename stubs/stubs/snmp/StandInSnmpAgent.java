/*
 * STAND-IN SNMP AGENT - NOT PART OF THE APP.
 *
 * A fake printer's SNMP agent for development and tests, on a loopback address only (127.x.x.x).
 * It answers the GET that com.honeywell.printset.manager.ScanWifiDeviceManager sends to every
 * address of the Wi-Fi subnet, from the small printer description it is started with:
 *
 *   key       OID                                      the app shows it as
 *   model     1.3.6.1.4.1.1963.20.10.5.4.0             model (must contain a supported model name)
 *   status    1.3.6.1.4.1.1963.20.10.5.6.0             "version": the status code (3 running, 4 idle..)
 *   name      1.3.6.1.2.1.1.5.0 (sysName)              name
 *   type      1.3.6.1.4.1.1963.20.10.30.10.10.1.2.0    type ("1" = wants a login on port kind 9300)
 *   portKind  1.3.6.1.4.1.1963.20.10.30.10.10.1.3.0    port kind (9100 or 9300)
 *   port      1.3.6.1.4.1.1963.20.10.30.10.5.1.3.0     port of the DevInfo protocol
 *
 * A value made of digits is sent as an Integer32, any other as an OctetString; an OID it does not
 * hold gets noSuchObject. It speaks SNMP v2c (community "public" unless given another) and, when a
 * user is given (useV3), SNMPv3 USM with that user, its authentication and privacy protocols
 * ("SHA256", "SHA512", "AES", "DES" or "None", as the app names them) and keys. A v3 request is
 * answered only at the security level the user's keys call for; one with wrong keys gets USM's
 * report and no values. SNMPv1 is not answered.
 *
 * It is built on snmp4j's own classes (a CommandResponder on an Snmp session) with its own USM and
 * security model list, so it never shares USM state with the app's manager in the same JVM.
 *
 * Start, from the project folder, after `mvn -B -q compile` (port 161 needs root):
 *   java -cp target/classes:$HOME/.m2/repository/org/snmp4j/snmp4j/2.8.18/snmp4j-2.8.18.jar \
 *     stubs.snmp.StandInSnmpAgent HOST PORT key=value... [user=U authProtocol=A authKey=K privProtocol=P privKey=K]
 * with HOST a loopback address such as 127.0.0.5 and PORT 161 (the port the app asks).
 */
package stubs.snmp;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.util.LinkedHashMap;
import java.util.Map;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.MessageException;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.security.AuthHMAC192SHA256;
import org.snmp4j.security.AuthHMAC384SHA512;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.SecurityModel;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public final class StandInSnmpAgent implements CommandResponder, Closeable {

    /** Description key per OID, in the order of the table above. */
    private static final Map<String, String> KEYS = new LinkedHashMap<>();

    static {
        KEYS.put("1.3.6.1.4.1.1963.20.10.5.4.0", "model");
        KEYS.put("1.3.6.1.4.1.1963.20.10.5.6.0", "status");
        KEYS.put("1.3.6.1.2.1.1.5.0", "name");
        KEYS.put("1.3.6.1.4.1.1963.20.10.30.10.10.1.2.0", "type");
        KEYS.put("1.3.6.1.4.1.1963.20.10.30.10.10.1.3.0", "portKind");
        KEYS.put("1.3.6.1.4.1.1963.20.10.30.10.5.1.3.0", "port");
    }

    private final String host;
    private final int port;
    private final Map<String, String> printer;
    private String community = "public";
    private String user;
    private OID authProtocol;
    private String authKey;
    private OID privProtocol;
    private String privKey;
    private Snmp snmp;

    /** An agent for HOST:PORT (HOST on loopback) holding this printer description (keys above). */
    public StandInSnmpAgent(String host, int port, Map<String, String> printer) {
        this.host = host;
        this.port = port;
        this.printer = new LinkedHashMap<>(printer);
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> description = new LinkedHashMap<>();
        for (int i = 2; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            description.put(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        StandInSnmpAgent agent = new StandInSnmpAgent(args[0], Integer.parseInt(args[1]), description);
        if (description.containsKey("community")) {
            agent.setCommunity(description.get("community"));
        }
        if (description.containsKey("user")) {
            agent.useV3(description.get("user"), description.getOrDefault("authProtocol", "None"),
                    description.get("authKey"), description.getOrDefault("privProtocol", "None"),
                    description.get("privKey"));
        }
        agent.start();
        System.out.println("Stand-in SNMP agent on " + args[0] + ":" + args[1] + " for " + description);
        // snmp4j listens on a daemon thread: wait here until the process is stopped.
        Thread.currentThread().join();
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    /** Also answers SNMPv3 for this user; protocol names as the app's SNMPv3 settings name them. */
    public void useV3(String user, String authProtocol, String authKey, String privProtocol, String privKey) {
        this.user = user;
        this.authProtocol = "SHA256".equals(authProtocol) ? AuthHMAC192SHA256.ID
                : "SHA512".equals(authProtocol) ? AuthHMAC384SHA512.ID : null;
        this.authKey = authKey;
        this.privProtocol = this.authProtocol == null ? null
                : "AES".equals(privProtocol) ? PrivAES128.ID : "DES".equals(privProtocol) ? PrivDES.ID : null;
        this.privKey = privKey;
    }

    public synchronized StandInSnmpAgent start() throws IOException {
        if (!InetAddress.getByName(host).isLoopbackAddress()) {
            throw new IllegalArgumentException("the stand-in agent listens on loopback only: " + host);
        }
        SecurityProtocols.getInstance().addDefaultProtocols();
        USM usm = new USM(SecurityProtocols.getInstance(),
                new OctetString(MPv3.createLocalEngineID(new OctetString("standin-" + host))), 0);
        if (user != null) {
            usm.addUser(new OctetString(user), new UsmUser(new OctetString(user),
                    authProtocol, authProtocol == null ? null : new OctetString(authKey),
                    privProtocol, privProtocol == null ? null : new OctetString(privKey)));
        }
        MessageDispatcherImpl dispatcher = new MessageDispatcherImpl();
        dispatcher.addMessageProcessingModel(new MPv2c());
        // MPv3(usm) keeps its own list of security models, apart from snmp4j's shared one.
        dispatcher.addMessageProcessingModel(new MPv3(usm));
        snmp = new Snmp(dispatcher, new DefaultUdpTransportMapping(new UdpAddress(host + "/" + port)));
        snmp.addCommandResponder(this);
        snmp.listen();
        return this;
    }

    @Override
    public synchronized void close() throws IOException {
        if (snmp != null) {
            snmp.close();
            snmp = null;
        }
    }

    @Override
    public void processPdu(CommandResponderEvent event) {
        PDU request = event.getPDU();
        if (request == null || request.getType() != PDU.GET || !accepts(event)) {
            return;
        }
        PDU response = (PDU) request.clone();
        response.setType(PDU.RESPONSE);
        response.setErrorStatus(PDU.noError);
        response.setErrorIndex(0);
        for (VariableBinding vb : response.getVariableBindings()) {
            vb.setVariable(valueOf(vb.getOid()));
        }
        event.setProcessed(true);
        try {
            event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(),
                    event.getSecurityModel(), event.getSecurityName(), event.getSecurityLevel(), response,
                    event.getMaxSizeResponsePDU(), event.getStateReference(), new StatusInformation());
        } catch (MessageException e) {
            System.err.println("Stand-in SNMP agent cannot answer: " + e);
        }
    }

    /** v2c with the community, or v3 with the user at the level its keys call for. */
    private boolean accepts(CommandResponderEvent event) {
        String securityName = new String(event.getSecurityName());
        if (event.getSecurityModel() == SecurityModel.SECURITY_MODEL_SNMPv2c) {
            return community.equals(securityName);
        }
        if (event.getSecurityModel() == SecurityModel.SECURITY_MODEL_USM && user != null) {
            int level = privProtocol != null ? SecurityLevel.AUTH_PRIV
                    : authProtocol != null ? SecurityLevel.AUTH_NOPRIV : SecurityLevel.NOAUTH_NOPRIV;
            return user.equals(securityName) && event.getSecurityLevel() >= level;
        }
        return false;
    }

    private Variable valueOf(OID oid) {
        String value = printer.get(KEYS.get(oid.toDottedString()));
        if (value == null) {
            return Null.noSuchObject;
        }
        return value.matches("\\d{1,9}") ? new Integer32(Integer.parseInt(value)) : new OctetString(value);
    }
}
