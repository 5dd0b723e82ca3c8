/*
 * Binds the activity_search layout, a LinearLayout root with an action bar background, a title
 * bar, back and search icons, a RecyclerView for content, and a progress screen with a spinner and
 * its own back icon. inflate builds the tree and passes it to bind, which resolves eight child ids
 * in a fixed order and throws with the resource name of the first one absent. All fields are final
 * and are filled once in the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

public final class SearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The view with the actionbar_title_bg id, held as a FrameLayout.
   */
  @NonNull
  public final FrameLayout actionBarBackground;

  @NonNull
  public final ProgressBar rotateProgress;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView backProgressIcon;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RecyclerView contentList;

  @NonNull
  public final ConstraintLayout progressScreen;

  @NonNull
  public final RelativeLayout titleBar;

  private SearchBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout actionBarBackground, @NonNull ProgressBar rotateProgress,
      @NonNull ImageView backIcon, @NonNull ImageView backProgressIcon,
      @NonNull ImageView searchIcon, @NonNull LinearLayout container,
      @NonNull RecyclerView contentList, @NonNull ConstraintLayout progressScreen,
      @NonNull RelativeLayout titleBar) {
    this.rootView = rootView;
    this.actionBarBackground = actionBarBackground;
    this.rotateProgress = rotateProgress;
    this.backIcon = backIcon;
    this.backProgressIcon = backProgressIcon;
    this.searchIcon = searchIcon;
    this.container = container;
    this.contentList = contentList;
    this.progressScreen = progressScreen;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates the root detached but with the parent's layout params. When attachToParent is true
    // the root is added below before bind runs, and a null parent then throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.actionbar_title_bg;
      // This is the first id checked, so a root with none of the expected children reports
      // actionbar_title_bg.
      FrameLayout actionBarBackground = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionBarBackground == null) {
        break missingId;
      }

      id = R.id.img_rotate;
      ProgressBar rotateProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (rotateProgress == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView backIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.iv_back_progress;
      // iv_back and iv_back_progress are separate ids, and both are required.
      ImageView backProgressIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backProgressIcon == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView searchIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      // The container needs no lookup, because it is the root. It and getRoot() return the same object.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.rv_content;
      RecyclerView contentList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (contentList == null) {
        break missingId;
      }

      id = R.id.screen_progress;
      // screen_progress must be a ConstraintLayout for this cast to hold.
      ConstraintLayout progressScreen = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (progressScreen == null) {
        break missingId;
      }

      id = R.id.titleBar;
      RelativeLayout titleBar = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // container and rootView are the same view, passed in two positions.
      return new SearchBinding((LinearLayout) rootView, actionBarBackground, rotateProgress,
          backIcon, backProgressIcon, searchIcon, container, contentList, progressScreen,
          titleBar);
    }
    // Only the id stored before the break is named, so one run reports one missing view even when
    // several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
