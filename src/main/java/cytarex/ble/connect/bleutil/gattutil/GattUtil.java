/*
 * Wraps one Android GATT client for a single peripheral. It opens the LE connection, starts
 * service discovery, MTU negotiation and notification setup, and writes outgoing bytes to the
 * write characteristic. Each operation only starts an asynchronous request and returns whether it
 * started; the outcome arrives later as a message from the GattCallback built in the constructor.
 * The code expects connect, then discoverServices once code 1 arrives, then the characteristic
 * lookups once code 3 arrives, because getService finds nothing before discovery completes. The
 * gatt field and the three cached characteristics are shared state that the synchronized methods
 * read and replace.
 */
package cytarex.ble.connect.bleutil.gattutil;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;

import com.honeywell.mobile.platform.ble.BleManager;
import com.honeywell.printset.base.MyApplication;

import common.AppContextHolder;
import cytarex.util.Logger;
import app.status.ResultCode;

import java.util.UUID;

public class GattUtil {
    
    /**
     * Built once per GattUtil, then registered with BleManager and passed to every connectGatt
     * call, so all messages go to the same handler.
     */
    private GattCallback callback;
    
    /**
     * Holds the client opened by connect(), one given to setGatt, or the one writeData takes from
     * BleManager; close() closes whichever it holds at that moment.
     */
    private BluetoothGatt gatt = null;
    
    /**
     * True while gatt is the client that connect() opened; close() clears it.
     */
    private boolean ownsGatt = false;
    
    /**
     * Cached by findCharacteristics from the current client's service; connect() does not clear
     * these, so they belong to the previous client until findCharacteristics runs again, which
     * enableNotify1, enableNotify2 and writeData each do.
     */
    private BluetoothGattCharacteristic writeCharacteristic = null;
    
    private BluetoothGattCharacteristic notifyCharacteristic1 = null;
    
    private BluetoothGattCharacteristic notifyCharacteristic2 = null;
    
    public GattUtil(Handler handler) {
        callback = new GattCallback(handler);
        
        // The listeners are added once at construction, each through BleManager.getInstance with
        // the application context; nothing in this class removes them.
        BleManager.getInstance(AppContextHolder.getContext())
                .addCharacteristicWriteListener(callback);
        BleManager.getInstance(AppContextHolder.getContext())
                .addCharacteristicReadListener(callback);
        BleManager.getInstance(AppContextHolder.getContext())
                .addCharacteristicChangedListener(callback);
    }
    
    /**
     * Drops the client and every cached characteristic together so none from an earlier client
     * survives; it does not close the client, so callers close it first as close() does.
     */
    synchronized private void clearGatt() {
        gatt = null;
        writeCharacteristic = null;
        notifyCharacteristic1 = null;
        notifyCharacteristic2 = null;
    }
    
