/*
 * Supplies typed references to the activity_snmp_v3_config views: three EditTexts, two
 * AppCompatSpinners, a Button, a LinearLayout and a nested CommonTitleBinding. inflate builds the
 * tree and passes its root to bind. bind finds eight children, wraps the common_title view in its
 * own binding, reuses the root as frameLayout, and calls the private constructor. Fields are
 * final, so one binding serves one tree, and any missing view stops construction with an
 * exception.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

/**
 * View binding for R.layout.activity_snmp_v3_config
 */
public final class ActivitySnmpV3ConfigBinding implements ViewBinding {

    /**
     * Root view cast to FrameLayout by bind; the same object is also stored in frameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final Button btnSave;

    /**
     * Holds a binding rather than a view for the common_title subtree; its views are reached
     * through it.
     */
    @NonNull
    public final CommonTitleBinding commonTitle;

    @NonNull
    public final EditText etAuthKey;

    @NonNull
    public final EditText etEncryptionKey;

    @NonNull
    public final EditText etUsername;

    @NonNull
    public final LinearLayout llBottom;

    /**
     * Same object as rootView and getRoot(), filled by a cast rather than a lookup.
     */
    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final AppCompatSpinner spAuthProtocol;

    @NonNull
    public final AppCompatSpinner spEncryptionProtocol;

    /**
     * Only bind calls this, after all lookups have passed.
     */
    private ActivitySnmpV3ConfigBinding(@NonNull FrameLayout rootView, @NonNull Button btnSave,
                                        @NonNull CommonTitleBinding commonTitle, @NonNull EditText etAuthKey,
                                        @NonNull EditText etEncryptionKey, @NonNull EditText etUsername,
                                        @NonNull LinearLayout llBottom, @NonNull FrameLayout frameLayout,
                                        @NonNull AppCompatSpinner spAuthProtocol,
                                        @NonNull AppCompatSpinner spEncryptionProtocol) {
        this.rootView = rootView;
        this.btnSave = btnSave;
        this.commonTitle = commonTitle;
        this.etAuthKey = etAuthKey;
        this.etEncryptionKey = etEncryptionKey;
        this.etUsername = etUsername;
        this.llBottom = llBottom;
        this.frameLayout = frameLayout;
        this.spAuthProtocol = spAuthProtocol;
        this.spEncryptionProtocol = spEncryptionProtocol;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySnmpV3ConfigBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySnmpV3ConfigBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the layout root. The parent only contributes layout
        // params, and addView below attaches the view when asked.
        View root = inflater.inflate(R.layout.activity_snmp_v3_config, parent, false);
        // parent must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Finds the required views in order and returns the binding; the first absent id is reported,
     * and nothing after it is checked.
     */
    @NonNull
    public static ActivitySnmpV3ConfigBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            Button btnSave = ViewBindings.findChildViewById(rootView, R.id.btn_save);
            if (btnSave == null) {
                id = R.id.btn_save;
                break missingId;
            }

            // Typed as plain View because only its presence is checked here before it is handed on
            // to a nested bind.
            View commonTitle = ViewBindings.findChildViewById(rootView, R.id.common_title);
            if (commonTitle == null) {
                id = R.id.common_title;
                break missingId;
            }
            // Built before the remaining lookups run, so this nested bind happens even if a later
            // view turns out to be missing and the method then throws.
            CommonTitleBinding binding_commonTitle = CommonTitleBinding.bind(commonTitle);

            EditText etAuthKey = ViewBindings.findChildViewById(rootView, R.id.etAuthKey);
            if (etAuthKey == null) {
                id = R.id.etAuthKey;
                break missingId;
            }

            EditText etEncryptionKey = ViewBindings.findChildViewById(rootView, R.id.etEncryptionKey);
            if (etEncryptionKey == null) {
                id = R.id.etEncryptionKey;
                break missingId;
            }

            EditText etUsername = ViewBindings.findChildViewById(rootView, R.id.etUsername);
            if (etUsername == null) {
                id = R.id.etUsername;
                break missingId;
            }

            LinearLayout llBottom = ViewBindings.findChildViewById(rootView, R.id.llBottom);
            if (llBottom == null) {
                id = R.id.llBottom;
                break missingId;
            }

            // findChildViewById does not search the root itself, so the root's reference comes
            // from this cast. The cast throws ClassCastException if the root is not a FrameLayout.
            FrameLayout frameLayout = (FrameLayout) rootView;

            // Example: with spAuthProtocol missing, the six earlier lookups succeed, this check
            // breaks, and spEncryptionProtocol is never looked up.
            AppCompatSpinner spAuthProtocol = ViewBindings.findChildViewById(rootView, R.id.spAuthProtocol);
            if (spAuthProtocol == null) {
                id = R.id.spAuthProtocol;
                break missingId;
            }

            AppCompatSpinner spEncryptionProtocol = ViewBindings.findChildViewById(rootView,
                    R.id.spEncryptionProtocol);
            if (spEncryptionProtocol == null) {
                id = R.id.spEncryptionProtocol;
                break missingId;
            }

            return new ActivitySnmpV3ConfigBinding((FrameLayout) rootView, btnSave, binding_commonTitle,
                    etAuthKey, etEncryptionKey, etUsername, llBottom, frameLayout, spAuthProtocol,
                    spEncryptionProtocol);
        }
        // Converts the id to its resource name so the exception message identifies the missing
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
