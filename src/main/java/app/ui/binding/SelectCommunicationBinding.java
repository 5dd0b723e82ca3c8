/*
 * Exposes the two buttons of the communication choice screen, one named for Bluetooth and one for
 * Wi-Fi, as typed fields. inflate builds the layout and passes it to bind, which finds button_bt
 * and then button_wifi beneath the LinearLayout root; the first one not found ends the search with
 * a NullPointerException naming it, so a returned binding always holds both buttons.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

public final class SelectCommunicationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonBt;

  @NonNull
  public final Button buttonWifi;

  private SelectCommunicationBinding(@NonNull LinearLayout rootView, @NonNull Button buttonBt,
      @NonNull Button buttonWifi) {
    this.rootView = rootView;
    this.buttonBt = buttonBt;
    this.buttonWifi = buttonWifi;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectCommunicationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectCommunicationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters; the root is added to it afterwards only when
    // attachToParent is true, and then the parent must be non-null.
    View root = inflater.inflate(R.layout.activity_select_communication, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectCommunicationBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break reports the view that is missing.
    int id;
    missingId: {
      id = R.id.button_bt;
      Button buttonBt = ViewBindings.findChildViewById(rootView, id);
      if (buttonBt == null) {
        break missingId;
      }

      id = R.id.button_wifi;
      Button buttonWifi = ViewBindings.findChildViewById(rootView, id);
      if (buttonWifi == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws a ClassCastException after both
      // buttons were found.
      return new SelectCommunicationBinding((LinearLayout) rootView, buttonBt, buttonWifi);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
