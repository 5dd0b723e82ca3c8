package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.honeywell.mobile.platform.ble.BleManager;
import com.honeywell.mobile.platform.ble.BleScanner;
import com.honeywell.mobile.platform.ble.BlueLowEnergyService;
import com.honeywell.mobile.platform.ble.CharacteristicMap;
import com.honeywell.printset.base.MyApplication;
import com.honeywell.printset.manager.BlePrinterProtocol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothManager;
import org.robolectric.util.ReflectionHelpers;

import cytarex.ble.connect.ConnectSession;
import stubs.ble.StandInBlePrinter;

/**
 * Test helper: the air between the app and stand-in BLE printers (stubs.ble.StandInBlePrinter),
 * over Robolectric's Bluetooth shadows. Each printer is a Bluetooth LE device in range: it
 * advertises (a ScanResult with its advertisement, for the scanner), accepts pairing (with
 * ShadowPairingBluetoothDevice) and GATT connections. On a connection it offers its GATT service,
 * hands every write, descriptor write and MTU request to the printer and delivers the printer's
 * notifications. Like Android, it delivers GATT callbacks later, on the main looper, in order;
 * while connected the printer is one of the system's connected devices (GATT and GATT server).
 * <p>
 * The app keeps its BLE layer in process-wide singletons, while Robolectric runs every test in
 * one process: start() gives the app a fresh BLE layer, as a new process would have.
 */
public final class StandInBleRadio {

    private final Application application;
    private final BluetoothAdapter adapter;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Link> links = new HashMap<>();

