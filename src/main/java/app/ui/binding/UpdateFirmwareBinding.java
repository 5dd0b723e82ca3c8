/*
 * Binds the firmware update screen, R.layout.activity_update_firmware, exposing its title bar,
 * browse, update and cancel buttons, file field, progress and status views and date and version
 * labels as typed fields. The inflate overloads build the tree and end in bind, which looks each
 * child up in a fixed order and hands all of them to the private constructor. The first missing
 * child stops bind with a NullPointerException naming its id, so a binding that exists has every
 * field set. The root appears twice, as rootView behind getRoot and as the public rootLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.honeywell.printset.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UpdateFirmwareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from R.id.actionbar_title_bg; the local in bind is spelled actionbarTitleBg but passes
   * into this field.
   */
  @NonNull
  public final FrameLayout actionBarTitleBg;

  @NonNull
  public final Button btnBrowse;

  @NonNull
  public final Button btnCancelUpdate;

  @NonNull
  public final Button btnUpdate;

  @NonNull
  public final EditText edFirmwareFile;

  @NonNull
  public final ImageView imgRotate;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final ConstraintLayout llContainerProgress;

  @NonNull
  public final ConstraintLayout llScroll;

  /**
   * Not looked up: bind fills it with the root view itself, so it and getRoot return the same
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView progressBarInPercentage;

  @NonNull
  public final RelativeLayout rlBack;

  @NonNull
  public final RelativeLayout rlSave;

  @NonNull
  public final TextView selectFirmware;

  /**
   * Filled from the view with id R.id.tvDate.
   */
  @NonNull
  public final TextView tvDate;

  /**
   * Filled from a separate view with id R.id.tv_date, which bind holds as tvDate1; tvDate and
   * tvDateField are distinct views whose ids differ only in spelling.
   */
  @NonNull
  public final TextView tvDateField;

  @NonNull
  public final TextView tvFirmware;

  @NonNull
  public final TextView tvFirmwareVersion;

  @NonNull
  public final TextView tvStatusUpload;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleBar;

  /**
   * The twenty-three parameters are positional and many share a type, so bind must pass them in
   * exactly this order; swapping two TextView arguments would compile and bind each field to the
   * other view.
   */
  private UpdateFirmwareBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout actionBarTitleBg, @NonNull Button btnBrowse,
      @NonNull Button btnCancelUpdate, @NonNull Button btnUpdate,
      @NonNull EditText edFirmwareFile, @NonNull ImageView imgRotate, @NonNull ImageView ivBack,
      @NonNull LinearLayout llContainer, @NonNull ConstraintLayout llContainerProgress,
      @NonNull ConstraintLayout llScroll, @NonNull LinearLayout rootLayout,
      @NonNull TextView progressBarInPercentage, @NonNull RelativeLayout rlBack,
      @NonNull RelativeLayout rlSave, @NonNull TextView selectFirmware, @NonNull TextView tvDate,
      @NonNull TextView tvDateField, @NonNull TextView tvFirmware,
      @NonNull TextView tvFirmwareVersion, @NonNull TextView tvStatusUpload,
      @NonNull TextView tvTitle, @NonNull TextView tvTitleBar) {
    this.rootView = rootView;
    this.actionBarTitleBg = actionBarTitleBg;
    this.btnBrowse = btnBrowse;
    this.btnCancelUpdate = btnCancelUpdate;
    this.btnUpdate = btnUpdate;
    this.edFirmwareFile = edFirmwareFile;
    this.imgRotate = imgRotate;
    this.ivBack = ivBack;
    this.llContainer = llContainer;
    this.llContainerProgress = llContainerProgress;
    this.llScroll = llScroll;
    this.rootLayout = rootLayout;
    this.progressBarInPercentage = progressBarInPercentage;
    this.rlBack = rlBack;
    this.rlSave = rlSave;
    this.selectFirmware = selectFirmware;
    this.tvDate = tvDate;
    this.tvDateField = tvDateField;
    this.tvFirmware = tvFirmware;
    this.tvFirmwareVersion = tvFirmwareVersion;
    this.tvStatusUpload = tvStatusUpload;
    this.tvTitle = tvTitle;
    this.tvTitleBar = tvTitleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateFirmwareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Parent only provides layout params during inflation; attaching happens through addView when
   * the flag is true, which throws NullPointerException if parent is null.
   */
  @NonNull
  public static UpdateFirmwareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_update_firmware, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateFirmwareBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // id is reassigned before each lookup, so a break carries out the id of the first child not
    // found and later ones are never searched; if btn_update is missing, only the three lookups
    // before it have run.
    missingId: {
      id = R.id.actionbar_title_bg;
      FrameLayout actionbarTitleBg = ViewBindings.findChildViewById(rootView, id);
      if (actionbarTitleBg == null) {
        break missingId;
      }

      id = R.id.btnBrowse;
      Button btnBrowse = ViewBindings.findChildViewById(rootView, id);
      if (btnBrowse == null) {
        break missingId;
      }

      id = R.id.btnCancelUpdate;
      Button btnCancelUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelUpdate == null) {
        break missingId;
      }

      id = R.id.btn_update;
      Button btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.ed_firmware_file;
      EditText edFirmwareFile = ViewBindings.findChildViewById(rootView, id);
      if (edFirmwareFile == null) {
        break missingId;
      }

      id = R.id.img_rotate;
      ImageView imgRotate = ViewBindings.findChildViewById(rootView, id);
      if (imgRotate == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.llContainer;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.llContainer_Progress;
      ConstraintLayout llContainerProgress = ViewBindings.findChildViewById(rootView, id);
      if (llContainerProgress == null) {
        break missingId;
      }

      id = R.id.ll_scroll;
      ConstraintLayout llScroll = ViewBindings.findChildViewById(rootView, id);
      if (llScroll == null) {
        break missingId;
      }

      // Cast here, midway through the lookups, rather than at the end, so a root that is not a
      // LinearLayout raises ClassCastException before progress_bar_in_percentage or any later
      // child is checked.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.progress_bar_in_percentage;
      TextView progressBarInPercentage = ViewBindings.findChildViewById(rootView, id);
      if (progressBarInPercentage == null) {
        break missingId;
      }

      id = R.id.rlBack;
      RelativeLayout rlBack = ViewBindings.findChildViewById(rootView, id);
      if (rlBack == null) {
        break missingId;
      }

      id = R.id.rlSave;
      RelativeLayout rlSave = ViewBindings.findChildViewById(rootView, id);
      if (rlSave == null) {
        break missingId;
      }

      id = R.id.selectFirmware;
      TextView selectFirmware = ViewBindings.findChildViewById(rootView, id);
      if (selectFirmware == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      // Looked up separately from R.id.tvDate; both must exist, and this one goes into
      // tvDateField.
      id = R.id.tv_date;
      TextView tvDate1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDate1 == null) {
        break missingId;
      }

      id = R.id.tvFirmware;
      TextView tvFirmware = ViewBindings.findChildViewById(rootView, id);
      if (tvFirmware == null) {
        break missingId;
      }

      id = R.id.tv_firmware_version;
      TextView tvFirmwareVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvFirmwareVersion == null) {
        break missingId;
      }

      id = R.id.tvStatusUpload;
      TextView tvStatusUpload = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusUpload == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTitleBar;
      TextView tvTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleBar == null) {
        break missingId;
      }

      // rootView is passed twice, once cast here as the getRoot value and once as rootLayout, and
      // the remaining arguments follow the constructor order.
      return new UpdateFirmwareBinding((LinearLayout) rootView, actionbarTitleBg, btnBrowse,
          btnCancelUpdate, btnUpdate, edFirmwareFile, imgRotate, ivBack, llContainer,
          llContainerProgress, llScroll, rootLayout, progressBarInPercentage, rlBack, rlSave,
          selectFirmware, tvDate, tvDate1, tvFirmware, tvFirmwareVersion, tvStatusUpload, tvTitle,
          tvTitleBar);
    }
    // After a break, id still holds the missing child's id, which getResourceName renders as
    // package:type/name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
