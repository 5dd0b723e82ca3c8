/*
 * Binds the activity_verification_main layout, which holds an included title and a RecyclerView
 * under a LinearLayout root. Both inflate overloads create the views and pass the root to bind.
 * bind first wraps the title view in a CommonTitleBinding, then looks up rv_content. If either is
 * missing, it throws with the name of whichever id was missing first.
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

public final class VerificationMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleBinding titleLayout;

  /**
   * This class assigns no adapter or layout manager to the list; it only holds the reference.
   */
  @NonNull
  public final RecyclerView contentList;

  /**
   * Private, so instances are built only by bind after both views are resolved.
   */
  private VerificationMainBinding(@NonNull LinearLayout rootView,
      @NonNull CommonTitleBinding titleLayout, @NonNull RecyclerView contentList) {
    this.rootView = rootView;
    this.titleLayout = titleLayout;
    this.contentList = contentList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VerificationMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerificationMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so bind receives the layout root; attaching, if requested, follows.
    View root = inflater.inflate(R.layout.activity_verification_main, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerificationMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    missingId: {
      id = R.id.common_title;
      View commonTitle = ViewBindings.findChildViewById(rootView, id);
      if (commonTitle == null) {
        break missingId;
      }
      // Built before rv_content is checked, so an exception from the nested bind comes ahead of
      // any report for rv_content.
      CommonTitleBinding binding_commonTitle = CommonTitleBinding.bind(commonTitle);

      id = R.id.rv_content;
      RecyclerView contentList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (contentList == null) {
        break missingId;
      }

      // Casts rootView to LinearLayout, so the layout's root must be one.
      return new VerificationMainBinding((LinearLayout) rootView, binding_commonTitle,
          contentList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
