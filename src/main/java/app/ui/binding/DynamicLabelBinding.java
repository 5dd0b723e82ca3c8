/*
 * Holds typed references into the activity_dynamic_label layout: a ConstraintLayout root with a
 * print button, a back icon, a content container, a title text and a title bar. inflate builds the
 * tree and passes it to bind, which fetches each of the five children by id and throws on the
 * first one not found. The fields are final and set once in the private constructor, so a caller
 * reads the views that were found at bind time.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

public final class DynamicLabelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button printButton;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RelativeLayout titleBar;

  private DynamicLabelBinding(@NonNull ConstraintLayout rootView, @NonNull Button printButton,
      @NonNull ImageView backIcon, @NonNull LinearLayout contentContainer,
      @NonNull TextView titleText, @NonNull RelativeLayout titleBar) {
    this.rootView = rootView;
    this.printButton = printButton;
    this.backIcon = backIcon;
    this.contentContainer = contentContainer;
    this.titleText = titleText;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DynamicLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DynamicLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToParent false lets the inflater size the root for that parent
    // without adding it. The root is added below only when the caller asks for it.
    View root = inflater.inflate(R.layout.activity_dynamic_label, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and a null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DynamicLabelBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    // Lookups run in the order print button, back icon, container, title text, title bar. For
    // example, a layout that lacks both iv_back and tv_title reports iv_back.
    missingId: {
      id = R.id.btnPrint;
      Button printButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (printButton == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView backIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.layoutContainer;
      // If a view of another type has the layoutContainer id, this cast throws ClassCastException
      // instead of the missing-view error.
      LinearLayout contentContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.viewTittle;
      RelativeLayout titleBar = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new DynamicLabelBinding((ConstraintLayout) rootView, printButton, backIcon,
          contentContainer, titleText, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
