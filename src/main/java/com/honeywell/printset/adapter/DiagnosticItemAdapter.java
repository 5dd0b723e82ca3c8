/*
 * Shows a list of modules as rows, each with a display name and an icon, and reports row clicks by
 * position. bind picks the icon by looking up the module's getName() in five icon maps from
 * PrinterConstants in a fixed order, falling back to ic_system. It also installs a click handler
 * that passes the row position to the listener set through setOnItemClickListener.
 */
package com.honeywell.printset.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.honeywell.printset.R;
import com.honeywell.printset.consts.PrinterConstants;

import app.config.model.ModuleDef;

import java.util.List;

public class DiagnosticItemAdapter extends RecyclerView.Adapter<DiagnosticItemAdapter.ItemViewHolder> {

    /**
     * The caller's list is stored as is, so changes to it show up only after the caller notifies
     * the adapter.
     */
    private List<ModuleDef> items;
    /**
     * Must be set through setOnItemClickListener before any row is clicked, since notifyItemClick
     * calls it without a null check.
     */
    private ItemClickListener listener;

    public DiagnosticItemAdapter(List<ModuleDef> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        holder.bind(position);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View itemView = inflater.inflate(R.layout.adapter_diagnostic_menu, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView iconView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_menu_diagnostic);
            iconView = itemView.findViewById(R.id.iv_menu_diagnostic);
        }

        private void notifyItemClick(int pos, View v) {
            listener.onItemClick(pos);
        }

        public void bind(int position) {
            // Only getName() is used for the icon lookup. If no table contains it, the ImageView
            // shows the layout's default icon, so that no image from a recycled row remains.
            String name = items.get(position).getName();
            titleView.setText(items.get(position).getDisplayName());
            // The icon comes from the first icon table that knows this name
            if (PrinterConstants.ACCESSORY_ICONS.containsKey(name)) {
                iconView.setImageResource(PrinterConstants.ACCESSORY_ICONS.get(name));
            } else if (PrinterConstants.INTERFACE_ICONS.containsKey(name)) {
                iconView.setImageResource(PrinterConstants.INTERFACE_ICONS.get(name));
            } else if (PrinterConstants.SENSOR_ICONS.containsKey(name)) {
                iconView.setImageResource(PrinterConstants.SENSOR_ICONS.get(name));
            } else if (PrinterConstants.BOARD_ICONS.containsKey(name)) {
                iconView.setImageResource(PrinterConstants.BOARD_ICONS.get(name));
            } else if (PrinterConstants.DISPLAY_ICONS.containsKey(name)) {
                iconView.setImageResource(PrinterConstants.DISPLAY_ICONS.get(name));
            } else {
                iconView.setImageResource(R.drawable.ic_system);
            }
            // The lambda captures the position given to this bind call, so the listener receives
            // the position as of the last bind, not the row's current adapter position.
            itemView.setOnClickListener(v -> notifyItemClick(position, v));
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
