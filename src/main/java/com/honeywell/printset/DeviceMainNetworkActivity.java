/*
 * Runs the home screen for one printer reached over TCP or Bluetooth: it opens the link, then
 * walks a fixed chain of requests and turns each reply into view changes or the next request. Once
 * the link is acknowledged it sets the printer language and asks for system info. If the printer
 * reports a battery percentage, it sends a shell query whose key=value reply fills the battery
 * views. Tapping configuration or export first loads all current settings, then the config schema,
 * and merges both into a SettingNode tree that is stored in PrinterInfoStore and opened in the
 * next screen. Replies reach handleResponse on the UI thread through postResponse, and one shared
 * timeout runnable closes the screen if the printer stays silent, while a BLE scan lets the
 * printer's advertised status raise notifications.
 */
package com.honeywell.printset;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import common.AppContextHolder;

import app.ui.binding.DeviceMainNetworkBinding;

import app.ble.BleManager;

import cytarex.ble.connect.LanguageUtil;

import cytarex.util.Logger;
import com.honeywell.mobile.platform.base.util.ResourceUtil;
import com.honeywell.mobile.platform.ble.BleScanner;
import com.honeywell.printset.base.MyApplication;
import com.honeywell.printset.base.SimpleActivity;
import com.honeywell.printset.connection.HcdConnectionState;
import com.honeywell.printset.connection.HcdProtocolManager;
import com.honeywell.printset.connection.XmlResponseType;
import com.honeywell.printset.lineanalyzer.LineAnalyzerActivity;
import com.honeywell.printset.lineanalyzer.LineAnalyzerPrefs;
import com.honeywell.printset.manager.PrinterInfoStore;
import com.honeywell.printset.ui.ConnectionTypeActivity;
import com.honeywell.printset.ui.WizardsActivity;
import com.honeywell.printset.ui.scan.ScanDeviceActivity;
import com.honeywell.printset.ui.screen.ActivityStatisticsSetting;
import com.honeywell.printset.ui.screen.InstallExportConfigurationsActivity;
import com.honeywell.printset.ui.screen.ToolsActivity;
import com.honeywell.printset.ui.testlabel.ListItemTestLabelNetworkActivity;
import com.honeywell.printset.ui.view.SettingsViewHelper;
import com.xml.model.request.ConfigRequest;
import com.xml.model.request.SchemaRequest;
import com.xml.model.request.SystemInfoRequest;
import com.xml.model.request.XmlRequest;
import com.xml.model.response.BareInfo;
import com.xml.model.response.DeviceInfo;
import com.xml.model.response.DevInfoGroup;
import com.xml.model.response.LanguageInfo;
import com.xml.model.response.SubsystemHolder;
import com.xml.model.response.ValueHolder;
import com.xml.model.response.XmlResponse;

import app.config.model.EnumerationItem;
import app.config.model.FieldDef;
import app.config.model.FieldSpec;
import app.config.model.GroupDefinition;
import app.config.model.GroupSpec;
import app.config.model.NameValuePair;
import app.config.model.RangeLimits;

import app.settings.SettingNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The lint check for Bluetooth permissions is silenced for the whole class; startScan checks the
 * scan permission itself through hasBluetoothPermission before scanning.
 */
@SuppressLint("MissingPermission")
public class DeviceMainNetworkActivity extends SimpleActivity<DeviceMainNetworkBinding> implements View.OnClickListener {
    /**
     * Process-wide manager from HcdProtocolManager.getInstance; initConnection registers
     * connectionListener on it and releaseConnection removes it again.
     */
    private HcdProtocolManager printerConnection;
    /**
     * Twenty seconds; each request arms timeoutRunnable with this delay and any non-null reply
     * cancels it, so the screen closes only after 20 s with no reply.
     */
    private static final Long TIMEOUT_MS = 20000L;
    private static final String TAG = DeviceMainNetworkActivity.class.getName();

    /**
     * One shared instance, so removeCallbacks(timeoutRunnable) cancels every pending post of it,
     * whichever request made that post.
     */
    private final Runnable timeoutRunnable = this::onTimeout;
    /**
     * Result reported to the caller when the screen closes on timeout or on a failed connect.
     */
    private static final int RESULT_CODE_DONE = 101;
    /**
     * Handler on configThread's looper; it carries the timeout, the reconnect retries and the
     * language and battery commands.
     */
    private Handler configHandler;
    private HandlerThread configThread;
    /**
     * Delay before reconnecting after the printer ends the link or a command fails.
     */
    private static final long RECONNECT_DELAY_MS = 4000; // 4 seconds
    /**
     * True from ACK_CONN until the link ends or a command fails; requestAllSettings,
     * requestConfigSchema and requestSystemInfo send only while it is set.
     */
    private boolean connected;
    /**
     * Current setting values from the all-settings reply; buildConfigTree reads them through
     * lookupValue, so this reply must come before the schema reply, which handleResponse ensures
     * by requesting the schema only after it arrives.
     */
    private DevInfoGroup configResponse;
    /**
     * Replaced by each schema reply; the export button treats a tree with more than one child as
     * already loaded.
     */
    private SettingNode configTree = new SettingNode();
    /**
     * Set by a tap and consumed by the next schema reply, which then opens the matching screen
     * once; onResume clears both flags.
     */
    private boolean pendingDynamicConfig = false;
    private boolean pendingWizard = false;
    private BleManager bleManager;
    private BleScanner.ScanListener callback;

