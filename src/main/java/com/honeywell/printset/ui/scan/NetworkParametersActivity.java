/*
 * Connects to a network printer from an entered IP address and port. A valid tap first picks SNMP
 * v3 or v2 from the stored secure settings. It then shows the progress view and posts a scan of
 * that address to a private worker thread. The scan listener registered in onResume routes a found
 * device to the credentials screen or the device main screen. When the scan reports state 1, the
 * listener falls back to the entered values with default device details. The worker thread lives
 * from initViews to onDestroy, while scanning is released on every pause.
 */
package com.honeywell.printset.ui.scan;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.secure.SecureSnmpConfig;
import app.ui.binding.NetworkParametersBinding;
import cytarex.wifi.SearchWifiAdapter;

import com.honeywell.printset.DeviceMainNetworkActivity;
import com.honeywell.printset.R;
import com.honeywell.printset.base.SimpleActivity;
import com.honeywell.printset.connection.HcdProtocolManager;
import com.honeywell.printset.manager.ScanWifiDeviceManager;
import com.honeywell.printset.ui.screen.EnterCredentialsActivity;
import com.honeywell.printset.ui.view.SettingsViewHelper;

import java.util.regex.Pattern;

public class NetworkParametersActivity extends SimpleActivity<NetworkParametersBinding> {

    private static final String TAG = NetworkParametersActivity.class.getName();

    private SecureSnmpConfig wifiSettingsReader;

    /**
     * Set on every connect attempt and cleared by the state-1 fallback. This keeps that fallback
     * from navigating more than once per attempt.
     */
    private boolean connecting;
    private EditText ipEdit;
    private EditText portEdit;
    private CheckBox manualCheck;
    private ConstraintLayout progressContainer;
    private ConstraintLayout tryConnectContainer;
    private ScanWifiDeviceManager printerManager;
    private HcdProtocolManager printerConnection;
    private Handler workerHandler;
    private HandlerThread workerThread;

    /**
     * Compared with the entered port. 9300 routes to the credentials screen, and any other port
     * opens the device main screen directly.
     */
    private static final int DEFAULT_PORT = 9300;

    private static final String DEFAULT_DEVICE_NAME = "Printer";

    private static final String DEFAULT_DESCRIPTION = "";

