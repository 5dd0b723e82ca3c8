/*
 * Adapts a list of devices, each known by name and address, for display. Devices are added,
 * removed or cleared by address, with duplicates dropped on address, and each change posts a
 * refresh to the UI thread. Every refresh also sends an empty message to the owning handler. Rows
 * are inflated once and reused through a tag that holds their two text views.
 */
package cytarex.ble;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.honeywell.printset.R;
import com.honeywell.printset.SelectBtDevActivity;

import java.util.ArrayList;

public class DeviceListAdapter extends BaseAdapter
{
    private final ArrayList<DeviceItem> devices = new ArrayList<>();
    private final LayoutInflater inflater;
    private final SelectBtDevActivity.SearchHandler handler;
    private Activity activity;

    public DeviceListAdapter(Activity activity, SelectBtDevActivity.SearchHandler handler)
    {
        inflater = LayoutInflater.from(activity);
        this.handler = handler;
        this.activity = activity;
    }

    private void refreshOnAdd()
    {
        notifyDataSetChanged();
    }

    private void refreshOnClear()
    {
        notifyDataSetChanged();
    }

    private void refreshOnRemove()
    {
        notifyDataSetChanged();
    }

    /**
     * An address already in the list is ignored, so repeated reports of one device leave a single
     * row that keeps its first name.
     */
    public void addDevice(String name, String address)
    {
        for (DeviceItem item : devices)
        {
            if (item.getAddress().equals(address))
            {
                return;
            }
        }
        devices.add(new DeviceItem(name, address));
        // The list changes on the caller's thread, while the refresh runs later on the UI thread.
        activity.runOnUiThread(this::refreshOnAdd);
    }

    public void clearDevices()
    {
        devices.clear();
        activity.runOnUiThread(this::refreshOnClear);
    }

    public void removeDevice(String address)
    {
        for (DeviceItem item : devices)
        {
            if (item.getAddress().equals(address))
            {
                // Breaking right after the removal stops the for-each loop before it reads the
                // changed list again, which would otherwise throw ConcurrentModificationException.
                devices.remove(item);
                activity.runOnUiThread(this::refreshOnRemove);
                break;
            }
        }
    }

    @Override
    public DeviceItem getItem(int position)
    {
        return devices.get(position);
    }

    @Override
    public int getCount()
    {
        return this.devices.size();
    }

    @Override
    public long getItemId(int position)
    {
        // Row ids are just positions, so they shift when items before them are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;

        // A recycled view already carries its ViewHolder as a tag, so findViewById runs only when
        // a row is first inflated.
        if (null != convertView)
        {
            holder = (ViewHolder) convertView.getTag();
        } else
        {
            convertView = inflater.inflate(R.layout.adapter_bt_device, parent, false);
            if (null == convertView)
            {
                return null;
            }

            holder = new ViewHolder();
            holder.nameView = convertView.findViewById(R.id.txt_adapter_bt_name);
            holder.addressView = convertView.findViewById(R.id.txt_mac);

            convertView.setTag(holder);
        }

        DeviceItem device = getItem(position);

        holder.nameView.setText(device.getName());
        holder.addressView.setText(device.getAddress());

        return convertView;
    }

    @Override
    public void notifyDataSetChanged()
    {
        super.notifyDataSetChanged();
        // tell the owning screen that the device list changed
        if (null != this.handler)
        {
            this.handler.sendEmptyMessage(4);
        }
    }

    public class DeviceItem
    {
        private String name;
        private String address;

        DeviceItem(String name, String address)
        {
            this.name = name;
            this.address = address;
        }

        public String getAddress()
        {
            return address;
        }

        public String getName()
        {
            return name;
        }
    }

    /**
     * Caches a row's name and address views on the row itself.
     */
    static class ViewHolder
    {

        TextView nameView;
        TextView addressView;
    }
}
