/*
 * Binds the activity_verification_search layout: two EditText fields, an AppCompatSpinner and a
 * TextView under a LinearLayout root. Both inflate overloads create the hierarchy and pass it to
 * bind. bind resolves et_end_id, et_start_id, sp_status and tv_apply in that order. It returns an
 * instance only when all four are present and otherwise throws a NullPointerException naming the
 * first absent id.
 */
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

public final class VerificationSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText endIdEdit;

  @NonNull
  public final EditText startIdEdit;

  /**
   * Typed as AppCompatSpinner, so the view under sp_status must be that class or a subclass for
   * the cast in bind to succeed.
   */
  @NonNull
  public final AppCompatSpinner statusSpinner;

  @NonNull
  public final TextView applyText;

  /**
   * endIdEdit comes before startIdEdit in both the fields and the constructor. Both are EditText, so
   * swapped arguments would compile and exchange the two boxes without error.
   */
  private VerificationSearchBinding(@NonNull LinearLayout rootView, @NonNull EditText endIdEdit,
      @NonNull EditText startIdEdit, @NonNull AppCompatSpinner statusSpinner, @NonNull TextView applyText) {
    this.rootView = rootView;
    this.endIdEdit = endIdEdit;
    this.startIdEdit = startIdEdit;
    this.statusSpinner = statusSpinner;
    this.applyText = applyText;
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
    // Inflated unattached, so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_verification_search, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerificationSearchBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    // Because et_end_id is looked up before et_start_id, a layout missing both reports et_end_id.
    missingId: {
      id = R.id.et_end_id;
      EditText endIdEdit = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (endIdEdit == null) {
        break missingId;
      }

      id = R.id.et_start_id;
      EditText startIdEdit = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (startIdEdit == null) {
        break missingId;
      }

      id = R.id.sp_status;
      // The result is cast without an instanceof check, so a type mismatch throws
      // ClassCastException here instead of the missing-view NullPointerException.
      AppCompatSpinner statusSpinner = (AppCompatSpinner) ViewBindings.findChildViewById(rootView, id);
      if (statusSpinner == null) {
        break missingId;
      }

      id = R.id.tv_apply;
      TextView applyText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (applyText == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, so the layout must have one at its root.
      return new VerificationSearchBinding((LinearLayout) rootView, endIdEdit, startIdEdit, statusSpinner,
          applyText);
    }
    // Builds the message from the resource name held in id, which is the last lookup attempted.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
