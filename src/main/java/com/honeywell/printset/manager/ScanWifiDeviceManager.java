/*
 * Scans IPv4 hosts over SNMP for devices that answer with their details, using one GET per host
 * that asks for six fixed OIDs. startScan or scanAddress opens the shared UDP session if none is
 * open and rebuilds the v2c community target or the v3 user target through initSnmp. It then
 * points that target at each address and sends without waiting. Replies come back on
 * responseListener, which merges values into a map keyed by IP and tells the listener about
 * complete devices or failures. For V3, setSnmpV3Params has to be called before a scan.
 */
package com.honeywell.printset.manager;

import android.util.Log;

import cytarex.wifi.SearchWifiAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Snmp;
import org.snmp4j.TransportMapping;
import org.snmp4j.UserTarget;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.event.ResponseListener;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.AuthHMAC192SHA256;
import org.snmp4j.security.AuthHMAC384SHA512;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.SecurityModels;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * Discovers WiFi printers over SNMP and reports the results to a listener.
 */
public class ScanWifiDeviceManager {
    private static final String TAG = "ScanWifiDeviceManager";
    private static final String OID_MODEL = "1.3.6.1.4.1.1963.20.10.5.4.0";
    private static final String OID_VERSION = "1.3.6.1.4.1.1963.20.10.5.6.0";
    private static final String OID_SYS_NAME = "1.3.6.1.2.1.1.5.0";
    private static final String OID_TYPE = "1.3.6.1.4.1.1963.20.10.30.10.10.1.2.0";
    private static final String OID_PORT_KIND = "1.3.6.1.4.1.1963.20.10.30.10.10.1.3.0";
    private static final String OID_PORT = "1.3.6.1.4.1.1963.20.10.30.10.5.1.3.0";
    private static final String COMMUNITY = "public";
    private static final String SNMP_PORT = "161";
    private static ScanWifiDeviceManager instance;
    /**
     * Filled once in the constructor. Its order is the order of the variable bindings in every
     * request.
     */
    private final List<String> oids = new ArrayList<>();
    /**
     * Keyed by the dotted peer IP and cleared at the start of each scan. An address that answers
     * more than once keeps updating the same WifiDevice.
     */
    private final HashMap<String, SearchWifiAdapter.WifiDevice> devices = new HashMap<>();
    /**
     * Created on demand by startScan or scanAddress and kept across scans. It is null after a
     * successful stopScan, and the send methods then return without sending.
     */
    private Snmp snmp;
    /**
     * Reused for every host. Its address is overwritten just before each send.
     */
    private CommunityTarget communityTarget;
    private UserTarget userTarget;
    private String username;
    private String authPassword;
    private String privPassword;
    private String authProtocol;
    private String privProtocol;
    private ScanResultListener listener;
    private String currentAddress;
    /**
     * Read by initSnmp and by every send, so it should be set before a scan starts.
     */
    private SnmpVersion snmpVersion = SnmpVersion.V2;
    /**
     * Lets CODE_SUCCESS fire only once per scan. startScan and scanAddress reset it.
     */
    private boolean scanEndReported;

    /**
     * Private so that only getInstance creates it. Fills the OID list in this order: model,
     * version, system name, type, port kind, port.
     */
    private ScanWifiDeviceManager() {
        oids.add(OID_MODEL);
        oids.add(OID_VERSION);
        oids.add(OID_SYS_NAME);
        oids.add(OID_TYPE);
        oids.add(OID_PORT_KIND);
        oids.add(OID_PORT);
    }

    /**
     * Synchronized, so two threads making the first call still get the same single instance.
     */
    public static synchronized ScanWifiDeviceManager getInstance() {
        if (instance == null) {
            instance = new ScanWifiDeviceManager();
        }
        return instance;
    }

    public void setSnmpVersion(SnmpVersion version) {
        snmpVersion = version;
    }

    /**
     * Clears the field only when close succeeds. After an IOException the old session stays and
     * the next scan reuses it.
     */
    public void stopScan() {
        if (snmp != null) {
            try {
                snmp.close();
                snmp = null;
            } catch (IOException e) {
                Log.e(TAG, "Cannot close snmp", e);
            }
        }
    }

