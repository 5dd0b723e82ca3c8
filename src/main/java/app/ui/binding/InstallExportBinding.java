/*
 * Gives typed access to the two label containers of the install and export configurations layout,
 * so callers never repeat id lookups. Both inflate overloads build the tree from
 * R.layout.activity_install_export_configurations and end in bind, which checks each child and
 * wraps the LinearLayout root; getRoot returns that root for display.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.honeywell.printset.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InstallExportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llLabel1;

  @NonNull
  public final LinearLayout llLabel2;

  private InstallExportBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llLabel1,
      @NonNull LinearLayout llLabel2) {
    this.rootView = rootView;
    this.llLabel1 = llLabel1;
    this.llLabel2 = llLabel2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InstallExportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is handed to the inflater even when not attaching, so the new root gets layout
   * params suited to it; attaching is done separately by addView, and passing true with a null
   * parent throws NullPointerException at that call.
   */
  @NonNull
  public static InstallExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_install_export_configurations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstallExportBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // id is set before each lookup, so a break leaves the id that failed; for example, if
    // ll_label_1 is found but ll_label_2 is not, the block exits with ll_label_2 and ll_label_2
    // names the error.
    missingId: {
      id = R.id.ll_label_1;
      LinearLayout llLabel1 = ViewBindings.findChildViewById(rootView, id);
      if (llLabel1 == null) {
        break missingId;
      }

      id = R.id.ll_label_2;
      LinearLayout llLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (llLabel2 == null) {
        break missingId;
      }

      return new InstallExportBinding((LinearLayout) rootView, llLabel1, llLabel2);
    }
    // getResourceName turns the int id into its package:type/name text so the message shows a
    // readable name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
