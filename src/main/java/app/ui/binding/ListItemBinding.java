/*
 * Wraps the item_list_view layout, a LinearLayout root with one TextView, for use as a list row.
 * With a single required child, bind checks it inline instead of using a labeled block. It throws
 * a NullPointerException naming tvResourceItem when that child is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

public final class ListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvResourceItem;

  private ListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvResourceItem) {
    this.rootView = rootView;
    this.tvResourceItem = tvResourceItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the row's container as parent lets the root's layout parameters be generated from
    // it, while attaching stays under the flag below.
    View root = inflater.inflate(R.layout.item_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBinding bind(@NonNull View rootView) {
    // The lookup searches the children of rootView, so the TextView must sit inside the root
    // rather than be the root itself.
    TextView tvResourceItem = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvResourceItem);
    if (tvResourceItem == null) {
      String missingId = rootView.getResources().getResourceName(R.id.tvResourceItem);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the layout's root to be a LinearLayout; a different root throws
    // ClassCastException here.
    return new ListItemBinding((LinearLayout) rootView, tvResourceItem);
  }
}
