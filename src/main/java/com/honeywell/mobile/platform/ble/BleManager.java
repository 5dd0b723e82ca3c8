/*
 * Keeps one process-wide manager that tracks BLE devices by address, sends every GATT request
 * through a single priority queue of operators, and turns GATT and adapter events into app-wide
 * broadcasts. Request methods such as connect, writeCharacteristic or requestMtu wrap the request
 * in an operator, offer it to the queue, and start the queue head only when no operator is
 * running. When an operator's listener reports an ending state, that operator is removed and the
 * next head is started. The bound BlueLowEnergyService passes GATT events to the callbacks built
 * in initCallbacks. Those callbacks update the shared DeviceConnection entries, notify registered
 * listeners from a copied list, and then send a Bundle through AppManager, while a
 * BroadcastReceiver handles bond changes and the adapter turning off.
 */
package com.honeywell.mobile.platform.ble;

import static cytarex.util.Logger.LogLevel.DEBUG;
import static cytarex.util.Logger.LogLevel.ERROR;
import static cytarex.util.Logger.LogLevel.WARN;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import event.AppManager;
import app.state.StateHolder;
import com.honeywell.mobile.platform.base.util.ByteUtil;
import cytarex.util.Logger;
import com.honeywell.mobile.platform.base.util.ProcessUtil;
import ble.callbacks.CharacteristicChangeCallback;
import ble.callbacks.CharacteristicReadCallback;
import ble.callbacks.CharacteristicWriteCallback;
import ble.callbacks.ConnectionStateCallback;
import ble.callbacks.DescriptorWriteCallback;
import ble.callbacks.MtuCallback;
import ble.callbacks.BondStateListener;
import ble.callbacks.ServicesCallback;
import com.honeywell.mobile.platform.ble.modal.DeviceConnection;
import com.honeywell.mobile.platform.ble.modal.DeviceHolder;
import com.honeywell.mobile.platform.ble.operator.BaseOperator;
import com.honeywell.mobile.platform.ble.operator.BondOperator;
import com.honeywell.mobile.platform.ble.operator.ConnectOperator;
import com.honeywell.mobile.platform.ble.operator.DisconnectOperator;
import com.honeywell.mobile.platform.ble.operator.DiscoverServicesOperator;
import com.honeywell.mobile.platform.ble.operator.EnableNotifyOperator;
import com.honeywell.mobile.platform.ble.operator.Operator;
import com.honeywell.mobile.platform.ble.operator.ReadCharacteristicOperator;
import com.honeywell.mobile.platform.ble.operator.RequestMtuOperator;
import com.honeywell.mobile.platform.ble.operator.WriteCharacteristicOperator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.WeakHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

public class BleManager {
    public static final String TAG = "d";
    /**
     * Action names sent through AppManager.send. Each Bundle carries DEVICE_NAME and
     * DEVICE_ADDRESS. Notification and write actions add EXTRA_DATA and DATA_UUID, reads add
     * EXTRA_DATA only, and MTU changes add EXTRA_MTU.
     */
    public static final String ACTION_GATT_CONNECTED = "com.honeywell.mobility.platform.ble.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.honeywell.mobility.platform.ble.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.honeywell.mobility.platform.ble.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "com.honeywell.mobility.platform.ble.ACTION_DATA_AVAILABLE";
    public static final String ACTION_DATA_READ = "com.honeywell.mobility.platform.ble.ACTION_DATA_READ";
    public static final String ACTION_DESCRIPTOR_WRITE = "com.honeywell.mobility.platform.ble.ACTION_DESCRIPTOR_WRITE";
    public static final String ACTION_DEVICE_PAIRED = "com.honeywell.mobility.platform.ble.ACTION_DEVICE_PAIRED";
    public static final String ACTION_DEVICE_UNPAIR = "com.honeywell.mobility.platform.ble.ACTION_DEVICE_UNPAIR";
    public static final String ACTION_CHARACTERISTIC_WRITE =
            "com.honeywell.his.ha.platform.lib.ble.ACTION_CHARACTERISTIC_WRITE";

    public static final String ACTION_MTU_CHANGE =
            "com.honeywell.his.ha.platform.lib.ble.ACTION_MTU_CHANGE";

    public static final String PAIRING_REQUEST = "com.honeywell.his.ha.platform.lib.ble.PAIRING_REQUEST";
    public static final String OPERATOR_TIMEOUT = "com.honeywell.his.ha.platform.lib.ble.OPERATOR_TIMEOUT";
    public static final String OPERATOR_FAILED = "com.honeywell.his.ha.platform.lib.ble.OPERATOR_FAILED";

    public static final String EXTRA_DATA =
            "com.honeywell.mobility.platform.ble.EXTRA_DATA";

    public static final String DEVICE_ADDRESS =
            "com.honeywell.mobility.platform.ble.DEVICE_ADDRESS";

