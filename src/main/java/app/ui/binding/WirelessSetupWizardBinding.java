/*
 * Wraps the activity_wirelsess_setup_wizard layout: a LinearLayout root plus forty child views
 * (buttons, text inputs, spinners, nested containers and three ConstraintLayout panels) exposed as
 * public final fields. Both inflate overloads inflate without attaching, optionally add the root
 * to the parent, and hand it to bind. bind looks up all forty ids in a fixed order inside one
 * labeled block. It constructs the object only after every lookup succeeds, so any field a caller
 * reads is non-null. The instance keeps only view references and does no work on the views after
 * binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

public final class WirelessSetupWizardBinding implements ViewBinding {
  /**
   * Reached only through getRoot, which returns it typed as LinearLayout rather than as a plain
   * View.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The four Button fields are bound from btn_back_screen, btn_connect, btn_next and btn_ok, and
   * the layout must contain all four for bind to succeed.
   */
  @NonNull
  public final Button btnBackScreen;

  @NonNull
  public final Button btnConnect;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final Button btnOk;

  /**
   * Each of the six EditText fields maps to the ed_* id with the same stem; for example,
   * edPreSharedKey comes from R.id.ed_pre_shared_key.
   */
  @NonNull
  public final EditText edAnonymousName;

  @NonNull
  public final EditText edNetworkKey;

  @NonNull
  public final EditText edNetworkName;

  @NonNull
  public final EditText edPassword;

  @NonNull
  public final EditText edPreSharedKey;

  @NonNull
  public final EditText edUserName;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ConstraintLayout layoutScreen;

  @NonNull
  public final LinearLayout layoutSecurityWep;

  @NonNull
  public final LinearLayout layoutSecurityWpaWpa2;

  @NonNull
  public final LinearLayout layoutTypeSecurityOther;

  @NonNull
  public final LinearLayout layoutTypeSecurityPsk;

  @NonNull
  public final LinearLayout llAnonymousName;

  @NonNull
  public final LinearLayout llCaCertificate;

  @NonNull
  public final LinearLayout llClientCertificate;

  @NonNull
  public final LinearLayout llClientKey;

  /**
   * Bound from R.id.ll_innner_authentication; spInnerAuthentication likewise comes from
   * R.id.sp_innner_authentication.
   */
  @NonNull
  public final LinearLayout llInnerAuthentication;

  @NonNull
  public final LinearLayout llLayout;

  @NonNull
  public final LinearLayout llValidCertificate;

  @NonNull
  public final ConstraintLayout popupSendPrint;

  /**
   * popupWirelessSetup and popupWirelessSetupOk come from R.id.popup_wirelees_setup and
   * R.id.popup_wirelees_setup_ok.
   */
  @NonNull
  public final ConstraintLayout popupWirelessSetup;

  @NonNull
  public final ConstraintLayout popupWirelessSetupOk;

  /**
   * rlBack and rlSave are bound from the camel-case ids R.id.rlBack and R.id.rlSave, while rlTitle
   * comes from the snake-case R.id.rl_title.
   */
  @NonNull
  public final RelativeLayout rlBack;

  @NonNull
  public final RelativeLayout rlSave;

  @NonNull
  public final RelativeLayout rlTitle;

  /**
   * The eight spinner fields are typed AppCompatSpinner, so the view found under each sp_* id must
   * be an AppCompatSpinner at runtime, or its lookup in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatSpinner spCaCertificate;

  @NonNull
  public final AppCompatSpinner spClientCertificate;

  @NonNull
  public final AppCompatSpinner spClientKey;

  @NonNull
  public final AppCompatSpinner spInnerAuthentication;

  @NonNull
  public final AppCompatSpinner spNetworkKey;

  @NonNull
  public final AppCompatSpinner spSecurity;

  @NonNull
  public final AppCompatSpinner spSecurityType;

  @NonNull
  public final AppCompatSpinner spValidCertificate;

  @NonNull
  public final TextView tvPassword;

  /**
   * tvTitleLabel holds the view with id R.id.tv_title, and tvTitle holds the separate view with id
   * R.id.tvTitle. The two ids are distinct resources, so swapping them changes which TextView each
   * field references.
   */
  @NonNull
  public final TextView tvTitleLabel;

  @NonNull
  public final TextView tvTitle;

  private WirelessSetupWizardBinding(@NonNull LinearLayout rootView, @NonNull Button btnBackScreen,
      @NonNull Button btnConnect, @NonNull Button btnNext, @NonNull Button btnOk,
      @NonNull EditText edAnonymousName, @NonNull EditText edNetworkKey,
      @NonNull EditText edNetworkName, @NonNull EditText edPassword,
      @NonNull EditText edPreSharedKey, @NonNull EditText edUserName, @NonNull ImageView ivBack,
      @NonNull ConstraintLayout layoutScreen, @NonNull LinearLayout layoutSecurityWep,
      @NonNull LinearLayout layoutSecurityWpaWpa2, @NonNull LinearLayout layoutTypeSecurityOther,
      @NonNull LinearLayout layoutTypeSecurityPsk, @NonNull LinearLayout llAnonymousName,
      @NonNull LinearLayout llCaCertificate, @NonNull LinearLayout llClientCertificate,
      @NonNull LinearLayout llClientKey, @NonNull LinearLayout llInnerAuthentication,
      @NonNull LinearLayout llLayout, @NonNull LinearLayout llValidCertificate,
      @NonNull ConstraintLayout popupSendPrint, @NonNull ConstraintLayout popupWirelessSetup,
      @NonNull ConstraintLayout popupWirelessSetupOk, @NonNull RelativeLayout rlBack,
      @NonNull RelativeLayout rlSave, @NonNull RelativeLayout rlTitle,
      @NonNull AppCompatSpinner spCaCertificate, @NonNull AppCompatSpinner spClientCertificate,
      @NonNull AppCompatSpinner spClientKey, @NonNull AppCompatSpinner spInnerAuthentication,
      @NonNull AppCompatSpinner spNetworkKey, @NonNull AppCompatSpinner spSecurity,
      @NonNull AppCompatSpinner spSecurityType, @NonNull AppCompatSpinner spValidCertificate,
      @NonNull TextView tvPassword, @NonNull TextView tvTitleLabel, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBackScreen = btnBackScreen;
    this.btnConnect = btnConnect;
    this.btnNext = btnNext;
    this.btnOk = btnOk;
    this.edAnonymousName = edAnonymousName;
    this.edNetworkKey = edNetworkKey;
    this.edNetworkName = edNetworkName;
    this.edPassword = edPassword;
    this.edPreSharedKey = edPreSharedKey;
    this.edUserName = edUserName;
    this.ivBack = ivBack;
    this.layoutScreen = layoutScreen;
    this.layoutSecurityWep = layoutSecurityWep;
    this.layoutSecurityWpaWpa2 = layoutSecurityWpaWpa2;
    this.layoutTypeSecurityOther = layoutTypeSecurityOther;
    this.layoutTypeSecurityPsk = layoutTypeSecurityPsk;
    this.llAnonymousName = llAnonymousName;
    this.llCaCertificate = llCaCertificate;
    this.llClientCertificate = llClientCertificate;
    this.llClientKey = llClientKey;
    this.llInnerAuthentication = llInnerAuthentication;
    this.llLayout = llLayout;
    this.llValidCertificate = llValidCertificate;
    this.popupSendPrint = popupSendPrint;
    this.popupWirelessSetup = popupWirelessSetup;
    this.popupWirelessSetupOk = popupWirelessSetupOk;
    this.rlBack = rlBack;
    this.rlSave = rlSave;
    this.rlTitle = rlTitle;
    this.spCaCertificate = spCaCertificate;
    this.spClientCertificate = spClientCertificate;
    this.spClientKey = spClientKey;
    this.spInnerAuthentication = spInnerAuthentication;
    this.spNetworkKey = spNetworkKey;
    this.spSecurity = spSecurity;
    this.spSecurityType = spSecurityType;
    this.spValidCertificate = spValidCertificate;
    this.tvPassword = tvPassword;
    this.tvTitleLabel = tvTitleLabel;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WirelessSetupWizardBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without parent layout params, so the caller must add it to a
    // hierarchy, for example with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WirelessSetupWizardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root, which is what bind expects;
    // a non-null parent only supplies layout params. When attachToParent is true, parent must be
    // non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_wirelsess_setup_wizard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WirelessSetupWizardBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order written, and each assigns id first, so a break leaves id naming the
    // first missing view. Example: if btn_back_screen, btn_connect and btn_next resolve but btn_ok
    // does not, id holds R.id.btn_ok and none of the remaining thirty-six ids are checked.
    missingId: {
      id = R.id.btn_back_screen;
      // findChildViewById returns null when the id is absent under rootView. Its result is cast to
      // the local's type, so a view of the wrong class under this id throws ClassCastException
      // here instead of producing the missing-view error.
      Button btnBackScreen = ViewBindings.findChildViewById(rootView, id);
      if (btnBackScreen == null) {
        break missingId;
      }

      id = R.id.btn_connect;
      Button btnConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.btn_next;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.ed_anonymous_name;
      EditText edAnonymousName = ViewBindings.findChildViewById(rootView, id);
      if (edAnonymousName == null) {
        break missingId;
      }

      id = R.id.ed_network_key;
      EditText edNetworkKey = ViewBindings.findChildViewById(rootView, id);
      if (edNetworkKey == null) {
        break missingId;
      }

      id = R.id.ed_network_name;
      EditText edNetworkName = ViewBindings.findChildViewById(rootView, id);
      if (edNetworkName == null) {
        break missingId;
      }

      id = R.id.ed_password;
      EditText edPassword = ViewBindings.findChildViewById(rootView, id);
      if (edPassword == null) {
        break missingId;
      }

      id = R.id.ed_pre_shared_key;
      EditText edPreSharedKey = ViewBindings.findChildViewById(rootView, id);
      if (edPreSharedKey == null) {
        break missingId;
      }

      id = R.id.ed_user_name;
      EditText edUserName = ViewBindings.findChildViewById(rootView, id);
      if (edUserName == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.layout_screen;
      ConstraintLayout layoutScreen = ViewBindings.findChildViewById(rootView, id);
      if (layoutScreen == null) {
        break missingId;
      }

      // Visibility does not matter: views set to GONE are still in the tree and are found. Only
      // ids absent from the inflated hierarchy cause a break.
      id = R.id.layout_security_wep;
      LinearLayout layoutSecurityWep = ViewBindings.findChildViewById(rootView, id);
      if (layoutSecurityWep == null) {
        break missingId;
      }

      id = R.id.layout_security_wpa_wpa2;
      LinearLayout layoutSecurityWpaWpa2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutSecurityWpaWpa2 == null) {
        break missingId;
      }

      id = R.id.layout_type_security_other;
      LinearLayout layoutTypeSecurityOther = ViewBindings.findChildViewById(rootView, id);
      if (layoutTypeSecurityOther == null) {
        break missingId;
      }

      id = R.id.layout_type_security_psk;
      LinearLayout layoutTypeSecurityPsk = ViewBindings.findChildViewById(rootView, id);
      if (layoutTypeSecurityPsk == null) {
        break missingId;
      }

      id = R.id.ll_anonymous_name;
      LinearLayout llAnonymousName = ViewBindings.findChildViewById(rootView, id);
      if (llAnonymousName == null) {
        break missingId;
      }

      id = R.id.ll_ca_certificate;
      LinearLayout llCaCertificate = ViewBindings.findChildViewById(rootView, id);
      if (llCaCertificate == null) {
        break missingId;
      }

      id = R.id.ll_client_certificate;
      LinearLayout llClientCertificate = ViewBindings.findChildViewById(rootView, id);
      if (llClientCertificate == null) {
        break missingId;
      }

      id = R.id.ll_client_key;
      LinearLayout llClientKey = ViewBindings.findChildViewById(rootView, id);
      if (llClientKey == null) {
        break missingId;
      }

      id = R.id.ll_innner_authentication;
      LinearLayout llInnerAuthentication = ViewBindings.findChildViewById(rootView, id);
      if (llInnerAuthentication == null) {
        break missingId;
      }

      id = R.id.ll_layout;
      LinearLayout llLayout = ViewBindings.findChildViewById(rootView, id);
      if (llLayout == null) {
        break missingId;
      }

      id = R.id.ll_valid_certificate;
      LinearLayout llValidCertificate = ViewBindings.findChildViewById(rootView, id);
      if (llValidCertificate == null) {
        break missingId;
      }

      // The three ConstraintLayout panels are resolved next, after all eleven LinearLayout
      // containers, and a missing panel stops the block before any spinner is looked up.
      id = R.id.popup_send_print;
      ConstraintLayout popupSendPrint = ViewBindings.findChildViewById(rootView, id);
      if (popupSendPrint == null) {
        break missingId;
      }

      id = R.id.popup_wirelees_setup;
      ConstraintLayout popupWirelessSetup = ViewBindings.findChildViewById(rootView, id);
      if (popupWirelessSetup == null) {
        break missingId;
      }

      id = R.id.popup_wirelees_setup_ok;
      ConstraintLayout popupWirelessSetupOk = ViewBindings.findChildViewById(rootView, id);
      if (popupWirelessSetupOk == null) {
        break missingId;
      }

      id = R.id.rlBack;
      RelativeLayout rlBack = ViewBindings.findChildViewById(rootView, id);
      if (rlBack == null) {
        break missingId;
      }

      id = R.id.rlSave;
      RelativeLayout rlSave = ViewBindings.findChildViewById(rootView, id);
      if (rlSave == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      // The spinner lookups start here. A break at any of them reports that sp_* id, and the
      // TextView ids after them stay unchecked.
      id = R.id.sp_ca_certificate;
      AppCompatSpinner spCaCertificate = ViewBindings.findChildViewById(rootView, id);
      if (spCaCertificate == null) {
        break missingId;
      }

      id = R.id.sp_client_certificate;
      AppCompatSpinner spClientCertificate = ViewBindings.findChildViewById(rootView, id);
      if (spClientCertificate == null) {
        break missingId;
      }

      id = R.id.sp_client_key;
      AppCompatSpinner spClientKey = ViewBindings.findChildViewById(rootView, id);
      if (spClientKey == null) {
        break missingId;
      }

      id = R.id.sp_innner_authentication;
      AppCompatSpinner spInnerAuthentication = ViewBindings.findChildViewById(rootView, id);
      if (spInnerAuthentication == null) {
        break missingId;
      }

      id = R.id.sp_network_key;
      AppCompatSpinner spNetworkKey = ViewBindings.findChildViewById(rootView, id);
      if (spNetworkKey == null) {
        break missingId;
      }

      id = R.id.sp_security;
      AppCompatSpinner spSecurity = ViewBindings.findChildViewById(rootView, id);
      if (spSecurity == null) {
        break missingId;
      }

      id = R.id.sp_security_type;
      AppCompatSpinner spSecurityType = ViewBindings.findChildViewById(rootView, id);
      if (spSecurityType == null) {
        break missingId;
      }

      id = R.id.sp_valid_certificate;
      AppCompatSpinner spValidCertificate = ViewBindings.findChildViewById(rootView, id);
      if (spValidCertificate == null) {
        break missingId;
      }

      id = R.id.tv_password;
      TextView tvPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvPassword == null) {
        break missingId;
      }

      // R.id.tv_title feeds tvTitleLabel, and the next lookup, R.id.tvTitle, feeds tvTitle.
      id = R.id.tv_title;
      TextView tvTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleLabel == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Arguments are passed positionally in constructor order. Many share a type (eleven
      // LinearLayout, eight AppCompatSpinner, six EditText), so a swapped pair would still compile
      // but bind a field to the wrong view. The root must be a LinearLayout, or the cast throws.
      return new WirelessSetupWizardBinding((LinearLayout) rootView, btnBackScreen, btnConnect,
          btnNext, btnOk, edAnonymousName, edNetworkKey, edNetworkName, edPassword, edPreSharedKey,
          edUserName, ivBack, layoutScreen, layoutSecurityWep, layoutSecurityWpaWpa2,
          layoutTypeSecurityOther, layoutTypeSecurityPsk, llAnonymousName, llCaCertificate,
          llClientCertificate, llClientKey, llInnerAuthentication, llLayout, llValidCertificate,
          popupSendPrint, popupWirelessSetup, popupWirelessSetupOk, rlBack, rlSave, rlTitle,
          spCaCertificate, spClientCertificate, spClientKey, spInnerAuthentication, spNetworkKey,
          spSecurity, spSecurityType, spValidCertificate, tvPassword, tvTitleLabel, tvTitle);
    }
    // getResourceName maps the stored id back to its package:type/entry name. In the btn_ok
    // example, the message ends in id/btn_ok, and it is thrown as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
