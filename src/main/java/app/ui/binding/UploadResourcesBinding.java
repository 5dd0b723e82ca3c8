/*
 * Binds the resource upload screen: two buttons, an edit text, a LinearLayout container, a
 * ConstraintLayout container and three text views under a LinearLayout root. Each inflate call
 * goes through bind. bind finds each child by id in a fixed order and either builds the binding
 * with all eight or throws a NullPointerException naming the first id it could not find. Once
 * constructed, every public field is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

/**
 * A view binding for the {@code activity_upload_resources} layout resource.
 */
public final class UploadResourcesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final Button btnBrowses;

  @NonNull
  public final Button btnUpload;

  @NonNull
  public final EditText edFirmwareFile;

  @NonNull
  public final LinearLayout llContainer;

  /**
   * Typed ConstraintLayout, not LinearLayout, so the view with id llContainer_Progress must be a
   * ConstraintLayout or a subclass.
   */
  @NonNull
  public final ConstraintLayout llContainerProgress;

  /**
   * Held as a TextView, so the view with id progress_bar_in_percentage must be a TextView or a
   * subclass.
   */
  @NonNull
  public final TextView progressBarInPercentage;

  @NonNull
  public final TextView tvStatusUpload;

  @NonNull
  public final TextView tvTitleBar;

  /**
   * Parameters are matched by position from bind. The two Buttons and the three adjacent TextViews
   * can be swapped without a compile error, which binds the wrong views.
   */
  private UploadResourcesBinding(@NonNull LinearLayout root, @NonNull Button btnBrowses,
      @NonNull Button btnUpload, @NonNull EditText edFirmwareFile,
      @NonNull LinearLayout llContainer, @NonNull ConstraintLayout llContainerProgress,
      @NonNull TextView progressBarInPercentage, @NonNull TextView tvStatusUpload,
      @NonNull TextView tvTitleBar) {
    this.root = root;
    this.btnBrowses = btnBrowses;
    this.btnUpload = btnUpload;
    this.edFirmwareFile = edFirmwareFile;
    this.llContainer = llContainer;
    this.llContainerProgress = llContainerProgress;
    this.progressBarInPercentage = progressBarInPercentage;
    this.tvStatusUpload = tvStatusUpload;
    this.tvTitleBar = tvTitleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static UploadResourcesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UploadResourcesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_upload_resources, parent, false);
    // parent must be non-null whenever attachToParent is true, otherwise addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UploadResourcesBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. For example, if tvStatusUpload is absent, btn_browses through
    // progress_bar_in_percentage have already been found, the exception names tvStatusUpload, and
    // tvTitleBar is never searched.
    missingId: {
      id = R.id.btn_browses;
      Button btnBrowses = ViewBindings.findChildViewById(rootView, id);
      if (btnBrowses == null) {
        break missingId;
      }

      id = R.id.btn_upload;
      Button btnUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnUpload == null) {
        break missingId;
      }

      id = R.id.ed_firmware_file;
      EditText edFirmwareFile = ViewBindings.findChildViewById(rootView, id);
      if (edFirmwareFile == null) {
        break missingId;
      }

      // The ids mix snake_case and camelCase, such as llContainer and llContainer_Progress. Each
      // constant must match the name the layout declares exactly.
      id = R.id.llContainer;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.llContainer_Progress;
      // The lookup returns whatever type the variable declares. A view of a different class under
      // this id fails with ClassCastException, not the missing-view error.
      ConstraintLayout llContainerProgress = ViewBindings.findChildViewById(rootView, id);
      if (llContainerProgress == null) {
        break missingId;
      }

      id = R.id.progress_bar_in_percentage;
      TextView progressBarInPercentage = ViewBindings.findChildViewById(rootView, id);
      if (progressBarInPercentage == null) {
        break missingId;
      }

      id = R.id.tvStatusUpload;
      TextView tvStatusUpload = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusUpload == null) {
        break missingId;
      }

      id = R.id.tvTitleBar;
      TextView tvTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleBar == null) {
        break missingId;
      }

      return new UploadResourcesBinding((LinearLayout) rootView, btnBrowses, btnUpload,
          edFirmwareFile, llContainer, llContainerProgress, progressBarInPercentage, tvStatusUpload,
          tvTitleBar);
    }
    // getResourceName turns the int id into a "package:id/name" string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
