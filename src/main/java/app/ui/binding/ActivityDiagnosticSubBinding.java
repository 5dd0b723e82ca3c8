/*
 * Binds the activity_diagnostic_sub layout to a typed holder whose one public field is the
 * RecyclerView with id lv_diagnostic_menu. Both inflate overloads inflate the layout detached,
 * optionally add it to the parent, and then hand it to bind. bind looks up the child, casts the
 * root to LinearLayout, and throws a NullPointerException naming the id when the child is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

public final class ActivityDiagnosticSubBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView lvDiagnosticMenu;

  private ActivityDiagnosticSubBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView lvDiagnosticMenu) {
    this.rootView = rootView;
    this.lvDiagnosticMenu = lvDiagnosticMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDiagnosticSubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiagnosticSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false and added afterwards, so bind always
    // receives the layout's own root and not the parent. A true flag with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_diagnostic_sub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiagnosticSubBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.lv_diagnostic_menu;
      RecyclerView lvDiagnosticMenu = ViewBindings.findChildViewById(rootView, id);
      if (lvDiagnosticMenu == null) {
        break missingId;
      }

      return new ActivityDiagnosticSubBinding((LinearLayout) rootView, lvDiagnosticMenu);
    }
    // This is reached only through the break, so id still holds the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
