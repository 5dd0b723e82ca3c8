/*
 * Wraps the activity_diagnostic_main layout, a LinearLayout root holding one RecyclerView, and
 * gives typed access to both. inflate builds the layout and delegates to bind, which is the only
 * way to construct an instance.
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

public final class DiagnosticMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView lvDiagnosticMenu;

  private DiagnosticMainBinding(@NonNull LinearLayout rootView,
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
  public static DiagnosticMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiagnosticMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the layout's root come back instead of parent.
    // addView then attaches it only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_diagnostic_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiagnosticMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.lv_diagnostic_menu;
      // With a single required view, a miss here always reports lv_diagnostic_menu.
      RecyclerView lvDiagnosticMenu = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (lvDiagnosticMenu == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, after the
      // RecyclerView lookup has passed.
      return new DiagnosticMainBinding((LinearLayout) rootView, lvDiagnosticMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
