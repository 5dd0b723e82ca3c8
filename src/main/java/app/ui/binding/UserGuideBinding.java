/*
 * Binds the user guide screen, a LinearLayout root holding a DotsIndicator and a ViewPager.
 * inflate passes the inflated root to bind. bind finds dotsIndicator, then view_pager, and either
 * builds the binding or throws a NullPointerException naming the first id not found.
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
import androidx.viewpager.widget.ViewPager;

import com.honeywell.printset.R;
import com.make.dots.dotsindicator.DotsIndicator;

/**
 * A view binding for the {@code activity_user_guide} layout resource.
 */
public final class UserGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Non-null once bind returns, because bind throws before construction if either view is absent.
   */
  @NonNull
  public final DotsIndicator dotsIndicator;

  @NonNull
  public final ViewPager viewPager;

  private UserGuideBinding(@NonNull LinearLayout root, @NonNull DotsIndicator dotsIndicator,
      @NonNull ViewPager viewPager) {
    this.root = root;
    this.dotsIndicator = dotsIndicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static UserGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_user_guide, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserGuideBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // dotsIndicator is searched first. If both views are absent, the exception names
      // dotsIndicator and view_pager is never looked up.
      id = R.id.dotsIndicator;
      DotsIndicator dotsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dotsIndicator == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed. A root that is not a LinearLayout throws
      // ClassCastException here.
      return new UserGuideBinding((LinearLayout) rootView, dotsIndicator, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
