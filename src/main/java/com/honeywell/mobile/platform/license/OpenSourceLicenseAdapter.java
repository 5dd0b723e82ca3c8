/*
 * Shows a scrollable list of open-source licenses read from a JSON asset. The constructor reads
 * the whole asset into one string, parses it as a JSON array and maps it with Gson to LicenseInfo
 * objects kept in a single list. RecyclerView then asks for the row count and view types: position
 * 0 is a fixed header, and each later position p shows the license at index p - 1. Binding
 * alternates row backgrounds, fills the name, license, modified and download fields, and turns any
 * non-empty URL into a tap that starts an ACTION_VIEW intent through the stored context.
 */
package com.honeywell.mobile.platform.license;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

public class OpenSourceLicenseAdapter extends RecyclerView.Adapter {

    /**
     * View type ids: getItemViewType returns TYPE_HEADER only for position 0, and
     * onCreateViewHolder uses it to pick the header layout.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    /**
     * Filled once in the constructor; getItemCount reads its size, so it is expected to hold a
     * list by the time the adapter is attached.
     */
    private List<LicenseInfo> licenses;
    private final Context context;

    public OpenSourceLicenseAdapter(Context context, String path) {
        this.context = context;
        StringBuilder json = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        BufferedReader bf = null;
        try {
            // The asset is decoded as UTF-8 and lines are appended without their line breaks,
            // which JSON tolerates between tokens.
            bf = new BufferedReader(new InputStreamReader(assetManager.open(path), "utf-8"));
            String line;
            while ((line = bf.readLine()) != null) {
                json.append(line);
            }

        } catch (IOException e) {
            // A read failure is only logged, and parsing below then runs on whatever text was
            // collected, possibly none.
            Logger.error("OpenSource", e);
        } finally {
            try {
                if (bf != null) {
                    bf.close();
                }
            } catch (IOException e) {
                Logger.error("OpenSource", e);
            }
        }
        JsonArray array = new JsonParser().parse(json.toString()).getAsJsonArray();
        // The anonymous TypeToken subclass keeps the generic type ArrayList<LicenseInfo> at run
        // time, so Gson builds LicenseInfo elements rather than plain maps.
        Type type = new TypeToken<ArrayList<LicenseInfo>>() {
        }.getType();
        Gson gson = new Gson();
        licenses = gson.fromJson(array, type);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_license,
                    parent,
                    false);
            // ViewHolder is abstract, hence the empty subclass; it caches no child views, so
            // onBindViewHolder looks them up on every bind.
            return new RecyclerView.ViewHolder(view) {};
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_license,
                    parent,
                    false);
            return new RecyclerView.ViewHolder(view) {};
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header row carries no license data, so nothing is bound for it.
        if (position == 0) {
            return;
        }
        // Colours alternate by license index rather than position: position 3 gives index 2, which
        // is even, so the row is white; position 2 gives index 1 and the tinted colour.
        if ((position - 1) % 2 == 0) {
            holder.itemView.setBackgroundColor(Color.WHITE);
        } else {
            holder.itemView.setBackgroundResource(R.color.color_DDECF5);
        }
        // Subtracting one skips the header, so position 1 shows licenses.get(0).
        final LicenseInfo license = licenses.get(position - 1);
        TextView nameTv = holder.itemView.findViewById(R.id.tv_name);
        TextView licenseTv = holder.itemView.findViewById(R.id.tv_license);
        TextView modifiedTv = holder.itemView.findViewById(R.id.tv_modified);
        TextView downloadTv = holder.itemView.findViewById(R.id.tv_download_address);
        nameTv.setText(license.getName());
        if (!TextUtils.isEmpty(license.getProjectUrl())) {
            // The listener captures the final license of this bind, so a tap opens the URL of the
            // row as it was bound.
            nameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(license.getProjectUrl()));
                    context.startActivity(intent);
                }
            });
            nameTv.setTextColor(context.getResources().getColor(R.color.color_link));
        } else {
            // Rows are recycled, so the empty case must clear the listener and reset the colour,
            // or the row would keep the link of a previously bound license.
            nameTv.setOnClickListener(null);
            nameTv.setTextColor(context.getResources().getColor(R.color.color_202020));
        }

        licenseTv.setText(license.getLicenseName());
        if (!TextUtils.isEmpty(license.getLicenseUrl())) {
            licenseTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(license.getLicenseUrl()));
                    context.startActivity(intent);
                }
            });
            licenseTv.setTextColor(context.getResources().getColor(R.color.color_link));
        } else {
            licenseTv.setOnClickListener(null);
            licenseTv.setTextColor(context.getResources().getColor(R.color.color_202020));
        }

        // Shows the localized yes or no text from the boolean flag.
        if (license.isModified()) {
            modifiedTv.setText(context.getText(R.string.common_yes));
        } else {
            modifiedTv.setText(context.getText(R.string.common_no));
        }
        if (!TextUtils.isEmpty(license.getDownloadUrl())) {
            downloadTv.setText(context.getText(R.string.common_download));
            downloadTv.setTextColor(context.getResources().getColor(R.color.color_link));
            downloadTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(license.getDownloadUrl()));
                    context.startActivity(intent);
                }
            });
        } else {
            // Clearing the text and listener keeps a recycled row from showing or opening an
            // earlier download link.
            downloadTv.setText("");
            downloadTv.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the header, so an empty list still yields one row.
        return licenses.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }
}