    /**
     * Each device the BLE scan reports is appended here; the DeviceInfo reply matches them against
     * the printer's BLE address.
     */
    private List<BluetoothDevice> foundDevices;
    /**
     * Last PrinterStatus seen for each Bluetooth address, so a type-4 status raises a notification
     * only when it is new or has changed.
     */
    private HashMap<String, PrinterStatus> deviceStatusMap = new HashMap<>() ;
    /**
     * Latest non-null scan result from the scan callback; updateDeviceStatus reads the
     * advertisement data from it.
     */
    private ScanResult scanResult;
    private String deviceName;
    private String modelName;
    private String language;

    private TextView menuTestLabelView;
    private TextView remainingView;
    private ImageView batteryIcon;
    private RelativeLayout batteryLayout;
    /**
     * Set by the first DeviceInfo reply; after that ACK_CONN no longer restarts the language
     * handshake and onResume may refresh the battery.
     */
    private boolean systemInfoReceived;
    /**
     * Starts as an empty DeviceInfo, so the click handlers have an object to pass before the
     * printer answers.
     */
    private DeviceInfo systemInfo = new DeviceInfo();
    private SharedPreferences sharedPreferences;
    /**
     * Snapshot of all favorite entries, read once in initConnection.
     */
    private Map<String, ?> keys;
    private ToggleButton favoriteButton;
    private LinearLayout bannerLayout;
    /**
     * True while a battery shell command is outstanding; a ValueHolder reply is parsed only then.
     */
    private boolean shellCommandSend;

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_main_net_work;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected DeviceMainNetworkBinding createPresenter() {
        return DeviceMainNetworkBinding.inflate(getLayoutInflater());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initViews() {
        setupTitleBar();
        // The manager's device name serves as the TCP host and as the fallback for the address
        // line.
        String deviceMac = HcdProtocolManager.getInstance(getApplicationContext()).getDeviceName();
        String deviceStatus = "";
        String deviceItem = "";
        String model = "";
        // Extras from the launching screen give the display name, model, status text and address;
        // each one defaults to an empty string.
        if (getIntent().getExtras() != null) {
            deviceName = getIntent().getExtras().getString("devices", "");
            model = getIntent().getExtras().getString("model", "");
            deviceStatus = getIntent().getExtras().getString("devices_status", "");
            deviceItem = getIntent().getExtras().getString("devices_mac", "");
        }
        TextView tvBTName = findViewById(R.id.tv_device_name);
        TextView tvBTMac = findViewById(R.id.tv_mac);
        TextView tvStatus = findViewById(R.id.tv_status);
        ImageView imgBTPrinter = findViewById(R.id.iv_printer);
        favoriteButton = findViewById(R.id.iv_favorite);
        remainingView = findViewById(R.id.tv_remaining);
        batteryIcon = findViewById(R.id.ic_battery);
        batteryLayout = findViewById(R.id.layout_battery);
        favoriteButton.setChecked(false);
        menuTestLabelView = findViewById(R.id.tv_menu_test_label);
        menuTestLabelView.setText(getResources().getString(R.string.print_test_labels) + " & " + getResources().getString(R.string.menu_information));
        tvBTName.setText(deviceName);
        tvStatus.setText(deviceStatus);
        bannerLayout = findViewById(R.id.bannerLayout);
        TextView bannerLink = findViewById(R.id.bannerLink);
        bannerLink.setOnClickListener(this::openLineAnalyzer);
        binding.configurationLayout.setOnClickListener(this);
        binding.verificationLayout.setOnClickListener(this);
        binding.printTestLayout.setOnClickListener(this);
        binding.toolLayout.setOnClickListener(this);
        binding.installLayout.setOnClickListener(this);
        binding.exportLayout.setOnClickListener(this);
        binding.installLayout.setOnClickListener(this);
        binding.printerViewButton.setOnClickListener(this);
        binding.favoriteToggle.setOnClickListener(this);
        if (!TextUtils.isEmpty(deviceItem)) {
            tvBTMac.setText(deviceItem);
        } else {
            tvBTMac.setText(deviceMac);
        }
        // Kept so that the DeviceInfo reply swaps the printer image only when no model was passed
        // in.
        modelName = model;
        String resourcePrefix = "";
        // The image is chosen by the model when one is given, otherwise by the device name.
        if (!TextUtils.isEmpty(model)) {
            resourcePrefix = model;
        } else {
            resourcePrefix = deviceName;
        }
        int resourceId = SettingsViewHelper.getPrinterImage(resourcePrefix);
        imgBTPrinter.setImageResource(resourceId);
        foundDevices = new ArrayList<>();
        // Must run before refreshScan, because it assigns bleManager, which refreshScan uses
        // straight away.
        initConnection(deviceMac);
        runOnUiThread(this::refreshScan);
    }

    /**
     * Restarts the BLE scan, stopping a scan that is still running first.
     */
    private void refreshScan() {
        if (bleManager.getBleHelper().isScanning()) {
            stopScan();
        }
        startScan();
    }

    private void openLineAnalyzer(View view) {
        Intent intent = new Intent(DeviceMainNetworkActivity.this, LineAnalyzerActivity.class);
        this.startActivity(intent);

    }

    /**
     * Sets up everything the request chain needs: the loading indicator, the listener, the
     * background thread, the link and the favorite state. The timeout is armed last; ACK_CONN or
     * any reply cancels it, and otherwise onTimeout closes the screen after TIMEOUT_MS.
     */
    private void initConnection(String macAddress) {
        showLoading();
        printerConnection = HcdProtocolManager.getInstance(getApplicationContext());
        printerConnection.addListener(connectionListener);
        bleManager = BleManager.getInstance(MyApplication.getInstance());
        // Posts to configHandler run on this thread; releaseConnection quits it.
        configThread = new HandlerThread("Configuration");
        configThread.start();
        configHandler = new Handler(configThread.getLooper());
        String deviceMac = "";
        // Without the Bluetooth link the activity connects over TCP to the given address and uses
        // the network favorites file. With it, it connects over Bluetooth by address and uses
        // the Bluetooth favorites file. The key read here must match the key onClick writes for the
        // same mode.
        if (!printerConnection.isBluetoothLink()) {
            deviceMac = macAddress;
            printerConnection.connectTcp(macAddress, String.valueOf(HcdProtocolManager.getInstance(getApplicationContext()).getPort()));
            sharedPreferences = getSharedPreferences("NetworkFavoritePrinter", Context.MODE_PRIVATE);
        } else {
            // Over Bluetooth the address comes from the manager rather than from the argument, and
            // it is also the favorites key.
            deviceMac = printerConnection.getBluetoothAddress();
            printerConnection.connectBluetooth(printerConnection.getBluetoothAddress());
            sharedPreferences = getSharedPreferences("BluetoothFavoritePrinter", Context.MODE_PRIVATE);
        }
        // A stored key equal to deviceMac marks this printer as a favorite; an empty file leaves
        // the toggle unchecked.
        keys = sharedPreferences.getAll();
        if (keys != null) {
            for (Map.Entry<String, ?> entry : keys.entrySet()) {
                if (entry.getKey().equals(deviceMac)) {
                    favoriteButton.setChecked(true);
                }
            }
        }
        configHandler.postDelayed(timeoutRunnable, TIMEOUT_MS);
    }

    /**
     * Checks whether the permission needed for BLE scanning is granted.
     *
     * @return true if the permission is granted
     */
    private boolean hasBluetoothPermission() {
        // for android 12.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED);
        } else {
            return (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADMIN) == PackageManager.PERMISSION_GRANTED);
        }
    }

    /**
     * Returns quietly without the permission, which leaves foundDevices empty. Results are limited
     * by the service UUID filter, and the helper stops the scan after 3000 ms.
     */
    public void startScan() {
        if (!hasBluetoothPermission()) {
            return;
        }
        if (bleManager.getBleHelper().isScanning()) {
            stopScan();
        }

        ParcelUuid uuid = ParcelUuid.fromString("0000c0e0-0000-1000-8000-00805f9b34fb");
        ScanFilter filter = new ScanFilter.Builder().setServiceUuid(uuid).build();
        List<ScanFilter> filters = new ArrayList<>();
        filters.add(filter);
        // The listener is made once and reused, so stopScan passes the same instance the scan was
        // started with.
        if (callback == null) {
            callback = new BleScanner.ScanListener() {
                @Override
                public void onFinish(String info) {
                    Logger.log(Logger.LogLevel.DEBUG, "Scan", "onScanFinished:" + info);
                }

                @Override
                public void onDeviceFound(BluetoothDevice device, int rssi, ScanResult result) {
                    // add device
                    if (result != null) {
                        scanResult = result;
                    }
                    foundDevices.add(device);
                }
            };
        }
        // The helper ends the scan after 3000 ms; onFinish only logs.
        bleManager.getBleHelper().setScanTimeout(3000);
        bleManager.getBleHelper().startLeScan(filters, callback);
    }

    public void stopScan() {
        if (!bleManager.getBleHelper().isScanning()) {
            return;
        }
        bleManager.getBleHelper().stopScan(callback);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean useEventBus() {
        return false;
    }

    /**
     * Runs on configThread when no reply came within TIMEOUT_MS; it reports RESULT_CODE_DONE to
     * the caller and closes the screen.
     */
    private void onTimeout() {
        dismissLoading();
        setResult(RESULT_CODE_DONE);
        finish();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBackPressed() {
        // The link is reset before leaving. CLEAR_TOP together with SINGLE_TOP reuses an existing
        // ConnectionTypeActivity in the task and clears the activities above it, instead of making
        // a new one.
        printerConnection.resetConnection();
        Intent intent = new Intent(this, ConnectionTypeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        super.onBackPressed();
    }

    /**
     * View changes from these callbacks are posted with runOnUiThread, and replies go through
     * postResponse, so handleResponse always runs on the UI thread.
     */
    private final HcdProtocolManager.ConnectionListener connectionListener = new HcdProtocolManager.ConnectionListener() {
        @Override
        public void onStateChanged(HcdConnectionState event) {
            // A failed connect ends the screen with RESULT_CODE_DONE, just as the timeout does.
            if (event.equals(HcdConnectionState.CONNECTION_FAILED)) {
                dismissLoading();
                runOnUiThread(() -> {
                    setResult(RESULT_CODE_DONE);
                    finish();
                });
            }
            // The first acknowledgement cancels the timeout and starts the chain with the app's
            // current language; on later reconnects, once system info is in, only connected is
            // restored.
            if (event.equals(HcdConnectionState.ACK_CONN)) {
                connected = true;
                if (!systemInfoReceived) {
                    configHandler.removeCallbacks(timeoutRunnable);
                    String language = LanguageUtil.getInstance().currentLanguageName();
                    requestLanguageChange(language);
                }

            } else if (event.equals(HcdConnectionState.ACK_END_CONN)) {
                // The printer closed the link: reset it, then after RECONNECT_DELAY_MS try the
                // same TCP host and port, or the same Bluetooth address, again.
                connected = false;
                if (printerConnection != null)
                    printerConnection.resetConnection();
                if (configHandler != null)
                    configHandler.postDelayed(this::reconnectOrRetry, RECONNECT_DELAY_MS);

            } else if (event.equals(HcdConnectionState.HCD_COMMAND_FAILED)) {
                // Handled once per connection: connected is cleared here, so further failures
                // before the next ACK_CONN do nothing.
                if (connected) {
                    connected = false;
                    dismissLoading();
                    runOnUiThread(() -> showReconnectMessage());
                    // Only a link that still reports itself connected is reset and retried.
                    if (printerConnection.isConnected()) {
                        if (printerConnection != null)
                            printerConnection.resetConnection();
                        if (configHandler != null)
                            configHandler.postDelayed(() -> {
                                reconnectAfterFailure();
                            }, RECONNECT_DELAY_MS);
                    }
                }
            }

        }

        // Reconnects to the manager's current host and port, or to its Bluetooth address,
        // depending on the link type.
        private void reconnectOrRetry() {
            if (printerConnection != null) {
                if (!printerConnection.isBluetoothLink()) {
                    printerConnection.connectTcp(HcdProtocolManager.getInstance(getApplicationContext()).getDeviceName(), String.valueOf(HcdProtocolManager.getInstance(getApplicationContext()).getPort()));
                } else {
                    printerConnection.connectBluetooth(printerConnection.getBluetoothAddress());
                }
            }
        }

        private void showReconnectMessage() {
            showWarningRes(R.string.waiting_to_reconnect);
        }

        // Reconnects the same way as reconnectOrRetry, here after a failed command.
        private void reconnectAfterFailure() {
            if (printerConnection != null) {
                if (!printerConnection.isBluetoothLink()) {
                    printerConnection.connectTcp(HcdProtocolManager.getInstance(getApplicationContext()).getDeviceName(), String.valueOf(HcdProtocolManager.getInstance(getApplicationContext()).getPort()));
                } else {
                    printerConnection.connectBluetooth(printerConnection.getBluetoothAddress());
                }
            }
        }

        // POST responses back to the UI thread.
        @Override
        public void onResponse(XmlResponse response) {
            postResponse(response);
        }
    };


    /**
     * Handles an {@link XmlResponse} received from the printer on the UI thread by processing its contents
     * and issuing whatever command is appropriate given those contents.
     *
     * @param response the {@link XmlResponse} received from the printer
     */
    private void handleResponse(XmlResponse response) {
        // A null reply is ignored and leaves the timeout running.
        if (response != null) {
            // Any reply cancels the pending timeout; each following request arms it again.
            configHandler.removeCallbacks(timeoutRunnable);

            // The all-settings reply is kept for lookupValue and triggers the schema request.
            if (response instanceof DevInfoGroup) {
                configResponse = (DevInfoGroup) response;
                requestConfigSchema();
            } else if (response instanceof SubsystemHolder) {
                // The tree is replaced before the status check, so even a failed parse leaves a
                // fresh tree in place.
                configTree = new SettingNode();
                // On a parse failure a warning is shown and processing stops; loading stays
                // visible and nothing is stored.
                if (response.getStatus().equals(HcdConnectionState.PARSED_ERROR.toProtocolText())) {
                    showWarningText("Cannot get config schema successfully");
                    return;
                }
                // The root takes its name and display name from the schema's top group, and
                // buildConfigTree then adds that group's fields and subgroups beneath it.
                configTree._strName = ((SubsystemHolder) response).getSubsystem().getGroup().getName();
                configTree._displayName = ((SubsystemHolder) response).getSubsystem().getGroup().getDisplayName();
                configTree = buildConfigTree(((SubsystemHolder) response).getSubsystem().getGroup(), configTree);
                // Stored in PrinterInfoStore before any screen is opened.
                PrinterInfoStore.getInstance().setRoot(configTree);
                dismissLoading();
                // Opens the configuration screen only if the tap that started this load is still
                // pending, passing the tree and the device name.
                if (pendingDynamicConfig) {
                    pendingDynamicConfig = false;
                    Intent intent = new Intent(this, DynamicNetworkActivity.class);
                    intent.putExtra(DynamicActivity.EXTRA_INFO_NODE, configTree);
                    intent.putExtra("devices", deviceName);
                    startActivityForResult(intent, 15);
                }

                if (pendingWizard) {
                    pendingWizard = false;
                    // The wizard gets no extras; the tree is held in PrinterInfoStore.
                    startActivity(new Intent(this, WizardsActivity.class));
                }
            } else if (response instanceof LanguageInfo) {
                // Language handshake: if the printer's language differs from the app's, it is set
                // again; once it matches, or when the reply is not OK, system info is requested.
                if (response.getStatus().equals("OK")) {
                    language = ((LanguageInfo) response).getLanguage();
                    if (!LanguageUtil.getInstance().isLocaleLanguage(language)) {
                        String locale = LanguageUtil.getInstance().currentLanguageName();
                        requestLanguageChange(locale);
                    } else {
                        requestSystemInfo();
                    }
                } else {
                    requestSystemInfo();
                }
            } else if (response instanceof BareInfo) {
                // Any BareInfo reply moves straight on to system info.
                requestSystemInfo();
            } else if (response instanceof DeviceInfo) {
                // Marks the handshake as done; ACK_CONN and onResume check this flag.
                systemInfoReceived = true;
                DeviceInfo deviceInfo = (DeviceInfo) response;
                systemInfo = deviceInfo;
                String modelName = deviceInfo.getModelName();
                String printerName = systemInfo.getPrinterName();
                // The image from the printer's own model name is used only when the launching
                // screen gave no model.
                if (TextUtils.isEmpty(this.modelName)) {
                    if (!TextUtils.isEmpty(modelName)) {
                        int resourceId = SettingsViewHelper.getPrinterImage(modelName);
                        ImageView printerImage = findViewById(R.id.iv_printer);
                        printerImage.setImageResource(resourceId);
                    }
                }
                // A name of exactly "Printer", or an empty name, is replaced by the printer's
                // reported name, which later screens and notifications then use.
                if ("Printer".equals(deviceName) || TextUtils.isEmpty(deviceName)) {
                    if (!TextUtils.isEmpty(printerName)) {
                        TextView deviceNameView = findViewById(R.id.tv_device_name);
                        deviceNameView.setText(printerName);
                        deviceName = printerName;
                    }
                }
                String bleMac = deviceInfo.getBleMACAddress();
                // A non-empty battery percentage shows the battery area and queues the shell query
                // on configThread, and loading stays visible until its reply. Without a
                // percentage, loading ends here.
                if (!TextUtils.isEmpty(systemInfo.getBatteryLifePercent())) {
                    batteryLayout.setVisibility(View.VISIBLE);
                    configHandler.post(this::requestBatteryLevel);
                } else {
                    batteryLayout.setVisibility(View.GONE);
                    dismissLoading();
                }

                // Each scanned device whose address appears inside the printer's BLE address
                // string has its advertised status checked; the match is a substring test.
                if (!TextUtils.isEmpty(bleMac) && foundDevices != null && foundDevices.size() != 0) {
                    for (BluetoothDevice device : foundDevices) {
                        if (bleMac.contains(device.getAddress())) {
                            updateDeviceStatus(device);
                        }
                    }
                }
            } else if (response instanceof ValueHolder) {
                // Value replies count only while a battery command is outstanding, and the flag is
                // cleared so that one reply is parsed only once.
                if (shellCommandSend) {
                    shellCommandSend = false;
                    dismissLoading();
                    String remainingResult = ((ValueHolder) response).getText();
                    parseBatteryInfo(remainingResult);
                }
            }
        }
    }

    /**
     * Reads key/value tokens from the battery reply. The text is split on '=' and spaces, empty
     * tokens are dropped, and the rest is read in pairs. For example, "extPower=0 remaining=85"
     * gives extPower, 0, remaining, 85, which shows the full-battery icon and "85%". A nonzero
     * extPower shows the charging icon, unknown keys are skipped, and a key with no value after it
     * ends parsing.
     */
    private void parseBatteryInfo(String remainingResult) {
        if (TextUtils.isEmpty(remainingResult))
            return;
        String[] array = remainingResult.split("[= ]");
        // Guards against a split that yields no tokens, as with text made only of separators.
        if (array.length < 1)
            return;
        List<String> list = new ArrayList<>(Arrays.asList(array));
        List<String> filteredList = list.stream()
                .filter(s -> isNotEmpty(s))
                .collect(Collectors.toList());
        for (int i = 0; i < filteredList.size(); i += 2) {
            if ((i + 1) > (filteredList.size() - 1))
                return;
            if (filteredList.get(i).equalsIgnoreCase("extPower")) {
                int battery = filteredList.get(i + 1).equals("0") ? R.drawable.ic_full_battery : R.drawable.ic_charging_battery;
                batteryIcon.setImageResource(battery);
                batteryIcon.setVisibility(View.VISIBLE);
            } else if (filteredList.get(i).equalsIgnoreCase("remaining")) {
                String value = filteredList.get(i + 1);
                remainingView.setText(value + "%");
                remainingView.setVisibility(View.VISIBLE);
            }
        }
    }

    private static boolean isNotEmpty(String value) {
        return !TextUtils.isEmpty(value);
    }

    /**
     * Posts a notification on channel "printset" titled with the device name. Its text is the
     * string resource named by status.getDescription(), and tapping it opens ScanDeviceActivity.
     */
    private void showDeviceNotification(PrinterStatus status) {
        NotificationManager nm = (NotificationManager) MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(AppContextHolder.get(), ScanDeviceActivity.class);
        PendingIntent contentIndent;
        String printerStatus = MyApplication.getInstance().getString(ResourceUtil.getStringId(AppContextHolder.get(), status.getDescription()));
        // From Android 12 a PendingIntent must state its mutability, so FLAG_MUTABLE is added
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            contentIndent = PendingIntent.getActivity(MyApplication.getInstance(), 0, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            contentIndent = PendingIntent.getActivity(MyApplication.getInstance(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        Notification notification = new NotificationCompat.Builder(MyApplication.getInstance(), "printset")
                .setContentTitle(deviceName)
                .setContentText(printerStatus)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(contentIndent)
                .setSmallIcon(R.drawable.notification_icon)
                .setAutoCancel(true)
                .build();

        // The id is the current time in milliseconds cast to int, so each call usually posts a
        // separate notification instead of replacing the last one.
        nm.notify((int) System.currentTimeMillis(), notification);
    }


    /**
     * Decodes the printer status from the latest scan record and notifies on type-4 statuses. The
     * status code is bytes 1 and 2 of the manufacturer data, read big-endian: bytes 0x01 and 0x2C
     * give 0x012C = 300. The first PrinterStatus with that index wins, and data shorter than three
     * bytes or an unknown code changes nothing.
     */
    private void updateDeviceStatus(BluetoothDevice device) {
        ScanRecord scanRecord = scanResult.getScanRecord();
        if (scanRecord != null) {
            // manufacturer id of the printer's advertisement data
            byte[] manufacturerData = scanRecord.getManufacturerSpecificData(9733);
            if (manufacturerData != null && manufacturerData.length >= 3) {
                // Masking with 0xFF turns each signed byte into 0..255 before combining, so 0xFF
                // reads as 255 and not -1.
                int statusCode = ((manufacturerData[1] & 0xFF) << 8) | (manufacturerData[2] & 0xFF);
                for (PrinterStatus status : PrinterStatus.values()) {
                    if (status.getIndex() == statusCode) {
                        // A known device notifies only when a type-4 status differs from the
                        // stored one, while a first sighting notifies for any type-4 status; the
                        // map is updated in both cases.
                        if (deviceStatusMap.containsKey(device.getAddress())) {
                            PrinterStatus oldStatus = deviceStatusMap.get(device.getAddress());
                            if (status.getType() == 4 && oldStatus != null) {
                                if (oldStatus.getIndex() != status.getIndex()) {
                                    Logger.info(TAG, "device status change, device name :" + device.getName());
                                    showDeviceNotification(status);
                                }
                            }
                            deviceStatusMap.put(device.getAddress(), status);
                        } else {
                            if (status.getType() == 4) {
                                showDeviceNotification(status);
                            }
                            deviceStatusMap.put(device.getAddress(), status);
                        }
                        break;
                    }
                }

            }
        }
    }

    /**
     * Walks the schema group and fills parent with one leaf per field and one branch per subgroup,
     * recursing into each branch, then returns parent. When fields are present, branch positions
     * continue after the leaves: two fields and one subgroup give leaves 0 and 1 and a branch at 2
     * tagged "0". Without fields, branches start at 0, and a null parent adds nothing.
     */
    private SettingNode buildConfigTree(GroupSpec group, SettingNode parent) {
        if (group.getFields() != null && parent != null) {
            for (int i = 0; i < group.getFields().size(); i++) {
                FieldSpec groupDefinition = group.getFields().get(i);
                SettingNode child = parent.addSonLeaf(groupDefinition.getDisplayName(), groupDefinition.getName(), i, String.valueOf(i));
                // The current value is found by field name, by this group's name and by the name
                // of parent's father; it is "" when nothing matches.
                String value = lookupValue(groupDefinition.getName(), group.getName(), parent._father._strName);
                // Range limits are copied over as strings.
                if (groupDefinition.getRange() != null) {
                    RangeLimits range = groupDefinition.getRange();
                    child._strMin = range.getMin();
                    child._strMax = range.getMax();
                }
                // Enumerated fields list their display values and positions in order. The current
                // value is matched against the positions ignoring case and shown as its display
                // value: value "1" with items (0, Off) and (1, On) gives "On". Type 3 marks an
                // enumeration.
                if (groupDefinition.getValues() != null) {
                    for (int j = 0; j < groupDefinition.getValues().size(); j++) {
                        EnumerationItem enumerationItem = groupDefinition.getValues().get(j);
                        child._valueArea.add(enumerationItem.getDisplayValue());
                        child.addPosition(enumerationItem.getPosition());
                        if (value.equalsIgnoreCase(enumerationItem.getPosition()))
                            child._strValue = enumerationItem.getDisplayValue();
                    }
                    child._iLeafType = 3;
                } else {
                    // Other fields keep the raw value, with a type code from typeCodeOf.
                    child._strValue = value;
                    child._iLeafType = typeCodeOf(groupDefinition.getType());
                }
            }
            if (group.getGroups() != null) {
                for (int i = 0; i < group.getGroups().size(); i++) {
                    GroupSpec groupDefinition = group.getGroups().get(i);
                    SettingNode child = parent.addSonBranch(groupDefinition.getName(), groupDefinition.getDisplayName(), parent._sons.size(), String.valueOf(i));
                    buildConfigTree(group.getGroups().get(i), child);
                }
            }
        } else {
            if (group.getGroups() != null && parent != null) {
                for (int i = 0; i < group.getGroups().size(); i++) {
                    GroupSpec groupDefinition = group.getGroups().get(i);
                    SettingNode child = parent.addSonBranch(groupDefinition.getName(), groupDefinition.getDisplayName(), i, String.valueOf(i));
                    buildConfigTree(group.getGroups().get(i), child);
                }

            }
        }
        return parent;
    }

    /**
     * Resolves a field's current value in two steps: find the first group named parentName that
     * holds the field under a group named groupName, then search inside that group. Returns ""
     * when nothing matches.
     */
    private String lookupValue(String fieldName, String groupName, String parentName) {
        GroupDefinition group = findConfigGroup(configResponse.getGroup(), parentName, fieldName, groupName);
        if (group == null) {
            return "";
        }
        return findPropertyValue(group, fieldName, groupName);
    }

    /**
     * Depth-first search for a field named targetAttribute inside a group named targetGrup, both
     * compared ignoring case. A match at this level is returned as it is, while a result from a
     * subgroup counts only when it is non-empty, so the search goes on past empty ones.
     */
    private String findPropertyValue(GroupDefinition group, String targetAttribute, String targetGrup) {
        if (group.getFields() != null) {
            for (int i = 0; i < group.getFields().size(); i++) {
                FieldDef attri = group.getFields().get(i);
                if (targetAttribute.equalsIgnoreCase(attri.getName()) && targetGrup.equalsIgnoreCase(group.getName())) {
                    return attri.getValue();
                }
            }
            if (group.getGroups() != null) {
                for (int i = 0; i < group.getGroups().size(); i++) {
                    String value = findPropertyValue(group.getGroups().get(i), targetAttribute, targetGrup);
                    if (!TextUtils.isEmpty(value)) {
                        return value;
                    }
                }
            }
        } else if (group.getGroups() != null) {
            for (int i = 0; i < group.getGroups().size(); i++) {
                String value = findPropertyValue(group.getGroups().get(i), targetAttribute, targetGrup);
                if (!TextUtils.isEmpty(value))
                    return value;
            }
        }
        return "";
    }

    /**
     * Returns the first group in depth-first order whose name equals targetGroup exactly,
     * case-sensitive, and which holds the field somewhere below it; otherwise null.
     */
    private GroupDefinition findConfigGroup(GroupDefinition group, String targetGroup, String attribute, String groupName) {
        if (group.getName().equals(targetGroup) && hasConfigItem(group, attribute, groupName)) {
            return group;
        } else if (group.getGroups() != null) {
            for (int i = 0; i < group.getGroups().size(); i++) {
                GroupDefinition gp = findConfigGroup(group.getGroups().get(i), targetGroup, attribute, groupName);
                if (gp != null) {
                    return gp;
                }
            }
        }
        return null;
    }

    /**
     * True if this group or any group below it is named targetGroup, ignoring case, and has a
     * field named attribute, also ignoring case.
     */
    private boolean hasConfigItem(GroupDefinition group, String attribute, String targetGroup) {
        if (group == null)
            return false;
        if (targetGroup.equalsIgnoreCase(group.getName()) && group.getFields() != null) {
            for (FieldDef attri : group.getFields()) {
                if (attribute.equalsIgnoreCase(attri.getName())) {
                    return true;
                }
            }
        }
        if (group.getGroups() != null) {
            for (GroupDefinition g : group.getGroups()) {
                if (hasConfigItem(g, attribute, targetGroup))
                    return true;
            }
        }
        return false;

    }

    /**
     * The match is case-sensitive, so "string" in lower case yields 0, the same code as any other
     * unlisted type.
     */
    private byte typeCodeOf(String type) {
        if (type.equals("String"))
            return 5;
        if (type.equals("Integer"))
            return 4;
        if (type.equals("IPAddress"))
            return 10;
        return 0;
    }

    /**
     * Second step of the configuration load, triggered by the all-settings reply; when
     * disconnected it ends loading and shows a warning instead of sending.
     */
    private void requestConfigSchema() {
        XmlRequest request = new SchemaRequest();
        request.setCommand(XmlResponseType.GET_CONFIG_SCHEMA.toString());
        if (connected) {
            configHandler.postDelayed(timeoutRunnable, TIMEOUT_MS);
            printerConnection.sendXmlRequest(request, XmlResponseType.GET_CONFIG_SCHEMA);
        } else {
            dismissLoading();
            showWarningRes(R.string.waiting_to_reconnect);
        }

    }

    /**
     * Sends only while connected; otherwise nothing is sent and no timeout is armed.
     */
    private void requestSystemInfo() {
        XmlRequest request = new SystemInfoRequest();
        request.setCommand("SystemInfo");
        if (connected) {
            configHandler.postDelayed(timeoutRunnable, TIMEOUT_MS);
            printerConnection.sendXmlRequest(request, XmlResponseType.SYSTEM_INFO);
        }

    }

    /**
     * Arms the timeout, then sends the command on configThread; the reply drives the next step in
     * handleResponse.
     */
    private void requestLanguageChange(String language) {
        configHandler.postDelayed(timeoutRunnable, TIMEOUT_MS);
        configHandler.post(() -> {
            sendSetLanguage(language);
        });

    }

    private void requestLocalization() {
        configHandler.post(() -> {
            sendGetLocalization();
        });
    }

    /**
     * Builds the SetLocalization command by putting the language name between Language tags,
     * ending with CRLF; getBytes uses the platform default charset.
     */
    private void sendSetLanguage(String language) {
        String command = "<DevInfo Action=\"SetLocalization\">\n" +
                "<Language>" +
                language +
                "</Language>" +
                "\n</DevInfo>\r\n";
        printerConnection.sendBytes(command.getBytes(), XmlResponseType.SET_LOCALIZATION);
    }

    private void sendGetLocalization() {
        String command = "<DevInfo Action=\"GetLocalization\"></DevInfo>\r\n";
        printerConnection.sendBytes(command.getBytes(), XmlResponseType.GET_LOCALIZATION);
    }

    /**
     * First step of the configuration load: it asks for all settings with a parameter whose value
     * is "Printer Settings" and whose name is empty. The DevInfoGroup reply leads on to
     * requestConfigSchema.
     */
    private void requestAllSettings() {
        ConfigRequest request = new ConfigRequest();
        request.setCommand(XmlResponseType.GET_CONFIG_ALL_SETTING.toString());
        NameValuePair parameter = new NameValuePair();
        parameter.setValue("Printer Settings");
        parameter.setName("");
        request.setParameter(parameter);
        if (connected) {
            configHandler.postDelayed(timeoutRunnable, TIMEOUT_MS);
            printerConnection.sendXmlRequest(request, XmlResponseType.GET_CONFIG_ALL_SETTING);
        } else {
            dismissLoading();
            showWarningRes(R.string.waiting_to_reconnect);
        }

    }

    /**
     * Marks a battery command as outstanding so that handleResponse parses the next ValueHolder,
     * then sends the shell query; handleResponse posts this to configThread.
     */
    private void requestBatteryLevel() {
        shellCommandSend = true;
        String command = "<DevInfo Action=\"ShellCommand\">" +
                "<Command>shmutil -o getstatvalue -k \"" + "Supply,Battery" + "\"" +
                "</Command>" +
                "</DevInfo>\r\n";
        printerConnection.sendBytes(command.getBytes(), XmlResponseType.SHELL_COMMAND);
    }

    /**
     * Used by onResume to refresh the battery views with the same query.
     */
    private void requestBatteryStatus() {
        shellCommandSend = true;
        String command = "<DevInfo Action=\"ShellCommand\">" +
                "<Command>shmutil -o getstatvalue -k \"" + "Supply,Battery" + "\"" +
                "</Command>" +
                "</DevInfo>\r\n";
        printerConnection.sendBytes(command.getBytes(), XmlResponseType.SHELL_COMMAND);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View view) {
        // Every button except the back-to-printer-view button and the favorite toggle needs an
        // authenticated link; otherwise a reconnect warning is shown and the tap is dropped.
        if (!(view.getId() == R.id.printer_view || view.getId() == R.id.iv_favorite)) {
            if (!printerConnection.isAuthenticated()) {
                showWarningRes(R.string.waiting_to_reconnect);
                return;
            }
        }

        if (view.getId() == R.id.ll_configuration) {
            // The flag tells the schema reply to open the configuration screen once the tree is
            // built.
            pendingDynamicConfig = true;
            showLoading();
            requestAllSettings();
        } else if (view.getId() == R.id.printer_view) {
            onBackPressed();
        } else if (view.getId() == R.id.ll_print_test) {
            Intent intent = new Intent(DeviceMainNetworkActivity.this, ListItemTestLabelNetworkActivity.class);
            intent.putExtra("system_info", systemInfo);
            DeviceMainNetworkActivity.this.startActivity(intent);
        } else if (view.getId() == R.id.ll_tool) {
            Intent intent = new Intent(DeviceMainNetworkActivity.this, ToolsActivity.class);
            intent.putExtra("devices", deviceName);
            intent.putExtra("system_info", systemInfo.getFirmwareVersion());
            DeviceMainNetworkActivity.this.startActivity(intent);
        } else if (view.getId() == R.id.ll_export) {
            // A tree with more than one child counts as already loaded and the wizard opens at
            // once; otherwise settings and schema are loaded first, and the schema reply opens the
            // wizard.
            if (configTree._sons.size() > 1) {
                startActivity(new Intent(this, WizardsActivity.class));
            } else {
                pendingWizard = true;
                showLoading();
                requestAllSettings();
            }
        } else if (view.getId() == R.id.ll_verification) {
            Intent intent = new Intent(DeviceMainNetworkActivity.this, ActivityStatisticsSetting.class);
            intent.putExtra("devices", deviceName);
            intent.putExtra("system_info", systemInfo);
            DeviceMainNetworkActivity.this.startActivity(intent);
        } else if (view.getId() == R.id.iv_favorite) {
            SharedPreferences.Editor favoriteEditor = sharedPreferences.edit();
            // A checked toggle stores an entry whose value is the display name; an unchecked
            // toggle removes the entry.
            if (favoriteButton.isChecked()) {
                if (!printerConnection.isBluetoothLink()) {
                    // The key must match the one initConnection looks for in each mode: the device
                    // name over TCP, the Bluetooth address over Bluetooth.
                    favoriteEditor.putString(printerConnection.getDeviceName(), deviceName);
                } else {
                    favoriteEditor.putString(printerConnection.getBluetoothAddress(), deviceName);
                }
            } else {
                if (!printerConnection.isBluetoothLink()) {
                    favoriteEditor.remove(printerConnection.getDeviceName());
                } else {
                    favoriteEditor.remove(printerConnection.getBluetoothAddress());
                }
            }
            // commit writes the change synchronously before returning.
            favoriteEditor.commit();
        } else if (view.getId() == R.id.ll_install) {
            startActivity(new Intent(this, InstallExportConfigurationsActivity.class));
        }

    }

    /**
     * Hands every reply to the UI thread, so handleResponse can touch views and fields from one
     * thread.
     */
    private void postResponse(XmlResponse response) {
        runOnUiThread(() -> {
            handleResponse(response);
        });
    }

    /**
     * Teardown: unregister the listener, drop the link, and cancel every pending post on
     * configHandler, including the timeout and reconnect retries. quitSafely then stops the looper
     * once the messages already due have been handled.
     */
    private void releaseConnection() {
        if (printerConnection != null) {
            printerConnection.removeListener(connectionListener);
            printerConnection.resetConnection();
        }
        if (configHandler != null) {
            configHandler.removeCallbacksAndMessages(null);
        }
        if (configThread != null && configThread.isAlive()) {
            configThread.quitSafely();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDestroy() {
        printerConnection.resetConnection();
        releaseConnection();
        super.onDestroy();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResume() {
        // Battery views are refreshed on every return to this screen once system info is known and
        // it reported a battery percentage.
        super.onResume();
        // The banner is shown only while LineAnalyzerPrefs reports the analyzer as active.
        if (LineAnalyzerPrefs.isActive(this)) {
            bannerLayout.setVisibility(View.VISIBLE);
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
        // Clearing the flags means a load that was still in flight when the user left opens
        // nothing on return, unless the user taps again.
        pendingDynamicConfig = false;
        pendingWizard = false;
        if (systemInfoReceived) {
            if (systemInfo != null && !TextUtils.isEmpty(systemInfo.getBatteryLifePercent())) {
                configHandler.post(this::requestBatteryStatus);
            }
        }
    }
}
