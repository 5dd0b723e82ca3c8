/*
 * Wraps the activity_communications_choose layout, whose root is a LinearLayout, and exposes its
 * seven required child views as final fields. The two inflate overloads build a root view and pass
 * it to bind, which finds all seven children by id and hands them to the private constructor. Code
 * that already has an inflated view can call bind directly. Once built, the instance keeps fixed
 * references, so getRoot and the fields return the same views for its whole lifetime.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cytarex.util.MyListview;

import com.honeywell.printset.R;

public final class ActivityCommunicationsChooseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivMain;

  @NonNull
  public final MyListview lvChoose;

  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final RelativeLayout rlBack;

  @NonNull
  public final ScrollView svChoose;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvTitle;

  private ActivityCommunicationsChooseBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivMain, @NonNull MyListview lvChoose, @NonNull RelativeLayout rl,
      @NonNull RelativeLayout rlBack, @NonNull ScrollView svChoose,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivMain = ivMain;
    this.lvChoose = lvChoose;
    this.rl = rl;
    this.rlBack = rlBack;
    this.svChoose = svChoose;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommunicationsChooseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommunicationsChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than the parent, while
    // a non-null parent still supplies the layout params; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.activity_communications_choose, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommunicationsChooseBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.ivMain;
      ImageView ivMain = ViewBindings.findChildViewById(rootView, id);
      if (ivMain == null) {
        break missingId;
      }

      id = R.id.lvChoose;
      MyListview lvChoose = ViewBindings.findChildViewById(rootView, id);
      if (lvChoose == null) {
        break missingId;
      }

      id = R.id.rl;
      RelativeLayout rl = ViewBindings.findChildViewById(rootView, id);
      if (rl == null) {
        break missingId;
      }

      id = R.id.rlBack;
      RelativeLayout rlBack = ViewBindings.findChildViewById(rootView, id);
      if (rlBack == null) {
        break missingId;
      }

      id = R.id.sv_choose;
      ScrollView svChoose = ViewBindings.findChildViewById(rootView, id);
      if (svChoose == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the bound view is a LinearLayout; a root of another class fails with
      // ClassCastException only after all seven lookups have succeeded.
      return new ActivityCommunicationsChooseBinding((LinearLayout) rootView, ivMain, lvChoose, rl,
          rlBack, svChoose, swipeRefreshLayout, tvTitle);
    }
    // Reached only through a break, so id still holds the first id whose lookup returned null. For
    // example, if ivMain is found but lvChoose is not, the message names lvChoose and the later
    // ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
