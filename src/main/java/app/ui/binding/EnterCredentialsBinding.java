/*
 * Gives typed access to the credentials screen: a connect button, user name and password fields,
 * two RelativeLayout frames and the included title bar. inflate builds the view tree from its
 * layout resource and passes it to bind; bind can also be called on a tree the caller already has.
 * bind looks up every child by id once, in a fixed order, so each field of a finished instance
 * points at a live view and no later search is needed. If any id is absent, no instance is built
 * and a NullPointerException names the first missing view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

public final class EnterCredentialsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnConnect;

  @NonNull
  public final EditText edPassword;

  @NonNull
  public final EditText edUserName;

  @NonNull
  public final RelativeLayout frame2;

  @NonNull
  public final RelativeLayout frame3;

  /**
   * Holds the binding of the included title layout rather than a plain view, so callers reach the
   * title's children through this object's own fields.
   */
  @NonNull
  public final CommonTitleBinding rvTitle;

  private EnterCredentialsBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnConnect,
      @NonNull EditText edPassword, @NonNull EditText edUserName, @NonNull RelativeLayout frame2,
      @NonNull RelativeLayout frame3, @NonNull CommonTitleBinding rvTitle) {
    this.rootView = rootView;
    this.btnConnect = btnConnect;
    this.edPassword = edPassword;
    this.edUserName = edUserName;
    this.frame2 = frame2;
    this.frame3 = frame3;
    this.rvTitle = rvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnterCredentialsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnterCredentialsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches; the parent only supplies layout parameters for the root.
    // addView runs only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_enter_credentials, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnterCredentialsBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break reports the view that is missing.
    int id;
    missingId: {
      id = R.id.btn_connect;
      Button btnConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.ed_password;
      EditText edPassword = ViewBindings.findChildViewById(rootView, id);
      if (edPassword == null) {
        break missingId;
      }

      id = R.id.ed_user_name;
      EditText edUserName = ViewBindings.findChildViewById(rootView, id);
      if (edUserName == null) {
        break missingId;
      }

      id = R.id.frame_2;
      RelativeLayout frame2 = ViewBindings.findChildViewById(rootView, id);
      if (frame2 == null) {
        break missingId;
      }

      id = R.id.frame_3;
      RelativeLayout frame3 = ViewBindings.findChildViewById(rootView, id);
      if (frame3 == null) {
        break missingId;
      }

      id = R.id.rv_title;
      View rvTitle = ViewBindings.findChildViewById(rootView, id);
      if (rvTitle == null) {
        break missingId;
      }
      // The included title view is wrapped in its own binding here, so a lookup failure inside
      // CommonTitleBinding.bind surfaces before this binding is built.
      CommonTitleBinding binding_rvTitle = CommonTitleBinding.bind(rvTitle);

      return new EnterCredentialsBinding((ConstraintLayout) rootView, btnConnect, edPassword,
          edUserName, frame2, frame3, binding_rvTitle);
    }
    // getResourceName turns the id held at the break into its full resource name. For example, if
    // only ed_password is absent, id still holds R.id.ed_password and the message names it, while
    // ed_user_name and later views were never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
