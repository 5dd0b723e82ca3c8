/*
 * Holds typed references to one inflated activity_diagnostic_result layout: its LinearLayout root
 * and six child views, exposed as public final fields. Both inflate overloads inflate the layout
 * and pass its root to bind, and bind can also be called directly on an existing view tree. bind
 * finds every child before it constructs the object, so a returned instance never holds a null
 * field, and a layout lacking one of the six ids fails at bind time.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

public final class DiagnosticResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView ivSuccess;

  @NonNull
  public final ConstraintLayout layoutDiag;

  @NonNull
  public final ExpandableListView lvExpandable;

  @NonNull
  public final TextView tvSuccess;

  private DiagnosticResultBinding(@NonNull LinearLayout rootView, @NonNull Button btnOk,
      @NonNull ConstraintLayout container, @NonNull ImageView ivSuccess,
      @NonNull ConstraintLayout layoutDiag, @NonNull ExpandableListView lvExpandable,
      @NonNull TextView tvSuccess) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.container = container;
    this.ivSuccess = ivSuccess;
    this.layoutDiag = layoutDiag;
    this.lvExpandable = lvExpandable;
    this.tvSuccess = tvSuccess;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiagnosticResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiagnosticResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root, which is the view bind
    // needs; a given parent only supplies layout params. A true attachToParent needs a non-null
    // parent, or addView throws.
    View root = inflater.inflate(R.layout.activity_diagnostic_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiagnosticResultBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id naming the first missing view
    // in check order. Example: btn_ok is found but container is absent, so id is R.id.container
    // and the last four ids go unchecked.
    missingId: {
      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iv_success;
      ImageView ivSuccess = ViewBindings.findChildViewById(rootView, id);
      if (ivSuccess == null) {
        break missingId;
      }

      id = R.id.layoutDiag;
      ConstraintLayout layoutDiag = ViewBindings.findChildViewById(rootView, id);
      if (layoutDiag == null) {
        break missingId;
      }

      id = R.id.lv_expandable;
      ExpandableListView lvExpandable = ViewBindings.findChildViewById(rootView, id);
      if (lvExpandable == null) {
        break missingId;
      }

      id = R.id.tv_success;
      TextView tvSuccess = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccess == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new DiagnosticResultBinding((LinearLayout) rootView, btnOk, container, ivSuccess,
          layoutDiag, lvExpandable, tvSuccess);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
