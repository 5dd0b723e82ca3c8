/*
 * Binds the item_verification layout, whose root is a FrameLayout holding three TextViews for
 * grade, label and status. inflate optionally attaches the new view to a parent and then calls
 * bind; bind looks the three views up in order and builds an instance only when all are found,
 * otherwise it throws naming the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

public final class VerificationItemBinding implements ViewBinding {
  /**
   * The root is a FrameLayout, unlike the LinearLayout roots of most bindings in this package, so
   * getRoot returns FrameLayout and bind casts to it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView gradeText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView statusText;

  private VerificationItemBinding(@NonNull FrameLayout rootView, @NonNull TextView gradeText,
      @NonNull TextView labelText, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.gradeText = gradeText;
    this.labelText = labelText;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VerificationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerificationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent may be null when attachToParent is false; the inflater is told not to attach, so
    // attaching happens only through addView.
    View root = inflater.inflate(R.layout.item_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerificationItemBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be reported by name.
    int id;
    // tv_status is the same id DeviceMainNetworkBinding binds, but this lookup is made against
    // this item's rootView. Order tv_grade, tv_label, tv_status decides which missing id is
    // reported.
    missingId: {
      id = R.id.tv_grade;
      TextView gradeText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_grade);
      if (gradeText == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_label);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_status);
      if (statusText == null) {
        break missingId;
      }

      // Reached only after all three lookups succeeded; a root that is not a FrameLayout throws
      // ClassCastException here.
      return new VerificationItemBinding((FrameLayout) rootView, gradeText, labelText, statusText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
