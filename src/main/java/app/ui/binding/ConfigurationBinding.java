/*
 * Holds typed references to the views of the activity_configuration layout: three buttons, two
 * text fields and three linear layouts under a ConstraintLayout root. Both inflate overloads
 * create the hierarchy and end in bind, and callers can also pass an already inflated view
 * straight to bind. bind looks up each child by id in a fixed order and builds an instance only
 * when all eight are found. Otherwise it throws a NullPointerException naming the first absent id
 * in that order. The fields refer to the same view objects that sit in the hierarchy, so changes
 * made through a field show on screen.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

public final class ConfigurationBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type narrows the interface's View
   * to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnConnect;

  @NonNull
  public final Button btnDisconnect;

  @NonNull
  public final Button btnSetConfig;

  @NonNull
  public final EditText edIp;

  @NonNull
  public final EditText edPort;

  @NonNull
  public final LinearLayout llTab1;

  @NonNull
  public final LinearLayout llTab2;

  @NonNull
  public final LinearLayout llTree;

  /**
   * Private so that instances come only from bind, which passes an argument only after its lookup
   * returned non-null.
   */
  private ConfigurationBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnConnect,
      @NonNull Button btnDisconnect, @NonNull Button btnSetConfig, @NonNull EditText edIp,
      @NonNull EditText edPort, @NonNull LinearLayout llTab1, @NonNull LinearLayout llTab2,
      @NonNull LinearLayout llTree) {
    this.rootView = rootView;
    this.btnConnect = btnConnect;
    this.btnDisconnect = btnDisconnect;
    this.btnSetConfig = btnSetConfig;
    this.edIp = edIp;
    this.edPort = edPort;
    this.llTab1 = llTab1;
    this.llTab2 = llTab2;
    this.llTree = llTree;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root element's layout parameters are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. parent only supplies layout parameters for root, so
    // the value handed to bind is always the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_configuration, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfigurationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    // Each break leaves the block with id still set to the lookup that failed, so the code after
    // the block runs only for a missing view; the return inside the block is the only success
    // path.
    missingId: {
      id = R.id.btnConnect;
      Button btnConnect = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.btnDisconnect;
      Button btnDisconnect = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnDisconnect == null) {
        break missingId;
      }

      id = R.id.btnSetConfig;
      Button btnSetConfig = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnSetConfig == null) {
        break missingId;
      }

      id = R.id.edIp;
      EditText edIp = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (edIp == null) {
        break missingId;
      }

      id = R.id.edPort;
      EditText edPort = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (edPort == null) {
        break missingId;
      }

      id = R.id.ll_01;
      LinearLayout llTab1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llTab1 == null) {
        break missingId;
      }

      id = R.id.ll_02;
      LinearLayout llTab2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llTab2 == null) {
        break missingId;
      }

      id = R.id.ll_Tree;
      LinearLayout llTree = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llTree == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout; any other root type
      // fails here with a ClassCastException.
      return new ConfigurationBinding((ConstraintLayout) rootView, btnConnect, btnDisconnect,
          btnSetConfig, edIp, edPort, llTab1, llTab2, llTree);
    }
    // getResourceName turns the numeric id into its full resource name for the message. For
    // example, if btnConnect and btnDisconnect are found but btnSetConfig is not, the message
    // names btnSetConfig.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
