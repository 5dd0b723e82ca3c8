/*
 * Binds the card_verification layout: a FrameLayout root with a FrameLayout container and seven
 * TextViews for content, failure reason, grade, threshold, time, title and type. Both inflate
 * overloads pass the inflated root to bind. bind checks the eight children in the order the fields
 * are declared and throws at the first missing one. A returned instance therefore holds all eight
 * non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

/**
 * A view binding for the {@code card_verification} layout resource.
 */
public final class CardVerificationBinding implements ViewBinding {
  /**
   * The root is kept private and reached only through getRoot(), which returns it unchanged.
   */
  @NonNull
  private final FrameLayout root;

  /**
   * Container found by R.id.fl_failure_reason; a separate object from tvFailureReason, which comes
   * from its own id.
   */
  @NonNull
  public final FrameLayout flFailureReason;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvFailureReason;

  @NonNull
  public final TextView tvGrade;

  @NonNull
  public final TextView tvThreshold;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvType;

  /**
   * Stores references only; the null checks were done in bind before this is called.
   */
  private CardVerificationBinding(@NonNull FrameLayout root, @NonNull FrameLayout flFailureReason,
      @NonNull TextView tvContent, @NonNull TextView tvFailureReason, @NonNull TextView tvGrade,
      @NonNull TextView tvThreshold, @NonNull TextView tvTime, @NonNull TextView tvTitle,
      @NonNull TextView tvType) {
    this.root = root;
    this.flFailureReason = flFailureReason;
    this.tvContent = tvContent;
    this.tvFailureReason = tvFailureReason;
    this.tvGrade = tvGrade;
    this.tvThreshold = tvThreshold;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static CardVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller places getRoot() where it needs it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attachment is handled by the explicit addView, which
    // throws on a null parent.
    View root = inflater.inflate(R.layout.card_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardVerificationBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    // The first null lookup breaks out with id still naming it; any later lookups are skipped.
    missingId: {
      id = R.id.fl_failure_reason;
      FrameLayout flFailureReason = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flFailureReason == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_failure_reason;
      TextView tvFailureReason = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFailureReason == null) {
        break missingId;
      }

      id = R.id.tv_grade;
      TextView tvGrade = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvGrade == null) {
        break missingId;
      }

      id = R.id.tv_threshold;
      TextView tvThreshold = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvThreshold == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // R.id.tv_title also fills CommonTitleBinding.titleText, but each binding searches only
      // under its own root.
      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // Every view is non-null here; the root cast throws ClassCastException unless rootView is a
      // FrameLayout.
      return new CardVerificationBinding((FrameLayout) rootView, flFailureReason, tvContent,
          tvFailureReason, tvGrade, tvThreshold, tvTime, tvTitle, tvType);
    }
    // Example: if only tv_time is absent, the five earlier lookups succeed, id is R.id.tv_time,
    // and tv_title and tv_type are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
