/*
 * Shows a list of factory-reset options that the user can check and uncheck, and keeps the checked
 * ones in selectedItems as each label with its spaces removed. A click on a row flips its checked
 * flag, swaps the state icon, updates selectedItems and then tells the listener. bind restores
 * each row's state from selectedItems, so recycled rows show the right mark. Callers read the
 * result through getSelectedItems.
 */
package com.honeywell.printset.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.honeywell.printset.R;

import java.util.ArrayList;
import java.util.List;

public class FactoryResetAdapter extends RecyclerView.Adapter<FactoryResetAdapter.FactoryResetViewHolder> {
    private SelectionListener listener;
    private final List<String> items;
    /**
     * Returned directly by getSelectedItems, so callers see later changes and can also change the
     * list themselves.
     */
    private final List<String> selectedItems;

    public interface SelectionListener {
        void onSelectionChanged(boolean selected);
    }

    public FactoryResetAdapter(List<String> items) {
        this.items = items;
        this.selectedItems = new ArrayList<>();
    }

    public List<String> getSelectedItems() {
        return selectedItems;
    }

    @NonNull
    @Override
    public FactoryResetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.adapter_factory_reset, parent, false);
        FactoryResetViewHolder viewHolder = new FactoryResetViewHolder(itemView);
        return new FactoryResetViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull FactoryResetViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so it changes whenever rows are inserted or removed.
        return position;
    }

    /**
     * Holds one reset option row and tracks whether it is checked.
     */
    public class FactoryResetViewHolder extends RecyclerView.ViewHolder {
        private final TextView labelView;
        private final ImageView stateView;
        /**
         * The checked state of the bound item. bind() sets this flag and the state icon from
         * selectedItems.
         */
        private boolean checked = false;

        private String boundText;

        public FactoryResetViewHolder(@NonNull View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.tvCommand);
            stateView = itemView.findViewById(R.id.imgState);
            // Set once per holder rather than in bind; toggle works from the label and flag of
            // whatever item is bound when the click happens.
            itemView.setOnClickListener(v -> toggle(v));
        }

        private void toggle(View v) {
            checked = !checked;
            updateState();
            // Always passes true, for unchecking too, so the listener has to read getSelectedItems
            // to learn the current selection.
            listener.onSelectionChanged(true);
        }

        private void updateState() {
            // The key is the label without spaces, which matches the lookup in bind: "Network
            // Settings" is stored and removed as "NetworkSettings".
            String item = labelView.getText().toString().replace(" ", "");
            if (checked) {
                stateView.setImageDrawable(ContextCompat.getDrawable(stateView.getContext(), R.drawable.ic_checked));
                // add does not check for duplicates; two labels that differ only in spaces map to
                // one key, and each of them can add it.
                selectedItems.add(item);
                return;
            }
            stateView.setImageDrawable(ContextCompat.getDrawable(stateView.getContext(), R.drawable.ic_not_checked));
            // remove(Object) drops only the first equal entry and does nothing if the key is
            // absent.
            selectedItems.remove(item);
        }

        public void bind(String item) {
            labelView.setText(item);
            boundText = item ;
            checked = selectedItems.contains(item.replace(" ", ""));
            stateView.setImageDrawable(ContextCompat.getDrawable(stateView.getContext(),
                    checked ? R.drawable.ic_checked : R.drawable.ic_not_checked));
        }

        // Returns the text shown in the row.
        public String getLabel() {
            // Unlike the keys in selectedItems, this keeps the spaces.
            return labelView.getText().toString();
        }
    }

    public void setOnItemClickListener(SelectionListener listener) {
        this.listener = listener;
    }
}
