/*
 * Binds one row of the item_listview_devices_offline layout, exposing its connection-type and
 * printer images, favorite toggle, info section, address and device name. inflate builds the row
 * and may add it to a parent before handing it to bind. bind looks up six child ids in a fixed
 * order and either returns a fully populated instance or throws with the name of the first id it
 * could not find. No status text is bound for this row.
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

public final class OfflineDeviceItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivConnectionType;

  @NonNull
  public final ToggleButton ivFavorite;

  @NonNull
  public final ImageView ivPrinter;

  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvDeviceName;

  private OfflineDeviceItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivConnectionType, @NonNull ToggleButton ivFavorite,
      @NonNull ImageView ivPrinter, @NonNull LinearLayout llInfo, @NonNull TextView tvAddress,
      @NonNull TextView tvDeviceName) {
    this.rootView = rootView;
    this.ivConnectionType = ivConnectionType;
    this.ivFavorite = ivFavorite;
    this.ivPrinter = ivPrinter;
    this.llInfo = llInfo;
    this.tvAddress = tvAddress;
    this.tvDeviceName = tvDeviceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflineDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfflineDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated row as the returned view, while the parent, if any, still shapes
    // its layout params. With attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_listview_devices_offline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfflineDeviceItemBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out to the error path below.
    int id;
    // id is updated before each lookup so the error path can name it. For example, if only ll_info
    // is absent, the three earlier lookups succeed, the block breaks with id equal to
    // R.id.ll_info, and the two later ids are skipped.
    missingId: {
      id = R.id.iv_connection_type;
      ImageView ivConnectionType = ViewBindings.findChildViewById(rootView, id);
      if (ivConnectionType == null) {
        break missingId;
      }

      id = R.id.iv_favorite;
      ToggleButton ivFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivFavorite == null) {
        break missingId;
      }

      id = R.id.iv_printer;
      ImageView ivPrinter = ViewBindings.findChildViewById(rootView, id);
      if (ivPrinter == null) {
        break missingId;
      }

      id = R.id.ll_info;
      LinearLayout llInfo = ViewBindings.findChildViewById(rootView, id);
      if (llInfo == null) {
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

      // Reached only when all six lookups returned non-null views.
      return new OfflineDeviceItemBinding((LinearLayout) rootView, ivConnectionType, ivFavorite,
          ivPrinter, llInfo, tvAddress, tvDeviceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
