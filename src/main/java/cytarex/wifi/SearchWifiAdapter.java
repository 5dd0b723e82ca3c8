/*
 * Shows discovered network printers in a RecyclerView, kept sorted with IpAddressComparator and
 * de-duplicated by MAC. On bind, each row fills in name, MAC, icon and status. It also sets a
 * favorite toggle from the NetworkFavoritePrinter preferences, whose keys are MACs and values
 * device names. Tapping the toggle writes or removes that entry. Tapping the row configures
 * HcdProtocolManager for a network link and starts DeviceMainNetworkActivity for a result, while
 * tapping the credentials area, shown only for port kind 9300 with type "1", opens
 * EnterCredentialsActivity.
 */
package cytarex.wifi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.honeywell.printset.DeviceMainNetworkActivity;
import com.honeywell.printset.R;
import com.honeywell.printset.connection.HcdProtocolManager;
import com.honeywell.printset.ui.scan.IpAddressComparator;
import com.honeywell.printset.ui.scan.IpHistoryStore;
import com.honeywell.printset.ui.scan.ScanWifiDeviceActivity;
import com.honeywell.printset.ui.screen.EnterCredentialsActivity;
import com.honeywell.printset.ui.view.SettingsViewHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class SearchWifiAdapter extends RecyclerView.Adapter<SearchWifiAdapter.DeviceViewHolder> {
    private final Context context;
    private final ArrayList<WifiDevice> devices;
    private static final String TAG = "SearchWifiAdapter";

    public SearchWifiAdapter(final Context context, ArrayList<WifiDevice> arrayList) {
        this.context = context;
        // A null list becomes a new empty one; otherwise the caller's list is used directly, so
        // clearDevices and addDevice also change the caller's list.
        this.devices = arrayList == null ? new ArrayList<>() : arrayList;
    }

    /**
     * Drops null and any device whose MAC equals one already listed. Two devices that both keep
     * the default empty MAC count as duplicates, so only the first is kept.
     */
    public void addDevice(final WifiDevice wifiDevice) {
        if (wifiDevice == null) {
            return;
        }
        for (int i = 0; i < this.devices.size(); i++) {
            if (wifiDevice.getMac().equals(this.devices.get(i).getMac())) {
                return;
            }
        }
        // WifiDevice does not override equals, so this compares references.
        if (!this.devices.contains(wifiDevice)) {
            this.devices.add(wifiDevice);
            // Each insert re-sorts the whole list, so positions can shift; notifyDataSetChanged
            // redraws every row rather than one item.
            Collections.sort(this.devices, new IpAddressComparator());
            notifyDataSetChanged();
        }
    }

    public void clearDevices() {
        this.devices.clear();
        notifyDataSetChanged();
    }


    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;
        private final TextView nameView;
        private TextView statusView;
        private TextView macView;
        private SharedPreferences prefs;
        private Map<String, ?> favorites;
        private ToggleButton favoriteToggle;
        private LinearLayout itemLayout;

        public DeviceViewHolder(@NonNull View view) {
            super(view);
            this.nameView = view.findViewById(R.id.txt_adapter_wifi_name);
            this.iconView = view.findViewById(R.id.ivPrinter);
            this.macView = view.findViewById(R.id.txt_mac);
            this.statusView = view.findViewById(R.id.txt_status);
            this.itemLayout = view.findViewById(R.id.ll_device_item);
            this.favoriteToggle = view.findViewById(R.id.iv_favorite);
            // Same file that toggleFavorite writes, so bind sees the favorites saved from any row.
            prefs = context.getSharedPreferences("NetworkFavoritePrinter", Context.MODE_PRIVATE);

        }


        /**
         * A ToggleButton flips its checked state before the click listener runs, so isChecked
         * already shows the user's new choice. commit writes synchronously, so the next bind reads
         * the change.
         */
        private void toggleFavorite(final WifiDevice wifiDevice, final View view) {
            prefs = context.getSharedPreferences("NetworkFavoritePrinter", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            if (favoriteToggle.isChecked()) {
                edit.putString(wifiDevice.getMac(), wifiDevice.getName());
            } else {
                edit.remove(wifiDevice.getMac());
            }
            edit.commit();
        }

        /**
         * address is the address text shown in the row; nothing happens when it is null or equals
         * the unknown_addr text.
         */
        private void connectDevice(final String address, final WifiDevice wifiDevice, final String status, final View view) {
            if (address != null) {
                if (!address.equals(context.getResources().getString(R.string.unknown_addr))) {
                    // Integer.parseInt throws NumberFormatException if the trimmed port is not
                    // numeric; the default port text is "9100".
                    HcdProtocolManager.getInstance(context.getApplicationContext()).setPort(Integer.parseInt(wifiDevice.getPort().trim()));
                    HcdProtocolManager.getInstance(context.getApplicationContext()).setAuthRequired(false);
                    // Overrides the parsed port. For example, port "9100", port kind "9300" and
                    // type "2" end with port 9300.
                    if (wifiDevice.getPortKind().equals("9300") && wifiDevice.getType().equals("2")) {
                        HcdProtocolManager.getInstance(context.getApplicationContext()).setPort(9300);
                    }
                    HcdProtocolManager.getInstance(context.getApplicationContext()).setDeviceName(address);
                    HcdProtocolManager.getInstance(context.getApplicationContext()).setBluetoothLink(false);
                    IpHistoryStore.getInstance(context.getApplicationContext()).saveIp(address);
                    final Intent intent = new Intent(view.getContext(), DeviceMainNetworkActivity.class);
                    intent.putExtra("devices", wifiDevice.getName());
                    intent.putExtra("model", wifiDevice.getModel());
                    intent.putExtra("devices_status", status);
                    ((ScanWifiDeviceActivity) context).startActivityForResult(intent, 100);
                }
            }
        }


        /**
         * Starts the screen from the tapped view's context with no result expected, passing the
         * row's address as ip_paired_preference.
         */
        private static void openCredentials(WifiDevice wifiDevice, String deviceStatus, String ip, View view) {
            final Intent intent = new Intent(view.getContext(), EnterCredentialsActivity.class);
            intent.putExtra("devices", wifiDevice.getName());
            intent.putExtra("devices_status", deviceStatus);
            intent.putExtra("ip_paired_preference", ip);
            view.getContext().startActivity(intent);
        }

        public void bind(WifiDevice wifiDevice) {
            // Holders are recycled, so the toggle is cleared first; otherwise a previous row's
            // favorite state would carry over.
            favoriteToggle.setChecked(false);
            String unknownWifiName = context.getResources().getString(R.string.unknown_dev);
            String name;
            if (wifiDevice.getName() == null) {
                name = unknownWifiName;
            } else {
                name = wifiDevice.getName();
            }
            // Both a null and an empty name show the unknown_dev text.
            String displayName = !TextUtils.isEmpty(name) ? name : unknownWifiName;
            this.nameView.setText(displayName);

            // The credentials area is shown only for port kind "9300" with type "1". For example,
            // type "2" hides it, and connectDevice then uses port 9300.
            if (!wifiDevice.getPortKind().equals("9300") || !(wifiDevice.getType().equals("1"))) {
                itemLayout.setVisibility(View.GONE);
            } else {
                itemLayout.setVisibility(View.VISIBLE);
            }

            String unknownAdd = context.getResources().getString(R.string.unknown_addr);
            String mac;
            if (wifiDevice.getMac() == null) {
                mac = unknownAdd;

            } else {
                mac = wifiDevice.getMac();
            }
            // A null or empty MAC leaves the unknown_addr text. That text is passed to
            // connectDevice as the address, where it makes a row tap do nothing.
            if ((mac != null) && !TextUtils.isEmpty(mac)) {
                unknownAdd = mac;
            }
            this.macView.setText(unknownAdd);


            this.iconView.setImageResource(SettingsViewHelper.getPrinterImage(wifiDevice.getModel()));
            // The status text comes from the device version, which defaults to "2".
            String status = SettingsViewHelper.getStatusText(wifiDevice.getVersion(), itemView.getContext());
            statusView.setText(status);

            // Rereads every stored favorite on each bind, so toggles made in other rows are
            // reflected.
            favorites = prefs.getAll();

            // Check the favorites Map and set the ToggleButton's checked state according to that.
            if (favorites != null) {
                for (Map.Entry<String, ?> entry : favorites.entrySet()) {
                    if (entry.getKey().equals(wifiDevice.getMac())) {
                        favoriteToggle.setChecked(true);
                    }
                }
            }
            final DeviceViewHolder deviceViewHolder = this;
            // Captures the text actually shown, so connect and credentials receive exactly what
            // the row displays.
            final String address = unknownAdd;
            // Listeners are replaced on every bind, so a recycled holder never keeps handlers for
            // its previous device.
            favoriteToggle.setOnClickListener(view -> deviceViewHolder.toggleFavorite(wifiDevice, view));
            itemView.setOnClickListener(view -> {
                deviceViewHolder.connectDevice(address, wifiDevice, status, view);
            });
            itemLayout.setOnClickListener(view -> {
                openCredentials(wifiDevice, status, address, view);
            });
        }

    }

    @Override
    public void onBindViewHolder(@NonNull DeviceViewHolder deviceViewHolder, int indx) {
        WifiDevice wifiDevice = this.devices.get(indx);
        deviceViewHolder.bind(wifiDevice);
    }

    @Override
    @NonNull
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_wifi_device, parent, false);
        return new DeviceViewHolder(v);

    }

    @Override
    public int getItemCount() {
        return this.devices.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so a device's id changes whenever a sort moves it.
        return position;
    }


    /**
     * Plain device record. The constructor defaults version to "2", port to "9100" and the rest to
     * empty strings; equals is not overridden.
     */
    public static class WifiDevice {

        private String name;
        private String type;
        private String version;
        private String portKind;
        private String port;
        private String model;
        private String mac;

        public WifiDevice() {
            this.name = "";
            this.mac = "";
            this.version = "2";
            this.portKind = "";
            this.type = "";
            this.port = "9100";
            this.model = "";
        }


        public String getMac() {
            return this.mac;
        }

        public String getPortKind() {
            return this.portKind;
        }

        public String getModel() {
            return this.model;
        }

        public String getName() {
            return this.name;
        }

        public String getType() {
            return this.type;
        }

        public String getVersion() {
            return this.version;
        }

        public String getPort() {
            return this.port;
        }

        public void setMac(final String mac) {
            this.mac = mac;
        }

        public void setPortKind(final String portKind) {
            this.portKind = portKind;
        }

        public void setModel(final String model) {
            this.model = model;
        }

        public void setName(final String name) {
            this.name = name;
        }

        public void setType(final String type) {
            this.type = type;
        }

        public void setVersion(final String version) {
            this.version = version;
        }

        public void setPort(final String port) {
            this.port = port;
        }
    }
}
