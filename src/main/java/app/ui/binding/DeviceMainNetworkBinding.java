/*
 * Gives typed access to the views of the activity_device_main_net_work layout. Both inflate
 * methods end in bind, and bind can also be called directly on a root that was inflated elsewhere.
 * bind looks up twenty-three child views by id in a fixed order and throws on the first one it
 * cannot find, so an instance only exists when every one of them is present. The private
 * constructor stores each reference in a final field, and getRoot hands back the top LinearLayout,
 * which rootContainer also points to.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

public final class DeviceMainNetworkBinding implements ViewBinding {
  /**
   * Top of the inflated layout, returned by getRoot; bind gets it by casting its argument, so a
   * layout whose root is not a LinearLayout fails in bind with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout actionbarTitleBg;

  @NonNull
  public final ImageView batteryIcon;

  @NonNull
  public final ToggleButton favoriteToggle;

  @NonNull
  public final ImageView printerIcon;

  @NonNull
  public final RelativeLayout batteryLayout;

  @NonNull
  public final RelativeLayout deviceLayout;

  @NonNull
  public final LinearLayout configurationLayout;

  @NonNull
  public final LinearLayout exportLayout;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final LinearLayout installLayout;

  @NonNull
  public final LinearLayout printTestLayout;

  @NonNull
  public final LinearLayout toolLayout;

  @NonNull
  public final LinearLayout verificationLayout;

  @NonNull
  public final Button printerViewButton;

  /**
   * Not found by id: bind fills it with the root view itself, so it is the same object as rootView
   * and as what getRoot returns.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final LinearLayout row1Layout;

  @NonNull
  public final LinearLayout row2Layout;

  @NonNull
  public final LinearLayout row3Layout;

  @NonNull
  public final TextView deviceNameText;

  @NonNull
  public final TextView macText;

  @NonNull
  public final TextView menuTestLabelText;

  @NonNull
  public final TextView remainingText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView verificationTitleText;

  private DeviceMainNetworkBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout actionbarTitleBg, @NonNull ImageView batteryIcon,
      @NonNull ToggleButton favoriteToggle, @NonNull ImageView printerIcon,
      @NonNull RelativeLayout batteryLayout, @NonNull RelativeLayout deviceLayout,
      @NonNull LinearLayout configurationLayout, @NonNull LinearLayout exportLayout,
      @NonNull LinearLayout infoLayout, @NonNull LinearLayout installLayout,
      @NonNull LinearLayout printTestLayout, @NonNull LinearLayout toolLayout,
      @NonNull LinearLayout verificationLayout, @NonNull Button printerViewButton,
      @NonNull LinearLayout rootContainer, @NonNull LinearLayout row1Layout,
      @NonNull LinearLayout row2Layout, @NonNull LinearLayout row3Layout,
      @NonNull TextView deviceNameText, @NonNull TextView macText,
      @NonNull TextView menuTestLabelText, @NonNull TextView remainingText,
      @NonNull TextView statusText, @NonNull TextView verificationTitleText) {
    this.rootView = rootView;
    this.actionbarTitleBg = actionbarTitleBg;
    this.batteryIcon = batteryIcon;
    this.favoriteToggle = favoriteToggle;
    this.printerIcon = printerIcon;
    this.batteryLayout = batteryLayout;
    this.deviceLayout = deviceLayout;
    this.configurationLayout = configurationLayout;
    this.exportLayout = exportLayout;
    this.infoLayout = infoLayout;
    this.installLayout = installLayout;
    this.printTestLayout = printTestLayout;
    this.toolLayout = toolLayout;
    this.verificationLayout = verificationLayout;
    this.printerViewButton = printerViewButton;
    this.rootContainer = rootContainer;
    this.row1Layout = row1Layout;
    this.row2Layout = row2Layout;
    this.row3Layout = row3Layout;
    this.deviceNameText = deviceNameText;
    this.macText = macText;
    this.menuTestLabelText = menuTestLabelText;
    this.remainingText = remainingText;
    this.statusText = statusText;
    this.verificationTitleText = verificationTitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * container.
   */
  @NonNull
  public static DeviceMainNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceMainNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // false here and done by addView below, so the view handed to bind is the layout root itself
    // rather than the parent.
    View root = inflater.inflate(R.layout.activity_device_main_net_work, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing id, or ClassCastException when a found
   * view or the root has a different widget type than the cast expects.
   */
  @NonNull
  public static DeviceMainNetworkBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be reported by name.
    int id;
    // Every lookup stores its id before searching and breaks out of this block on null; only the
    // final return leaves it normally, so the code after the block runs just on failure and reads
    // the id that failed.
    missingId: {
      id = R.id.actionbar_title_bg;
      // ViewBindings.findChildViewById searches below rootView, and the cast assumes the layout
      // declares this id on a FrameLayout.
      FrameLayout actionbarTitleBg = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.actionbar_title_bg);
      if (actionbarTitleBg == null) {
        break missingId;
      }

      // Lookups stop at the first failure: if actionbar_title_bg is present but ic_battery is not,
      // id holds R.id.ic_battery when the break runs and no later id is tried.
      id = R.id.ic_battery;
      ImageView batteryIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ic_battery);
      if (batteryIcon == null) {
        break missingId;
      }

      id = R.id.iv_favorite;
      ToggleButton favoriteToggle = (ToggleButton) ViewBindings.findChildViewById(rootView, R.id.iv_favorite);
      if (favoriteToggle == null) {
        break missingId;
      }

      id = R.id.iv_printer;
      ImageView printerIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_printer);
      if (printerIcon == null) {
        break missingId;
      }

      id = R.id.layout_battery;
      RelativeLayout batteryLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.layout_battery);
      if (batteryLayout == null) {
        break missingId;
      }

      id = R.id.layout_device;
      RelativeLayout deviceLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.layout_device);
      if (deviceLayout == null) {
        break missingId;
      }

      id = R.id.ll_configuration;
      LinearLayout configurationLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ll_configuration);
      if (configurationLayout == null) {
        break missingId;
      }

      id = R.id.ll_export;
      LinearLayout exportLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ll_export);
      if (exportLayout == null) {
        break missingId;
      }

      id = R.id.ll_info;
      LinearLayout infoLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ll_info);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.ll_install;
      LinearLayout installLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ll_install);
      if (installLayout == null) {
        break missingId;
      }

      id = R.id.ll_print_test;
      LinearLayout printTestLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ll_print_test);
      if (printTestLayout == null) {
        break missingId;
      }

      id = R.id.ll_tool;
      LinearLayout toolLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ll_tool);
      if (toolLayout == null) {
        break missingId;
      }

      id = R.id.ll_verification;
      LinearLayout verificationLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ll_verification);
      if (verificationLayout == null) {
        break missingId;
      }

      id = R.id.printer_view;
      Button printerViewButton = (Button) ViewBindings.findChildViewById(rootView, R.id.printer_view);
      if (printerViewButton == null) {
        break missingId;
      }

      // No id is set here because the root is already in hand and cannot be missing; this cast is
      // the one that fails if the layout root is not a LinearLayout.
      LinearLayout rootContainer = (LinearLayout) rootView;

      // The three row containers are required like every other view here, so removing any of them
      // from the layout makes bind throw.
      id = R.id.row1;
      LinearLayout row1Layout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.row1);
      if (row1Layout == null) {
        break missingId;
      }

      id = R.id.row2;
      LinearLayout row2Layout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.row2);
      if (row2Layout == null) {
        break missingId;
      }

      id = R.id.row3;
      LinearLayout row3Layout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.row3);
      if (row3Layout == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView deviceNameText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_device_name);
      if (deviceNameText == null) {
        break missingId;
      }

      id = R.id.tv_mac;
      TextView macText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_mac);
      if (macText == null) {
        break missingId;
      }

      id = R.id.tv_menu_test_label;
      TextView menuTestLabelText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_menu_test_label);
      if (menuTestLabelText == null) {
        break missingId;
      }

      id = R.id.tv_remaining;
      TextView remainingText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_remaining);
      if (remainingText == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_status);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.verification_title;
      TextView verificationTitleText = (TextView) ViewBindings.findChildViewById(rootView, R.id.verification_title);
      if (verificationTitleText == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; rootView and rootContainer both
      // receive the layout root.
      return new DeviceMainNetworkBinding((LinearLayout) rootView, actionbarTitleBg, batteryIcon,
          favoriteToggle, printerIcon, batteryLayout, deviceLayout, configurationLayout,
          exportLayout, infoLayout, installLayout, printTestLayout, toolLayout, verificationLayout,
          printerViewButton, rootContainer, row1Layout, row2Layout, row3Layout, deviceNameText,
          macText, menuTestLabelText, remainingText, statusText, verificationTitleText);
    }
    // Reached only through a break. getResourceName turns the int id into package:type/entry form,
    // so a missing ic_battery gives a message ending in id/ic_battery rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
