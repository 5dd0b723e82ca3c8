/*
 * Binds the dialog_line_analyzer_save layout, exposing its title, file name and save path text
 * views beneath a LinearLayout root. Inflation always goes through bind. bind checks the ids
 * dialogTitle, file_Name and tvSavePath in that order and throws, naming the first absent one, so
 * a returned binding never holds a null field.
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

public final class LineAnalyzerSaveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final TextView savePathText;

  private LineAnalyzerSaveBinding(@NonNull LinearLayout rootView, @NonNull TextView dialogTitle,
      @NonNull TextView fileName, @NonNull TextView savePathText) {
    this.rootView = rootView;
    this.dialogTitle = dialogTitle;
    this.fileName = fileName;
    this.savePathText = savePathText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LineAnalyzerSaveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LineAnalyzerSaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout's own root rather
    // than the parent. bind needs that, because it casts this view to LinearLayout.
    View root = inflater.inflate(R.layout.dialog_line_analyzer_save, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LineAnalyzerSaveBinding bind(@NonNull View rootView) {
    // Records the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.dialogTitle;
      TextView dialogTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.file_Name;
      TextView fileName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      // The savePathText field is filled from the view with id tvSavePath, so the field name does
      // not follow the id.
      id = R.id.tvSavePath;
      TextView savePathText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (savePathText == null) {
        break missingId;
      }

      return new LineAnalyzerSaveBinding((LinearLayout) rootView, dialogTitle, fileName,
          savePathText);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message. It
    // throws Resources.NotFoundException if the id cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
