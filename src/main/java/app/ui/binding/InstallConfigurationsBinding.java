/*
 * Binds the activity_install_configurations layout, a LinearLayout root holding an included
 * empty-state section and a RecyclerView. Both inflate overloads end in bind. bind resolves
 * layout_empty into a NoDataLayoutBinding, then finds rv_content, and throws with the resource
 * name of the first id that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

public final class InstallConfigurationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NoDataLayoutBinding emptyLayout;

  @NonNull
  public final RecyclerView contentList;

  private InstallConfigurationsBinding(@NonNull LinearLayout rootView,
      @NonNull NoDataLayoutBinding emptyLayout, @NonNull RecyclerView contentList) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.contentList = contentList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InstallConfigurationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InstallConfigurationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_install_configurations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstallConfigurationsBinding bind(@NonNull View rootView) {
    // Records the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.layout_empty;
      View layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }
      // The nested bind runs before rv_content is looked up, so any exception it throws surfaces
      // before the RecyclerView is checked.
      NoDataLayoutBinding binding_layoutEmpty = NoDataLayoutBinding.bind(layoutEmpty);

      id = R.id.rv_content;
      RecyclerView contentList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (contentList == null) {
        break missingId;
      }

      // The field names differ from the ids: emptyLayout holds the binding made from layout_empty,
      // and contentList holds the view found as rv_content.
      return new InstallConfigurationsBinding((LinearLayout) rootView, binding_layoutEmpty,
          contentList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
