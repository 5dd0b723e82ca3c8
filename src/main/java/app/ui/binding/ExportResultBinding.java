/*
 * Binds the export result screen: an OK button, a nested ConstraintLayout container, a success
 * image and text, and the included title bar. inflate builds the tree from its layout and forwards
 * it to bind, which resolves each view by id in a fixed order and builds the binding only when all
 * five are found. The title bar is located through the id include and then wrapped in its own
 * binding, so callers reach its children through titleBar.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

public final class ExportResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final ConstraintLayout container;

  /**
   * Filled from the view whose id is include, not from an id matching this field's name.
   */
  @NonNull
  public final CommonTitleBinding titleBar;

  @NonNull
  public final ImageView ivSuccess;

  @NonNull
  public final TextView tvSuccess;

  private ExportResultBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnOk,
      @NonNull ConstraintLayout container, @NonNull CommonTitleBinding titleBar,
      @NonNull ImageView ivSuccess, @NonNull TextView tvSuccess) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.container = container;
    this.titleBar = titleBar;
    this.ivSuccess = ivSuccess;
    this.tvSuccess = tvSuccess;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExportResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExportResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attaching happens below and only on request,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_export_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExportResultBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break reports the view that is missing.
    int id;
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

      // The included title layout is found through the include tag's id, so if it is absent the
      // error message names include.
      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // Wrapping happens before the remaining lookups, so a failure inside CommonTitleBinding.bind
      // appears ahead of any check on iv_success or tv_success.
      CommonTitleBinding binding_include = CommonTitleBinding.bind(include);

      id = R.id.iv_success;
      ImageView ivSuccess = ViewBindings.findChildViewById(rootView, id);
      if (ivSuccess == null) {
        break missingId;
      }

      id = R.id.tv_success;
      TextView tvSuccess = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccess == null) {
        break missingId;
      }

      return new ExportResultBinding((ConstraintLayout) rootView, btnOk, container,
          binding_include, ivSuccess, tvSuccess);
    }
    // For example, with container missing, id holds R.id.container at the break and the message
    // ends with its full resource name; btn_ok, found earlier, plays no part.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
