/*
 * Binds the activity_progress layout, whose root is a ConstraintLayout, to typed fields for a
 * cancel button and two text views. inflate builds the view tree and passes its root to bind. bind
 * checks the three ids in turn and only then constructs the object, so no instance exists with a
 * null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

public final class ProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancelUpdate;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView warningMsg;

  private ProgressBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCancelUpdate,
      @NonNull TextView tvTitle, @NonNull TextView warningMsg) {
    this.rootView = rootView;
    this.btnCancelUpdate = btnCancelUpdate;
    this.tvTitle = tvTitle;
    this.warningMsg = warningMsg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the bound root as a ConstraintLayout, unlike the LinearLayout roots of the other
    // binding classes here.
    return rootView;
  }

  @NonNull
  public static ProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own root is returned for bind; the parent, if any, is
    // attached afterwards by addView.
    View root = inflater.inflate(R.layout.activity_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      // Lookups run btnCancelUpdate, tvTitle, warning_msg; with the last two both missing, the
      // message names tvTitle.
      id = R.id.btnCancelUpdate;
      Button btnCancelUpdate = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnCancelUpdate == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.warning_msg;
      TextView warningMsg = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (warningMsg == null) {
        break missingId;
      }

      // A rootView that is not a ConstraintLayout fails this cast only after all three views were
      // found.
      return new ProgressBinding((ConstraintLayout) rootView, btnCancelUpdate, tvTitle, warningMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
