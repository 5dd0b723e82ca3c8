/*
 * Turns a scanned barcode into a Bluetooth connection to a printer. On resume the activity
 * broadcasts a claim for the scanner, with properties asking that decoded data come back as a
 * broadcast with BARCODE_DATA_ACTION, and it releases the scanner on pause. barcodeReceiver,
 * registered in initData, takes that data, formats it as a colon-separated address, checks
 * permissions and resolves a BluetoothDevice. Classic and dual-mode devices go straight to the
 * presenter, while an LE device may first get a Bluetooth restart: pendingDevice is stored,
 * Bluetooth is re-enabled, and connectionListener retries the connect when the shared manager
 * reports BLUETOOTH_ON. Presenter callbacks then either open a device screen or swap the scan
 * prompt for the try-again views.
 */
package com.honeywell.printset.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import cytarex.util.Logger;
import com.honeywell.printset.DeviceMainNetworkActivity;
import com.honeywell.printset.PrinterBleDevice;
import com.honeywell.printset.R;
import com.honeywell.printset.base.MyApplication;
import com.honeywell.printset.base.mvp.BaseMVPActivity;
import com.honeywell.printset.common.CommonDialog;
import com.honeywell.printset.connection.HcdConnectionState;
import com.honeywell.printset.connection.HcdProtocolManager;
import com.honeywell.printset.manager.BlePrinterProtocol;
import com.honeywell.printset.ui.device.DeviceMainActivity;
import com.honeywell.printset.ui.scan.ScanContract;
import com.honeywell.printset.ui.scan.ScanDevicePresenter;
import com.xml.model.response.XmlResponse;
import app.ble.BleManager;
import app.ui.binding.ActivityScanToConnectBinding;
import cytarex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects to a printer whose Bluetooth address is read with the device's barcode scanner.
 */
public class ScanToConnectActivity extends BaseMVPActivity<ScanContract.Presenter, ActivityScanToConnectBinding> implements ScanContract.View2 {

    private static final String TAG = ScanToConnectActivity.class.getName();
    /**
     * claimScanner asks the scanner to send its data with this action, and barcodeReceiver filters
     * on the same value, so both places must keep the same string.
     */
    private static final String BARCODE_DATA_ACTION  = "com.honeywell.sample.action.BARCODE_DATA";
    /**
     * The claim and release actions are broadcast in onResume and onPause, so the scanner is held
     * only while this screen is in front.
     */
    private static final String ACTION_CLAIM_SCANNER = "com.honeywell.aidc.action.ACTION_CLAIM_SCANNER";
    private static final String ACTION_RELEASE_SCANNER = "com.honeywell.aidc.action.ACTION_RELEASE_SCANNER";
    /**
     * Extra keys of the claim broadcast, which carry the scanner id, the profile name and the
     * properties Bundle.
     */
    private static final String EXTRA_SCANNER = "com.honeywell.aidc.extra.EXTRA_SCANNER";
    private static final String EXTRA_PROFILE = "com.honeywell.aidc.extra.EXTRA_PROFILE";
    private static final String EXTRA_PROPERTIES = "com.honeywell.aidc.extra.EXTRA_PROPERTIES";

    private TextView scanText;
    private TextView noPrinterText;
    private ImageView scanImage;
    private HcdProtocolManager hcdManager;
    private Button tryAgainButton;
    /**
     * The device to connect once Bluetooth comes back on after connectWithBluetoothReset has
     * turned it off. It is assigned only in selectPendingDevice and is not cleared afterwards, so
     * every later BLUETOOTH_ON report reconnects it.
     */
    private BluetoothDevice pendingDevice;
    /**
     * initData adds BARCODE_DATA_ACTION to this filter before barcodeReceiver is registered.
     */
    IntentFilter intentFilter = new IntentFilter();
    private static final int REQUEST_PERMISSION_CODE = 1;
    /**
     * Set only from a permission result on API 30 and below, so it stays false on newer versions.
     * While it is true, barcodeReceiver ignores scans.
     */
    private boolean locationPermanentlyDenied = false;

