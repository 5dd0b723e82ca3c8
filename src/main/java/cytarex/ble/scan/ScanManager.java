/*
 * Keeps two device list adapters, a primary and a secondary, behind one shared instance. It routes
 * adds, removals, lookups, counts and moves between them. Each primary method acts on the adapter
 * passed to setPrimaryScanner, and each secondary method acts on the one passed to
 * setSecondaryScanner. Both adapters start null, so both setters must be called before clearAll or
 * any add, remove, lookup or count.
 */
package cytarex.ble.scan;

import cytarex.ble.DeviceListAdapter;

public class ScanManager
{
    /**
     * Set by setSecondaryScanner. addToSecondary, removeFromSecondary, getSecondaryItem,
     * getSecondaryCount and clearAll use it.
     */
    private DeviceListAdapter primaryScanner = null;
    /**
     * Set by setPrimaryScanner. addToPrimary, removeFromPrimary, getPrimaryItem, getPrimaryCount
     * and clearAll use it.
     */
    private DeviceListAdapter secondaryScanner = null;


    /**
     * Gets the singleton scan manager.
     *
     * @return the singleton scan manager instance
     */
    public static ScanManager getInstance()
    {
        return ScanManager.InstanceHolder.get();
    }

    public void addToSecondary(String name, String address)
    {
        primaryScanner.addDevice(name, address);
    }


    public void addToPrimary(String name, String address)
    {
        secondaryScanner.addDevice(name, address);
    }

    /**
     * Empties both lists; DeviceCollector.startCollecting calls this before every scan.
     */
    public void clearAll()
    {
        primaryScanner.clearDevices();
        secondaryScanner.clearDevices();
    }

    public void removeFromPrimary(String address)
    {
        secondaryScanner.removeDevice(address);
    }

    public void removeFromSecondary(String address)
    {
        primaryScanner.removeDevice(address);
    }


    public DeviceListAdapter.DeviceItem getPrimaryItem(int i)
    {
        return secondaryScanner.getItem(i);
    }

    public DeviceListAdapter.DeviceItem getSecondaryItem(int i)
    {
        return primaryScanner.getItem(i);
    }

    /**
     * Moves an entry from the primary list to the secondary list. Removal matches by address only,
     * and the name given here is what the secondary list stores.
     */
    public void reassignToSecondary(String name, String address)
    {
        secondaryScanner.removeDevice(address);
        primaryScanner.addDevice(name, address);
    }

    public int getPrimaryCount()
    {
        return secondaryScanner.getCount();
    }

    /**
     * Moves an entry from the secondary list to the primary list. Removal matches by address, and
     * the name given here is what gets stored.
     */
    public void reassignToPrimary(String name, String address)
    {
        primaryScanner.removeDevice(address);
        secondaryScanner.addDevice(name, address);
    }

    public int getSecondaryCount()
    {
        return primaryScanner.getCount();
    }

    public void setPrimaryScanner(DeviceListAdapter listAdapter)
    {
        this.secondaryScanner = listAdapter;
    }

    public void setSecondaryScanner(DeviceListAdapter listAdapter)
    {
        this.primaryScanner = listAdapter;
    }

    private ScanManager() { }

    private static class InstanceHolder
    {
        /**
         * Created on the first getInstance call through the holder class's initialization.
         */
        private static ScanManager instance = new ScanManager();

        static ScanManager get()
        {
            return instance;
        }

    }
}