    @SuppressWarnings("SameParameterValue")
    synchronized private boolean setNotificationEnabled(BluetoothGatt gatt,
            BluetoothGattCharacteristic characteristic,
            boolean enabled) {
        final BluetoothGattDescriptor descriptor = characteristic.getDescriptor(
                GattUuids.toUuid(GattUuids.DESCRIPTOR_CONFIG_UUID));
        
        // Returns false without writing when the characteristic has no configuration descriptor.
        if (descriptor == null) {
            Logger.logError("failed");
            return false;
        }
        
        byte[] notify = (enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        descriptor.setValue(notify);
        
        // Returns whether the write was queued; the peripheral's answer arrives through
        // onDescriptorWrite. Android serves one GATT request at a time, so this can return false
        // while another request is pending.
        return gatt.writeDescriptor(descriptor);
    }
    
    /**
     * Closes the GATT client and clears all references.
     */
    synchronized public void close() {
        if (gatt != null) {
            Logger.logWarn("close");
            gatt.close();
            gatt = null;
        }
        // With ownsGatt false, the next writeData takes its client from BleManager unless
        // connect() runs first.
        ownsGatt = false;
        
        clearGatt();
    }
    
    synchronized public boolean disconnect() {
        if (gatt == null) {
            Logger.logWarn("gatt == null");
            return false;
        }
        
        Logger.logWarn(gatt.toString());
        // Disconnecting keeps the client and its references; the change comes back as code 21, and
        // close() is still needed to release the client.
        gatt.disconnect();
        
        return true;
    }
    
    synchronized public boolean discoverServices() {
        if (gatt == null) {
            Logger.logError("failed");
            return false;
        }
        
        // Returns whether discovery started; the result comes as code 3 or 4 through
        // onServicesDiscovered.
        return gatt.discoverServices();
    }
    
    /**
     * Looks up the service and its write and notify characteristics.
     *
     * @return true if all of them were found
     */
    synchronized public boolean findCharacteristics() {
        if (null == gatt) {
            Logger.logError("null == _gatt");
            return false;
        }
        
        // service uuid
        UUID serviceUUID = GattUuids.toUuid(GattUuids.SERVICE_UUID);
        // toUuid yields null only for a null string and throws on a malformed one, so these null
        // checks fire only if a constant is null.
        if (serviceUUID == null) {
            Logger.logError("serviceUUID == null");
            return false;
        }
        
        // getService returns null until discovery has finished on this client, so this fails
        // before code 3 arrives.
        BluetoothGattService gattService = gatt.getService(serviceUUID);
        if (gattService == null) {
            Logger.logError("null == gattService, serviceUUID:" + serviceUUID);
            return false;
        }
        
        UUID characteristicWriteUUID = GattUuids.toUuid(GattUuids.WRITE_CHARACTERISTIC_UUID);
        if (characteristicWriteUUID == null) {
            Logger.logError("characteristicWriteUUID == null");
            return false;
        }
        
        // Each lookup stores into its field before the check, so on an early return the fields
        // already resolved hold new values, the missing one is null and later ones keep their
        // earlier values.
        writeCharacteristic = gattService.getCharacteristic(characteristicWriteUUID);
        if (writeCharacteristic == null) {
            Logger.logError("null == _characterWriteRead");
            return false;
        }
        
        // notify1 characteristic
        UUID characteristicNotify1UUID = GattUuids.toUuid(GattUuids.NOTIFY_CHARACTERISTIC1_UUID);
        if (characteristicNotify1UUID == null) {
            Logger.logError("characteristicNotify1UUID == null");
            return false;
        }
        
        notifyCharacteristic1 = gattService.getCharacteristic(characteristicNotify1UUID);
        if (notifyCharacteristic1 == null) {
            Logger.logError("null == _characterNotify1");
            return false;
        }
        
        UUID characteristicNotify2UUID = GattUuids.toUuid(GattUuids.NOTIFY_CHARACTERISTIC2_UUID);
        if (characteristicNotify2UUID == null) {
            Logger.logError("characteristicNotify2UUID == null");
            return false;
        }
        // notify2 characteristic
        notifyCharacteristic2 = gattService.getCharacteristic(characteristicNotify2UUID);
        if (notifyCharacteristic2 == null) {
            Logger.logError("null == _characterNotify2");
            return false;
        }
        
        Logger.logInfo(gattService.toString()
                + "\n" + writeCharacteristic.toString()
                + "\n" + notifyCharacteristic1.toString()
                + "\n" + notifyCharacteristic2.toString());
        return true;
    }
    
    public BluetoothGatt getGatt() {
        return gatt;
    }
    
    synchronized public boolean isConnected(Context ctx, BluetoothDevice device) {
        // Answers false whenever this object holds no client, even if the system reports the
        // device connected.
        if (null == gatt) {
            return false;
        }
        
        if (null == device) {
            Logger.logError("null == bluetoothDevice");
            return false;
        }
        
        final BluetoothManager bluetoothManager =
                (BluetoothManager) ctx.getSystemService(Context.BLUETOOTH_SERVICE);
        if (null == bluetoothManager) {
            Logger.logError("bluetoothManager failed");
            return false;
        }
        
        // Asks BluetoothManager about the given device's GATT link, which need not be the device
        // behind the gatt field.
        int connectionState = bluetoothManager.getConnectionState(device, BluetoothGatt.GATT);
        if (BluetoothGatt.STATE_CONNECTED == connectionState) {
            return true;
        }
        
        Logger.logError("getConnectionState failed");
        return false;
    }
    
    synchronized public boolean enableNotify1() {
        if (gatt == null) {
            Logger.logError(" failed");
            return false;
        }
        
        // Re-resolves the characteristics on every call so the notify characteristic belongs to
        // the current client.
        if (false == findCharacteristics()) {
            Logger.logError("failed");
            return false;
        }
        
        // Both steps are needed: setCharacteristicNotification makes the local stack route this
        // characteristic's notifications to the callback, and the descriptor write asks the
        // peripheral to send them.
        if (false == gatt.setCharacteristicNotification(notifyCharacteristic1,
                true)) {
            Logger.logError("failed");
            return false;
        }
        
        // True only means the descriptor write was queued; its outcome comes as 15 or 16, and
        // until then another GATT request such as enableNotify2 can be refused.
        if (false == setNotificationEnabled(gatt, notifyCharacteristic1, true)) {
            Logger.logError("failed");
            return false;
        }
        
        return true;
    }
    
    synchronized public boolean enableNotify2() {
        if (false == findCharacteristics()) {
            Logger.logError(" failed");
            return false;
        }
        
        // Same two steps as enableNotify1, for notify2; the outcome comes as 18 or 19.
        if (gatt == null
                || false == gatt.setCharacteristicNotification(notifyCharacteristic2,
                true)) {
            Logger.logError("setCharacteristicNotification failed");
            return false;
        }
        
        if (false == setNotificationEnabled(gatt, notifyCharacteristic2, true)) {
            Logger.logError("setDescriptor failed");
            return false;
        }
        
        return true;
    }
    
    /**
     * Starts an LE connection to the device.
     *
     * @param ctx    context used for the connection
     * @param device device to connect to
     * @return E_CALLBACK when the connection was started, E_FAILED otherwise
     */
    synchronized public ResultCode connect(Context ctx,
            BluetoothDevice device) {
        Logger.logInfo("connect>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        
        if (null == device) {
            Logger.logError("null == device || null == handler");
            return ResultCode.E_FAILED;
        }
        
        // An existing client is closed rather than reused, so the object keeps at most one open
        // client; its cached characteristics stay until findCharacteristics runs.
        if (gatt != null) {
            Logger.logError("null != _gatt, should disconnect first");
            gatt.close();
            gatt = null;
        }
        
        // autoConnect false makes Android try one direct connection instead of waiting in the
        // background, and TRANSPORT_LE forces a low-energy link to dual-mode devices.
        gatt = device.connectGatt(ctx,
                false,
                callback,
                BluetoothDevice.TRANSPORT_LE);
        if (null == gatt) {
            Logger.logError("null == _gatt");
            return ResultCode.E_FAILED;
        }
        // Marks the client as opened here so writeData uses it instead of looking one up in
        // BleManager.
        ownsGatt = true;
        
        Logger.logInfo("_gatt:" + gatt.toString());
        // E_CALLBACK means the connection was only started; its result arrives as code 1 or 21
        // through onConnectionStateChange.
        return ResultCode.E_CALLBACK;
    }
    
    synchronized public boolean requestMtu() {
        if (gatt == null) {
            Logger.logError("failed");
            return false;
        }
        
        // Only success or failure comes back, as 13 or 14; the negotiated MTU can be smaller than
        // the one requested.
        return gatt.requestMtu(GattUuids.MTU_SIZE);
    }
    
    public void setGatt(BluetoothGatt gatt) {
        // Replaces the client without closing the previous one or touching ownsGatt; while
        // ownsGatt is false, the next writeData overwrites it with the BleManager client.
        this.gatt = gatt;
    }
    
    /**
     * Writes data to the write characteristic of the current device.
     *
     * @param data bytes to send
     * @return true if the write was started
     */
    synchronized public boolean writeData(byte[] data) {
    	
    	// Writes use the client that connect() opened, or else the one BleManager holds for
    	// MyApplication.deviceAddress.
    	if (!ownsGatt) {
    	    gatt=BleManager.getInstance(AppContextHolder.getContext()).lookupDevice(MyApplication.deviceAddress).getGatt();
    	}
    	if(gatt==null)
    	{
    	   Logger.logError("failed");
           return false;
    	}
       
        // Null and empty payloads are refused before any GATT call.
        if (data == null || data.length <= 0) {
            Logger.logError("failed");
            return false;
        }
        
        // The result is ignored; the property check below catches a missing write characteristic,
        // and a failure on a later notify lookup does not stop the write.
        findCharacteristics();
        
        // Example: properties 0x08 (PROPERTY_WRITE only) give 0x08 & 0x0C = 0x08, non-zero, so the
        // write goes ahead with WRITE_TYPE_DEFAULT; a read-only characteristic with 0x02 gives 0
        // and is refused.
        if (writeCharacteristic == null || 
                (writeCharacteristic.getProperties()
                        & (BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE)) == 0) {
            Logger.logError("failed");
            return false;
        }

		// Writes without response when supported, so message 7 or 8 then reflects the local stack
		// sending the packet rather than an acknowledgement from the device.
		writeCharacteristic.setWriteType((writeCharacteristic.getProperties()
				& BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0
				? BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
				: BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);

        // setValue stores the bytes on the characteristic object itself, so setting the value and
        // starting the write stay together under this lock.
        if (false == writeCharacteristic.setValue(data)) {
            Logger.logError("setValue failed");
            return false;
        }
        
        // True only means the request was queued; the result arrives as code 7 or 8 through
        // onCharacteristicWrite.
        if (false == gatt.writeCharacteristic(writeCharacteristic)) {
            Logger.logError("_gatt.writeCharacteristic failed!");
            return false;
        }

		Logger.logInfo("writeCharacteristic success");
        
        return true;
    }
}
