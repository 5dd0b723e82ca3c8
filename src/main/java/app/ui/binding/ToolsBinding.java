/*
 * Gives the tools screen typed handles on its nine label containers, inflated from
 * R.layout.activity_tools. Either inflate overload creates the tree and passes its root to bind,
 * which looks the nine LinearLayouts up one after another. If all are found it builds the binding
 * around the LinearLayout root; the first one missing stops the search and produces a
 * NullPointerException carrying that view's resource name. Every public field is final and
 * non-null once a binding exists, so callers can use them without checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.honeywell.printset.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ToolsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Maps to R.id.lineAnalyzer_label_9, the only id here not named ll_label_N; bind checks it
   * first, ahead of ll_label_1 through ll_label_8.
   */
  @NonNull
  public final LinearLayout lineAnalyzerLabel9;

  @NonNull
  public final LinearLayout llLabel1;

  @NonNull
  public final LinearLayout llLabel2;

  @NonNull
  public final LinearLayout llLabel3;

  @NonNull
  public final LinearLayout llLabel4;

  @NonNull
  public final LinearLayout llLabel5;

  @NonNull
  public final LinearLayout llLabel6;

  @NonNull
  public final LinearLayout llLabel7;

  @NonNull
  public final LinearLayout llLabel8;

  /**
   * Private, so instances come only from bind; the ten parameters share one type, which means
   * their positional order must match the arguments bind passes or views land in the wrong fields
   * without any compile error.
   */
  private ToolsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout lineAnalyzerLabel9,
      @NonNull LinearLayout llLabel1, @NonNull LinearLayout llLabel2,
      @NonNull LinearLayout llLabel3, @NonNull LinearLayout llLabel4,
      @NonNull LinearLayout llLabel5, @NonNull LinearLayout llLabel6,
      @NonNull LinearLayout llLabel7, @NonNull LinearLayout llLabel8) {
    this.rootView = rootView;
    this.lineAnalyzerLabel9 = lineAnalyzerLabel9;
    this.llLabel1 = llLabel1;
    this.llLabel2 = llLabel2;
    this.llLabel3 = llLabel3;
    this.llLabel4 = llLabel4;
    this.llLabel5 = llLabel5;
    this.llLabel6 = llLabel6;
    this.llLabel7 = llLabel7;
    this.llLabel8 = llLabel8;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so parent only sets layout params; addView then attaches on
   * request, and a null parent with true as the flag throws NullPointerException.
   */
  @NonNull
  public static ToolsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Each lookup first stores its id in id, so any break exits with the id that failed; if
    // ll_label_5 is absent, the first five lookups succeed, ll_label_6 through ll_label_8 are
    // never tried, and id is ll_label_5.
    missingId: {
      id = R.id.lineAnalyzer_label_9;
      LinearLayout lineAnalyzerLabel9 = ViewBindings.findChildViewById(rootView, id);
      if (lineAnalyzerLabel9 == null) {
        break missingId;
      }

      id = R.id.ll_label_1;
      LinearLayout llLabel1 = ViewBindings.findChildViewById(rootView, id);
      if (llLabel1 == null) {
        break missingId;
      }

      id = R.id.ll_label_2;
      LinearLayout llLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (llLabel2 == null) {
        break missingId;
      }

      id = R.id.ll_label_3;
      LinearLayout llLabel3 = ViewBindings.findChildViewById(rootView, id);
      if (llLabel3 == null) {
        break missingId;
      }

      id = R.id.ll_label_4;
      LinearLayout llLabel4 = ViewBindings.findChildViewById(rootView, id);
      if (llLabel4 == null) {
        break missingId;
      }

      id = R.id.ll_label_5;
      LinearLayout llLabel5 = ViewBindings.findChildViewById(rootView, id);
      if (llLabel5 == null) {
        break missingId;
      }

      id = R.id.ll_label_6;
      LinearLayout llLabel6 = ViewBindings.findChildViewById(rootView, id);
      if (llLabel6 == null) {
        break missingId;
      }

      id = R.id.ll_label_7;
      LinearLayout llLabel7 = ViewBindings.findChildViewById(rootView, id);
      if (llLabel7 == null) {
        break missingId;
      }

      id = R.id.ll_label_8;
      LinearLayout llLabel8 = ViewBindings.findChildViewById(rootView, id);
      if (llLabel8 == null) {
        break missingId;
      }

      // Argument order here follows the constructor parameters one for one; the root cast to
      // LinearLayout happens only after all nine children are confirmed.
      return new ToolsBinding((LinearLayout) rootView, lineAnalyzerLabel9, llLabel1, llLabel2,
          llLabel3, llLabel4, llLabel5, llLabel6, llLabel7, llLabel8);
    }
    // The int id left by the break is turned into its package:type/name text so the failure names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
