/*
 * Shows factory-reset options as rows with a check icon, where a tap toggles a row and tells the
 * listener whether anything is still selected. Each title is a key that getTitleResId maps,
 * ignoring case, to a string resource for display. The raw key is kept in the title view's tag and
 * is what goes into the shared selectedItems list and selectedCount. bind rebuilds a row's state
 * from selectedItems, so recycled rows show the right icon. getSelectedItems hands the caller the
 * live list.
 */
package com.honeywell.printset.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.honeywell.printset.R;

import java.util.ArrayList;
import java.util.List;

public class FactoryResetAdapter2 extends RecyclerView.Adapter<FactoryResetAdapter2.FactoryResetViewHolder> {

    private static final String SYSTEM_SETTINGS = "System Settings";
    private static final String NETWORK_SETTINGS = "Network Settings";
    private static final String USER_INSTALLED_FILES = "User-Installed Files";
    private static final String VERIFICATION_FILES = "Verification Files";

    /**
     * Set through setOnItemClickListener; onItemClick calls it on every tap, so it must be set
     * before rows can be tapped.
     */
    private OnItemCheckedListener listener;

    /**
     * The caller's list is kept as given; adapter positions index straight into it.
     */
    private final List<String> items;

    //选中的item总数
    private int selectedCount = 0;

    //选中的item
    private final List<String> selectedItems;

    private Context context;

    public FactoryResetAdapter2(Context context, List<String> items) {
        this.context = context;
        this.items = items;
        selectedItems = new ArrayList<>();
    }


    /**
     * Returns the resource at the same index as the matching key, so the two lists must keep the
     * same order: "network settings" matches index 1 and yields R.string.menu_Network_Settings.
     * Any other title gives 0.
     */
    private int getTitleResId(String title) {
        List<Integer> res = new ArrayList<>();
        res.add(R.string.menu_System_Settings);
        res.add(R.string.menu_Network_Settings);
        res.add(R.string.menu_user_install_files);
        res.add(R.string.menu_verification_files);

        List<String> s = new ArrayList<String>();
        s.add(SYSTEM_SETTINGS);
        s.add(NETWORK_SETTINGS);
        s.add(USER_INSTALLED_FILES);
        s.add(VERIFICATION_FILES);

        for (int i = 0; i < s.size(); i++) {
            if (title.equalsIgnoreCase(s.get(i))) {
                return res.get(i);
            }
        }

        return 0;
    }


    /**
     * Returns the live list rather than a copy, so the caller sees later taps, and any change it
     * makes alters what bind shows.
     */
    public List<String> getSelectedItems() {
        return selectedItems;
    }

    @Override
    public void onBindViewHolder(@NonNull FactoryResetViewHolder holder, int position) {
        // The title goes in twice: as a resource id for the text, and as the raw key stored in the
        // tag.
        holder.bind(getTitleResId(items.get(position)), items.get(position));
    }

    @NonNull
    @Override
    public FactoryResetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_factory_reset, parent, false);
        return new FactoryResetViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface OnItemCheckedListener {
        void onItemChecked(boolean isChecked);
    }

    /**
     * Stores the listener that onItemClick reports to.
     */
    public void setOnItemClickListener(OnItemCheckedListener listener) {
        this.listener = listener;
    }

    public class FactoryResetViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;
        private final ImageView iconView;

        /**
         * Check state of the bound title; bind() sets it and the state icon from selectedItems.
         */
        private boolean checked = false;

        public FactoryResetViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvCommand);
            iconView = itemView.findViewById(R.id.imgState);

            itemView.setOnClickListener(this::onItemClick);
        }

        /**
         * Flips the row, updates the shared count and list, then reports false once the count is
         * back at 0 and true otherwise. Example: checking two rows reports true twice, and
         * unchecking both reports true, then false.
         */
        private void onItemClick(View view) {
            checked = !checked;
            toggleChecked();

            if (selectedCount == 0) {
                listener.onItemChecked(false);
            } else {
                listener.onItemChecked(true);
            }


        }

        private void toggleChecked() {
            //获取当前条目的title
            String title = titleView.getTag().toString();

            if (checked) {
                //为选中
                selectedCount++;
                iconView.setImageDrawable(
                        androidx.core.content.ContextCompat.getDrawable(iconView.getContext(), R.drawable.ic_checked)
                );

                //添加该条目标识title
                selectedItems.add(title);

            } else {
                selectedCount--;
                iconView.setImageDrawable(
                        androidx.core.content.ContextCompat.getDrawable(iconView.getContext(), R.drawable.ic_not_checked)
                );

                //去除该条目标识title
                selectedItems.remove(title);
            }
        }

        public void bind(int titleRes, String title) {
            titleView.setText(titleRes);
            titleView.setTag(title);
            // Worked out again on every bind, because a recycled holder still carries the previous
            // row's flag.
            checked = selectedItems.contains(title);
            iconView.setImageDrawable(
                    androidx.core.content.ContextCompat.getDrawable(iconView.getContext(), checked ? R.drawable.ic_checked : R.drawable.ic_not_checked)
            );
        }

        /**
         * Returns the text from the resource, not the key that selectedItems holds.
         */
        public String getTitle() {
            return titleView.getText().toString();
        }
    }
}
