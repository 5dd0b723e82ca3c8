/*
 * Binds the activity_line_analyzer layout. bind looks up each required child view by ID, casts it
 * to its expected widget type and stores them all, with the FrameLayout root, in public final
 * fields. inflate creates the layout, attaches it to a parent if asked and then calls bind. If a
 * lookup finds nothing, bind stops there and throws a NullPointerException naming the missing
 * resource, so a built binding never holds a null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.honeywell.printset.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LineAnalyzerBinding implements ViewBinding {
  /**
   * Root returned by getRoot; the same object as rootLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout actionbarTitleBg;

  @NonNull
  public final Button btnStartStop;

  /**
   * Bound to ID iv_back, which here is a RelativeLayout; the back ImageView comes from the
   * separate ID ivBack.
   */
  @NonNull
  public final RelativeLayout ivBackLayout;

  @NonNull
  public final ImageView ivBack;

  /**
   * ConstraintLayout bound to ID layout_progress_placeholder.
   */
  @NonNull
  public final ConstraintLayout layoutProgressPlaceholder;

  @NonNull
  public final ConstraintLayout lineAnalyzerContent;

  @NonNull
  public final LinearLayout llContainer;

  /**
   * ConstraintLayout bound to ID llContainer_Progress, although its name suggests a LinearLayout.
   */
  @NonNull
  public final ConstraintLayout llContainerProgress;

  /**
   * Not looked up by ID: bind assigns the root view itself.
   */
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final RelativeLayout rlSave;

  /**
   * LinearLayout bound to ID text_line_analyzer.
   */
  @NonNull
  public final LinearLayout textLineAnalyzer;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private LineAnalyzerBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout actionbarTitleBg,
      @NonNull Button btnStartStop, @NonNull RelativeLayout ivBackLayout, @NonNull ImageView ivBack,
      @NonNull ConstraintLayout layoutProgressPlaceholder,
      @NonNull ConstraintLayout lineAnalyzerContent, @NonNull LinearLayout llContainer,
      @NonNull ConstraintLayout llContainerProgress, @NonNull FrameLayout rootLayout,
      @NonNull RelativeLayout relativeLayout, @NonNull RelativeLayout rlSave,
      @NonNull LinearLayout textLineAnalyzer, @NonNull RelativeLayout titleLayout,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.actionbarTitleBg = actionbarTitleBg;
    this.btnStartStop = btnStartStop;
    this.ivBackLayout = ivBackLayout;
    this.ivBack = ivBack;
    this.layoutProgressPlaceholder = layoutProgressPlaceholder;
    this.lineAnalyzerContent = lineAnalyzerContent;
    this.llContainer = llContainer;
    this.llContainerProgress = llContainerProgress;
    this.rootLayout = rootLayout;
    this.relativeLayout = relativeLayout;
    this.rlSave = rlSave;
    this.textLineAnalyzer = textLineAnalyzer;
    this.titleLayout = titleLayout;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LineAnalyzerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LineAnalyzerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater build layout params for that parent
    // type; attaching is done separately below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_line_analyzer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LineAnalyzerBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that after a break it still holds the ID that was not found.
    int id;
    // Lookups run in this fixed order, so only the first missing ID is reported.
    missingId: {
      id = R.id.actionbar_title_bg;
      // findChildViewById searches the root's descendants; a view of the wrong type fails the cast
      // with ClassCastException, not with the missing-ID error.
      FrameLayout actionbarTitleBg = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionbarTitleBg == null) {
        break missingId;
      }

      id = R.id.btnStartStop;
      Button btnStartStop = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnStartStop == null) {
        break missingId;
      }

      id = R.id.iv_back;
      RelativeLayout ivBackLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (ivBackLayout == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.layout_progress_placeholder;
      ConstraintLayout layoutProgressPlaceholder = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutProgressPlaceholder == null) {
        break missingId;
      }

      id = R.id.line_analyzer_content;
      ConstraintLayout lineAnalyzerContent = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (lineAnalyzerContent == null) {
        break missingId;
      }

      id = R.id.llContainer;
      LinearLayout llContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.llContainer_Progress;
      ConstraintLayout llContainerProgress = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (llContainerProgress == null) {
        break missingId;
      }

      // The root needs no lookup; the cast fails only if the layout's root is not a FrameLayout.
      FrameLayout rootLayout = (FrameLayout) rootView;

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.rlSave;
      RelativeLayout rlSave = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlSave == null) {
        break missingId;
      }

      id = R.id.text_line_analyzer;
      LinearLayout textLineAnalyzer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (textLineAnalyzer == null) {
        break missingId;
      }

      id = R.id.title_layout;
      RelativeLayout titleLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all 13 lookups succeed; the root is passed twice, as rootView and as
      // rootLayout.
      return new LineAnalyzerBinding((FrameLayout) rootView, actionbarTitleBg, btnStartStop,
          ivBackLayout, ivBack, layoutProgressPlaceholder, lineAnalyzerContent, llContainer,
          llContainerProgress, rootLayout, relativeLayout, rlSave, textLineAnalyzer, titleLayout,
          tvTitle);
    }
    // getResourceName turns the integer ID into its full resource name, so a missing tv_title is
    // reported as package:id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
