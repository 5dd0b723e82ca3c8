/*
 * Holds typed references to the views of the activity_custom_upload layout: a ListView and a
 * nested title section wrapped in its own CommonTitleBinding. The inflate overloads build the view
 * tree and hand it to bind. bind looks up each required child by id and, if one is absent, throws
 * with that id's resource name. getRoot returns the ConstraintLayout root that bind casts from the
 * given view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

public final class CustomUploadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ListView lvItem;

  @NonNull
  public final CommonTitleBinding viewTittle;

  private CustomUploadBinding(@NonNull ConstraintLayout rootView, @NonNull ListView lvItem,
      @NonNull CommonTitleBinding viewTittle) {
    this.rootView = rootView;
    this.lvItem = lvItem;
    this.viewTittle = viewTittle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater create layout params for it, while false keeps the returned
    // view as the inflated root; attaching, if wanted, is done by the next lines. With
    // attachToParent true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.activity_custom_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomUploadBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out to the error path below.
    int id;
    missingId: {
      id = R.id.lvItem;
      ListView lvItem = ViewBindings.findChildViewById(rootView, id);
      if (lvItem == null) {
        break missingId;
      }

      id = R.id.viewTittle;
      View viewTittle = ViewBindings.findChildViewById(rootView, id);
      if (viewTittle == null) {
        break missingId;
      }
      // The found view is passed to CommonTitleBinding.bind, and the resulting binding, not the
      // raw view, is stored in viewTittle.
      CommonTitleBinding binding_viewTittle = CommonTitleBinding.bind(viewTittle);

      return new CustomUploadBinding((ConstraintLayout) rootView, lvItem, binding_viewTittle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
