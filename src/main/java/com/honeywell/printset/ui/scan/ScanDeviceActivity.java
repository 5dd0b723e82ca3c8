/*
 * Scans for nearby supported printers over BLE and classic Bluetooth discovery, shows them in
 * paired and new sections, and connects to the one the user taps. startScan resets the round's
 * lists and flags, starts the spinner, runs the BLE scan through the presenter and posts classic
 * discovery onto a background HandlerThread. Results come back through onBleDeviceFound and
 * onClassicDeviceFound, which rebuild the whole adapter list from pairedDevices and newDevices.
 * The screen settles only after both onBleScanFinished and onClassicDiscoveryFinished have
 * arrived. A tap arms a 15-second timeout on timeoutHandler, which onDeviceConnected cancels
 * before sending the locale and opening the device screen; favorites are kept per MAC address in
 * two SharedPreferences files, one for BLE rows and one for classic rows.
 */
package com.honeywell.printset.ui.scan;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import common.AppContextHolder;
import app.ui.binding.SearchBinding;
import favorite.FavoriteManager;
import app.permission.PermissionHelper;

import cytarex.util.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.honeywell.mobile.platform.base.manager.AppActivityLifecycle;
import cytarex.util.Logger;
import com.honeywell.mobile.platform.base.util.ResourceUtil;
import com.honeywell.mobile.platform.ble.BleManager;
import com.honeywell.mobile.platform.ble.modal.DeviceHolder;
import com.honeywell.printset.DeviceMainNetworkActivity;
import com.honeywell.printset.PrinterBleDevice;
import com.honeywell.printset.R;
import com.honeywell.printset.base.MyApplication;
import com.honeywell.printset.base.mvp.BaseMVPActivity;
import com.honeywell.printset.common.CommonDialog;
import com.honeywell.printset.connection.HcdProtocolManager;
import com.honeywell.printset.manager.BlePrinterProtocol;
import com.honeywell.printset.manager.LanguageUtils;
import com.honeywell.printset.ui.NoDeviceFoundActivity;
import com.honeywell.printset.ui.device.DeviceMainActivity;
import com.honeywell.printset.ui.view.SettingsViewHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ScanContract.View2 so the presenter can push scan results, scan completion and
 * connection events back into this screen; the presenter comes from initPresenter and the view
 * binding from initViewBinding.
 */
public class ScanDeviceActivity extends BaseMVPActivity<ScanContract.Presenter, SearchBinding> implements ScanContract.View2{

    public static final String TAG = "ScanDeviceActivity";
    /**
     * Requested by requestMissingPermissions below API 31; ACCESS_FINE_LOCATION is the entry whose
     * rationale onRequestPermissionsResult checks when a request is refused.
     */
    private static final String[] LEGACY_SCAN_PERMISSIONS = new String[]{
            "android.permission.BLUETOOTH",
            "android.permission.BLUETOOTH_ADMIN",
            "android.permission.ACCESS_FINE_LOCATION"};
    /**
     * Used instead of the legacy list from API 31 (Build.VERSION_CODES.S) on, where BLUETOOTH_SCAN
     * and BLUETOOTH_CONNECT are runtime permissions.
     */
    @RequiresApi(31)
    private static final String[] SCAN_PERMISSIONS = new String[]{
            "android.permission.BLUETOOTH_SCAN",
            "android.permission.BLUETOOTH_CONNECT"};
    /**
     * Message codes for timeoutHandler: MSG_START_SCAN runs startScan on the main thread and
     * MSG_CONNECT_TIMEOUT reports a failed connection.
     */
    public static final int MSG_START_SCAN = 1;
    public static final int MSG_CONNECT_TIMEOUT = 2;
    /**
     * Request code passed by requestMissingPermissions; onRequestPermissionsResult matches on it
     * and hands every other code to the superclass.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 1;
    private static final int REQUEST_CODE_SETTINGS = 101;
    /**
     * onActivityResult restarts the scan when a request with this code returns RESULT_OK; it
     * shares the value 101 with REQUEST_CODE_SETTINGS.
     */
    private static final int REQUEST_CODE_BLUETOOTH_ENABLE = 101;
    private DeviceAdapter deviceAdapter;
    protected FavoriteManager favoriteManager;
    private ObjectAnimator scanAnimator;

    private HandlerThread scanThread;

    private Handler scanHandler;