    /**
     * Rebuilds the target on every scan so that version or credential changes take effect. V2 uses
     * community "public" with 3 retries and a 5000 ms timeout. V3 maps the protocol names to
     * snmp4j OIDs, registers the user in the session's USM and picks the security level from the
     * protocols that remain. For example, auth "SHA512" with priv "DES" gives AUTH_PRIV, while an
     * unknown auth name with priv "AES" gives NOAUTH_NOPRIV. It reads snmp's USM, so snmp must
     * already exist.
     */
    private void initSnmp() {
        if (snmpVersion == SnmpVersion.V2) {
            communityTarget = new CommunityTarget();
            communityTarget.setCommunity(new OctetString(COMMUNITY));
            communityTarget.setVersion(SnmpConstants.version2c);
            communityTarget.setRetries(3);
            communityTarget.setTimeout(5000);
        } else {
            // For V3, setSnmpV3Params must have been called first: switching on a null protocol
            // string throws NullPointerException. An unrecognised name leaves the protocol null.
            OID priv = null;
            switch (privProtocol) {
                case "AES":
                    priv = PrivAES128.ID;
                    break;
                case "DES":
                    priv = PrivDES.ID;
                    break;
            }
            OID auth = null;
            switch (authProtocol) {
                case "SHA256":
                    auth = AuthHMAC192SHA256.ID;
                    break;
                case "SHA512":
                    auth = AuthHMAC384SHA512.ID;
                    break;
            }
            // Privacy is only used together with authentication
            if (auth == null && priv != null) {
                priv = null;
            }
            SecurityProtocols securityProtocols = SecurityProtocols.getInstance();
            securityProtocols.addDefaultProtocols();
            USM usm = new USM(securityProtocols, new OctetString(MPv3.createLocalEngineID()), 0);
            SecurityModels.getInstance().addSecurityModel(usm);

            OctetString un = new OctetString(username);
            USM usm1 = snmp.getUSM();
            // A password is wrapped only when its protocol is set, so an unused password may be
            // null.
            UsmUser user = new UsmUser(
                    new OctetString(username),
                    auth,
                    auth == null ? null : new OctetString(authPassword),
                    priv,
                    priv == null ? null : new OctetString(privPassword)
            );
            usm1.addUser(un, user);

            userTarget = new UserTarget();
            userTarget.setVersion(SnmpConstants.version3);
            if (auth == null && priv == null) {
                userTarget.setSecurityLevel(SecurityLevel.NOAUTH_NOPRIV);
            } else if (auth != null && priv == null) {
                userTarget.setSecurityLevel(SecurityLevel.AUTH_NOPRIV);
            } else {
                userTarget.setSecurityLevel(SecurityLevel.AUTH_PRIV);
            }
            userTarget.setSecurityName(new OctetString(username));
            userTarget.setRetries(3);
            userTarget.setTimeout(5000);
        }
    }

    /**
     * A device counts as found only when model, port kind and type are all non-empty. Name,
     * version and port may still be missing.
     */
    private boolean isDeviceComplete(SearchWifiAdapter.WifiDevice device) {
        return device.getModel() != null && !device.getModel().isEmpty()
                && device.getPortKind() != null && !device.getPortKind().isEmpty()
                && device.getType() != null && !device.getType().isEmpty();
    }

