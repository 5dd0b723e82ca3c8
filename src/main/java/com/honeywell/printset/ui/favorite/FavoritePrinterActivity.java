/*
 * Lists the printers saved as favourites in three SharedPreferences files (network, BLE and
 * classic Bluetooth). It then runs three scans to sort them into online and offline lists. Scan
 * callbacks can arrive on other threads and are moved to the UI thread, where a matching favourite
 * moves from the offline list to the online list. Three completion flags gate checkScanComplete,
 * which stops the spinning refresh icon and the periodic redraw. Tapping an online entry connects
 * by its type, and presenter callbacks then open the device screens. initData must run bindViews
 * before setupAdapters and loadFavorites, because both use the lists and preferences that
 * bindViews creates.
 */
package com.honeywell.printset.ui.favorite;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import cytarex.util.ToastUtil;
import cytarex.wifi.SearchWifiAdapter;

import app.ui.binding.ActivityFavoritePrinterBinding;

import common.AppContextHolder;
import cytarex.util.Logger;
import com.honeywell.mobile.platform.base.manager.AppActivityLifecycle;
import com.honeywell.printset.PrinterBleDevice;
import com.honeywell.printset.DeviceMainNetworkActivity;
import com.honeywell.printset.R;
import com.honeywell.printset.base.MyApplication;
import com.honeywell.printset.base.mvp.BaseMVPActivity;
import com.honeywell.printset.consts.PrinterEnums;
import com.honeywell.printset.common.CommonDialog;
import com.honeywell.printset.data.PrinterConnection;
import com.honeywell.printset.connection.HcdProtocolManager;
import com.honeywell.printset.manager.BlePrinterProtocol;
import com.honeywell.printset.manager.ScanDeviceManager;
import com.honeywell.printset.manager.LanguageUtils;
import com.honeywell.printset.ui.device.DeviceMainActivity;
import com.honeywell.printset.ui.scan.ScanDeviceActivity;
import com.honeywell.printset.ui.screen.EnterCredentialsActivity;
import com.honeywell.printset.ui.view.SettingsViewHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This activity is used for to get favorite device from shared preferences.
 **/
public class FavoritePrinterActivity extends BaseMVPActivity<FavoriteContract.Presenter, ActivityFavoritePrinterBinding> implements View.OnClickListener, FavoriteContract.View2 {
    private static final String TAG = "FavoritePrinterActivity";
    /**
     * Request code for the device screens; onActivityResult shows a failure toast only when
     * RESULT_FAILED comes back for this code.
     */
    private static final int REQUEST_DEVICE_MAIN = 100;
    private static final int RESULT_FAILED = 101;
    private static final int REQUEST_PERMISSIONS = 1;

