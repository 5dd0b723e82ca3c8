/*
 * Shows a list of command strings as checkable rows and tracks which rows the user has ticked. On
 * a tap, a view holder flips its own selected flag. It then adds or removes its tag in the
 * adapter-wide selectedOptions list and adjusts the shared selectedCount. After each tap the
 * registered listener is told whether any row is still selected. When a row is rebound, its check
 * icon is recomputed from selectedOptions, so the selection follows the command rather than the
 * recycled view.
 */
package com.honeywell.printset.ui;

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

public class ExportResourceAdapter extends RecyclerView.Adapter<ExportResourceAdapter.ExportItemViewHolder> {
    /**
     * Backing list supplied by the caller; adapter positions index directly into it.
     */
    private final List<String> commands;
    /**
     * Holds the tags of ticked rows, which are the full, unshortened command strings. It is handed
     * out live through getSelectedOptions.
     */
    private final List<String> selectedOptions;
    /**
     * Running total of ticked rows across all holders; the tap handler treats zero here as nothing
     * selected.
     */
    private int selectedCount = 0;
    private ExportItemClickListener itemClickListener;

    public List<String> getSelectedOptions() {
        return selectedOptions;
    }

    public ExportResourceAdapter(List<String> commands) {
        this.commands = commands;
        selectedOptions = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(@NonNull ExportItemViewHolder holder, int position) {
        // The same string is passed as label and tag. The label may be shortened in bind, while
        // the tag keeps the original text for selection lookups.
        holder.bind(commands.get(position), commands.get(position));
    }

    @NonNull
    @Override
    public ExportItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_view_export_resource, parent, false);
        return new ExportItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return commands.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    public class ExportItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView commandText;
        private final ImageView stateIcon;
        /**
         * Mirrors whether this row's tag is in selectedOptions; it is recomputed on every bind.
         */
        private boolean selected = false;

        public ExportItemViewHolder(@NonNull View view) {
            super(view);
            commandText = view.findViewById(R.id.tvCommand);
            stateIcon = view.findViewById(R.id.imgState);
            view.setOnClickListener(this::onItemClicked);
        }

        /**
         * Toggles the row, updates the shared state, then reports true if at least one row remains
         * selected. For example, ticking one row from none gives a count of 1 and true; unticking
         * it gives 0 and false.
         */
        private void onItemClicked(View view) {
            selected = !selected;
            updateState();
            if (selectedCount == 0) {
                itemClickListener.onItemClick(false);
            } else {
                itemClickListener.onItemClick(true);
            }
        }

        private void updateState() {
            // Reads the tag set by bind, so bind must have run before a tap.
            String command = commandText.getTag().toString();
            if (selected) {
                ++selectedCount;
                stateIcon.setImageDrawable(ContextCompat.getDrawable(stateIcon.getContext(), R.drawable.ic_checked));
                selectedOptions.add(command);
            } else {
                --selectedCount;
                stateIcon.setImageDrawable(ContextCompat.getDrawable(stateIcon.getContext(), R.drawable.ic_not_checked));
                selectedOptions.remove(command);
            }
        }

        public void bind(String command, String tag) {
            // Drops "Export " from the displayed text only, so "Export Logs" shows as "Logs" while
            // the tag stays "Export Logs".
            if (command.contains("Export ")) {
                command = command.replace("Export ", "");
            }
            commandText.setText(command);
            commandText.setTag(tag);
            selected = selectedOptions.contains(tag);
            stateIcon.setImageDrawable(ContextCompat.getDrawable(stateIcon.getContext(),
                    selected ? R.drawable.ic_checked : R.drawable.ic_not_checked));
        }

        public String getCommand() {
            return commandText.getText().toString();
        }
    }


    public void setOnItemClickListener(ExportItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface ExportItemClickListener {
        void onItemClick(boolean isSelected);
    }
}
