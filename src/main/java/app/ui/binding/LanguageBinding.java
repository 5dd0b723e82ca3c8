/*
 * Holds the language screen's save button, screen container and language radio group, found once
 * in the view tree inflated from R.layout.activity_language. The inflate overloads create that
 * tree and always finish in bind, which looks the three children up in a fixed order. It either
 * returns a binding that wraps them with the LinearLayout root or throws naming the first id it
 * could not find. Callers keep the binding and show getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.honeywell.printset.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final ConstraintLayout layoutScreen;

  @NonNull
  public final RadioGroup radioGroupLanguage;

  private LanguageBinding(@NonNull LinearLayout rootView, @NonNull Button btnSave,
      @NonNull ConstraintLayout layoutScreen, @NonNull RadioGroup radioGroupLanguage) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.layoutScreen = layoutScreen;
    this.radioGroupLanguage = radioGroupLanguage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating never attaches by itself; parent only supplies layout params, and addView attaches
   * afterwards when asked, so a null parent with attachToParent true fails with
   * NullPointerException.
   */
  @NonNull
  public static LanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Lookups stop at the first null, so later ids are never checked; if radio_group_language
    // alone is absent, both earlier lookups succeed and id ends as radio_group_language.
    missingId: {
      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.layout_screen;
      ConstraintLayout layoutScreen = ViewBindings.findChildViewById(rootView, id);
      if (layoutScreen == null) {
        break missingId;
      }

      id = R.id.radio_group_language;
      RadioGroup radioGroupLanguage = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupLanguage == null) {
        break missingId;
      }

      // The root is cast only after all three children are found, so a root that is not a
      // LinearLayout raises ClassCastException here rather than the missing-view error.
      return new LanguageBinding((LinearLayout) rootView, btnSave, layoutScreen, radioGroupLanguage);
    }
    // Reached only by a break, with id still holding the missing view's id, which getResourceName
    // renders as package:type/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