    private StandInBleRadio(StandInBlePrinter... printers) {
        application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT",
                "android.permission.ACCESS_FINE_LOCATION");
        adapter = ((BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setBondedDevices(new HashSet<>());
        // Android hands the BLE service's binder to whoever binds it (the BLE manager).
        shadowOf(application).setComponentNameAndServiceForBindService(new ComponentName(application, BlueLowEnergyService.class),
                Robolectric.setupService(BlueLowEnergyService.class).onBind(null));
        freshAppBle();
        ShadowPairingBluetoothDevice.PAIRABLE.clear();
        for (StandInBlePrinter printer : printers) {
            BluetoothDevice device = adapter.getRemoteDevice(printer.getAddress());
            shadowOf(device).setName(printer.getName());
            shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);
            ShadowPairingBluetoothDevice.PAIRABLE.add(printer.getAddress());
            shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device,
                    ScanRecord.parseFromBytes(printer.advertisement()), -58, SystemClock.elapsedRealtimeNanos()));
            shadowOf(device).setGattConnectionInterceptor(gatt -> connect(printer, gatt));
        }
    }

    /** Puts these printers in range of a Bluetooth adapter that is on, the app's permissions granted. */
    public static StandInBleRadio start(StandInBlePrinter... printers) {
        return new StandInBleRadio(printers);
    }

    public boolean isConnected(StandInBlePrinter printer) {
        Link link = links.get(printer.getAddress());
        return link != null && link.connected;
    }

    /** The printer goes out of range: the link drops as the remote side ends it. */
    public void dropLink(StandInBlePrinter printer) {
        Link link = links.get(printer.getAddress());
        shadowOf(link.gatt).notifyDisconnection(printer.getAddress());
    }

    // ---------------------------------------------------------------- the app's BLE layer

    private void freshAppBle() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(BleManager.class, "instance", null);
        ReflectionHelpers.setStaticField(BleScanner.class, "instance", null);
        ReflectionHelpers.setStaticField(BleScanner.class, "scanState", 0);
        ReflectionHelpers.setStaticField(app.ble.BleManager.class, "instance", null);
        ReflectionHelpers.setStaticField(BlePrinterProtocol.class, "instance", null);
        MyApplication.deviceAddress = null;
        BleManager.getInstance(application);
        // The settings session's link registers its GATT listeners with the BLE manager once, when
        // it is made: a new one for the new manager, the old one's thread ended.
        Class<cytarex.ble.connect.bleutil.BleConnector> connector = cytarex.ble.connect.bleutil.BleConnector.class;
        Handler oldHandler = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(connector, "instance"), "handler");
        if (oldHandler != null) {
            oldHandler.getLooper().quit();
        }
        ReflectionHelpers.setStaticField(connector, "instance", ReflectionHelpers.callConstructor(connector));
        ConnectSession.getInstance().reset();
    }

    // ---------------------------------------------------------------- GATT

    private void connect(StandInBlePrinter printer, BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        Link link = new Link(printer, gatt, shadow.getGattCallback());
        links.put(printer.getAddress(), link);
        shadow.setGattCallback(link);
        shadow.addDiscoverableService(link.service);
        for (BluetoothGattCharacteristic characteristic : link.service.getCharacteristics()) {
            shadow.allowCharacteristicNotification(characteristic);
        }
        printer.connected();
        main.post(() -> shadow.notifyConnection(printer.getAddress()));
    }

    private ShadowBluetoothManager manager() {
        return shadowOf((BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE));
    }

    private void setSystemConnected(BluetoothDevice device, boolean connected) {
        List<Object> entries = ReflectionHelpers.getStaticField(ShadowBluetoothManager.class, "bleDevices");
        entries.removeIf(entry -> device.equals(ReflectionHelpers.callInstanceMethod(entry, "device")));
        if (connected) {
            manager().addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, device);
            manager().addDevice(BluetoothProfile.GATT_SERVER, BluetoothProfile.STATE_CONNECTED, device);
        }
    }

    private static BluetoothGattCharacteristic characteristic(String uuid, int properties) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.fromString(uuid), properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
            characteristic.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(CharacteristicMap.CCC_DESCRIPTOR_UUID),
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        return characteristic;
    }

    /**
     * One GATT connection to a printer. It stands between the shadow and the app's callback: the
     * shadow reports each request at once, the link tells the printer and hands the app its
     * callbacks (and the printer's notifications) through the main looper, as long as the app has
     * not closed the connection.
     */
    private final class Link extends BluetoothGattCallback {
        final StandInBlePrinter printer;
        final BluetoothGatt gatt;
        final BluetoothGattCallback appCallback;
        final BluetoothGattService service = new BluetoothGattService(UUID.fromString(StandInBlePrinter.SERVICE_UUID),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        boolean connected;

        Link(StandInBlePrinter printer, BluetoothGatt gatt, BluetoothGattCallback app) {
            this.printer = printer;
            this.gatt = gatt;
            this.appCallback = app;
            service.addCharacteristic(characteristic(StandInBlePrinter.WRITE_UUID,
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE));
            service.addCharacteristic(characteristic(StandInBlePrinter.NOTIFY1_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY));
            service.addCharacteristic(characteristic(StandInBlePrinter.NOTIFY2_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY));
        }

        private void deliver(Runnable callback) {
            main.post(() -> {
                if (!shadowOf(gatt).isClosed()) {
                    callback.run();
                }
            });
        }

        private void notify(List<StandInBlePrinter.Notification> notifications) {
            for (StandInBlePrinter.Notification notification : notifications) {
                deliver(() -> {
                    if (connected) {
                        BluetoothGattCharacteristic characteristic = service.getCharacteristic(
                                UUID.fromString(notification.characteristicUuid));
                        characteristic.setValue(notification.value);
                        appCallback.onCharacteristicChanged(gatt, characteristic);
                    }
                });
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            connected = newState == BluetoothProfile.STATE_CONNECTED;
            setSystemConnected(gatt.getDevice(), connected);
            if (!connected) {
                printer.disconnected();
            }
            deliver(() -> appCallback.onConnectionStateChange(g, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            deliver(() -> appCallback.onServicesDiscovered(g, status));
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            int agreed = printer.requestMtu(mtu);
            deliver(() -> appCallback.onMtuChanged(g, agreed, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            boolean enable = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            List<StandInBlePrinter.Notification> notifications =
                    printer.setNotifying(descriptor.getCharacteristic().getUuid().toString(), enable);
            deliver(() -> appCallback.onDescriptorWrite(g, descriptor, status));
            notify(notifications);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue().clone();
            List<StandInBlePrinter.Notification> notifications = new ArrayList<>();
            if (characteristic.getUuid().toString().equalsIgnoreCase(StandInBlePrinter.WRITE_UUID)) {
                notifications = printer.write(value);
            }
            deliver(() -> {
                characteristic.setValue(value);
                appCallback.onCharacteristicWrite(g, characteristic, status);
            });
            notify(notifications);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            deliver(() -> appCallback.onCharacteristicRead(g, characteristic, status));
        }
    }
}
