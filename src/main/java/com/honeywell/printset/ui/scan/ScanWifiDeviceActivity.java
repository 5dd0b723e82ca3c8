/*
 * Scans the 256 addresses sharing the phone's first three Wi-Fi octets for printers and lists
 * supported models in two groups: IPs saved in IpHistoryStore, and all others. initViews wires the
 * buttons, registers the scan listener, sets the SNMP version from the intent and calls reScan,
 * which resets the screen, reloads saved IPs and queues scanSubnet on a background HandlerThread.
 * ScanWifiDeviceManager reports devices and completion, and each result is moved to the UI thread
 * before adapters change. The view binding is reached through the presenter field cast to
 * ScanWifiBinding.
 */
package com.honeywell.printset.ui.scan;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.honeywell.mobile.platform.base.manager.AppActivityLifecycle;
import com.honeywell.printset.R;
import com.honeywell.printset.base.MyApplication;
import com.honeywell.printset.base.SimpleActivity;
import com.honeywell.printset.common.CommonDialog;
import com.honeywell.printset.connection.ConnectionManager;
import com.honeywell.printset.connection.HcdProtocolManager;
import com.honeywell.printset.manager.ScanWifiDeviceManager;
import com.honeywell.printset.ui.NoDeviceFoundActivity;
import com.honeywell.printset.ui.SnmpV3ConfigActivity;

