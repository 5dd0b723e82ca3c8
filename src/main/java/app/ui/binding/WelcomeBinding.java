/*
 * Gives typed references to twelve views of the activity_welcome layout under a LinearLayout root,
 * including buttons, icons, the searching area, the privacy-policy container and a version label.
 * inflate builds the layout and passes its root to bind. bind looks up eleven child ids in order
 * and returns an instance only when every one is found; otherwise it throws, naming the first id
 * that was missing. One public field, rootLayout, is the root itself rather than a looked-up
 * child.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

public final class WelcomeBinding implements ViewBinding {
  /**
   * The same object as rootLayout; getRoot and that field return one view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout actionbarTitleBg;

  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final Button itemFavoritePrinters;

  @NonNull
  public final ImageView ivLanguage;

  @NonNull
  public final ImageView ivSearching;

  @NonNull
  public final ImageView ivUserguide;

  @NonNull
  public final Button printerFind;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final LinearLayout privacyPolicyContainer;

  @NonNull
  public final RelativeLayout rlSearching;

  /**
   * Holds rootView cast to LinearLayout, so rootLayout == getRoot() for every instance, and
   * changes made through either affect the same view.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView tvVersion;

  private WelcomeBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout actionbarTitleBg,
      @NonNull LinearLayout buttonsContainer, @NonNull Button itemFavoritePrinters,
      @NonNull ImageView ivLanguage, @NonNull ImageView ivSearching, @NonNull ImageView ivUserguide,
      @NonNull Button printerFind, @NonNull TextView privacyPolicy,
      @NonNull LinearLayout privacyPolicyContainer, @NonNull RelativeLayout rlSearching,
      @NonNull LinearLayout rootLayout, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.actionbarTitleBg = actionbarTitleBg;
    this.buttonsContainer = buttonsContainer;
    this.itemFavoritePrinters = itemFavoritePrinters;
    this.ivLanguage = ivLanguage;
    this.ivSearching = ivSearching;
    this.ivUserguide = ivUserguide;
    this.printerFind = printerFind;
    this.privacyPolicy = privacyPolicy;
    this.privacyPolicyContainer = privacyPolicyContainer;
    this.rlSearching = rlSearching;
    this.rootLayout = rootLayout;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no attachment and no container-supplied layout parameters for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelcomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the result is the layout's root, which bind needs, and not parent.
    // addView then attaches it only when asked, and needs parent non-null.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelcomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // The first id that finds nothing breaks out here. For example, if both iv_language and
    // tv_version are absent, the message names iv_language.
    missingId: {
      id = R.id.actionbar_title_bg;
      FrameLayout actionbarTitleBg = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionbarTitleBg == null) {
        break missingId;
      }

      id = R.id.buttons_container;
      LinearLayout buttonsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.item_favorite_printers;
      Button itemFavoritePrinters = (Button) ViewBindings.findChildViewById(rootView, id);
      if (itemFavoritePrinters == null) {
        break missingId;
      }

      id = R.id.iv_language;
      ImageView ivLanguage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLanguage == null) {
        break missingId;
      }

      id = R.id.ivSearching;
      ImageView ivSearching = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSearching == null) {
        break missingId;
      }

      id = R.id.iv_userguide;
      ImageView ivUserguide = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivUserguide == null) {
        break missingId;
      }

      id = R.id.printer_find;
      Button printerFind = (Button) ViewBindings.findChildViewById(rootView, id);
      if (printerFind == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      TextView privacyPolicy = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.privacy_policy_container;
      LinearLayout privacyPolicyContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyContainer == null) {
        break missingId;
      }

      id = R.id.rlSearching;
      RelativeLayout rlSearching = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlSearching == null) {
        break missingId;
      }

      // rootLayout comes from casting rootView, not from a search, and the cast runs before the
      // tv_version lookup. A root that is not a LinearLayout therefore throws ClassCastException
      // even if tv_version is also missing, instead of the missing-view exception.
      LinearLayout rootLayout = (LinearLayout) rootView;
      id = R.id.tv_version;
      TextView tvVersion = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // rootView is cast a second time here for the rootView field; both casts yield the same
      // object.
      return new WelcomeBinding((LinearLayout) rootView, actionbarTitleBg, buttonsContainer,
          itemFavoritePrinters, ivLanguage, ivSearching, ivUserguide, printerFind, privacyPolicy,
          privacyPolicyContainer, rlSearching, rootLayout, tvVersion);
    }
    // Reached only through a break, with id naming the lookup that failed, e.g. tv_version when it
    // alone is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
