/*
 * Binds the view_item_in_print layout, a LinearLayout holding an ImageView and a TextView. The
 * root is exposed both through getRoot and as container. Both inflate overloads end in bind, which
 * throws an error naming whichever of imgIcon or tvTitle is missing first.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

/**
 * A view binding for the {@code view_item_in_print} layout resource.
 */
public final class ViewItemInPrintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView imgIcon;

  /**
   * Same LinearLayout object as root, assigned in bind without any lookup.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView tvTitle;

  private ViewItemInPrintBinding(@NonNull LinearLayout root, @NonNull ImageView imgIcon,
      @NonNull LinearLayout container, @NonNull TextView tvTitle) {
    this.root = root;
    this.imgIcon = imgIcon;
    this.container = container;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ViewItemInPrintBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment; placing getRoot() is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemInPrintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false keeps attachment for the addView below, which throws if parent is null.
    View root = inflater.inflate(R.layout.view_item_in_print, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemInPrintBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.imgIcon;
      ImageView imgIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      // Taken directly from rootView with no lookup or null check; id is not touched, so it cannot
      // be what the error names.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless rootView is a LinearLayout; container already
      // made the same cast.
      return new ViewItemInPrintBinding((LinearLayout) rootView, imgIcon, container, tvTitle);
    }
    // If imgIcon is found but tvTitle is not, id is R.id.tvTitle and the message carries that
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
