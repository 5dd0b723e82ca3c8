/*
 * Binds the activity_network_search layout: an included title wrapped in a CommonTitleBinding,
 * plus two LinearLayouts and four TextViews under a LinearLayout root. Both inflate overloads
 * build the hierarchy without attaching it and pass the root to bind. bind resolves the title
 * first and turns it at once into its nested binding, then resolves the remaining six ids in
 * order. It either returns a fully populated instance or throws a NullPointerException naming the
 * first id that was not found.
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

public final class NetworkSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Exposes the included title through its own binding rather than a raw view, so its children are
   * reached as commonTitle's fields.
   */
  @NonNull
  public final CommonTitleBinding commonTitle;

  @NonNull
  public final LinearLayout llLabel1;

  @NonNull
  public final LinearLayout llLabel2;

  @NonNull
  public final TextView tvConfigClickHere;

  @NonNull
  public final TextView tvConfigHint;

  @NonNull
  public final TextView tvSnmpV2;

  @NonNull
  public final TextView tvSnmpV3;

  /**
   * Four TextView parameters sit side by side, and bind passes them in field order, so any
   * reordering here needs the same change at the call in bind.
   */
  private NetworkSearchBinding(@NonNull LinearLayout rootView, @NonNull CommonTitleBinding commonTitle,
      @NonNull LinearLayout llLabel1, @NonNull LinearLayout llLabel2,
      @NonNull TextView tvConfigClickHere, @NonNull TextView tvConfigHint,
      @NonNull TextView tvSnmpV2, @NonNull TextView tvSnmpV3) {
    this.rootView = rootView;
    this.commonTitle = commonTitle;
    this.llLabel1 = llLabel1;
    this.llLabel2 = llLabel2;
    this.tvConfigClickHere = tvConfigClickHere;
    this.tvConfigHint = tvConfigHint;
    this.tvSnmpV2 = tvSnmpV2;
    this.tvSnmpV3 = tvSnmpV3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NetworkSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetworkSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the flag below, so bind always receives the layout root.
    View root = inflater.inflate(R.layout.activity_network_search, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetworkSearchBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    missingId: {
      id = R.id.common_title;
      // Found as a plain View because the included layout decides its root type; null is the only
      // check.
      View commonTitle = ViewBindings.findChildViewById(rootView, id);
      if (commonTitle == null) {
        break missingId;
      }
      // The nested binding is built before llLabel1 is looked up, so a failure inside it surfaces
      // ahead of any missing-view report for the later ids.
      CommonTitleBinding binding_commonTitle = CommonTitleBinding.bind(commonTitle);

      id = R.id.llLabel1;
      LinearLayout llLabel1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llLabel1 == null) {
        break missingId;
      }

      id = R.id.llLabel2;
      LinearLayout llLabel2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llLabel2 == null) {
        break missingId;
      }

      id = R.id.tv_config_click_here;
      TextView tvConfigClickHere = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvConfigClickHere == null) {
        break missingId;
      }

      id = R.id.tv_config_hint;
      TextView tvConfigHint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvConfigHint == null) {
        break missingId;
      }

      id = R.id.tv_snmp_v2;
      TextView tvSnmpV2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSnmpV2 == null) {
        break missingId;
      }

      id = R.id.tv_snmp_v3;
      TextView tvSnmpV3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSnmpV3 == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout.
      return new NetworkSearchBinding((LinearLayout) rootView, binding_commonTitle, llLabel1,
          llLabel2, tvConfigClickHere, tvConfigHint, tvSnmpV2, tvSnmpV3);
    }
    // id still names the lookup that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
