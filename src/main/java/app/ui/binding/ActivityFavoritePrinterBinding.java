/*
 * Gives typed references to the views of the activity_favorite_printer layout, including two
 * RecyclerViews and three TextViews. The inflate overloads create the tree and hand its root to
 * bind. bind resolves eleven children by id, reuses the root itself as llRoot, and passes
 * everything to the private constructor. Fields are final and set once, so the binding reflects
 * one specific tree. Construction throws rather than returning a binding with gaps.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * View binding for R.layout.activity_favorite_printer
 */
public final class ActivityFavoritePrinterBinding implements ViewBinding {

    /**
     * The view bind received, cast to LinearLayout; it is the same object as llRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout actionbarTitleBg;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivRefresh;

    @NonNull
    public final RecyclerView lvDevicesOffline;

    @NonNull
    public final RecyclerView lvDevicesOnline;

    /**
     * Same reference as rootView and getRoot(); bind fills it by casting the root, not by a
     * lookup.
     */
    @NonNull
    public final LinearLayout llRoot;

    @NonNull
    public final ConstraintLayout screenFavorite;

    @NonNull
    public final ConstraintLayout screenListDevices;

    @NonNull
    public final TextView tvNoFavorites;

    @NonNull
    public final TextView tvOffline;

    @NonNull
    public final TextView tvOnline;

    /**
     * Called only from bind after every lookup succeeded, so no argument is null.
     */
    private ActivityFavoritePrinterBinding(@NonNull LinearLayout rootView,
                                           @NonNull FrameLayout actionbarTitleBg,
                                           @NonNull RelativeLayout container, @NonNull ImageView ivBack,
                                           @NonNull ImageView ivRefresh,
                                           @NonNull RecyclerView lvDevicesOffline,
                                           @NonNull RecyclerView lvDevicesOnline,
                                           @NonNull LinearLayout llRoot,
                                           @NonNull ConstraintLayout screenFavorite,
                                           @NonNull ConstraintLayout screenListDevices,
                                           @NonNull TextView tvNoFavorites, @NonNull TextView tvOffline,
                                           @NonNull TextView tvOnline) {
        this.rootView = rootView;
        this.actionbarTitleBg = actionbarTitleBg;
        this.container = container;
        this.ivBack = ivBack;
        this.ivRefresh = ivRefresh;
        this.lvDevicesOffline = lvDevicesOffline;
        this.lvDevicesOnline = lvDevicesOnline;
        this.llRoot = llRoot;
        this.screenFavorite = screenFavorite;
        this.screenListDevices = screenListDevices;
        this.tvNoFavorites = tvNoFavorites;
        this.tvOffline = tvOffline;
        this.tvOnline = tvOnline;
    }

    /**
     * Returns the root typed as LinearLayout, the same object llRoot holds.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no parent-based layout params and nothing is
     * attached.
     */
    @NonNull
    public static ActivityFavoritePrinterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFavoritePrinterBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // False keeps the returned view as the layout root. A supplied parent only shapes the
        // root's layout params, and attaching is done separately below.
        View root = inflater.inflate(R.layout.activity_favorite_printer, parent, false);
        // Requires parent to be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves every required child of rootView in a fixed order and builds the binding; the first
     * id not found ends the search and is reported.
     */
    @NonNull
    public static ActivityFavoritePrinterBinding bind(@NonNull View rootView) {
        int id;
        // A break carries its id out of this block to the throw. The block ends in a return, so
        // control never falls out of it otherwise.
        missingId:
        {
            // Each lookup is null-checked at once. For example, if iv_refresh is missing, the
            // fourth check breaks with that id, and the list and text views after it are never
            // searched.
            FrameLayout actionbarTitleBg = ViewBindings.findChildViewById(rootView, R.id.actionbar_title_bg);
            if (actionbarTitleBg == null) {
                id = R.id.actionbar_title_bg;
                break missingId;
            }

            RelativeLayout container = ViewBindings.findChildViewById(rootView, R.id.container);
            if (container == null) {
                id = R.id.container;
                break missingId;
            }

            ImageView ivBack = ViewBindings.findChildViewById(rootView, R.id.iv_back);
            if (ivBack == null) {
                id = R.id.iv_back;
                break missingId;
            }

            ImageView ivRefresh = ViewBindings.findChildViewById(rootView, R.id.iv_refresh);
            if (ivRefresh == null) {
                id = R.id.iv_refresh;
                break missingId;
            }

            RecyclerView lvDevicesOffline = ViewBindings.findChildViewById(rootView, R.id.lv_devices_offline);
            if (lvDevicesOffline == null) {
                id = R.id.lv_devices_offline;
                break missingId;
            }

            RecyclerView lvDevicesOnline = ViewBindings.findChildViewById(rootView, R.id.lv_devices_online);
            if (lvDevicesOnline == null) {
                id = R.id.lv_devices_online;
                break missingId;
            }

            // findChildViewById searches only the root's descendants and would not match the
            // root's own id, so the root is taken by cast instead. The cast throws
            // ClassCastException if the root is not a LinearLayout.
            LinearLayout llRoot = (LinearLayout) rootView;

            ConstraintLayout screenFavorite = ViewBindings.findChildViewById(rootView, R.id.screen_favorite);
            if (screenFavorite == null) {
                id = R.id.screen_favorite;
                break missingId;
            }

            ConstraintLayout screenListDevices = ViewBindings.findChildViewById(rootView,
                    R.id.screen_list_devices);
            if (screenListDevices == null) {
                id = R.id.screen_list_devices;
                break missingId;
            }

            TextView tvNoFavorites = ViewBindings.findChildViewById(rootView, R.id.tv_no_favorites);
            if (tvNoFavorites == null) {
                id = R.id.tv_no_favorites;
                break missingId;
            }

            TextView tvOffline = ViewBindings.findChildViewById(rootView, R.id.tv_offline);
            if (tvOffline == null) {
                id = R.id.tv_offline;
                break missingId;
            }

            TextView tvOnline = ViewBindings.findChildViewById(rootView, R.id.tv_online);
            if (tvOnline == null) {
                id = R.id.tv_online;
                break missingId;
            }

            // The root is cast again for the rootView field; both it and llRoot refer to the one
            // object.
            return new ActivityFavoritePrinterBinding((LinearLayout) rootView, actionbarTitleBg,
                    container, ivBack, ivRefresh, lvDevicesOffline, lvDevicesOnline, llRoot,
                    screenFavorite, screenListDevices, tvNoFavorites, tvOffline, tvOnline);
        }
        // Resolves the stored id to its resource name for the exception text, naming the view the
        // layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