    /**
     * Requested before API 31 (S). From S on, SCAN_PERMISSIONS are requested instead.
     */
    private static final String[] LEGACY_PERMISSIONS = {
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    private static final String[] SCAN_PERMISSIONS = {
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT
    };

    /**
     * requestMissingPermissions clears and refills this list on each call.
     */
    private List<String> missingPermissions = new ArrayList<>();

    /**
     * Registered with the shared HcdProtocolManager in setupViews and removed in onDestroy. It
     * completes the Bluetooth-reset path by connecting pendingDevice.
     */
    private final HcdProtocolManager.ConnectionListener connectionListener = new HcdProtocolManager.ConnectionListener() {

        private void retryConnect(){
            if (pendingDevice != null) {
                presenter.connectBleDevice(pendingDevice);
            }
        }
        @Override
        public void onStateChanged(final HcdConnectionState state) {
            // Only BLUETOOTH_ON is handled. The retry is posted 500 ms later through a Handler on
            // the calling thread's Looper, and it does nothing if no pending device was set.
            if (state.equals(HcdConnectionState.BLUETOOTH_ON)) {
                new Handler().postDelayed(() -> {
                    retryConnect();
                }, 500);
            }
        }

        // XML responses are not used on this screen.
        @Override
        public void onResponse(final XmlResponse response) {
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_to_connect;
    }

    @Override
    protected void initData() {
        // The title and views are set up before the receiver is registered, so the views and the
        // manager listener exist before the first scan can arrive.
        setupTitleBar();
        setTitle(getString(R.string.menu_scan).toUpperCase());

        // initialize views
        setupViews();
        intentFilter.addAction(BARCODE_DATA_ACTION);
        // From API 33 (TIRAMISU) a receiver registered at runtime must declare whether it is
        // exported. RECEIVER_EXPORTED lets broadcasts sent by other apps, such as the scanner
        // service, reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(this.barcodeReceiver, intentFilter, RECEIVER_EXPORTED);
        } else {
            this.registerReceiver(this.barcodeReceiver, intentFilter);
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new ScanDevicePresenter();
    }

    @Override
    protected boolean isBluetoothRequired() {
        return false;
    }

    @Override
    public void showConnectFailed(String name, String address) {
        // Name and address are ignored, so every failed connect shows the same toast and views.
        showError(0);
    }

    @Override
    public void showError(int message) {
        // The message argument is not used. The toast is always connect_failed, and the scan
        // prompt is swapped for the try-again button and the no-printer text.
        dismissLoading();
        showToast(R.string.connect_failed);

        scanImage.setVisibility(View.GONE);
        scanText.setVisibility(View.GONE);
        tryAgainButton.setVisibility(View.VISIBLE);
        noPrinterText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDeviceConnected(String deviceAddress) {
        // The address is stored globally, and then the locale is sent to the printer. Only when
        // the printer answers does the screen close and DeviceMainActivity open. A timeout is
        // handled like a failed connect.
        MyApplication.deviceAddress = deviceAddress;
        BlePrinterProtocol.getInstance().sendLocale(new BlePrinterProtocol.ResponseCallback() {
            @Override
            public void onTimeout() {
                Logger.info(TAG, "connect device switchLanguage timeout");
                dismissLoading();
                showError(0);
            }

            @Override
            public void onResult(Object result) {
                dismissLoading();
                // finish only marks this activity to close, so starting DeviceMainActivity
                // afterwards still works, and this screen is left out of the back stack.
                finish();
                Logger.info(TAG, "connect device success");
                Intent intent = new Intent(ScanToConnectActivity.this, DeviceMainActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void showErrorText(String message) {

    }

    @Override
    public void onDevicePaired(BluetoothDevice device) {
        // Without the scan permission (BLUETOOTH_SCAN on API 31+, otherwise BLUETOOTH_ADMIN), this
        // returns before dismissLoading and does not open the device screen.
        if (!checkScanPermission()) {
            return;
        }
        dismissLoading();
        // Both settings go to the shared manager before DeviceMainNetworkActivity starts. Unlike
        // onDeviceConnected, this screen stays open.
        HcdProtocolManager.getInstance(getApplicationContext()).setBluetoothLink(true);
        HcdProtocolManager.getInstance(getApplicationContext()).setBluetoothAddress(device.getAddress());
        Intent intent = new Intent(this, DeviceMainNetworkActivity.class);
        // The extras give the device screen its name, an idle status text and the MAC address.
        intent.putExtra("devices", device.getName());
        intent.putExtra("devices_status", getString(R.string.status_idle));
        intent.putExtra("devices_mac", device.getAddress());

        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }



    @Override
    protected ActivityScanToConnectBinding initViewBinding() {
        return ActivityScanToConnectBinding.inflate(getLayoutInflater());
    }

    /**
     * The list and discovery callbacks of the view contract have empty bodies here, because this
     * screen connects only to a scanned address.
     */
    @Override
    public void onBleScanFinished() {

    }

    @Override
    public void onClassicDiscoveryFinished() {

    }

    @Override
    public void onBleDeviceFound(PrinterBleDevice device) {

    }

    @Override
    public void showDeviceList(List<PrinterBleDevice> newDevices) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void onClassicDeviceFound(BluetoothDevice device) {

    }

    @Override
    public void onDeviceUnpaired(String address) {
        // This is the same view swap as showError, but without the toast.
        dismissLoading();

        scanImage.setVisibility(View.GONE);
        scanText.setVisibility(View.GONE);
        tryAgainButton.setVisibility(View.VISIBLE);
        noPrinterText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in initData and setupViews: presenter events, the manager
        // listener and the barcode receiver. hcdManager is assigned only in setupViews.
        presenter.unregisterEvents();
        hcdManager.removeListener(connectionListener);
        unregisterReceiver(barcodeReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here pairs with the claim in onResume, so the scanner is not held while this
        // screen is in the background.
        dismissLoading();
        releaseScanner();
    }

    @Override
    protected void onResume() {
        super.onResume();
        claimScanner();
    }

    /**
     * Checks one permission for the API level. requestMissingPermissions instead checks the whole
     * set and requests whatever is missing.
     */
    private boolean checkScanPermission() {
       if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
           return androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED;

       } else {
           return androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADMIN) == PackageManager.PERMISSION_GRANTED;
       }
    }

    /**
     * Connects a BLE device, first restarting Bluetooth when a bonded device is already connected.
     */
    @SuppressLint("MissingPermission")
    private void connectWithBluetoothReset(BluetoothDevice device) {
        // If any permission is missing, the request is shown and this call ends.
        // onRequestPermissionsResult does not retry, so the user has to scan again after granting.
        if (requestMissingPermissions()) {
            boolean isConnected = false;

            // check whether a bonded device is connected
            for (BluetoothDevice device1 : BleManager.getInstance(getApplicationContext()).getConnectedDevices()) {
                if (device1.getBondState() == BluetoothDevice.BOND_BONDED) {
                    isConnected = true;
                    break;
                }
            }

            // disable bluetooth, and later connect the newly selected device
            if (isConnected) {
                // Bluetooth is turned off, and 500 ms later selectPendingDevice turns it back on.
                // The connect itself happens in connectionListener when BLUETOOTH_ON arrives.
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                adapter.disable();

                // select the pending device and re-enable bluetooth after a delay
                new Handler().postDelayed(() -> {
                    selectPendingDevice(device, adapter);
                }, 500);
            } else {
                presenter.connectBleDevice(device);
            }
        }
    }

    // select the device pendingDevice
    private void selectPendingDevice(BluetoothDevice device, BluetoothAdapter adapter) {
        // select the newly selected device pendingDevice
        pendingDevice = device;
        // enable bluetooth; the connection listener connects the pending device once it is on
        adapter.enable();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Logger.info(TAG, "onRequestPermissionsResult");
        // Counts the granted entries. For example, grantResults of [GRANTED, DENIED] gives a count
        // of 1, which is less than 2, so the rejected branch runs and the toast is shown.
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // request result
            int grantedCount = 0;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grantedCount++;
                }
            }
            if (grantedCount < grantResults.length) {
                // permission rejected
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        // denied, but the request may be shown again
                        locationPermanentlyDenied = false;
                    } else {
                        // denied and the system no longer shows the request
                        locationPermanentlyDenied = true;
                        CommonDialog.newBuilder(this)
                                .setMessage(R.string.common_location_service)
                                .setNegativeButton(R.string.cancel)
                                .setPositiveButton(R.string.ok_setting)
                                .setCancelable(true)
                                .build()
                                .show();
                    }
                }
                showToast(R.string.request_permission_reject);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Requests the Bluetooth permissions that are not granted yet.
     *
     * @return true if all permissions are already granted
     */
    private boolean requestMissingPermissions() {
        // Example on API 31+: BLUETOOTH_SCAN is granted and BLUETOOTH_CONNECT is not. The list
        // then holds only BLUETOOTH_CONNECT, a request with REQUEST_PERMISSION_CODE is sent, and
        // false is returned; the answer arrives later in onRequestPermissionsResult.
        missingPermissions.clear();
        String[] permissionsToRequest;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissionsToRequest = SCAN_PERMISSIONS;
        } else {
            permissionsToRequest = LEGACY_PERMISSIONS;
        }

        for (String permission : permissionsToRequest) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }

        if (missingPermissions.size() != 0) {
            ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[missingPermissions.size()]), REQUEST_PERMISSION_CODE);
            return false;
        }

        return true;
    }

    private void claimScanner() {
        // These properties ask the scanner to deliver decoded data as a broadcast with
        // BARCODE_DATA_ACTION, which is the action barcodeReceiver listens for.
        Bundle properties = new Bundle();
        properties.putBoolean("DPR_DATA_INTENT", true);
        properties.putString("DPR_DATA_INTENT_ACTION", BARCODE_DATA_ACTION);

        sendBroadcast(
                new Intent(ACTION_CLAIM_SCANNER)
                        .putExtra(EXTRA_SCANNER, "dcs.scanner.imager")
                        .putExtra(EXTRA_PROFILE, "MyProfile1")
                        .putExtra(EXTRA_PROPERTIES, properties)
        );
    }

    BroadcastReceiver barcodeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only BARCODE_DATA_ACTION intents with a version extra of at least 1 are read, and
            // the barcode text comes from the data extra. The checks run in order: non-empty text
            // and Bluetooth on, then formatAddress (which can show a dialog), then the location
            // flag, then permissions (which can prompt), and finally a non-empty address.
            if (BARCODE_DATA_ACTION.equals(intent.getAction()) && intent.getIntExtra("version", 0) >= 1) {
                String scanResult = intent.getStringExtra("data");
                if (!TextUtils.isEmpty(scanResult) && checkBluetoothEnabled(ScanToConnectActivity.this)) {
                    // connect if address valid else do nothing
                    String deviceAddress = formatAddress(scanResult);
                    if (!isLocationPermanentlyDenied(ScanToConnectActivity.this) && hasBluetoothPermissions(ScanToConnectActivity.this) && !TextUtils.isEmpty(deviceAddress)) {
                        connectToAddress(ScanToConnectActivity.this, deviceAddress);
                    }
                }
            }
        }
    };

    private void releaseScanner() {
        sendBroadcast(new Intent(ACTION_RELEASE_SCANNER));
    }

    /**
     * Picks the connect path from the device type the system reports for the resolved address. A
     * loading dialog is shown before each path.
     */
    private void connectDeviceAddress(String deviceAddress) {
        if (!checkScanPermission()) {
            return;
        }

        BluetoothDevice device = resolveDevice(deviceAddress);

        // A null device, meaning Bluetooth is off or the address was rejected, shows the try-again
        // views without a toast.
        if (device == null) {
            scanImage.setVisibility(View.GONE);
            scanText.setVisibility(View.GONE);
            tryAgainButton.setVisibility(View.VISIBLE);
            noPrinterText.setVisibility(View.VISIBLE);
            return;
        }

        // classic and dual-mode devices connect directly
        if (device.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC || device.getType() == BluetoothDevice.DEVICE_TYPE_DUAL) {
            showLoadingDialog(true);
            presenter.connectClassicDevice(device);
        } else if (device.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
            showLoadingDialog(true);

            connectWithBluetoothReset(device);
        } else {
            // DEVICE_TYPE_UNKNOWN is tried as BLE only on API 31+. On older versions, or for any
            // other type, nothing is started.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (device.getType() == BluetoothDevice.DEVICE_TYPE_UNKNOWN) {
                    showLoadingDialog(true);

                    presenter.connectBleDevice(device);
                }
            }
        }
    }

    /**
     * These static helpers each forward to the given activity's private field or method.
     * barcodeReceiver uses isLocationPermanentlyDenied, hasBluetoothPermissions and
     * connectToAddress.
     */
    static boolean isLocationPermanentlyDenied(ScanToConnectActivity activity) {
        return activity.locationPermanentlyDenied;
    }

    static BluetoothDevice getPendingDevice(ScanToConnectActivity activity) {
        return activity.pendingDevice;
    }

    /**
     * This is not a pure check: it calls requestMissingPermissions, which shows the permission
     * request when anything is missing.
     */
    static boolean hasBluetoothPermissions(ScanToConnectActivity activity) {
        return activity.requestMissingPermissions();
    }

    static void connectToAddress(ScanToConnectActivity activity, String deviceAddress) {
        activity.connectDeviceAddress(deviceAddress);
    }

    static String normalizeAddress(ScanToConnectActivity activity, String scanResult) {
        return activity.formatAddress(scanResult);
    }

    static String getTag() {
        return TAG;
    }

    /**
     * Formats a scanned address as an upper-case MAC address with colons.
     *
     * @return the formatted address, or an empty string if it is not valid
     */
    private String formatAddress(String deviceAddress) {
        // Accepted forms are exactly 12 characters, or more than 12 characters containing a colon.
        // For example, 00a0c1b2c3d4 becomes 00:A0:C1:B2:C3:D4. An 11-character string shows the
        // not_valid_address dialog and returns an empty string. Characters are not checked as hex
        // here; resolveDevice rejects malformed ones.
        if (deviceAddress.length() < 12 || (deviceAddress.length() > 12 && !deviceAddress.contains(":"))) {
            ToastUtil.showDialog(deviceAddress + " " + getResources().getString(R.string.not_valid_address), ScanToConnectActivity.this);
            return "";
        }

        if (deviceAddress.contains(":")) {
            return deviceAddress.toUpperCase();
        }

        StringBuilder packageAddress = new StringBuilder();
        packageAddress.append(deviceAddress.substring(0, 2)).append(":")
                .append(deviceAddress.substring(2, 4)).append(":")
                .append(deviceAddress.substring(4, 6)).append(":")
                .append(deviceAddress.substring(6, 8)).append(":")
                .append(deviceAddress.substring(8, 10)).append(":")
                .append(deviceAddress.substring(10, 12));
        return packageAddress.toString().toUpperCase();
    }

    /**
     * Looks up the remote device for an address.
     *
     * @return the device, or null if Bluetooth is off or the address is not valid
     */
    private BluetoothDevice resolveDevice(String deviceAddress) {
        // A null adapter means the device has no Bluetooth. In that case, and when Bluetooth is
        // off, null sends connectDeviceAddress to the try-again views.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return null;
        }

        BluetoothDevice device = null;
        try {
            // getRemoteDevice throws IllegalArgumentException for a malformed address. The
            // exception is logged and turned into a null result.
            device = adapter.getRemoteDevice(deviceAddress);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "IllegalArgumentException: is not a valid BT address", e);
            return null;
        }
        return device;
    }

    /**
     * init views
     */
    private void setupViews() {
        scanText = findViewById(R.id.tvScan);
        noPrinterText = findViewById(R.id.tvNoPrinter);
        scanImage = findViewById(R.id.imgScan);
        tryAgainButton = findViewById(R.id.btnTryAgain);

        // The screen starts in the scan state: the prompt is shown, and the try-again button and
        // no-printer text are hidden.
        scanImage.setVisibility(View.VISIBLE);
        scanText.setVisibility(View.VISIBLE);
        tryAgainButton.setVisibility(View.GONE);
        noPrinterText.setVisibility(View.GONE);

        // Try again only restores the scan prompt through resetViews. The next connect attempt
        // comes from a new scan.
        tryAgainButton.setOnClickListener(view -> resetViews(view));

        hcdManager = HcdProtocolManager.getInstance(getApplicationContext());
        hcdManager.addListener(connectionListener);
    }

    private void resetViews(View view) {
        scanImage.setVisibility(View.VISIBLE);
        scanText.setVisibility(View.VISIBLE);
        tryAgainButton.setVisibility(View.GONE);
        noPrinterText.setVisibility(View.GONE);
    }

}
