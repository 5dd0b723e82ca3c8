/*
 * Binds the activity_hcd layout: a LinearLayout root holding three buttons, two text fields for an
 * IP and a port, and a content TextView. Callers either inflate the layout through the overloads
 * or bind a view tree they already have, and both paths end in bind. bind resolves the six
 * children in a fixed order and stops at the first one that is absent. The instance cannot change
 * after construction, and its public final fields hand the resolved views to other code.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

/**
 * A view binding for the {@code activity_hcd} layout resource.
 */
public final class ActivityHcdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final Button btnConnect;

  @NonNull
  public final Button btnDisconnect;

  @NonNull
  public final Button btnGetDeviceInfo;

  /**
   * Text entry found by R.id.edIp; the binding does not read, parse or check its contents.
   */
  @NonNull
  public final EditText edIp;

  @NonNull
  public final EditText edPort;

  @NonNull
  public final TextView tvContent;

  private ActivityHcdBinding(@NonNull LinearLayout root, @NonNull Button btnConnect,
      @NonNull Button btnDisconnect, @NonNull Button btnGetDeviceInfo, @NonNull EditText edIp,
      @NonNull EditText edPort, @NonNull TextView tvContent) {
    this.root = root;
    this.btnConnect = btnConnect;
    this.btnDisconnect = btnDisconnect;
    this.btnGetDeviceInfo = btnGetDeviceInfo;
    this.edIp = edIp;
    this.edPort = edPort;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityHcdBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHcdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; false defers attachment to the explicit
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_hcd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHcdBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    // The labelled block sends every failed lookup to one shared error path after it; the block
    // never simply runs off its end, because its last statement returns.
    missingId: {
      id = R.id.btnConnect;
      // A view under this id that is not a Button makes the cast throw ClassCastException rather
      // than the missing-view error.
      Button btnConnect = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.btnDisconnect;
      Button btnDisconnect = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnDisconnect == null) {
        break missingId;
      }

      id = R.id.btnGetDeviceInfo;
      Button btnGetDeviceInfo = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnGetDeviceInfo == null) {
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

      id = R.id.tvContent;
      TextView tvContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null; rootView must also be a LinearLayout
      // or the cast throws.
      return new ActivityHcdBinding((LinearLayout) rootView, btnConnect, btnDisconnect,
          btnGetDeviceInfo, edIp, edPort, tvContent);
    }
    // Example: if btnConnect and btnDisconnect resolve but btnGetDeviceInfo does not, id is
    // R.id.btnGetDeviceInfo here, its resource name goes into the message, and edIp, edPort and
    // tvContent are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
