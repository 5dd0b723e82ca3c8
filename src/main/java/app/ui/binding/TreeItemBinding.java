/*
 * Binds the item_tree layout: a LinearLayout root holding one TextView with id tv_item_tree.
 * inflate creates the view and hands it to bind, which looks the TextView up and fails with
 * NullPointerException if it is absent.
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

public final class TreeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemTreeText;

  private TreeItemBinding(@NonNull LinearLayout rootView, @NonNull TextView itemTreeText) {
    this.rootView = rootView;
    this.itemTreeText = itemTreeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TreeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TreeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with false lets it supply layout params without attaching; the explicit
    // addView then attaches when asked, and needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_tree, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TreeItemBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tv_item_tree;
      TextView itemTreeText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_item_tree);
      if (itemTreeText == null) {
        break missingId;
      }

      // A root of another type than LinearLayout fails this cast with ClassCastException even
      // after the lookup succeeded.
      return new TreeItemBinding((LinearLayout) rootView, itemTreeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
