/*
 * Binds the activity_warning_factory layout, a ConstraintLayout root holding yes and no buttons, a
 * title and a message text. inflate creates and optionally attaches the view, then bind finds the
 * four children by id in order and either builds the binding or throws naming the first missing
 * id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

public final class WarningFactoryBinding implements ViewBinding {
  /**
   * ConstraintLayout root, so getRoot returns that type and bind casts to it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button noButton;

  @NonNull
  public final Button yesButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView warningMessage;

  /**
   * Only bind calls this; noButton and yesButton share a type, as do titleText and warningMessage,
   * so swapped arguments would compile but bind the wrong views.
   */
  private WarningFactoryBinding(@NonNull ConstraintLayout rootView, @NonNull Button noButton,
      @NonNull Button yesButton, @NonNull TextView titleText, @NonNull TextView warningMessage) {
    this.rootView = rootView;
    this.noButton = noButton;
    this.yesButton = yesButton;
    this.titleText = titleText;
    this.warningMessage = warningMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WarningFactoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WarningFactoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent for addView; the inflater is not asked to
    // attach, so bind receives the layout root.
    View root = inflater.inflate(R.layout.activity_warning_factory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WarningFactoryBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookup order btnNo, btnYes, tvTitle, warning_msg decides which id is reported: with btnNo
      // and btnYes both absent, only btnNo appears in the message.
      id = R.id.btnNo;
      Button noButton = (Button) ViewBindings.findChildViewById(rootView, R.id.btnNo);
      if (noButton == null) {
        break missingId;
      }

      id = R.id.btnYes;
      Button yesButton = (Button) ViewBindings.findChildViewById(rootView, R.id.btnYes);
      if (yesButton == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvTitle);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.warning_msg;
      TextView warningMessage = (TextView) ViewBindings.findChildViewById(rootView, R.id.warning_msg);
      if (warningMessage == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here even though all four lookups
      // succeeded.
      return new WarningFactoryBinding((ConstraintLayout) rootView, noButton, yesButton, titleText,
          warningMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
