/*
 * Binds the activity_scan_wifi layout, a LinearLayout root that holds a common title, a progress
 * screen with a spinner and back icon, and a device screen. The device screen has paired and
 * available lists, their headings, a no-device layout and a try-again button. inflate creates the
 * tree and calls bind, which checks twelve ids in a fixed order and throws on the first missing
 * one. The common_title view is wrapped in its own CommonTitleBinding and exposed as a nested
 * binding, not as a raw view, while the container field is simply the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

public final class ScanWifiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnTryAgain;

  /**
   * Nested binding for the common_title view. Its inner views are reached through this field, not
   * through fields of this class.
   */
  @NonNull
  public final CommonTitleBinding commonTitle;

  @NonNull
  public final ProgressBar imgRotate;

  @NonNull
  public final ImageView ivBackProgress;

  @NonNull
  public final ConstraintLayout layoutProgress;

  @NonNull
  public final RecyclerView rvAvailableDevices;

  @NonNull
  public final RecyclerView rvPairedDevices;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ConstraintLayout screenListDevices;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final TextView tvAvailableDevices;

  @NonNull
  public final LinearLayout layoutNoDevice;

  @NonNull
  public final TextView tvPairedDevices;

  private ScanWifiBinding(@NonNull LinearLayout rootView, @NonNull Button btnTryAgain,
      @NonNull CommonTitleBinding commonTitle, @NonNull ProgressBar imgRotate,
      @NonNull ImageView ivBackProgress, @NonNull ConstraintLayout layoutProgress,
      @NonNull RecyclerView rvAvailableDevices, @NonNull RecyclerView rvPairedDevices,
      @NonNull LinearLayout container, @NonNull ConstraintLayout screenListDevices,
      @NonNull RelativeLayout titleBar, @NonNull TextView tvAvailableDevices,
      @NonNull LinearLayout layoutNoDevice, @NonNull TextView tvPairedDevices) {
    this.rootView = rootView;
    this.btnTryAgain = btnTryAgain;
    this.commonTitle = commonTitle;
    this.imgRotate = imgRotate;
    this.ivBackProgress = ivBackProgress;
    this.layoutProgress = layoutProgress;
    this.rvAvailableDevices = rvAvailableDevices;
    this.rvPairedDevices = rvPairedDevices;
    this.container = container;
    this.screenListDevices = screenListDevices;
    this.titleBar = titleBar;
    this.tvAvailableDevices = tvAvailableDevices;
    this.layoutNoDevice = layoutNoDevice;
    this.tvPairedDevices = tvPairedDevices;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanWifiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanWifiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here. When attachToParent is true, the root is added
    // below before bind runs, and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_scan_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanWifiBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_try_again;
      Button btnTryAgain = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnTryAgain == null) {
        break missingId;
      }

      id = R.id.common_title;
      // Fetched as a plain View without a cast, because it goes to CommonTitleBinding.bind and is
      // not stored directly.
      View commonTitle = ViewBindings.findChildViewById(rootView, id);
      if (commonTitle == null) {
        break missingId;
      }
      // The nested binding is built right after its lookup and before any later id is checked.
      CommonTitleBinding binding_commonTitle = CommonTitleBinding.bind(commonTitle);

      id = R.id.img_rotate;
      ProgressBar imgRotate = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (imgRotate == null) {
        break missingId;
      }

      id = R.id.iv_back_progress;
      ImageView ivBackProgress = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBackProgress == null) {
        break missingId;
      }

      id = R.id.llContainer_Progress;
      // llContainer_Progress must resolve to a ConstraintLayout, or this cast throws
      // ClassCastException.
      ConstraintLayout layoutProgress = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.receiver_device_new;
      RecyclerView rvAvailableDevices = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvAvailableDevices == null) {
        break missingId;
      }

      id = R.id.receiver_device_paired;
      RecyclerView rvPairedDevices = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvPairedDevices == null) {
        break missingId;
      }

      // The root doubles as container, so container and getRoot() return the same object.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.screen_list_devices;
      ConstraintLayout screenListDevices = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (screenListDevices == null) {
        break missingId;
      }

      id = R.id.titleBar;
      RelativeLayout titleBar = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_new;
      TextView tvAvailableDevices = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAvailableDevices == null) {
        break missingId;
      }

      id = R.id.tv_no_printer;
      // tv_no_printer is held as a LinearLayout, not a TextView, so the layout must give that id a
      // LinearLayout.
      LinearLayout layoutNoDevice = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutNoDevice == null) {
        break missingId;
      }

      id = R.id.tv_paired;
      TextView tvPairedDevices = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPairedDevices == null) {
        break missingId;
      }

      // container and rootView are the same view, passed in two positions of the constructor.
      return new ScanWifiBinding((LinearLayout) rootView, btnTryAgain, binding_commonTitle,
          imgRotate, ivBackProgress, layoutProgress, rvAvailableDevices, rvPairedDevices,
          container, screenListDevices, titleBar, tvAvailableDevices, layoutNoDevice, tvPairedDevices);
    }
    // Names the first missing id in lookup order. For example, if both tv_new and tv_paired are
    // absent, tv_new is reported and tv_paired is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
