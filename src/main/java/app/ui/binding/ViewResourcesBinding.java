/*
 * Binds the activity_view_resources layout and exposes its views as final fields. inflate builds
 * the view tree, optionally adds it to a parent, and passes it to bind; bind looks up fourteen
 * children by id in a fixed order, stops at the first one it cannot find and throws with that id's
 * name, and otherwise hands them all to the private constructor. The root itself is taken as
 * rootContainer without a lookup, so it is stored twice.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

public final class ViewResourcesBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind obtains it by casting its argument, so the layout root must be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout actionbarTitleBg;

  @NonNull
  public final Button addButton;

  @NonNull
  public final Button cancelUpdateButton;

  @NonNull
  public final ImageView rotateIcon;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final ConstraintLayout progressContainer;

  /**
   * Set from the root view rather than by id, so it is the same object as rootView.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final RelativeLayout backLayout;

  @NonNull
  public final RelativeLayout saveLayout;

  @NonNull
  public final ListView simpleListView;

  @NonNull
  public final TextView noRecordsText;

  @NonNull
  public final TextView statusUploadText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView titleBarText;

  /**
   * Private and reached only from bind once every lookup has succeeded. Several parameters share a
   * type (two Buttons, two ImageViews, two RelativeLayouts, four TextViews), so the call in bind
   * must keep this order or views land in swapped fields without a compile error.
   */
  private ViewResourcesBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout actionbarTitleBg, @NonNull Button addButton,
      @NonNull Button cancelUpdateButton, @NonNull ImageView rotateIcon,
      @NonNull ImageView backIcon, @NonNull LinearLayout containerLayout,
      @NonNull ConstraintLayout progressContainer, @NonNull LinearLayout rootContainer,
      @NonNull RelativeLayout backLayout, @NonNull RelativeLayout saveLayout,
      @NonNull ListView simpleListView, @NonNull TextView noRecordsText,
      @NonNull TextView statusUploadText, @NonNull TextView titleText, @NonNull TextView titleBarText) {
    this.rootView = rootView;
    this.actionbarTitleBg = actionbarTitleBg;
    this.addButton = addButton;
    this.cancelUpdateButton = cancelUpdateButton;
    this.rotateIcon = rotateIcon;
    this.backIcon = backIcon;
    this.containerLayout = containerLayout;
    this.progressContainer = progressContainer;
    this.rootContainer = rootContainer;
    this.backLayout = backLayout;
    this.saveLayout = saveLayout;
    this.simpleListView = simpleListView;
    this.noRecordsText = noRecordsText;
    this.statusUploadText = statusUploadText;
    this.titleText = titleText;
    this.titleBarText = titleBarText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewResourcesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewResourcesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the returned view is the layout root; when attachToParent is
    // true, parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_view_resources, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewResourcesBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      // actionbar_title_bg is also bound by DeviceMainNetworkBinding; each binding searches only
      // inside its own root.
      id = R.id.actionbar_title_bg;
      FrameLayout actionbarTitleBg = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.actionbar_title_bg);
      if (actionbarTitleBg == null) {
        break missingId;
      }

      id = R.id.btn_add;
      Button addButton = (Button) ViewBindings.findChildViewById(rootView, R.id.btn_add);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.btnCancelUpdate;
      Button cancelUpdateButton = (Button) ViewBindings.findChildViewById(rootView, R.id.btnCancelUpdate);
      if (cancelUpdateButton == null) {
        break missingId;
      }

      id = R.id.img_rotate;
      ImageView rotateIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.img_rotate);
      if (rotateIcon == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView backIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_back);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.llContainer;
      LinearLayout containerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.llContainer);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.llContainer_Progress;
      // progressContainer is the only ConstraintLayout here, so the layout must declare
      // llContainer_Progress as that type or the cast throws ClassCastException.
      ConstraintLayout progressContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.llContainer_Progress);
      if (progressContainer == null) {
        break missingId;
      }

      // No id is set before this line because the root cannot be missing; if it is not a
      // LinearLayout, this cast throws after seven lookups have already succeeded.
      LinearLayout rootContainer = (LinearLayout) rootView;

      id = R.id.rlBack;
      RelativeLayout backLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.rlBack);
      if (backLayout == null) {
        break missingId;
      }

      id = R.id.rlSave;
      RelativeLayout saveLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.rlSave);
      if (saveLayout == null) {
        break missingId;
      }

      id = R.id.simpleListView;
      ListView simpleListView = (ListView) ViewBindings.findChildViewById(rootView, R.id.simpleListView);
      if (simpleListView == null) {
        break missingId;
      }

      id = R.id.tv_no_records;
      TextView noRecordsText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_no_records);
      if (noRecordsText == null) {
        break missingId;
      }

      id = R.id.tvStatusUpload;
      TextView statusUploadText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvStatusUpload);
      if (statusUploadText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_title);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tvTitleBar;
      TextView titleBarText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvTitleBar);
      if (titleBarText == null) {
        break missingId;
      }

      // All fourteen found views plus the root are passed in constructor order; rootView and
      // rootContainer receive the same view.
      return new ViewResourcesBinding((LinearLayout) rootView, actionbarTitleBg, addButton,
          cancelUpdateButton, rotateIcon, backIcon, containerLayout, progressContainer,
          rootContainer, backLayout, saveLayout, simpleListView, noRecordsText, statusUploadText,
          titleText, titleBarText);
    }
    // Only reached through a break: id still holds the lookup that failed, for example R.id.rlSave
    // when rlBack was found but rlSave was not, and getResourceName turns it into
    // package:type/entry text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
