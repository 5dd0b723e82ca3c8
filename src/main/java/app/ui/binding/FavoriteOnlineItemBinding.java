/*
 * Binds one row of the item_list_view_favorite_screen_online layout, giving typed access to its
 * connection-type and printer images, favorite toggle, info section, and address, name and status
 * texts. A row is created through inflate, which may add it to a parent, or by passing an existing
 * view to bind. bind resolves seven child ids in order and throws with the first missing id's
 * name. OfflineDeviceItemBinding in this package does the same lookups except tv_status.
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

public final class FavoriteOnlineItemBinding implements ViewBinding {
  /**
   * Row root returned by getRoot. bind casts the given view to LinearLayout, so a root of a
   * different type throws ClassCastException.
   */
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

  @NonNull
  public final TextView tvStatus;

  private FavoriteOnlineItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivConnectionType, @NonNull ToggleButton ivFavorite,
      @NonNull ImageView ivPrinter, @NonNull LinearLayout llInfo, @NonNull TextView tvAddress,
      @NonNull TextView tvDeviceName, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.ivConnectionType = ivConnectionType;
    this.ivFavorite = ivFavorite;
    this.ivPrinter = ivPrinter;
    this.llInfo = llInfo;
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
  public static FavoriteOnlineItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavoriteOnlineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, while false leaves attaching to the following addView, so
    // the row root, not the parent, goes to bind. Calling with attachToParent true and a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.item_list_view_favorite_screen_online, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavoriteOnlineItemBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out to the error path below.
    int id;
    // After a break, id still holds the last id tried, which is the missing one. For example, a
    // row lacking tv_address stops there with id equal to R.id.tv_address, and tv_device_name and
    // tv_status are never searched.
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

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      return new FavoriteOnlineItemBinding((LinearLayout) rootView, ivConnectionType, ivFavorite,
          ivPrinter, llInfo, tvAddress, tvDeviceName, tvStatus);
    }
    // The message carries the id's resource name, not its number, so the missing view can be
    // located in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
