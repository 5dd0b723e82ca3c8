/*
 * Gives typed access to the activity_print_quality_wizards screen: a header background, four
 * buttons, an image, three ConstraintLayout sections, a radio group, a relative layout and a title
 * text. The screen is inflated through inflate, optionally attached to a parent, and then passed
 * to bind, which resolves twelve child ids in a fixed order. The instance is built only if every
 * id is found; the first absent id aborts binding with its resource name in a
 * NullPointerException. Three field names differ from their layout ids, so a field cannot be
 * matched to the layout by name alone.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

public final class PrintQualityWizardsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout actionbarTitleBg;

  @NonNull
  public final Button btnBackScreen;

  @NonNull
  public final Button btnFinish;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final Button btnNextPrinting;

  @NonNull
  public final ImageView imgPrint;

  /**
   * Bound from the layout_screen id, not from an id named after the field.
   */
  @NonNull
  public final ConstraintLayout layoutSelection;

  /**
   * Bound from the popup_print_quality id.
   */
  @NonNull
  public final ConstraintLayout layoutStart;

  /**
   * Bound from the popup_printing id.
   */
  @NonNull
  public final ConstraintLayout layoutPrinting;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TextView tvTitle;

  private PrintQualityWizardsBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout actionbarTitleBg, @NonNull Button btnBackScreen,
      @NonNull Button btnFinish, @NonNull Button btnNext, @NonNull Button btnNextPrinting,
      @NonNull ImageView imgPrint, @NonNull ConstraintLayout layoutSelection,
      @NonNull ConstraintLayout layoutStart, @NonNull ConstraintLayout layoutPrinting,
      @NonNull RadioGroup radioGroup, @NonNull RelativeLayout relativeLayout,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.actionbarTitleBg = actionbarTitleBg;
    this.btnBackScreen = btnBackScreen;
    this.btnFinish = btnFinish;
    this.btnNext = btnNext;
    this.btnNextPrinting = btnNextPrinting;
    this.imgPrint = imgPrint;
    this.layoutSelection = layoutSelection;
    this.layoutStart = layoutStart;
    this.layoutPrinting = layoutPrinting;
    this.radioGroup = radioGroup;
    this.relativeLayout = relativeLayout;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrintQualityWizardsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrintQualityWizardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent only for layout params and attaches by hand below, so bind always
    // receives this layout's own root. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_print_quality_wizards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrintQualityWizardsBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out to the error path below.
    int id;
    // id records the lookup in progress, and a break leaves it on the missing view's id. For
    // example, a layout lacking btnNextPrinting stops after btn_next succeeds, with id equal to
    // R.id.btnNextPrinting, and the seven later lookups never run.
    missingId: {
      id = R.id.actionbar_title_bg;
      FrameLayout actionbarTitleBg = ViewBindings.findChildViewById(rootView, id);
      if (actionbarTitleBg == null) {
        break missingId;
      }

      id = R.id.btn_back_screen;
      Button btnBackScreen = ViewBindings.findChildViewById(rootView, id);
      if (btnBackScreen == null) {
        break missingId;
      }

      id = R.id.btn_finish;
      Button btnFinish = ViewBindings.findChildViewById(rootView, id);
      if (btnFinish == null) {
        break missingId;
      }

      id = R.id.btn_next;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      // Ids mix snake_case and camelCase from here on, so each lookup must use the exact id
      // spelling from the layout.
      id = R.id.btnNextPrinting;
      Button btnNextPrinting = ViewBindings.findChildViewById(rootView, id);
      if (btnNextPrinting == null) {
        break missingId;
      }

      id = R.id.imgPrint;
      ImageView imgPrint = ViewBindings.findChildViewById(rootView, id);
      if (imgPrint == null) {
        break missingId;
      }

      id = R.id.layout_screen;
      ConstraintLayout layoutSelection = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelection == null) {
        break missingId;
      }

      id = R.id.popup_print_quality;
      ConstraintLayout layoutStart = ViewBindings.findChildViewById(rootView, id);
      if (layoutStart == null) {
        break missingId;
      }

      id = R.id.popup_printing;
      ConstraintLayout layoutPrinting = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrinting == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The LinearLayout cast applies to the tree's root; any other root type throws
      // ClassCastException here, after all lookups have already succeeded.
      return new PrintQualityWizardsBinding((LinearLayout) rootView, actionbarTitleBg,
          btnBackScreen, btnFinish, btnNext, btnNextPrinting, imgPrint, layoutSelection,
          layoutStart, layoutPrinting, radioGroup, relativeLayout, tvTitle);
    }
    // Converts the numeric id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
