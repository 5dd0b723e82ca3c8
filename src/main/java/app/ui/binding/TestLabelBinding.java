/*
 * Binds the activity_test_label layout: a LinearLayout root with seven LinearLayout rows,
 * ll_label_1 through ll_label_7, exposed as labelLayout1 to labelLayout7. A caller gets a binding
 * either by inflating through the two inflate overloads or by passing an existing root to bind.
 * bind resolves the seven ids in numeric order and stops at the first that is missing, so a
 * binding is built only when all seven rows exist.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

public final class TestLabelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each numbered field holds the row whose id carries the same number; for example, labelLayout3
   * comes from ll_label_3.
   */
  @NonNull
  public final LinearLayout labelLayout1;

  @NonNull
  public final LinearLayout labelLayout2;

  @NonNull
  public final LinearLayout labelLayout3;

  @NonNull
  public final LinearLayout labelLayout4;

  @NonNull
  public final LinearLayout labelLayout5;

  @NonNull
  public final LinearLayout labelLayout6;

  @NonNull
  public final LinearLayout labelLayout7;

  private TestLabelBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout labelLayout1,
      @NonNull LinearLayout labelLayout2, @NonNull LinearLayout labelLayout3,
      @NonNull LinearLayout labelLayout4, @NonNull LinearLayout labelLayout5,
      @NonNull LinearLayout labelLayout6, @NonNull LinearLayout labelLayout7) {
    this.rootView = rootView;
    this.labelLayout1 = labelLayout1;
    this.labelLayout2 = labelLayout2;
    this.labelLayout3 = labelLayout3;
    this.labelLayout4 = labelLayout4;
    this.labelLayout5 = labelLayout5;
    this.labelLayout6 = labelLayout6;
    this.labelLayout7 = labelLayout7;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestLabelBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, which skips the addView branch of the
    // full overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_test_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestLabelBinding bind(@NonNull View rootView) {
    // Records the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      // Suppose ll_label_1 to ll_label_3 exist but ll_label_4 does not. The fourth check breaks
      // out with id set to ll_label_4, and that is the name in the exception; ll_label_5 to
      // ll_label_7 are never looked up.
      id = R.id.ll_label_1;
      LinearLayout labelLayout1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (labelLayout1 == null) {
        break missingId;
      }

      id = R.id.ll_label_2;
      LinearLayout labelLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (labelLayout2 == null) {
        break missingId;
      }

      id = R.id.ll_label_3;
      LinearLayout labelLayout3 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (labelLayout3 == null) {
        break missingId;
      }

      id = R.id.ll_label_4;
      LinearLayout labelLayout4 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (labelLayout4 == null) {
        break missingId;
      }

      id = R.id.ll_label_5;
      LinearLayout labelLayout5 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (labelLayout5 == null) {
        break missingId;
      }

      id = R.id.ll_label_6;
      LinearLayout labelLayout6 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (labelLayout6 == null) {
        break missingId;
      }

      id = R.id.ll_label_7;
      LinearLayout labelLayout7 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (labelLayout7 == null) {
        break missingId;
      }

      // Each lookup also casts to LinearLayout, so a row declared as another view type throws
      // ClassCastException rather than the missing-view exception.
      return new TestLabelBinding((LinearLayout) rootView, labelLayout1, labelLayout2, labelLayout3,
          labelLayout4, labelLayout5, labelLayout6, labelLayout7);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
