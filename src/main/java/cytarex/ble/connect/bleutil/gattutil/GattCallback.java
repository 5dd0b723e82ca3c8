/*
 * Turns Android GATT client events into Handler messages, so the owner reacts on the Handler's
 * thread rather than on the Bluetooth callback thread. Each override logs the event and reports to
 * AppExit whether a handler is present. Most overrides then send a fixed message code chosen by
 * event type and by whether the status is GATT_SUCCESS. Only notification payloads travel inside a
 * message, under the Bundle key "data". GattUtil creates one instance per handler, passes it to
 * connectGatt and registers it with BleManager as a read, write and change listener.
 */
package cytarex.ble.connect.bleutil.gattutil;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cytarex.util.Logger;

import ble.callbacks.CharacteristicChangeCallback;
import ble.callbacks.CharacteristicReadCallback;
import ble.callbacks.CharacteristicWriteCallback;

import app.status.AppExit;

/**
 * GATT callback that forwards events to a handler as messages.
 */
class GattCallback extends BluetoothGattCallback implements CharacteristicWriteCallback,
        CharacteristicReadCallback, CharacteristicChangeCallback {
    
    /**
     * Target of every message; set once in the constructor and dereferenced without a null check,
     * so each callback that sends a message needs it non-null.
     */
    private Handler handler;
    
    public GattCallback(Handler handler) {
        this.handler = handler;
    }
    
    @Override
    public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        
        byte[] value;
        Bundle bundle;
        Message message;
        AppExit.setEnabled(null != handler);
        // Matches on the characteristic's own UUID, ignoring case; a notification from any
        // characteristic other than the two notify ones is only logged.
        if (GattUuids.matchesCharacteristicUuid(characteristic, GattUuids.NOTIFY_CHARACTERISTIC1_UUID)) {
            value = characteristic.getValue();
            Logger.logInfoBytes(value);
            // Notify1 payloads go out as code 17 with the bytes under "data"; a receiver reads
            // them back with getData().getByteArray("data").
            message = handler.obtainMessage(17);
            bundle = new Bundle();
            bundle.putByteArray("data", value);
            message.setData(bundle);
            handler.sendMessage(message);
        } else if (GattUuids.matchesCharacteristicUuid(characteristic, GattUuids.NOTIFY_CHARACTERISTIC2_UUID)) {
            // Notify2 uses code 20 and the same key, but its bytes are not logged first.
            message = handler.obtainMessage(20);
            bundle = new Bundle();
            bundle.putByteArray("data", characteristic.getValue());
            message.setData(bundle);
            handler.sendMessage(message);
        } else {
            Logger.logError(characteristic.getUuid().toString());
        }
    }
    
    @Override
    public void onCharacteristicRead(BluetoothGatt gatt,
            BluetoothGattCharacteristic characteristic,
            int status) {
        super.onCharacteristicRead(gatt, characteristic, status);
        Logger.logInfo("BluetoothGattCallback "
                + "\n" + "status: " + status
                + "\n" + "currentThread: " + Thread.currentThread().getId()
                + "\n" + gatt.toString());
        AppExit.setEnabled(null != handler);
        // Code 9 is sent whatever the status is, and the value read is only logged, so a receiver
        // learns that a read finished but not its outcome or bytes.
        handler.sendEmptyMessage(9);
        
        Logger.logInfoBytes(characteristic.getValue());
    }
    
    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt,
            BluetoothGattCharacteristic characteristic,
            int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
       Logger.logInfo("BluetoothGattCallback "
                + "\n" + "status: " + status
                + "\n" + "currentThread: " + Thread.currentThread().getId()
                + "\n" + gatt.toString());
        AppExit.setEnabled(null != handler);
        // Any status other than GATT_SUCCESS is reported as 8, success as 7.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            handler.sendEmptyMessage(7);
        } else {
            handler.sendEmptyMessage(8);
        }
    }
    
    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);
        Logger.logInfo("BluetoothGattCallback "
                + "\n" + "status: " + status
                + "\n" + "newState: " + newState
                + "\n" + "gatt: " + gatt.toString());
        AppExit.setEnabled(null != handler);
        // Only newState picks the message; status is logged but never checked, so a link lost with
        // an error status still yields 21. States such as STATE_CONNECTING fall to default and
        // send nothing.
        switch (newState) {
            case BluetoothGatt.STATE_DISCONNECTED:
                Logger.logWarn("BluetoothGatt.STATE_DISCONNECTED;");
                handler.sendEmptyMessage(21);
                break;
            case BluetoothGatt.STATE_CONNECTED:
                handler.sendEmptyMessage(1);
                break;
            default:
                Logger.logError("status: " + newState);
                break;
            
        }
    }
    
    /**
     * Descriptor reads are logged only; no message is sent.
     */
    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorRead(gatt, descriptor, status);
        Logger.logInfo("BluetoothGattCallback "
                + "\n" + "status: " + status
                + "\n" + "currentThread: " + Thread.currentThread().getId()
                + "\n" + gatt.toString());
    }
    
    @Override
    public void onDescriptorWrite(BluetoothGatt gatt,
            BluetoothGattDescriptor descriptor,
            int status) {
        super.onDescriptorWrite(gatt, descriptor, status);
        Logger.logInfo("BluetoothGattCallback "
                + "\n" + "status: " + status
                + "\n" + "currentThread: " + Thread.currentThread().getId()
                + "\n" + gatt.toString());
        AppExit.setEnabled(null != handler);
        // matchesDescriptorUuid checks the characteristic that owns the descriptor, so a write to
        // notify1's descriptor yields 15 or 16 and one to notify2's yields 18 or 19; a descriptor
        // of any other characteristic sends nothing.
        if (GattUuids.matchesDescriptorUuid(descriptor, GattUuids.NOTIFY_CHARACTERISTIC1_UUID)) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                handler.sendEmptyMessage(15);
            } else {
                handler.sendEmptyMessage(16);
            }
        } else if (GattUuids.matchesDescriptorUuid(descriptor, GattUuids.NOTIFY_CHARACTERISTIC2_UUID)) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                handler.sendEmptyMessage(18);
            } else {
                handler.sendEmptyMessage(19);
            }
        }
    }
    
    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        super.onMtuChanged(gatt, mtu, status);
       Logger.logInfo("BluetoothGattCallback "
                + "\n" + "status: " + status
                + "\n" + "mtu: " + mtu
                + "\n" + "currentThread: " + Thread.currentThread().getId()
                + "\n" + gatt.toString());
        AppExit.setEnabled(null != handler);
        // The negotiated mtu is logged but not passed on; receivers get only 13 on success or 14
        // otherwise.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            handler.sendEmptyMessage(13);
        } else {
            handler.sendEmptyMessage(14);
        }
    }
    
    /**
     * RSSI results are logged only; the rssi value is dropped and no message is sent.
     */
    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        super.onReadRemoteRssi(gatt, rssi, status);
        Logger.logInfo("BluetoothGattCallback "
                + "\n" + "status: " + status
                + "\n" + "currentThread: " + Thread.currentThread().getId()
                + "\n" + gatt.toString());
    }
    
    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);
        Logger.logInfo("BluetoothGattCallback "
                + "\n" + "status: " + status
                + "\n" + "currentThread: " + Thread.currentThread().getId()
                + "\n" + gatt.toString());
        AppExit.setEnabled(null != handler);
        // Code 3 means the service list is ready, after which GattUtil.findCharacteristics can
        // resolve the characteristics; 4 reports a failed discovery.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            handler.sendEmptyMessage(3);
        } else {
            handler.sendEmptyMessage(4);
        }
    }
}
