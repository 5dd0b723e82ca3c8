/*
 * Binds the activity_scan_to_connect layout, whose RelativeLayout root holds a retry button, a
 * scan image and two text views. inflate produces the root view, and bind resolves the four
 * children in order, building the binding only after all are found. A missing child ends the
 * labelled block early, and the code after it throws an exception naming that child's id. The root
 * is also published as rlRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

public final class ActivityScanToConnectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnTryAgain;

  @NonNull
  public final ImageView imgScan;

  /**
   * This is the same object as rootView, set by a cast in bind rather than by a lookup.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final TextView tvNoPrinter;

  @NonNull
  public final TextView tvScan;

  private ActivityScanToConnectBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnTryAgain, @NonNull ImageView imgScan, @NonNull RelativeLayout rlRoot,
      @NonNull TextView tvNoPrinter, @NonNull TextView tvScan) {
    this.rootView = rootView;
    this.btnTryAgain = btnTryAgain;
    this.imgScan = imgScan;
    this.rlRoot = rlRoot;
    this.tvNoPrinter = tvNoPrinter;
    this.tvScan = tvScan;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanToConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanToConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent with a null parent throws at addView. With false, the view is returned
    // unattached.
    View root = inflater.inflate(R.layout.activity_scan_to_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanToConnectBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnTryAgain;
      Button btnTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryAgain == null) {
        break missingId;
      }

      id = R.id.imgScan;
      ImageView imgScan = ViewBindings.findChildViewById(rootView, id);
      if (imgScan == null) {
        break missingId;
      }

      // rlRoot needs no lookup because it is the root. A root that is not a RelativeLayout fails
      // here with ClassCastException.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = R.id.tvNoPrinter;
      TextView tvNoPrinter = ViewBindings.findChildViewById(rootView, id);
      if (tvNoPrinter == null) {
        break missingId;
      }

      id = R.id.tvScan;
      TextView tvScan = ViewBindings.findChildViewById(rootView, id);
      if (tvScan == null) {
        break missingId;
      }

      return new ActivityScanToConnectBinding((RelativeLayout) rootView, btnTryAgain, imgScan,
          rlRoot, tvNoPrinter, tvScan);
    }
    // This is reached only via a break. If imgScan is absent, id is still R.id.imgScan, and its
    // full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
