/*
 * Binds the view_line_analyzer_banner layout: a LinearLayout root, also exposed as container, with
 * two TextViews found by the bannerLink and bannerText ids. Both inflate overloads hand the
 * inflated root to bind. bind looks up the two text views in turn and throws an error naming the
 * first one missing; on success every field is set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

/**
 * A view binding for the {@code view_line_analyzer_banner} layout resource.
 */
public final class ViewLineAnalyzerBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout container;

  /**
   * Found by R.id.bannerLink; the field adds a tv prefix that the id lacks.
   */
  @NonNull
  public final TextView tvBannerLink;

  @NonNull
  public final TextView tvBannerText;

  private ViewLineAnalyzerBannerBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout container, @NonNull TextView tvBannerLink,
      @NonNull TextView tvBannerText) {
    this.root = root;
    this.container = container;
    this.tvBannerLink = tvBannerLink;
    this.tvBannerText = tvBannerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ViewLineAnalyzerBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment; the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLineAnalyzerBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is done by the addView below, which throws on
    // a null parent.
    View root = inflater.inflate(R.layout.view_line_analyzer_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLineAnalyzerBannerBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of the wrong type throws ClassCastException at
      // once. id is still unset here, which is allowed because every break comes after an
      // assignment to it.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.bannerLink;
      TextView tvBannerLink = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBannerLink == null) {
        break missingId;
      }

      id = R.id.bannerText;
      TextView tvBannerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBannerText == null) {
        break missingId;
      }

      // root and container receive the same rootView.
      return new ViewLineAnalyzerBannerBinding((LinearLayout) rootView, container, tvBannerLink,
          tvBannerText);
    }
    // Example: if bannerLink resolves but bannerText does not, id is R.id.bannerText and the
    // message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
