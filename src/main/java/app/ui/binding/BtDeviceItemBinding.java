/*
 * Inflates or wraps one item view from the adapter_bt_device layout and exposes its printer icon
 * and two text views as final fields. Callers get an instance from inflate, which creates the view
 * tree and then calls bind, or from bind alone on a view that already exists. bind looks up each
 * child by id in a fixed order and throws on the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

public final class BtDeviceItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView printerIcon;

  @NonNull
  public final TextView btName;

  @NonNull
  public final TextView macAddress;

  private BtDeviceItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView printerIcon,
      @NonNull TextView btName, @NonNull TextView macAddress) {
    this.rootView = rootView;
    this.printerIcon = printerIcon;
    this.btName = btName;
    this.macAddress = macAddress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BtDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BtDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it. Attaching is done
    // by hand below, so attachToParent true needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.adapter_bt_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BtDeviceItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block to the error path, so the return inside
    // the block is its only normal exit.
    missingId: {
      id = R.id.ivPrinter;
      ImageView printerIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (printerIcon == null) {
        break missingId;
      }

      id = R.id.txt_adapter_bt_name;
      TextView btName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btName == null) {
        break missingId;
      }

      id = R.id.txt_mac;
      TextView macAddress = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (macAddress == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the view passed in is not a RelativeLayout, even
      // when all three children exist.
      return new BtDeviceItemBinding((RelativeLayout) rootView, printerIcon, btName, macAddress);
    }
    // Only the first missing view is named here, because the ids after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
