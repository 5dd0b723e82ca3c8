/*
 * Binds the activity_connection_type layout to typed fields for three LinearLayout children under
 * a LinearLayout root. Both inflate overloads create the hierarchy and hand it to bind. bind
 * resolves ll_label_1, ll_label_2 and ll_label_4 in that order and throws on the first one that is
 * absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

public final class ConnectionTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llLabel1;

  @NonNull
  public final LinearLayout llLabel2;

  @NonNull
  public final LinearLayout llLabel4;

  /**
   * Private, so every instance comes from bind with all three children already found.
   */
  private ConnectionTypeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llLabel1,
      @NonNull LinearLayout llLabel2, @NonNull LinearLayout llLabel4) {
    this.rootView = rootView;
    this.llLabel1 = llLabel1;
    this.llLabel2 = llLabel2;
    this.llLabel4 = llLabel4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectionTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConnectionTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the check below, so bind always receives the layout's own root rather
    // than the parent.
    View root = inflater.inflate(R.layout.activity_connection_type, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectionTypeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    // The ids are checked in order, so if both ll_label_2 and ll_label_4 are absent, only
    // ll_label_2 is reported.
    missingId: {
      id = R.id.ll_label_1;
      LinearLayout llLabel1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llLabel1 == null) {
        break missingId;
      }

      id = R.id.ll_label_2;
      LinearLayout llLabel2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llLabel2 == null) {
        break missingId;
      }

      id = R.id.ll_label_4;
      LinearLayout llLabel4 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llLabel4 == null) {
        break missingId;
      }

      // Requires the inflated root to be a LinearLayout, matching the type of the private root
      // field.
      return new ConnectionTypeBinding((LinearLayout) rootView, llLabel1, llLabel2, llLabel4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
