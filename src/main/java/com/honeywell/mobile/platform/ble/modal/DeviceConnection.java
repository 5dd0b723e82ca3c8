/*
 * Wraps one BLE device and its GATT session. Read, write and notification requests are resolved to
 * a BluetoothGattCharacteristic and passed to BleManager, keyed by the device address. Each
 * request first needs both connected and ready, and only their setters change those flags. Lookups
 * go through a per-connection cache in front of the CharacteristicMap registry and the gatt object
 * set by setGatt. As a PacketReceiver it appends incoming chunks to receiveBuffer until the byte
 * count matches the header's length field, and it reports failures as StateHolder events posted
 * through AppManager.
 */
package com.honeywell.mobile.platform.ble.modal;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import androidx.annotation.Nullable;

import com.honeywell.mobile.platform.base.util.ByteUtil;
import com.honeywell.mobile.platform.ble.BleManager;
import com.honeywell.mobile.platform.ble.CharacteristicMap;
import com.honeywell.mobile.platform.ble.CommandPacket;
import com.honeywell.mobile.platform.ble.ScanConfig;

import event.AppManager;
import app.state.StateHolder;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Represents Connection of a BLE device and it's operations.
 */
public class DeviceConnection implements PacketReceiver{

    /**
     * Builds its own new CharacteristicMap, so lookups see only what is added to that map.
     */
    public DeviceConnection(DeviceHolder deviceHolder, BleManager gattManager) {
        this.deviceHolder = deviceHolder;
        this.gattManager = gattManager;
        this.characteristicRegistry = new CharacteristicMap();
    }

    /**
     * Uses the given registry, so several connections can share one set of characteristic
     * definitions.
     */
    public DeviceConnection(DeviceHolder deviceHolder, BleManager gattManager, CharacteristicMap characteristicRegistry) {
        this.deviceHolder = deviceHolder;
        this.gattManager = gattManager;
        this.characteristicRegistry = characteristicRegistry;
    }

    private BleManager gattManager;
    private BluetoothGatt gatt;
    private DeviceHolder deviceHolder;
    private CharacteristicMap characteristicRegistry;
    /**
     * Stored only; read, write and enableNotification refuse to run unless this and ready are both
     * true.
     */
    protected boolean connected;
    protected boolean ready;
    protected boolean responseEnabled = true;
    private static final int BUFFER_SIZE = 512;

    protected boolean pending = false;
    /**
     * receivePacket bounds its copy by BUFFER_SIZE, not by this array's length, so a buffer set
     * through setReceiveBuffer needs room for at least 512 bytes.
     */
    protected byte[] receiveBuffer = new byte[BUFFER_SIZE];
    protected byte[] lengthBuffer = new byte[2];
    protected int receivedLength = 0;
    /**
     * Defaults to 20 and is only stored and returned by this class.
     */
    private int packetSize = 20;
    /**
     * Maps a registry key to the characteristic resolved from the gatt at lookup time. Entries are
     * never removed here, so after setGatt the objects cached earlier are still returned for their
     * keys.
     */
    private Map<String, BluetoothGattCharacteristic> characteristicCache = new HashMap<>();

    /**
     * The next packet starts at offset zero and overwrites the old bytes.
     */
    protected void clearReceived() {
        receivedLength = 0;
    }

    public void read(GattCharacteristicInfo gattInfo) {
        this.read(gattInfo, ScanConfig.getDefaultConfig());
    }

