/*
 * Binds the view_line_analyzer_started layout, whose LinearLayout root is itself exposed as the
 * layout field next to a banner text view. bind reuses the root for that field instead of looking
 * it up, and finds only bannerText by id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

public final class LineAnalyzerStartedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bannerText;

  @NonNull
  public final LinearLayout layout;

  private LineAnalyzerStartedBinding(@NonNull LinearLayout rootView, @NonNull TextView bannerText,
      @NonNull LinearLayout layout) {
    this.rootView = rootView;
    this.bannerText = bannerText;
    this.layout = layout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LineAnalyzerStartedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LineAnalyzerStartedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_line_analyzer_started, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LineAnalyzerStartedBinding bind(@NonNull View rootView) {
    // Records the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      // The root view serves as the layout field, so it is cast rather than looked up. The cast
      // comes before any lookup, so a root of another type fails with ClassCastException before
      // bannerText is checked.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.bannerText;
      TextView bannerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bannerText == null) {
        break missingId;
      }

      // The same object is passed twice, so getRoot() and the layout field always return the same
      // view.
      return new LineAnalyzerStartedBinding(layout, bannerText, layout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
