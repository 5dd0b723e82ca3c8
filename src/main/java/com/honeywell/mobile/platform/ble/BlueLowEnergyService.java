/*
 * A bound service that owns one BluetoothGattCallback and forwards each GATT event to every
 * listener registered for that kind of event. Clients bind, get the service through
 * LocalBinder.getService, register listeners with the add methods and obtain the callback through
 * getGattCallback. Events from any GATT connection that uses that callback reach the matching
 * list. There are seven lists, one per event kind, and the add and remove methods change them only
 * while holding the service's own lock. Listeners run on whatever thread the platform delivers the
 * GATT callback on.
 */
package com.honeywell.mobile.platform.ble;

import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import cytarex.util.Logger;

import java.util.ArrayList;
import java.util.List;

import ble.callbacks.CharacteristicChangeCallback;
import ble.callbacks.CharacteristicReadCallback;
import ble.callbacks.CharacteristicWriteCallback;
import ble.callbacks.ConnectionStateCallback;
import ble.callbacks.DescriptorWriteCallback;
import ble.callbacks.MtuCallback;
import ble.callbacks.ServicesCallback;

public class BlueLowEnergyService extends Service {
    public static final String TAG = "BlueLowEnergyService";
    /**
     * One binder per service instance, returned for every bind, so all clients reach the same
     * listener lists.
     */
    private IBinder binder = new LocalBinder();

    /**
     * These lists accept the same callback more than once; it is then called once per entry, and
     * each remove call drops one entry.
     */
    private List<ConnectionStateCallback> connectionListeners = new
            ArrayList<>();
    private List<MtuCallback> mtuListeners = new
            ArrayList<>();
    private List<ServicesCallback> servicesListeners = new
            ArrayList<>();
    private List<CharacteristicChangeCallback> characteristicChangedListeners = new
            ArrayList<>();
    private List<CharacteristicReadCallback> characteristicReadListeners = new
            ArrayList<>();
    private List<CharacteristicWriteCallback> characteristicWriteListeners = new
            ArrayList<>();
    private List<DescriptorWriteCallback> descriptorWriteListeners = new
            ArrayList<>();

    /**
     * Each event method calls its listeners in the order they were added.
     */
    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

