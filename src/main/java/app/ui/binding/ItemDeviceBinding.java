/*
 * Binds the item_device layout, a LinearLayout root with ImageViews at iv_event and ivPrinter, a
 * ToggleButton at tb_favorite, and TextViews at tv_address, tv_device_name and tv_status. An
 * inflate overload produces the root, then bind resolves the six children in order and builds a
 * holder whose fields cannot be reassigned. The first id that is not found stops binding with a
 * NullPointerException that names it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

public final class ItemDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivEvent;

  @NonNull
  public final ImageView ivPrinter;

  @NonNull
  public final ToggleButton tbFavorite;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvStatus;

  private ItemDeviceBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivEvent,
      @NonNull ImageView ivPrinter, @NonNull ToggleButton tbFavorite, @NonNull TextView tvAddress,
      @NonNull TextView tvDeviceName, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.ivEvent = ivEvent;
    this.ivPrinter = ivPrinter;
    this.tbFavorite = tbFavorite;
    this.tvAddress = tvAddress;
    this.tvDeviceName = tvDeviceName;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no parent-derived layout params, and the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the inflater returns the layout root itself, the view bind
    // expects.
    View root = inflater.inflate(R.layout.item_device, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.iv_event;
      ImageView ivEvent = ViewBindings.findChildViewById(rootView, id);
      if (ivEvent == null) {
        break missingId;
      }

      // This id is camel-cased in the resource table, unlike its snake-cased neighbours, so an
      // error for it reads ivPrinter.
      id = R.id.ivPrinter;
      ImageView ivPrinter = ViewBindings.findChildViewById(rootView, id);
      if (ivPrinter == null) {
        break missingId;
      }

      id = R.id.tb_favorite;
      // The implicit cast requires the view at tb_favorite to be a ToggleButton, or
      // ClassCastException is thrown here.
      ToggleButton tbFavorite = ViewBindings.findChildViewById(rootView, id);
      if (tbFavorite == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and runs only after all six children were found.
      return new ItemDeviceBinding((LinearLayout) rootView, ivEvent, ivPrinter, tbFavorite,
          tvAddress, tvDeviceName, tvStatus);
    }
    // For example, with iv_event present and ivPrinter absent, id still holds R.id.ivPrinter, and
    // that is the name the message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
