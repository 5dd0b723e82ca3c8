package com.honeywell.printset.ui;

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

/**
 * @desc: Adapter to show the resources that can be exported
 */
public class ViewExportResourcesAdapter extends RecyclerView.Adapter<ViewExportResourcesAdapter.ViewExportResourcesHolder> {

    /**
     * This counts checked rows across all holders and moves in step with selectedItems. A value of
     * 0 means nothing is selected.
     */
    private int checkedCount = 0;
    /**
     * The caller's list is held as given, not copied.
     */
    private final List<String> items;

    /**
     * Tags are stored in click order. remove drops only the first equal entry, so duplicate item
     * strings share selections.
     */
    private final List<String> selectedItems;

    private ItemClickListener itemClickListener;

    public ViewExportResourcesAdapter(List<String> items) {

        this.items = items;
        selectedItems = new ArrayList<>();
    }

    /**
     * Notified with whether any item is selected after a click
     */
    public interface ItemClickListener {
        void onClickItem(boolean isSelected);

    }


    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewExportResourcesHolder onCreateViewHolder(
            @NonNull
                    ViewGroup parent,
            int viewType) {
        return inflateHolder(parent, viewType);
    }


    @NonNull
    public ViewExportResourcesHolder inflateHolder(
            @NonNull ViewGroup parent,
            int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View list = inflater.inflate(
                R.layout.adapter_view_export_resource,
                parent, false);
        return new ViewExportResourcesHolder(list);
    }

    @Override
    public void onBindViewHolder(
            @NonNull ViewExportResourcesHolder holder,
            int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(
            @NonNull ViewExportResourcesHolder holder,
            int position) {

        // The same string serves as text and tag. The text loses "Export ", while the tag keeps
        // the full string that ends up in selectedItems.
        holder.bind(
                items.get(position),
                items.get(position));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * @return the resources selected by the user
     */
    public List<String> getSelectedItems() {
        return selectedItems;
    }

    /*
     * Holder for one exportable resource
     */
    public class ViewExportResourcesHolder extends RecyclerView.ViewHolder {

        private final TextView commandText;
        private final ImageView stateImage;
        /**
         * Checked state of the item currently bound to this holder, restored from selectedItems in bind.
         */
        private boolean checked = false;

        /**
         * @param itemView the view of one list item
         */
        public ViewExportResourcesHolder(
                @NonNull
                        View itemView) {
            super(itemView);
            commandText = itemView.findViewById(R.id.tvCommand);
            stateImage = itemView.findViewById(R.id.imgState);
            // Each click flips the state of this row.
            itemView.setOnClickListener(view -> onItemClick(view));
        }



        private void onItemClick(View view) {
            checked = !checked;

            updateCheckState();
            // itemClickListener must be set before the first click. It receives false only when no
            // row is left checked.
            if (checkedCount == 0) {
                itemClickListener.onClickItem(false);
            } else {
                itemClickListener.onClickItem(true);
            }
        }

        private void updateCheckState() {

            // The tag is set in bind, so the holder must be bound before it is clicked.
            String command = commandText.getTag().toString();

            if (checked) {
                ++checkedCount;
                stateImage.setImageDrawable(
                        ContextCompat.getDrawable(
                                stateImage.getContext(),
                                R.drawable.ic_checked));
                selectedItems.add(command);
            } else {
                --checkedCount;
                stateImage.setImageDrawable(
                        ContextCompat.getDrawable(
                                stateImage.getContext(),
                                R.drawable.ic_not_checked)
                );
                selectedItems.remove(command);
            }
        }

        /**
         * @param command    the resource to be shown in the view
         * @param commandTag the resource and its tag
         */
        public void bind(
                String command,
                String commandTag) {
            // Remove the Export text out of the command
            if (command.contains("Export ")) {
                // replace strips every occurrence, not only a leading one. "Export Logo" becomes
                // "Logo", while the tag keeps "Export Logo".
                command = command.replace("Export ", "");
            }

            // Show the resource to be exported
            commandText.setText(command);
            commandText.setTag(commandTag);
            checked = selectedItems.contains(commandTag);
            stateImage.setImageDrawable(
                    ContextCompat.getDrawable(
                            stateImage.getContext(),
                            checked ? R.drawable.ic_checked : R.drawable.ic_not_checked));
        }

        /**
         * @return the resource contained in the view
         */
        public String getText() {
            return commandText.getText().toString();
        }
    }


    /**
     * @desc: uses the position as the item id
     */
    @Override
    public long getItemId(int position) {
        // An item's id equals its position, so the id changes if the list shifts.
        return position;
    }
}
