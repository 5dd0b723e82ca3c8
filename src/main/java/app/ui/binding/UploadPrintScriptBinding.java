/*
 * Binds the activity_upload_print_script layout, whose root is a LinearLayout. bind looks up each
 * required child by ID in a fixed order, casts it to its widget type and hands all of them, with
 * the root, to the private constructor that fills the public final fields. inflate creates the
 * layout, attaches it only when asked and then calls bind. The first ID that can't be found ends
 * bind with a NullPointerException naming that resource, so every field of a built binding is
 * non-null.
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

public final class UploadPrintScriptBinding implements ViewBinding {
  /**
   * Root returned by getRoot; the same object as rootLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout actionbarTitleBg;

  /**
   * Button bound to ID btn_browses.
   */
  @NonNull
  public final Button btnBrowses;

  /**
   * Button bound to ID btn_print.
   */
  @NonNull
  public final Button btnPrint;

  /**
   * EditText bound to ID ed_firmware_file.
   */
  @NonNull
  public final EditText edFirmwareFile;

  /**
   * Bound to ID iv_back, a RelativeLayout here; the ImageView comes from the separate ID ivBack.
   */
  @NonNull
  public final RelativeLayout ivBackLayout;

  @NonNull
  public final ImageView ivBack;

  /**
   * ConstraintLayout bound to ID layout_printing.
   */
  @NonNull
  public final ConstraintLayout layoutPrinting;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final ConstraintLayout llContainerProgress;

  /**
   * Bound to ID ll_scroll and typed as a ConstraintLayout, not a LinearLayout.
   */
  @NonNull
  public final ConstraintLayout llScroll;

  /**
   * Not looked up by ID: bind assigns the root view itself.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final RelativeLayout rlSave;

  /**
   * TextView bound to ID selectFirmware.
   */
  @NonNull
  public final TextView selectFirmware;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind once all 14 lookups have succeeded.
   */
  private UploadPrintScriptBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout actionbarTitleBg, @NonNull Button btnBrowses, @NonNull Button btnPrint,
      @NonNull EditText edFirmwareFile, @NonNull RelativeLayout ivBackLayout,
      @NonNull ImageView ivBack, @NonNull ConstraintLayout layoutPrinting,
      @NonNull LinearLayout llContainer, @NonNull ConstraintLayout llContainerProgress,
      @NonNull ConstraintLayout llScroll, @NonNull LinearLayout rootLayout,
      @NonNull RelativeLayout relativeLayout, @NonNull RelativeLayout rlSave,
      @NonNull TextView selectFirmware, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.actionbarTitleBg = actionbarTitleBg;
    this.btnBrowses = btnBrowses;
    this.btnPrint = btnPrint;
    this.edFirmwareFile = edFirmwareFile;
    this.ivBackLayout = ivBackLayout;
    this.ivBack = ivBack;
    this.layoutPrinting = layoutPrinting;
    this.llContainer = llContainer;
    this.llContainerProgress = llContainerProgress;
    this.llScroll = llScroll;
    this.rootLayout = rootLayout;
    this.relativeLayout = relativeLayout;
    this.rlSave = rlSave;
    this.selectFirmware = selectFirmware;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UploadPrintScriptBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UploadPrintScriptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater only uses the parent to build layout
    // params; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_upload_print_script, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UploadPrintScriptBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, so after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.actionbar_title_bg;
      // findChildViewById searches the root's descendants; a view of another type fails this cast
      // with ClassCastException instead of the missing-ID error.
      FrameLayout actionbarTitleBg = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionbarTitleBg == null) {
        break missingId;
      }

      id = R.id.btn_browses;
      Button btnBrowses = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnBrowses == null) {
        break missingId;
      }

      id = R.id.btn_print;
      Button btnPrint = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnPrint == null) {
        break missingId;
      }

      id = R.id.ed_firmware_file;
      EditText edFirmwareFile = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (edFirmwareFile == null) {
        break missingId;
      }

      // iv_back and ivBack are two distinct IDs looked up one after the other.
      id = R.id.iv_back;
      RelativeLayout ivBackLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (ivBackLayout == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.layout_printing;
      ConstraintLayout layoutPrinting = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutPrinting == null) {
        break missingId;
      }

      id = R.id.llContainer;
      LinearLayout llContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.llContainer_Progress;
      ConstraintLayout llContainerProgress = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (llContainerProgress == null) {
        break missingId;
      }

      id = R.id.ll_scroll;
      ConstraintLayout llScroll = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (llScroll == null) {
        break missingId;
      }

      // Cast without a lookup; it fails only if the layout's root is not a LinearLayout.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.rlSave;
      RelativeLayout rlSave = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlSave == null) {
        break missingId;
      }

      id = R.id.selectFirmware;
      TextView selectFirmware = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (selectFirmware == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when no lookup broke out; the root is passed both as rootView and as
      // rootLayout.
      return new UploadPrintScriptBinding((LinearLayout) rootView, actionbarTitleBg, btnBrowses,
          btnPrint, edFirmwareFile, ivBackLayout, ivBack, layoutPrinting, llContainer,
          llContainerProgress, llScroll, rootLayout, relativeLayout, rlSave, selectFirmware,
          tvTitle);
    }
    // getResourceName turns the saved ID into its full name, so a missing btn_print is reported as
    // package:id/btn_print.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
