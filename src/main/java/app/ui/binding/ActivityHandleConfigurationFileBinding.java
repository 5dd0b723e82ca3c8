/*
 * Inflates the activity_handle_configuration_file layout, or wraps an existing copy of it, and
 * holds typed references to its LinearLayout root, a name EditText and a handle TextView. Both
 * inflate overloads end in bind. bind looks up each child by id and either builds the holder or
 * throws an error naming the first view it could not find, so a returned instance always has every
 * field set.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

/**
 * A view binding for the {@code activity_handle_configuration_file} layout resource.
 */
public final class ActivityHandleConfigurationFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Text entry found under the root by R.id.et_name; the binding reads nothing from it.
   */
  @NonNull
  public final EditText etName;

  @NonNull
  public final TextView tvHandle;

  private ActivityHandleConfigurationFileBinding(@NonNull LinearLayout root,
      @NonNull EditText etName, @NonNull TextView tvHandle) {
    this.root = root;
    this.etName = etName;
    this.tvHandle = tvHandle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityHandleConfigurationFileBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the root gets no layout params from a container and
    // the caller must add getRoot() somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHandleConfigurationFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build matching layout params, while the false keeps
    // attachment under this method's control on the next lines.
    View root = inflater.inflate(R.layout.activity_handle_configuration_file, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHandleConfigurationFileBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.et_name;
      EditText etName = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.tv_handle;
      TextView tvHandle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHandle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new ActivityHandleConfigurationFileBinding((LinearLayout) rootView, etName, tvHandle);
    }
    // id still holds the lookup that failed, for example R.id.tv_handle when et_name was found but
    // tv_handle was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
