/*
 * Wraps the Android Bluetooth adapter for classic RFCOMM links: it follows adapter on/off state,
 * runs device discovery and pairing, and opens a socket to a chosen device, reporting outcomes
 * through three optional listener interfaces. Construction fetches the adapter and registers a
 * receiver for adapter state. Discovery and bonding each register their own receiver only while
 * that operation runs, and unregister it when the operation ends or fails to start. Connecting
 * hands work to a thread object whose constructor creates the socket and whose run method connects
 * it and builds the reader and writer that getReader, getWriter and isConnected expose until
 * disconnect closes them.
 */
package com.honeywell.printset.viabluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A shared instance is available through getInstance, but the public constructor also allows
 * separate instances, and each one registers its own adapter-state receiver.
 */
public class BluetoothClassicManager {

    private static final String TAG = "BluetoothClassic";

    /**
     * Serial Port Profile service UUID; the constructor passes it to initialize, so every socket
     * this class creates targets that service record.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");

    private Context context;
    private UUID serviceUuid;

    private BluetoothDevice targetDevice;
    /**
     * Set by pairDevice and unpairDevice just before the bond call starts, and read later by
     * bondStateReceiver when the result arrives.
     */
    private BluetoothDevice bondingDevice;

    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;

    private BluetoothConnectionListener connectionListener;
    private BluetoothDiscoveryListener discoveryListener;
    private BluetoothStateListener stateListener;

    private BluetoothSocket socket;
    private BufferedReader reader;
    private DataOutputStream writer;

    /**
     * Written by the connect thread and by disconnect and read by isConnected from any thread,
     * hence volatile.
     */
    private volatile boolean connected;

    /**
     * Set when startDiscovery cancels a running scan, so the finished broadcast of that scan does
     * not remove the receiver registered for the new one.
     */
    private boolean skipDiscoveryFinished;

    /**
     * Double-checked lazy singleton; volatile makes the fully constructed object visible to other
     * threads once it is assigned.
     */
    private static volatile BluetoothClassicManager instance;

    public BluetoothClassicManager(Context appContext) {
        initialize(appContext, SPP_UUID);
    }