    /**
     * One listener serves every request of every scan. It sorts each event into a timeout, an
     * agent error or a good reply.
     */
    private final ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onResponse(ResponseEvent event) {
            ((Snmp) event.getSource()).cancel(event.getRequest(), this);
            PDU response = event.getResponse();
            // A null response means the request timed out after all its retries. All requests go
            // out together, so the first timeout comes after every host that answers has answered:
            // it ends the scan, and is reported once per scan.
            if (response == null) {
                final ScanResultListener listener = ScanWifiDeviceManager.this.listener;
                if (listener != null && !scanEndReported) {
                    scanEndReported = true;
                    listener.onScanStateChanged(ScanResultListener.CODE_SUCCESS);
                }
                return;
            }
            // An agent error reports CODE_FAILURE but does not end the scan, so other hosts can
            // still report devices.
            if (response.getErrorStatus() != PDU.noError) {
                handleErrorResponse(response);
            } else {
                processResponse(event, response);
            }
        }
    };

    /**
     * Logs the status, index and text, then reports CODE_FAILURE. The device map is left
     * unchanged.
     */
    private void handleErrorResponse(PDU response) {
        Log.e(TAG, "Error Status = " + response.getErrorStatus());
        Log.e(TAG, "Error Index = " + response.getErrorIndex());
        Log.e(TAG, "Error Status Text = " + response.getErrorStatusText());
        final ScanResultListener listener = this.listener;
        if (listener != null) {
            listener.onScanStateChanged(ScanResultListener.CODE_FAILURE);
        }
    }

    /**
     * Converts the peer address bytes to dotted form, dropping the port, and uses that as the map
     * key. Each binding is matched against the known OIDs ignoring case. OIDs it does not know are
     * ignored.
     */
    private void processResponse(ResponseEvent event, PDU response) {
        final ScanResultListener listener = this.listener;
        // Returns before the map is touched, so replies that arrive after release() are not
        // recorded.
        if (listener == null) {
            return;
        }

        String targetIp = new IpAddress(event.getPeerAddress().toByteArray()).toString();
        SearchWifiAdapter.WifiDevice device = devices.get(targetIp);
        if (device == null) {
            device = new SearchWifiAdapter.WifiDevice();
            // The IP is stored in the mac field. No MAC value is read from the agent.
            device.setMac(targetIp);
            devices.put(targetIp, device);
        }

        for (VariableBinding vb : response.getVariableBindings()) {
            String oidStr = vb.getOid().toString();
            String value = vb.toValueString();
            Log.d(TAG, "OID: " + oidStr + " = " + value);

            if (oidStr.equalsIgnoreCase(OID_MODEL)) {
                device.setModel(value);
            } else if (oidStr.equalsIgnoreCase(OID_SYS_NAME)) {
                device.setName(value);
            } else if (oidStr.equalsIgnoreCase(OID_VERSION)) {
                device.setVersion(value);
            } else if (oidStr.equalsIgnoreCase(OID_TYPE)) {
                device.setType(value);
            } else if (oidStr.equalsIgnoreCase(OID_PORT_KIND)) {
                device.setPortKind(value);
            } else if (oidStr.equalsIgnoreCase(OID_PORT)) {
                device.setPort(value);
            }
        }

        // An incomplete device gets CODE_FAILURE instead of onDeviceFound. Its map entry stays, so
        // a later reply from the same address can complete it.
        if (isDeviceComplete(device)) {
            Log.d(TAG, "Device complete: " + targetIp + " model: " + device.getModel());
            listener.onDeviceFound(targetIp, device);
        } else {
            Log.d(TAG, "Device incomplete: " + targetIp);
            listener.onScanStateChanged(ScanResultListener.CODE_FAILURE);
        }
    }

    /**
     * Builds one GET that carries all six OIDs, a ScopedPDU for v3 and a plain PDU for v2c. The
     * active target must already hold the host address, which startScan and scanAddress set just
     * before calling this. An IOException is only logged and produces no listener callback.
     */
    private void sendAllOidsRequest() {
        try {
            PDU request;
            if (snmpVersion == SnmpVersion.V3) {
                request = new ScopedPDU();
            } else {
                request = new PDU();
            }

            for (String oidStr : oids) {
                request.add(new VariableBinding(new OID(oidStr)));
            }
            request.setType(PDU.GET);
            // The request is built first, but nothing is sent once stopScan() has cleared the
            // session.
            if (snmp == null) {
                return;
            }
            Log.d(TAG, "Sending single request with " + oids.size() + " OIDs");

            if (snmpVersion == SnmpVersion.V2) {
                snmp.send(request, communityTarget, null, responseListener);
            } else {
                snmp.send(request, userTarget, null, responseListener);
            }
        } catch (IOException e) {
            Log.e(TAG, "Cannot send request", e);
        }
    }

    /**
     * Like sendAllOidsRequest but asks for one OID, sent to whichever address the active target
     * currently holds.
     */
    private void sendOidRequest(OID oid) {
        try {
            PDU request;
            if (snmpVersion == SnmpVersion.V3) {
                request = new ScopedPDU();
            } else {
                request = new PDU();
            }
            request.add(new VariableBinding(oid));
            request.setType(PDU.GET);
            if (snmp == null) {
                return;
            }
            if (snmpVersion == SnmpVersion.V2) {
                snmp.send(request, communityTarget, null, responseListener);
            } else {
                snmp.send(request, userTarget, null, responseListener);
            }
        } catch (IOException e) {
            Log.e(TAG, "Cannot send request", e);
        }
    }

    /**
     * Clears only the listener. The session stays open, and later replies or timeouts produce no
     * callback.
     */
    public void release() {
        this.listener = null;
    }

    /**
     * Only the last octet changes: the first three come from fromIp, and the loop runs from
     * fromIp's fourth octet to toIp's inclusive, skipping 255. For example, a range from .1 to
     * .255 sends 254 requests. Because octets are shorts, the counter can pass 255 and end the
     * loop.
     */
    public void startScan(IpAddressRange fromIp, IpAddressRange toIp) {
        short[] fromBytes = fromIp.getAddress();
        short[] toBytes = toIp.getAddress();
        // A copy, because getAddress returns the live array and writing the last octet would
        // otherwise change fromIp.
        final short[] current = fromBytes.clone();
        devices.clear();
        scanEndReported = false;

        try {
            if (snmp == null) {
                TransportMapping<UdpAddress> transport = new DefaultUdpTransportMapping();
                snmp = new Snmp(transport);
                snmp.listen();
            }
            initSnmp();
        } catch (IOException e) {
            Log.e(TAG, "Snmp cannot listen", e);
            // If setup fails, nothing is sent and the listener gets no callback.
            return;
        }

        for (short i = fromBytes[3]; i <= toBytes[3]; i++) {
            current[3] = i;
            currentAddress = current[0] + "." + current[1] + "." + current[2] + "." + current[3];
            if (current[3] != 255) {
                Log.d(TAG, "Sending request to " + currentAddress);
                if (snmpVersion == SnmpVersion.V2) {
                    communityTarget.setAddress(new UdpAddress(currentAddress + "/" + SNMP_PORT));
                } else {
                    // V3 sends on the same session as V2, which stopScan closes. snmp4j copies the
                    // target for each request and finds each agent's engine ID by itself.
                    userTarget.setAddress(new UdpAddress(currentAddress + "/" + SNMP_PORT));
                }
                sendAllOidsRequest();
            }
        }
    }

    /**
     * Uses the same setup as startScan for a single host. Port 161 is appended to the address, so
     * the address must be given without a port.
     */
    public void scanAddress(String address) {
        devices.clear();
        scanEndReported = false;
        try {
            if (snmp == null) {
                TransportMapping<UdpAddress> transport = new DefaultUdpTransportMapping();
                snmp = new Snmp(transport);
                snmp.listen();
            }
            initSnmp();
        } catch (IOException e) {
            Log.e(TAG, "Snmp cannot listen: ", e);
            return;
        }

        Log.d(TAG, "Sending Request each Agent with address " + address + "/" + SNMP_PORT);
        if (snmpVersion == SnmpVersion.V2) {
            communityTarget.setAddress(new UdpAddress(address + "/" + SNMP_PORT));
        } else {
            userTarget.setAddress(new UdpAddress(address + "/" + SNMP_PORT));
        }
        sendAllOidsRequest();
    }

    public void setScanResultListener(ScanResultListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the values, which initSnmp reads at the next scan. The names it recognises are
     * "SHA256" and "SHA512" for auth and "AES" and "DES" for privacy.
     */
    public void setSnmpV3Params(String user, String authPass, String privPass, String authProto, String privProto) {
        this.username = user;
        this.authPassword = authPass;
        this.privPassword = privPass;
        this.authProtocol = authProto;
        this.privProtocol = privProto;
    }

    /**
     * CODE_FAILURE can arrive many times in one scan, once for each agent error or incomplete
     * reply. onDeviceFound can fire again for the same IP.
     */
    public interface ScanResultListener {
        int CODE_FAILURE = 0;
        int CODE_SUCCESS = 1;

        void onScanStateChanged(int code);

        void onDeviceFound(String ipAddress, SearchWifiAdapter.WifiDevice device);
    }

    /**
     * Holds four octets as shorts, all zero by default. getAddress returns the stored array
     * itself.
     */
    public static class IpAddressRange {
        private short[] address = new short[]{0, 0, 0, 0};

        public short[] getAddress() {
            return address;
        }

        public void setAddress(short[] address) {
            this.address = address;
        }
    }

    public enum SnmpVersion {
        V2,
        V3
    }
}