    public static final String DEVICE_NAME = "com.honeywell.mobility.platform.ble.DEVICE_NAME";

    public static final String EXTRA_MTU = "com.honeywell.his.ha.platform.lib.ble.MTU";

    public static final String DATA_UUID =
            "com.honeywell.mobility.platform.ble.DATA_UUID";

    /**
     * Guards creation of the singleton, on top of the class lock that the synchronized getInstance
     * already takes.
     */
    private static final Object LOCK = new Object();

    /**
     * Created once, on the first getInstance call, and keeps the Context from that call.
     */
    private static BleManager instance;

    /**
     * Null until onServiceConnected runs, so connect and bond return false before the bind
     * completes.
     */
    private BlueLowEnergyService service;

    private Context context;

    /**
     * Known devices keyed by address string, filled by obtainDevice and registerDevice. No code
     * here removes entries, so a device stays known for the life of the manager.
     */
    private Map<String, DeviceConnection> devices;

    /**
     * Address to the delayed close runnable posted after a failed connect. The entry is removed
     * when that runnable runs or when closeGatt is called for the same address.
     */
    private Map<String, Runnable> pendingDisconnects;

    /**
     * Listener lists are changed only under this object's lock by the add and remove methods, and
     * are read through copyOf.
     */
    private List<BondStateListener> bondListeners = new ArrayList<>();

    private List<ConnectionStateCallback> connectionListeners = new ArrayList<>();

    private List<MtuCallback> mtuListeners = new ArrayList<>();

    private List<ServicesCallback> servicesListeners = new ArrayList<>();

    private List<CharacteristicChangeCallback> characteristicChangedListeners = new ArrayList<>();

    private List<CharacteristicReadCallback> characteristicReadListeners = new ArrayList<>();

    private List<CharacteristicWriteCallback> characteristicWriteListeners = new ArrayList<>();

    private List<DescriptorWriteCallback> descriptorWriteListeners = new ArrayList<>();

    /**
     * Bridge callbacks registered with the service. initCallbacks builds them in the constructor
     * before bindService, so they exist by the time onServiceConnected registers them.
     */
    private ConnectionStateCallback connectionCallback;

    private MtuCallback mtuCallback;

    private ServicesCallback servicesCallback;

    private CharacteristicChangeCallback characteristicChangedCallback;

    private CharacteristicReadCallback characteristicReadCallback;

    private CharacteristicWriteCallback characteristicWriteCallback;

    private DescriptorWriteCallback descriptorWriteCallback;

    /**
     * Holds both waiting operators and the running one. The head is started with peek, so it stays
     * queued until its listener reports an ending state.
     */
    private Queue<BaseOperator> operatorQueue;

    /**
     * Order in which operators were offered, used to keep that order among equal operators.
     */
    private final Map<BaseOperator, Long> operatorOrder =
            Collections.synchronizedMap(new WeakHashMap<BaseOperator, Long>());

    /**
     * Sequence number for each offered operator. getAndIncrement hands out 0, 1, 2 and so on, so
     * an earlier offer always has the smaller number.
     */
    private final AtomicLong operatorCount = new AtomicLong();

    /**
     * True from the moment the head operator is started until it ends with nothing left to start.
     * It is read and written only under this object's lock.
     */
    private boolean operating = false;

    /**
     * Passed to every operator created here; its state callback is what advances the queue.
     */
    private BaseOperator.OperatorListener operatorListener;

    private Operator operatorConfig;

    /**
     * Delayed GATT closes posted here run on the main thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The order matters: callbacks must exist before the bind, and the maps must exist before any
     * callback or receiver event can read them.
     */
    private BleManager(Context context) {
        this.context = context;
        initCallbacks();
        devices = new HashMap<>();
        pendingDisconnects = new HashMap<>();

        // The service reference arrives later in serviceConnection; until then, requests that need
        // the service fail.
        this.context.bindService(new Intent(this.context, BlueLowEnergyService.class), serviceConnection,
                Context.BIND_AUTO_CREATE);

        // Operators are ordered by state first, then by the mode of their options
        operatorQueue = new PriorityBlockingQueue<BaseOperator>(500, new Comparator<BaseOperator>() {
            @Override public int compare(BaseOperator o1, BaseOperator o2) {
                int state1;
                int state2;
                // Swapping the operands sorts in descending order. Example: o1 in state 3 and o2
                // in state 1 give state1 = 1 and state2 = 3, returning -2, so o1 comes first. At
                // equal state, the higher mode comes first in the same way.
                if (o1.getState() != o2.getState()) {
                    state1 = o2.getState();
                    state2 = o1.getState();
                } else {
                    state2 = o1.getOptions().getMode();
                    state1 = o2.getOptions().getMode();
                }
                // Equal state and mode fall back to the order in which the operators were offered,
                // since PriorityBlockingQueue gives no order among equal elements.
                if (state1 == state2) {
                    // Example: operators numbered 7 and 9 give compareTo of -1, so the one offered
                    // first is taken first.
                    return operatorOrder.get(o1).compareTo(operatorOrder.get(o2));
                }
                return state1 - state2;
            }
        }) {
            // The number is recorded before insertion because the comparator reads operatorOrder
            // while the queue sifts. PriorityBlockingQueue's add and put both call offer, so every
            // insertion path records a number.
            @Override public boolean offer(BaseOperator e) {
                operatorOrder.put(e, operatorCount.getAndIncrement());
                return super.offer(e);
            }
        };

        // Four actions are registered, but onReceive acts only on bond state and adapter state
        // changes.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        this.context.registerReceiver(stateReceiver, filter);
    }