    public void read(GattCharacteristicInfo gattInfo, ScanConfig options) {
        // Either flag false posts code 0 and sends nothing to BleManager.
        if (!isConnected() || !isReady()) {
            AppManager.post(new StateHolder(0));
            return;
        }
        BluetoothGattCharacteristic characteristic = getCharacteristic(gattInfo);
        if (characteristic != null) {
            gattManager.readCharacteristic(deviceHolder.getDevice().getAddress(), characteristic, options);
        } else {
            // When the service itself is missing, getCharacteristic has already posted code 1, so
            // both events arrive.
            AppManager.post(new StateHolder(2));
        }
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void setReceiveBuffer(byte[] receiveBuffer) {
        this.receiveBuffer = receiveBuffer;
    }

    public void setReceivedLength(int receivedLength) {
        this.receivedLength = receivedLength;
    }

    public void setGatt(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    public void setResponseEnabled(boolean responseEnabled) {
        this.responseEnabled = responseEnabled;
    }

    public void setPacketSize(int packetSize) {
        this.packetSize = packetSize;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void write(GattCharacteristicInfo gattInfo, byte[] data) {
        this.write(gattInfo, data, ScanConfig.getDefaultConfig());
    }

    public void write(GattCharacteristicInfo gattInfo, byte[] data, ScanConfig options) {
        if (!isConnected() || !isReady()) {
            AppManager.post(new StateHolder(0));
            return;
        }
        BluetoothGattCharacteristic characteristic = getCharacteristic(gattInfo);
        if (characteristic != null) {
            gattManager.writeCharacteristic(deviceHolder.getDevice().getAddress(), characteristic, data, options);
        } else {
            // A missing characteristic is code 1 here, while read and enableNotification use 2.
            AppManager.post(new StateHolder(1));
        }
    }

    @Override
    public boolean isPending() {
        return pending;
    }

    @Override
    public void onOpen() {

    }

    @Override
    public boolean isClosed() {
        return false;
    }

    @Override
    public void onClose() {

    }

    @Override
    public boolean receivePacket(byte[] data) {
        // Because the test is >=, the buffered total must stay below 512. With 500 bytes held, a
        // 12-byte chunk gives 512 and is rejected with nothing copied and receivedLength
        // unchanged.
        if (data.length + receivedLength >= BUFFER_SIZE) {
            //Too large data to be received
            return false;
        }
        System.arraycopy(data, 0, receiveBuffer, receivedLength, data.length);
        receivedLength += data.length;

        // The declared body length is read again from the header at PACKAGE_LENGTH_INDEX on every
        // chunk.
        short packetLength = ByteUtil.bytesToShort(receiveBuffer, CommandPacket.PACKAGE_LENGTH_INDEX, false);
        // A packet is complete when the bytes held equal the body length plus the header: a length
        // field of 10 needs 10 + PACKAGE_HEAD_LENGTH bytes. receivedLength is not reset on true,
        // so it must be cleared before the next packet.
        if (receivedLength == packetLength + CommandPacket.PACKAGE_HEAD_LENGTH) {
            return true;
        } else if (receivedLength > packetLength + CommandPacket.PACKAGE_HEAD_LENGTH) {
            // Overshooting the declared size discards everything buffered, including bytes past
            // the packet end.
            receivedLength = 0;
            return false;
        }
        return false;
    }

    @Override
    public void onError() {

    }

    @Override
    public void reset() {
        // Only clears pending; receivedLength and the buffer keep their contents.
        pending = false;
    }

    public boolean connect() {
        return gattManager.connect(deviceHolder.getDevice().getAddress());
    }

    public boolean bond() {
        return gattManager.bond(deviceHolder.getDevice().getAddress());
    }

    public boolean disconnect() {
        return gattManager.disconnect(deviceHolder.getDevice().getAddress());
    }

    private String getDeviceAddress() {
        return deviceHolder.getDevice().getAddress();
    }

    public CharacteristicMap getCharacteristicRegistry() {
        return characteristicRegistry;
    }

    public BleManager getGattManager() {
        return gattManager;
    }

    public BluetoothDevice getDevice() {
        return deviceHolder.getDevice();
    }

    public DeviceHolder getDeviceHolder() {
        return deviceHolder;
    }

    @Nullable
    public BluetoothGattCharacteristic getCharacteristic(GattCharacteristicInfo gattInfo) {
        BluetoothGattCharacteristic characteristic;
        // Only gattInfo's key is used; the registry entry for that key supplies the UUIDs.
        characteristic = characteristicCache.get(gattInfo.getKey());
        if (characteristic == null) {
            GattCharacteristicInfo tmpGattInfo  = characteristicRegistry.getCharacteristic(gattInfo.getKey());
            // UUID.fromString throws IllegalArgumentException on a malformed string. gatt must be
            // set before a cache miss, or getService throws before any event is posted.
            UUID serviceUUID = UUID.fromString(tmpGattInfo.getServiceUuid());
            UUID charUUID = UUID.fromString(tmpGattInfo.getCharacteristicUuid());
            BluetoothGattService service = gatt.getService(serviceUUID);
            if (service != null) {
                // If the service lacks this characteristic, null is cached, and HashMap.get then
                // cannot tell it from a miss, so the next call looks it up again.
                characteristic = service.getCharacteristic(charUUID);
                characteristicCache.put(tmpGattInfo.getKey(), characteristic);
            } else {
                // Nothing is cached on a missing service, so a later call tries again after
                // discovery.
                AppManager.post(new StateHolder(1));
            }
        }

        return characteristic;
    }

    public byte[] getReceiveBuffer() {
        return receiveBuffer;
    }

    public int getReceivedLength() {
        return receivedLength;
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }

    public int getPacketSize() {
        return packetSize;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isResponseEnabled() {
        return responseEnabled;
    }

    public void enableNotification(GattCharacteristicInfo gattInfo) {
        enableNotification(gattInfo, ScanConfig.getDefaultConfig());
    }

    public void enableNotification(GattCharacteristicInfo gattInfo, ScanConfig options) {
        if (!isConnected() || !isReady()) {
            AppManager.post(new StateHolder(0));
            return;
        }

        BluetoothGattCharacteristic characteristic = getCharacteristic(gattInfo);
        if (characteristic != null) {
            gattManager.notifyCharacteristic(getDeviceAddress(), characteristic);
        } else {
            AppManager.post(new StateHolder(2));
        }
    }
}
