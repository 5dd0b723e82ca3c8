/*
 * Binds the listview_expand_header layout and exposes an indicator image, a header text view and
 * the root LinearLayout. bind resolves iv_indicator_list, then casts the root, then resolves
 * txt_header, and builds the binding only after both lookups succeed. A failed lookup breaks out
 * of the labelled block, and the trailing code throws a NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

public final class ListviewExpandHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIndicatorList;

  /**
   * This refers to the same view as rootView, so changes made through llRoot and through getRoot()
   * act on one object.
   */
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final TextView txtHeader;

  private ListviewExpandHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivIndicatorList, @NonNull LinearLayout llRoot,
      @NonNull TextView txtHeader) {
    this.rootView = rootView;
    this.ivIndicatorList = ivIndicatorList;
    this.llRoot = llRoot;
    this.txtHeader = txtHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListviewExpandHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListviewExpandHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.listview_expand_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListviewExpandHeaderBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_indicator_list;
      ImageView ivIndicatorList = ViewBindings.findChildViewById(rootView, id);
      if (ivIndicatorList == null) {
        break missingId;
      }

      // This step assigns no id. If txt_header is then missing, id is reset to R.id.txt_header
      // before the break, so the message still names the right view.
      LinearLayout llRoot = (LinearLayout) rootView;

      id = R.id.txt_header;
      TextView txtHeader = ViewBindings.findChildViewById(rootView, id);
      if (txtHeader == null) {
        break missingId;
      }

      return new ListviewExpandHeaderBinding((LinearLayout) rootView, ivIndicatorList, llRoot,
          txtHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
