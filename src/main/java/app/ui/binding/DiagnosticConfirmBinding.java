/*
 * Holds typed references to the twelve views of the activity_diagnostic_confirm layout, whose root
 * is a LinearLayout. The inflate overloads build the layout and pass its root to bind, and bind
 * can also be called on a view inflated elsewhere. bind is the sole caller of the private
 * constructor, so every instance has all twelve references set. A layout missing any of the
 * required ids makes bind throw rather than return a partial object.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

public final class DiagnosticConfirmBinding implements ViewBinding {
  /**
   * The root view handed to bind, kept private and reached only through getRoot; every public
   * field lies beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout actionbarTitleBg;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnFinish;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final ImageView iconSubItem;

  @NonNull
  public final ImageView imgPrint;

  @NonNull
  public final ConstraintLayout layoutScreen;

  @NonNull
  public final ConstraintLayout popupPrintQuality;

  @NonNull
  public final ConstraintLayout popupPrinting;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TextView tvDiagnosticItem;

  @NonNull
  public final TextView tvTitle;

  /**
   * Reached only from bind after each lookup came back non-null, which is what makes the NonNull
   * annotations on the fields hold.
   */
  private DiagnosticConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout actionbarTitleBg, @NonNull Button btnBack, @NonNull Button btnFinish,
      @NonNull Button btnNext, @NonNull ImageView iconSubItem, @NonNull ImageView imgPrint,
      @NonNull ConstraintLayout layoutScreen, @NonNull ConstraintLayout popupPrintQuality,
      @NonNull ConstraintLayout popupPrinting, @NonNull RelativeLayout relativeLayout,
      @NonNull TextView tvDiagnosticItem, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.actionbarTitleBg = actionbarTitleBg;
    this.btnBack = btnBack;
    this.btnFinish = btnFinish;
    this.btnNext = btnNext;
    this.iconSubItem = iconSubItem;
    this.imgPrint = imgPrint;
    this.layoutScreen = layoutScreen;
    this.popupPrintQuality = popupPrintQuality;
    this.popupPrinting = popupPrinting;
    this.relativeLayout = relativeLayout;
    this.tvDiagnosticItem = tvDiagnosticItem;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiagnosticConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent, when given, only shapes the root's layout parameters during inflation. Attaching
   * happens afterwards through addView, so parent must be non-null whenever attachToParent is
   * true.
   */
  @NonNull
  public static DiagnosticConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so LayoutInflater returns the layout's own root rather than parent,
    // which is the view bind expects.
    View root = inflater.inflate(R.layout.activity_diagnostic_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids are tried in the order of the fields, and the first miss stops the search, so if both
   * btn_back and tvTitle are absent only btn_back is reported. rootView must be a LinearLayout;
   * that cast runs only after all twelve lookups succeed.
   */
  @NonNull
  public static DiagnosticConfirmBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // Leaving this block by break is the only route to the throw below; a complete pass returns
    // from inside it.
    missingId: {
      id = R.id.actionbar_title_bg;
      // findChildViewById searches beneath rootView. A match of another view class fails this cast
      // with ClassCastException rather than being treated as missing.
      FrameLayout actionbarTitleBg = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionbarTitleBg == null) {
        break missingId;
      }

      id = R.id.btn_back;
      Button btnBack = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_finish;
      Button btnFinish = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnFinish == null) {
        break missingId;
      }

      id = R.id.btn_next;
      Button btnNext = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.icon_sub_item;
      ImageView iconSubItem = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconSubItem == null) {
        break missingId;
      }

      id = R.id.imgPrint;
      ImageView imgPrint = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgPrint == null) {
        break missingId;
      }

      id = R.id.layout_screen;
      ConstraintLayout layoutScreen = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutScreen == null) {
        break missingId;
      }

      id = R.id.popup_print_quality;
      ConstraintLayout popupPrintQuality = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (popupPrintQuality == null) {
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

      id = R.id.tv_diagnostic_item;
      TextView tvDiagnosticItem = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDiagnosticItem == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DiagnosticConfirmBinding((LinearLayout) rootView, actionbarTitleBg, btnBack,
          btnFinish, btnNext, iconSubItem, imgPrint, layoutScreen, popupPrintQuality, popupPrinting,
          relativeLayout, tvDiagnosticItem, tvTitle);
    }
    // id still holds the lookup that failed, and getResourceName turns it into a package:id/entry
    // string, such as one ending in id/tv_diagnostic_item.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
