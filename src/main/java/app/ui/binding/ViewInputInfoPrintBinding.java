/*
 * Gives typed access to the view_input_info_print layout: an EditText and a TextView under a
 * LinearLayout root, which is exposed both through getRoot() and as container. inflate builds the
 * tree for bind. bind looks up the two children and constructs the binding, or throws at the first
 * one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

/**
 * View binding for R.layout.view_input_info_print
 */
public final class ViewInputInfoPrintBinding implements ViewBinding {

    /**
     * Same object as container; set from the view given to bind.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText edtInfo;

    /**
     * Not a separate child: bind assigns the root itself here.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView tvTitle;

    private ViewInputInfoPrintBinding(@NonNull LinearLayout rootView, @NonNull EditText edtInfo,
                                      @NonNull LinearLayout container, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.edtInfo = edtInfo;
        this.container = container;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewInputInfoPrintBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewInputInfoPrintBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // False returns the layout root, and the parent, if any, supplies layout params. addView
        // below needs the parent to be non-null when attaching.
        View root = inflater.inflate(R.layout.view_input_info_print, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewInputInfoPrintBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // If edtInfo is absent, this check breaks at once and tvTitle is never searched.
            EditText edtInfo = ViewBindings.findChildViewById(rootView, R.id.edtInfo);
            if (edtInfo == null) {
                id = R.id.edtInfo;
                break missingId;
            }

            // findChildViewById skips the root itself, so the root's reference comes from this
            // cast. The cast throws ClassCastException for a root that is not a LinearLayout.
            LinearLayout container = (LinearLayout) rootView;

            TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tvTitle);
            if (tvTitle == null) {
                id = R.id.tvTitle;
                break missingId;
            }

            return new ViewInputInfoPrintBinding((LinearLayout) rootView, edtInfo, container, tvTitle);
        }
        // The resource name of the missing id makes the exception message name the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
