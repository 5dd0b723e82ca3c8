/*
 * Binds the dialog_printing layout, a ConstraintLayout root with one image view. Both inflate
 * overloads pass the root to bind, which finds imgPrint and throws with its resource name if the
 * layout lacks it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

public final class PrintingDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from the view with id imgPrint, so the field name does not follow the id.
   */
  @NonNull
  public final ImageView printImage;

  private PrintingDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView printImage) {
    this.rootView = rootView;
    this.printImage = printImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrintingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrintingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_printing, parent, false);
    // addView is called only after inflation, so the new root is attached once, as the last child
    // of parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrintingDialogBinding bind(@NonNull View rootView) {
    // Records the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.imgPrint;
      ImageView printImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (printImage == null) {
        break missingId;
      }

      return new PrintingDialogBinding((ConstraintLayout) rootView, printImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
