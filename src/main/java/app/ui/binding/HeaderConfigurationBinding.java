/*
 * Gives typed access to the header_configuration layout, whose root is itself a TextView and is
 * the only view held. The inflate overloads inflate the layout without attaching it, add it to the
 * parent only on request and pass the root to bind, which checks it and casts it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.honeywell.printset.R;

import androidx.viewbinding.ViewBinding;

public final class HeaderConfigurationBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private HeaderConfigurationBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; when attachToParent is true the parent must be non-null
    // for the addView below.
    View root = inflater.inflate(R.layout.header_configuration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderConfigurationBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails here with ClassCastException.
    TextView view = (TextView) rootView;

    return new HeaderConfigurationBinding(view);
  }
}
