package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

/**
 * Binding for activity_verification_search. All four views are required, and the root must be a
 * LinearLayout.
 */
public final class VerificationSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etEndId;

  @NonNull
  public final EditText etStartId;

  @NonNull
  public final AppCompatSpinner spStatus;

  @NonNull
  public final TextView tvApply;

  /**
   * etEndId comes before etStartId in both the fields and the constructor. Both are EditText, so
   * swapped arguments would compile and exchange the two boxes without error.
   */
  private VerificationSearchBinding(@NonNull LinearLayout rootView, @NonNull EditText etEndId,
      @NonNull EditText etStartId, @NonNull AppCompatSpinner spStatus, @NonNull TextView tvApply) {
    this.rootView = rootView;
    this.etEndId = etEndId;
    this.etStartId = etStartId;
    this.spStatus = spStatus;
    this.tvApply = tvApply;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VerificationSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerificationSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_verification_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerificationSearchBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    missingId: {
      id = R.id.et_end_id;
      EditText etEndId = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etEndId == null) {
        break missingId;
      }

      id = R.id.et_start_id;
      EditText etStartId = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etStartId == null) {
        break missingId;
      }

      // The inflated element must be an AppCompatSpinner, or this cast throws ClassCastException
      // instead of reporting a missing view.
      id = R.id.sp_status;
      AppCompatSpinner spStatus = (AppCompatSpinner) ViewBindings.findChildViewById(rootView, id);
      if (spStatus == null) {
        break missingId;
      }

      id = R.id.tv_apply;
      TextView tvApply = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvApply == null) {
        break missingId;
      }

      return new VerificationSearchBinding((LinearLayout) rootView, etEndId, etStartId, spStatus,
          tvApply);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
