/*
 * Binds the activity_stactitics_setting layout: a LinearLayout root with three LinearLayout
 * sections, three TextViews and an included title bar. bind resolves the title bar first and
 * passes that subtree to CommonTitleBinding.bind, so the nested binding's own checks run before
 * any of this layout's other lookups. A failure at either level surfaces as a NullPointerException
 * naming one missing id. A call that returns leaves every field non-null, including every field of
 * the nested binding.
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

/**
 * A view binding for the {@code activity_stactitics_setting} layout resource.
 */
public final class ActivityStatisticsSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Nested binding over the common_title subtree; its views are reached through its own fields
   * rather than through this class.
   */
  @NonNull
  public final CommonTitleBinding commonTitle;

  @NonNull
  public final LinearLayout lnBatteryStatistics;

  @NonNull
  public final LinearLayout lnPrinterStatistics;

  @NonNull
  public final LinearLayout lnVerificationResult;

  @NonNull
  public final TextView tvBatteryStatistics;

  @NonNull
  public final TextView tvPrinterStatistics;

  @NonNull
  public final TextView tvVerificationResults;

  private ActivityStatisticsSettingBinding(@NonNull LinearLayout root,
      @NonNull CommonTitleBinding commonTitle, @NonNull LinearLayout lnBatteryStatistics,
      @NonNull LinearLayout lnPrinterStatistics, @NonNull LinearLayout lnVerificationResult,
      @NonNull TextView tvBatteryStatistics, @NonNull TextView tvPrinterStatistics,
      @NonNull TextView tvVerificationResults) {
    this.root = root;
    this.commonTitle = commonTitle;
    this.lnBatteryStatistics = lnBatteryStatistics;
    this.lnPrinterStatistics = lnPrinterStatistics;
    this.lnVerificationResult = lnVerificationResult;
    this.tvBatteryStatistics = tvBatteryStatistics;
    this.tvPrinterStatistics = tvPrinterStatistics;
    this.tvVerificationResults = tvVerificationResults;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityStatisticsSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment: the caller decides where getRoot() goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStatisticsSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attachment happens, if requested, on the next lines.
    View root = inflater.inflate(R.layout.activity_stactitics_setting, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStatisticsSettingBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.common_title;
      // Kept as a plain View because CommonTitleBinding.bind takes a View and casts the subtree's
      // root to RelativeLayout itself.
      View commonTitle = ViewBindings.findChildViewById(rootView, id);
      if (commonTitle == null) {
        break missingId;
      }
      // This call can throw on its own, with the id of a view missing inside the title subtree;
      // that exception leaves this method before ln_battery_statistics is looked up.
      CommonTitleBinding binding_commonTitle = CommonTitleBinding.bind(commonTitle);

      id = R.id.ln_battery_statistics;
      // Each later lookup follows the same pattern: set id first so the error path can name it,
      // then stop at the first null.
      LinearLayout lnBatteryStatistics = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (lnBatteryStatistics == null) {
        break missingId;
      }

      id = R.id.ln_printer_statistics;
      LinearLayout lnPrinterStatistics = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (lnPrinterStatistics == null) {
        break missingId;
      }

      id = R.id.ln_verification_result;
      LinearLayout lnVerificationResult = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (lnVerificationResult == null) {
        break missingId;
      }

      id = R.id.tv_battery_statistics;
      TextView tvBatteryStatistics = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryStatistics == null) {
        break missingId;
      }

      id = R.id.tv_printer_statistics;
      TextView tvPrinterStatistics = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPrinterStatistics == null) {
        break missingId;
      }

      id = R.id.tv_verification_results;
      TextView tvVerificationResults = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvVerificationResults == null) {
        break missingId;
      }

      // Every argument was null-checked above; the root cast throws ClassCastException if rootView
      // is not a LinearLayout.
      return new ActivityStatisticsSettingBinding((LinearLayout) rootView, binding_commonTitle,
          lnBatteryStatistics, lnPrinterStatistics, lnVerificationResult, tvBatteryStatistics,
          tvPrinterStatistics, tvVerificationResults);
    }
    // Only ids from this method's own lookups reach here. For example, if the three sections exist
    // but tv_battery_statistics does not, the message names tv_battery_statistics.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
