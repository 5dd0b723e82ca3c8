/*
 * Binds saved printer connections to rows of a RecyclerView and lets the user mark or unmark each
 * one as a favorite. onCreateViewHolder picks an online or offline row layout per item, and
 * FavoriteViewHolder.bind fills the row. Toggling the favorite button writes or removes an
 * address-to-name entry in one of three SharedPreferences files, chosen by connection type. Row
 * taps on online printers go to the listener set through setOnItemClickListener. View types equal
 * positions, so the items list and the layout choice must stay aligned.
 */
package com.honeywell.printset.ui.favorite;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.honeywell.printset.R;
import com.honeywell.printset.consts.PrinterEnums;
import com.honeywell.printset.data.PrinterConnection;
import com.honeywell.printset.ui.view.SettingsViewHelper;

import java.util.ArrayList;
import java.util.List;

public class FavoriteDeviceAdapter extends RecyclerView.Adapter<FavoriteDeviceAdapter.FavoriteViewHolder>{

    private static final String TAG = "FavoriteDeviceAdapter";
    private List<PrinterConnection> items;
    private LayoutInflater inflater;
    private OnItemClickListener listener;
    private Context context;

    public FavoriteDeviceAdapter(Context context, List<PrinterConnection> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // A null list becomes an empty list, so getItemCount returns 0 instead of throwing.
        this.items = items == null ? new ArrayList<>() : items;
    }



    @Override
    public void onBindViewHolder(@NonNull FavoriteViewHolder viewHolder, int position) {
        PrinterConnection connection = items.get(position);
        viewHolder.bind(connection);
    }