            for (int i = 0; i < characteristicChangedListeners.size(); i++)
            {
                characteristicChangedListeners.get(i).onCharacteristicChanged(gatt, characteristic);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            for (int i = 0; i < characteristicReadListeners.size(); i++)
            {
                characteristicReadListeners.get(i).onCharacteristicRead(gatt, characteristic, status);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            for (int i = 0; i < characteristicWriteListeners.size(); i++)
            {
                characteristicWriteListeners.get(i).onCharacteristicWrite(gatt, characteristic, status);
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Log.e(TAG, "onConnectionStateChange: status: " + status + "  newState: " + newState);

            // The list is copied under the same lock the add and remove methods use, so a listener
            // can add or remove connection listeners from inside its callback without affecting
            // this loop; such changes apply from the next event.
            List<ConnectionStateCallback> listeners;
            synchronized (BlueLowEnergyService.this)
            {
                listeners = new ArrayList<>(connectionListeners);
            }
            for(int i =0; i<listeners.size(); i++)
            {
                listeners.get(i).onConnectionStateChange(gatt, status, newState);
            }

        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            for (int i = 0; i < descriptorWriteListeners.size(); i++)
            {
                descriptorWriteListeners.get(i).onDescriptorWrite(gatt, descriptor, status);
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            // The base implementation runs before the listeners hear of the new MTU.
            super.onMtuChanged(gatt, mtu, status);
            for (int i = 0; i < mtuListeners.size(); i++)
            {
                mtuListeners.get(i).onMtuChanged(gatt, mtu, status);
            }

        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            Logger.log(Logger.LogLevel.DEBUG, TAG, "onServicesDiscovered");

            for (int i = 0; i < servicesListeners.size(); i++)
            {
                servicesListeners.get(i).onServicesDiscovered(gatt, status);
            }
        }
    };

    
    /**
     * Returns the single callback instance, so every connection using it feeds the same listeners.
     */
    public BluetoothGattCallback getGattCallback()
    {
        return  gattCallback;
    }

    /**
     * Lets a client in the same process reach the service object once the bind completes.
     */
    public class LocalBinder extends Binder {
        public BlueLowEnergyService getService() {
            return BlueLowEnergyService.this;
        }
    }

    /**
     * Adds under the service lock; null is ignored, and registering the same callback again adds a
     * second entry.
     */
    public void addConnectionListener( ConnectionStateCallback connectionStateCallback )
    {
        synchronized(this)
        {
            if(connectionStateCallback != null)
                connectionListeners.add(connectionStateCallback);
        }
    }

    /**
     * Same rule as the other add methods: null is ignored and duplicates are kept.
     */
    public void addMtuListener( MtuCallback mtuCallback )
    {
        synchronized(this)
        {
            if(mtuCallback != null)
                mtuListeners.add(mtuCallback);
        }
    }

    public void addServicesListener( ServicesCallback servicesCallback)
    {
        synchronized(this)
        {
            if(servicesCallback != null)
                servicesListeners.add(servicesCallback);
        }
    }

    public void addCharacteristicChangedListener( CharacteristicChangeCallback characteristicChangedCallback )
    {
        synchronized(this)
        {
            if(characteristicChangedCallback != null)
                characteristicChangedListeners.add(characteristicChangedCallback);
        }
    }

    public void addCharacteristicReadListener( CharacteristicReadCallback characteristicReadCallback )
    {
        synchronized(this)
        {
            if(characteristicReadCallback != null)
                characteristicReadListeners.add(characteristicReadCallback);
        }
    }

    public void addCharacteristicWriteListener( CharacteristicWriteCallback characteristicWriteCallback )
    {
        synchronized(this)
        {
            if(characteristicWriteCallback != null)
                characteristicWriteListeners.add(characteristicWriteCallback);
        }
    }

    public void addDescriptorWriteListener( DescriptorWriteCallback descriptorWriteCallback )
    {
        synchronized(this)
        {
            if(descriptorWriteCallback != null)
                descriptorWriteListeners.add(descriptorWriteCallback);
        }
    }

    /**
     * Returns the same binder for every bind without looking at the intent.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Removes one matching entry under the service lock, matched by equals; null, or a callback
     * not in the list, leaves the list unchanged.
     */
    public void removeConnectionListener( ConnectionStateCallback connectionStateCallback)
    {
        synchronized(this)
        {
            if(connectionStateCallback != null)
                connectionListeners.remove(connectionStateCallback);
        }
    }

    /**
     * Same rule as the other remove methods: one entry at most is dropped per call.
     */
    public void removeMtuListener( MtuCallback mtuCallback )
    {
        synchronized(this)
        {
            if(mtuCallback != null)
                mtuListeners.remove(mtuCallback);
        }
    }

    public void removeServicesListener( ServicesCallback servicesCallback)
    {
        synchronized(this)
        {
            if(servicesCallback != null)
                servicesListeners.remove(servicesCallback);
        }
    }

    public void removeCharacteristicChangedListener( CharacteristicChangeCallback characteristicChangedCallback )
    {
        synchronized(this)
        {
            if(characteristicChangedCallback != null)
                characteristicChangedListeners.remove(characteristicChangedCallback);
        }
    }

    public void removeCharacteristicReadListener( CharacteristicReadCallback characteristicReadCallback )
    {
        synchronized(this)
        {
            if(characteristicReadCallback != null)
                characteristicReadListeners.remove(characteristicReadCallback);
        }
    }



    public void removeCharacteristicWriteListener( CharacteristicWriteCallback characteristicWriteCallback )
    {
        synchronized(this)
        {
            if(characteristicWriteCallback != null)
                characteristicWriteListeners.remove(characteristicWriteCallback);
        }
    }

    public void removeDescriptorWriteListener( DescriptorWriteCallback descriptorWriteCallback )
    {
        synchronized(this)
        {
            if(descriptorWriteCallback != null)
                descriptorWriteListeners.remove(descriptorWriteCallback);
        }
    }

}
