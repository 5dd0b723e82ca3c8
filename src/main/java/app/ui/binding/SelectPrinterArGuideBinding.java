/*
 * Gives typed access to the printer selection screen: its action bar background, back icon and the
 * RecyclerView listing printers, under a LinearLayout root. inflate builds the tree from its
 * layout and hands it to bind, which finds the three views in order and builds the binding only
 * when all are present. A missing view ends the search immediately, and the NullPointerException
 * names that view alone.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

public final class SelectPrinterArGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout actionbarTitleBg;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView rvPrinter;

  private SelectPrinterArGuideBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout actionbarTitleBg, @NonNull ImageView ivBack,
      @NonNull RecyclerView rvPrinter) {
    this.rootView = rootView;
    this.actionbarTitleBg = actionbarTitleBg;
    this.ivBack = ivBack;
    this.rvPrinter = rvPrinter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectPrinterArGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectPrinterArGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation; addView runs only when attachToParent is true,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_select_printer_ar_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectPrinterArGuideBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break reports the view that is missing.
    int id;
    missingId: {
      id = R.id.actionbar_title_bg;
      FrameLayout actionbarTitleBg = ViewBindings.findChildViewById(rootView, id);
      if (actionbarTitleBg == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rv_printer;
      // Checked last, so if both the back icon and the list are missing, the error names iv_back.
      RecyclerView rvPrinter = ViewBindings.findChildViewById(rootView, id);
      if (rvPrinter == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another root type throws a ClassCastException here even
      // after every lookup succeeded.
      return new SelectPrinterArGuideBinding((LinearLayout) rootView, actionbarTitleBg, ivBack,
          rvPrinter);
    }
    // The resource name is read from the root's Resources, so the message gives the full name of
    // the id held at the break, such as that of rv_printer when only it is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
