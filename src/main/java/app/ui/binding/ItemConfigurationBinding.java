/*
 * Binds the item_configuration layout: a FrameLayout root holding an EasySwipeMenuLayout, a
 * content RelativeLayout, an info LinearLayout, two ImageViews and four TextViews, one of them at
 * tv_delete. Because of the FrameLayout root, getRoot's return type and the cast in bind both use
 * FrameLayout. Setup follows the same path as the activity bindings: an inflate overload or an
 * existing view leads into bind, which fails on the first absent child. Otherwise it builds the
 * holder with nine fixed references.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;
import com.honeywell.printset.ui.view.EasySwipeMenuLayout;

public final class ItemConfigurationBinding implements ViewBinding {
  /**
   * Either the view produced by an inflate overload or the one given to bind; getRoot returns it
   * unchanged.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final ImageView ivEditName;

  @NonNull
  public final ImageView ivEmail;

  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final EasySwipeMenuLayout swipeLayout;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvFileSize;

  @NonNull
  public final TextView tvTime;

  private ItemConfigurationBinding(@NonNull FrameLayout rootView, @NonNull RelativeLayout content,
      @NonNull ImageView ivEditName, @NonNull ImageView ivEmail, @NonNull LinearLayout llInfo,
      @NonNull EasySwipeMenuLayout swipeLayout, @NonNull TextView tvDelete,
      @NonNull TextView tvFileName, @NonNull TextView tvFileSize, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.content = content;
    this.ivEditName = ivEditName;
    this.ivEmail = ivEmail;
    this.llInfo = llInfo;
    this.swipeLayout = swipeLayout;
    this.tvDelete = tvDelete;
    this.tvFileName = tvFileName;
    this.tvFileSize = tvFileSize;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no parent-derived layout params, and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null parent and attachToParent false, the root gets layout params from parent but
    // is not added to it, so whoever owns parent can attach it later.
    View root = inflater.inflate(R.layout.item_configuration, parent, false);
    if (attachToParent) {
      // Calling addView with a null parent here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConfigurationBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.content;
      RelativeLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.iv_edit_name;
      ImageView ivEditName = ViewBindings.findChildViewById(rootView, id);
      if (ivEditName == null) {
        break missingId;
      }

      id = R.id.iv_email;
      ImageView ivEmail = ViewBindings.findChildViewById(rootView, id);
      if (ivEmail == null) {
        break missingId;
      }

      id = R.id.ll_info;
      LinearLayout llInfo = ViewBindings.findChildViewById(rootView, id);
      if (llInfo == null) {
        break missingId;
      }

      id = R.id.swipe_layout;
      // Found by id like the platform widgets. The implicit cast on this assignment requires the
      // view at swipe_layout to be an EasySwipeMenuLayout, or it throws ClassCastException.
      EasySwipeMenuLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_file_name;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tv_file_size;
      TextView tvFileSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFileSize == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException at this cast, after all nine
      // lookups.
      return new ItemConfigurationBinding((FrameLayout) rootView, content, ivEditName, ivEmail,
          llInfo, swipeLayout, tvDelete, tvFileName, tvFileSize, tvTime);
    }
    // For example, if only tv_time is absent, eight lookups succeed and the message names tv_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
