/*
 * Shows a list of ModuleDef entries as rows, each with its display name and an icon, and reports
 * taps by position to a registered listener. onCreateViewHolder and onBindViewHolder delegate to
 * createMenuViewHolder and bindMenuViewHolder. Every holder is therefore a
 * DiagnosticSubMenuViewHolder, and the inner holder reads the adapter's items and listener
 * directly. The icon is picked by looking up the entry's name in five icon tables in a fixed
 * order.
 */
package com.honeywell.printset.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.model.ModuleDef;
import com.honeywell.printset.R;
import com.honeywell.printset.consts.PrinterConstants;

import java.util.List;

public class DiagnosticSubMenuAdapter extends RecyclerView.Adapter {

    private DiagnosticSubMenuClickListener itemClickListener;
    private List<ModuleDef> items;

    public DiagnosticSubMenuAdapter(List<ModuleDef> items){
        this.items = items;
    }

    public void setOnItemClickListener(DiagnosticSubMenuClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    @NonNull
    public DiagnosticSubMenuViewHolder createMenuViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_diagnostic_menu, parent, false);

        return new DiagnosticSubMenuViewHolder(view);
    }

    public void bindMenuViewHolder(@NonNull DiagnosticSubMenuViewHolder menuViewHolder, final int position) {

        menuViewHolder.bind(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns holders made by
        // createMenuViewHolder.
        bindMenuViewHolder((DiagnosticSubMenuViewHolder)holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createMenuViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    public class DiagnosticSubMenuViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private ImageView iconView;

        public DiagnosticSubMenuViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_menu_diagnostic);
            iconView = itemView.findViewById(R.id.iv_menu_diagnostic);
        }

        /**
         * @param position position of the item to show
         */
        public void bind(final int position) {

            // The internal name, not the display name, is the key for the icon lookup.
            String iconName = items.get(position).getName();
            titleView.setText(items.get(position).getDisplayName());

            // The first table that contains the name wins, checked in the order accessory,
            // display, board, interface, sensor. If no table contains it, the image is not set,
            // and the view keeps whatever icon it already had.
            if(PrinterConstants.ACCESSORY_ICONS.containsKey(iconName)){
                iconView.setImageResource(PrinterConstants.ACCESSORY_ICONS.get(iconName).intValue());
            }else if(PrinterConstants.DISPLAY_ICONS.containsKey(iconName)){
                iconView.setImageResource(PrinterConstants.DISPLAY_ICONS.get(iconName).intValue());
            }else if(PrinterConstants.BOARD_ICONS.containsKey(iconName)){
                iconView.setImageResource(PrinterConstants.BOARD_ICONS.get(iconName).intValue());
            }else if(PrinterConstants.INTERFACE_ICONS.containsKey(iconName)){
                iconView.setImageResource(PrinterConstants.INTERFACE_ICONS.get(iconName).intValue());
            }else if(PrinterConstants.SENSOR_ICONS.containsKey(iconName)){
                iconView.setImageResource(PrinterConstants.SENSOR_ICONS.get(iconName).intValue());
            }

            // The position is captured at bind time, and each bind replaces the row's earlier
            // click listener.
            itemView.setOnClickListener(view -> notifyItemClicked(position, view));
        }

        private void notifyItemClicked(int position, View view) {
            // Only the position is passed on, so the listener must map it back to the same items
            // list. setOnItemClickListener must be called before the first tap.
            itemClickListener.onClickItem(position);
        }
    }

    public interface DiagnosticSubMenuClickListener{
        
        void onClickItem(int position);
    }

}