    /**
     * Addresses already listed from classic discovery this round; addDiscoveredDevice uses it to
     * skip repeats, and startScan and onPause clear it. BLE results do not pass through it.
     */
    private final List<String> foundAddresses = new ArrayList<>();
    /**
     * Grown and emptied by bondStateReceiver as bonds form or are removed; onBleDeviceFound reads
     * only its size, to decide whether the new-devices header is shown.
     */
    public List<DeviceListItem> bondedDevices = new ArrayList<>();
    protected HashMap<String, Boolean> pendingStates = new HashMap<>();
    /**
     * Bonded rows from both scan paths for the current round; together with newDevices it is the
     * source the adapter list is rebuilt from, and startScan and onPause empty both.
     */
    private List<DeviceListItem> pairedDevices = new ArrayList<>();
    private List<DeviceListItem> newDevices = new ArrayList<>();

    /**
     * Model substrings loaded from R.array.supported_printer_model in initData;
     * matchesSupportedModel tests device names against them, so while the list is empty no classic
     * device matches.
     */
    private List<String> supportedModels = new ArrayList<>();

    /**
     * Favorite printers keyed by MAC address with the device name as value, one file for classic
     * rows and one for BLE rows; the editors are taken once in initData and reused by each
     * favorite toggle.
     */
    private SharedPreferences bluetoothFavorites;
    private SharedPreferences bleFavorites;
    private SharedPreferences.Editor bluetoothFavoritesEditor;
    private SharedPreferences.Editor bleFavoritesEditor;
    private List<String> missingPermissions = new ArrayList<>();
    /**
     * Set when a location permission request is refused with no rationale left to show; while it
     * is true startScan returns before asking for permissions again.
     */
    private boolean locationPermissionDenied = false;
    /**
     * Lets the first blocked startScan after a refusal return silently, since
     * onRequestPermissionsResult has just shown the settings dialog; later blocked calls show it
     * again.
     */
    private boolean skipLocationDialog = true;
    /**
     * True from a tap until the next startScan, and set by onPause, so a scan finishing meanwhile
     * does not open the no-device screen.
     */
    private boolean connecting = false;
    /**
     * Both flags are cleared together in startScan; each finish callback sets its own and settles
     * the screen only if the other one is already set.
     */
    private boolean bleScanDone = false;
    private boolean classicScanDone = false;
    /**
     * Makes onResume queue the automatic first scan only once per activity instance; later resumes
     * leave scanning to the user.
     */
    private boolean firstResume = true;
    /**
     * Snapshots of the favorites taken by getAll in initData and read by convert as a first pass;
     * convert then reads the live preferences again.
     */
    private Map<String, ?> bluetoothFavoriteMap;
    private Map<String, ?> bleFavoriteMap;
    private PermissionHelper viewHelper;
    /**
     * The device last tapped; onDeviceConnected passes its model code to DeviceMainActivity.
     */
    private PrinterBleDevice selectedDevice;
    private BluetoothManager bluetoothManager;

    /**
     * The no-argument Handler binds to the looper of the thread building the activity, the main
     * thread, so startScan and showConnectError run there. onResume and onPause clear it with
     * removeCallbacksAndMessages(null), which drops every pending message and posted runnable
     * alike.
     */
    @SuppressLint("HandlerLeak")
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_START_SCAN:
                    startScan();
                    break;

