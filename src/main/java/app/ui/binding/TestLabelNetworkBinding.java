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

import a0.b_2;
import a0.c_2;

import com.honeywell.printset.R;

/**
 * Binds activity_test_label_network: yes and no buttons, printer image and texts, a command list,
 * and the print and printing popups, all required.
 */
public final class TestLabelNetworkBinding implements b_2 {
  @NonNull
  private final LinearLayout rootView;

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

  @NonNull
  public final RecyclerView commandsList;

  @NonNull
  public final TextView printerContent;

  @NonNull
  public final TextView printerLabel;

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
  public LinearLayout F() {
    return rootView;
  }

  @NonNull
  public static TestLabelNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestLabelNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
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
    // Twelve lookups run in declaration order and the first null ends the block, so a layout
    // lacking several ids reports only the earliest, for example btn_yes before rvCommands.
    missingId: {
      id = R.id.btn_no;
      // Each cast assumes the view's class in the layout; a mismatch throws ClassCastException
      // rather than the missing-id message.
      Button noButton = (Button) c_2.a(rootView, id);
      if (noButton == null) {
        break missingId;
      }

      id = R.id.btn_yes;
      Button yesButton = (Button) c_2.a(rootView, id);
      if (yesButton == null) {
        break missingId;
      }

      id = R.id.iv_printer;
      ImageView printerImage = (ImageView) c_2.a(rootView, id);
      if (printerImage == null) {
        break missingId;
      }

      id = R.id.layout_printing;
      ConstraintLayout printingLayout = (ConstraintLayout) c_2.a(rootView, id);
      if (printingLayout == null) {
        break missingId;
      }

      id = R.id.layout_screen;
      ConstraintLayout screenLayout = (ConstraintLayout) c_2.a(rootView, id);
      if (screenLayout == null) {
        break missingId;
      }

      id = R.id.popup_print;
      ConstraintLayout popupPrint = (ConstraintLayout) c_2.a(rootView, id);
      if (popupPrint == null) {
        break missingId;
      }

      id = R.id.popup_printing;
      ConstraintLayout popupPrinting = (ConstraintLayout) c_2.a(rootView, id);
      if (popupPrinting == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = (RelativeLayout) c_2.a(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      // rvCommands must be a RecyclerView in the layout, not a ListView or other list.
      id = R.id.rvCommands;
      RecyclerView commandsList = (RecyclerView) c_2.a(rootView, id);
      if (commandsList == null) {
        break missingId;
      }

      id = R.id.tv_printer_content;
      TextView printerContent = (TextView) c_2.a(rootView, id);
      if (printerContent == null) {
        break missingId;
      }

      id = R.id.tv_printer_label;
      TextView printerLabel = (TextView) c_2.a(rootView, id);
      if (printerLabel == null) {
        break missingId;
      }

      id = R.id.tv_title_popup;
      TextView popupTitle = (TextView) c_2.a(rootView, id);
      if (popupTitle == null) {
        break missingId;
      }

      // Arguments go in constructor order; the four ConstraintLayouts and three TextViews share
      // types, so a swap here compiles and assigns views to the wrong fields.
      return new TestLabelNetworkBinding((LinearLayout) rootView, noButton, yesButton, printerImage,
          printingLayout, screenLayout, popupPrint, popupPrinting, relativeLayout, commandsList,
          printerContent, printerLabel, popupTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