    /**
     * A null gatt is ignored. The pending delayed-close entry for the address is dropped from the
     * map before the gatt is closed.
     */
    private void closeGatt(BluetoothGatt gatt) {
        if (gatt == null) return;
        pendingDisconnects.remove(gatt.getDevice().getAddress());
        gatt.close();
    }

    /**
     * Only the Context from the first call is used; later arguments are ignored once the instance
     * exists.
     */
    public static synchronized BleManager getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new BleManager(context);
            }
            return instance;
        }
    }

    /**
     * Every bridge callback looks up the DeviceConnection by the gatt's address and does nothing
     * for an unknown address. The one exception is the services callback, which posts a state on
     * failure.
     */
    private void initCallbacks() {
        connectionCallback = new ConnectionStateCallback() {
            // Local device flags are updated first, then listeners are told, then the closed gatt
            // is dropped, so listeners see the new state.
            @Override public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                Logger.log(ERROR, TAG, "onConnectionStateChange: status: " + status + "  newState: " + newState);
                String deviceName = gatt.getDevice().getName();
                String deviceAddress = gatt.getDevice().getAddress();
                DeviceConnection device = devices.get(deviceAddress);
                if (device != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString(DEVICE_NAME, deviceName);
                    bundle.putString(DEVICE_ADDRESS, deviceAddress);
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            // The device is marked connected but not ready; ready is set only
                            // after discovery finds at least one service.
                            device.setGatt(gatt);
                            device.setConnected(true);
                            device.setReady(false);
                            // The service cache is cleared before the MTU request and service
                            // discovery are queued. Both go through the operator queue, so the
                            // comparator decides their running order, not the call order here.
                            refreshDeviceCache(gatt);
                            requestMtu(gatt.getDevice().getAddress());
                            // On two specific device brands, the callback thread sleeps 1000 ms
                            // before and after queuing discovery, which also delays the connected
                            // broadcast by up to 2000 ms.
                            String brand = Build.BRAND;
                            if(brand.equals("Xiaomi") || brand.equals("HUAWEI")) {
                                ProcessUtil.sleep(1000);
                            }
                            discoverServices(gatt.getDevice().getAddress());
                            if(brand.equals("Xiaomi") || brand.equals("HUAWEI")) {
                                ProcessUtil.sleep(1000);
                            }
                            // The broadcast goes out once the MTU and discovery operators are
                            // queued, not after they finish.
                            AppManager.send(ACTION_GATT_CONNECTED, bundle);
                        } else {
                            // A connected state with a failing status is treated as a failed
                            // connect: disconnect now, and close later.
                            gatt.disconnect();
                            device.setConnected(false);
                            device.setReady(false);
                            // Close the GATT after a delay unless it is closed earlier
                            Runnable r = new Runnable() {
                                @Override public void run() {
                                    gatt.close();
                                    pendingDisconnects.remove(gatt.getDevice().getAddress());
                                }
                            };
                            pendingDisconnects.put(gatt.getDevice().getAddress(), r);
                            // The delay is the default ScanConfig timeout, and the runnable is
                            // kept under the address so closeGatt can clear the map entry.
                            mainHandler.postDelayed(r, ScanConfig.getDefaultConfig().getTimeout());
                            // A status of 133 also posts StateHolder(0) on AppManager; other
                            // failure statuses post nothing.
                            if (status == 133) {
                                AppManager.post(new StateHolder(0));
                            }
                        }
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        // While the adapter is off, this branch leaves the device as it is. The
                        // receiver's STATE_TURNING_OFF handling marks every device disconnected
                        // and closes its gatt.
                        if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                            device.setConnected(false);
                            device.setReady(false);
                            closeGatt(gatt);
                            AppManager.send(ACTION_GATT_DISCONNECTED, bundle);
                        }
                    }
                    // Listeners run on a snapshot, so a listener that adds or removes listeners
                    // does not disturb this loop.
                    for (ConnectionStateCallback listener : copyOf(connectionListeners)) {
                        listener.onConnectionStateChange(gatt, status, newState);
                    }
                    // The closed gatt is dropped only after the listeners, since DisconnectOperator's
                    // listener still reads it.
                    if (newState == BluetoothProfile.STATE_DISCONNECTED && !device.isConnected() && device.getGatt() == gatt) {
                        device.setGatt(null);
                    }
                }
            }
        };

        // Listeners are told first, then the broadcast is sent. The status is not checked, so a
        // failed MTU change is broadcast too, with the reported mtu value.
        mtuCallback = new MtuCallback() {
            @Override public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                String deviceName = gatt.getDevice().getName();
                String deviceAddress = gatt.getDevice().getAddress();
                DeviceConnection device = devices.get(deviceAddress);
                if (device != null) {
                    for (MtuCallback listener : copyOf(mtuListeners)) {
                        listener.onMtuChanged(gatt, mtu, status);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString(DEVICE_NAME, deviceName);
                    bundle.putString(DEVICE_ADDRESS, deviceAddress);
                    bundle.putInt(EXTRA_MTU, mtu);
                    AppManager.send(ACTION_MTU_CHANGE, bundle);
                }
            }
        };

        // Success here means a known device with at least one service. The status value itself is
        // not checked.
        servicesCallback = new ServicesCallback() {
            @Override public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                String deviceName = gatt.getDevice().getName();
                String deviceAddress = gatt.getDevice().getAddress();
                DeviceConnection device = devices.get(deviceAddress);
                Logger.log(ERROR, TAG, "service size:" + gatt.getServices().size());
                // Zero services or an unknown address leaves ready as it was, tells no listener,
                // and posts StateHolder(1) instead of a broadcast.
                if (device != null && gatt.getServices().size() > 0) {
                    device.setReady(true);
                    for (ServicesCallback listener : copyOf(servicesListeners)) {
                        listener.onServicesDiscovered(gatt, status);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString(DEVICE_NAME, deviceName);
                    bundle.putString(DEVICE_ADDRESS, deviceAddress);
                    AppManager.send(ACTION_GATT_SERVICES_DISCOVERED, bundle);
                } else {
                    AppManager.post(new StateHolder(1));
                }
            }
        };

        // Notifications go to listeners first, then out as ACTION_DATA_AVAILABLE with the
        // characteristic's current value and UUID.
        characteristicChangedCallback = new CharacteristicChangeCallback() {
            @Override public void onCharacteristicChanged(BluetoothGatt gatt,
                                                          BluetoothGattCharacteristic characteristic) {
                String deviceName = gatt.getDevice().getName();
                String deviceAddress = gatt.getDevice().getAddress();
                DeviceConnection device = devices.get(deviceAddress);
                if (device != null) {
                    for (CharacteristicChangeCallback listener : copyOf(characteristicChangedListeners)) {
                        listener.onCharacteristicChanged(gatt, characteristic);
                    }
                    byte[] data = characteristic.getValue();
                    Bundle bundle = new Bundle();
                    bundle.putString(DEVICE_NAME, deviceName);
                    bundle.putString(DEVICE_ADDRESS, deviceAddress);
                    bundle.putByteArray(EXTRA_DATA, data);
                    bundle.putString(DATA_UUID, characteristic.getUuid().toString());
                    AppManager.send(ACTION_DATA_AVAILABLE, bundle);
                }
            }
        };

        // Read results go to listeners with their status, but the broadcast is sent whatever the
        // status and carries no DATA_UUID.
        characteristicReadCallback = new CharacteristicReadCallback() {
            @Override public void onCharacteristicRead(BluetoothGatt gatt,
                                                       BluetoothGattCharacteristic characteristic, int status) {
                String deviceName = gatt.getDevice().getName();
                String deviceAddress = gatt.getDevice().getAddress();
                DeviceConnection device = devices.get(deviceAddress);
                if (device != null) {
                    for (CharacteristicReadCallback listener : copyOf(characteristicReadListeners)) {
                        listener.onCharacteristicRead(gatt, characteristic, status);
                    }
                    byte[] data = characteristic.getValue();
                    Bundle bundle = new Bundle();
                    bundle.putString(DEVICE_NAME, deviceName);
                    bundle.putString(DEVICE_ADDRESS, deviceAddress);
                    bundle.putByteArray(EXTRA_DATA, data);
                    AppManager.send(ACTION_DATA_READ, bundle);
                }
            }
        };

        // Write completions are broadcast whatever the status, carrying the characteristic's
        // current value and UUID.
        characteristicWriteCallback = new CharacteristicWriteCallback() {
            @Override public void onCharacteristicWrite(BluetoothGatt gatt,
                                                        BluetoothGattCharacteristic characteristic, int status) {
                String deviceName = gatt.getDevice().getName();
                Logger.debug(TAG, "onCharacteristicWrite");
                String deviceAddress = gatt.getDevice().getAddress();
                DeviceConnection device = devices.get(deviceAddress);
                if (device != null) {
                    for (CharacteristicWriteCallback listener : copyOf(characteristicWriteListeners)) {
                        listener.onCharacteristicWrite(gatt, characteristic, status);
                    }
                    byte[] data = characteristic.getValue();
                    Bundle bundle = new Bundle();
                    bundle.putString(DEVICE_NAME, deviceName);
                    bundle.putString(DEVICE_ADDRESS, deviceAddress);
                    bundle.putByteArray(EXTRA_DATA, data);
                    bundle.putString(DATA_UUID, characteristic.getUuid().toString());
                    AppManager.send(ACTION_CHARACTERISTIC_WRITE, bundle);
                }
            }
        };

        // Descriptor writes are broadcast with only the name and address; the descriptor and
        // status reach listeners only.
        descriptorWriteCallback = new DescriptorWriteCallback() {
            @Override public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                String deviceName = gatt.getDevice().getName();
                String deviceAddress = gatt.getDevice().getAddress();
                DeviceConnection device = devices.get(deviceAddress);
                if (device != null) {
                    for (DescriptorWriteCallback listener : copyOf(descriptorWriteListeners)) {
                        listener.onDescriptorWrite(gatt, descriptor, status);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString(DEVICE_NAME, deviceName);
                    bundle.putString(DEVICE_ADDRESS, deviceAddress);
                    AppManager.send(ACTION_DESCRIPTOR_WRITE, bundle);
                }
            }
        };

        // States 2, 3 and 4 are treated as ending. The lock is the same one
        // startNextOperatorIfIdle takes, so the queue head and the operating flag change together.
        operatorListener = new BaseOperator.OperatorListener() {
            @Override public void onStateChanged(BaseOperator operator, int oldState, int newState) {
                // States 2, 3 and 4 end an operator; start the next queued one
                if (newState == 2 || newState == 3 || newState == 4) {
                    synchronized (BleManager.this) {
                        // Removing an operator that is already gone, such as one dropped by
                        // disconnect, returns false and changes nothing.
                        operatorQueue.remove(operator);
                        operating = startNextOperator();
                    }
                    // The size is logged outside the lock, so it may already differ.
                    Logger.log(ERROR, TAG, "Queue size:" + operatorQueue.size());
                }
            }
        };

    }

    /**
     * Registers the bridge callbacks with the bound service. Every GATT event then reaches this
     * class through them.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ((BlueLowEnergyService.LocalBinder) binder).getService();
            service.addConnectionListener(connectionCallback);
            service.addMtuListener(mtuCallback);
            service.addServicesListener(servicesCallback);
            service.addCharacteristicChangedListener(characteristicChangedCallback);
            service.addCharacteristicReadListener(characteristicReadCallback);
            service.addCharacteristicWriteListener(characteristicWriteCallback);
            service.addDescriptorWriteListener(descriptorWriteCallback);
        }

        // The removal uses the stored service; the field keeps that reference afterwards.
        @Override public void onServiceDisconnected(ComponentName name) {
            service.removeConnectionListener(connectionCallback);
            service.removeMtuListener(mtuCallback);
            service.removeServicesListener(servicesCallback);
            service.removeCharacteristicChangedListener(characteristicChangedCallback);
            service.removeCharacteristicReadListener(characteristicReadCallback);
            service.removeCharacteristicWriteListener(characteristicWriteCallback);
            service.removeDescriptorWriteListener(descriptorWriteCallback);
        }
    };

    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                // The bond state is read from the device at handling time, not from the intent
                // extras.
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                String address = device.getAddress();
                String name = device.getName();
                Logger.log(ERROR, TAG, "bond status changed:"+device.getBondState());
                Bundle bundle = new Bundle();
                bundle.putString(DEVICE_NAME, name);
                bundle.putString(DEVICE_ADDRESS, address);
                // BOND_BONDING sends no broadcast, but the listeners below are still told about it
                // like any other state.
                switch (device.getBondState()) {
                    case BluetoothDevice.BOND_BONDING:
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        AppManager.send(ACTION_DEVICE_PAIRED, bundle);
                        break;
                    case BluetoothDevice.BOND_NONE:
                        AppManager.send(ACTION_DEVICE_UNPAIR, bundle);
                        break;
                }
                for (BondStateListener listener : copyOf(bondListeners)) {
                    listener.onBondStateChanged(device, device.getBondState());
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // A missing extra reads as 0. Only STATE_TURNING_OFF acts; other adapter states,
                // including turning back on, change nothing here.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                if (state == BluetoothAdapter.STATE_TURNING_OFF) {
                    // Every known device is marked disconnected and gets a disconnected broadcast,
                    // including devices that never connected, since closeGatt ignores a null gatt.
                    for (String deviceAddress : devices.keySet()) {
                        DeviceConnection device = devices.get(deviceAddress);
                        device.setConnected(false);
                        device.setReady(false);
                        BluetoothGatt gatt = device.getGatt();
                        closeGatt(gatt);
                        Bundle bundle = new Bundle();
                        // The name and address come from the stored BluetoothDevice, because the
                        // gatt may be null here.
                        bundle.putString(DEVICE_NAME, device.getDeviceHolder().getDevice().getName());
                        bundle.putString(DEVICE_ADDRESS, device.getDeviceHolder().getDevice().getAddress());
                        AppManager.send(ACTION_GATT_DISCONNECTED, bundle);
                    }
                }
            }
        }
    };

    // Calls the hidden BluetoothGatt.refresh() to clear the cached services
    private void refreshDeviceCache(BluetoothGatt gatt) {
        try {
            BluetoothGatt localBluetoothGatt = gatt;
            // Looks up a method named refresh with no parameters by reflection. If it is missing
            // or fails, the error is only logged and connection setup continues.
            Method localMethod = localBluetoothGatt.getClass().getDeclaredMethod("refresh", new Class[0]);
            Boolean bool = (Boolean) localMethod.invoke(localBluetoothGatt, new Object[0]);
            // A null or false result is only logged; the cache may then still hold old services.
            if (bool != null && bool) {
                Log.e(TAG, "refreshDeviceCache: cache is successfully cleared!");
            } else {
                Log.e(TAG, "refreshDeviceCache: cleared cache failed!");
            }
        } catch (NoSuchMethodException e) {
            Logger.error(TAG, e);
        } catch (IllegalAccessException e) {
            Logger.error(TAG, e);
        } catch (InvocationTargetException e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Copies a listener list under the lock that add and remove take, so a GATT callback walks a
     * list that other threads cannot change under it.
     */
    private synchronized <T> List<T> copyOf(List<T> listeners) {
        return new ArrayList<>(listeners);
    }

    /**
     * The caller must hold this object's lock. The head is started with peek, not poll, so it
     * stays queued while it runs. Returns false only when the queue is empty.
     */
    private boolean startNextOperator() {
        if (operatorQueue.size() > 0) {
            operatorQueue.peek().start();
            return true;
        }
        return false;
    }

    /**
     * Returns false when the address is unknown or the service is not bound yet. True means the
     * connect was queued, not that the device is connected. The service's GATT callback is passed
     * on so its events come back through the bridge callbacks.
     */
    public boolean connect(String deviceAddress) {
        Logger.log(DEBUG, TAG, "connectGatt: " + deviceAddress);
        DeviceConnection device = devices.get(deviceAddress);
        if (device == null || service == null) return false;
        ConnectOperator operator =
                new ConnectOperator(context, device, ScanConfig.getAggressiveConfig(), operatorListener,
                        service.getGattCallback());
        operatorQueue.offer(operator);
        startNextOperatorIfIdle();
        return true;
    }

    /**
     * Same preconditions and return meaning as connect, but queues a bond operator.
     */
    public boolean bond(String deviceAddress) {
        Logger.log(DEBUG, TAG, "connectGatt: " + deviceAddress);
        DeviceConnection device = devices.get(deviceAddress);
        if (device == null || service == null) return false;
        BondOperator operator =
                new BondOperator(context, device, ScanConfig.getAggressiveConfig(), operatorListener,
                        service.getGattCallback());
        operatorQueue.offer(operator);
        startNextOperatorIfIdle();
        return true;
    }

    /**
     * Uses an empty CharacteristicMap when the device is new.
     */
    public DeviceConnection obtainDevice(BluetoothDevice device) {
        return obtainDevice(device, new CharacteristicMap());
    }

    /**
     * Returns the existing connection for a known address. In that case the given
     * characteristicMap is ignored, and the new map is used only when the entry is created.
     */
    public DeviceConnection obtainDevice(BluetoothDevice device, CharacteristicMap characteristicMap) {
        String deviceAddress = device.getAddress();
        DeviceConnection oldDevice = devices.get(deviceAddress);
        if (oldDevice == null) {
            DeviceHolder deviceHolder = new DeviceHolder(device);
            oldDevice = new DeviceConnection(deviceHolder, this, characteristicMap);
            devices.put(deviceAddress, oldDevice);
        }
        return oldDevice;
    }

    /**
     * Returns false for an unknown address or a device without a gatt, since there is nothing to
     * disconnect.
     */
    public boolean disconnect(String deviceAddress) {
        Logger.log(DEBUG, TAG, "disconnectGatt: " + deviceAddress);
        DeviceConnection device = devices.get(deviceAddress);
        if (device == null || device.getGatt() == null) return false;
        // This drops the queued operators of this device only; those of other devices still run.
        // The queue iterator is weakly consistent, so removing while iterating does not throw
        // ConcurrentModificationException.
        for (BaseOperator operator : operatorQueue) {
            // The match is by identity. It can also remove the head operator of this device while
            // it is running, since started operators stay queued.
            if (operator.getConnection() == device) {
                operatorQueue.remove(operator);
            }
        }
        // The disconnect operator is offered after the sweep, so the sweep cannot drop it.
        DisconnectOperator operator =
                new DisconnectOperator(context, device, ScanConfig.getAggressiveConfig(), operatorListener);
        operatorQueue.offer(operator);
        startNextOperatorIfIdle();
        return true;
    }

    /**
     * Does nothing without a gatt. The connection callback calls this only after setGatt, so the
     * gatt is present on that path. Uses the default config rather than the aggressive one.
     */
    public void discoverServices(String deviceAddress) {
        Logger.log(DEBUG, TAG, "discoverServices: " + deviceAddress);
        DeviceConnection device = devices.get(deviceAddress);
        if (device == null || device.getGatt() == null) return;
        DiscoverServicesOperator operator =
                new DiscoverServicesOperator(context, device, ScanConfig.getDefaultConfig(), operatorListener);
        operatorQueue.offer(operator);
        startNextOperatorIfIdle();
    }

    /**
     * Returns null for an unknown address; lookupDevice below does the same lookup.
     */
    public DeviceConnection findDevice(String deviceAddress) {
        return devices.get(deviceAddress);
    }

    public DeviceConnection lookupDevice(String deviceAddress) {
        return devices.get(deviceAddress);
    }

    /**
     * Queues an operator that turns on notifications for the characteristic. An unknown device or
     * one without a gatt is skipped silently.
     */
    public void notifyCharacteristic(String deviceAddress, BluetoothGattCharacteristic characteristic) {
        Logger.log(DEBUG, TAG, "notifyCharacteristic: " + deviceAddress);
        DeviceConnection device = devices.get(deviceAddress);
        if (device == null || device.getGatt() == null) return;
        EnableNotifyOperator operator =
                new EnableNotifyOperator(context, device, ScanConfig.getAggressiveConfig(), characteristic,
                        operatorListener);
        operatorQueue.offer(operator);
        startNextOperatorIfIdle();
    }

    /**
     * The caller's config is passed to the operator as is, and it sets how this read is ordered in
     * the queue and how it runs.
     */
    public void readCharacteristic(String deviceAddress, BluetoothGattCharacteristic characteristic, ScanConfig config) {
        Logger.log(DEBUG, TAG, "readData: " + deviceAddress);
        DeviceConnection device = devices.get(deviceAddress);
        if (device == null || device.getGatt() == null) return;
        ReadCharacteristicOperator operator =
                new ReadCharacteristicOperator(context, device, config, characteristic, operatorListener);
        operatorQueue.offer(operator);
        startNextOperatorIfIdle();
    }

    /**
     * Null is ignored, and duplicates are not checked, so a listener added twice is called twice
     * per event.
     */
    public void addBondListener(BondStateListener listener) {
        synchronized (this) {
            if (listener != null) {
                bondListeners.add(listener);
            }
        }
    }

    public void addConnectionListener(ConnectionStateCallback listener) {
        synchronized (this) {
            if (listener != null) {
                connectionListeners.add(listener);
            }
        }
    }

    public void addMtuListener(MtuCallback listener) {
        synchronized (this) {
            if (listener != null) {
                mtuListeners.add(listener);
            }
        }
    }

    public void addServicesListener(ServicesCallback listener) {
        synchronized (this) {
            if (listener != null) {
                servicesListeners.add(listener);
            }
        }
    }

    public void addCharacteristicChangedListener(CharacteristicChangeCallback listener) {
        synchronized (this) {
            if (listener != null) {
                characteristicChangedListeners.add(listener);
            }
        }
    }

    public void addCharacteristicReadListener(CharacteristicReadCallback listener) {
        synchronized (this) {
            if (listener != null) {
                characteristicReadListeners.add(listener);
            }
        }
    }

    public void addCharacteristicWriteListener(CharacteristicWriteCallback listener) {
        synchronized (this) {
            if (listener != null) {
                characteristicWriteListeners.add(listener);
            }
        }
    }

    public void addDescriptorWriteListener(DescriptorWriteCallback listener) {
        synchronized (this) {
            if (listener != null) {
                descriptorWriteListeners.add(listener);
            }
        }
    }

    /**
     * Called from the connection callback right after setGatt; when called directly, it does
     * nothing until the device has a gatt.
     */
    public void requestMtu(String deviceAddress) {
        Logger.log(DEBUG, TAG, "requestMTU: " + deviceAddress);
        DeviceConnection device = devices.get(deviceAddress);
        if (device == null || device.getGatt() == null) return;
        RequestMtuOperator operator =
                new RequestMtuOperator(context, device, ScanConfig.getAggressiveConfig(), operatorListener);
        operatorQueue.offer(operator);
        startNextOperatorIfIdle();
    }

    /**
     * Safe to call at any time: it starts the head only when no operator is running, otherwise it
     * leaves the running one alone and just logs the queue head.
     */
    public void startNextOperatorIfIdle() {
        synchronized (this) {
            Logger.log(ERROR, TAG, "startNextOperatorIfIdle 00 isOperating:"+operating);
            if (!operating) {
                operating = startNextOperator();
            }
            Logger.log(ERROR, TAG, "startNextOperatorIfIdle 11 isOperating:"+operating);
            if(operatorQueue.size()>0) {
                Logger.log(WARN, TAG, "queue imp:"+ operatorQueue.element().getClass().getSimpleName());
            }
        }
    }

    /**
     * ArrayList.remove drops only the first matching entry, so a listener added twice needs two
     * removals.
     */
    public void removeBondListener(BondStateListener listener) {
        synchronized (this) {
            if (listener != null) {
                bondListeners.remove(listener);
            }
        }
    }

    public void removeConnectionListener(ConnectionStateCallback listener) {
        synchronized (this) {
            if (listener != null) {
                connectionListeners.remove(listener);
            }
        }
    }

    public void removeMtuListener(MtuCallback listener) {
        synchronized (this) {
            if (listener != null) {
                mtuListeners.remove(listener);
            }
        }
    }

    public void removeServicesListener(ServicesCallback listener) {
        synchronized (this) {
            if (listener != null) {
                servicesListeners.remove(listener);
            }
        }
    }

    public void removeCharacteristicChangedListener(CharacteristicChangeCallback listener) {
        synchronized (this) {
            if (listener != null) {
                characteristicChangedListeners.remove(listener);
            }
        }
    }

    public void removeCharacteristicReadListener(CharacteristicReadCallback listener) {
        synchronized (this) {
            if (listener != null) {
                characteristicReadListeners.remove(listener);
            }
        }
    }

    public void removeCharacteristicWriteListener(CharacteristicWriteCallback listener) {
        synchronized (this) {
            if (listener != null) {
                characteristicWriteListeners.remove(listener);
            }
        }
    }

    public void removeDescriptorWriteListener(DescriptorWriteCallback listener) {
        synchronized (this) {
            if (listener != null) {
                descriptorWriteListeners.remove(listener);
            }
        }
    }

    /**
     * data must not be null, because it is logged before any check. An unknown device or one
     * without a gatt is skipped silently.
     */
    public void writeCharacteristic(String deviceAddress, BluetoothGattCharacteristic characteristic, byte[] data,
                                    ScanConfig config) {
        Logger.log(DEBUG, TAG, "writeData: " + ByteUtil.bytesToHexString(data));
        Logger.log(DEBUG, TAG, "writeData: " + new String(data));
        DeviceConnection device = devices.get(deviceAddress);
        if (device == null || device.getGatt() == null) return;
        // Data longer than the packet size needs a positive size, or the division below throws
        // ArithmeticException. Empty data takes the single-operator branch.
        int fragSize = device.getPacketSize();
        if (data.length <= fragSize) {
            WriteCharacteristicOperator operator =
                    new WriteCharacteristicOperator(context, device, config, characteristic, data, operatorListener);
            operatorQueue.offer(operator);
        } else {
            // Split the data into packets of at most fragSize bytes
            int len = (data.length + fragSize - 1) / fragSize;
            for (int i = 0; i < len; i++) {
                // Each packet is the smaller of fragSize and what is left. Example: offsets 0, 20
                // and 40 give lengths 20, 20 and 5.
                int length = data.length - i * fragSize > fragSize ? fragSize : data.length - i * fragSize;
                byte[] fragment = new byte[length];
                System.arraycopy(data, i * fragSize, fragment, 0, length);
                WriteCharacteristicOperator operator =
                        new WriteCharacteristicOperator(context, device, config, characteristic, fragment,
                                operatorListener);
                // All fragments share the same config, so at equal state they keep their offer
                // order through the sequence tiebreak. Operators that compare higher can still run
                // between fragments.
                operatorQueue.offer(operator);
            }
        }
        // A single start attempt is made after all fragments are queued, and each finished
        // fragment starts the next head.
        startNextOperatorIfIdle();
    }

    /**
     * Adds the given connection only for a new address; an existing entry is kept, and the
     * argument is ignored.
     */
    public void registerDevice(DeviceConnection device) {
        String deviceAddress = device.getDeviceHolder().getDevice().getAddress();
        DeviceConnection oldDevice = devices.get(deviceAddress);
        if (oldDevice == null) {
            devices.put(deviceAddress, device);
        }
    }

    /**
     * Abstract inner Runnable that carries a settable tag string; subclasses supply run.
     */
    abstract class TaggedRunnable implements Runnable {
        private String tag;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
