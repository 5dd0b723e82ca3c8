/*
 * Binds the activity_test_label_network layout, exposing twelve child views under a LinearLayout
 * root: two buttons, a printer image, four ConstraintLayout sections, a RelativeLayout, a
 * RecyclerView and three text views. The inflate overloads load the layout and pass its root to
 * bind. bind looks up each id in a fixed order, casts it to the declared type, and reports the
 * first missing id by resource name. The private constructor stores every view in a final field,
 * so none of a binding's views change once it exists.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

public final class TestLabelNetworkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * noButton and yesButton come from btn_no and btn_yes, and the field names reverse the word
   * order of the ids.
   */
  @NonNull
  public final Button noButton;

  @NonNull
  public final Button yesButton;

  @NonNull
  public final ImageView printerImage;

  @NonNull
  public final ConstraintLayout printingLayout;

  @NonNull
  public final ConstraintLayout screenLayout;

  @NonNull
  public final ConstraintLayout popupPrint;

  @NonNull
  public final ConstraintLayout popupPrinting;

  @NonNull
  public final RelativeLayout relativeLayout;

  /**
   * Filled from the view with id rvCommands.
   */
  @NonNull
  public final RecyclerView commandsList;

  @NonNull
  public final TextView printerContent;

  @NonNull
  public final TextView printerLabel;

  /**
   * Filled from tv_title_popup, the last id checked in bind.
   */
  @NonNull
  public final TextView popupTitle;

  private TestLabelNetworkBinding(@NonNull LinearLayout rootView, @NonNull Button noButton,
      @NonNull Button yesButton, @NonNull ImageView printerImage,
      @NonNull ConstraintLayout printingLayout, @NonNull ConstraintLayout screenLayout,
      @NonNull ConstraintLayout popupPrint, @NonNull ConstraintLayout popupPrinting,
      @NonNull RelativeLayout relativeLayout, @NonNull RecyclerView commandsList,
      @NonNull TextView printerContent, @NonNull TextView printerLabel,
      @NonNull TextView popupTitle) {
    this.rootView = rootView;
    this.noButton = noButton;
    this.yesButton = yesButton;
    this.printerImage = printerImage;
    this.printingLayout = printingLayout;
    this.screenLayout = screenLayout;
    this.popupPrint = popupPrint;
    this.popupPrinting = popupPrinting;
    this.relativeLayout = relativeLayout;
    this.commandsList = commandsList;
    this.printerContent = printerContent;
    this.printerLabel = printerLabel;
    this.popupTitle = popupTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestLabelNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestLabelNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root from parent's layout
    // params while still returning the root itself, which bind then casts to LinearLayout.
    View root = inflater.inflate(R.layout.activity_test_label_network, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestLabelNetworkBinding bind(@NonNull View rootView) {
    // Records the id being looked up so a missing view can be reported by name.
    int id;
    // The twelve lookups share one id variable, and each assignment comes just before its lookup,
    // so at the break id still names the view that was not found. For example, if layout_screen is
    // absent, the checks for btn_no through layout_printing pass, the fifth check breaks out, and
    // the message names layout_screen.
    missingId: {
      id = R.id.btn_no;
      Button noButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (noButton == null) {
        break missingId;
      }

      id = R.id.btn_yes;
      Button yesButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (yesButton == null) {
        break missingId;
      }

      id = R.id.iv_printer;
      ImageView printerImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (printerImage == null) {
        break missingId;
      }

      id = R.id.layout_printing;
      ConstraintLayout printingLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (printingLayout == null) {
        break missingId;
      }

      id = R.id.layout_screen;
      ConstraintLayout screenLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (screenLayout == null) {
        break missingId;
      }

      id = R.id.popup_print;
      ConstraintLayout popupPrint = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (popupPrint == null) {
        break missingId;
      }

      id = R.id.popup_printing;
      ConstraintLayout popupPrinting = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (popupPrinting == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.rvCommands;
      RecyclerView commandsList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (commandsList == null) {
        break missingId;
      }

      id = R.id.tv_printer_content;
      TextView printerContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (printerContent == null) {
        break missingId;
      }

      id = R.id.tv_printer_label;
      TextView printerLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (printerLabel == null) {
        break missingId;
      }

      id = R.id.tv_title_popup;
      TextView popupTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (popupTitle == null) {
        break missingId;
      }

      // Arguments follow the constructor order exactly. Several children share a type, so swapping
      // two of the ConstraintLayout or TextView arguments would compile but bind the wrong views.
      return new TestLabelNetworkBinding((LinearLayout) rootView, noButton, yesButton, printerImage,
          printingLayout, screenLayout, popupPrint, popupPrinting, relativeLayout, commandsList,
          printerContent, printerLabel, popupTitle);
    }
    // Reached only through a break, so id is always one of the twelve ids assigned above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
