/*
 * Binds the activity_inprint layout, whose ConstraintLayout root holds a ListView and an included
 * title section. inflate loads the layout and hands the root to bind. bind finds both children by
 * id, wraps the title view in its own CommonTitleBinding, and throws with the resource name when
 * either id is absent.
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

public final class InprintBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ListView listView;

  @NonNull
  public final CommonTitleBinding viewTittle;

  private InprintBinding(@NonNull ConstraintLayout rootView, @NonNull ListView listView,
      @NonNull CommonTitleBinding viewTittle) {
    this.rootView = rootView;
    this.listView = listView;
    this.viewTittle = viewTittle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InprintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InprintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_inprint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InprintBinding bind(@NonNull View rootView) {
    // Records the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.lvItem;
      ListView listView = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // The title is looked up as a plain View because it is handed to CommonTitleBinding.bind
      // rather than used directly. The list view is checked first, so a missing lvItem is reported
      // ahead of a missing viewTittle.
      id = R.id.viewTittle;
      View viewTittle = ViewBindings.findChildViewById(rootView, id);
      if (viewTittle == null) {
        break missingId;
      }
      CommonTitleBinding binding_viewTittle = CommonTitleBinding.bind(viewTittle);

      // Casting the root throws ClassCastException if the passed view is not a ConstraintLayout,
      // separately from the id checks.
      return new InprintBinding((ConstraintLayout) rootView, listView, binding_viewTittle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
