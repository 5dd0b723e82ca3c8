/*
 * Holds typed references to one adapter_wifi_device tree: a ToggleButton, an ImageView, a
 * LinearLayout and three TextViews under a ConstraintLayout root. inflate makes the tree and gives
 * its root to bind. bind looks up the six children in order and passes them to the private
 * constructor. Fields are final and fixed to that tree, and a missing child or a
 * non-ConstraintLayout root makes construction throw.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

/**
 * View binding for R.layout.adapter_wifi_device
 */
public final class AdapterWifiDeviceBinding implements ViewBinding {

    /**
     * Root passed to bind, cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Declared as ToggleButton, so the view with id iv_favorite must be one; a view of another
     * type fails with ClassCastException when bind assigns the lookup result.
     */
    @NonNull
    public final ToggleButton ivFavorite;

    @NonNull
    public final ImageView ivPrinter;

    @NonNull
    public final LinearLayout llDeviceItem;

    @NonNull
    public final TextView txtAdapterWifiName;

    @NonNull
    public final TextView txtMac;

    @NonNull
    public final TextView txtStatus;

    private AdapterWifiDeviceBinding(@NonNull ConstraintLayout rootView,
                                     @NonNull ToggleButton ivFavorite, @NonNull ImageView ivPrinter,
                                     @NonNull LinearLayout llDeviceItem,
                                     @NonNull TextView txtAdapterWifiName, @NonNull TextView txtMac,
                                     @NonNull TextView txtStatus) {
        this.rootView = rootView;
        this.ivFavorite = ivFavorite;
        this.ivPrinter = ivPrinter;
        this.llDeviceItem = llDeviceItem;
        this.txtAdapterWifiName = txtAdapterWifiName;
        this.txtMac = txtMac;
        this.txtStatus = txtStatus;
    }

    /**
     * Gives the root typed as a ConstraintLayout.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterWifiDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With a parent and attachToParent false, the root gets layout params built for that parent
     * but stays unattached, leaving attachment to the caller.
     */
    @NonNull
    public static AdapterWifiDeviceBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // False keeps the inflated root, not the parent, as the value that reaches bind.
        View root = inflater.inflate(R.layout.adapter_wifi_device, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Runs six lookups in a fixed order and stops at the first id not found; all six must exist
     * for a binding to be returned.
     */
    @NonNull
    public static AdapterWifiDeviceBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Example: if txt_mac is absent, the first four checks pass, the fifth breaks with
            // R.id.txt_mac, and txt_status is skipped.
            ToggleButton ivFavorite = ViewBindings.findChildViewById(rootView, R.id.iv_favorite);
            if (ivFavorite == null) {
                id = R.id.iv_favorite;
                break missingId;
            }

            ImageView ivPrinter = ViewBindings.findChildViewById(rootView, R.id.ivPrinter);
            if (ivPrinter == null) {
                id = R.id.ivPrinter;
                break missingId;
            }

            LinearLayout llDeviceItem = ViewBindings.findChildViewById(rootView, R.id.ll_device_item);
            if (llDeviceItem == null) {
                id = R.id.ll_device_item;
                break missingId;
            }

            TextView txtAdapterWifiName = ViewBindings.findChildViewById(rootView, R.id.txt_adapter_wifi_name);
            if (txtAdapterWifiName == null) {
                id = R.id.txt_adapter_wifi_name;
                break missingId;
            }

            TextView txtMac = ViewBindings.findChildViewById(rootView, R.id.txt_mac);
            if (txtMac == null) {
                id = R.id.txt_mac;
                break missingId;
            }

            TextView txtStatus = ViewBindings.findChildViewById(rootView, R.id.txt_status);
            if (txtStatus == null) {
                id = R.id.txt_status;
                break missingId;
            }

            // Throws ClassCastException here if the root is not a ConstraintLayout, even after all
            // six children were found.
            return new AdapterWifiDeviceBinding((ConstraintLayout) rootView, ivFavorite, ivPrinter,
                    llDeviceItem, txtAdapterWifiName, txtMac, txtStatus);
        }
        // The resource name of the missing id goes into the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
