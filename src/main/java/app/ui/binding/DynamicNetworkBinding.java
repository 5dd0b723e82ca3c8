/*
 * Wraps the activity_dynamic_network layout, a LinearLayout root that holds a LinearLayout with
 * the id ll_scroll. bind makes a single lookup. The container field needs no lookup, because it is
 * the root itself, so container and getRoot() return the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

public final class DynamicNetworkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout scrollContainer;

  @NonNull
  public final LinearLayout container;

  private DynamicNetworkBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout scrollContainer, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.scrollContainer = scrollContainer;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DynamicNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DynamicNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_dynamic_network, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DynamicNetworkBinding bind(@NonNull View rootView) {
    // id is set before the lookup so that, if ll_scroll is absent, the error path can turn it into
    // a resource name for the message.
    int id;
    missingId: {
      id = R.id.ll_scroll;
      LinearLayout scrollContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      // The root is reused as container. It is cast here and again in the constructor call, and
      // both casts need a LinearLayout root.
      LinearLayout container = (LinearLayout) rootView;

      return new DynamicNetworkBinding((LinearLayout) rootView, scrollContainer, container);
    }
    // Only ll_scroll can be missing, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
