/*
 * Binds the device search screen: the action bar background, a RelativeLayout container, back and
 * search icons, and a RecyclerView for content, plus the root itself under a second name. inflate
 * builds the tree from its layout and passes it to bind, which looks up the children in a fixed
 * order and stops at the first one missing. The root is cast rather than searched for, so it never
 * causes the missing-view error.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

public final class SearchDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout actionbarTitleBg;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivSearch;

  /**
   * Refers to the same object as rootView, so constraintRoot and getRoot return the same
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final RecyclerView rvContent;

  private SearchDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout actionbarTitleBg, @NonNull RelativeLayout container,
      @NonNull ImageView ivBack, @NonNull ImageView ivSearch,
      @NonNull ConstraintLayout constraintRoot, @NonNull RecyclerView rvContent) {
    this.rootView = rootView;
    this.actionbarTitleBg = actionbarTitleBg;
    this.container = container;
    this.ivBack = ivBack;
    this.ivSearch = ivSearch;
    this.constraintRoot = constraintRoot;
    this.rvContent = rvContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation leaves attaching to the check below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_search_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchDeviceBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break reports the view that is missing.
    int id;
    missingId: {
      id = R.id.actionbar_title_bg;
      FrameLayout actionbarTitleBg = ViewBindings.findChildViewById(rootView, id);
      if (actionbarTitleBg == null) {
        break missingId;
      }

      id = R.id.container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so it cannot reach the missing-view path; a
      // root of another type fails here with a ClassCastException before rv_content is checked.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      return new SearchDeviceBinding((ConstraintLayout) rootView, actionbarTitleBg, container,
          ivBack, ivSearch, constraintRoot, rvContent);
    }
    // For example, if iv_search is absent, id holds R.id.iv_search at the break and the message
    // gives its full resource name; rv_content is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
