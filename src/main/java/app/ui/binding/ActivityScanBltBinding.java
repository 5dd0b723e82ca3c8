/*
 * Binds the activity_scan_blt layout, whose root is a FrameLayout. It exposes three image views,
 * two MyListview lists, two buttons, two RelativeLayout containers, a ScrollView and three text
 * views. bind checks thirteen child ids one after another. Each failed lookup breaks out of the
 * labelled block with id naming the missing view, and the trailing code throws a
 * NullPointerException carrying that resource name. The binding is built only when every lookup
 * succeeds, so a returned instance never holds a null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cytarex.util.MyListview;

import com.honeywell.printset.R;

public final class ActivityScanBltBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivFlash;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final ImageView ivSearching;

  @NonNull
  public final MyListview lvBound;

  @NonNull
  public final MyListview lvNew;

  /**
   * flRoot is the root FrameLayout itself, so it and getRoot() return the same view.
   */
  @NonNull
  public final FrameLayout flRoot;

  @NonNull
  public final Button btnArGuide;

  @NonNull
  public final Button btnFind;

  @NonNull
  public final RelativeLayout rlRefresh;

  @NonNull
  public final RelativeLayout rlSearching;

  @NonNull
  public final ScrollView svDevList;

  @NonNull
  public final TextView tvNew;

  @NonNull
  public final TextView tvPaired;

  @NonNull
  public final TextView tvState;

  private ActivityScanBltBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivFlash,
      @NonNull ImageView ivRefresh, @NonNull ImageView ivSearching, @NonNull MyListview lvBound,
      @NonNull MyListview lvNew, @NonNull FrameLayout flRoot, @NonNull Button btnArGuide,
      @NonNull Button btnFind, @NonNull RelativeLayout rlRefresh,
      @NonNull RelativeLayout rlSearching, @NonNull ScrollView svDevList, @NonNull TextView tvNew,
      @NonNull TextView tvPaired, @NonNull TextView tvState) {
    this.rootView = rootView;
    this.ivFlash = ivFlash;
    this.ivRefresh = ivRefresh;
    this.ivSearching = ivSearching;
    this.lvBound = lvBound;
    this.lvNew = lvNew;
    this.flRoot = flRoot;
    this.btnArGuide = btnArGuide;
    this.btnFind = btnFind;
    this.rlRefresh = rlRefresh;
    this.rlSearching = rlSearching;
    this.svDevList = svDevList;
    this.tvNew = tvNew;
    this.tvPaired = tvPaired;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanBltBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanBltBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent. addView runs after inflation, so the parent
    // never replaces the layout root handed to bind.
    View root = inflater.inflate(R.layout.activity_scan_blt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanBltBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Lookup order decides which id is reported. If both ivFlash and tvState are missing, the
    // exception names ivFlash, because the first break ends the block.
    missingId: {
      id = R.id.ivFlash;
      ImageView ivFlash = ViewBindings.findChildViewById(rootView, id);
      if (ivFlash == null) {
        break missingId;
      }

      id = R.id.ivRefresh;
      ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.ivSearching;
      ImageView ivSearching = ViewBindings.findChildViewById(rootView, id);
      if (ivSearching == null) {
        break missingId;
      }

      id = R.id.lvBound;
      MyListview lvBound = ViewBindings.findChildViewById(rootView, id);
      if (lvBound == null) {
        break missingId;
      }

      id = R.id.lvNew;
      MyListview lvNew = ViewBindings.findChildViewById(rootView, id);
      if (lvNew == null) {
        break missingId;
      }

      // This cast does not change id. A root of another type throws ClassCastException before any
      // later lookup runs.
      FrameLayout flRoot = (FrameLayout) rootView;

      // The two Buttons come from the ids printer_ar_guide and printer_find, whose names differ
      // from the field names.
      id = R.id.printer_ar_guide;
      Button btnArGuide = ViewBindings.findChildViewById(rootView, id);
      if (btnArGuide == null) {
        break missingId;
      }

      id = R.id.printer_find;
      Button btnFind = ViewBindings.findChildViewById(rootView, id);
      if (btnFind == null) {
        break missingId;
      }

      id = R.id.rlRefresh;
      RelativeLayout rlRefresh = ViewBindings.findChildViewById(rootView, id);
      if (rlRefresh == null) {
        break missingId;
      }

      id = R.id.rlSearching;
      RelativeLayout rlSearching = ViewBindings.findChildViewById(rootView, id);
      if (rlSearching == null) {
        break missingId;
      }

      id = R.id.sv_dev_list;
      ScrollView svDevList = ViewBindings.findChildViewById(rootView, id);
      if (svDevList == null) {
        break missingId;
      }

      id = R.id.tvNew;
      TextView tvNew = ViewBindings.findChildViewById(rootView, id);
      if (tvNew == null) {
        break missingId;
      }

      id = R.id.tvPaired;
      TextView tvPaired = ViewBindings.findChildViewById(rootView, id);
      if (tvPaired == null) {
        break missingId;
      }

      id = R.id.tvState;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      // rootView is passed both as the root and, through flRoot, as a public field.
      return new ActivityScanBltBinding((FrameLayout) rootView, ivFlash, ivRefresh, ivSearching,
          lvBound, lvNew, flRoot, btnArGuide, btnFind, rlRefresh, rlSearching, svDevList, tvNew,
          tvPaired, tvState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
