/*
 * Binds the activity_verification_detail layout, a LinearLayout root. Its children include title
 * containers, previous and next indicator images, three indicator TextViews, a last-calibrated
 * TextView, a ViewPager and an included empty-state layout. The empty-state layout is wrapped in
 * its own NoDataLayoutBinding, so that class's bind resolves the include's children partway
 * through this one. bind runs fourteen lookups in a fixed order and passes the results to the
 * private constructor. The inflate overloads only produce a root view for bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

public final class ActivityVerificationDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout actionbarTitleBg;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivIndicateNext;

  /**
   * Bound from the resource id iv_indicate_pre.
   */
  @NonNull
  public final ImageView ivIndicatePrev;

  /**
   * Holds a nested binding object rather than a View; its root and children come from
   * NoDataLayoutBinding.
   */
  @NonNull
  public final NoDataLayoutBinding layoutEmpty;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RelativeLayout topContent;

  @NonNull
  public final RelativeLayout totalTitle;

  @NonNull
  public final TextView tvIndicatorCenter;

  @NonNull
  public final TextView tvIndicatorLeft;

  @NonNull
  public final TextView tvIndicatorRight;

  @NonNull
  public final TextView tvLastCalibrated;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager viewPager;

  private ActivityVerificationDetailBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout actionbarTitleBg, @NonNull ImageView ivBack,
      @NonNull ImageView ivIndicateNext, @NonNull ImageView ivIndicatePrev,
      @NonNull NoDataLayoutBinding layoutEmpty, @NonNull RelativeLayout rlTitle,
      @NonNull RelativeLayout topContent, @NonNull RelativeLayout totalTitle,
      @NonNull TextView tvIndicatorCenter, @NonNull TextView tvIndicatorLeft,
      @NonNull TextView tvIndicatorRight, @NonNull TextView tvLastCalibrated,
      @NonNull TextView tvTitle, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.actionbarTitleBg = actionbarTitleBg;
    this.ivBack = ivBack;
    this.ivIndicateNext = ivIndicateNext;
    this.ivIndicatePrev = ivIndicatePrev;
    this.layoutEmpty = layoutEmpty;
    this.rlTitle = rlTitle;
    this.topContent = topContent;
    this.totalTitle = totalTitle;
    this.tvIndicatorCenter = tvIndicatorCenter;
    this.tvIndicatorLeft = tvIndicatorLeft;
    this.tvIndicatorRight = tvIndicatorRight;
    this.tvLastCalibrated = tvLastCalibrated;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerificationDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent there are no parent-derived layout params, and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerificationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false attach flag makes inflate return the layout's own root, which is what bind casts
    // to LinearLayout.
    View root = inflater.inflate(R.layout.activity_verification_detail, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerificationDetailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.actionbar_title_bg;
      FrameLayout actionbarTitleBg = ViewBindings.findChildViewById(rootView, id);
      if (actionbarTitleBg == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_indicate_next;
      ImageView ivIndicateNext = ViewBindings.findChildViewById(rootView, id);
      if (ivIndicateNext == null) {
        break missingId;
      }

      id = R.id.iv_indicate_pre;
      ImageView ivIndicatePrev = ViewBindings.findChildViewById(rootView, id);
      if (ivIndicatePrev == null) {
        break missingId;
      }

      id = R.id.layout_empty;
      // Looked up as a plain View because only its presence is tested here; the include's own
      // children are resolved by the nested binding.
      View layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so any exception NoDataLayoutBinding.bind throws
      // propagates unchanged and rl_title and the later ids are not checked.
      NoDataLayoutBinding binding_layoutEmpty = NoDataLayoutBinding.bind(layoutEmpty);

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.top_content_id;
      RelativeLayout topContent = ViewBindings.findChildViewById(rootView, id);
      if (topContent == null) {
        break missingId;
      }

      id = R.id.total_title_id;
      RelativeLayout totalTitle = ViewBindings.findChildViewById(rootView, id);
      if (totalTitle == null) {
        break missingId;
      }

      id = R.id.tv_indicator_center;
      TextView tvIndicatorCenter = ViewBindings.findChildViewById(rootView, id);
      if (tvIndicatorCenter == null) {
        break missingId;
      }

      id = R.id.tv_indicator_left;
      TextView tvIndicatorLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvIndicatorLeft == null) {
        break missingId;
      }

      id = R.id.tv_indicator_right;
      TextView tvIndicatorRight = ViewBindings.findChildViewById(rootView, id);
      if (tvIndicatorRight == null) {
        break missingId;
      }

      id = R.id.tv_last_calibrated;
      TextView tvLastCalibrated = ViewBindings.findChildViewById(rootView, id);
      if (tvLastCalibrated == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; by this point all fourteen lookups and the nested
      // bind have succeeded.
      return new ActivityVerificationDetailBinding((LinearLayout) rootView, actionbarTitleBg,
          ivBack, ivIndicateNext, ivIndicatePrev, binding_layoutEmpty, rlTitle, topContent,
          totalTitle, tvIndicatorCenter, tvIndicatorLeft, tvIndicatorRight, tvLastCalibrated,
          tvTitle, viewPager);
    }
    // If the include is present but rl_title is missing, id holds R.id.rl_title, so the message
    // names that entry and the nested binding already built is discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
