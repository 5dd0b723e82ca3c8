/*
 * Binds the activity_template layout, whose ConstraintLayout root holds a ListView and an included
 * title bar wrapped in a CommonTitleBinding. bind resolves the list first, then the title subtree,
 * and throws an error naming the first id it cannot find.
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

/**
 * A view binding for the {@code activity_template} layout resource.
 */
public final class ActivityTemplateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * List view found by R.id.lvItem; the binding sets no adapter on it.
   */
  @NonNull
  public final ListView lvItem;

  @NonNull
  public final CommonTitleBinding viewTitle;

  private ActivityTemplateBinding(@NonNull ConstraintLayout root, @NonNull ListView lvItem,
      @NonNull CommonTitleBinding viewTitle) {
    this.root = root;
    this.lvItem = lvItem;
    this.viewTitle = viewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment, so getRoot() must be added to a container by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed through; the addView below does the attaching and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTemplateBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.lvItem;
      ListView lvItem = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (lvItem == null) {
        break missingId;
      }

      // The id is spelled viewTittle while the field is viewTitle; layout changes must use the
      // id's spelling.
      id = R.id.viewTittle;
      View viewTittle = ViewBindings.findChildViewById(rootView, id);
      if (viewTittle == null) {
        break missingId;
      }
      // A view missing inside the title subtree makes this call throw with that inner id, so the
      // return is never reached.
      CommonTitleBinding binding_viewTitle = CommonTitleBinding.bind(viewTittle);

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new ActivityTemplateBinding((ConstraintLayout) rootView, lvItem,
          binding_viewTitle);
    }
    // For example, with the ListView absent, id is still R.id.lvItem and the title subtree is
    // never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
