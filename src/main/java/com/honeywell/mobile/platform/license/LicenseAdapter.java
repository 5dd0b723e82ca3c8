/*
 * Shows open-source license entries in a RecyclerView, read once from a JSON array in an app asset
 * whose path the constructor receives. The constructor parses that file into a list of
 * LicenseInfo. The adapter then puts a header row at position 0 and one row per entry below it.
 * Each entry row shows its name and license, a yes/no "modified" flag and a download label. The
 * name, license and download label open their URL in a viewer when tapped, but only when that URL
 * is non-empty.
 */
package com.honeywell.mobile.platform.license;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.honeywell.mobile.platform.R;
import cytarex.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LicenseAdapter extends RecyclerView.Adapter {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    /**
     * Filled only in the constructor; row indexes into it are the adapter position minus one.
     */
    private List<LicenseInfo> licenses;
    private final Context context;
    /**
     * Reads the whole asset, parses it as a JSON array and maps each element to a LicenseInfo with
     * Gson, all on the calling thread.
     */
    public LicenseAdapter(Context context, String path) {
        this.context = context;
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        BufferedReader bf = null;
        try {
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(path), "utf-8"));
            String line;
            while ((line = bf.readLine()) != null) {
                // Line breaks are dropped, which is harmless for JSON whose breaks fall between
                // tokens.
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // A failed open or read is passed to Logger.error, and whatever text was read so far
            // still goes to the parse below.
            Logger.error("OpenSource", e);
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    Logger.error("OpenSource", e);
                }
            }
        }
        JsonArray jsonArray = (new JsonParser()).parse(stringBuilder.toString()).getAsJsonArray();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // LicenseInfo objects rather than untyped maps.
        Type returnType = new TypeToken<ArrayList<LicenseInfo>>() {
        }.getType();
        Gson gson = new Gson();
        licenses = gson.fromJson(jsonArray, returnType);
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, e.g. 3 licenses give 4 rows: the header at 0 and entries
        // at positions 1 to 3.
        return licenses.size() + 1;

    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header layout has nothing to bind.
        if (position == 0) {
            return;
        }
        // Shifts to a list index, e.g. position 2 becomes index 1, the second license.
        position -= 1;
        // Alternate stripes: index 0 is white, index 1 tinted, index 2 white again.
        if (position % 2 == 0) {
            holder.itemView.setBackgroundColor(Color.WHITE);
        } else {
            holder.itemView.setBackgroundResource(R.color.color_DDECF5);
        }
        // Final, so the click listeners below can capture this row's entry.
        final LicenseInfo info = licenses.get(position);
        TextView tvName = holder.itemView.findViewById(R.id.tv_name);
        TextView tvLicense = holder.itemView.findViewById(R.id.tv_license);
        TextView tvModified = holder.itemView.findViewById(R.id.tv_modified);
        TextView tvDownload = holder.itemView.findViewById(R.id.tv_download_address);
        tvName.setText(info.getName());
        // Rows are recycled, so both branches set the listener and colour; otherwise a reused row
        // could keep another entry's link.
        if (!TextUtils.isEmpty(info.getNameUrl())) {
            tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A generic VIEW intent, so the system picks the app that handles the URL.
                    Intent intent = new Intent("android.intent.action.VIEW",
                            Uri.parse(info.getNameUrl()));
                    context.startActivity(intent);
                }
            });
            tvName.setTextColor(context.getResources()
                    .getColor(R.color.color_link));
        } else {
            tvName.setOnClickListener(null);
            tvName.setTextColor(context.getResources()
                    .getColor(R.color.color_202020));

        }
        tvLicense.setText(info.getLicense());
        if (!TextUtils.isEmpty(info.getLicenseUrl())) {
            tvLicense.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent("android.intent.action.VIEW",
                            Uri.parse(info.getLicenseUrl()));
                    context.startActivity(intent);
                }
            });
            tvLicense.setTextColor(context.getResources()
                    .getColor(R.color.color_link));
        } else {
            tvLicense.setOnClickListener(null);
            tvLicense.setTextColor(context.getResources()
                    .getColor(R.color.color_202020));
        }
        if (info.isModified()) {
            tvModified.setText(context.getText(R.string.common_yes));
        } else {
            tvModified.setText(context.getText(R.string.common_no));
        }
        if (!TextUtils.isEmpty(info.getDownloadUrl())) {
            tvDownload.setText(context.getText(R.string.common_download));
            tvDownload.setTextColor(context.getResources()
                    .getColor(R.color.color_link));
            tvDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent("android.intent.action.VIEW",
                            Uri.parse(info.getDownloadUrl()));
                    context.startActivity(intent);
                }
            });
        } else {
            // Clears the label and listener a recycled row might still carry.
            tvDownload.setText("");
            tvDownload.setOnClickListener(null);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                    int viewType) {
        if (viewType == TYPE_HEADER) {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.header_license, parent, false);
            // ViewHolder is abstract, so an empty anonymous subclass is enough; rows find their
            // views by id at bind time.
            return new RecyclerView.ViewHolder(view) {
            };
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_license, parent, false);
        return new RecyclerView.ViewHolder(view){};

    }
}
