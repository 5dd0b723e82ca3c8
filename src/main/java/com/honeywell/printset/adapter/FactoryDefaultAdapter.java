/*
 * Shows command names, each with a checked or unchecked image, and tracks the ticked ones in a
 * selectedItems list shared by all holders. Selection is keyed by the name with spaces removed
 * rather than by position. bindName restores a recycled holder's checked flag from that list. A
 * click flips the holder's flag, updates the image and the list, then notifies the listener.
 */
package com.honeywell.printset.adapter;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.honeywell.printset.R;

import java.util.ArrayList;
import java.util.List;

public class FactoryDefaultAdapter extends RecyclerView.Adapter {

    private final List<String> items;
    /**
     * Entries are names with all spaces stripped; for example, "Reset All" is stored as
     * "ResetAll".
     */
    private final List<String> selectedItems;
    private FactoryDefaultSelectionListener selectionListener;

    public FactoryDefaultAdapter(List<String> commands) {
        items = commands;
        selectedItems = new ArrayList<>();
    }

    public void setOnItemClickListener(FactoryDefaultSelectionListener selectionListener) {

        this.selectionListener = selectionListener;
    }

    @NonNull
    public FactoryDefaultHolder createHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.adapter_factory_reset, parent, false);

        new FactoryDefaultHolder(view);
        return new FactoryDefaultHolder(view);
    }

    public void bindHolder(@NonNull FactoryDefaultHolder holder, final int position) {

        holder.bindName(items.get(position));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        bindHolder((FactoryDefaultHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,int viewType) {

        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    /**
     * Item IDs equal positions, so an item's ID changes if the list is reordered.
     */
    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * Returns the adapter's own list, so callers see later clicks reflected in it.
     */
    public List<String> getSelectedItems(){

        return selectedItems;
    }

    public class FactoryDefaultHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;
        private final ImageView stateView;
        /**
         * The checked flag belongs to the holder and is set by bindName from the selected items.
         */
        private boolean checked = false;
        private String boundName;

        public FactoryDefaultHolder(@NonNull View itemView) {

            super(itemView);

            nameView = itemView.findViewById(R.id.tvCommand);
            stateView = itemView.findViewById(R.id.imgState);
            // The listener is set once per holder because a click reads the holder's current text
            // and flag rather than a bound position.
            itemView.setOnClickListener(this::onItemClicked);
        }

        private void onItemClicked(View view) {
            checked = !checked;

            updateCheckState();
            // true is passed for both ticking and unticking.
            selectionListener.onSelectionChanged(true);
        }

        private void updateCheckState() {

            // The key comes from the text on screen, stripped the same way as in bindName, so
            // adds, removes and lookups match.
            String itemName = nameView.getText().toString().replace(" ","");

            if(checked){
                stateView.setImageDrawable(ContextCompat.getDrawable(stateView.getContext(), R.drawable.ic_checked));
                selectedItems.add(itemName);
            }else {
                stateView.setImageDrawable(ContextCompat.getDrawable(stateView.getContext(), R.drawable.ic_not_checked));
                // Removes only the first matching entry.
                selectedItems.remove(itemName);
            }
        }

        public void bindName(String name) {

            nameView.setText(name);
            boundName = name;
            // Restoring the flag here keeps a recycled holder from carrying over the previous
            // row's check.
            checked = selectedItems.contains(name.replace(" ",""));
            stateView.setImageDrawable(ContextCompat.getDrawable(stateView.getContext(), checked ? R.drawable.ic_checked : R.drawable.ic_not_checked));
        }

        public String getLabel(){

            return nameView.getText().toString();
        }

    }

    public interface FactoryDefaultSelectionListener {

        /**
         * @param isChecked always true when an item was clicked
         */
        void onSelectionChanged(boolean isChecked);
    }
}
