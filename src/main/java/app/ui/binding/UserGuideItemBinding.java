/*
 * Gives typed access to a user_guide_item tree: an ImageView and two TextViews under a
 * LinearLayout root. inflate builds the tree and passes its root to bind. bind finds the three
 * children in order and constructs the binding, or throws at the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

/**
 * View binding for R.layout.user_guide_item
 */
public final class UserGuideItemBinding implements ViewBinding {

    /**
     * Root view from bind, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView tvUserGuideContent;

    @NonNull
    public final TextView tvUserGuideTitle;

    /**
     * Only bind constructs this, once all three views have been found.
     */
    private UserGuideItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
                                 @NonNull TextView tvUserGuideContent, @NonNull TextView tvUserGuideTitle) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.tvUserGuideContent = tvUserGuideContent;
        this.tvUserGuideTitle = tvUserGuideTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UserGuideItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UserGuideItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // False makes the result the layout's root, and the parent only shapes layout params.
        // addView runs only when attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.user_guide_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up image_view, tvUserGuideContent and tvUserGuideTitle in that order. For example, if
     * only the title is missing, the third check breaks and its name goes into the error.
     */
    @NonNull
    public static UserGuideItemBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            ImageView imageView = ViewBindings.findChildViewById(rootView, R.id.image_view);
            if (imageView == null) {
                id = R.id.image_view;
                break missingId;
            }

            TextView tvUserGuideContent = ViewBindings.findChildViewById(rootView, R.id.tvUserGuideContent);
            if (tvUserGuideContent == null) {
                id = R.id.tvUserGuideContent;
                break missingId;
            }

            TextView tvUserGuideTitle = ViewBindings.findChildViewById(rootView, R.id.tvUserGuideTitle);
            if (tvUserGuideTitle == null) {
                id = R.id.tvUserGuideTitle;
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new UserGuideItemBinding((LinearLayout) rootView, imageView, tvUserGuideContent,
                    tvUserGuideTitle);
        }
        // Names the missing view in the exception through its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
