/*
 * Binds the activity_wizards layout to typed references for an image view, two LinearLayout
 * containers and a command text view, with a LinearLayout root. Both inflate overloads route
 * through bind. bind resolves the four children in a fixed order and throws a NullPointerException
 * naming the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

public final class ActivityWizardsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgRes;

  @NonNull
  public final LinearLayout llLabel1;

  @NonNull
  public final LinearLayout llLabel2;

  @NonNull
  public final TextView tvCommand;

  private ActivityWizardsBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgRes,
      @NonNull LinearLayout llLabel1, @NonNull LinearLayout llLabel2, @NonNull TextView tvCommand) {
    this.rootView = rootView;
    this.imgRes = imgRes;
    this.llLabel1 = llLabel1;
    this.llLabel2 = llLabel2;
    this.tvCommand = tvCommand;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWizardsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWizardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent. Adding the view after inflation keeps the
    // layout root as what bind receives.
    View root = inflater.inflate(R.layout.activity_wizards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWizardsBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // A null result jumps straight past the constructor call to the throw. No partially filled
    // binding is ever created.
    missingId: {
      id = R.id.imgRes;
      ImageView imgRes = ViewBindings.findChildViewById(rootView, id);
      if (imgRes == null) {
        break missingId;
      }

      // ll_label_1 and ll_label_2 are checked separately. If only the second is missing, the
      // message reports ll_label_2.
      id = R.id.ll_label_1;
      LinearLayout llLabel1 = ViewBindings.findChildViewById(rootView, id);
      if (llLabel1 == null) {
        break missingId;
      }

      id = R.id.ll_label_2;
      LinearLayout llLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (llLabel2 == null) {
        break missingId;
      }

      id = R.id.tvCommand;
      TextView tvCommand = ViewBindings.findChildViewById(rootView, id);
      if (tvCommand == null) {
        break missingId;
      }

      return new ActivityWizardsBinding((LinearLayout) rootView, imgRes, llLabel1, llLabel2,
          tvCommand);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