    /**
     * Checked below Android 12 (S); checkPermissions requests only the entries that are not yet
     * granted.
     */
    private static final String[] PERMISSIONS_LEGACY = {
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * The annotation only marks the API level: the array exists on every version but is read only
     * when SDK_INT >= S.
     */
    @RequiresApi(api = Build.VERSION_CODES.S)
    private static final String[] PERMISSIONS_S = {
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
    };

    private ScanDeviceManager mScanManager;
    private SharedPreferences mDeviceListNetwork;
    private SharedPreferences mDeviceListBT;
    private SharedPreferences mDeviceListBLE;
    /**
     * Snapshots of SharedPreferences.getAll(): keys are the saved addresses that scan results are
     * matched against, and values are the display names, which loadDeviceList casts to String.
     */
    private Map<String, ?> mAddressListNetwork;
    private Map<String, ?> mAddressListBLE;
    private Map<String, ?> mAddressListBT;
    /**
     * The Bluetooth thread below is shared by BLE scans and classic discovery, so their posted
     * starts run one after the other, apart from the network scan thread.
     */
    private HandlerThread mSearchNetworkDeviceHandlerThread;
    private Handler mSearchNetworkDeviceHandler;
    private Handler mUiHandler;
    private HandlerThread mSearchBTDeviceHandlerThread;
    private Handler mSearchBTDeviceHandler;
    private TextView tvNoFavorites;
    /**
     * Reused buffer that checkPermissions clears and refills on every call.
     */
    private List<String> requiredPermissions = new ArrayList<>();
    private RecyclerView mDeviceListViewOnline;
    private RecyclerView mDeviceListViewOffline;
    /**
     * Each flag is set when its scan round ends; loadFavorites resets all three, and
     * checkScanComplete finishes the round only when all are true.
     */
    private boolean isDeviceNetworkCompleted = false;
    private boolean isDeviceBTCompleted = false;
    private boolean isDeviceBLECompleted = false;
    private boolean mLocationRequest = false;
    /**
     * The adapters hold these same list instances, so entries moved between them show up after the
     * next notifyDataSetChanged.
     */
    private List<PrinterConnection> mSearchedDeviceListOnline;
    private List<PrinterConnection> mSearchedDeviceListOffline;
    private ImageView mRefreshButton;
    private FavoriteDeviceAdapter mDeviceAdapterOffline;
    private FavoriteDeviceAdapter mDeviceAdapterOnline;
    /**
     * Rotates the refresh icon while a scan round runs; onClick also treats isRunning as "round in
     * progress".
     */
    private ObjectAnimator animator;
    private TextView tvOnline;
    private TextView tvOffline;

    /**
     * Only the online adapter gets this listener, so offline favourites cannot be opened.
     */
    private FavoriteDeviceAdapter.OnItemClickListener mOnItemClickListener = FavoritePrinterActivity.this::openDevice;

    /**
     * Opens the clicked online favorite according to its connection type.
     */
    private void openDevice(PrinterConnection device) {
        // The Bluetooth and connect paths hide this in their connection callbacks; the Wi-Fi path
        // starts another screen directly and relies on onPause to hide it.
        showLoading(true);
        if (device.getType() == PrinterEnums.ConnectionType.WIFI) {
            openWifiDevice(device);
        } else if (device.getType() == PrinterEnums.ConnectionType.BLUETOOTH) {
            presenter.connectBluetoothDevice(device.getDevice());
        } else {
            // Every type other than Wi-Fi and classic Bluetooth, BLE included, goes through
            // connectDevice with the device stored by verifyBleDevice.
            presenter.connectDevice(device.getDevice());
        }
    }

    private void openWifiDevice(PrinterConnection device) {
        // Non-null for clickable Wi-Fi entries: Wi-Fi favourites reach the online list only
        // through verifyWifiDevice, which sets the model.
        SearchWifiAdapter.WifiDevice printerInfo = device.getModel();
        // For port kind "9300" with type "1", the credentials screen receives the name, status
        // label and address, and the protocol manager is left unchanged here.
        if (printerInfo.getPortKind().equals("9300") && printerInfo.getType().equals("1")) {
            final Intent intent = new Intent(getApplicationContext(), EnterCredentialsActivity.class);
            intent.putExtra("devices", device.getName());
            intent.putExtra("devices_status", device.getLabel());
            intent.putExtra("ip_paired_preference", device.getAddress());
            startActivity(intent);
        } else {
            // The scanned port text is trimmed and parsed; text that is not a number throws
            // NumberFormatException.
            HcdProtocolManager.getInstance(getApplicationContext()).setPort(Integer.parseInt(printerInfo.getPort().trim()));
            HcdProtocolManager.getInstance(getApplicationContext()).setAuthRequired(false);
            // A Bluetooth favourite opened before leaves the shared connection in Bluetooth mode.
            HcdProtocolManager.getInstance(getApplicationContext()).setBluetoothLink(false);
            // For port kind "9300" with type "2", the parsed port is replaced by 9300.
            if (printerInfo.getPortKind().equals("9300") && printerInfo.getType().equals("2")) {
                HcdProtocolManager.getInstance(getApplicationContext()).setPort(9300);
            }
            HcdProtocolManager.getInstance(getApplicationContext()).setDeviceName(device.getAddress());
            Intent intent = new Intent(FavoritePrinterActivity.this, DeviceMainNetworkActivity.class);
            intent.putExtra("devices",device.getName());
            intent.putExtra("devices_status", device.getLabel());
            // Started for a result so that onActivityResult can report a RESULT_FAILED return.
            startActivityForResult(intent, REQUEST_DEVICE_MAIN);
        }
    }

    @Override
    public void onClassicDiscoveryFinished() {
        Log.d(TAG, "onScanFinished BT Device  : ");
        // The flag write and checkScanComplete run on the UI thread, the same thread as the other
        // flag writes and the adapter calls.
        runOnUiThread(FavoritePrinterActivity.this::setBtDoneFlag);
    }

    private void setBtDoneFlag() {
        isDeviceBTCompleted = true;
        checkScanComplete();
    }

    @Override
    public void onBleListScanFinished(List<PrinterBleDevice> devices) {
        Log.d(TAG, "onScanFinished BT Device  : ");
        runOnUiThread(FavoritePrinterActivity.this::setBleDoneFlag);
    }

    private void setBleDoneFlag() {
        isDeviceBLECompleted = true;
        checkScanComplete();
    }

    @Override
    public void showWifiScanResult(SearchWifiAdapter.WifiDevice info) {
        runOnUiThread(() -> verifyWifiDevice(info));
    }

    private void verifyWifiDevice(SearchWifiAdapter.WifiDevice info) {
        Log.d(TAG, "verify network device: " + info.getMac());
        // The key lookup skips non-favourites before the list walk. Unlike the Bluetooth checks,
        // the loop matches the address alone, without a type test.
        if (mAddressListNetwork.containsKey(info.getMac())) {
            for (int i = 0; i < mSearchedDeviceListOffline.size(); i++) {
                if (mSearchedDeviceListOffline.get(i).getAddress().equals(info.getMac())) {
                    mSearchedDeviceListOffline.get(i).setOption(PrinterEnums.PrinterState.ONLINE);
                    // The status text is derived from the scan result's version field by
                    // SettingsViewHelper.
                    String status = SettingsViewHelper.getStatusText(info.getVersion(), getApplicationContext());
                    mSearchedDeviceListOffline.get(i).setLabel(status);
                    mSearchedDeviceListOffline.get(i).setModel(info);
                    // The adapters are not notified here; the moved entry appears on the next
                    // mUpdateDataSetChanged run or in checkScanComplete.
                    mSearchedDeviceListOnline.add(mSearchedDeviceListOffline.get(i));
                    mSearchedDeviceListOffline.remove(i);
                }
            }
        }
    }

    @Override
    public void onClassicDeviceFound(BluetoothDevice device) {
        runOnUiThread(() -> verifyBtDevice(device));
    }

    /**
     * This method is used for to verify BT device.
     *
     * @param device Bluetooth device
     */
    private void verifyBtDevice(BluetoothDevice device) {
        Log.d(TAG, "verify bluetooth device: " + device.getAddress());
        // The same address can be saved in both the BLE and the classic files and then exists as
        // two entries; the type test moves only the classic one.
        if (mAddressListBT.containsKey(device.getAddress())) {
            for (int i = 0; i < mSearchedDeviceListOffline.size(); i++) {
                if (mSearchedDeviceListOffline.get(i).getAddress().equals(device.getAddress()) &&
                        mSearchedDeviceListOffline.get(i).getType() == PrinterEnums.ConnectionType.BLUETOOTH) {
                    mSearchedDeviceListOffline.get(i).setOption(PrinterEnums.PrinterState.ONLINE);
                    mSearchedDeviceListOffline.get(i).setLabel("");
                    // Stored so that openDevice can hand it to connectBluetoothDevice.
                    mSearchedDeviceListOffline.get(i).setDevice(device);
                    mSearchedDeviceListOnline.add(mSearchedDeviceListOffline.get(i));
                    mSearchedDeviceListOffline.remove(i);
                }
            }
        }
    }

    @Override
    public void onDeviceFound(PrinterBleDevice bleDevice) {
        runOnUiThread(() -> verifyBleDevice(bleDevice));
    }

    /**
     * This method is used for to verify BLE device.
     *
     * @param bleDevice BLE device
     */
    private void verifyBleDevice(PrinterBleDevice bleDevice) {
        Log.d(TAG, "verify BLE device: " + bleDevice.getBluetoothDevice().getAddress());
        if (mAddressListBLE.containsKey(bleDevice.getBluetoothDevice().getAddress())) {
            for (int i = 0; i < mSearchedDeviceListOffline.size(); i++) {
                if (mSearchedDeviceListOffline.get(i).getAddress().equals(bleDevice.getBluetoothDevice().getAddress()) &&
                        mSearchedDeviceListOffline.get(i).getType() == PrinterEnums.ConnectionType.BLE) {
                    mSearchedDeviceListOffline.get(i).setOption(PrinterEnums.PrinterState.ONLINE);
                    // An advertised status the app does not know has no text (0), as on the scan screen.
                    mSearchedDeviceListOffline.get(i).setLabel(bleDevice.getDescriptionRes() == 0 ? "" : getString(bleDevice.getDescriptionRes()));
                    // Stored so that openDevice can pass it to presenter.connectDevice.
                    mSearchedDeviceListOffline.get(i).setDevice(bleDevice.getBluetoothDevice());
                    mSearchedDeviceListOnline.add(mSearchedDeviceListOffline.get(i));
                    mSearchedDeviceListOffline.remove(i);
                }
            }
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new FavoritePresenter();
    }

    @Override
    protected ActivityFavoritePrinterBinding initViewBinding() {
        return ActivityFavoritePrinterBinding.inflate(getLayoutInflater());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_favorite_printer;
    }

    @Override
    protected void initData() {
        setupTitleBar();
        bindViews();
        setupAdapters();
        loadFavorites();
        // resetConnection runs after loadFavorites has already queued the scans.
        HcdProtocolManager.getInstance(getApplicationContext()).resetConnection();
    }

    private void loadFavorites() {
        // Re-read on every refresh, so favourites saved on other screens appear.
        mAddressListNetwork = mDeviceListNetwork.getAll();
        mAddressListBT = mDeviceListBT.getAll();
        mAddressListBLE = mDeviceListBLE.getAll();
        animator = ObjectAnimator.ofFloat(mRefreshButton, "rotation", 0f, 360f).setDuration(1000);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        // False when no file holds a favourite: the section headers are hidden, no scan starts and
        // the animator never runs.
        boolean listUpdated = loadDeviceList();
        if (!listUpdated) {
            tvNoFavorites.setVisibility(View.VISIBLE);
            tvOnline.setVisibility(View.GONE);
            tvOffline.setVisibility(View.GONE);
        } else {
            tvNoFavorites.setVisibility(View.GONE);
            tvOnline.setVisibility(View.VISIBLE);
            tvOffline.setVisibility(View.VISIBLE);
            animator.start();
            // The flags are reset before any scan starts, so only callbacks from this round
            // complete it.
            isDeviceBLECompleted = false;
            isDeviceNetworkCompleted = false;
            isDeviceBTCompleted = false;
            // Starts the periodic redraw; checkScanComplete or onDeviceConnected removes it.
            mUiHandler.postDelayed(mUpdateDataSetChanged, 3_000L);
            // With a permission missing, a request is fired instead and the BLE and BT scans start
            // only from onRequestPermissionsResult, so their flags stay false until then; the
            // network scan needs no permission check.
            if (checkPermissions()) {
                scanBle();
                scanBt();
            }
            scanNetwork();
        }
    }

    /**
     * This method is used for to bound the views.
     */
    private void bindViews() {
        mDeviceListViewOnline = findViewById(R.id.lv_devices_online);
        mDeviceListViewOffline = findViewById(R.id.lv_devices_offline);
        mRefreshButton = findViewById(R.id.iv_refresh);
        tvOnline =  findViewById(R.id.tv_online);
        tvOffline =  findViewById(R.id.tv_offline);
        tvNoFavorites = findViewById(R.id.tv_no_favorites);
        mScanManager = ScanDeviceManager.getInstance();
        // One file per connection type, each mapping an address to a printer name.
        mDeviceListNetwork = getApplicationContext().getSharedPreferences("NetworkFavoritePrinter", Context.MODE_PRIVATE);
        mDeviceListBLE = getApplicationContext().getSharedPreferences("BleFavoritePrinter", Context.MODE_PRIVATE);
        mDeviceListBT = getApplicationContext().getSharedPreferences("BluetoothFavoritePrinter", Context.MODE_PRIVATE);
        mRefreshButton.setOnClickListener(this);
        mAddressListNetwork = mDeviceListNetwork.getAll();
        mAddressListBT = mDeviceListBT.getAll();
        mAddressListBLE = mDeviceListBLE.getAll();
        // Handler() binds to the calling thread's looper; mUpdateDataSetChanged touches views, so
        // this must run on the UI thread.
        mUiHandler = new Handler();

        mSearchNetworkDeviceHandlerThread = new HandlerThread("ScanNetworkDeviceThread");
        mSearchNetworkDeviceHandlerThread.start();
        mSearchNetworkDeviceHandler = new Handler(mSearchNetworkDeviceHandlerThread.getLooper());

        mSearchBTDeviceHandlerThread = new HandlerThread("ScanBluetoothDeviceThread");
        mSearchBTDeviceHandlerThread.start();
        mSearchBTDeviceHandler = new Handler(mSearchBTDeviceHandlerThread.getLooper());

        // Created once: the adapters keep these instances, so loadDeviceList clears and refills
        // them instead of replacing them.
        mSearchedDeviceListOnline = new ArrayList<>();
        mSearchedDeviceListOffline = new ArrayList<>();
    }

    /**
     * This method is used for to load the device list for BT, BLE and Network.
     */
    private boolean loadDeviceList() {
        // Rebuilds from scratch: every favourite starts OFFLINE with an empty label until a scan
        // matches it.
        mSearchedDeviceListOnline.clear();
        mSearchedDeviceListOffline.clear();
        for (String ipAddress : mAddressListNetwork.keySet()) {
            // The cast expects each stored value to be a String; any other type throws
            // ClassCastException.
            String deviceName = ((String) (mAddressListNetwork.get(ipAddress)));
            PrinterConnection loopDevice = new PrinterConnection(deviceName, ipAddress, PrinterEnums.ConnectionType.WIFI,
                    PrinterEnums.PrinterState.OFFLINE, "");
            mSearchedDeviceListOffline.add(loopDevice);
        }
        for (String macAddress : mAddressListBLE.keySet()) {
            String deviceName = ((String) (mAddressListBLE.get(macAddress)));
            PrinterConnection loopDevice = new PrinterConnection(deviceName, macAddress, PrinterEnums.ConnectionType.BLE,
                    PrinterEnums.PrinterState.OFFLINE, "");
            mSearchedDeviceListOffline.add(loopDevice);
        }
        for (String macAddress : mAddressListBT.keySet()) {
            String deviceName = ((String) (mAddressListBT.get(macAddress)));
            PrinterConnection loopDevice = new PrinterConnection(deviceName, macAddress, PrinterEnums.ConnectionType.BLUETOOTH,
                    PrinterEnums.PrinterState.OFFLINE, "");
            mSearchedDeviceListOffline.add(loopDevice);
        }
        // True when the three files hold at least one entry in total; for example 2 network, 0 BLE
        // and 1 BT favourites give 3 entries and true.
        return mSearchedDeviceListOffline.size() >= 1;
    }

    /**
     * This method is used for to initialize adapter.
     */
    private void setupAdapters() {
        mDeviceAdapterOnline = new FavoriteDeviceAdapter(getApplicationContext(), mSearchedDeviceListOnline);
        mDeviceAdapterOffline = new FavoriteDeviceAdapter(getApplicationContext(), mSearchedDeviceListOffline);
        mDeviceListViewOnline.setAdapter(mDeviceAdapterOnline);
        mDeviceListViewOffline.setAdapter(mDeviceAdapterOffline);
        // Only the online list is clickable.
        mDeviceAdapterOnline.setOnItemClickListener(mOnItemClickListener);
    }

    /**
     * This method is used for to know Network and BT thread is finished.
     */
    private void checkScanComplete() {
        Log.d(TAG, "scanFinished: isDeviceBLECompleted : " + isDeviceBLECompleted + " isDeviceBTCompleted : " + isDeviceBTCompleted + " isDeviceNetworkCompleted : " + isDeviceNetworkCompleted);
        // Earlier calls only log; for example a network round that ends first leaves BLE and BT
        // false and changes nothing.
        if (isDeviceBLECompleted && isDeviceBTCompleted && isDeviceNetworkCompleted) {
            // Replaces the periodic redraw with one final redraw of both lists.
            mUiHandler.removeCallbacks(mUpdateDataSetChanged);
            mDeviceAdapterOffline.notifyDataSetChanged();
            mDeviceAdapterOnline.notifyDataSetChanged();
            animator.cancel();
            // cancel leaves the icon at whatever angle it reached, so the rotation is reset to 0.
            mRefreshButton.setRotation(0);
            // Hides the header of each section that ended up empty.
            if (mSearchedDeviceListOffline.size() < 1) {
                tvOffline.setVisibility(View.GONE);
            }
            if (mSearchedDeviceListOnline.size() < 1) {
                tvOnline.setVisibility(View.GONE);
            }
        }
    }

    /**
     * This method is used for to call BLE scan.
     */
    public void scanBle() {
        if (checkPermissions()) {
            Log.d(TAG, "scanBTDevice");
            // When the scan manager reports that it is not scanning, BLE counts as finished at
            // once and no scan is posted; startBleScan is queued only while isScanning is true.
            if (!mScanManager.isScanning()) {
                Log.d(TAG, "onScanFinished BT Device  : ");
                isDeviceBLECompleted = true;
                checkScanComplete();
                return;
            }
            mSearchBTDeviceHandler.post(() -> {
                // Runs on the Bluetooth thread; the round ends through onScanFinished or
                // onBleListScanFinished.
                presenter.startBleScan();
            });
        }
    }

    /**
     * This method is used for to cal BT scan.
     */
    public void scanBt() {
        if (checkPermissions()) {
            Log.d(TAG, "scanBTDevice");
            // Same rule as scanBle: classic discovery is queued only while the scan manager
            // reports scanning, and otherwise BT is marked finished at once.
            if (!mScanManager.isScanning()) {
                Log.d(TAG, "onScanFinished BT Device  : ");
                isDeviceBTCompleted = true;
                checkScanComplete();
                return;
            }
            mSearchBTDeviceHandler.post(() -> {
                // The round ends through onClassicDiscoveryFinished.
                presenter.startClassicDiscovery();
            });
        }
    }

    /**
     * This method is used for to call the Network scan.
     */
    private void scanNetwork() {
        // Drops a network scan still queued from an earlier refresh, so repeated refreshes do not
        // stack; a scan already running is not stopped.
        mSearchNetworkDeviceHandler.removeCallbacksAndMessages(null);
        // The local address is read on the network thread when the task runs; the end of the round
        // is reported through onStatusChanged.
        mSearchNetworkDeviceHandler.post(() -> presenter.startWifiScan(getLocalIpBytes()));
    }

    private boolean hasBtPermission() {
        // Tests a single permission per platform level; the result only gates presenter.stopScan
        // in onPause.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            return ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED;
        }else {
            return ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADMIN) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Collects every missing permission, requests them all in one dialog and returns false; it
     * returns true only when none is missing, and the answer arrives later in
     * onRequestPermissionsResult.
     */
    private boolean checkPermissions() {
        requiredPermissions.clear();
        String[] neededPermissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            neededPermissions = PERMISSIONS_S;
        }else {
            neededPermissions = PERMISSIONS_LEGACY;
        }
        for (String needPermission : neededPermissions) {
            if (ContextCompat.checkSelfPermission(this, needPermission) != PackageManager.PERMISSION_GRANTED) {
                requiredPermissions.add(needPermission);
            }
        }
        if (requiredPermissions.size() != 0) {
            ActivityCompat.requestPermissions(this,requiredPermissions.toArray(new String[requiredPermissions.size()]),REQUEST_PERMISSIONS);
            return false;
        }
        return true;
    }

    /**
     * Returns the device's Wi-Fi IPv4 address as four octets.
     */
    private short[] getLocalIpBytes() {
        // Defaults to four zeros; an IP of 0 also formats to 0.0.0.0.
        short[] returnLocalIp = {0, 0, 0, 0};
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wifiManager.getConnectionInfo().getIpAddress();
        String lstrNewIpAddress = String.format("%d.%d.%d.%d", (ip & 0xff), (ip >> 8 & 0xff),
                (ip >> 16 & 0xff), (ip >> 24 & 0xff));
        Log.d(TAG, "Android device Ip4 address: " + lstrNewIpAddress);
        // split takes a regex, so the dot is escaped; the format always yields four parts, which
        // matches the array length. Octets are shorts because values above 127 do not fit a signed
        // byte.
        String[] arrayList = lstrNewIpAddress.split("\\.");
        for (int index = 0; index < arrayList.length; index++) {
            returnLocalIp[index] = Short.parseShort(arrayList[index]);
        }
        return returnLocalIp;
    }

    @Override
    public void onStatusChanged(int status) {
        // The status value is not read, and any call marks the network round done. Posting on the
        // network handler means this runs only after tasks already queued there, and 500 ms later,
        // before hopping to the UI thread.
        mSearchNetworkDeviceHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Inside the anonymous Runnable, this::postNetworkDone refers to the Runnable's
                // own method.
                runOnUiThread(this::postNetworkDone);
            }

            private void postNetworkDone() {
                Log.d(TAG, "onScanFinished Network Device  : ");
                isDeviceNetworkCompleted = true;
                checkScanComplete();
            }
        }, 500L);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_refresh) {
            // A running animator means a scan round is still open, so taps are ignored until
            // checkScanComplete cancels it.
            if (animator.isRunning()) return;
            loadFavorites();
        }
    }

    @Override
    public void onConnectFailed(String name, String address) {
        Logger.error(TAG, "connect device timeout: " + name + ", " + address, null);

        showToast(R.string.connect_failed);
        hideLoading();
    }

    @Override
    public void onDeviceConnected(String mac) {
        MyApplication.deviceAddress = mac;
        // Clearing every UI callback also stops the periodic redraw.
        mUiHandler.removeCallbacksAndMessages(null);
        // The device screen opens only after the locale reply; a timeout shows the failure toast
        // instead.
        BlePrinterProtocol.getInstance().sendLocale(new BlePrinterProtocol.ResponseCallback() {
            @Override
            public void onResult(Object o) {
                hideLoading();
                Logger.info(TAG, "connect device success");
                Intent intent = new Intent(FavoritePrinterActivity.this, DeviceMainActivity.class);
                startActivity(intent);
            }

            @Override
            public void onTimeout() {
                hideLoading();
                showToast(R.string.connect_failed);
            }
        });
    }

    @Override
    public void showProgress(int errCode) {
        // errCode is not read: every call is treated as a connection failure.
        hideLoading();
        showToast(R.string.connect_failed);
    }

    @Override
    public void onGattDisconnected(String mac) {
        hideLoading();
        // No dialog while either MyApplication flag is set; on the scan screen a toast replaces
        // it.
        if(MyApplication.isVisible || MyApplication.inBackground) {
            return;
        }
        if(AppActivityLifecycle.getCurrentActivity() instanceof ScanDeviceActivity) {
            showToast(R.string.connect_failed);
            return;
        }
        // Built on the current foreground activity, which may not be this one.
        CommonDialog.newBuilder(AppActivityLifecycle.getCurrentActivity())
                .setCancelable(true)
                .setMessage(R.string.status_bluetooth_device_disconnected)
                .setPositiveText(R.string.ok)
                .setOnConfirmListener(FavoritePrinterActivity::openScanDevice)
                .build()
                .show();
    }

    /**
     * Being static, the confirm listener holds no reference to this activity; starting from the
     * application context requires FLAG_ACTIVITY_NEW_TASK.
     */
    private static void openScanDevice() {
        Intent intent = new Intent(AppContextHolder.getContext(), ScanDeviceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.getContext().startActivity(intent);
    }

    @Override
    public void onDevicePaired(BluetoothDevice device) {
        Log.d(TAG, "onDevicePaired: " + device.getAddress());
        hideLoading();
        // Switches the shared protocol manager to a Bluetooth link with this address, the reverse
        // of setBluetoothLink(false) in openWifiDevice; the status passed on is always "idle".
        HcdProtocolManager.getInstance(getApplicationContext()).setBluetoothLink(true);
        HcdProtocolManager.getInstance(getApplicationContext()).setBluetoothAddress(device.getAddress());
        Intent intent = new Intent(FavoritePrinterActivity.this, DeviceMainNetworkActivity.class);
        intent.putExtra("devices", device.getName());
        intent.putExtra("devices_status", getString(R.string.status_idle));
        intent.putExtra("devices_mac", device.getAddress());
        startActivityForResult(intent, REQUEST_DEVICE_MAIN);
    }

    @Override
    public void onDeviceUnpaired(String address) {
        hideLoading();
    }

    @Override
    public void onScanStarted() {

    }

    @Override
    public void onScanFinished() {
        // Either this callback or onBleListScanFinished marks BLE done. Running checkScanComplete
        // a second time only redraws the lists again.
        Log.d(TAG, "onScanFinished BLE Device  : ");
        runOnUiThread(FavoritePrinterActivity.this::markBleDone);
    }

    private void markBleDone() {
        isDeviceBLECompleted = true;
        checkScanComplete();
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideLoading();
        // stopScan is skipped when the scan permission is not granted.
        if(hasBtPermission()) {
            presenter.stopScan();
        }
    }

    @Override
    protected void onDestroy() {
        // Queued scan tasks are dropped first, so none starts against the presenter after it is
        // destroyed.
        releaseHandlers();
        presenter.onDestroy();
        super.onDestroy();
    }

    private void releaseHandlers() {
        // The null checks cover an activity destroyed before bindViews created these.
        if(mUiHandler != null) {
            mUiHandler.removeCallbacksAndMessages(null);
        }
        if(mSearchNetworkDeviceHandler != null) {
            mSearchNetworkDeviceHandler.removeCallbacksAndMessages(null);
        }
        if(mSearchNetworkDeviceHandlerThread != null && mSearchNetworkDeviceHandlerThread.isAlive()) {
            // removeCallbacksAndMessages has already emptied the queue; quitSafely then ends the
            // looper once a task that is already running returns.
            mSearchNetworkDeviceHandlerThread.quitSafely();
        }
        if(mSearchBTDeviceHandler != null) {
            mSearchBTDeviceHandler.removeCallbacksAndMessages(null);
        }
        if(mSearchBTDeviceHandlerThread != null && mSearchBTDeviceHandlerThread.isAlive()) {
            mSearchBTDeviceHandlerThread.quitSafely();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context in LanguageUtils' context, so this screen's resources resolve in
        // the language that context carries.
        super.attachBaseContext(LanguageUtils.getCurrentContext(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_FAILED && requestCode == REQUEST_DEVICE_MAIN){
            ToastUtil.showToastResource(this, R.string.connect_failed);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Logger.info(TAG, "onRequestPermissionsResult");
        switch (requestCode) {
            case REQUEST_PERMISSIONS:
                // Only the first grant result is checked; both scans then run checkPermissions
                // again, which requests any permission that is still missing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    scanBle();
                    scanBt();
                } else {
                    // On Android 6 through 11, a false rationale flag after a denial (for example
                    // after "don't ask again") shows a dialog pointing to location settings.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                        boolean isPermissionDeny = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);
                        if (isPermissionDeny) {
                            mLocationRequest = false;
                        } else {
                            mLocationRequest = true;
                            CommonDialog.Builder dialog = CommonDialog.newBuilder(this);
                            dialog.setMessage(R.string.common_location_service)
                                    .setNegativeText(R.string.cancel)
                                    .setPositiveText(R.string.ok_setting)
                                    .setCancelable(true)
                                    .build()
                                    .show();
                        }
                    }
                    // Shown for every denial, with or without the dialog.
                    showToast(R.string.request_permission_reject);
                }
                break;
            default:
                // Other request codes go to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * The verify methods change the lists without notifying the adapters. This runnable redraws
     * both lists every 3 s and posts itself again. It stops only when checkScanComplete removes
     * it, or when onDeviceConnected clears the UI handler.
     */
    private Runnable mUpdateDataSetChanged = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "mUpdateDataSetChanged");
            mDeviceAdapterOffline.notifyDataSetChanged();
            mDeviceAdapterOnline.notifyDataSetChanged();
            mUiHandler.postDelayed(mUpdateDataSetChanged, 3_000L);
        }
    };
}