                case MSG_CONNECT_TIMEOUT:
                    // The argument is not read; showConnectError always shows connect_failed.
                    showConnectError(0);
                    break;
            }
        }
    };

    /**
     * Registered in onResume for four actions but acts only on ACTION_BOND_STATE_CHANGED; on a new
     * bond it lists the device in bondedDevices and saves its MAC as previousMAC in the bonded
     * preferences.
     */
    private BroadcastReceiver bondStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                // Reading the device's address and bond state needs the Bluetooth permission, so
                // without it the event is dropped.
                if (!checkBluetoothPermission(ScanDeviceActivity.this))return;
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                String deviceMac = device.getAddress();
                int bondState = device.getBondState();
                switch (bondState) {
                    // Any unbond event empties the whole bondedDevices list, not only the entry
                    // for this address.
                    case BluetoothDevice.BOND_NONE:
                        // 配对被解除
                        bondedDevices.clear();
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        // 配对成功
                        PrinterBleDevice bleDevice = new PrinterBleDevice(new DeviceHolder(device), BleManager.getInstance(MyApplication.getInstance()));
                        DeviceListItem item = new DeviceListItem(bleDevice);
                        bondedDevices.add(item);
                        // apply writes the last bonded MAC in the background; each later bond
                        // overwrites the same key.
                        SharedPreferences sharedPreferences = getSharedPreferences("bonded", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("previousMAC", deviceMac);
                        editor.apply();
                        break;
                }
            }
        }
    } ;

    /**
     * Static wrapper so the receiver and the adapter callbacks can reach
     * hasBluetoothScanPermission on the outer activity.
     */
    private static boolean checkBluetoothPermission(ScanDeviceActivity activity) {
        return activity.hasBluetoothScanPermission();
    }

    /**
     * On API 31 and later, BLUETOOTH_SCAN gates Bluetooth calls; earlier, BLUETOOTH_ADMIN does.
     * Callers return silently when this is false.
     */
    private boolean hasBluetoothScanPermission() {
        int status;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            status = ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH_SCAN");
        } else {
            status = ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH_ADMIN");
        }
        return status == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected boolean isBluetoothRequired() {
        return true;
    }

    /**
     * Restarts the Bluetooth adapter when a bonded device is still connected over GATT server.
     */
    private void resetBluetoothAdapter() {
        // Runs only once every scan permission is granted; otherwise requestMissingPermissions has
        // already asked and the adapter is left alone.
        if (requestMissingPermissions()){
            bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager != null) {
                // The loop stops at the first bonded device connected over the GATT server
                // profile, so the adapter is cycled at most once per call.
                for (BluetoothDevice device : bluetoothManager.getConnectedDevices(BluetoothProfile.GATT_SERVER)) {
                    if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        // 禁用蓝牙
                        bluetoothAdapter.disable();
                        // 启用蓝牙
                        timeoutHandler.postDelayed(() -> enableAdapter(bluetoothAdapter), 500);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Rebuilds missingPermissions on each call, asks under REQUEST_CODE_PERMISSIONS for only those
     * not yet granted, and returns true only when none are missing. A false result means a request
     * is in flight and onRequestPermissionsResult may call startScan again.
     */
    private boolean requestMissingPermissions() {
        missingPermissions.clear();
        String[] permissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions = SCAN_PERMISSIONS;
        } else {
            permissions = LEGACY_SCAN_PERMISSIONS;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }
        if (missingPermissions.size() != 0) {
            ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[missingPermissions.size()]),REQUEST_CODE_PERMISSIONS);
            return false;
        }
        return true;
    }

    /**
     * Substring match against each supported model, so a name with extra text around a model
     * string still counts; for example with models {"AB"} the name "AB-1234" matches while "A-B"
     * does not. A null name returns false.
     */
    private boolean matchesSupportedModel(String originalString) {
        if (originalString == null) {
            return false;
        }
        for (int i = 0; i < supportedModels.size(); i++) {
            if (originalString.contains(supportedModels.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Static, so the posted lambda captures only the adapter and not the activity.
     */
    private static void enableAdapter(BluetoothAdapter bluetoothAdapter) {
        bluetoothAdapter.enable();
    }

    /**
     * Looks up the row by adapter position and does nothing for a row whose device is null.
     */
    private void onDeviceItemClick(BaseQuickAdapter adapter, View view, int position) {
        presenter.stopScans();
        PrinterBleDevice device = ((DeviceListItem) deviceAdapter.getData().get(position)).t;
        if (device != null) {
            selectedDevice = device;
            connecting = true;
            presenter.stopScans();
            // Stops the spinner and turns the icon back upright, since cancel leaves it at
            // whatever angle it had reached.
            scanAnimator.cancel();
            binding.searchIcon.setRotation(0F);
            BluetoothDevice printerBluetoothDevice = device.getBluetoothDevice();
            showLoading(true);
            // Connect timeout of 15000 ms. onDeviceConnected cancels it by clearing the handler;
            // otherwise MSG_CONNECT_TIMEOUT reaches showConnectError and shows the connection
            // failure.
            timeoutHandler.sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, 15000);
            // isConnectBle chooses the connect path; addDiscoveredDevice sets it to false for
            // classic rows, so those go through connectClassicDevice.
            if (((DeviceListItem) deviceAdapter.getData().get(position)).isConnectBle()) {
                presenter.connectBleDevice(printerBluetoothDevice);
            } else {
                presenter.connectClassicDevice(printerBluetoothDevice);
            }
        }
    }

    /**
     * Runs on the UI thread via onClassicDeviceFound. A device is added only if its name matches a
     * supported model and its address is new this round; the full list is then rebuilt so the
     * headers follow the current counts.
     */
    private void addDiscoveredDevice(BluetoothDevice device) {
        if (matchesSupportedModel(device.getName()) && !foundAddresses.contains(device.getAddress())) {
            // Only classic and dual-mode devices are listed here; LE-only devices reach the list
            // through onBleDeviceFound.
            if (device.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC || device.getType() == BluetoothDevice.DEVICE_TYPE_DUAL) {
                foundAddresses.add(device.getAddress());
                PrinterBleDevice bleDevice = new PrinterBleDevice(new DeviceHolder(device), BleManager.getInstance(MyApplication.getInstance()));
                DeviceListItem item = new DeviceListItem(bleDevice);
                item.setConnectBle(false);
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    pairedDevices.add(item);
                } else {
                    newDevices.add(item);
                }
                // Layout: a Paired header and paired rows when any exist, then new rows, preceded
                // by a New header only when paired rows exist. For example 1 paired and 2 new give
                // [Paired, p1, New, n1, n2]; 0 paired and 2 new give [n1, n2].
                List<DeviceListItem> finalDevices = new ArrayList<>();
                if (pairedDevices.size() > 0) {
                    finalDevices.add(new DeviceListItem(true, getString(R.string.device_paired_devices)));
                    finalDevices.addAll(pairedDevices);
                }
                if (newDevices.size() > 0) {
                    if (pairedDevices.size() > 0) {
                        finalDevices.add(new DeviceListItem(true, getString(R.string.device_new_devices)));
                    }
                    finalDevices.addAll(newDevices);
                }
                // setNewData replaces the adapter's data with this fresh list rather than
                // appending to it.
                deviceAdapter.setNewData(finalDevices);
            }
        }
    }


    /**
     * Static so the disconnect dialog's confirm callback can reopen this scanner from whatever
     * activity is in front.
     */
    private static void startScanActivity() {
        Intent intent = new Intent(AppContextHolder.getContext(), ScanDeviceActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required because this starts an activity from the application
        // context rather than from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.getContext().startActivity(intent);
    }

    /**
     * Runs on scanThread through scanHandler.post from startScan, so starting classic discovery
     * happens off the main thread.
     */
    private void startPresenterScan() {
        presenter.startClassicDiscovery();
    }

    /**
     * Queued classic-discovery posts are dropped first, then the thread's looper is quit.
     */
    private void releaseScanThread() {
        if (scanHandler != null) {
            scanHandler.removeCallbacksAndMessages(null);
        }
        if (scanThread != null && scanThread.isAlive()) {
            scanThread.quitSafely();
        }
    }

    /**
     * 刷新扫描
     */
    private void startScan() {
        // Checks run in order: adapter on, location not refused, permissions granted, no scan
        // already spinning; only then is the round's state reset. With Bluetooth off only the
        // turn_ble error is shown.
        if (checkBluetoothEnabled(this)) {
            // After a location refusal no scan starts until a later permission result clears the
            // flag.
            if (locationPermissionDenied) {
                if (skipLocationDialog) {
                    skipLocationDialog = false;
                } else {
                    CommonDialog.newBuilder(this).setMessage(R.string.common_location_service)
                            .setNegativeText(R.string.cancel).setPositiveText(R.string.ok_setting)
                            .setCancelable(true)
                            .build().show();
                }
                return;
            }
            if (requestMissingPermissions()) {
                // A running spinner means a round is active, so a repeated tap does not start a
                // second one.
                if (scanAnimator!=null&&scanAnimator.isRunning()) {
                    return;
                }
                pairedDevices.clear();
                newDevices.clear();
                foundAddresses.clear();
                // setNewData(null) empties the visible list before the new round's results arrive.
                deviceAdapter.setNewData(null);
                // One full turn per second, repeated with a linear pace until cancel.
                scanAnimator = ObjectAnimator.ofFloat(binding.searchIcon, "rotation", 0, 360).setDuration(1000);
                scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
                scanAnimator.setRepeatMode(ValueAnimator.RESTART);
                scanAnimator.setInterpolator(new LinearInterpolator());
                scanAnimator.start();
                // Drops a pending connect timeout or start-scan message from earlier so it cannot
                // fire into the new scan. A pending enableAdapter runnable posted by
                // resetBluetoothAdapter is kept.
                timeoutHandler.removeMessages(MSG_CONNECT_TIMEOUT);
                timeoutHandler.removeMessages(MSG_START_SCAN);
                connecting = false;
                // Reset before presenter.startBleScan so completion callbacks from the previous round
                // cannot close the spinner of this one.
                bleScanDone = false;
                classicScanDone = false;
                presenter.startBleScan();
                // BLE scanning starts on the calling thread while classic discovery is queued on
                // scanThread.
                scanHandler.post(ScanDeviceActivity.this::startPresenterScan);
            }
        } else {
            showError(R.string.turn_ble);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initData() {
        setupTitleBar();
        deviceAdapter = new DeviceAdapter(R.layout.item_device, R.layout.layout_header, new ArrayList<>());
        favoriteManager = FavoriteManager.getInstance(this);
        deviceAdapter.bindToRecyclerView(binding.contentList);
        binding.contentList.setLayoutManager(new LinearLayoutManager(null));
        supportedModels = Arrays.asList(getResources().getStringArray(R.array.supported_printer_model));
        bluetoothFavorites = getSharedPreferences("BluetoothFavoritePrinter", Context.MODE_PRIVATE);
        bleFavorites = getSharedPreferences("BleFavoritePrinter", Context.MODE_PRIVATE);
        bluetoothFavoritesEditor = bluetoothFavorites.edit();
        bleFavoritesEditor = bleFavorites.edit();
        // getAll snapshots are taken once here; onResume reloads the SharedPreferences objects but
        // not these maps.
        bluetoothFavoriteMap = bluetoothFavorites.getAll();
        bleFavoriteMap = bleFavorites.getAll();

        scanThread = new HandlerThread("ScanNetworkDeviceThread");
        scanThread.start();
        scanHandler = new Handler(scanThread.getLooper());
        HcdProtocolManager.getInstance(getApplicationContext()).resetConnection();
        binding.backProgressIcon.setOnClickListener(this::onViewClicked);
        binding.searchIcon.setOnClickListener(this::onViewClicked);
        deviceAdapter.setOnItemClickListener((adapter, view, position) -> onDeviceItemClick(adapter, view, position));
    }

    @Override
    protected void initPresenter() {
        presenter = new ScanDevicePresenter();
    }
    @Override
    public void onDeviceDisconnected(String address) {
        dismissLoading();

        // onResume sets MyApplication.isVisible to false, so while this screen is resumed that
        // part of the check passes.
        if (!MyApplication.isVisible && !MyApplication.isDeviceConnected()) {
            if (!(AppActivityLifecycle.getCurrentActivity() instanceof ScanDeviceActivity)) {
                CommonDialog.newBuilder(AppActivityLifecycle.getCurrentActivity())
                        .setCancelable(true).setMessage(R.string.status_bluetooth_device_disconnected)
                        .setPositiveText(R.string.ok)
                        .setOnConfirmListener(() -> ScanDeviceActivity.startScanActivity())
                        .build().show();
            }else
                showError(R.string.connect_failed);
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageUtils.getCurrentContext(newBase));
    }

    @Override
    public void showConnectFailed(String name, String address) {
        Logger.error("ScanDeviceActivity", "connect device timeout: " + name + ", " + address, null);
    }

    @Override
    public void showConnectError(int resId) {
        dismissLoading();
        showError(R.string.connect_failed);
    }

    /**
     * Clearing the handler cancels the 15-second connect timeout before the locale is sent.
     * onTimeout is handled as the failure path. onResult opens the device screen, passing the
     * selected device's model code when one was tapped.
     */
    @Override
    public void onDeviceConnected(String address) {
        // Stored before sendLocale so onViewClicked can later find and disconnect this device.
        MyApplication.deviceAddress = address;
        timeoutHandler.removeCallbacksAndMessages(null);
        BlePrinterProtocol.getInstance().sendLocale(new BlePrinterProtocol.ResponseCallback() {
            @Override
            public void onTimeout() {
                Logger.info(ScanDeviceActivity.TAG, "connect device switchLanguage timeout");
                dismissLoading();
                showConnectError(0);
            }

            @Override
            public void onResult(Object result) {
                dismissLoading();
                Logger.info(ScanDeviceActivity.TAG, "connect device success");
                Intent intent1 = new Intent(ScanDeviceActivity.this, DeviceMainActivity.class);
                // With no tapped device the deviceType extra is left out.
                if (selectedDevice != null)
                    intent1.putExtra("deviceType", selectedDevice.getModelCode());
                startActivity(intent1);
            }
        });
    }

    @Override
    public void onDevicePaired(BluetoothDevice device) {
        // Reading the device's name and address needs the permission, so without it the pairing
        // result is ignored and the loading view stays up.
        if (!hasBluetoothScanPermission()) {
            return;
        }
        dismissLoading();
        // The Bluetooth link is set and the MAC address is stored as Bluetooth address before
        // opening the network device screen with request code 100.
        HcdProtocolManager.getInstance(getApplicationContext()).setBluetoothLink(true);
        HcdProtocolManager.getInstance(getApplicationContext()).setBluetoothAddress(device.getAddress());
        Intent intent = new Intent(ScanDeviceActivity.this, DeviceMainNetworkActivity.class);
        intent.putExtra("devices", device.getName());
        intent.putExtra("devices_status", ScanDeviceActivity.this.getString(R.string.status_idle));
        intent.putExtra("devices_mac", device.getAddress());
        startActivityForResult(intent, 100);
    }

    @Override
    public void onDeviceUnpaired(String address) {
        dismissLoading();
    }

    @Override
    protected SearchBinding initViewBinding() {
        return SearchBinding.inflate(getLayoutInflater());
    }

    /**
     * Both scan paths must report before the screen settles: this marks the BLE side done, and
     * only the second of onBleScanFinished and onClassicDiscoveryFinished to arrive stops the
     * spinner and hides the progress view. The "no device found" screen opens only when nothing is
     * listed and no connection is under way, so onDeviceItemClick and onPause set connecting to
     * keep a late callback from opening it.
     */
    @Override
    public void onBleScanFinished() {
        bleScanDone = true;
        if (classicScanDone) {
            scanAnimator.cancel();
            binding.searchIcon.setRotation(0F);
            dismissLoading();
            binding.progressScreen.setVisibility(View.GONE);
            // isEmpty counts header rows as data, so any listed row keeps the no-device screen
            // closed.
            if (!connecting && deviceAdapter.getData().isEmpty()) {
                Intent intent = new Intent(this, NoDeviceFoundActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onClassicDiscoveryFinished() {
        // Mirror of onBleScanFinished for the classic side; the two flags are reset together in
        // startScan, so a new scan needs both callbacks again.
        classicScanDone = true;
        if (bleScanDone) {
            scanAnimator.cancel();
            binding.searchIcon.setRotation(0F);
            dismissLoading();
            binding.progressScreen.setVisibility(View.GONE);
            if (!connecting && deviceAdapter.getData().isEmpty()) {
                Intent intent = new Intent(this, NoDeviceFoundActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onBleDeviceFound(PrinterBleDevice device) {
        if (!hasBluetoothScanPermission()) {
            return;
        }
        DeviceListItem item = new DeviceListItem(device);
        if (device.getBluetoothDevice().getBondState() == BluetoothDevice.BOND_BONDED && device.getBluetoothDevice().getType() == BluetoothDevice.DEVICE_TYPE_LE) {
            pairedDevices.add(item);
        }
        if (device.getBluetoothDevice().getBondState() != BluetoothDevice.BOND_BONDED && device.getBluetoothDevice().getType() == BluetoothDevice.DEVICE_TYPE_LE) {
            newDevices.add(item);
        }
        List<DeviceListItem> rows = new ArrayList<>();
        if (pairedDevices.size() > 0) {
            rows.add(new DeviceListItem(true, this.getString(R.string.device_paired_devices)));
            rows.addAll(pairedDevices);
        }
        if (newDevices.size() > 0) {
            // The New header also appears when bondedDevices has entries; for example 0 paired, 1
            // new and 1 bonded give [New, n1].
            if (pairedDevices.size() > 0 || bondedDevices.size() > 0) {
                rows.add(new DeviceListItem(true, this.getString(R.string.device_new_devices)));
            }
            rows.addAll(newDevices);
        }
        this.deviceAdapter.setNewData(rows);
    }

    @Override
    public void showDeviceList(List<PrinterBleDevice> devices) {
        final List<DeviceListItem> pairedDevices = new ArrayList<>();
        final List<DeviceListItem> newDevices = new ArrayList<>();
        // Bond state reads need the permission; without it the adapter is left as it was.
        if (!hasBluetoothScanPermission()) {
            return;
        }
        for (PrinterBleDevice device : devices) {
            DeviceListItem item = new DeviceListItem(device);
            if (device.getBluetoothDevice().getBondState() == BluetoothDevice.BOND_BONDED) {
                pairedDevices.add(item);
            } else {
                newDevices.add(item);
            }
        }
        final List<DeviceListItem> finalDevices = new ArrayList<>();
        if (pairedDevices.size() > 0) {
            finalDevices.add(new DeviceListItem(true, this.getString(R.string.device_paired_devices)));
            finalDevices.addAll(pairedDevices);
        }
        if (newDevices.size() > 0) {
            if (pairedDevices.size() > 0) {
                finalDevices.add(new DeviceListItem(true, this.getString(R.string.device_new_devices)));
            }
            finalDevices.addAll(newDevices);
        }
        this.deviceAdapter.setNewData(finalDevices);
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void onClassicDeviceFound(BluetoothDevice device) {
        // runOnUiThread keeps addDiscoveredDevice and its list edits on the main thread whichever
        // thread reports the device.
        if (!hasBluetoothScanPermission()) {
            return;
        }
        this.runOnUiThread(() -> addDiscoveredDevice(device));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_BLUETOOTH_ENABLE) {
            startScan();
        }
        if (resultCode == REQUEST_CODE_BLUETOOTH_ENABLE) {
            ToastUtil.showDialogResource(this, R.string.connect_failed);
        }
    }

    @Override
    protected void onDestroy() {
        presenter.unregisterEvents();
        super.onDestroy();
        releaseScanThread();
        unregisterReceiver(bondStateReceiver);
    }

    @Override
    protected void onPause() {
        Logger.info(TAG, "onPause");
        timeoutHandler.removeCallbacksAndMessages(null);
        super.onPause();
        pairedDevices.clear();
        newDevices.clear();
        foundAddresses.clear();
        dismissLoading();
        try {
            connecting = true;
            presenter.stopScans();
            scanAnimator.cancel();
            binding.searchIcon.setRotation(0F);
        } catch (Exception ex) {
            Log.e(TAG, "There is an exception occurred: ", ex);
        }

    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Logger.info(TAG, "onRequestPermissionsResult");
        switch (requestCode) {
            case REQUEST_CODE_PERMISSIONS:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startScan();
                } else {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                        if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            locationPermissionDenied = false;
                        } else {
                            locationPermissionDenied = true;
                            CommonDialog.newBuilder(this).setMessage(R.string.common_location_service)
                                    .setNegativeText(R.string.cancel).setPositiveText(R.string.ok_setting)
                                    .setCancelable(true)
                                    .build()
                                    .show();
                        }
                    }
                    showError(R.string.request_permission_reject);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.info(TAG, "onResume");
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        this.registerReceiver(bondStateReceiver, filter);
        MyApplication.isVisible = false;
        timeoutHandler.removeCallbacksAndMessages(null);
        if (firstResume) {
            firstResume = false;
            // Sent as a message rather than called directly, so startScan runs after onResume has
            // returned.
            timeoutHandler.sendEmptyMessage(MSG_START_SCAN);
        }
        bluetoothFavorites = getSharedPreferences("BluetoothFavoritePrinter", Context.MODE_PRIVATE);
        bleFavorites = getSharedPreferences("BleFavoritePrinter", Context.MODE_PRIVATE);
        if (deviceAdapter!=null){
            // convert re-reads the live preferences, so redrawing brings favorite toggles up to
            // date with changes made on other screens.
            deviceAdapter.notifyDataSetChanged();
        }
        resetBluetoothAdapter();
    }

    /**
     * The search icon restarts scanning; if the last connected device is still connected it is
     * disconnected first and the scan starts only when disconnect returns true.
     */
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_search) {
            if (!TextUtils.isEmpty(MyApplication.deviceAddress) && BleManager.getInstance(this).findDevice(MyApplication.deviceAddress).isConnected()) {
                boolean finish = BleManager.getInstance(getApplicationContext()).disconnect(MyApplication.deviceAddress);
                if (finish) startScan();
            } else {
                startScan();
            }
        } else if (id == R.id.iv_back_progress) {
            finish();
        }
    }

    /**
     * Section adapter: header rows are bound by convertHead with R.layout.layout_header and device
     * rows by convert with R.layout.item_device.
     */
    class DeviceAdapter extends BaseSectionQuickAdapter<DeviceListItem, BaseViewHolder> {
        public DeviceAdapter(int layoutResId, int headerLayoutResId, List<DeviceListItem> data) {
            super(layoutResId, headerLayoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, DeviceListItem item) {
            int deviceTypeColor;

            int type = item.t.getType();
            if (type != 1 && type != 2) {
                // Types 1 and 2 get color_1792e5, type 3 color_F58D4D, type 4 color_EE3124, and
                // any other type 0, which as a color int is fully transparent.
                deviceTypeColor = type != 3 ? type != 4 ? 0 : getResources().getColor(R.color.color_EE3124) : getResources().getColor(R.color.color_F58D4D);
            } else {
                deviceTypeColor = getResources().getColor(R.color.color_1792e5);
            }
            // Reading the device name needs the permission, so without it no view in the row is
            // bound.
            if (!checkBluetoothPermission(ScanDeviceActivity.this))return;


            Map<String, ?> entries1;

            // Falls back to the MAC address when the device reports no name.
            String displayName = TextUtils.isEmpty(item.t.getBluetoothDevice().getName()) ? item.t.getBluetoothDevice().getAddress() : item.t.getBluetoothDevice().getName();
            holder.setImageResource(R.id.ivPrinter, SettingsViewHelper.getPrinterImage(displayName));
            // Model codes 1 to 7 replace the name-based image with a fixed drawable; 0 or any
            // other code keeps the name-based one.
            if (item.t.getModelCode() != 0) {
                switch (item.t.getModelCode()) {
                    case 1:
                    case 2:
                        holder.setImageResource(R.id.ivPrinter,R.drawable.image_px940);
                        break;
                    case 3:
                        holder.setImageResource(R.id.ivPrinter,R.drawable.image_pm45);
                        break;
                    case 4:
                        holder.setImageResource(R.id.ivPrinter,R.drawable.image_pm45c);
                        break;
                    case 5:
                        holder.setImageResource(R.id.ivPrinter,R.drawable.image_rp4);
                        break;
                    case 6:
                        holder.setImageResource(R.id.ivPrinter,R.drawable.image_rp2);
                        break;
                    case 7:
                        holder.setImageResource(R.id.ivPrinter,R.drawable.image_pm65);
                        break;
                }
            }
            holder.setText(R.id.tv_device_name, displayName).setText(R.id.tv_address, item.t.getBluetoothDevice().getAddress()).setVisible(R.id.iv_event, false).setTextColor(R.id.tv_status, deviceTypeColor);
            // First pass against the initData snapshot; the toggle is reset and checked again
            // below from the current preferences, which decides its final state.
            if (item.isConnectBle()) {
                for (Map.Entry<String, ?> entry2 : bleFavoriteMap.entrySet()) {
                    if (entry2.getKey().equals(item.t.getBluetoothDevice().getAddress())) {
                        holder.setChecked(R.id.tb_favorite,true);
                    }
                }
            } else {
                for (Map.Entry<String, ?> entry2 : bluetoothFavoriteMap.entrySet()) {
                    if (entry2.getKey().equals(item.t.getBluetoothDevice().getAddress())) {
                        holder.setChecked(R.id.tb_favorite,true);
                    }
                }
            }
            if (item.t.getDescriptionRes() == 0) {
                holder.setText(R.id.tv_status, "").setVisible(R.id.iv_event, false);
            } else {
                holder.setText(R.id.tv_status, item.t.getDescriptionRes());

                if (!TextUtils.isEmpty(item.t.getProductModel().getIcon())) {
                    holder.setImageResource(R.id.iv_event,ResourceUtil.getDrawableId(AppContextHolder.getContext(), item.t.getProductModel().getIcon())).setVisible(R.id.iv_event, true);
                }
            }
            if (item.isConnectBle()) {
                entries1 = bleFavorites.getAll();
            } else {
                entries1 = bluetoothFavorites.getAll();
            }
            ToggleButton favoriteToggle = (ToggleButton) holder.getView(R.id.tb_favorite);
            // Reset before the check because holders are recycled and may still show an earlier
            // row's state.
            favoriteToggle.setChecked(false);
            Map<String, ?> entries = entries1;
            if (entries != null) {
                for (Map.Entry<String, ?> entry22 : entries.entrySet()) {
                    if (entry22.getKey().equals(item.t.getBluetoothDevice().getAddress())) {
                        favoriteToggle.setChecked(true);
                    }
                }
            }
            // A new listener is set on each bind so it captures this row's item. Checking stores
            // address to name and unchecking removes the address, in the BLE or classic file by
            // isConnectBle; commit writes synchronously.
            favoriteToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!checkBluetoothPermission(ScanDeviceActivity.this))return;
                    boolean isChecked = ((ToggleButton) v).isChecked();
                    if (isChecked) {
                        if (item.t != null) {
                            if (item.isConnectBle()) {
                                bleFavoritesEditor.putString(((PrinterBleDevice) item.t).getBluetoothDevice().getAddress(), ((PrinterBleDevice) item.t).getBluetoothDevice().getName());
                                bleFavoritesEditor.commit();
                            } else {
                                bluetoothFavoritesEditor.putString(((PrinterBleDevice) item.t).getBluetoothDevice().getAddress(), ((PrinterBleDevice) item.t).getBluetoothDevice().getName());
                                bluetoothFavoritesEditor.commit();
                            }
                        }
                    } else if (item.t != null) {
                        if (item.isConnectBle()) {
                            bleFavoritesEditor.remove(((PrinterBleDevice) item.t).getBluetoothDevice().getAddress());
                            bleFavoritesEditor.commit();
                        } else {
                            bluetoothFavoritesEditor.remove(((PrinterBleDevice) item.t).getBluetoothDevice().getAddress());
                            bluetoothFavoritesEditor.commit();
                        }
                    }
                }
            });
        }

        @Override
        protected void convertHead(BaseViewHolder holder, DeviceListItem item) {
            holder.setText(R.id.tv_header, item.header);
        }
    }
}
