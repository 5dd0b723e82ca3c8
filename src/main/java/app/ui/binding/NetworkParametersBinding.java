/*
 * Binds the activity_network_parameters layout: buttons, a checkbox, two edit fields, a progress
 * bar, images, several containers, and an included title whose views are wrapped in a nested
 * CommonTitleBinding. Both inflate overloads end in bind, which looks up seventeen ids in a fixed
 * order and returns an instance only when every one is found. The included title is handed to
 * CommonTitleBinding.bind as soon as its view is found, so that nested binding is built before the
 * later lookups run. A missing view stops the search at the first absent id, and that id is
 * reported.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

public final class NetworkParametersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button connectButton;

  @NonNull
  public final Button tryAgainButton;

  @NonNull
  public final CheckBox checkManually;

  @NonNull
  public final ConstraintLayout containerProgress;

  @NonNull
  public final RelativeLayout containerTitle;

  @NonNull
  public final EditText edIpAddress;

  @NonNull
  public final EditText edPortNumber;

  @NonNull
  public final ProgressBar imgRotate;

  @NonNull
  public final ImageView ivBackProgress;

  @NonNull
  public final ImageView tryAgainBackImage;

  @NonNull
  public final ImageView searchImage;

  @NonNull
  public final LinearLayout layoutIpAddress;

  @NonNull
  public final LinearLayout layoutPortNumber;

  /**
   * Nested binding for the included title, built from the view found under layoutTitle, so its
   * children are reached as this object's fields rather than through a raw View.
   */
  @NonNull
  public final CommonTitleBinding commonTitle;

  @NonNull
  public final ConstraintLayout screenTryConnect;

  @NonNull
  public final RelativeLayout titleBar;

  /**
   * Typed as LinearLayout; the cast in bind fails if the layout declares another view type under
   * tv_no_printer.
   */
  @NonNull
  public final LinearLayout tvNoPrinter;

  /**
   * Takes eighteen arguments in field order, and several of them share a type: two Buttons, two
   * EditTexts, three ImageViews, two ConstraintLayouts, two RelativeLayouts and four LinearLayouts
   * including the root. bind must pass them in exactly this order.
   */
  private NetworkParametersBinding(@NonNull LinearLayout rootView, @NonNull Button connectButton,
      @NonNull Button tryAgainButton, @NonNull CheckBox checkManually,
      @NonNull ConstraintLayout containerProgress, @NonNull RelativeLayout containerTitle,
      @NonNull EditText edIpAddress, @NonNull EditText edPortNumber,
      @NonNull ProgressBar imgRotate, @NonNull ImageView ivBackProgress,
      @NonNull ImageView tryAgainBackImage, @NonNull ImageView searchImage,
      @NonNull LinearLayout layoutIpAddress, @NonNull LinearLayout layoutPortNumber,
      @NonNull CommonTitleBinding commonTitle, @NonNull ConstraintLayout screenTryConnect,
      @NonNull RelativeLayout titleBar, @NonNull LinearLayout tvNoPrinter) {
    this.rootView = rootView;
    this.connectButton = connectButton;
    this.tryAgainButton = tryAgainButton;
    this.checkManually = checkManually;
    this.containerProgress = containerProgress;
    this.containerTitle = containerTitle;
    this.edIpAddress = edIpAddress;
    this.edPortNumber = edPortNumber;
    this.imgRotate = imgRotate;
    this.ivBackProgress = ivBackProgress;
    this.tryAgainBackImage = tryAgainBackImage;
    this.searchImage = searchImage;
    this.layoutIpAddress = layoutIpAddress;
    this.layoutPortNumber = layoutPortNumber;
    this.commonTitle = commonTitle;
    this.screenTryConnect = screenTryConnect;
    this.titleBar = titleBar;
    this.tvNoPrinter = tvNoPrinter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NetworkParametersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetworkParametersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the flag below, so bind always gets the layout root.
    View root = inflater.inflate(R.layout.activity_network_parameters, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetworkParametersBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    // Lookups follow the constructor's parameter order. With both ed_ip_address and tv_no_printer
    // missing, for example, the block exits at ed_ip_address and only that id is reported.
    missingId: {
      id = R.id.btn_connect;
      Button connectButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (connectButton == null) {
        break missingId;
      }

      id = R.id.btn_try_again;
      Button tryAgainButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (tryAgainButton == null) {
        break missingId;
      }

      id = R.id.check_manually;
      CheckBox checkManually = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkManually == null) {
        break missingId;
      }

      id = R.id.container_Progress;
      // The cast requires container_Progress to be a ConstraintLayout in the layout; a different
      // type throws ClassCastException instead of reaching the missing-view report.
      ConstraintLayout containerProgress = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerProgress == null) {
        break missingId;
      }

      id = R.id.container_title;
      RelativeLayout containerTitle = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerTitle == null) {
        break missingId;
      }

      id = R.id.ed_ip_address;
      EditText edIpAddress = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (edIpAddress == null) {
        break missingId;
      }

      id = R.id.ed_port_number;
      EditText edPortNumber = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (edPortNumber == null) {
        break missingId;
      }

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

      id = R.id.iv_back_try_again;
      ImageView tryAgainBackImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tryAgainBackImage == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView searchImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (searchImage == null) {
        break missingId;
      }

      id = R.id.layout_ip_address;
      LinearLayout layoutIpAddress = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutIpAddress == null) {
        break missingId;
      }

      id = R.id.layout_port_number;
      LinearLayout layoutPortNumber = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutPortNumber == null) {
        break missingId;
      }

      id = R.id.layoutTitle;
      // The included title is fetched as a plain View, because the included layout's root decides
      // its type; only null is checked here.
      View commonTitle = ViewBindings.findChildViewById(rootView, id);
      if (commonTitle == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates from here and ends this bind before
      // screen_try_connect, titleBar and tv_no_printer are checked.
      CommonTitleBinding binding_commonTitle = CommonTitleBinding.bind(commonTitle);

      id = R.id.screen_try_connect;
      ConstraintLayout screenTryConnect = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (screenTryConnect == null) {
        break missingId;
      }

      id = R.id.titleBar;
      RelativeLayout titleBar = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_no_printer;
      LinearLayout tvNoPrinter = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tvNoPrinter == null) {
        break missingId;
      }

      // Casting rootView assumes the layout root is a LinearLayout, as the private field requires.
      return new NetworkParametersBinding((LinearLayout) rootView, connectButton, tryAgainButton,
          checkManually, containerProgress, containerTitle, edIpAddress, edPortNumber, imgRotate,
          ivBackProgress, tryAgainBackImage, searchImage, layoutIpAddress, layoutPortNumber,
          binding_commonTitle, screenTryConnect, titleBar, tvNoPrinter);
    }
    // Reached only through a break, with id naming the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
