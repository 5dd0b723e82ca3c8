/*
 * Lists test-label names as tappable rows and passes the tapped raw name to the listener. A row's
 * text and icon come from the first SettingsMenuItem whose name contains the item. Otherwise the
 * name is cut to its first underscore-separated parts and title-cased, then shown with a fixed
 * test-label icon. The caller's list is kept as given, and item ids equal positions.
 */
package com.honeywell.printset.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.honeywell.mobile.platform.base.util.ResourceUtil;
import com.honeywell.printset.R;
import com.honeywell.printset.ui.testlabel.SettingsMenuItem;
import common.AppContextHolder;

import java.util.List;

public class TestLabelNetworkAdapter extends RecyclerView.Adapter<TestLabelNetworkAdapter.TestLabelViewHolder> {

    /**
     * Called from every row tap with the raw item name; it must be set before rows can be tapped.
     */
    private TestLabelItemClickListener listener;

    private final List<String> items;

    public TestLabelNetworkAdapter(List<String> items) {
        this.items = items;
    }

    public interface TestLabelItemClickListener {
        void onItemClick(String title);
    }

    @Override
    public void onBindViewHolder(@NonNull TestLabelNetworkAdapter.TestLabelViewHolder holder, int position) {

        holder.bind(items.get(position));
    }

    @NonNull
    @Override
    public TestLabelNetworkAdapter.TestLabelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_test_label_network, parent, false);
        return new TestLabelViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setOnItemClickListener(TestLabelNetworkAdapter.TestLabelItemClickListener listener){
        this.listener = listener;
    }

    public class TestLabelViewHolder extends RecyclerView.ViewHolder {

        /**
         * The raw name from the list, kept so that a tap reports it rather than the formatted
         * text.
         */
        private String item;
        private final TextView titleView;
        private final ImageView iconView;

        public TestLabelViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvCommand);
            iconView = itemView.findViewById(R.id.imgRes);

            itemView.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View view) {
            listener.onItemClick(item);
        }

        public void bind(String name) {
            item = name;
            // Matching is by substring in declaration order: an item "abc" matches the first menu
            // item whose name contains "abc" anywhere. That item's description and icon values are
            // turned into resource ids through ResourceUtil.
            for (SettingsMenuItem settingsMenuItem : SettingsMenuItem.values()) {
                if (settingsMenuItem.getName().contains(name)) {
                    titleView.setText(ResourceUtil.getStringId(AppContextHolder.getAppContext(), settingsMenuItem.getDescription()));
                    iconView.setImageResource(ResourceUtil.getDrawableId(AppContextHolder.getAppContext(), settingsMenuItem.getIcon()));
                    return;
                }
            }
            String str;
            // Keeps at most the first two underscore parts, so "print_quality_test" becomes "print
            // quality", and a single part stays as it is.
            if (name.split("_").length > 1) {
                str = name.split("_")[0] + " " + name.split("_")[1];
            } else {
                str = name.split("_")[0];
            }
            // A single-part name that is exactly "config" or "barcode" is doubled, so "barcode"
            // becomes "barcode barcode".
            if (str.equals("config")) {
                str = name.split("_")[0] + " " + str;
            } else if (str.equals("barcode")) {
                str = name.split("_")[0] + " " + str;
            }
            iconView.setImageResource(R.drawable.menu_icon_tools_chess_test_labels);
            String res = formatName(str);
            titleView.setText(res);
        }


        /**
         * Upper-cases the first letter of a word and lower-cases the rest. With spaces it formats
         * only the first two words and drops the rest, so "print QUALITY" gives "Print Quality".
         * Each word must be non-empty, or substring throws.
         */
        public String formatName(String name) {
            if (!name.contains(" ")) {
                return name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase();
            }
            String firstWord = name.split(" ")[0];
            String secondWord = name.split(" ")[1];
            return formatName(firstWord) + " " + formatName(secondWord);
        }
    }
}