    /**
     * this method is used for creating viewHolder to display the item
     * @return  viewHolder instance which is bound to the layout for an item
     */
    @NonNull
    @Override
    public FavoriteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_view_favorite_screen_online, parent, false);
        // viewType is the item position (see getItemViewType), so it indexes items directly. For
        // example, if the item at position 2 is OFFLINE, view type 2 gets the offline layout, and
        // any other state keeps the online layout inflated above.
        if (items.get(viewType).getOption() == PrinterEnums.PrinterState.OFFLINE) {
            v  = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_listview_devices_offline, parent, false);
        }
        return new FavoriteViewHolder(v);
    }

    /**
     * the view type is the item position, so the layout can be chosen per item.
     */
    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is reused only for the same position
        // and never shows the wrong online or offline layout; in exchange, rows share no holders.
        return position;
    }

    /**
     * return item count which used by layout.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they stay stable only while the list is not reordered.
        return position;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the connection of a tapped online row.
     */
    public interface OnItemClickListener {
        public void onItemClick(PrinterConnection connection);
    }

    public class FavoriteViewHolder extends RecyclerView.ViewHolder {
        private ImageView connectionIcon;
        private TextView statusText;
        private TextView nameText;
        private TextView addressText;
        private ToggleButton favoriteToggle;
        private ImageView printerIcon;

        public FavoriteViewHolder(@NonNull View itemView) {
            super(itemView);
            this.nameText = itemView.findViewById(R.id.tv_device_name);
            this.addressText = itemView.findViewById(R.id.tv_address);
            this.statusText = itemView.findViewById(R.id.tv_status);
            this.connectionIcon = itemView.findViewById(R.id.iv_connection_type);
            this.favoriteToggle = itemView.findViewById(R.id.iv_favorite);
            this.printerIcon = itemView.findViewById(R.id.iv_printer);


        }

        /**
         * listener must be set before any online row is tapped, because it is called without a
         * null check.
         */
        private void onFavoriteClicked(PrinterConnection connection, View view) {
            listener.onItemClick(connection);
        }

        /**
         * Fills the row and wires its handlers; the connection icon is first set to the offline
         * image and is replaced only when the printer is not OFFLINE.
         */
        public void bind(PrinterConnection connection) {

            nameText.setText(connection.getName());
            addressText.setText(connection.getAddress());
            // The toggle takes its state from the connection's enabled flag, so a re-bind shows
            // what the last click stored in the connection.
            favoriteToggle.setChecked(connection.isEnabled());
            printerIcon.setImageResource(SettingsViewHelper.getPrinterImage(connection.getName()));

            favoriteToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // By the time of the click the toggle has already flipped, so isChecked is the
                    // new state: checked adds the printer to favorites, unchecked removes it.
                    if (favoriteToggle.isChecked()) {
                        connection.setEnabled(true);
                        switch (connection.getType()) {
                            case WIFI:
                                // The key is the address shown in the row and the value is the
                                // shown name; storing the same address again overwrites its name,
                                // so each address has one entry.
                                SharedPreferences ipprefs = context.getSharedPreferences("NetworkFavoritePrinter", Context.MODE_PRIVATE);
                                SharedPreferences.Editor ipeditor = ipprefs.edit();
                                ipeditor.putString(addressText.getText().toString(), nameText.getText().toString());
                                // commit writes synchronously on the calling thread, and its
                                // boolean result is not checked.
                                ipeditor.commit();
                                break;
                            case BLUETOOTH:
                                SharedPreferences btprefs = context.getSharedPreferences("BluetoothFavoritePrinter", Context.MODE_PRIVATE);
                                SharedPreferences.Editor btEditor = btprefs.edit();
                                btEditor.putString(addressText.getText().toString(), nameText.getText().toString());
                                btEditor.commit();
                                break;
                            case BLE:
                                SharedPreferences blePrefs = context.getSharedPreferences("BleFavoritePrinter", Context.MODE_PRIVATE);
                                SharedPreferences.Editor blePrefsEditor = blePrefs.edit();
                                blePrefsEditor.putString(addressText.getText().toString(), nameText.getText().toString());
                                blePrefsEditor.commit();
                                break;
                        }
                    } else {
                        // Removing an address that is not stored leaves the file unchanged.
                        connection.setEnabled(false);
                        switch (connection.getType()) {
                            case WIFI:
                                SharedPreferences ipprefs = context.getSharedPreferences("NetworkFavoritePrinter", Context.MODE_PRIVATE);
                                SharedPreferences.Editor ipeditor = ipprefs.edit();
                                ipeditor.remove(addressText.getText().toString());
                                ipeditor.commit();
                                break;
                            case BLUETOOTH:
                                SharedPreferences btprefs = context.getSharedPreferences("BluetoothFavoritePrinter", Context.MODE_PRIVATE);
                                SharedPreferences.Editor btEditor = btprefs.edit();
                                btEditor.remove(addressText.getText().toString());
                                btEditor.commit();
                                break;
                            case BLE:
                                SharedPreferences blePrefs = context.getSharedPreferences("BleFavoritePrinter", Context.MODE_PRIVATE);
                                SharedPreferences.Editor blePrefsEditor = blePrefs.edit();
                                blePrefsEditor.remove(addressText.getText().toString());
                                blePrefsEditor.commit();
                                break;
                        }

                    }
                }
            });

            if (connection.getType() == PrinterEnums.ConnectionType.WIFI) {
                connectionIcon.setImageResource(R.drawable.ic_network_offline);
            } else {
                connectionIcon.setImageResource(R.drawable.ic_bluetooth_offline);
            }
            // Offline rows stop here, so they keep the offline icon and get no status text and no
            // row click listener.
            if (connection.getOption() == PrinterEnums.PrinterState.OFFLINE) {
                return;
            }
            if (connection.getType() == PrinterEnums.ConnectionType.WIFI) {
                connectionIcon.setImageResource(R.drawable.ic_network);
            } else {
                connectionIcon.setImageResource(R.drawable.menu_bluetooth);
            }
            // The inflated layout may lack the status view, so statusText is checked before use.
            if (statusText != null) {
                statusText.setText(connection.getLabel());
            }

            itemView.setOnClickListener(view -> onFavoriteClicked(connection, view));

        }
    }
}