    private static final int MIN_PASSWORD_LENGTH = 8;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_network_parameters;
    }

    private static final Pattern IP_PATTERN = Pattern.compile(
            "^(([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.){3}([01]?\\d\\d?|2[0-4]\\d|25[0-5])$"
    );

    @Override
    protected void initViews() {
        ipEdit = findViewById(R.id.ed_ip_address);
        portEdit = findViewById(R.id.ed_port_number);
        manualCheck = findViewById(R.id.check_manually);
        progressContainer = findViewById(R.id.container_Progress);
        tryConnectContainer = findViewById(R.id.screen_try_connect);
        printerConnection = HcdProtocolManager.getInstance(getApplicationContext());
        printerManager = ScanWifiDeviceManager.getInstance();
        wifiSettingsReader = new SecureSnmpConfig(this);
        ((NetworkParametersBinding) presenter).tryAgainButton.setOnClickListener(this::onViewClicked);
        ((NetworkParametersBinding) presenter).connectButton.setOnClickListener(this::onViewClicked);
        ((NetworkParametersBinding) presenter).searchImage.setOnClickListener(this::onViewClicked);
        ((NetworkParametersBinding) presenter).tryAgainBackImage.setOnClickListener(this::onViewClicked);

        // Started before any click can post connectPrinter, because workerHandler is null until
        // this runs.
        startWorkerThread();

        setupTitleBar();
        setTitle(R.string.network_parameters_title);
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopWorkerThread();
    }

    /**
     * Releases the scanner and stops any scan so it does not keep running while the screen is
     * hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();
        printerManager.release();
        printerManager.stopScan();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen returns, the shared connection is reset and both overlays are
        // hidden. The scan listener is also registered again.
        if (printerConnection != null)
            printerConnection.resetConnection();
        tryConnectContainer.setVisibility(View.GONE);
        progressContainer.setVisibility(View.GONE);
        printerManager.setScanResultListener(printerListener);

        manualCheck.setOnCheckedChangeListener((compoundButton, isChecked) -> onManualCheckChanged(compoundButton, isChecked));
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_try_again:
            case R.id.btn_connect:
            case R.id.iv_search:
                startConnection();
                break;
            case R.id.iv_back_try_again:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * A connection starts only after both inputs pass validation. The port must parse and lie
     * within 1024 to 65535. For example "80" gives 80 and fails, "abc" gives -1 and fails, and
     * "9300" passes.
     */
    private void startConnection() {
        connecting = true;
        
        if (ipEdit.getText().toString().trim().isEmpty() || !isValidIp(ipEdit.getText().toString().trim())) {
            showMessageRes(R.string.ip_invalid_value);
            return;
        } else if (portEdit.getText().toString().isEmpty() || 1024 > parsePort(portEdit.getText().toString())
                || parsePort(portEdit.getText().toString()) > 65535) {
            showMessageRes(R.string.port_invalid_value);
            return;
        }
        
        progressContainer.setVisibility(View.VISIBLE);
        tryConnectContainer.setVisibility(View.GONE);

        // The SNMP version must be chosen before the scan is posted, since the scan manager uses
        // it when the worker runs connectPrinter.
        applyWifiConfig();

        workerHandler.post(NetworkParametersActivity.this::connectPrinter);
    }

    private void applyWifiConfig() {
        String securityName = wifiSettingsReader.getUsername();
        String authKey = wifiSettingsReader.getAuthKey();
        String encryptKey = wifiSettingsReader.getEncryptKey();
        String authProtocol = wifiSettingsReader.getAuthProtocol();
        String encryptProtocol = wifiSettingsReader.getEncryptProtocol();

        ScanWifiDeviceManager scanWifiDeviceManager = ScanWifiDeviceManager.getInstance();

        // SNMPv3 only with a user name and keys long enough for the chosen protocols
        boolean hasValidConfig = securityName != null && !securityName.isEmpty()
                && authProtocol != null && encryptProtocol != null
                && ("None".equals(authProtocol) || (authKey != null && authKey.length() >= MIN_PASSWORD_LENGTH))
                && ("None".equals(encryptProtocol) || (encryptKey != null && encryptKey.length() >= MIN_PASSWORD_LENGTH));

        if (hasValidConfig) {
            scanWifiDeviceManager.setSnmpVersion(ScanWifiDeviceManager.SnmpVersion.V3);
            scanWifiDeviceManager.setSnmpV3Params(securityName, authKey, encryptKey, authProtocol, encryptProtocol);
        } else {
            scanWifiDeviceManager.setSnmpVersion(ScanWifiDeviceManager.SnmpVersion.V2);
        }
    }

    /**
     * Runs scans on a looper thread of their own so the network work stays off the main thread.
     */
    private void startWorkerThread() {
        workerThread = new HandlerThread("NetworkParametersActivity");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    private void connectPrinter() {
        printerManager.scanAddress(ipEdit.getText().toString().trim());
    }

    /**
     * Unchecking locks the port field and resets it to the HCD_PORT string. Checking unlocks it
     * for manual entry.
     */
    private void onManualCheckChanged(CompoundButton compoundButton, boolean isChecked) {
        if (manualCheck.isChecked()) {
            portEdit.setEnabled(true);
        } else {
            portEdit.setEnabled(false);
            portEdit.setText(getText(R.string.HCD_PORT));
        }
    }

    private final ScanWifiDeviceManager.ScanResultListener printerListener = new ScanWifiDeviceManager.ScanResultListener() {
        @Override
        public void onDeviceFound(String ip, SearchWifiAdapter.WifiDevice wifiDevice) {
            try {
                String portText = portEdit.getText().toString().trim();
                int port = Integer.parseInt(portText);

                if ((wifiDevice.getPortKind().equals("9300") && wifiDevice.getType().equals("1")) && (port == DEFAULT_PORT)) {
                    startCredentialsScreen(ip, wifiDevice.getName(), SettingsViewHelper.getStatusText(wifiDevice.getVersion(), getApplicationContext()));
                } else {
                    startDeviceMainScreen(ip, port, wifiDevice.getName(), SettingsViewHelper.getStatusText(wifiDevice.getVersion(), getApplicationContext()));
                }
            } catch (NumberFormatException e) {
                Log.e(TAG, "Invalid port number format in SNMP response handler", e);
                showMessageRes(R.string.port_invalid_value);
            } finally {
                dismissLoading();
            }
        }

        @Override
        public void onScanStateChanged(int error) {
            // Fall back to the entered address and port with default device details
            if (error == 1) {
                runOnUiThread(() -> {
                    if (connecting) {
                        try {
                            String ipAddress = ipEdit.getText().toString().trim();
                            String portText = portEdit.getText().toString().trim();
                            int port = Integer.parseInt(portText);

                            if (port == DEFAULT_PORT) {
                                startCredentialsScreen(ipAddress, DEFAULT_DEVICE_NAME, DEFAULT_DESCRIPTION);
                            } else {
                                startDeviceMainScreen(ipAddress, port, DEFAULT_DEVICE_NAME, DEFAULT_DESCRIPTION);
                            }
                        } catch (NumberFormatException e) {
                            Log.e(TAG, "Invalid port number format", e);
                            progressContainer.setVisibility(View.GONE);
                            tryConnectContainer.setVisibility(View.VISIBLE);
                        } finally {
                            dismissLoading();
                            connecting = false;
                        }
                    }
                });
            }
        }
    };

    /**
     * Reparses the port from the field, so it throws NumberFormatException on a non-numeric entry.
     * Both callers catch that exception. finish removes this screen from the back stack.
     */
    private void startCredentialsScreen(String ip, String deviceName, String description) {
        Intent intent = new Intent(NetworkParametersActivity.this, EnterCredentialsActivity.class);
        intent.putExtra("devices", deviceName);
        intent.putExtra("devices_status", description);
        intent.putExtra("ip_paired_preference", ip);
        intent.putExtra("port_number_paired_preference", Integer.parseInt(portEdit.getText().toString().trim()));
        startActivity(intent);
        finish();
    }

    /**
     * The shared connection is configured before navigation so the next screen finds it ready:
     * name set to the IP, Bluetooth link off, the given port, and no authentication. The IP is
     * also saved to the history store.
     */
    private void startDeviceMainScreen(String ip, int port, String deviceName, String description) {
        HcdProtocolManager connection = HcdProtocolManager.getInstance(getApplicationContext());
        connection.setDeviceName(ip);
        connection.setBluetoothLink(false);
        connection.setPort(port);
        connection.setAuthRequired(false);

        IpHistoryStore.getInstance(getApplicationContext()).saveIp(ip);

        Intent intent = new Intent(NetworkParametersActivity.this, DeviceMainNetworkActivity.class);
        intent.putExtra("devices", deviceName);
        intent.putExtra("devices_status", description);
        startActivity(intent);
        finish();
    }

    /**
     * Pending scan posts are dropped so connectPrinter does not run after destroy. quitSafely
     * still lets messages that are already due finish.
     */
    private void stopWorkerThread() {
        if (workerHandler != null) {
            workerHandler.removeCallbacksAndMessages(null);
        }
        if (workerThread != null && workerThread.isAlive()) {
            workerThread.quitSafely();
        }
    }

    public static boolean isValidIp(String s) {
        return IP_PATTERN.matcher(s).matches();
    }

    /**
     * Returns -1 for unparsable text, which always falls below the 1024 lower bound in
     * startConnection.
     */
    private static int parsePort(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    protected NetworkParametersBinding createPresenter() {
        return NetworkParametersBinding.inflate(getLayoutInflater());
    }
}
