/*
 * Exposes the widgets of the activity_device_main screen as final public fields: a header
 * background, a favorite toggle, a printer image, six LinearLayout sections, a button, three
 * device text fields and a verification title. Callers either inflate the layout, optionally
 * adding it to a parent, or pass an already inflated tree to bind. bind resolves every child id in
 * a fixed order and builds the instance only when all are found; otherwise it throws with the
 * missing id's name. The root LinearLayout is stored twice: as rootView behind getRoot, and as the
 * public rootContainer.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

public final class DeviceMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout actionbarTitleBg;

  @NonNull
  public final ToggleButton ivFavorite;

  @NonNull
  public final ImageView ivPrinter;

  @NonNull
  public final LinearLayout llConfiguration;

  @NonNull
  public final LinearLayout llExport;

  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final LinearLayout llInstall;

  @NonNull
  public final LinearLayout llPrintTest;

  @NonNull
  public final LinearLayout llVerification;

  @NonNull
  public final Button printerView;

  /**
   * Not looked up by id: bind assigns the root view itself here, so this field can never trigger
   * the missing-view error.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvMac;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView verificationTitle;

  private DeviceMainBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout actionbarTitleBg, @NonNull ToggleButton ivFavorite,
      @NonNull ImageView ivPrinter, @NonNull LinearLayout llConfiguration,
      @NonNull LinearLayout llExport, @NonNull LinearLayout llInfo, @NonNull LinearLayout llInstall,
      @NonNull LinearLayout llPrintTest, @NonNull LinearLayout llVerification,
      @NonNull Button printerView, @NonNull LinearLayout rootContainer,
      @NonNull TextView tvDeviceName, @NonNull TextView tvMac, @NonNull TextView tvStatus,
      @NonNull TextView verificationTitle) {
    this.rootView = rootView;
    this.actionbarTitleBg = actionbarTitleBg;
    this.ivFavorite = ivFavorite;
    this.ivPrinter = ivPrinter;
    this.llConfiguration = llConfiguration;
    this.llExport = llExport;
    this.llInfo = llInfo;
    this.llInstall = llInstall;
    this.llPrintTest = llPrintTest;
    this.llVerification = llVerification;
    this.printerView = printerView;
    this.rootContainer = rootContainer;
    this.tvDeviceName = tvDeviceName;
    this.tvMac = tvMac;
    this.tvStatus = tvStatus;
    this.verificationTitle = verificationTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-specific layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to build layout params; false makes inflate return the root of
    // this layout rather than the parent. Attaching afterwards with addView needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_device_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceMainBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out to the error path below.
    int id;
    // id always holds the id being resolved, so after a break it names the view that was not
    // found. For example, a tree without iv_favorite leaves id at R.id.iv_favorite, and the
    // message ends in id/iv_favorite. Only one missing view is reported per call, even if several
    // are absent.
    missingId: {
      id = R.id.actionbar_title_bg;
      FrameLayout actionbarTitleBg = ViewBindings.findChildViewById(rootView, id);
      if (actionbarTitleBg == null) {
        break missingId;
      }

      id = R.id.iv_favorite;
      ToggleButton ivFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivFavorite == null) {
        break missingId;
      }

      id = R.id.iv_printer;
      ImageView ivPrinter = ViewBindings.findChildViewById(rootView, id);
      if (ivPrinter == null) {
        break missingId;
      }

      id = R.id.ll_configuration;
      LinearLayout llConfiguration = ViewBindings.findChildViewById(rootView, id);
      if (llConfiguration == null) {
        break missingId;
      }

      id = R.id.ll_export;
      LinearLayout llExport = ViewBindings.findChildViewById(rootView, id);
      if (llExport == null) {
        break missingId;
      }

      id = R.id.ll_info;
      LinearLayout llInfo = ViewBindings.findChildViewById(rootView, id);
      if (llInfo == null) {
        break missingId;
      }

      id = R.id.ll_install;
      LinearLayout llInstall = ViewBindings.findChildViewById(rootView, id);
      if (llInstall == null) {
        break missingId;
      }

      id = R.id.ll_print_test;
      LinearLayout llPrintTest = ViewBindings.findChildViewById(rootView, id);
      if (llPrintTest == null) {
        break missingId;
      }

      id = R.id.ll_verification;
      LinearLayout llVerification = ViewBindings.findChildViewById(rootView, id);
      if (llVerification == null) {
        break missingId;
      }

      id = R.id.printer_view;
      Button printerView = ViewBindings.findChildViewById(rootView, id);
      if (printerView == null) {
        break missingId;
      }

      // The root view is reused here instead of being searched for; the cast throws
      // ClassCastException if the tree's root is not a LinearLayout.
      LinearLayout rootContainer = (LinearLayout) rootView;

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_mac;
      TextView tvMac = ViewBindings.findChildViewById(rootView, id);
      if (tvMac == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.verification_title;
      TextView verificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (verificationTitle == null) {
        break missingId;
      }

      // Uses the same cast as rootContainer, so both fields end up referring to one view.
      return new DeviceMainBinding((LinearLayout) rootView, actionbarTitleBg, ivFavorite, ivPrinter,
          llConfiguration, llExport, llInfo, llInstall, llPrintTest, llVerification, printerView,
          rootContainer, tvDeviceName, tvMac, tvStatus, verificationTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
