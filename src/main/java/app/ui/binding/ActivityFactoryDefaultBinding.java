/*
 * Gives typed references to the views of the activity_factory_default layout so callers skip
 * repeated lookups. Either inflate overload builds the view tree and passes its root to bind. bind
 * can also wrap a tree that already exists. It looks up twelve child views by id in a fixed order
 * and hands them, with the root, to the private constructor. Every reference is a final field set
 * once, so a binding stays tied to one tree, and a missing view or a wrong root type makes
 * construction fail instead of yielding a partial binding.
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

/**
 * View binding for R.layout.activity_factory_default
 */
public final class ActivityFactoryDefaultBinding implements ViewBinding {

    /**
     * Root view handed to bind and cast there to LinearLayout; getRoot returns this same object.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout actionbarTitleBg;

    @NonNull
    public final Button btnRestoreDefault;

    @NonNull
    public final ImageView imgRotate;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final RelativeLayout llContainer;

    @NonNull
    public final ConstraintLayout llContainer01;

    @NonNull
    public final ConstraintLayout llContainer02;

    @NonNull
    public final RelativeLayout rlBack;

    @NonNull
    public final RelativeLayout rlSave;

    @NonNull
    public final RecyclerView rvFactory;

    @NonNull
    public final TextView tvStatus;

    @NonNull
    public final TextView tvTitle;

    /**
     * Only bind calls this, and only after every lookup has returned a view, so no argument is
     * null.
     */
    private ActivityFactoryDefaultBinding(@NonNull LinearLayout rootView,
                                          @NonNull FrameLayout actionbarTitleBg, @NonNull Button btnRestoreDefault,
                                          @NonNull ImageView imgRotate, @NonNull ImageView ivBack,
                                          @NonNull RelativeLayout llContainer,
                                          @NonNull ConstraintLayout llContainer01,
                                          @NonNull ConstraintLayout llContainer02,
                                          @NonNull RelativeLayout rlBack, @NonNull RelativeLayout rlSave,
                                          @NonNull RecyclerView rvFactory, @NonNull TextView tvStatus,
                                          @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.actionbarTitleBg = actionbarTitleBg;
        this.btnRestoreDefault = btnRestoreDefault;
        this.imgRotate = imgRotate;
        this.ivBack = ivBack;
        this.llContainer = llContainer;
        this.llContainer01 = llContainer01;
        this.llContainer02 = llContainer02;
        this.rlBack = rlBack;
        this.rlSave = rlSave;
        this.rvFactory = rvFactory;
        this.tvStatus = tvStatus;
        this.tvTitle = tvTitle;
    }

    /**
     * Returns the root with the narrower LinearLayout type, so callers can use it as one without
     * casting.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so no parent-based layout params are built for the root and it is
     * not attached anywhere.
     */
    @NonNull
    public static ActivityFactoryDefaultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFactoryDefaultBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false so inflate returns the layout's own root rather than the parent. A given
        // parent is used only to build the root's layout params, and attaching is done by hand
        // below.
        View root = inflater.inflate(R.layout.activity_factory_default, parent, false);
        // A true attachToParent requires a non-null parent, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves every required child under rootView and returns the binding, or throws at the first
     * id that is not found.
     */
    @NonNull
    public static ActivityFactoryDefaultBinding bind(@NonNull View rootView) {
        int id;
        // Labelled block: a failed lookup records its id and breaks out to the throw below, so the
        // return inside is reached only when all twelve views were found.
        missingId:
        {
            // findChildViewById returns null when no matching descendant exists, which each check
            // tests. Lookups run in this order: with img_rotate missing but the first two present,
            // the third check breaks and later ids are never searched.
            FrameLayout actionbarTitleBg = ViewBindings.findChildViewById(rootView, R.id.actionbar_title_bg);
            if (actionbarTitleBg == null) {
                id = R.id.actionbar_title_bg;
                break missingId;
            }

            Button btnRestoreDefault = ViewBindings.findChildViewById(rootView, R.id.btnRestoreDefault);
            if (btnRestoreDefault == null) {
                id = R.id.btnRestoreDefault;
                break missingId;
            }

            ImageView imgRotate = ViewBindings.findChildViewById(rootView, R.id.img_rotate);
            if (imgRotate == null) {
                id = R.id.img_rotate;
                break missingId;
            }

            ImageView ivBack = ViewBindings.findChildViewById(rootView, R.id.ivBack);
            if (ivBack == null) {
                id = R.id.ivBack;
                break missingId;
            }

            RelativeLayout llContainer = ViewBindings.findChildViewById(rootView, R.id.llContainer);
            if (llContainer == null) {
                id = R.id.llContainer;
                break missingId;
            }

            ConstraintLayout llContainer01 = ViewBindings.findChildViewById(rootView, R.id.llContainer01);
            if (llContainer01 == null) {
                id = R.id.llContainer01;
                break missingId;
            }

            ConstraintLayout llContainer02 = ViewBindings.findChildViewById(rootView, R.id.llContainer02);
            if (llContainer02 == null) {
                id = R.id.llContainer02;
                break missingId;
            }

            RelativeLayout rlBack = ViewBindings.findChildViewById(rootView, R.id.rlBack);
            if (rlBack == null) {
                id = R.id.rlBack;
                break missingId;
            }

            RelativeLayout rlSave = ViewBindings.findChildViewById(rootView, R.id.rlSave);
            if (rlSave == null) {
                id = R.id.rlSave;
                break missingId;
            }

            RecyclerView rvFactory = ViewBindings.findChildViewById(rootView, R.id.rvFactory);
            if (rvFactory == null) {
                id = R.id.rvFactory;
                break missingId;
            }

            TextView tvStatus = ViewBindings.findChildViewById(rootView, R.id.tvStatus);
            if (tvStatus == null) {
                id = R.id.tvStatus;
                break missingId;
            }

            TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tvTitle);
            if (tvTitle == null) {
                id = R.id.tvTitle;
                break missingId;
            }

            // Casting rootView throws ClassCastException if the layout's root is not a
            // LinearLayout, even when all children were found.
            return new ActivityFactoryDefaultBinding((LinearLayout) rootView, actionbarTitleBg,
                    btnRestoreDefault, imgRotate, ivBack, llContainer, llContainer01, llContainer02,
                    rlBack, rlSave, rvFactory, tvStatus, tvTitle);
        }
        // Turns the recorded numeric id into its resource name, so the exception names the absent
        // view rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
