/*
 * Wraps the default Bluetooth adapter, captured once at construction, with null-guarded calls to
 * enable it, check its state, and start or cancel discovery. On a device with no adapter, every
 * call does nothing or returns false.
 */
package cytarex.printer;

import android.bluetooth.BluetoothAdapter;

class BluetoothController
{

    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();


    public BluetoothController()
    {
    }


    private boolean isAdapterEnabled()
    {
        return null != adapter && adapter.isEnabled();
    }

    private void startAdapterDiscovery()
    {
        if (null != adapter)
        {
            adapter.startDiscovery();
        }
    }

    public void cancelAdapterDiscovery()
    {
        if (null != adapter)
        {
            adapter.cancelDiscovery();
        }
    }

    /**
     * Acts only in STATE_OFF, not while the adapter is turning on or off.
     */
    public void enableAdapter()
    {
        if (null != adapter && adapter.getState() == BluetoothAdapter.STATE_OFF)
        {
            adapter.enable();
        }
    }


    /**
     * True only in STATE_ON, so it is false while the adapter is still turning on.
     */
    public boolean isAdapterOn()
    {
        return null != adapter && adapter.getState() == BluetoothAdapter.STATE_ON;
    }

    /**
     * Starts discovery only when the adapter is enabled; otherwise it does nothing.
     */
    public void restartDiscoveryIfEnabled()
    {
        if (isAdapterEnabled())
        {
            startAdapterDiscovery();
        }
    }
}
