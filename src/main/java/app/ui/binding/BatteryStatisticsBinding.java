/*
 * Wraps the inflated battery statistics screen, whose LinearLayout root must hold an
 * ExpandableListView with id lv_expandable. Both inflate overloads end in bind. bind either finds
 * the list and builds the binding, or throws a NullPointerException naming the id it could not
 * find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

/**
 * A view binding for the {@code activity_battery_statistics} layout resource.
 */
public final class BatteryStatisticsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Non-null whenever a binding exists, because bind throws before construction if the list is not
   * found.
   */
  @NonNull
  public final ExpandableListView lvExpandable;

  private BatteryStatisticsBinding(@NonNull LinearLayout root,
      @NonNull ExpandableListView lvExpandable) {
    this.root = root;
    this.lvExpandable = lvExpandable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static BatteryStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BatteryStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate from adding the root itself, so the only add is the explicit one
    // below and the root cannot be added twice.
    View root = inflater.inflate(R.layout.activity_battery_statistics, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BatteryStatisticsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lv_expandable;
      ExpandableListView lvExpandable = ViewBindings.findChildViewById(rootView, id);
      if (lvExpandable == null) {
        break missingId;
      }

      return new BatteryStatisticsBinding((LinearLayout) rootView, lvExpandable);
    }
    // id still holds lv_expandable here, so the message ends in ":id/lv_expandable".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
