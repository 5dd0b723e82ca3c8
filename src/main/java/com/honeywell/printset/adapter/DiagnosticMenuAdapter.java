/*
 * Shows a fixed diagnostic menu in which each title string becomes a row whose icon is taken from
 * a built-in array at the same position. A click reports that position to the listener. It uses
 * the same row layout as the diagnostic item list.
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

import java.util.List;

public class DiagnosticMenuAdapter extends RecyclerView.Adapter<DiagnosticMenuAdapter.MenuViewHolder> {

    private List<String> titles;
    private int[] iconResIds;
    private MenuClickListener listener;

    public DiagnosticMenuAdapter(List<String> titles) {
        // Icons are matched to titles by index only, so titles must come in this order and number
        // at most five; a sixth title would make bind read iconResIds[5] and throw
        // ArrayIndexOutOfBoundsException.
        iconResIds = new int[]{
                R.drawable.ic_accessoryboard,
                R.drawable.ic_communications,
                R.drawable.ic_sensors,
                R.drawable.ic_system,
                R.drawable.ic_userinterface
        };
        this.titles = titles;
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
        holder.bind(position);
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.adapter_diagnostic_menu, parent, false);
        return new MenuViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView iconView;

        public MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_menu_diagnostic);
            iconView = itemView.findViewById(R.id.iv_menu_diagnostic);
        }

        private void notifyItemClick(int pos, View v) {
            // Requires setOnItemClickListener to have been called, because the listener is used
            // without a null check.
            listener.onItemClick(pos);
        }

        public void bind(int position) {
            titleView.setText(titles.get(position));
            iconView.setImageResource(iconResIds[position]);
            // Captures the bound position; callers map it back to titles by that index.
            itemView.setOnClickListener(v -> notifyItemClick(position, v));
        }
    }

    public interface MenuClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(MenuClickListener listener) {
        this.listener = listener;
    }
}