    /**
     * Registered by pairDevice and unpairDevice. It unregisters itself after a successful bond, a
     * failed bond or a bond removal. It reports bondingDevice, not the device carried in the intent.
     */
    private final BroadcastReceiver bondStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                // ERROR is the fallback for a missing extra and matches none of the branches
                // below, so such a broadcast leaves the receiver registered.
                final int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
                int previousBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.ERROR);

                // BONDING to BONDED is a finished pairing, BONDED to NONE is a finished unpair
                // with no listener callback, and BONDING to NONE is a failed pairing.
                if (bondState == BluetoothDevice.BOND_BONDED && previousBondState == BluetoothDevice.BOND_BONDING) {
                    context.unregisterReceiver(bondStateReceiver);
                    if (discoveryListener != null) {
                        discoveryListener.onBonded(bondingDevice);
                    }
                } else if (bondState == BluetoothDevice.BOND_NONE && previousBondState == BluetoothDevice.BOND_BONDED) {
                    context.unregisterReceiver(bondStateReceiver);
                } else if (bondState == BluetoothDevice.BOND_NONE && previousBondState == BluetoothDevice.BOND_BONDING) {
                    context.unregisterReceiver(bondStateReceiver);
                    if (discoveryListener != null) {
                        discoveryListener.onBondFailed(bondingDevice);
                    }
                }
            }
        }
    };

    /**
     * Registered once in setUpAdapter and kept until unregisterAdapterStateReceiver; only the
     * final on and off states are forwarded, while transitional states such as turning on are
     * ignored.
     */
    private final BroadcastReceiver adapterStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action == null) {
                return;
            }

            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);

                if (stateListener == null) {
                    return;
                }

                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        stateListener.onAdapterTurnedOff();
                        break;
                    case BluetoothAdapter.STATE_ON:
                        stateListener.onAdapterTurnedOn();
                        break;
                }
            } else if (action.equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
                // pairing requests are received but not handled
            }
        }
    };

    /**
     * Registered by startDiscovery for a single scan; it forwards found devices and scan start and
     * finish, and reports an error if the adapter turns off mid-scan.
     */
    private BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action == null) {
                return;
            }

            final int state;
            BluetoothDevice device;

            switch (action) {
                case BluetoothDevice.ACTION_FOUND:
                    // The labeled block lets each filter exit early to the one break below;
                    // devices with a null or empty name are dropped, so unnamed devices never
                    // reach the listener.
                    found: {
                        device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        if (device == null) {
                            break found;
                        }

                        if (discoveryListener == null) {
                            break found;
                        }

                        if (TextUtils.isEmpty(device.getName())) {
                            break found;
                        }

                        discoveryListener.onDeviceFound(device);
                    }
                    break;

                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF:
                            if (discoveryListener != null) {
                                discoveryListener.onError("Bluetooth turned off");
                            }
                            break;
                    }

                    break;

                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                    // This is the finish broadcast of the scan that startDiscovery cancelled; it
                    // arrives after the receiver was registered again, and consuming the flag here
                    // keeps the receiver alive for the new scan.
                    if (skipDiscoveryFinished) {
                        skipDiscoveryFinished = false;
                        break;
                    }
                    // Unregistering on finish ties the receiver's lifetime to one scan; the next
                    // startDiscovery registers it again.
                    context.unregisterReceiver(discoveryReceiver);

                    if (discoveryListener != null) {
                        discoveryListener.onDiscoveryFinished();
                    }
                    break;

                case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                    if (discoveryListener != null) {
                        discoveryListener.onDiscoveryStarted();
                    }
                    break;
            }
        }
    };

    /**
     * Leaves bluetoothAdapter null when the system returns no Bluetooth service. Most public
     * methods check for that, but connectByAddress and ConnectThread.run need a non-null adapter.
     */
    private void setUpAdapter() {

        bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        // Priority only matters for ordered broadcasts such as the pairing request, where it lets
        // this receiver see the intent ahead of lower-priority receivers.
        filter.setPriority(1000);

        context.registerReceiver(adapterStateReceiver, filter);
    }

    /**
     * Only the context from the first call is kept; later calls return the same instance whatever
     * context they pass.
     */
    public static BluetoothClassicManager getInstance(Context context) {
        if (instance == null) {
            synchronized (BluetoothClassicManager.class) {
                if (instance == null) {
                    instance = new BluetoothClassicManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Resets all listeners and the connected flag, then acquires the adapter; the stored context
     * is the one every later receiver is registered and unregistered on.
     */
    private void initialize(Context applicationContext, UUID spp) {
        context = applicationContext;
        serviceUuid = spp;
        connectionListener = null;
        discoveryListener = null;
        stateListener = null;
        connected = false;
        setUpAdapter();
    }

    public boolean isBluetoothEnabled() {
        return (bluetoothAdapter != null && bluetoothAdapter.isEnabled());
    }

    /**
     * The receiver is registered only once, at construction, so a second call makes
     * unregisterReceiver throw IllegalArgumentException.
     */
    public void unregisterAdapterStateReceiver() {
        context.unregisterReceiver(adapterStateReceiver);
    }

    /**
     * Registers the bond receiver before starting the bond so that no state broadcast is missed,
     * then invokes createBond by reflection.
     */
    public void pairDevice(BluetoothDevice device) {
        IntentFilter intent = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        context.registerReceiver(bondStateReceiver, intent);

        bondingDevice = device;

        try {
            Object bonding = device.getClass().getMethod("createBond", (Class[]) null).invoke(device, (Object[]) null);
            // If createBond returned false and the device is not already bonding, no bond attempt
            // is under way, so the receiver is removed now; if a bond is already in progress, the
            // receiver stays to catch its outcome.
            if (!Boolean.TRUE.equals(bonding) && device.getBondState() != BluetoothDevice.BOND_BONDING) {
                context.unregisterReceiver(bondStateReceiver);
            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ex) {
            // The reflective call failed, so no bond started; the receiver is removed and the
            // message is forwarded.
            context.unregisterReceiver(bondStateReceiver);
            if (discoveryListener != null) {
                discoveryListener.onError(ex.getMessage());
            }
        }
    }

    public void setBluetoothStateListener(BluetoothStateListener listener) {
        stateListener = listener;
    }

    public void setConnectionListener(BluetoothConnectionListener listener) {
        connectionListener = listener;
    }

    public void setDiscoveryListener(BluetoothDiscoveryListener listener) {
        discoveryListener = listener;
    }

    /**
     * Cancels a scan that is already running; skipDiscoveryFinished records whether that cancel
     * succeeded, so the old scan's finish broadcast will be ignored.
     */
    public void startDiscovery() {
        if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
            skipDiscoveryFinished = bluetoothAdapter.cancelDiscovery();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        context.registerReceiver(discoveryReceiver, filter);

        // With no scan started, no finish broadcast will come to unregister the receiver, so it is
        // removed here and the skip flag is cleared.
        if (bluetoothAdapter == null || !bluetoothAdapter.startDiscovery()) {
            skipDiscoveryFinished = false;
            context.unregisterReceiver(discoveryReceiver);
        }
    }

    /**
     * Does not unregister anything itself; the finish broadcast of the cancelled scan reaches
     * discoveryReceiver, which unregisters and reports onDiscoveryFinished.
     */
    public void stopDiscovery() {
        if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
    }

    /**
     * Removal is seen only as the receiver unregistering itself; discoveryListener gets no success
     * callback, only onError when removeBond cannot be invoked.
     */
    public void unpairDevice(BluetoothDevice device) {
        IntentFilter intent = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        context.registerReceiver(bondStateReceiver, intent);

        bondingDevice = device;

        try {
            device.getClass().getMethod("removeBond", (Class[]) null).invoke(device, (Object[]) null);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ex) {
            if (discoveryListener != null) {
                discoveryListener.onError(ex.getMessage());
            }
        }
    }

    /**
     * Uses the secure RFCOMM socket.
     */
    public void connect(String macAddress) {
        connectByAddress(macAddress, false);
    }

    /**
     * getRemoteDevice throws IllegalArgumentException for a malformed address; it accepts
     * uppercase hex such as 00:11:22:AA:BB:CC and rejects lowercase letters.
     */
    public void connectByAddress(String macAddress, boolean insecure) {
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(macAddress);
        connectToDevice(device, insecure);
    }

    /**
     * Returns at once. The socket is created on the caller's thread, so a creation error is
     * reported there, while connecting and the callbacks that follow run on the new thread.
     */
    public void connectToDevice(BluetoothDevice device, boolean insecure) {
        ConnectThread connect = new ConnectThread(device, insecure);
        connect.start();
    }

    /**
     * The socket is closed first, which also ends a blocked read or connect on it; if any close
     * throws, the fields after it keep their values, but finally still clears connected.
     */
    public void disconnect() {
        try {
            if (socket != null) {
                socket.close();
                socket = null;
            }
            if (reader != null) {
                reader.close();
                reader = null;
            }
            if (writer != null) {
                writer.close();
                writer = null;
            }
        } catch (IOException e) {
            if (connectionListener != null) {
                connectionListener.onError(e.getMessage());
            }
        } finally {
            connected = false;
        }
    }

    /**
     * enable only requests the change and returns at once; completion reaches stateListener
     * through adapterStateReceiver as onAdapterTurnedOn.
     */
    public void enableAdapter() {
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
        }
    }

    /**
     * One thread per connection attempt; it writes the manager's shared targetDevice, socket,
     * reader, writer and connected fields.
     */
    private class ConnectThread extends Thread {

        private BluetoothSocket connectSocket;

        ConnectThread(BluetoothDevice device, boolean insecure) {
            targetDevice = device;

            try {
                if (insecure) {
                    connectSocket = device.createInsecureRfcommSocketToServiceRecord(serviceUuid);
                } else {
                    connectSocket = device.createRfcommSocketToServiceRecord(serviceUuid);
                }
                // The socket is published before connect runs, so disconnect can close it while
                // run is still blocked in connect.
                socket = connectSocket;
            } catch (IOException e) {
                if (connectionListener != null) {
                    connectionListener.onError(e.getMessage());
                }
            }
        }

        @Override
        public void run() {
            // An active scan slows down a connection, so discovery is cancelled first, even when
            // socket creation failed.
            bluetoothAdapter.cancelDiscovery();

            // socket creation failed and was already reported
            if (connectSocket == null) {
                return;
            }

            try {
                // Blocks until the link is up or fails with an IOException.
                connectSocket.connect();
                writer = new DataOutputStream(connectSocket.getOutputStream());
                reader = new BufferedReader(new InputStreamReader(connectSocket.getInputStream()));
                // Set only after both streams exist, so a true isConnected means getReader and
                // getWriter return streams until disconnect runs.
                connected = true;

                if (connectionListener != null) {
                    connectionListener.onConnected(targetDevice);
                }
            } catch (IOException connectException) {
                if (connectionListener != null) {
                    connectionListener.onConnectionFailed(targetDevice, connectException.getMessage());
                }

                if (connectSocket != null) {
                    try {
                        connectSocket.close();
                    } catch (IOException closeException) {
                        if (connectionListener != null) {
                            connectionListener.onError(closeException.getMessage());
                        }
                    }
                }
            }
        }
    }


    /**
     * Null until a connection succeeds, and again after disconnect.
     */
    public BufferedReader getReader() {
        return reader;
    }

    /**
     * Same lifetime as getReader: null until a connection succeeds.
     */
    public DataOutputStream getWriter() {
        return writer;
    }

    /**
     * Returns a fresh list each time, empty when there is no adapter, so callers may change it
     * freely.
     */
    public List<BluetoothDevice> getBondedDevices() {
        if (bluetoothAdapter == null) {
            return new ArrayList<BluetoothDevice>();
        } else {
            return new ArrayList<BluetoothDevice>(bluetoothAdapter.getBondedDevices());
        }
    }

    /**
     * Set only after a successful connect; only disconnect clears it again.
     */
    public boolean isConnected() {
        return connected;
    }
}
