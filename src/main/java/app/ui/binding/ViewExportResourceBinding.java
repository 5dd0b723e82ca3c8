/*
 * Binds the activity_view_export_resource layout, exposing an export button and a RecyclerView
 * under a LinearLayout root. inflate creates the tree and can add it to a parent. bind looks up
 * both children and, if either is absent, throws with the missing id's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

public final class ViewExportResourceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnExport;

  @NonNull
  public final RecyclerView rvResourceItem;

  private ViewExportResourceBinding(@NonNull LinearLayout rootView, @NonNull Button btnExport,
      @NonNull RecyclerView rvResourceItem) {
    this.rootView = rootView;
    this.btnExport = btnExport;
    this.rvResourceItem = rvResourceItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewExportResourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewExportResourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params; attaching is done separately so the returned root
    // stays this layout's own. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_view_export_resource, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewExportResourceBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out to the error path below.
    int id;
    // If btnExport is missing, the block breaks with id still set to R.id.btnExport, and
    // rvResourceItem is never searched; the block returns only when both views are found.
    missingId: {
      id = R.id.btnExport;
      Button btnExport = ViewBindings.findChildViewById(rootView, id);
      if (btnExport == null) {
        break missingId;
      }

      id = R.id.rvResourceItem;
      RecyclerView rvResourceItem = ViewBindings.findChildViewById(rootView, id);
      if (rvResourceItem == null) {
        break missingId;
      }

      return new ViewExportResourceBinding((LinearLayout) rootView, btnExport, rvResourceItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
