/*
 * Binds the common_title layout, the title bar that ActivityStatisticsSettingBinding and
 * ActivityTemplateBinding wrap through bind. The RelativeLayout root is held twice, as root and as
 * container, next to a background FrameLayout, two ImageViews, two inner RelativeLayouts and two
 * TextViews. bind resolves seven children by id and throws at the first one absent. Because the
 * outer bindings call bind directly, a title-bar failure reaches their callers with this layout's
 * id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

/**
 * A view binding for the {@code common_title} layout resource.
 */
public final class CommonTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final FrameLayout actionbarTitleBg;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final RelativeLayout layoutRight;

  /**
   * Same object as root: bind assigns rootView here instead of looking up a child, so this field
   * can never be the missing view.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final RelativeLayout topContentId;

  @NonNull
  public final TextView tvTextRight;

  /**
   * Filled from R.id.tv_title, so the field name differs from the id it comes from.
   */
  @NonNull
  public final TextView titleText;

  private CommonTitleBinding(@NonNull RelativeLayout root,
      @NonNull FrameLayout actionbarTitleBg, @NonNull ImageView ivBack, @NonNull ImageView ivRight,
      @NonNull RelativeLayout layoutRight, @NonNull RelativeLayout container,
      @NonNull RelativeLayout topContentId, @NonNull TextView tvTextRight,
      @NonNull TextView titleText) {
    this.root = root;
    this.actionbarTitleBg = actionbarTitleBg;
    this.ivBack = ivBack;
    this.ivRight = ivRight;
    this.layoutRight = layoutRight;
    this.container = container;
    this.topContentId = topContentId;
    this.tvTextRight = tvTextRight;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static CommonTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment; the caller must add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is not delegated to the inflater; the addView below does it and throws when
    // parent is null.
    View root = inflater.inflate(R.layout.common_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonTitleBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.actionbar_title_bg;
      // If the view exists but is not a FrameLayout, the cast throws ClassCastException instead of
      // the missing-view error.
      FrameLayout actionbarTitleBg = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionbarTitleBg == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.layoutRight;
      RelativeLayout layoutRight = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutRight == null) {
        break missingId;
      }

      // No lookup happens and id is left unchanged, so an error raised later still names the next
      // id that fails.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.top_content_id;
      RelativeLayout topContentId = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (topContentId == null) {
        break missingId;
      }

      id = R.id.tvTextRight;
      TextView tvTextRight = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTextRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // root and container both receive rootView.
      return new CommonTitleBinding((RelativeLayout) rootView, actionbarTitleBg, ivBack, ivRight,
          layoutRight, container, topContentId, tvTextRight, titleText);
    }
    // Example: with tvTextRight absent, the five earlier lookups pass, id is R.id.tvTextRight, and
    // tv_title is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
