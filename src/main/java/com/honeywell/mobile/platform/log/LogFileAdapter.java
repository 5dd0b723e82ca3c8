/*
 * Shows each log file's name and size in a RecyclerView row and switches between a browse mode,
 * where a tap opens the file's detail screen and a long press starts selecting, and a select mode,
 * where rows show checkboxes. The selection is a set of row positions shared by binding, checkbox
 * callbacks, getSelectedFiles and selectAll. Those positions index into the files list, so they
 * only stay meaningful while that list is unchanged. A long press or setSelectMode switches mode
 * and rebinds every row, and only the long press also notifies the registered listener.
 */
package com.honeywell.mobile.platform.log;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.honeywell.mobile.platform.R;
import com.honeywell.mobile.platform.base.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists log files and supports selecting several of them.
 */
public class LogFileAdapter extends RecyclerView.Adapter {

    private List<File> files;
    private boolean selectMode = false;
    /**
     * Holds adapter positions, not files. Being a set, repeated adds from selectAll or a long
     * press are harmless, but iteration order does not follow row order.
     */
    private Set<Integer> selectedPositions = new HashSet<>();
    private LogFileListActivity.OnSelectModeChangeListener selectModeListener;

    public LogFileAdapter(List<File> files) {
        this.files = files;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_log_file, parent, false);

        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; views are
        // looked up again on every bind instead of being cached.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        TextView fileNameView = holder.itemView.findViewById(R.id.tv_file_name);
        TextView fileSizeView = holder.itemView.findViewById(R.id.tv_file_size);
        fileNameView.setText(files.get(position).getName());
        fileSizeView.setText(FileUtils.getFileSizeText(files.get(position)));

        final CheckBox checkBox = holder.itemView.findViewById(R.id.checkbox);

        if (selectMode) {
            checkBox.setVisibility(View.VISIBLE);
            // With the long-click listener removed, a long press in select mode does nothing
            // special.
            holder.itemView.setOnLongClickListener(null);

            // drop the listener of a previous binding so it does not react to setChecked
            checkBox.setOnCheckedChangeListener(null);
            // The checkbox state is taken from selectedPositions rather than left as it was,
            // because a recycled holder keeps the checkbox state of the row it showed before.
            if (selectedPositions.contains(position)) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            // The listener is attached only after setChecked, so just user-driven changes reach
            // onItemCheckedChanged.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onItemCheckedChanged(position, buttonView, isChecked));

            // Tapping anywhere on the row flips the checkbox, and the checkbox listener then
            // updates selectedPositions.
            holder.itemView.setOnClickListener(v -> toggleCheckBox(checkBox, v));

        } else {
            checkBox.setVisibility(View.GONE);

            holder.itemView.setOnClickListener(v -> onItemClicked(position, v));
            holder.itemView.setOnLongClickListener(v -> onItemLongClicked(position, v));
        }
    }

    private void onItemCheckedChanged(int position, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            selectedPositions.add(position);
        } else {
            selectedPositions.remove(position);
        }
    }

    private static void toggleCheckBox(final CheckBox checkBox, View v) {
        checkBox.setChecked(!checkBox.isChecked());

    }

    private void onItemClicked(int position, View v) {
        v.getContext().startActivity(LogDetailActivity.newIntent(files.get(position).getPath(), v.getContext()));
    }

    /**
     * Returning true consumes the long press, so no click is delivered after it.
     */
    private boolean onItemLongClicked(int position, View v) {
        selectMode = true;
        selectedPositions.add(position);
        // After this full rebind, the pressed row shows as checked because its position was added
        // first.
        notifyDataSetChanged();

        // setOnSelectModeEnableListener must have been called before any long press reaches this
        // line.
        selectModeListener.onModeChange(true);
        return true;
    }

    /**
     * Get selected files
     *
     * @return selected log files
     */
    public List<File> getSelectedFiles() {
        List<File> selectedLogFiles = new ArrayList<>();
        // The result follows HashSet order; with positions {2, 0} selected, the files may come
        // back in either order.
        for (Integer position : selectedPositions) {
            selectedLogFiles.add(files.get(position));
        }
        return selectedLogFiles;
    }

    /**
     * Select all or deselect all
     *
     * @param selectAll true to select all, false to deselect all
     */
    public void selectAll(boolean selectAll) {
        if (selectAll) {
            // Adds every index from 0 to size - 1; for example, three files give {0, 1, 2}.
            for (int i = 0; i < files.size(); i++) {
                selectedPositions.add(i);
            }
        } else {
            selectedPositions.clear();
        }

        notifyDataSetChanged();
    }

    /**
     * Set select mode
     *
     * @param enable true to enable select mode, false to leave it and clear the selection
     */
    public void setSelectMode(boolean enable) {
        // Enabling select mode keeps any existing selection, while disabling it clears the
        // selection.
        if (enable) {
            selectMode = true;
        } else {
            selectMode = false;
            selectedPositions.clear();
        }

        notifyDataSetChanged();
    }

    /**
     * Whether select mode is enable or not
     *
     * @return true if select mode is enabled
     */
    public boolean isSelectMode() {
        return selectMode;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * Set Listener of select mode event
     *
     * @param listener listener notified when select mode is enabled
     */
    public void setOnSelectModeEnableListener(LogFileListActivity.OnSelectModeChangeListener listener) {
        this.selectModeListener = listener;
    }
}