import cytarex.util.ToastUtil;
import cytarex.wifi.SearchWifiAdapter;
import app.secure.SecureSnmpConfig;
import common.AppContextHolder;
import app.ui.binding.ScanWifiBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScanWifiDeviceActivity extends SimpleActivity<ScanWifiBinding> {
    private static final String TAG = "ScanWifiDeviceActivity";
    /**
     * Request and result codes checked together in onActivityResult: result 101 for request 100
     * shows a connect-failed toast.
     */
    private static final int SCAN_CONNECT = 100;
    private static final int NOT_CONNECT_DEVICE = 101;

    /**
     * Set in onPause and cleared by reScan; while set, onResume empties the handler queue and
     * checkNoDevice does not open NoDeviceFoundActivity.
     */
    private boolean isPaused = false;
    /**
     * Background looper that runs scanSubnet and the delayed scan-finished callback, keeping the
     * subnet setup and the 500 ms wait off the UI thread.
     */
    private HandlerThread handlerThread;
    private Handler handler;
    /**
     * deviceAdapter holds supported printers whose IP is not in pairedIps; pairedDeviceAdapter
     * holds those whose IP is.
     */
    private SearchWifiAdapter deviceAdapter, pairedDeviceAdapter;
    private ScanWifiDeviceManager scanManager;
    private ConnectionManager connectionManager;
    /**
     * Kept as a final field so the same instance can be passed to removeListener in
     * releaseConnection.
     */
    private final ConnectionManager.ConnectionListener connectionListener = (i) -> onConnectionStateChanged(i);
    /**
     * Replaced on every reScan; onPause and onScanFinished cancel only the current one.
     */
    private ObjectAnimator refreshAnimator;
    private HcdProtocolManager hcdProtocolManager;
    /**
     * Model substrings loaded from resources in initData; a found device is listed only if its
     * model contains one of them.
     */
    private List<String> supportedModels = new ArrayList<>();
    /**
     * Reloaded from IpHistoryStore on each reScan and may be null when nothing was saved, a case
     * isPairedIp handles.
     */
    private ArrayList<String> pairedIps = new ArrayList<>();

    @Override
    protected ScanWifiBinding initViewBinding() {
        return ScanWifiBinding.inflate(getLayoutInflater());
    }

    protected boolean useDefaultToolbar() {
        return false;
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_wifi;
    }


    @Override
    protected void initViews() {
        // Must run first: it creates scanManager and both adapters, which the lines below and
        // reScan use.
        initData();
        setupTitleBar();
        ((ScanWifiBinding) presenter).btnTryAgain.setOnClickListener(this::onViewClicked);
        ((ScanWifiBinding) presenter).ivBackProgress.setOnClickListener(this::onViewClicked);
        ((ScanWifiBinding) presenter).commonTitle.ivRight.setOnClickListener(this::onViewClicked);
        // Set before reScan starts the scan so results of the first scan reach this activity.
        scanManager.setScanResultListener(scanResultListener);
        // May open SnmpV3ConfigActivity and finish this screen when v3 credentials are incomplete;
        // reScan below still runs in that case.
        initSnmpVersion();
        reScan();
        ((ScanWifiBinding) presenter).commonTitle.ivRight.setImageResource(R.drawable.refresh);
        setTitle(R.string.select_to_add_device);
    }

    protected void initData() {
        setupTitleBar();
        initAdapters();
        initHandlerThread();
        scanManager = ScanWifiDeviceManager.getInstance();
        hcdProtocolManager = HcdProtocolManager.getInstance(getApplicationContext());
        connectionManager = ConnectionManager.getInstance(getApplicationContext());
        // Added once here and removed in releaseConnection; connection state codes arrive through
        // onConnectionStateChanged.
        connectionManager.addListener(connectionListener);

        supportedModels = Arrays.asList(getResources().getStringArray(com.honeywell.printset.R.array.supported_printer_model));
    }

    private short[] getLocalIpAddress() {
        short[] ipAddress = new short[]{0, 0, 0, 0};
        final WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wifi.getConnectionInfo().getIpAddress();
        // getIpAddress packs the first octet in the low byte, so 0x0A01A8C0 gives 192.168.1.10.
        // Shorts are used because octets up to 255 do not fit a signed byte.
        String ipString = String.format("%d.%d.%d.%d", (ip & 0xff), (ip >> 8 & 0xff), (ip >> 16 & 0xff), (ip >> 24 & 0xff));
        String[] splitIp = ipString.split("\\.");
        for (int j = 0; j < splitIp.length; j++) {
            ipAddress[j] = Short.parseShort(splitIp[j]);
        }
        return ipAddress;
    }

    private void initAdapters() {
        // Both start empty; their headers stay hidden until showFoundDevice adds a device to the
        // matching list.
        deviceAdapter = new SearchWifiAdapter(this, null);
        pairedDeviceAdapter = new SearchWifiAdapter(this, null);
        ((ScanWifiBinding) presenter).rvAvailableDevices.setAdapter(deviceAdapter);
        ((ScanWifiBinding) presenter).rvPairedDevices.setAdapter(pairedDeviceAdapter);
        ((ScanWifiBinding) presenter).tvPairedDevices.setVisibility(View.GONE);
        ((ScanWifiBinding) presenter).tvAvailableDevices.setVisibility(View.GONE);
    }

    private void initHandlerThread() {
        handlerThread = new HandlerThread("ScanNetworkDeviceThread");
        handlerThread.start();
        // Bound to the new thread's looper, so anything posted here runs off the UI thread.
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Disables and dims the refresh icon and spins it until onScanFinished or onPause cancels the
     * animation. It then stops any running scan, empties both lists and hides headers and the
     * no-device view before queuing a new scan.
     */
    private void reScan() {
        ((ScanWifiBinding) presenter).commonTitle.ivRight.setEnabled(false);
        ((ScanWifiBinding) presenter).commonTitle.ivRight.setAlpha(0.5F);
        // One full turn per 1000 ms, repeated without end at constant speed by the linear
        // interpolator.
        refreshAnimator = ObjectAnimator.ofFloat(((ScanWifiBinding) presenter).commonTitle.ivRight, "rotation", 0f, 360f).setDuration(1000);
        refreshAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        refreshAnimator.setRepeatMode(ObjectAnimator.RESTART);
        refreshAnimator.setInterpolator(new LinearInterpolator());
        refreshAnimator.start();
        scanManager.stopScan();
        deviceAdapter.clearDevices();
        pairedDeviceAdapter.clearDevices();
        ((ScanWifiBinding) presenter).tvPairedDevices.setVisibility(View.GONE);
        ((ScanWifiBinding) presenter).tvAvailableDevices.setVisibility(View.GONE);
        ((ScanWifiBinding) presenter).layoutNoDevice.setVisibility(View.GONE);
        ((ScanWifiBinding) presenter).btnTryAgain.setVisibility(View.GONE);
        // Loaded before the scan is queued, so every result of this scan is checked against the
        // current history.
        pairedIps = IpHistoryStore.getInstance(this).getSavedIps("get_list_ip");
        // Drops a queued scan or a pending scan-finished callback from an earlier run before
        // posting the new scan.
        handler.removeCallbacksAndMessages(null);
        // Cleared here so checkNoDevice reacts when this scan ends.
        isPaused = false;
        handler.post(() -> scanSubnet());
    }


    private void scanSubnet() {
        final short[] androidIpAddress = getLocalIpAddress();
        // Separate clones keep the two bounds independent of each other and of the local address
        // array.
        final short[] lowestAddress = androidIpAddress.clone();
        final short[] highestAddress = androidIpAddress.clone();
        lowestAddress[3] = 0;
        highestAddress[3] = (short) 255;

        final  ScanWifiDeviceManager.IpAddressRange range1 = new ScanWifiDeviceManager.IpAddressRange();
        range1.setAddress(lowestAddress);
        final  ScanWifiDeviceManager.IpAddressRange range2 = new ScanWifiDeviceManager.IpAddressRange();
        range2.setAddress(highestAddress);
        scanManager.startScan(range1, range2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onDisconnected shows its message or dialog only while isVisible and inBackground are
        // both false.
        MyApplication.isVisible = false;
        // Only after a pause: on the first resume the handler may still hold the scan that
        // initViews queued.
        if (handler != null && isPaused) {
            handler.removeCallbacksAndMessages(null);
        }
        if (hcdProtocolManager != null) {
            hcdProtocolManager.resetConnection();
        }
        if (deviceAdapter != null) {
            deviceAdapter.notifyDataSetChanged();
        }
        if (pairedDeviceAdapter != null) {
            pairedDeviceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        // Set first so a scan-finished callback that still arrives does not open
        // NoDeviceFoundActivity from checkNoDevice.
        isPaused = true;
        scanManager.stopScan();
        dismissLoading();
        // Stops the spin; the block below puts the icon back at rest, enabled and opaque, so a
        // rescan is possible on return.
        refreshAnimator.cancel();
        if (((ScanWifiBinding) presenter).commonTitle.ivRight != null) {
            ((ScanWifiBinding) presenter).commonTitle.ivRight.setRotation(0.0F);
            ((ScanWifiBinding) presenter).commonTitle.ivRight.setEnabled(true);
            ((ScanWifiBinding) presenter).commonTitle.ivRight.setAlpha(1.0F);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler queue is cleared and its thread stopped first, so no queued scanSubnet or
        // finish callback runs. The scan is then stopped, the connection listener removed and the
        // lists detached.
        quitHandlerThread();
        releaseConnection();
        releaseAdapters();
    }

    private void releaseAdapters() {
        // Detaching lets each RecyclerView drop its reference to the adapter.
        if (((ScanWifiBinding) presenter).rvPairedDevices != null) {
            ((ScanWifiBinding) presenter).rvPairedDevices.setAdapter(null);
        }
        if (((ScanWifiBinding) presenter).rvAvailableDevices != null) {
            ((ScanWifiBinding) presenter).rvAvailableDevices.setAdapter(null);
        }
        deviceAdapter = null;
        pairedDeviceAdapter = null;
    }

    private void quitHandlerThread() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (handlerThread != null) {
            if (handlerThread.isAlive()) {
                // quitSafely lets messages already due run and then stops the looper; the queue
                // was emptied just above.
                handlerThread.quitSafely();
            }
        }
    }

    private void releaseConnection() {
        if (scanManager != null) {
            scanManager.stopScan();
            scanManager.release();
        }
        if (connectionManager != null) {
            connectionManager.removeListener(connectionListener);
        }
    }

    /**
     * Chooses SNMP v3 only when the launching intent's snmpVersion extra equals "v3"; any other
     * value, or no extra, selects v2. For v3, stored credentials must exist with auth and privacy
     * keys of at least 8 characters. Otherwise the user is sent to SnmpV3ConfigActivity and this
     * screen finishes.
     */
    private void initSnmpVersion() {
        Intent intent = getIntent();
        if (intent == null)
            return;
        String snmpVersion = intent.getStringExtra("snmpVersion");
        if ("v3".equals(snmpVersion)) {
            SecureSnmpConfig snmpConfig = new SecureSnmpConfig(this);
            final String username = snmpConfig.getUsername();
            final String authPassword = snmpConfig.getAuthKey();
            final String privPassword = snmpConfig.getEncryptKey();
            final String authProtocol = snmpConfig.getAuthProtocol();
            final String privProtocol = snmpConfig.getEncryptProtocol();
            // A 7-character key fails this check, an 8-character one passes. The two protocol
            // values are passed on without a null check.
            if (username == null || authPassword == null || privPassword == null ||
                    authPassword.length() < 8 || privPassword.length() < 8) {
                startActivity(new Intent(this, SnmpV3ConfigActivity.class));
                finish();
                return;
            }
            scanManager.setSnmpVersion(ScanWifiDeviceManager.SnmpVersion.V3);
            scanManager.setSnmpV3Params(username, authPassword, privPassword, authProtocol, privProtocol);
        } else {
            scanManager.setSnmpVersion(ScanWifiDeviceManager.SnmpVersion.V2);
        }
    }

    /**
     * Records printerName in MyApplication.connectedDeviceName. It then cancels all pending
     * handler work, including a queued scan or scan-finished callback, and hides the loading view.
     */
    public void setConnectedDevice(String printerName, String printerIp) {
        MyApplication.connectedDeviceName = printerName;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        dismissLoading();
    }

    private void onConnectTimeout(String printerIp, String printerName) {
        showMessageRes(R.string.connect_failed);
        dismissLoading();
    }
    /**
     * Only STATE_CONNECTED is switched to the UI thread; the disconnect and failure handlers run
     * on the thread that calls the listener. Other codes are ignored.
     */
    private void onConnectionStateChanged(int what) {
        if (what == ConnectionManager.ConnectionState.STATE_CONNECTED) {
            runOnUiThread(() -> onConnected());
        }else if (what == ConnectionManager.ConnectionState.STATE_DISCONNECTED) {
            onDisconnected(null);
        } else if (what == ConnectionManager.ConnectionState.STATE_FAILED) {
            onConnectFailed();
        }
    }

    private void onConnected() {
        showMessage(R.string.already_connected);
        // The connected address goes in as the name argument, so connectedDeviceName receives the
        // address.
        setConnectedDevice(connectionManager.getConnectedAddress(), null);
    }

    private void showMessage(int resId) {
        showMessageRes(resId);
    }

    private void refreshView() {
    }

    /**
     * The back arrow finishes the screen; the refresh icon and the try-again button both restart
     * the scan; other ids do nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back_progress:
                finish();
                break;
            case R.id.iv_right:
            case R.id.btn_try_again:
                reScan();
                break;
        }
    }

    /**
     * Runs on the UI thread through postScanFinished, after the 500 ms delay set in the listener.
     */
    private void onScanFinished() {
        refreshAnimator.cancel();
        if (((ScanWifiBinding) presenter).commonTitle.ivRight != null) {
            ((ScanWifiBinding) presenter).commonTitle.ivRight.setRotation(0.0F);
            ((ScanWifiBinding) presenter).commonTitle.ivRight.setEnabled(true);
            ((ScanWifiBinding) presenter).commonTitle.ivRight.setAlpha(1.0F);
        }
        scanManager.stopScan();
        ((ScanWifiBinding) presenter).layoutProgress.setVisibility(View.GONE);
        if (pairedDeviceAdapter.getItemCount() < 1) {
            ((ScanWifiBinding) presenter).tvPairedDevices.setVisibility(View.GONE);
        } else {
            ((ScanWifiBinding) presenter).tvPairedDevices.setVisibility(View.VISIBLE);
        }
        // With no available devices, the available header, no-device view and try-again button
        // show. The next check then hides both headers when both lists are empty, e.g. 0 paired
        // and 0 available leaves only the no-device view and the button.
        if (deviceAdapter.getItemCount() < 1){
            ((ScanWifiBinding) presenter).tvAvailableDevices.setVisibility(View.VISIBLE);
            ((ScanWifiBinding) presenter).layoutNoDevice.setVisibility(View.VISIBLE);
            ((ScanWifiBinding) presenter).btnTryAgain.setVisibility(View.VISIBLE);
        } else {
            ((ScanWifiBinding) presenter).layoutNoDevice.setVisibility(View.GONE);
            ((ScanWifiBinding) presenter).btnTryAgain.setVisibility(View.GONE);
        }
        if (pairedDeviceAdapter.getItemCount() < 1 && deviceAdapter.getItemCount() < 1) {
            ((ScanWifiBinding) presenter).tvPairedDevices.setVisibility(View.GONE);
            ((ScanWifiBinding) presenter).tvAvailableDevices.setVisibility(View.GONE);
        }
        // May open NoDeviceFoundActivity on top of this screen, which does not finish.
        checkNoDevice();
    }

    private void postScanFinished() {
        runOnUiThread(() -> onScanFinished());
    }

    /**
     * Case-sensitive substring match against each configured entry; printerName must not be null.
     */
    private boolean isSupportedModel(String printerName) {
        for (int i = 0; i < supportedModels.size(); i++) {
            if (printerName.contains(supportedModels.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Found devices are moved to the UI thread at once, while completion is delayed on the handler
     * thread.
     */
    private final ScanWifiDeviceManager.ScanResultListener scanResultListener = new ScanWifiDeviceManager.ScanResultListener() {
        @Override
        public void onScanStateChanged(int resultCode) {
            // Only code 1 counts as finished. Clearing the handler in reScan or setConnectedDevice
            // cancels this delayed callback.
            if (resultCode == 1) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        postScanFinished();
                    }
                }, 500);
            }
        }
        @Override
        public void onDeviceFound(String ip, SearchWifiAdapter.WifiDevice wifiDevice) {
            postDeviceFound(ip, wifiDevice);
        }
    };
    private void postDeviceFound(String ip, SearchWifiAdapter.WifiDevice wifiDevice) {
        runOnUiThread(() -> showFoundDevice(wifiDevice, ip));
    }
    /**
     * Compares after toUpperCase, so case does not matter; a null or empty history means no IP
     * counts as paired.
     */
    private boolean isPairedIp(String printerIp) {
        if (pairedIps != null && pairedIps.size() > 0) {
            for (int ii = 0; ii < pairedIps.size(); ii++) {
                if (pairedIps.get(ii).toUpperCase().equals(printerIp.toUpperCase())) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Devices whose model contains no supported entry are dropped. The ip from the scan decides
     * which list a device joins, and its header is shown at once.
     */
    private void showFoundDevice(SearchWifiAdapter.WifiDevice wifiDevice, String ip) {
        if (isSupportedModel(wifiDevice.getModel())) {
            if (isPairedIp(ip)) {
                ((ScanWifiBinding) presenter).tvPairedDevices.setVisibility(View.VISIBLE);
                pairedDeviceAdapter.addDevice(wifiDevice);
            } else {
                ((ScanWifiBinding) presenter).tvAvailableDevices.setVisibility(View.VISIBLE);
                deviceAdapter.addDevice(wifiDevice);
            }
        }
    }

    /**
     * Opens NoDeviceFoundActivity only when the screen is not paused and both lists are empty.
     */
    private void checkNoDevice() {
        if (!isPaused) {
            if (deviceAdapter.getItemCount() == 0 && pairedDeviceAdapter.getItemCount() == 0) {
                startActivity(new Intent(this, NoDeviceFoundActivity.class));
            }
        }
    }

    private void onConnectFailed() {
        dismissLoading();
        showMessage(R.string.connect_failed);
    }

    /**
     * Started from the application context, so FLAG_ACTIVITY_NEW_TASK is required because no
     * activity task is there to join.
     */
    private static void openScanDeviceActivity() {
        Intent intent = new Intent(AppContextHolder.getContext(), ScanDeviceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.getContext().startActivity(intent);
    }

    /**
     * Only hides loading while MyApplication.isVisible or inBackground is set. Otherwise
     * ScanDeviceActivity, if current, shows the connect-failed message; any other current activity
     * gets a cancelable dialog whose OK opens ScanDeviceActivity.
     */
    public void onDisconnected(String message) {
        dismissLoading();
        if (MyApplication.isVisible || MyApplication.inBackground) {
            return;
        }
        final Activity currentActivity = AppActivityLifecycle.getCurrentActivity();
        if (currentActivity instanceof ScanDeviceActivity) {
            showMessage(R.string.connect_failed);
        } else {
            CommonDialog.newBuilder(currentActivity)
                    .setCancelable(true)
                    .setMessage("Wifi device disconnected")
                    .setPositiveButton(R.string.ok).setConfirmListener(() -> {
                        openScanDeviceActivity();
                    }).build().show();
        }
    }

    private void showLoadingMessage(String content) {
        showAnalyzing(content);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match; any other combination only gets the default handling from the
        // superclass.
        if (resultCode == NOT_CONNECT_DEVICE) {
            if (requestCode == SCAN_CONNECT) {
                int failMsg = R.string.connect_failed;
                ToastUtil.showToastResource(this, failMsg);
            }
        }
    }



}
