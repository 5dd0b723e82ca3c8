/*
 * Binds the listview_setting layout, a LinearLayout root that holds two TextViews, txt_value and
 * txt_variable. inflate creates the tree and calls bind. bind takes the root as the container
 * field, then looks up the two text views and throws with the name of the first one not found.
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

public final class SettingItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView variableText;

  private SettingItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull TextView valueText, @NonNull TextView variableText) {
    this.rootView = rootView;
    this.container = container;
    this.valueText = valueText;
    this.variableText = variableText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. The root is added below when attachToParent is true,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.listview_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    missingId: {
      // Taken before id is first assigned. No break can happen until a lookup has set id, so the
      // error path always has a value to name.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.txt_value;
      TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // txt_value is checked before txt_variable, so when both are missing only txt_value is
      // reported.
      id = R.id.txt_variable;
      TextView variableText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (variableText == null) {
        break missingId;
      }

      // container and rootView are the same LinearLayout, and the cast throws ClassCastException
      // for any other root type.
      return new SettingItemBinding((LinearLayout) rootView, container, valueText, variableText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
